/*
 * Extends the TSysUser domain object with the request and query parameters used around user
 * records: paging, comma-joined code lists, password change fields, approval attachment data,
 * target tenant and organisation, and a creation date range. Almost every member is a plain field
 * with a getter and setter that store and return values as given, with no checks and no copying.
 * getRoleCodeArr is the one derived value, and it prefers the roleCodes string over the stored
 * array. The id, isBranch and indexUrl accessors override TSysUser and keep their values in this
 * class's own fields.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUser;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * @ClassName: TSysUserBean
 * @Description: 系统用户bean
 */
public class TSysUserBean extends TSysUser {

	private static final long serialVersionUID = 6924324921487725771L;

	/**
	 * Paging falls back to page 1 with 10 rows when the caller sets neither; the setters accept
	 * null, zero or negative numbers unchanged.
	 */
	private Integer pageNo = 1;// 页数

	private Integer pageSize = 10;// 每页显示条数

	private String menuCodes;// 菜单编码集合

	/** 种类编号字符串 */
	private String kindCodes;

	/** 将关联的multifund.dimension,指定到positioncode,进行权限分组 */
	private String dimension;
	/** 职位 */
	private String positionCode;

	/** 职位名称 */
	private String positionName;

	/** 职位名称(带翻译 ) */
	private String langPositionName;

	/**
	 * Comma-separated role codes; when this is non-blank, getRoleCodeArr splits it and ignores
	 * roleCodeArr entirely.
	 */
	private String roleCodes;// 角色编码

	/**
	 * Returned by getRoleCodeArr only when roleCodes is null, empty or whitespace-only.
	 */
	private String[] roleCodeArr;// 角色编码
	/** 机构编号路径列表 */
	private String[] orgPaths;

	/**
	 * Backs the overridden getId and setId, so the key set through this bean is kept here and not
	 * in any storage TSysUser may have.
	 */
	private String id;// 主键

	private String userIds;// 系统用户主键集合

	private Integer flag;// 控制是否含有X视图的值

	/** 所属机构 */
	private String orgIds;

	/** 所属职位 */
	private String posIds;

	/** 旧密码 */
	private String oldPassword;

	/** 新密码 */
	private String newPassword;

	/** 业务权限标记 */
	private String rightFlags;

	/** 业务权限参数 */
	private String param;

	private String ids;

	private String operateType;

	private String status;

	private String processId;

	/** 权限列表 */
	private String authList;

	/** 是否查询密码信息 */
	private String isSearchPwd;

	/** 是否查询用户信息 */
	private String isSearch = "false";

	/** 下载类型 */
	private String downloadType;

	/** 是否查询非本机构用户信息 0表示查询外机构 */
	private String isOpenCurrTenantSearch;

	/** 是否支持查询下级机构 */
	private String isUnionSubOrg;

	/** 是否支持异步查询 */
	private String isAnsycSearch;

	/** 查询条件字段编号 */
	private String columnsCodes;

	/**
	 * Stored and returned exactly as given; this bean does no hashing or masking of this or the
	 * old and new password fields.
	 */
	private String defaultUserPwd;

	/**
	 * Tenant and kind of the user being acted on, held apart from the inherited TSysUser fields
	 * describing the user record itself.
	 */
	private String targetUserTenantId;
	private String targetUserKindCode;

	/** 交易员状态列表 */
	private String userStatuses;
	/**
	 * Array filters are kept by reference: the getters hand back the same instance, so a caller
	 * that edits the returned array changes this bean.
	 */
	private String[] orgList;
	private String[] userStatusList;

	/** 邮箱是否为空 1否0是 */
	private String isBlankEmail;

	private String groupId;
	/** 机构名称不同屏显示 */
	private String isEncryption = "false";
	private String isUpdateUser;// 设置隐藏管理员标识
	/**
	 * Primitive, so it defaults to false and can never be null, unlike the String flags in this
	 * class.
	 */
	private boolean withoutAuth;// 获取用户的sql中是否需要加入权限筛选
	/**多机构流程管理标识*/
	private String isUserPosApproval;
	/**审批附件id*/
	private String attachment;
	/**附件名称*/
	private String attachmentName;
	/**审批说明*/
	private String reason;
	/** 机构是否属分支 */
	private String isBranch;
	/** 屏蔽经纪商 */
	private String isHideBroker;
	/**用户编号*/
	private String userCode;

