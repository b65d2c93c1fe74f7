/*
 * Holds one error code and its text; MCErrorMsg builds one entry per message when it loads a
 * language and looks entries up by code.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

/**
 * 错误信息类。
 * 
 */
class ErrorMsg {
    private int m_iErrorCode;// 错误号。

    private String m_strErrorMsg;// 错误描述。

    /**
     * A default-built entry has code -1 and no text until the setters are called.
     */
    public ErrorMsg() {
        m_iErrorCode = -1;
        m_strErrorMsg = null;
    }

    public ErrorMsg(int argErrorCode, String argErrorMsg) {
        m_iErrorCode = argErrorCode;
        m_strErrorMsg = argErrorMsg;
    }

    public int getErrorCode() {
        return m_iErrorCode;
    }

    public void setErrorCode(int argErrorCode) {
        m_iErrorCode = argErrorCode;
    }

    public String getErrorMsg() {
        return m_strErrorMsg;
    }

    public void setErrorMsg(String argErrorMsg) {
        m_strErrorMsg = argErrorMsg;
    }
}
