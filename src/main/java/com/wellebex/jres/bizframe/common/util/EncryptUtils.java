/*
 * Produces lowercase hex password digests: encryptString normalises the algorithm name and hashes
 * the UTF-8 bytes, either with BouncyCastle's SM3Digest or with a MessageDigest. getEncryptpwd
 * builds the text to hash from the user id, the properties named in encryptField (read
 * reflectively through readProperty) and the password, then hands it to encryptString. A stored
 * digest can only be matched again by repeating the same algorithm, field list and field order.
 */
package com.wellebex.jres.bizframe.common.util;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.crypto.digests.SM3Digest;

import com.wellebex.jres.bizframe.domain.TSysUser;

/**
 * 用户密码摘要：按系统参数 userPwdEncryptModel 指定的算法(MD5、SHA-1、SHA-256、SM3 等)取摘要，结果为小写十六进制串
 */
public class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * 对字符串取摘要
     */
    public static String encryptString(String algorithm, String str) {
        if (str == null) {
            return null;
        }
        byte[] data = str.getBytes(StandardCharsets.UTF_8);
        // A blank name means MD5; the name is trimmed and upper-cased, so "sha-256" works too.
        String alg = StringUtils.isBlank(algorithm) ? "MD5" : algorithm.trim().toUpperCase();
        if ("SM3".equals(alg)) {
            SM3Digest digest = new SM3Digest();
            digest.update(data, 0, data.length);
            byte[] out = new byte[digest.getDigestSize()];
            digest.doFinal(out, 0);
            return Hex.encodeHexString(out);
        }
        // Spellings without a hyphen are mapped to the standard names; names such as MD5 or
        // SHA-256 go to MessageDigest unchanged.
        if ("SHA1".equals(alg)) {
            alg = "SHA-1";
        } else if ("SHA256".equals(alg)) {
            alg = "SHA-256";
        } else if ("SHA512".equals(alg)) {
            alg = "SHA-512";
        }
        try {
            return Hex.encodeHexString(MessageDigest.getInstance(alg).digest(data));
        } catch (NoSuchAlgorithmException e) {
            // An unknown name fails here as IllegalArgumentException rather than giving a null
            // digest.
            throw new IllegalArgumentException("unsupported password digest algorithm: " + algorithm, e);
        }
    }

    /**
     * 密码摘要中加入用户字段：摘要内容为 用户编码 + encryptField 中逗号分隔的各用户属性值(依次) + 密码，
     * 属性按其 getter 读取，值为空的属性不计入
     */
    public static String getEncryptpwd(TSysUser user, String algorithm, String pwd, String encryptField) {
        // The parts are joined with no separators: user id "u1", field userName with value "Ann"
        // and password "p" give the digest of "u1Annp"; changing encryptField or its order changes
        // every digest.
        StringBuilder sb = new StringBuilder();
        if (user != null) {
            if (user.getUserId() != null) {
                sb.append(user.getUserId());
            }
            if (StringUtils.isNotBlank(encryptField)) {
                // Empty names, from ",," or a trailing comma, read as null and are skipped.
                for (String field : encryptField.split(",")) {
                    Object value = readProperty(user, field.trim());
                    if (value != null) {
                        sb.append(value);
                    }
                }
            }
        }
        if (pwd != null) {
            sb.append(pwd);
        }
        return encryptString(algorithm, sb.toString());
    }

    private static Object readProperty(Object bean, String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        // Builds a bean getter from the name, e.g. userName becomes getUserName; boolean isX
        // getters are not found.
        String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            Method m = bean.getClass().getMethod(getter);
            return m.invoke(bean);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("encryptField names no user property: " + name, e);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read user property: " + name, e);
        }
    }
}
