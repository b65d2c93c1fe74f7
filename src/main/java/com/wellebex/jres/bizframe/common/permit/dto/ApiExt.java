/*
 * Describes an extended interface entry, the api_ext element, collected in Module's api_ext_set
 * list. Instead of Api's single function id it carries a pair of numeric function id bounds, a
 * pattern string, api_doc text, a type and its own reminder days.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("api_ext")
public class ApiExt extends BaseDTO{

    /**
     * Integer, not String as in Api, so a non-numeric begin_functionId value cannot be bound when
     * the XML is read; end_functionId below follows the same rule.
     */
    @XStreamAlias("begin_functionId")
    private Integer beginFunctionId;

    @XStreamAlias("end_functionId")
    private Integer endFunctionId;

    /**
     * Stored as plain text; nothing in this class compiles or checks the pattern.
     */
    @XStreamAlias("regex")
    private String regex;

    @XStreamAlias("api_doc")
    private String apiDoc;

    /**
     * Primitive, so a missing type element leaves 0.
     */
    @XStreamAlias("type")
    private int type;

    @XStreamAlias("remindDays")
    private Integer remindDays;

    public Integer getBeginFunctionId() {
        return beginFunctionId;
    }

    public void setBeginFunctionId(Integer beginFunctionId) {
        this.beginFunctionId = beginFunctionId;
    }

    public Integer getEndFunctionId() {
        return endFunctionId;
    }

    public void setEndFunctionId(Integer endFunctionId) {
        this.endFunctionId = endFunctionId;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getApiDoc() {
        return apiDoc;
    }

    public void setApiDoc(String apiDoc) {
        this.apiDoc = apiDoc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getRemindDays() {
        return remindDays;
    }

    public void setRemindDays(Integer remindDays) {
        this.remindDays = remindDays;
    }
}
