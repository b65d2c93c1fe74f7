/*
 * Extends TSysFundRight with paging, kind and fund display names, and three plural code strings.
 * pageNo and pageSize default to 1 and 10, so a bean built without them reads as page 1 with size
 * 10.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysFundRight;

public class TSysFundRightBean extends TSysFundRight{

	private static final long serialVersionUID = 5059689336314863587L;
	
	private Integer pageNo = 1;

    private Integer pageSize = 10;

	private String kindName;
	
	private String fundName;
	
	/**
	 * kindCodes, fundCodes and rightCodes are each one String, so any several codes they carry
	 * arrive packed in a single value that the reader must split.
	 */
	private String kindCodes;
	
	private String fundCodes;
	
	private String rightCodes;
	
	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getKindCodes() {
		return kindCodes;
	}

	public void setKindCodes(String kindCodes) {
		this.kindCodes = kindCodes;
	}

	public String getFundCodes() {
		return fundCodes;
	}

	public void setFundCodes(String fundCodes) {
		this.fundCodes = fundCodes;
	}

	public String getRightCodes() {
		return rightCodes;
	}

	public void setRightCodes(String rightCodes) {
		this.rightCodes = rightCodes;
	}

}
