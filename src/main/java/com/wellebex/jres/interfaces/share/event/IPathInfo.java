package com.wellebex.jres.interfaces.share.event;

/**
 * Routing details carried with an event: the current node, its neighbor, the plugin, and the
 * internal route as a string array.
 */
public interface IPathInfo {    
	
	/**
	 * 获取当前节点名称
	 * @return String
	 */
	public String getNodeName();
	
	/**
	 * 设置当前节点名称
	 * @param nodeName
	 */
	public void setNodeName(String nodeName);
	
	/**
	 * 获取邻居节点名称
	 * @return String
	 */
	public String getNeighborName();
	
	/**
	 * 设置邻居节点名称
	 * @param nodeName
	 */
	public void setNeighborName(String nodeName);
	
	
	/**
	 * 获取插件名称
	 * @return String
	 */
	public String getPluginName();
	
	/**
	 * 设置插件名称
	 * @param nodeName
	 */
	public void setPluginName(String nodeName);
	
	/**
	 * 获取内部传递信息
	 * @return String[]
	 */
	public String[] getInternalRoute();
	
	/**
	 * 设置内部传递信息
	 * @param tos
	 */
	public void setInternalRoute(String[] tos);
}
