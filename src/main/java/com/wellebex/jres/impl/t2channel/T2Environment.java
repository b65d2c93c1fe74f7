/*
 * Holds the settings and shared components for one T2 channel, for both its server side and its
 * client side. Each setter that takes a size, interval or timeout pins the value into a fixed
 * range before storing it, so callers never need to check the range themselves. Several pools and
 * senders are built when the instance is created and are handed this same object, so they read
 * their settings from it. The selector pool, client pool groups, listener, message database
 * support and licenses stay null until a caller sets them.
 */
package com.wellebex.jres.impl.t2channel;

import com.wellebex.jres.impl.t2channel.client.comm.T2ClientConnectionPoolGroups;
import com.wellebex.jres.impl.t2channel.client.mdb.MDBSupport;
import com.wellebex.jres.impl.t2channel.comm.NamedConnPoolGroups;
import com.wellebex.jres.impl.t2channel.comm.NewarirvalConnectionPool;
import com.wellebex.jres.impl.t2channel.comm.NoNameConnectionPool;
import com.wellebex.jres.impl.t2channel.receiver.T2ServerSelectorPool;
import com.wellebex.jres.impl.t2channel.safe.ssl.SSLParameter;
import com.wellebex.jres.impl.t2channel.safe.ssl.SafeLevel;
import com.wellebex.jres.impl.t2channel.sender.T2EventSender;
import com.wellebex.jres.impl.t2channel.sender.T2ServerSenderPool;
import com.wellebex.jres.impl.t2channel.util.ServerLicenseParser;
import com.wellebex.jres.interfaces.cep.channel.IEventListener;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.List;

/**
 * Field initializers run in declaration order, so the pools and senders built below receive this
 * object while the fields declared after them are still null or zero. Keep that order in mind when
 * moving fields.
 */
public class T2Environment {
    public static final String DEFAULT_SSL_PROTOCOL = "SSLv3";

    // 缺省服务端口号
    public static final int        SERVER_PORT = 8010;

    // 缺省处理消息线程池大小
    public static final int        DEFAULT_RECV_POOL_SIZE           = 3;

    // 缺省接收数据缓存长度
    public static final int        DEFAULT_RECV_BUFF_SIZE           = 2048;

    // 接收线程池默认线程数
    public static final int        DEFAULT_RECV_PROC_POOL_SIZE      = 3;

    // 接收线程池任务队列默认大小
    public static final int        DEFAULT_RECV_PROC_QUEUE_SIZE     = 30;

    // 缺省发送线程池大小
    public static final int        DEFAULT_SEND_POOL_SIZE           = 2;

    // 缺省发送任务队列长度
    public static final int        DEFAULT_SEND_QUEUE_LENGTH        = 30;

    // 缺省最大连接数
    public static final int        DEFAULT_MAX_CONNECTION           = 1000;

    // 缺省服务器心跳包间隔(S)
    public static final int        DEFAULT_SERVER_HEART_BEAT_TIME   = 15;

    // 缺省客户端心跳包间隔(S)
    public static final int        DEFAULT_CLIENT_HEART_BEAT_TIME   = 15;

    // 缺省开管推送间隔(S)
    public static final int        DEFAULT_REGISTER_TIME            = 5;

    // 缺省重连接间隔(S)
    public static final int        DEFAULT_RECONN_INTERVAL_TIME     = 3;

    // 缺省获取连接超时(MS)
    public static final int        DEFAULT_ACQUIRE_CONN_TIME        = 100;

    /**
     * Session的服务名字
     */
    private String         serviceName                       = "jres.t2channel";
    /**
     * 本地服务名
     */
    private String             localServerName                   = "";

    private boolean        isDebugMode                       = false;

    private boolean        autoLoadbalance                   = false;    // 负载均衡

    private boolean        isLoadbalanceEnable               = false;    // 负载均衡授权标志

    private int                    heartbeatTime                     = DEFAULT_SERVER_HEART_BEAT_TIME;

    private int                    clientHeartBeatTime               = DEFAULT_CLIENT_HEART_BEAT_TIME;

