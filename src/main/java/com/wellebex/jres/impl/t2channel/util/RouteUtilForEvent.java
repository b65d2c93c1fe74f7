package com.wellebex.jres.impl.t2channel.util;

/**
 * 事件经过节点(路由历史)的维护，同CEP核心的RouteUtilForEvent。
 */
public class RouteUtilForEvent extends com.wellebex.jres.impl.cep.util.RouteUtilForEvent {
}
