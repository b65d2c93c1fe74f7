/*
 * Extends the license domain record with paging settings, flat string copies of license fields,
 * references to company, provider, system and access objects, and form state such as a row id, a
 * modify flag, a password and an error text. Fields with a c prefix and with a p prefix form two
 * matching sets (serial number, long and short name, apply type, contact, note), held apart from
 * the Company and Provider references. Accessors only store and return values; nothing converts
 * between the strings and the objects or keeps them in step.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysLicenseInfo;

public class LicenseInfoBean extends TSysLicenseInfo {
	/**
	 * Fixed serialization id for this subclass; changing it stops earlier serialized forms from
	 * loading.
	 */
	private static final long serialVersionUID = -8375173304478331234L;
	//分页参数
	private Integer pageNo = 1;
	/**
	 * pageSize starts at 10 and pageNo at 1, so a bean whose paging setters are never called still
	 * reports page 1 with 10 rows; passing null to a setter replaces the default with null.
	 */
	private Integer pageSize = 10;
	/**
	 * Accessor names keep each field's lowercase first letter, as in getnAcuserNo and setiVersion;
	 * tools that map properties by JavaBeans accessor names read these exact spellings, so a
	 * rename has to change the field and its accessors together.
	 */
	private String nAcuserNo;
	/**
	 * Company and Provider are held by reference as given; the c-prefixed and p-prefixed strings
	 * below are separate fields and are not filled from them.
	 */
	private Company company;
	private Provider provider;
	private String iVersion;
	private String nValidDate;
	private String szRemark;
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

	/**
	 * rowID has no link to any key in the parent record; it holds whatever the caller sets.
	 */
	private String rowID;
	//标识是否修改
	private String iModify = "0";
	
	private String str;
	
	private SystemInfo systemInfo;
	
	private AccessInfo accessInfo;

	/**
	 * companyName is independent of company; setting either does not update the other.
	 */
	private String companyName;
	
	private String iMaxBranch;
	
	private String iMaxClient;
	
	/**
	 * Limits and counts are kept as Strings, not numbers, so any parsing or range check is left to
	 * callers; an empty or non-numeric value is stored as is.
	 */
	private String	nMaxAccount;
	private String	nMaxClient;
	private String	nActiveClient;
	private String	nMaxSendPackets;
	private String	nMaxSendBytes;
	private String	nRouteByName;
	private String	nBulkSend;
	private String	uiApplyProtocol;
	private String	szLicenseNo;
	private String szFunctions;
	private String	cuiSerialNo;
	private String	cszLongName;
	private String	cszShortName;
	private String	cszApplyType;
	private String	cszContact;
	private String cszNote;
	private String	puiSerialNo;
	private String	pszLongName;
	private String	pszShortName;
	private String	pszApplyType;
	private String	pszContact;
	private String	pszNote;
	private String businName;
	private String licensePwd;
	private String showError;

	public String getBusinName() {
		return businName;
	}

	public void setBusinName(String businName) {
		this.businName = businName;
	}

	public String getCuiSerialNo() {
		return cuiSerialNo;
	}

	public void setCuiSerialNo(String cuiSerialNo) {
		this.cuiSerialNo = cuiSerialNo;
	}

	public String getCszLongName() {
		return cszLongName;
	}

	public void setCszLongName(String cszLongName) {
		this.cszLongName = cszLongName;
	}

	public String getCszShortName() {
		return cszShortName;
	}

	public void setCszShortName(String cszShortName) {
		this.cszShortName = cszShortName;
	}

	public String getCszApplyType() {
		return cszApplyType;
	}

	public void setCszApplyType(String cszApplyType) {
		this.cszApplyType = cszApplyType;
	}

	public String getCszContact() {
		return cszContact;
	}

	public void setCszContact(String cszContact) {
		this.cszContact = cszContact;
	}

	public String getCszNote() {
		return cszNote;
	}

	public void setCszNote(String cszNote) {
		this.cszNote = cszNote;
	}

	public String getPuiSerialNo() {
		return puiSerialNo;
	}

	public void setPuiSerialNo(String puiSerialNo) {
		this.puiSerialNo = puiSerialNo;
	}

	public String getPszLongName() {
		return pszLongName;
	}

	public void setPszLongName(String pszLongName) {
		this.pszLongName = pszLongName;
	}

	public String getPszShortName() {
		return pszShortName;
	}

	public void setPszShortName(String pszShortName) {
		this.pszShortName = pszShortName;
	}

	public String getPszApplyType() {
		return pszApplyType;
	}

	public void setPszApplyType(String pszApplyType) {
		this.pszApplyType = pszApplyType;
	}

	public String getPszContact() {
		return pszContact;
	}

	public void setPszContact(String pszContact) {
		this.pszContact = pszContact;
	}

	public String getPszNote() {
		return pszNote;
	}

	public void setPszNote(String pszNote) {
		this.pszNote = pszNote;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	public String getnMaxAccount() {
		return nMaxAccount;
	}

	public void setnMaxAccount(String nMaxAccount) {
		this.nMaxAccount = nMaxAccount;
	}

	public String getnMaxClient() {
		return nMaxClient;
	}

	public void setnMaxClient(String nMaxClient) {
		this.nMaxClient = nMaxClient;
	}

	public String getnActiveClient() {
		return nActiveClient;
	}

	public void setnActiveClient(String nActiveClient) {
		this.nActiveClient = nActiveClient;
	}

	public String getnMaxSendPackets() {
		return nMaxSendPackets;
	}

	public void setnMaxSendPackets(String nMaxSendPackets) {
		this.nMaxSendPackets = nMaxSendPackets;
	}

	public String getnMaxSendBytes() {
		return nMaxSendBytes;
	}

	public void setnMaxSendBytes(String nMaxSendBytes) {
		this.nMaxSendBytes = nMaxSendBytes;
	}

	public String getnRouteByName() {
		return nRouteByName;
	}

	public void setnRouteByName(String nRouteByName) {
		this.nRouteByName = nRouteByName;
	}

	public String getnBulkSend() {
		return nBulkSend;
	}

	public void setnBulkSend(String nBulkSend) {
		this.nBulkSend = nBulkSend;
	}

	public String getUiApplyProtocol() {
		return uiApplyProtocol;
	}

	public void setUiApplyProtocol(String uiApplyProtocol) {
		this.uiApplyProtocol = uiApplyProtocol;
	}

	public String getSzLicenseNo() {
		return szLicenseNo;
	}

	public void setSzLicenseNo(String szLicenseNo) {
		this.szLicenseNo = szLicenseNo;
	}

	public String getSzFunctions() {
		return szFunctions;
	}

	public void setSzFunctions(String szFunctions) {
		this.szFunctions = szFunctions;
	}

	public String getiMaxBranch() {
		return iMaxBranch;
	}

	public void setiMaxBranch(String iMaxBranch) {
		this.iMaxBranch = iMaxBranch;
	}

	public String getiMaxClient() {
		return iMaxClient;
	}

	public void setiMaxClient(String iMaxClient) {
		this.iMaxClient = iMaxClient;
	}

	public String getnAcuserNo() {
		return nAcuserNo;
	}

	public void setnAcuserNo(String nAcuserNo) {
		this.nAcuserNo = nAcuserNo;
	}

	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	public Provider getProvider() {
		return provider;
	}

	public void setProvider(Provider provider) {
		this.provider = provider;
	}

	public String getiVersion() {
		return iVersion;
	}

	public void setiVersion(String iVersion) {
		this.iVersion = iVersion;
	}

	public String getnValidDate() {
		return nValidDate;
	}

	public void setnValidDate(String nValidDate) {
		this.nValidDate = nValidDate;
	}

	public String getSzRemark() {
		return szRemark;
	}

	public void setSzRemark(String szRemark) {
		this.szRemark = szRemark;
	}

	public String getRowID() {
		return rowID;
	}

	public void setRowID(String rowID) {
		this.rowID = rowID;
	}

	/**
	 * Returns "0" on a fresh bean, since the field is initialized to that value, until a caller
	 * sets another.
	 */
	public String getiModify() {
		return iModify;
	}

	public void setiModify(String iModify) {
		this.iModify = iModify;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	/**
	 * SystemInfo and AccessInfo are stored by reference and stay null until set; no default object
	 * is created.
	 */
	public SystemInfo getSystemInfo() {
		return systemInfo;
	}

	public void setSystemInfo(SystemInfo systemInfo) {
		this.systemInfo = systemInfo;
	}

	public AccessInfo getAccessInfo() {
		return accessInfo;
	}

	public void setAccessInfo(AccessInfo accessInfo) {
		this.accessInfo = accessInfo;
	}

	public String getLicensePwd() {
		return licensePwd;
	}

	public void setLicensePwd(String licensePwd) {
		this.licensePwd = licensePwd;
	}

	/**
	 * showError is a String like the other flags, so its allowed values are whatever callers put
	 * in.
	 */
	public String getShowError() {
		return showError;
	}

	public void setShowError(String showError) {
		this.showError = showError;
	}
	
}
