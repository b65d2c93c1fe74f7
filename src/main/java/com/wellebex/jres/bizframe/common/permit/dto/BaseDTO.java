/*
 * Base for licence XML nodes that carry their own validity window; subclasses inherit both fields
 * together with their XStream mappings, so any such node may state begin_date and expire_date.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;
import java.util.Date;

/**
 * 授权报文各节点共有的有效期：<begin_date> 生效日期，<expire_date> 到期日期(均为 yyyyMMdd)。
 * 到期日期解析为当天 23:59:59，当天仍有效。
 */
public class BaseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("begin_date")
    @XStreamConverter(XStreamDateConverter.class)
    private Date beginDate;

    /**
     * Has its own converter, separate from beginDate's, so the two dates are parsed differently.
     */
    @XStreamAlias("expire_date")
    @XStreamConverter(XStreamDateConverterExpireDate.class)
    private Date expireDate;

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }
}
