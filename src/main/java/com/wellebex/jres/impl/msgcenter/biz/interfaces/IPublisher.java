package com.wellebex.jres.impl.msgcenter.biz.interfaces;

import com.wellebex.jres.impl.msgcenter.biz.exception.MCException;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCPublishException;
import com.wellebex.jres.impl.msgcenter.biz.util.MCFilter;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

/**
 * 消息中心发布接口
 *
 */
public interface IPublisher {

	/**
	 * 发布消息
	 * 
	 * @param strPublishServer
	 *            发布服务号
	 * @param sData
	 *            发布数据
	 * @return 送到队列里的消息数
	 * @throws MCPublishException
	 */
	int PubMsg(String strPublishServer, IDataset sData, int timeout)
			throws MCPublishException;

	/**
	 * 发送多条记录
	 * 
	 * @param strPublishServer
	 *            发布服务号
	 * @param mcFilter
	 *            过滤条件
	 * @param mcData
	 *            数据集
	 * @return 送到队列里的消息数
	 * @throws MCPublishException
	 */
	int PubMsgs(String strPublishServer, MCFilter mcFilter, IDatasets mcData,
			int timeout) throws MCPublishException;

	/**
	 * 取得发布事件所在的主题
	 * <li><b>isPub</b>：是否发布过</li>
	 * <li>Integer(isPub)：发布的编号</li>
	 * <li>String(Channel)：发布通道名称</li>
	 * <li>boolean(broadcast)：广播属性</li>
	 * <li>String(key)：主题的关键字名称</li>
	 * <li>String(value)：主题的关键字的值</li>
	 * 
	 * @param isPub
	 *            是否发布过
	 * @param timeout
	 * @return 主题信息
	 * @throws MCException
	 */
	IDataset GetTopic(boolean isPub, int timeout)
			throws MCException;
}
