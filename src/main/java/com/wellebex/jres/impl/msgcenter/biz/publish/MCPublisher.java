package com.wellebex.jres.impl.msgcenter.biz.publish;

import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.event.CommonEvent_1;
import com.wellebex.jres.impl.msgcenter.biz.MCServers;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCException;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCPublishException;
import com.wellebex.jres.impl.msgcenter.biz.interfaces.IPublisher;
import com.wellebex.jres.impl.msgcenter.biz.util.MCFile;
import com.wellebex.jres.impl.msgcenter.biz.util.MCFilter;
import com.wellebex.jres.impl.msgcenter.biz.util.MCNet;
import com.wellebex.jres.impl.msgcenter.biz.util.MCSendServer;
import com.wellebex.jres.impl.msgcenter.biz.util.MCTopic;
import com.wellebex.jres.impl.msgcenter.biz.util.MCTopicServer;
import com.wellebex.jres.impl.msgcenter.biz.util.MCTranslate;
import com.wellebex.jres.impl.msgcenter.comm.IEventUtil;
import com.wellebex.jres.impl.msgcenter.comm.RouteAttachItem;
import com.wellebex.jres.interfaces.cep.exception.TimeoutException;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息中心的发布者，每一个客户端发布多个主题消息。
 * 如果客户端有多个业务单元，需要生成多个发布业务标识，以便区分。
 */
public class MCPublisher implements IPublisher {
	/**
	 * 日志
	 */
	static private final Logger logger = LoggerFactory.getLogger(MCPublisher.class);
	
	/**
	 * 客户端名称长度
	 */
	public static final int IDENTITY_NAME_LENGTH = 32;

	/**
	 * MAC地址的最大长度
	 */
	public static final int MAX_MACADDRESS_LEN = 18;

	/**
	 * 客户端名称的随机值长度
	 */
	public static final int MAX_RAND_LEN = 4;

	/**
	 * 客户端名称的最大长度
	 */
	public static final int MAX_BIZNAME_LEN = 58;

	/**
	 * 过滤条件的最大域个数
	 */
	public static final int MAX_FILTER_FIELDS = 16;

	/**
	 * 过滤条件的每个域的最大长度
	 */
	public static final int MAX_FILTERFIELD_LEN = 63;

	/**
	 * 发布消息的数据结构，每个主题对应一个记录。
	 */
	private HashMap<String, MCPublishInfo> m_mapPublishInfo = null;

	/**
	 * 发布信息的控制锁
	 */
	private byte[] m_lockPubInfoMap = new byte[0];

	/**
	 * 最大缓存消息数
	 */
	private int m_iMaxCacheCount = 0;

	/**
	 * 消息中心的发布者名称
	 */
	private String m_strPubName = null;

	/**
	 * 业务的发布者名称，用于记录CacheFile的根目录。实际的发布者名称=业务发布者名称+MAC地址
	 */
	private String m_BizPubName = null;
	
	/**
	 * 是否不从文件中初始化发布者
	 */
	private boolean m_bNotInitFromFile;

	/**
	 * 统计的时间片值
	 */
	private long[] m_lRecodeTime;

	/**
	 * 时间片的索引值
	 */
	private int m_iRecodeIndex;

	/**
	 * 发布三、四级消息的消息号结构
	 */
	private HashMap<String, MCPubMsgFileNode> m_mapPubMsgNodes = null;

	/**
	 * 发布三、四级消息的消息号结构文件控制锁
	 */
	private final byte[] m_lockPubFileNode = new byte[0];

	/**
	 * 发布三、四级消息的消息号结构文件
	 */
	private MCFile m_PubMsgFile = null;

	/**
	 * 发布三、四级消息的消息号结构缓存数量
	 */
	private int m_iWriteNodeCount = 0;

	/**
	 * 用于控制分配发布文件的锁
	 */
	private final byte[] m_lock = new byte[0];
	
	/**
	 * 需要发送的全网消息号主题的数量
	 */
	private int m_iSendTopicNoCount = 0;
	
	/**
	 * 接收服务器消息是为了重连
	 */
	private boolean m_bConnectionReset = false;
	
	/**
	 *  当前的时间
	 */
	private int m_iCurrenTime = 0;
	
	/**
	 * 父结点的名字
	 */
	private String m_ParentName = null;
	
	/**
	 * 添加组成员编号，用于指定发送路由的下游
	 */
	private int m_nMemberNo = -1;
	
	/**
	 * 客户端的路由信息
	 */
	private RouteAttachItem routeAttachItem;
	
	/**
	 * 主题服务器类
	 */
	public MCTopicServer m_topicServer = null;
	
	/**
	 * 主题是否初始化好的标志
	 */
	public boolean m_bInitTopic = false;

	/**
	 * 获取父亲节点的名称
	 * @return
	 */
	public String getParentName() {
		return m_ParentName;
	}

	/**
	 * 设置父亲节点的名称
	 * @param mParentName
	 * 父亲节点的名称
	 */
	public void setParentName(String mParentName) {
		this.m_ParentName = mParentName;
	}

	/**
	 * 获取成员编号
	 * @return
	 * 成员编号
	 */
	public int getMemberNo() {
		return m_nMemberNo;
	}

	/**
	 * 设置成员编号
	 * @param mNMemberNo
	 * 成员编号
	 */
	public void setMemberNo(int mNMemberNo) {
		this.m_nMemberNo = mNMemberNo;
	}

	/**
	 * 获取路由信息
	 * @return
	 */
	public RouteAttachItem getRouteAttachItem() {
		return routeAttachItem;
	}

	/**
	 * 设置路由信息
	 * @param routeAttachItem
	 */
	public void setRouteAttachItem(RouteAttachItem routeAttachItem) {
		this.routeAttachItem = routeAttachItem;
	}

	/**
	 * 获取业务发布者名称
	 * @return
	 * 业务发布者名称
	 */
	public String getBizPubName() {
		return m_BizPubName;
	}

	/**
	 * 设置业务发布者名称
	 * @param mBizPubName
	 * 业务发布者名称
	 */
	public void setBizPubName(String mBizPubName) {
		m_BizPubName = mBizPubName;
	}

	/**
	 * 获取发布信息映射表
	 * @return
	 * 发布信息映射表
	 */
	public HashMap<String, MCPublishInfo> getMapPublishInfo() {
		return m_mapPublishInfo;
	}

	/**
	 * 获取最大缓存消息数
	 * @return 
	 * 最大缓存消息数
	 */
	public int getMaxCacheCount() {
		return m_iMaxCacheCount;
	}

	/**
	 * 设置最大缓存消息数
	 * @param argIMaxCacheCount
	 * 最大缓存消息数
	 */
	public void setMaxCacheCount(int argIMaxCacheCount) {
		m_iMaxCacheCount = argIMaxCacheCount;
	}

	/**
	 * 获取消息中心的发布者名称
	 * @return
	 * 消息中心的发布者名称
	 */
	public String getPubName() {
		return m_strPubName;
	}

	/**
	 * 设置消息中心的发布者名称
	 * @param argPubName
	 * 消息中心的发布者名称
	 */
	public void setPubName(String argPubName) {
		m_strPubName = argPubName;
	}

	/**
	 * 是否不从文件中初始化发布者
	 * @return	是否不从文件中初始化发布者
	 */
	public boolean IsInitFromFile() {
		return m_bNotInitFromFile;
	}

	/**
	 * 设置是否不从文件中初始化发布者
	 */
	public void setNotInitFromFile(boolean argInitFromFile) {
		m_bNotInitFromFile = argInitFromFile;
	}
	
	/**
	 * 获取统计的时间片值
	 * @return
	 * 统计的时间片值
	 */
	public long[] getRecodeTime() {
		return m_lRecodeTime;
	}

