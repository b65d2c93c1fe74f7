package com.wellebex.jres.bizframe.common.util;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * SHA-1 摘要
 */
public class Sha1Encrypt {

    private Sha1Encrypt() {
    }

    /**
     * 字符串(UTF-8)的 SHA-1 摘要，40 位小写十六进制串；入参为 null 时返回 null
     */
    public static String sha1(String str) {
        if (str == null) {
            return null;
        }
        // The UTF-8 encoding is fixed, so the digest does not depend on the platform's default
        // charset.
        return DigestUtils.sha1Hex(str.getBytes(StandardCharsets.UTF_8));
    }
}
