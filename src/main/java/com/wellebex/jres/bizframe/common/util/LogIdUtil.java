/*
 * Builds log ids from a random UUID cut to 31 characters, dropping its last five hex digits.
 */
package com.wellebex.jres.bizframe.common.util;

import java.util.UUID;

public class LogIdUtil {
	
	/**
	 * 获取logId，返回生成的tranId
	 * @return
	 */
	public static String getLogId() {
		String tranId = UUID.randomUUID().toString();
		//返回前31位
		return tranId.substring(0, 31);
	}
	
}