    private int                    registerTime                      = DEFAULT_REGISTER_TIME;

    /**
     * With no host given, the socket address is the wildcard address on the default port, so it
     * listens on every local interface at 8010.
     */
    private InetSocketAddress      serverAddress                     = new InetSocketAddress(SERVER_PORT);

    private int                    recvBuffSize                      = DEFAULT_RECV_BUFF_SIZE;

    private int                    serverPoolSize                    = DEFAULT_RECV_POOL_SIZE;

    private int                    recvProcPoolSize                  = DEFAULT_RECV_PROC_POOL_SIZE;
    private int                    recvProcQueueSize                 = DEFAULT_RECV_PROC_QUEUE_SIZE;

    private int                    serverMaxConnection               = DEFAULT_MAX_CONNECTION;

    private int                    reconnInterval                    = DEFAULT_RECONN_INTERVAL_TIME;

    private boolean            enmCompress                       = false;    // 双向收发报文是否压缩

    /**
     * A value of 0 is also what setCompressionThreshold stores for any negative input.
     */
    private int                    compressionThreshold              = 0;

    // 是否启用服务端
    private boolean                isServerEnable                    = false;
    // 服务端许可信息
    private List<ServerLicenseParser.ServerLicense>    serverLicenses                    = null;
    // 是否启用客户端端
    private boolean                isClientEnable                    = false;
    // 是否集群通讯
    private boolean                isThroughout                      = false;

    /**
     * These socket buffer sizes and the socket timeout below are stored exactly as given, with no
     * range check.
     */
    private int                    server_SO_RCVBUF                  = 8192;
    private int                    client_SO_RCVBUF                  = 65535;
    private int                    client_SO_SNDBUF                  = 65535;

    private int                    socketSOTimeout                   = 1000;
    private long                       acquireConnWaitTime               = DEFAULT_ACQUIRE_CONN_TIME;

    /**
     * These three pools are created once per environment and are never replaced, since no setter
     * exists for them.
     */
    private NewarirvalConnectionPool   newarirvalConnectionPool      = new NewarirvalConnectionPool(this);
    private NamedConnPoolGroups        namedConnPoolGroups               = new NamedConnPoolGroups(this);
    private NoNameConnectionPool   noNameConnectionPool              = new NoNameConnectionPool(this);

    private int                    senderPoolSize                    = DEFAULT_SEND_POOL_SIZE;

    private int                    senderQueueLength                 = DEFAULT_SEND_QUEUE_LENGTH;

    /**
     * The event sender and the server sender pool are created once here and have no setters, so
     * every caller shares the same instances.
     */
    private T2EventSender          eventSender                       = new T2EventSender(this);
    private T2ServerSenderPool     serverSenderPool                  = new T2ServerSenderPool(this);
    /**
     * Null until setServerSelectorPool is called. The same holds for the client pool groups on the
     * next line.
     */
    private T2ServerSelectorPool   serverSelectorPool                = null;
    private T2ClientConnectionPoolGroups clientConnectionPoolGroups = null;

    /**
     * Only markChannelOpen changes this flag. Nothing in this class sets it on its own.
     */
    private boolean                isOpen                            = false;

    // 业务层的消息监听
    private IEventListener eventListener;

    /**
     * A single SSLParameter instance that setServerSSLParameter fills in place and never swaps
     * out.
     */
    private SSLParameter serverSSLParameter = new SSLParameter();
    private SafeLevel serverSafeLevel=SafeLevel.NONE;

    /**
     * Kept alongside serverAddress. setLocalServerAddress updates both, but setServerPort alone
     * leaves serverAddress unchanged.
     */
    private int serverPort = SERVER_PORT;

    private String strServerHostAddress="";
    /**
     * The field has the same name as its type. In expressions inside this class the name refers to
     * the field, which is null until setMDBSupport is called.
     */
    private MDBSupport MDBSupport;

    /**
     * Built with this environment, so it can reach the pools declared above it.
     */
    private ConnectionPoolStatus connectionPoolStatus = new ConnectionPoolStatus(this);

