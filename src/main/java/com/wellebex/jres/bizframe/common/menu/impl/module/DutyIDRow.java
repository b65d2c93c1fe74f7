/*
 * XStream binding for a ROW element whose DUTY_ID and FUNCSET_CODE attributes pair a duty with a
 * function set code.
 */
package com.wellebex.jres.bizframe.common.menu.impl.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("ROW")
public class DutyIDRow {
    /**
     * Read and written as XML attributes, not child elements, because of XStreamAsAttribute;
     * changing the alias changes which attribute is bound.
     */
    @XStreamAlias("DUTY_ID")
    @XStreamAsAttribute
    private String dutyId;
    @XStreamAlias("FUNCSET_CODE")
    @XStreamAsAttribute
    private String funcsetCode;

    public String getFuncsetCode() {
        return funcsetCode;
    }

    public void setFuncsetCode(String funcsetCode) {
        this.funcsetCode = funcsetCode;
    }

    public String getDutyId() {
        return dutyId;
    }

    public void setDutyId(String dutyId) {
        this.dutyId = dutyId;
    }

    @Override
    public String toString() {
        return "dutyIDdutyIDRowRow [dutyId=" + dutyId + ", funcsetCode=" + funcsetCode + "]";
    }

}
