/*
 * Holds three optional String extras for a third-party login (browser type, SMS code and SMS code
 * ID) with plain accessors; not Serializable.
 */
package com.wellebex.jres.bizframe.cloud.bean;

public class ThirdLoginExtParamBean {

	private String browserType;
	private String smsCode;
	private String smsCodeId;

	public String getBrowserType() {
		return browserType;
	}

	public void setBrowserType(String browserType) {
		this.browserType = browserType;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public String getSmsCodeId() {
		return smsCodeId;
	}

	public void setSmsCodeId(String smsCodeId) {
		this.smsCodeId = smsCodeId;
	}
}
