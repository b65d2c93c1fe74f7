package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.ExcelUitls;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.ui.shell.FileUtil;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {

    @Autowired
    private TSysMenuMapper menuMapper;

    @Autowired
    private TSysTransMapper transMapper;

    @Autowired
    private TSysSubTransMapper subTransMapper;

    @Autowired
    private TSysUserRightMapper userRightMapper;

    @Autowired
    private TSysUserAuthMapper tSysUserAuthMapper;

    @Autowired
    private TSysRoleRightMapper roleRightMapper;

    @Autowired
    private TSysPermissionService tSysPermissionService;

    @Autowired
    private BizMenuCacheService bizMenuCacheService;

    @Autowired
    private TSysLogService tSysLogService;


    public List<TSysMenu> getAllMenu(String operatorCode, String sessionId, String tenantId, String kindCode) {
        try {
            ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
            // A return code other than "0" means the operator has no right on this tenant and
            // kind, so an empty list is returned rather than null.
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                return new ArrayList<>();
            }

            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);

            // 当是租户机构且不是管理员的时候走下面逻辑
            if (isOpenTenant && !StringUtils.equals("admin", operatorCode)) {
                // 获取用户下的所有机构
                List<TSysMenu> kindList = menuMapper.getKindListByUserId(operatorCode);
                // Normalizes a null result to a mutable empty list so that addAll and remove below
                // never hit null.
                kindList = (kindList != null && kindList.size() > 0) ? kindList : new ArrayList<TSysMenu>();
                TSysMenu param = new TSysMenu();
                param.setTenantId(tenantId);
                if (queryByTenantOnly) {
                    param.setKindCode(null);
                    param.setQueryByTenantOnly("true");
                }
                // 是否权限的标志
                boolean checkRight = SysParameterUtil.getBoolProperty("checkRight", false);
                List<TSysMenu> menuList = new ArrayList<>();
                if (checkRight) {
                    // A blank operator code keeps whatever userId the parameter already holds,
                    // which is null for a fresh TSysMenu.
                    param.setUserId(StringUtils.isBlank(operatorCode) ? param.getUserId() : operatorCode);
                    menuList = menuMapper.getMenuListWithRightByPage(param);
                } else {
                    menuList = menuMapper.getAllMenuList(param);
                }
                // The first kind's kindCode is used as a menu code for the lookup below. With no
                // kinds it is "", not null, so the field still takes part in the query parameter.
                param.setMenuCode((null != kindList && kindList.size() > 0) ? kindList.get(0).getKindCode() : "");
                List<TSysMenu> tempMenuList = menuMapper.select(param);
                // 用户关联的角色和用户关联的权限的菜单去重组合
                if (menuList != null && menuList.size() > 0) {
                    kindList.addAll(menuList);
                    Map<String, String> menuCodeMap = new HashMap<>();
                    // 用户关联的角色和用户关联的权限的菜单去重
                    for (int i = 0; i < kindList.size(); i++) {
                        if (menuCodeMap.containsKey(kindList.get(i).getMenuCode())) {
                            kindList.remove(i);
                            i--;
                        } else {
                            menuCodeMap.put(kindList.get(i).getMenuCode(), kindList.get(i).getMenuCode());
                        }
                    }
                }
                // kindList is always non-empty when menuList was merged in above. So this branch
                // depends on tempMenuList: if the lookup by the first kind code found rows, the
                // un-merged menuList is returned. Otherwise the merged and deduplicated kindList
                // is returned.
                if (null != kindList && kindList.size() > 0 && null != tempMenuList && tempMenuList.size() > 0) {
                    return menuList;
                } else {
                    return kindList;
                }
            } else {
                List<TSysMenu> list = menuMapper.selectAll();
                List<TSysMenu> allList = new ArrayList<TSysMenu>();

                Set<String> tmpAuths = new HashSet<>();
                Set<String> auths = tSysPermissionService.getUserPermissions(operatorCode, sessionId);
                if (auths != null && auths.size() > 0) {
                    for (String auth : auths) {
                        // Only the part before the first "~" is kept, so parameter-restricted
                        // variants of one right collapse into a single entry. For example,
                        // "T1$S1~p1" and "T1$S1~p2" both give "T1$S1".
                        String[] tmp = auth.split("\\~"); // 去掉参数限定的权限,防止重复
                        if (tmp != null && tmp.length > 0) {
                            tmpAuths.add(tmp[0]);
                        }
                    }
                }
                if (list != null && list.size() > 0) {
                    for (TSysMenu menu : list) {
                        // Must match the "transCode$subTransCode" form of the permission codes
                        // collected above, for example "T1$S1".
                        String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                        // The "admin" operator sees every menu whatever its permissions; everyone
                        // else only sees menus whose code is in tmpAuths.
                        if (!tmpAuths.contains(authCode) && !StringUtils.equals("admin", operatorCode)) {
                            continue;
                        }
                        allList.add(menu);
                    }
                }
                return allList;
            }

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        // Null is returned only when an exception was caught; permission and tenant failures
        // return an empty list instead.
        return null;
    }

    public TSysMenu getMenuByMenuIdAndKindCode(String menuId, String kindCode) {

        if (StringUtils.isBlank(menuId)
                || StringUtils.isBlank(kindCode)) {
            return null;
        }

        try {
            List<TSysMenu> info = menuMapper.getMenuByPrimaryKey(menuId, kindCode);

            // Only a single unambiguous match by menu id and kind is accepted. No match or several
            // matches fall back to a lookup by menu id alone.
            if (info != null && info.size() == 1) {
                return info.get(0);
            }

            return menuMapper.selectByPrimaryKey(menuId);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    @Override
    public TSysMenu getMenuByMenuCode(String menuCode) {
        try {
            TSysMenu param = new TSysMenu();
            param.setOrderNo(null);
            param.setMenuCode(menuCode);
            param.setIsHidden(null);
            param.setIsKeepAlivea(null);

            TSysMenu info = menuMapper.selectOne(param);
            return info;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    public ResultDto insertMenuBatch(List<TSysMenu> menuList, String operatorCode, String tenantId, String kindCode) {

        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            ResultDto rs = new ResultDto();
            rs.setError_no(checkTenantRight.getError_no());
            rs.setError_info(checkTenantRight.getError_info());
            return rs;
        }

        ResultDto rs = new ResultDto();
        if (menuList == null) {
            rs.setError_no("-1");
            rs.setError_info("菜单信息列表为空");
            return rs;
        }

        StringBuffer errInfo = new StringBuffer();
        for (TSysMenu menu : menuList) {

            // An explicit operation type overrides the default upsert. "1" inserts, "2" updates or
            // inserts if not found, and "3" deletes. Any other non-blank value does nothing,
            // because the continue below skips the default path as well.
            if (StringUtils.isNotBlank(menu.getMdbOperateType())) { // 个别数据库操作类型
                if (StringUtils.equals("1", menu.getMdbOperateType())) {
                    insertMenu(operatorCode, errInfo, menu);
                }

                if (StringUtils.equals("2", menu.getMdbOperateType())) {
                    // The cache is tried first; the mapper query is only a fallback when the cache
                    // has no entry for this code.
                    TSysMenu info = bizMenuCacheService.getMenuByMenuCode(menu.getMenuCode());
                    if (info == null) {
                        TSysMenu param = new TSysMenu();
                        param.setMenuCode(menu.getMenuCode());
                        List<TSysMenu> getMenuByMenuCode = menuMapper.select(param);
                        info = (getMenuByMenuCode != null && getMenuByMenuCode.size() > 0) ? getMenuByMenuCode.get(0)
                                : null;
                    }
                    if (info != null) {
                        menu.setKindId(info.getKindCode());
                        TSysTrans trans = new TSysTrans();
                        if (!StringUtils.equals(info.getKindCode(), menu.getKindCode())) {
                            trans.setTransCode(menu.getTransCode());
                            trans.setKindCode(menu.getKindCode());

                            // 修改树型索引
                            String treeIdx = info.getTreeIdx();
                            if (StringUtils.isNotBlank(treeIdx)) {
                                // String.replace swaps every occurrence of the old kind code, not
                                // just the leading one. For example, with old kind "K1" and new
                                // kind "K2", "K1#M1#" becomes "K2#M1#".
                                String tmptreeIdx = treeIdx.replace(info.getKindCode(), menu.getKindCode());
                                menu.setTreeIdx(tmptreeIdx);
                            }
                        }
                        ReturnDto result = update(menu, operatorCode);
                        // 更新交易表中的机构编号
                        if (!StringUtils.equals(info.getKindCode(), menu.getKindCode())) {
                            transMapper.updateKindCode(trans);
                        }
                        String returnCode = result.getReturn_code();
                        String returnInfo = result.getReturn_info();
                        if (!StringUtils.equals("0", returnCode)) {
                            errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
                        }
                    } else {
                        insertMenu(operatorCode, errInfo, menu);
                    }
                }

                if (StringUtils.equals("3", menu.getMdbOperateType())) {
                    // 根据菜单id 删除
                    ReturnDto result = deleteMenuIdAndKindId(menu.getMenuCode(), menu.getKindCode(), null, null, null);
                    String returnCode = result.getReturn_code();
                    String returnInfo = result.getReturn_info();
                    if (!StringUtils.equals("0", returnCode)) {
                        errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
                    }

                }

                continue;
            }

            // 默认逻辑判断
            TSysMenu info = bizMenuCacheService.getSysMenu(menu.getKindCode(), menu.getMenuCode());
            if (info == null) {
                insertMenu(operatorCode, errInfo, menu);
            } else {
                menu.setKindId(info.getKindCode());
                ReturnDto result = update(menu, operatorCode);
                String returnCode = result.getReturn_code();
                String returnInfo = result.getReturn_info();
                if (!StringUtils.equals("0", returnCode)) {
                    errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
                }
            }
        }

        // Per-menu failures are collected rather than thrown, so one bad row does not stop the
        // rest. Any collected text turns the result into "-2".
        if (errInfo.length() == 0) {
            rs.setError_no("0");
            rs.setError_info("菜单导入成功");
        } else {
            rs.setError_no("-2");
            rs.setError_info("有部分菜单未导入成功,错误信息如下:" + errInfo);
        }
        return rs;
    }

    @Override
    public ResultDto insertMenuBatchForUpload(List<TSysMenu> menuList, String operatorCode, String tenantId, String systemNo,
                                              String tenantCode, String kindCode, String ip) {

        // The tenant check here is made against systemNo, not kindCode.
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, systemNo);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            ResultDto rs = new ResultDto();
            rs.setError_no(checkTenantRight.getError_no());
            rs.setError_info(checkTenantRight.getError_info());
            return rs;
        }

        ResultDto rs = new ResultDto();
        if (menuList == null) {
            rs.setError_no("-1");
            rs.setError_info("菜单信息列表为空");
            return rs;
        }

        StringBuffer errInfo = new StringBuffer();
        StringBuffer insertSuccessCode = new StringBuffer();
        List<Map> oldList = new ArrayList<>();
        List<Map> newList = new ArrayList<>();
        List<String> menuCodeList = new ArrayList<>();
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        boolean startLog = tSysLogService.startLog(BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode());
        try {
            // The first row with a blank menu type, kind or parent aborts the method with "-1".
            // Rows before it have already been written.
            for (TSysMenu menu : menuList) {
                if (StringUtils.isBlank(menu.getMenuType())) {
                    rs.setError_no("-1");
                    rs.setError_info(ExceptionPropertiesUtil.getMessage("6134", operatorCode));
                    return rs;
                }
                if (StringUtils.isBlank(menu.getKindCode())) {
                    rs.setError_no("-1");
                    rs.setError_info(ExceptionPropertiesUtil.getMessage("6135", operatorCode));
                    return rs;
                }
                if (StringUtils.isBlank(menu.getParentCode())) {
                    rs.setError_no("-1");
                    rs.setError_info(ExceptionPropertiesUtil.getMessage("6136", operatorCode));
                    return rs;
                }

                // Rows without a menu code are skipped silently and produce neither an error nor a
                // log entry.
                if (StringUtils.isNotBlank(menu.getMenuCode())) {
                    TSysMenu info = menuMapper.selectByPrimaryKey(menu.getMenuCode());

                    // With tenancy on, tenant fields are forced from the caller, and a non-blank
                    // kindCode overrides the kind in the file.
                    if (isOpenTenant) {
                        menu.setSystemNo(systemNo);
                        menu.setTenantId(tenantId);
                        menu.setTenantCode(tenantCode);
                        if (StringUtils.isNotBlank(kindCode)) {
                            menu.setKindCode(kindCode);
                        }
                    }

                    // 默认逻辑判断
                    if (info == null) {
                        insertMenu(operatorCode, errInfo, menu);
                        // errInfo is cumulative over the whole loop. Once any earlier row has
                        // failed, later successful inserts are no longer listed in
                        // insertSuccessCode.
                        if (errInfo.length() == 0) {
                            insertSuccessCode.append(menu.getMenuCode()).append(",");
                        }
                        continue;
                    } else {
                        menu.setKindId(info.getKindCode());
                        ReturnDto result = update(menu, operatorCode);
                        String returnCode = result.getReturn_code();
                        String returnInfo = result.getReturn_info();
                        if (!StringUtils.equals("0", returnCode)) {
                            errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
                            continue;
                        } else {
                            if (startLog) {
                                Map<String, String> oldUpdateMenus = new HashMap<>();
                                Map<String, String> newUpdateMenus = new HashMap<>();
                                // The row is re-read after update so the log compares stored
                                // values before and after the change, not the incoming object.
                                TSysMenu newinfo = menuMapper.selectByPrimaryKey(menu.getMenuCode());
                                // A null remark on the old row is replaced by " " before
                                // comparison.
                                if (info.getRemark() == null) {
                                    info.setRemark(" ");
                                }
                                tSysLogService.compareObj(newinfo, info, newUpdateMenus,
                                        oldUpdateMenus, false, false);
                                // Only updates that actually changed some field are logged. The
                                // three lists grow together, so index i refers to the same menu in
                                // each.
                                if (oldUpdateMenus.size() > 0 && newUpdateMenus.size() > 0) {
                                    oldList.add(oldUpdateMenus);
                                    newList.add(newUpdateMenus);
                                    menuCodeList.add(menu.getMenuCode());
                                }
                            }
                        }
                    }
                }
            }

            if (errInfo.length() == 0) {
                rs.setError_no("0");
                rs.setError_info("菜单导入成功");
            } else {
                rs.setError_no("-2");
                rs.setError_info("有部分菜单未导入成功,错误信息如下:" + errInfo);
            }

            StringBuffer content = new StringBuffer();
            if (insertSuccessCode.length() > 0) {
                content.append("系统菜单批量导入成功，菜单编号为：" + insertSuccessCode.toString() + "导入成功;");
            }
            // The loop pairs entries by index, so it runs only when all three lists have the same
            // non-zero length.
            if (menuCodeList.size() > 0 && newList.size() > 0 && oldList.size() > 0
                    && menuCodeList.size() == newList.size() && menuCodeList.size() == oldList.size()
                    && newList.size() == oldList.size()) {
                for (int i = 0; i < menuCodeList.size(); i++) {
                    content.append("系统菜单批量导入成功，菜单编号为：" + menuCodeList.get(i) + "导入时有修改，修改前：" + oldList.get(i).toString()
                            + ",修改后：" + newList.get(i).toString()).append(";");
                }
            }

            // A log entry is written only when something was inserted or changed; unchanged
            // updates and failed rows leave no log.
            if (content.length() > 0) {
                tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_IMPORT.getCode(), content.toString(), null, null);
            }

        } catch (Exception e) {
        }
        return rs;
    }

    /**
     * 清理菜单关联的权限和交易数据后保存菜单
     */
    private void insertMenu(String loginName, StringBuffer errInfo, TSysMenu menu) {
        try {
            // The tree index of the parent within the kind is extended by this menu's code and a
            // "#". For example, a parent index "K1#P1#" and code "M1" give "K1#P1#M1#".
            String treeIdx = productMenuTreeIdx(menu.getKindCode(), menu.getParentCode());
            menu.setIndexLocation(treeIdx + menu.getMenuCode() + "#");

            // Any leftover role rights, user rights, user authorizations, sub-transaction and
            // transaction keyed by this menu code are removed first, so the new menu does not
            // inherit them.
            String menuId = menu.getMenuCode();
            roleRightMapper.deleteById(menuId);
            userRightMapper.deleteById(menuId);
            tSysUserAuthMapper.deleteByMenuId(menuId);

            TSysSubTrans sub = new TSysSubTrans();
            // The sub-transaction tied to a menu uses the menu code as both its transaction code
            // and sub-transaction code.
            sub.setTransCode(menuId);
            sub.setSubTransCode(menuId);
            subTransMapper.delete(sub);

            transMapper.deleteById(menuId);

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // Marks the surrounding transaction for rollback. currentTransactionStatus throws if
            // no transaction is active, and errInfo is then not appended.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            errInfo.append("删除菜单相关数据表报错如下：" + e);
        }
        // save runs even when the cleanup above failed; the rollback flag then decides whether
        // anything is kept.
        ReturnDto result = save(menu, loginName);
        String returnCode = result.getReturn_code();
        String returnInfo = result.getReturn_info();
        if (!StringUtils.equals("0", returnCode)) {
            errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
        }
    }

    public ReturnDto importMenu(File file, String systemMenuCodeRoot, String operatorCode, String tenantId,
                                String kindCode) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(systemMenuCodeRoot)) {
            // A blank root menu code defaults to "BIZFRAME".
            systemMenuCodeRoot = "BIZFRAME";
        }
        if (StringUtils.isBlank(operatorCode)) {
            return MessageUtil.getMessage(rs, "1601", operatorCode);
        }

        try {

            if (file != null) {
                String fileName = file.getName();
                // The suffix is taken after the last dot. A name without a dot yields the whole
                // name, which fails the check. The comparison is case-sensitive, so "XLS" is
                // rejected.
                String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                if (!("xls".equals(suffix) || "xlsx".equals(suffix))) {
                    return MessageUtil.getMessage(rs, "30093", operatorCode);
                }
            }

            // A null file skips the suffix check and is passed on as is.
            List<TSysMenu> munuList = ExcelUitls.importMenu(file, systemMenuCodeRoot);
            insertMenuBatch(munuList, operatorCode, tenantId, kindCode);
        } catch (Exception e) {
            rs.setError_no("-1");
            rs.setError_info(e.getMessage());
        }
        return rs;
    }

    public Map<String, Object> downloadMenuExcelTemplate() {
        // An initial capacity of 16 is the HashMap default; the map only ever holds fileName and
        // base64.
        Map<String, Object> result = new HashMap<String, Object>(16);
        String fileName = "菜单导入模板.xlsx";
        result.put("fileName", fileName);
        ClassPathResource classPathResource = new ClassPathResource("exceltemplate/menuFuncTemplate.xlsx");
        try {
            InputStream in = classPathResource.getInputStream();
            String base64 = FileUtil.encodeBase64String(in);
            result.put("base64", base64);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
        }


        return result;
    }

    public Map<String, Object> exportMenuExcel(TSysMenu tSysMenu) {
        Map<String, Object> result = new HashMap<>();
        try {
            boolean checkRight = SysParameterUtil.getBoolProperty("checkRight", false);
            List<TSysMenu> list = new ArrayList<>();
            // The same checkRight switch as in getAllMenu chooses between the right-filtered query
            // and the plain paged query.
            if (checkRight) {
                list = menuMapper.getMenuListWithRightByPage(tSysMenu);
            } else {
                list = menuMapper.getMenuListByPage(tSysMenu);
            }

            if (list != null && list.size() > 0) {
                result = ExportExcel.buildXSLExcel(
                        ExportExcelUtil.EXPORT_MENU,
                        ExportExcelUtil.EXPORT_MENU_KEY,
                        "菜单列表信息",
                        "菜单列表信息", list);
                // On success the map from buildXSLExcel is extended with exportResult "success".
                // An empty result or a failure instead carries a localized message under the same
                // key.
                result.put("exportResult", "success");
            } else {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", tSysMenu.getOperatorCode()));
            }

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("6131", tSysMenu.getOperatorCode()));
        }
        return result;
    }


}
