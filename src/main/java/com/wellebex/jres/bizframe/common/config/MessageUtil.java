/*
 * Fills the code, number and two text fields of a given ReturnDto for an error and returns that
 * same object, so rs must not be null. The texts come from ExceptionPropertiesUtil, looked up by
 * error number and operator code.
 */
package com.wellebex.jres.bizframe.common.config;

import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import org.apache.commons.lang3.StringUtils;

/**
 * 按错误号组装错误返回信息
 *
 */
public class MessageUtil {

    /**
     * Code and number are both fixed to "-1", so errNo reaches the caller only through the
     * looked-up text.
     */
    public static ReturnDto getMessage(ReturnDto rs, String errNo, String operatorCode) {
        rs.setReturn_code("-1");
        rs.setError_no("-1");
        rs.setError_info(ExceptionPropertiesUtil.getMessage(errNo, operatorCode));
        rs.setReturn_info(ExceptionPropertiesUtil.getMessage(errNo, operatorCode));

        return rs;
    }

    /**
     * Example: errNo "E1" with a blank errorInfo sets both codes to "E1" and both texts to the
     * lookup result. A non-blank errorInfo replaces the lookup.
     */
    public static ReturnDto getMessage(ReturnDto rs, String errNo, String errorInfo, String operatorCode) {
        rs.setReturn_code(StringUtils.isNotBlank(errNo) ? errNo : "-1");
        rs.setError_no(StringUtils.isNotBlank(errNo) ? errNo : "-1");
        rs.setError_info(StringUtils.isNotBlank(errorInfo) ? errorInfo : ExceptionPropertiesUtil.getMessage(errNo, operatorCode));
        rs.setReturn_info(StringUtils.isNotBlank(errorInfo) ? errorInfo : ExceptionPropertiesUtil.getMessage(errNo, operatorCode));

        return rs;
    }

    /**
     * Unlike getMessage, errNo is copied into error_no as given, even when it is blank.
     */
    public static ReturnDto getMessageNew(ReturnDto rs, String errNo, String operatorCode) {
        rs.setReturn_code("-1");
        rs.setError_no(errNo);
        rs.setError_info(ExceptionPropertiesUtil.getMessage(errNo, operatorCode));
        rs.setReturn_info(ExceptionPropertiesUtil.getMessage(errNo, operatorCode));

        return rs;
    }

    public static ReturnDto getUploadMessage(ReturnDto rs, String errNo, String operatorCode) {
        rs.setReturn_code("-1");
        rs.setError_no("-1");
        rs.setError_info(ExceptionPropertiesUtil.getMessage(errNo, operatorCode));
        // Only return_info gets the text for message number 11015 in front, joined by a comma.
        rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11015", operatorCode) + "," + ExceptionPropertiesUtil.getMessage(errNo, operatorCode));

        return rs;
    }

}
