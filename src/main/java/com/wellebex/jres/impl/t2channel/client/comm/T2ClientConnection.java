/*
 * Keeps one outgoing TCP or SSL connection to a parent node alive, registers with it, exchanges
 * length-prefixed event packets and reconnects whenever the link drops. Callers create the
 * connection and call start(). That launches a single inner thread whose loop chooses among three
 * steps: reconnect, send the registration packet and wait for its reply, or read and dispatch the
 * next packet. The outer object holds the shared state: the socket, the status, the charset and
 * the heartbeat clock. send() may be called from any thread, and writes are serialised by locking
 * on the socket. shutdown() stops the thread, closes the socket and sets status to -1 so that
 * later close calls do nothing.
 */
package com.wellebex.jres.impl.t2channel.client.comm;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.MapWriter;
import com.wellebex.jres.common.share.event.CommonEvent_1;
import com.wellebex.jres.common.share.util.ByteArrayStream;
import com.wellebex.jres.common.share.util.ByteArrayUtil;
import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.client.ParentNode;
import com.wellebex.jres.impl.t2channel.client.ParentNodeGroups;
import com.wellebex.jres.impl.t2channel.comm.T2Connection;
import com.wellebex.jres.impl.t2channel.command.DataPackCaptureCommand;
import com.wellebex.jres.impl.t2channel.loadBalance.BalanceTask;
import com.wellebex.jres.impl.t2channel.reliable.ReliableBody;
import com.wellebex.jres.impl.t2channel.safe.ssl.SSLUtil;
import com.wellebex.jres.impl.t2channel.safe.ssl.SafeLevel;
import com.wellebex.jres.impl.t2channel.util.HSBlowfish;
import com.wellebex.jres.impl.t2channel.util.RouteUtilForEvent;
import com.wellebex.jres.interfaces.cep.network.IRemoteNodeService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.event.EventType;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p><b>名称</b>: T2ClientConnection</p>
 * <p><b>描述</b>: 用于转委托服务端服务使用,与远程node互换数据的连接
 *     此连接使用T2SDK格式与JRES连接
 * </p>
 * <p><b>相关连接对象</b>: ParentNodeGroups,ParentNode<br>
 */
public class T2ClientConnection extends T2Connection {
	
	private static Logger logger = LoggerFactory.getLogger(T2ClientConnection.class);
	/**
	 *client socket读取数据的超时时长
	 */
	static public int SO_TIMEOUT = 1000;
	/**
     *当前的运行环境
     */
    private T2Environment environment;
    /**
     *父结点信息
     */
    private ParentNode nodeInfo;
    /**
     *客户端的socket
     */
    private Socket clientSocket = null;
    /**
     * 客户端连接线程
     */
    private T2ClientConnThread connThread = null;
    /**
     * 连接的标识
     */
    private String connectionName;
    /**
     *最后一次读到的心跳包的时间
     */
    private long heartBeatBegin;
    /**
     *正常心跳测试
     */
    private static final int HB_NORMAL = 0;
    /**
     *心跳超时测试
     */
    private static final int HB_COUNT = 1;
    /**
     *心跳测试的标志：常规还是超时
     */
    private int heartBeatMode = 0;
    
    /**
     * 触发T2ClientConnection的构造方法
     * @param parent 父节点信息
     * @param connNo 连接号
     * @param environment 环境信息
     */
    public T2ClientConnection(ParentNode parent, int connNo, T2Environment environment){
        // Values set in this class are 0 after close, 1 once a socket exists, 2 after a successful
        // registration and -1 after shutdown.
        super();
        
        this.environment = environment;
        this.nodeInfo = parent;
        this.connectionNo = connNo;
        
        this.nodeName = nodeInfo.getNodeName();
        this.nodeNo = nodeInfo.getNodeNo();
        this.address = nodeInfo.getIp();
        this.port = nodeInfo.getPort();
        this.remoteCharset = nodeInfo.getCharset();
        // Only node types 1 to 3 are kept and anything else becomes -1, so the nodeType == 3
        // checks in send and receive apply only when the configuration names type 3.
        if ( nodeInfo.getNodeType()>= 1 && nodeInfo.getNodeType() <= 3 ){
            this.nodeType = nodeInfo.getNodeType();
        } else this.nodeType = -1;
        
        this.status = 0;
        this.type = 0;
        
        // For node name "A", node number 2 and connection number 3 this gives "A#2#3", which is
        // used in logs, thread names and packet capture.
        connectionName = this.nodeName + "#" + this.nodeNo + "#" + connNo;
    }
    
    /**
     *同步启动
     */
    public synchronized void start(){
        // Each call builds a new thread and overwrites connThread, so shutdown() only reaches the
        // thread from the latest start().
        connThread = new T2ClientConnThread();
        connThread.start();
    }
    
