/*
 * Carries uploaded file content as a string, along with the token, operator code and IP inherited
 * from BaseBean.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * 上传文件
 *
 */
public class FileEntity extends BaseBean {
	
	private static final long serialVersionUID = 5126729874355698394L;
	
	private String fileContent;

	
	/**
	 * @return the fileContent
	 */
	public String getFileContent() {
		return fileContent;
	}

	
	/**
	 * @param fileContent the fileContent to set
	 */
	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}
	
	public FileEntity() {
	}
	
	/**
	 * Fills the inherited fields through their setters and sets the content field directly.
	 */
	public FileEntity(String userToken, String operatorCode, String ip, String fileContent) {
		setUserToken(userToken);
		setOperatorCode(operatorCode);
		setIp(ip);
		this.fileContent = fileContent;
	}
	
	/**
	 * The full file content is included, so the length of this string grows with the size of the
	 * upload.
	 */
	@Override
	public String toString() {
		return "FileEntity [userToken=" + getUserToken() + ", operatorCode=" + getOperatorCode() + ", ip=" + getIp() +
				", fileContent=" + fileContent + "]";
	}
	
}
