/*
 * Holds the fixed strings for message pushing: two queue identifiers, the routing keys that pick a
 * topic such as user, role or organisation data, and the four-digit business-type codes that say
 * what changed. Codes are grouped by leading digits, for example 10xx user, 20xx role, 40xx
 * organisation and 15xx temporary substitution. All members are static final String literals, so
 * the compiler inlines them into callers, and changing a value means recompiling every user.
 * Comparisons must use equals on the whole string.
 */
package com.wellebex.jres.bizframe.common.util;

/**
 * 消息推送的【唯一固定值】
 */
public class MsgConstant {



	/**
	 * 送审系统消息类路由定义
	 */
	///////////////////////////////消息推送队列基础定义Begin///////////////////////////////////////
	/**
	 * 审批结果反馈队列标识
	 */
	public static final String MSG_PROCESS_APPROVAL_INSTANCE_ID = "bizframeProcessApprovalOutPut";

	/**
	 * 推送消息-实例队列标识
	 */
	public static final String  MSG_INSTANCE_ID = "bizframeOutPut";

	///////////////////////////////消息推送队列基础定义End///////////////////////////////////////

	///////////////////////////////消息推送队列路由RoutingKey定义Begin///////////////////////////////////////
	/**
	 * 消息基础队列路由
	 */
	public static final String MSG_ROUTING_KEY_BZIFRAME_COMMON = "bizframeCommonInfo";
	/**
	 * 用户信息
	 */
	public static final String MSG_ROUTING_KEY_USERINFO = "userInfo";
	/**
	 * Every approval routing key here is its base key with Approval appended, so userInfo becomes
	 * userInfoApproval.
	 */
	public static final String MSG_ROUTING_KEY_USERINFO_APPROVAL = "userInfoApproval";
	/**
	 * 角色信息
	 */
	public static final String MSG_ROUTING_KEY_ROLEINFO = "roleInfo";
	public static final String MSG_ROUTING_KEY_ROLEINFO_APPROVAL = "roleInfoApproval";
	/**
	 * 参数信息
	 */
	public static final String MSG_ROUTING_KEY_PARAMSINFO = "paramsInfo";

	/**
	 * 组织信息
	 */
	public static final String MSG_ROUTING_KEY_ORGINFO = "orgInfo";
	/**
	 * Eight topics have an approval twin: user, role, organisation, post, temporary substitution,
	 * handover, post replacement and customer group. Parameter, dictionary, menu and the other
	 * topics have only a base key.
	 */
	public static final String MSG_ROUTING_KEY_ORGINFO_APPROVAL = "orgInfoApproval";
	/**
	 * 岗位信息
	 */
	public static final String MSG_ROUTING_KEY_POSINFO = "posInfo";
	public static final String MSG_ROUTING_KEY_POSINFO_APPROVAL = "posInfoApproval";
	/**
	 * 字典信息
	 */
	public static final String MSG_ROUTING_KEY_DICTINFO = "dictInfo";
	/**
	 * 字典树信息
	 */
	public static final String MSG_ROUTING_KEY_DICTTREEINFO = "dictTreeInfo";
	/**
	 * 菜单信息
	 */
	public static final String MSG_ROUTING_KEY_MENUINFO = "menuInfo";
	/**
	 * 资源信息
	 */
	public static final String MSG_ROUTING_KEY_RESOURCEINFO = "resourceInfo";
	/**
	 * 租户信息
	 */
	public static final String MSG_ROUTING_KEY_TENANTINFO = "tenantInfo";

	public static final String MSG_ROUTING_KEY_HSFUNCTIONINFO = "hsFunctionInfo";
	/**
	 * 空间信息
	 */
	public static final String MSG_ROUTING_KEY_SPACEINFO = "spaceInfo";

	/**
	 * 分支机构信息
	 */
	public static final String MSG_ROUTING_KEY_BRANCHINFO = "branchOrgInfo";
	/**
	 * 临时替岗
	 */
	public static final String MSG_ROUTING_KEY_GRANTINFO = "grantInfo";
	public static final String MSG_ROUTING_KEY_GRANTINFO_APPROVAL = "grantInfoApproval";