    @Override
    public void close(){
        // A status of 0 (already closed) or -1 (shut down) makes this a no-op, so repeated closes
        // from the reader thread and from send() neither log twice nor touch the socket twice.
        if ( status <= 0 ) return;
        
        status = 0;
        lastDisconnTime = System.currentTimeMillis();

        // The field is copied into a local so a concurrent establishConnection() that nulls or
        // replaces clientSocket cannot change which socket is checked and closed here.
        Socket clientSocket = this.clientSocket;
        if (clientSocket != null && !clientSocket.isClosed()){
            try{
                clientSocket.close();
            }catch(Exception e){
                //
            }
        }
        logger.error("socket连接已经断开,连接名{},连接号{}", getConnectionName() ,connectionNo);
    }
    /**
     * Has the same guard and teardown as close(), but logs the given reason, for example the error
     * text from a rejected registration.
     */
    public void close(String message){
        if ( status <= 0 ) return;
        
        status = 0;
        lastDisconnTime = System.currentTimeMillis();

        Socket clientSocket = this.clientSocket;
        if (clientSocket != null && !clientSocket.isClosed()){
            try{
                clientSocket.close();
            }catch(Exception e){
                //
            }
        }
        logger.error("connection disconnected [{}] for[{}]", getConnectionName(), message);
    }
    /**
     * Has the same teardown as close(), but logs the exception that caused the disconnect. The
     * read methods use it when a socket read fails.
     */
    public void close(Exception e){
        if ( status <= 0 ) return;
        
        status = 0;
        lastDisconnTime = System.currentTimeMillis();

        Socket clientSocket = this.clientSocket;
        if (clientSocket != null && !clientSocket.isClosed())
            try{
                clientSocket.close();
            }catch(Exception ex){
                //
            }
            
        logger.error("connection disconnected [{}]", getConnectionName(), e);
        logger.error("错误详细信息：", e);
    }
    
    /**
     *结束连接，同shutdown
     */
    public synchronized void stop(){
        shutdown();
    }
   
    /**
     *同步结束
     */
    public synchronized void shutdown(){
    	
        // Clearing isActive first makes the run loop and any pending readData() stop at their next
        // check. The interrupt wakes a thread that is sleeping between reconnect attempts.
        connThread.notifyToStop();
        if ( connThread.isActive ){
            try {
                connThread.interrupt();
            } catch ( Exception e ){
            	//
            }
        }
        close("normally quit");
        // Set after close() because close() only acts while status is above 0; -1 then blocks any
        // later close from the reader thread.
        status = -1;
    }
    /**
     *发送事件
     */
    @Override
    public void send(IEvent event) throws EventException {
        // The socket reference is read once so the null check and the lock below use the same
        // object even if the reader thread reconnects meanwhile.
        Socket s = clientSocket;
        if ( !hasConnected() || s == null ){
        	logger.info("connection closed !");
            throw new EventException("100", 
                    new Object[]{getConnectionName()});
        } 
            
        // Answers sent over a connection where isConnectedWithJres() is false lose the last route
        // node name. This mirrors parsePackage, which adds this node's name to requests received
        // over such a connection.
        if (isConnectedWithJres() == false
                && EventType.isAnswer(event.getEventType())){
        	//非JRES连接,应答消息需要移除路由信息
        	RouteUtilForEvent.getInstance().removeLastNodeName(event);
        }
            
        //由于JRES结点之间也是C读数据,在type==3的情况下调用
        if ( nodeType == 3 )
            change2OldEvent( event );
        
        // packEvent either returns the framed bytes or throws EventException code "103", so a
        // packing failure leaves the socket untouched.
        byte[] sendBytes = packEvent( event );
            
        if(sendBytes != null && (event.getEventType() == 1 || event.getEventType() == 0)){
        	logger.info("准备发送报文大小:{}字节，插件名称:{}，事件名:{}", new Object[]{sendBytes.length, environment.getServiceName(), EventUtils.getEventName(event)});
        }
        
        DataPackCaptureCommand.addDataPackCache(sendBytes, this.getConnectionName());
            
        // Locking on the socket keeps heartbeat replies, error replies and caller sends from
        // interleaving their bytes on the stream. responseHeartBeat locks on the same object.
        synchronized (s){
            try{
            	OutputStream os = s.getOutputStream();
                os.write(sendBytes);
                os.flush();
            }catch (IOException e){
                // A write failure closes the connection, so the run loop sees the disconnect and
                // reconnects before the caller gets the exception.
                close();
                throw new EventException(e, "100", 
                        new Object[]{getConnectionName()});
            }
        }
        
        // Counters are updated only after a successful write and flush, so failed sends are not
        // counted.
        if (sendBytes != null){
        	this.sendPackCount.incrementAndGet();
        	this.sendDataSize.addAndGet(sendBytes.length);
        }
    }
    
    /**
     * 获取连接名称
     * 
     * @return 连接名
     */
    public String getConnectionName() {
        return this.connectionName;
    }
    @Override
    public long getLastActiveTime() {
        // heartBeatBegin moves forward whenever readData receives bytes or a heartbeat is seen or
        // sent, so this is the time of the last sign of life on the link.
        return heartBeatBegin;
    }
    
    /**
     *将事件转换为字节数组
     * @param event 要打包的事件
     * @return 带报文头的字节数组
     */
    protected byte[] packEvent(IEvent event) throws EventException {
        try {
            // The cast requires every event passed to send() to be a CommonEvent_1. Any other type
            // fails here and is reported as code "103".
            CommonEvent_1 event_1 = (CommonEvent_1)event;
            ByteArrayStream tmpbuf = new ByteArrayStream(200);
            String charset = remoteCharset;
            if ( remoteCharset == null ){
                charset = ParentNodeGroups.DEFAULT_CHARSET;
            }
            // When compression is enabled, integer attribute "43" is set to 1 on the outgoing
            // event itself, so the caller's event object is changed as well.
            if ( environment.isEnmCompress() ){
                event_1.setIntegerAttributeValue("43", 1L);
            }
            byte[] data = event_1.packAllAttributes( charset );
            // Only bytes 1 to 3 of the header carry the length, because readHead zeroes byte 0
            // before decoding. Byte 0 is overwritten with their XOR, so bytes 0x00, 0x01, 0x2C
            // give a check byte of 0x00^0x01^0x2C = 0x2D.
            byte[] check = ByteArrayUtil.intToByteArray_C(data.length);
            check[0] = (byte)(check[1]^check[2]^check[3]);
            //报文头：四字节长度，首字节为后三字节的异或校验
            tmpbuf.write(check);
            tmpbuf.write(data);
            byte[] buff = tmpbuf.toByteArray() ;
           
            return buff;
        } catch ( Exception e ){
            throw new EventException( e , "103" ,
                    new Object[]{EventUtils.getEventName(event)} );
        }
    }
    
