package com.wellebex.jres.impl.cep.util;

import com.wellebex.jres.interfaces.share.event.IEvent;

/**
 * 事件经过节点(路由历史)的维护。
 * 路由历史放在事件属性"76"中，各节点名(nodeName#nodeNo，匿名节点为"")以";"分隔，最后一个为最近经过的节点。
 * 请求经过一个节点时压入节点名，应答返回时逐个弹出。
 */
public class RouteUtilForEvent {

	/** 路由历史的属性tag */
	public static final String PASSED_NODES_TAG = "76";

	/** 节点名分隔符 */
	public static final char SEPARATOR = ';';

	private static final RouteUtilForEvent instance = new RouteUtilForEvent();

	protected RouteUtilForEvent() {
	}

	public static RouteUtilForEvent getInstance() {
		return instance;
	}

	/**
	 * 在路由历史末尾加入一个节点名，null按""处理
	 */
	public void addNodeName(IEvent event, String nodeName) {
		if (event == null) {
			return;
		}
		if (nodeName == null) {
			nodeName = "";
		}
		String passed = event.getStringAttributeValue(PASSED_NODES_TAG);
		if (passed == null) {
			passed = nodeName;
		} else {
			// E.g. adding "a" then "b" gives "a;b"; adding null after "a" gives "a;". Node names
			// must not contain ';'.
			passed = passed + SEPARATOR + nodeName;
		}
		event.setStringAttributeValue(PASSED_NODES_TAG, passed);
	}

	/**
	 * 取路由历史中最后一个节点名，不改变事件；没有路由历史时返回""(事件发起于本节点)
	 */
	public String getLastNodeName(IEvent event) {
		if (event == null) {
			return null;
		}
		String passed = event.getStringAttributeValue(PASSED_NODES_TAG);
		if (passed == null) {
			return "";
		}
		int index = passed.lastIndexOf(SEPARATOR);
		// For "a;" this returns "", the same as an event with no history.
		return index < 0 ? passed : passed.substring(index + 1);
	}

	/**
	 * 移除并返回路由历史中最后一个节点名；移除最后一个后路由历史属性被删除；没有路由历史时返回null
	 */
	public String removeLastNodeName(IEvent event) {
		if (event == null) {
			return null;
		}
		String passed = event.getStringAttributeValue(PASSED_NODES_TAG);
		if (passed == null) {
			return null;
		}
		// "a;b" leaves "a" and returns "b"; "a" removes the attribute and returns "a".
		int index = passed.lastIndexOf(SEPARATOR);
		if (index < 0) {
			event.removeAttribute(PASSED_NODES_TAG);
			return passed;
		}
		event.setStringAttributeValue(PASSED_NODES_TAG, passed.substring(0, index));
		return passed.substring(index + 1);
	}
}
