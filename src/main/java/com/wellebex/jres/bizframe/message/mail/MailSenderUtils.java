/*
 * Sends one mail built from a MailSender through a new Spring JavaMailSenderImpl on each call, and
 * reports the result as a boolean rather than throwing. send checks input first, then createSender
 * applies host, port and authentication settings, and getAttachFiles turns path strings into
 * existing files. Any failure from building the sender onward is logged and returns false.
 */
package com.wellebex.jres.bizframe.message.mail;

import com.wellebex.jres.bizframe.common.util.LoggerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * 邮件发送工具：按 message.properties 中的邮件服务器设置，通过 Spring 的 JavaMailSender 发送
 */
public class MailSenderUtils {

	/** 纯文本格式 */
	public static final String FORMAT_TEXT = "1";
	/** HTML格式 */
	public static final String FORMAT_HTML = "2";

	private MailSenderUtils() {
	}

	/**
	 * 发送邮件
	 *
	 * @param mailInfo   邮件信息
	 * @param formatType 1:文本格式 2:HTML格式
	 * @return 发送成功返回true，失败返回false
	 */
	public static boolean send(MailSender mailInfo, String formatType) {
		// Null input returns false before anything is read or logged.
		if (mailInfo == null) {
			return false;
		}
		// 读取邮件服务器设置
		mailInfo.getProperties();
		// Example: recipients {" A ", "", null} become ["A"]; if nothing is left, the method stops
		// below without contacting a server.
		List<String> toList = new ArrayList<String>();
		if (mailInfo.getToAddress() != null) {
			for (String to : mailInfo.getToAddress()) {
				if (StringUtils.isNotBlank(to)) {
					toList.add(to.trim());
				}
			}
		}
		if (toList.isEmpty()) {
			LoggerUtils.info(MailSenderUtils.class, "邮件接收者地址为空，邮件未发送");
			return false;
		}
		if (StringUtils.isBlank(mailInfo.getFromAddress())) {
			LoggerUtils.info(MailSenderUtils.class, "发送邮件地址为空，邮件未发送");
			return false;
		}
		try {
			// Everything from here sits inside the try, so a port that does not parse as a number
			// in createSender also ends as a logged false.
			JavaMailSenderImpl sender = createSender(mailInfo);
			MimeMessage message = sender.createMimeMessage();
			List<File> attachFiles = getAttachFiles(mailInfo.getAttachFileNames());
			// Multipart mode is turned on only when at least one attachment survives, since
			// MimeMessageHelper accepts addAttachment only in multipart mode.
			MimeMessageHelper helper = new MimeMessageHelper(message, !attachFiles.isEmpty(), "UTF-8");
			helper.setFrom(mailInfo.getFromAddress());
			helper.setTo(toList.toArray(new String[toList.size()]));
			helper.setSubject(StringUtils.defaultString(mailInfo.getSubject()));
			// HTML only when formatType equals "2"; null or any other value sends plain text.
			helper.setText(StringUtils.defaultString(mailInfo.getContent()), FORMAT_HTML.equals(formatType));
			for (File file : attachFiles) {
				// The attachment is named by the file's last path segment, not by the full path
				// that was given.
				helper.addAttachment(file.getName(), file);
			}
			sender.send(message);
			return true;
		} catch (Exception e) {
			LoggerUtils.info(MailSenderUtils.class, "邮件发送失败：" + e);
			return false;
		}
	}

	private static JavaMailSenderImpl createSender(MailSender mailInfo) {
		JavaMailSenderImpl sender = new JavaMailSenderImpl();
		sender.setHost(mailInfo.getMailServerHost());
		// A blank port leaves the library default; " 25 " is trimmed and parsed to 25.
		if (StringUtils.isNotBlank(mailInfo.getMailServerPort())) {
			sender.setPort(Integer.parseInt(mailInfo.getMailServerPort().trim()));
		}
		sender.setDefaultEncoding("UTF-8");
		Properties props = new Properties();
		// The SMTP auth property and the credentials both follow validate(), so with false no
		// username or password is set.
		props.put("mail.smtp.auth", String.valueOf(mailInfo.validate()));
		sender.setJavaMailProperties(props);
		if (mailInfo.validate()) {
			// A blank user name falls back to the from address.
			sender.setUsername(StringUtils.defaultIfBlank(mailInfo.getUserName(), mailInfo.getFromAddress()));
			sender.setPassword(mailInfo.getPassword());
		}
		return sender;
	}

	/** 附件地址中为空或不存在的文件不发送 */
	private static List<File> getAttachFiles(String[] attachFileNames) {
		// Never returns null; null or empty input gives an empty list and so a non-multipart
		// message.
		List<File> files = new ArrayList<File>();
		if (attachFileNames == null) {
			return files;
		}
		for (String name : attachFileNames) {
			if (StringUtils.isBlank(name)) {
				continue;
			}
			File file = new File(name.trim());
			// isFile also rejects directories, not only paths that do not exist.
			if (file.isFile()) {
				files.add(file);
			} else {
				LoggerUtils.info(MailSenderUtils.class, "邮件附件不存在：" + name);
			}
		}
		return files;
	}
}
