/*
 * Builds the parent node groups of a T2 client from configuration and keeps them by group name in
 * an IndexMap. parse hands each parent element to parseParentElement. That method decrypts values
 * prefixed with "HSP:", clamps the pool size, reads a license number from a license file, and
 * reads the safe level and SSL settings. It then turns each member element into a ParentNode
 * through ParentNodeGroup.addParentNode. A parent element is dropped when its name is blank, no
 * license number results, or no member is valid, while a bad member skips only itself.
 */
package com.wellebex.jres.impl.t2channel.client;

import com.wellebex.jres.common.share.util.DataGetter;
import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.common.util.ResourceUtils;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.safe.ssl.SSLParameter;
import com.wellebex.jres.impl.t2channel.safe.ssl.SafeLevel;
import com.wellebex.jres.impl.t2channel.util.ExternalDecode;
import com.wellebex.jres.impl.t2channel.util.HSBlowfish;
import com.wellebex.jres.impl.t2channel.util.LicenseReader;
import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jresplus.security.common.Decryption;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 组容器
 * 
 * 
 */
public class ParentNodeGroups {
    /**
     * 默认连接数
     */
    public static int DEFAULT_POOL_SIZE = 2;

    /**
     * 最大连接数
     */
    public static int MAX_POOL_SIZE = 64;

    /**
     * 最小连接数
     */
    public static int MIN_POOL_SIZE = 1;

    /**
     * 默认字符集
     */
    public static String DEFAULT_CHARSET = "UTF-8";

