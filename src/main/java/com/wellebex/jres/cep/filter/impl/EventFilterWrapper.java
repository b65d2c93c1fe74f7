/*
 * Exposes a handler pipeline as an event service that sits between a previous and a next service
 * in a chain. Events from the previous service run through the inbound pipeline; on PASS they go
 * on to the next service, and on STOP or ROLLBACK they are sent back to the previous one. Events
 * from the next service run through the outbound pipeline and always return to the previous
 * service. registerPreService and registerNextService must both be called before events flow.
 */
package com.wellebex.jres.cep.filter.impl;

import com.wellebex.jres.cep.filter.Handler;
import com.wellebex.jres.cep.filter.HandlerPipeline;
import com.wellebex.jres.common.share.util.EventUtils;
import com.wellebex.jres.interfaces.cep.event.IEventService;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jres.interfaces.share.exception.EventException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventFilterWrapper implements IEventService {
	private IEventService preEventService;
	private IEventService nextEventService;
	private String pipeLineName;
	private HandlerPipeline pipeline;

	private static Logger logger = LoggerFactory.getLogger(EventFilterWrapper.class);

	public EventFilterWrapper(String pipeLineName, HandlerPipeline pipeline) {
		this.pipeLineName = pipeLineName;
		this.pipeline = pipeline;
	}

	@Override
	public String charset() {
		return null;
	}

	@Override
	public boolean isDebugMode() {
		return false;
	}

	@Override
	public void postEvent(IEvent event, IEventService eventFrom) throws EventException {
		// The sender is identified by reference, so an event from any other service is only logged
		// and goes nowhere.
		if (eventFrom == preEventService) {
			// process in
			if (pipeline.isEnable()) {
				if(pipeline.handlerInPipeline(event) == Handler.ReturnCode.PASS){
					nextEventService.postEvent(event,this);
				}else{
					preEventService.postEvent(event,this);
				}
			}else{
				// A disabled pipeline forwards inbound events unchanged.
				nextEventService.postEvent(event,this);
			}
		} else if (eventFrom == nextEventService){
			if (pipeline.isEnable()) {
				// The outbound result is ignored: even after STOP, the event still goes back to
				// the previous service.
				pipeline.handlerOutPipeline(event);
			}

			preEventService.postEvent(event,this);
		} else {

			logger.error("no handler processing event[{}]",
					EventUtils.getEventName(event));
		}
	}

	@Override
	public int registerNextService(IEventService next) {
		this.nextEventService = next;

		return 0;
	}

	@Override
	public int registerPreService(IEventService pre) {
		this.preEventService = pre;

		return 0;
	}

	@Override
	public void removeService(IEventService service) throws EventException {
	}

	@Override
	public void setCharset(String charset) {

	}

	@Override
	public void setDebugMode(boolean debug) {
	}

	@Override
	public String getServiceName() {
		return this.pipeLineName;
	}

	@Override
	public IPluginService queryService(String name) {
		return null;
	}
}
