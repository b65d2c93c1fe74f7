/*
 * Implements IDownloadFileService as a cloud component that produces export files and downloads,
 * mostly by handing the request bean, or fields read from it null-safely, to an injected service
 * and returning that service's map unchanged. The remaining methods build the export here: they
 * load rows or a menu tree, derive a sheet name from a cache or mapper lookup, and pass the rows
 * to an ExportExcel builder. The builder's map then gets an "exportResult" entry of "success". An
 * empty result or a caught exception instead puts a message under that key in a fresh map. Menu
 * trees are first reduced by getMenuListByTree and findChildNode to their leaf nodes, each tagged
 * with its ancestor path.
 */
package com.wellebex.jres.bizframe.httpCloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ExportUserBehaviorRecordBean;
import com.wellebex.jres.bizframe.bean.GrantRightBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.PermissionSearchBean;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.SeachMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.TSysDictTreeBean;
import com.wellebex.jres.bizframe.bean.TSysLogBean;
import com.wellebex.jres.bizframe.bean.TSysMenuSearchBean;
import com.wellebex.jres.bizframe.bean.TSysOrgSearchBean;
import com.wellebex.jres.bizframe.bean.TSysParameterBean;
import com.wellebex.jres.bizframe.bean.TSysPositionBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserRoleOrgBean;
import com.wellebex.jres.bizframe.bean.UserRoleSearchBean;
import com.wellebex.jres.bizframe.cache.service.BizKindCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cloud.bean.GetUserListBySubtransCodesResultBean;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictEntry;
import com.wellebex.jres.bizframe.domain.TSysDocuments;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.httpCloud.api.IDownloadFileService;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.service.TSysDictEntryService;
import com.wellebex.jres.bizframe.service.TSysDocunmentsService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.service.TSysNoticeService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysParamterService;
import com.wellebex.jres.bizframe.service.TSysPermissionSearchService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysPositionService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysSeachMenuPermissionService;
import com.wellebex.jres.bizframe.service.TSysTransService;
import com.wellebex.jres.bizframe.service.TSysUserBehaviorAnalysisService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.TsysDictTreeService;
import com.wellebex.jres.bizframe.service.TsysGrantService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Holds no state of its own beyond the injected services, cache services and one mapper, so every
 * method works only from its argument and what those collaborators return.
 */
@CloudComponent
public class DownloadFileServiceImpl implements IDownloadFileService{

	@Autowired
	private TSysUserService tSysUserService;
	@Autowired
	private TSysRoleService tSysRoleService;
	@Autowired
	private TSysPositionService tSysPositionService;
	
	@Autowired
	private TSysOrganizationService tSysOrganizationService;
	
	@Autowired
	private TsysGrantService tSysGrantService;
	@Autowired
	private TSysUserBehaviorAnalysisService tSysUserBehaviorAnalysisService;
	@Autowired
	private TSysParamterService tSysParamterService;
	@Autowired
	private TSysDictEntryService tSysDictEntryService;
	@Autowired
	private TsysDictTreeService tSysDictTreeService;
	@Autowired
	private TSysTransService tSysTransService;
	@Autowired
	private TSysMenuService tSysMenuService;
	@Autowired
	private BizKindCacheService bizKindCacheService;
	@Autowired
	private TSysLogService tSysLogService;
	@Autowired
	private TSysNoticeService tSysNoticeService;
	@Autowired
	private TSysSeachMenuPermissionService tSysSeachMenuPermissionService;
	@Autowired
	private TSysPermissionService tSysPermissionService;
	@Autowired
	private TSysDocunmentsService tSysDocunmentsService;
	@Autowired
	private TSysPermissionSearchService tSysPermissionSearchService;
	@Autowired
	private BizPositionCacheService bizPositionCacheService;
	/**
	 * Read directly by primary key in exportUserByRoleForHttp and exportTransByRoleForHttp to name
	 * the sheet, while exportOrgPositionByRoleCodeForHttp reads the role through
	 * bizRoleCacheService instead.
	 */
	@Autowired
	private TSysRoleMapper tSysRoleMapper;
	@Autowired
	private BizTransCacheService bizTransCacheService;
	@Autowired
	private BizRoleCacheService bizRoleCacheService;
	