	/**
	 * 岗位交接
	 */
	public static final String MSG_ROUTING_KEY_HANDOVERINFO = "handoverInfo";
	public static final String MSG_ROUTING_KEY_HANDOVERINFO_APPROVAL = "handoverInfoApproval";

	/**
	 * 顶岗管理
	 */
	public static final String MSG_ROUTING_KEY_REPLACE_JOB = "replaceJobInfo";
	public static final String MSG_ROUTING_KEY_REPLACE_JOB_APPROVAL = "replaceJobInfoApproval";

	/**
	 * 客户分组信息
	 */
	public static final String MSG_ROUTING_KEY_CUSTOMGROUPINFO = "customGroupInfo";
	public static final String MSG_ROUTING_KEY_CUSTOMGROUPINFO_APPROVAL = "customGroupInfoApproval";

	/**
	 * 流程审批
	 */
	public static final String MSG_ROUTING_KEY_PROCESSAPPROVALINFO = "processApprovaleInfo";
	
	///////////////////////////////消息推送路由RoutingKey定义End///////////////////////////////////////
	
	
	/**
	 * 信息类型变更类型定义
	 */
		public static final String BIZ_TYPE_APPROVAL_BIZ_TYPE = "0000";
		/**
		 * User codes run from 1001 to 1030, with 1017 and a second 1016 declared further down. Of
		 * these, 1004, 1005, 1012 to 1021 and 1023 to 1030 are absent from MsgApprovalBizTypeEnum.
		 */
		public static final String BIZ_TYPE_USER_ADD = "1001";
		public static final String BIZ_TYPE_USER_UPDATE = "1002";
		public static final String BIZ_TYPE_USER_STATUS = "1003";
		public static final String BIZ_TYPE_USER_ROLE = "1004";
		public static final String BIZ_TYPE_USER_UNROLE = "1005";
		public static final String BIZ_TYPE_USER_ALLOT_ORG = "1006";
		public static final String BIZ_TYPE_USER_CANCEL_ORG = "1007";
		public static final String BIZ_TYPE_USER_ALLOT_POS = "1008";
		public static final String BIZ_TYPE_USER_CANCEL_POS = "1009";
		public static final String BIZ_TYPE_USER_ALLOT_ORG_ROLE = "1010";
		public static final String BIZ_TYPE_USER_ALLOT_SPECIAL_RIGHT = "1011";
		public static final String BIZ_TYPE_UPDATE_PWD = "1012";
		public static final String BIZ_TYPE_USER_ALLOT_RIGHT = "1013";  //某些权限发生变更，建议刷新菜单栏
		public static final String BIZ_TYPE_USER_COPY_ROLE = "1014";
		public static final String BIZ_TYPE_USER_BLANK_EMAIL = "1015";
		public static final String BIZ_TYPE_USER_SYNC = "1016";
		public static final String BIZ_TYPE_USER_PROPEL = "1018";
		public static final String BIZ_TYPE_USER_APPLY_RIGHT_DOING = "1019";
		public static final String BIZ_TYPE_USER_APPLY_RIGHT_DONE = "1020";
		public static final String BIZ_TYPE_RIGHT_STATUS_APPLY= "1021";
		public static final String BIZ_TYPE_RIGHT_STATUS= "1022";
		public static final String BIZ_TYPE_USER_LOGIN = "1023";
		public static final String BIZ_TYPE_USER_BAN = "1024";
		public static final String BIZ_TYPE_USER_CHANGE_CMS = "1025";
		public static final String BIZ_TYPE_ORG_CHANGE_ADD = "1026";
		public static final String BIZ_TYPE_ORG_CHANGE_DELETE = "1027";
		public static final String BIZ_TYPE_UPDATE_PWD_UF3 = "1028";
		public static final String BIZ_TYPE_USER_MENU_FAVORITE = "1029";
		public static final String BIZ_TYPE_USER_LOGIN_OUT = "1030";

