/*
 * Classifies event types by their lowest bit after the flag bit is cleared.
 */
package com.wellebex.jres.interfaces.share.event;

/**
 * 事件类型（tag 3）：偶数为请求，奇数为应答；0x40000000 为附加标志位，不参与判断
 */
public final class EventType {

	/** 请求 */
	public static final int REQUEST = 0;
	/** 应答 */
	public static final int ANSWER = 1;
	/** T2请求 */
	public static final int T2_REQUEST = 2;
	/** T2应答 */
	public static final int T2_ANSWER = 3;

	/** 附加标志位 */
	public static final int FLAG_MASK = 0x40000000;

	private EventType() {
	}

	public static boolean isRequest(int type) {
		// Example: 0x40000003 loses the flag and becomes 3, which is odd, so it is an answer;
		// isRequest and isAnswer always give opposite results.
		return ((type & ~FLAG_MASK) & 1) == 0;
	}

	public static boolean isAnswer(int type) {
		return ((type & ~FLAG_MASK) & 1) == 1;
	}
}
