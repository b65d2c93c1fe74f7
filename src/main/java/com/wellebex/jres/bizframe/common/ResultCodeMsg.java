/*
 * Pairs a result code with its message and predefines the outcomes of an authentication check,
 * where "0" means success and negative codes name the input that was missing or failed.
 */
package com.wellebex.jres.bizframe.common;

public class ResultCodeMsg {

    private String code;
    private String msg;

    public ResultCodeMsg(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ResultCodeMsg [code=" + code + ", msg=" + msg + "]";
    }

    /**
     * These shared static instances have public setters, so calling setCode or setMsg on one
     * changes it for every caller that uses the constant.
     */
    public static final ResultCodeMsg AUTH_SUCCESS = new ResultCodeMsg("0", "鉴权成功");
    /**
     * Error codes run from -101 to -106, one per failure, so each code maps back to a single
     * constant here.
     */
    public static final ResultCodeMsg AUTH_ERROR = new ResultCodeMsg("-101", "鉴权失败");
    public static final ResultCodeMsg AUTH_USERID_EMPTY = new ResultCodeMsg("-102", "用户名不能为空");
    public static final ResultCodeMsg AUTH_SERVICENAME_EMPTY = new ResultCodeMsg("-103", "服务名不能为空");
    public static final ResultCodeMsg AUTH_FUNCTIONID_EMPTY = new ResultCodeMsg("-104", "功能号不能为空");
    public static final ResultCodeMsg AUTH_FUNDID_EMPTY = new ResultCodeMsg("-105", "产品不能为空");
    public static final ResultCodeMsg AUTH_BOOKID_EMPTY = new ResultCodeMsg("-106", "账套不能为空");

}
