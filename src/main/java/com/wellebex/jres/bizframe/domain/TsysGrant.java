/*
 * Holds one row of tsys_grant as a plain bean keyed by grantId. Fields without @Transient are
 * mapped to columns. The @Transient fields hold display strings and request values that are never
 * stored. Raw dates and times and their string forms (the Fmt, DateTime and Name fields) are
 * separate fields set independently, and nothing in this class derives one from the other. Every
 * accessor stores or returns its value as given, null included, with no validation.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 授权表.
 */
@Table(name = "tsys_grant")
public class TsysGrant implements Serializable {

	/**
	 * Fixed serial version: changing it breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = -8659440502659706190L;

	@Id
    @Column(name = "grant_id")
    private Integer grantId;

    private String orgId;

    private String userId;

    private String grantUserId;

    /**
     * beginDate and endDate are Integer, not a date type; their string counterparts beginDateTime,
     * beginDateFmt, endDateTime and endDateFmt are filled in only by callers.
     */
    private Integer beginDate;

    private Integer endDate;

    private String userOperate;

    /**
     * The operate and verify times are Long, wider than the Integer dates; their string
     * counterparts are dtimeOperateFmt and dtimeVerifyFmt.
     */
    private Long dtimeOperate;

    private String userVerify;

    private Long dtimeVerify;
    
	/**
	 * Defaults to "-" so that a grant whose time is never formatted still yields a non-null
	 * placeholder instead of null.
	 */
	@Transient			
	private String dtimeOperateFmt = "-";
	
	@Transient			
	private String dtimeVerifyFmt = "-";
    
    /**
     * userName and grantUserName are transient, so they are empty (null) on any instance loaded
     * from the table until a caller sets them.
     */
    @Transient			
	private String userName;
    
    @Transient			
	private String grantUserName;
    
    @Transient			
	private String beginDateTime;
    
    @Transient			
	private String endDateTime;
    
    /**
     * grantDate exists only in memory; unlike beginDate and endDate, it has no column behind it.
     */
    @Transient			
	private Integer grantDate;
    
    @Transient			
	private String grantDateTime;
    
    @Transient			
	private String userOperateName;
    
    @Transient			
	private String userVerifyName;
    
    /**
     * operatorCode, tenantId, systemNo, userToken, ipAddr and ip are transient here, as on
     * TsysHandover and TSysUserSite, so each request must populate them again.
     */
    @Transient
    private String operatorCode;
    
    /**
	 * 租户标识
	 */
	@Transient
	private String tenantId;

	/**
	 * 系统编号
	 */
	@Transient
	private String systemNo;
	
	@Transient
	private String userToken;
	
	@Transient
	private String ipAddr;
	
	/**
	 * 请求人的ip地址
	 */
	@Transient
	private String ip;
	
	/**
	 * faGrantId is persisted and typed Integer like grantId; nothing in this class checks it
	 * against an existing grant.
	 */
	private Integer faGrantId;
	
	/**
	 * 审批状态
	 */
	private String approvalStatus;
	
	/**
	 * The four machine fields (currVolserialNo, computerName, cpu, currMac) are transient: they
	 * move with the object but never reach the table.
	 */
	@Transient
	private String currVolserialNo;
	
	@Transient
	private String computerName;
	
	@Transient
	private String cpu;
	
	@Transient
	private String currMac;
	
	/**
	 * 流程审批中的状态
	 */
	private String processStatus;

	/**
	 * The transient counterpart of processStatus; setting either one leaves the other unchanged.
	 */
	@Transient
	private String processStatusName;
	
	/**
	 * Kept as a String rather than a boolean, and only stored and returned here; its accepted
	 * values are decided by callers.
	 */
	@Transient
	private String disabledModify;
	
	public String getDisabledModify() {
		return disabledModify;
	}

	public void setDisabledModify(String disabledModify) {
		this.disabledModify = disabledModify;
	}

	public String getProcessStatusName() {
		return processStatusName;
	}

	public void setProcessStatusName(String processStatusName) {
		this.processStatusName = processStatusName;
	}

	public String getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

    public Integer getGrantId() {
        return grantId;
    }

