package com.wellebex.jres.interfaces.cep.network;

/**
 * 进程节点对象，不同的JRES插件容器称之为一个JRES进程节点，用于表示具体的JRES远程进程
 *
 */
public interface IRemoteNode {

	/**
	 * 进程状态是否有效
	 * @return
	 */
	public boolean isValid();
	
	/**
	 * 进程总控制是否启用
	 * @return
	 */
	public boolean isCtrlEnable();
	
	/**
	 * 进程名
	 * @return
	 */
	public String getNodeName();
	
	/**
	 * 进程编号
	 * @return
	 */
	public int getNodeNo();
	
	/**
	 * 依赖的插件ID
	 * @return
	 */
	public String getAttachPlugin();
	
	/**
	 * 进程对应容器的地址
	 * @return
	 */
	public String getAddress();
	
	/**
	 * 进程对应容器的端口号
	 * @return
	 */
	public int getPort();
	
}
