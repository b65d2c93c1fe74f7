/*
 * Carries the attributes of a duty whose permissions change, as a single Param element with five
 * attributes and no children. Every value, ids and codes included, is kept as text, so no number
 * conversion can fail. Because Param is shared with other classes, reads pass this class to
 * XmlBeanUtil.xmlToBean, giving a reader keyed DutyPermissionParam.
 */
package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 修改职务权限xml 
 * 
 * @ClassName: DutyPermissionParam
 * 
 *       <Param duty_id="280635452" 
 *       customer_id="P00000000" 
 *       duty_code="700600" 
 *       duty_name="测试院系十二" 
 *       duty_type="1" />
 * 
 */
@XStreamAlias("Param")
public class DutyPermissionParam {

	@XStreamAlias("duty_id")
	@XStreamAsAttribute
	private String dutyId;

	/**
	 * Fields other than dutyId are named exactly like their attributes, so accessors such as
	 * getDuty_code keep the underscore; renaming a field leaves the XML unchanged, since the alias
	 * decides the attribute name.
	 */
	@XStreamAlias("customer_id")
	@XStreamAsAttribute
	private String customer_id;

	@XStreamAlias("duty_code")
	@XStreamAsAttribute
	private String duty_code;

	@XStreamAlias("duty_name")
	@XStreamAsAttribute
	private String duty_name;

	@XStreamAlias("duty_type")
	@XStreamAsAttribute
	private String duty_type;// 职务类型

	public String getDutyId() {
		return dutyId;
	}

	public void setDutyId(String dutyId) {
		this.dutyId = dutyId;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getDuty_code() {
		return duty_code;
	}

	public void setDuty_code(String duty_code) {
		this.duty_code = duty_code;
	}

	public String getDuty_name() {
		return duty_name;
	}

	public void setDuty_name(String duty_name) {
		this.duty_name = duty_name;
	}

	public String getDuty_type() {
		return duty_type;
	}

	public void setDuty_type(String duty_type) {
		this.duty_type = duty_type;
	}

	@Override
	public String toString() {
		return "DutyPermissionParam [dutyId=" + dutyId + ", customer_id="
				+ customer_id + ", duty_code=" + duty_code + ", duty_name="
				+ duty_name + ", duty_type=" + duty_type + "]";
	}
}
