/*
 * Plain serializable carrier for a service call's outcome; it sets no defaults and checks nothing,
 * so each field stays null until the callee sets it.
 */
package com.wellebex.jres.bizframe.common.result.bean;

import java.io.Serializable;

/**
 * Result of a service call: return code ("0" is success), message, the data, the error detail
 * and the type of the data (e.g. "xml").
 */
public class ServiceResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Held as a string: test for success with "0".equals(returnCode), which also copes with a null
     * code.
     */
    private String returnCode;
    private String returnMsg;
    /**
     * Raw text whose meaning depends on returnType, such as an XML document when returnType is
     * "xml".
     */
    private String data;
    private String errorDetail;
    private String returnType;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    @Override
    public String toString() {
        // Prints data in full, so a large XML answer makes this string just as large.
        return "ServiceResult [returnCode=" + returnCode + ", returnMsg=" + returnMsg + ", data=" + data
                + ", errorDetail=" + errorDetail + ", returnType=" + returnType + "]";
    }
}
