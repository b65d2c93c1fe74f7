/*
 * Extends BaseBean with a kind code, an id and a codes string, all plain text passed through
 * unchanged.
 */
package com.wellebex.jres.bizframe.bean;

public class DictEntryBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String kindCode;

	private String id;

	/**
	 * Held as one String; no parsing happens in this bean.
	 */
	private String codes;

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCodes() {
		return codes;
	}

	public void setCodes(String codes) {
		this.codes = codes;
	}

}