    /**
     * 获取服务名字
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * 设置服务名字
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * 获取心跳时间
     */
    public int getHeartbeatTime() {
        return heartbeatTime;
    }

    /**
     * 获取开管推送时间
     */
    public int getRegisterTime() {
        return registerTime;
    }

    /**
     * 获取服务端线程池
     */
    public int getServerPoolSize() {
        return serverPoolSize;
    }

    /**
     * 设置心跳时间
     */
    public void setHeartbeatTime(int heartbeatTime) {
        // Stored as given, with no range check, unlike registerTime.
        this.heartbeatTime = heartbeatTime;
    }

    /**
     * 设置开管推送时间
     */
    public void setRegisterTime(int registerTime) {
        // Pins the interval into 2 to 60. For example, 1 becomes 2, 90 becomes 60, and 30 is kept
        // as it is.
        if (registerTime < 2){
            registerTime =2;
        } else if (registerTime > 60){
            registerTime =60;
        }

        this.registerTime = registerTime;
    }



    /**
     * 设置服务端线程池数目
     */
    public void setServerPoolSize(int serverPoolSize) {
        // Pins the pool size into 1 to 64. For example, 0 becomes 1 and 100 becomes 64.
        if (serverPoolSize < 1){
            serverPoolSize =1;
        } else if (serverPoolSize > 64){
            serverPoolSize =64;
        }
        this.serverPoolSize = serverPoolSize;
    }

    /**
     * 设置本地socket地址
     */
    public void setLocalServerAddress(String address, int port) {
        // A null, empty or whitespace-only address gives a wildcard address on the port. In that
        // case strServerHostAddress keeps whatever value it had before.
        if(address==null || address.trim().length()==0){
            serverAddress = new InetSocketAddress(port);
            // The separate serverPort field is updated in both branches, so getServerPort matches
            // the port of the new address.
            setServerPort(port);
        }else{
            // A non-blank address is used exactly as passed, without trimming, which resolves a
            // host name or parses a literal IP.
            serverAddress = new InetSocketAddress(address, port);
            setServerPort(port);
            // Only this branch records the host string. Calling this method twice, first with a
            // host and then with a blank one, leaves the old host string in place.
            setStrServerHostAddress(address);
        }
    }

    /**
     * 获取本地的SocketAddress
     */
    public SocketAddress getLocalServerAddress() {
        return serverAddress;
    }

    /**
     * 获取缓冲区最大长度
     */
    public int getRecvBuffSize() {
        return recvBuffSize;
    }

    /**
     * 设置缓冲区最大长度
     */
    public void setRecvBuffSize(int recvBuffSize) {
        // Pins the buffer length into 512 bytes to 16777216 bytes (16 MiB). For example, 100
        // becomes 512 and 20000000 becomes 16777216.
        int min = 512;
        int max = 16777216;
        if (recvBuffSize < min){
            recvBuffSize =min;
        } else if (recvBuffSize > max){
            recvBuffSize =max;
        }

        this.recvBuffSize = recvBuffSize;
    }

    /**
     * 获取服务端最大连接数
     */
    public int getServerMaxConnection() {
        return serverMaxConnection;
    }

    /**
     * 设置服务端最大连接数
     */
    public void setServerMaxConnection(int serverMaxConnection) {
        // The upper bound 0x0FFFFF is 1048575, and the lower bound is 10. For example, 5 becomes
        // 10.
        if (serverMaxConnection < 10){
            serverMaxConnection =10;
        } else if (serverMaxConnection > 0x0FFFFF){
            serverMaxConnection =0x0FFFFF;
        }
        this.serverMaxConnection = serverMaxConnection;
    }

    /**
     * 获取连接池的获取连超时时间
     */
    public long getAcquireConnWaitTime() {
        return acquireConnWaitTime;
    }

    /**
     * 设置获取连接池的获取连接超时时间
     */
    public void setAcquireConnWaitTime(long acquireConnWaitTime) {
        // Pins the wait into 5 to 5000. For example, 0 becomes 5 and 10000 becomes 5000.
        if (acquireConnWaitTime < 5){
            acquireConnWaitTime =5;
        } else if (acquireConnWaitTime > 5000){
            acquireConnWaitTime =5000;
        }

        this.acquireConnWaitTime = acquireConnWaitTime;
    }

