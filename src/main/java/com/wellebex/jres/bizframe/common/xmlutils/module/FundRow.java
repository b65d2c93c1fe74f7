/*
 * Maps one ROW element of fund data with four upper-case attributes, each kept as a plain String
 * exactly as it appears in the XML. With no toString override, printing a FundRow shows only its
 * class name and hash.
 */
package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 原样解析 
 * 
 * @ClassName: FundRow
 * 
 *       <ROW FUND_ID="19920031" BOOK_ID="22222"
 *       USER_OPERATE="%" DTIME_OPERATE="20150723000000000"/>
 * 
 */
@XStreamAlias("ROW")
public class FundRow {
	/**
	 * Upper-case aliases must match the XML exactly, since XStream names are case-sensitive; a
	 * fund_id attribute would not fill this field.
	 */
	@XStreamAlias("FUND_ID")
	@XStreamAsAttribute
	private String fundId;

	@XStreamAlias("BOOK_ID")
	@XStreamAsAttribute
	private String bookId;

	/**
	 * Field names keep the underscore form of the attribute, so the accessors are getUser_operate
	 * and getDtime_operate.
	 */
	@XStreamAlias("USER_OPERATE")
	@XStreamAsAttribute
	private String user_operate;

	@XStreamAlias("DTIME_OPERATE")
	@XStreamAsAttribute
	private String dtime_operate;

	public String getFundId() {
		return fundId;
	}

	public void setFundId(String fundId) {
		this.fundId = fundId;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getUser_operate() {
		return user_operate;
	}

	public void setUser_operate(String user_operate) {
		this.user_operate = user_operate;
	}

	public String getDtime_operate() {
		return dtime_operate;
	}

	public void setDtime_operate(String dtime_operate) {
		this.dtime_operate = dtime_operate;
	}

}
