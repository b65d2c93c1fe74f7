/*
 * Maps rows of table tsys_log to a serializable bean with plain get/set pairs; the only behaviour
 * beyond that is the false default of historyFlag. Stored fields describe one logged operation:
 * who performed it, when, from which host and address, which function, and optional amounts and
 * accounts. The @Transient fields are not mapped to columns. They hold display strings for date
 * and time, begin/end bounds, a code array, names, and request context. Nothing in the class
 * converts between the stored values and these extra fields, so callers must fill each one
 * themselves.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 系统日志表
 */
@Table(name = "tsys_log") 
public class TSysLog implements Serializable {
	private static final long serialVersionUID = -5660397349157737177L;


	/**
	 * Primary key, mapped explicitly to column log_id.
	 */
	@Id 
	@Column(name="log_id")
	private String logId;
	
	private String hostName;
	private String orgId; // 操作员所在机构
	private String orgName; // 操作员所在机构名
	private String userId;
	private String userName;
	/**
	 * Date and time are kept as separate Long values; their string forms live in the transient
	 * accessDateStr and accessTimeStr and are not derived from these.
	 */
	private Long accessDate;
	private Long accessTime;
	private String subTransCode; // 子业务
	private String transCode; // 功能
	private String operContents; // 操作内容
	/**
	 * Stored and separate from the transient ipAddr and ip fields below; setting one does not
	 * change the others.
	 */
	private String ipAdd;
	private String macAdd;
	private String serverId; // 服务器编号
	/**
	 * An Integer, so it can be null when unset.
	 */
	private Integer businessFlag;
	private String functionStr; // 功能描述
	private String operatorAction; // 操作行为
	private String clientId;
	private String fundAccount;
	private String tradeAccount;
	/**
	 * Amounts are held as Double, so values like 0.1 are binary approximations and may not
	 * round-trip exactly.
	 */
	private Double occurAmount;
	private String moneyType;
	private Double occurBalance;
	private Integer menuId;
	/**
	 * Unlike in most other beans here, tenantId is a stored field in this class, not a transient
	 * one.
	 */
	private String tenantId; // 租户id
	private String kindCode;
	// 应用标识
	private String appKey;
	
	private String volserialNo;
	private String cpu;

	/**
	 * Starts at false rather than null, so getHistoryFlag returns false unless a caller passes
	 * null to setHistoryFlag.
	 */
	@Transient
	private Boolean historyFlag = false;

	/**
	 * Set only through setAccessDateStr; changing accessDate leaves it untouched.
	 */
	@Transient
	private String accessDateStr; // 操作日期
	@Transient
	private String accessTimeStr; // 操作时间
	@Transient
	private String operatorCode;

	@Transient
	private String userToken;

	@Transient
	private String systemNo;

	@Transient
	private String ipAddr;

	@Transient
	private String ip;
	
	/**
	 * The begin and end date and time bounds are not mapped to columns, and no method here checks
	 * that begin comes before end.
	 */
	@Transient
	private Long beginAccessDate;
	
	@Transient
	private Long beginAccessTime;
	
	@Transient
	private Long endAccessDate;
	
	@Transient
	private Long endAccessTime;
	
	@Transient
	private String optType;



	/**
	 * Transient names kept beside the stored transCode and subTransCode; no method fills them from
	 * the codes.
	 */
	@Transient
	private String transName;

	@Transient
	private String subTransName;
	
	/**
	 * Holds the array by reference: the getter returns the same array the setter received, so
	 * changes made by a caller to its elements show up here.
	 */
	@Transient
	private String[] transCodeList;
	
	
	
	/**
	 * Returns the stored array itself, not a copy, or null if never set.
	 */
	public String[] getTransCodeList() {
		return transCodeList;
	}

	/**
	 * Keeps the caller's array without copying it.
	 */
	public void setTransCodeList(String[] transCodeList) {
		this.transCodeList = transCodeList;
	}

	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public Long getBeginAccessDate() {
		return beginAccessDate;
	}

