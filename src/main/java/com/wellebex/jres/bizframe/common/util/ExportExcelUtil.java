/*
 * Reflection turns one record object into a map keyed by field name, and paired string arrays
 * describe export sheets: each header array holds column titles, and the matching *_KEY array
 * gives, at the same index, the map key whose value fills that column. objectToMap builds the
 * string map that those keys are looked up in. It splits an oversized operContents field across
 * the extra keys operContents2 to operContents5, which EXPORT_LOG_KEY lists as columns.
 * objectToMapForMap gives the same field-to-value map but keeps the raw values. The class keeps no
 * state between calls.
 */
package com.wellebex.jres.bizframe.common.util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ExportExcelUtil {

	/**
	 * 定义分割标志符
	 */
	public static final String excel_separator_mark = "@_AQSQL_@";

	/** 导出字典树 */
	public static final String[] EXPORT_DICT_TREE = { "条目编号", "字典编号","字典名称", "是否启用", "备注" };
	/**
	 * Pairs with EXPORT_DICT_TREE by position; both hold five entries, so index i of this array
	 * names the field that fills the column titled at index i there.
	 */
	public static final String[] EXPORT_DICT_TREE_KEY = { "dictEntryCode", "dictItemCode", "dictItemName","isuse","remark"  };
	/** 导出字典条目 */
	public static final String[] EXPORT_DICT_ENTRY = { "字典条目编码", "条目名称","类别编码","类别名称","可操作状态" };
	/** 导出字典条目字典项 */
	public static final String[] EXPORT_DICT_ITEM = { "字典条目编码", "字典项编码", "字典项名称","排序","是否启用","租户编码","外文字典名称","繁体条目名称" ,"可操作状态"};


	/** 导出资源 */
	public static final String[] EXPORT_TRANS = { "资源编号", "资源名称", "分类编号", "分类名称", "模块编号", "模块名称", "上级资源", "排序" };
	/** 导出操作功能 */
	public static final String[] EXPORT_SUB_TRANS = { "资源编号", "操作功能编号", "操作功能名称", "是否权限控制", "映射URL", "排序" };
	/** 导出关联API */
	public static final String[] EXPORT_SUB_TRANS_RELURL = { "关联API链接", "关联API名称", "资源编号", "操作功能编号" };
	/** 导出菜单 */
	public static final String[] EXPORT_MENU = { "菜单编号", "菜单名称", "上级菜单编号", "上级菜单名称", "菜单URL", "树索引号", "所属系统编号", "所属系统名称", "菜单类型", "前端应用名", "菜单是否隐藏", "菜单是否缓存","菜单参数", "排序", "备注", "外文菜单名称", "繁体菜单名称", "菜单图标", "图标名称" };
	/** 导出按岗位授权 */
	public static final String[] EXPORT_ROLE_BY_POSITION = { "角色编号", "角色名称", "组织编号", "组织名称", "岗位编码", "岗位名称", "权限类型" };
	/** 导出按角色授权岗位 */
	public static final String[] EXPORT_POSITION_BY_ROLE = { "岗位编号", "岗位名称", "上级岗位编号", "上级岗位名称", "组织编号", "组织名称", "权限类型" };
	/** 导出按用户授权 */
	public static final String[] EXPORT_ROLE_BY_USER = { "操作员编号", "柜员所属分支", "操作员姓名", "操作员状态", "权限所属分支", "角色编号","角色名称","权限类型" };
	/** 导出按角色授权用户 */
	public static final String[] EXPORT_USER_BY_ROLE = { "操作员编号", "柜员所属分支", "操作员姓名", "操作员状态","权限所属分支" };
	/** 导出按交易授权 */
	public static final String[] EXPORT_ROLE_BY_TRANS = { "角色编号", "角色名称", "排序", "系统类别", "租户编码", "角色类型", "角色类别", "生效时间", "失效时间", "备注" };
	/** 导出角色授权 */
	public static final String[] EXPORT_ROLE_RIGHT = { "资源编码", "资源名称", "操作功能编码", "操作功能名称" };
	/** 导出角色授权 */
	public static final String[] EXPORT_ROLE_RIGHT_O45 = { "角色编号", "角色名称", "系统名称", "菜单编号", "菜单名称","附加权限" };
	/** 导出用户授权 */
	public static final String[] EXPORT_USER_RIGHT = { "资源编码", "操作功能编码", "操作功能名称", "操作标识(1:操作权限,2:授权权限)", "用户编码", "用户名称", "组织名称" };
	/** 组合角色导出用户*/
	public static final String[] EXPORT_USER_UNION_ROLE = {"用户编码","用户名称","用户英文名称","用户状态","用户类别","所属组织","组织名称","移动电话",
		"固定电话","传真","邮箱","证件类型","证件号码","资格证书","工作状态","注销时间","排序","角色信息"};
	/** 导出用户 */
	public static final String[] EXPORT_USER = { "用户编码", "用户名称", "用户英文名称", "用户状态", "用户类别", "所属组织", "组织名称", "移动电话", "固定电话", "传真",
			"邮箱", "证件类型", "证件号码", "资格证书", "工作状态", "注销时间", "排序"};
	/** 导出用户 */
	public static final String[] EXPORT_USER_O45 = { "用户编码", "用户名称", "用户英文名称", "用户状态", "所属组织ID", "移动电话", "固定电话", "传真",
			"邮箱", "证件类型", "证件号码", "资格证书", "工作状态", "注销时间", "排序"};
	/** 导出岗位 */
	public static final String[] EXPORT_POSITION = { "岗位编码", "岗位名称", "岗位英文名称", "所属组织ID", "上级岗位", "备注" };
	/** 导出组织 */
	public static final String[] EXPORT_ORG = { "上级组织ID", "组织编号", "组织名称", "组织分类", "组织类型", "组织级别", "排序", "外部组织", "外部上级", "联系地址" };
	/** 导出日志 */
	public static final String[] EXPORT_LOG = { "用户编码", "用户名称", "所属组织ID", "操作日期", "操作时间", "IP地址","日志详情1","日志详情2","日志详情3","日志详情4","日志详情5"};
	/** 授权查询（角色）*/
	public static final String[] EXPORT_RIGHT_ROLE = { "菜单名称", "按钮名称", "角色信息" };
	/** 授权查询（用户）*/
	public static final String[] EXPORT_RIGHT_USER = { "菜单名称", "按钮名称", "用户信息" };
	/** 导出行为审计----登录日志*/
	public static final String[] EXPORT_BEHAVIOR_LOGIN = {"操作员", "登录日期","登录时间", "登录IP", "登录端口","浏览器版本","操作系统版本","屏幕尺寸","应用key","客户ID"};
	/** 导出行为审计----菜单打开操作日志 */
	public static final String[] EXPORT_BEHAVIOR_MENU = {"操作员", "打开日期","打开时间", "上级菜单", "菜单名称","操作类型","操作详情","打开耗时", "登录IP", "登录端口","应用key","客户ID"};
	/** 导出行为审计----控件操作日志 */
	public static final String[] EXPORT_BEHAVIOR_CONTROL = {"操作员", "打开日期","打开时间", "上级菜单", "菜单名称","控件类型","控件","操作详情", "登录IP", "登录端口","应用key","客户ID"};
	/** 导出行为审计----异常操作日志  */
	public static final String[] EXPORT_BEHAVIOR_ERROR = {"操作员", "打开日期","打开时间", "上级菜单", "菜单名称","异常描述", "登录IP", "登录端口","应用key","客户ID"};
	/** 角色用户查询*/
	public static final String[] EXPORT_USER_ROLE = { "角色名称", "组织名称", "用户编号", "用户名称" };
	/** 组织用户查询*/
	public static final String[] EXPORT_USER_ORG = { "组织名称", "用户编号", "用户名称" };


	// 以下是对应key
	public static final String[] EXPORT_MENU_KEY = {"menuCode", "menuName", "parentCode", "parentName", "menuUrl", "treeIdx", "kindCode", "kindName", "menuType", "appCode", "isHidden", "isKeepAlivea", "menuArg", "orderNo", "remark", "langMenuName", "hkMenuName", "menuIcon", "fontName"};
	/**
	 * Seven keys matching the seven EXPORT_ROLE_BY_POSITION titles; rightFlagName fills the 权限类型
	 * column, so a display name rather than a raw flag is expected in the map.
	 */
	public static final String[] EXPORT_ROLE_BY_POSITION_KEY = {"roleCode", "roleName", "orgId", "orgName", "positionCode", "positionName", "rightFlagName"};
	/**
	 * Seven keys for the seven EXPORT_POSITION_BY_ROLE titles, in the same order; adding a title
	 * there needs a key inserted here at the same index.
	 */
	public static final String[] EXPORT_POSITION_BY_ROLE_KEY = {"positionCode", "positionName", "parentCode", "parentName", "orgId", "orgName", "rightFlagName"};
	/**
	 * Eight keys, one per EXPORT_ROLE_BY_USER title; userOrgName and orgName feed the two separate
	 * branch columns.
	 */
	public static final String[] EXPORT_ROLE_BY_USER_KEY = {"userCode", "userOrgName", "userName", "userStatusName", "orgName", "roleCode", "roleName", "rightFlagName"};
	/**
	 * The first five keys of EXPORT_ROLE_BY_USER_KEY, matching the five EXPORT_USER_BY_ROLE
	 * titles.
	 */
	public static final String[] EXPORT_USER_BY_ROLE_KEY = {"userCode", "userOrgName", "userName", "userStatusName", "orgName"};
	/**
	 * Ten keys for the ten EXPORT_ROLE_BY_TRANS titles; beginDate and endDate fill the effective
	 * and expiry columns.
	 */
	public static final String[] EXPORT_ROLE_BY_TRANS_KEY = {"roleCode", "roleName", "roleOrder", "kindName", "tenantId", "roleTypeName", "roleFlagName", "beginDate", "endDate", "remark"};
	/**
	 * Four keys for the four EXPORT_ROLE_RIGHT titles, code and name for resource and then for
	 * operation.
	 */
	public static final String[] EXPORT_ROLE_RIGHT_KEY = {"transCode", "transName", "subTransCode", "subTransName"};
	/**
	 * Six keys paired by index with EXPORT_ROLE_RIGHT_O45; the column follows array position, so
	 * the third column shows parentName and the last shows subTransName.
	 */
	public static final String[] EXPORT_ROLE_RIGHT_KEY_O45 = {"roleCode", "roleName", "parentName","transCode", "transName", "subTransName"};
	/**
	 * Seven keys for EXPORT_USER_RIGHT; rightFlag is written as stored, and the header text
	 * explains its values 1 and 2.
	 */
	public static final String[] EXPORT_USER_RIGHT_KEY = {"transCode", "subTransCode", "subTransName","rightFlag", "userId","userName","orgName"};
	/**
	 * Eighteen keys, the seventeen of EXPORT_USER_KEY plus roleNames for the trailing 角色信息 column
	 * of EXPORT_USER_UNION_ROLE.
	 */
	public static final String[] EXPORT_USER_UNION_ROLE_KEY = {"userId","userName","langUserName","userStatusName","userTypeName","orgId","orgName",
			"mobile","phone","fax","email","cIdentitytypeName","cIdentityno","cCredentials","workStatusName","cancelDate","userOrder",
			"roleNames"};
	/**
	 * Seventeen keys for EXPORT_USER; the *Name keys such as userStatusName and workStatusName
	 * fill columns with display text rather than codes.
	 */
	public static final String[] EXPORT_USER_KEY = {"userId","userName","langUserName","userStatusName","userTypeName","orgId","orgName",
			"mobile","phone","fax","email","cIdentitytypeName","cIdentityno","cCredentials","workStatusName","cancelDate","userOrder"};
	/**
	 * Fifteen keys for EXPORT_USER_O45, which drops userTypeName and orgName from EXPORT_USER_KEY.
	 */
	public static final String[] EXPORT_USER_KEY_O45 = {"userId","userName","langUserName","userStatusName","orgId",
			"mobile","phone","fax","email","cIdentitytypeName","cIdentityno","cCredentials","workStatusName","cancelDate","userOrder"};
	/**
	 * Six keys for EXPORT_POSITION; langPositionName fills the English-name column.
	 */
	public static final String[] EXPORT_POSITION_KEY = {"positionCode", "positionName", "langPositionName", "orgId", "parentCode", "remark"};
	/**
	 * Ten keys for EXPORT_ORG; ssoOrgCode and ssoParentCode fill the external organisation
	 * columns.
	 */
	public static final String[] EXPORT_ORG_KEY = {"parentId", "orgCode", "orgName", "orgCateName", "orgTypeName", "orgLevelName", "orgOrder", "ssoOrgCode", "ssoParentCode", "address"};
	/**
	 * The last five keys are the ones objectToMap writes when it splits a long operContents, so a
	 * long log detail spreads over the five 日志详情 columns; the third column is filled from orgName.
	 */
	public static final String[] EXPORT_LOG_KEY = {"userId", "userName", "orgName", "accessDateStr", "accessTimeStr", "ipAdd", "operContents","operContents2","operContents3","operContents4","operContents5"};
	/**
	 * Three keys for EXPORT_RIGHT_ROLE, ending with roleName for the role column.
	 */
	public static final String[] EXPORT_RIGHT_ROLE_KEY = { "menuName", "subTransName", "roleName" };
	/**
	 * Three keys for EXPORT_RIGHT_USER, ending with userName for the user column.
	 */
	public static final String[] EXPORT_RIGHT_USER_KEY = { "menuName", "subTransName", "userName" };
	/**
	 * Ten keys for the login audit sheet; ipAddr and ipPort fill the login IP and port columns.
	 */
	public static final String[] EXPORT_BEHAVIOR_LOGIN_KEY = {"userName", "loginDate", "loginTime", "ipAddr", "ipPort","deviceVersion","osVersion","resolution","appKey","consumerId"};
	/**
	 * Twelve keys for the menu audit sheet; action_name is looked up exactly as written, so the
	 * record field must use that spelling.
	 */
	public static final String[] EXPORT_BEHAVIOR_MENU_KEY = {"userName", "loginDate", "loginTime", "parentName", "relMenuName","action_name","actionContent", "openMenuTime", "ipAddr", "ipPort","appKey","consumerId"};
	/**
	 * Twelve keys for the control audit sheet; controlType and controlName fill the two control
	 * columns.
	 */
	public static final String[] EXPORT_BEHAVIOR_CONTROL_KEY = {"userName", "loginDate", "loginTime", "parentName", "relMenuName","controlType","controlName","actionContent", "ipAddr", "ipPort","appKey","consumerId"};
	/**
	 * Ten keys for the error audit sheet; actionContent fills the 异常描述 column.
	 */
	public static final String[] EXPORT_BEHAVIOR_ERROR_KEY = {"userName", "loginDate", "loginTime", "parentName", "relMenuName","actionContent", "ipAddr", "ipPort","appKey","consumerId"};
	/**
	 * Four keys for EXPORT_USER_ROLE in column order.
	 */
	public static final String[] EXPORT_USER_ROLE_KEY = {"roleName", "orgName", "userId", "userName"};
	/**
	 * Three keys for EXPORT_USER_ORG in column order.
	 */
	public static final String[] EXPORT_USER_ORG_KEY = {"orgName", "userId", "userName"};

	/**
	 * 对象转map
	 */
	public static Map<String, String> objectToMap(Object obj) {
		// The result gets an entry only for fields with a non-null value, so a column whose field
		// is null reads as a missing key.
		Map<String, String> map = new HashMap<String, String>();
		// A null obj throws NullPointerException here, before the try block.
		Class<?> clazz = obj.getClass();
		try {
			// getDeclaredFields returns only fields declared on the object's own class, so
			// inherited fields never reach the map; static fields declared there are included.
			for (Field field : clazz.getDeclaredFields()) {
				// Needed so that private fields can be read; if access is still refused, field.get
				// throws and the catch ends the loop.
				field.setAccessible(true);
				String fieldName = field.getName();
				Object value = null;
				value = field.get(obj);
				// Only operContents gets length handling; every other field is stored as its
				// toString.
				if("operContents".equals(fieldName)){
					// Text of up to 30000 characters, including exactly 30000, takes the final
					// else and is stored whole.
					if(null != value && value.toString().length()>30000){
						// Counts the 30000-character chunks, rounded up: for 65000 characters,
						// 65000/30000 gives 2 and the remainder 5000 raises it to 3.
						int temp = value.toString().length()/30000;
						if(value.toString().length()%30000!=0){
							temp+=1;
						}
						if(temp==1){//小于30000直接返回
							if (null != value) {
								map.put(fieldName, value.toString());
							}
						}else if(temp==2){//小于60000，分两次返回
							if (null != value) {
								map.put(fieldName, value.toString().substring(0,30000));
								map.put("operContents2", value.toString().substring(30000,value.toString().length()));
							}
						}else if(temp==3) {//小于90000，分三次返回
							if (null != value) {
								map.put(fieldName, value.toString().substring(0,30000));
								map.put("operContents2", value.toString().substring(30000,60000));
								map.put("operContents3", value.toString().substring(60000,value.toString().length()));
							}
						}else if(temp==4) {//小于120000，分四次返回
							if (null != value) {
								map.put(fieldName, value.toString().substring(0,30000));
								map.put("operContents2", value.toString().substring(30000,60000));
								map.put("operContents3", value.toString().substring(60000,90000));
								map.put("operContents4", value.toString().substring(90000,value.toString().length()));
							}
						}else if(temp==5){//小于150000，分五次返回
							if (null != value) {
								map.put(fieldName, value.toString().substring(0,30000));
								map.put("operContents2", value.toString().substring(30000,60000));
								map.put("operContents3", value.toString().substring(60000,90000));
								map.put("operContents4", value.toString().substring(90000,120000));
								map.put("operContents5", value.toString().substring(120000,value.toString().length()));
							}
						}else{//大于150000，截取前150000分五次返回
							if (null != value) {
								map.put(fieldName, value.toString().substring(0,30000));
								map.put("operContents2", value.toString().substring(30000,60000));
								map.put("operContents3", value.toString().substring(60000,90000));
								map.put("operContents4", value.toString().substring(90000,120000));
								if(value.toString().length()>=150000){
									map.put("operContents5", value.toString().substring(120000,150000));
								}else{
									map.put("operContents5", value.toString().substring(120000,value.toString().length()));
								}
							}
						}

					}else{//小于30000直接返回
						if (null != value) {
							map.put(fieldName, value.toString());
						}
					}
				}else{//非operContents属性，直接返回
					if (null != value) {
						map.put(fieldName, value.toString());
					}
				}

			}
		} catch (IllegalAccessException e) {
			LoggerUtils.info(ExportExcelUtil.class, "导出时对象转Map失败" + e);
		}
		return map;
	}

    /**
     * 对象转map
     */
    public static Map<String, Object> objectToMapForMap(Object obj) {
        // Unlike objectToMap, values keep their original types, and operContents is neither
        // converted nor split.
        Map<String, Object> map = new HashMap<String, Object>();
        Class<?> clazz = obj.getClass();
        try {
            // Same field scan as objectToMap: only the class's own declared fields, static ones
            // included.
            for (Field field : clazz.getDeclaredFields()) {
                field.setAccessible(true);
                String fieldName = field.getName();
                Object value = null;
                value = field.get(obj);
                // Null fields are left out, so map.get on their names returns null.
                if (null != value) {
                    map.put(fieldName, value);
                }
            }
        } catch (IllegalAccessException e) {
            // On failure the partial map is still returned after logging.
            LoggerUtils.info(ExportExcelUtil.class, "导出时对象转Map失败" + e);
        }
        return map;
    }
}
