/*
 * Holds one function-set code as a funcset_code attribute, the entry type of DutyFuncsetParam's
 * list.
 */
package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 功能集条目
 * 
 * @ClassName: Item
 */
@XStreamAlias("Item")
public class Item {

	/**
	 * Inside DutyFuncsetParam the element is named funcset_code too, so the code appears under
	 * both the tag and the attribute name.
	 */
	@XStreamAlias("funcset_code")
	@XStreamAsAttribute
	private String funcsetCode;

	public String getFuncsetCode() {
		return funcsetCode;
	}

	public void setFuncsetCode(String funcsetCode) {
		this.funcsetCode = funcsetCode;
	}

	@Override
	public String toString() {
		return "Item [funcsetCode=" + funcsetCode + "]";
	}

}
