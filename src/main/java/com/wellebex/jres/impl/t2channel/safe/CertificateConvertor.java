/*
 * Converts a keystore file between the PKCS12 and JKS formats. The two get methods resolve a
 * resource path through ResourceUtils and load the source store. They then copy every key entry
 * and trusted-certificate entry, alias by alias, into an empty store of the other type. The two
 * convert methods call the matching get method with their pwd argument and write the result to a
 * file, protected by cerPassword.
 */
package com.wellebex.jres.impl.t2channel.safe;

import com.wellebex.jres.common.util.ResourceUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Enumeration;

/**
 * 证书转换器
 */
public class CertificateConvertor {

    /**
     * Store type names passed to KeyStore.getInstance; each method uses one for its input and the
     * other for its output.
     */
    public static final String PKCS12 = "PKCS12";
    public static final String JKS = "JKS";

    /**
     * pfx转jks
     * @param pfxFile  pfx证书文件路径
     * @param cerPassword  pfx证书密码
     * @return
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     * @throws IOException
     * @throws UnrecoverableKeyException
     */
    public static KeyStore getJKSFromPFX(String pfxFile, String cerPassword) throws KeyStoreException,
            NoSuchAlgorithmException,
            CertificateException,
            IOException,
            UnrecoverableKeyException {
        // 返回指定类型的 keystore 对象
        KeyStore inputKeyStore = KeyStore.getInstance(PKCS12);
        // 加载密钥库
        URL url = ResourceUtils.getURL(pfxFile);
        // Percent-escapes in the resolved URL are decoded so the path opens as a real file, for
        // example "my%20certs/a.pfx" becomes "my certs/a.pfx".
        url = new URL(URLDecoder.decode(url.toString(), "UTF-8"));
        FileInputStream fis = new FileInputStream(url.getFile());
        char[] nPassword = null;
        // A null or whitespace-only password reaches KeyStore.load and getKey as null rather than
        // an empty array.
        if ((cerPassword == null) || cerPassword.trim().equals("")) {
            nPassword = null;
        } else {
            nPassword = cerPassword.toCharArray();
        }
        // The stream is read fully here, so it can be closed right after.
        inputKeyStore.load(fis, nPassword);
        fis.close();
        KeyStore outputKeyStore = KeyStore.getInstance(JKS);
        // Loading with a null stream creates a new, empty JKS store that the loop below fills.
        outputKeyStore.load(null, cerPassword.toCharArray());
        Enumeration<?> enums = inputKeyStore.aliases();
        while (enums.hasMoreElements()) {
            String keyAlias = (String) enums.nextElement();
            // Entries that are neither key entries nor certificate entries are not copied.
            if (inputKeyStore.isKeyEntry(keyAlias)) {// Is key entry?
                // Each key is recovered with the same password that opened the store, so every key
                // in the source must share that password.
                Key key = inputKeyStore.getKey(keyAlias, nPassword);
                Certificate[] certChain = inputKeyStore.getCertificateChain(keyAlias);
                // The copied key is protected with cerPassword in the new store, and its
                // certificate chain travels with it.
                outputKeyStore.setKeyEntry(keyAlias, key, cerPassword.toCharArray(), certChain);
            } else if (inputKeyStore.isCertificateEntry(keyAlias)) {
                outputKeyStore.setCertificateEntry(keyAlias, inputKeyStore.getCertificate(keyAlias));
            }
        }
        // The returned store lives only in memory; the convert methods write it out.
        return outputKeyStore;
    }

