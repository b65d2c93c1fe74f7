/*
 * dectypt throws IllegalStateException on every call without reading its argument, so no plaintext
 * ever reaches a caller.
 */
package com.wellebex.jres.bizframe.common.permit.util;

/**
 * 许可证内容的解密。这里没有许可证密钥，也不解密：每次调用都拒绝，
 * 调用方走自己的失败路径(视为没有取得许可证)。
 */
public final class HSBlowfish {

    private HSBlowfish() {
    }

    public static String dectypt(String licenceContent) {
        throw new IllegalStateException("licence content cannot be decrypted: no licence key available");
    }
}