	/**
	 * 设置统计的时间片值
	 * @param argLRecodeTime
	 * 统计的时间片值
	 */
	public void setRecodeTime(long[] argLRecodeTime) {
		m_lRecodeTime = argLRecodeTime;
	}

	/**
	 * 获取时间片的索引值
	 * @return
	 * 时间片的索引值
	 */
	public int getRecodeIndex() {
		return m_iRecodeIndex;
	}

	/**
	 * 设置时间片的索引值
	 * @param argRecodeIndex
	 * 时间片的索引值
	 */
	public void setRecodeIndex(int argRecodeIndex) {
		m_iRecodeIndex = argRecodeIndex;
	}

	/**
	 * 获取发布三、四级消息的消息号结构
	 * @return
	 * 发布三、四级消息的消息号结构
	 */
	public HashMap<String, MCPubMsgFileNode> getMapPubMsgNodes() {
		return m_mapPubMsgNodes;
	}

	/**
	 * 设置发布三、四级消息的消息号结构
	 * @param argMapPubMsgNodes
	 * 发布三、四级消息的消息号结构
	 */
	public void setMapPubMsgNodes(HashMap<String, MCPubMsgFileNode> argMapPubMsgNodes) {
		m_mapPubMsgNodes = argMapPubMsgNodes;
	}

	/**
	 * 获取发布三、四级消息的消息号结构文件
	 * @return
	 * 发布三、四级消息的消息号结构文件
	 */
	public MCFile getPubMsgFile() {
		return m_PubMsgFile;
	}

	/**
	 * 设置发布三、四级消息的消息号结构文件
	 * @param argPubMsgFile
	 * 发布三、四级消息的消息号结构文件
	 */
	public void setPubMsgFile(MCFile argPubMsgFile) {
		m_PubMsgFile = argPubMsgFile;
	}

	/**
	 * 获取发布三、四级消息的消息号结构缓存数量
	 * @return
	 * 发布三、四级消息的消息号结构缓存数量
	 */
	public int getWriteNodeCount() {
		return m_iWriteNodeCount;
	}

	/**
	 * 设置发布三、四级消息的消息号结构缓存数量
	 * @param argWriteNodeCount
	 * 发布三、四级消息的消息号结构缓存数量
	 */
	public void setWriteNodeCount(int argWriteNodeCount) {
		m_iWriteNodeCount = argWriteNodeCount;
	}

	/**
	 * 获取需要发送的全网消息号主题的数量
	 * @return
	 * 需要发送的全网消息号主题的数量
	 */
	public int getSendTopicNoCount() {
		return m_iSendTopicNoCount;
	}

	/**
	 * 设置需要发送的全网消息号主题的数量
	 * @param argSendTopicNoCount
	 * 需要发送的全网消息号主题的数量
	 */
	public void setSendTopicNoCount(int argSendTopicNoCount) {
		m_iSendTopicNoCount = argSendTopicNoCount;
	}

	/**
	 * 获取是否接收服务器消息是为了重连
	 * @return
	 * 是否接收服务器消息是为了重连
	 */
	public boolean isConnectionReset() {
		return m_bConnectionReset;
	}

	/**
	 * 设置是否接收服务器消息是为了重连
	 * @param argConnectionReset 
	 * 是否接收服务器消息是为了重连
	 */
	public void setConnectionReset(boolean argConnectionReset) {
		m_bConnectionReset = argConnectionReset;
	}

	/**
	 * 获取当前的时间
	 * @return
	 * 当前的时间
	 */
	public int getCurrenTime() {
		return m_iCurrenTime;
	}

	/**
	 * 设置当前的时间
	 * @param argCurrenTime
	 * 当前的时间
	 */
	public void setCurrenTime(int argCurrenTime) {
		m_iCurrenTime = argCurrenTime;
	}

	/**
	 * 同步发布消息
	 * @param topicName	主题名称
	 * @param filter	过滤值
	 * @param pubDataSet	发布数据集
	 * @param iTimeout	超时的毫秒数
	 * @return 返回码
	 * @throws MCPublishException 
	 */
	@Override
	public int PubMsgs(final String topicName,final MCFilter filter,final IDatasets pubDataSet,final int iTimeout) 
			throws MCPublishException {
		if (!m_bInitTopic) {
			return -147;
		}
		
		if ((topicName == null) || (topicName.length() <= 0)) {
			MCServers.WriteLog("CPublisher::PubMsg", "发布主题为空！");
			return -111;
		}

		MCTopic topicInfo = m_topicServer.GetTopicInfoByName(topicName);

		if (topicInfo == null) {
			MCServers.WriteLog("CPublisher::PubMsg", "发布的主题不存在！");
			return -112;
		}

		MCPublishInfo pubInfo = null;
		synchronized (m_lockPubInfoMap) {
			if (m_mapPublishInfo.containsKey(topicInfo.m_szTopicName)) {
				pubInfo = m_mapPublishInfo.get(topicInfo.m_szTopicName);
			} else {
				pubInfo = new MCPublishInfo(topicInfo.m_szTopicName);
				if (pubInfo != null) {
					if (topicInfo.m_bReliableLevel > 2) {
						pubInfo.setCurrentMsgNo(GetMsgNoFromFile(topicInfo.m_szTopicName));

						pubInfo.SetMaxQueueLen(getMaxCacheCount(), topicInfo.m_szTopicName, MCServers.g_CacheFileDir
								+ "/" + getBizPubName(), pubInfo.getCurrentMsgNo() - 1);
					} else {
						pubInfo.SetMaxQueueLen(getMaxCacheCount(), null, MCServers.g_CacheFileDir + "/"
								+ getBizPubName(), 0);
						pubInfo.setCurrentMsgNo(GetMsgNoFromFile(topicInfo.m_szTopicName));
					}

					m_mapPublishInfo.put(topicInfo.m_szTopicName, pubInfo);
				}
			}
		}

		if (pubInfo == null) {
			MCServers.WriteLog("CPublisher::PubMsg", "发布信息初始化为空");
			return -113;
		}

		boolean bResetNo = false;
		int iRet = 0;
		if (pubInfo.getBusinessVerify() == 0) {
			try {
				iRet = GetVerifyFromSvr(topicInfo.m_szTopicName, iTimeout);
			}catch (TimeoutException e) {
				iRet = -1;
			}
			if (iRet <= 0) {
				MCServers.WriteLog("CPublisher::PubMsg", "发布权限校验失败");
				return iRet;
			}

			pubInfo.setBusinessVerify(iRet);
			bResetNo = true;
		}

		iRet = PubOnePacks(topicInfo, filter, pubDataSet, pubInfo, iTimeout, false, bResetNo, false);
		return iRet;
	}

