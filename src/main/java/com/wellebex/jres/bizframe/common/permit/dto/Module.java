/*
 * Models one module element of the licence XML and sits in Product's modules list. It nests the
 * same shared pieces as Product, a MachineCodeSet and a PersonalizedElement list, and adds a list
 * of Api entries and a list of ApiExt entries, so interfaces are grouped under a module number.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

@XStreamAlias("module")
public class Module extends BaseDTO {
    /*
    <gsv></gsv>	Gsv
    <module_no></module_no>	模块编号
    <flow_control></flow_control>	流量控制
    <remindDays></remindDays>	过期提醒天数
    <machine_code_set></machine_code_set>	机器码集合
    <personalized_element_set></personalized_element_set>	个性化元素集
    <api_set></api_set>	接口列表
    <api_ext_set></api_ext_set>	扩展接口列表
     */
    @XStreamAlias("gsv")
    private String gsv;

    @XStreamAlias("module_no")
    private String moduleNo;

    /**
     * Boxed like the flow control in Product and Api, so each level can be left null on its own.
     */
    @XStreamAlias("flow_control")
    private Integer flowControl;

    @XStreamAlias("remindDays")
    private Integer remindDays;

    /**
     * A single object, not a list, even though the tag name says set; its own class decides how
     * the codes inside are laid out.
     */
    @XStreamAlias("machine_code_set")
    private MachineCodeSet machineCodeSet;

    @XStreamAlias("personalized_element_set")
    private List<PersonalizedElement> personalizedElementSet;

    /**
     * Without XStreamImplicit, XStream writes the entries inside an api_set wrapper element, so
     * incoming XML must nest them the same way.
     */
    @XStreamAlias("api_set")
    private List<Api> apiSet;

    /**
     * Same wrapper rule as apiSet; each entry is read with ApiExt's own aliases.
     */
    @XStreamAlias("api_ext_set")
    private List<ApiExt> apiExtSet;

    /**
     * Unaliased, so the element name is the field name appreciates, as in Api and Product.
     */
    @XStreamAsAttribute
    private Appreciate appreciates;

    public String getGsv() {
        return gsv;
    }

    public void setGsv(String gsv) {
        this.gsv = gsv;
    }

    public String getModuleNo() {
        return moduleNo;
    }

    public void setModuleNo(String moduleNo) {
        this.moduleNo = moduleNo;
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

    public MachineCodeSet getMachineCodeSet() {
        return machineCodeSet;
    }

    public void setMachineCodeSet(MachineCodeSet machineCodeSet) {
        this.machineCodeSet = machineCodeSet;
    }

    public List<PersonalizedElement> getPersonalizedElementSet() {
        return personalizedElementSet;
    }

    public void setPersonalizedElementSet(List<PersonalizedElement> personalizedElementSet) {
        this.personalizedElementSet = personalizedElementSet;
    }

    public List<Api> getApiSet() {
        return apiSet;
    }

    public void setApiSet(List<Api> apiSet) {
        this.apiSet = apiSet;
    }

    public List<ApiExt> getApiExtSet() {
        return apiExtSet;
    }

    public void setApiExtSet(List<ApiExt> apiExtSet) {
        this.apiExtSet = apiExtSet;
    }

    public Appreciate getAppreciates() {
        return appreciates;
    }

    public void setAppreciates(Appreciate appreciates) {
        this.appreciates = appreciates;
    }
}