    /**
     * 客户端许可证密钥，用于有加密的许可证解密
     */
    private static byte[] LICENSE_KEY_CLIENT = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00 };

    /**
     * 父节点组清单
     */
    private IndexMap<ParentNodeGroup> parentNodeGroups = new IndexMap<ParentNodeGroup>();

    private static Logger logger = LoggerFactory.getLogger(ParentNodeGroups.class);

    /**
     * Used only for its service name in error log messages.
     */
    private T2Environment environment;

    public ParentNodeGroups(T2Environment environment) {
        this.environment = environment;
    }

    /**
     * Null entries are skipped, and each parent element is handled on its own, so an early return
     * for one group does not affect the others.
     */
    public void parse(IElement config) {
        // 组配置
        List<IElement> parents = config.getChildren("parent");
        int size = parents.size();
        for (int i = 0; i < size; i++) {
            IElement parentElement = parents.get(i);
            if (parentElement == null) {
                continue;
            }
            else {
                parseParentElement(parentElement);
            }
        }

    }

    protected void parseParentElement(IElement parentElement) {
        String parentName = parentElement.getProterty("parentName");
        // StringUtils.startsWith returns false for null, so a missing name passes straight to the
        // blank check, which also runs on the decrypted value.
        if (StringUtils.startsWith(parentName, "HSP:")) {
            parentName = parentName.substring(4);
            parentName = Decryption.decrypt(parentName);
        }
        int poolSize = DEFAULT_POOL_SIZE;
        String licenseNo = null;

        int no = -1;
        String address = null;
        int port = -1;
        String charset = DEFAULT_CHARSET;
        SSLParameter sslParameter = new SSLParameter();
        SafeLevel safeLevel = SafeLevel.NONE;

        // A missing or blank name drops the whole parent element without any log entry.
        if (parentName == null || parentName.trim().length() == 0) {
            return;
        }
        parentName = parentName.trim();
        // DEFAULT_POOL_SIZE is DataGetter's fallback, and the result is clamped to
        // MIN_POOL_SIZE..MAX_POOL_SIZE; with the current values 0 becomes 1 and 100 becomes 64.
        poolSize = DataGetter.getInt(parentElement.getProterty("poolSize"), DEFAULT_POOL_SIZE);
        if (poolSize < MIN_POOL_SIZE) {
            poolSize = MIN_POOL_SIZE;
        }
        else if (poolSize > MAX_POOL_SIZE) {
            poolSize = MAX_POOL_SIZE;
        }
        // 许可证
        IElement limit = parentElement.getChild("limit");
        String licenceFileName = null;
        if (limit != null) {
            String encrypt = limit.getProterty("encrypt");
            String license = limit.getProterty("license");
            // A blank inline license counts as absent, and that is the only case in which
            // licenseFile is consulted.
            if (license == null || license.trim().length() == 0) {
                license = null;
            }
            String licenseFile = limit.getProterty("licenseFile");
            if (license == null && licenseFile != null && licenseFile.trim().length() != 0) {
                URL url = null;
                licenceFileName = licenseFile;
                try {
                    // The resolved URL is URL-decoded as UTF-8 and rebuilt, so that url.getFile()
                    // gives a path with escapes such as %20 turned back into spaces, which File
                    // can open.
                    url = ResourceUtils.getURL(licenseFile);
                    url = new URL(URLDecoder.decode(url.toString(), "UTF-8"));
                }
                catch (Exception e) {
                    // Any failure to resolve the location logs the error and abandons the whole
                    // group.
                    logger.error("T2客户端解析证书失败 ,服务名:{},父节点名称:{},licenseFile:{}",
                            this.environment.getServiceName(), parentName, licenseFile, e);
                    logger.error("错误详细信息：", e);
                    return;
                }
                licenceFileName = url.getFile();
                // When encrypt equals "jcc" in any case, LicenseReader decodes the file, and a
                // failure leaves licenseNo null for the check after this block.
                if ("jcc".equalsIgnoreCase(encrypt)) {
                    LicenseReader lr = new LicenseReader();
                    try {
                        licenseNo = lr.decodeLicenseFile(licenceFileName, "888888");
                    }
                    catch (Exception e1) {
                        // do nothing.
                    }
                }
                else {
                    try {
                        File file = new File(licenceFileName);
                        FileInputStream fis = new FileInputStream(file);
                        // The stream is opened only to take the byte count from available().
                        // Exactly 1024 selects ExternalDecode, and any other count selects
                        // HSBlowfish with LICENSE_KEY_CLIENT. Any exception is printed and leaves
                        // licenseNo null.
                        int available = fis.available();
                        if (available == 1024) {
                            licenseNo = ExternalDecode.getLicenseNo(licenceFileName);
                        }
                        else {
                            byte[] licenseNo_b = HSBlowfish.decodeData(LICENSE_KEY_CLIENT, licenceFileName);
                            // new String(byte[]) decodes with the platform default charset.
                            licenseNo = new String(licenseNo_b);
                        }
                        fis.close();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Also reached with a null licenseNo when there is no limit element, so every group needs
        // a license; this logs and drops the group.
        if (licenseNo == null || licenseNo.trim().length() == 0) {
            logger.error("T2客户端解析证书失败,服务名:{},父节点名称:{},licenseFile:{}",
                    new Object[] { this.environment.getServiceName(), parentName, licenceFileName });
            return;
        }
        // 安全配置
        IElement safe = parentElement.getChild("safe");
        // Without a safe element, or with an unrecognised safeLevel, the group keeps
        // SafeLevel.NONE; PWD and SSL are matched ignoring case.
        if (safe != null) {
            String strSafeLevel = safe.getProterty("safeLevel");
            if (strSafeLevel != null) {
                if (strSafeLevel.equalsIgnoreCase(SafeLevel.PWD.toString())) {
                    safeLevel = SafeLevel.PWD;
                }
                else if (strSafeLevel.equalsIgnoreCase(SafeLevel.SSL.toString())) {
                    safeLevel = SafeLevel.SSL;
                    // SSL配置
                    IElement sslElement = safe.getChild("ssl");

                    // keyCertPwd is null when there is no ssl child. It is the only SSL value that
                    // is decrypted; trustCertPwd is stored as written.
                    String keyCertPwd = sslElement != null ? sslElement.getProperty("keyCertPwd") : null;
                    if (StringUtils.startsWith(keyCertPwd, "HSP:")) {
                        keyCertPwd = keyCertPwd.substring(4);
                        keyCertPwd = Decryption.decrypt(keyCertPwd);
                    }

                    // If SSL is chosen but there is no ssl child, sslParameter stays a fresh,
                    // empty SSLParameter.
                    if (sslElement != null) {
                        sslParameter.setProtocol(sslElement.getProterty("protocol"));
                        sslParameter.setKeyManageAlgorithm(sslElement.getProterty("keyManageAlgorithm"));
                        sslParameter.setTrustManageAlgorithm(sslElement.getProterty("trustManageAlgorithm"));
                        sslParameter.setKeyStoreType(sslElement.getProterty("keyStoreType"));
                        sslParameter.setTrustKeyStoreType(sslElement.getProterty("trustKeyStoreType"));
                        sslParameter.setKeyCertFile(sslElement.getProterty("keyCertFile"));
                        sslParameter.setKeyCertPwd(keyCertPwd);
                        sslParameter.setTrustCertFile(sslElement.getProterty("trustCertFile"));
                        sslParameter.setTrustCertPwd(sslElement.getProterty("trustCertPwd"));
                    }
                }
                else {
                    safeLevel = SafeLevel.NONE;
                }
            }
            else {
                safeLevel = SafeLevel.NONE;
            }
        }
        // limit is non-null here, because a missing limit leaves licenseNo null and returns above.
        // A missing licensePwd is replaced so that nodes never carry null.
        String licensePwd = limit.getProperty("licensePwd");
        if (null == licensePwd) {
            licensePwd = "";
        }
        
        logger.info("client[{}] safeLevel[{}]",parentName,safeLevel.toString());

        // addParentNode copies this group's name, license, clamped pool size and password into
        // every member node.
        ParentNodeGroup group = new ParentNodeGroup(parentName, licenseNo, poolSize, licensePwd);
        IElement members = parentElement.getChild("members");
        if (members != null) {
            // Every child of members is read as a member, whatever its element name.
            List<IElement> membersElement = members.getChildren();
            int membersElementSize = membersElement.size();
            for (int i = 0; i < membersElementSize; i++) {
                // All members of this parent share the one sslParameter object and safeLevel built
                // above.
                IElement member = membersElement.get(i);
                if (member == null) {
                    continue;
                }
                // 取出组内编号
                no = DataGetter.getInt(member.getProterty("no"), -1);
                // A missing, unparsable or negative no skips only this member.
                if (no < 0) {
                    logger.error("T2客户端配置中非法的组内编号 ,服务名:{},父节点名:{},节点编号:{}",
                            new Object[] { this.environment.getServiceName(), parentName, member.getProterty("no") });
                    continue;
                }
                // 地址
                address = member.getProterty("address");

                // Address and port may each carry the "HSP:" prefix and are decrypted before they
                // are validated.
                if (StringUtils.startsWith(address, "HSP:")) {
                    address = address.substring(4);
                    address = Decryption.decrypt(address);
                }

                if (address == null || address.trim().length() == 0) {
                    logger.error("T2客户端配置中非法的组内编号，服务名：{},父节点名:{},地址：{}",
                            new Object[] { this.environment.getServiceName(), parentName, address });
                    continue;
                }
                // 端口
                String portStr = member.getProperty("port");
                if (StringUtils.startsWith(portStr, "HSP:")) {
                    portStr = portStr.substring(4);
                    portStr = Decryption.decrypt(portStr);
                }
                port = DataGetter.getInt(portStr, -1);
                // A port that does not parse, or is negative, drops this member; 0 passes this
                // check.
                if (port < 0) {
                    logger.error("T2客户端配置中非法的组内编号,服务名称:{}，父节点名称:{}，端口：{}",
                            new Object[] { this.environment.getServiceName(), parentName, member.getProterty("port") });
                    continue;
                }
                // 客户端发出报文所使用的地址
                String localAddress = member.getProperty("localAddress");
                // 客户端发出报文所使用的端口
                int localPort = DataGetter.getInt(member.getProperty("localPort"), -1);

                // 字符集
                charset = member.getProterty("charset");
                // A null charset stays null. A name the JVM does not support makes the String
                // constructor throw, and the member falls back to DEFAULT_CHARSET; only the
                // charset lookup matters, not the sample text.
                if (charset != null) {
                    try {
                        new String("中国".getBytes(), charset);
                    }
                    catch (Exception e) {
                        charset = DEFAULT_CHARSET;
                    }
                }
                // 节点类型
                int nodeType = DataGetter.getInt(member.getProperty("nodeType"), -1);

                // 加入到组中
                group.addParentNode(no, address, port, localAddress, localPort, charset, sslParameter, safeLevel, nodeType);
            }
        }
        // 如果父节点组内有节点，加入到组清单中
        if (group.getParentNodes().size() > 0) {
            // A group with no valid member is discarded without a log entry. Otherwise it is
            // stored under its trimmed, decrypted name.
            parentNodeGroups.put(parentName, group);
        }
    }

    /**
     * Returns the live container that each parse call adds to.
     */
    public IndexMap<ParentNodeGroup> getParentNodeGroups() {
        return parentNodeGroups;
    }
}
