/*
 * Holds one row of tsys_handover as a plain bean keyed by handoverId. Compared with TsysGrant, it
 * adds a confirm date and an Integer handoverState. Fields without @Transient are mapped to
 * columns, while the @Transient fields hold display strings and request values that are never
 * stored. The class implements Cloneable, so a caller can copy a handover with clone() and change
 * fields on the copy without touching the original. Every accessor stores or returns its value as
 * given, with no checks.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 交接表.
 */
@Table(name = "tsys_handover")
public class TsysHandover implements Serializable, Cloneable {

	/**
	 * Fixed serial version: changing it breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = -8275207156826063884L;

	@Id
    @Column(name = "handover_id")
    private Integer handoverId;

    private String orgId;

    private String userId;

    private String handoverUserId;

    private Integer beginDate;
    
    /**
     * confirmDate is an Integer like beginDate and endDate; its string forms confirmDateTime and
     * confirmDateFmt are separate fields set only by callers.
     */
    private Integer confirmDate;

    private Integer endDate;

    /**
     * An Integer code stored as given; this class gives it no meaning and checks no range.
     */
    private Integer handoverState;

    private String userOperate;

    private String userVerify;

    private Long dtimeOperate;

    private Long dtimeVerify;
    
	/**
	 * Name and DateTime strings default to "" while the Fmt strings default to "-", so code
	 * testing for an unset value must check for the matching placeholder of each field.
	 */
	@Transient			
	private String userName ="";
	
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
	private String handoverUserName  ="";
    
    @Transient			
	private String beginDateTime  ="";
    
    @Transient			
	private String endDateTime  ="";
    
    @Transient			
	private String confirmDateTime  ="";
    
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
	 * 确认日期本地时间换算
	 */
	@Transient			
	private String confirmDateFmt = "-";

    /**
     * operatorCode, userToken, ipAddr and ip are transient, so they are absent on any instance
     * loaded from the table until set again.
     */
    @Transient
    private String operatorCode;
    
    @Transient
	private String userToken;
    
    @Transient
   	private String ipAddr;
    
    @Transient
	private String ip;
    
    /**
     * faHandoverId is persisted and typed Integer like handoverId; nothing in this class checks it
     * against an existing handover.
     */
    private Integer faHandoverId;
    
    /**
	 * 审批状态
	 */
	private String approvalStatus;
	
	/**
	 * The four machine fields are transient: they move with the object, and clone copies them, but
	 * they are never stored.
	 */
	@Transient
	private String currVolserialNo;
	
	@Transient
	private String computerName;
	
	@Transient
	private String cpu;
	
	@Transient
	private String currMac;
	
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHandoverUserName() {
		return handoverUserName;
	}

	public void setHandoverUserName(String handoverUserName) {
		this.handoverUserName = handoverUserName;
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
	
	public String getBeginDateFmt() {
		return beginDateFmt;
	}

	public String getEndDateFmt() {
		return endDateFmt;
	}

	public void setBeginDateFmt(String beginDateFmt) {
		this.beginDateFmt = beginDateFmt;
	}

	public void setEndDateFmt(String endDateFmt) {
		this.endDateFmt = endDateFmt;
	}

	public String getConfirmDateFmt() {
		return confirmDateFmt;
	}

	public void setConfirmDateFmt(String confirmDateFmt) {
		this.confirmDateFmt = confirmDateFmt;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

    public Integer getHandoverId() {
        return handoverId;
    }

    public void setHandoverId(Integer handoverId) {
        this.handoverId = handoverId;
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

    public String getHandoverUserId() {
        return handoverUserId;
    }

    public void setHandoverUserId(String handoverUserId) {
        this.handoverUserId = handoverUserId;
    }

    public Integer getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Integer beginDate) {
        this.beginDate = beginDate;
    }

    public Integer getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(Integer confirmDate) {
        this.confirmDate = confirmDate;
    }

    public Integer getEndDate() {
        return endDate;
    }

    public void setEndDate(Integer endDate) {
        this.endDate = endDate;
    }

    public Integer getHandoverState() {
        return handoverState;
    }

    public void setHandoverState(Integer handoverState) {
        this.handoverState = handoverState;
    }

    public String getUserOperate() {
        return userOperate;
    }

    public void setUserOperate(String userOperate) {
        this.userOperate = userOperate;
    }

    public String getUserVerify() {
        return userVerify;
    }

    public void setUserVerify(String userVerify) {
        this.userVerify = userVerify;
    }

    public Long getDtimeOperate() {
        return dtimeOperate;
    }

    public void setDtimeOperate(Long dtimeOperate) {
        this.dtimeOperate = dtimeOperate;
    }

    public Long getDtimeVerify() {
        return dtimeVerify;
    }

    public void setDtimeVerify(Long dtimeVerify) {
        this.dtimeVerify = dtimeVerify;
    }

	public String getConfirmDateTime() {
		return confirmDateTime;
	}

	public void setConfirmDateTime(String confirmDateTime) {
		this.confirmDateTime = confirmDateTime;
	}

	public Integer getFaHandoverId() {
		return faHandoverId;
	}

	public void setFaHandoverId(Integer faHandoverId) {
		this.faHandoverId = faHandoverId;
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
	 * Relies on Object.clone for a field-by-field shallow copy. Every field is a String, Integer
	 * or Long, all immutable, so a later setter call on either object leaves the other unchanged.
	 */
	@Override
	public Object clone() {
		TsysHandover handover = null;
		try {
			// Because the class implements Cloneable, super.clone() does not throw here, so the
			// catch branch and the null return are not reached in practice.
			handover = (TsysHandover)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return handover;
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