		/**
		 * 9999 lies outside every numbered group, including the 900x menu codes, so matching must
		 * use the whole code rather than its first digit.
		 */
		public static final String BIZ_TYPE_PERMISSION_CHANGE = "9999";

		/**
		 * Shares the value 1016 with BIZ_TYPE_USER_SYNC, so a received 1016 cannot tell the two
		 * apart, and one switch cannot use both as case labels.
		 */
		public static final String BIZ_TYPE_USER_BANK_SYNC = "1016";
		/**
		 * 1017 fills the only gap in the 1001 to 1030 user range.
		 */
		public static final String BIZ_TYPE_USER_BANK_PWD = "1017";

		/**
		 * Role codes run from 2001 to 2009; only 2001 to 2006 also appear in
		 * MsgApprovalBizTypeEnum.
		 */
		public static final String BIZ_TYPE_ROLE_ADD = "2001";
		public static final String BIZ_TYPE_ROLE_DEL = "2002";
		public static final String BIZ_TYPE_ROLE_UPDATE = "2003";
		public static final String BIZ_TYPE_ROLE_ALLOT_USER = "2004";
		public static final String BIZ_TYPE_ROLE_CANCEL_USER = "2005";
		public static final String BIZ_TYPE_ROLE_RIGHT = "2006";
		public static final String BIZ_TYPE_ROLE_STATUS_START= "2007";
		public static final String BIZ_TYPE_ROLE_STATUS_END= "2008";
		public static final String BIZ_TYPE_ROLE_COYP = "2009";

		/**
		 * System parameter codes use 300x, while the customer group codes at the end use 310x, so
		 * both share the leading digit 3.
		 */
		public static final String BIZ_TYPE_SYSTEM_PARAMS_ADD = "3001";
		public static final String BIZ_TYPE_SYSTEM_PARAMS_UPDATE = "3002";
		public static final String BIZ_TYPE_SYSTEM_PARAMS_DEL = "3003";

		public static final String BIZ_TYPE_ORG_ADD = "4001";
		public static final String BIZ_TYPE_ORG_UPDATE = "4002";
		public static final String BIZ_TYPE_ORG_DEL = "4003";
		public static final String BIZ_TYPE_ORG_STATUS = "4004";
		public static final String BIZ_TYPE_ORG_ALLOT_USER = "4005";
		public static final String BIZ_TYPE_ORG_CANCEL_USER = "4006";
		/**
		 * 4010 is declared ahead of 4007 to 4009; the organisation block covers 4001 to 4010 with
		 * no gaps.
		 */
		public static final String BIZ_TYPE_ORG_PROPEL = "4010";
		public static final String BIZ_TYPE_ORG_REVOCATION = "4007";
		public static final String BIZ_TYPE_ORG_REMOVAL = "4008";
		public static final String BIZ_TYPE_ORG_SYNC = "4009";

		/**
		 * Post codes run from 5001 to 5011 without gaps once the 5011 declared apart below is
		 * counted.
		 */
		public static final String BIZ_TYPE_POS_ADD = "5001";
		public static final String BIZ_TYPE_POS_UPDATE = "5002";
		public static final String BIZ_TYPE_POS_DEL = "5003";
		public static final String BIZ_TYPE_POS_ALLOT_USER = "5004";
		public static final String BIZ_TYPE_POS_CANCEL_USER = "5005";
		public static final String BIZ_TYPE_POS_ORG_ROLE = "5006";
		public static final String BIZ_TYPE_POS_ALLOT_ROLE = "5007";
		public static final String BIZ_TYPE_POS_CANCEL_ROLE = "5008";
		public static final String BIZ_TYPE_POS_TYPE_APPLY = "5009";
		public static final String BIZ_TYPE_POS_ROLE_APPLY = "5010";

		public static final String BIZ_TYPE_POS_TYPE = "5011";