	@Override
	public Map<String, Object> exportUserExcelForHttp(TSysUserBean t) {
		return tSysUserService.exportUserExcel(t);
	}

	@Override
	public Map<String, Object> exportUserRightForHttp(TSysUserBean param) {
		// A null bean is not rejected; both ids become null and the service decides what an export
		// with no user ids and no operator means.
		String userIds = param == null?null:param.getUserIds();
		String currUserId  = param == null?null:param.getOperatorCode();
		return tSysUserService.exportUserRight(userIds, currUserId);
	}

	@Override
	public Map<String, Object> exportUserRightAllForHttp() {
		// Takes no request bean, so no operator code or filter reaches the service; the only
		// argument is the fixed string flag.
		return tSysUserService.exportUserRightAll("true");
	}

	@Override
	public Map<String, Object> exportRoleRightsForHttp(TSysRoleBean param) {
		String roleIds = param == null?null:param.getRoleCodes();
		String currUserId = param == null?null:param.getOperatorCode();
		// Read on every call with a default of false, so the alternative role-rights export is
		// used only when the system parameter isO45 is present and true; changing the parameter
		// takes effect without a restart only if SysParameterUtil rereads it.
		Boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);
		if(isO45){
			return tSysRoleService.exportRoleRightsForO45(roleIds, currUserId);	
		}else{
			return tSysRoleService.exportRoleRights(roleIds, currUserId);
		}
	}

	@Override
	public Map<String, Object> exportAllRoleRightsForHttp(TSysRoleBean param) {
		String currUserId = param == null?null:param.getOperatorCode();
		String roleCodes = param == null?null:param.getRoleCodes();
		// The bean itself is passed along with the two values taken from it, so the service
		// receives null three times when the request is null.
		return tSysRoleService.exportAllRoleRights(param, currUserId, roleCodes, "true");
	}
	
	@Override
	public Map<String, Object> exportPositionExcelForHttp(PosBean t) {
		return tSysPositionService.exportPositionExcel(t);
	}

	@Override
	public Map<String, Object> exportOrgExcelForHttp(TSysOrgSearchBean t){
		return tSysOrganizationService.exportOrgExcel(t);
	}

	@Override
	public Map<String, Object> exportUserRightsGrantForHttp(GrantRightBean grantRightBean) {
		String userId = grantRightBean == null?null:grantRightBean.getUserId();
		String currUserId = grantRightBean == null?null:grantRightBean.getOperatorCode();
		return tSysGrantService.exportUserRightsGrant(userId, currUserId);
	}

	@Override
	public Map<String, Object> exportUserBehaviorRecordForHttp(ExportUserBehaviorRecordBean t) {
		return tSysUserBehaviorAnalysisService.exportUserBehaviorRecord(t);
	}

	@Override
	public Map<String, Object> exportParamTableSqlForHttp(TSysParameterBean tSysParameter) {
		return tSysParamterService.exportParamTableSql(tSysParameter);
	}

	@Override
	public Map<String, Object> exportDictExcelForHttp(TSysDictEntry t) {
		return tSysDictEntryService.exportDictExcel(t);
	}

	@Override
	public Map<String, Object> exportDictsSqlForHttp(TSysDictEntry t) {
		return tSysDictEntryService.exportDictsSql(t);
	}

	@Override
	public Map<String, Object> ExportEcxelForHttp(TSysDictTreeBean t) {
		// Unlike the other delegating methods, a null request returns null rather than a map, so
		// callers that read "exportResult" must handle a missing map here.
		if (t == null) {
			return null;
		}
		String dictEntry = t.getDictEntry();
		String dictCode = t.getDictCode();
		String dictName = t.getDictName();
		// Only the entry, code and name filters come from the request; the last three arguments
		// are always null.
		return tSysDictTreeService.ExportEcxel(dictEntry, dictCode, dictName, null, null,null);
	}

	@Override
	public Map<String, Object> exportTransExcelForHttp(TSysTrans trans) {
		return tSysTransService.exportTransExcel(trans);
	}

	@Override
	public Map<String, String> exportMenuTableSqlForHttp(TSysMenuSearchBean tSysMenu) {
		return tSysMenuService.exportMenuTableSql(tSysMenu);
	}

	/**
	 * 全量菜单用户导出
	 */
	public Map<String,Object> exportAllMenuExcelForHttp(){
		// Starts empty and is replaced by the builder's map only on success, so the empty and
		// failure paths return a map holding just the "exportResult" message.
		Map<String, Object> result = new HashMap<String, Object>(); 
		try{
			// The query takes no filter: it selects the whole set of users that the service links
			// to menu codes.
			List<TSysUser> list = tSysUserService.getUserListByMenuCodes();
			// 组装需要导出的用户字段
			List<GetUserListBySubtransCodesResultBean> userList = new ArrayList<GetUserListBySubtransCodesResultBean>();
			if(list!=null&&list.size()>0){
				for(TSysUser item : list){
					// A bean is created for every entry, but it is added only after the checks
					// below, so null users and users with a blank userId are dropped from the
					// sheet.
					GetUserListBySubtransCodesResultBean bean = new GetUserListBySubtransCodesResultBean();
					if(item!=null&&StringUtils.isNotBlank(item.getUserId())){
						bean.setCreateDate(item.getCreateDate());
						bean.setCreateTime(item.getCreateTime());
						bean.setCreator(item.getCreator());
						bean.setEditor(item.getEditor());
						bean.setEmail(item.getEmail());
						bean.setFax(item.getFax());
						bean.setMobile(item.getMobile());
						bean.setModifyDate(item.getModifyDate());
						bean.setModifyTime(item.getModifyTime());
						bean.setOrgId(item.getOrgId());
						bean.setPassModifyDate(item.getPassModifyDate());
						bean.setPhone(item.getPhone());
						bean.setRemark(item.getRemark());
						bean.setUserId(item.getUserId());
						bean.setUserName(item.getUserName());
						bean.setUserOrder(item.getUserOrder());
						bean.setUserStatus(item.getUserStatus());
						bean.setUserType(item.getUserType());
						bean.setWorkStatus(item.getWorkStatus());
						bean.setKindCode(item.getKindCode());
						// The user's transName is carried into the subTransName column of the
						// export bean.
						bean.setSubTransName(item.getTransName());
						// The kind name is resolved through the kind cache; a blank kind code or a
						// code the cache does not know leaves kindName unset while the row is
						// still exported.
						if(StringUtil.isNotBlank(item.getKindCode())){
							TSysKind kind = bizKindCacheService.getKind(item.getKindCode());
							if(null != kind){
								bean.setKindName(kind.getKindName());
							}
						}
						userList.add(bean);
					}
				}
			}
			// userList is never null here, so this branch depends only on whether at least one
			// user survived the filtering above.
			if(userList!=null&&userList.size()>0){
				String  excelName = "全量菜单用户信息";
				// The builder's map replaces the empty result and must accept a further put,
				// because the status entry is added to it directly.
				result = ExportExcel.buildAllUserXSLExcel(excelName, userList);
				result.put("exportResult", "success");//表示生成成功
			}else{
				// No users to export yields a message looked up under code "16237", with an empty
				// string in place of an operator code.
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", ""));
			}
		} catch (Exception e) {
			// Any exception from the query, the copying loop or the builder lands here; the status
			// is a fixed literal rather than a coded message, and the stack trace goes to standard
			// error besides the log line.
			e.printStackTrace();
			result.put("exportResult", "导出资源信息失败");
			LoggerUtils.info(getClass(), "查询失败" + e);
		}
		return result;
	}
	
	
	@Override
	public Map<String, Object> exportMenuExcelForHttp(TSysMenu tSysMenu) {
		return tSysMenuService.exportMenuExcel(tSysMenu);
	}

	@Override
	public Map<String, Object> exportLogExcelForHttp (TSysLogBean tSysLog){
		return tSysLogService.exportLogExcel(tSysLog);
	}

	@Override
	public Map<String, String> downLoadNoticeFileForHttp(TSysDocuments tSysDocuments) {
		return tSysNoticeService.downLoadNoticeFile(tSysDocuments);
	}
	
	@Override
	public Map<String, Object> exportRoleWithMenuForHttp(SeachMenuPermissionBean param) {
		return tSysSeachMenuPermissionService.exportRoleWithMenu(param);
	}

	@Override
	public Map<String, Object> exportUserWithMenuForHttp(SeachMenuPermissionBean param) {
		return tSysSeachMenuPermissionService.exportUserWithMenu(param);
	}
	
	@Override
	public Map<String, Object> exportUserRoleOrgRightsForHttp(TSysUserRoleOrgBean param) {
		return tSysPermissionService.exportUserRoleOrgRights(param);
	}
	
	@Override
	public Map<String, String> downLoadFileForHttp(TSysDocuments tSysDocuments){
		return tSysDocunmentsService.downLoadFile(tSysDocuments);
	}
	
	@Override
	public Map<String, Object> exportTransByUserForHttp(UserRoleSearchBean t) {
		
		// A null request is replaced by an empty bean so the getters below do not throw; the
		// permission search runs outside the try, so its exceptions reach the caller instead of
		// becoming an "exportResult" message.
		t = t != null?t:new UserRoleSearchBean();
		List<MenuTreeNode> menuList = tSysPermissionService.searchUserHasRights(t.getOperatorCode(), t.getUserCode(),false,true).getMenuList();
				
		Map<String,Object> result = new HashMap<String,Object>();
		try{
			if(null != menuList && !menuList.isEmpty()){
				String  excelName = t.getUserCode()+"用户对应菜单";
				// The tree is flattened first, so the sheet lists only leaf menus, each with its
				// ancestor path in the url field.
				result = ExportExcel.buildMenuTreeXSLExcel(excelName, excelName, getMenuListByTree(menuList));// 生成Excel
				result.put("exportResult", "success");//表示生成成功
			}else{
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", t.getOperatorCode()));
			}
		} catch (Exception e) {
			// Failures are reported with message code "3008" for the requesting operator, the same
			// code exportTransByRoleForHttp uses.
			result.put("exportResult", ExceptionPropertiesUtil.getMessage("3008", t.getOperatorCode()));
			LoggerUtils.info(getClass(), "导出角色对应权限失败" + e);
		}
		return result;
	}
	
	/**
	 * 数据处理-供导出到excel文件使用
	 * @param menuList 菜单树
	 * @return 叶子节点集合
	 */
	private List<MenuTreeNode> getMenuListByTree(List<MenuTreeNode> menuList) {
		
		// Flattens a menu tree depth first and returns its leaves, overwriting each leaf's url
		// with comma-joined titles. Example: top node A with child B whose child C is a leaf gives
		// C the url "A,B"; a top-level leaf D gets the url "D", because its own title is already
		// in the path.
		List<MenuTreeNode> menuLeafNodeList = new ArrayList<MenuTreeNode>();// 叶子节点集合

		for(MenuTreeNode menuTreeNode : menuList){
			
			// The path starts with this top node's title and is local to this iteration, so each
			// top-level branch begins with a fresh path.
			List<String> menuPath = new ArrayList<String>();// url参数
			menuPath.add(menuTreeNode.getTitle());
			
			if(menuTreeNode.getLeaf()){// 叶子节点
				// setUrl changes the node from the caller's tree in place, so the tree passed in
				// no longer holds its former url values after the export.
				menuTreeNode.setUrl(StringUtils.join(menuPath.toArray(), ","));
				menuLeafNodeList.add(menuTreeNode);
				continue;
			}else{
				// Each child gets its own copy of the path, so titles added while descending one
				// branch do not leak into the path of its siblings.
				for(MenuTreeNode child : menuTreeNode.getChildren()){
					List<String> newMenuPath = new ArrayList<String>();
					newMenuPath.addAll(menuPath);
					findChildNode(menuList,child,menuLeafNodeList,newMenuPath);// 递归查找叶子节点
				}
			}
		}

		return menuLeafNodeList;
	}

	/**
	 * 递归查找叶子节点
	 */
	private void findChildNode(List<MenuTreeNode> menuList,MenuTreeNode menuTreeNode,List<MenuTreeNode> menuLeafNodeList,List<String> menuPath){
		// A leaf takes the path built so far, which holds its ancestors' titles but not its own. A
		// non-leaf appends its title and recurses into each child with a separate copy. A non-leaf
		// with null or empty children ends its branch without adding a node.
		if(menuTreeNode.getLeaf()){// 叶子节点
			menuTreeNode.setUrl(StringUtils.join(menuPath.toArray(), ","));
			menuLeafNodeList.add(menuTreeNode);
		}else {
			menuPath.add(menuTreeNode.getTitle());
			if(null != menuTreeNode.getChildren() && menuTreeNode.getChildren().size()>0){
				for(MenuTreeNode child : menuTreeNode.getChildren()){
					// Copying per child keeps sibling paths independent; passing menuPath itself
					// would let one child's descendants append titles seen by the next child.
					List<String> newMenuPath = new ArrayList<String>();
					newMenuPath.addAll(menuPath);
					findChildNode(menuList,child,menuLeafNodeList,newMenuPath);
				}
			}
		}
	}
	
	@Override
	public Map<String, Object> exportRoleByPositionForHttp(TSysPositionBean t) {
		
		t = t != null?t:new TSysPositionBean();
		// Page 1 with a page size of Integer.MAX_VALUE loads every matching row in one page. The
		// call is outside the try, so a failing search propagates to the caller.
		PageInfo<UserRoleSearchBean> roles = tSysPermissionSearchService.getOrgRoleByPositionCode(t.getOperatorCode(), t.getPositionCode(),1, Integer.MAX_VALUE);
		
		Map<String,Object> result = new HashMap<String,Object>();
		try{
			if(roles.getTotal() > 0){
				String  excelName = t.getPositionCode()+"岗位对应角色";
				// The position name is optional in the sheet name: without a cached position the
				// name is the code alone, e.g. "P01岗位对应角色", and with one it reads
				// "P01岗位(name)对应角色".
				TSysPosition position = bizPositionCacheService.getPosition(t.getPositionCode());
				if(null != position ){
					excelName = t.getPositionCode()+"岗位("+position.getPositionName()+")对应角色";
				}
				for(UserRoleSearchBean userRoleSearchBean : roles.getList()){
					// A right flag of "1" is labelled as an operation right and every other value
					// as a grant right; the equals call is made on the flag, so a row without one
					// ends in the catch below.
					userRoleSearchBean.setRightFlagName(userRoleSearchBean.getRightFlag().equals("1")?"操作权限":"授权权限");
				}
				// The column layout and field keys come from the ExportExcelUtil constants for
				// this export, and the same name is used both as sheet title and file name.
				result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_ROLE_BY_POSITION, ExportExcelUtil.EXPORT_ROLE_BY_POSITION_KEY, excelName, excelName, roles.getList());// 生成Excel
				result.put("exportResult", "success");//表示生成成功
			}else{
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", t.getOperatorCode()));
			}
		} catch (Exception e) {
			result.put("exportResult", ExceptionPropertiesUtil.getMessage("3013", t.getOperatorCode()));
			LoggerUtils.info(getClass(), "导出岗位对应组织角色失败" + e);
		}
		return result;
	}
	@Override
	public Map<String, Object> exportRoleByUserForHttp(UserRoleSearchBean userRole) {
		
		userRole = userRole != null?userRole:new UserRoleSearchBean();
		// The paging fields are written into the caller's bean, so after the call it carries page
		// 1 and size Integer.MAX_VALUE; this is how every role of the user is fetched in a single
		// page.
		userRole.setPageNo(1);
		userRole.setPageSize(Integer.MAX_VALUE);
		PageInfo<UserRoleSearchBean> users = tSysPermissionSearchService.getUserRoleListByUser(userRole);
		
		Map<String,Object> result = new HashMap<String,Object>();
		try{
			if(users.getTotal() > 0){				
				// The name is built from the user code alone, with no lookup of the user's name,
				// e.g. "u01用户对应角色".
				result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_ROLE_BY_USER, ExportExcelUtil.EXPORT_ROLE_BY_USER_KEY, userRole.getUserCode()+"用户对应角色", userRole.getUserCode()+"用户对应角色", users.getList());// 生成Excel
				result.put("exportResult", "success");//表示生成成功
			}else{
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", userRole.getOperatorCode()));
			}
		} catch (Exception e) {			
			result.put("exportResult", ExceptionPropertiesUtil.getMessage("3009", userRole.getOperatorCode()));
			LoggerUtils.info(getClass(), "导出用户对应组织角色失败" + e);
		}
		return result;
	}
	
	@Override
	public Map<String, Object> exportUserByRoleForHttp(TSysRoleBean t) {
		
		t = t != null?t:new TSysRoleBean();		
		PageInfo<UserRoleSearchBean> roles = tSysPermissionSearchService.getRoleUserListByRole(t.getRoleCode(),1, Integer.MAX_VALUE);
		
		Map<String,Object> result = new HashMap<String,Object>();
		try{
			if(roles.getTotal() > 0){
				String  excelName = t.getRoleCode()+"角色对应用户";
				// The role is read through the mapper by primary key; when no row is found, the
				// sheet name stays the code-only form set above.
				TSysRole role = tSysRoleMapper.selectByPrimaryKey(t.getRoleCode());				
				if(null != role ){
					excelName = t.getRoleCode()+"角色("+role.getRoleName()+")对应用户";
				}
				for(UserRoleSearchBean userRoleSearchBean : roles.getList()){
					// Rows of user-role type "2" are coloured red and type "3" blue; any other
					// type keeps whatever colour the row already has.
					if(userRoleSearchBean.getUserRoleType().equals("2")){
						userRoleSearchBean.setColour("#FF0000");
					}
					if(userRoleSearchBean.getUserRoleType().equals("3")){
						userRoleSearchBean.setColour("#0000FF");
					}
				}
				result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_USER_BY_ROLE, ExportExcelUtil.EXPORT_USER_BY_ROLE_KEY, excelName, excelName, roles.getList());// 生成Excel
				result.put("exportResult", "success");//表示生成成功
			}else{
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", t.getOperatorCode()));
			}
		} catch (Exception e) {			
			result.put("exportResult", ExceptionPropertiesUtil.getMessage("3010", t.getOperatorCode()));
			LoggerUtils.info(getClass(), "导出角色对应用户失败" + e);
		}
		return result;
	}
	
	@Override
	public Map<String, Object> exportTransByRoleForHttp(TSysRoleBean t) {
		
		t = t != null?t:new TSysRoleBean();		
		// Unlike exportTransByUserForHttp, the tree is limited by the request's tenant id and
		// system number as well as role and operator; this call also runs outside the try.
		List<MenuTreeNode> menuList = tSysPermissionService.getAuthRoleRightsTree(t.getRoleCode(), t.getOperatorCode(),t.getTenantId(),t.getSystemNo());
		Map<String,Object> result = new HashMap<String,Object>();
		try{
			if(null != menuList && !menuList.isEmpty()){
				String  excelName = t.getRoleCode()+"角色对应菜单";
				TSysRole role = tSysRoleMapper.selectByPrimaryKey(t.getRoleCode());				
				if(null != role ){
					excelName = t.getRoleCode()+"角色("+role.getRoleName()+")对应菜单";
				}
				result = ExportExcel.buildMenuTreeXSLExcel(excelName, excelName, getMenuListByTree(menuList));
				result.put("exportResult", "success");//表示生成成功
			}else{
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", t.getOperatorCode()));
			}
		} catch (Exception e) {			
			result.put("exportResult", ExceptionPropertiesUtil.getMessage("3008", t.getOperatorCode()));
			LoggerUtils.info(getClass(), "导出角色对应权限失败" + e);
		}
		return result;
	}
	
	@Override
	public Map<String, Object> exportRoleByTransForHttp(TSysSubTransBean t) {
		
		t = t != null?t:new TSysSubTransBean();
		// Both middle filters are passed as null, so roles are selected by transaction and
		// sub-transaction code only, all in one page.
		PageInfo<TSysRole> roles = tSysPermissionSearchService.getRoleListByMenuCode(t.getTransCode(), t.getSubTransCode(), null, null, 1, Integer.MAX_VALUE);			
		
		Map<String,Object> result = new HashMap<String,Object>();
		try{
			if(roles.getTotal() > 0){
				String  excelName = t.getSubTransCode()+"菜单权限对应角色";
				// The transaction itself is fetched only once the sub-transaction is found in the
				// cache, and the name then combines both names, e.g. "S01菜单权限(trans:sub)对应角色".
				TSysSubTrans subTrans = bizTransCacheService.getSysSubTrans(t.getTransCode(), t.getSubTransCode());
				if(null != subTrans){
					TSysTrans trans = bizTransCacheService.getSysTrans(t.getTransCode());
					excelName = t.getSubTransCode()+"菜单权限("+trans.getTransName()+":"+subTrans.getSubTransName()+")对应角色"; 
				}
				result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_ROLE_BY_TRANS, ExportExcelUtil.EXPORT_ROLE_BY_TRANS_KEY, excelName, excelName, roles.getList());// 生成Excel
				result.put("exportResult", "success");//表示生成成功
			}else{
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", t.getOperatorCode()));
			}
		} catch (Exception e) {			
			result.put("exportResult", ExceptionPropertiesUtil.getMessage("3011", t.getOperatorCode()));
			LoggerUtils.info(getClass(), "导出菜单权限对应角色失败" + e);
		}
		return result;
	}
	
	@Override
	public Map<String, Object> exportOrgPositionByRoleCodeForHttp(PermissionSearchBean param) {
		param = param != null?param:new PermissionSearchBean();
		PageInfo<TSysPosition> pageInfo = tSysPermissionSearchService.getOrgPositionByRoleCodePage(param.getOperatorCode(), param.getRoleCode(),1, Integer.MAX_VALUE);
		
		Map<String,Object> result = new HashMap<String,Object>();
		try{
			if(pageInfo.getTotal() > 0){
				String  excelName = param.getRoleCode()+"角色对应岗位";
				// The role comes from the role cache; when it is found, the name takes the role
				// code from the cached role rather than from the request.
				TSysRole role = bizRoleCacheService.getRoleByRoleCode(param.getRoleCode());
				if(null != role ){
					excelName = role.getRoleCode()+"角色("+role.getRoleName()+")对应岗位";
				}
				result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_POSITION_BY_ROLE, ExportExcelUtil.EXPORT_POSITION_BY_ROLE_KEY, excelName, excelName, pageInfo.getList());// 生成Excel
				result.put("exportResult", "success");//表示生成成功
			}else{
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", param.getOperatorCode()));
			}
		} catch (Exception e) {
			// Failures use message code "3012", distinct from the codes of the other exports, so
			// the returned message shows which export failed.
			result.put("exportResult", ExceptionPropertiesUtil.getMessage("3012", param.getOperatorCode()));
			LoggerUtils.info(getClass(), "导出角色对应组织岗位失败" + e);
		}
		return result;
	}
}
