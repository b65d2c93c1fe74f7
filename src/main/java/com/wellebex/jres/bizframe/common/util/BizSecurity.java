/*
 * Triple DES string encryption in ECB mode: desEncrypt and desDecrypt each build a fresh Cipher
 * through cipher, which packs the three key strings into a 24-byte DESede key. The Spring setters
 * only fill the static key1, key2 and key3 fields, which no method here reads; the keys used are
 * always the ones passed in as arguments. A missing first key surfaces as IllegalStateException,
 * and any other exception is wrapped in IllegalArgumentException.
 */
package com.wellebex.jres.bizframe.common.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 3DES 加解密：三段密钥各取 8 字节组成 24 字节的 DESede 密钥，密文为十六进制大写串。
 * 三段密钥取自配置 bizframe.security.key1/key2/key3，key2、key3 为空时沿用前一段。
 */
@Component
public class BizSecurity {

    public static String key1;
    public static String key2;
    public static String key3;

    private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";

    /**
     * The empty default means a missing property sets an empty key, which cipher rejects when it
     * is passed as the first key.
     */
    @Value("${bizframe.security.key1:}")
    public void setKey1(String value) {
        key1 = value;
    }

    @Value("${bizframe.security.key2:}")
    public void setKey2(String value) {
        key2 = value;
    }

    @Value("${bizframe.security.key3:}")
    public void setKey3(String value) {
        key3 = value;
    }

    /**
     * 加密，返回十六进制密文；明文为 null 时返回 null
     */
    public static String desEncrypt(String data, String firstKey, String secondKey, String thirdKey) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, firstKey, secondKey, thirdKey);
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Hex.encodeHexString(out, false);
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("3DES encrypt failed", e);
        }
    }

    /**
     * 解密十六进制密文；密文为空时返回原值
     */
    public static String desDecrypt(String data, String firstKey, String secondKey, String thirdKey) {
        // Null, empty and whitespace-only input come back unchanged, without a key being needed.
        if (StringUtils.isBlank(data)) {
            return data;
        }
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, firstKey, secondKey, thirdKey);
            // Trimmed before hex decoding; odd length or non-hex characters fail there and come
            // out as IllegalArgumentException.
            byte[] out = cipher.doFinal(Hex.decodeHex(data.trim()));
            return new String(out, StandardCharsets.UTF_8);
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("3DES decrypt failed", e);
        }
    }

    /**
     * 解密含中文的内容(明文按 UTF-8 还原)
     */
    public static String desDecryptContainChinese(String data, String firstKey, String secondKey, String thirdKey) {
        return desDecrypt(data, firstKey, secondKey, thirdKey);
    }

    private static Cipher cipher(int mode, String firstKey, String secondKey, String thirdKey) throws Exception {
        if (StringUtils.isEmpty(firstKey)) {
            throw new IllegalStateException("3DES key not configured (bizframe.security.key1)");
        }
        // Fallback chain: an empty second key reuses the first and an empty third reuses the
        // second, so a single key "abcdefgh" gives the segments abcdefgh, abcdefgh, abcdefgh.
        String k2 = StringUtils.isEmpty(secondKey) ? firstKey : secondKey;
        String k3 = StringUtils.isEmpty(thirdKey) ? k2 : thirdKey;
        // Each segment takes 8 bytes; a key shorter than 8 bytes leaves the rest of its segment
        // zero, e.g. "abc" gives a, b, c and five zero bytes.
        byte[] keyBytes = new byte[24];
        copyKey(firstKey, keyBytes, 0);
        copyKey(k2, keyBytes, 8);
        copyKey(k3, keyBytes, 16);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, factory.generateSecret(new DESedeKeySpec(keyBytes)));
        return cipher;
    }

    private static void copyKey(String key, byte[] dest, int offset) {
        byte[] b = key.getBytes(StandardCharsets.UTF_8);
        // Copies at most 8 UTF-8 bytes, so further characters are ignored and a multi-byte
        // character can be cut at the boundary.
        System.arraycopy(b, 0, dest, offset, Math.min(8, b.length));
    }
}