    public void setGrantId(Integer grantId) {
        this.grantId = grantId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGrantUserId() {
        return grantUserId;
    }

    public void setGrantUserId(String grantUserId) {
        this.grantUserId = grantUserId;
    }

    public Integer getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Integer beginDate) {
        this.beginDate = beginDate;
    }

    public Integer getEndDate() {
        return endDate;
    }

    public void setEndDate(Integer endDate) {
        this.endDate = endDate;
    }

    public String getUserOperate() {
        return userOperate;
    }

    public void setUserOperate(String userOperate) {
        this.userOperate = userOperate;
    }

    public Long getDtimeOperate() {
        return dtimeOperate;
    }

    public void setDtimeOperate(Long dtimeOperate) {
        this.dtimeOperate = dtimeOperate;
    }

    public String getUserVerify() {
        return userVerify;
    }

    public void setUserVerify(String userVerify) {
        this.userVerify = userVerify;
    }

    public Long getDtimeVerify() {
        return dtimeVerify;
    }

    public void setDtimeVerify(Long dtimeVerify) {
        this.dtimeVerify = dtimeVerify;
    }

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGrantUserName() {
		return grantUserName;
	}

	public void setGrantUserName(String grantUserName) {
		this.grantUserName = grantUserName;
	}

	public String getBeginDateTime() {
		return beginDateTime;
	}

	public void setBeginDateTime(String beginDateTime) {
		this.beginDateTime = beginDateTime;
	}

	public String getEndDateTime() {
		return endDateTime;
	}

	public void setEndDateTime(String endDateTime) {
		this.endDateTime = endDateTime;
	}

	public String getGrantDateTime() {
		return grantDateTime;
	}

	public void setGrantDateTime(String grantDateTime) {
		this.grantDateTime = grantDateTime;
	}

	public Integer getGrantDate() {
		return grantDate;
	}

	public void setGrantDate(Integer grantDate) {
		this.grantDate = grantDate;
	}

	public String getDtimeOperateFmt() {
		return dtimeOperateFmt;
	}

	public void setDtimeOperateFmt(String dtimeOperateFmt) {
		this.dtimeOperateFmt = dtimeOperateFmt;
	}

	public String getDtimeVerifyFmt() {
		return dtimeVerifyFmt;
	}

	public void setDtimeVerifyFmt(String dtimeVerifyFmt) {
		this.dtimeVerifyFmt = dtimeVerifyFmt;
	}

	public Integer getFaGrantId() {
		return faGrantId;
	}

	public void setFaGrantId(Integer faGrantId) {
		this.faGrantId = faGrantId;
	}

	public String getUserOperateName() {
		return userOperateName;
	}

	public void setUserOperateName(String userOperateName) {
		this.userOperateName = userOperateName;
	}

	public String getUserVerifyName() {
		return userVerifyName;
	}

	public void setUserVerifyName(String userVerifyName) {
		this.userVerifyName = userVerifyName;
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

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	/**
	 * 生效开始时间本地时间换算
	 */
	@Transient			
	private String beginDateFmt = "-";
	
	/**
	 * 生效结束时间本地时间换算
	 */
	@Transient			
	private String endDateFmt = "-";

	/**
	 * beginDateFmt and endDateFmt are declared just above, after the earlier accessors, and like
	 * the other Fmt fields they default to "-".
	 */
	public String getBeginDateFmt() {
		return beginDateFmt;
	}

	public void setBeginDateFmt(String beginDateFmt) {
		this.beginDateFmt = beginDateFmt;
	}

	public String getEndDateFmt() {
		return endDateFmt;
	}

	public void setEndDateFmt(String endDateFmt) {
		this.endDateFmt = endDateFmt;
	}
	public String getComputerName() {
		return computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public String getCurrVolserialNo() {
		return currVolserialNo;
	}

	public void setCurrVolserialNo(String currVolserialNo) {
		this.currVolserialNo = currVolserialNo;
	}
	
	public String getCurrMac() {
		return currMac;
	}

	public void setCurrMac(String currMac) {
		this.currMac = currMac;
	}
}
