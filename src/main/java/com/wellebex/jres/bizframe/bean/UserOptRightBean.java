/*
 * Pairs a transCode and subTransCode with beginDate and endDate bounds; no logic beyond accessors.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * 用户的一项权限（交易码、子交易码及有效期），序列化后放入权限缓存
 */
public class UserOptRightBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String transCode;
    private String subTransCode;
    /**
     * Boxed Long, so either bound may be null; this class does not check that beginDate is not
     * after endDate, nor how the values are encoded.
     */
    private Long beginDate;
    private Long endDate;

    public String getTransCode() {
        return transCode;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public String getSubTransCode() {
        return subTransCode;
    }

    public void setSubTransCode(String subTransCode) {
        this.subTransCode = subTransCode;
    }

    public Long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Long beginDate) {
        this.beginDate = beginDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }
}
