/*
 * Serves permission lookups over the cloud RPC layer. It offers paged queries linking menus,
 * roles, users and positions, a user's rights object, a role's menu tree, and Excel exports of the
 * same data. Query methods take arguments from a request bean, delegate to
 * TSysPermissionSearchService or TSysPermissionService, and copy the PageInfo list and total into
 * a DataSet, which stays empty when the service returns null. Export methods run the matching
 * query with page 1 and size Integer.MAX_VALUE, build a title from a looked-up role, position or
 * menu name, and pass the rows to ExportExcel. The outcome is recorded under "exportResult" in the
 * returned map; menu exports first flatten the rights tree into leaf nodes whose url holds their
 * ancestors' titles.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.PermissionSearchBean;
import com.wellebex.jres.bizframe.bean.TSysPositionBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.bean.UserRoleSearchBean;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cloud.api.IPermissionSearchService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionSearchService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description: 权限检索交互实现类
 */
@CloudComponent
public class PermissionSearchServiceImpl implements IPermissionSearchService {
    /**
     * Backs the five paged searches and five of the seven exports.
     */
    @Autowired
    private TSysPermissionSearchService tSysPermissionSearchService;
    /**
     * Supplies a user's AuthsObj and a role's menu rights tree; searchUserHasRights,
     * getTransTreeByRole and the two menu exports use it.
     */
    @Autowired
    private TSysPermissionService tSysPermissionService;
    /**
     * Read by primary key (the role code) only to put the role name into the titles of
     * exportUserByRole and exportTransByRole.
     */
    @Autowired
    private TSysRoleMapper tSysRoleMapper;
    /**
     * Resolves the menu and sub-menu records whose names go into the title of exportRoleByTrans.
     */
    @Autowired
    private BizTransCacheService bizTransCacheService;
    /**
     * Looked up only for the position name in the exportRoleByPosition title.
     */
    @Autowired
    private BizPositionCacheService bizPositionCacheService;
    /**
     * Looked up only for the role name in the exportOrgPositionByRoleCode title.
     */
    @Autowired
    private BizRoleCacheService bizRoleCacheService;

