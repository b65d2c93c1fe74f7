/*
 * Serializable record of one right entry: transaction code, sub-transaction code, right flag,
 * delete flag and template id. Both equals and hashCode use all five fields, so two beans count as
 * the same right only when every field matches. That makes the beans usable as keys in hash-based
 * sets and maps.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.Objects;

public class RightInfoBean implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * 交易码
	 */
	private String transCode;
	/**
	 * 子交易码
	 */
	private String subTransCode;
	/**
	 * 权限
	 */
	private String rightFlag;
	/**
	 * 是否删除
	 */
	private String isDelete;
	/**
	 * 模板Id
	 */
	private String templateId;
	@Override
	public boolean equals(Object obj) {
		// Null is never equal. The same-reference check that follows skips the field comparison.
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (obj instanceof RightInfoBean) {
			RightInfoBean right = (RightInfoBean) obj;
			// Objects.equals treats two nulls as equal, so two beans with the same unset fields
			// are equal.
			if (Objects.equals(right.templateId, this.templateId)
					&& Objects.equals(right.transCode, this.transCode)
					&& Objects.equals(right.subTransCode, this.subTransCode)
					&& Objects.equals(right.rightFlag, this.rightFlag)&&Objects.equals(right.isDelete, this.isDelete)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	@Override
	public int hashCode() {
		// Hashes the same five fields as equals, so equal beans always get equal hash codes.
		// Changing a field after the bean is put in a HashSet changes this value.
		return Objects.hash(templateId,transCode,subTransCode,rightFlag,isDelete);
	}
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
	public String getRightFlag() {
		return rightFlag;
	}
	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}
	public String getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}
	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

}
