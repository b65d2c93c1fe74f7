/*
 * Carries a service result as a code, a message and a data string.
 */
package com.wellebex.jres.bizframe.cloud.api.module;

import java.io.Serializable;

/**
 * 接口返回：return_code 为 "0" 表示成功，return_data 承载结果数据
 */
public class ReturnVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Compared as text, so "0" means success while "00" does not.
     */
    private String return_code;
    private String return_msg;
    /**
     * The payload is a String, so structured data has to be encoded as text by the sender and
     * parsed by the receiver.
     */
    private String return_data;

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public String getReturn_data() {
        return return_data;
    }

    public void setReturn_data(String return_data) {
        this.return_data = return_data;
    }
}
