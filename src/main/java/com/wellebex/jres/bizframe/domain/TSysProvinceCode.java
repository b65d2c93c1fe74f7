/*
 * Maps a row of tsys_province_code to a Serializable bean. provinceCode, marked @Id, is the key
 * and provinceName is its only other column. Both accessors store and return values unchanged.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 tsys_province_code 的实体
 */
@Table(name = "tsys_province_code")
public class TSysProvinceCode implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String provinceCode;

	private String provinceName;

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

}
