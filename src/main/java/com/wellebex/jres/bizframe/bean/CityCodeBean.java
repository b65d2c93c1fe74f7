package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Condition of the city code query by province.
 */
public class CityCodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// 省份代码
	private String provinceCode;

	/**
	 * This is the only condition sent. Without BaseBean there is no tenant, token or paging.
	 */
	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}
}