	/**
	 * 同步发布消息
	 * @param topicName	主题名称
	 * @param pubDataSet	发布数据集
	 * @param iTimeout	超时的毫秒数
	 * @return 返回码
	 * @throws MCPublishException 
	 */
	@Override
	public int PubMsg(final String topicName, final IDataset pubDataSet, final int iTimeout)
			throws MCPublishException {

		if (!m_bInitTopic) {
			return -147;
		}
		
		if ((topicName == null) || (topicName.length() <= 0)) {
			MCServers.WriteLog("CPublisher::PubMsg", "发布主题为空！");
			return -111;
		}

		MCTopic topicInfo = m_topicServer.GetTopicInfoByName(topicName);

		if (topicInfo == null) {
			MCServers.WriteLog("CPublisher::PubMsg", "发布的主题不存在！");
			return -112;
		}

		MCPublishInfo pubInfo = null;
		synchronized (m_lockPubInfoMap) {
			if (m_mapPublishInfo.containsKey(topicInfo.m_szTopicName)) {
				pubInfo = m_mapPublishInfo.get(topicInfo.m_szTopicName);
			} else {
				pubInfo = new MCPublishInfo(topicInfo.m_szTopicName);
				if (pubInfo != null) {
					if (topicInfo.m_bReliableLevel > 2) {
						pubInfo.setCurrentMsgNo(GetMsgNoFromFile(topicInfo.m_szTopicName));

						pubInfo.SetMaxQueueLen(getMaxCacheCount(), topicInfo.m_szTopicName, MCServers.g_CacheFileDir
								+ "/" + getBizPubName(), pubInfo.getCurrentMsgNo() - 1);
					} else {
						pubInfo.SetMaxQueueLen(getMaxCacheCount(), null, MCServers.g_CacheFileDir + "/"
								+ getBizPubName(), 0);
						pubInfo.setCurrentMsgNo(GetMsgNoFromFile(topicInfo.m_szTopicName));
					}

					m_mapPublishInfo.put(topicInfo.m_szTopicName, pubInfo);
				}
			}
		}

		if (pubInfo == null) {
			MCServers.WriteLog("CPublisher::PubMsg", "发布信息初始化为空");
			return -113;
		}

		boolean bResetNo = false;
		int iRet = 0;
		if (pubInfo.getBusinessVerify() == 0) {
			try {
				iRet = GetVerifyFromSvr(topicInfo.m_szTopicName, iTimeout);
			}catch (TimeoutException e) {
				iRet = -1;
			}
			if (iRet <= 0) {
				MCServers.WriteLog("CPublisher::PubMsg", "发布权限校验失败");
				return iRet;
			}

			pubInfo.setBusinessVerify(iRet);
			bResetNo = true;
		}
		if (pubDataSet.getRowCount() == 1) {
			MCFilter filter = CheckFilter(pubDataSet, topicInfo);

			if (filter == null) {
				MCServers.WriteLog("CPublisher::PubMsg", "过滤条件非法");
				return -115;
			}
			iRet = PubOnePack(topicInfo, filter, pubDataSet, pubInfo, iTimeout, false, bResetNo, false);
		} else if(pubDataSet.getRowCount() == 0){
			MCServers.WriteLog("CPublisher::PubMsg", "过滤条件非法");
			return -115;
		} else {
			// 多行的数据集，需要改超时时间。

			int nRowCount = pubDataSet.getRowCount();
			int iNewTimeOut = iTimeout / nRowCount;
			if (iNewTimeOut < 100)
				iNewTimeOut = 100;

			pubDataSet.beforeFirst();
			while (pubDataSet.hasNext()) {
				pubDataSet.next();

				IDataset oneSet = DatasetService.getDefaultInstance().getDataset();
				for (int i = 0; i < pubDataSet.getColumnCount(); i++) {
					oneSet.addColumn(pubDataSet.getColumnName(i + 1), pubDataSet.getColumnType(i + 1));
				}
				oneSet.appendRow();
				for (int j = 0; j < pubDataSet.getColumnCount(); j++) {
					char type = pubDataSet.getColumnType(j + 1);
					if (type != 'R') {
						oneSet.updateString(j + 1, pubDataSet.getString(j + 1));
					} else {
						oneSet.updateByteArray(j + 1, pubDataSet.getByteArray(j + 1));
					}
				}

				MCFilter filter = CheckFilter(oneSet, topicInfo);

				if (filter == null) {
					MCServers.WriteLog("CPublisher::PubMsg", "过滤条件非法");
					iRet = -115;
					continue;
				}
				iRet = PubOnePack(topicInfo, filter, oneSet, pubInfo, iNewTimeOut, true, bResetNo, false);
				if (bResetNo)
					bResetNo = false;
			}
		}
		return iRet;
	}

	/**
	 * 消息发布
	 * 
	 * @param argPubName
	 * @param argMsgCount
	 * @param IsResetNo
	 * @throws MCPublishException
	 */
	public MCPublisher(final String argPubName, int argMsgCount, final boolean IsResetNo) 
			throws MCPublishException{

		setBizPubName(argPubName);
		setCurrenTime(0);
		setConnectionReset(false);
		setSendTopicNoCount(0);

		setPubMsgFile(null);
		setWriteNodeCount(0);
		m_mapPublishInfo = new HashMap<String, MCPublishInfo>();
		m_mapPubMsgNodes = new HashMap<String, MCPubMsgFileNode>();
		m_lRecodeTime = new long[100];
		setRecodeIndex(0);

		if (argMsgCount < 50) {
			argMsgCount = 50;
		} else if (argMsgCount > 1000) {
			argMsgCount = 1000;
		}
		setMaxCacheCount(argMsgCount);
		setNotInitFromFile(false);
		try {
			setPubName(GetPubNameFromFile(argPubName, IsResetNo));
		} catch (IOException e) {
			MCServers.WriteLog("MCPublisher", "从文件中获取发布名称失败");
		}
	}
	