    @Override
    public DataSet<TSysRole> getRoleListByMenuCode(PermissionSearchBean param) {
        // A null request is still served: it falls back to page 1 with 10 rows, and every filter
        // is passed as null.
        Integer pageNo = param == null ? 1 : param.getPageNo();
        Integer pageSize = param == null ? 10 : param.getPageSize();
        String transCode = param == null ? null : param.getTransCode();
        String subTransCode = param == null ? null : param.getSubTransCode();
        String rightFalg = param == null ? null : param.getRightFlag();
        String subTransName = param == null ? null : param.getSubTransName();
        // The service takes subTransName before the right flag, which is not the order of the
        // local declarations above.
        PageInfo<TSysRole> pageInfo = tSysPermissionSearchService.getRoleListByMenuCode(transCode, subTransCode,
                subTransName, rightFalg, pageNo, pageSize);
        DataSet<TSysRole> dataSet = new DataSet<TSysRole>();
        // A null PageInfo yields a DataSet whose rows and total are left unset rather than an
        // exception.
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    @Override
    public DataSet<UserRoleSearchBean> getUserRoleListByUser(UserRoleSearchBean userRole) {
        // No null default is applied here; the bean, with its own paging fields, is forwarded to
        // the service as given.
        PageInfo<UserRoleSearchBean> pageInfo = this.tSysPermissionSearchService.getUserRoleListByUser(userRole);
        DataSet<UserRoleSearchBean> dataSet = new DataSet<UserRoleSearchBean>();
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    @Override
    public DataSet<UserRoleSearchBean> getRoleUserListByRole(PermissionSearchBean param) {
        DataSet<UserRoleSearchBean> dataSet = new DataSet<UserRoleSearchBean>();
        // Same fallback as getRoleListByMenuCode: a null request asks for page 1 of 10 rows with a
        // null role code.
        Integer pageNo = param == null ? 1 : param.getPageNo();
        Integer pageSize = param == null ? 10 : param.getPageSize();
        String roleCode = param == null ? null : param.getRoleCode();
        PageInfo<UserRoleSearchBean> pageInfo = tSysPermissionSearchService.getRoleUserListByRole(roleCode, pageNo,
                pageSize);
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    @Override
    public AuthsObj searchUserHasRights(PermissionSearchBean param) {
        // Both the operator code and the target user code must be non-blank (StringUtils.isBlank
        // treats null, empty and whitespace alike); otherwise an empty AuthsObj is returned
        // without querying.
        String currUserId = param == null ? null : param.getOperatorCode();
        String userId = param == null ? null : param.getUserCode();
        if (StringUtils.isBlank(currUserId) || StringUtils.isBlank(userId))
            return new AuthsObj();
        // exportTransByUser makes the same call with the same false and true flags, so the
        // exported menus match what this search returns.
        return tSysPermissionService.searchUserHasRights(currUserId, userId, false, true);
    }

    @Override
    public DataSet<UserRoleSearchBean> getOrgRoleByPositionCode(PermissionSearchBean param) {
        DataSet<UserRoleSearchBean> dataSet = new DataSet<UserRoleSearchBean>();
        // A null request returns the empty DataSet created above, without a query.
        if (param == null)
            return dataSet;
        String currUserId = param.getOperatorCode();
        String positionCode = param.getPositionCode();
        // Paging values are forwarded without defaults here, unlike the null fallback in
        // getRoleListByMenuCode.
        Integer pageNo = param.getPageNo();
        Integer pageSize = param.getPageSize();
        // A blank operator or position code short-circuits to a new empty DataSet; the service is
        // queried only when both are present.
        if (StringUtils.isBlank(currUserId) || StringUtils.isBlank(positionCode))
            return new DataSet<UserRoleSearchBean>();
        else {
            PageInfo<UserRoleSearchBean> pageInfo = tSysPermissionSearchService
                    .getOrgRoleByPositionCode(currUserId, positionCode, pageNo, pageSize);
            if (pageInfo != null) {
                dataSet.setRows(pageInfo.getList());
                dataSet.setTotal(pageInfo.getTotal());
            }
            return dataSet;
        }

    }

    @Override
    public DataSet<TSysPosition> getOrgPositionByRoleCodePage(PermissionSearchBean param) {
        DataSet<TSysPosition> dataSet = new DataSet<TSysPosition>();
        if (param == null)
            return dataSet;
        String currUserId = param.getOperatorCode();
        String roleCode = param.getRoleCode();
        Integer pageNo = param.getPageNo();
        Integer pageSize = param.getPageSize();
        // Same guard as getOrgRoleByPositionCode, keyed on the role code: a blank operator or role
        // code returns an empty result.
        if (StringUtils.isBlank(currUserId) || StringUtils.isBlank(roleCode))
            return new DataSet<TSysPosition>();
        else {
            // exportOrgPositionByRoleCode reuses this service call with page 1 and size
            // Integer.MAX_VALUE to take all rows.
            PageInfo<TSysPosition> pageInfo = tSysPermissionSearchService
                    .getOrgPositionByRoleCodePage(currUserId, roleCode, pageNo, pageSize);
            if (pageInfo != null) {
                dataSet.setRows(pageInfo.getList());
                dataSet.setTotal(pageInfo.getTotal());
            }
            return dataSet;
        }
    }

    @Override
    public Map<String, Object> exportOrgPositionByRoleCode(PermissionSearchBean param) {
    	// Defaulting to an empty bean keeps the getters below from failing on null; the query then
    	// runs with null operator and role codes.
    	param = param != null ? param : new PermissionSearchBean();
        // Size Integer.MAX_VALUE puts every matching row on page 1 so the sheet holds the whole
        // result. This call runs before the try, so anything it throws reaches the caller instead
        // of becoming an exportResult message.
        PageInfo<TSysPosition> pageInfo = tSysPermissionSearchService
                .getOrgPositionByRoleCodePage(param.getOperatorCode(), param.getRoleCode(), 1, Integer.MAX_VALUE);
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            // A zero total skips the workbook and reports the message under key 16237 for the
            // operator; every export uses that same key for its empty case.
            if (pageInfo.getTotal() > 0) {
                // The title falls back to the bare role code; with a cached role of code R01 and
                // name Teller it becomes "R01角色(Teller)对应岗位".
                String excelName = param.getRoleCode()+"角色对应岗位";
            	TSysRole role = bizRoleCacheService.getRoleByRoleCode(param.getRoleCode());
                if(null != role) {
                	excelName = role.getRoleCode() +"角色("+role.getRoleName() +")对应岗位";
                }
                // The map returned by buildXSLExcel replaces the result, so the status key is
                // added to it afterwards; the same title is passed for both name arguments.
                result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_POSITION_BY_ROLE,
                        ExportExcelUtil.EXPORT_POSITION_BY_ROLE_KEY,
                        excelName, excelName, pageInfo.getList());
                result.put("exportResult", "success");
            }else {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", param.getOperatorCode()));
            }
        } catch (Exception e) {
            // Any exception in the try becomes the message under key 3012 and is logged at info
            // level; if building failed, the map holds only this status entry.
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("3012", param.getOperatorCode()));
            LoggerUtils.info(getClass(), "导出角色对应组织岗位失败"+e);
        }
        return result;
    }