    /**
     *连接线程
     */
    private class T2ClientConnThread extends Thread {
        /**
         * These copies of the outer fields are taken when the thread is created, so later changes
         * to the outer nodeInfo or environment do not reach a running thread.
         */
        private ParentNode nodeInfo;
        private T2Environment environment;
        
        /**
         * volatile because notifyToStop() clears it from another thread while run() and readData()
         * poll it.
         */
        private volatile boolean isActive = false;
        
        /**
         * This counts consecutive failed connect attempts and is reset after a successful
         * registration. It is separate from the outer reconnCount, which this class increments on
         * each successful connect.
         */
        private int reconnCount = 0;
        
        private IRemoteNodeService remoteNodeService;
        /**
         *线程池
         */
        private ExecutorService recvPool;
        
        public T2ClientConnThread(){
            this.nodeInfo = T2ClientConnection.this.nodeInfo;
            this.environment = T2ClientConnection.this.environment;
            this.setName(environment.getServiceName() + "#client#" + T2ClientConnection.this.getConnectionName());
            // The remote-node service is looked up once per thread and then used to register this
            // node after each successful login and to unregister it on every disconnect.
            remoteNodeService=(IRemoteNodeService)ContextUtil.getServiceContext().getService("service","jres.remoteNodeService",IRemoteNodeService.class);
           
        }
        
        /**
         *启动
         */
        @Override
        public void start(){
            isActive = true;
            // A receive pool is created only when the configured size is positive. Otherwise
            // packets are parsed on this thread, in the order they arrive.
            if ( environment.getRecvProcPoolSize() > 0 ){
                this.recvPool = Executors.newFixedThreadPool( environment.getRecvProcPoolSize() );
            }
            super.start();
        }
        
        /**
         *线程主循环
         */
        @Override
        public void run(){
            while( isActive ){
                // The first branch reconnects, the second registers a fresh socket, and the last
                // reads one packet. Each pass does one step, so a lost connection is noticed on
                // the next pass.
                if ( T2ClientConnection.this.isDisconnected() ){
                	remoteNodeService.unRegisterRemoteNode(nodeName,nodeNo);
                    // The first attempt runs at once and later attempts wait the reconnect
                    // interval in seconds. With an interval of 5, the second and later attempts
                    // wait 5000 ms each.
                    if ( reconnCount >= 1) try {
                        sleep( environment.getReconnInterval() * 1000 );
                    } catch ( InterruptedException e ){
                    	//
                    }
                    // The counter is incremented before connecting, so the first attempt runs with
                    // 1 and the second with 2. getNormalSocket and getSSLSocket use these values
                    // to log the full stack trace, then a short line, then nothing unless debug
                    // mode is on.
                    reconnCount++;
                                       
                    establishConnection();
                } else if ( T2ClientConnection.this.isConnected() ){
                    // registerT2Connection sets status to 2 on success, which moves the loop on to
                    // reading. On failure it closes the connection, and the next pass reconnects.
                    if ( registerT2Connection() ){
                    	remoteNodeService.registerRemoteNode(nodeName,nodeNo,environment.getServiceName() ,getAddress(),getPort() );
                        reconnCount = 0;
                        heartBeatBegin = System.currentTimeMillis();
                        
                        // The connection is marked idle only after registration and heartbeat
                        // setup, so it is not handed out for sending before login completes.
                        markConnectionIdle();
                        
                        logger.info("T2 Connected to parent[{}]@{}:{}", 
                                new Object[]{getConnectionName(), clientSocket.getInetAddress().toString(), clientSocket.getPort()});
                        lastConnectTime = System.currentTimeMillis();
                        T2ClientConnection.this.reconnCount++;
                    }
                } else{
                    commonReadEvent();
                }
            }
            // When the loop ends, the node is unregistered once more in case the thread stopped
            // while connected.
            isActive = false;
            remoteNodeService.unRegisterRemoteNode(nodeName,nodeNo);
        }
        
        /**
         *退出线程
         */
        public void notifyToStop(){
            // The receive pool shuts down without waiting, so already queued ParseTasks still run
            // while no new ones are accepted.
            isActive = false;
            if ( recvPool != null ){
                recvPool.shutdown();
            }
        }
        
        /**
         *建立连接
         * @return 是否成功建立socket
         */
        protected boolean establishConnection(){
            
            //启动时，确保原先连接被关闭
            T2ClientConnection.this.close();
            
            // Nulling the field before connecting keeps a failed attempt from leaving the old
            // socket in place, since status and the field must agree for send() to refuse.
            T2ClientConnection.this.clientSocket = null;
			try {
				T2ClientConnection.this.clientSocket = getSocket(nodeInfo);
			} catch (IOException e) {
				e.printStackTrace();
			}
            // getSocket logs its own failures and returns null instead of throwing, so status 0
            // here leads to another attempt on the next loop pass.
            if( T2ClientConnection.this.clientSocket != null) {
                T2ClientConnection.this.status = 1;
                return true;
            } else {
                T2ClientConnection.this.status = 0;
                return false;
            }
        }
        
