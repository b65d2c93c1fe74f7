/*
 * Pairs a String-keyed map of values with a list of UIExtendBean field descriptions.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bean "uiextend obj": the fields its callers fill and read.
 */
public class UIExtendObj implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty HashMap, so getItem never returns null unless setItem is given null;
	 * list, by contrast, starts null.
	 */
	private Map<String, Object> item = new HashMap<String, Object>();

	private List<UIExtendBean> list;

	public Map<String, Object> getItem() {
		return item;
	}

	public void setItem(Map<String, Object> item) {
		this.item = item;
	}

	public List<UIExtendBean> getList() {
		return list;
	}

	public void setList(List<UIExtendBean> list) {
		this.list = list;
	}
}
