/*
 * Manages bank roles and their rights: paged role lists, creating, updating, deleting and
 * batch-stopping roles, lookups of roles a user holds or lacks, and a rights tree for the role
 * screens that loads one level per call. A role's rights are bounded by two role templates chosen
 * by role level and operation type. The right-level "2" template caps what a role may hold, and
 * the right-level "1" template supplies the initial rights of a new role. Saving a role runs
 * saveRoleInitRights and then assignPermissionByRoleIdAsyn, which parses the posted tree
 * selection, expands it through getRoleRightByAsnycParent and findUserRightChildren, filters it
 * against the capping template and hands it to processRoleRight. processRoleRight inserts and
 * deletes rows and raises cache flags for the role's users. Write methods report through
 * ReturnDto, treat a return code of "0" as success, and mark the current Spring transaction
 * rollback-only when a step fails.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.BankMenu;
import com.wellebex.jres.bizframe.bean.BankRoleBean;
import com.wellebex.jres.bizframe.bean.BankRoleTemplateSearchBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.RoleTemplateRightBean;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleTemplate;
import com.wellebex.jres.bizframe.domain.TSysRoleTemplateRight;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleTemplateMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleTemplateRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.service.TSysBankRoleService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * @description:角色服务服务类
 * @Title: TSysBankRoleServiceImpl
 */
@Service
public class TSysBankRoleServiceImpl implements TSysBankRoleService {
    @Autowired
    private TSysRoleMapper tSysRoleMapper;

    @Autowired
    private TSysOrganizationMapper organizationMapper;

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    @Autowired
    private TSysMenuMapper menuMapper;

    @Autowired
    private TSysRoleRightMapper rolerRightMapper;

    /**
     * Same mapper type as tSysRoleMapper; processRoleRight reads the role's begin and end dates
     * through this field, while the other methods use tSysRoleMapper.
     */
    @Autowired
    private TSysRoleMapper roleMapper;

    /**
     * Supplies the shared cache in processRoleRight only when LocalCacheManager does not yet hold
     * one under redis-cache-key.
     */
    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private TSysRoleUserMapper roleUserMapper;

    /**
     * Each call in this class passes a comma-separated string of codes together with a
     * sub-transaction list built here from template rights, and gets back the matching entries.
     */
    @Autowired
    private BizTransCacheService bizTransCacheService;

    @Autowired
    private TSysTransMapper tSysTransMapper;

    /**
     * Reads template rights, template menus and child menus of a template; most rights lookups
     * here pass a template id and a right flag of "1".
     */
    @Autowired
    private TSysRoleTemplateRightMapper roleTemplateRightMapper;

    /**
     * Looked up with a probe of role level, operation type and right level; only the first
     * matching template is ever used.
     */
    @Autowired
    private TSysRoleTemplateMapper tSysRoleTemplateMapper;

    /**
     * Returns one page of roles matching code, name, operation type and level, converted to
     * BankRoleBean with dictionary labels added; a blank operator code gives an empty PageInfo
     * without querying.
     */
    @Override
    public PageInfo<BankRoleBean> getBankRoleListByPage(BankRoleBean roleBean) {
        try {
            // A null bean is replaced by an empty one so the blank-operator check below returns an
            // empty page instead of throwing.
            roleBean = roleBean == null ? new BankRoleBean() : roleBean;
            //如果是空 直接返回
            if (StringUtils.isBlank(roleBean.getOperatorCode())) {
                return new PageInfo<BankRoleBean>();
            }
            // A missing page number defaults to 1 and a missing page size also defaults to 1, so a
            // caller that sends neither gets a single-row first page.
            Integer pageNo = roleBean.getPageNo() == null ? 1 : roleBean.getPageNo();
            Integer pageSize = roleBean.getPageSize() == null ? 1 : roleBean.getPageSize();
            // PageHelper pages the next MyBatis query run on this thread, so no other query may
            // run between this call and getBankRoleListByPage below, or that query would be paged
            // instead.
            PageHelper.startPage(pageNo, pageSize);
            // Only the four filter fields are copied into the probe; the operator code serves
            // solely as the gate above.
            TSysRole selectRole = new TSysRole();
            selectRole.setRoleCode(roleBean.getRoleCode());
            selectRole.setRoleName(roleBean.getRoleName());
            selectRole.setOptType(roleBean.getOptType());
            selectRole.setRoleLevel(roleBean.getRoleLevel());

            List<TSysRole> list = this.tSysRoleMapper.getBankRoleListByPage(selectRole);
            // Wrapping the raw mapper result keeps the paging total of the query before the rows
            // are converted; a PageInfo built from the converted list alone would count only this
            // page.
            PageInfo<TSysRole> rolePageInfo = new PageInfo<TSysRole>(list);
            List<BankRoleBean> resultRoleList = new ArrayList<BankRoleBean>();
            //包装成业务对象
            if (list != null && list.size() > 0) {
                for (TSysRole item : list) {
                    BankRoleBean tempRole = new BankRoleBean();
                    tempRole.setRoleCode(item.getRoleCode());
                    tempRole.setRoleName(item.getRoleName());
                    tempRole.setOptType(item.getOptType());
                    tempRole.setRoleLevel(item.getRoleLevel());
                    tempRole.setRemark(item.getRemark());
                    // The operation type goes through String.valueOf before the SYS_OPT_TYPE
                    // lookup, while the role level is looked up as is in BIZ_ORG_LEVEL; both use
                    // the BIZ dictionary set.
                    tempRole.setOptTypeName(bizDictItemCacheService.getPrompt("SYS_OPT_TYPE", String.valueOf(item.getOptType()), "BIZ"));
                    tempRole.setRoleLevelName(bizDictItemCacheService.getPrompt("BIZ_ORG_LEVEL", item.getRoleLevel(), "BIZ"));

                    resultRoleList.add(tempRole);
                }
            }
            PageInfo<BankRoleBean> resultPageInfo = new PageInfo<>(resultRoleList);
            // Copies the database total from the paged query so the page count covers all matching
            // roles, not just the rows converted here.
            resultPageInfo.setTotal(rolePageInfo.getTotal());
            return resultPageInfo;
        } catch (Exception e) {
            // Any failure, including one in the dictionary lookups, is logged at info level and
            // gives an empty page rather than an error.
            LoggerUtils.info(this.getClass(), "查询角色信息失败" + e);
            return new PageInfo<BankRoleBean>();
        }


    }

    /**
     * Creates a role, gives it the initial template rights and then applies the posted rights.
     * Checks run in a fixed order of operator, code, name, level, operation type and existing
     * code, and the first failure returns its message code before anything is written.
     */
    @Override
    public ReturnDto saveBankRole(BankRoleBean param) {
        ReturnDto rs = new ReturnDto();
        try {
            param = param == null ? new BankRoleBean() : param;
            //如果是空 直接返回
            if (StringUtils.isBlank(param.getOperatorCode())) {
                return MessageUtil.getMessage(rs, "1863", param.getOperatorCode());
            }
            if (StringUtils.isBlank(param.getRoleCode())) {
                return MessageUtil.getMessage(rs, "5001", param.getOperatorCode());
            }
            if (StringUtils.isBlank(param.getRoleName())) {
                return MessageUtil.getMessage(rs, "5004", param.getOperatorCode());
            }

            //角色等级
            if (StringUtils.isBlank(param.getRoleLevel())) {
                return MessageUtil.getMessage(rs, "16239", param.getOperatorCode());
            }

            //操作类型
            if (StringUtils.isBlank(param.getOptType())) {
                return MessageUtil.getMessage(rs, "16240", param.getOperatorCode());
            }

            //查询编码
            TSysRole role = this.tSysRoleMapper.selectByPrimaryKey(param.getRoleCode());
            // An existing code is refused in both cases: a role with status "0", the status
            // deleteBankRoleBatchByIds sets, gets 16243, and any other status gets 16241, so
            // stopped codes cannot be inserted again.
            if (role != null) {
                if (StringUtils.equals("0", role.getRoleStatus())) {
                    return MessageUtil.getMessage(rs, "16243", param.getOperatorCode());
                } else {

                    return MessageUtil.getMessage(rs, "16241", param.getOperatorCode());
                }
            }

            //增加表数据
            TSysRole insertRole = new TSysRole();
            insertRole.setRoleCode(param.getRoleCode());
            insertRole.setRoleName(param.getRoleName());
            insertRole.setRoleLevel(param.getRoleLevel());
            insertRole.setOptType(param.getOptType());
            insertRole.setRemark(param.getRemark());
            insertRole.setCreator(param.getOperatorCode());
            // A single Date feeds both the date and the time column so they describe the same
            // moment.
            Date currDate = new Date();
            insertRole.setCreateDate(DateUtil.getYearMonthDay(currDate));
            insertRole.setCreateTime(DateUtil.getHourMinuteSecond(currDate));

            // The role row is written before any rights; if a later step fails, only the
            // rollback-only mark below undoes this insert.
            this.tSysRoleMapper.insertSelective(insertRole);
            //保存初始权限
            rs = this.saveRoleInitRights(param);
            // Posted rights are applied only when the initial rights step returned "0", so their
            // adds and deletes are computed against the role's initial rights already in the
            // table.
            if (StringUtils.equals("0", rs.getReturn_code())) {
                //配置权限
                rs = assignPermissionByRoleIdAsyn(param);
            }
            // A non-"0" result from either rights step marks the transaction rollback-only,
            // discarding the role row as well; the failing ReturnDto is still returned to the
            // caller.
            if (!StringUtils.equals("0", rs.getReturn_code())) {
                //回滚事务
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        } catch (Exception e) {
            // TransactionAspectSupport.currentTransactionStatus needs an active Spring transaction
            // around this call; after marking it, the catch answers with message code 1000.
            LoggerUtils.info(this.getClass(), "新增角色失败" + e);
            //回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", param.getOperatorCode());

        }
        return rs;
    }

    /**
     * Updates only the name, remark and modify date and time of an existing role, then reapplies
     * the posted rights; the stored role level and operation type are not changed.
     */
    @Override
    public ReturnDto updateBankRole(BankRoleBean param) {
        ReturnDto rs = new ReturnDto();
        try {
            param = param == null ? new BankRoleBean() : param;
            //如果是空 直接返回
            if (StringUtils.isBlank(param.getOperatorCode())) {
                return MessageUtil.getMessage(rs, "1863", param.getOperatorCode());
            }
            if (StringUtils.isBlank(param.getRoleCode())) {
                return MessageUtil.getMessage(rs, "5001", param.getOperatorCode());
            }
            if (StringUtils.isBlank(param.getRoleName())) {
                return MessageUtil.getMessage(rs, "5004", param.getOperatorCode());
            }

            // The row is loaded first so that updateByPrimaryKey, which writes every column, keeps
            // the stored values of all fields not set below.
            TSysRole role = this.tSysRoleMapper.selectByPrimaryKey(param.getRoleCode());
            if (role != null) {
                role.setRemark(param.getRemark());
                role.setRoleName(param.getRoleName());
                Date currDate = new Date();
                role.setModifyDate(DateUtil.getYearMonthDay(currDate));
                role.setModifyTime(DateUtil.getHourMinuteSecond(currDate));
                this.tSysRoleMapper.updateByPrimaryKey(role);
                //配置权限
                rs = assignPermissionByRoleIdAsyn(param);
                // The rights just applied were expanded with the level and operation type carried
                // in param, not those of the stored role, so the caller must send the role's own
                // values for the capping template to be found.
                if (!StringUtils.equals("0", rs.getReturn_code())) {
                    //回滚事务
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                }
            } else {
                // An unknown role code returns 5003 before any write.
                return MessageUtil.getMessage(rs, "5003", param.getOperatorCode());
            }

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "修改角色失败" + e);
            //回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            // On failure the code is set to "-1" with no message text, unlike the save path, which
            // answers with message code 1000.
            rs.setReturn_code("-1");
        }
        return rs;
    }

