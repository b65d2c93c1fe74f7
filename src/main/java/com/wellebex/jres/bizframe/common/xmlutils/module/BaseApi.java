/*
 * XStream binding for an Api element: two String attributes naming a function number and a
 * service. BaseAction collects these into its apiList.
 */
package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 模块行为调用的服务接口
 * 
 * @ClassName: BaseApi
 * 
 *       <Api FuncID="1000101" ServiceName="fundService"/>
 * 
 */
@XStreamAlias("Api")
public class BaseApi {

	/**
	 * XStream matches attribute names by case, so FuncID must appear with exactly this
	 * capitalisation.
	 */
	@XStreamAlias("FuncID")
	@XStreamAsAttribute
	private String funcID;// 功能号

	@XStreamAlias("ServiceName")
	@XStreamAsAttribute
	private String serviceName;// 服务名称

	public String getFuncID() {
		return funcID;
	}

	public void setFuncID(String funcID) {
		this.funcID = funcID;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	@Override
	public String toString() {
		return "BaseApi [funcID=" + funcID + ", serviceName=" + serviceName + "]";
	}
}
