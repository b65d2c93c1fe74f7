package com.wellebex.jres.impl.msgcenter.biz.interfaces;

import com.wellebex.jres.impl.msgcenter.biz.exception.MCException;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCSubscribeException;
import com.wellebex.jres.impl.msgcenter.biz.subscribe.MCSubscribeParameter;
import com.wellebex.jres.interfaces.share.dataset.IDataset;

/**
 * 
 * 消息中心订阅接口 <b>描述</b>：此类向消息中心提供订阅功能的接口
 * 
 */
public interface ISubscriber {
	/**
	 * 订阅消息
	 * 
	 * @param subPara
	 *            订阅参数
	 * @return 订阅的编号
	 * @throws MCSubscribeException
	 */
	int SubscribeTopic(MCSubscribeParameter subPara, int timeout)
			throws MCSubscribeException;

	/**
	 * 取消订阅
	 * 
	 * @param nIndex
	 *            订阅的编号
	 * @throws MCSubscribeException
	 */
	int CancelSubscribeTopic(int nIndex) throws MCSubscribeException;

	/**
	 * 遍历订阅列表，推荐使用SubscribeTopic的返回值， 该函数也可以获取到本订阅者的订阅信息
	 */
	void GetSubcribeTopic(IDataset sData);

	/**
	 * 取得订阅事件所在的主题
	 * <li><b>isSub</b>：是否订阅</li>
	 * <li>int(SubIndex)：订阅的编号</li>
	 * <li>String(Channel)：订阅的通道名称</li>
	 * <li>boolean(broadcast)：广播属性</li>
	 * <li>String(key)：主题的关键字名称</li>
	 * <li>String(value)：主题的关键字的值</li>
	 * <li>int(Filter)：订阅过滤条件的类型</li>
	 * <li>String(fValue)：订阅的过滤条件</li>
	 * 
	 * @param isSub
	 *            true：有订阅，false：无订阅
	 * @throws MCException
	 */
	IDataset GetTopic(boolean isSub,
			int timeout) throws MCException;
}
