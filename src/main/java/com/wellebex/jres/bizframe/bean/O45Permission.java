/*
 * Links a numeric menu id to one parameter value string. Both start as null, so getMenu_id must be
 * checked before unboxing to int.
 */
package com.wellebex.jres.bizframe.bean;

public class O45Permission extends BaseBean{
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -413285606319724726L;

	private Integer menu_id ;
	
	private String param_value ;

	public Integer getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(Integer menu_id) {
		this.menu_id = menu_id;
	}

	public String getParam_value() {
		return param_value;
	}

	public void setParam_value(String param_value) {
		this.param_value = param_value;
	}
}
