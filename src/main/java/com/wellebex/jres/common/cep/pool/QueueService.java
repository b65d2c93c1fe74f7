/*
 * Decides once, at class load and from the java.version property, which Queue implementation
 * createQueue builds. It is AtomQueue when the version is 1.5 or older or cannot be parsed, and
 * SemaphoreQueue otherwise.
 */
package com.wellebex.jres.common.cep.pool;

import com.wellebex.jres.common.cep.queue.AtomQueue;
import com.wellebex.jres.common.cep.queue.SemaphoreQueue;

public class QueueService {
	private static boolean is1_5 = true;

	static {
		// 获取jdk版本
		String javaVersion = System.getProperty("java.version");
		// 如果获取失败则默认用1.5版本
		if (javaVersion != null) {
			try {
				// For "1.5.0" the parts are 1 and 5, so the flag stays true, while "1.6.0" gives 6
				// > 5 and clears it. A string with no dot leaves the flag true.
				String[] vs = javaVersion.split("[.]");
				if (vs.length >= 2) {
					int bigVersion = Integer.parseInt(vs[0]);
					int secondVersion = Integer.parseInt(vs[1]);
					// 如果版本是1.5或以下，则使用1.5的队列
					if (bigVersion > 1)
						is1_5 = false;
					else if (secondVersion > 5)
						is1_5 = false;
				}
			} catch (Exception e) {
				is1_5 = true;
			}
		}
	}

	public static <E> Queue<E> createQueue(int queueSize) {
		if (is1_5)
			return new AtomQueue<E>(queueSize);
		else
			return new SemaphoreQueue<E>(queueSize);
	}

	public static boolean isQueue1_5() {
		return is1_5;
	}
}
