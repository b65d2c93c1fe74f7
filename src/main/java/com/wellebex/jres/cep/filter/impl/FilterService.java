/*
 * Plugin service that builds the filter setup from configuration in init. It creates and registers
 * each handler listed under handlers/instance. It then turns each pipeline element's
 * semicolon-separated handler names into a pipeline, registers it in the pipeline registry, and
 * also registers it, wrapped in an EventFilterWrapper, as an event service. Handlers are
 * registered before any pipeline is built, because pipelines look up handlers by name in the
 * registry. A failure in one handler or pipeline is logged and skipped, so the rest still load.
 */
package com.wellebex.jres.cep.filter.impl;

import com.wellebex.jres.cep.filter.FilterEnvironment;
import com.wellebex.jres.cep.filter.Handler;
import com.wellebex.jres.cep.filter.HandlerInfo;
import com.wellebex.jres.cep.filter.HandlerPipeline;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.util.DataGetter;
import com.wellebex.jres.interfaces.cep.event.IEventService;
import com.wellebex.jres.interfaces.configuration.IConfiguration;
import com.wellebex.jres.interfaces.configuration.IElement;
import com.wellebex.jres.interfaces.pluginFramework.IPluginService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilterService implements IPluginService {

	private static Logger logger = LoggerFactory
			.getLogger(FilterService.class);
	private String serviceName = "jres.filter";

	private FilterEnvironment filterEnvironment;

	public void init(IConfiguration config) {
		filterEnvironment = new FilterEnvironment();
		IElement root = config.getRoot();

		int defaultThreadCount = FilterEnvironment.DEFAULT_THREAD_COUNT;
		int defaultQueueSize = FilterEnvironment.DEFAULT_QUEUE_SIZE;
		IElement argsElement = root.getChild("args");
		if (argsElement != null) {
			defaultThreadCount = DataGetter.getInt(
					argsElement.getProterty("threadCount"), defaultThreadCount);

			defaultQueueSize = DataGetter.getInt(
					argsElement.getProterty("queueSize"), defaultQueueSize);
		}

		// register handler to filter environment
		IElement handlersElement = root.getChild("handlers");
		if (handlersElement != null) {
			List<IElement> instancesElment = handlersElement
					.getChildren("instance");
			// Each instance is handled on its own: a bad class or a failing init skips only that
			// handler.
			for (IElement instanceElment : instancesElment) {
				try {
					Handler handler = initHandler(instanceElment);
					this.filterEnvironment.getHandlerRegistry()
							.registerHandler(handler);
				} catch (Exception e) {
					logger.warn("init handler failure", e);
				}
			}
		}

		// register handlerPipeline
		List<IElement> pipelinesElement = root.getChildren("pipeline");
		for (IElement pipeline : pipelinesElement) {
			try {
				HandlerPipeline handlerPipeline = initPipeline(pipeline);
				this.filterEnvironment.getHandlerPipelineRegistry()
						.registerHandlerPipeline(handlerPipeline);

				// 通过event service wrapper 将pipeline注册为事件服务
				EventFilterWrapper eventFilterWrapper = new EventFilterWrapper(
						handlerPipeline.getPipelineName(), handlerPipeline);

				// The wrapper is registered with the pipeline name, taken from getServiceName, as
				// its service name and with IEventService as its type.
				ContextUtil.getServiceContext().registerService(
						eventFilterWrapper, 
						"eventService",
						eventFilterWrapper.getServiceName(),
						IEventService.class);

			} catch (Exception e) {
				logger.warn("init handlerpipeline failure", e);
			}
		}
	}

	private HandlerPipeline initPipeline(IElement pipeline) {
		String name = pipeline.getProterty("name");
		// A missing name aborts only this pipeline; init catches the exception.
		if (name == null) {
			throw new IllegalArgumentException("pipeline's name is invalid");
		}
		boolean enable = DataGetter.getBoolean(pipeline.getProterty("enable"),
				true);
		ArrayList<Handler> handlers = new ArrayList<Handler>();
		String chainContent = pipeline.getContent();
		// Line breaks and tabs are removed before splitting, so "a;\n\tb" yields a and b, and
		// spaces are trimmed from each name. An empty entry such as the one in "a;;b" finds no
		// handler and is logged and skipped.
		chainContent = chainContent.replace("\n", "");
		chainContent = chainContent.replace("\r", "");
		chainContent = chainContent.replace("\t", "");
		String[] handlerStrings = chainContent.split(";");
		for (String handlerName : handlerStrings) {
			handlerName = handlerName.trim();
			// One Handler instance is shared by every pipeline that names it, so its enabled flag
			// and state are common to all of them.
			Handler handler = this.filterEnvironment.getHandlerRegistry()
					.getHandler(handlerName);
			if (handler != null) {
				handlers.add(handler);
			} else {
				logger.warn(
						"ignore invalid handler[{}] when init pipeline[{}]",
						handlerName, name);
			}
		}
		HandlerPipeline handlerPipeline = new HandlerPipeline(name, handlers);
		handlerPipeline.setEnable(enable);
		return handlerPipeline;
	}

	private Handler initHandler(IElement instanceElment) {
		String name = instanceElment.getProterty("name");
		String className = instanceElment.getProterty("class");
		boolean isEnable = DataGetter.getBoolean(
				instanceElment.getProterty("enable"), true);
		if (name == null || className == null) {
			throw new IllegalArgumentException(
					"handler's name or classname is invalid");
		}
		Handler handler = null;
		try {
			// The class needs an accessible no-argument constructor and must extend Handler. Any
			// failure, including a ClassCastException from the cast, is rethrown as
			// IllegalArgumentException.
			Class<?> clz = Class.forName(className);
			Object obj = clz.newInstance();
			handler = (Handler) obj;
		} catch (Exception e) {
			throw new IllegalArgumentException("invalid className", e);
		}

		HandlerInfo handlerInfo = new HandlerInfo(name, className, isEnable);
		HashMap<String, String> inputParams = new HashMap<String, String>();

		List<IElement> paramsElement = instanceElment.getChildren("param");
		for (IElement param : paramsElement) {
			String key = param.getProterty("key");
			// A param with no key is skipped. A repeated key keeps its last value.
			if (key != null) {
				inputParams.put(key, param.getProterty("value"));
			}
		}
		handlerInfo.setParamters(inputParams);

		// filter
		IElement filterElement = instanceElment.getChild("filter");
		if (filterElement != null) {
			// A plain integer sets that event type. -1, the fallback passed here, falls through to
			// the text check: "0;1" or "1;0" sets Integer.MAX_VALUE, which Handler treats as no
			// type filter, and any other text leaves the filter unset.
			int eventType = DataGetter.getInt(
					filterElement.getProterty("eventType"), -1);
			if(eventType != -1){
				handler.setEventTypeFilter(eventType);
			}else{
				String eventTypeStr = filterElement.getProterty("eventType");
				if("0;1".equals(eventTypeStr) || "1;0".equals(eventTypeStr)){
					handler.setEventTypeFilter(Integer.MAX_VALUE);
				}
			}
			
			String serviceId = filterElement.getProterty("serviceId");
			String functionId = filterElement.getProterty("functionId");
			// A null serviceId or functionId leaves that list unset, which Handler reads as no id
			// filter of that kind.
			handler.setServiceIdFilter(serviceId);
			handler.setFuntionIdFilter(functionId);
		}

		// This runs after the filters and before init, so init can read the name and parameters
		// through getHandlerInfo. It also resets the enabled flag from the configured value.
		handler.setHandlerInfo(handlerInfo);
		try {
			// If init throws, the handler is discarded and never registered.
			handler.init();
		} catch (Exception e) {
			throw new RuntimeException("fail to init handler["
					+ handler.getIdentity() + "]", e);
		}
		return handler;
	}

	public void start() {

	}

	public void stop() {

	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	@Override
	public IPluginService queryService(String name) {
		return null;
	}
}