        private Socket getSocket(ParentNode nodeInfo) throws IOException{
            Socket s = null;
            // The client safe level chooses between an SSL socket and a plain socket for every
            // reconnect.
            if ( nodeInfo.getClientSafeLevel() == SafeLevel.SSL ){
                s = getSSLSocket(nodeInfo);
            } else s = getNormalSocket(nodeInfo);
            return s;
        }
        /**
         * 注册JRES连接
         */
        protected boolean registerT2Connection(){
            // Registration is synchronous. It sends the login event and then blocks in readEvent
            // on this thread for the reply before any other packet is read.
            boolean result = false;
            try {
                IEvent event = makeRegisterEvent();                
                T2ClientConnection.this.send( event );
            } catch ( EventException e ){
            	logger.error("send t2-register pack error", e);
                return result;
            }
            
            // readEvent returns null on a read failure, a bad header or a body that cannot be
            // parsed. Any of these falls through to close(errorInfo) with a null reason.
            IEvent response = readEvent();
            
            String errorInfo = null;
            if ( response != null ){
                //注册包返回
                int eventType = response.getEventType();
                // Only a reply of event type 3 with alias "32", return code 0 and an error number
                // of null or "0" counts as success. Every other packet received here is dropped
                // and the connection is closed.
                if ( eventType == 3 &&
                        "32".equals(response.getServiceAlias())){
                    int returnCode = response.getReturnCode();
                    String errorNo = response.getErrorNo();
                    errorInfo = response.getErrorInfo();
                    if (  returnCode == 0 ){
                        if ( errorNo == null || "0".equals(errorNo) ){                            
                            result = true;
                            
                            //设置NodeType和UI方式类型
                            String strNodeType = response.getStringAttributeValue( "77" );
                            
                            // The load-balance task is started only when the peer does not report
                            // node type "1" and auto balancing is on. If starting it throws, the
                            // task is cancelled and registration still succeeds.
                            if ( !StringUtils.equals(strNodeType, "1") && environment.isAutoLoadbalance() ){
                                //上传负载均衡信息
                                BalanceTask task = new BalanceTask( clientSocket, environment );
                                try {
                                    task.start(5);
                                } catch ( Exception e ){
                                	logger.error("向服务端发送负载均衡信息失败，退出当前定时任务");
                                    task.cancel();
                                }
                            }
                            // The charset from configuration takes priority. Only when none was
                            // set does the reported node type choose the default: UTF-8 for type
                            // "1" and GBK otherwise.
                            if ( strNodeType != null && "1".equals(strNodeType) ){
                            	remoteNodeType = 1;
                                if ( remoteCharset == null )
                                	remoteCharset = "UTF-8";
                            } else {
                            	remoteNodeType = 0;
                                if ( remoteCharset == null )
                                	remoteCharset = "GBK";
                            }
                        }
                    }
                }
            }
            if ( result )
            	status = 2;
            else
            	close(errorInfo); //关闭当前连接
            return result;
        }
        
        protected IEvent readEvent(){
            // A length of 0 or below means readHead already closed the connection, so no body is
            // read.
            int length = readHead();
            if ( length > 0 )
                return readBody(length);
            return null;
        }
        
        /**
         * 公共读取方法
         * @return 读到的包体长度，出错时为-1，未读到时为0
         */
        protected int commonReadEvent() {
            // Unlike readEvent, this hands the body to parsePackage for dispatch instead of
            // returning an event. It returns 0 when the header could not be read.
            int length = readHead(); 
            if ( length > 0 ) return commonReadBody(length);
            return 0;
        }
        
        /**
         * The readData call blocks until all 4 header bytes arrive, the heartbeat check fails, or
         * the thread is told to stop. Any of these IOExceptions closes the connection and returns
         * -1.
         */
        private int readHead(){
            int length = -1;
            byte[] head = new byte[4];
            try {
                readData( T2ClientConnection.this.clientSocket.getInputStream(), head, 0, 4);
            } catch( IOException e ){
                close( e );
                return length;
            }
            // The first header byte must equal the XOR of the other three, matching the header
            // that packEvent writes. A mismatch means the stream is out of step, so the connection
            // is dropped instead of trying to resync.
            if ( head[0] == (byte)(head[1] ^ head[2] ^ head[3]) ){
                // The check byte is cleared before decoding so that only bytes 1 to 3 form the
                // length.
                head[0] = 0x00;
                length = ByteArrayUtil.byteArrayToInt_C(head, 0);
                if (length <= 0) {
                    close(); // invalid content length
                    return -1;
                }
            } else {
            	logger.error("conn[{}] pack-head varified error", getConnectionName());
                close();
                return length;
            }
            return length;
        }
        
