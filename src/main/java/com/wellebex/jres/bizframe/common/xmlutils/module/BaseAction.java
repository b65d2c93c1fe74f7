package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 模块行为节点信息
 * 
 * @ClassName: BaseAction
 * 
 *       <Action Code="add" Name="新增"> <Api FuncID="1000101"
 *       ServiceName="fundService"/> </Action>
 * 
 */
@XStreamAlias("Action")
public class BaseAction {

	/**
	 * Joined with the module code to form the key that links function-set rows to module-service
	 * rows.
	 */
	@XStreamAlias("Code")
	@XStreamAsAttribute
	private String code;// 行为编号

	@XStreamAlias("Name")
	@XStreamAsAttribute
	private String name;// 行为名称

	/**
	 * Api elements sit directly under Action; none present leaves the list null.
	 */
	@XStreamImplicit(itemFieldName = "Api")
	private List<BaseApi> apiList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * May be null. PermissionGenerate checks for null or empty before iterating, so an action with
	 * no Api adds no rows.
	 */
	public List<BaseApi> getApiList() {
		return apiList;
	}

	public void setApiList(List<BaseApi> apiList) {
		this.apiList = apiList;
	}

	@Override
	public String toString() {
		return "BaseAction [code=" + code + ", name=" + name + ", apiList=" + apiList + "]";
	}
}
