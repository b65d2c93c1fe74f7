/*
 * Runs the role-permission change workflow on top of BaseProcessApprovelService. processStart
 * checks and fills in the approval record. handleRoleRightType turns the requested right string
 * into before and after right lists and stores them back into the record's dataJson as an
 * ApplyRoleRightChangeBean. complateRoleRight later parses that same JSON and writes the deletions
 * and insertions to the role-right table. getRoleRightList and getAllSubTransnfo do the parsing,
 * the expansion and the naming; checkRight enforces mutually exclusive function codes.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.ApplyRoleRightBean;
import com.wellebex.jres.bizframe.bean.ApplyRoleRightChangeBean;
import com.wellebex.jres.bizframe.bean.PermissionBean;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizFuncSetCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BaseProcessApprovelService;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysFuncSet;
import com.wellebex.jres.bizframe.domain.TSysLimitFunction;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.service.IRoleRightProcessApprovelService;
import com.wellebex.jres.bizframe.service.TSysLimitFunctionService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysProcessApprovalService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Component
public class RoleRightProcessApprovelServiceImpl extends BaseProcessApprovelService
		implements IRoleRightProcessApprovelService {

	@Autowired
	private TSysUserService tSysUserService;
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	@Autowired
	private TSysRoleRightMapper roleRightMapper;
	@Autowired
	private TSysRoleMapper roleMapper;
	@Autowired
	private TSysSubTransMapper subTransMapper;
	@Autowired
	private TSysMenuMapper menuMapper;

	@Autowired
	private HSCacheManager cacheManager;
	@Autowired
	private TSysPermissionService tSysPermissionService;
	@Autowired
	private BizFuncSetCacheService bizFuncSetCacheService;
	@Autowired
	private BizMenuCacheService bizMenuCacheService;
	@Autowired
	private TSysLimitFunctionService limitFunctionService;
	@Autowired
	private TSysProcessApprovalService tSysProcessApprovalService;

	/**
	 * Module lookup loaded from the shared cache key "fa6-funset-module" inside getRoleRightList.
	 * It is an instance field of a Spring component with no scope annotation, so it persists
	 * between calls. If the cache key is missing on a later call, the map from the previous load
	 * stays in use.
	 */
	private Map<String,String> functionSetMap = new HashMap<String,String>();

	/**
	 * Validates and completes an approval record in place and returns an empty ReturnDto on
	 * success. It stops at the first failed check, so only one message code comes back per call.
	 */
	@Override
	public ReturnDto processStart(TSysProcessApproval bean) {
		ReturnDto rs = new ReturnDto();
		// A null end date is stored as 0, and 0 turns off the start-before-end check below.
		if (bean.getEndDate() == null) {
			bean.setEndDate(0);
		}
		// Under execution way "2" with a real end date, the start must be strictly earlier. For
		// example, start 5 and end 5 fail with message 51010.
		if (StringUtil.equals("2", bean.getExecutionWay())
				&& bean.getEndDate() != 0) {
			if (bean.getStartDate() >= bean.getEndDate()) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51010", bean.getOperatorCode()));
				return rs;
			}
		}
		// Status and bizStatus are set before any lookup, so they are already on the bean even
		// when a later check rejects it.
		bean.setCreateTime(new Date());
		bean.setStatus("2");
		bean.setBizStatus("0");

		try {
			// 如果是立即执行，获取当前日期为开始日期
			if (StringUtil.equals("1", bean.getExecutionWay())) {
				// Replaces any supplied start date with today as a yyyyMMdd integer.
				String today = DateUtil.getCurrentDateString("yyyyMMdd");
				bean.setStartDate(Integer.parseInt(today));
			}
			// 设置申请人，申请部门，同时添加申请部门id
			if (StringUtil.isNotBlank(bean.getCreateUserId())) {
				// An unknown user leaves the name and org fields untouched. The blank checks after
				// the try block then report which field is missing.
				TSysUser user = tSysUserService.getUserByUserId(bean.getCreateUserId());
				if(user!=null){
					bean.setCreateUserName(user.getUserName());
					bean.setOrgId(user.getOrgId());

					TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
					if (org != null) {
						bean.setOrgName(org.getOrgName());
					}
					bean.setIphone(user.getMobile());
				}
			}
			// 被申请人，id->name
			if (StringUtil.isNotBlank(bean.getProposerUserId())) {
				TSysUser user = tSysUserService.getUserByUserId(bean.getProposerUserId());
				if(user!=null){
					bean.setProposerUserName(user.getUserName());
				}
			}

		} catch (Exception e) {
			LoggerUtils.info(getClass(), "流程发起失败" + e);
			return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
		}

		// These checks run after the lookups, so they validate both the caller's input and the
		// resolved names. Their order sets which message code is returned first.
		if (StringUtil.isBlank(bean.getCreateUserId())) {
			return MessageUtil.getMessage(rs, "51002", bean.getOperatorCode());
		}
		if (StringUtil.isBlank(bean.getCreateUserName())) {
			return MessageUtil.getMessage(rs, "51003", bean.getOperatorCode());
		}
		if (StringUtil.isBlank(bean.getProposerUserId())) {
			return MessageUtil.getMessage(rs, "51004", bean.getOperatorCode());
		}
		if (StringUtil.isBlank(bean.getProposerUserName())) {
			return MessageUtil.getMessage(rs, "51005", bean.getOperatorCode());
		}
		if (StringUtil.isBlank(bean.getOrgId())) {
			return MessageUtil.getMessage(rs, "7005", bean.getOperatorCode());
		}
		if (StringUtil.isBlank(bean.getOrgName())) {
			return MessageUtil.getMessage(rs, "7006", bean.getOperatorCode());
		}
		
		// Only the applicant is passed to checkUsers1, not the proposer.
		if(!tSysProcessApprovalService.checkUsers1(bean.getCreateUserId())){
			return MessageUtil.getMessage(rs, "51032", bean.getOperatorCode());
		}

		return rs;
	}

	@Override
	public ReturnDto processStatusExecute(String processId) {
		return null;
	}

	/**
	 * 处理角色权限
	 * 
	 */
	public ReturnDto handleRoleRightType(TSysProcessApproval bean) {
		ReturnDto rs = new ReturnDto();
		try {
			ApplyRoleRightChangeBean roleRightChangeBean = new ApplyRoleRightChangeBean();
			
			
			// Parses dataJson as a PermissionBean and expands it into per-function rights. On
			// success, the same dataJson field is overwritten with the change bean built here.
			PermissionBean permissionBean = JSON.parseObject(bean.getDataJson(), PermissionBean.class);
			
			List<ApplyRoleRightBean> applyRights = getRoleRightList(permissionBean);
			
			// A single entry with role code "-1" and sub code "-1" is the conflict marker from
			// getRoleRightList. Its subTransName carries the conflict text, which is passed
			// straight back as the error message.
			if (applyRights != null&&applyRights.size()==1&&StringUtils.equals("-1", applyRights.get(0).getRoleCode())&&StringUtils.equals("-1", applyRights.get(0).getSubTransCode())) {
				rs.setReturn_code("-1");
				rs.setReturn_info(applyRights.get(0).getSubTransName());
				return rs;
			}
			Map<String,String> duplicateRemoval = new HashMap<String, String>();
			if (applyRights == null || applyRights.size() < 1) {
				return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
			}
			// Every entry is treated as belonging to the role of the first entry.
			TSysRole role = roleMapper.selectByPrimaryKey(applyRights.get(0).getRoleCode());
			if (role == null) {
				return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
			}
			String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", role.getRoleFlag() + "", "BIZ");
			role.setRoleFlagName(roleFlagName);

			// 填上角色使用范围
			if (StringUtils.isNotBlank(role.getUseScope())) {
				// Translates each comma-separated scope code through the BIZ_USE_SCOPE dictionary
				// and keeps the order. For example, "1,3" becomes "<prompt of 1>,<prompt of 3>".
				String[] useScopes = role.getUseScope().split(",");
				String useScopeNames = "";
				for (int i = 0; i < useScopes.length; i++) {
					useScopeNames += bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopes[i] + "", "BIZ");
					if (i < (useScopes.length - 1)) {
						useScopeNames += ",";
					}
				}
				role.setUseScopeTxt(useScopeNames);
			}
			// 改变前权限
			List<RightBean> allRoleList = roleRightMapper.getRoleRights(applyRights.get(0).getRoleCode(), null, null,
					null, null,"false");

			// 赋值
			List<ApplyRoleRightBean> beforeChangeRights = new ArrayList<ApplyRoleRightBean>();
			// Both lists start from the role's current rights. The after list gets clones so that
			// later additions and removals never touch the before snapshot.
			List<ApplyRoleRightBean> afterChangeRights = new ArrayList<ApplyRoleRightBean>();
			// The keys are "transCode#subTransCode", matching the key built in the loop. Rights
			// without a match keep a null name and org.
			Map<String, TSysSubTrans> allSubTransMap = getAllSubTransnfo();
			for (RightBean tempRightBean : allRoleList) {
				ApplyRoleRightBean tempApplyRoleRightBean = new ApplyRoleRightBean();
				tempApplyRoleRightBean.setRoleCode(role.getRoleCode());
				tempApplyRoleRightBean.setTransCode(tempRightBean.getTransCode());
				tempApplyRoleRightBean.setSubTransCode(tempRightBean.getSubTransCode());
				String subTransAndTransCode = tempRightBean.getTransCode() + "#" + tempRightBean.getSubTransCode();
				if (allSubTransMap.containsKey(subTransAndTransCode)) {
					TSysSubTrans subTrans = allSubTransMap.get(subTransAndTransCode);
					tempApplyRoleRightBean.setSubTransName(subTrans.getSubTransName());
					tempApplyRoleRightBean.setMenuOrgId(subTrans.getOrgId());
					tempApplyRoleRightBean.setMenuOrgName(subTrans.getOrg_name());
				}
				tempApplyRoleRightBean.setRightFlag(tempRightBean.getRightFlag());
				beforeChangeRights.add(tempApplyRoleRightBean);
				afterChangeRights.add((ApplyRoleRightBean) tempApplyRoleRightBean.clone());
			}

			roleRightChangeBean.setBeforeChangeRights(beforeChangeRights);

			// 根据变化权限的增，删，构建变更后权限
			for (int i = 0; i < applyRights.size(); i++) {
				// Only additions (change type "0") are deduplicated by trans and sub code. A
				// repeat is dropped from applyRights itself, so the stored rightBeanList holds it
				// once. The i-- keeps the index on the element that moved into the freed slot.
				if (StringUtil.equals(applyRights.get(i).getChangeType(), "0")) {
					String key = applyRights.get(i).getTransCode()+"#"+applyRights.get(i).getSubTransCode();
					if(duplicateRemoval.containsKey(key)) {
						applyRights.remove(i);
						i--;
						continue;
					}else {
						duplicateRemoval.put(key, key);
					}
				}
				
				if (StringUtil.equals(applyRights.get(i).getChangeType(), "0")) {
					// Cloned before setting the flag to "1", so the request entry kept in
					// rightBeanList keeps its own flag.
					ApplyRoleRightBean tempApplyRoleRightBean = (ApplyRoleRightBean) applyRights.get(i).clone();
					tempApplyRoleRightBean.setRightFlag("1");
					afterChangeRights.add(tempApplyRoleRightBean);
				} else {
					// Any other change type removes every matching right from the after list.
					for (int j = 0; j < afterChangeRights.size(); j++) {
						if (StringUtil.equals(applyRights.get(i).getSubTransCode(),afterChangeRights.get(j).getSubTransCode()) && StringUtil.equals(applyRights.get(i).getTransCode(),
										afterChangeRights.get(j).getTransCode())) {
							afterChangeRights.remove(j);
						}
					}

				}

			}
			roleRightChangeBean.setAfterChangeRights(afterChangeRights);
			roleRightChangeBean.setRoleCode(role.getRoleCode());
			roleRightChangeBean.setRoleFlag(String.valueOf(role.getRoleFlag()));
			roleRightChangeBean.setRoleFlagName(role.getRoleFlagName());
			roleRightChangeBean.setRoleName(role.getRoleName());
			roleRightChangeBean.setUseScope(role.getUseScope());
			roleRightChangeBean.setUseScopeName(role.getUseScopeTxt());
			roleRightChangeBean.setRightBeanList(applyRights);
			// This JSON is exactly the form complateRoleRight parses, so complateRoleRight needs a
			// record that has passed through this method.
			bean.setDataJson(JSON.toJSONString(roleRightChangeBean));

		} catch (Exception e) {
			LoggerUtils.info(getClass(), "流程发起失败" + e);
			return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
		}
		return rs;
	}

	/**
	 * 处理完成
	 * 
	 */
	public ReturnDto complateRoleRight(String dataJson, String currUserId) {
		// Applies the stored change bean to the role-right table: deletions first, then additions.
		// A failure marks the surrounding Spring transaction rollback-only.
		ReturnDto rs = new ReturnDto();
		if (StringUtil.isBlank(dataJson)) {
			return MessageUtil.getMessage(rs, "51011", currUserId);
		}
		try {
			List<TSysRoleRight> addList = new ArrayList<TSysRoleRight>();
			List<TSysRoleRight> delList = new ArrayList<TSysRoleRight>();
			ApplyRoleRightChangeBean applyRoleRightChangeBean = JSON.parseObject(dataJson,
					ApplyRoleRightChangeBean.class);
			if (applyRoleRightChangeBean == null)
				return null;
			List<ApplyRoleRightBean> changeRightList = applyRoleRightChangeBean.getRightBeanList();
			// The flag is forced to "1" on every entry before the row is built, so all written
			// rows carry right flag 1.
			for (ApplyRoleRightBean rightBean : changeRightList) {
				rightBean.setRightFlag("1");
				TSysRoleRight roleRight1 = new TSysRoleRight();
				roleRight1.setSubTransCode(rightBean.getSubTransCode());
				roleRight1.setTransCode(rightBean.getTransCode());
				roleRight1.setRoleCode(rightBean.getRoleCode());
				roleRight1.setRightFlag(rightBean.getRightFlag());
				if (StringUtil.equals("0", rightBean.getChangeType())) {
					// If formatting throws ParseException, the timestamp stays 0. Otherwise it is
					// yyyyMMddHHmmss read as a long.
					String createDateStr = "0";
					try {
						createDateStr = DateUtil.getCurrentDateString("yyyyMMddHHmmss");
					} catch (ParseException e) {
					}
					Long createDate = Long.parseLong(createDateStr);
					roleRight1.setCreateDate(createDate);
					addList.add(roleRight1);
				} else {
					delList.add(roleRight1);
				}
			}
			// 优先处理删除
			if (delList != null && delList.size() > 0) {
				if (delList.size() <= 2000) {
					roleRightMapper.deleteBatchByIds(delList, "false");
				} else {
					int times = (int) Math.ceil(delList.size() / 2000.0);
					for (int i = 0; i < times; i++) {
						roleRightMapper.deleteBatchByIds(
								delList.subList(i * 2000, Math.min((i + 1) * 2000, delList.size())), "false");
					}
				}
			}
			if (addList != null && addList.size() > 0) {
				if (addList.size() <= 2000) {
					// Additions first delete any row with the same keys and then insert, so
					// granting an existing right does not fail or leave two rows.
					roleRightMapper.deleteBatchByIds(addList, "false");
					roleRightMapper.insertRoleRight(addList);
				} else {
					int times = (int) Math.ceil(addList.size() / 2000.0);
					for (int i = 0; i < times; i++) {
						roleRightMapper.deleteBatchByIds(
								addList.subList(i * 2000, Math.min((i + 1) * 2000, addList.size())), "false");
						roleRightMapper.insertRoleRight(
								addList.subList(i * 2000, Math.min((i + 1) * 2000, addList.size())));
					}
				}
			}
		} catch (Exception e) {
			// setRollbackOnly needs an active Spring transaction around this call, or
			// currentTransactionStatus throws.
			e.printStackTrace();
			LoggerUtils.info(getClass(), "处理失败" + e);
			// 事务回滚
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			MessageUtil.getMessage(rs, "1000", currUserId);
		}
		return rs;
	}

	/**
	 * 获取所有功能，用于显示功能号和功能名称
	 */
	private Map<String, TSysSubTrans> getAllSubTransnfo() {
		// Builds the full slash-separated menu path for each menu and attaches it to each
		// sub-transaction. The mapper's list and menu objects are modified in place.
		List<TSysSubTrans> subTransList = subTransMapper.selectAll();
		List<TSysMenu> menuList = menuMapper.getAllMenuWithOrg();
		Map<String, TSysMenu> parentMap = new HashMap<String, TSysMenu>();
		TSysMenu initMenu = new TSysMenu();
		initMenu.setMenuName("");
		parentMap.put("bizroot", initMenu);
		// Each pass moves menus whose parent is already resolved into parentMap. Six passes
		// resolve any menu up to six levels below "bizroot", whatever the list order. Unresolved
		// menus and their sub-transactions are left out. For example, root child "Sys" stays "Sys"
		// because the root name is blank, and its child "User" becomes "Sys/User".
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < menuList.size(); j++) {
				TSysMenu menu = menuList.get(j);
				if (parentMap.containsKey(menu.getParentCode())) {
					menu.setMenuName(parentMap.get(menu.getParentCode()).getMenuName()
							+ ((StringUtils.isNotBlank(parentMap.get(menu.getParentCode()).getMenuName())) ? "/" : "")
							+ menu.getMenuName());
					parentMap.put(menu.getMenuCode(), menu);
					menuList.remove(j);
					j--;
				}
			}
		}
		Map<String, TSysSubTrans> resultMap = new HashMap<String, TSysSubTrans>();
		for (TSysSubTrans subTrans : subTransList) {
			if (parentMap.containsKey(subTrans.getTransCode())) {

				// A sub-transaction whose code equals its menu code takes the menu path alone, as
				// in "Sys/User". Other sub-transactions append their own name, as in
				// "Sys/User/Add".
				if (StringUtils.equals(subTrans.getSubTransCode(), subTrans.getTransCode())) {
					subTrans.setSubTransName(parentMap.get(subTrans.getTransCode()).getMenuName());
				} else {
					subTrans.setSubTransName(
							parentMap.get(subTrans.getTransCode()).getMenuName() + "/" + subTrans.getSubTransName());
				}
				subTrans.setOrg_name(parentMap.get(subTrans.getTransCode()).getOrgName());
				subTrans.setOrgId(parentMap.get(subTrans.getTransCode()).getOrgId());
				// The key format "transCode#subTransCode" is the one handleRoleRightType looks up.
				resultMap.put(subTrans.getTransCode() + "#" + subTrans.getSubTransCode(), subTrans);
			}
		}
		return resultMap;
	}
	
	/**
	 * 获取角色权限列表
	 * 
	 * @param param
	 */
	private List<ApplyRoleRightBean> getRoleRightList(PermissionBean param) {
		// rs only collects an error locally. Callers see failures as an empty list, or as the "-1"
		// marker list after a conflict.
		ReturnDto rs = new ReturnDto();
		param = param == null ? new PermissionBean() : param;
		// The user id is fixed here, so the blank-user branch below never runs.
		String currUserId = "admin";
		param.setOperatorCode("admin");
		if (StringUtils.isBlank(currUserId)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", param.getOperatorCode()));
			return new ArrayList<ApplyRoleRightBean>();
		}
		String roleId = param == null ? null : param.getRoleCode();
		String rights = param == null ? null : param.getRights();
		// A missing role code or a blank rights string returns an empty list, which
		// handleRoleRightType reports as message 1000.
		if (StringUtils.isBlank(roleId)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001", param.getOperatorCode()));
			return new ArrayList<ApplyRoleRightBean>();
		}
		if (StringUtils.isBlank(rights)) {
			return new ArrayList<ApplyRoleRightBean>();
		}
		String[] tmpRights = rights.split(",");
		List<TSysRoleRight> roleRightList = new ArrayList<TSysRoleRight>();
		List<UserRightTreeNode> roleRightsTree = new ArrayList<UserRightTreeNode>();
		Set<String> parentMenus = new HashSet<String>();
		// The cache handle is reused through LocalCacheManager, so the cache manager is asked only
		// when no handle is stored yet.
		boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
		if(isFa6) {
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if (hsCache == null) {
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			//获取集合方式缓存
			HSCollectionCache collectionCache = hsCache.getCollectionCache();
            // 从模块缓存获取模块：功能集数据
            if(collectionCache != null && hsCache.exists("fa6-funset-module")) {
            	functionSetMap = collectionCache.mapGet("fa6-funset-module",String.class, String.class);
            }
		}
		String isAnsycSearch = param == null ? null : param.getIsAnsycSearch();
		boolean isAnsycFlag = false;
		// Only the exact string "true" switches to tree mode.
		if ("true".equals(isAnsycSearch)) {
			isAnsycFlag = true;
		}
		for (String right : tmpRights) {
			if (StringUtils.isBlank(right)) {
				continue;
			}
			TSysRoleRight roleRight = new TSysRoleRight();
			// Each comma-separated entry is split on "$". Fields are: trans code, sub code, right
			// flag, delete flag, begin date, end date, and in tree mode a parent code and a leaf
			// flag. For example, "T1$S1$1$0$0$0" gives trans T1, sub S1, flag 1 and delete flag 0.
			// Fewer than six fields throw, which handleRoleRightType catches.
			String[] rightTemps = right.split("\\$");
			String transCode = rightTemps[0];
			String subTransCode = "";
			// A sub code like "X@OMC@S1" keeps only the part after the separator, S1.
			String[] subTransCodeTemps = rightTemps[1].split("@OMC@");
			if (subTransCodeTemps.length == 1) {
				subTransCode = subTransCodeTemps[0];
			} else {
				subTransCode = subTransCodeTemps[1];
			}
			String rightFlag = rightTemps[2];
			String isDelete = rightTemps[3];
			Long beginDate = Long.parseLong(rightTemps[4]);
			Long endDate = Long.parseLong(rightTemps[5]);
			if (isAnsycFlag) {
				// In tree mode, entries without eight fields or without a parent code are skipped.
				// Leaf is true only when the eighth field is "1".
				if (rightTemps.length == 8 && !StringUtils.isBlank(rightTemps[6])) {
					UserRightTreeNode userRightTreeNode = new UserRightTreeNode();
					userRightTreeNode.setTransCode(transCode);
					userRightTreeNode.setSubTransCode(subTransCode);
					userRightTreeNode.setRightFlag(rightFlag);
					userRightTreeNode.setIsDelete(isDelete);
					userRightTreeNode.setBeginDate(beginDate);
					userRightTreeNode.setEndDate(endDate);
					userRightTreeNode.setParentCode(rightTemps[6]);
					if ("1".equals(rightTemps[7])) {
						userRightTreeNode.setLeaf(true);
					} else {
						userRightTreeNode.setLeaf(false);
					}
					roleRightsTree.add(userRightTreeNode);
				}
			} else {
				roleRight.setTransCode(transCode);
				roleRight.setSubTransCode(subTransCode);
				roleRight.setRightFlag(rightFlag);
				roleRight.setIsDelete(isDelete);
				roleRight.setBeginDate(beginDate);
				roleRight.setEndDate(endDate);
				roleRightList.add(roleRight);
			}
		}
		// Tree nodes are turned into concrete rights by the permission service, and that result
		// replaces the flat list.
		if (roleRightsTree.size() > 0) {
			roleRightList = tSysPermissionService.getRoleRightByAsnycParent(roleRightsTree, currUserId, param.getTenantId(), param.getSystemNo());
		}
		if (roleRightList == null || roleRightList.size() == 0) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16230", param.getOperatorCode()));
			return new ArrayList<ApplyRoleRightBean>();
		}
		List<TSysRoleRight> roleRightAllList = new ArrayList<TSysRoleRight>();
		roleRightAllList.addAll(roleRightList);
		// Extra rights are added for the expanded entries, and each copies the flag, delete state
		// and dates of its source right.
		if(isFa6) {
			List<TSysMenu> allMenuList = bizMenuCacheService.getAllMenus();
	        for(TSysRoleRight rr:roleRightList) {
	        	if(StringUtils.equals("fa6FunctionCode", rr.getSubTransCode())) {
	        		TSysRoleRight fa6Right = new TSysRoleRight();
	    			fa6Right.setTransCode("fa6");
	    			fa6Right.setSubTransCode("fa6");
	    			fa6Right.setRightFlag(rr.getRightFlag());
	    			fa6Right.setIsDelete(rr.getIsDelete());
	    			fa6Right.setBeginDate(rr.getBeginDate());
	    			fa6Right.setEndDate(rr.getEndDate());
	    			roleRightAllList.add(fa6Right);
	        	}
	        	String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
	        	// A sub code of the form "x#code" carries a function-set code in its second
	        	// segment. Codes without "#" are not expanded.
	        	String[] tmpSubTransCode = rr.getSubTransCode().split("#");
	        	//处理fa6功能项
	        	if(tmpSubTransCode.length>1) {
	    			//功能集编号
	    			String funSetCode = tmpSubTransCode[1];
	    			TSysFuncSet funcSet = bizFuncSetCacheService.getFuncSet(funSetCode);
	    			if(funcSet == null){
	    				continue;
	    			}
	    			// Modules, actions and module types are "$"-separated lists in the function
	    			// set. A module type is matched to its module or action by position.
	    			List<String> moduleList = StringUtils.isNotBlank(funcSet.getModuleCode()) ? Arrays.asList(funcSet.getModuleCode().split("\\$")) : null;
	    			List<String> actionList = StringUtils.isNotBlank(funcSet.getActionCode()) ? Arrays.asList(funcSet.getActionCode().split("\\$")) : null;
	    			List<String> moduleTyeList = StringUtils.isNotBlank(funcSet.getModuleType()) ? Arrays.asList(funcSet.getModuleType().split("\\$")) : null;
    				// Grants, and not deletions, whose function set maps to a module in the cached
    				// lookup also get that module's menu and all its parent menus.
    				String moduleCode = functionSetMap.get(funcSet.getSubTransCode());
    				
    				//功能集对应模块存在时，补充该模块菜单及其父菜单权限
    				if(StringUtils.equals("0", rr.getIsDelete()) && StringUtils.isNotBlank(moduleCode)){
    					List<TSysMenu> allMenu = new ArrayList<TSysMenu>();
    					TSysMenu menu = bizMenuCacheService.getSysMenu(faKindCode, moduleCode);
						if(menu != null){
							allMenu.add(menu);
	    					List<TSysMenu> parentMenu = bizMenuCacheService.getAllParentsMenu(faKindCode, moduleCode, allMenuList);
	    					if(parentMenu !=null && parentMenu.size()>0){
	    						allMenu.addAll(parentMenu);
	    					}
	    					for(TSysMenu tsysMenu:allMenu){
	    						TSysRoleRight roleRight = new TSysRoleRight();
	    						roleRight.setTransCode(tsysMenu.getTransCode());
	    		    			roleRight.setSubTransCode(tsysMenu.getSubTransCode());
	    		    			roleRight.setRightFlag(rr.getRightFlag());
	    		    			roleRight.setIsDelete(rr.getIsDelete());
	    		    			roleRight.setBeginDate(rr.getBeginDate());
	    		    			roleRight.setEndDate(rr.getEndDate());
	    		    			roleRight.setModuleType(funcSet.getModuleType());
	    		    			roleRightAllList.add(roleRight);
	    					}
						}
    				}
    				
	    			if(moduleList!=null&&moduleList.size()>0) {
	    				// When the type list is missing, or shorter than the module list, the
	    				// out-of-range index is caught and the set's whole moduleType string is
	    				// used.
	    				int i=0;
	    				for(String module:moduleList) {
	    					TSysRoleRight roleRight = new TSysRoleRight();
	    					roleRight.setTransCode(module);
	    					roleRight.setSubTransCode(module);
	    					roleRight.setRightFlag(rr.getRightFlag());
	    					roleRight.setIsDelete(rr.getIsDelete());
	    					roleRight.setBeginDate(rr.getBeginDate());
	    					roleRight.setEndDate(rr.getEndDate());
	    					try {
	    						if(moduleTyeList!=null&&moduleTyeList.size()>0) {
	    							roleRight.setModuleType(moduleTyeList.get(i));
	    						}else {
	    							roleRight.setModuleType(funcSet.getModuleType());
	    						}
	    					}catch(Exception e) {
	    						roleRight.setModuleType(funcSet.getModuleType());
	    					}
	    					roleRightAllList.add(roleRight);
	    					
	    					//找父节点
	    					if(StringUtils.equals("0", rr.getIsDelete())) {
	    						// Parent menus are added once per call, even when several modules
	    						// share them, through the parentMenus set of "trans#sub" keys.
	    						List<TSysMenu> allParents = bizMenuCacheService.getAllParentsMenu(faKindCode, module,allMenuList);
	    						if(allParents!=null&&allParents.size()>0) {
	    							for(TSysMenu menu:allParents) {
	    								String code = menu.getTransCode()+"#"+menu.getSubTransCode();
	    								if(!parentMenus.contains(code)){
	    									roleRight = new TSysRoleRight();
	    									roleRight.setTransCode(menu.getTransCode());
	    			    					roleRight.setSubTransCode(menu.getSubTransCode());
	    			    					roleRight.setRightFlag(rr.getRightFlag());
	    			    					roleRight.setIsDelete(rr.getIsDelete());
	    			    					roleRight.setBeginDate(rr.getBeginDate());
	    			    					roleRight.setEndDate(rr.getEndDate());
	    			    					roleRight.setModuleType(moduleTyeList != null && i < moduleTyeList.size()
	    			    							? moduleTyeList.get(i) : funcSet.getModuleType());
	    			    					roleRightAllList.add(roleRight);
	    									parentMenus.add(code);
	    								}
	    							}
	    						}
	    					}
	    					i++;
	    				}
	    			}
	    			int j=0;
	    			if(actionList!=null&&actionList.size()>0) {
	    				for(String action:actionList) {
	    					TSysRoleRight roleRight = new TSysRoleRight();
	    					// An action "M1#A1" becomes trans code M1 with sub code "M1#A1" and
	    					// actionType "true".
	    					String[] moduleAndActionCode = action.split("\\#");
	    					if(moduleAndActionCode!=null&&moduleAndActionCode.length>0) {
		    					roleRight.setTransCode(moduleAndActionCode[0]);
		    					roleRight.setSubTransCode(action);
		    					roleRight.setRightFlag(rr.getRightFlag());
		    					roleRight.setIsDelete(rr.getIsDelete());
		    					roleRight.setBeginDate(rr.getBeginDate());
		    					roleRight.setEndDate(rr.getEndDate());
		    					roleRight.setActionType("true");
		    					try {
		    						if(moduleTyeList!=null&&moduleTyeList.size()>0) {
		    							roleRight.setModuleType(moduleTyeList.get(j));
		    						}else {
		    							roleRight.setModuleType(funcSet.getModuleType());
		    						}
		    					}catch(Exception e) {
		    						roleRight.setModuleType(funcSet.getModuleType());
		    					}
		    					roleRightAllList.add(roleRight);
	    					}
	    					j++;
	    				}
	    			}
	    		}
	        }
		}
		List<TSysRoleRight> tmproleRightList = new ArrayList<TSysRoleRight>();
		Set<String> actionSet = new HashSet<String>();
        for(TSysRoleRight right:roleRightAllList) {
        	String key = right.getTransCode()+right.getSubTransCode()+right.getRightFlag()+right.getIsDelete();
        	if(!actionSet.contains(key)) {
        		tmproleRightList.add(right);
        	}
        	actionSet.add(key);
        }
		// The exclusion check runs only when the systemName parameter is "UF3". Any return code
		// other than "0" is wrapped in the marker entry that handleRoleRightType recognises.
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		if(isUF3) {
			rs = checkRight(roleRightAllList,rs,roleId);
			if(!"0".equals(rs.getReturn_code())) {
				ApplyRoleRightBean returnApplyRoleRightBean = new ApplyRoleRightBean();
				returnApplyRoleRightBean.setRoleCode("-1");
				returnApplyRoleRightBean.setSubTransCode("-1");
				returnApplyRoleRightBean.setSubTransName(rs.getReturn_info());             
				List<ApplyRoleRightBean> resultApplyRoleRightBeans = new ArrayList<ApplyRoleRightBean>();
				resultApplyRoleRightBeans.add(returnApplyRoleRightBean);
				return resultApplyRoleRightBeans;
			}
		}
		// The expanded list, including added menus, modules and actions, is passed to the
		// permission service, which produces the final apply entries.
		List<ApplyRoleRightBean> list = tSysPermissionService.getApplyRoleRightInfoList(currUserId, roleId,roleRightAllList,null,param.getTargetRoleTenantId(),param.getTargetRoleKindCode(),param.getIp());
        return list;
	}
	
	/**
	 * Returns rs with code "-1" and the text "<code>功能号不相容<code>" on the first incompatible pair,
	 * and otherwise returns rs unchanged. Only rights with delete flag "0" count as granted. For
	 * example, with a limit on function A listing "B,C", granting both A and C yields "A功能号不相容C".
	 */
	private ReturnDto checkRight(List<TSysRoleRight> userRightList,ReturnDto rs, String roleId){
		
		// First phase: the limited function and its forbidden partner are both among the requested
		// grants.
		List<TSysLimitFunction> limitFunctionList = limitFunctionService.getList();
		for (TSysLimitFunction fun : limitFunctionList) {
			for (TSysRoleRight right1 : userRightList) {
				if (fun.getTransCode().equals(right1.getSubTransCode())) {
					if("0".equals(right1.getIsDelete())) {
						for (TSysRoleRight right2 : userRightList) {
							if (Arrays.asList(fun.getLimitTransCode().split(",")).contains(right2.getSubTransCode()) && "0".equals(right2.getIsDelete())) {
								rs.setReturn_code("-1");
								rs.setReturn_info(fun.getTransCode() + "功能号不相容" + right2.getSubTransCode());
								return  rs;
							}
						}
					} 
				}
			}
		}
		
		// Second phase: the role already holds a limited function, and the request grants one of
		// its forbidden partners.
		List<RightBean>rightList = roleRightMapper.getRoleRights(roleId, null, null, null, null, null);
		for(RightBean right:rightList) {
			//校验已有的权限
			if (null != limitFunctionList && limitFunctionList.size() > 0) {
				for (TSysLimitFunction fun : limitFunctionList) {
					if (fun.getTransCode().equals(right.getSubTransCode())) {
						for (TSysRoleRight right1 : userRightList) {
							if (Arrays.asList(fun.getLimitTransCode().split(",")).contains(right1.getSubTransCode())&&"0".equals(right1.getIsDelete())) {
								rs.setReturn_code("-1");
								rs.setReturn_info(fun.getTransCode() + "功能号不相容" + right1.getSubTransCode());
								return rs; // 有则返回
							}
						}
					}
				}
			}
		}
		return rs;
	}
}
