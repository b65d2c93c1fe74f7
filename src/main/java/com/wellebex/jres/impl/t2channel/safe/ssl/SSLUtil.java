/*
 * Builds SSLContext instances from an SSLParameter by loading stores through
 * CertificateConvertor.getJKSFromPFX and feeding them to key and trust manager factories.
 * getClientSSLContext keeps the platform default trust managers unless a trust file is set, while
 * getSSLContext loads both stores. Store-loading errors are rethrown under the conditions noted
 * below, and other exceptions are printed before the method carries on.
 */
package com.wellebex.jres.impl.t2channel.safe.ssl;

import com.wellebex.jres.impl.t2channel.safe.CertificateConvertor;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * SSL管理器工具类
 */
public class SSLUtil {
	public static SSLContext getClientSSLContext(SSLParameter param) throws Exception {

        SSLContext ctx = null;
        KeyManagerFactory kmf = null;

        try {
            ctx = SSLContext.getInstance(param.getProtocol());
            kmf = KeyManagerFactory.getInstance(param.getKeyManageAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        KeyStore ks = null;

        try {
            ks = CertificateConvertor.getJKSFromPFX(param.getKeyCertFile(), param.getKeyCertPwd());
        } catch (Exception e) {
            e.printStackTrace();
            // With no key file configured, a load failure is tolerated and ks stays null for
            // kmf.init.
            if (param.getKeyCertFile() != null) {
                throw e;
            }
        }

        try {
            kmf.init(ks, param.getKeyCertPwd().toCharArray());
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrustManager[] trustManagers = getTrustManagers();
        // The default trust managers are replaced only when a trust file is configured, and a
        // failure while loading that file is rethrown.
        if (param.getTrustCertFile() != null) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(param.getTrustManageAlgorithm());
                tmf.init(CertificateConvertor.getJKSFromPFX(param.getTrustCertFile(), param.getTrustCertPwd()));
                trustManagers = tmf.getTrustManagers();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }

        try {
            ctx.init(kmf.getKeyManagers(), trustManagers,null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return ctx;
    }

    public static SSLContext getSSLContext(SSLParameter param) throws Exception{

        SSLContext ctx = null;
        KeyManagerFactory kmf = null;
        TrustManagerFactory tmf = null;

        try {
            ctx = SSLContext.getInstance(param.getProtocol());
            kmf = KeyManagerFactory.getInstance(param.getKeyManageAlgorithm());
            tmf = TrustManagerFactory.getInstance(param.getTrustManageAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        KeyStore ks = null;
        KeyStore tks = null;

        try {
            ks = CertificateConvertor.getJKSFromPFX(param.getKeyCertFile(),param.getKeyCertPwd());
            // Both loads share one try block, so a key store failure skips this load and leaves
            // tks null.
            tks = CertificateConvertor.getJKSFromPFX(param.getTrustCertFile(),param.getTrustCertPwd());
        } catch (Exception e) {
            e.printStackTrace();
            // Example: the key store loads and no trust file is set, but the trust load throws.
            // Here ks is non-null and the trust file is null, so the error is swallowed. A failed
            // key store load always rethrows.
            if (ks == null || param.getTrustCertFile() != null) {
                throw e;
            }
        }

        try {
            kmf.init(ks, param.getKeyCertPwd().toCharArray());
            // A null tks makes TrustManagerFactory.init use the platform default trust source.
            tmf.init(tks);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ctx.init(kmf.getKeyManagers(),tmf.getTrustManagers(),null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return ctx;
    }


    /**
     * 平台默认的信任管理器
     */
    public static TrustManager[] getTrustManagers() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore selects the JVM default trust material. On failure this returns
            // null, which SSLContext.init also treats as a request for default trust managers.
            tmf.init((KeyStore) null);
            return tmf.getTrustManagers();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
