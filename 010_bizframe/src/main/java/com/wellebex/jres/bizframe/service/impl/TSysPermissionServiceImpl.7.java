package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.vo.PermissionTransfer;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class TSysPermissionServiceImpl implements TSysPermissionService {
    
	@Autowired
    private TSysUserRightMapper userRightMapper ;
	@Autowired
    private TSysRoleRightMapper rolerRightMapper;
	@Autowired
    private BizMenuCacheService bizMenuCacheService;
	@Autowired
    private TSysMenuMapper menuMapper;
	@Autowired
    private BizTransCacheService bizTransCacheService;
	@Autowired
    private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;

    @Override
	public ReturnDto processPermissionTransfer(List<PermissionTransfer> menus,
			String currUserId) {
		ReturnDto rs = new ReturnDto();
		// A null or empty list does nothing and returns an empty ReturnDto.
		if(menus!=null&&menus.size()>0){
			try{
			for (PermissionTransfer trans : menus) {
				TSysMenu menuParam = new TSysMenu();
				// Concatenating with "" turns a null id into the text "null", not a null value.
				menuParam.setMenuCode(trans.getMenu_id()+"");
				menuParam.setLeaf(null);menuParam.setOrderNo(null);
				// Leaf and orderNo are set to null so only menuCode is used for matching. A
				// missing source or target menu skips this transfer without error.
				TSysMenu oldMenu = (TSysMenu)menuMapper.selectOne(menuParam);
				if(oldMenu==null){
					continue;
				}
				//查询旧菜单角色权限
				List<TSysRoleRight> roleRights=rolerRightMapper.getRoleRightForMenuChild(oldMenu.getTreeIdx());
				Set<String> roles=new HashSet<String>();
				menuParam = new TSysMenu();
				menuParam.setMenuCode(trans.getTarget_menu_id()+"");
				menuParam.setLeaf(null);menuParam.setOrderNo(null);
				TSysMenu targetMenu = (TSysMenu)menuMapper.selectOne(menuParam);
				if(targetMenu==null){
					continue;
				}
				List<TSysMenu> targetMenus =menuMapper.getChildMenuList(targetMenu.getTreeIdx());
				// Every role holding any right under the old menu subtree gets a right on every
				// node of the target subtree. The rights are not matched one to one, so a role
				// with only one old leaf still gains the whole target subtree.
				if(roleRights!=null&&roleRights.size()>0){
					for(TSysRoleRight item:roleRights){
						roles.add(item.getRoleCode());
					}
					for (String role : roles) {
						for(TSysMenu tm :targetMenus){
							TSysRoleRight trr=new TSysRoleRight();
							trr.setRoleCode(role);
							trr.setBeginDate(null);trr.setEndDate(null);trr.setCreateDate(null);
							trr.setTransCode(tm.getTransCode());trr.setSubTransCode(tm.getSubTransCode());
							trr.setRightFlag("1");
							// The probe matches role, trans code, sub trans code and flag "1", so
							// an existing row is not inserted twice.
							TSysRoleRight obj = (TSysRoleRight)rolerRightMapper.selectOne(trr);
							//添加到新节点
							if(obj==null){
								// The lookup above matched with null dates. Dates are set to 0
								// only for the new row.
								trr.setBeginDate(0L);trr.setEndDate(0L);trr.setCreateDate(0L);
								rolerRightMapper.insert(trr);
							}
						}
					}
					//删除旧节点
					rolerRightMapper.deleteBatchByIds(roleRights,null);
				}
				//查询用户权限
				List<TSysUserRight> userRights=userRightMapper.getUserRightForChildMenu(oldMenu.getTreeIdx());
				Set<String> userIds=new HashSet<String>();
				if(userRights!=null&&userRights.size()>0){
					for(TSysUserRight item:userRights){
						userIds.add(item.getUserId());
					}
					// Same as the role copy: each user with any old right is given every target
					// menu node, then the old user rights are removed.
					for (String userid : userIds) {
						for(TSysMenu tur :targetMenus){
							TSysUserRight param=new TSysUserRight();
							param.setUserId(userid);
							param.setBeginDate(null);param.setEndDate(null);param.setCreateDate(null);
							param.setTransCode(tur.getTransCode());param.setSubTransCode(tur.getSubTransCode());
							param.setRightFlag("1");
							TSysUserRight urObj = (TSysUserRight)userRightMapper.selectOne(param);
							//添加到新节点
							if(urObj==null){
								param.setBeginDate(0L);param.setEndDate(0L);param.setCreateDate(0L);
								userRightMapper.insert(param);
							}
						}
					}
					//删除旧节点
					userRightMapper.deleteBatchByIds(userRights,null);
				}
			}
			}catch(Exception e){
				// Marks the surrounding transaction rollback-only, so inserts and deletes already
				// done for earlier transfers in this batch are undone while the method still
				// returns normally. This needs an active transaction around the call; without one,
				// currentTransactionStatus throws.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				LoggerUtils.fmtError(getClass(), e, "操作失败",new Object[0]);
				return MessageUtil.getMessage(rs, "1004", currUserId);
			}
		}
		return rs;
	}

    
    @Override
    public AuthsObj getRoleRightsHasAllMenu(String roleId, String currUserId,
    		String sessoinId, String tenantId, String systemNo) {
    	AuthsObj authsObj = new AuthsObj();
		try {
    	//判断是否需要控制活动租户条件
    	String isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false)?"true":"false";
        List<RightBean> list = rolerRightMapper.getRoleRights(roleId, null, null, tenantId, systemNo,isOpenTenant);
        Set<String> tmpOptRight = new HashSet<String>();
        Set<String> tmpAuthRight = new HashSet<String>();
        if( list != null && list.size() > 0){
            for(RightBean right : list){
                // Flag "1" means an operation right. Any other flag, including null, counts as an
                // authorization right.
                if(StringUtils.equals("1",right.getRightFlag())){
                    tmpOptRight.add(right.getTransCode() +"$"+ right.getSubTransCode());
                }else{
                    tmpAuthRight.add(right.getTransCode() + "$" +right.getSubTransCode());
                }
            }
        }
   
    	Map<String,RightBean> hashRightMap = new HashMap<String, RightBean>();
    	if(list != null && list.size() > 0){
    	    for(RightBean right : list){
    	        hashRightMap.put(right.getTransCode() + "$" +right.getSubTransCode(),right);
    	    }
    	}
    	//获取用户权限黑名单
		Map<String,String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
		 List<TSysMenu> menuList = bizMenuCacheService.getAllMenus();
		 List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
		 if(menuList != null && menuList.size() > 0){
			 for(TSysMenu menu : menuList){
			 boolean falg =isCehckPermit(menu.getMenuCode());
			 if(!falg)continue;
			 String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
			 if(StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())){
				 // A menu with a blank trans or sub trans code uses menuCode$menuCode as its right
				 // key, so both the blacklist and the role rights must use that form.
				 authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
			 }
			 // Blacklisted keys are hidden from every user except "admin".
			 if(userRightBlack.get(authCode)!= null && !StringUtils.equals("admin", currUserId)){
			            continue;
			        }
			 MenuTreeNode node = new MenuTreeNode();
			 node.setId(menu.getMenuCode());
			 node.setTitle(menu.getMenuName());
			 node.setParent_id(menu.getParentCode());
			 node.setTransCode(menu.getTransCode());
		        //判断是否有权限
		        RightBean right = hashRightMap.get(authCode);
		        if(right != null){
		            node.setBegin_date(right.getBeginDate());
		            node.setEnd_date(right.getEndDate());
		        }
		        // If a key is in both sets, auth_type ends as "2" because the second check
		        // overwrites it.
		        if(tmpOptRight.contains(authCode)){
		            node.setHas_opt_right(true);
		            node.setAuth_type("1");
		        }

		        if(tmpAuthRight.contains(authCode)){
		            node.setHas_auth_right(true);
		            node.setAuth_type("2");
		        }
		        treeNode.add(node);
		 }
	}
		 //构造成树状结构
	    List<MenuTreeNode> treeList = TreeBuilder.buildMenuTree(treeNode);
	  //判断是否隐藏交易码和子交易码相同的数据
		 boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans",false);
		 //查找所有的子交易
		 List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
		 for(MenuTreeNode node : treeList){
			if (node.getChildren() != null) {
				// Roots that have children are handled by findChildren with the same right maps.
				// Childless roots get their sub transactions attached directly below.
				findChildren(node, hashRightMap, tmpOptRight, tmpAuthRight,
						allSubTrans, null, null, null, null, null, null, true, null,null,currUserId);
			}
			// 一级菜单没有子节点的情况
			else {
				List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
				List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(node.getId(), allSubTrans);
				if (subTrans != null && subTrans.size() > 0) {
		                for (TSysSubTrans sub : subTrans) {
		                	// Sub transactions with ctrlFlag "0" are never listed.
		                	if(StringUtils.equals("0", sub.getCtrlFlag()))continue;
		                	// Only this method checks isHiddenSameSubtrans. getAuthRoleRightsTree
		                	// lists such sub transactions anyway.
		                	if(isHiddenSameSubtrans && StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())){
		                		continue;
		                	}
		                	
		                    String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();
		                    if(userRightBlack.get(authCode)!= null && !StringUtils.equals("admin", currUserId)){
		                    	continue;
		                    }
		                    //将叶子节点对应的parentid改为node的id
		                    MenuTreeNode subMenu = new MenuTreeNode();
		                    // Ids join trans code and sub trans code with "@OMC@". This keeps them
		                    // distinct when different transactions share a sub trans code.
		                    subMenu.setId(sub.getTransCode()+"@OMC@"+sub.getSubTransCode());
		                    subMenu.setTransCode(sub.getTransCode());
		                    subMenu.setTitle(sub.getSubTransName());
		                    subMenu.setParent_id(node.getId());
		                    subMenu.setChildren(null);
		                    RightBean right = hashRightMap.get(authCode);
		                    if(right != null){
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
				// childList is never null here. The root is marked a leaf only when nothing was
				// attached.
				if(childList == null || childList.size()==0){
		        	node.setLeaf(true);
		        }
			}
		 }
		 authsObj.setMenuList(treeList);
		} catch (Exception e) {
			LoggerUtils.info(getClass(),"查询失败"+e);
		}
		return authsObj;
    }

    
    @Override
	public List<MenuTreeNode> getAuthRoleRightsTree(String roleId,
			String currUserId, String tenantId, String systemNo) {
    	List<MenuTreeNode> treeList=new ArrayList<MenuTreeNode>();
		try {
			//获取用户权限黑名单
			Map<String,String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
			//判断是否需要控制活动租户条件
			String isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false)?"true":"false";
	        List<RightBean> list = rolerRightMapper.getRoleRights(roleId, null, null, tenantId, systemNo,isOpenTenant);
	        Set<String> tmpOptRight = new HashSet<String>();
	        Set<String> tmpAuthRight = new HashSet<String>();
	        if( list != null && list.size() > 0){
	            for(RightBean right : list){
	                if(StringUtils.equals("1",right.getRightFlag())){
	                    tmpOptRight.add(right.getTransCode() +"$"+ right.getSubTransCode());
	                }else{
	                    tmpAuthRight.add(right.getTransCode() + "$" +right.getSubTransCode());
	                }
	            }
	        }
	        //当前角色的权限，以交易码和子交易码为键
	        Map<String,RightBean> hashRightMap=new HashMap<String,RightBean>();
	    	if(list != null && list.size() > 0){
	    	    for(RightBean right : list){
	    	        hashRightMap.put(right.getTransCode() +"$"+ right.getSubTransCode(),right);
	    	    }
	    	}
	    	 List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
	        //获取所有菜单
	    	 List<TSysMenu> menuList = bizMenuCacheService.getAllMenus();
	    	 if(menuList != null && menuList.size() > 0){
	    	    for(TSysMenu menu : menuList){
	    	    	boolean falg =isCehckPermit(menu.getMenuCode());
	    	    	if(!falg)continue;
	    	    	//交易码或子交易码为空时，以菜单编码作为权限键
	                String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
	                if(StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())){
	            	 authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
	                }
	                if(userRightBlack.get(authCode)!= null && !StringUtils.equals("admin", currUserId)){
	                            continue;
	                        }
	                MenuTreeNode node = new MenuTreeNode();
	                node.setId(menu.getMenuCode());
	                node.setTitle(menu.getMenuName());
	                node.setParent_id(menu.getParentCode());
	                node.setTransCode(menu.getTransCode());
	                //判断是否有权限
	                RightBean right = hashRightMap.get(authCode);
	                if(right != null){
	                    node.setBegin_date(right.getBeginDate());
	                    node.setEnd_date(right.getEndDate());
	                }
	                if(tmpOptRight.contains(authCode)){
	                    node.setHas_opt_right(true);
	                    node.setAuth_type("1");
	                }

	                if(tmpAuthRight.contains(authCode)){
	                    node.setHas_auth_right(true);
	                    node.setAuth_type("2");
	                }
	                treeNode.add(node);
	            }
	        }
	  //  格式成树状节点
	   treeList = TreeBuilder.buildAuthMenuTree(treeNode);
		   //查找所有的子交易
		  List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
		  for(MenuTreeNode node : treeList){
		      //根节点拥有子节点时递归处理
		      if(node.getChildren() != null){
		    	  findChildren(node, hashRightMap, tmpOptRight, tmpAuthRight,allSubTrans,
		    			  null, null, null,null, null, null, true,null,null,currUserId);
		      }
		      // 一级菜单没有子节点的情况
		        else{
		        	List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
		        	//根据菜单id查找子交易
		            List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(node.getId(), allSubTrans);
		            if (subTrans != null && subTrans.size() > 0) {
		                for (TSysSubTrans sub : subTrans) {
		                	if(StringUtils.equals("0", sub.getCtrlFlag()))continue;
		                    String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();;
		                    if(userRightBlack.get(authCode)!= null       && !StringUtils.equals("admin", currUserId)){
		                    	continue;
		                    }
		                    //将叶子节点对应的parentid改为node的id
		                    MenuTreeNode subMenu = new MenuTreeNode();
		                    // Only the sub trans code is used as the id. Two transactions sharing
		                    // a sub trans code under different roots give nodes with the same id.
		                    subMenu.setId(sub.getSubTransCode());
		                    subMenu.setTransCode(sub.getTransCode());
		                    subMenu.setTitle(sub.getSubTransName());
		                    subMenu.setParent_id(node.getId());
		                    subMenu.setChildren(null);
		                    subMenu.setLeaf(true);
		                    RightBean right = hashRightMap.get(authCode);
		                    if(right != null){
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
	    	  //查找叶子节点的最大层级
	          List<MenuTreeNode> nodeList = treeList;
	          if(nodeList!=null&&nodeList.size()>0){
	    	  for (MenuTreeNode nodeTree : nodeList) {
	    		  nodeTree.setOrderNo(maxDepth(nodeTree));
			 }
	          }
	          // Sorts treeList in place, since nodeList and treeList are the same list.
	          Collections.sort(nodeList, new Comparator<MenuTreeNode>() {
	    	      @Override
	    	      public int compare(MenuTreeNode arg0, MenuTreeNode arg1) {
	    	    	 // Sorts roots by descending depth, so the deepest branch comes first. orderNo
	    	    	 // must be set on every root first (the loop above); a root left with null
	    	    	 // orderNo would throw here and fall into the catch.
	    	    	 return arg1.getOrderNo().compareTo(arg0.getOrderNo());
	    	      }
	    	   });
		} catch (Exception e) {
			LoggerUtils.info(getClass(),"查询失败"+e);
		}	
	return treeList;
}

}
