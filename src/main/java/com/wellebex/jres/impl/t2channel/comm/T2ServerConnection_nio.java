/*
 * Server side of one T2 link handled through a non-blocking selector. The constructor records the
 * peer's address and marks the link CONNECTED. processRegisterEvent reads the peer's registration
 * event to set its identity and move it to REGISTERED, and receive with readEvent turns socket
 * bytes into events one packet at a time. Each packet is a 4-byte header holding the body length
 * with a check byte in slot 0, followed by the body; the length field keeps an already parsed
 * header across reads while the body is incomplete. send frames events the same way, and close
 * cancels the key, closes the socket and leaves the pool matching the type.
 */
package com.wellebex.jres.impl.t2channel.comm;

import com.wellebex.jres.common.cep.channel.ConnectionNoGenerator;
import com.wellebex.jres.common.share.event.CommonEvent_1;
import com.wellebex.jres.common.share.util.ByteArrayUtil;
import com.wellebex.jres.common.share.util.NodeNameParser;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.socketChannel.T2SocketChannel;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;
import com.wellebex.jres.interfaces.share.socket.bufer.IoBuffer;

import java.io.IOException;
import java.nio.channels.SelectionKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * T2 Server端T2连接类
 */
public class T2ServerConnection_nio extends T2Connection{

	private SelectionKey selectionKey;
	private IoBuffer ioBuffer;// socket接收的缓冲区
	private int length = 0;// 待读取的事件包长度，0表示尚未读到包头
	private T2SocketChannel channel;
	/**
	 * Serves both as the receive buffer capacity and as the largest body length readEvent accepts.
	 */
	private int buffSize;
	private T2Environment environment;
	private static Logger logger = LoggerFactory.getLogger(T2ServerConnection_nio.class);
	// 接收各阶段的时间戳（纳秒）
	private long readFromSocket;
	private long hasReadFromSocketToBuff;
	private long hasTransToBuff;
	private long hasTransToEvent;

	public T2ServerConnection_nio(SelectionKey selectionKey,T2Environment environment,T2SocketChannel t2SocketChannel) {
		this.selectionKey = selectionKey;
		this.environment = environment;
		this.channel = t2SocketChannel;
		
		this.buffSize = environment.getRecvBuffSize();
		this.ioBuffer = IoBuffer.allocate(this.buffSize, true);
		connectedTime = System.currentTimeMillis();

		// 获取的是对端连接的端口号，和对端的唯一标识一个连接
		connectionNo = channel.socket().getPort();
		address = channel.socket().getInetAddress().toString();
		port = channel.socket().getPort();
		
		status = STATUS_CONNECTED;
		
	}
	
	/**
	 * 开启 或 关闭 触发读事件
	 */
	public void setInterestedInRead(boolean trueIfInterestedInRead){
		int oldInterestOps = selectionKey.interestOps();
		int newInterestOps;
		if(trueIfInterestedInRead){
			newInterestOps = oldInterestOps | SelectionKey.OP_READ;
		}else{
			newInterestOps = oldInterestOps & ~SelectionKey.OP_READ;
		}
		if ( oldInterestOps != newInterestOps ){
			selectionKey.interestOps(newInterestOps);
		} 
		// Wakes the selector so a thread blocked in select() picks up the new interest set.
		this.selectionKey.selector().wakeup();
	}
	