    @Override
    public Map<String, Object> exportTransByUser(UserRoleSearchBean t) {
    	t = t != null ? t : new UserRoleSearchBean();
        // Rights come from the same call as searchUserHasRights, but without its blank-code guard,
        // so the codes are passed as given.
        AuthsObj authsObj = tSysPermissionService.searchUserHasRights(t.getOperatorCode(), t.getUserCode(), false, true);
        List<MenuTreeNode> menuList = authsObj.getMenuList();
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            // A null or empty menu list both lead to the empty-result message.
            if (null != menuList && !menuList.isEmpty()) {
            	String excelName = t.getUserCode() +"用户对应菜单";
                // The tree is flattened to leaf nodes first; this builder takes no
                // column-definition constants, unlike buildXSLExcel.
                result = ExportExcel.buildMenuTreeXSLExcel(excelName, excelName,
                        getMenuListByTree(menuList));
                result.put("exportResult", "success");
            }else {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", t.getOperatorCode()));
            }
        } catch (Exception e) {
            // Failure key 3008 is shared with exportTransByRole.
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("3008", t.getOperatorCode()));
            LoggerUtils.info(getClass(), "导出角色对应权限失败" + e);
        }
        return result;
    }

    @Override
    public Map<String, Object> exportRoleByPosition(TSysPositionBean t) {
    	t = t != null ? t : new TSysPositionBean();
        // All roles for the position, fetched as one page of size Integer.MAX_VALUE.
        PageInfo<UserRoleSearchBean> roles = tSysPermissionSearchService
                .getOrgRoleByPositionCode(t.getOperatorCode(), t.getPositionCode(), 1, Integer.MAX_VALUE);
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            if (roles.getTotal() > 0) {
                String excelName = t.getPositionCode() + "岗位对应角色";
    			// Without a cached position the title keeps only the position code.
    			TSysPosition position = bizPositionCacheService.getPosition(t.getPositionCode());
                if(null != position) {
                	excelName = t.getPositionCode() + "岗位("+position.getPositionName() +")对应角色";
                }
                // Each row gets a label for its right flag: "1" becomes 操作权限 and any other value
                // 授权权限, so flag "2" is labelled 授权权限. The beans returned by the service are
                // modified in place.
                for (UserRoleSearchBean userRoleSearchBean : roles.getList()) {
                	userRoleSearchBean.setRightFlagName(userRoleSearchBean.getRightFlag().equals("1")?"操作权限":"授权权限");
                }
                result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_ROLE_BY_POSITION,
                        ExportExcelUtil.EXPORT_ROLE_BY_POSITION_KEY,
                        excelName, excelName, roles.getList());
                result.put("exportResult", "success");
            }else {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", t.getOperatorCode()));
            }
        } catch (Exception e) {
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("3013", t.getOperatorCode()));
            LoggerUtils.info(getClass(), "导出岗位对应组织角色失败"+e);
        }
        return result;
    }

    @Override
    public Map<String, Object> exportRoleByUser(UserRoleSearchBean userRole) {
    	userRole = userRole != null ? userRole : new UserRoleSearchBean();
    	// The caller's bean is changed in place so the shared getUserRoleListByUser search returns
    	// every row on one page; the caller sees pageNo 1 and pageSize Integer.MAX_VALUE
    	// afterwards.
    	userRole.setPageNo(1);
        userRole.setPageSize(Integer.MAX_VALUE);
        PageInfo<UserRoleSearchBean> users = tSysPermissionSearchService.getUserRoleListByUser(userRole);
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            if (users.getTotal() > 0) {
                // The title uses the user code alone, with no name lookup; user U01 gives
                // "U01用户对应角色".
                result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_ROLE_BY_USER,
                        ExportExcelUtil.EXPORT_ROLE_BY_USER_KEY,
                        userRole.getUserCode()+"用户对应角色", userRole.getUserCode()+"用户对应角色", users.getList());
                result.put("exportResult", "success");
            }else {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", userRole.getOperatorCode()));
            }
        } catch (Exception e) {
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("3009", userRole.getOperatorCode()));
            LoggerUtils.info(getClass(), "导出用户对应组织角色失败"+e);
        }
        return result;
    }

    @Override
    public Map<String, Object> exportUserByRole(TSysRoleBean t) {
    	t = t != null ? t : new TSysRoleBean();
        PageInfo<UserRoleSearchBean> roles = tSysPermissionSearchService
                .getRoleUserListByRole(t.getRoleCode(), 1, Integer.MAX_VALUE);
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            if (roles.getTotal() > 0) {
                String excelName = t.getRoleCode()+"角色对应用户";
                // The role name comes from the mapper here, not from the role cache used by
                // exportOrgPositionByRoleCode.
                TSysRole role = tSysRoleMapper.selectByPrimaryKey(t.getRoleCode());
                if(null != role) {
                	excelName = t.getRoleCode() +"角色("+ role.getRoleName()+")对应用户";
                }
                // Rows of user-role type "2" are coloured red (#FF0000) and type "3" blue
                // (#0000FF); other types keep whatever colour the bean already has.
                for(UserRoleSearchBean userRoleSearchBean : roles.getList()) {
                	if(userRoleSearchBean.getUserRoleType().equals("2")) {
                		userRoleSearchBean.setColour("#FF0000");
                	}
                	if(userRoleSearchBean.getUserRoleType().equals("3")) {
                		userRoleSearchBean.setColour("#0000FF");
                	}
                }
                result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_USER_BY_ROLE,
                        ExportExcelUtil.EXPORT_USER_BY_ROLE_KEY,
                        excelName, excelName, roles.getList());
                result.put("exportResult", "success");
            }else {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", t.getOperatorCode()));
            }
        } catch (Exception e) {
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("3010", t.getOperatorCode()));
            LoggerUtils.info(getClass(), "导出角色对应用户失败"+e);
        }
        return result;
    }

    @Override
    public Map<String, Object> exportTransByRole(TSysRoleBean t) {
    	t = t != null ? t : new TSysRoleBean();
        // The tree comes from the same getAuthRoleRightsTree call as getTransTreeByRole, scoped by
        // the bean's tenant id and system number.
        List<MenuTreeNode> menuList = tSysPermissionService.getAuthRoleRightsTree
                (t.getRoleCode(), t.getOperatorCode(), t.getTenantId(), t.getSystemNo());
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            if (null != menuList && !menuList.isEmpty()) {
                String excelName = t.getRoleCode() + "角色对应菜单";
                // Without a role row the title keeps only the role code.
                TSysRole role = tSysRoleMapper.selectByPrimaryKey(t.getRoleCode());
                if(null != role) {
                	excelName = t.getRoleCode() +"角色("+ role.getRoleName()+")对应菜单";
                }
                result = ExportExcel.buildMenuTreeXSLExcel(excelName, excelName,
                        getMenuListByTree(menuList));
                result.put("exportResult", "success");
            }else {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", t.getOperatorCode()));
            }
        } catch (Exception e) {
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("3008", t.getOperatorCode()));
            LoggerUtils.info(getClass(), "导出角色对应权限失败"+e);
        }
        return result;
    }

    @Override
    public Map<String, Object> exportRoleByTrans(TSysSubTransBean t) {
        t = t != null ? t : new TSysSubTransBean();
    	// Only the menu and sub-menu codes filter this export; name and right flag are passed as
    	// null, and all rows come back on page 1.
    	PageInfo<TSysRole> roles = tSysPermissionSearchService
                .getRoleListByMenuCode(t.getTransCode(), t.getSubTransCode(), null, null, 1, Integer.MAX_VALUE);
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            if (roles.getTotal() > 0) {
            	String excelName = t.getSubTransCode() + "菜单权限对应角色";
            	// The menu record is read only when the sub-menu is found; menu Users and sub-menu
            	// Add under code S01 give "S01菜单权限(Users:Add)对应角色".
            	TSysSubTrans subTrans = bizTransCacheService.getSysSubTrans(t.getTransCode(), t.getSubTransCode());
                if(null != subTrans) {
	            	TSysTrans trans = bizTransCacheService.getSysTrans(t.getTransCode());
	                excelName =  t.getSubTransCode() + "菜单权限("+ trans.getTransName()+":"+subTrans.getSubTransName() +")对应角色";
                }
                result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_ROLE_BY_TRANS,
                                        ExportExcelUtil.EXPORT_ROLE_BY_TRANS_KEY, excelName,
                                        excelName, roles.getList());
                result.put("exportResult", "success");
            }else {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", t.getOperatorCode()));
            }
        } catch (Exception e) {
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("3011", t.getOperatorCode()));
            LoggerUtils.info(getClass(), "导出菜单权限对应角色失败"+e);
        }
        return result;
    }

	@Override
	public List<MenuTreeNode> getTransTreeByRole(TSysRoleBean t) {
		// Returns the tree as the service builds it, without the leaf flattening that
		// exportTransByRole applies.
		return tSysPermissionService.getAuthRoleRightsTree
                (t.getRoleCode(), t.getOperatorCode(), t.getTenantId(), t.getSystemNo());
	}
	
    /**
     * 将菜单树展开为叶子结点列表，叶子结点的url记录其菜单路径
     *
     * @param menuList
     * @return List<MenuTreeNode>
     */
    private List<MenuTreeNode> getMenuListByTree(List<MenuTreeNode> menuList) {
        // Leaves are collected depth-first into this list, and each one's url field is overwritten
        // with its path, so the nodes passed in are modified.
        List<MenuTreeNode> menuLeafNodeList = new ArrayList<MenuTreeNode>();
        // Only the top level is walked here; deeper levels go through findChildNode.
        for (MenuTreeNode menuTreeNode : menuList) {
            List<String> menuPath = new ArrayList<String>();
            menuPath.add(menuTreeNode.getTitle());
            // A top-level leaf is the one case whose path holds its own title: a root leaf Home
            // gets url "Home".
            if(menuTreeNode.getLeaf()){//无子集
            	menuTreeNode.setUrl(StringUtils.join(menuPath.toArray(), ","));
            	menuLeafNodeList.add(menuTreeNode);
            	continue;
            }
            // Each child gets its own copy of the path, so titles added while descending one
            // branch do not reach its siblings.
            for (MenuTreeNode child : menuTreeNode.getChildren()) {
                List<String> newMenuPath = new ArrayList<String>();
                newMenuPath.addAll(menuPath);
                this.findChildNode(menuList, child, menuLeafNodeList, newMenuPath);
            }
        }
        return menuLeafNodeList;
    }

    /**
     * 递归获取叶子结点
     *
     * @param menuList
     * @param menuTreeNode
     * @param menuLeafNodeList
     * @param menuPath
     */
    private void findChildNode(List<MenuTreeNode> menuList, MenuTreeNode menuTreeNode,
                               List<MenuTreeNode> menuLeafNodeList, List<String> menuPath) {
        // For a nested leaf the path holds only its ancestors' titles: root System, branch User
        // and leaf Add give Add the url "System,User".
        if (menuTreeNode.getLeaf()) {
            menuTreeNode.setUrl(StringUtils.join(menuPath.toArray(), ","));
            menuLeafNodeList.add(menuTreeNode);
        } else {
            // A branch adds its own title before descending; the list is the copy made by the
            // caller, so the addition stays within this branch.
            menuPath.add(menuTreeNode.getTitle());
            // A non-leaf with null or empty children ends the recursion and adds no node to the
            // result.
            if (null != menuTreeNode.getChildren() && menuTreeNode.getChildren().size() > 0) {
                for (MenuTreeNode child : menuTreeNode.getChildren()) {
                    List<String> newMenuPath = new ArrayList<String>();
                    newMenuPath.addAll(menuPath);
                    this.findChildNode(menuList, child, menuLeafNodeList, newMenuPath);
                }
            }
        }
    }
}
