/*
 * Constant process identifiers and a default XML parameter for module and duty queries.
 */
package com.wellebex.jres.bizframe.common.menu.integration;

public class ModuleConstants {
	/**
	 * XML declaring GBK encoding with an empty Param element whose isdelete attribute is "0".
	 */
	public static final String DEFAULT_ATOM_PARAM = "<?xml version=\"1.0\" encoding=\"GBK\"?><Param isdelete=\"0\" />";


    /*******************************流程**********************/
    /**查询用户登录模块*/
    public static final String LIST_LOGIN_MODULE = "List_Login_Module";

    /**
     * Each of these values equals its constant's name.
     */
    public static final String List_UserDutyId = "List_UserDutyId";

    public static final String List_UserGrantDutyId = "List_UserGrantDutyId";

    public static final String List_UserHandDutyId = "List_UserHandDutyId";

    public static final String List_UserDutyFuncset = "List_UserDutyFuncset";


}
