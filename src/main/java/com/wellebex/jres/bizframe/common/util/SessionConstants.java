/*
 * Constant keys for the current user's organisation attributes in the user map; the class cannot
 * be instantiated, and changing a value breaks lookups of entries already stored under the old
 * key.
 */
package com.wellebex.jres.bizframe.common.util;

/**
 * 用户信息(UserInfo.userMap)中当前用户属性的键
 */
public class SessionConstants {

    /** 当前用户所属组织名称 */
    public static final String ARRT_CURR_USER_ORG_NAME = "bizframe_curr_user_org_name";
    /** 当前用户所属组织的上级组织 */
    public static final String ARRT_CURR_USER_ORG_PARENT_ID = "bizframe_curr_user_org_parent_id";
    /** 当前用户所属组织的管理组织 */
    public static final String ARRT_CURR_USER_ORG_MANAGE_ID = "bizframe_curr_user_org_manage_id";
    /** 当前用户所属组织的主管岗 */
    public static final String ARRT_CURR_USER_ORG_POS_CODE = "bizframe_curr_user_org_pos_code";

    private SessionConstants() {
    }
}
