package com.wellebex.jres.interfaces.cep.chain;

/** 
 * ESB服务链的工厂接口。
 * 
 * ESB的事件链采用节点连接的方法，
 * 每个事件服务都是一个结点，
 * 可以链接到不同的事件链上。
 */
public interface IEventChainService {

	/**
	 * 事件链数量.
	 * @return 事件链数量
	 */
	int size();
	
	/**
	 * <pre>
	 * 注册一条事件服务链。
	 * 例如:
	 * 正常交易：FT->Ecif->FT 
	 * 冲正交易：FT->Ecif->FT
	 * </pre>
	 * @param chain 事件链路
	 * @return boolean 注册成功返回true, 否则返回false
	 */
	boolean registerEventChain(IEventChain chain);
	
	/**
	 * 根据事件名称取得事件链
	 * @param eventName 事件名称
	 * @return 事件链
	 */
	IEventChain getEventChain(String eventName);
	
	/**
	 * 取得第index个事件链。
	 * @param index 第index个事件链
	 * @return IEventChain.
	 */
	IEventChain getEventChain(int index);
}
