package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.CheckUserRightByMenuCodeRequestBean;
import com.wellebex.jres.bizframe.bean.CheckUserRightByMenuCodeResponseBean;
import com.wellebex.jres.bizframe.bean.GetMenuByUserIdBean;
import com.wellebex.jres.bizframe.bean.GetUserRightByUserIdOrOrgIdBean;
import com.wellebex.jres.bizframe.bean.GetUserRightByUserIdOrOrgIdResultBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.bean.TSysRoleSubTransMenuBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransMenuBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleRightCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncCommonRefreshCacheTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubtransRelurlMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysSubTransService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {
	
	@Autowired
	private TSysMenuMapper menuMapper;
	
	
	@Autowired
	private TSysSubTransMapper subTransMapper;
	
	@Autowired
	private BizTransCacheService bizTransCacheService;
	
	
	
	@Autowired
	private TSysRoleRightMapper  roleRightMapper;
	
	@Autowired
	private TSysRoleMapper roleMapper;

	@Autowired
	private BizMenuCacheService  bizMenuCacheService;
	
	@Autowired
	private TSysSubTransService subTransService;
	
	@Autowired
	private TSysSubtransRelurlMapper relurlMapper;
	

	
	@Autowired
	private AsyncCommonRefreshCacheTask asyncCommonRefreshCacheTask;

	

	@Autowired
	private TSysPermissionService permissionService;
	
	@Autowired
	private TSysRoleService  tSysRoleService;
	
	@Autowired
	private BizRoleRightCacheService bizRoleRightCacheService;

	@Override
	public List<TreeNode> getAuthMenuTreeListForAsyn(TSysMenuBean param) {
		List<TreeNode> list = new ArrayList<TreeNode>();
		//首先判断租户的合法性
		String tenantId = param.getTenantId(); //求租户id
		String operatorCode = param.getOperatorCode(); //拿到操作员
		String kindCode = param.getSystemNo();
		
		//校验租户权限
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		// Only return code "0" passes the tenant check. Any other code yields an empty list.
		if(StringUtils.equals("0", checkTenantRight.getReturn_code())){
			if(StringUtils.isBlank(param.getUserId())){
				//默认取当前操作员
				param.setUserId(operatorCode);
			}
			// Checked again because the operator code used as the default can itself be blank.
			if(StringUtils.isBlank(param.getUserId())){
				//无权展现
				return list;
			}
			//如果kind_code为空,取当前应用
			if(StringUtils.isBlank(param.getKindCode())){
				param.setKindCode(kindCode);
			}
			//如果父节点为空,取根menu
			if(StringUtils.isBlank(param.getParentCode())){
				//查询根节点为	bizroot
				param.setParentCode("bizroot");
			}
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
			// 租户版本才会走到此处的判断逻辑
			if(isOpenTenant){//租户版本
				param.setIsOpenTenant("true");
				// Tenant-only mode clears kindCode. The child lookup below copies this kindCode,
				// so it also runs without one.
				if(queryByTenantOnly){
					//忽略应用标识查询
					param.setKindCode(null);
					param.setQueryByTenantOnly("true"); //设置为只用租户查询
				}else{
					param.setQueryByTenantOnly("false"); //设置为即用多应用也用租户查询
				}
			}
			List<TSysMenu> menuList = new ArrayList<TSysMenu>();
			try{
				//要区分管理员和普通操作员  管理员查所有菜单列表  普通操作员根据权限查询权限内的菜单  根据userId 拿到该操作员的权限
				if(StringUtils.equals("admin", param.getUserId())){
					menuList = menuMapper.getMenuListByPage(param);
				}else{
				    menuList = menuMapper.getMenuListWithRightByPage(param);
				}
				if(null !=menuList && menuList.size()>0){
					for(TSysMenu menu:menuList){
						//未通过校验的菜单不展示
						boolean falg = isCehckPermit(menu.getMenuCode());
						if(!falg){
							continue;
						}
						TreeNode treeNode = new TreeNode();
						treeNode.setId(menu.getMenuCode());
						treeNode.setTitle(menu.getMenuName());
						treeNode.setLabel(menu.getMenuName());
						treeNode.setParent_id(menu.getParentCode());
						treeNode.setKind_code(menu.getKindCode());
						treeNode.setOrder_no(menu.getOrderNo());

						TSysMenu obj = new TSysMenu();
						obj.setParentCode(menu.getMenuCode());
						obj.setKindCode(param.getKindCode());
						obj.setTenantId(param.getTenantId()); //租户id
						
						List<TSysMenu> childList = getDirectChildrenMenuByParentId(obj);
						// Nodes without children are marked as leaves. Others get an empty
						// children list so the client can load them later on demand.
						if(childList== null || childList.size() ==0){
							treeNode.setLeaf(true);
						}else{
							treeNode.setChildren(new ArrayList<TreeNode>());
						}
						list.add(treeNode);
					}
				}
			}catch(Exception e){
				// Errors are only logged, and the nodes built before the failure are still
				// returned.
				LoggerUtils.info(this.getClass(), "\u67e5\u8be2\u5931\u8d25"+e);			
			}
		}
		
		
		return list;
	}
	
	  
	/**
	 * 根据菜单id获取菜单路径
	 */
	@Override
	public List<GetUserRightByUserIdOrOrgIdResultBean> getMenuPathById(GetUserRightByUserIdOrOrgIdBean param) {
		List<GetUserRightByUserIdOrOrgIdResultBean>  list = new ArrayList<GetUserRightByUserIdOrOrgIdResultBean>();
		// Entries with a blank URL are gathered and then removed. removeAll matches by equals, so
		// every entry equal to one of them is removed too.
		List<GetUserRightByUserIdOrOrgIdResultBean> menuList = this.getUserRightByUserIdOrOrgId(param);
		//剔除掉没有url的项
		for(GetUserRightByUserIdOrOrgIdResultBean menu:menuList){
			if(StringUtils.isBlank(menu.getMenuUrl())){
				list.add(menu);
			}
		}
		menuList.removeAll(list);
		return menuList;
	}
	
	
	/**
	 * 判断授权
	 */
	@Override
	public List<CheckUserRightByMenuCodeResponseBean> checkUserRightByMenuCode( List<CheckUserRightByMenuCodeRequestBean> list) {
		//首先判断参数的合法性
		if(null == list || list.size()==0){
			return new ArrayList<CheckUserRightByMenuCodeResponseBean>();
		}
		List<CheckUserRightByMenuCodeResponseBean> resultList = new ArrayList<CheckUserRightByMenuCodeResponseBean>();
		//遍历list 请求根据参数userid菜单code来验证权限 
		for(CheckUserRightByMenuCodeRequestBean bean:list){
			CheckUserRightByMenuCodeResponseBean resultBean = new CheckUserRightByMenuCodeResponseBean();
			// Requests with a blank userId or menuCode get no response entry, so the result can be
			// shorter than the input and should not be matched by index.
			if(StringUtils.isNotBlank(bean.getUserId())  && StringUtils.isNotBlank(bean.getMenuCode())){
				//到权限表中查询该userId下的关联权限   menuCode单独存出来  匹配权限返回  返回结果包含三个参数menuCode USERid flag flag对应T/F
				GetMenuByUserIdBean param = new GetMenuByUserIdBean();
				param.setUserId(bean.getUserId());
				param.setMenuCode(bean.getMenuCode());
				// Any non-empty menu list for this user and menu code counts as having the right.
				List<MenuTreeNode> menuList = permissionService.getMenuByUserId(param);
				if(null!= menuList && menuList.size()>0){
					resultBean.setFlag(true);
				}else{
					resultBean.setFlag(false);
				}
				resultBean.setMenuCode(bean.getMenuCode());
				resultBean.setUserId(bean.getUserId());
				resultList.add(resultBean);
			}
		}
		
		return resultList;
	}




	/**
	 * 为角色授予菜单及其后台交易的权限
	 * 
	 * @param bean
	 * @param operatorCode
	 * @param rightFlag
	 * @return
	 */
	@Override
	public ReturnDto insertRoleSubTransForMenus(TSysRoleSubTransMenuBean bean,
			String operatorCode, String rightFlag) {
		ReturnDto rs = new ReturnDto();
		// The full menu list is read from the cache before validation and is shared by the parent
		// and child lookups.
		List<TSysMenu> allMenusList = bizMenuCacheService.getAllMenus();
		try {
			if (StringUtils.isEmpty(bean.getTransCode())) {
				return MessageUtil.getMessage(rs, "6005", operatorCode);
			}
			if (StringUtils.isEmpty(bean.getSubTransCode())) {
				return MessageUtil.getMessage(rs, "6006", operatorCode);
			}
			TSysRole oldRole =  tSysRoleService.getRoleByPrimararyKey(bean.getRoleCode());

			if (oldRole == null) {
				return MessageUtil.getMessage(rs, "5003", operatorCode);
			}
			List<TSysRoleRight> roleRightList = new ArrayList<TSysRoleRight>();
			List<TSysMenu>  possessAllMenu = new ArrayList<TSysMenu>();
			List<TSysMenu> parentMenuList  = bizMenuCacheService.getAllParentsMenuFromList(bean.getTransCode(),allMenusList);
			possessAllMenu.addAll(parentMenuList);
			// Equal codes mean the whole menu is granted, so every descendant menu and the leaf
			// menus' sub-transactions are collected as well. Otherwise only the single named
			// sub-transaction is granted.
			if (StringUtils.equals(bean.getTransCode(), bean.getSubTransCode())) {
				getAllChildMenus(bean.getTransCode(),allMenusList,possessAllMenu);
			} else {
				if(StringUtil.isNotBlank(rightFlag)){
					TSysRoleRight roleRight = new TSysRoleRight();
					roleRight.setTransCode(bean.getTransCode());
					roleRight.setSubTransCode(bean.getSubTransCode());
					roleRight.setRoleCode(bean.getRoleCode());
					roleRight.setRightFlag(rightFlag);
					roleRightList.add(roleRight);
				}else{
					TSysRoleRight roleRight = new TSysRoleRight();
					roleRight.setTransCode(bean.getTransCode());
					roleRight.setSubTransCode(bean.getSubTransCode());
					roleRight.setRoleCode(bean.getRoleCode());
					roleRight.setRightFlag("1");
					roleRightList.add(roleRight);
					
					TSysRoleRight roleRight1 = new TSysRoleRight();
					roleRight1.setTransCode(bean.getTransCode());
					roleRight1.setSubTransCode(bean.getSubTransCode());
					roleRight1.setRoleCode(bean.getRoleCode());
					roleRight1.setRightFlag("2");
					roleRightList.add(roleRight1);
				}
					
			}
			// Adds the menu's own transaction, with the sub-transaction code equal to the
			// transaction code, so the role always gets the entry point of the granted menu.
			TSysMenu menu = new TSysMenu();
			menu.setTransCode(bean.getTransCode());
			menu.setSubTransCode(bean.getTransCode());
			possessAllMenu.add(menu);
			for (TSysMenu tSysMenu : possessAllMenu) {
				// A blank rightFlag produces two rows per entry, flag "1" and flag "2". A given
				// flag produces one row with that flag.
				if(StringUtil.isNotBlank(rightFlag)){
					TSysRoleRight roleRight = new TSysRoleRight();
					roleRight.setTransCode(tSysMenu.getTransCode());
					roleRight.setSubTransCode(tSysMenu.getSubTransCode());
					roleRight.setRoleCode(bean.getRoleCode());
					roleRight.setRightFlag(rightFlag);
					roleRightList.add(roleRight);
				}else{
					TSysRoleRight roleRight = new TSysRoleRight();
					roleRight.setTransCode(tSysMenu.getTransCode());
					roleRight.setSubTransCode(tSysMenu.getSubTransCode());
					roleRight.setRoleCode(bean.getRoleCode());
					roleRight.setRightFlag("1");
					roleRightList.add(roleRight);
					
					
					TSysRoleRight roleRight1 = new TSysRoleRight();
					roleRight1.setTransCode(tSysMenu.getTransCode());
					roleRight1.setSubTransCode(tSysMenu.getSubTransCode());
					roleRight1.setRoleCode(bean.getRoleCode());
					roleRight1.setRightFlag("2");
					roleRightList.add(roleRight1);
				}
			}
			if (roleRightList != null && roleRightList.size() > 0) {
				//删除老的授权
				roleRightMapper.deleteByRoleIds(new String[] { bean.getRoleCode() }, rightFlag);
				//条数太多时需要进行拆分插入
				if(roleRightList.size()<200){
					roleRightMapper.insertRoleRight(roleRightList);
				}else{
					//对插入的角色交易权限进行分批处理。
					int times = (int)Math.ceil(roleRightList.size()/200.0);
					for(int i = 0;i<times;i++){
						roleRightMapper.insertRoleRight(roleRightList.subList(i*200, Math.min((i+1)*200,roleRightList.size())));
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "\u6388\u4e88\u89d2\u8272\u6743\u9650\u5931\u8d25"+e);	
			return MessageUtil.getMessage(rs, "3002", operatorCode);
			
		}
		
		return rs;
	}

	/**
	 * Walks the menu tree depth first from transCode and appends to possessAllMenu. Child menus
	 * are appended first, then leaves add their sub-transactions. The cache result must not be
	 * null, because addAll(null) throws NullPointerException. In this code the method always
	 * returns true.
	 */
	public boolean getAllChildMenus(String  transCode, List<TSysMenu> allMenusList,List<TSysMenu>  possessAllMenu){
		List<TSysMenu> childMenu = bizMenuCacheService.getDirectChildrenMenus(transCode, allMenusList);
		possessAllMenu.addAll(childMenu);
		if(childMenu!= null && childMenu.size()>0){
			for(TSysMenu child:childMenu){
				if(!getAllChildMenus(child.getMenuCode(),allMenusList,possessAllMenu)){
					return false;
				}
			}
		}else{
			//叶子菜单，加入其后台交易
			List<TSysSubTrans>  sysSubTrans  = subTransMapper.getSubTransListByTranscode(transCode);
			for(TSysSubTrans bean:sysSubTrans){
				// Skips the row whose sub-transaction code equals its transaction code, since that
				// entry stands for the menu itself.
				if(!StringUtils.equals(bean.getSubTransCode(), bean.getTransCode())){
					TSysMenu tSysMenu = new TSysMenu();
					tSysMenu.setTransCode(bean.getTransCode());
					tSysMenu.setSubTransCode(bean.getSubTransCode());
					possessAllMenu.add(tSysMenu);
				}
			}
		}
		return true;
	}


	/**
	 * 根据菜单和权限信息给admin角色配置默认权限   MDB用户菜单
	 * @param subTransMenuBean
	 * @param operatorCode
	 * @return
	 */
	@Override
	public ReturnDto insertSubTransForMenusByMdb(List<TSysSubTransMenuBean> subTransMenuBean, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		// A null list is rejected, but an empty list still runs the role copy and the cache
		// refresh.
		if(subTransMenuBean == null){
			return MessageUtil.getMessage(rs, "30115", operatorCode);
		}
		List<TSysRoleRight> roleRightList = new ArrayList<TSysRoleRight>();
		try {
			for(TSysSubTransMenuBean temp : subTransMenuBean){
				List<TSysSubTrans> tSysSubTranslist = temp.getSubTransList();
				String menuCode = temp.getMenuCode();
				
				if( StringUtils.isBlank(menuCode) || null == tSysSubTranslist || tSysSubTranslist.size()<1){
					continue;
				}
				//对列表中的数据做去重的处理
				List<TSysSubTrans>  list= new ArrayList<>();
				// Removes repeated items using equals, keeping the first occurrence in order.
				for(int i = 0;i<tSysSubTranslist.size();i++){
					if(!list.contains(tSysSubTranslist.get(i))){
						list.add(tSysSubTranslist.get(i));
					}
				}
				List<String>  stringList = new ArrayList<String>();
				for(TSysSubTrans tempSubTrans : list){
					//跳过重复的交易
					if(stringList.contains(tempSubTrans.getSubTransCode())){
						continue;
					}
					stringList.add(tempSubTrans.getSubTransCode());
					List<TSysRoleRight> list2 = new ArrayList<TSysRoleRight>();
					//对交易信息的必填项做校验
					if(!StringUtils.isBlank(tempSubTrans.getSubTransCode()) && !StringUtils.isBlank(tempSubTrans.getSubTransName()) 
							&& !StringUtils.isBlank(tempSubTrans.getMdbOperateType())) {
						// roleRightList1 holds this sub-transaction's rows only, while
						// roleRightList gathers rows across every menu for the role copy at the
						// end.
						List<TSysRoleRight> roleRightList1 = new ArrayList<TSysRoleRight>();
						tempSubTrans.setTransCode(menuCode);
						// Only a blank ctrlFlag or "1" grants admin rights. Other values still
						// save or delete the sub-transaction below.
						if(StringUtils.isBlank(tempSubTrans.getCtrlFlag()) || "1".equals(tempSubTrans.getCtrlFlag())){
							TSysRoleRight roleRight = new TSysRoleRight();
							roleRight.setTransCode(tempSubTrans.getTransCode());
							roleRight.setSubTransCode(tempSubTrans.getSubTransCode());
							roleRight.setRoleCode("admin");
							roleRight.setRightFlag("1");
							roleRightList.add(roleRight);
							roleRightList1.add(roleRight);
							
							TSysRoleRight roleRight1 = new TSysRoleRight();
							roleRight1.setTransCode(tempSubTrans.getTransCode());
							roleRight1.setSubTransCode(tempSubTrans.getSubTransCode());
							roleRight1.setRoleCode("admin");
							roleRight1.setRightFlag("2");
							roleRightList.add(roleRight1);
							roleRightList1.add(roleRight1);
							if(StringUtils.isNotBlank(tempSubTrans.getMdbOperateType())){
								TSysRoleRight right = new TSysRoleRight();
								right.setSubTransCode(tempSubTrans.getSubTransCode());
								right.setTransCode(tempSubTrans.getTransCode());
								// Looks in the cache first and falls back to the database. list2
								// is filled only on a cache miss, so after a cache hit the delete
								// below receives an empty list.
								TSysRoleRight tSysRoleRight = bizRoleRightCacheService.getRoleRight(right);
								if(tSysRoleRight ==null){
									List<TSysRoleRight> selectRoleRight = roleRightMapper.selectRoleRight(right);
									tSysRoleRight = (selectRoleRight != null && selectRoleRight.size() > 0)? selectRoleRight.get(0):null;
									list2.addAll(selectRoleRight);
								}
								// Operate types "1" and "2" write the admin rows, and "3" deletes
								// the sub-transaction. Any other non-blank value writes nothing
								// here.
								if(StringUtils.equals("2", tempSubTrans.getMdbOperateType()) || StringUtils.equals("1", tempSubTrans.getMdbOperateType())){
									if(tSysRoleRight != null){
										roleRightMapper.deleteBatchByIds(list2, null);
										roleRightMapper.insertRoleRight(roleRightList1);
									}else{
										roleRightMapper.insertRoleRight(roleRightList1);
									}
								}
							}
						}
						
						if(StringUtils.isNotBlank(tempSubTrans.getMdbOperateType())){
							TSysSubTrans info = bizTransCacheService.getSysSubTrans(tempSubTrans.getTransCode(), tempSubTrans.getSubTransCode());
							if(info == null){
								TSysSubTrans param = new TSysSubTrans();
								param.setTransCode(menuCode);
								param.setSubTransCode(tempSubTrans.getSubTransCode());
								List<String> arrayList = new ArrayList<String>();
								arrayList.add(tempSubTrans.getSubTransCode());
								List<TSysSubTrans> subTransListByPage = subTransMapper.select(param);
								info = (subTransListByPage != null && subTransListByPage.size() > 0)? subTransListByPage.get(0):null;
							}
							if(StringUtils.equals("2", tempSubTrans.getMdbOperateType()) || StringUtils.equals("1", tempSubTrans.getMdbOperateType())){
								if(info != null){
									subTransMapper.updateSubTrans(tempSubTrans);
								}else{
									List<TSysSubTrans> arrayList = new ArrayList<TSysSubTrans>();
									arrayList.add(tempSubTrans);
									subTransMapper.insertBatchListByList(arrayList);
								}
							}
							if(StringUtils.equals("3", tempSubTrans.getMdbOperateType())){
								if(info != null){
									// Clears every right collected so far in this call, including
									// rights from earlier menus. The copy to the assignedToUser
									// roles below therefore only covers rights added after the
									// last delete.
									roleRightList.clear();
									//删除交易及其关联url
									List<TSysSubTrans>  arrayList = new ArrayList<TSysSubTrans>();
									List<TSysSubtransRelurl> subtransRelurlList = new ArrayList<TSysSubtransRelurl>();
									TSysSubtransRelurl tSysSubtransRelurl = new TSysSubtransRelurl();
									tSysSubtransRelurl.setSubTransCode(tempSubTrans.getSubTransCode());
									tSysSubtransRelurl.setTransCode(tempSubTrans.getTransCode());
									subtransRelurlList.add(tSysSubtransRelurl);
									arrayList.add(tempSubTrans);
									
									subTransService.deleteBatchByIds(arrayList, operatorCode, null);
									relurlMapper.deleteBatchByIds(subtransRelurlList);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return MessageUtil.getMessage(rs, "30117", operatorCode);
		}
		// A comma-separated list of role codes. Codes that match no role are skipped.
		String assignedToUser = SysParameterUtil.getProperty("assignedToUser","");
		if(StringUtils.isNotBlank(assignedToUser)){
			String[]  roles = assignedToUser.split(",");
			long start = new Date().getTime();
			for(String role:roles){
				TSysRole roleObj = roleMapper.selectByPrimaryKey(role);
				//把admin的授权复制给配置的角色
				if((roleObj != null ) && (roleRightList != null && roleRightList.size() > 0)){
					List<TSysRoleRight> tSysRoleRightList = new ArrayList<TSysRoleRight>();
					for(int i = 0;i<roleRightList.size();i++){
						if(!tSysRoleRightList.contains(roleRightList.get(i))){
							tSysRoleRightList.add(roleRightList.get(i));
						}
					}
					// The de-duplicated list holds the same objects as roleRightList, so setting
					// the role code here also rewrites the entries that are deleted and inserted
					// next. Each configured role overwrites the same objects again.
					for(TSysRoleRight item:tSysRoleRightList){
						item.setRoleCode(roleObj.getRoleCode());
					}
					roleRightMapper.deleteBatchByIds(roleRightList, null);
					if(roleRightList.size()<200){
						roleRightMapper.deleteBatchByIds(roleRightList, null);
						roleRightMapper.insertRoleRight(roleRightList);
					}else{
						int times = (int)Math.ceil(roleRightList.size()/200.0);
						for(int i = 0;i<times;i++){
							roleRightMapper.deleteBatchByIds(roleRightList.subList(i*200, Math.min((i+1)*200,roleRightList.size())), null);
							roleRightMapper.insertRoleRight(roleRightList.subList(i*200, Math.min((i+1)*200,roleRightList.size())));
						}
					}
				}
			}
			long end = new Date().getTime();
			long total = end - start;
			LoggerUtils.info(this.getClass(), "\u628aadmin\u89d2\u8272\u590d\u5236\u7ed9"+assignedToUser+"\u6d88\u8017\u65f6\u95f4\u4e3a\uff1a"+total);
		}
		//完成操作之后，要对后台交易进行全部刷新的处理
		asyncCommonRefreshCacheTask.refreshTransAndAuthApi();
		return rs;
	}
	
	
	

}