	/**
	 * 关闭连接
	 */
	@Override
	public synchronized void close(){
		// Makes close idempotent: send, receive and outside callers can all reach it, but only the
		// first call releases the socket and touches the pools.
		if (status == STATUS_CANCLED)
			return;
		
		status = STATUS_CANCLED;
		try
		{
			if(selectionKey.isValid()){
				selectionKey.cancel();
			}
			// An IOException here is ignored so that the pool removal below still runs.
			channel.close();
		} catch (IOException e)
		{
			//do nothing
		}
		if (type == T2Connection.TYPE_SERVER_NAMED)
		{
			//尝试从连接池组中反注册
			environment.getNamedConnPoolGroups().unRegisterConnection(this);
			logger.info("T2连接已经断开,节点名：{}，节点编号：{}，连接号:{}", nodeName, nodeNo, connectionNo);
		} 
		else if (type == T2Connection.TYPE_SERVER_NONAME)
		{
			//尝试从无名节点连接池中移除
			if (environment.getNoNameConnectionPool().removeConnection(this) != null)
			{
				logger.info("T2连接已经断开,节点名：{}，节点编号：{}，连接号:{}", nodeName, nodeNo, connectionNo);
			}
		}else if(type == -1){// 尚未完成注册的连接，从新到达连接池中移除
			// Type -1 is TYPE_UNKNOWN: registration never ran, so the link sits only in the
			// newly-arrived pool.
			environment.getNewarirvalConnectionPool().removeConnection(this);
		}
	}

	
	/**
	 * 发送事件，如遇网络问题，事件发送不成功
	 * 则直接关闭连接
	 */
	@Override
	public void send(IEvent event) throws EventException{
		if (!isValid()){
			throw new EventException("100", new Object[]{nodeName + '#' + nodeNo});
		}
		

		CommonEvent_1 evt_back = (CommonEvent_1)event;
		byte[] data;
		
		//打包
		try {
			// Always packed as UTF-8, whatever remoteCharset or the peer's node type is.
			data = evt_back.packAllAttributes("utf-8");
		} catch (Exception e) {
			throw new EventException("pack event error", new Object[0]);
		}
		
		byte[] bLen = ByteArrayUtil.intToByteArray_C(data.length);
		// Byte 0 of the length is replaced by the XOR of bytes 1 to 3; for example, bytes 0x00,
		// 0x01 and 0x2C give 0x2D. readEvent recomputes this value and clears byte 0 before
		// decoding the length.
		bLen[0] = (byte) (bLen[2] ^ bLen[1] ^ bLen[3]);//将固定校验值放入0位
		IoBuffer ioBuffer = IoBuffer.allocate(bLen.length + data.length, true);//建立消息体
		ioBuffer.write(bLen);
		ioBuffer.write(data);
		//发送
		try
		{
			synchronized (channel)//防止第三方在发送过程中关闭连接
			{
				channel.write(ioBuffer.readByteBuffer());  //向连接的另一端写数据
			}
		} catch (IOException e)
		{
			// The link is closed before the error is raised, so the caller gets the exception on a
			// connection that is already closed.
			close();
			throw new EventException(e, "100", new Object[]{nodeName + '#' + nodeNo});
		}
	}
	
