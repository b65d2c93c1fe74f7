/*
 * Keeps an ordered chain of event services stored under their names in an IndexMap, and lets
 * callers look them up by position, by name, or by neighbour. Adding a service links it to the
 * current tail, so the tail gets the newcomer as its next service and the newcomer gets the tail
 * as its previous service. Neighbour lookups find the service's position by name and step one
 * place either way.
 */
package com.wellebex.jres.impl.cep.chain;

import com.wellebex.jres.common.share.util.IndexMap;
import com.wellebex.jres.interfaces.cep.chain.IEventChain;
import com.wellebex.jres.interfaces.cep.event.IEventService;

/**
 * 默认链路抽象
 * 
 */
public class CommonEventChain implements IEventChain {
	/**
	 * Services are stored under their service names; the code reads them back by position with
	 * get(int) and finds positions with getNameIndex.
	 */
	private IndexMap<IEventService> chain;

	public CommonEventChain() {
		chain = new IndexMap<IEventService>();

	}

	/*
	 * 添加服务
	 */
	public boolean addEventService(IEventService eventService) {
		// 非空判断
		if (eventService == null) {
			return false;
		}

		String serviceMame = eventService.getServiceName();
		// The name is the key in the map, so null, empty or whitespace-only names are rejected
		// with false.
		if (serviceMame == null || serviceMame.trim().equals("")) {
			return false;
		}
		// 如果链表为空，直接加入
		int size = chain.size();
		if (size == 0) {
			chain.put(serviceMame, eventService);
		} else {
			// 把最后一个服务的后继服务赋为当前服务
			IEventService preEventService = chain.get(size - 1);
			preEventService.registerNextService(eventService);

			// 把当前服务的前继赋为最后一个服务
			eventService.registerPreService(preEventService);

			// 把服务加入链表
			chain.put(serviceMame, eventService);
		}
		return true;
	}

	/*
	 * 获取服务
	 */
	public IEventService getEventService(int index) {
		// 检查索引范围
		if (index >= 0 && index < chain.size()) {
			return chain.get(index);
		}

		return null;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		int size = chain.size();
		for (int i = 0; i < size; i++) {
			sb.append(chain.get(i).getServiceName());
			if (i != size - 1) {
				sb.append(';');
			}
		}
		return sb.toString();
	}

	/**
	 * 返回链路的长度
	 */
	public int length() {
		return chain.size();
	}

	/**
	 * 返回指定服务的前一个服务
	 */
	public IEventService getPrevEventService(IEventService service) {
		// service must be non-null, because its name is read without a check.
		int index = chain.getNameIndex(service.getServiceName());
		// -1 means the name is not in the chain, and 0 is the head, which has no previous service.
		if (index == -1 || index == 0) {
			return null;
		}
		return chain.get(index - 1);
	}

	/**
	 * 返回指定服务的后一个服务
	 */
	public IEventService getNextEventService(IEventService service) {
		int index = chain.getNameIndex(service.getServiceName());
		// The last index, size-1, has no next service; for example, with size 3 an index of 2
		// returns null.
		if (index == -1 || index >= chain.size() - 1) {
			return null;
		}
		return chain.get(index + 1);
	}

	/**
	 * 插件在链路中的位置序号
	 */
	public int getPosition(String serviceName) {
		return chain.getNameIndex(serviceName);
	}
}
