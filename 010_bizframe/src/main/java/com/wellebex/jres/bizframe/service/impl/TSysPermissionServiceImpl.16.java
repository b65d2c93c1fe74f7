package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.PermissionBean;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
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
	private TSysUserRightMapper  userRightMapper;
	
	@Autowired
	private  TSysUserAuthMapper  tsysUserAuthMapper;
	
	@Autowired
	private  TSysRoleRightMapper  rolerRightMapper;
	@Autowired
	private BizMenuCacheService bizMenuCacheService;
	
	@Autowired
	private  TSysMenuMapper    menuMapper;
	@Autowired
	private  BizTransCacheService  bizTransCacheService;
	@Autowired
	private  TSysSubTransMapper  subTransMapper;
	
	@Autowired
	private  BizUserCacheService  bizUserCacheService;
	/**
	 * Builds a map keyed "transCode#subTransCode" whose sub-transactions carry the full menu path
	 * as their name, plus leaf flag and org from the menu whose code equals the transCode.
	 */
	private Map<String, TSysSubTrans> getAllSubTransnfo(){
	   List<TSysSubTrans> subTransList =subTransMapper.selectAll();
	   List<TSysMenu> menuList = menuMapper.getAllMenuWithOrg();
	   Map<String,TSysMenu> parentMap =new HashMap<String,TSysMenu>();
	   TSysMenu initMenu=new TSysMenu();
	   initMenu.setMenuName("");
	   // The root stands in as parent with a blank name, so top-level menus get no leading "/".
	   // Example: root "", child "Sys" becomes "Sys", grandchild "Users" becomes "Sys/Users".
	   parentMap.put("bizroot", initMenu);
	
	  // Every menu starts as a leaf candidate and is dropped once some other menu is found under
	  // it.
	  Map<String,TSysMenu> leafMenu =new  HashMap<String,TSysMenu>();
	  for(int i=0;i<menuList.size();i++){
		   leafMenu.put(menuList.get(i).getMenuCode(), menuList.get(i));
		}

	  // Each pass resolves at least one more level, so only menus within six levels of the root
	  // get a path name and enter parentMap; deeper menus and their sub-transactions are left out
	  // of the result.
	  for (int i = 0; i < 6; i++) {
		   for (int j=0;j<menuList.size();j++) {
			   TSysMenu menu = menuList.get(j);
			   if(parentMap.containsKey(menu.getParentCode())){
				   //父节点不为叶子节点则删除
					if(leafMenu.containsKey(menu.getParentCode())){
						leafMenu.remove(menu.getParentCode());
					}
				    
					// The parent's name is already a full path here, because parents enter
					// parentMap before their children are reached.
					menu.setMenuName((parentMap.get(menu.getParentCode()).getMenuName()+(StringUtils.isNotBlank(parentMap.get(menu.getParentCode()).getMenuName())?"/":""))+menu.getMenuName());
					parentMap.put(menu.getMenuCode(), menu);
				    // Resolved menus are removed from the list returned by the mapper so later
				    // passes skip them. The j-- keeps the index on the element that shifted into
				    // this slot.
				    menuList.remove(j);
				    j--;
			   }
		   
		   
		   }
	   }
	  
	 // These flags are set on the same objects held in parentMap, which the loop below reads
	 // through getLeaf().
	 for(Map.Entry<String, TSysMenu> entry :leafMenu.entrySet()){
		 entry.getValue().setLeaf(true); 
	 }
	   Map<String,TSysSubTrans> resultMap=new HashMap<String,TSysSubTrans>();
	  for(TSysSubTrans subTrans :subTransList){
		  if(parentMap.containsKey(subTrans.getTransCode())){
			   // A sub-transaction whose code equals its transCode stands for the menu itself and
			   // takes the bare path; others get "path/subName".
			   if(StringUtils.equals(subTrans.getSubTransCode(), subTrans.getTransCode())){
				   subTrans.setSubTransName(parentMap.get(subTrans.getTransCode()).getMenuName());
			   }else{
				   subTrans.setSubTransName(parentMap.get(subTrans.getTransCode()).getMenuName()+"/"+subTrans.getSubTransName());
			   }
			   if(parentMap.get(subTrans.getTransCode()).getLeaf()){
				   subTrans.setLeaf("true");   
			   }else{
				   subTrans.setLeaf("false");
			   }
			   subTrans.setOrg_name(parentMap.get(subTrans.getTransCode()).getOrgName());
			   subTrans.setOrgId(parentMap.get(subTrans.getTransCode()).getOrgId());
			  resultMap.put(subTrans.getTransCode()+"#"+subTrans.getSubTransCode(), subTrans); 
		  }
	  }
	    return resultMap;
	}
	/**
	 * Returns the direct children of parentTreeNode as tree nodes, marked with the role's rights.
	 * Returns null when multi-tenancy is on, the system is not UF3 and the caller is not "admin".
	 * Any exception is logged and an AuthsObj with no menu list set is returned.
	 */
	public AuthsObj getRoleRightsByOrg(String roleId,String currUserId,String parentTreeNode,String orgId) {
		AuthsObj authsObj =   new  AuthsObj();
		
		 Map<String,TSysSubTrans> subTransMap =getAllSubTransnfo();
		try{
			// A blank node means the top of the tree.
			if(StringUtils.isBlank(parentTreeNode)){
				parentTreeNode = "bizroot";
			}
			List<TSysMenu> menuList =null;
			 
			
			List<TSysMenu> allMenus =  bizMenuCacheService.getAllMenus();
			
			// 是否开启多租户
 			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
 			boolean isUF3 =  "UF3".equals(SysParameterUtil.getProperty("systemName",""));
			if(!isUF3&&isOpenTenant &&!StringUtils.equals("admin", currUserId)){
				return null;
			}else{
				menuList   =   new ArrayList<TSysMenu>();
				if(allMenus!=null&&allMenus.size()>0){
					for(int i=0;i<allMenus.size();i++){
						TSysMenu menu =allMenus.get(i);
						if( StringUtils.equals(menu.getParentCode(), parentTreeNode)){
							menuList.add(menu);
						}
					}
				}
			}
			   
			 List<String> menuCodes =new ArrayList<String>();
			 // With no child menus, the parent itself is used as the only code, and the
			 // sub-transaction branch below is taken.
			 if(menuList!=null&&menuList.size()>0){
			 for(int i=0;i<menuList.size();i++){
				 menuCodes.add(menuList.get(i).getMenuCode());
			 }
		   }else{
			   menuCodes.add(parentTreeNode);
		   }
			 
			 
			String ifOpenTenant = "false";
			if(isOpenTenant){
				ifOpenTenant= "true";
			}
			List<RightBean> list = rolerRightMapper.getRoleRights(roleId,menuCodes, null, null, null, ifOpenTenant);
			Set<String> tmpOptRight = new HashSet<String>();
			Set<String> tmpAuthRight = new HashSet<String>();
			
		 
			
			if(list!=null&&list.size()>0){
				for(RightBean right:list){
					// Right flag "1" marks an operation right; every other flag value counts as an
					// authorization right. Keys are "transCode$subTransCode", matching authCode
					// below.
					if(StringUtils.equals("1", right.getRightFlag())){
						tmpOptRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					}else{
						tmpAuthRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					}
				}
			}
			Map<String,RightBean> hashRightMap  =new HashMap<String,RightBean>();
			if(list!=null&&list.size()>0){
				for(RightBean right:list){
				  hashRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), right);		 
				}
			}
			
			boolean  isHiddenSameSubtrans =SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
			Set<String> hashUserTransSet  =new HashSet<String>();
			Map<String,RightBean> hashUserRightMap  =new HashMap<String,RightBean>();
			 List<TSysSubTrans>  allSubTrans = bizTransCacheService.getAllSubTransList();
			 if(!isUF3){
				List<RightBean> userRightlist = userRightMapper.getUserRights(currUserId,menuCodes, null, null, null, ifOpenTenant);
				if(userRightlist!=null&&userRightlist.size()>0){
					for(RightBean right:userRightlist){
					  hashUserRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), right);	
					  // Records transactions that own at least one sub-transaction other than
					  // themselves; only these keep an expandable node when same-code
					  // sub-transactions are hidden.
					  if(isHiddenSameSubtrans){
							if(!StringUtil.equals(right.getTransCode(), right.getSubTransCode())){
								hashUserTransSet.add(right.getTransCode());
							}
					  }
					}
				}
			 }
			 
			 if(isUF3&&isHiddenSameSubtrans ){
				 List<TSysSubTrans> tmpSubList =bizTransCacheService.getSysSubTransListFromList(StringUtils.join(menuCodes, ","),allSubTrans);
				 if(tmpSubList!=null&&tmpSubList.size()>0){
					 for(TSysSubTrans right:tmpSubList){
							if(!StringUtil.equals(right.getTransCode(), right.getSubTransCode())){
								hashUserTransSet.add(right.getTransCode());
							}
					 }
				 }
			 }
			
			
			
			
			 List<MenuTreeNode>   treeNode = new  ArrayList<MenuTreeNode>();
			if(menuList!=null&&menuList.size()>0){
				// Full role and "admin" right lists, loaded once here and passed to each
				// isAllCheckedRoleRights call instead of being queried per menu.
				List<RightBean> allRoleList = rolerRightMapper.getRoleRights(roleId,null, null, null, null, ifOpenTenant);
				List<RightBean> allCurrUserList =  userRightMapper.getUserRights("admin",null, null, null, null, ifOpenTenant);
				//fa资产不显示
				String faKindCode =  SysParameterUtil.getProperty("fa_kind_code","fa6");
				for(TSysMenu  menu:menuList){
					
					//获取范围，去除不需要展现的功能
					
					
					if(StringUtil.equals("common", menu.getMenuCode())||StringUtils.equals(faKindCode, menu.getKindCode())){
						continue;
					}
			  	  String authCode=menu.getTransCode()+"$"+menu.getSubTransCode();
			  	  // Menus without trans or sub-trans codes are matched on "menuCode$menuCode".
			  	  if(StringUtils.isBlank(menu.getTransCode())||StringUtils.isBlank(menu.getSubTransCode())){
			  		authCode=menu.getMenuCode()+"$"+menu.getMenuCode();
			  	  }
			  	  
			  	  
			  	  if(!isUF3){
					// Outside UF3, a menu is shown to a non-admin user only if that user holds a
					// right on it.
					if(hashUserRightMap.get(authCode)==null&&!StringUtils.equals("admin", currUserId)){
						  continue;
					  }
				  }
			  	  
			  	  
			 	  MenuTreeNode  node = new  MenuTreeNode();
			 	  // Menu nodes look up their sub-transaction entry as "code#code", the entry that
			 	  // stands for the menu itself.
			 	  String key =menu.getMenuCode()+"#"+menu.getMenuCode();
			 	  node.setId(menu.getMenuCode());
			 	 node.setOrgId(menu.getOrgId());
			 	  if(subTransMap.containsKey(key)&&StringUtil.isNotBlank(subTransMap.get(key).getOrg_name())){
			 	     node.setTitle(menu.getMenuName()+"("+subTransMap.get(key).getOrg_name()+")");
			 	  }else{
			 		 node.setTitle(menu.getMenuName());  
			 	  }
			 	  
			 	  node.setParent_id(menu.getParentCode());	
			 	  node.setTransCode(menu.getTransCode());
			 	  node.setChildren(new ArrayList<MenuTreeNode>());
				  
			 	  
			 	  
			 	  // A menu with no real sub-transaction and no child menus is closed off as a
			 	  // leaf, so the tree offers nothing to expand.
			 	  if(isHiddenSameSubtrans&&!hashUserTransSet.contains(menu.getMenuCode())){
			 			List<TSysMenu> childMenuList  = new ArrayList<TSysMenu>();
			 			if(allMenus!=null&&allMenus.size()>0){
			 				for(int i=0;i<allMenus.size();i++){
			 					TSysMenu menu1 =allMenus.get(i);
			 					if(StringUtils.equals(menu1.getParentCode(), menu.getMenuCode())){
			 						childMenuList.add(menu1);
			 					}
			 				}
			 			}
					    if(  childMenuList==null||childMenuList.size()==0){
					    	
					    	 node.setChildren(null);
							 node.setLeaf(true);
					    }
				 	   
				 	   
				    }
				 	 RightBean right = hashRightMap.get(authCode);
				 	 if(right!=null){
				 		 node.setBegin_date(right.getBeginDate());
				 		 node.setEnd_date(right.getEndDate());
				 	 }
			 
					if(tmpOptRight.contains(authCode)){
						node.setAllchecked_opt_right("true");
						 node.setAuth_type("1");
						 boolean flag = isAllCheckedRoleRights(menu.getMenuCode(),"1",allSubTrans,isUF3,allRoleList,allCurrUserList);
							// A menu holding the right, but not over all its sub-rights, is shown
							// as partly checked.
							if(!flag){
								node.setAllchecked_opt_right("indeterminate");
							}	 
					}
					if(tmpAuthRight.contains(authCode)){
						node.setAllchecked_auth_right("true");
						 node.setAuth_type("2");
						 boolean flag = isAllCheckedRoleRights(menu.getMenuCode(),"2",allSubTrans,isUF3,allRoleList,allCurrUserList);
							if(!flag){
								node.setAllchecked_auth_right("indeterminate");
							}	 
					}
			 	  // A node is added only when the menu has its own "code#code" sub-transaction
			 	  // entry, so menus beyond the six resolved levels never appear.
			 	  if(!isUF3){
			   	  if(subTransMap.containsKey(key)){
			    	  treeNode.add(node);
			   	  }
			 	  }else{
			 		 if(subTransMap.containsKey(key)){
			 			 treeNode.add(node);
			 		 }
			 	  }
				}
			}else{
				 List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(parentTreeNode,allSubTrans);
				  if(subTrans!=null&&subTrans.size()>0){
				  for(TSysSubTrans sub :subTrans){
					  	// Sub-transactions with control flag "0" are never listed.
					  	if(StringUtils.equals("0", sub.getCtrlFlag())){
					  		continue;
					  	}
					 if(isHiddenSameSubtrans&&StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())){
						 continue;
					 }
					  String authCode=sub.getTransCode()+"$"+sub.getSubTransCode();
					  MenuTreeNode  subMenu = new MenuTreeNode();
					  
					   String key =sub.getTransCode()+"#"+sub.getTransCode();
					  if(subTransMap.containsKey(key)){
						  subMenu.setOrgId(subTransMap.get(key).getOrgId());
					  }
					  // The "@OMC@" separator in the id is split off again by
					  // getRoleRightNodeStatus to recover the transaction code.
					  subMenu.setId(sub.getTransCode()+"@OMC@"+sub.getSubTransCode());
					  subMenu.setTransCode(sub.getTransCode());
					  subMenu.setTitle(sub.getSubTransName());
					  subMenu.setParent_id(parentTreeNode);
					  subMenu.setChildren(null);
					  subMenu.setLeaf(true);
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
					  if(!isUF3){
					  if(subTransMap.containsKey(key)){
						   treeNode.add(subMenu);
					  }
					  }else{
						  if(subTransMap.containsKey(key)){
							   treeNode.add(subMenu);
						  }  
					  }
				  }
				}
				
			}
			authsObj.setMenuList(treeNode);
			
		}catch(Exception e){
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return authsObj;
	}
 
	@Override
	public  Map<String,String> getRoleRightNodeStatus(PermissionBean  param) {
		 param = param==null?new PermissionBean():param;
		if(StringUtils.isBlank(param.getRights())){
			return new HashMap<String,String>();
		}
		if(StringUtils.isBlank(param.getOrgId())){
			return new HashMap<String,String>();
		}
		String orgId = param.getOrgId();
		String[] roleRightInfo = param.getRights().split(",");
		if(roleRightInfo==null||(roleRightInfo!=null&&roleRightInfo.length<1)){
			return new HashMap<String,String>();
		}
		Map<String,String> map =new HashMap<String,String>();
		 Map<String,TSysSubTrans>  subMap =getAllSubTransnfo();
		for(int i = 0 ;i <roleRightInfo.length ;i++){
			
			String roleRight = roleRightInfo[i];
			if(StringUtil.isBlank(roleRight)){
				continue;
			}
			String[] parentAndSubtrans = roleRight.split("#");
			// Only entries of the form "x#child#transCode" are handled; entries with any other
			// number of parts get no status.
			if(parentAndSubtrans.length==3){
			   String child = parentAndSubtrans[1];
			   String transCode = parentAndSubtrans[2];
			   if(StringUtil.isNotBlank(child)){
				  String[] leafChild =child.split("@OMC@");
				  if(leafChild!=null&&leafChild.length>0){
					  // For sub-transaction ids like "T1@OMC@S1" only "T1" is kept, so the lookup
					  // key is "transCode#T1".
					  child = leafChild[0];
				  }
			   }
			   String key = transCode+"#"+child;
			   if(subMap.containsKey(key)){
				   
				    // A non-leaf entry is "true"; a leaf is "false" only when its org equals the
				    // requested org. Entries missing from the map are always "true".
				    if(StringUtil.equals(subMap.get(key).getLeaf(), "false")){
				    	map.put(roleRightInfo[i], "true");
				    }else{
				    	TSysSubTrans subTrans = subMap.get(key);
				    	if(StringUtil.equals(orgId, subTrans.getOrgId())){
				    		map.put(roleRightInfo[i], "false");
				    	}else{
				    		map.put(roleRightInfo[i], "true");
				    	}
				    }
			   }else{
				   map.put(roleRightInfo[i], "true");
			   }
			}
			
			
		}
	
			
		return map;
	}
 

	 
	 

	/**
	 * True only when both arguments are non-blank, userId exists, and every comma-separated id
	 * names an existing user in the same org as userId. One unknown id makes it false.
	 */
	private  boolean  checkUserOrg(final String userId, final String userIds){
		if(StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(userIds)){
			TSysUser user= bizUserCacheService.getUserInfoByUserId(userId);
			String[] tempUserIds = userIds.split(",");
			if(null != user){
				if(null != tempUserIds && tempUserIds.length>0){
					for(int i=0;i<tempUserIds.length;i++){
						TSysUser targetUser = bizUserCacheService.getUserInfoByUserId(tempUserIds[i]);
							if(null == targetUser){
								return false;
							}
							if(!user.getOrgId().equals(targetUser.getOrgId())){
								return false;
							}
					}
				}
			}else{
				return false;
			}
			return true;
		}else{
			return false;
		}
	}

	@Override
	public List<TSysUserOrgRight> getUserOrgRightByUserId(String[] userIds) {
		
		return tsysUserAuthMapper.getUserOrgRightByUserId(userIds);
	}
	 
}
