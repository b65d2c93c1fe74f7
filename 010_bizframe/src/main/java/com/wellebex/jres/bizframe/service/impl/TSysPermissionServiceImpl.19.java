package com.wellebex.jres.bizframe.service.impl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.TSysUserRoleOrgBean;
import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.bean.UserRightsOnlyBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.domain.TSysUserRightBlack;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightBlackMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysPermissionServiceImpl implements TSysPermissionService {

	@Autowired
	private TSysUserRightMapper userRightMapper;

	@Autowired
	private BizMenuCacheService bizMenuCacheService;

	@Autowired
	private HSCacheManager cacheManager;

	@Autowired
	private BizTransCacheService bizTransCacheService;

	@Autowired
	private TSysUserMapper tSysUserMapper;
	
	@Autowired
	private TSysLogService tSysLogService;

	@Autowired
	private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;

	@Autowired
	private TSysUserRightBlackMapper userRightBlackMapper;

	@Override
	public AuthsObj getUserRightBlackByParentId(String userId,String currUserId, String sessoinId,String tenantId,String systemNo,String parentTreeNode,
			String targetUserTenantId,String targetUserKindCode) {
		try {

			AuthsObj authsObj = new AuthsObj();
			// A blank parent means the tree starts at the root node.
			if(org.apache.commons.lang3.StringUtils.isBlank(parentTreeNode)) {
				parentTreeNode = "bizroot";
			}
			// The strings "null" and "undefined" sent by clients are treated as no value.
			if ("null".equals(targetUserKindCode) || "undefined".equals(targetUserKindCode)) {
				targetUserKindCode = null; 
			}
			if ("null".equals(targetUserTenantId) || "undefined".equals(targetUserTenantId)) {
				targetUserTenantId = null; 
			}
			List<TSysMenu> menuList = null;
			List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
			boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
			boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
			boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
			String ifOpenTenant = "false";
			if(isOpenTenant) {
				ifOpenTenant = "true";
			}
			
			// This holds the current operator's own blacklist, keyed by authCode. Entries in it
			// hide nodes from everyone except admin.
			Map<String,String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
			
			if (isOpenTenant && isMenuTemplateToManyTenant) {
				UserMenuRightParam userMenuRightParam = new	UserMenuRightParam();
				userMenuRightParam.setUserId(currUserId);
				userMenuRightParam.setParentCode(parentTreeNode);
				// In multi-tenant template mode a blank system number yields an empty result
				// without a menu list.
				if (StringUtil.isBlank(systemNo)) {
					return authsObj;
				}
				userMenuRightParam.setTenantId(tenantId);
				if (!isHideKindCode) {
					userMenuRightParam.setKindCode(systemNo);
				}
				
				// Without a template or tenant, menuList stays null and the sub-transaction branch
				// below is used.
				if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
					if (isMenuTemplateToManyTenant) {
						userMenuRightParam.setIsMenuTemplateToManyTenant("true");
					}
					menuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
				}
	
			}else{
				menuList = bizMenuCacheService.getDirectChildrenMenus(parentTreeNode,allMenus);
			}
			
			List<String> menuCodes = new ArrayList<>();
			if(menuList!=null&&menuList.size()>0) {
				for (int i = 0; i < menuList.size(); i++) {
					menuCodes.add(menuList.get(i).getMenuCode());
				}
			}else {
				// When the parent has no child menus, rights are queried for the parent code
				// itself.
				menuCodes.add(parentTreeNode);
			}
			// This is the target user's blacklist, which drives the checked states. It is separate
			// from the operator's list above.
			List<TSysUserRightBlack> userRightBlackList = asyncRefreshUserRightBlackTask.getUserRightBlackByUserId(userId); 

			Set<String> tmpOptRight = new HashSet<>();//选中的
			Set<String> tmpAuthRight = new HashSet<>();   
			Set<String> allOptMenu = new HashSet<>();     
			
			Map<String,RightBean> hashRightMap = new HashMap<>();
			
			if(userRightBlackList!=null&&userRightBlackList.size()>0) {
				
				for (TSysUserRightBlack right : userRightBlackList) {
					RightBean rightBean = new RightBean();
					rightBean.setTransCode(right.getTransCode());
					rightBean.setSubTransCode(right.getSubTransCode());
					rightBean.setRightFlag("1");
					tmpOptRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					tmpAuthRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					hashRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), rightBean);
					
					// The key transCode$transCode marks a menu-level entry. Parent menus are
					// collected only once per transaction code.
					if (!allOptMenu.contains(right.getTransCode()+ "$"+right.getTransCode())) {
						List<TSysMenu> parentMenu = bizMenuCacheService.getAllParentsMenuFromList(right.getTransCode(),allMenus);
						if (null != parentMenu && parentMenu.size() > 0) {
							for (TSysMenu pMenu : parentMenu) {
								allOptMenu.add(pMenu.getMenuCode() + "$"+ pMenu.getMenuCode());
							}
						}
						allOptMenu.add(right.getTransCode() + "$"+ right.getTransCode());
					}
				}
			}
			  
			List<RightBean> userRightlist = userRightMapper.getUserRights(currUserId, menuCodes, null,tenantId,systemNo,ifOpenTenant);
			
			Map<String,RightBean> hashUserRightMap = new HashMap<>();
			Set<String> hashUserTransSet = new HashSet<>();
			if(userRightlist!=null&&userRightlist.size()>0) {
				for (RightBean right : userRightlist) {
					hashUserRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), right);
					// This records transactions where the operator holds at least one
					// sub-transaction other than the transaction itself.
					if (isHiddenSameSubtrans && !StringUtil.equals(right.getTransCode(), right.getSubTransCode())) {
						hashUserTransSet.add(right.getTransCode());
					}
				}
			}
            
			List<MenuTreeNode> treeNode = new ArrayList<>();
            
            List<TSysSubTrans> allSubList = bizTransCacheService.getAllSubTransList();
            
            List<RightBean> userAllList = new ArrayList<>();
            if (userRightBlackList != null && userRightBlackList.size() > 0) {
            	for (TSysUserRightBlack black : userRightBlackList) {
            		RightBean rightBean = new RightBean();
            		rightBean.setTransCode(black.getTransCode());
            		rightBean.setSubTransCode(black.getSubTransCode());
            		rightBean.setRightFlag("1");
            		userAllList.add(rightBean);
            	}
            }
			
            List<RightBean> currAllList = userRightMapper.getUserRights(currUserId, null, null, tenantId, systemNo, ifOpenTenant);
            
            Map<String, String> currUserRightMap = new HashMap<>();
			if (currAllList != null && currAllList.size() > 0) {
				for (RightBean item : currAllList) {
					// The key includes the right flag, so the same right with flags "1" and "2"
					// gives two entries.
					String tmpKey = item.getTransCode() + "$" + item.getSubTransCode() + "$" + item.getRightFlag();
					currUserRightMap.put(tmpKey, tmpKey);
				}
			}

			if (menuList != null && menuList.size() > 0) {
				// Menus whose kind code equals this parameter, "fa6" by default, are never shown.
				String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
				for (TSysMenu menu : menuList) {
					boolean falg = isCehckPermit(menu.getMenuCode());
					if (!falg || StringUtils.equals(faKindCode, menu.getKindCode())) {
						continue;
					}
					String authCode = menu.getTransCode()+"$"+menu.getSubTransCode();
					// Menus lacking a trans or sub-trans code are checked by menuCode$menuCode.
					if(org.apache.commons.lang3.StringUtils.isBlank(menu.getTransCode())||org.apache.commons.lang3.StringUtils.isBlank(menu.getSubTransCode())) {
						authCode = menu.getMenuCode()+"$"+menu.getMenuCode();
					}
					// Unless the operator is admin, menus the operator holds no right for are
					// skipped.
					if(hashUserRightMap.get(authCode)==null&&!org.apache.commons.lang3.StringUtils.equals("admin", currUserId)) {
						continue;
					}
					if (null != userRightBlack.get(authCode) && !org.apache.commons.lang3.StringUtils.equals("admin", currUserId)) {
						continue;
					}
					MenuTreeNode node = new MenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					node.setChildren(new ArrayList<>());
					// When identical sub-transactions are hidden and the operator has no other
					// sub-rights on this menu, the node becomes a leaf if it has no child menus.
					if (isHiddenSameSubtrans && !hashUserTransSet.contains(menu.getMenuCode())) {
						List<TSysMenu> childMenuList = null;
						if (isOpenTenant && isMenuTemplateToManyTenant) {
							UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
							userMenuRightParam.setUserId(currUserId);
							userMenuRightParam.setParentCode(menu.getMenuCode());
							userMenuRightParam.setTenantId(tenantId);
							if (!isHideKindCode) {
								userMenuRightParam.setKindCode(systemNo);
							}
							if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
								if (isMenuTemplateToManyTenant) {
									userMenuRightParam.setIsMenuTemplateToManyTenant("true");
								}
								childMenuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
							}

						} else {
							childMenuList = bizMenuCacheService.getDirectChildrenMenus(menu.getMenuCode(), allMenus);
						}
						
						if(childMenuList==null||childMenuList.size()==0) {
							node.setChildren(null);
							node.setLeaf(true);
						}
					}
					// A node blacklisted for the target user is shown fully checked with auth type
					// "1".
					if (tmpOptRight.contains(authCode)) {   
						node.setAllchecked_opt_right("true");
						node.setDisabled_opt_right(false);
						node.setAuth_type("1");
					} 
					// Ancestors of blacklisted transactions are marked checked too. They become
					// "indeterminate" when not every right beneath them is blacklisted.
					if (tmpOptRight.contains(authCode) || allOptMenu.contains(authCode)) {
						node.setHalf_checked_right("true");
						boolean isCheckedAll = isAllCheckedUserRights(menu.getMenuCode(),"1", allSubList, userAllList, currAllList);
						if (!isCheckedAll) {
							node.setHalf_checked_right("indeterminate");
						}
					}
					
					treeNode.add(node);
				}
			} else {
				// With no child menus, the parent's sub-transactions are listed as leaves.
				List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransList(parentTreeNode);
				if (subTrans != null && subTrans.size() > 0) {
					for (TSysSubTrans sub : subTrans) {
						// Sub-transactions with ctrl flag "0" are never listed.
						if (org.apache.commons.lang3.StringUtils.equals("0", sub.getCtrlFlag())) {
							continue;
						}
						if (isHiddenSameSubtrans && StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())) {
							continue;
						}
						String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();
						
						if (null != userRightBlack.get(authCode) && !org.apache.commons.lang3.StringUtils.equals("admin", currUserId)) {
							continue;
						}
						MenuTreeNode subMenu = new MenuTreeNode();
						// The id joins the two codes with "@OMC@", for example T1@OMC@S1.
						subMenu.setId(sub.getTransCode() + "@OMC@"+ sub.getSubTransCode());
						subMenu.setTitle(sub.getSubTransName());
						subMenu.setParent_id(parentTreeNode);
						subMenu.setChildren(null);
						subMenu.setLeaf(true);
						if (tmpOptRight.contains(authCode)) {
							subMenu.setAllchecked_opt_right("true");
							subMenu.setDisabled_opt_right(false);
							subMenu.setAuth_type("1");

						}
						treeNode.add(subMenu);
					}
				}
			}
			authsObj.setMenuList(treeNode);
			return authsObj;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);	
			return null;
		} 

	}

	@Override
	public ReturnDto processUserRightBlack(String currUserId,String userId,List<TSysUserRightBlack> userRightBlackList,String sessionId,String targetUserTenantId,
			String targetUserKindCode,String ip,LogExtBean extInfo) {
		ReturnDto rs = new ReturnDto();
		List<TSysUserRightBlack> insertList = new ArrayList<>();    
		List<TSysUserRightBlack> delList = new ArrayList<>();
		// With a null or empty list, nothing is deleted, inserted or logged, and the fresh dto is
		// returned.
		if (userRightBlackList != null && userRightBlackList.size() > 0) {
			for (TSysUserRightBlack item : userRightBlackList) {
				// Every entry is bound to the target user, whatever userId it carried.
				item.setUserId(userId);
				// An isDelete of "1" means remove. Anything else, including null, is treated as an
				// insert.
				if (org.apache.commons.lang3.StringUtils.equals("1", item.getIsDelete())) {
					delList.add(item);
				} else {
					insertList.add(item);
				}
			}
			try {
				// Deletes run before inserts, so an entry removed and re-added in one request ends
				// up present.
				if(delList!=null&&delList.size()>0) {
					userRightBlackMapper.deleteBatchByIds(delList);
				}
				if(insertList != null && insertList.size() > 0){
					// With 500 rows or fewer, everything goes in one insert call.
					if(insertList.size() <= 500) {
						userRightBlackMapper.insertUserRight(insertList);
					}else {
						// Rows are inserted in slices of at most 500. For example, 1200 rows give
						// ceil(2.4) = 3 calls, covering rows 0-500, 500-1000 and 1000-1200. The
						// last slice is cut at the list size.
						int times = (int)Math.ceil(insertList.size()/500.0);
						for(int i=0;i<times;i++) {
							userRightBlackMapper.insertUserRight(insertList.subList(i*500,Math.min((i+1)*500, insertList.size())));
						}
					}
				}
				
			} catch (Exception e) {
				LoggerUtils.info(this.getClass(), "设置权限黑名单出错"+e);
				rs.setReturn_code("-1");rs.setReturn_info("设置权限黑名单出错!");
				rs.setError_no("-1");rs.setError_info("设置权限黑名单出错!");
				return rs;
			}
			//日志记录
			if(org.apache.commons.lang3.StringUtils.equals("0", rs.getReturn_code())) {
				String contentNew = "";
				if(insertList!=null&&insertList.size()>0) {
					contentNew += userId+ "新增了黑名单权限：" + insertList.toString()+ ";";
				}
				if(delList!=null&&delList.size()>0) {
					contentNew += userId+ "删除了黑名单权限：" + delList.toString() + ";";
				}
				//当前人，ip，模块，子模块，新值，原值，扩展信息
				if(org.apache.commons.lang3.StringUtils.isNotBlank(contentNew)) {
					tSysLogService.saveLogNew(currUserId, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BLACK.getCode(), contentNew, "",extInfo);
				}
			}
		}

		return rs;
	}

	/**
	 * 操作员没有权限时，只插入权限表 没有才插入
	 * 
	 * 
	 */

	@Override
	public ReturnDto batchOnlyInsertUserRights(UserRightsOnlyBean userRight) {

		ReturnDto rs = new ReturnDto();

		// One param object is reused and overwritten on every pass. Each lookup uses only the
		// fields set in that pass.
		TSysUserRight param = new TSysUserRight();
		List<TSysUserRight> userRightList = new ArrayList<>();
		List<TSysUserRight> list = new ArrayList<>();
		List<TSysUserRight> userRights = userRight.getUserRights();
		for (TSysUserRight user : userRights) {
			user.setCreateBy(userRight.getCurrUserId());
			user.setUserId(userRight.getUserId());

			param.setUserId(userRight.getUserId());
			param.setTransCode(user.getTransCode());
			param.setSubTransCode(user.getSubTransCode());
			param.setBeginDate(user.getBeginDate());
			param.setEndDate(user.getEndDate());
			param.setRightFlag(user.getRightFlag());
			// TransCode, subTransCode and rightFlag must all be non-blank. The first invalid entry
			// aborts the whole batch before anything is written.
			if (org.apache.commons.lang3.StringUtils.isBlank(param.getTransCode())
						|| org.apache.commons.lang3.StringUtils.isBlank(param.getSubTransCode())
						       || org.apache.commons.lang3.StringUtils.isBlank(param.getRightFlag())) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13229",userRight.getCurrUserId()));
				return rs;
			}
			// The right flag may only be "1" or "2". Any other value aborts the batch.
			if (org.apache.commons.lang3.StringUtils.isNotBlank(param.getRightFlag()) 
					    && !param.getRightFlag().equals("1") 
					    && !param.getRightFlag().equals("2")) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16647",userRight.getCurrUserId()));
				return rs;
			}
			
			// Both dates are required. A missing date aborts the batch with no insert.
			if (param.getBeginDate() == null ||  param.getEndDate() == null) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16648",userRight.getCurrUserId()));
				return rs;
			}

			userRightList = userRightMapper.selectAllUserRight(param);

			if (userRightList != null && userRightList.size() > 0) {
				list.add(user);
			}

		}
		try {
			// This drops the entries that already exist in the right table, so only missing rights
			// are inserted. The list holds the same instances that were collected above.
			userRights.removeAll(list);
			userRightMapper.insertUserRight(userRights);
			
			// The cache handle is fetched from the manager once and kept in the local cache under
			// a fixed key. Later calls reuse it.
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if(hsCache==null) {
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			// The update flags for this user are set only after the insert succeeded. A failure
			// above skips them.
			hsCache.put(BizConstants.RIGHT_UPDATE_FLAG+ userRight.getUserId(), "true");
			hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userRight.getUserId(), "true");
			hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userRight.getUserId(), "true");

		} catch (Exception e) {
			rs.setReturn_code("-1");
			rs.setReturn_info("插入用户权限失败");
			e.printStackTrace();
			LoggerUtils.info(this.getClass(), "插入用户权限失败" + e);
		}
		return rs;
	}

	@Override
	public void refreshUserRightBlackByUserId(String userId) {
		asyncRefreshUserRightBlackTask.refreshUserRightBlackByUserId(userId);
	}

	@Override
	public List<TSysUserRightBlack> getUserRightBlackByUserId(String userId) {
		return asyncRefreshUserRightBlackTask.getUserRightBlackByUserId(userId);
	}

	@Override
	public DataSet<TSysUserRoleOrgBean> getUserRoleOrgList(TSysUserRoleOrgBean param) {
		DataSet<TSysUserRoleOrgBean> dataSet  = new DataSet<TSysUserRoleOrgBean>();
		param = param != null ? param : new TSysUserRoleOrgBean();
		// Page defaults are 1 and 10 when not given.
		int pageNo = param.getPageNo() == null ? 1 : param.getPageNo();
		int pageSize = param.getPageSize() == null ? 10 : param.getPageSize();
		// The paging applies only to the next mapper query, so nothing may run between these
		// calls.
		PageHelper.startPage(pageNo,pageSize);
		List<TSysUserRoleOrgBean> list = new ArrayList<TSysUserRoleOrgBean>();
		// A flag of "1" selects the role-and-org query. Any other value lists orgs only.
		if ("1".equals(param.getFlag())) {
			list =  tSysUserMapper.getUserRoleOrgList(param);
		} else {
			list =  tSysUserMapper.getUserOrgList(param);
		}
		PageInfo<TSysUserRoleOrgBean> pageInfo = new PageInfo<TSysUserRoleOrgBean>(list);
		if(pageInfo!=null) {
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}
}
