/*
 * Maps a field name to a display label by exact lookup in a fixed table. A matched name comes back
 * followed by a Chinese description in parentheses, and an unknown name comes back unchanged.
 * Every table entry begins its label with its own key, so the raw field name always stays visible
 * in the result.
 */
package com.wellebex.jres.bizframe.common.util;

import org.apache.commons.lang3.StringUtils;

/**
 * 数据库字段名称转换
 */
public class CovertColumnUtils {
	/**
	 * 数据库字段名称转换
	 * @param column 字段名
	 * @return 带中文说明的字段名，未匹配时返回原字段名
	 */
	public static String columnSwitchZh(String column){

		boolean isYYZR =  "UF3".equals(SysParameterUtil.getProperty("systemName",""));
		String returnValue = "";
		// A String switch compares with equals, so matching is exact and case-sensitive: "eMail"
		// and "email" are separate entries with different labels, and "EMAIL" matches neither. A
		// null column makes the switch itself throw NullPointerException before the fallback below
		// is reached.
		switch (column){
			// Each entry repeats its key verbatim before the parenthesis, e.g. "beginDate" gives
			// "beginDate(开始日期)", so a caller can still read the raw field name from the label.
			case "beginDate":returnValue="beginDate(开始日期)";break;
			case "endDate": returnValue="endDate(结束日期)";break;
			case "userId": returnValue="userId(离岗人)";break;
			case "grantUserId": returnValue="grantUserId(替岗人)";break;
			case "approvalStatus": returnValue="approvalStatus(复核状态)";break;
			case "processStatus": returnValue="processStatus(审批状态)";break;
			case "dtimeVerify": returnValue="dtimeVerify(审核日期时间)";break;
			case "dtimeOperate": returnValue="dtimeOperate(操作日期时间)";break;
			case "userOperate": returnValue="userOperate(操作员)";break;
			case "userVerify": returnValue="userVerify(审核人)";break;
			case "tenantId": returnValue="tenantId(租户id)";break;
			// Labels need not be unique in their description: "roleOrder", "orgOrder" and
			// "userOrder" all carry the same text, and "langRoleName" and "langOrgName" share
			// another, so only the prefix tells them apart.
			case "roleOrder": returnValue="roleOrder(排序)";break;
			case "roleName": returnValue="roleName(角色名称)";break;
			case "remark": returnValue="remark(备注)";break;
			case "kindCode": returnValue="kindCode(系统类别)";break;
			case "roleFlag": returnValue="roleFlag(角色类别)";break;
			case "langRoleName": returnValue="langRoleName(英文名称)";break;
			case "tenantName": returnValue="tenantName(所属租户)";break;
			case "roleClass": returnValue="roleClass(角色种类)";break;
			case "ssoParentCode": returnValue="ssoParentCode(外部上级)";break;
			case "leader": returnValue="leader(主管领导)";break;
			case "orgName": returnValue="orgName(组织名称)";break;
			case "address": returnValue="address(联系地址)";break;
			case "modifyDate": returnValue="modifyDate(修改日期)";break;
			case "positionCode": returnValue="positionCode(负责岗位标识)";break;
			case "orgLevel": returnValue="orgLevel(组织级别)";break;
			case "orgOrder": returnValue="orgOrder(排序)";break;
			case "orgType": returnValue="orgType(组织类型)";break;
			case "modifyTime": returnValue="modifyTime(修改时间)";break;
			case "orgCate": returnValue="orgCate(组织分类)";break;
			case "companyNo": returnValue="companyNo(券商编号)";break;
			case "heads": returnValue="heads(负责人)";break;
			case "ssoOrgCode": returnValue="ssoOrgCode(外部组织)";break;
			case "manageId": returnValue="manageId(主管组织)";break;
			case "operator": returnValue="operator(操作者)";break;
			case "langOrgName": returnValue="langOrgName(英文名称)";break;
			case "orgPath": returnValue="orgPath(组织索引)";break;
			case "provinceCode": returnValue="provinceCode(省级代码)";break;
			case "cityCode": returnValue="cityCode(市级代码)";break;
			case "localNo": returnValue="localNo(区域代码)";break;
			case "telephone": returnValue="telephone(联系电话)";break;
			case "parentId": returnValue="parentId(父级id)";break;
			// Both "eMail" here and "email" further down are kept as distinct keys; removing
			// either would send that spelling through the fallback and return it bare.
			case "eMail": returnValue="eMail(电子邮箱)";break;
			case "zipcode": returnValue="zipcode(邮政编码)";break;
			case "isBranch": returnValue="isBranch(是否是营业部)";break;
			case "csrcCode": returnValue="csrcCode(证监局代码)";break;
			case "branchType": returnValue="branchType(营业部类别)";break;
			case "branchCtrlstr": returnValue="branchCtrlstr(营业部控制串)";break;
			case "relationalOrgId": returnValue="relationalOrgId(关联组织ID)";break;
			case "contact": returnValue="contact(联系人)";break;
			case "dimension": returnValue="dimension(组织维度)";break;
			case "orgCode": returnValue="orgCode(组织编码)";break;
			case "extId": returnValue="extId(扩展标识)";break;
			case "status": returnValue="status(状态)";break;
			case "branchZone": returnValue="branchZone(营业区域)";break;
			case "branchKind": returnValue="branchKind(分支机构种类)";break;
			case "creator": returnValue="creator(创建者)";break;
			case "positionName": returnValue="positionName(岗位名称)";break;
			case "langPositionName": returnValue="langPositionName(英文岗位名称)";break;
			case "positionKind": returnValue="positionKind(岗位种类)";break;
			case "positionType": returnValue="positionType(岗位类别)";break;
			case "parentCode": returnValue="parentCode(上级编号)";break;
			case "positionPath": returnValue="positionPath(岗位内码)";break;
			case "menuName": returnValue="menuName(菜单名称)";break;
			case "menuType": returnValue="menuType(菜单类型)";break;
			case "param": returnValue="param(菜单参数)";break;
			case "menuUrl": returnValue="menuUrl(菜单URL)";break;
			case "menuIcon": returnValue="menuIcon(菜单图标)";break;
			case "appCode": returnValue="appCode(前端应用名)";break;
			case "fontName": returnValue="fontName(图标名称)";break;
			case "langMenuName": returnValue="langMenuName(英文菜单名称)";break;
			case "hkMenuName": returnValue="hkMenuName(繁体菜单名称)";break;
			case "isHidden": returnValue="isHidden(菜单是否隐藏)";break;
			case "isKeepAlivea": returnValue="isKeepAlivea(菜单是否缓存)";break;
			case "menuArg": returnValue="menuArg(系统参数)";break;
			case "treeIdx": returnValue="treeIdx(树索引码)";break;
			case "userName": returnValue="userName(用户名称)";break;
			case "langUserName": returnValue="langUserName(英文用户名称)";break;
			case "userStatus": returnValue="userStatus(用户状态)";break;
			case "userType": returnValue="userType(用户类别)";break;
			case "orgId": returnValue="orgId(所属组织)";break;
			case "phone": returnValue="phone(固定电话)";break;
			case "fax": returnValue="fax(传真)";break;
			case "mobile": returnValue="mobile(移动电话)";break;
			case "email": returnValue="email(邮箱)";break;
			case "cIdentitytype": returnValue="cIdentitytype(证件类型)";break;
			case "cIdentityno": returnValue="cIdentityno(证件号码)";break;
			case "cCredentials": returnValue="cCredentials(资格证书)";break;
			case "isLeader": returnValue="isLeader(是否高管)";break;
			case "superiorUserId": returnValue="superiorUserId(直接上级)";break;
			case "userNickname": returnValue="userNickname(用户昵称)";break;
			case "effectiveDate": returnValue="effectiveDate(有效时间)";break;
			case "userOrder": returnValue="userOrder(排序)";break;
			case "workStatus": returnValue="workStatus(工作类型)";break;
			case "loginType": returnValue="loginType(登录模式)";break;
			// For these two keys the parenthesized text is the key itself, e.g. "ower" yields
			// "ower(ower)".
			case "ower": returnValue="ower(ower)";break;
			case "owerType": returnValue="owerType(owerType)";break;
			case "indexUrl": returnValue="indexUrl(首页地址)";break;
			case "userSignaturePath": returnValue="userSignaturePath(个人签名路径)";break;
			case "editor": returnValue="editor(修改者)";break;
			// An unknown key falls through without assigning, leaving returnValue as it was
			// initialized.
			default: break;
		}
		// Every case assigns a non-empty label, so an empty value here can only mean no case
		// matched; e.g. "foo" skips every case and is returned as "foo", while "orgName" returns
		// "orgName(组织名称)".
		if(StringUtils.isEmpty(returnValue)){
			returnValue=column;
		}

		return returnValue;
	}
}