    /**
     * jks转pfx
     * @param jksFile  jks证书文件路径
     * @param cerPassword  jks证书密码
     * @return
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     * @throws IOException
     * @throws UnrecoverableKeyException
     */
    public static KeyStore getPFXFromJKS(String jksFile, String cerPassword) throws KeyStoreException,
            NoSuchAlgorithmException,
            CertificateException,
            IOException,
            UnrecoverableKeyException {
        // 返回指定类型的 keystore 对象
        KeyStore inputKeyStore = KeyStore.getInstance(JKS);
        // 加载密钥库
        URL url = ResourceUtils.getURL(jksFile);
        // Same path decoding as in getJKSFromPFX, here for the JKS source.
        url = new URL(URLDecoder.decode(url.toString(), "UTF-8"));
        FileInputStream fis = new FileInputStream(url.getFile());

        char[] nPassword = null;
        if ((cerPassword == null) || cerPassword.trim().equals("")) {
            nPassword = null;
        } else {
            nPassword = cerPassword.toCharArray();
        }
        inputKeyStore.load(fis, nPassword);
        fis.close();
        KeyStore outputKeyStore = KeyStore.getInstance(PKCS12);
        // The same copy, in the other direction: a new, empty PKCS12 store receives the JKS
        // entries.
        outputKeyStore.load(null, cerPassword.toCharArray());
        Enumeration<?> enums = inputKeyStore.aliases();
        while (enums.hasMoreElements()) {
            String keyAlias = (String) enums.nextElement();
            if (inputKeyStore.isKeyEntry(keyAlias)) {// Is key entry?
                Key key = inputKeyStore.getKey(keyAlias, nPassword);
                Certificate[] certChain = inputKeyStore.getCertificateChain(keyAlias);
                // As before, the key's password in the output is cerPassword, the same string that
                // opened the source.
                outputKeyStore.setKeyEntry(keyAlias, key, cerPassword.toCharArray(), certChain);
            } else if (inputKeyStore.isCertificateEntry(keyAlias)) {
                outputKeyStore.setCertificateEntry(keyAlias, inputKeyStore.getCertificate(keyAlias));
            }
        }
        return outputKeyStore;
    }


    /**
     * 将PFX格式证书转换成jks格式
     *
     * @param pfxFile
     * @param cerPassword
     * @param jksFile
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     * @throws UnrecoverableKeyException
     * @throws IOException
     */
    public static void convertPFX2JKS(String pfxFile, String cerPassword, String jksFile, String pwd) throws KeyStoreException,
            NoSuchAlgorithmException,
            CertificateException,
            UnrecoverableKeyException,
            IOException {
        // Here cerPassword only protects the written file; blank input becomes a null store
        // password.
        char[] nPassword = null;
        if ((cerPassword == null) || cerPassword.trim().equals("")) {
            nPassword = null;
        } else {
            nPassword = cerPassword.toCharArray();
        }
        // The source is opened with pwd, and pwd also protects the keys in the result. For
        // example, convertPFX2JKS("a.pfx", "", "b.jks", "s") reads a.pfx with "s" and stores b.jks
        // with a null password.
        KeyStore store = getJKSFromPFX(pfxFile, pwd);
        FileOutputStream out = new FileOutputStream(jksFile);
        // Writes the JKS store to jksFile, replacing any existing file.
        store.store(out, nPassword);
        out.close();
    }

    /**
     * 将JKS格式证书转换成pfx格式
     *
     * @param jksFile
     * @param cerPassword
     * @param pfxFile
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     * @throws UnrecoverableKeyException
     * @throws IOException
     */
    public static void convertJKS2PFX(String jksFile, String cerPassword, String pfxFile, String pwd) throws KeyStoreException,
            NoSuchAlgorithmException,
            CertificateException,
            UnrecoverableKeyException,
            IOException {
        char[] nPassword = null;
        if ((cerPassword == null) || cerPassword.trim().equals("")) {
            nPassword = null;
        } else {
            nPassword = cerPassword.toCharArray();
        }
        // Mirrors convertPFX2JKS: pwd opens the JKS source, and cerPassword protects the written
        // PKCS12 file.
        KeyStore store = getPFXFromJKS(jksFile, pwd);
        FileOutputStream out = new FileOutputStream(pfxFile);
        // Writes the PKCS12 store to pfxFile.
        store.store(out, nPassword);
        out.close();
    }
}
