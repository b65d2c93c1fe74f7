/*
 * Holds event chains under the name of each chain's head service and returns them by that name or
 * by position. registerEventChain checks the chain and its head before storing it.
 */
package com.wellebex.jres.impl.cep.chain;

import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.interfaces.cep.chain.IEventChain;
import com.wellebex.jres.interfaces.cep.chain.IEventChainService;
import com.wellebex.jres.interfaces.cep.event.IEventService;

/**
 * 默认链路服务抽象
 * 
 */
public class CommonEventChainService implements IEventChainService {
	private IndexMap<IEventChain> chains;

	public CommonEventChainService() {
		chains = new IndexMap<IEventChain>();
	}

	/*
	 * 根据名称获取链路
	 */
	public IEventChain getEventChain(String pluginName) {
		return chains.get(pluginName);
	}

	/*
	 * 根据索引获取链路
	 */
	public IEventChain getEventChain(int index) {
		return chains.get(index);
	}

	/*
	 * 注册链路
	 */
	public boolean registerEventChain(IEventChain eventChain) {
		// 判空或长度为0
		boolean result = false;
		// A null chain or one with no services is refused with false.
		if (eventChain == null || eventChain.length() <= 0) {
			return result;
		}
		// 获取头结点
		IEventService eventService = eventChain.getEventService(0);
		if (eventService != null) {
			// 获取头结点名称，即读写类插件名称
			String serviceName = eventService.getServiceName();
			if (serviceName == null || serviceName.trim().length() == 0) {
				return result;
			}
			// 将插件名称和链路存入map
			chains.put(serviceName, eventChain);
			result = true;
		}

		return result;
	}

	/**
	 * 返回容器大小
	 */
	public int size() {
		return chains.size();
	}

}