        private IEvent readBody(int length){
            IEvent event = null;
            // The buffer size comes straight from the header, which is limited to what bytes 1 to
            // 3 can hold.
            byte[] body = new byte[length];
            try {
                readData( clientSocket.getInputStream(), body, 0, length );
            } catch( IOException e ){
                close( e );
                return event;
            }
            
            try {
                // The charset is read at each packet because registerT2Connection may set
                // remoteCharset after the connection is created.
                String charset = remoteCharset;
                if ( charset == null )
                    charset = ParentNodeGroups.DEFAULT_CHARSET;
                event = new CommonEvent_1(body, charset);
                
                //和这里JRES结点的适配有关
                if ( nodeType == 3 ) change2NewEvent( event );
                adaptationAjustion(event);
                recvPackCount.incrementAndGet();
                // Adding 4 counts the header bytes as well, so a 300-byte body adds 304 to
                // recvDataSize.
                recvDataSize.addAndGet(length + 4);
                return event;
            }catch (Exception e){
            	logger.error("解析byte[]到IEvent失败 ，连接名:{}", getConnectionName(), e);
            	logger.error("错误详细信息：", e);
                return null;
            }
        }
        
        private int commonReadBody(int length) {
            // Unlike readBody, the bytes are counted as received before they are parsed, so a
            // packet that later fails to parse is still counted.
            byte[] body = new byte[length];

            try {
                readData( clientSocket.getInputStream(), body, 0, length );
            } catch( IOException e ){
            	logger.error("T2客户端读取包体错误，连接名:{},错误信息:{}", new Object[]{getConnectionName(), e.getMessage(), e});
                close(e);
                return -1;
            }
            recvPackCount.incrementAndGet();
            recvDataSize.addAndGet(length + 4);
            
            // With a pool, parsing and listener calls run on pool threads and this thread goes
            // straight back to reading. With more than one pool thread, packets may be handled out
            // of order.
            if ( recvPool != null ){
                recvPool.execute( new ParseTask(body) );
            } else parsePackage(body);
            
            return length;
        }
        
        /**
         * Each task holds the body bytes of one packet so they can be parsed on a pool thread.
         */
        private class ParseTask implements Runnable{
            private byte[] body;
            public ParseTask( byte[] body ){
                this.body = body;
            }
            
            public void run(){
                parsePackage( body );
            }
        }
        
        /**
         * Returns null instead of throwing on any failure, which establishConnection treats as a
         * failed attempt.
         */
        private Socket getNormalSocket(ParentNode nodeInfo){
            Socket s = null;
            
            String remoteAddress = nodeInfo.getIp();
            int remotePort = nodeInfo.getPort();
            String localAddress = nodeInfo.getLocalIp();
            int localPort = nodeInfo.getLocalPort();
            
            try{
                // A local port of 0 or below lets the system choose the local endpoint. Otherwise
                // the socket binds that port, and the local address if one is configured, or the
                // wildcard address when it is empty.
                if(localPort<=0){
                	s = new Socket(remoteAddress, remotePort);
                }else{
	                InetAddress localAddr=null;
	                if(!com.wellebex.jres.common.util.StringUtils.isEmpty(localAddress)){
	                	localAddr =InetAddress.getByName(localAddress);
	                }
                	s = new Socket(remoteAddress, remotePort,localAddr, localPort);
                }
                
                // The socket timeout makes each blocking read return periodically, which lets
                // readData check isActive and the heartbeat timer.
                s.setKeepAlive(true);
                s.setTcpNoDelay(true);
                s.setSoTimeout(environment.getSocketSOTimeout());
                s.setReceiveBufferSize(environment.getClient_SO_RCVBUF());
                s.setSendBufferSize(environment.getClient_SO_SNDBUF());
            } catch (Exception e){
				// With reconnCount at 1 or below, or in debug mode, the full stack trace is
				// logged. At exactly 2 a short line is logged. From 3 on nothing is logged, so a
				// long outage does not fill the log.
				if ( reconnCount <= 1 || environment.isDebugMode() ){
					logger.error("socket create failure, can not connect to [" + remoteAddress + ":"
							+ port + "]", e);
					} else if ( reconnCount == 2 ){
					logger.error("can not connect to [{}:{}]", 
					    new Object[]{remoteAddress, port, e});
				}
            }
            return s;
        }

        /**
         * Has the same null-on-failure contract and logging steps as getNormalSocket, but ignores
         * the local address, local port and buffer size settings.
         */
        private Socket getSSLSocket( ParentNode nodeInfo ){
            SSLSocket s = null;
            try{
                SSLSocketFactory factory = SSLUtil.
                    getClientSSLContext( nodeInfo.getClientSSLParameter() ).getSocketFactory();
                s = ( SSLSocket ) factory.createSocket( nodeInfo.getIp(), nodeInfo.getPort() );
                // TLSv1.2 is the default, and a non-empty protocol setting replaces it. For
                // example "TLSv1.2,TLSv1.3" enables those two protocols.
                s.setEnabledProtocols( new String[]{"TLSv1.2"} );
                if (!com.wellebex.jres.common.util.StringUtils.isEmpty(nodeInfo.getClientSSLParameter().getProtocol())){
                    String[] protocols = nodeInfo.getClientSSLParameter().getProtocol().split(",");
                    s.setEnabledProtocols( protocols );
                }
                s.setTcpNoDelay( true );
                s.setSoTimeout( environment.getSocketSOTimeout() );
            }catch (Exception e) {
				if ( reconnCount <= 1 || environment.isDebugMode() ){
					logger.error("ssl socket create failure, can not connect to [" + nodeInfo.getIp() + ":"
							+ nodeInfo.getPort() + "]", e);
				} else if ( reconnCount == 2 ){
					logger.error("can not connect to [{}:{}]", 
		                nodeInfo.getIp(), nodeInfo.getPort());
				}
            }
            return s;
        }
        