    /**
     * 获取连接池
     */
    public NewarirvalConnectionPool getNewarirvalConnectionPool() {
        // Returns the instance built when this environment was created. The two getters below do
        // the same for their pools.
        return newarirvalConnectionPool;
    }

    /**
     * 获取连接池
     */
    public NamedConnPoolGroups getNamedConnPoolGroups() {
        return namedConnPoolGroups;
    }

    /**
     * 获取连接池
     */
    public NoNameConnectionPool getNoNameConnectionPool() {
        return noNameConnectionPool;
    }



    /**
     * 获取所有接收数据的监听器
     */
    public IEventListener getEventListener() {
        return eventListener;
    }

    /**
     * 设置所有接收数据的监听器
     */
    public void setEventListener(IEventListener eventListener) {
        // This listener is shared by every receiving path that reads it from this environment.
        // Replacing it affects every later read.
        this.eventListener = eventListener;
    }

    /**
     * 获取线程池
     */
    public int getSenderPoolSize() {
        return senderPoolSize;
    }

    /**
     * 获取发送队列长度
     */
    public int getSenderQueueLength() {
        return senderQueueLength;
    }

    /**
     * 获取服务端的socket发送管理器
     */
    public T2ServerSenderPool getServerSenderPool() {
        return serverSenderPool;
    }

    /**
     * 设置线程池
     */
    public void setSenderPoolSize(int senderPoolSize) {
        // Unlike the server pool size, zero is allowed here. The range is 0 to 64, so -3 becomes 0
        // and 80 becomes 64.
        if (senderPoolSize < 0){
            senderPoolSize =0;
        } else if (senderPoolSize > 64){
            senderPoolSize =64;
        }

        this.senderPoolSize = senderPoolSize;
    }

    /**
     * 获取消息的分发器
     */
    public T2EventSender getEventSender() {
        return this.eventSender;
    }

    /**
     * 设置队列长度
     */
    public void setSenderQueueLength(int senderQueueLength) {
        // Pins the queue length into 0 to 500. For example, -1 becomes 0 and 600 becomes 500.
        if (senderQueueLength < 0){
            senderQueueLength =0;
        } else if (senderQueueLength > 500){
            senderQueueLength =500;
        }

        this.senderQueueLength = senderQueueLength;
    }

    /**
     * 获取客户端心跳包间隔时间
     */
    public int getClientHeartBeatTime() {
        return clientHeartBeatTime;
    }

    /**
     * 设置客户端心跳间隔时间
     */
    public void setClientHeartBeatTime(int clientHeartBeatTime) {
        // Stored as given, with no clamping.
        this.clientHeartBeatTime = clientHeartBeatTime;
    }

    /**
     * 获取自动重连间隔
     */
    public int getReconnInterval() {
        return reconnInterval;
    }

    /**
     * 设置自动重连间隔
     */
    public void setReconnInterval(int reconnInterval) {
        // Pins the interval into 1 to 3600. For example, 0 becomes 1 and 7200 becomes 3600.
        if (reconnInterval < 1){
            reconnInterval =1;
        } else if (reconnInterval > 3600){
            reconnInterval =3600;
        }

        this.reconnInterval = reconnInterval;
    }

    /**
     * 获取服务侦听器
     */
    public T2ServerSelectorPool getServerSelectorPool() {
        // Returns null until setServerSelectorPool has been called.
        return serverSelectorPool;
    }

    /**
     * 设置服务侦听器
     */
    public void setServerSelectorPool(T2ServerSelectorPool serverSelectorPool) {
        this.serverSelectorPool = serverSelectorPool;
    }

    /**
     * 获取客户端连接池
     */
    public T2ClientConnectionPoolGroups getClientConnectionPoolGroups() {
        // Returns null until setClientConnectionPoolGroups has been called.
        return clientConnectionPoolGroups;
    }

