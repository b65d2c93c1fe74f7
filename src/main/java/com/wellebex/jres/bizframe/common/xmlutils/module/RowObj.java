/*
 * Holds one fund record that XStream binds to XML. The class maps to an element named ROW, and
 * each of its nine fields is written as an attribute of that element rather than as a child
 * element. Every value, including the operate and verify timestamps, is kept as a raw string, so
 * no parsing or checking happens here.
 */
package com.wellebex.jres.bizframe.common.xmlutils.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * The ROW alias takes effect only once XStream has processed this class's annotations; until then
 * the element name is derived from the class name.
 */
@XStreamAlias("ROW")
public class RowObj
{
	@XStreamAlias("FUND_ID")
	@XStreamAsAttribute
	private String fundId;
	@XStreamAlias("FUND_CODE")
	@XStreamAsAttribute
	private String fundCode;
	@XStreamAlias("FUND_NAME")
	@XStreamAsAttribute
	private String fundName;
	@XStreamAlias("FUND_FULLNAME")
	@XStreamAsAttribute
	private String fundFullname;
	/**
	 * isvalid is a free string, and no set of allowed values is checked.
	 */
	@XStreamAlias("ISVALID")
	@XStreamAsAttribute
	private String isvalid;
	@XStreamAlias("USER_OPERATE")
	@XStreamAsAttribute
	private String userOperate;
	/**
	 * Stored as text exactly as read from the attribute; any date-time format is up to the code
	 * that fills or reads it.
	 */
	@XStreamAlias("DTIME_OPERATE")
	@XStreamAsAttribute
	private String dtimeOperate;
	@XStreamAlias("USER_VERIFY")
	@XStreamAsAttribute
	private String userVerify;
	@XStreamAlias("DTIME_VERIFY")
	@XStreamAsAttribute
	private String dtimeVerify;
	
	public RowObj()
	{
	}
	
	public String getFundId()
	{
		return fundId;
	}

	public void setFundId(String fundId)
	{
		this.fundId = fundId;
	}

	public String getFundCode()
	{
		return fundCode;
	}

	public void setFundCode(String fundCode)
	{
		this.fundCode = fundCode;
	}

	public String getFundName()
	{
		return fundName;
	}

	public void setFundName(String fundName)
	{
		this.fundName = fundName;
	}

	public String getFundFullname()
	{
		return fundFullname;
	}

	public void setFundFullname(String fundFullname)
	{
		this.fundFullname = fundFullname;
	}

	public String getIsvalid()
	{
		return isvalid;
	}

	public void setIsvalid(String isvalid)
	{
		this.isvalid = isvalid;
	}

	public String getUserOperate()
	{
		return userOperate;
	}

	public void setUserOperate(String userOperate)
	{
		this.userOperate = userOperate;
	}

	public String getDtimeOperate()
	{
		return dtimeOperate;
	}

	public void setDtimeOperate(String dtimeOperate)
	{
		this.dtimeOperate = dtimeOperate;
	}

	public String getUserVerify()
	{
		return userVerify;
	}

	public void setUserVerify(String userVerify)
	{
		this.userVerify = userVerify;
	}

	public String getDtimeVerify()
	{
		return dtimeVerify;
	}

	public void setDtimeVerify(String dtimeVerify)
	{
		this.dtimeVerify = dtimeVerify;
	}
}
