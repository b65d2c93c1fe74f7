/*
 * A system event identified only by its name string. The constants group named strings by prefix:
 * a pre-start value, configuration scopes for everything, routes and T2 connections, T2 member add
 * and remove, and member enable and disable.
 */
package com.wellebex.jres.interfaces.pluginFramework;

public interface ISysEvent {
	//系统启动前预加载
	public static final String SYS_BEFORE_START = "just_before_start";
	/**
	 * Each ALL constant is the bare group word, and the add, delete and update variants append a
	 * suffix to it.
	 */
	public static final String  CONFIG_ALL = "all";
	public static final String  CONFIG_ROUTE_ALL = "route";
	public static final String  CONFIG_ROUTE_ADD = "routeAdd";
	public static final String  CONFIG_ROUTE_DEL = "routeDel";
	public static final String  CONFIG_ROUTE_UPDATE = "routeUpdate";
	public static final String  CONFIG_T2CONN_ALL = "t2conn";
	public static final String  CONFIG_T2CONN_ADD = "t2connAdd";
	public static final String  CONFIG_T2CONN_DEL = "t2connDel";
	public static final String  CONFIG_T2CONN_UPDATE = "t2connUpdate";
	public static final String  CONFIG_T2MEMBER_ADD = "t2memberAdd";
	public static final String  CONFIG_T2MEMBER_REMOVE = "t2memberRemove";
	
	public static final String  CONFIG_MEMBER_ENABLE = "member-enable";
	public static final String  CONFIG_MEMBER_DISENABLE = "member-disenable";
	
	public String getEventName();

}
