/*
 * Plain holder for a licence centre reply; unlike the XML node classes it has no XStream
 * annotations, and data is typed Object, so whoever reads it has to check its type and cast it to
 * the licence content expected.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import java.io.Serializable;

/**
 * 许可中心的应答：code 为 Resultcode 中的 ACK/NACK/REDIRECT，data 为授权内容
 */
public class ResultDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String message;
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResultDto{code='" + code + "', message='" + message + "', data=" + data + "}";
    }
}
