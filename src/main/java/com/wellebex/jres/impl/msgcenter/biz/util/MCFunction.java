/*
 * Defines the message-center function numbers that identify request types, each an offset from
 * MC_FUNC_BEGIN inside the reserved range 620701 to 620999.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

/**
 * 消息中心功能号常量
 * 
 */
public interface MCFunction {
    
    /**
     * MC_FUNC_BEGIN itself is not a function number; the first one is BEGIN + 1.
     */
    public static final int MC_FUNC_BEGIN = 620700;//消息中心的功能号范围为620701到620999
    public static final int MC_FUNC_END = 620999;
    
    /**
     * The offsets give concrete numbers, e.g. subscribe 620701, publish 620704 and notify 620708.
     */
    public static final int MC_FUNC_SUBCRIBE = MC_FUNC_BEGIN+1;		// 订阅
    public static final int MC_FUNC_CANCELSUBCRIBE = MC_FUNC_BEGIN+2;	// 删除订阅
    public static final int MC_FUNC_HEARTBEAT = MC_FUNC_BEGIN+3;		// 心跳
    public static final int MC_FUNC_SESSION_CONNECT = MC_FUNC_BEGIN+5;// 增加站点会话连接
    public static final int MC_FUNC_SESSION_PUB = MC_FUNC_BEGIN+6;	// 会话站点发布
    public static final int MC_FUNC_NOTIFY = MC_FUNC_BEGIN+8;			// 通知 发布信息
    
    /**
     * The kick policy is 620715, and the publisher heartbeat below is 620716.
     */
    public static final int MC_FUNC_TICKSUBSCRIBE = MC_FUNC_BEGIN+15;	// 踢人策略
    
    /**
     * SDK的消息发布接口功能号
     */
    public static final int MC_FUNC_PUBLISH = MC_FUNC_BEGIN + 4;
    
    /**
     * SDK的发布者的心跳接口功能号
     */
    public static final int MC_FUNC_PUBLISH_HEART = MC_FUNC_BEGIN + 16;
    
    /**
     * 消息中心客户端校验
     */
    public static final int MC_FUNC_VERTIFY = MC_FUNC_BEGIN+10;
    
    /**
     * 重建订阅关系
     */
    public static final int MC_FUNC_REBULID = MC_FUNC_BEGIN+11;
    
    /**
     * 获取主题订阅信息
     */
    public static final int MC_FUNC_GETTOPICINFO = MC_FUNC_BEGIN+7;
}