	/** 所属机构（添加用户时选择的所属机构） */
    private String targetUserOrgId;
    
    // 首页地址信息
    private String indexUrl;
    // 查询时间段信息
    private Integer createDateStart; 
    /**
     * Both date bounds are nullable Integers that stay null until set, and nothing here checks
     * that the start is not after the end.
     */
    private Integer createDateEnd;
    //审批号id
  	private String approvalId;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getIsEncryption() {
		return isEncryption;
	}

	public void setIsEncryption(String isEncryption) {
		this.isEncryption = isEncryption;
	}

	public String[] getUserStatusList() {
		return userStatusList;
	}

	public void setUserStatusList(String[] userStatusList) {
		this.userStatusList = userStatusList;
	}

	public String[] getOrgList() {
		return orgList;
	}

	public void setOrgList(String[] orgList) {
		this.orgList = orgList;
	}

	/** 邮箱是否为空 1否0是 */
	public String getIsBlankEmail() {
		return isBlankEmail;
	}

	public void setIsBlankEmail(String isBlankEmail) {
		this.isBlankEmail = isBlankEmail;
	}

	/**
	 * userStatuses is a single string independent of userStatusList; setting one never fills in
	 * the other.
	 */
	public void setUserStatuses(String userStatuses) {
		this.userStatuses = userStatuses;
	}

	public String getUserStatuses() {
		return userStatuses;
	}

	public String getIsOpenCurrTenantSearch() {
		return isOpenCurrTenantSearch;
	}

	public void setIsOpenCurrTenantSearch(String isOpenCurrTenantSearch) {
		this.isOpenCurrTenantSearch = isOpenCurrTenantSearch;
	}

	/**
	 * Yields "false" until a caller sets another value; isEncryption starts out the same way.
	 */
	public String getIsSearch() {
		return isSearch;
	}

	public void setIsSearch(String isSearch) {
		this.isSearch = isSearch;
	}

	public String getRoleCodes() {
		return roleCodes;
	}

	public void setRoleCodes(String roleCodes) {
		this.roleCodes = roleCodes;
	}

	public String[] getRoleCodeArr() {
		// Blank covers null, empty and whitespace-only strings; in that case the stored array is
		// returned, and it is null if setRoleCodeArr was never called.
		if (StringUtils.isBlank(roleCodes)) {
			return roleCodeArr;
		}

		// String.split drops trailing empty entries but keeps inner ones, so "A,B," gives [A, B]
		// and "A,,B" gives [A, "", B]; spaces around codes are not trimmed, and each call builds a
		// new array.
		return roleCodes.split(",");
	}

	/**
	 * A value set here is hidden whenever roleCodes is non-blank, so when both are set the split
	 * string wins.
	 */
	public void setRoleCodeArr(String[] roleCodeArr) {
		this.roleCodeArr = roleCodeArr;
	}

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public String getMenuCodes() {
		return menuCodes;
	}

	public void setMenuCodes(String menuCodes) {
		this.menuCodes = menuCodes;
	}

	public String getKindCodes() {
		return kindCodes;
	}

