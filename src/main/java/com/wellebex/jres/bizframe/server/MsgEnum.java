/*
 * Message statuses, each with a code and a Chinese text. SUCCESS and HANDLE share code "1", and
 * ERROR and UN_HANDLE share "0", so a code alone cannot tell which constant produced it.
 */
package com.wellebex.jres.bizframe.server;

/**
 * 消息状态
 */
public enum MsgEnum {
 
    /**
     * 成功
     */
    SUCCESS("1","成功"),
 
    /**
     * 失败
     */
    ERROR("0","失败"),
 
    /**
     * 已处理
     */
    HANDLE("1","已处理"),
 
    /**
     * 未处理
     */
    UN_HANDLE("0","未处理");
 
    private String code;
 
    private String text;
    
    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    MsgEnum(String code, String text) {
        this.code = code;
        this.text = text;
    }
}
