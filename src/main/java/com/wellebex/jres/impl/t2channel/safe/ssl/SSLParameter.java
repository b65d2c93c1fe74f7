/*
 * Holds the settings used to build an SSLContext: the protocol, the key and trust manager
 * algorithms, the store types, and the key and trust store files with their passwords. Every field
 * starts with a default. Each setter ignores null or blank input, so a value can be replaced but
 * never cleared back to null.
 */
package com.wellebex.jres.impl.t2channel.safe.ssl;

/**
 * SSL管理器参数
 */
public class SSLParameter {
    /**
     * 安全协议
     */
    private String protocol = "TLSv1.2";

    /**
     * 密钥管理器算法
     */
    private String keyManageAlgorithm = "SunX509";

    /**
     * 信任管理器算法
     */
    private String trustManageAlgorithm = "SunX509";

    /**
     * 秘钥存储类型
     */
    private String keyStoreType = "JKS";

    /**
     * 公钥存储类型
     */
    private String trustKeyStoreType = "JKS";

    /**
     * 秘钥存储文件
     */
    private String keyCertFile = null;

    /**
     * 秘钥存储密码
     */
    private String keyCertPwd = "12345678";

    /**
     * 公钥存储文件
     */
    private String trustCertFile = null;

    /**
     * 公钥存储密码
     */
    private String trustCertPwd = "12345678";

    public String getProtocol() {
        return this.protocol;
    }

    public String getKeyManageAlgorithm() {
        return this.keyManageAlgorithm;
    }

    public String getTrustManageAlgorithm() {
        return this.trustManageAlgorithm;
    }

    public String getKeyStoreType() {
        return this.keyStoreType;
    }

    public String getTrustKeyStoreType() {
        return this.trustKeyStoreType;
    }

    /**
     * Null unless setKeyCertFile received a non-blank path. SSLUtil checks this null to decide
     * whether a key store load failure is rethrown.
     */
    public String getKeyCertFile() {
        return this.keyCertFile;
    }

    /**
     * SSLUtil uses this both to open the key store and as the key password passed to
     * KeyManagerFactory.init.
     */
    public String getKeyCertPwd() {
        return this.keyCertPwd;
    }

    /**
     * Null by default, in which case SSLUtil.getClientSSLContext keeps the platform default trust
     * managers.
     */
    public String getTrustCertFile() {
        return this.trustCertFile;
    }

    public String getTrustCertPwd() {
        return this.trustCertPwd;
    }

    public void setProtocol(String protocol) {
        // A whitespace-only value such as "  " is rejected. A padded value such as " TLSv1.2 " is
        // stored untrimmed, because only the check trims.
        if ((protocol != null) && !protocol.trim().equals("")) {
            this.protocol = protocol;
        }
    }

    public void setKeyManageAlgorithm(String keyManageAlgorithm) {
        if ((keyManageAlgorithm != null) && !keyManageAlgorithm.trim().equals("")) {
            this.keyManageAlgorithm = keyManageAlgorithm;
        }
    }

    public void setTrustManageAlgorithm(String trustManageAlgorithm) {
        if ((trustManageAlgorithm != null) && !trustManageAlgorithm.trim().equals("")) {
            this.trustManageAlgorithm = trustManageAlgorithm;
        }
    }

    public void setKeyStoreType(String keyStoreType) {
        if ((keyStoreType != null) && !keyStoreType.trim().equals("")) {
            this.keyStoreType = keyStoreType;
        }
    }

    public void setTrustKeyStoreType(String trustKeyStoreType) {
        if ((trustKeyStoreType != null) && !trustKeyStoreType.trim().equals("")) {
            this.trustKeyStoreType = trustKeyStoreType;
        }
    }

    public void setKeyCertFile(String keyCertFile) {
        if ((keyCertFile != null) && !keyCertFile.trim().equals("")) {
            this.keyCertFile = keyCertFile;
        }
    }

    public void setKeyCertPwd(String keyCertPwd) {
        // A blank password is ignored and the previous value stays, so an empty password cannot be
        // set through this method.
        if ((keyCertPwd != null) && !keyCertPwd.trim().equals("")) {
            this.keyCertPwd = keyCertPwd;
        }
    }

    public void setTrustCertFile(String trustCertFile) {
        if ((trustCertFile != null) && !trustCertFile.trim().equals("")) {
            this.trustCertFile = trustCertFile;
        }
    }

    public void setTrustCertPwd(String trustCertPwd) {
        if ((trustCertPwd != null) && !trustCertPwd.trim().equals("")) {
            this.trustCertPwd = trustCertPwd;
        }
    }

    @Override
    public String toString() {
        String separator = " ";
        // Joins all nine fields in declaration order with single spaces, and a null file prints as
        // the word null.
        return this.protocol + separator + this.keyManageAlgorithm + separator + this.trustManageAlgorithm + separator +
               this.keyStoreType + separator + this.trustKeyStoreType + separator + this.keyCertFile + separator + this.keyCertPwd +
               separator + this.trustCertFile + separator + this.trustCertPwd;
    }
}
