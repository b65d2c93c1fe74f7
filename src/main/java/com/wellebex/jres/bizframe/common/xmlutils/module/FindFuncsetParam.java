/*
 * Carries one duty and one function-set code as a flat Param element, the single-code form of
 * DutyFuncsetParam, which repeats funcset_code as child elements instead.
 */
package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 职务对应功能集
 * 
 * @ClassName: FindFuncsetParam
 * 
 *       <Param duty_id="770470400" 
 *       funcset_code="A4" 
 *       dtime_operate="20150612101154314" />
 * 
 */
@XStreamAlias("Param")
public class FindFuncsetParam {

    @XStreamAlias("duty_id")
    @XStreamAsAttribute
    private String dutyId;

    /**
     * Here funcset_code is an attribute of Param, so only one code fits per element.
     */
    @XStreamAlias("funcset_code")
    @XStreamAsAttribute
    private String funcsetCode;

    /**
     * Absent from the class's sample XML; when unset it is left out on output rather than written
     * empty.
     */
    @XStreamAlias("user_operate")
    @XStreamAsAttribute
    private String userOperate;

    /**
     * Kept as the raw digit string from the XML; nothing parses or checks its format.
     */
    @XStreamAlias("dtime_operate")
    @XStreamAsAttribute
    private String dtimeOperate;

    public String getDutyId() {
        return dutyId;
    }

    public void setDutyId(String dutyId) {
        this.dutyId = dutyId;
    }

    public String getFuncsetCode() {
        return funcsetCode;
    }

    public void setFuncsetCode(String funcsetCode) {
        this.funcsetCode = funcsetCode;
    }

    public String getUserOperate() {
        return userOperate;
    }

    public void setUserOperate(String userOperate) {
        this.userOperate = userOperate;
    }

    public String getDtimeOperate() {
        return dtimeOperate;
    }

    public void setDtimeOperate(String dtimeOperate) {
        this.dtimeOperate = dtimeOperate;
    }

    @Override
    public String toString() {
        return "FindFuncsetParam [dutyId=" + dutyId + ", funcsetCode=" + funcsetCode + ", userOperate=" + userOperate
                + ", dtimeOperate=" + dtimeOperate + "]";
    }
}
