/*
 * Holds the current operator block of a pushed message: identity, organisation and contact strings
 * plus a list of login sites. Field names use underscores, such as operator_code and sso_org_code,
 * and the accessors follow the same spelling, so any mapping by property name sees the underscore
 * form. SiteInfo is an inner, non-static class, so each site object belongs to an enclosing
 * CurrOperatorInfo instance.
 */
package com.wellebex.jres.bizframe.server;

import java.util.List;

/**
 * 推送消息中的当前操作人信息(curr_operator_info)
 */
public class CurrOperatorInfo {

	/**
	 * Plain mutable strings with no defaults; any field a message does not supply stays null.
	 */
	private String operator_code;    //操作人
	private String org_id;           //所属组织
	private String org_name;         //组织名称
	private String sso_org_code;     //单点组织编码
	private String user_name;        //用户名称
	private String mobile;           //手机
	private String email;            //邮箱
	private String phone;            //电话
	/**
	 * Stored by reference and null until set, so callers should check it before iterating.
	 */
	private List<SiteInfo> siteInfo; //登录站点

	public String getOperator_code() {
		return operator_code;
	}
	public void setOperator_code(String operator_code) {
		this.operator_code = operator_code;
	}
	public String getOrg_id() {
		return org_id;
	}
	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}
	public String getOrg_name() {
		return org_name;
	}
	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}
	public String getSso_org_code() {
		return sso_org_code;
	}
	public void setSso_org_code(String sso_org_code) {
		this.sso_org_code = sso_org_code;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public List<SiteInfo> getSiteInfo() {
		return siteInfo;
	}
	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getSiteInfo.
	 */
	public void setSiteInfo(List<SiteInfo> siteInfo) {
		this.siteInfo = siteInfo;
	}

	/**
	 * 操作人的一个登录站点
	 */
	public class SiteInfo {
		/**
		 * Because SiteInfo is not static, creating one outside this class needs an outer instance,
		 * as in outer.new SiteInfo().
		 */
		private String site_id;         //站点ID
		private String site_name;       //站点名称
		private String mac;             //MAC地址
		private String volserial_code;  //硬盘序列号
		private String login_ip;        //登录IP

		public String getSite_id() {
			return site_id;
		}
		public void setSite_id(String site_id) {
			this.site_id = site_id;
		}
		public String getSite_name() {
			return site_name;
		}
		public void setSite_name(String site_name) {
			this.site_name = site_name;
		}
		public String getMac() {
			return mac;
		}
		public void setMac(String mac) {
			this.mac = mac;
		}
		public String getVolserial_code() {
			return volserial_code;
		}
		public void setVolserial_code(String volserial_code) {
			this.volserial_code = volserial_code;
		}
		public String getLogin_ip() {
			return login_ip;
		}
		public void setLogin_ip(String login_ip) {
			this.login_ip = login_ip;
		}
	}
}