    /**
     * 获取设置是否为调试模式
     */

    public boolean isDebugMode() {
        return isDebugMode;
    }

    public void setDebugMode(boolean isDebugMode) {
        this.isDebugMode = isDebugMode;
    }

    /**
     * 设置客户端连接池
     */
    public void setClientConnectionPoolGroups(T2ClientConnectionPoolGroups clientConnectionPoolGroups) {
        this.clientConnectionPoolGroups = clientConnectionPoolGroups;
    }

    /**
     * 获取本地服务名
     */
    public String getLocalServerName() {
        return localServerName;
    }

    /**
     * 设置本地服务名
     */
    public void setLocalServerName(String localServerName) {
        this.localServerName = localServerName;
    }

    /**
     *  获取SSL参数
     */
    public SSLParameter getServerSSLParameter() {
        return serverSSLParameter;
    }

    /**
     * 设置SSL参数
     * @param protocol 支持的SSL协议
     * @param keyCertFile 证书文件
     * @param keyCertPwd 证书密码
     * @param trustCertFile 信任证书文件
     * @param trustCertPwd 信任证书密码
     */
    public void setServerSSLParameter(String protocol,
                                      String keyManageAlgorithm,
                                      String trustManageAlgorithm,
                                      String keyStoreType,
                                      String trustKeyStoreType,
                                      String keyCertFile,
                                      String keyCertPwd,
                                      String trustCertFile,
                                      String trustCertPwd
                                      ) {
        // Mutates the existing SSLParameter rather than building a new one, so any reference
        // obtained earlier from getServerSSLParameter sees these values. The algorithm and
        // store-type arguments are not covered by the parameter docs above, but they are copied
        // the same way.
        this.serverSSLParameter.setProtocol(protocol);
        this.serverSSLParameter.setKeyManageAlgorithm(keyManageAlgorithm);
        this.serverSSLParameter.setTrustManageAlgorithm(trustManageAlgorithm);
        this.serverSSLParameter.setKeyStoreType(keyStoreType);
        this.serverSSLParameter.setTrustKeyStoreType(trustKeyStoreType);
        this.serverSSLParameter.setKeyCertPwd(keyCertPwd);
        this.serverSSLParameter.setTrustCertPwd(trustCertPwd);
        this.serverSSLParameter.setKeyCertFile(keyCertFile);
        this.serverSSLParameter.setTrustCertFile(trustCertFile);
    }

    /**
     * 获取服务端的安全级别
     *
     */
    public SafeLevel getServerSafeLevel() {
        return serverSafeLevel;
    }

    /**
     * 设置服务端的安全级别
     */
    public void setServerSafeLevel(SafeLevel serverSafeLevel) {
        // Starts as SafeLevel.NONE until this is called.
        this.serverSafeLevel = serverSafeLevel;
    }


    public String getStrServerHostAddress() {
        return strServerHostAddress;
    }

    public void setStrServerHostAddress(String strServerHostAddress) {
        // Also written by setLocalServerAddress when a non-blank host is given.
        this.strServerHostAddress = strServerHostAddress;
    }

    public int getServerPort(){
        return this.serverPort;
    }

    public void setServerPort(int port){
        // Changing the port here does not rebuild serverAddress. Use setLocalServerAddress to
        // change both together.
        this.serverPort = port;
    }

    public int getRecvProcPoolSize() {
        return recvProcPoolSize;
    }

    public int getRecvProcQueueSize() {
        return recvProcQueueSize;
    }


    public void setRecvProcPoolSize(int recvProcPoolSize) {
        // Stored as given, with no range check, unlike setRecvProcQueueSize.
        this.recvProcPoolSize = recvProcPoolSize;
    }

    public void setRecvProcQueueSize(int recvProcQueueSize) {
        // Pins the queue size into 1 to 500. For example, 0 becomes 1 and 1000 becomes 500.
        if (recvProcQueueSize < 1)
            recvProcQueueSize = 1;
        else if (recvProcQueueSize > 500)
            recvProcQueueSize = 500;

        this.recvProcQueueSize = recvProcQueueSize;
    }

