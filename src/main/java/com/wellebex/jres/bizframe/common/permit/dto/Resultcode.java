/*
 * Defines the three result code strings ACK, NACK and REDIRECT as interface constants, which Java
 * makes public, static and final.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

public interface Resultcode {
    /**
     * 成功
     */
    String ACK = "ACK";

    /**
     * 失败
     */
    String NACK = "NACK";

    /**
     * 重定向
     */
    String REDIRECT = "REDIRECT";
}
