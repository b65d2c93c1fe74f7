package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.bean.MenuRightBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {

	@Autowired
	private TSysMenuMapper menuMapper;
	@Autowired
	private BizTransCacheService bizTransCacheService;
	@Autowired
	private TSysUserRightMapper userRightMapper;
	@Autowired
	private TSysRoleRightMapper roleRightMapper;
	@Autowired
	private TSysRoleMapper roleMapper;
	@Autowired
	private BizMenuCacheService bizMenuCacheService;


	@SuppressWarnings("unchecked")
    public List<TSysMenu> getAllMenuList(TSysMenu tSysMenu) {
		if(null == tSysMenu){
			tSysMenu = new TSysMenu();
		}
		String tenantId = tSysMenu.getTenantId();
		String operatorCode = tSysMenu.getOperatorCode();
		String kindCode = tSysMenu.getSystemNo();
		String relKindCode = tSysMenu.getKindCode();
		// When queryByTenantOnly is on and the caller gave no kind code, the systemNo default set
		// below is cleared again, so the query is not narrowed by kind.
		boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
		if(StringUtils.isBlank(tSysMenu.getKindCode())){
			tSysMenu.setKindCode(tSysMenu.getSystemNo());//默认设置kind_code为systemNo
		}
    	//0.校验权限
    	ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
    	// A failed tenant check returns an empty list, not an error, so callers cannot tell denial
    	// from no data.
    	if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){//校验不通过直接返回
    		return new ArrayList<TSysMenu>();
    	}

		if(queryByTenantOnly){//默认不走新逻辑
			if(StringUtils.isBlank(relKindCode)){
				tSysMenu.setKindCode(null);
			}
			tSysMenu.setQueryByTenantOnly("true");
		}else{
			tSysMenu.setQueryByTenantOnly("false");
		}
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);//  查询条件参数设置isOpenTenant：默认为false
		CovertUtils.setCommonObj(isOpenTenant, tSysMenu.getOperatorCode(), tSysMenu.getTenantId(), tSysMenu.getSystemNo(), tSysMenu.getTenantCode(), tSysMenu.getClass());
		if(isOpenTenant){
			tSysMenu.setIsOpenTenant("true");
		}
		List<TSysMenu> list = new ArrayList<TSysMenu>();
		try {
			boolean checkRight = SysParameterUtil.getBoolProperty("checkRight", false);
			// With checkRight on, the user id defaults to the operator code so the rights-aware
			// query always has a user to filter by.
			if(checkRight){//校验权限逻辑
				//设置userId
				tSysMenu.setUserId(StringUtils.isBlank(tSysMenu.getUserId())?tSysMenu.getOperatorCode():tSysMenu.getUserId());
				list = menuMapper.getMenuListWithRightByPage(tSysMenu);
			}else{
				list = menuMapper.getMenuListByPage(tSysMenu);
				//若为多租户，同时menu管理的数据为空，查询用户所有菜单，映射为menu结构体
				if((null==list || list.size()==0) && isOpenTenant){
					list = menuMapper.getKindListByUserId(operatorCode);
					// Only the first fallback row is compared with each filter; one mismatch
					// empties the whole list, and rows after the first are never checked.
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getMenuCode())){//判空，获取菜单码，菜单码与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getMenuCode(), list.get(0).getMenuCode())){
							list = new ArrayList<TSysMenu>();
						}
					}
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getMenuName())){//判空，获取菜单名，菜单名与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getMenuName(), list.get(0).getMenuName())){
							list = new ArrayList<TSysMenu>();
						}
					}
					// The kind code here may be the systemNo default set above, so the fallback is
					// filtered by system even when the caller gave no kind code.
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getKindCode())){//判空，获取系统码，系统码与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getKindCode(), list.get(0).getKindCode())){
							list = new ArrayList<TSysMenu>();
						}
					}
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getParentCode())){//判空，获取父级菜单码，父菜单码与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getParentCode(), list.get(0).getParentCode())){
							list = new ArrayList<TSysMenu>();
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);
		}

		return list;
	}

	@SuppressWarnings("unchecked")
