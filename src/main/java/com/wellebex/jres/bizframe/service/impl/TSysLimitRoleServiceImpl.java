/*
 * Maintains pairs of mutually incompatible roles and checks role sets against them. Save and
 * update reject a role that appears in its own comma-separated limit list, and save also refuses a
 * pair already stored in either direction. Every conflict check reloads all stored pairs into a
 * map keyed "roleCode#limitNewRoleCode" and tests each role pair under both key orders, so the
 * stored order does not matter. Paged listings choose their mapper query from a system parameter
 * or a use scope. The user report pages users, then fills each one with the conflicting roles
 * among those granted.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.GetAllUserLimitRoleList;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.TSysLimitRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysLimitRole;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysLimitRoleMapper;
import com.wellebex.jres.bizframe.service.TSysLimitRoleService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysLimitRoleServiceImpl extends BaseServiceImpl<TSysLimitRole> implements TSysLimitRoleService {

    @Autowired
    private TSysLimitRoleMapper tSysLimitRoleMapper;
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;
    @Autowired
    private TSysRoleService roleService;
    @Autowired
    private TSysUserService userService;

    public PageInfo<TSysLimitRole> getLimitRoleListByPage(final int currentNum, final int pageSize,
                                                          final TSysLimitRole tSysLimitRole) {
        // The isCms parameter, false when absent, picks the mapper query. startPage comes after
        // reading it and directly before either query, so only that query is paged.
        boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
        List<TSysLimitRole> list = new ArrayList<TSysLimitRole>();
        PageHelper.startPage(currentNum, pageSize);
        if (isCms) {
            list = tSysLimitRoleMapper.getLimitRoleListByPageForCms(tSysLimitRole);
        } else {
            list = tSysLimitRoleMapper.getLimitRoleListByPage(tSysLimitRole);
        }
        return new PageInfo<TSysLimitRole>(list);
    }

    @Override
    public ReturnDto save(final TSysLimitRole t, final String currUserId) {
        ReturnDto rs = new ReturnDto();
        if (t == null) {
            return MessageUtil.getMessage(rs, "15006", currUserId);
        }
        if (StringUtils.isBlank(t.getRoleCode())) {
            return MessageUtil.getMessage(rs, "15007", currUserId);
        }
        if (StringUtils.isBlank(t.getLimitRoleCode())) {
            return MessageUtil.getMessage(rs, "15008", currUserId);
        }
        try {
            // The limit list is split on commas and each item is compared with the role code, so
            // roleCode "R1" with limit list "R2,R1" is refused with 15009.
            String[] roleCodes = t.getLimitRoleCode().split(",");
            if (roleCodes != null && roleCodes.length > 0) {
                for (int i = 0; i < roleCodes.length; i++) {
                    if (StringUtils.equals(t.getRoleCode(), roleCodes[i])) {
                        return MessageUtil.getMessage(rs, "15009", currUserId);
                    }
                }
            }

            // The probe compares whole column values, so the limit list is matched as one string:
            // with (R1, "R2,R3") stored, saving (R1, "R2") is not a duplicate. The second query
            // swaps the two fields to catch the mirror pair.
            TSysLimitRole limitRole=new TSysLimitRole();
            limitRole.setRoleCode(t.getRoleCode());
            limitRole.setLimitRoleCode(t.getLimitRoleCode());
            List<TSysLimitRole> tempList = tSysLimitRoleMapper.select(limitRole);
            limitRole.setRoleCode(t.getLimitRoleCode());
            limitRole.setLimitRoleCode(t.getRoleCode());
            List<TSysLimitRole> provisionalLimitRoles = tSysLimitRoleMapper.select(limitRole);
            if((null != tempList && tempList.size() > 0) || (null != provisionalLimitRoles && provisionalLimitRoles.size() > 0)){
				return MessageUtil.getMessage(rs, "30113", currUserId);
			}
            t.setLimitRoleId(getLimitRoleId());
            tSysLimitRoleMapper.insert(t);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "新增角色不相容失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1003", currUserId);
        }
        return rs;
    }

    @Override
    public ReturnDto update(final TSysLimitRole t, final String currUserId) {
        ReturnDto rs = new ReturnDto();
        if (t == null) {
            return MessageUtil.getMessage(rs, "15006", currUserId);
        }
        // A blank id gets the same code, 15008, as a blank limit list. Update repeats the
        // self-conflict check but not save's duplicate check.
        if (StringUtils.isBlank(t.getLimitRoleId())) {
            return MessageUtil.getMessage(rs, "15008", currUserId);
        }
        try {
            if (StringUtils.isBlank(t.getRoleCode())) {
                return MessageUtil.getMessage(rs, "15007", currUserId);
            }
            if (StringUtils.isBlank(t.getLimitRoleCode())) {
                return MessageUtil.getMessage(rs, "15008", currUserId);
            }
            String[] roleCodes = t.getLimitRoleCode().split(",");
            if (roleCodes != null && roleCodes.length > 0) {
                for (int i = 0; i < roleCodes.length; i++) {
                    if (StringUtils.equals(t.getRoleCode(), roleCodes[i])) {
                        return MessageUtil.getMessage(rs, "15009", currUserId);
                    }
                }
            }

            tSysLimitRoleMapper.updateByPrimaryKey(t);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "修改角色不相容失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1004", currUserId);
        }
        return rs;
    }

    public ReturnDto deleteBatchByIds(final String[] idsStr, String currUserId) {
        ReturnDto rs = new ReturnDto();
        // Empty input returns 15007 without touching the mapper; a mapper failure returns 15004
        // and leaves the transaction unmarked.
        if (idsStr == null || idsStr.length == 0) {// 参数为空
            return MessageUtil.getMessage(rs, "15007", currUserId);
        }
        try {
            tSysLimitRoleMapper.deleteBatchByIds(idsStr);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "15004", currUserId);
        }
        return rs;
    }

    @Override
    protected Mapper<TSysLimitRole> getMapper() {
        return tSysLimitRoleMapper;
    }

    @Override
    public ReturnDto deleteById(final Serializable id, final String currUserId) {

        ReturnDto rs = new ReturnDto();
        // Failure here returns code 1000, not the 15004 used by the batch delete, and does not
        // mark rollback.
        try {
            tSysLimitRoleMapper.deleteByPrimaryKey(id);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "1000", currUserId);
        }
        return rs;
    }

    private static String getLimitRoleId() {
        // The id is the first 31 characters of a random UUID string, hyphens included.
        String uuid = UUID.randomUUID().toString();
        return uuid.substring(0, 31);
    }

    public List<TSysRole> getRoleNameList(final String[] roleCodes) {
        if (roleCodes == null || roleCodes.length == 0) {
            return null;
        }

        List<TSysRole> roles = tSysLimitRoleMapper.getRoleNameList(roleCodes);
        // Only when the systemName parameter is exactly "UF3" is each name prefixed with the
        // BIZ_ROLEFLAG dictionary prompt for the role's flag, giving "[prompt]name". This changes
        // the role objects returned by the mapper in place.
        boolean isUF3=StringUtils.equals("UF3", SysParameterUtil.getProperty("systemName", ""));
        if(isUF3){
            for(TSysRole role:roles){
                role.setRoleName("["+bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(role.getRoleFlag()), "BIZ")+"]"+role.getRoleName());
            }
        }
        return roles;
    }

    /**
     * Returns the strings "error", "true" or "false". It gives "error" when the code list or user
     * id is blank, and "true" as soon as a role the user holds appears in the list. Otherwise,
     * including when the user has no roles, it gives "false". For example, codes "R1,R2" with held
     * roles R3 and R2 give "true".
     */
    public String getIsLimitRoleUserWithRoleCodes(TSysLimitRoleBean param) {
        param=param==null?new TSysLimitRoleBean():param;
        String userId=param.getUserId();

        GetRoleListByUserIdForUF3Bean getRoleListByUserIdForUF3Bean=new GetRoleListByUserIdForUF3Bean();
        if(StringUtils.isBlank(param.getRoleCodes())){
            return "error";
        }
        if(StringUtils.isBlank(param.getUserId())){
            return "error";
        }
        String[] roleCodes=param.getRoleCodes().split(",");
        // The set drops duplicate codes before the membership tests.
        Set<String> roleCodeSet=new TreeSet<String>();
        for (int i = 0; i < roleCodes.length; i++) {
            roleCodeSet.add(roleCodes[i]);
        }
        getRoleListByUserIdForUF3Bean.setUserId(userId);
        List<TSysRole> roleList=roleService.getRoleListByUserIdForUF3(getRoleListByUserIdForUF3Bean);
        if(roleList==null||roleList.size()<1){
            return "false";
        }
        for(TSysRole role:roleList){
            if(roleCodeSet.contains(role.getRoleCode())){
                return "true";
            }
        }
        return "false";
    }

    public PageInfo<TSysRole> getCmsLimitRoleListByPage(TSysLimitRoleBean param) {
        param=param==null?new TSysLimitRoleBean():param;
        // These early empty pages return before startPage, so no paging is left pending for a
        // later query.
        if(StringUtils.isBlank(param.getUserId())){
            return new PageInfo<TSysRole>();
        }
        String userId=param.getUserId();
        TSysUser user=userService.getById(userId);
        if(user==null){
            return new PageInfo<TSysRole>();
        }
        String useScope=param.getUseScope();
        // A missing page number or size defaults to 1, so an unspecified size yields one row per
        // page.
        int pageNo=param.getPageNo()==null?1:param.getPageNo();
        int pageSize=param.getPageSize()==null?1:param.getPageSize();
        // Paging covers only the scope-1 or scope-3 query below; for any other scope the pending
        // page is cleared and an empty page is returned.
        PageHelper.startPage(pageNo, pageSize);
        if(StringUtils.equals("1", param.getUseScope())){
            // For scope "1" an explicit org id wins; otherwise the org id from the user record is
            // used.
            String orgId=StringUtils.isBlank(param.getOrgId())?user.getOrgId():param.getOrgId();

            List<TSysRole> list = tSysLimitRoleMapper.getCmsLimitRoleList(useScope,orgId,param.getRoleCode());
            return new PageInfo<TSysRole>(list);
        }else if(StringUtils.equals("3", param.getUseScope())){//营业部
            List<TSysRole> list = tSysLimitRoleMapper.getCmsSalesDepartmentLimitRoleList(useScope,param.getRoleCate(),param.getRoleCode());
            return new PageInfo<TSysRole>(list);
        }
        PageHelper.clearPage();
        return new PageInfo<TSysRole>();
    }

    /**
     * 判断两个角色集合之间是否存在不相容角色
     * @param roleList
     * 		角色集合
     * @param limitRoleList
     * 		待比较的角色集合
     * @return false 没有不相容的角色，true 有不相容的角色
     */
    public boolean isHaveLimitRole(List<TSysRole> roleList, List<TSysRole> limitRoleList) {
        if (roleList == null || roleList.size() < 1 || limitRoleList == null || limitRoleList.size() < 1) {
            return false;
        }

        // All stored pairs are read on every call. The map is used only for membership, holding
        // each pair once as "roleCode#limitNewRoleCode".
        List<TSysLimitRole> allLimitRoles = tSysLimitRoleMapper.selectAll();
        Map<String, String> allMap = new HashMap<String, String>();
        for (int i = 0; i < allLimitRoles.size(); i++) {
            String keyString = (allLimitRoles.get(i)).getRoleCode() + "#" + (allLimitRoles.get(i)).getLimitNewRoleCode();
            allMap.put(keyString, keyString);

        }

        // Both key orders are tried, so a stored pair R1#R2 is found for role R2 against limit
        // role R1 through the second key. The first hit ends the search.
        for (TSysRole role : roleList) {
            for (TSysRole limitRole : limitRoleList) {
                String keyString1 = role.getRoleCode() + "#" + limitRole.getRoleCode();
                String keyString2 = limitRole.getRoleCode() + "#" + role.getRoleCode();
                if (allMap.containsKey(keyString1) || allMap.containsKey(keyString2)) {
                    return true;
                }
            }
        }

        return false;
    }
    /**
     * 判断两个角色集合之间是否存在不相容角色
     * @param roleList
     * 		角色集合
     * @param limitRoleList
     * 		待比较的角色集合
     * @return 第一对不相容角色的编码（以逗号分隔），没有时返回空串
     */
    @Override
    public String isHaveLimitRole(List<TSysRole> roleList,List<TSysRole> limitRoleList,String userId) {
        if (roleList == null || roleList.size() < 1 || limitRoleList == null || limitRoleList.size() < 1) {
            return "";
        }

        // Same lookup as the boolean overload, but the first conflicting pair is returned as
        // "roleCode,limitRoleCode", following the order of the two lists.
        List<TSysLimitRole> allLimitRoles = tSysLimitRoleMapper.selectAll();
        Map<String, String> allMap = new HashMap<String, String>();
        for (int i = 0; i < allLimitRoles.size(); i++) {
            String keyString = (allLimitRoles.get(i)).getRoleCode() + "#" + (allLimitRoles.get(i)).getLimitNewRoleCode();
            allMap.put(keyString, keyString);

        }

        for (TSysRole role : roleList) {
            for (TSysRole limitRole : limitRoleList) {
                String keyString1 = role.getRoleCode() + "#" + limitRole.getRoleCode();
                String keyString2 = limitRole.getRoleCode() + "#" + role.getRoleCode();
                if (allMap.containsKey(keyString1) || allMap.containsKey(keyString2)) {
                    return role.getRoleCode()+","+limitRole.getRoleCode();
                }
            }
        }

        return "";
    }

    /**
     * 判断给定角色集合中是否有不相容的角色
     * @param roleList
     * 		角色集合
     * @return 第一对不相容角色的编码（以逗号分隔），没有时返回空串
     */
    @Override
    public String isHaveLimitRole(List<TSysRole> roleList) {
        if (roleList == null || roleList.size() < 1) {
            return "";
        }
        List<TSysLimitRole> allLimitRoles = tSysLimitRoleMapper.selectAll();
        Map<String, String> allMap = new HashMap<String, String>();
        for (int i = 0; i < allLimitRoles.size(); i++) {
            String keyString = (allLimitRoles.get(i)).getRoleCode() + "#" + (allLimitRoles.get(i)).getLimitNewRoleCode();
            allMap.put(keyString, keyString);

        }

        // The list is compared with itself, including each role with itself, so a stored pair with
        // equal codes would also be reported. With list [R2, R1] and stored R1#R2, the result is
        // "R2,R1" because R2 is visited first.
        for (TSysRole role : roleList) {
            for (TSysRole limitRole : roleList) {
                String keyString1 = role.getRoleCode() + "#" + limitRole.getRoleCode();
                String keyString2 = limitRole.getRoleCode() + "#" + role.getRoleCode();
                if (allMap.containsKey(keyString1) || allMap.containsKey(keyString2)) {
                    return role.getRoleCode()+","+limitRole.getRoleCode();
                }
            }
        }

        return "";
    }

    /**
     * 分页查询用户，并填入各用户所持有的不相容角色信息
     */
    public PageInfo<TSysLimitRole> getAllUserLimitRoleListByPage(GetAllUserLimitRoleList getAllUserLimitRoleList) {
        getAllUserLimitRoleList=getAllUserLimitRoleList==null?new GetAllUserLimitRoleList():getAllUserLimitRoleList;
        TSysMenu menu=new TSysMenu();
        String orgId = getAllUserLimitRoleList.getOrgId();
        menu.setUserId(getAllUserLimitRoleList.getOperatorCode());
        menu.setMenuCode("bizSetLimitRoleUser");
        // Unless the role service answers "true" for the operator and menu code
        // "bizSetLimitRoleUser", the requested org filter is replaced by the operator's own org.
        if(!StringUtils.equals("true", roleService.getUserRoleListByUserIdForUF3(menu))){
            TSysUser user = userService.getById(getAllUserLimitRoleList.getOperatorCode());
            orgId = user.getOrgId();
        }
        Integer currentDataInteger = 0;
        try{
            // Today's date goes to the query as an eight-digit yyyyMMdd integer. If formatting or
            // parsing fails, an empty page is returned before any paging starts.
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            currentDataInteger = Integer.parseInt(currDateStr);
        }catch(Exception e){
            e.printStackTrace();
            return new PageInfo<TSysLimitRole>();
        }

        // Paging is attached only to the user query on the next line; the per-user lookups in the
        // loop run afterwards and are not paged.
        PageHelper.startPage(getAllUserLimitRoleList.getPageNo(), getAllUserLimitRoleList.getPageSize());
        List<TSysLimitRole> roleList = tSysLimitRoleMapper.getAllUserLimitRoleListByPage(getAllUserLimitRoleList.getUserId(), getAllUserLimitRoleList.getUserName(), orgId, currentDataInteger);
        for(TSysLimitRole limitRole:roleList){
            String userCodeString = limitRole.getUserCode();
            GetRoleListByUserIdForUF3Bean role=new GetRoleListByUserIdForUF3Bean();
            role.setUserId(userCodeString);
            // For each listed user, the granted roles are fetched and turned into the conflict
            // text. The org id and name are copied only when a user record is found.
            List<TSysRole> compareInfo = roleService.getRoleListByUserIdAndGrantForUF3(role);
            String resultString = getLimitRoleInfo(compareInfo);
            TSysUser limitUser = userService.getById(userCodeString);
            userService.convertUserObj(limitUser);
            if (limitUser != null) {
                limitRole.setOrgId(limitUser.getOrgId());
                limitRole.setOrgName(limitUser.getOrgName());
            }
            limitRole.setLimitCodesInfo(resultString);
        }
        return new PageInfo<TSysLimitRole>(roleList);
    }

    private String getLimitRoleInfo(List<TSysRole> roleList) {
        // Fewer than two roles cannot form a pair, so the empty string is returned without loading
        // the pair table.
        if(roleList==null||roleList.size()<2){
            return "";
        }
        String resultInfo = "";
        List<TSysLimitRole> allLimitRoles = tSysLimitRoleMapper.selectAll();
        Map<String, String> allMap = new HashMap<String, String>();
        for (int i = 0; i < allLimitRoles.size(); i++) {
            String keyString = (allLimitRoles.get(i)).getRoleCode() + "#" + (allLimitRoles.get(i)).getLimitNewRoleCode();
            allMap.put(keyString, keyString);
        }
        // 已输出过的角色对（正逆两向），避免重复
        Map<String, String> map = new HashMap<String, String>();
        for (TSysRole role : roleList) {
            for (TSysRole limitRole : roleList) {
                String keyString1 = role.getRoleCode() + "#" + limitRole.getRoleCode();
                String keyString2 = limitRole.getRoleCode() + "#" + role.getRoleCode();
                if (allMap.containsKey(keyString1) || allMap.containsKey(keyString2)) {
                    // With roles [R1, R2, R3] and stored pairs R1#R2 and R3#R1, the result is
                    // "【R1:n1,R2:n2】【R1:n1,R3:n3】". The later visits from R2 and R3 find their
                    // keys already recorded and add nothing.
                    if (!map.containsKey(keyString1) && !map.containsKey(keyString2)) {
                        map.put(keyString1, keyString1);
                        map.put(keyString2, keyString2);
                        resultInfo = resultInfo + "【" + role.getRoleCode() + ":" + role.getRoleName() + "," + limitRole.getRoleCode() + ":" + limitRole.getRoleName() + "】";
                    }
                }
            }

        }
        return resultInfo;
    }
}
