package com.wellebex.jres.interfaces.xml;

import com.wellebex.jres.interfaces.exception.JRESBaseException;

/**
 * XML组件操作接口
 * 系统中所有对XML的操作将统一采用该接口规定的方法
 * 不同的XML操作组件需要实现该接口提供的方法
 *
 */
public interface IXmlComponent {
	
	/**
	 * Content-type codes accepted by the type argument of setContent(path, content, type) and
	 * getContent(path, type): plain text, comment or CDATA content of a node.
	 */
	public static final int COMMON_CONTENT = 1;
	/**
	 * Each code must stay distinct, since callers pass these ints rather than an enum and
	 * implementations tell the content kinds apart only by value.
	 */
	public static final int COMMENT_CONTENT = 2;
	public static final int CDATA_CONTENT = 3;
	
	/**
	 * 将字符串解析
	 * 
	 * @param xml
	 * @throws JRESBaseException
	 */
	public void parseString(String xml) throws JRESBaseException;
	
	/**
	 * 将XML格式化
	 * 
	 * @return
	 */
	public String format();
	
	/**
	 * Redeclared from Object so the contract lists it beside format(); every implementation
	 * inherits a toString, so this line adds no obligation of its own.
	 */
	public String toString();
	
	/**
	 * 根据XPATH路径定位节点
	 * 
	 * @param path
	 */
	public void locate(String path);
	
	/**
	 * 新加节点
	 * 
	 * @param parentPath
	 * @param node
	 * @throws JRESBaseException
	 */
	public void addNode(String parentPath, String node) throws JRESBaseException;
		
	/**
	 * 删除节点
	 * 
	 * @param path
	 * @throws JRESBaseException
	 */
	public void remove(String path) throws JRESBaseException;
	
	/**
	 * 获取节点名称
	 * 
	 * @return
	 */
	public String getNodeName();
	
	/**
	 * 获得指定属性值
	 * 
	 * @param name
	 * @return
	 */
	public String getProperty(String name);
	
	/**
	 * 设置指定属性值
	 * 
	 * @param name
	 * @param value
	 */
	public void setProperty(String name, String value);
	
	/**
	 * 设置节点内容
	 * （节点内容为当前定位节点的内容）
	 * 
	 * @param content
	 * @throws JRESBaseException
	 */
	public void setContent(String content) throws JRESBaseException;
	
	/**
	 * 获取指定路径的子节点数量 
	 * 
	 * @param path
	 * @return
	 * @throws JRESBaseException
	 */
	public int getNodeSize(String path) throws JRESBaseException;
	
	/**
	 * 设置指定路径节点的内容
	 * 
	 * @param path
	 * @param content
	 * @param type
	 * @throws JRESBaseException
	 */
	public void setContent(String path, String content, int type) throws JRESBaseException;
	
	/**
	 * 获取指定路径节点的内容
	 * 
	 * @param path
	 * @param type
	 * @return
	 * @throws JRESBaseException
	 */
	public String getContent(String path, int type) throws JRESBaseException;
	
	/**
	 * 获取节点内容
	 * （节点内容为当前定位节点的内容）
	 * 
	 * @return
	 * @throws JRESBaseException
	 */
	public String getContent() throws JRESBaseException;
	
	/**
	 * 获取匹配节点内容
	 * （匹配节点内容为根据XPATH路径匹配上的节点的内容）
	 * 
	 * @param path
	 * @return
	 * @throws JRESBaseException
	 */
	public String getContent(String path) throws JRESBaseException;
	
	/**
	 * 设置指定路径节点的内容
	 * 
	 * @param path
	 * @param content
	 * @throws JRESBaseException
	 */
	public void setContent(String path, String content) throws JRESBaseException;
	
	/**
	 * 设置指定路径节点的名称
	 * 
	 * @param path
	 * @param content
	 * @throws JRESBaseException
	 */
	public void setNodeName(String path, String content) throws JRESBaseException;
	
	/**
	 * 获得指定路径节点的名称
	 * 
	 * @param path
	 * @return
	 * @throws JRESBaseException
	 */
	public String getNodeName(String path) throws JRESBaseException;
	
}