        /**
         * Fills dest[offset, offset+length) completely or throws. It returns 0 on success, so
         * callers rely on the exception and not on the return value.
         */
        private int readData(InputStream stream, byte[] dest, int offset, int length)
                throws IOException {
            int result = 0;
            do {
                if (!this.isActive)
                    throw new IOException("thread exit normally");
                
                // The configured heartbeat time is in seconds. It is re-read on every pass, so a
                // value of 10 gives a 10000 ms window.
                long heartBeatTimeout = environment.getClientHeartBeatTime() * 1000;
                try{
                    // A socket timeout is treated as reading zero bytes, so the loop goes on to
                    // the stop and heartbeat checks instead of failing.
                    result = stream.read(dest, offset, length);
                } catch ( IOException e ){
                    if (e instanceof SocketTimeoutException){
                        result = 0;
                    } else throw e;
                }
                
                // A -1 from the stream means the peer closed the connection partway through a
                // header or body.
                if (result == -1) {
                    // EOF in the middle of the packet, means error
                    throw new IOException("EOF in the middle of the packet");
                } else if (result == length) {
                    result = 0; // finished
                    break;
                } else { // not finished
                    // A partial read moves the window forward. For example, after reading 100 of
                    // 300 bytes, the next read asks for 200 bytes at offset+100.
                    offset += result; // update offset
                    length -= result; // update length
                    
                    // A heartbeat time of 0 or below turns off idle detection, so reads wait
                    // indefinitely for data.
                    if ( heartBeatTimeout <= 0 ) continue;
                    
                    // Any bytes received show the peer is alive, so the timer restarts and an
                    // earlier heartbeat probe counts as answered.
                    if ( result != 0 ){
                        //有了收获，更新心跳触发机制
                        heartBeatBegin = System.currentTimeMillis();
                        heartBeatMode = HB_NORMAL;
                        continue;
                    }
                    
                    // With a 10 s window: after 10 s of silence a heartbeat is sent and the mode
                    // switches to HB_COUNT. If nothing arrives in the next 10 s, the read fails
                    // and the caller closes the connection.
                    if ( ( System.currentTimeMillis() - 
                            heartBeatBegin ) >= heartBeatTimeout ){
                        if ( heartBeatMode == HB_NORMAL ){
                            heartBeatMode = HB_COUNT;
                            heartBeatBegin = System.currentTimeMillis();
                            //发送心跳包
                            sendHeartBeat();
                        	Thread.yield();
                            continue;
                        } else if ( heartBeatMode == HB_COUNT ){
                            heartBeatMode = HB_NORMAL;
                            heartBeatBegin = System.currentTimeMillis();
                            throw new IOException("heart beat test failed");
                        }
                    }
                }
            } while (true);

            return result;
        }
        
        /**
         * Heartbeats go through send(), so they are framed and counted like any other event. A
         * send failure is only logged, and the following heartbeat window then ends the read.
         */
        private void sendHeartBeat(){
            IEvent event = ContextUtil.getServiceContext()
            .getEventFactory().getEventByAlias("33", 2);
            
            try {
                T2ClientConnection.this.send(event);
            } catch (EventException e) {
            	logger.error("send heart-beat pack error", e);
            }
        }
        
        /**
         * Writes a fixed prebuilt reply packet instead of building an event, under the same socket
         * lock as send(). A write failure closes the connection.
         */
        private void responseHeartBeat(){
            synchronized (clientSocket) {
                try{
                    byte[] msg = new byte[] { 0x09, 0x00, 0x00, 0x09, 0x33,
                            0x3d, 0x33, 0x00, 0x35, 0x3d, 0x33, 0x33, 0x00 };
                    
                    clientSocket.getOutputStream().write(msg);
                    clientSocket.getOutputStream().flush();
                    
                }catch (Exception e){
                	logger.error("response heart-beat pack error", e);
                	
                    close();
                }
            }
        }
        
        /**
         *用于设置内部路由信息
         * @param event 收到的事件
         */
        private void setInternalRouteInfo( IEvent event ){
            // Only event types 0 and 2 get sender information, and only when attribute "73" is
            // absent. The six-slot array leaves slots 0 and 5 null.
            int eventType = event.getEventType();
            if ( eventType == 0 || eventType == 2 ){
                String[] senderInfo = event.getStringArrayAttributeValue("73");
                if ( senderInfo == null ){
                    senderInfo = new String[6];
                    senderInfo[1] = T2ClientConnection.this.nodeName;
                    senderInfo[2] = ""+T2ClientConnection.this.nodeNo;
                    senderInfo[3] = ""+T2ClientConnection.this.connectionNo;
                    senderInfo[4] = environment.getServiceName();
                    event.setStringArrayAttributeValue("100", senderInfo);
                }
            }
        }
        
