/*
 * Builds ServiceResult replies for success and error cases. Every public factory forwards to
 * newResult, which sets the return code, message, data, error detail and return type in one place.
 * Fields a factory does not take are set to empty strings, and the return type is always "xml".
 * The success variants that take no code use "0", the same value as BizConstants.SUCCESS_CODE.
 */
package com.wellebex.jres.bizframe.common.result.util;

import com.wellebex.jres.bizframe.common.module.ExceptionEnum;
import com.wellebex.jres.bizframe.common.result.bean.ServiceResult;

public class ResultUtil {
    public ResultUtil() {
    }

    public static ServiceResult success() {
        return newResult("0", "", "", "", "xml");
    }

    public static ServiceResult success(String data) {
        return newResult("0", "", data, "", "xml");
    }

    public static ServiceResult success(String code, String data) {
        return newResult(code, "", data, "", "xml");
    }

    public static ServiceResult error(String code, String msg) {
        return newResult(code, msg, "", "", "xml");
    }

    public static ServiceResult error(String code, String msg, String data) {
        return newResult(code, msg, data, "", "xml");
    }

    /**
     * The parameter order here is errorDetail before data, but newResult takes data before
     * errorDetail, so the two are swapped on the way through.
     */
    public static ServiceResult error(String code, String msg, String errorDetail, String data) {
        return newResult(code, msg, data, errorDetail, "xml");
    }

    /**
     * Code and message come from the enum's getters, so exceptionEnum must not be null; data stays
     * empty.
     */
    public static ServiceResult error(ExceptionEnum exceptionEnum, String errorDetail) {
        return newResult(exceptionEnum.getCode(), exceptionEnum.getMsg(), "", errorDetail, "xml");
    }

    private static ServiceResult newResult(String code, String msg, String data, String errorDetail, String returnType) {
        ServiceResult result = new ServiceResult();
        result.setReturnCode(code);
        result.setReturnMsg(msg);
        result.setData(data);
        result.setErrorDetail(errorDetail);
        result.setReturnType(returnType);
        return result;
    }
}
