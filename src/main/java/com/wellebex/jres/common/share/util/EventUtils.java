package com.wellebex.jres.common.share.util;

import com.wellebex.jres.interfaces.share.event.IEvent;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 事件工具：事件名、事件序号
 */
public class EventUtils {

	private static final EventUtils INSTANCE = new EventUtils();

	private final AtomicLong eventNo = new AtomicLong(0);

	private EventUtils() {
	}

	public static EventUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * 生成进程内唯一的事件序号（正数，递增，溢出后从1重新开始）
	 */
	public long generateEventNo() {
		while (true) {
			long current = eventNo.get();
			// Values stay in int range: after 2147483647 the next number is 1, and 0 is never
			// returned.
			long next = current >= Integer.MAX_VALUE ? 1 : current + 1;
			// On a lost race with another thread the loop rereads and retries.
			if (eventNo.compareAndSet(current, next)) {
				return next;
			}
		}
	}

	/**
	 * 事件名：服务别名（tag 5），没有时用服务号（tag 75），都没有返回空串
	 */
	public static String getEventName(IEvent event) {
		if (event == null) {
			return "";
		}
		String name = event.getServiceAlias();
		// An empty alias counts as missing.
		if (name == null || name.length() == 0) {
			name = event.getServiceId();
		}
		return name == null ? "" : name;
	}
}