	// 接收到的数据在 ioBuffer中
	public IEvent receive(){
		try {
			readFromSocket = System.nanoTime();
			int count = channel.read(ioBuffer.writeByteBuffer());
			hasReadFromSocketToBuff = System.nanoTime();
			// A count of 0, or -1 at end of stream, is treated as the peer going away and closes
			// the link.
			if (0 < count)
			{
				lastActiveTime = System.currentTimeMillis();
				IEvent event = readEvent();
				if (event != null && event.isTimestampOn())
				{
					event.addTimestamp(readFromSocket, "readFromSocket");
					event.addTimestamp(hasReadFromSocketToBuff, "hasReadFromSocketToBuff");
					event.addTimestamp(hasTransToBuff, "hasTransToBuff");
					event.addTimestamp(hasTransToEvent, "hasTransToEvent");
				}
				return event;
			} else{ // 未读到数据，关闭连接
				close();
			}
			
		} catch (Exception e) {
			// Any failure, including readEvent's "98" checksum and "99" size errors, closes the
			// link and yields null.
			e.printStackTrace();
			close();
		}
		return null;
	}

	
	//将ioBuffer中的数据转为事件
	private IEvent readEvent() throws EventException{

		IoBuffer in = ioBuffer;
		int len = in.remaining();
		int _length = length;	// 事件总长度
		byte[] cache = null;	// 事件字节
		IEvent result = null;	// 返回的事件
		// 获得报文长度
		if (_length == 0) {
			// The test is strictly greater than 4: with exactly 4 bytes buffered nothing is read,
			// so the header waits until at least one body byte has arrived.
			if (len > 4) { // 数据包长大于4，能读取到长度
				byte[] dbbl = new byte[4];
				in.read(dbbl,4);
				// On a mismatch _length stays 0, and the packet is rejected as "98" below.
				if (dbbl[0] == (byte)(dbbl[2] ^ dbbl[1] ^ dbbl[3])){
					dbbl[0] = (byte)0;//去掉校验位后得到包长
					_length = ByteArrayUtil.byteArrayToInt_C(dbbl,0);
				}
				dbbl = null;
				// 校验失败或包长为0
				if( _length == 0){
					throw new EventException("98",new Object[0]);
				}else if(_length > buffSize){
					throw new EventException("99",new Object[]{nodeName + '#' + nodeNo});
				}
				// Example with buffSize 8192: the header says 300 and 200 body bytes are present,
				// so length becomes 300 and null is returned. A later call with at least 300 bytes
				// remaining reads the body through the next branch.
				if (_length <= len-4){ // 消息体已全部接收，len-4：除去4个长度字节
					length = 0;
					cache = new byte[_length];
					in.read(cache,_length);
				}
				else
				{
					// 消息体未收全，记下包长等待后续数据
					length = _length;
				}
			}

		}
		else if(_length <= len){ //消息体已全部接收
			// The header was consumed on an earlier call, so len counts body bytes only and no 4
			// is subtracted. At most one event comes out per call, and bytes of a following packet
			// stay in the buffer.
			length = 0;
			cache = new byte[_length];
			in.read(cache,_length);
		}
		hasTransToBuff = System.nanoTime();
		
		// Read interest is switched back on after every attempt, whether or not a full packet was
		// found.
		setInterestedInRead(true);
		// 开始读取字节转为事件
		if(cache != null){
			String charset;
			if (isConnectedWithJres())//对端是JRES，则字符集是UTF-8
				charset = "utf-8";
			else//对端是其他节点，使用GBK解码
				charset = "gbk";
			try {
				result = new CommonEvent_1(cache,charset);
				hasTransToEvent = System.nanoTime();
			} catch (Exception e) {
				throw new EventException(e,"98",new Object[0]);
			}
		}
		return result;
	}


	/**
	 * T2注册
	 */
	public void processRegisterEvent(IEvent recvEvent) {
		remoteNodeType = NODE_TYPE_NONE;
		String strNodeType = recvEvent.getStringAttributeValue("77");
		if(strNodeType != null){
			// Only the exact value "1" under "77" marks a JRES peer; a missing or different value
			// leaves NODE_TYPE_NONE.
			if ("1".equals(strNodeType)){
				remoteNodeType = NODE_TYPE_JRES;
			}
		}
		String name = recvEvent.getStringAttributeValue("30");
		if(name == null || name.trim().length() == 0){
			//没有身份名的连接作为无名连接
			type = TYPE_SERVER_NONAME;
		}else{
			NodeNameParser nameParser = new NodeNameParser(name);
			nodeName = nameParser.getNodeName();
			int tn = nameParser.getNodeNo();
			if (tn == -1)
			{
				tn = 0;
			}
			// If getMaxConnCount() returned 10, a JRES peer with number 23 would get nodeNo 2 and
			// connectionNo 23, while another peer with number 2 would get nodeNo 2 and
			// connectionNo 20, so both kinds share one numbering.
			if (remoteNodeType == NODE_TYPE_JRES){
				nodeNo = tn / ConnectionNoGenerator.getMaxConnCount();
				connectionNo = tn;
			}else{
				nodeNo = tn;
				connectionNo = tn * ConnectionNoGenerator.getMaxConnCount();
			}
			type = T2Connection.TYPE_SERVER_NAMED;
		}
		// Reached for named and unnamed peers alike; this method adds the link to no pool, and
		// close later uses type to choose which pool to leave.
		status = STATUS_T2_REGISTED;
	}

}
