package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.UserRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPositionOrgRole;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionOrgRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.service.UserAuthService;
import com.wellebex.jres.bizframe.vo.TreeNode;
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
public class UserAuthServiceImpl implements UserAuthService {

	@Autowired
	private TSysUserAuthMapper tsysUserAuthMapper;
	
	@Autowired
	private TSysOrganizationMapper organizationMapper;
	
	@Autowired
	private BizMenuCacheService bizMenuCacheService;
	
	
	@Autowired
	private TSysSubTransMapper tSysSubTransMapper;
	
	@Autowired
	private TSysPositionOrgRoleMapper tSysPositionOrgRoleMapper;
	
	@Autowired
	private BizTransCacheService bizTransCacheService;
	
	@Autowired
	private BizUserCacheService bizUserCacheService;
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	/**
	 * Builds the org tree used for role assignment, with status 1 on orgs that are already chosen
	 * and 0 on the rest. Any exception is logged and null is returned instead of an empty list.
	 */
	@Override
	public List<TreeNode> queryAuthOrgRole(String operatorCode,String userId,String positionCode,String orgName) {
		
		List<TreeNode> treeNodeList = new ArrayList<TreeNode>();
		List<TreeNode> distinctNodeList = new ArrayList<TreeNode>();
		List<TreeNode> returnTreeNodeList = new ArrayList<TreeNode>();
		TSysOrgBean orgBean = new TSysOrgBean();
		try {
			//have chooised org
			Set<String> hasOrgIdList = new HashSet<String>();
			// A userId takes precedence over positionCode. Orgs are marked as already chosen
			// either from the user's existing roles or from the position's org roles, never from
			// both.
			if(StringUtils.isNotBlank(userId)){
				// 用户已拥有角色的机构
				List<TSysOrganization> userOrgList = tsysUserAuthMapper.queryUserOrgRole(userId, null,false, false);
				for (TSysOrganization organization : userOrgList) {
					hasOrgIdList.add(organization.getOrgId());
				}
				// 用户有同岗位同机构角色时，其所属机构也视为已选
				List<UserRoleBean> userRoleBeans = tsysUserAuthMapper.getRolebyUserPosSameOrg(userId);
		        if(userRoleBeans!=null && userRoleBeans.size()>0){
		            TSysUser selectUser=  bizUserCacheService.getUserInfoByUserId(userId);
		            // selectUser comes from the cache and is not null-checked. A missing user
		            // throws, and the method returns null.
		            if(StringUtils.isNotBlank(selectUser.getOrgId())){
		                hasOrgIdList.add(selectUser.getOrgId());
		            }
		        }	
			}else{
				//通过岗位是否有权限选择机构
				if(StringUtils.isNotBlank(positionCode)){
					List<TSysPositionOrgRole> positionOrgRoles = tSysPositionOrgRoleMapper.getPositionOrgRole(positionCode, null);
					for (TSysPositionOrgRole positionOrgRole : positionOrgRoles) {
						hasOrgIdList.add(positionOrgRole.getOrgId());
					}
					boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight", false);
					if(isHideAuthRight){
					    TreeNode byAllottedUserOrgNode = new TreeNode();
					    byAllottedUserOrgNode.setId("byAllottedUserOrg");
					    byAllottedUserOrgNode.setLabel("关联到被分配用户的组织");
					    byAllottedUserOrgNode.setTitle("关联到被分配用户的组织");
					    byAllottedUserOrgNode.setParent_id("bizroot");
					    treeNodeList.add(byAllottedUserOrgNode);
					}
				}
			}
			// The operator's own org decides whether the org query is restricted to branch orgs.
			// If the operator or their org is not cached, isBranchOrg stays unset.
			TSysUser user= bizUserCacheService.getUserInfoByUserId(operatorCode);
			if(user!=null){
			    TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
			    if(org!=null){
			        orgBean .setIsBranchOrg(org.getIsBranch());
			    }
			}
				// Dimension "0" is always applied to the org query. orgName is optional, and a
				// blank value means no name filter.
				orgBean.setDimension("0");
				if(StringUtils.isNotBlank(orgName)){
					orgBean.setOrgName(orgName);
				}
			//所有机构列表
			List<TSysOrganization> orgList = organizationMapper.getAllOrgRightsList(orgBean);
			if(orgList!=null && orgList.size()>0){
			    for(  TSysOrganization org : orgList){
	                TreeNode treeNode = new TreeNode();
	                treeNode.setLeaf(true);
	                treeNode.setId(org.getOrgId());
	                treeNode.setTitle(org.getOrgName());
	                treeNode.setParent_id(org.getParentId());
	                treeNode.setOrgPath(org.getOrgPath());
	                treeNodeList.add(treeNode);
	            }
			}
			Set<String> set = new HashSet<String>();
			Set<String> hasOrgs = new HashSet<String>();
			for(TreeNode node :treeNodeList){
				// Nodes are de-duplicated by id, and the first occurrence wins. The
				// "byAllottedUserOrg" node is added before the org list, so it keeps its place
				// when isHideAuthRight is on.
				if(node!=null&&set.add(node.getId())) {
					//拥有权限机构节点点亮
					if(hasOrgIdList.contains(node.getId())) {
						node.setStatus(1);
					}else {
						node.setStatus(0);
					}
					// orgPath is split on '#' and every segment after index 0 is collected as an
					// ancestor id. A node whose orgPath is null throws here, and the catch below
					// turns that into a null result for the whole query.
					String[] orgs = node.getOrgPath().split("\\#");
					if(orgs!=null&&orgs.length>1) {
						for(int i=1;i<orgs.length;i++) {
							hasOrgs.add(orgs[i]);
						}
					}
					distinctNodeList.add(node);
				}
			}
			if(StringUtils.isNotBlank(orgName)) {
				return distinctNodeList;
			}
			
			// Ancestors that did not appear in the org list are added as disabled nodes, so
			// TreeBuilder can still link each visible org under its full chain. This step is
			// skipped when orgName filters the list, and the flat list is returned instead.
			if(hasOrgs.size()>0) {
				for (String id : hasOrgs) {
					if(StringUtil.isNotBlank(id)) {
						if(!set.contains(id)) {
							TSysOrganization org =  bizOrgCacheService.getOrgById(id);
							if(org!=null) {
								TreeNode treeNode = new TreeNode();
								treeNode.setLeaf(true);
								treeNode.setId(id);
								treeNode.setTitle(org.getOrgName());
								treeNode.setParent_id(org.getParentId());
								treeNode.setDisabled(true);
								distinctNodeList.add(treeNode);
							}
						}
					}
				}
			}
			returnTreeNodeList = TreeBuilder.buildByRecursive(distinctNodeList);
			return returnTreeNodeList;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return null;
	}

	/**
	 * Returns a comma-joined list of org ids on which the user holds authorise rights (type "2"),
	 * or null if the query fails.
	 */
	@Override
	public String getHasAuthOrgStr(String userId) {

		try {
			Boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight", false);
			List<TSysOrganization> hasAuthOrgList = tsysUserAuthMapper.queryUserOrgRole(userId, "2", isHideAuthRight, true);
			List<String> orgIdList = new ArrayList<String>();
			// "byAllottedUserOrg" is always the first entry, so the result is never empty. For a
			// user with no authorised orgs it is just that id.
			orgIdList.add("byAllottedUserOrg");
			String orgIdStr = "";
			if(hasAuthOrgList!=null && hasAuthOrgList.size()>0){
				for(TSysOrganization tsysOrg : hasAuthOrgList){
					orgIdList.add(tsysOrg.getOrgId());
				}
			}
			if(orgIdList!=null && orgIdList.size()>0){
				orgIdStr = StringUtils.join(orgIdList, ",");
			}
			return orgIdStr;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return null;
	}

	/**
	 * Builds the menu right tree for the target user (userCode) in orgId, limited to menus the
	 * current user holds rights on. Keys take the form transCode$subTransCode, for example
	 * "T1$S1".
	 */
	@Override
	public AuthsObj getRightTree(String currentUserId,String userCode, String orgId) {
		try {
			AuthsObj authsObj = new AuthsObj();
			List<RightBean> list = tsysUserAuthMapper.getUserMenuRightsWithSpecialRight(userCode, orgId, null, null);
			String hasAuthTransStr = "";
			List<String> hasAuthTransList = new ArrayList<String>();
			
			Set<String> tmpOptRight = new HashSet<String>();
			Set<String> tmpAuthRight = new HashSet<String>();
			if(list!=null && list.size()>0){
				for(RightBean right : list){
					// rightFlag "1" marks an operate right, and any other value is treated as an
					// authorise right.
					if(StringUtils.equals("1", right.getRightFlag())){
						tmpOptRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					}else{
						tmpAuthRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					}
				}
			}
			
			Map<String,RightBean> hashRightMap = new HashMap<String,RightBean>();
			if(list!=null && list.size()>0){
				for(RightBean right : list){
					hashRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), right);
				}
			}
			
			List<RightBean> userRightlist = tsysUserAuthMapper.getUserMenuRights(currentUserId,orgId,null,null);
			Map<String,RightBean> hashUserRightMap = new HashMap<String,RightBean>();
			if(userRightlist!=null && userRightlist.size()>0){
				for(RightBean right : userRightlist){
					hashUserRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), right);
					// rightFlag is dereferenced without a null check, so a null flag throws and
					// the whole method returns null.
					if(right.getRightFlag().equals("2")){
						hasAuthTransList.add(right.getSubTransCode());
					}
				}
			}
			
