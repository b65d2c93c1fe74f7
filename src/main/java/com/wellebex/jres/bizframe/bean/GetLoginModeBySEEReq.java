/*
 * Request type for the login mode query; it has no fields.
 */
package com.wellebex.jres.bizframe.bean;

public class GetLoginModeBySEEReq {

}