	/**
	 * 初始化消息发布。
	 * @throws MCPublishException 
	 */
	public void InitForNewPublisher() throws MCPublishException {

		if (!IsInitFromFile()) {
			// 恢复消息号文件
			try {
				RecoveMsgNo();
			} catch (IOException e1) {
				throw new MCPublishException("MCPublisher初始化RecoveMsgNo失败！");
			} catch (ClassNotFoundException e1) {
				throw new MCPublishException("MCPublisher初始化RecoveMsgNo失败！");
			}

			// 根据缓冲文件恢复发布信息
			try {
				InitFromFile();
			} catch (MCPublishException e) {
				throw new MCPublishException("MCPublisher初始化InitFromFile失败！");
			}
		} else {
			// 清掉与该bizpubname有关的缓存文件和消息号文件。
			File dir = new File(MCServers.g_CacheFileDir + "/" + getBizPubName() + "/");
			File[] files = dir.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (!files[i].isDirectory()) {
						String fileName = MCServers.g_CacheFileDir + "/" + getBizPubName() + "/" + files[i].getName();
						String flag = "CacheMesage";
						if (fileName.contains(flag)) {
							files[i].delete();
						}
						if (fileName.contains("PubMsgNo.dat")) {
							files[i].delete();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 发送最后的消息。
	 * @throws MCPublishException 
	 */
	public void SendLastMsg() throws MCPublishException {
		MCPublishInfo pubInfo = null;

		Collection<MCPublishInfo> colPubInfo = m_mapPublishInfo.values();
		Iterator<MCPublishInfo> itor = colPubInfo.iterator();

		while (itor.hasNext()) {
			pubInfo = itor.next();

			if (pubInfo.getPubFile() == null) {
				continue;
			}

			// 取最后的序列号。
			pubInfo.setCurrentMsgNo(pubInfo.getPubFile().getInitMaxMsgNo() + 1);
			boolean bResetNo = false;
			if (pubInfo.getPubFile().getMapMsgToFile().size() > 0) {
				if (pubInfo.getBusinessVerify() == 0) {
					int iRet = -1;
					try {
						iRet = GetVerifyFromSvr(pubInfo.getTopicName(), 1000);
					} catch (TimeoutException e) {
						MCServers.WriteLog("MCPublisher:SendLastMsg", "获取验证失败！");
					}
					if (iRet <= 0) {
						continue;
					}

					pubInfo.setBusinessVerify(iRet);
					if (m_topicServer.GetTopicInfoByName(pubInfo.getTopicName()).m_bReliableLevel <= 2) {
						bResetNo = true;
					}
				}

				// 遍历文件，发布最后的消息。
				int nSendCount = pubInfo.getPubFile().getMapMsgToFile().size();
				int nStartSendSeqNo = 0;
				Set<Integer> col = pubInfo.getPubFile().getMapMsgToFile().keySet();
				Iterator<Integer> it = col.iterator();
				if (it.hasNext()) {
					nStartSendSeqNo = it.next();
				}
				for (int i = 0; i < nSendCount;) {
					if (pubInfo.getPubFile().getMapMsgToFile().containsKey(nStartSendSeqNo)) {
						int msgNo = nStartSendSeqNo;
						IEvent event = null;
						try {
							event = pubInfo.getPubFile().GetMsg(msgNo, pubInfo.getTopicName());
						} catch (IOException e) {
							throw new MCPublishException("SendLastMsg从pubInfo中GetMsg失败！");
						} catch (ClassNotFoundException e) {
							throw new MCPublishException("SendLastMsg从pubInfo中GetMsg失败！");
						}catch(Exception e){
							throw new MCPublishException("SendLastMsg从pubInfo中GetMsg调用二进制转IEvent失败！");
						}
						if (event != null) {
							if (bResetNo) {
								event.setIntegerAttributeValue("99", 1);
								bResetNo = false;
							}

							int nRet;
							try {
								nRet = pubInfo.PushMsg(event, 1000, getCurrenTime(), false, false);
							} catch (InterruptedException e) {
								throw new MCPublishException("SendLastMsg中pubInfo的PushMsg失败！");
							} catch (IOException e) {
								throw new MCPublishException("SendLastMsg中pubInfo的PushMsg失败！");
							}

							if (nRet == 0) {
								IEvent tmpEvent = IEventUtil.createEvent(event);
								RelSend(tmpEvent);
							}
							i++;
						} else {
							// 取不到消息时，推入功能号为-1的空消息占位
							IEvent evet = ContextUtil.getServiceContext().getEventFactory()
									.getEventByAlias("-1", 0);
							evet.setIntegerAttributeValue("96", nStartSendSeqNo);
							evet.setIntegerAttributeValue("5", -1);

							try {
								pubInfo.PushMsg(evet, 1000, getCurrenTime(), false, false);
							} catch (InterruptedException e) {
								throw new MCPublishException("SendLastMsg中pubInfo的PushMsg失败！");
							} catch (IOException e) {
								throw new MCPublishException("SendLastMsg中pubInfo的PushMsg失败！");
							}
							i++;
						}
					}

					nStartSendSeqNo++;
				}
			}
		}
	}
	
	/**
	 * ACK,rebulid消息处理
	 * @param buff
	 * @param nLength
	 * @throws Exception
	 */
	public void OnRecive(byte[] buff, int nLength) throws Exception {
		byte[] buf = new byte[nLength];
		if (buff != null) {
			System.arraycopy(buff, 0, buf, 0, Math.min(nLength, buff.length));
		}
		IEvent event = new CommonEvent_1(buf, Charset.defaultCharset().displayName());
		// ACK消息和消息重建请求入队列，在工作线程中处理。
		int functionNo = (int) event.getIntegerAttributeValue("5");
		int packetType = (int) event.getIntegerAttributeValue("3");
		if (((functionNo == 620704) && (packetType == Integer.parseInt("1")))
				|| ((functionNo == 620711) && (packetType == Integer.parseInt("0")))) {
			if (MCServers.g_publishQueue != null)
				MCServers.g_publishQueue.add(event);
		}
	}
	
	/**
	 * Rebulid消息发布
	 * @param event
	 * @throws MCPublishException 
	 */
	public void RecvFunc(final IEvent event) throws MCPublishException {
		// 处理消息ACK和消息重建请求
		if (event != null) {
			int functionNo = (int) event.getIntegerAttributeValue("5");
			int packetType = (int) event.getIntegerAttributeValue("3");
			if (functionNo == 620711) // 消息重建请求。
			{
				DealRebulidMsg(event);
				return;
			} else if ((functionNo == 620704) && (packetType == Integer.parseInt("1"))) // 消息ACK
			{
				long msgNo = event.getIntegerAttributeValue("96");
				String topicName = event.getStringAttributeValue("88");
				MCTopic topicInfo = m_topicServer.GetTopicInfoByName(topicName);
				if (topicInfo.m_bReliableLevel < 2) {
					return;
				}

				MCPublishInfo pubInfo = null;

				synchronized (m_lockPubInfoMap) {
					if (getMapPublishInfo().containsKey(topicName)) {
						pubInfo = getMapPublishInfo().get(topicName);
					}
				}

				if (event.hasAttribute("7")) {
					int nReturnCode = event.getReturnCode();
					if ((nReturnCode != 0) && (nReturnCode != -3))// 非0非-3,不处理
					{
						return;
					}
				}

				if (pubInfo != null) {
					synchronized (pubInfo.m_lockWin) {
						int iRet = -1;
						try {
							iRet = pubInfo.AckMsgNo((int) msgNo);
							SaveMsgNoForLevel34(event);
						} catch (IOException e1) {
							throw new MCPublishException("RecvFunc中AckMsgNo失败！");
						}

						if ((iRet == 0) && (pubInfo.getSendQueue() != null)) {

							// 取消息队列中的消息。
							if (!isConnectionReset()) {
								int mWindowsCount = pubInfo.GetFreeWindowsCount();
								int inx = 0;
								while (inx < mWindowsCount) {
									IEvent sendEvent = pubInfo.getSendQueue().Pop();
									if (sendEvent == null)
										break;

									int functionid = (int) sendEvent.getIntegerAttributeValue("5");
									if (functionid == -1) {
										pubInfo.getSendWindows()[pubInfo.getSendWinEndIndex()].Reset();
										pubInfo.setSendWinEndIndex((short) ((pubInfo.getSendWinEndIndex() + 1) % 33));
										inx++;
										continue;
									} else if(functionid == -2){
										continue;
									}

									pubInfo.getSendWindows()[pubInfo.getSendWinEndIndex()].setEvent(sendEvent);
									pubInfo.getSendWindows()[pubInfo.getSendWinEndIndex()].setMsgTime(getCurrenTime());
									pubInfo.setSendWinEndIndex((short) ((pubInfo.getSendWinEndIndex() + 1) % 33));

									// 保存消息号
									SaveMsgNo(sendEvent);

									// 发送信息
									IEvent tmpEvent = IEventUtil.createEvent(sendEvent);
									RelSend(tmpEvent);
									inx++;
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 超时检测
	 * @throws MCPublishException 
	 */
	public void TimeFunc() throws MCPublishException {
		setCurrenTime(getCurrenTime() + 1);

		boolean bSendAll = false;
		// 检测发布窗体的消息超时情况。
		synchronized (m_lockPubInfoMap) {

			if (getMapPublishInfo().size() <= 0) {
				bSendAll = true;
			} else {
				Collection<MCPublishInfo> colPubInfoMap = getMapPublishInfo().values();

				Iterator<MCPublishInfo> itor = colPubInfoMap.iterator();
				while (itor.hasNext()) {
					MCPublishInfo pubInfo = itor.next();

					if (isConnectionReset()) {
						synchronized (pubInfo.m_lockWin) {
							int index = pubInfo.getSendWinFirstIndex();
							for (int i = 0; i < 33; i++) {
								index = (pubInfo.getSendWinFirstIndex() + i) % 33;
								if (pubInfo.getSendWindows()[index].getEvent() != null) {

									IEvent tmpEvent = IEventUtil.createEvent(pubInfo.getSendWindows()[index].getEvent());
									RelSend(tmpEvent);
								}
							}

							bSendAll = true;
							continue;
						}
					}

					synchronized (pubInfo.m_lockWin) {
						for (int i = 0; i < 33; i++) {
							int index = (pubInfo.getSendWinFirstIndex() + i) % 33;
							if ((pubInfo.getSendWindows()[index].getEvent() != null)
									&& ((getCurrenTime() - pubInfo.getSendWindows()[index].getMsgTime()) > 5)) {

								IEvent tmpEvent = IEventUtil.createEvent(pubInfo.getSendWindows()[index].getEvent());
								RelSend(tmpEvent);
							}
						}
					}

				}
			}
		}

		if (isConnectionReset() && bSendAll) {
			setConnectionReset(false);
		}
		
		//发送全网消息号对账的信息
		SendAllTopicNo();
	}

	public void Destroy() {
	}
	
	/**
	 * 发布一包数据打包数据
	 * 
	 * @param topic
	 * @param filter
	 * @param dt
	 * @param pubInfo
	 * @param timeOut
	 * @param byForce
	 * @param bResetNo
	 * @param bAddTimeStamp
	 * @throws MCPublishException
	 */
	private int PubOnePack(final MCTopic topic, final MCFilter filter, final IDataset dt,
			final MCPublishInfo pubInfo, int timeOut, boolean byForce, boolean bResetNo, boolean bAddTimeStamp) 
					throws MCPublishException {

		IEvent event = MakePubMsg(topic, filter, pubInfo);
		if (event == null) {
			return -114;
		}
		if (bAddTimeStamp)
			event.setStringAttributeValue("52", "start ");

		// 放入数据集。
		event.putEventData(dt);

		if (bResetNo)
			if (topic.m_bReliableLevel <= 2)
				event.setIntegerAttributeValue("99", 1);

		if (topic.m_bReliableLevel >= 2) {
			int nRet = -1;
			try {
				nRet = pubInfo.PushMsg(event, timeOut, getCurrenTime(), byForce, true);
			} catch (InterruptedException e) {
			} catch (IOException e) {
			}
			if (nRet == 0) {
				// 保存消息号
				SaveMsgNo(event);
				// 实际发送
				IEvent tmpEvent = IEventUtil.createEvent(event);
				RelSend(tmpEvent);
			} else if (nRet < 0) {
				MCServers.WriteLog("CPublisher::PubOnePack", "发布消息失败");
				return nRet;
			}
			return 0;
		} else {
			int nRet = 0;
			synchronized (pubInfo.m_lockSeqNo) {
				pubInfo.GetMsgId(event);

				// 保存消息号
				SaveMsgNo(event);

				// 实际发送
				IEvent tmpEvent = IEventUtil.createEvent(event);
				RelSend(tmpEvent);

				pubInfo.IncreaseSeqNo();
				nRet = 0;
			}

			return nRet;
		}

	}

	/**
	 * 发布一包数据打包数据
	 * 
	 * @param topic
	 * @param filter
	 * @param dts
	 * @param pubInfo
	 * @param timeOut
	 * @param byForce
	 * @param bResetNo
	 * @param bAddTimeStamp
	 * @throws MCPublishException
	 */
	private int PubOnePacks(final MCTopic topic, final MCFilter filter, final IDatasets dts,
			final MCPublishInfo pubInfo, final int timeOut, final boolean byForce, final boolean bResetNo, final boolean bAddTimeStamp) 
					throws MCPublishException {

		IEvent event = MakePubMsg(topic, filter, pubInfo);
		if (event == null) {
			return -114;
		}
		if (bAddTimeStamp)
			event.setStringAttributeValue("52", "start ");

		// 放入数据集。
		event.putEventDatas(dts);

		if (bResetNo)
			if (topic.m_bReliableLevel <= 2)
				event.setIntegerAttributeValue("99", 1);

		if (topic.m_bReliableLevel >= 2) {
			int nRet = -1;
			try {
				nRet = pubInfo.PushMsg(event, timeOut, getCurrenTime(), byForce, true);
			} catch (InterruptedException e) {
			} catch (IOException e) {
			}
			if (nRet == 0) {
				// 保存消息号
				SaveMsgNo(event);
				// 实际发送
				IEvent tmpEvent = IEventUtil.createEvent(event);
				RelSend(tmpEvent);
			} else if (nRet < 0) {
				MCServers.WriteLog("CPublisher::PubOnePack", "发布消息失败");
				return nRet;
			}
			return 0;
		} else {
			int nRet = 0;
			synchronized (pubInfo.m_lockSeqNo) {
				pubInfo.GetMsgId(event);

				// 保存消息号
				SaveMsgNo(event);

				// 实际发送
				IEvent tmpEvent = IEventUtil.createEvent(event);
				RelSend(tmpEvent);

				pubInfo.IncreaseSeqNo();
				nRet = 0;
			}

			return nRet;
		}
	}
	
	/**
	 * 根据消息的功能号，发送给服务器。
	 * 
	 * @param event
	 */
	private void RelSend(IEvent event) {
		// 发送消息的标志及空闲时间清零。
		setSendTopicNoCount(0);
		
		try {
			long func = event.getIntegerAttributeValue("5");
			if (620716 != func) {
				
				// 发送消息
				MCSendServer.SendPubMsg(event, m_ParentName, m_nMemberNo);
			}
			//当主题等级大于等于3的时候用的方法
			else {
				MCSendServer.AsySendByRouter(event, m_ParentName, m_nMemberNo, getRouteAttachItem());
			} 
		} catch (EventException e) {
			MCServers.WriteLog("MCPublisher::RelSend", "发布消息失败");
		}
	}

	/**
	 * 同步以请求或者订阅的形式发送消息
	 * 
	 * @param event=
	 *            要发送的消息
	 * @param iTimeOut
	 * @return
	 */
	private IEvent SendRecvMsg(final IEvent event, final int iTimeOut) 
			throws TimeoutException{
		return MCSendServer.SendPubMsgRecv(event, iTimeOut, m_ParentName, m_nMemberNo);
	}
	
	/**
	 * 根据缓冲文件初始化
	 * @throws MCPublishException 
	 */
	private void InitFromFile() 
			throws MCPublishException{
		// 根据缓冲中的文件个数，重建发布者窗口信息。
		File dir = new File(MCServers.g_CacheFileDir + "/" + getBizPubName() + "/");
		File[] files = dir.listFiles();
		// 根据缓冲文件生成发送窗体信息。
		for (int i = 0; i < files.length; i++) {
			if (!files[i].isDirectory()) {
				String fileName = MCServers.g_CacheFileDir + "/" + getBizPubName() + "/" + files[i].getName();
				String flag = "-CacheMesageindex";
				if (fileName.contains(flag)) {
					int nCount = fileName.indexOf("-CacheMesageindex") - fileName.indexOf(files[i].getName());
					String topic = files[i].getName().substring(0, nCount);

					if (m_topicServer == null) {
						throw new MCPublishException("InitFromFile:主题服务不存在！");
					}
					MCTopic topicInfo = m_topicServer.GetTopicInfoByName(topic);

					if (topicInfo != null) {
						MCPublishInfo pubInfo = new MCPublishInfo(topic);
						if (pubInfo != null) {
							if (topicInfo.m_bReliableLevel > 2) {
								pubInfo.setCurrentMsgNo(GetMsgNoFromFile(topicInfo.m_szTopicName));

								pubInfo.SetMaxQueueLen(getMaxCacheCount(), topicInfo.m_szTopicName,
										MCServers.g_CacheFileDir + "/" + getBizPubName(), pubInfo.getCurrentMsgNo() - 1);
							} else {
								pubInfo.SetMaxQueueLen(getMaxCacheCount(), null, MCServers.g_CacheFileDir + "/"
										+ getBizPubName(), 0);
								pubInfo.setCurrentMsgNo(GetMsgNoFromFile(topicInfo.m_szTopicName));
							}

							m_mapPublishInfo.put(topicInfo.m_szTopicName, pubInfo);
						}
					}
				}
			}
		}
	}

	/**
	 * 从文件中获取发布名称
	 * 
	 * @param bizName
	 * @param bResetNo
	 * @return
	 * @throws IOException
	 */
	private String GetPubNameFromFile(final String bizName, final boolean bResetNo) 
			throws IOException {
		MCFile file = new MCFile();

		if (file.Open(MCServers.g_CacheFileDir + "/" + getBizPubName() + "/PublishName.dat")) {
			byte[] buf = new byte[MAX_BIZNAME_LEN];
			if (file.Read(buf, 0, MAX_BIZNAME_LEN) > 0) {
				String pubName = new String(buf);
				if (pubName.contains(bizName) && !bResetNo) {
					pubName = pubName.split("\0")[0];
					return pubName;
				}
			}

			file.Close();
		}

		setNotInitFromFile(true);
		StringBuffer pubName = new StringBuffer();
		pubName.delete(0, pubName.length());
		pubName.append(bizName);

		pubName.append('\u0002');
		// 尝试获取MAC地址
		pubName.append(GetMacAddress());

		String tmp = null;
		if (pubName.length() > MAX_BIZNAME_LEN) {
			tmp = pubName.toString().substring(0, MAX_BIZNAME_LEN - 1);
		} else {
			tmp = pubName.toString();
		}

		tmp = tmp.split("\0")[0];

		if (file.Create(MCServers.g_CacheFileDir, MCServers.g_CacheFileDir + "/" + getBizPubName() + "/PublishName.dat")) {
			file.Append(tmp.toString().getBytes());
			file.Close();
		}

		return tmp;
	}

	/**
	 * 获取MAC地址
	 * 
	 * @return
	 * @throws IOException
	 */
	private String GetMacAddress() 
			throws IOException {
		// 尝试获取MAC地址
		List<String> mac = MCNet.getMacAddress();
		if(mac.size() > 0) {
			return mac.get(0);
		}else {
			return null;
		}
	}

	/**
	 * 检查过滤条件是否合法
	 * @param dataset
	 * @param topicInfo
	 * @return
	 */
	private MCFilter CheckFilter(final IDataset dataset, final MCTopic topicInfo) {
		// 如果没有filter下传，则根据topic中的进行检查
		if (dataset == null) {
			return null;
		}

		// 初始化发布过滤条件。
		// 初始化过滤条件,如果为null，则表示转换失败，直接返回一个非0错误码。
		MCFilter filter = new MCFilter();
		for (int i = 0; i < MAX_FILTER_FIELDS; i++) {
			if ((topicInfo.m_szFilterFilelds[i] == null) || (topicInfo.m_szFilterFilelds[i].length() <= 0)) {
				return filter;
			}

			String value = dataset.getString(topicInfo.m_szFilterFilelds[i]);
			if ((value == null) || (value.length() <= 0) || (value.length() > MAX_FILTERFIELD_LEN)) {
				return null;
			}

			filter.SetFilter(topicInfo.m_szFilterFilelds[i], value);
		}

		return filter;
	}

	/**
	 * 获取权限校验
	 * @param topicName
	 * @param timeOut
	 * @return
	 * @throws TimeoutException 
	 */
	private int GetVerifyFromSvr(final String topicName, int timeOut) 
			throws TimeoutException{
		IEvent event = ContextUtil.getServiceContext().getEventFactory()
				.getEventByAlias(String.valueOf(620710), 0);
		event.setStringAttributeValue("95", getPubName());
		event.setStringAttributeValue("88", topicName);
		if (getRouteAttachItem() != null) {
			getRouteAttachItem().attachOnEvent(event);
		}
		IEvent eventAns = SendRecvMsg(event, timeOut);

		if (eventAns.hasAttribute("7")) {
			int iRet = eventAns.getReturnCode();
			if (iRet != 0) {
				if (iRet == 1)
					iRet = -104;

				if (iRet > 0)
					iRet = -1 * iRet;

				return iRet;
			}
		}

		int nVertify = (int) eventAns.getIntegerAttributeValue("97");
		return nVertify;
	}

	/**
	 * 生成发布消息
	 * @param topicInfo
	 * @param filter
	 * @param pubInfo
	 * @return
	 */
	private IEvent MakePubMsg(final MCTopic topicInfo, final MCFilter filter, final MCPublishInfo pubInfo) {

		IEvent event = ContextUtil.getServiceContext().getEventFactory()
				.getEventByAlias(String.valueOf(620704), 0);

		event.setStringAttributeValue("95", getPubName()); // 发布者
		event.setStringAttributeValue("88", topicInfo.m_szTopicName); // 消息的主题信息
		event.setIntegerAttributeValue("87", topicInfo.m_TopicNo); // 主题的编号

		event.setIntegerAttributeValue("97", pubInfo.getBusinessVerify()); // 权限校验号
		event.setIntegerAttributeValue("13", topicInfo.m_bIssuePriority); // 消息的优先级

		String[] strValue = new String[MAX_FILTER_FIELDS];
		for (int i = 0; i < MAX_FILTER_FIELDS; i++) {
			if ((topicInfo.m_szFilterFilelds[i] == null) || (topicInfo.m_szFilterFilelds[i].length() <= 0))
				break;
			strValue[i] = filter.GetFilterValue(topicInfo.m_szFilterFilelds[i]);
		}

		event.setStringArrayAttributeValue("94", strValue);
		if (getRouteAttachItem() != null) {
			getRouteAttachItem().attachOnEvent(event);
		}

		return event;
	}

	/**
	 * 处理重传消息
	 * @param event
	 * @throws MCPublishException 
	 */
	private void DealRebulidMsg(final IEvent event) 
			throws MCPublishException {

		String chPubMcName = null;
		if ((event.getStringArrayAttributeValue("95") != null)
				&& (event.getStringArrayAttributeValue("95").length >= 2))
			chPubMcName = event.getStringArrayAttributeValue("95")[1];

		long msgStartNo = event.getIntegerAttributeValue("96");
		long msgEndNo = 0;
		String[] msgNos = event.getStringArrayAttributeValue("96");
		if ((msgNos != null) && (msgNos.length >= 2) && (msgNos[1] != null)) {
			try {
				msgEndNo = Long.parseLong(msgNos[1].trim());
			} catch (NumberFormatException e) {
				msgEndNo = 0;
			}
		}
		String topicName = event.getStringAttributeValue("88");

		MCPublishInfo pub = null;
		synchronized (m_lockPubInfoMap) {
			if (getMapPublishInfo().containsKey(topicName)) {
				pub = getMapPublishInfo().get(topicName);
			}
		}

		if ((pub == null) || (msgStartNo == 0)) {
			// 返回的同主题的消息
			event.changeToresponse();
			event.setReturnCode(-1);
			event.setErrorCode("19", String.valueOf(-1));
			event.setStringAttributeValue("20", "Error Request Msg");

			IEvent tmpEvent = IEventUtil.createEvent(event);
			RelSend(tmpEvent);
			return;
		}

		// 请求的是一段消息号时逐个重建
		if ((msgEndNo != 0) && (msgStartNo != msgEndNo) && (msgEndNo >= msgStartNo)) {
			// 重建的消息个数不超过缓存的消息数
			int maxCount = Math.max(getMaxCacheCount(), 1);
			if ((msgEndNo - msgStartNo) >= maxCount || (msgEndNo - msgStartNo) < 0) {
				msgEndNo = msgStartNo + maxCount - 1;
			}
			for (long i = msgStartNo; i <= msgEndNo; i++) {
				IEvent RedEvent = null;
				try {
					RedEvent = pub.GetMsgFromFile(i, topicName);
				} catch (IOException e) {
					throw new MCPublishException("DealRebulidMsg中GetMsgFromFile失败:IOException");
				} catch (ClassNotFoundException e) {
					throw new MCPublishException("DealRebulidMsg中GetMsgFromFile失败:ClassNotFoundException");
				} catch (Exception e){
					throw new MCPublishException("DealRebulidMsg中GetMsgFromFile失败:Exception");
				}

				if (RedEvent != null) {
					RedEvent.setEventType(1);
					RedEvent.setStringAttributeValue("3","1");
					RedEvent.setIntegerAttributeValue("5", 620711L);
					RedEvent.setStringAttributeValue("88", topicName);
					RedEvent.setIntegerAttributeValue("96", i);

					RedEvent.setReturnCode(0);
					RedEvent.setIntegerAttributeValue("19", 0);
					RedEvent.setStringAttributeValue("20", "");
					IEvent tmpEvent = IEventUtil.createEvent(RedEvent);
					RelSend(tmpEvent);
				} else // 返回同一个消息重建的
				{
					RedEvent = ContextUtil.getServiceContext().getEventFactory()
							.getEventByAlias(String.valueOf(620711), 1);

					if (chPubMcName != null) {
						String[] str = new String[2];
						str[0] = event.getStringArrayAttributeValue("95")[0];
						str[1] = chPubMcName;
						RedEvent.setStringArrayAttributeValue("95", str);
					}

					String[] strSend = event.getStringArrayAttributeValue("10");
					RedEvent.setStringArrayAttributeValue("9", strSend);
					IEvent tmpEvent = IEventUtil.createEvent(RedEvent);
					RelSend(tmpEvent);
				}
			}
		} else {
			IEvent RebulidEvent = null;
			try {
				RebulidEvent = pub.GetMsgFromFile(msgStartNo, topicName);
			} catch (IOException e) {
				throw new MCPublishException("DealRebulidMsg中GetMsgFromFile失败:IOException");
			} catch (ClassNotFoundException e) {
				throw new MCPublishException("DealRebulidMsg中GetMsgFromFile失败:ClassNotFoundException");
			} catch (Exception e) {
				throw new MCPublishException("DealRebulidMsg中GetMsgFromFile失败:Exception");
			}

			if (RebulidEvent == null) {
				// 返回的同主题的消息
				event.changeToresponse();
				event.setReturnCode(-1);
				event.setErrorCode("19", String.valueOf(-1));
				event.setStringAttributeValue("20", "No Msg For Rebulid");

				IEvent tmpEvent = IEventUtil.createEvent(event);
				RelSend(tmpEvent);
			} else {
				RebulidEvent.setIntegerAttributeValue("5", 620711L);
				RebulidEvent.setStringAttributeValue("3","1");

				if (chPubMcName != null) {
					String[] str = new String[2];
					str[0] = event.getStringArrayAttributeValue("95")[0];
					str[1] = chPubMcName;

					RebulidEvent.setStringArrayAttributeValue("95", str);
				}

				String[] strSend = event.getStringArrayAttributeValue("10");

				RebulidEvent.setStringArrayAttributeValue("9", strSend);
				IEvent tmpEvent = IEventUtil.createEvent(RebulidEvent);
				RelSend(tmpEvent);
			}
		}
	}

	/**
	 * 保存3，4级消息的消息号。
	 * @param event
	 * @throws MCPublishException 
	 */
	private void SaveMsgNoForLevel34(final IEvent event) 
			throws MCPublishException{
		String topicName = event.getStringAttributeValue("88");
		
		MCTopic topicInfo = m_topicServer.GetTopicInfoByName(topicName);
		if (topicInfo.m_bReliableLevel < 3) {
			return;
		}

		int msgNo = (int) event.getIntegerAttributeValue("96");
		synchronized (m_lock) {
			if (getPubMsgFile() == null) {
				MCFile file = new MCFile();
				try {
					if (file.Create(MCServers.g_CacheFileDir,
							MCServers.g_CacheFileDir + "/" + getBizPubName() + "/PubMsgNo.dat")) {
						setPubMsgFile(file);
						setWriteNodeCount(0);
					} else {
						return;
					}
				} catch (IOException e) {
					throw new MCPublishException("SaveMsgNoForLevel34创建PubMsgNo.dat文件失败");
				}
			}

			boolean bWriteMsgNo = true;
			MCPubMsgFileNode pubMsgFileNode = null;
			if (getMapPubMsgNodes().containsKey(topicName)) {
				pubMsgFileNode = getMapPubMsgNodes().get(topicName);
				if (pubMsgFileNode.getMsgNo() >= msgNo) {
					return;
				}

				// 已经有对应的主题，但是消息号变大了，此时只需要保存消息号即可
				pubMsgFileNode.setMsgNo(msgNo);
			} else {
				// 未发现本主题，此时需要写文件，且需要重新保存文件结构
				pubMsgFileNode = new MCPubMsgFileNode();
				int nodeSize;
				try {
					nodeSize = MCTranslate.ObjectToByte(pubMsgFileNode).length;
				} catch (IOException e1) {
					throw new MCPublishException("SaveMsgNoForLevel34中ObjectToByte失败");
				}

				pubMsgFileNode.setTopicName(topicName);
				pubMsgFileNode.setFileOffset(getWriteNodeCount() * nodeSize);
				pubMsgFileNode.setMsgNo(msgNo);
				pubMsgFileNode.setTopicLevel(topicInfo.m_bReliableLevel);

				bWriteMsgNo = false;

				getMapPubMsgNodes().put(pubMsgFileNode.getTopicName(), pubMsgFileNode);
			}

			byte[] buf = null;
			try {
				buf = MCTranslate.ObjectToByte(pubMsgFileNode);
			} catch (IOException e) {
				throw new MCPublishException("SaveMsgNoForLevel34中ObjectToByte失败");
			}

			if (bWriteMsgNo) {
				try {
					getPubMsgFile().Write(buf, pubMsgFileNode.getFileOffset());
				} catch (IOException e) {
					throw new MCPublishException("SaveMsgNoForLevel34中写文件失败");
				}
			} else {
				try {
					if (getPubMsgFile().Write(buf, pubMsgFileNode.getFileOffset())) {
						setWriteNodeCount(getWriteNodeCount() + 1);
					}
				} catch (IOException e) {
					throw new MCPublishException("SaveMsgNoForLevel34中写文件失败");
				}
			}
		}
	}

	/**
	 * 保存消息号
	 * @param event
	 * @throws MCPublishException 
	 */
	private void SaveMsgNo(final IEvent event) 
			throws MCPublishException{
		String topicName = event.getStringAttributeValue("88");
		MCTopic topicInfo = m_topicServer.GetTopicInfoByName(topicName);
		if (topicInfo.m_bReliableLevel > 2) {
			return;
		}

		int msgNo = (int) event.getIntegerAttributeValue("96");
		synchronized (m_lock) {
			if (getPubMsgFile() == null) {
				MCFile file = new MCFile();
				try {
					if (file.Create(MCServers.g_CacheFileDir,
							MCServers.g_CacheFileDir + "/" + getBizPubName() + "/PubMsgNo.dat")) {
						setPubMsgFile(file);
						setWriteNodeCount(0);
					} else {
						return;
					}
				} catch (IOException e) {
					throw new MCPublishException("SaveMsgNo创建PubMsgNo.dat文件失败");
				}
			}

			boolean bWriteMsgNo = true;
			MCPubMsgFileNode pubMsgFileNode = null;
			if (getMapPubMsgNodes().containsKey(topicName)) {
				pubMsgFileNode = getMapPubMsgNodes().get(topicName);
				if (pubMsgFileNode.getMsgNo() >= msgNo) {
					return;
				}

				// 已经有对应的主题，但是消息号变大了，此时只需要保存消息号即可
				pubMsgFileNode.setMsgNo(msgNo);
			} else {
				// 未发现本主题，此时需要写文件，且需要重新保存文件结构
				pubMsgFileNode = new MCPubMsgFileNode();
				int nodeSize = 0;
				try {
					nodeSize = MCTranslate.ObjectToByte(pubMsgFileNode).length;
				} catch (IOException e1) {
					throw new MCPublishException("SaveMsgNo中ObjectToByte失败");
				}

				pubMsgFileNode.setTopicName(topicName);
				pubMsgFileNode.setFileOffset(getWriteNodeCount() * nodeSize);
				pubMsgFileNode.setMsgNo(msgNo);
				pubMsgFileNode.setTopicLevel(topicInfo.m_bReliableLevel);

				bWriteMsgNo = false;

				getMapPubMsgNodes().put(pubMsgFileNode.getTopicName(), pubMsgFileNode);
			}

			byte[] buf = null;
			try {
				buf = MCTranslate.ObjectToByte(pubMsgFileNode);
			} catch (IOException e) {
				throw new MCPublishException("SaveMsgNo中ObjectToByte失败");
			}

			if (bWriteMsgNo) {
				try {
					getPubMsgFile().Write(buf, pubMsgFileNode.getFileOffset());
				} catch (IOException e) {
					throw new MCPublishException("SaveMsgNo中写文件失败");
				}
			} else {
				try {
					if (getPubMsgFile().Write(buf, pubMsgFileNode.getFileOffset())) {
						setWriteNodeCount(getWriteNodeCount() + 1);
					}
				} catch (IOException e) {
					throw new MCPublishException("SaveMsgNo中写文件失败");
				}
			}
		}
	}
	
	/**
	 * 恢复消息号文件
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void RecoveMsgNo() 
			throws IOException, ClassNotFoundException {

		MCFile file = new MCFile();

		if (!file.Open(MCServers.g_CacheFileDir + "/" + getBizPubName() + "/PubMsgNo.dat")) {
			if (file.Create(MCServers.g_CacheFileDir, MCServers.g_CacheFileDir + "/" + getBizPubName() + "/PubMsgNo.dat")) {
				setPubMsgFile(file);
				setWriteNodeCount(0);
				return;
			}

			return;
		}

		setPubMsgFile(file);

		boolean bChanged = false;
		long pos = 0;
		while (getPubMsgFile().IsFileEnd() == false) {
			MCPubMsgFileNode pubMsgFileNode = null;

			byte[] buf = new byte[MCTranslate.ObjectToByte(new MCPubMsgFileNode()).length];
			pos = getPubMsgFile().Read(buf, pos, buf.length);
			if (pos <= 0) {
				break;
			}
			
			pubMsgFileNode = (MCPubMsgFileNode) MCTranslate.ByteToObject(buf);

			MCTopic topicInfo = m_topicServer.GetTopicInfoByName(pubMsgFileNode != null ? pubMsgFileNode.getTopicName() : "");
			if ((pubMsgFileNode == null) || (topicInfo == null)) {
				bChanged = true;
				continue;
			}

			// 判断主题配置是否修改，如果修改了则本次启动时不对当前的消息进行合并处理。
			// 对于主题等级升级或者降级情况，本次启动时，不合并消息号，保存新的消息号即可。
			if ((pubMsgFileNode.getTopicLevel() <= 2) && (topicInfo.m_bReliableLevel > 2)) {
				pubMsgFileNode.setFileOffset(0);
				pubMsgFileNode.setTopicLevel(topicInfo.m_bReliableLevel);

				bChanged = true;
			} else if ((pubMsgFileNode.getTopicLevel() > 2) && (topicInfo.m_bReliableLevel <= 2)) {
				pubMsgFileNode.setFileOffset(0);
				pubMsgFileNode.setTopicLevel(topicInfo.m_bReliableLevel);

				bChanged = true;
			} else if (pubMsgFileNode.getTopicLevel() != topicInfo.m_bReliableLevel) {
				pubMsgFileNode.setTopicLevel(topicInfo.m_bReliableLevel);
				bChanged = true;
			}

			getMapPubMsgNodes().put(pubMsgFileNode.getTopicName(), pubMsgFileNode);

			setWriteNodeCount(getWriteNodeCount() + 1);
		}

		// 如果有改变或者移除了，则重新生成发布文件信息
		if (bChanged) {
			getPubMsgFile().Close();
			getPubMsgFile().Delete();

			if (!getPubMsgFile().Create(MCServers.g_CacheFileDir, MCServers.g_CacheFileDir + "/" + getBizPubName() + "/PubMsgNo.dat")) {
				return;
			}

			setWriteNodeCount(0);

			Collection<MCPubMsgFileNode> colMap = getMapPubMsgNodes().values();
			Iterator<MCPubMsgFileNode> itor = colMap.iterator();

			int nodeSize = MCTranslate.ObjectToByte(new MCPubMsgFileNode()).length;
			while(itor.hasNext()) {
				MCPubMsgFileNode pubFileNode = itor.next();

				pubFileNode.setFileOffset(getWriteNodeCount() * nodeSize);
				byte[] buf = MCTranslate.ObjectToByte(pubFileNode);
				getPubMsgFile().Write(buf, pubFileNode.getFileOffset());
				setWriteNodeCount(getWriteNodeCount() + 1);
			}
		}
	}
	
	/**
	 * 根据主题，从文件中获取重连后的消息号
	 * @param topicName
	 * @return
	 */
	private int GetMsgNoFromFile(final String topicName) {
		synchronized (m_lockPubFileNode) {
			if (getMapPubMsgNodes().containsKey(topicName)) {
				MCPubMsgFileNode fileNode = getMapPubMsgNodes().get(topicName);
				return fileNode.getMsgNo() + 1;
			} else {
				return 1;
			}
		}
	}
	
	/**
	 * 发送本机全网消息号
	 * @throws MCPublishException 
	 */
	private void SendAllTopicNo() 
			throws MCPublishException{
		boolean bHaveData = false;

		IDataset dt = null;
		dt = DatasetService.getDefaultInstance().getDataset();
		dt.addColumn("TopicName");
		dt.addColumn("GlobalNo");

		synchronized (m_lockPubInfoMap) {
			Set<String> key = getMapPublishInfo().keySet();
			Iterator<String> itor = key.iterator();
			while (itor.hasNext()) {
				String topicName = itor.next();
				MCTopic topicInfo = m_topicServer.GetTopicInfoByName(topicName);
				if (topicInfo != null) {
					if (topicInfo.m_bReliableLevel >= 3) {
						MCPublishInfo pubInfo = getMapPublishInfo().get(topicName);

						int topicNo = (int) pubInfo.GetLastNo();
						if (topicNo > 0) {
							bHaveData = true;

							dt.appendRow();
							dt.updateString("TopicName", topicName);
							dt.updateInt("GlobalNo", topicNo);
						}
					}
				}
			}
		}

		if (!bHaveData)
			return;
		
		// 发送全网消息号
		IEvent event = ContextUtil.getServiceContext().getEventFactory().getEventByAlias(String.valueOf(620716), 1);
		event.setStringAttributeValue("95", getPubName());
		event.putEventData(dt);
		RelSend(event);
	}

	/**
	 * 初始化主题
	 * @param iTimeOut	超时时间
	 * @return	是否初始化主题成功
	 */
	public boolean InitTopic(int iTimeOut) {
		if(m_topicServer == null) {
			m_topicServer = new MCTopicServer();
		}
		
		try {
			//调用mc topic server的初始化主题的接口函数，ParentName为路由和目的组，路由信息将MCPublisher当中获取到传过来的赋值
			m_topicServer.init(iTimeOut, m_ParentName,m_nMemberNo, routeAttachItem);
			m_bInitTopic = true;
		} catch (EventException e) {
			logger.warn("InitTopic error", e);
		} catch (MCException e) {
			logger.warn("InitTopic error", e);
		}
		
		return m_bInitTopic;
	}
	
	/**
	 * 获取主题信息
	 * @param byForce	是否强制更新
	 * @param iTimeOut	超时时间
	 * @return	主题信息
	 * @throws MCException
	 */
	public IDataset GetTopic(boolean byForce, int iTimeOut) throws MCException
	{
		if (!m_bInitTopic) {
			return null;
		}
		
		try {
			return m_topicServer.GetTopic(byForce, iTimeOut, m_ParentName,m_nMemberNo, routeAttachItem);
		} catch (EventException e) {
			logger.warn("GetTopic error", e);
			return null;
		}
		
	}
}
