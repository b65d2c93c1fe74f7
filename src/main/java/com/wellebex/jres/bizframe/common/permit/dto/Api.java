/*
 * Holds one interface entry of the licence XML, bound by XStream so each annotated field maps to
 * the child element named in its alias. Api objects sit inside Module's api_set list and inside
 * Product's httpApis list, so both places use this same element layout.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

@XStreamAlias("api")
public class Api extends BaseDTO {
    /*
    <api_name></api_name>	接口名称
    <function_id></function_id>	功能编号
    <flow_control></flow_control>	流量控制
    <remindDays></remindDays>	过期提醒天数
    <personalized_element_set></personalized_element_set>	个性化元素集
    <type></type>	接口证书类型
     */

    @XStreamAlias("api_name")
    private String apiName;

    /**
     * Kept as a String here, whereas ApiExt holds its function id bounds as Integer.
     */
    @XStreamAlias("function_id")
    private String functionId;

    /**
     * Boxed Integer, so a missing flow_control element leaves null rather than 0, and callers must
     * check before unboxing.
     */
    @XStreamAlias("flow_control")
    private Integer flowControl;

    /**
     * This tag keeps camelCase and must be spelled remindDays exactly, unlike the snake_case tags
     * around it.
     */
    @XStreamAlias("remindDays")
    private Integer remindDays;

    @XStreamAlias("personalized_element_set")
    private List<PersonalizedElement> personalizedElementSet;

    /**
     * Primitive int, so an absent type element leaves 0, not null.
     */
    @XStreamAlias("type")
    private int type;

    /**
     * Has no alias, so XStream uses the field name appreciates as the name it reads and writes.
     */
    @XStreamAsAttribute
    private Appreciate appreciates;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public Integer getFlowControl() {
        return flowControl;
    }

    public void setFlowControl(Integer flowControl) {
        this.flowControl = flowControl;
    }

    public Integer getRemindDays() {
        return remindDays;
    }

    public void setRemindDays(Integer remindDays) {
        this.remindDays = remindDays;
    }

    public List<PersonalizedElement> getPersonalizedElementSet() {
        return personalizedElementSet;
    }

    public void setPersonalizedElementSet(List<PersonalizedElement> personalizedElementSet) {
        this.personalizedElementSet = personalizedElementSet;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Appreciate getAppreciates() {
        return appreciates;
    }

    public void setAppreciates(Appreciate appreciates) {
        this.appreciates = appreciates;
    }
}
