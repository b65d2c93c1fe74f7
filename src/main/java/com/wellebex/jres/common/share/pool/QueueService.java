/*
 * Chooses the Queue implementation once, from the java.version property: AtomQueue when the
 * version reads as 1.5 or lower or cannot be read, and SemaphoreQueue otherwise.
 */
package com.wellebex.jres.common.share.pool;

import com.wellebex.jres.common.share.queue.AtomQueue;
import com.wellebex.jres.common.share.queue.SemaphoreQueue;
import com.wellebex.jres.interfaces.share.queue.Queue;

public class QueueService {

	private static boolean is1_5 = true;

	static {
		String javaVersion = System.getProperty("java.version");
		if (javaVersion != null) {
			try {
				// Example: 1.8.0 gives 1 and 8, so the flag turns false, and 17.0.2 turns it false
				// through the first part; a one-part value such as 9, or 1.8-ea, whose second part
				// parseInt rejects, leaves it true.
				String[] vs = javaVersion.split("[.]");
				if (vs.length >= 2) {
					int bigVersion = Integer.parseInt(vs[0]);
					int secondVersion = Integer.parseInt(vs[1]);
					if (bigVersion > 1) {
						is1_5 = false;
					} else if (secondVersion > 5) {
						is1_5 = false;
					}
				}
			} catch (Exception e) {
				is1_5 = true;
			}
		}
	}

	public static <E> Queue<E> createQueue(int queueSize) {
		if (is1_5) {
			return new AtomQueue<E>(queueSize);
		}
		return new SemaphoreQueue<E>(queueSize);
	}

	public static boolean isQueue1_5() {
		return is1_5;
	}
}
