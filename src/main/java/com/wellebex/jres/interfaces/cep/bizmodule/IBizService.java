package com.wellebex.jres.interfaces.cep.bizmodule;

import com.wellebex.jres.interfaces.cep.context.IEventContext;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

/** 
 * 业务服务的接口.
 * <pre>
 * 一个事件或者事件链路的经过每一跳时，
 * 引擎会调用相应业务服务的execute()方法来处理该事件.
 * </pre>
 * 
 */
public interface IBizService extends IPluginService {
	/**
	 * <pre>
	 * 业务接口处理一个事件的方法(execute).
	 * 
	 * 返回值：
	 * 返回数据集.
	 * 某些场景下该数据集过大，会引起系统效率问题，这时可以返回null.
	 * </pre>
	 * @param context 事件上下文对象
	 * @param reqDataset 请求数据集
	 * @return 返回数据集
	 */
	IDatasets execute(IEventContext context, IDataset reqDataset);
}