		/**
		 * Dictionary codes 6001 to 6007 go entry add, update and delete, then item add, update and
		 * delete, then 6007 for sending an entry.
		 */
		public static final String BIZ_TYPE_DICT_ENTRY_ADD = "6001";
		public static final String BIZ_TYPE_DICT_ENTRY_UPDATE = "6002";
		public static final String BIZ_TYPE_DICT_ENTRY_DELETE = "6003";
		public static final String BIZ_TYPE_DICT_ITEM_ADD = "6004";
		public static final String BIZ_TYPE_DICT_ITEM_UPDATE = "6005";
		public static final String BIZ_TYPE_DICT_ITEM_DELETE = "6006";

		public static final String BIZ_TYPE_DICT_ENTRY_SEND = "6007";

		/**
		 * Tree dictionary codes reuse the 600x layout under 700x, so the last digit means the same
		 * action in both: 7004 is item add, just as 6004 is.
		 */
		public static final String BIZ_TYPE_DICT_TREE_ENTRY_ADD = "7001";
		public static final String BIZ_TYPE_DICT_TREE_ENTRY_UPDATE = "7002";
		public static final String BIZ_TYPE_DICT_TREE_ENTRY_DELETE = "7003";
		public static final String BIZ_TYPE_DICT_TREE_ITEM_ADD = "7004";
		public static final String BIZ_TYPE_DICT_TREE_ITEM_UPDATE = "7005";
		public static final String BIZ_TYPE_DICT_TREE_ITEM_DELETE = "7006";

		/**
		 * 8002 is the only 8xxx code, and no add or delete code goes with it.
		 */
		public static final String BIZ_TYPE_HS_FUNCTION_UPDATE="8002";

		/**
		 * Menu codes run from 9001 to 9004; the 9999 code above is not part of this run.
		 */
		public static final String BIZ_TYPE_MENU_ADD = "9001";
		public static final String BIZ_TYPE_MENU_UPDATE = "9002";
		public static final String BIZ_TYPE_MENU_DELETE = "9003";
		public static final String BIZ_TYPE_MENU_RIGHT = "9004";

		/**1101 - 1199 业务接口注册消息类型**/
		public static final String BIZ_TYPE_TRANS_ADD = "1101";
		/**
		 * With 1101 above, these follow the suffix pattern 1 add, 2 update, 3 delete, which the
		 * 12xx, 13xx, 14xx, 15xx and 19xx blocks below also use.
		 */
		public static final String BIZ_TYPE_TRANS_UPDATE = "1102";
		public static final String BIZ_TYPE_TRANS_DELETE = "1103";

		/**
		 * Each non-user domain below takes its own hundred inside the thousands used by user codes
		 * (12xx, 13xx and so on up to 19xx), so there the first two digits identify the domain.
		 */
		public static final String BIZ_TYPE_SUBTRANS_ADD = "1201";
		public static final String BIZ_TYPE_SUBTRANS_UPDATE = "1202";
		public static final String BIZ_TYPE_SUBTRANS_DELETE = "1203";

		public static final String BIZ_TYPE_SPACE_ADD = "1301";
		public static final String BIZ_TYPE_SPACE_UPDATE = "1302";
		public static final String BIZ_TYPE_SPACE_DEL = "1303";

