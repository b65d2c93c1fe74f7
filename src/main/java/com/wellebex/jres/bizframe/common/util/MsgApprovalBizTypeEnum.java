/*
 * Enumerates the change types that go through approval messaging, pairing each four-digit string
 * code with a Chinese label. Every code here equals the value of the like-named constant in
 * MsgConstant, so the two must change together. toList turns the whole set into code and name maps
 * for callers that need a plain listing.
 */
package com.wellebex.jres.bizframe.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 统一的消息推送、变更业务类型定义
 */
public enum MsgApprovalBizTypeEnum {

	/**
	 * 用户管理、用户权限
	 */
	BIZ_TYPE_USER_ADD("1001", "新增用户"),
	BIZ_TYPE_USER_UPDATE("1002", "修改用户"),
	BIZ_TYPE_USER_STATUS("1003", "用户状态变更"),
	BIZ_TYPE_USER_ALLOT_ORG("1006", "用户分配组织"),
	BIZ_TYPE_USER_CANCEL_ORG("1007", "取消用户分配组织"),
	BIZ_TYPE_USER_ALLOT_POS("1008", "用户分配岗位"),
	BIZ_TYPE_USER_CANCEL_POS("1009", "取消 用户分配岗位"),
	BIZ_TYPE_USER_ALLOT_ORG_ROLE("1010", "UF3用户分配组织角色"),
	BIZ_TYPE_USER_ALLOT_SPECIAL_RIGHT("1011", "UF3用户分配特殊权限"),
	BIZ_TYPE_RIGHT_STATUS("1022", "用户停用或启用"),
	
	/**
	 * 角色管理
	 */
	BIZ_TYPE_ROLE_ADD("2001", "添加角色"),
	BIZ_TYPE_ROLE_DEL("2002", "删除角色"),
	BIZ_TYPE_ROLE_UPDATE("2003", "修改角色"),
	BIZ_TYPE_ROLE_ALLOT_USER("2004", "角色分配用户"),
	BIZ_TYPE_ROLE_CANCEL_USER("2005", "角色取消用户"),
	BIZ_TYPE_ROLE_RIGHT("2006", "角色分配权限"),
	
	/**
	 * 组织管理
	 */
	BIZ_TYPE_ORG_ADD("4001", "新增组织"),
	BIZ_TYPE_ORG_UPDATE("4002", "修改组织"),
	BIZ_TYPE_ORG_DEL("4003", "删除组织"),
	BIZ_TYPE_ORG_STATUS("4004", "组织状态变更"),
	BIZ_TYPE_ORG_ALLOT_USER("4005", "组织分配用户"),
	BIZ_TYPE_ORG_CANCEL_USER("4006", "取消组织分配用户"),
	
	/**
	 * 岗位管理
	 */
	BIZ_TYPE_POS_ADD("5001", "新增岗位"),
	BIZ_TYPE_POS_UPDATE("5002", "修改岗位"),
	BIZ_TYPE_POS_DEL("5003", "删除岗位"),
	BIZ_TYPE_POS_ALLOT_USER("5004", "岗位分配用户"),
	BIZ_TYPE_POS_CANCEL_USER("5005", "岗位取消已分配用户"),
	BIZ_TYPE_POS_ORG_ROLE("5006", "岗位分配组织角色"),
	BIZ_TYPE_POS_TYPE("5011", "岗位属性变更"),

	/**
	 * 临时替岗管理
	 */
	BIZ_TYPE_GRANT_ADD("1501", "临时替岗新增"),
	BIZ_TYPE_GRANT_UPDATE("1502", "临时替岗修改"),
	BIZ_TYPE_GRANT_DELETE("1503", "临时替岗删除"),
	BIZ_TYPE_GRANT_RIGHT("1504", "临时替岗特殊授权"),
	
	/**
	 * 岗位交接
	 */
	BIZ_TYPE_HANDOVER_ADD("1601", "岗位交接新增"),
	BIZ_TYPE_HANDOVER_UPDATE("1602", "岗位交接修改"),
	BIZ_TYPE_HANDOVER_STATUS("1603", "岗位交接状态变更"),
	
	/**
	 * 顶岗管理
	 */
	BIZ_TYPE_REPLACE_JOB("1701", "新增顶岗"),
	BIZ_TYPE_REPLACE_JOB_STOP("1702", "终止顶岗");
	
	private String code;
	
	private String text;
	
	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	private MsgApprovalBizTypeEnum(String code, String text){
		this.code = code;
		this.text = text;
	}
	
	/**
	 * Builds a new list on every call, with one HashMap per constant in declaration order, keyed
	 * biz_type_code and biz_type_name; for BIZ_TYPE_USER_ADD that map holds 1001 and 新增用户.
	 */
	public static List<Map<String, Object>> toList() {
		List<Map<String, Object>> list = new ArrayList<>();
		for (MsgApprovalBizTypeEnum bizType : MsgApprovalBizTypeEnum.values()) {
			Map<String, Object> map = new HashMap<>();
			map.put("biz_type_code", bizType.getCode());
			map.put("biz_type_name", bizType.getText());
			list.add(map);
		}
		return list;
	}
}