        /**
         * 创建注册事件
         * 
         * @return 注册事件
         */
        private IEvent makeRegisterEvent() throws EventException{
                                   
            // Builds the alias "32" event that registerT2Connection sends as the first packet on
            // each new socket. Its reply is checked for the same alias.
            IEvent event = ContextUtil.getServiceContext()
                    .getEventFactory().getEventByAlias("32", 2);
            //设置登录名
            String localServerName = environment.getLocalServerName();
            // A blank local server name leaves attribute "30" unset. Otherwise the name is joined
            // with "#" and the connection number, so "srv" on connection 3 gives "srv#3".
            if ( localServerName != null && localServerName.trim().length() != 0 ){
                event.setStringAttributeValue("30", environment.getLocalServerName() + "#" + 
                        T2ClientConnection.this.connectionNo );
            }
            //加密方式1：
            byte[] licenseNo = nodeInfo.getLicenseNo().getBytes();
            //密钥占位，需替换为实际密钥
            byte[] key = new byte[16];
            // The license number bytes, taken with the platform default charset, are encrypted
            // with HSBlowfish using the 16-byte key and then Base64 encoded. Any failure becomes
            // EventException code "814" and stops registration.
            try {
            	HSBlowfish blowfish = new HSBlowfish(key);
            	licenseNo = blowfish.encodeWithBase64( licenseNo );
			} catch (Exception e) {
				throw new EventException(e, "814", new Object[0]);
			} 
            event.setByteArrayAttributeValue("31", licenseNo);
            
            // The license password is sent as raw bytes in attribute "21", and only when it is
            // non-empty.
            if (!com.wellebex.jres.common.util.StringUtils.isEmpty(nodeInfo.getLicensePwd())){
                byte[] licensePwd = nodeInfo.getLicensePwd().getBytes();
                event.setByteArrayAttributeValue("21", licensePwd);
            }
            
            // If getSocketIPMAC fails it returns null, and attribute "80" is left out.
            String sIpMac = getSocketIPMAC();
            if (sIpMac != null){
                String[] systemInfo = new String[]{"1.1.14", "", sIpMac};
                event.setStringArrayAttributeValue("80", systemInfo);
            }
            //-----设置配置项是否需要压缩
            if (!environment.isEnmCompress()) {
                
                // Attribute "57" is the opposite of the compression switch: "1" when compression
                // is off and "0" when it is on.
                event.setStringAttributeValue("57", "1");
            } else {
                
                event.setStringAttributeValue("57", "0");
            }
            
            //设置节点类型
            event.setStringAttributeValue("77", "1");
            
            return event;
        }
        
        /**
         * 解析读到的数据
         * 
         * @param data 要解析的数据
         */
        private void parsePackage( byte [] data ){
            // The raw body is recorded for packet capture before parsing, so packets that fail to
            // parse are captured as well.
            DataPackCaptureCommand.addDataPackCache(data,T2ClientConnection.this.getConnectionName());
            try {
                String charset = null;
                if ( T2ClientConnection.this.remoteCharset != null ){
                	charset = T2ClientConnection.this.remoteCharset;
                } else charset = ParentNodeGroups.DEFAULT_CHARSET;    
                
                
                // Both timestamps are taken around the decode and any change2NewEvent and
                // adaptationAjustion steps. They are attached only when the event has timestamping
                // on.
                long startUnpackTime = System.nanoTime();
                IEvent event = new CommonEvent_1(data, charset);
                
                //和这里JRES结点的适配有关
                if ( nodeType == 3 )
                    change2NewEvent( event );
    
                adaptationAjustion(event);
                long endUnpackTime = System.nanoTime();
                
                if ( event != null ) {
                    //计算时间耗费消息
                    if ( event.isTimestampOn() ){
                        event.addTimestamp( startUnpackTime, "unpacking event..." );
                        event.addTimestamp( endUnpackTime, "unpacked event[" + 
                                T2ClientConnection.this.connectionName 
                                + "]" );
                    }
                    int eventType = event.getEventType();                    
                    String functionId = null;
                    
                    // Events with a service alias skip the MDB branch even when their type is
                    // above 3. Only alias-less events with a type above 3 go to processMDBEvent.
                    if (( functionId = event.getServiceAlias() ) != null){
                        
                        if ( functionId.equals( "33" )) {
                            //心跳包
                            if ( eventType == 0 ||
                                    eventType == 2 ) {
                                if ( environment.isDebugMode() )
                                	logger.debug("receive request-heartbeat from server");
                                //回应心跳包
                                responseHeartBeat();
                            } else{
                            	if ( environment.isDebugMode() )
                                	logger.debug("receive response-heartbeat from server");
                            }
                            // Any heartbeat, whether request or reply, counts as a sign of life.
                            // It resets the idle state that readData uses.
                            heartBeatMode = 0;
                            heartBeatBegin = System.currentTimeMillis();
                            return;
                        }
                        else if ( functionId.equals("32")){
                            //连接消息包，不需要进行处理
                        	return;
                        }
                        
                    } else if ( eventType > 3 ){
                        // An EventException thrown here is not sent back to the peer. It reaches
                        // the outer catch and is only printed.
                        processMDBEvent( event );
                        return;
                    }
                    
                    // Sender information is added before dispatch, so the listener sees this
                    // connection's node, connection number and service name.
                    setInternalRouteInfo( event );
                    
                    //--需要在集群环境下记录消息通道的跟踪信息
                    if ( isConnectedWithJres() == false
                            && EventType.isRequest(eventType) ){
                    	RouteUtilForEvent.getInstance()
                        .addNodeName( event, T2ClientConnection.this.nodeName + "#" + 
                                T2ClientConnection.this.nodeNo );
                    }
                    
                    // Listener failures on requests (types 0 and 2) are sent back as error replies
                    // with return code 1. Failures on other types are only logged, since there is
                    // no requester to answer.
                    try{
                    	environment.getEventListener().onEventReceived( event );
                    }catch (EventException e) {
                        if ( eventType == 0
                                || eventType == 2){
                            //应该向请求方通报错误信息
                            event.changeToresponse();
                            event.setReturnCode(1);
                            event.setErrorCode( e.getErrorNo(), e.getErrorInfo());
                            try{
                                T2ClientConnection.this.send(event);
                            }catch (EventException ex){
                            	logger.error("返回错误应答失败 ，事件名:{},错误号:{}，错误信息:{}", new Object[]{EventUtils.getEventName(event) , ex.getErrorNo(),ex.getErrorInfo()}, ex);
                            	logger.error("错误详细信息：", ex);
                            }
                        } else {
                        	logger.error("在分发线程中处理应答事件出现了错误,事件名称:{}", EventUtils.getEventName(event), e);
                        	logger.error("错误详细信息：", e);
                        }
                    } catch (Exception e) {
                        // Non-EventException failures get error number "-1" with the exception
                        // message. An EventException keeps its own error number and text.
                        if ( eventType == 0
                                || eventType == 2){
                            //应该向请求方通报错误信息
                            event.changeToresponse();
                            event.setReturnCode(1);
                            event.setErrorCode("-1", e.getMessage());
                            try{
                                T2ClientConnection.this.send(event);
                            }catch (EventException ex){
                            	logger.error("返回错误应答失败，事件名称:{}，错误号:{},错误信息:{}", new Object[]{EventUtils.getEventName(event) , ex.getErrorNo(),ex.getErrorInfo()}, ex);
                            	logger.error("错误详细信息：", ex);
                            }
                        } else {
                            logger.error("在分发线程中处理应答事件出现了错误 ,事件名称:{}", EventUtils.getEventName(event), e);
                            
                            logger.error("错误详细信息：", e);
                        }
                        
                    }
                }
                
            }catch ( Exception e ){
                //IEvent对象构造出现错误
                e.printStackTrace();
            }
        }
        
