/*
 * Carries the operator code whose login type is asked for.
 */
package com.wellebex.jres.bizframe.cloud.bean;

import java.io.Serializable;

/**
 * 入参：获取用户登录类型
 */
public class GetUserLoginTypeParamBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Sole input of the lookup; the bean does not check for null or blank.
     */
    private String operatorCode;

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }
}
