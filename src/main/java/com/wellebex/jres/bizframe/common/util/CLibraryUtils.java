/*
 * Wraps three functions of a native library, loaded through JNA, that encode a password, decrypt a
 * string and decode a password. Each wrapper copies its input into new byte buffers and calls the
 * shared library proxy. It then turns the native result into a Java string.
 */
package com.wellebex.jres.bizframe.common.util;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;

import java.nio.charset.Charset;

public class CLibraryUtils {

    private static String JAVALIBRARYPATH = System.getProperty("java.library.path");

    private static IgetLib instance = IgetLib.INSTANCE;

    public interface IgetLib extends Library {

        /**
         * This field comes before INSTANCE, so the GBK JNA encoding is set before the library
         * loads.
         */
        String jnaEncoding = System.setProperty("jna.encoding", "GBK");

        IgetLib INSTANCE = Native.load(Platform.isWindows() ? "liblicense_security" : "license_security", IgetLib.class);

        /**
         * C dll方法 - 密码加密
         *
         * @param encodePass
         * @param password
         * @param key
         * @return
         */
        String lib_Encode(byte[] encodePass, byte[] password, int key);

        /**
         * C dll方法 - 解密
         *
         * @param pDecLiscense
         * @param pLiscense
         * @param dwKey
         * @return
         */
        String lib_Decrypt(byte[] pDecLiscense, String pLiscense, int dwKey);

        int lib_HsPwdDecode(byte[] pIn, byte[] pOut);
    }

    /**
     * 密码加密
     *
     * @param encodePass
     * @param password
     * @param key
     * @return
     */
    public static String encode(byte[] encodePass, byte[] password, int key) {
        // The extra trailing element stays zero, so the native side gets a NUL-terminated
        // password.
        byte[] passwordTemp = new byte[password.length + 1];
        System.arraycopy(password, 0, passwordTemp, 0, password.length);
        String result = CLibraryUtils.instance.lib_Encode(encodePass, passwordTemp, key);
        return result;
    }

    /**
     * 解密
     *
     * @param pLiscense
     * @param dwKey
     * @return
     */
    public static String decrypt(String pLiscense, int dwKey) {

        byte[] pDecLiscense = new byte[1024];
        instance.lib_Decrypt(pDecLiscense, pLiscense, dwKey);
        String pDecLiscenseStr = new String(pDecLiscense, Charset.forName("GBK"));

        // Keeps text up to and including the last '#'. With no '#', the index -1 plus one gives an
        // empty result.
        return pDecLiscenseStr.substring(0, pDecLiscenseStr.lastIndexOf("#") + 1);
    }

    /**
     * 密码组件解密算法
     *
     * @param pIn 加密字符串
     * @return 解密后字符串
     */
    public static String HsPwdDecode(byte[] pIn) throws Exception {
        byte[] pInTemp = new byte[pIn.length + 1];
        System.arraycopy(pIn, 0, pInTemp, 0, pIn.length);
        // The output buffer is one byte shorter than the input. An empty input makes this size
        // negative, and the allocation throws before any native call.
        byte[] bytes = new byte[pIn.length - 1];
        int successflag = instance.lib_HsPwdDecode(pInTemp, bytes);
        if (successflag != 0) {
            throw new Exception("未知业务异常");
        }
        // Uses the platform default charset, unlike decrypt, which uses GBK.
        String pOut = new String(bytes);
        return pOut;
    }

}
