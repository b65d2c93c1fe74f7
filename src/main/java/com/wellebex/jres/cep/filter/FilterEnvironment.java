/*
 * Bundles the handler registry, the pipeline registry and default thread-count and queue-size
 * settings, which start from the static defaults of 2 and 30.
 */
package com.wellebex.jres.cep.filter;

public class FilterEnvironment {
	private HandlerRegistry handlerRegistry;
	private HandlerPipelineRegistry handlerPipelineRegistry;

	/**
	 * These are public and non-final, so changing them before construction changes the defaults
	 * that new environments take.
	 */
	public static int DEFAULT_THREAD_COUNT = 2;
	public static int DEFAULT_QUEUE_SIZE = 30;
	/**
	 * 默认线程数
	 */
	private int defaultThreadCount;

	/**
	 * 默认队列大小
	 */
	private int defaultQueueSize;

	public FilterEnvironment() {
		this.handlerRegistry = new HandlerRegistry();
		this.handlerPipelineRegistry = new HandlerPipelineRegistry();
		this.defaultThreadCount = DEFAULT_THREAD_COUNT;
		this.defaultQueueSize = DEFAULT_QUEUE_SIZE;
	}

	public HandlerRegistry getHandlerRegistry() {
		return handlerRegistry;
	}

	public HandlerPipelineRegistry getHandlerPipelineRegistry() {
		return handlerPipelineRegistry;
	}

	public int getDefaultThreadCount() {
		return defaultThreadCount;
	}

	public void setDefaultThreadCount(int defaultThreadCount) {
		// Zero or negative counts are raised to 1: setDefaultThreadCount(-5) stores 1.
		if (defaultThreadCount <= 0) {
			defaultThreadCount = 1;
		}
		this.defaultThreadCount = defaultThreadCount;
	}

	public int getDefaultQueueSize() {
		return defaultQueueSize;
	}

	public void setDefaultQueueSize(int defaultQueueSize) {
		// Same rule as the thread count: setDefaultQueueSize(0) stores 1.
		if (defaultQueueSize <= 0) {
			defaultQueueSize = 1;
		}
		this.defaultQueueSize = defaultQueueSize;
	}
}