    /**
     * 获取是否启用服务端
     */
    public boolean isServerEnable() {
        return isServerEnable;
    }

    /**
     * 设置是否启用服务端
     */
    public void setServerEnable(boolean isServerEnable) {
        this.isServerEnable = isServerEnable;
    }

    /**
     * 获取是否启用客户端
     */
    public boolean isClientEnable() {
        return isClientEnable;
    }

    /**
     * 设置是否启用客户端
     */
    public void setClientEnable(boolean isClientEnable) {
        this.isClientEnable = isClientEnable;
    }

    public int getServer_SO_RCVBUF() {
        return server_SO_RCVBUF;
    }

    public int getClient_SO_RCVBUF() {
        return client_SO_RCVBUF;
    }

    public int getClient_SO_SNDBUF() {
        return client_SO_SNDBUF;
    }

    public void setServer_SO_RCVBUF(int server_SO_RCVBUF) {
        this.server_SO_RCVBUF = server_SO_RCVBUF;
    }

    public void setClient_SO_RCVBUF(int client_SO_RCVBUF) {
        this.client_SO_RCVBUF = client_SO_RCVBUF;
    }

    public void setClient_SO_SNDBUF(int client_SO_SNDBUF) {
        this.client_SO_SNDBUF = client_SO_SNDBUF;
    }


    public int getSocketSOTimeout() {
        return socketSOTimeout;
    }

    public void setSocketSOTimeout(int socketSOTimeout) {
        this.socketSOTimeout = socketSOTimeout;
    }

    public MDBSupport getMDBSupport() {
        return MDBSupport;
    }

    public void setMDBSupport(MDBSupport mDBSupport) {
        // Stored as given. Null is accepted and makes getMDBSupport return null.
        this.MDBSupport = mDBSupport;
    }

    public ConnectionPoolStatus getConnectionPoolStatus() {
        return connectionPoolStatus;
    }

    public boolean isChannelOpen() {
        return isOpen;
    }

    public void markChannelOpen(boolean isOpen) {
        // Records the open or closed state that isChannelOpen reports. It has no other effect.
        this.isOpen = isOpen;
    }

    public boolean isEnmCompress() {
        return enmCompress;
    }

    public void setEnmCompress(boolean enmCompress) {
        this.enmCompress = enmCompress;
    }

    public int getCompressionThreshold() {
        return compressionThreshold;
    }

    public void setCompressionThreshold(int compressionThreshold) {
        // Negative values become 0. Zero and positive values are kept, so -10 stores 0 and 256
        // stores 256.
        if (compressionThreshold < 0)
            this.compressionThreshold = 0;
        else
            this.compressionThreshold = compressionThreshold;
    }

    public boolean isThroughout() {
        return isThroughout;
    }

    /**
     * 设置是否集群通讯
     */
    public void setThroughout(boolean isThroughout) {
        // Stored as given. This class attaches no other behaviour to the flag.
        this.isThroughout = isThroughout;
    }

    /**
     * 是否自动负载均衡
     */
    public boolean isAutoLoadbalance() {
        return autoLoadbalance;
    }

    /**
     * 设置自动负载均衡
     */
    public void setAutoLoadbalance(boolean autoLoadbalance) {
        // Kept separately from isLoadbalanceEnable. This class does not tie the two flags
        // together.
        this.autoLoadbalance = autoLoadbalance;
    }

    public boolean isLoadbalanceEnable() {
        return isLoadbalanceEnable;
    }

    public void setLoadbalanceEnable(boolean isLoadbalanceEnable) {
        // Stored as given. This class never sets it from serverLicenses.
        this.isLoadbalanceEnable = isLoadbalanceEnable;
    }

    public List<ServerLicenseParser.ServerLicense> getServerLicenses() {
        return serverLicenses;
    }

    public void setServerLicenses(List<ServerLicenseParser.ServerLicense> serverLicenses) {
        // The list reference is stored as passed, so later changes made to it by the caller are
        // visible through getServerLicenses.
        this.serverLicenses = serverLicenses;
    }
}