		/**
		 * 分支机构
		 */
		public static final String BIZ_TYPE_BRANCH_ORG_ADD = "1401";
		public static final String BIZ_TYPE_BRANCH_ORG_UPDATE = "1402";
		public static final String BIZ_TYPE_BRANCH_ORG_DELETE = "1403";
		/**
		 * 临时替岗
		 */
		public static final String BIZ_TYPE_GRANT_ADD = "1501";
		/**
		 * Temporary substitution codes run from 1501 to 1506; MsgApprovalBizTypeEnum repeats only
		 * 1501 to 1504.
		 */
		public static final String BIZ_TYPE_GRANT_UPDATE = "1502";
		public static final String BIZ_TYPE_GRANT_DELETE = "1503";
		public static final String BIZ_TYPE_GRANT_RIGHT = "1504";
		public static final String BIZ_TYPE_GRANT_BENGIN = "1505";
		public static final String BIZ_TYPE_GRANT_END = "1506";
		/**
		 * 岗位交接
		 */
		public static final String BIZ_TYPE_HANDOVER_ADD = "1601";
		public static final String BIZ_TYPE_HANDOVER_UPDATE = "1602";
		public static final String BIZ_TYPE_HANDOVER_STATUS = "1603";
		/**
		 * 顶岗管理
		 */
		public static final String BIZ_TYPE_REPLACE_JOB = "1701";
		/**
		 * Post replacement codes run from 1701 to 1705; only 1701 and 1702 are mirrored in
		 * MsgApprovalBizTypeEnum.
		 */
		public static final String BIZ_TYPE_REPLACE_JOB_STOP = "1702";
		public static final String BIZ_TYPE_REPLACE_JOB_APPLY = "1703";
		public static final String BIZ_TYPE_REPLACE_JOB_DOING = "1704";
		public static final String BIZ_TYPE_REPLACE_JOB_DONE = "1705";
		/**
		 * 流程审批-岗位属性变更流程或用户-顶岗权限申请流程、不通过
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_POSTYPE = "1801";
		/**
		 * 流程审批-岗位-基础岗位角色调整申请流程
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_POSROLE = "1802";
		/**
		 * 流程审批-角色-角色新增申请流程
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_ROLEYPE = "1803";
		/**
		 * 流程审批-角色-角色内权限调整申请流程
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_ROLERIGHT = "1804";
		/**
		 * 流程审批-用户-用户权限一岗申请流程
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_USERTYPE = "1805";
		/**
		 * 流程审批-用户-用户权限分岗权限申请流程
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_USERPOS = "1806";
		/**
		 * 流程审批-用户-其它用户权限停用申请流程
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_OTHERUSERSTOP = "1807";
		/**
		 * 流程审批-用户-用户权限停用申请流程
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_USERSTOP = "1808";
		/**
		 * 流程审批-顶岗-用户顶岗权限申请流程(manage)
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_REPLACEJOB = "1809";
		/**
		 * 流程审批-替岗申请流程
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_GRANT = "1810";
		/**
		 * 流程审批-岗位-基础岗位角色调整申请终止流程
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_POSROLE_END = "1811";
		/**
		 * 流程审批-用户-其它用户权限停用申请终止流程
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_OTHERUSERSTOP_END = "1812";
		/**
		 * 流程审批-用户-用户权限停用申请终止流程
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_USERSTOP_END = "1813";
		/**
		 * 流程审批-顶岗-用户顶岗权限申请流程终止(manage)
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_REPLACEJOB_END = "1814";
		/**
		 * 流程审批-替岗申请流程终止
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_GRANT_END = "1815";
		/**
		 * 流程审批-用户-用户状态至封锁审批通过(多租户)
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_USER_BAN = "1816";

		/**
		 * 流程审批-审批日志推送
		 */
		public static final String BIZ_TYPE_PROCESSAPPROVAL_LOG = "1899";

		/**
		 * 租户管理
		 */
		public static final String BIZ_TYPE_TENANT_ADD = "1901";
		public static final String BIZ_TYPE_TENANT_UPDATE = "1902";
		public static final String BIZ_TYPE_TENANT_DELETE = "1903";

		/**
		 * 客户分组
		 * BIZ_TYPE_CUSTOMGROUP_ADD 新增客户分组
         * BIZ_TYPE_CUSTOMGROUP_UPDATE 修改客户分组
         * BIZ_TYPE_CUSTOMGROUP_DELETE 删除客户分组
		 * BIZ_TYPE_CUSTOMGROUP_ASSIGN_USER 分组分配客户
		 */
		public static final String BIZ_TYPE_CUSTOMGROUP_ADD = "3101";
		/**
		 * Customer group codes 3101 to 3104 keep the add, update, delete order of the other blocks
		 * and end with 3104 for assignment.
		 */
		public static final String BIZ_TYPE_CUSTOMGROUP_UPDATE = "3102";
		public static final String BIZ_TYPE_CUSTOMGROUP_DELETE = "3103";
		public static final String BIZ_TYPE_CUSTOMGROUP_ASSIGN_USER = "3104";

}
