/*
 * Periodically reports this node's business-service queue length to a front server over an
 * existing socket. start converts seconds to milliseconds and schedules this task on its own
 * Timer. Each run builds an event with alias "61" and puts the queue count from the "jres.cepcore"
 * plugin's management command into attribute "16". It then packs the event into a length-prefixed
 * frame and writes it to the socket. A null socket, or a failure while building or packing the
 * event, cancels the task.
 */
package com.wellebex.jres.impl.t2channel.loadBalance;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.pluginFramework.Command;
import com.wellebex.jres.common.pluginFramework.PluginHolder;
import com.wellebex.jres.common.share.event.CommonEvent_1;
import com.wellebex.jres.common.share.util.ByteArrayStream;
import com.wellebex.jres.common.share.util.ByteArrayUtil;
import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.impl.t2channel.T2Environment;
import com.wellebex.jres.impl.t2channel.client.ParentNodeGroups;
import com.wellebex.jres.interfaces.pluginFramework.IManageable;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 每隔一段时间对前方服务器进行一次负载均衡反馈 <br>
 */
public class BalanceTask extends TimerTask {

	private static Logger logger = LoggerFactory.getLogger(BalanceTask.class);
	private final int granularity = 1000;
	/**
	 * Holds 5 until start runs; after that it stores the period in milliseconds, e.g. 5000 for
	 * start(5).
	 */
	private int triggerInterval = 5;// 触发时间间隔，默认为5s
	private Timer timer;

	private Socket clientSocket;
	private T2Environment environment;

	private String remoteCharset = "utf-8";

	public BalanceTask(Socket clientSocket, T2Environment environment) {

		this.clientSocket = clientSocket;
		this.environment = environment;
		timer = new Timer();
	}

	@Override
	public void run() {

		// Exceptions from building or packing the event stop further runs; a write failure is
		// handled inside send, which closes the socket and returns normally.
		try {
			IEvent event = makeSenderEvent();
			send(clientSocket, event);
		} catch (Exception e) {
			logger.error("反馈负载均衡信息失败，退出定时任务", e);
			this.cancel();
		}

	}

	/**
	 * 启动定时任务 <br>
	 * 
	 * @param triggerInterval
	 *            s为单位
	 */
	public synchronized void start(int triggerInterval) {

		// Zero or negative intervals become one second, so start(0) runs every 1000 ms.
		if (triggerInterval <= 0) {
			triggerInterval = 1;
		}

		this.triggerInterval = triggerInterval * granularity; // 秒换算为毫秒
		// The first run waits one full period; later runs repeat with the same fixed-delay period.
		timer.schedule(this, this.triggerInterval, this.triggerInterval);

	}

	/**
	 * 生成向前方服务器反馈负载均衡的事件 <br>
	 * 
	 */
	private IEvent makeSenderEvent() throws EventException {

		// 包装一个负载均衡监测点
		IEvent event = ContextUtil.getServiceContext().getEventFactory()
				.getEventByAlias("61", 2);
		event.setStringAttributeValue("77", "1");
		// 取得负载均衡值
		int loadBalance = getLoadBalances();
		event.setIntegerAttributeValue("16", loadBalance);

		logger.info("当前节点的所有队列数为：{}", loadBalance);

		return event;
	}

	/**
	 * 取得负载均衡的队列长度 <br>
	 * 
	 * @return 负载均衡队列长度
	 */
	private int getLoadBalances() {

		// Stays 0 if any step finds nothing: no "jres.cepcore" service, no IManageable, no dataset
		// list, or no first dataset.
		int num = 0;
		// 获取插件服务
		IPluginService pluginService = PluginHolder.getServiceById("jres.cepcore");
		// 获取管理接口
		IManageable manageable = null;
		if (null != pluginService) {
			manageable = (IManageable) pluginService.queryService(IManageable.class.getName());
		}
		// 建立命令
		Command command = null;
		if (null != manageable) {
			command = new Command();
			command.setName("queryBizServiceQueue");
		}
		IDatasets dss = null;
		if (null != manageable) {
			dss = manageable.processManageCommand(command);
		}
		IDataset ds = null;
		if (null != dss) {
			ds = dss.getDataset(0);
		}
		if (null != ds) {
			num = ds.getInt("queueNum");
		}

		return num;
	}

	/**
	 * 向指定客存发送负载均衡信息 <br>
	 * 
	 * @param clientSocket
	 * @param event
	 * @throws EventException
	 */
	private void send(Socket clientSocket, IEvent event) throws EventException {

		if (null == clientSocket) {
			logger.error("反馈负载均衡信息失败，退出定时任务");
			this.cancel();
			return;
		}

		byte[] sendBytes = packEvent(event);
		// Locking the socket keeps this frame's bytes together with other writers that lock the
		// same socket.
		synchronized (clientSocket) {
			try {
				OutputStream output = clientSocket.getOutputStream();
				output.write(sendBytes);
				output.flush();

			} catch (IOException e) {
				// On a write failure the socket is closed, close errors are ignored, and the task
				// keeps its schedule.
				try {
					clientSocket.close();
				} catch (IOException e1) {
				}
				logger.error("向服务端发送负载均衡信息失败");
			}
		}
	}

	/**
	 * 将事件打包成字节数组。
	 * 
	 * @param event
	 *            打包事件。
	 * @return 打包后的字节数组。
	 * @exception EventException
	 *                打包失败
	 */
	private byte[] packEvent(IEvent event) throws EventException {

		byte[] buff;

		try {
			CommonEvent_1 commonEvent = (CommonEvent_1) event;

			ByteArrayStream tmpbuf = new ByteArrayStream(200);
			String charset = this.remoteCharset;
			if (charset == null) {

				charset = ParentNodeGroups.DEFAULT_CHARSET;
			}

			// With compression enabled, attribute "43" is set to 1 before packing, so the flag
			// travels inside the packed data.
			if (environment.isEnmCompress()) {

				// 设置是否压缩标志
				commonEvent.setIntegerAttributeValue("43", 1L);

			}

			byte[] data = commonEvent.packAllAttributes(charset);

			// 长度信息和标志信息
			byte[] check = ByteArrayUtil.intToByteArray_C(data.length);
			// Byte 0 of the four-byte length header is replaced by the XOR of bytes 1 to 3, and
			// the attribute data follows the header.
			check[0] = (byte) (check[1] ^ check[2] ^ check[3]);
			tmpbuf.write(check);
			// 数据信息
			tmpbuf.write(data);
			buff = tmpbuf.toByteArray();

		} catch (Exception e) {
			// Any failure, including an event that is not a CommonEvent_1, becomes an
			// EventException with code "103" carrying the event name.
			throw new EventException(e, "103", new Object[] { EventUtils.getEventName(event) });
		}

		return buff;
	}

}
