/*
 * Carries one row of tsys_city_code as a serializable bean, keyed by cityId alone, with cityName
 * as its only other mapped field.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 tsys_city_code 的实体
 */
@Table(name = "tsys_city_code")
public class TSysCityCode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sole key field, so each cityId names at most one row.
	 */
	@Id
	private String cityId;

	private String cityName;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
