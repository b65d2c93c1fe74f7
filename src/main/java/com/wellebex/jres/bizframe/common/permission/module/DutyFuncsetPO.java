/*
 * Represents one binding of a duty to a function set, scoped by duty type and a fund ID, as a
 * mutable bean. XStream reads it from or writes it to a ROW element carrying DUTY_ID,
 * FUNCSET_CODE, DUTY_TYPE and FUND_ID as attributes. There is no explicit constructor, so the
 * implicit one leaves all four fields null.
 */
package com.wellebex.jres.bizframe.common.permission.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 职责绑定功能集持久化对象.
 */
@XStreamAlias("ROW")
public class DutyFuncsetPO {

    @XStreamAlias("DUTY_ID")
    @XStreamAsAttribute
    //职责ID
    private String dutyId;

    @XStreamAlias("FUNCSET_CODE")
    @XStreamAsAttribute
    //功能集代码
    private String funcsetCode;

    @XStreamAlias("DUTY_TYPE")
    @XStreamAsAttribute
    //职责类型
    private String dutyType;

    /**
     * Serialized under FUND_ID, the same attribute name AccountBookFundPO uses for its fund ID.
     */
    @XStreamAlias("FUND_ID")
    @XStreamAsAttribute
    //管理圈ID
    private String fundId;


    /**
     * 职责ID
     *
     * @return
     */
    public String getDutyId() {
        return dutyId;
    }

    public void setDutyId(String dutyId) {
        this.dutyId = dutyId;
    }

    /**
     * 功能集代码
     *
     * @return
     */
    public String getFuncsetCode() {
        return funcsetCode;
    }

    public void setFuncsetCode(String funcsetCode) {
        this.funcsetCode = funcsetCode;
    }

    /**
     * 职责类型
     *
     * @return
     */
    public String getDutyType() {
        return dutyType;
    }

    public void setDutyType(String dutyType) {
        this.dutyType = dutyType;
    }

    /**
     * 管理圈id
     *
     * @return
     */
    public String getFundId() {
        return fundId;
    }

    public void setFundId(String fundId) {
        this.fundId = fundId;
    }

    /**
     * Prints all four fields, showing null for any that were never set.
     */
    @Override
    public String toString() {
        return "DutyFuncsetPO [dutyId=" + dutyId + ", funcsetCode=" + funcsetCode + ", dutyType=" + dutyType + ", fundId=" + fundId + "]";
    }


}
