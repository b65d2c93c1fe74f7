/*
 * Lists the sub-transaction codes written into operation logs, each paired with a Chinese display
 * label and grouped by business area: sign-in, users, user authorization, roles, menus,
 * organizations, positions, duty handover, temporary grants and user login sites. A private
 * constructor fixes each code and label, and the two getters are the only way to read them. Codes
 * mix readable identifiers with six-digit numeric strings, so callers must compare them as text.
 */
package com.wellebex.jres.bizframe.common.util;

/**
 * @Description 属于哪一个trans cod,多个subtrans之间不能重复
 * 
 */
public enum BizframeLogSubTransEnum {
				
	/**
	 * Sign-in and sign-out codes; BizframeLogUtils.summaryContent leaves out the transaction-name
	 * prefix for entries whose transaction code is bizSign.
	 */
	LOG_SUBTRANS_CODE_LOGIN("bizSignIn","登录"),
	LOG_SUBTRANS_CODE_OUTLOGIN("bizSignOut","登出"),
	LOG_SUBTRANS_CODE_BIZSETUSER_ADD("bizUserAdd","用户新增"),
	LOG_SUBTRANS_CODE_BIZSETUSER_UPDATE("bizUserModfiy","用户修改"),
	LOG_SUBTRANS_CODE_BIZSETUSER_REMOVE("bizUserRemove","用户注销"),
	LOG_SUBTRANS_CODE_BIZSETUSER_ACTIVATE("bizUserActivate","用户激活"),
	LOG_SUBTRANS_CODE_BIZSETUSER_LOCK("bizUserLock","用户冻结"),
	LOG_SUBTRANS_CODE_BIZSETUSER_UNLOCK("bizUserUnLock","用户解冻"),
	LOG_SUBTRANS_CODE_BIZSETUSER_RESETPASS("bizResetPass","用户重置密码"),
	LOG_SUBTRANS_CODE_BIZSETUSER_BATCHSAVE("111506","用户批量导入"),
	LOG_SUBTRANS_CODE_BIZSETUSER_SYNC("110264","用户同步"),
	LOG_SUBTRANS_CODE_BIZSETUSER_AUTH("110232","用户授权"),
	LOG_SUBTRANS_CODE_BIZSETUSER_COPYUSERROLES("110709","用户角色复制"),
	LOG_SUBTRANS_CODE_BIZSETUSER_BLACK("110730","设置用户黑名单权限"),
	LOG_SUBTRANS_CODE_BIZSETUSER_OUTSIDE("bizBindOutUser","绑定三方用户"),
	LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT("bizUserRightSet","用户分配权限"),
	LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS("bizBindPos","用户关联岗位"),
	LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR("bizGiveUR","用户分配角色"),
	LOG_SUBTRANS_CODE_BIZSETUSER_UPDATERIGHTSTATUS("110278","用户停用/启用"),
	LOG_SUBTRANS_CODE_BIZSETUSER_DISABLEDORG("bizSetUserDisabledOrg","用户禁用组织"),
	/**
	 * 113001 and 113006 also appear as literals in BizframeLogUtils, which gives these same labels
	 * when no sub-transaction record is found, so a change here must be matched there.
	 */
	LOG_SUBTRANS_CODE_BIZSETUSER_SAVEUSERLOGINCONTROL("113001","新增用户登录控制"),
	LOG_SUBTRANS_CODE_BIZSETUSER_DELETEUSERLOGINCONTROL("113006","删除用户登录控制"),
	
	LOG_SUBTRANS_CODE_BIZSETUSERAUTH_ROLE("110241","分配授权角色"),
	LOG_SUBTRANS_CODE_BIZSETUSERAUTH_RIGHT("110733","分配授权角色"),
	
	
	LOG_SUBTRANS_CODE_ROLE_ADD("bizSetRoleAdd","新增"),
	LOG_SUBTRANS_CODE_ROLE_ARIGHT("bizSetRoleARight","分配用户（授权）"),
	LOG_SUBTRANS_CODE_ROLE_ORIGHT("bizSetRoleORight","分配用户（操作）"),
	LOG_SUBTRANS_CODE_ROLE_STAEND("110420","启用/停用）"),
	LOG_SUBTRANS_CODE_ROLE_DEL("bizSetRoleDelete","删除"),
	LOG_SUBTRANS_CODE_ROLE_EDIT("bizSetRoleEdit","编辑"),
	LOG_SUBTRANS_CODE_ROLE_SET("bizRoleRightSet","分配权限"),
	LOG_SUBTRANS_CODE_ROLE_COPY("bizRoleRightCopy","权限复制"),

