/*
 * Serializable status bean of two Strings, error_no and error_info, exposed through plain
 * accessors.
 */
package com.wellebex.jres.bizframe.vo;

import java.io.Serializable;

public class ResultDto implements Serializable {
    private static final long serialVersionUID = -2098757606519891506L;
    /**
     * A new instance reports error_no "0" with an empty error_info until a setter overwrites them.
     */
    private String error_no = "0";
    private String error_info = "";

    public String getError_info() {
        return error_info;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public String getError_no() {
        return error_no;
    }

    public void setError_no(String error_no) {
        this.error_no = error_no;
    }

}