	public Long getBeginAccessTime() {
		return beginAccessTime;
	}

	public Long getEndAccessDate() {
		return endAccessDate;
	}

	public Long getEndAccessTime() {
		return endAccessTime;
	}

	public void setBeginAccessDate(Long beginAccessDate) {
		this.beginAccessDate = beginAccessDate;
	}

	public void setBeginAccessTime(Long beginAccessTime) {
		this.beginAccessTime = beginAccessTime;
	}

	public void setEndAccessDate(Long endAccessDate) {
		this.endAccessDate = endAccessDate;
	}

	public void setEndAccessTime(Long endAccessTime) {
		this.endAccessTime = endAccessTime;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getAccessDateStr() {
		return accessDateStr;
	}

	public void setAccessDateStr(String accessDateStr) {
		this.accessDateStr = accessDateStr;
	}

	public String getAccessTimeStr() {
		return accessTimeStr;
	}

	public void setAccessTimeStr(String accessTimeStr) {
		this.accessTimeStr = accessTimeStr;
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long getAccessDate() {
		return accessDate;
	}

	public void setAccessDate(Long accessDate) {
		this.accessDate = accessDate;
	}

	public Long getAccessTime() {
		return accessTime;
	}

	public void setAccessTime(Long accessTime) {
		this.accessTime = accessTime;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getOperContents() {
		return operContents;
	}

	public void setOperContents(String operContents) {
		this.operContents = operContents;
	}

	public String getIpAdd() {
		return ipAdd;
	}

	public void setIpAdd(String ipAdd) {
		this.ipAdd = ipAdd;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getMacAdd() {
		return macAdd;
	}

	public void setMacAdd(String macAdd) {
		this.macAdd = macAdd;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public Integer getBusinessFlag() {
		return businessFlag;
	}

	public void setBusinessFlag(Integer businessFlag) {
		this.businessFlag = businessFlag;
	}

	public String getFunctionStr() {
		return functionStr;
	}

	public void setFunctionStr(String functionStr) {
		this.functionStr = functionStr;
	}

	public String getOperatorAction() {
		return operatorAction;
	}

	public void setOperatorAction(String operatorAction) {
		this.operatorAction = operatorAction;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getFundAccount() {
		return fundAccount;
	}

	public void setFundAccount(String fundAccount) {
		this.fundAccount = fundAccount;
	}

	public String getTradeAccount() {
		return tradeAccount;
	}

	public void setTradeAccount(String tradeAccount) {
		this.tradeAccount = tradeAccount;
	}

	public Double getOccurAmount() {
		return occurAmount;
	}

	public void setOccurAmount(Double occurAmount) {
		this.occurAmount = occurAmount;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public Double getOccurBalance() {
		return occurBalance;
	}

	public void setOccurBalance(Double occurBalance) {
		this.occurBalance = occurBalance;
	}

	public Integer getMenuId() {
		return menuId;
	}

	public void setMenuId(Integer menuId) {
		this.menuId = menuId;
	}
	
	/**
	 * @return the userToken
	 */
	public String getUserToken() {
		return userToken;
	}

	/**
	 * @param userToken the userToken to set
	 */
	public void setUserToken(String userToken) {
		this.userToken = userToken;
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

	/**
	 * Returns the Boolean object, which is false by default but becomes null if null was set.
	 */
	public Boolean getHistoryFlag() {
		return historyFlag;
	}

	public void setHistoryFlag(Boolean historyFlag) {
		this.historyFlag = historyFlag;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public String getSubTransName() {
		return subTransName;
	}

	public void setSubTransName(String subTransName) {
		this.subTransName = subTransName;
	}

	public String getVolserialNo() {
		return volserialNo;
	}

	public void setVolserialNo(String volserialNo) {
		this.volserialNo = volserialNo;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}



	
}
