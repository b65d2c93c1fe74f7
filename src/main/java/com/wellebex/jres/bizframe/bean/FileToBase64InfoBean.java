/*
 * Result of turning a file into Base64 text: a return code and message, the file name, and the
 * encoded content, all held as strings.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class FileToBase64InfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String returnCode;

	private String returnInfo;

	private String fileName;

	/**
	 * Holds the whole encoded content in one String, so its size grows with the size of the file.
	 */
	private String base64Info;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnInfo() {
		return returnInfo;
	}

	public void setReturnInfo(String returnInfo) {
		this.returnInfo = returnInfo;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getBase64Info() {
		return base64Info;
	}

	public void setBase64Info(String base64Info) {
		this.base64Info = base64Info;
	}

}
