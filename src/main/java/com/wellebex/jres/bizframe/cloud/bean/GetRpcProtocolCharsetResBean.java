/*
 * Returns the character set name used by the RPC protocol.
 */
package com.wellebex.jres.bizframe.cloud.bean;

import java.io.Serializable;

/**
 * 出参：RPC 协议所用字符集
 */
public class GetRpcProtocolCharsetResBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A plain name, not a Charset object, so it is resolved by the reader.
     */
    private String charset;

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
