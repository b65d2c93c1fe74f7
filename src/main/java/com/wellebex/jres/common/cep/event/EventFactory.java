/*
 * Plugin service that builds a new CommonEvent_1 for every request and prepares it either by
 * service id or by alias, with the given type. Nothing is cached or shared between calls, and
 * queryService returns null.
 */
package com.wellebex.jres.common.cep.event;

import com.wellebex.jres.common.share.event.CommonEvent_1;
import com.wellebex.jres.interfaces.cep.event.IEventFactory;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.event.IEvent;

public class EventFactory implements IEventFactory {
	public IEvent getEvent(String serviceId, int type) {
		CommonEvent_1 e = new CommonEvent_1();
		e.prepare(serviceId, type);
		return e;
	}
	
	public IEvent getEventByAlias(String aliasId, int type) {
		CommonEvent_1 e = new CommonEvent_1();
		e.prepareByAlias(aliasId, type);
		return e;
	}
	
	public String getServiceName() {
		return "jres.eventFactory";
	}
	
	public IPluginService queryService(String arg0) {
		return null;
	}
}
