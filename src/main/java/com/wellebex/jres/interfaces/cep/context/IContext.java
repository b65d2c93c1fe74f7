package com.wellebex.jres.interfaces.cep.context;

/**
 * <pre>
 * 整个SOA运行宿主或服务对象的环境上下文对象.
 * </pre>
 */
public interface IContext {
	
}
