/*
 * Maps rows of tsys_white_functions, each identified only by its functionId key.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 白名单表.
 */
@Table(name = "tsys_white_functions")
public class TSysWhiteFunctions implements Serializable {

    private static final long serialVersionUID = -2220807222816542768L;

    /**
     * The only field, so two instances with the same functionId stand for the same row.
     */
    @Id
    private String functionId;

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }
}
