package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_subtrans_relurl 的实体
 */
@Table(name = "tsys_subtrans_relurl")
public class TSysSubtransRelurl implements Serializable {

	/**
	 * Kept fixed so previously serialized rows still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * transCode, subTransCode and url together form the key. One url may be linked to many
	 * sub-transactions and one sub-transaction to many urls, but each triple appears only once.
	 */
	@Id
	private String transCode;

	@Id
	private String subTransCode;

	@Id
	private String url;

	private String urlName;

	private String urlParam;

	private String remark;

	// 以下为非持久化字段

	@Transient
	private String mdbOperateType;

	/**
	 * The separator-joined form that the resource export writes as one row of the 功能关联api信息 sheet, in its column
	 * order; the API name column holds the remark, which the import reads back into it. Null fields print as "null".
	 */
	@Override
	public String toString() {
		// urlName and urlParam are not written here, so an exported row never carries them.
		return url + "@_AQSQL_@" + remark + "@_AQSQL_@" + transCode + "@_AQSQL_@" + subTransCode;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlName() {
		return urlName;
	}

	public void setUrlName(String urlName) {
		this.urlName = urlName;
	}

	public String getUrlParam() {
		return urlParam;
	}

	public void setUrlParam(String urlParam) {
		this.urlParam = urlParam;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMdbOperateType() {
		return mdbOperateType;
	}

	public void setMdbOperateType(String mdbOperateType) {
		this.mdbOperateType = mdbOperateType;
	}

}
