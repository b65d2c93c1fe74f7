package com.wellebex.jres.bizframe.service.impl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.cache.service.BizKindCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.mapper.TSysKindMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubtransRelurlMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

/**
 * 后台菜单管理service
 */
@Service
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {
    @Autowired
    private TSysMenuMapper menuMapper;
    @Autowired
    private TSysTransMapper transMapper;
    @Autowired
    private TSysSubTransMapper subTransMapper;
    @Autowired
    private BizTransCacheService bizTransCacheService;
    @Autowired
    private TSysUserRightMapper userRightMapper;
    @Autowired
    private TSysUserAuthMapper tSysUserAuthMapper;
    @Autowired
    private TSysRoleRightMapper roleRightMapper;
    @Autowired
    private TSysRoleMapper roleMapper;
    @Autowired
    private BizMenuCacheService bizMenuCacheService;

    @Autowired
    private TSysKindMapper tSysKindMapper;
    @Autowired
    private BizKindCacheService bizKindCacheService;

    @Autowired
    private TSysSubtransRelurlMapper relurlMapper;

    @Override
    public ReturnDto update(TSysMenu menuInfo, String currUserId) {
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
        boolean isTenantUser= false;
        String kindCode = menuInfo.getKindCode();
        String tenantId = menuInfo.getTenantId();
        if(StringUtils.isNotBlank(tenantId)){
            isTenantUser = true;
        }
        String operatorCode = menuInfo.getOperatorCode();
        ReturnDto rs = new ReturnDto();
        String menuCode = menuInfo.getMenuCode();
        String oldKindCode = menuInfo.getKindId();
        String menuName = menuInfo.getMenuName();
        if (StringUtils.isBlank(menuCode)) {
        	return MessageUtil.getMessage(rs,"1633",currUserId);
        }
        if (StringUtils.isBlank(kindCode)) {
        	return MessageUtil.getMessage(rs,"1101",currUserId);
        }
        if (StringUtils.isBlank(menuName)) {
        	return MessageUtil.getMessage(rs,"6115",currUserId);
        }
        // A blank remark is stored as a single space, never as empty or null.
        if (StringUtils.isBlank(menuInfo.getRemark())) {
            menuInfo.setRemark(" ");
        }
        if(StringUtil.isBlank(menuInfo.getAppCode())){
            menuInfo.setAppCode("BIZFRAME");
        }
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, menuInfo.getSystemNo());
        // Any return code other than "0" from the tenant check is passed back to the caller
        // unchanged, and nothing is written.
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
        	return checkTenantRight;
        }

        //TenantCode 不为空时用其作为TenantId
        if(StringUtils.isNoneBlank(menuInfo.getTenantCode())){
            menuInfo.setTenantId(menuInfo.getTenantCode());
        }
        //菜单
        TSysMenu param = new TSysMenu();
        param.setMenuCode(menuCode);
        // The lookup uses kindId, the menu's current kind, rather than kindCode, which may be the
        // new target kind.
        param.setKindCode(oldKindCode);
        // 置空以查询所有状态的数据
        param.setIsHidden(null);
        param.setIsKeepAlivea(null);
        TSysMenu menuObj = menuMapper.selectOne(param);
        if (menuObj == null) {
        	return MessageUtil.getMessage(rs,"6002",currUserId);
        }
        //交易
        TSysTrans sysTrans = getSysTransByMenu(menuInfo);
        TSysSubTrans sysSubTrans = getSysSubTransByMenu(menuInfo);
        try {
            //判断上级菜单是否修改
            TSysMenu cacheMenu = this.getMenuByMenuIdAndKindCode(menuCode,oldKindCode);
            // This branch runs only when the parent changes. A null parentCode in menuInfo throws
            // here, and the catch block rolls the transaction back.
            if(cacheMenu != null && !menuInfo.getParentCode().equals(cacheMenu.getParentCode())){
                //检查是否把本菜单放到了其自己的子菜单下面
                List<TSysMenu> allParentsMenu = bizMenuCacheService.getAllParentsMenu(menuInfo.getKindCode(), menuInfo.getParentCode());
                boolean flag = false;
                for(TSysMenu menu : allParentsMenu){
                    if(cacheMenu.getMenuCode().equals(menu.getMenuCode())){
                        flag = true;
                        break;
                    }
                }
                if(flag){
                    return MessageUtil.getMessage(rs, "6012",currUserId);
                }


                // The old tree index is captured before menuInfo's index is overwritten, because
                // it is the prefix that every descendant's path is rewritten from.
                String cacheMenuTreeIndx = cacheMenu.getTreeIdx();
                String newPIndx = productMenuTreeIdx(kindCode,menuInfo.getParentCode());
                // A tree index is the parent's index followed by this menu code and "#". For
                // example, parent "#bizroot#sys#" and code "m1" give "#bizroot#sys#m1#".
                String newMenuTreeIndx = newPIndx + menuInfo.getMenuCode() + "#";
                menuInfo.setTreeIdx(newMenuTreeIndx);
                //更改下级树的索引
                TSysMenu mparam = new TSysMenu();
                mparam.setTreeIdx(cacheMenuTreeIndx);
                mparam.setKindCode(oldKindCode);
                // Children are looked up under the old kind code and old tree index. That is why
                // this runs before updateMenu, which writes the new values.
                List<TSysMenu> menus = menuMapper.getAllChildMenuList(mparam);
                for(TSysMenu menu:menus){
                    String menuPath = menu.getTreeIdx();
                    // String.replace swaps every occurrence of the old prefix, not only the
                    // leading one. This is correct only while the old index appears once in each
                    // child path.
                    menuPath = menuPath.replace(cacheMenuTreeIndx, newMenuTreeIndx);
                    menu.setTreeIdx(menuPath);
                    menuMapper.updateTreeIndxByMenuCode(menu.getMenuCode(),menu.getKindCode(),menuPath);
                }
                TSysMenu tempMenu = new TSysMenu();
                // Children's kind code is moved only when the kind actually changes. An unchanged
                // kind leaves children untouched.
                if(StringUtils.isNotBlank(menuInfo.getMenuCode()) && StringUtils.isNotBlank(menuInfo.getTreeIdx()) && StringUtils.isNotBlank(menuInfo.getKindCode())
                        && !StringUtils.equals(menuInfo.getKindCode(),menuObj.getKindCode())){
                    tempMenu.setKindCode(menuInfo.getKindCode());
                    tempMenu.setMenuCode(menuInfo.getMenuCode());
                    tempMenu.setTreeIdx(menuInfo.getTreeIdx());
                    menuMapper.updateAllChildrenKindCode(tempMenu);
                }
                tempMenu.setMenuCode(menuInfo.getMenuCode());
                tempMenu.setTreeIdx(menuObj.getTreeIdx());
            }else if(cacheMenu != null) {
                // When the parent is unchanged, the stored tree index is kept. A caller-supplied
                // index is ignored, so it cannot drift from the real path.
                menuInfo.setTreeIdx(cacheMenu.getTreeIdx());
            }

            // Trans and subtrans rows are written before the menu row. Any failure here leaves the
            // menu unchanged after rollback.
            transMapper.updateByPrimaryKey(sysTrans);
            subTransMapper.updateSubTransSelective(sysSubTrans);

            menuObj.setMenuName(menuInfo.getMenuName());

            menuObj.setLangMenuName(menuInfo.getLangMenuName());
            menuObj.setHkMenuName(menuInfo.getHkMenuName());
            menuObj.setMenuArg(menuInfo.getMenuArg());
            menuObj.setMenuUrl(menuInfo.getMenuUrl());
            menuObj.setParentCode(menuInfo.getParentCode());
            menuObj.setMenuIcon(menuInfo.getMenuIcon());
            menuObj.setFontName(menuInfo.getFontName());
            menuObj.setRemark(menuInfo.getRemark());
            menuObj.setOrderNo(menuInfo.getOrderNo());

            menuObj.setMenuPluginDll(menuInfo.getMenuPluginDll());
            menuObj.setMenuPluginName(menuInfo.getMenuPluginName());
            menuObj.setMenuType(menuInfo.getMenuType());

            menuObj.setHelpUrl(menuInfo.getHelpUrl());

            menuObj.setKindCode(menuInfo.getKindCode());
            menuObj.setTreeIdx(menuInfo.getTreeIdx());
            menuObj.setMenuIsLeaf(menuInfo.getMenuIsLeaf());
            menuObj.setAppCode(menuInfo.getAppCode());
            menuObj.setIsHidden(menuInfo.getIsHidden());
            menuObj.setIsKeepAlivea(menuInfo.getIsKeepAlivea());
            menuObj.setSubSystemNo(menuInfo.getSubSystemNo());
            menuObj.setOrgId(menuInfo.getOrgId());
            menuObj.setMenuClass(menuInfo.getMenuClass());

            String isOpenTenantString = SysParameterUtil.getProperty("isOpenTenant", "false");
            menuObj.setIsOpenTenant(isOpenTenantString);

            menuObj.setExtField(menuInfo.getExtField());
            menuObj.setExtField1(menuInfo.getExtField1());
            // Tenant id is overwritten unless tenant-only querying is on, tenants are open and the
            // caller is a tenant user. In that case a tenant user cannot reassign the menu's
            // tenant.
            if (!(queryByTenantOnly&&isOpenTenant&&isTenantUser)) {
                menuObj.setTenantId(menuInfo.getTenantId());
            }
            // Extension fields 2 to 5 are changed only when a non-blank value is supplied, so
            // blanks keep the stored value. extField and extField1 are always overwritten, even
            // with null.
            if (StringUtils.isNotBlank(menuInfo.getExtField2())) {
                menuObj.setExtField2(menuInfo.getExtField2());
            }
            if (StringUtils.isNotBlank(menuInfo.getExtField3())) {
                menuObj.setExtField3(menuInfo.getExtField3());
            }
            if (StringUtils.isNotBlank(menuInfo.getExtField4())) {
                menuObj.setExtField4(menuInfo.getExtField4());
            }
            if (StringUtils.isNotBlank(menuInfo.getExtField5())) {
                menuObj.setExtField5(menuInfo.getExtField5());
            }
            // If the kind code is unchanged, a plain update is used. Otherwise the old kind code
            // is passed along, so the row keyed by the old kind can still be matched while its
            // kind changes.
            if(StringUtil.isNotBlank(oldKindCode) && oldKindCode.equals(menuInfo.getKindCode())){
                menuMapper.updateMenu(menuObj);
            }else{
                TSysMenuBean tSysMenuBean = new TSysMenuBean();
                BeanUtils.copyProperties(menuObj, tSysMenuBean);
                tSysMenuBean.setKindCode(menuInfo.getKindCode());
                tSysMenuBean.setOldKindCode(oldKindCode);
                menuMapper.updateMenuByPrimaryKeySelective(tSysMenuBean);
            }
            // Caches are refreshed only after every write succeeds. On failure the stale cache
            // still matches the rolled-back data.
            bizMenuCacheService.refresh();
            bizTransCacheService.refresh();
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // Marking rollback-only undoes tree, trans and subtrans writes already made in this
            // method, because the exception is swallowed instead of rethrown.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs,"1000",currUserId);
        }
    }

    @Override
    public ReturnDto deleteById(Serializable id, String currUserId) {
        return null;
    }

    @Override
    public TSysMenu getById(Serializable id) {
        try {
            return menuMapper.selectByPrimaryKey(id);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    public List<TSysMenu> getList() {
        try {
            return menuMapper.selectAll();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    public PageInfo<TSysMenu> getListByPage(int currentNum, int pageSize) {
        return null;
    }

    @Override
    protected Mapper<TSysMenu> getMapper() {
        return menuMapper;
    }

    public PageInfo<TSysMenu> getMenuListByPage(int currentNum, int pageSize, TSysMenu tSysMenu) {
        String kindCode = tSysMenu.getSystemNo();
        String tenantId = tSysMenu.getTenantId();
        String operatorCode = tSysMenu.getOperatorCode();
        ReturnDto checkTenantRight = checkTenantRight(operatorCode,tenantId,kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new PageInfo(new ArrayList());
        }

        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);

        // Common tenant and operator fields are filled in before the query, so the mapper filters
        // by them.
        CovertUtils.setCommonObj(isOpenTenant, tSysMenu.getOperatorCode(), tSysMenu.getTenantId(), tSysMenu.getKindCode(), tSysMenu.getTenantCode(),tSysMenu);
        //开启租户时设置租户开启标志
        if(isOpenTenant){
            tSysMenu.setIsOpenTenant("true");
        }
        try {
            boolean checkRight = SysParameterUtil.getBoolProperty("checkRight", false);
            List<TSysMenu> list = new ArrayList<>();
            // PageHelper pages only the next mapper query, so no other query may run between this
            // line and the select.
            PageHelper.startPage(currentNum, pageSize);
            if (checkRight) {
                list = menuMapper.getMenuListWithRightByPage(tSysMenu);
            } else {
                list = menuMapper.getMenuListByPage(tSysMenu);
            }
            return new PageInfo<>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            // A failed query returns null, not an empty page. A failed tenant check returns an
            // empty page.
            return null;
        }
    }

    public ReturnDto deleteMenuIdAndKindId(String menuId, String kindId, String operatorCode,String tenantId, String operatorkindCode) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(menuId)) {
            rs.setReturn_code("-1");
            rs.setError_no("1009");
            rs.setError_info(ExceptionPropertiesUtil.getMessage("1633", operatorCode));
            return rs;
        }

        //检查租户权限
        ReturnDto checkTenantRight = checkTenantRight(operatorCode,tenantId,operatorkindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }

        try {
            List<TSysMenu> menuList = menuMapper.getMenuByPrimaryKey(menuId,kindId);
            // Deletion runs only when exactly one menu matches. Zero or several matches return a
            // success result with nothing deleted.
            if (menuList != null && menuList.size() == 1) {
                //删除所有
                menuMapper.deleteMenuByPrimaryKey(menuId,kindId);
                // Rights, user auth, subtrans, trans and URL rows are all keyed by the menu code,
                // which doubles as the trans code.
                roleRightMapper.deleteById(menuId);
                userRightMapper.deleteById(menuId);
                tSysUserAuthMapper.deleteByMenuId(menuId);
                TSysSubTrans sub = new TSysSubTrans();
                sub.setTransCode(menuId);
                subTransMapper.delete(sub);

                transMapper.deleteById(menuId);
                relurlMapper.deleteBatchByTransCodes(new String[]{menuId});
                //删除菜单对应的系统
                if(menuList.get(0).getParentCode().equals("bizroot")){
                    TSysKind kind = bizKindCacheService.getKind(menuId);
                    if(kind!=null){
                        tSysKindMapper.deleteByPrimaryKey(menuId);
                    }
                }
                //查询所有子菜单
                String treeIndx = menuList.get(0).getTreeIdx();
                if (StringUtils.isNotBlank(treeIndx)) {
                    TSysMenu param = new TSysMenu();
                    param.setTreeIdx(treeIndx);
                    param.setKindCode(menuList.get(0).getKindCode());
                    List<TSysMenu> childs = menuMapper.getAllChildMenuList(param);
                    for (TSysMenu menuTemp : childs) {
                        String transCode = menuTemp.getTransCode();
                        roleRightMapper.deleteById(transCode);
                        userRightMapper.deleteById(transCode);
                        tSysUserAuthMapper.deleteByMenuId(transCode);
                        // Children are deleted by trans code alone, with no kind, unlike the
                        // parent row.
                        menuMapper.deleteByPrimaryKey(transCode);
                        sub = new TSysSubTrans();
                        sub.setTransCode(transCode);
                        subTransMapper.delete(sub);

                        transMapper.deleteById(transCode);
                        relurlMapper.deleteBatchByTransCodes(new String[]{transCode});
                    }
                }
            }
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs,"1000",operatorCode);
        }
    }

    /**
     * 删除菜单及其子菜单，isO45Tenant 为 "true" 时只按菜单编码查找
     */
    private ReturnDto deleteMenuIdAndKindIdForNew(String menuId, String kindId,String operatorCode,
                                                  String tenantId, String operatorkindCode,String isO45Tenant) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(menuId)) {
            rs.setReturn_code("-1");
            rs.setError_no("1009");
            rs.setError_info(ExceptionPropertiesUtil.getMessage("1633", operatorCode));
            return rs;
        }

        //检查租户权限
        ReturnDto checkTenantRight = checkTenantRight(operatorCode,tenantId,operatorkindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }

        try {
            List<TSysMenu> menuList = new ArrayList<TSysMenu>();
            // For the "true" case the menu is looked up by code alone, and kindId is cleared so
            // the delete matches every kind.
            if (StringUtils.equals("true", isO45Tenant)) {
                kindId = null;
                TSysMenu obj = (TSysMenu) menuMapper.selectByPrimaryKey(menuId);
                if (obj != null) {
                    menuList.add(obj);
                }
            } else {
                menuList = menuMapper.getMenuByPrimaryKey(menuId,kindId);
            }
            // Same rule as the other delete: exactly one match is required, or nothing is removed.
            if (menuList != null && menuList.size() == 1) {
                //删除所有
                menuMapper.deleteMenuByPrimaryKey(menuId,kindId);
                roleRightMapper.deleteById(menuId);
                userRightMapper.deleteById(menuId);
                tSysUserAuthMapper.deleteByMenuId(menuId);
                TSysSubTrans sub = new TSysSubTrans();
                sub.setTransCode(menuId);
                subTransMapper.delete(sub);

                transMapper.deleteById(menuId);
                relurlMapper.deleteBatchByTransCodes(new String[]{menuId});
                //删除菜单对应的系统
                if(menuList.get(0).getParentCode().equals("bizroot")){
                    TSysKind kind = bizKindCacheService.getKind(menuId);
                    if(kind!=null){
                        tSysKindMapper.deleteByPrimaryKey(menuId);
                    }
                }
                //查询所有子菜单
                String treeIndx = menuList.get(0).getTreeIdx();
                if (StringUtils.isNotBlank(treeIndx)) {
                    TSysMenu param = new TSysMenu();
                    param.setTreeIdx(treeIndx);
                    param.setKindCode(menuList.get(0).getKindCode());
                    List<TSysMenu> childs = menuMapper.getAllChildMenuList(param);
                    for (TSysMenu menuTemp : childs) {
                        String transCode = menuTemp.getTransCode();
                        roleRightMapper.deleteById(transCode);
                        userRightMapper.deleteById(transCode);
                        tSysUserAuthMapper.deleteByMenuId(transCode);
                        menuMapper.deleteByPrimaryKey(transCode);
                        sub = new TSysSubTrans();
                        sub.setTransCode(transCode);
                        subTransMapper.delete(sub);

                        transMapper.deleteById(transCode);
                        relurlMapper.deleteBatchByTransCodes(new String[]{transCode});
                    }
                }
            }
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs,"1000",operatorCode);
        }
    }

    public List<TSysRole> getRoleHasRightsByMenu(String menuCode,String kindCode,String rightFlag,String operatorCode,String tenantId){
    	//检查租户权限
        ReturnDto checkTenantRight = checkTenantRight(operatorCode,tenantId,kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new ArrayList<>();
        }
    	try {
    		List<TSysRole> roleList= new ArrayList<TSysRole>();
    		// Any blank argument yields an empty list. A menu missing from the cache also yields
    		// an empty list.
    		if(StringUtils.isNotBlank(menuCode) && StringUtils.isNotBlank(kindCode) && StringUtils.isNotBlank(rightFlag)){
    			List<TSysRole> sysRoleList = roleMapper.selectAll();
    			TSysMenu menu = bizMenuCacheService.getSysMenu(kindCode, menuCode);
    			if(null != sysRoleList && sysRoleList.size()>0){
    				for (TSysRole role : sysRoleList) {
    					if(null != menu){
    						TSysRoleRight roleRight = new TSysRoleRight();
    						roleRight.setRoleCode(role.getRoleCode());
    						roleRight.setRightFlag(rightFlag);
    						roleRight.setMenuPaths(menu.getTreeIdx());
    						// A role is collected when the rights check finds no rows for this
    						// menu's tree path and flag.
    						List<TSysRoleRight> roleRightList = roleRightMapper.checkRoleHashAllRight(roleRight);
    						if (roleRightList == null || roleRightList.size()==0) {
    							roleList.add(role);
							}
						}
					}
				}
    		}
    		return roleList;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);
			// Failures return null, whereas a failed tenant check returns an empty list.
			return null;
		}
    }

    /**
     * 计算菜单及其所有子菜单的子交易数量
     */
    private int findMenuRightsNum(String menuCode,String kindCode) {
        List<TSysSubTrans> allSubTrans = getMenuSubTransWithAllChildrens(menuCode,kindCode);
        // Deduplication relies on TSysSubTrans equals and hashCode. Without them, each row counts
        // separately.
        Set<TSysSubTrans> allSubTransSet = new HashSet<TSysSubTrans>();
        for (TSysSubTrans sysSubTrans : allSubTrans) {
            allSubTransSet.add(sysSubTrans);
        }
        return allSubTransSet.size();
    }

}
