/*
 * Maps a row of tsys_user_fund that gives a user a right over a fund code, with a kind code, a
 * right code and begin and end dates held as integers; operatorCode is @Transient and never
 * persisted.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_user_fund 的实体
 */
@Table(name = "tsys_user_fund")
public class TSysUserFund implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String userId;

	@Id
	private String fundCode;

	@Id
	private String rightType;

	/**
	 * beginDate and endDate are nullable Integers with no range or ordering check here.
	 */
	private Integer beginDate;

	private String kindCode;

	private String rightCode;

	private Integer endDate;

	// 以下为非持久化字段

	@Transient
	private String operatorCode;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getRightType() {
		return rightType;
	}

	public void setRightType(String rightType) {
		this.rightType = rightType;
	}

	public Integer getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Integer beginDate) {
		this.beginDate = beginDate;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getRightCode() {
		return rightCode;
	}

	public void setRightCode(String rightCode) {
		this.rightCode = rightCode;
	}

	public Integer getEndDate() {
		return endDate;
	}

	public void setEndDate(Integer endDate) {
		this.endDate = endDate;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

}
