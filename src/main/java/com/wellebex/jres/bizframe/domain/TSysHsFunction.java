package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Table;
import javax.persistence.Transient;

@Table(name="tsys_hs_function")
public class TSysHsFunction implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable; changing it makes
	 * Java serialization reject them.
	 */
	private static final long serialVersionUID = 6383631335328628252L;
	private String functionStr;
	private String functionName;
	private String passwordType;
	private String accessLevel;
	private String funcBusiType;
	private String funcBusiProp;
	/**
	 * One String mapped as a column. evaluateCode, counterCode and docFlagCode are separate
	 * transient fields, and nothing here splits this string into them or joins them back.
	 */
	private String funcFlagStr ;
	/**
	 * Boxed Integers that can be null. reststartTimeTxt and restendTimeTxt are independent Strings
	 * that no code here formats from these numbers.
	 */
	private Integer reststartTime;
	private Integer restendTime;
	private String enSysStatus;
	private String rightType;//权限类型
	
	/**
	 * Starts at 1; the setter stores null, zero or negative values without checking.
	 */
	@Transient
	private Integer pageNo = 1;
	/**
	 * Starts at 10; like pageNo, any Integer, including null, is stored as given.
	 */
	@Transient
	private Integer pageSize = 10;
	@Transient
	private String passwordTypeTxt;
	@Transient
	private String accessLevelTxt;
	@Transient
	private String funcBusiTypeTxt;
	@Transient
	private String funcBusiPropTxt;
	@Transient
	private String evaluateCode;
	@Transient
	private String counterCode;
	@Transient
	private String docFlagCode;
	@Transient
	private String evaluateTxt;
	@Transient
	private String counterTxt;	
	@Transient
	private String docFlagTxt;
	@Transient
	private String enSysStatusTxt;
	@Transient
	private String reststartTimeTxt;
	@Transient
	private String restendTimeTxt;
	/**
	 * These context fields are excluded from the table mapping, so values set here are not written
	 * as columns.
	 */
	@Transient
	private String operatorCode;
	@Transient
	private String userToken;
	@Transient
	private String tenantId;
	@Transient
	private String systemNo;
	@Transient
	private String ipAddr;
	
	/**
	 * ip and ipAddr are separate; setting one does not fill the other.
	 */
	@Transient
	private String ip;
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getFunctionStr() {
		return functionStr;
	}
	public void setFunctionStr(String functionStr) {
		this.functionStr = functionStr;
	}
	public String getFunctionName() {
		return functionName;
	}
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}
	public String getPasswordType() {
		return passwordType;
	}
	public void setPasswordType(String passwordType) {
		this.passwordType = passwordType;
	}
	public String getAccessLevel() {
		return accessLevel;
	}
	public void setAccessLevel(String accessLevel) {
		this.accessLevel = accessLevel;
	}
	public String getFuncBusiType() {
		return funcBusiType;
	}
	public void setFuncBusiType(String funcBusiType) {
		this.funcBusiType = funcBusiType;
	}
	public String getFuncBusiProp() {
		return funcBusiProp;
	}
	public void setFuncBusiProp(String funcBusiProp) {
		this.funcBusiProp = funcBusiProp;
	}
	public String getFuncFlagStr() {
		return funcFlagStr;
	}
	public void setFuncFlagStr(String funcFlagStr) {
		this.funcFlagStr = funcFlagStr;
	}
	public Integer getReststartTime() {
		return reststartTime;
	}
	public void setReststartTime(Integer reststartTime) {
		this.reststartTime = reststartTime;
	}
	public Integer getRestendTime() {
		return restendTime;
	}
	public void setRestendTime(Integer restendTime) {
		this.restendTime = restendTime;
	}
	public String getEnSysStatus() {
		return enSysStatus;
	}
	public void setEnSysStatus(String enSysStatus) {
		this.enSysStatus = enSysStatus;
	}
	/**
	 * Returns the field as stored, so a null from setPageNo(null) reaches callers unchanged, and
	 * unboxing it throws NullPointerException.
	 */
	public Integer getPageNo() {
		return pageNo;
	}
	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}
	public Integer getPageSize() {
		return pageSize;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	public String getPasswordTypeTxt() {
		return passwordTypeTxt;
	}
	public void setPasswordTypeTxt(String passwordTypeTxt) {
		this.passwordTypeTxt = passwordTypeTxt;
	}
	public String getAccessLevelTxt() {
		return accessLevelTxt;
	}
	public void setAccessLevelTxt(String accessLevelTxt) {
		this.accessLevelTxt = accessLevelTxt;
	}
	public String getFuncBusiTypeTxt() {
		return funcBusiTypeTxt;
	}
	public void setFuncBusiTypeTxt(String funcBusiTypeTxt) {
		this.funcBusiTypeTxt = funcBusiTypeTxt;
	}
	public String getFuncBusiPropTxt() {
		return funcBusiPropTxt;
	}
	public void setFuncBusiPropTxt(String funcBusiPropTxt) {
		this.funcBusiPropTxt = funcBusiPropTxt;
	}
	public String getEvaluateCode() {
		return evaluateCode;
	}
	public void setEvaluateCode(String evaluateCode) {
		this.evaluateCode = evaluateCode;
	}
	public String getCounterCode() {
		return counterCode;
	}
	public void setCounterCode(String counterCode) {
		this.counterCode = counterCode;
	}
	public String getDocFlagCode() {
		return docFlagCode;
	}
	public void setDocFlagCode(String docFlagCode) {
		this.docFlagCode = docFlagCode;
	}
	/**
	 * Each ...Txt setter writes only its own field; changing the matching value, such as
	 * enSysStatus, leaves the text unchanged.
	 */
	public String getEnSysStatusTxt() {
		return enSysStatusTxt;
	}
	public void setEnSysStatusTxt(String enSysStatusTxt) {
		this.enSysStatusTxt = enSysStatusTxt;
	}
	public String getEvaluateTxt() {
		return evaluateTxt;
	}
	public void setEvaluateTxt(String evaluateTxt) {
		this.evaluateTxt = evaluateTxt;
	}
	public String getCounterTxt() {
		return counterTxt;
	}
	public void setCounterTxt(String counterTxt) {
		this.counterTxt = counterTxt;
	}
	public String getDocFlagTxt() {
		return docFlagTxt;
	}
	public void setDocFlagTxt(String docFlagTxt) {
		this.docFlagTxt = docFlagTxt;
	}
	public String getReststartTimeTxt() {
		return reststartTimeTxt;
	}
	public void setReststartTimeTxt(String reststartTimeTxt) {
		this.reststartTimeTxt = reststartTimeTxt;
	}
	public String getRestendTimeTxt() {
		return restendTimeTxt;
	}
	public void setRestendTimeTxt(String restendTimeTxt) {
		this.restendTimeTxt = restendTimeTxt;
	}
	public String getOperatorCode() {
		return operatorCode;
	}
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}
	public String getRightType() {
		return rightType;
	}
	public void setRightType(String rightType) {
		this.rightType = rightType;
	}
	public String getUserToken() {
		return userToken;
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	public String getTenantId() {
		return tenantId;
	}
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	public String getSystemNo() {
		return systemNo;
	}
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}
	public String getIpAddr() {
		return ipAddr;
	}
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
	
}
