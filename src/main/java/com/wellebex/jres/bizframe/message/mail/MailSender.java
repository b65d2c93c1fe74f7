/*
 * Carries one message's recipients, subject, body and attachment paths on top of the server
 * settings inherited from MailSenderBase. MailSenderUtils.send reads these values: recipients are
 * trimmed and blank entries skipped, a null subject or content becomes empty, and attachment names
 * are used as file-system paths.
 */
package com.wellebex.jres.bizframe.message.mail;

/**
 * 邮件信息：收件人、主题、内容、附件，服务器设置见 MailSenderBase
 */
public class MailSender extends MailSenderBase {

	// 邮件接收者的地址
	private String[] toAddress;
	// 邮件主题
	private String subject;
	// 邮件的文本内容
	private String content;
	// 邮件附件的文件名
	private String[] attachFileNames;

	public String[] getToAddress() {
		return toAddress;
	}

	/**
	 * Stores the caller's array without copying; send later drops null or blank entries from it.
	 */
	public void setToAddress(String[] toAddress) {
		this.toAddress = toAddress;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String[] getAttachFileNames() {
		return attachFileNames;
	}

	/**
	 * Each entry is opened as a File path, and only existing regular files are attached.
	 */
	public void setAttachFileNames(String[] attachFileNames) {
		this.attachFileNames = attachFileNames;
	}
}
