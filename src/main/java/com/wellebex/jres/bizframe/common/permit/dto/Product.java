/*
 * Root object of the licence content: XStream binds a product element onto it, with scalar fields
 * for identity, customer and limits, and nested collections for modules, interfaces, menus and
 * groups. The tree runs from Product to Module to Api and ApiExt, and Product also holds Api
 * entries directly in httpApis. Flow control, reminder days and personalised elements recur at
 * Product, Module and Api levels, and machine codes at Product and Module, with each level holding
 * its own value and nothing here merging them.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

/**
 * 授权信息中的Product对象
 * <p>
 * 对应报文结构<br/>
 * <product>
 *      <product_id></product_id>
 *      <licence_no></licence_no>
 *      <product_name></product_name>
 *      <product_no></product_no>
 *      <licence_type></licence_type>
 *      <customer_name></customer_name>
 *      <customer_no></customer_no>
 *      <customer_info></customer_info>
 *      <flow_control></flow_control>
 *      <remindDays></remindDays>
 *      <machine_code_set></machine_code_set>
 *      <personalized_element_set></personalized_element_set>
 *      <modules></modules>
 *      <httpApis></httpApis>
 *      <appreciates></appreciates>
 *      <menus></menus>
 *      <groups></groups>
 * </product>
 * </p>
 *
 */
@XStreamAlias("product")
public class Product extends BaseDTO{
    /*
    授权文件内容明细项说明
    <product_id></product_id>	产品编号
    <licence_no></licence_no>	物理证书编号
    <product_name></product_name>	产品名称
    <product_no></product_no>	产品号
    <licence_type></licence_type>	证书类型
    <customer_name></customer_name>	客户名称
    <customer_no></customer_no>	客户号
    <customer_info></customer_info>	客户信息
    <flow_control></flow_control>	流量控制
    <remindDays></remindDays>	证书过期提醒天数
    <machine_code_set></machine_code_set>	机器码集合
    <personalized_element_set></personalized_element_set>	个性化元素集
    <modules></modules>	模块集合
    <httpApis></httpApis>	接口集合
    <appreciates></appreciates>	证书Appreciate配置
    <menus></menus>	菜单集合
    <groups></groups>	权限分组集合
     */

    @XStreamAlias("product_id")
    private Long productId;

    /**
     * Licence number as text; LicenceRequestDTO carries a field with the same name and type.
     */
    @XStreamAlias("licence_no")
    private String licenceNo;

    @XStreamAlias("product_name")
    private String productName;

    @XStreamAlias("product_no")
    private String productNo;

    /**
     * Boxed Integer, so an absent licence_type stays null, and unboxing it without a check throws
     * NullPointerException.
     */
    @XStreamAlias("licence_type")
    private Integer licenceType;

    @XStreamAlias("customer_name")
    private String customerName;

    @XStreamAlias("customer_no")
    private String customerNo;

    @XStreamAlias("customer_info")
    private String customerInfo;

    /**
     * Product-level flow control; Module and Api hold separate values of their own.
     */
    @XStreamAlias("flow_control")
    private Integer flowControl;

    /**
     * Like every remindDays alias in these classes, the tag keeps camelCase while its neighbours
     * use snake_case.
     */
    @XStreamAlias("remindDays")
    private Integer remindDays;

    /**
     * A single MachineCodeSet object, the same type Module uses for its own machine codes.
     */
    @XStreamAlias("machine_code_set")
    private MachineCodeSet machineCodeSet;

    /**
     * Without XStreamImplicit, the entries nest inside a personalized_element_set wrapper element.
     */
    @XStreamAlias("personalized_element_set")
    private List<PersonalizedElement> personalizedElementSet;

    /**
     * No alias, so the element name comes from the field name modules; this is why the class
     * comment lists plain or camelCase tags for this field and the four after it.
     */
    @XStreamAsAttribute
    private List<Module> modules;

    /**
     * Interfaces attached directly to the product, using the same Api class that Module lists in
     * api_set.
     */
    @XStreamAsAttribute
    private List<Api> httpApis;

    /**
     * A single Appreciate, unaliased like the ones in Module and Api.
     */
    @XStreamAsAttribute
    private Appreciate appreciates;

    /**
     * The menus and groups fields likewise take their element names from the field names, matching
     * the menus and groups tags in the class comment.
     */
    @XStreamAsAttribute
    private List<Menu> menus;

    @XStreamAsAttribute
    private List<Group> groups;

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getLicenceNo() {
        return licenceNo;
    }

    public void setLicenceNo(String licenceNo) {
        this.licenceNo = licenceNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public Integer getLicenceType() {
        return licenceType;
    }

    public void setLicenceType(Integer licenceType) {
        this.licenceType = licenceType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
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

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    public List<Api> getHttpApis() {
        return httpApis;
    }

    public void setHttpApis(List<Api> httpApis) {
        this.httpApis = httpApis;
    }

    public Appreciate getAppreciates() {
        return appreciates;
    }

    public void setAppreciates(Appreciate appreciates) {
        this.appreciates = appreciates;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    /**
     * Concatenates every field: strings are quoted and numbers are not, while nested objects and
     * lists print through their own toString. Output therefore grows with the modules, httpApis
     * and menus lists, and any null field prints as null.
     */
    @Override
    public String toString() {
        return "Product{" +
                "productId=" + productId +
                ", licenceNo='" + licenceNo + '\'' +
                ", productName='" + productName + '\'' +
                ", productNo='" + productNo + '\'' +
                ", licenceType=" + licenceType +
                ", customerName='" + customerName + '\'' +
                ", customerNo='" + customerNo + '\'' +
                ", customerInfo='" + customerInfo + '\'' +
                ", flowControl=" + flowControl +
                ", remindDays=" + remindDays +
                ", machineCodeSet=" + machineCodeSet +
                ", personalizedElementSet=" + personalizedElementSet +
                ", modules=" + modules +
                ", httpApis=" + httpApis +
                ", appreciates=" + appreciates +
                ", menus=" + menus +
                ", groups=" + groups +
                '}';
    }
}