			if(hasAuthTransList!=null && hasAuthTransList.size()>0){
				hasAuthTransStr = StringUtils.join(hasAuthTransList, ",");
			}
			authsObj.setHasAuthTransStr(hasAuthTransStr);
			List<TSysMenu> menuList = bizMenuCacheService.getAllMenus();
			List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
			if(menuList!=null && menuList.size()>0){
				for(TSysMenu menu : menuList){
					boolean falg = isCehckPermit(menu.getMenuCode());
					if(!falg) {
						continue;
					}
					String authCode = menu.getTransCode()+"$"+menu.getSubTransCode();
					// A menu with no trans or sub-trans code is keyed as menuCode$menuCode. For
					// example, menu "M1" becomes "M1$M1", and the node's codes fall back to
					// menuCode in the same way.
					if(StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode()) ){
						authCode = menu.getMenuCode()+"$"+menu.getMenuCode();
					}
					//maybe is admin ,this admin  need all menu 
					if(hashUserRightMap.get(authCode)==null) {
						if(!StringUtils.equals("admin", currentUserId)) {
							continue;
						}
					}
				
					MenuTreeNode node = new MenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					node.setOrgId(orgId);
					node.setOrgTransId(orgId+"_"+menu.getMenuCode());
					node.setTransCode(menu.getTransCode());
					node.setSubTransCode(menu.getSubTransCode());
					if(StringUtils.isBlank(menu.getTransCode())){
						node.setTransCode(menu.getMenuCode());
					}
					if(StringUtils.isBlank(menu.getSubTransCode())){
						node.setSubTransCode(menu.getMenuCode());
					}
					
					RightBean right = hashRightMap.get(authCode);
					if(right!=null){
						node.setBegin_date(right.getBeginDate());
						node.setEnd_date(right.getEndDate());
					}
					
					if(tmpOptRight.contains(authCode)){
					    node.setHas_opt_right(true);
					    node.setAuth_type("1");
					}
					
					// When a node holds both rights, this check runs last, so auth_type ends as
					// "2".
					if(tmpAuthRight.contains(authCode)){
					    node.setHas_auth_right(true);
					    node.setAuth_type("2");
					}
					
					treeNode.add(node);
				}
			}
			List<MenuTreeNode>  treeList = TreeBuilder.buildMenuTree(treeNode);
			
			// Only top-level nodes are handled here. A node with children is walked recursively,
			// and a leaf menu gets its sub-transactions appended as leaf nodes.
			for(MenuTreeNode node : treeList ){
				if(node.getChildren()!=null){
					//find Children
					findChildren(node,hashRightMap,tmpOptRight,tmpAuthRight,orgId);
				}else{
					List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
					TSysSubTrans param = new TSysSubTrans();
					param.setTransCode(node.getId());
					List<TSysSubTrans> subTrans = tSysSubTransMapper.select(param);
					if(subTrans!=null && subTrans.size()>0){
						for(TSysSubTrans sub : subTrans){
							//控制标志为0的功能点不增加
						    if(StringUtils.equals("0", sub.getCtrlFlag())){
						        continue;
						    }
						    MenuTreeNode subMenu = new MenuTreeNode();
						    subMenu.setId(sub.getSubTransCode());
						    subMenu.setTitle(sub.getSubTransName());
						    subMenu.setParent_id(node.getId());
						    subMenu.setChildren(null);
						    subMenu.setLeaf(true);
						    subMenu.setOrgId(orgId);
						    subMenu.setOrgTransId(orgId+"_"+sub.getSubTransCode());
						    subMenu.setTransCode(sub.getTransCode());
						    subMenu.setSubTransCode(sub.getSubTransCode());
						    String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();
						    RightBean right = hashRightMap.get(authCode);
						    if(right!=null){
						        subMenu.setBegin_date(right.getBeginDate());
						        subMenu.setEnd_date(right.getEndDate());
						    }
						    
						    if(tmpOptRight.contains(authCode)){
                                subMenu.setHas_opt_right(true);
                                subMenu.setAuth_type("1");
                            }
                            
                            if(tmpAuthRight.contains(authCode)){
                                subMenu.setHas_auth_right(true);
                                subMenu.setAuth_type("2");
                            }
						    
						    childList.add(subMenu);
						}
					}
					node.setChildren(childList);
				}
			}
			authsObj.setMenuList(treeList);
			return authsObj;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return null;
	}
	
	/**
	 * Walks down to leaf menus and appends their sub-transactions, using the same rules as the
	 * top-level loop. An exception in one branch is logged and stops the remaining siblings at
	 * this level.
	 */
	private void findChildren(MenuTreeNode node,Map<String,RightBean> hashRightMap,Set<String> tmpOptRight,Set<String> tmpAuthRight,String orgId){
		try {
			for(MenuTreeNode child : node.getChildren()){
				if(child.getChildren()!=null){
					//find Children
					findChildren(child,hashRightMap,tmpOptRight,tmpAuthRight,orgId);
				}else{
					List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
					TSysSubTrans param = new TSysSubTrans();
					param.setTransCode(child.getId());
					List<TSysSubTrans> subTrans = tSysSubTransMapper.select(param);
					if(subTrans!=null && subTrans.size()>0){
						for(TSysSubTrans sub : subTrans){
							//控制标志为0的功能点不增加
						    if(StringUtils.equals("0", sub.getCtrlFlag())){
						        continue;
						    }
						    MenuTreeNode subMenu = new MenuTreeNode();
						    subMenu.setId(sub.getSubTransCode());
						    subMenu.setTitle(sub.getSubTransName());
						    subMenu.setParent_id(child.getId());
						    subMenu.setChildren(null);
						    subMenu.setLeaf(true);
						    subMenu.setOrgId(orgId);
						    subMenu.setOrgTransId(orgId+"_"+sub.getSubTransCode());
						    subMenu.setTransCode(sub.getTransCode());
						    subMenu.setSubTransCode(sub.getSubTransCode());
						    String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();
						    RightBean right = hashRightMap.get(authCode);
						    if(right!=null){
						        subMenu.setBegin_date(right.getBeginDate());
						        subMenu.setEnd_date(right.getEndDate());
						    }
						  
						    if(tmpOptRight.contains(authCode)){
                                subMenu.setHas_opt_right(true);
                                subMenu.setAuth_type("1");
                            }
                            
                            if(tmpAuthRight.contains(authCode)){
                                subMenu.setHas_auth_right(true);
                                subMenu.setAuth_type("2");
                            }
						    
						    childList.add(subMenu);
						}
					}
					child.setChildren(childList);
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
	}
	
	/**
	 * Same walk as findChildren, but it reads sub-transactions from the cache and sets the
	 * allchecked_* flags instead of has_*. A leaf whose sub-transactions are all filtered out
	 * keeps leaf=true.
	 */
	private void findChildrenChecked(MenuTreeNode node,Map<String,RightBean> hashRightMap,Set<String> tmpOptRight,Set<String> tmpAuthRight,String orgId){
		try {
			for(MenuTreeNode child : node.getChildren()){
				if(child.getChildren()!=null){
					//find Children
					findChildrenChecked(child,hashRightMap,tmpOptRight,tmpAuthRight,orgId);
				}else{
					
					//是否隐藏与交易代码相同的子交易
					boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
						
					List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
					List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransList(child.getId());
					if(subTrans!=null && subTrans.size()>0){
						for(TSysSubTrans sub : subTrans){
							//控制标志为0的功能点不增加
						    if(StringUtils.equals("0", sub.getCtrlFlag())){
						        continue;
						    }
						    //不增加相同的功能权限
							if(isHiddenSameSubtrans&&StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())){
								continue;
							}
						    MenuTreeNode subMenu = new MenuTreeNode();
						    subMenu.setId(sub.getSubTransCode());
						    subMenu.setTitle(sub.getSubTransName());
						    subMenu.setParent_id(child.getId());
						    subMenu.setChildren(null);
						    subMenu.setLeaf(true);
						    subMenu.setOrgId(orgId);
						    subMenu.setOrgTransId(orgId+"_"+sub.getSubTransCode());
						    subMenu.setTransCode(sub.getTransCode());
						    subMenu.setSubTransCode(sub.getSubTransCode());
						    String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();
						    RightBean right = hashRightMap.get(authCode);
						    if(right!=null){
						        subMenu.setBegin_date(right.getBeginDate());
						        subMenu.setEnd_date(right.getEndDate());
						    }
						    if(tmpOptRight.contains(authCode)){
                                subMenu.setAllchecked_opt_right("true");
                                subMenu.setAuth_type("1");
                            }
                            
                            if(tmpAuthRight.contains(authCode)){
                                subMenu.setAllchecked_auth_right("true");
                                subMenu.setAuth_type("2");
                            }
						    childList.add(subMenu);
						}
					}
					child.setChildren(childList);
					if(childList==null||childList.size()==0) {
						child.setLeaf(true);
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
	}

}
