/*
 * Maps pipeline names to pipelines. Registering a second pipeline with the same name replaces the
 * first, and looking up an unknown name returns null.
 */
package com.wellebex.jres.cep.filter;

import java.util.HashMap;
import java.util.Map;

public class HandlerPipelineRegistry {
	private Map<String, HandlerPipeline> handlerPipelines;

	public HandlerPipelineRegistry() {
		handlerPipelines = new HashMap<String, HandlerPipeline>();
	}

	public void registerHandlerPipeline(HandlerPipeline handlerPipeline) {
		handlerPipelines.put(handlerPipeline.getPipelineName(), handlerPipeline);
	}

	public HandlerPipeline getHandlerPipeline(String name) {
		return handlerPipelines.get(name);
	}
}