    /**
     * Deletes one role row by primary key after checking operator and role code; this method makes
     * only that one mapper call, and a failure is logged and reported as "-1".
     */
    @Override
    public ReturnDto deleteRoleById(BankRoleBean param) {
        ReturnDto rs = new ReturnDto();
        param = param == null ? new BankRoleBean() : param;
        //如果是空 直接返回
        if (StringUtils.isBlank(param.getOperatorCode())) {
            return MessageUtil.getMessage(rs, "1863", param.getOperatorCode());
        }

        if (StringUtils.isBlank(param.getRoleCode())) {
            return MessageUtil.getMessage(rs, "5001", param.getOperatorCode());
        }
        try {
            this.tSysRoleMapper.deleteByPrimaryKey(param.getRoleCode());
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "删除角色失败" + e);
            rs.setReturn_code("-1");
        }
        return rs;
    }


    /**
     * Returns the stored role for param's role code, or null when the code is blank or no row
     * matches; no operator check is made here.
     */
    @Override
    public TSysRole getBankRoleById(BankRoleBean param) {
        param = param == null ? new BankRoleBean() : param;
        //如果是空 直接返回
        if (StringUtils.isBlank(param.getRoleCode())) {
            return null;
        }
        TSysRole resultRole = this.tSysRoleMapper.selectByPrimaryKey(param.getRoleCode());
        return resultRole;
    }

    /**
     * Stops roles in bulk instead of deleting them: the comma-separated codes are checked for
     * linked users and for the admin role, then all receive status "0" in one update together with
     * the operator and a timestamp.
     */
    @Override
    public ReturnDto deleteBankRoleBatchByIds(BankRoleBean param) {
        ReturnDto rs = new ReturnDto();
        try {
            param = param == null ? new BankRoleBean() : param;
            if (StringUtils.isBlank(param.getRoleCodes())) {
                return MessageUtil.getMessage(rs, "5001", param.getOperatorCode());
            }

            // The codes are split on commas as given; surrounding spaces are kept, so "a, b"
            // yields " b" as the second code.
            String[] ids = param.getRoleCodes().split(",");

            // If the mapper returns any role for these codes, none is stopped and 16242 is
            // returned; this runs before the admin check, so a list with admin and a linked role
            // answers 16242.
            List<TSysRole> list = this.tSysRoleMapper.getRoleUnionUser(ids);
            if (null != list && list.size() > 0) {
                return MessageUtil.getMessage(rs, "16242", param.getOperatorCode());
            }
            // The yyyyMMddHHmmss string has 14 digits and fits in a long, which is passed to the
            // update as the stop time.
            String currDateTime = DateUtil.getCurrentDateString("yyyyMMddHHmmss");
            long lastModifyDtime = Long.valueOf(currDateTime);
            Long lastStopDtime = Long.parseLong(currDateTime);
            //admin角色不能注销
            String[] roleCodeArr = param.getRoleCodes().split(",");
            for (String deleteRoleCode : roleCodeArr) {
                // Only the exact lower-case code admin is protected, and a single match refuses
                // the whole batch with 16244.
                if (StringUtils.equals(deleteRoleCode, "admin")) {
                    return MessageUtil.getMessage(rs, "16244", param.getOperatorCode());
                }
            }
            // All codes go to one update call; an exception there is logged and reported as 16245.
            if (null != roleCodeArr && roleCodeArr.length > 0) {
                //批量修改角色表
                this.tSysRoleMapper.updateRoleStatusWithStop(new ArrayList<String>(Arrays.asList(roleCodeArr)), "0", param.getOperatorCode(), lastStopDtime);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "注销角色失败" + e);
            return MessageUtil.getMessage(rs, "16245", param.getOperatorCode());
        }
        return rs;
    }

    /**
     * Lists roles the user already holds, each marked with authType "1"; a blank user id or any
     * exception gives an empty list.
     */
    @Override
    public List<TSysRole> getBankAssignedRole(BankRoleBean param) {
        param = param == null ? new BankRoleBean() : param;
        if (StringUtils.isBlank(param.getUserId())) {
            return new ArrayList<TSysRole>();
        }
        List<TSysRole> roleList = new ArrayList<TSysRole>();
        try {
            // When an organization id is given and found, its level replaces the role level in
            // param, so only roles at that level are searched; this writes into the caller's bean,
            // and an unknown org id leaves the level as sent.
            if (StringUtil.isNotBlank(param.getOrgId())) {
                TSysOrganization org1 = organizationMapper.selectByPrimaryKey(param.getOrgId());
                if (org1 != null) {
                    param.setRoleLevel(org1.getOrgLevel());
                }
            }
            roleList = this.tSysRoleMapper.getBnakAssignedRole(param.getUserId(), param.getRoleCode(), param.getRoleName(), param.getRoleLevel(), param.getOptType());
            if (roleList != null && roleList.size() > 0) {
                for (TSysRole r : roleList) {
                    r.setAuthType("1");
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return new ArrayList<TSysRole>();
        }
        return roleList;
    }

    /**
     * Lists roles the user does not hold, marked with authType "0"; unlike getBankAssignedRole it
     * also runs with a blank user id and leaves that case to the mapper query.
     */
    @Override
    public List<TSysRole> getBankNotAssignedRole(BankRoleBean param) {
        param = param == null ? new BankRoleBean() : param;
        List<TSysRole> roleList = new ArrayList<TSysRole>();
        try {
            // Same organization-level override as in getBankAssignedRole, likewise written into
            // the caller's bean.
            if (StringUtil.isNotBlank(param.getOrgId())) {
                //首先查询当前机构
                TSysOrganization org = organizationMapper.selectByPrimaryKey(param.getOrgId());
                if (org != null) {
                    //设置机构等级
                    param.setRoleLevel(org.getOrgLevel());
                }
            }
            roleList = this.tSysRoleMapper.getBnakNotAssignedRole(param.getUserId(), param.getRoleCode(), param.getRoleName(), param.getRoleLevel(), param.getOptType());
            if (roleList != null && roleList.size() > 0) {
                for (TSysRole r : roleList) {
                    r.setAuthType("0");
                }
            }
        } catch (Exception e) {
            // An exception is only logged; if the mapper call failed, the empty list created above
            // is returned.
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return roleList;
    }

    /**
     * Pages the roles for a user with authType set per row from rightFlag; an authType of "1" asks
     * for held roles and needs a user, while "0" with no user drops the filter.
     */
    @Override
    public PageInfo<TSysRole> getBankRoleUserListByPage(BankRoleBean param) {
        param = param == null ? new BankRoleBean() : param;
        Integer pageNo = param.getPageNo() == null ? 1 : param.getPageNo();
        Integer pageSize = param.getPageSize() == null ? 1 : param.getPageSize();

        // No user can hold roles without a user id, so this returns an empty page without
        // querying.
        if (StringUtils.isBlank(param.getUserId()) && StringUtils.equals(param.getAuthType(), "1")) {
            return new PageInfo<TSysRole>();
        }
        if (StringUtils.isBlank(param.getUserId()) && StringUtils.equals(param.getAuthType(), "0")) {
            // Clearing authType turns a not-held search without a user into a plain role search.
            param.setAuthType("");
        }
        // PageHelper applies to the mapper call directly after it, so these two steps must stay
        // adjacent.
        PageHelper.startPage(pageNo, pageSize);
        List<TSysRole> list = this.tSysRoleMapper.getBankRoleUserListByPage(param.getUserId(), param.getAuthType(), param.getRoleCode(), param.getRoleName());
        if (list != null && list.size() >= 1) {
            for (int i = 0; i < list.size(); i++) {
                // A non-blank rightFlag on a row marks the role as held ("1") and a blank one as
                // not held ("0"), overwriting any authType the query returned.
                if (StringUtil.isNotBlank(list.get(i).getRightFlag())) {
                    list.get(i).setAuthType("1");
                } else {
                    list.get(i).setAuthType("0");
                }
            }
            // The mapper list is handed straight to PageInfo so the paging total is kept; an empty
            // result gives a new blank PageInfo.
            return new PageInfo<TSysRole>(list);
        } else {
            return new PageInfo<TSysRole>();
        }
    }

    /**
     * Replaces a role's rights with the posted tree selection: param.getRights() is a
     * comma-separated list of $-joined fields, which is expanded into role-right rows and written
     * by processRoleRight. A blank role code gives 5001, and blank rights return the fresh
     * ReturnDto without writing anything.
     */
    @Override
    public ReturnDto assignPermissionByRoleIdAsyn(BankRoleBean param) {
        ReturnDto rs = new ReturnDto();
        param = param == null ? new BankRoleBean() : param;
        String roleCode = param.getRoleCode();
        String rights = param.getRights();
        if (StringUtils.isBlank(roleCode)) {
            return MessageUtil.getMessage(rs, "5001", param.getOperatorCode());
        }

        if (StringUtils.isBlank(rights)) {
            return rs;
        }

        // Each entry has the form trans$sub$rightFlag$isDelete$parent$leaf; for example
        // T1$T1@OMC@S1$1$0$M1$1 gives trans T1, sub S1, flag 1, isDelete 0, parent M1 and a leaf
        // node.
        String[] tmpRights = rights.split(",");

        List<TSysRoleRight> roleRightList = new ArrayList<TSysRoleRight>();

        List<UserRightTreeNode> roleRightsTree = new ArrayList<UserRightTreeNode>();
        for (String right : tmpRights) {
            // $ is a regex metacharacter, so it is escaped for String.split.
            String[] rightTemps = right.split("\\$");
            String transCode = rightTemps[0];
            String subTransCode = "";
            // A sub code may arrive as trans@OMC@sub, the id form built for leaf nodes in
            // getAddBankRoleRights; then only the part after the separator is kept, while a plain
            // code is used as is.
            String[] subTransCodeTemps = rightTemps[1].split("@OMC@");
            if (subTransCodeTemps.length == 1) {
                subTransCode = subTransCodeTemps[0];
            } else {
                subTransCode = subTransCodeTemps[1];
            }
            String rightFlag = rightTemps[2];
            String isDelete = rightTemps[3];
            // Only six-field entries with a non-blank parent code become tree nodes; shorter
            // entries or ones with a blank parent are read but add no rights.
            if (rightTemps.length == 6 && !StringUtils.isBlank(rightTemps[4])) {
                UserRightTreeNode userRightTreeNode = new UserRightTreeNode();
                userRightTreeNode.setTransCode(transCode);
                userRightTreeNode.setSubTransCode(subTransCode);
                userRightTreeNode.setRightFlag(rightFlag);
                userRightTreeNode.setIsDelete(isDelete);
                userRightTreeNode.setParentCode(rightTemps[4]);
                // A sixth field of "1" marks a leaf, which findUserRightChildren copies as a
                // single right without any menu expansion.
                if ("1".equals(rightTemps[5])) {
                    userRightTreeNode.setLeaf(true);
                } else {
                    userRightTreeNode.setLeaf(false);
                }
                roleRightsTree.add(userRightTreeNode);

            }


        }

        if (roleRightsTree.size() > 0) {
            // The operation type is passed through String.valueOf, so a null becomes the text
            // "null" in the template lookup.
            roleRightList = this.getRoleRightByAsnycParent(roleRightsTree, param.getOperatorCode(), param.getRoleLevel(), String.valueOf(param.getOptType()));
        }
        // An empty result, for example when no entry had a parent or no capping template exists,
        // is reported as "-1" with message 16230 and nothing is written.
        if (roleRightList == null || roleRightList.size() == 0) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16230", param.getOperatorCode()));
            return rs;
        }
        List<TSysRoleRight> roleRightAllList = new ArrayList<TSysRoleRight>();
        roleRightAllList.addAll(roleRightList);
        //去掉重复的
        List<TSysRoleRight> tmproleRightList = new ArrayList<>();
        Set<String> actionSet = new HashSet<String>();
        for (TSysRoleRight right : roleRightAllList) {
            String key = right.getTransCode() + right.getSubTransCode() + right.getRightFlag() + right.getIsDelete();
            if (!actionSet.contains(key)) {
                tmproleRightList.add(right);
            }
            actionSet.add(key);
        }
        // processRoleRight receives the full expanded list and skips repeated trans$sub$flag keys
        // itself, keeping the first row for each.
        rs = this.processRoleRight(param.getOperatorCode(), roleCode, roleRightAllList);
        return rs;
    }

    /**
     * 处理角色权限
     *
     * @param roleId
     * @param currUserId
     * @param rights
     * @return
     */
    private ReturnDto processRoleRight(String currUserId, String roleId, List<TSysRoleRight> rights) {
        // Compares the requested rights with the role's stored rights: rows with isDelete "1" that
        // are stored get deleted, rows with isDelete "0" that are not stored get inserted, and all
        // others are ignored, so sending the same selection twice writes no rows the second time.
        // Afterwards every user linked to the role gets three cache flags set.
        ReturnDto rs = new ReturnDto();
        // The role code is checked before the operator, so a call missing both gets 5001.
        if (StringUtils.isBlank(roleId)) {
            return MessageUtil.getMessage(rs, "5001", currUserId);
        }
        if (StringUtils.isBlank(currUserId)) {
            return MessageUtil.getMessage(rs, "1670", currUserId);
        }

        // A null list is refused with 16230, but an empty list passes and only refreshes the
        // users' cache flags.
        if (rights == null) {
            return MessageUtil.getMessage(rs, "16230", currUserId);
        }


        // The role's begin and end dates are copied onto every incoming row; when the role row is
        // missing, both stay 0.
        TSysRole role = roleMapper.selectByPrimaryKey(roleId);
        Long beginDate = 0l;
        Long endDate = 0l;
        if (role != null) {
            beginDate = role.getBeginDate();
            endDate = role.getEndDate();
        }

        String createDateStr = "0";
        // If the timestamp cannot be produced the exception is ignored and createDate falls back
        // to 0 from the initial "0".
        try {
            createDateStr = DateUtil.getCurrentDateString("yyyyMMddHHmmss");
        } catch (ParseException e1) {

        }
        Long createDate = Long.parseLong(createDateStr);
        List<TSysRoleRight> addList = new ArrayList<TSysRoleRight>();
        List<TSysRoleRight> delList = new ArrayList<TSysRoleRight>();


        Map<String, String> roleRightMap = new HashMap<String, String>();

        try {

            // All current rights of the role are loaded with no filters and keyed as
            // trans$sub$flag; the map values are placeholders and only the presence of a key
            // matters.
            List<RightBean> roleRights = rolerRightMapper.getRoleRights(roleId, null, null, null, null, null);
            for (RightBean item : roleRights) {
                String trans_code = item.getTransCode();
                String sub_trans_code = item.getSubTransCode();
                String right_flag = item.getRightFlag();

                // For example trans T1, sub S1 and flag 1 give the key T1$S1$1, the same form
                // built for incoming rows below.
                String key = trans_code + "$" + sub_trans_code + "$" + right_flag;
                roleRightMap.put(key, " ");

            }

            Map<String, String> unRecoverMap = new HashMap<String, String>();
            // Every incoming row is stamped with role code, operator, create time and role dates
            // before the comparison, including rows that end up neither added nor deleted.
            for (TSysRoleRight right : rights) {
                right.setRoleCode(roleId);
                right.setCreateBy(currUserId);
                right.setCreateDate(createDate);

                right.setEndDate(endDate);
                right.setBeginDate(beginDate);

                String isDelete = right.getIsDelete();
                //去掉重复的
                String key = right.getTransCode() + "$" + right.getSubTransCode() + "$" + right.getRightFlag();
                // The first row for a key decides its outcome; a later row with the same key and
                // the opposite isDelete is skipped, so one request cannot delete and re-add the
                // same right.
                if (unRecoverMap.containsKey(key)) {
                    continue;
                }
                unRecoverMap.put(key, " ");
                if ("1".equals(isDelete)) {
                    // Deletion needs the right to be stored and a non-blank trans code; deleting a
                    // right the role never had is ignored.
                    if (roleRightMap.containsKey(key) && StringUtils.isNotBlank(right.getTransCode())) {
                        delList.add(right);
                    }
                } else if ("0".equals(isDelete) && !roleRightMap.containsKey(key) && StringUtils.isNotBlank(right.getTransCode())) {
                    // Only keys not yet stored and with a trans code are inserted; isDelete values
                    // other than "0" or "1" match neither branch.
                    addList.add(right);
                }
            }

            // Inserts go in chunks of at most 2000 rows; 4500 rows give ceil(4500 / 2000) = 3
            // calls covering 0 to 2000, 2000 to 4000 and 4000 to 4500, with Math.min clipping the
            // last chunk.
            if (addList != null && addList.size() > 0) {
                if (addList.size() <= 2000) {
                    rolerRightMapper.insertRoleRight(addList);
                } else {
                    int times = (int) Math.ceil(addList.size() / 2000d);
                    for (int i = 0; i < times; i++) {
                        rolerRightMapper.insertRoleRight(addList.subList(i * 2000, Math.min(((i + 1) * 2000), addList.size())));
                    }
                }
            }

            // Deletes are chunked the same way, at most 2000 rows per call.
            if (delList != null && delList.size() > 0) {
                if (delList.size() <= 2000) {
                    rolerRightMapper.deleteBatchByIds(delList, "false");
                } else {
                    int times = (int) Math.ceil(delList.size() / 2000d);
                    for (int i = 0; i < times; i++) {
                        rolerRightMapper.deleteBatchByIds(delList.subList(i * 2000, Math.min(((i + 1) * 2000), delList.size())), "false");
                    }
                }
            }
            //角色授权后，刷新关联到该角色的用户的权限缓存
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            // The cache handle is fetched from cacheManager only on the first use and stored in
            // LocalCacheManager under redis-cache-key, so later calls reuse it.
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }

            TSysRoleUser param = new TSysRoleUser();
            param.setRoleCode(roleId);

            // Role-user links are read by role code; a user linked more than once is flagged once,
            // because the map is keyed by user code.
            List<TSysRoleUser> roleUserList = roleUserMapper.select(param);
            Map<String, String> filterUserMap = new HashMap<String, String>();
            if (roleUserList != null && roleUserList.size() > 0) {
                for (TSysRoleUser roleUser : roleUserList) {
                    if (!filterUserMap.containsKey(roleUser.getUserCode())) {
                        filterUserMap.put(roleUser.getUserCode(), roleUser.getUserCode());
                    }
                }

            }
            if (filterUserMap != null && filterUserMap.size() > 0) {
                for (String key : filterUserMap.keySet()) {
                    String userId = filterUserMap.get(key);
                    // Each linked user gets three flags set to "true" under keys made of a
                    // BizConstants prefix plus the user code, even when no rights were added or
                    // deleted.
                    hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
                    hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
                    hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the comparison, the writes or the cache update prints the stack
            // trace, marks the transaction rollback-only and returns 1026; chunks already written
            // are undone only by that rollback.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1026", currUserId);
        }

        return rs;
    }


    /**
     * Turns the flat posted nodes into role-right rows bounded by the right-level "2" template for
     * the given level and operation type. TreeBuilder links the nodes into trees,
     * findUserRightChildren expands each root, and finally any row whose trans$sub$flag key is
     * missing from that template is removed; with no template for the pair the result is empty.
     */
    public List<TSysRoleRight> getRoleRightByAsnycParent(List<UserRightTreeNode> roleRightList, String currUserId, String roleLevel, String optType) {
        List<TSysRoleRight> roleRightAllList = new ArrayList<TSysRoleRight>();
        List<UserRightTreeNode> roleRightTree = TreeBuilder.buildUserRightTree(roleRightList);
        //查询所有的子交易
        List<TSysSubTrans> allSubTrans = new ArrayList<TSysSubTrans>();
        List<RoleTemplateRightBean> allSubTransTemp = new ArrayList<RoleTemplateRightBean>();
        String maxRightRoleTemplateId = "";
        TSysRoleTemplate selectRoleTemplate = new TSysRoleTemplate();
        selectRoleTemplate.setRoleLevel(roleLevel);
        selectRoleTemplate.setOptType(optType);
        selectRoleTemplate.setRightLevel("2");


        // Only the first template found is used when several share this level and operation type.
        List<TSysRoleTemplate> maxRightroleTemplateList = tSysRoleTemplateMapper.select(selectRoleTemplate);

        if (maxRightroleTemplateList == null || maxRightroleTemplateList.size() < 1) {
            return new ArrayList<TSysRoleRight>();
        } else {
            maxRightRoleTemplateId = maxRightroleTemplateList.get(0).getRoleTemplateId();
        }

        // Template rights are loaded with right flag "1"; they serve both as the filter keys and
        // as the sub-transaction pool that findUserRightChildren expands menus into.
        allSubTransTemp = roleTemplateRightMapper.getRoleTemplateRights(maxRightRoleTemplateId, null, "1");

        Map<String, String> maxRightMap = new HashMap<String, String>();
        if (null != allSubTransTemp && allSubTransTemp.size() > 0) {
            for (RoleTemplateRightBean right : allSubTransTemp) {
                // Keys have the form trans$sub$flag, the same form checked at the end of this
                // method and in processRoleRight.
                String key = right.getTransCode() + "$" + right.getSubTransCode() + "$" + right.getRightFlag();
                maxRightMap.put(key, key);
                TSysSubTrans subTrans = new TSysSubTrans();
                subTrans.setSubTransCode(right.getSubTransCode());
                subTrans.setTransCode(right.getTransCode());
                subTrans.setSubTransName(right.getSubTransName());
                subTrans.setRightFlag(right.getRightFlag());
                allSubTrans.add(subTrans);

            }
        }

        //查找所有子交易
        if (roleRightTree != null && roleRightTree.size() > 0) {
            for (UserRightTreeNode node : roleRightTree) {
                // Passing null for the user list and a real list for role rights puts
                // findUserRightChildren into role mode.
                this.findUserRightChildren(node, null, roleRightAllList, allSubTrans, maxRightRoleTemplateId);
            }

        }

        //只保留最大权限模板中存在的权限
        for (int i = 0; i < roleRightAllList.size(); i++) {
            // Removing by index needs i-- so the element shifted into slot i is tested next: for
            // rows A, B, C with B outside the template, removing at i = 1 moves C to index 1, i
            // drops to 0, the loop raises it to 1 and C is tested.
            String key = roleRightAllList.get(i).getTransCode() + "$" + roleRightAllList.get(i).getSubTransCode() + "$" + roleRightAllList.get(i).getRightFlag();
            if (!maxRightMap.containsKey(key)) {
                roleRightAllList.remove(i);
                i--;
            }
        }
        return roleRightAllList;
    }


    /**
     * 查找某个节点所有的子树，生成所有用户权限行
     *
     * @param node
     * @param userRightList
     * @param allSubtransList
     */
    private void findUserRightChildren(UserRightTreeNode node, List<TSysUserRight> userRightList, List<TSysRoleRight> roleRightList, List<TSysSubTrans> allSubtransList, String roleTemplateId) {
        // Works in one of two modes, user rights when roleRightList is null and role rights
        // otherwise; flag holds the mode and recursion keeps it by passing null for the other
        // list. A node with children adds itself and recurses, a leaf adds itself, and a childless
        // non-leaf is expanded through menus or transactions into one row per controlled
        // sub-transaction.
        boolean flag = true;

        if (roleRightList != null) {
            flag = false;
        }
        try {
            // A node with children first adds one row with its own codes, before its children are
            // visited.
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                if (flag) {
                    TSysUserRight userRight = this.convertTagretToSource(node);
                    userRightList.add(userRight);
                } else {
                    TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                    roleRightList.add(roleRight);
                }

                for (UserRightTreeNode child : node.getChildren()) {
                    // Only children that have children of their own are recursed into; childless
                    // children are handled in place below.
                    if (child.getChildren() != null && child.getChildren().size() > 0) {
                        if (flag) {
                            this.findUserRightChildren(child, userRightList, null, allSubtransList, roleTemplateId);
                        } else {
                            this.findUserRightChildren(child, null, roleRightList, allSubtransList, roleTemplateId);
                        }
                    } else {
                        // A child marked leaf is copied as one row with no lookups.
                        if (child.getLeaf()) {
                            if (flag) {
                                TSysUserRight userRight = this.convertTagretToSource(child);
                                userRightList.add(userRight);
                            } else {
                                TSysRoleRight roleRight = this.convertRoleRightToSource(child);
                                roleRightList.add(roleRight);
                            }
                        } else {
                            //节点权限
                            StringBuffer menuStr = new StringBuffer();
                            // The common node created in getAddBankRoleRights stands for all
                            // non-menu transactions; their codes are collected for the pool lookup
                            // and the node itself is also kept as a row.
                            if ("common".equals(child.getSubTransCode())) {
                                //非菜单树形结构功能集
                                List<String> transList = tSysTransMapper.getNotMenuTransList();
                                if (transList != null && transList.size() > 0) {
                                    // Codes are joined with commas and no leading comma, the form
                                    // getSysSubTransListFromList is given.
                                    for (int i = 0; i < transList.size(); i++) {
                                        if (i == 0) {
                                            menuStr.append(transList.get(i));
                                        } else {
                                            menuStr.append("," + transList.get(i));
                                        }

                                    }
                                }
                                if (flag) {
                                    TSysUserRight userRight = this.convertTagretToSource(child);
                                    userRightList.add(userRight);
                                } else {
                                    TSysRoleRight roleRight = this.convertRoleRightToSource(child);
                                    roleRightList.add(roleRight);
                                }
                            } else {
                                TSysMenu param = new TSysMenu();
                                param.setOrderNo(null);
                                param.setMenuCode(child.getSubTransCode());
                                param.setIsHidden(null);
                                param.setIsKeepAlivea(null);
                                // The menu is looked up by code alone; the other probe fields are
                                // set to null so only the code is matched.
                                TSysMenu menu = this.menuMapper.selectOne(param);

                                // Without a menu or menu tree index, the code is tried as a
                                // transaction: a transaction with a tree index expands to its
                                // non-menu sub-tree, and otherwise the code alone is used.
                                if (menu == null || StringUtils.isBlank(menu.getTreeIdx())) {
                                    //再查询功能表 分析该交易是不是在功能表中存在子节点
                                    TSysTrans trans = tSysTransMapper.selectByPrimaryKey(child.getSubTransCode());
                                    if (trans == null || StringUtils.isBlank(trans.getTreeIdx())) {
                                        //如果功能表也查询不到 只能直接添加节点了
                                        menuStr.append(child.getSubTransCode());
                                    } else {
                                        //取子交易
                                        trans.setParentCode(null);
                                        // The loaded transaction row is reused as the probe for
                                        // the sub-tree query, with its parent code nulled first.
                                        List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
                                        if (transList != null && transList.size() > 0) {
                                            for (int i = 0; i < transList.size(); i++) {
                                                String menuCode = transList.get(i).getTransCode();
                                                if (i == 0) {
                                                    menuStr.append(menuCode);
                                                } else {
                                                    menuStr.append("," + menuCode);
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    param.setMenuCode(null);
                                    param.setTreeIdx(menu.getTreeIdx());
                                    param.setKindCode(menu.getKindCode());
                                    // Child menus come from the template passed in, so expansion
                                    // stays within the menus the capping template holds.
                                    List<TSysMenu> menuList = this.roleTemplateRightMapper.getChildrenMenuListByTemplateId(roleTemplateId, menu.getTreeIdx());

                                    if (menuList != null && menuList.size() > 0) {
                                        for (int i = 0; i < menuList.size(); i++) {
                                            String menuCode = menuList.get(i).getMenuCode();
                                            if (i == 0) {
                                                menuStr.append(menuCode);
                                            } else {
                                                menuStr.append("," + menuCode);
                                            }
                                        }
                                    }
                                }

                            }
                            //查找所有匹配到的
                            Map<String, String> hasMenuRight = new HashMap<String, String>();
                            // The comma list selects matching entries from the template's
                            // sub-transaction pool; entries with ctrlFlag "0" are skipped, and
                            // each remaining one becomes a row with the child's flags but its own
                            // trans and sub codes.
                            List<TSysSubTrans> subTransList = this.bizTransCacheService.getSysSubTransListFromList(menuStr.toString(), allSubtransList);
                            if (subTransList != null && subTransList.size() > 0) {
                                for (TSysSubTrans subTrans : subTransList) {
                                    if ("0".equals(subTrans.getCtrlFlag())) {
                                        continue;
                                    }
                                    // An entry whose sub code equals its trans code stands for the
                                    // transaction itself; recording it prevents a second self row
                                    // in the fill-in step below.
                                    if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
                                        hasMenuRight.put(subTrans.getTransCode(), "1");
                                    }
                                    if (flag) {
                                        TSysUserRight userRight = this.convertTagretToSource(child);
                                        userRight.setTransCode(subTrans.getTransCode());
                                        userRight.setSubTransCode(subTrans.getSubTransCode());
                                        userRightList.add(userRight);
                                    } else {
                                        TSysRoleRight roleRight = this.convertRoleRightToSource(child);
                                        roleRight.setTransCode(subTrans.getTransCode());
                                        roleRight.setSubTransCode(subTrans.getSubTransCode());
                                        roleRightList.add(roleRight);
                                    }

                                }
                            }
                            //再把还没有的菜单值补上
                            String[] hasList = menuStr.toString().split(",");
                            // Every listed code without a self row gets one, with trans and sub
                            // both set to the code; for example codes M1,M2 with only M1$M1 in the
                            // pool add the row M2$M2.
                            for (int i = 0; i < hasList.length; i++) {
                                if (!hasMenuRight.containsKey(hasList[i])) {
                                    if (flag) {
                                        TSysUserRight userRight = this.convertTagretToSource(child);
                                        userRight.setTransCode(hasList[i]);
                                        userRight.setSubTransCode(hasList[i]);
                                        userRightList.add(userRight);
                                    } else {
                                        TSysRoleRight roleRight = this.convertRoleRightToSource(child);
                                        roleRight.setTransCode(hasList[i]);
                                        roleRight.setSubTransCode(hasList[i]);
                                        roleRightList.add(roleRight);
                                    }

                                }
                            }
                        }
                    }
                }
            } else {
                // A node without children is handled like a childless child above: a leaf is
                // copied, and any other node is expanded through the same menu and transaction
                // lookups.
                if (node.getLeaf()) {
                    if (flag) {
                        TSysUserRight userRight = this.convertTagretToSource(node);
                        userRightList.add(userRight);
                    } else {
                        TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                        roleRightList.add(roleRight);
                    }
                } else {
                    //节点权限
                    StringBuffer menuStr = new StringBuffer();
                    if ("common".equals(node.getSubTransCode())) {
                        //非菜单树形结构功能集
                        List<String> transList = tSysTransMapper.getNotMenuTransList();
                        if (transList != null && transList.size() > 0) {
                            for (int i = 0; i < transList.size(); i++) {
                                if (i == 0) {
                                    menuStr.append(transList.get(i));
                                } else {
                                    menuStr.append("," + transList.get(i));
                                }

                            }
                        }
                        if (flag) {
                            TSysUserRight userRight = this.convertTagretToSource(node);
                            userRightList.add(userRight);
                        } else {
                            TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                            roleRightList.add(roleRight);
                        }
                    } else {
                        // Same menu-then-transaction lookup as for childless children, applied
                        // here to the node passed in.
                        TSysMenu param = new TSysMenu();
                        param.setOrderNo(null);
                        param.setMenuCode(node.getSubTransCode());
                        param.setIsHidden(null);
                        param.setIsKeepAlivea(null);
                        TSysMenu menu = this.menuMapper.selectOne(param);
                        if (menu == null || StringUtils.isBlank(menu.getTreeIdx())) {
                            //再查询功能表 分析该交易是不是在功能表中存在子节点
                            TSysTrans trans = tSysTransMapper.selectByPrimaryKey(node.getSubTransCode());
                            if (trans == null || StringUtils.isBlank(trans.getTreeIdx())) {
                                //如果功能表也查询不到 只能直接添加节点了
                                menuStr.append(node.getSubTransCode());
                            } else {
                                //取子交易
                                trans.setParentCode(null);
                                List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
                                if (transList != null && transList.size() > 0) {
                                    for (int i = 0; i < transList.size(); i++) {
                                        String menuCode = transList.get(i).getTransCode();
                                        if (i == 0) {
                                            menuStr.append(menuCode);
                                        } else {
                                            menuStr.append("," + menuCode);
                                        }
                                    }
                                }
                            }

                        } else {
                            param.setMenuCode(null);
                            param.setTreeIdx(menu.getTreeIdx());
                            param.setKindCode(menu.getKindCode());
                            List<TSysMenu> menuList = this.roleTemplateRightMapper.getChildrenMenuListByTemplateId(roleTemplateId, menu.getTreeIdx());

                            if (menuList != null && menuList.size() > 0) {
                                for (int i = 0; i < menuList.size(); i++) {
                                    String menuCode = menuList.get(i).getMenuCode();
                                    if (i == 0) {
                                        menuStr.append(menuCode);
                                    } else {
                                        menuStr.append("," + menuCode);
                                    }
                                }
                            }
                        }
                    }
                    // Matching against the pool, the ctrlFlag filter and the self-row fill-in
                    // repeat the steps above for this node.
                    Map<String, String> hasMenuRight = new HashMap<String, String>();
                    List<TSysSubTrans> subTransList = this.bizTransCacheService.getSysSubTransListFromList(menuStr.toString(), allSubtransList);
                    if (subTransList != null && subTransList.size() > 0) {
                        for (TSysSubTrans subTrans : subTransList) {
                            if ("0".equals(subTrans.getCtrlFlag())) {
                                continue;
                            }
                            if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
                                hasMenuRight.put(subTrans.getTransCode(), "1");
                            }
                            if (flag) {
                                TSysUserRight userRight = this.convertTagretToSource(node);
                                userRight.setTransCode(subTrans.getTransCode());
                                userRight.setSubTransCode(subTrans.getSubTransCode());
                                userRightList.add(userRight);
                            } else {
                                TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                                roleRight.setTransCode(subTrans.getTransCode());
                                roleRight.setSubTransCode(subTrans.getSubTransCode());
                                roleRightList.add(roleRight);
                            }

                        }
                    }
                    //再把还没有的菜单值补上
                    String[] hasList = menuStr.toString().split(",");
                    for (int i = 0; i < hasList.length; i++) {
                        if (!hasMenuRight.containsKey(hasList[i])) {
                            if (flag) {
                                TSysUserRight userRight = this.convertTagretToSource(node);
                                userRight.setTransCode(hasList[i]);
                                userRight.setSubTransCode(hasList[i]);
                                userRightList.add(userRight);
                            } else {
                                TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                                roleRight.setTransCode(hasList[i]);
                                roleRight.setSubTransCode(hasList[i]);
                                roleRightList.add(roleRight);
                            }

                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any exception ends the walk for this call with only a log line; rows added before it
            // stay in the list, so the result can be partial.
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }

    }

    /**
     * Copies codes, right flag, isDelete flag and dates of a tree node into a new user-right row;
     * a null node gives null.
     */
    private TSysUserRight convertTagretToSource(UserRightTreeNode node) {
        if (node == null) {
            return null;
        }
        TSysUserRight userRight = new TSysUserRight();
        userRight.setTransCode(node.getTransCode());
        userRight.setSubTransCode(node.getSubTransCode());
        userRight.setRightFlag(node.getRightFlag());
        userRight.setIsDelete(node.getIsDelete());
        userRight.setBeginDate(node.getBeginDate());
        userRight.setEndDate(node.getEndDate());
        return userRight;
    }

    /**
     * Role-mode counterpart of convertTagretToSource with the same six fields; role code, creator
     * and create date are filled in later by processRoleRight.
     */
    private TSysRoleRight convertRoleRightToSource(UserRightTreeNode node) {
        if (node == null) {
            return null;
        }
        TSysRoleRight userRight = new TSysRoleRight();
        userRight.setTransCode(node.getTransCode());
        userRight.setSubTransCode(node.getSubTransCode());
        userRight.setRightFlag(node.getRightFlag());
        userRight.setIsDelete(node.getIsDelete());
        userRight.setBeginDate(node.getBeginDate());
        userRight.setEndDate(node.getEndDate());
        return userRight;
    }

    /**
     * Builds one level of the rights tree for a new role under parentTreeCode, bounded by the
     * capping template and pre-checked from the initial right-level "1" template. A level with
     * child menus returns menu nodes that are checked, indeterminate or unchecked; a level without
     * child menus returns the parent's sub-transactions as leaves.
     */
    @Override
    public TreeRightReturnBean getAddBankRoleRights(BankRoleTemplateSearchBean param) {
        param = param == null ? new BankRoleTemplateSearchBean() : param;
        // Both role level and operation type are required; if either is blank an empty result is
        // returned without any query.
        if (StringUtils.isBlank(param.getRoleLevel()) || StringUtils.isBlank(String.valueOf(param.getOptType()))) {
            return new TreeRightReturnBean();
        }

        String parentTreeNode = param.getParentTreeCode();
        // Only null falls back to bizroot; an empty string is used as given.
        parentTreeNode = parentTreeNode == null ? "bizroot" : parentTreeNode;

        TreeRightReturnBean authsObj = new TreeRightReturnBean();
        try {
            List<BankMenu> allMenus = new ArrayList<BankMenu>();
            TSysRoleTemplate selectRoleTemplate = new TSysRoleTemplate();
            List<BankMenu> menuList = new ArrayList<BankMenu>();
            String maxRightRoleTemplateId = "";
            String initRightRoleTemplateId = "";

            //查询授权级别是2的菜单
            selectRoleTemplate.setRoleLevel(param.getRoleLevel());
            selectRoleTemplate.setOptType(param.getOptType());
            selectRoleTemplate.setRightLevel("2");
            // No capping template for this level and operation type yields an empty result, so
            // nothing can be offered for selection.
            List<TSysRoleTemplate> maxRightroleTemplateList = tSysRoleTemplateMapper.select(selectRoleTemplate);

            if (maxRightroleTemplateList == null || maxRightroleTemplateList.size() < 1) {
                return new TreeRightReturnBean();
            } else {
                maxRightRoleTemplateId = maxRightroleTemplateList.get(0).getRoleTemplateId();
            }

            allMenus = this.roleTemplateRightMapper.getRoleTemplateRightsMenu(maxRightRoleTemplateId);
            if (allMenus != null && allMenus.size() > 0) {
                for (BankMenu menu : allMenus) {
                    // Menus come from the capping template and are filtered to direct children of
                    // the requested parent, which gives a tree loaded one level per call.
                    if (StringUtils.equals(menu.getParentCode(), parentTreeNode)) {
                        menuList.add(menu);
                    }
                }
            }

            //增加非菜单功能集树形结构
            if (StringUtil.equals(parentTreeNode, "bizroot")) {
                // At the root a common node is added when the template holds non-menu
                // transactions; its id and codes are all common, which findUserRightChildren and
                // isAllCheckedTemplateRights treat as the whole non-menu set.
                List<String> transMenulist = this.roleTemplateRightMapper.getNotMenuTransWithRoleTemplateRight(maxRightRoleTemplateId, null, null);
                if (transMenulist != null && transMenulist.size() > 0) {
                    // The common node's parent comes from the root_id parameter, with bizroot as
                    // the default.
                    String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
                    BankMenu commonMenu = new BankMenu();
                    commonMenu.setMenuCode("common");
                    commonMenu.setMenuName("非菜单功能集");
                    commonMenu.setParentCode(rootId);
                    commonMenu.setTransCode("common");
                    commonMenu.setSubTransCode("common");
                    menuList.add(commonMenu);
                }
            }

            List<String> menuCodes = new ArrayList<String>();
            // menuCodes limits the initial-rights query to this level; with no child menus the
            // parent code itself is used, which fits the leaf listing below.
            if (menuList != null && menuList.size() > 0) {
                for (int i = 0; i < menuList.size(); i++) {
                    menuCodes.add(menuList.get(i).getMenuCode());
                }
            } else {
                menuCodes.add(parentTreeNode);
            }
            String rightFlag = "1";
            //通过授权级别=1 的查询初始权限
            selectRoleTemplate.setRightLevel("1");
            // The same probe is reused with right level switched to "1" to find the initial
            // template; role level and operation type stay as set above.
            List<TSysRoleTemplate> initRoleTemplateList = tSysRoleTemplateMapper.select(selectRoleTemplate);
            Set<String> tmpOptRight = new HashSet<String>();
            if (initRoleTemplateList != null && initRoleTemplateList.size() > 0) {
                //查询有权限的权限行
                initRightRoleTemplateId = initRoleTemplateList.get(0).getRoleTemplateId();
                // Initial rights are kept as trans$sub pairs with right flag "1"; a node is
                // checked only when its pair is in this set.
                List<RoleTemplateRightBean> list = roleTemplateRightMapper.getRoleTemplateRights(initRightRoleTemplateId, menuCodes, rightFlag);
                if (list != null && list.size() > 0) {
                    for (RoleTemplateRightBean right : list) {
                        if (StringUtils.equals("1", right.getRightFlag())) {
                            tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                        }


                    }
                }
            }
            //查询有多少的交易权限
            List<TSysSubTrans> allSubTrans = new ArrayList<TSysSubTrans>();
            // The sub-transaction pool covers the whole capping template with flag "1", not just
            // this level, because the all-checked test and the leaf listing filter it by code.
            List<RoleTemplateRightBean> allSubTransTemp = new ArrayList<RoleTemplateRightBean>();
            //查询子交易
            allSubTransTemp = roleTemplateRightMapper.getRoleTemplateRights(maxRightRoleTemplateId, null, rightFlag);

            if (null != allSubTransTemp && allSubTransTemp.size() > 0) {
                for (RoleTemplateRightBean right : allSubTransTemp) {
                    TSysSubTrans subTrans = new TSysSubTrans();
                    subTrans.setSubTransCode(right.getSubTransCode());
                    subTrans.setTransCode(right.getTransCode());
                    subTrans.setSubTransName(right.getSubTransName());
                    subTrans.setRightFlag(right.getRightFlag());
                    allSubTrans.add(subTrans);

                }
            }


            List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
            if (menuList != null && menuList.size() > 0) {
                // All initial-template rights, not limited to this level, are loaded once and
                // reused for every menu's all-checked test.
                List<RoleTemplateRightBean> allRightList = this.roleTemplateRightMapper.getRoleTemplateRights(initRightRoleTemplateId, null, rightFlag);
                for (BankMenu menu : menuList) {
                    String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                    // A menu without trans or sub code is keyed by its own code twice, so menu M1
                    // gives M1$M1, matching the self rows findUserRightChildren writes.
                    if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
                        authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                    }
                    MenuTreeNode node = new MenuTreeNode();
                    node.setId(menu.getMenuCode());
                    node.setTitle(menu.getMenuName());
                    node.setParent_id(menu.getParentCode());
                    node.setTransCode(menu.getTransCode());
                    node.setChildren(new ArrayList<MenuTreeNode>());

                    // A checked menu turns indeterminate when any controlled sub-transaction
                    // beneath it is missing from the initial template; an unchecked menu gets no
                    // state at all.
                    if (tmpOptRight.contains(authCode)) {
                        node.setAllchecked_opt_right("true");
                        node.setAuth_type("1");
                        //确认这个菜单下面的子功能集是否全部选中
                        boolean flag = isAllCheckedTemplateRights(menu.getMenuCode(), "1", allSubTrans, allRightList);
                        if (!flag) {
                            node.setAllchecked_opt_right("indeterminate");
                        }
                    }
                    treeNode.add(node);
                }

            } else {
                // Without child menus, the parent's sub-transactions become leaves; entries with
                // no name or with ctrlFlag "0" are not shown.
                List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(parentTreeNode, allSubTrans);
                if (subTrans != null && subTrans.size() > 0) {
                    for (TSysSubTrans sub : subTrans) {
                        if (StringUtils.isBlank(sub.getSubTransName())) {
                            continue;
                        }
                        if (StringUtils.equals("0", sub.getCtrlFlag())) {
                            continue;
                        }
                        String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                        MenuTreeNode subMenu = new MenuTreeNode();
                        // Leaf ids take the form trans@OMC@sub; assignPermissionByRoleIdAsyn
                        // splits on the same separator to recover the sub code.
                        subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                        subMenu.setTransCode(sub.getTransCode());
                        subMenu.setTitle(sub.getSubTransName());
                        subMenu.setParent_id(parentTreeNode);
                        subMenu.setChildren(null);
                        subMenu.setLeaf(true);
                        if (tmpOptRight.contains(authCode)) {
                            subMenu.setAllchecked_opt_right("true");
                            subMenu.setAuth_type("1");
                        }
                        treeNode.add(subMenu);

                    }
                }

            }
            authsObj.setMenuList(treeNode);
        } catch (Exception e) {
            // Errors are only logged; the returned bean then has no menu list set.
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return authsObj;

    }

    /**
     * Builds the same one-level tree as getAddBankRoleRights, but the checked state comes from the
     * rights already stored for param's role code instead of the initial template.
     */
    @Override
    public TreeRightReturnBean getModifyOrViewBankRoleRights(BankRoleTemplateSearchBean param) {
        param = param == null ? new BankRoleTemplateSearchBean() : param;
        if (StringUtils.isBlank(param.getRoleLevel()) || StringUtils.isBlank(String.valueOf(param.getOptType()))) {
            return new TreeRightReturnBean();
        }

        String parentTreeNode = param.getParentTreeCode();
        parentTreeNode = parentTreeNode == null ? "bizroot" : parentTreeNode;

        TreeRightReturnBean authsObj = new TreeRightReturnBean();
        try {
            List<BankMenu> allMenus = new ArrayList<BankMenu>();
            TSysRoleTemplate selectRoleTemplate = new TSysRoleTemplate();
            List<BankMenu> menuList = new ArrayList<BankMenu>();
            String maxRightRoleTemplateId = "";

            //查询授权级别是2的菜单
            selectRoleTemplate.setRoleLevel(param.getRoleLevel());
            selectRoleTemplate.setOptType(param.getOptType());
            selectRoleTemplate.setRightLevel("2");
            List<TSysRoleTemplate> maxRightroleTemplateList = tSysRoleTemplateMapper.select(selectRoleTemplate);

            if (maxRightroleTemplateList == null || maxRightroleTemplateList.size() < 1) {
                return new TreeRightReturnBean();
            } else {
                maxRightRoleTemplateId = maxRightroleTemplateList.get(0).getRoleTemplateId();
            }

            allMenus = this.roleTemplateRightMapper.getRoleTemplateRightsMenu(maxRightRoleTemplateId);
            if (allMenus != null && allMenus.size() > 0) {
                for (BankMenu menu : allMenus) {
                    if (StringUtils.equals(menu.getParentCode(), parentTreeNode)) {
                        menuList.add(menu);
                    }
                }
            }

            //增加非菜单功能集树形结构
            if (StringUtil.equals(parentTreeNode, "bizroot")) {
                List<String> transMenulist = this.roleTemplateRightMapper.getNotMenuTransWithRoleTemplateRight(maxRightRoleTemplateId, null, null);
                if (transMenulist != null && transMenulist.size() > 0) {
                    String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
                    BankMenu commonMenu = new BankMenu();
                    commonMenu.setMenuCode("common");
                    commonMenu.setMenuName("非菜单功能集");
                    commonMenu.setParentCode(rootId);
                    commonMenu.setTransCode("common");
                    commonMenu.setSubTransCode("common");
                    menuList.add(commonMenu);
                }
            }

            List<String> menuCodes = new ArrayList<String>();
            if (menuList != null && menuList.size() > 0) {
                for (int i = 0; i < menuList.size(); i++) {
                    menuCodes.add(menuList.get(i).getMenuCode());
                }
            } else {
                menuCodes.add(parentTreeNode);
            }
            String rightFlag = "1";
            Set<String> tmpOptRight = new HashSet<String>();
            // The role's stored rights under this level's codes, kept only when their flag is "1",
            // form the checked set of trans$sub pairs.
            List<RoleTemplateRightBean> list = roleTemplateRightMapper.getBankRoleRights(param.getRoleCode(), menuCodes);
            if (list != null && list.size() > 0) {
                for (RoleTemplateRightBean right : list) {
                    if (StringUtils.equals("1", right.getRightFlag())) {
                        tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    }
                }
            }
            //查询有多少的交易权限
            List<TSysSubTrans> allSubTrans = new ArrayList<TSysSubTrans>();
            // The pool again spans the whole capping template with flag "1", so the all-checked
            // test and leaves use the same bounds as the add screen.
            List<RoleTemplateRightBean> allSubTransTemp = new ArrayList<RoleTemplateRightBean>();
            //查询子交易
            allSubTransTemp = roleTemplateRightMapper.getRoleTemplateRights(maxRightRoleTemplateId, null, rightFlag);

            if (null != allSubTransTemp && allSubTransTemp.size() > 0) {
                for (RoleTemplateRightBean right : allSubTransTemp) {
                    TSysSubTrans subTrans = new TSysSubTrans();
                    subTrans.setSubTransCode(right.getSubTransCode());
                    subTrans.setTransCode(right.getTransCode());
                    subTrans.setSubTransName(right.getSubTransName());
                    subTrans.setRightFlag(right.getRightFlag());
                    allSubTrans.add(subTrans);

                }
            }

            List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
            if (menuList != null && menuList.size() > 0) {
                // All stored rights of the role feed the all-checked test, so indeterminate means
                // some controlled sub-transaction under the menu is not held by the role.
                List<RoleTemplateRightBean> allRoleList = this.roleTemplateRightMapper.getBankRoleRights(param.getRoleCode(), null);
                for (BankMenu menu : menuList) {
                    String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                    if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
                        authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                    }
                    MenuTreeNode node = new MenuTreeNode();
                    node.setId(menu.getMenuCode());
                    node.setTitle(menu.getMenuName());
                    node.setParent_id(menu.getParentCode());
                    node.setTransCode(menu.getTransCode());
                    node.setChildren(new ArrayList<MenuTreeNode>());

                    if (tmpOptRight.contains(authCode)) {
                        node.setAllchecked_opt_right("true");
                        node.setAuth_type("1");
                        //确认这个菜单下面的子功能集是否全部选中
                        boolean flag = isAllCheckedTemplateRights(menu.getMenuCode(), "1", allSubTrans, allRoleList);
                        if (!flag) {
                            node.setAllchecked_opt_right("indeterminate");
                        }
                    }
                    treeNode.add(node);
                }

            } else {
                List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(parentTreeNode, allSubTrans);
                if (subTrans != null && subTrans.size() > 0) {
                    for (TSysSubTrans sub : subTrans) {
                        if (StringUtils.isBlank(sub.getSubTransName())) {
                            continue;
                        }
                        if (StringUtils.equals("0", sub.getCtrlFlag())) {
                            continue;
                        }
                        String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                        MenuTreeNode subMenu = new MenuTreeNode();
                        // Leaf ids use the same trans@OMC@sub form, so a save from this screen is
                        // parsed the same way as one from the add screen.
                        subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                        subMenu.setTransCode(sub.getTransCode());
                        subMenu.setTitle(sub.getSubTransName());
                        subMenu.setParent_id(parentTreeNode);
                        subMenu.setChildren(null);
                        subMenu.setLeaf(true);
                        if (tmpOptRight.contains(authCode)) {
                            subMenu.setAllchecked_opt_right("true");
                            subMenu.setAuth_type("1");
                        }
                        treeNode.add(subMenu);

                    }
                }

            }
            authsObj.setMenuList(treeNode);
        } catch (Exception e) {
            // Errors are only logged, and the bean is returned without a menu list.
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return authsObj;
    }

    /**
     * 查看某个节点下面的权限是否全部选中
     *
     * @param parentTreeCode
     * @param rightFlag
     * @return
     */
    private boolean isAllCheckedTemplateRights(String parentTreeCode, String rightFlag, List<TSysSubTrans> subList, List<RoleTemplateRightBean> rightList) {
        // Decides whether every controlled sub-transaction under parentTreeCode appears in
        // rightList with the given flag. It collects the subtree's codes into menuStr for the pool
        // lookup and into menuCodes for filtering rightList, then returns false at the first pool
        // entry with no match; a subtree with no pool entries counts as all checked.
        List<String> menuCodes = null;
        StringBuffer menuStr = new StringBuffer();
        menuStr.append(parentTreeCode);
        //查找所有实际的交易 无论是否向上有菜单
        if ("common".equals(parentTreeCode)) {
            // For common, the returned list of non-menu transaction codes is extended in place
            // with common, and menuStr becomes common followed by each code.
            menuCodes = tSysTransMapper.getNotMenuTransList();
            if (menuCodes != null && menuCodes.size() > 0) {

                for (int i = 0; i < menuCodes.size(); i++) {
                    menuStr.append("," + menuCodes.get(i));
                }
                menuCodes.add(parentTreeCode);
            } else {
                menuCodes = new ArrayList<String>();
                menuCodes.add(parentTreeCode);
            }
        } else {
            //查询当前菜单下面的所有菜单
            menuCodes = new ArrayList<String>();
            TSysMenu param = new TSysMenu();
            param.setOrderNo(null);
            param.setMenuCode(parentTreeCode);
            param.setIsHidden(null);
            param.setIsKeepAlivea(null);

            TSysMenu menu = this.menuMapper.selectOne(param);
            // As in findUserRightChildren, a code without a menu tree index is tried as a
            // transaction, and a code with neither stays as the only entry.
            if (menu == null || StringUtils.isBlank(menu.getTreeIdx())) {
                //再查询功能表 分析该交易是不是在功能表中存在子节点
                TSysTrans trans = tSysTransMapper.selectByPrimaryKey(parentTreeCode);
                if (trans == null || StringUtils.isBlank(trans.getTreeIdx())) {
                    menuCodes.add(parentTreeCode);
                } else {
                    //取子交易
                    trans.setParentCode(null);
                    List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
                    if (transList != null && transList.size() > 0) {
                        // The starting code is cleared from menuStr once sub-tree codes are found,
                        // so only the sub-tree's codes are looked up in the pool.
                        menuStr.setLength(0);
                        for (int i = 0; i < transList.size(); i++) {
                            if (i == 0) {
                                menuStr.append(transList.get(i).getTransCode());
                            } else {
                                menuStr.append("," + transList.get(i).getTransCode());
                            }
                            menuCodes.add(transList.get(i).getTransCode());
                        }
                    }
                }

            } else {
                param.setMenuCode(null);
                param.setTreeIdx(menu.getTreeIdx());
                param.setKindCode(menu.getKindCode());
                // Child menus here are read from menuMapper by tree index and kind code, not from
                // the template as in findUserRightChildren.
                List<TSysMenu> menuList = this.menuMapper.getAllChildMenuList(param);
                if (menuList != null && menuList.size() > 0) {
                    menuStr.setLength(0);
                    for (int i = 0; i < menuList.size(); i++) {
                        if (i == 0) {
                            menuStr.append(menuList.get(i).getMenuCode());
                        } else {
                            menuStr.append("," + menuList.get(i).getMenuCode());
                        }
                        menuCodes.add(menuList.get(i).getMenuCode());
                    }
                }
            }

        }

        Map<String, String> hasmap = new HashMap<String, String>();

        if (rightList != null && rightList.size() > 0) {
            for (RoleTemplateRightBean bean : rightList) {
                // Only rights with a matching flag and a trans code inside the subtree count; they
                // are keyed as trans$sub.
                if (rightFlag.equals(bean.getRightFlag()) && menuCodes.contains(bean.getTransCode())) {
                    hasmap.put(bean.getTransCode() + "$" + bean.getSubTransCode(), "1");
                }
            }
        }

        List<TSysSubTrans> subTransList = this.bizTransCacheService.getSysSubTransListFromList(menuStr.toString(), subList);
        if (subTransList != null && subTransList.size() > 0) {
            for (TSysSubTrans subTrans : subTransList) {
                // Entries with ctrlFlag "0" are never required, so they cannot make a menu
                // indeterminate.
                if ("0".equals(subTrans.getCtrlFlag())) {
                    continue;
                }
                String authCode = subTrans.getTransCode() + "$" + subTrans.getSubTransCode();
                if (!hasmap.containsKey(authCode)) {
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * Seeds a new role with the rights found in both the initial (right level "1") and capping
     * (right level "2") templates for its level and operation type, matched on trans#sub. With no
     * capping template the filter map stays empty and nothing is added; a capping template without
     * rights or no initial rights return success with no writes. An exception returns "-1" without
     * marking rollback, which saveBankRole then does.
     */
    private ReturnDto saveRoleInitRights(BankRoleBean param) {
        //保存初始权限
        ReturnDto rs = new ReturnDto();
        try {
            TSysRoleTemplate selectRoleTemplate = new TSysRoleTemplate();
            List<TSysRoleTemplate> roleTemplateList = new ArrayList<TSysRoleTemplate>();
            String initRightRoleTemplateId = "";
            String maxRightRoleTemplateId = "";

            //查询授权级别是2的菜单
            selectRoleTemplate.setRoleLevel(param.getRoleLevel());
            selectRoleTemplate.setOptType(param.getOptType());
            selectRoleTemplate.setRightLevel("2");
            // The capping template is read first; its rights decide which initial rights may be
            // copied.
            List<TSysRoleTemplate> maxRoleTemplateList = tSysRoleTemplateMapper.select(selectRoleTemplate);
            Map<String, TSysRoleTemplateRight> roleRightMap = new HashMap<String, TSysRoleTemplateRight>();
            if (maxRoleTemplateList != null && maxRoleTemplateList.size() > 0) {
                maxRightRoleTemplateId = maxRoleTemplateList.get(0).getRoleTemplateId();
                TSysRoleTemplateRight roleTemplateRight = new TSysRoleTemplateRight();
                roleTemplateRight.setRoleTemplateId(maxRightRoleTemplateId);
                List<TSysRoleTemplateRight> list = roleTemplateRightMapper.select(roleTemplateRight);
                if (list == null || list.size() < 1) {
                    return rs;
                } else {
                    for (TSysRoleTemplateRight roleTemplateRight2 : list) {
                        // Keys join the codes with #, as in T1#S1, and ignore the right flag, so
                        // the first template row for each pair is kept.
                        String key = roleTemplateRight2.getTransCode() + "#" + roleTemplateRight2.getSubTransCode();
                        if (roleRightMap.containsKey(key)) {
                            continue;
                        }
                        roleRightMap.put(key, roleTemplateRight2);

                    }
                }

            }

            //通过授权级别=1 的查询初始权限模板
            selectRoleTemplate.setRightLevel("1");
            // The same probe with right level "1" selects the initial template; only the first
            // match is read.
            List<TSysRoleTemplate> initRoleTemplateList = tSysRoleTemplateMapper.select(selectRoleTemplate);
            Set<String> tmpOptRight = new HashSet<String>();
            List<TSysRoleTemplateRight> initList = new ArrayList<TSysRoleTemplateRight>();
            if (initRoleTemplateList != null && initRoleTemplateList.size() > 0) {
                //查询有权限的权限行
                initRightRoleTemplateId = initRoleTemplateList.get(0).getRoleTemplateId();
                TSysRoleTemplateRight roleTemplateRight = new TSysRoleTemplateRight();
                roleTemplateRight.setRoleTemplateId(initRightRoleTemplateId);
                //查询所有的权限
                initList = roleTemplateRightMapper.select(roleTemplateRight);
            }

            List<TSysRoleRight> addList = new ArrayList<TSysRoleRight>();
            Map<String, String> map = new HashMap<String, String>();
            // Without an initial template, initList is still the empty list created above and the
            // method returns success here.
            if (initList != null && initList.size() < 1) {
                //没有可用的权限模板
                return rs;
            } else {
                for (int i = 0; i < initList.size(); i++) {
                    TSysRoleTemplateRight roleTemplateRight = initList.get(i);
                    String key = roleTemplateRight.getTransCode() + "#" + roleTemplateRight.getSubTransCode();
                    // Repeated pairs in the initial template are added once, and the right flag
                    // copied is the initial template's, not the capping template's.
                    if (!map.containsKey(key)) {
                        map.put(key, key);
                        if (roleRightMap.containsKey(key)) {
                            // New rows carry only role code, codes, flag and creator; no dates are
                            // set here, unlike the rows processRoleRight writes.
                            TSysRoleRight roleRight = new TSysRoleRight();
                            roleRight.setTransCode(roleTemplateRight.getTransCode());
                            roleRight.setSubTransCode(roleTemplateRight.getSubTransCode());
                            roleRight.setRightFlag(roleTemplateRight.getRightFlag());
                            roleRight.setRoleCode(param.getRoleCode());
                            roleRight.setCreateBy(param.getOperatorCode());
                            addList.add(roleRight);
                        }

                    }

                }
            }


            if (addList != null && addList.size() > 0) {
                if (addList.size() <= 2000) {
                    // Each chunk of up to 2000 rows is first passed to deleteBatchByIds and then
                    // inserted, using the same chunk arithmetic as processRoleRight.
                    this.rolerRightMapper.deleteBatchByIds(addList, "false");
                    this.rolerRightMapper.insertRoleRight(addList);
                } else {
                    int times = (int) Math.ceil(addList.size() / 2000d);
                    for (int i = 0; i < times; i++) {
                        this.rolerRightMapper.deleteBatchByIds(addList.subList(i * 2000, Math.min(((i + 1) * 2000), addList.size())), "false");
                        this.rolerRightMapper.insertRoleRight(addList.subList(i * 2000, Math.min(((i + 1) * 2000), addList.size())));
                    }
                }
            }
        } catch (Exception e) {
            // The stack trace goes to standard error and the code becomes "-1", which saveBankRole
            // reads as a failure and so marks the transaction rollback-only.
            e.printStackTrace();
            rs.setReturn_code("-1");
        }
        return rs;
    }
}
