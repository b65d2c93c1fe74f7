/*
 * Holds one business log record as a flat set of XML attributes on a Param element, so XStream can
 * read or write it through XmlBeanUtil with no child elements. Each field maps by annotation to an
 * underscored attribute name, and the getters and setters only copy values in and out. Only instId
 * and userOperate are numeric; every other value travels as text.
 */
package com.wellebex.jres.bizframe.common.xmlparse.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Param is also the element name of DutyFuncsetParam, DutyPermissionParam and FindFuncsetParam, so
 * XmlBeanUtil.xmlToBean must be given this class to get a reader whose Param alias points here;
 * that cached reader is keyed BusinessLog.
 */
@XStreamAlias("Param")
public class BusinessLog {
	/**
	 * Attribute names keep their single underscore because the shared DomDriver's name coder maps
	 * _ to itself, so system_name is written as system_name and not doubled.
	 */
	@XStreamAlias("system_name")
	@XStreamAsAttribute
	private String systemName;
	/**
	 * A primitive int, so the attribute text must be a whole number when read or XStream's
	 * conversion fails, and on output it is always written, 0 included.
	 */
	@XStreamAlias("inst_id")
	@XStreamAsAttribute
	private int instId;
	@XStreamAlias("fund_code")
	@XStreamAsAttribute
	private String fundCode;
	@XStreamAlias("book_id")
	@XStreamAsAttribute
	private String bookId;
	@XStreamAlias("module_code")
	@XStreamAsAttribute
	private String moduleCode;
	@XStreamAlias("func_id")
	@XStreamAsAttribute
	private String funcId;
	@XStreamAlias("log_type")
	@XStreamAsAttribute
	private String logType;
	@XStreamAlias("operate_type")
	@XStreamAsAttribute
	private String operateType;
	@XStreamAlias("operate_code")
	@XStreamAsAttribute
	private String operateCode;
	@XStreamAlias("operate_desc")
	@XStreamAsAttribute
	private String operateDesc;
	@XStreamAlias("operate_detail")
	@XStreamAsAttribute
	private String operateDetail;
	@XStreamAlias("wan_ip")
	@XStreamAsAttribute
	private String wanIp;
	@XStreamAlias("lan_ip")
	@XStreamAsAttribute
	private String lanIp;
	@XStreamAlias("mac")
	@XStreamAsAttribute
	private String mac;
	@XStreamAlias("user_operate")
	@XStreamAsAttribute
	private long userOperate;

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public int getInstId() {
		return instId;
	}

	public void setInstId(int instId) {
		this.instId = instId;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getOperateCode() {
		return operateCode;
	}

	public void setOperateCode(String operateCode) {
		this.operateCode = operateCode;
	}

	public String getOperateDesc() {
		return operateDesc;
	}

	public void setOperateDesc(String operateDesc) {
		this.operateDesc = operateDesc;
	}

	public String getOperateDetail() {
		return operateDetail;
	}

	public void setOperateDetail(String operateDetail) {
		this.operateDetail = operateDetail;
	}

	public String getWanIp() {
		return wanIp;
	}

	public void setWanIp(String wanIp) {
		this.wanIp = wanIp;
	}

	public String getLanIp() {
		return lanIp;
	}

	public void setLanIp(String lanIp) {
		this.lanIp = lanIp;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public long getUserOperate() {
		return userOperate;
	}

	public void setUserOperate(long userOperate) {
		this.userOperate = userOperate;
	}

	@Override
	public String toString() {
		// Lists all fifteen fields in declaration order; unset strings print as null and
		// primitives as numbers.
		return "BusinessLog [systemName=" + systemName + ", instId=" + instId + ", fundCode=" + fundCode + ", bookId=" + bookId + ", moduleCode=" + moduleCode + ", funcId=" + funcId + ", logType=" + logType + ", operateType=" + operateType + ", operateCode=" + operateCode + ", operateDesc=" + operateDesc + ", operateDetail=" + operateDetail + ", wanIp=" + wanIp + ", lanIp=" + lanIp + ", mac=" + mac + ", userOperate=" + userOperate + "]";
	}

}