        /**
         * 处理mdb写数据库业务
         */
        private void processMDBEvent( IEvent event) throws EventException{
            // The original type is kept so that the reply type can be derived from it after bit
            // 0x40000000 is cleared for the request check.
            int eventType = event.getEventType();
            int eventTypeBak = eventType;
            eventType &= 0xBFFFFFFF; 
            // Only requests are handled. Every other MDB event is dropped without a reply.
            if ( EventType.isRequest(eventType) ){
                //发送数据库操作应答
                String[] routeInfo = event.getStringArrayAttributeValue( "9" );
                // Attribute "9" must be present with at least one entry, because its first element
                // is copied into the reply's sender path. Slots 2, 4 and 5 stay null.
                String[] senderPath = new String[6];
                senderPath[0] = routeInfo[0];
                senderPath[1] = environment.getLocalServerName() +
                    "#" + T2ClientConnection.this.connectionNo;
                senderPath[3] = "com.wellebex.fbase.mdb";
                
                //设置可靠非阻塞
                byte[] reliableData = event.getByteArrayAttributeValue("58");
                // The reliability body from attribute "58" is converted into its reply form and
                // written back under the same attribute on the reply.
                ReliableBody reliableBody = new ReliableBody(reliableData);
                IDatasets dss = event.getEventDatas();
                IDataset ds = dss.getDataset(0);
                
                // The first dataset is read before the event is turned into a reply, so its table
                // name and where clause are still available after sending.
                byte[] reBody = reliableBody.change2Response();
                event.changeToresponse();
                event.setByteArrayAttributeValue("58", reBody);
                event.setStringArrayAttributeValue( "10", senderPath );
                // The reply type is the original unmasked type plus one, written to integer
                // attribute "3".
                event.setIntegerAttributeValue("3", eventTypeBak + 1);
                
                // The reply is sent before the table data is handed to MDB support, so the peer is
                // acknowledged even when no MDB support is configured.
                T2ClientConnection.this.send( event );
                
                if ( ds != null ){
                    //提交到MDB支持组件
                    String tableName = ds.getString("table_name");
                    String where = ds.getString("where");
                    MapWriter mw = new MapWriter();
                    mw.put("tableName", tableName);
                    mw.put("where", where);
                    // Without MDB support configured, the table name and where clause are dropped
                    // after the reply has been sent.
                    if ( environment.getMDBSupport() != null )
                    	environment.getMDBSupport().submit(mw.getDataset());
                }
                
            }// else ignore
        }
        
		/**
		 * Returns the socket's local IP text, a space and the MAC address of the matching network
		 * interface, or null if any step fails.
		 */
		public String getSocketIPMAC() {
			String result = null;
			try {
				InetAddress address = T2ClientConnection.this.clientSocket
						.getLocalAddress();
				NetworkInterface ni = NetworkInterface
						.getByInetAddress(address);
				byte[] mac = ni.getHardwareAddress();					
				String sIP = address.getHostAddress();
				String sMAC = "";
				// One Formatter collects all the formatted bytes, so each toString() returns
				// everything so far. After the last byte, sMAC holds the whole address.
				Formatter formatter = new Formatter();
				// Each byte becomes two uppercase hex digits followed by a dash, except after the
				// last one. Bytes 0x0A, 0x1B, 0x2C give "0A-1B-2C".
				for (int i = 0; i < mac.length; i++) {
					sMAC = formatter
							.format(Locale.getDefault(),
									"%02X%s", mac[i],
									(i < mac.length - 1) ? "-" : "").toString();
				}
				result = sIP + " " + sMAC;
			} catch (Exception e) {
				// Any failure, such as no interface for the local address or no hardware address,
				// leaves result as null.
				e.getMessage();
			}
			return result;
		}
    }
}