	LOG_SUBTRANS_CODE_MENU_ADD("bizMenuAdd","菜单新增"),
	LOG_SUBTRANS_CODE_MENU_EDIT("bizMenuEdit","菜单修改"),
	LOG_SUBTRANS_CODE_MENU_DELETE("bizMenuDelete","菜单删除"),
	LOG_SUBTRANS_CODE_MENU_ALLOT_AUTH("110330","分配权限"),
	LOG_SUBTRANS_CODE_MENU_SORT("bizMenuSort","修改菜单排序"),
	LOG_SUBTRANS_CODE_MENU_IMPORT("/121003","菜单批量导入"),
	
	LOG_SUBTRANS_CODE_ORG_ADD("bizOrgAdd","组织新增"),
	LOG_SUBTRANS_CODE_ORG_EDIT("bizOrgEdit","组织修改"),
	LOG_SUBTRANS_CODE_ORG_DEL("bizOrgDel","组织删除"),
	LOG_SUBTRANS_CODE_ORG_ALLOT("bizOrgAllot","组织分配用户"),
	LOG_SUBTRANS_CODE_ORG_CANCEL("110807","组织注销"),
	LOG_SUBTRANS_CODE_ORG_ACTIVE("110808","组织激活"),
	LOG_SUBTRANS_CODE_ORG_BATCHSAVE("110831","组织批量导入"),
	LOG_SUBTRANS_CODE_ORG_SYNC("110838","组织同步"),
	

	LOG_SUBTRANS_CODE_POS_ADD("bizPosAdd","岗位新增"),
	LOG_SUBTRANS_CODE_POS_EDIT("bizPosEdit","岗位修改"),
	LOG_SUBTRANS_CODE_POS_DEL("bizPosDel","岗位删除"),
	LOG_SUBTRANS_CODE_POS_IMPORT("111017","批量导入"),
	LOG_SUBTRANS_CODE_POS_ALLOT_ROLE("111022","分配角色"),
	LOG_SUBTRANS_CODE_POS_ALLOT_USER("bizPosAllot","分配用户"),
	LOG_SUBTRANS_CODE_POS_ALLOT_POS_ROLE("111024","分配组织角色"),

	/**
	 * Duty handover labels such as 新增 and 修改 are the same texts used in other groups, so the label
	 * alone does not identify the operation; the code does.
	 */
	LOG_SUBTRANS_CODE_DUTY_ADD("111701","新增"),
	LOG_SUBTRANS_CODE_DUTY_EDIT("111702","修改"),
	LOG_SUBTRANS_CODE_DUTY_ANNUL("111708","撤销"),
	LOG_SUBTRANS_CODE_DUTY_AFFIRM("111709","确认完成"),
	
	LOG_SUBTRANS_CODE_GRANT_DELETE("111804","删除"),
	LOG_SUBTRANS_CODE_GRANT_EDIT("111802","修改"),
	LOG_SUBTRANS_CODE_GRANT_ADD("111801","新增"),
	LOG_SUBTRANS_CODE_GRANT_EXCLUDE("110712","特殊授权"),
	
	LOG_SUBTRANS_CODE_USER_SITE_ADD("112001","新增"),
	LOG_SUBTRANS_CODE_USER_SITE_DISABLED("112008","禁用"),
	LOG_SUBTRANS_CODE_USER_SITE_ACTIVE("112007","启用"),
	LOG_SUBTRANS_CODE_USER_SITE_DELETE("112006","删除"),
	LOG_SUBTRANS_CODE_USER_SITE_UPDATE("112002","编辑"),
	;

    /**
     * code is the identifier passed as a sub-transaction code; text is its display label. Neither
     * has a setter, so both keep the values given to the constructor.
     */
    private String code;
    private String text;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    private BizframeLogSubTransEnum(String code, String text) {
        this.code = code;
        this.text = text;
    }
}