	public void setKindCodes(String kindCodes) {
		this.kindCodes = kindCodes;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String[] getOrgPaths() {
		return orgPaths;
	}

	public void setOrgPaths(String[] orgPaths) {
		this.orgPaths = orgPaths;
	}

	/**
	 * Overrides TSysUser so the key lives in this class's id field; any call to getId or setId on
	 * this object, through either type, uses that field.
	 */
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	/**
	 * orgIds, orgPaths and orgList are separate fields, and nothing in this class keeps them
	 * consistent with one another.
	 */
	public String getOrgIds() {
		return orgIds;
	}

	public void setOrgIds(String orgIds) {
		this.orgIds = orgIds;
	}

	public String getPosIds() {
		return posIds;
	}

	public void setPosIds(String posIds) {
		this.posIds = posIds;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public String getRightFlags() {
		return rightFlags;
	}

	public void setRightFlags(String rightFlags) {
		this.rightFlags = rightFlags;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getAuthList() {
		return authList;
	}

	public void setAuthList(String authList) {
		this.authList = authList;
	}

	public String getIsSearchPwd() {
		return isSearchPwd;
	}

	public void setIsSearchPwd(String isSearchPwd) {
		this.isSearchPwd = isSearchPwd;
	}

	public String getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}

	public String getIsUnionSubOrg() {
		return isUnionSubOrg;
	}

	public void setIsUnionSubOrg(String isUnionSubOrg) {
		this.isUnionSubOrg = isUnionSubOrg;
	}

	public String getLangPositionName() {
		return langPositionName;
	}

	public void setLangPositionName(String langPositionName) {
		this.langPositionName = langPositionName;
	}

	public String getIsAnsycSearch() {
		return isAnsycSearch;
	}

	public void setIsAnsycSearch(String isAnsycSearch) {
		this.isAnsycSearch = isAnsycSearch;
	}

	public String getColumnsCodes() {
		return columnsCodes;
	}

	public void setColumnsCodes(String columnsCodes) {
		this.columnsCodes = columnsCodes;
	}

	public String getDefaultUserPwd() {
		return defaultUserPwd;
	}

	public void setDefaultUserPwd(String defaultUserPwd) {
		this.defaultUserPwd = defaultUserPwd;
	}

	public String getTargetUserTenantId() {
		return targetUserTenantId;
	}

	public void setTargetUserTenantId(String targetUserTenantId) {
		this.targetUserTenantId = targetUserTenantId;
	}

	public String getTargetUserKindCode() {
		return targetUserKindCode;
	}

	public void setTargetUserKindCode(String targetUserKindCode) {
		this.targetUserKindCode = targetUserKindCode;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getIsUpdateUser() {
		return isUpdateUser;
	}

	public void setIsUpdateUser(String isUpdateUser) {
		this.isUpdateUser = isUpdateUser;
	}

	public boolean isWithoutAuth() {
		return withoutAuth;
	}

	public void setWithoutAuth(boolean withoutAuth) {
		this.withoutAuth = withoutAuth;
	}

	public String getIsUserPosApproval() {
		return isUserPosApproval;
	}

	public void setIsUserPosApproval(String isUserPosApproval) {
		this.isUserPosApproval = isUserPosApproval;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * Like the id accessors, isBranch is kept in this class's own field instead of the one
	 * TSysUser uses.
	 */
	@Override
	public String getIsBranch() {
		return isBranch;
	}

	@Override
	public void setIsBranch(String isBranch) {
		this.isBranch = isBranch;
	}

	public String getIsHideBroker() {
		return isHideBroker;
	}

	public void setIsHideBroker(String isHideBroker) {
		this.isHideBroker = isHideBroker;
	}
//添加用户时选择的所属机构
	public String getTargetUserOrgId() {
		return targetUserOrgId;
	}

	public void setTargetUserOrgId(String targetUserOrgId) {
		this.targetUserOrgId = targetUserOrgId;
	}

	/** 主页地址信息 */
	@Override
	public String getIndexUrl() {
		return indexUrl;
	}

	/** 主页地址信息 */
	@Override
	public void setIndexUrl(String indexUrl) {
		this.indexUrl = indexUrl;
	}

	/**
	 * Returned as the boxed value, so callers must check for null before unboxing it to an int.
	 */
	public Integer getCreateDateStart() {
		return createDateStart;
	}

	public void setCreateDateStart(Integer createDateStart) {
		this.createDateStart = createDateStart;
	}

	public Integer getCreateDateEnd() {
		return createDateEnd;
	}

	public void setCreateDateEnd(Integer createDateEnd) {
		this.createDateEnd = createDateEnd;
	}

	public String getApprovalId() {
		return approvalId;
	}

	public void setApprovalId(String approvalId) {
		this.approvalId = approvalId;
	}

}
