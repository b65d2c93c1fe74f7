/*
 * Keeps event services in an ArrayList in the order they are added, linking each new service to
 * the previous tail through registerNextService and registerPreService. Unlike the named chain, it
 * does not check service names, so unnamed services are stored too.
 */
package com.wellebex.jres.impl.cep.core;

import com.wellebex.jres.interfaces.cep.event.IEventService;

import java.util.ArrayList;
import java.util.List;

public class EventChain {
	private List<IEventService> chain;

	public EventChain() {
		chain = new ArrayList<IEventService>();
	}

	public void addEventService(IEventService eventService) {
		// 非空判断
		if (eventService == null) {
			// A null service is dropped without any signal to the caller.
			return;
		}
		// 如果链表为空，直接加入
		int size = chain.size();
		if (size == 0) {
			chain.add(eventService);
		}
		else {
			// 把最后一个服务的后继服务赋为当前服务
			IEventService preEventService = chain.get(size - 1);
			preEventService.registerNextService(eventService);

			// 把当前服务的前继赋为最后一个服务
			eventService.registerPreService(preEventService);

			// 把服务加入链表
			chain.add(eventService);
		}		
	}

	public IEventService getEventService(int index) {
		// 检查索引范围
		if (index >= 0 && index < chain.size()) {
			return chain.get(index);
		}

		return null;
	}

	public int size() {
		return chain.size();
	}

	/**
	 * Returns the live backing list; services added through it skip the neighbour linking done by
	 * addEventService.
	 */
	public List<IEventService> getEventChain() {
		return chain;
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
}