public List<TSysMenu> getSelfMenuList(TSysMenu tSysMenu) {
		if(null == tSysMenu){
			tSysMenu = new TSysMenu();
		}
		String tenantId = tSysMenu.getTenantId();
		String operatorCode = tSysMenu.getOperatorCode();
		String kindCode = tSysMenu.getSystemNo();
		String relKindCode = tSysMenu.getKindCode();
		boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
		if(StringUtils.isBlank(tSysMenu.getKindCode())){
			tSysMenu.setKindCode(tSysMenu.getSystemNo());//默认设置kind_code为systemNo
		}
    	//0.校验权限
    	ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
    	if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){//校验不通过直接返回
    		return new ArrayList<TSysMenu>();
    	}

		if(queryByTenantOnly){//默认不走新逻辑
			if(StringUtils.isBlank(relKindCode)){
				tSysMenu.setKindCode(null);
			}
			tSysMenu.setQueryByTenantOnly("true");
		}else{
			tSysMenu.setQueryByTenantOnly("false");
		}
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);//  查询条件参数设置isOpenTenant：默认为false
		CovertUtils.setCommonObj(isOpenTenant, tSysMenu.getOperatorCode(), tSysMenu.getTenantId(), tSysMenu.getSystemNo(), tSysMenu.getTenantCode(), tSysMenu.getClass());
		if(isOpenTenant){
			tSysMenu.setIsOpenTenant("true");
		}
		List<TSysMenu> list = new ArrayList<TSysMenu>();
		try {
			boolean checkRight = SysParameterUtil.getBoolProperty("checkRight", false);
			if(checkRight){//校验权限逻辑
				//设置userId
				tSysMenu.setUserId(StringUtils.isBlank(tSysMenu.getUserId())?tSysMenu.getOperatorCode():tSysMenu.getUserId());
				// Rights-aware variant, used only when checkRight is on; the user id was defaulted
				// to the operator code on the line above.
				list = menuMapper.getSelfMenuListWithRightByPage(tSysMenu);
			}else{
				list = menuMapper.getSelfMenuListByPage(tSysMenu);
				//若为多租户，同时menu管理的数据为空，查询用户所有菜单，映射为menu结构体
				if((null==list || list.size()==0) && isOpenTenant){
					list = menuMapper.getKindListByUserId(operatorCode);
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getMenuCode())){//判空，获取菜单码，菜单码与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getMenuCode(), list.get(0).getMenuCode())){
							list = new ArrayList<TSysMenu>();
						}
					}
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getMenuName())){//判空，获取菜单名，菜单名与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getMenuName(), list.get(0).getMenuName())){
							list = new ArrayList<TSysMenu>();
						}
					}
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getKindCode())){//判空，获取系统码，系统码与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getKindCode(), list.get(0).getKindCode())){
							list = new ArrayList<TSysMenu>();
						}
					}
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getParentCode())){//判空，获取父级菜单码，父菜单码与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getParentCode(), list.get(0).getParentCode())){
							list = new ArrayList<TSysMenu>();
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);
		}

		return list;
	}

	/**
	 * 保存临时菜单权限
	 * */
	public ReturnDto saveMenuRights(
			List<MenuRightBean> menuRightBeanList, String operatorCode, String tenantId, String kindCode) {
		//0.校验权限
    	ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
    	if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){//校验不通过直接返回
    		return checkTenantRight;
    	}

		ReturnDto rs = new ReturnDto();
		try{
			// Null or empty input returns a fresh ReturnDto with no changes made.
			if(null != menuRightBeanList && menuRightBeanList.size()>0){
				for(MenuRightBean menuRight:menuRightBeanList){
					//获取菜单的系统列表
					String[] kindCodes = menuRight.getKindCodes().toArray(new String[menuRight.getKindCodes().size()]);
					//获取授权或收回的菜单列表
					String[] menuCodes = menuRight.getMenuCodes().toArray(new String[menuRight.getMenuCodes().size()]);
					//处理角色授权或收回
					if(null != menuRight.getRoleIds()){
						String[] roleIds = menuRight.getRoleIds().toArray(new String[menuRight.getRoleIds().size()]);
						// Only right flags "1" and "2" are handled, with identical branches; any
						// other flag skips this bean's roles without error.
						if("1".equals(menuRight.getRightFlag())){
							// An operator type other than "1" or "0" leaves rs as the previous
							// result, so the check below repeats the last outcome.
							if("1".equals(menuRight.getOpertaorType())){//角色授权
								rs = this.assignMenuRoleRight(menuCodes, kindCodes, roleIds, menuRight.getRightFlag(),operatorCode);

							}else if("0".equals(menuRight.getOpertaorType())){//角色拒绝
								rs = this.delMenuRoleRight(menuCodes,kindCodes,roleIds,menuRight.getRightFlag(),operatorCode);
							}
							// The first failure stops processing, and earlier beans' changes are
							// left as already written.
							if(!"0".equals(rs.getReturn_code())){
								return rs;
							}
						}else if("2".equals(menuRight.getRightFlag())){
							if("1".equals(menuRight.getOpertaorType())){//角色授权
								rs = this.assignMenuRoleRight(menuCodes, kindCodes, roleIds, menuRight.getRightFlag(),operatorCode);
							}else if("0".equals(menuRight.getOpertaorType())){//角色拒绝
								rs = this.delMenuRoleRight(menuCodes,kindCodes,roleIds,menuRight.getRightFlag(),operatorCode);
							}
							if(!"0".equals(rs.getReturn_code())){
								return rs;
							}
						}
					}
					//处理用户授权或收回
					if(null != menuRight.getUserIds()){
						String[] userIds = menuRight.getUserIds().toArray(new String[menuRight.getUserIds().size()]);
						if("1".equals(menuRight.getRightFlag())){
							if("1".equals(menuRight.getOpertaorType())){//用户授权
								rs = this.assignMenuUserRight(menuCodes, kindCodes,userIds, menuRight.getRightFlag(),operatorCode);
							}else if("0".equals(menuRight.getOpertaorType())){//用户拒绝
								rs = this.delMenuUserRight(menuCodes,kindCodes,userIds,menuRight.getRightFlag(),operatorCode);
							}
							if(!"0".equals(rs.getReturn_code())){
								return rs;
							}
						}else if("2".equals(menuRight.getRightFlag())){
							if("1".equals(menuRight.getOpertaorType())){//用户授权
								rs = this.assignMenuUserRight(menuCodes, kindCodes, userIds, menuRight.getRightFlag(),operatorCode);
							}else if("0".equals(menuRight.getOpertaorType())){//用户拒绝
								rs = this.delMenuUserRight(menuCodes,kindCodes,userIds,menuRight.getRightFlag(),operatorCode);
							}
							if(!"0".equals(rs.getReturn_code())){
								return rs;
							}
						}
					}
				}
			}
		}catch(Exception e){
			// Any exception, such as a null kind or menu code list, is turned into message 6010
			// instead of propagating.
			return MessageUtil.getMessage(rs, "6010",operatorCode);
		}
		return rs;
	}

	/**
	 * 临时权限收回（角色）
	 * */
	public ReturnDto delMenuRoleRight(String[] menuCodes, String[] kindCodes,
			String[] roleIds, String rightFlag,String currUserId) {
		ReturnDto rs = new ReturnDto();
		if(menuCodes == null){
			return MessageUtil.getMessage(rs, "1633",currUserId);
		}
		if(kindCodes == null){
			return MessageUtil.getMessage(rs, "1101",currUserId);
		}
		if(roleIds==null){
			return MessageUtil.getMessage(rs, "5001",currUserId);
		}
		if(StringUtils.isBlank(rightFlag)){
			return MessageUtil.getMessage(rs, "6012",currUserId);
		}
		List<TSysSubTrans> subTrans = new ArrayList<TSysSubTrans>();
		for(int i=0;i<menuCodes.length;i++){
			String menuCode = menuCodes[i];
			// kindCodes is indexed in step with menuCodes, so it must be at least as long; a
			// shorter array throws ArrayIndexOutOfBoundsException.
			String kindCode = kindCodes[i];
			List<TSysSubTrans> sysSubTransList = getAllChildrensWithPermissionMenu(menuCode, kindCode,currUserId);
			// Any menu with no permission-bearing transactions aborts the whole call before
			// anything is deleted, so a batch is rejected as a whole rather than partly applied.
			if(null == sysSubTransList || sysSubTransList.size()==0){
				return MessageUtil.getMessage(rs, "6142",currUserId);
			}
			subTrans.addAll(sysSubTransList);
		}
		for(TSysSubTrans subTran:subTrans){
			if(subTran!=null){
				for(String roleCode:roleIds){
					TSysRoleRight param = new TSysRoleRight();
					// Date fields and tenant are nulled so that the delete matches on transaction,
					// sub-transaction, flag and role alone.
					param.setCreateDate(null);
					param.setBeginDate(null);
					param.setEndDate(null);
					param.setTransCode(subTran.getTransCode());
					param.setSubTransCode(subTran.getSubTransCode());
					param.setRightFlag(rightFlag);
					param.setRoleCode(roleCode);
					param.setTenantUuid(null);
					roleRightMapper.delete(param);
				}
			}
		}
		return rs;
	}

	/**
	 * 临时权限收回（用户）
	 * */
	public ReturnDto delMenuUserRight(String[] menuCodes, String[] kindCodes,
			String[] userIds, String rightFlag, String currUserId)
			throws Exception {
		ReturnDto rs = new ReturnDto();
		if(menuCodes == null){
			return MessageUtil.getMessage(rs, "1633",currUserId);
		}
		if(kindCodes == null){
			return MessageUtil.getMessage(rs, "1101",currUserId);
		}
		if(userIds==null){
			return MessageUtil.getMessage(rs, "1601",currUserId);
		}
		if(StringUtils.isBlank(rightFlag)){
			return MessageUtil.getMessage(rs, "6012",currUserId);
		}
		List<TSysSubTrans> subTrans = new ArrayList<TSysSubTrans>();
		for(int i=0;i<menuCodes.length;i++){
			String menuCode = menuCodes[i];
			String kindCode = kindCodes[i];
			List<TSysSubTrans> sysSubTransList = getAllChildrensWithPermissionMenu(menuCode, kindCode,currUserId);
			if(null == sysSubTransList || sysSubTransList.size()==0){
				return MessageUtil.getMessage(rs, "6142",currUserId);
			}
			subTrans.addAll(sysSubTransList);
		}
		for(TSysSubTrans subTran:subTrans){
			if(subTran!=null){
				for(String userId:userIds){
					TSysUserRight param = new TSysUserRight();
					param.setBeginDate(null);
					param.setEndDate(null);
					param.setCreateDate(null);
					param.setTransCode(subTran.getTransCode());
					param.setSubTransCode(subTran.getSubTransCode());
					param.setRightFlag(rightFlag);
					param.setUserId(userId);
					param.setTenantUuid(null);
					userRightMapper.delete(param);
				}
			}
		}
		return rs;
	}

	/**
	 * 临时权限授权管理（角色）
	 * */
	public ReturnDto assignMenuRoleRight(String[] menuCodes, String[] kindCodes,
			String[] roleIds, String rightFlag,String currUserId) throws ParseException {
		ReturnDto rs = new ReturnDto();
		if(menuCodes == null){
			return MessageUtil.getMessage(rs, "1633",currUserId);
		}
		if(kindCodes == null){
			return MessageUtil.getMessage(rs, "1101",currUserId);
		}
		if(roleIds==null){
			return MessageUtil.getMessage(rs, "5001",currUserId);
		}
		if(StringUtils.isBlank(rightFlag)){
			return MessageUtil.getMessage(rs, "6012",currUserId);
		}
		//获取系统名和菜单码涉及的交易码
		List<TSysSubTrans> subTrans = new ArrayList<TSysSubTrans>();
		for(int i=0;i<menuCodes.length;i++){
			String menuCode = menuCodes[i];
			String kindCode = kindCodes[i];
			List<TSysSubTrans> sysSubTransList = getAllChildrensWithPermissionMenu(menuCode, kindCode,currUserId);
			if(null == sysSubTransList || sysSubTransList.size()==0){
				return MessageUtil.getMessage(rs, "6142",currUserId);
			}
			subTrans.addAll(sysSubTransList);
			//拥有子集权限必须有父级交易权限
			List<TSysMenu> parentMenus = bizMenuCacheService.getAllParentsMenu(kindCode, menuCode);
			// Parent menus are appended so that granting a child also grants the parent's
			// transaction; they are not added by the revoke methods, so revoking a child leaves
			// the parent right in place.
			for(TSysMenu menu:parentMenus){
				String transCode = menu.getTransCode();
				String subTransCode = menu.getSubTransCode();
				TSysSubTrans trans = bizTransCacheService.getSysSubTrans(transCode, subTransCode);
				// The cache lookup may yield null, and the insert loop below dereferences each
				// entry without a null check, unlike assignMenuUserRight.
				subTrans.add(trans);
			}
		}

		String createDateStr = "0";
		createDateStr = DateUtil.getCurrentDateString("yyyyMMddHHmmss");
		// The timestamp is taken once before the loops, so every role right inserted in this call
		// shares the same creation value, e.g. 20240101093000 for 09:30:00.
		Long createDate = Long.parseLong(createDateStr);
		for(TSysSubTrans subTran:subTrans){
			for(String roleCode:roleIds){
				//根据角色查询对应的角色表附值
				TSysRole item = (TSysRole) roleMapper.selectByPrimaryKey(roleCode);
				Long beginDate = (item != null)?item.getBeginDate():0l;
				Long enddate = (item != null)?item.getEndDate():0l;

				TSysRoleRight delParam = new TSysRoleRight();
				delParam.setCreateDate(null);
				delParam.setBeginDate(null);
				delParam.setEndDate(null);
				delParam.setTransCode(subTran.getTransCode());
				delParam.setSubTransCode(subTran.getSubTransCode());
				delParam.setRightFlag(rightFlag);
				delParam.setRoleCode(roleCode);
				delParam.setTenantUuid(null);
				// Any existing row with the same transaction, sub-transaction, flag and role is
				// deleted first, so a repeated grant replaces the row instead of duplicating it.
				roleRightMapper.delete(delParam);

				TSysRoleRight insertParam = new TSysRoleRight();
				insertParam.setTransCode(subTran.getTransCode());
				insertParam.setSubTransCode(subTran.getSubTransCode());
				insertParam.setRightFlag(rightFlag);
				insertParam.setRoleCode(roleCode);
				insertParam.setCreateBy(currUserId);
				insertParam.setCreateDate(createDate);
				insertParam.setBeginDate(beginDate);
				insertParam.setEndDate(enddate);
				roleRightMapper.insert(insertParam);
			}
		}
		return rs;
	}

	/**
	 * 临时权限授权管理（用户）
	 * */
	public ReturnDto assignMenuUserRight(String[] menuCodes, String[] kindCodes,
			String[] userIds, String rightFlag, String currUserId) {
		ReturnDto rs = new ReturnDto();
		if(menuCodes == null){
			return MessageUtil.getMessage(rs, "1633",currUserId);
		}
		if(kindCodes == null){
			return MessageUtil.getMessage(rs, "1101",currUserId);
		}
		if(userIds==null){
			return MessageUtil.getMessage(rs, "1601",currUserId);
		}
		if(StringUtils.isBlank(rightFlag)){
			return MessageUtil.getMessage(rs, "6012",currUserId);
		}
		List<TSysMenu> allMenuList = bizMenuCacheService.getAllMenus(); //获取所有菜单信息传递
		List<TSysSubTrans> subTrans = new ArrayList<TSysSubTrans>();
		for(int i=0;i<menuCodes.length;i++){
			String menuCode = menuCodes[i];
			String kindCode = kindCodes[i];
			List<TSysSubTrans> sysSubTrans = getAllChildrensWithPermissionMenu(menuCode, kindCode,currUserId);
			if(null == sysSubTrans || sysSubTrans.size()==0){
				return MessageUtil.getMessage(rs, "6142",currUserId);
			}
			subTrans.addAll(sysSubTrans);
			//拥有子集权限必须有父级交易权限
			List<TSysMenu> parentMenus = bizMenuCacheService.getAllParentsMenu(kindCode, menuCode,allMenuList); //传入所有菜单信息
			for(TSysMenu menu:parentMenus){
				String transCode = menu.getTransCode();
				String subTransCode = menu.getSubTransCode();
				TSysSubTrans trans = bizTransCacheService.getSysSubTrans(transCode, subTransCode);
				subTrans.add(trans);
			}
		}
		for(TSysSubTrans subTran:subTrans){
			if(subTran!=null){
				for(String userId:userIds){
					TSysUserRight param = new TSysUserRight();
					param.setTransCode(subTran.getTransCode());
					param.setSubTransCode(subTran.getSubTransCode());
					param.setRightFlag(rightFlag);
					param.setUserId(userId);
					param.setTenantUuid(null);
					// The same param object is reused: it is first used as the delete filter, then
					// filled with creation fields and inserted, so the delete runs before those
					// fields are set.
					userRightMapper.delete(param);

					param.setCreateBy(currUserId);
					// User rights are always inserted with 0 for the creation, begin and end
					// dates, unlike role rights, which take the current time and the role's dates.
					param.setCreateDate(0L);//设置创建时间默认值
					param.setBeginDate(0L);
					param.setEndDate(0L);
					param.setTenantUuid("BIZUUID");
					userRightMapper.insert(param);
				}
			}
		}
		return rs;
	}
}
