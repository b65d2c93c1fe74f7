/*
 * Maintains a tree of organizations in which each row carries a path made of its ancestor ids and
 * its own id, each followed by '#', along with the transaction rights each organization holds.
 * Paged listing, single add and update, batch delete, merging or moving an organization, and a
 * batch sync that routes each record to add or update all write the organization table and then
 * refresh the shared organization cache. The checks also read that cache for existence, parents
 * and descendants. An organization gets the initial template for its level when it is created or
 * moved down; later edits arrive as an encoded string that is expanded against the level's maximum
 * template and then diffed against the stored rights. The UI loads the right tree one level at a
 * time, with each node marked fully or partly checked, and most failures come back as a ReturnDto
 * or ResultDto holding a message fetched by key rather than as exceptions.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.AssignOrgRightByOrgIdAsynBean;
import com.wellebex.jres.bizframe.bean.BankOrganizationBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.OrgRightInfoBean;
import com.wellebex.jres.bizframe.bean.OrgTemplateRightBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.TreeRightNode;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.bean.TreeRightSearchBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrgRight;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrgRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrgTemplateRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.BankOrganizationService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.utils.TreeBuilder;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

/**
 * @Description: 系统机构管理接口实现类
 */
@Service
public class TSysBankOrganizationServiceImpl extends BaseServiceImpl<TSysOrganization>
        implements BankOrganizationService {

    /**
     * Returned by getMapper, so the inherited getById calls in this class read through this mapper
     * as well as the direct queries and writes below.
     */
    @Autowired
    private TSysOrganizationMapper organizationMapper;
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;
    @Autowired
    private TSysUserMapper tSysUserMapper;
    /**
     * Cache of organizations read for duplicate ids, parents and descendants; it is refreshed
     * after each successful organization write so later reads see the change.
     */
    @Autowired
    private BizOrgCacheService bizOrgCacheService;
    @Autowired
    private TSysUserService userService;
    @Autowired
    private TSysOrgUserMapper tSysOrgUserMapper;
    @Autowired
    private TSysPositionMapper positionMapper;
    /**
     * Reads template rights: the initial template copied into new or moved organizations, the
     * maximum template that bounds edited rights, and the template tree shown level by level to
     * the UI.
     */
    @Autowired
    private TSysOrgTemplateRightMapper orgTemplateRightMapper;
    /**
     * Reads and writes the rights organizations actually hold, rows carrying org id, transaction
     * code, sub-transaction code and right flag.
     */
    @Autowired
    private TSysOrgRightMapper orgRightMapper;
    /**
     * Used only to find descendants before a merge or move, with the current user's id passed
     * along.
     */
    @Autowired
    private TSysOrganizationService tSysOrganizationService;
    /**
     * Filters the maximum-template pool down to the sub-transactions of a comma-separated code
     * list during right expansion.
     */
    @Autowired
    private BizTransCacheService bizTransCacheService;
    @Autowired
    private TSysTransMapper tSysTransMapper;
    @Autowired
    private TSysMenuMapper menuMapper;
    /**
     * These three caches are refreshed only after a merge, because a merge re-points users,
     * org-user links and positions to the target organization.
     */
    @Autowired
    private BizOrgUserCacheService bizOrgUserCacheService;
    @Autowired
    private BizPositionCacheService bizPositionCacheService;
    @Autowired
    private BizUserCacheService bizUserCacheService;
    /**
     * Role links of a merged organization's users are deleted through this mapper when the two
     * organizations' levels differ.
     */
    @Autowired
    private TSysRoleUserMapper tSysRoleUserMapper;

    /**
     * Narrows the search to a subtree when treeOrgId is set, converts the non-blank criteria to a
     * TSysOrgBean, runs the paged query and fills each row's level name from the dictionary. An
     * unknown treeOrgId leaves orgPath as supplied. Any exception during the query is logged and
     * null is returned, so callers must handle null as well as an empty page.
     */
    @Override
    public PageInfo<TSysOrganization> getBankOrgListByPage(int currentNum, int pageSize, BankOrganizationBean tSysOrganization) {
        if (StringUtils.isNotBlank(tSysOrganization.getTreeOrgId())) {
            // The selected tree node's own orgPath becomes the filter's path; covertOrgObj copies
            // it onward only when it is not blank.
            TSysOrganization obj = super.getById(tSysOrganization.getTreeOrgId());
            if (null != obj) {
                tSysOrganization.setOrgPath(obj.getOrgPath());
            }
        }

        TSysOrgBean tsysOrg = covertOrgObj(tSysOrganization);
        // PageHelper applies the page limits to the next query run on this thread, so no other
        // mapper call may come between this line and the list query.
        PageHelper.startPage(currentNum, pageSize);
        try {
            List<TSysOrganization> list = organizationMapper.getBankOrgListByPage(tsysOrg);
            if (list != null && list.size() > 0) {
                for (TSysOrganization item : list) {
                    // Level codes are turned into display text through the BIZ_ORG_LEVEL
                    // dictionary in the BIZ kind; rows keep whatever getPrompt returns for codes
                    // it does not know.
                    item.setOrgLevelName(bizDictItemCacheService.getPrompt("BIZ_ORG_LEVEL", item.getOrgLevel(), "BIZ"));
                }
            }
            // Wrapping the list returned after startPage lets PageInfo read the total count and
            // page numbers that PageHelper attached to it.
            return new PageInfo<TSysOrganization>(list);
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * Validates the request, derives the id from dimension and code, checks the parent, inserts
     * the row with a path under the parent and then copies the initial template rights for the new
     * level. Each failed check returns at once with its message key and nothing is written. The
     * insert and the rights copy share one try block, so a failure in either marks the surrounding
     * transaction rollback-only and returns key 1000; the cache is refreshed only when both
     * succeed.
     */
    @Override
    public ReturnDto addBankOrg(TSysOrganization org, String currUserId) {
        ReturnDto rs = new ReturnDto();
        TSysOrganization tmpOrg = new TSysOrganization();
        if (null == org) {
            return MessageUtil.getMessage(rs, "7019", currUserId);
        }
        if (StringUtils.isBlank(org.getOrgCode())) {
            return MessageUtil.getMessage(rs, "7005", currUserId);
        }
        if (StringUtils.isBlank(org.getOrgName())) {
            return MessageUtil.getMessage(rs, "7006", currUserId);
        }
        if (StringUtils.isBlank(org.getOrgLevel())) {
            return MessageUtil.getMessage(rs, "7007", currUserId);
        }
        if (StringUtils.isBlank(org.getParentId())) {
            return MessageUtil.getMessage(rs, "7009", currUserId);
        }
        // A blank dimension defaults to "0", the same prefix the batch sync checks ids against.
        if (StringUtils.isBlank(org.getDimension())) {
            org.setDimension("0");
        }

        // The id is dimension, underscore and code: a blank dimension with code "A01" gives
        // "0_A01". Two requests with the same code in the same dimension therefore collide on the
        // next check.
        String orgId = org.getDimension() + "_" + org.getOrgCode();
        org.setOrgId(orgId);

        // The duplicate check reads the cache, not the table, so it sees only organizations
        // present at the last refresh.
        if (null != bizOrgCacheService.getOrgById(org.getOrgId())) {
            return MessageUtil.getMessage(rs, "60018", currUserId);
        }
        // Only orgId is set for the lookup; getOrgInfo also clears tenantId and orgOrder so that
        // the non-null-field match of selectOne is on the id alone.
        tmpOrg = new TSysOrganization();
        tmpOrg.setOrgId(org.getParentId());
        tmpOrg.setOrgOrder(null);
        TSysOrganization parent = getOrgInfo(tmpOrg);

        if (parent == null) {
            return MessageUtil.getMessage(rs, "7017", currUserId);
        }

        // 机构状态已注销
        if (-1 == parent.getStatus()) {
            return MessageUtil.getMessage(rs, "7036", currUserId);
        }

        String orgLevel = org.getOrgLevel();
        // Only levels "1", "2" and "3" can be created here; the template maps also know level "0",
        // but no request can create it.
        if (!"1".equals(orgLevel) && !"2".equals(orgLevel) && !"3".equals(orgLevel)) {
            return MessageUtil.getMessage(rs, "60016", currUserId);
        }
        String parentOrgLevel = parent.getOrgLevel();
        // A parent at level "3" cannot take children at all, whatever level is requested.
        if ("3".equals(parentOrgLevel)) {
            return MessageUtil.getMessage(rs, "60015", currUserId);
        }

        // The parent's level number must be strictly smaller: parent "1" with child "3" passes,
        // while parent "2" with child "2" fails with key 60001.
        boolean isMatch = checkParentAndOrgLevel(parentOrgLevel, orgLevel);
        if (!isMatch) {
            return MessageUtil.getMessage(rs, "60001", currUserId);
        }

        try {
            // The child path is the parent path plus the new id and '#': parent path "0_HQ#" and
            // id "0_A01" give "0_HQ#0_A01#". Parent paths built this way already end in '#', so
            // the result keeps the same shape.
            org.setOrgPath(parent.getOrgPath() + org.getOrgId() + "#");
            org.setManageId(parent.getOrgId());
            // New organizations start with status 0; the parent check above rejects only status
            // -1.
            org.setStatus(0);
            // Rights are copied inside the same try block, so a failed copy also marks the
            // inserted row for rollback.
            organizationMapper.insertSelective(org);
            //新机构增加默认权限
            assignRightByInitTemplate(org.getOrgLevel(), org.getOrgId());
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // currentTransactionStatus needs a Spring-managed transaction around the call; the
            // flag makes the insert roll back while the method still returns a normal ReturnDto.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", currUserId);
        }
        // Refreshing after the insert lets the duplicate check of the next add, and other
        // cache-based lookups, see the new organization.
        bizOrgCacheService.refresh();
        return rs;
    }

    /**
     * Checks the caller and the fields, optionally restricts the chosen parent to the caller's
     * authorized organizations, validates any level change, copies the editable fields onto the
     * stored row, checks the caller's permission on this organization and writes the row. When the
     * parent changes, the row gets a new path and every descendant whose path starts with the old
     * path is rewritten to the new prefix after the main update. A write failure is logged and
     * returns key 1000 without setting rollback-only.
     */
    @Override
    public ReturnDto updateBankOrg(TSysOrganization org, String currUserId) {
        ReturnDto rs = new ReturnDto();
        // The operator id is checked first because the data-access check and the permission check
        // below both look rights up by it.
        if (StringUtils.isBlank(currUserId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", currUserId));
            return rs;
        }
        if (org == null) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("7019", currUserId));
            return rs;
        }

        if (StringUtils.isBlank(org.getOrgId())) {
            return MessageUtil.getMessage(rs, "1610", currUserId);
        }

        if (StringUtils.isBlank(org.getOrgCode())) {
            return MessageUtil.getMessage(rs, "7005", currUserId);
        }

        if (StringUtils.isBlank(org.getOrgName())) {
            return MessageUtil.getMessage(rs, "7006", currUserId);
        }

        if (StringUtils.isBlank(org.getOrgLevel())) {
            return MessageUtil.getMessage(rs, "7007", currUserId);
        }

        if (StringUtils.isBlank(org.getParentId())) {
            return MessageUtil.getMessage(rs, "7009", currUserId);
        }

        if (StringUtils.isBlank(org.getDimension())) {
            org.setDimension("0");
        }

        // With dataAccessFlag off, which is the default, any parent id passes this step.
        boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
        if(isDataAccess){
            Set<String> orgs = userService.getUserAuthOrgIds(currUserId);
            if(!orgs.contains(org.getParentId())){
                return MessageUtil.getMessage(rs, "7045", currUserId);
            }
        }

        TSysOrganization orgEntity = new TSysOrganization();
        // The stored row, not the request, is what gets written; only the fields copied below
        // change.
        orgEntity = super.getById(org.getOrgId());
        if (orgEntity == null) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("7019", currUserId));
            return rs;
        }
        // The level check runs only when the level actually changes, so an unchanged level is
        // never compared with children or the parent.
        if (!orgEntity.getOrgLevel().equals(org.getOrgLevel())) {
            //若机构下有子机构，则子机构的等级不能高于当前修改的机构等级
            //当前机构的新等级必须低于父机构的等级
            boolean flag = checkOrgLevel(orgEntity, org.getOrgLevel());
            if(!flag) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("60001", currUserId));
                return rs;
            }
        }

        String orgLevel = org.getOrgLevel();
        if (!"1".equals(orgLevel) && !"2".equals(orgLevel) && !"3".equals(orgLevel)) {
            return MessageUtil.getMessage(rs, "60016", currUserId);
        }

        orgEntity.setOrgName(org.getOrgName());
        orgEntity.setOrgLevel(orgLevel);
        orgEntity.setDimension(org.getDimension());
        // The old path is kept before any change so descendant paths can have this prefix swapped
        // out after the update.
        String oldOrgPath = orgEntity.getOrgPath();
        List<TSysOrganization> descendants = null;
        // Path and manageId are recomputed only when the parent changes; a move to a parent id
        // missing from the cache stops here with key 7017 before anything is written.
        if (!StringUtils.equals(orgEntity.getParentId(), org.getParentId())) {
            TSysOrganization parent = bizOrgCacheService.getOrgById(org.getParentId());
            if (parent == null) {
                return MessageUtil.getMessage(rs, "7017", currUserId);
            }
            orgEntity.setOrgPath(parent.getOrgPath() + orgEntity.getOrgId() + "#");
            orgEntity.setManageId(parent.getOrgId());
            // Descendants are read from the cache now, before the refresh, so their paths still
            // start with the old prefix; the list may hold the organization itself, which the
            // rewrite loop skips.
            descendants = bizOrgCacheService.getAllChildsByParentId(orgEntity.getOrgId());
        }
        orgEntity.setParentId(org.getParentId());
        orgEntity.setParentName(org.getParentName());
        orgEntity.setOrgOrder(org.getOrgOrder());
        orgEntity.setRemark(org.getRemark());
        // A missing branch zone is stored as 0.
        if (org.getBranchZone()!=null){
            orgEntity.setBranchZone(org.getBranchZone());
        }else{
            orgEntity.setBranchZone(0);
        }

        // For each optional text field, null or empty input is stored as a single space, so
        // clearing a field writes " " rather than keeping the old value; input made only of spaces
        // is kept as given.
        if (org.getLocalNo()!=null&&org.getLocalNo().length()!=0){
            orgEntity.setLocalNo(org.getLocalNo());
        }else{
            orgEntity.setLocalNo(" ");
        }

        if (org.getContact()!=null&&org.getContact().length()!=0){
            orgEntity.setContact(org.getContact());
        }else{
            orgEntity.setContact(" ");
        }

        if (org.getTelephone()!=null&&org.getTelephone().length()!=0){
            orgEntity.setTelephone(org.getTelephone());
        }else{
            orgEntity.setTelephone(" ");
        }

        if (org.getAddress()!=null&&org.getAddress().length()!=0){
            orgEntity.setAddress(org.getAddress());
        }else{
            orgEntity.setAddress(" ");
        }

        if (org.getZipcode()!=null&&org.getZipcode().length()!=0){
            orgEntity.setZipcode(org.getZipcode());
        }else{
            orgEntity.setZipcode(" ");
        }

        if (org.getCsrcCode()!=null&&org.getCsrcCode().length()!=0){
            orgEntity.setCsrcCode(org.getCsrcCode());
        }else{
            orgEntity.setCsrcCode(" ");
        }
        if (org.getProvinceCode()!=null&&org.getProvinceCode().length()!=0){
            orgEntity.setProvinceCode(org.getProvinceCode());
        }else{
            orgEntity.setProvinceCode(" ");
        }
        if (org.getCityCode()!=null&&org.getCityCode().length()!=0){
            orgEntity.setCityCode(org.getCityCode());
        }else{
            orgEntity.setCityCode(" ");
        }
        if (org.getBranchCtrlstr()!=null&&org.getBranchCtrlstr().length()!=0){
            orgEntity.setBranchCtrlstr(org.getBranchCtrlstr());
        }else{
            orgEntity.setBranchCtrlstr(" ");
        }
        if (org.geteMail()!=null&&org.geteMail().length()!=0){
            orgEntity.seteMail(org.geteMail());
        }else{
            orgEntity.seteMail(" ");
        }

        // The permission check with status 0 runs after the fields are prepared but before any
        // write, so a refused caller leaves the table untouched.
        if (!checkUserOrgPermission(currUserId, org.getOrgId(), 0)) {
            return MessageUtil.getMessage(rs, "1663", currUserId);
        }

        // The date string from DateUtil format 21 is parsed as an int, so that format must yield
        // only digits or parseInt throws before the update.
        orgEntity.setModifyDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
        orgEntity.setModifyTime(DateUtil.getHourMinuteSecond(new Date()));
        orgEntity.setOperator(currUserId);

        try {
            organizationMapper.updateOrg(orgEntity);
            // Example: old path "0_HQ#0_A#", new parent path "0_HQ#0_B#"; the organization's new
            // path is "0_HQ#0_B#0_A#", and a child at "0_HQ#0_A#0_C#" becomes "0_HQ#0_B#0_A#0_C#".
            // Children keep their level and parent id.
            if (descendants != null && oldOrgPath != null) {
                for (TSysOrganization child : descendants) {
                    if (!orgEntity.getOrgId().equals(child.getOrgId()) && child.getOrgPath() != null && child.getOrgPath().startsWith(oldOrgPath)) {
                        String childPath = orgEntity.getOrgPath() + child.getOrgPath().substring(oldOrgPath.length());
                        organizationMapper.updateBankOrg(child.getOrgId(), child.getOrgLevel(), child.getParentId(), childPath);
                    }
                }
            }
            // The cache refresh sits inside the try, so a refresh failure is reported as key 1000
            // even though the rows were already updated.
            bizOrgCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "1000", currUserId);
        }
        return rs;
    }

    /**
     * Works in two passes: it first checks each id found in the cache and stops at the first one
     * with direct children, users of status "0" or positions; only when all pass does it delete
     * the users of the checked organizations, then the organization rows and their rights. Ids not
     * found in the cache skip the checks but are still passed to both batch deletes.
     */
    @Override
    public ReturnDto deleteBankOrgBatchByIds(String[] ids, String operatorCode) {
        ReturnDto rs = new ReturnDto();
        // A null or empty id array returns key 30083 without touching anything.
        if (null == ids || ids.length < 1) {
            return MessageUtil.getMessage(rs, "30083", operatorCode);
        }
        boolean flag = true;
        String errorNo = "";
        Set<String> orgs = new HashSet<String>();
        for(String orgId : ids) {
            TSysOrganization org = bizOrgCacheService.getOrgById(orgId);
            if (null != org) {
                //判断该机构下是否有下级机构
                List<TSysOrganization> childs = bizOrgCacheService.getDirectChildsByParentId(orgId);
                if (null != childs && childs.size() > 0) {
                    flag = false;
                    errorNo = "60021";
                    break;
                }
                //判断该机构下是否有人员
                TSysUser tempUser = new TSysUser();
                // Only users with status "0" block deletion; users in other states are removed in
                // the second pass.
                tempUser.setOrgId(orgId);
                tempUser.setUserStatus("0");
                List<TSysUser> users = tSysUserMapper.select(tempUser);
                if (users != null && users.size() > 0) {
                    flag = false;
                    errorNo = "60019";
                    break;
                }
                //判断该机构下是否有岗位
                String[] orgIds = new String[1];
                orgIds[0] = orgId;
                // The position query takes an array, so the single id is wrapped in a one-element
                // array.
                List<String> posList = positionMapper.getPositionByOrgId(orgIds);
                if (posList != null && posList.size() > 0) {
                    flag = false;
                    errorNo = "60020";
                    break;
                }
                orgs.add(orgId);
            }
        }
        // errorNo holds the key for the first failing id, and nothing has been deleted at that
        // point.
        if(!flag){
            return MessageUtil.getMessage(rs, errorNo, operatorCode);
        }

        //校验通过后,再处理机构和权限的数据信息
        if (orgs.size() > 0) {
            for (String orgId : orgs) {
                //删除机构下的用户
                List<String> userList = tSysUserMapper.getUserIdByOrgId(orgId);
                if (null != userList && userList.size() > 0) {
                    String[] idsStr = userList.toArray(new String[userList.size()]);
                    userService.deleteUserBatchByIds(idsStr, null, null, null);
                }
            }
        }

        try {
            // The full input array is deleted, including ids that were missing from the cache;
            // rights rows are removed by the same ids.
            organizationMapper.deleteBatchByIds(ids);
            orgRightMapper.deleteBatchByOrgIds(ids);
            bizOrgCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "1000", operatorCode);
        }
        return rs;
    }

    /**
     * Merges an organization into a target (moveType "1") or moves it under a target (moveType
     * "2"); both refuse an organization that still has descendants. A merge may be limited to
     * hours at or after orgCancelTime, drops the users' role links when the two levels differ,
     * deletes the source row and its rights and re-points its users, org-user links and positions
     * to the target. A move sets a new parent and path and, when the organization ends up lower,
     * replaces its rights with the initial template for its new level. Any other moveType passes
     * the checks, writes nothing and only refreshes the organization cache.
     */
    @Override
    public ReturnDto reorganizationOrg(BankOrganizationBean param) {
        ReturnDto rs = new ReturnDto();
        String moveType = param.getMoveType();
        String currUserId = param.getOperatorCode();
        if (StringUtils.isBlank(moveType)) {
            return MessageUtil.getMessage(rs, "60002", currUserId);
        }

        if (StringUtils.isBlank(param.getOrgId())) {
            return MessageUtil.getMessage(rs, "60003", currUserId);
        }

        if (StringUtils.isBlank(param.getTargetOrgId())) {
            return MessageUtil.getMessage(rs, "60004", currUserId);
        }

        //获取机构树
        List<TSysOrganization> childList = tSysOrganizationService.getAllChildsByParentId(param.getOrgId(), currUserId, null, null);
        if (null != childList && childList.size() > 0) {
            if ("1".equals(moveType)) {
                return MessageUtil.getMessage(rs, "60005", currUserId);
            } else if ("2".equals(moveType)) {
                return MessageUtil.getMessage(rs, "60006", currUserId);
            }
        }
        try {
            //判断机构是否存在
            TSysOrganization org = organizationMapper.selectByPrimaryKey(param.getOrgId());
            TSysOrganization targetOrg = organizationMapper.selectByPrimaryKey(param.getTargetOrgId());
            if (org == null || StringUtils.isBlank(org.getOrgId()) || targetOrg == null || StringUtils.isBlank(targetOrg.getOrgId())) {
                return MessageUtil.getMessage(rs, "7019", currUserId);
            }
            if ("1".equals(moveType)) {
                // 机构撤并时间参数（小时），只能在当天该小时及之后进行撤并操作

                String orgCancelTime = "" + SysParameterUtil.getIntProperty("orgCancelTime", 0);
                int cancelTime = Integer.parseInt(orgCancelTime);
                boolean isNum = isNumeric(orgCancelTime);
                if (!isNum) {
                    return MessageUtil.getMessage(rs, "60008", currUserId);
                }

                boolean isCancel = true;
                // Example: with orgCancelTime 14, a request at 13:59 gets key 60009 and one at
                // 14:05 continues.
                if (cancelTime != 0) {
                    isCancel = judgeCancelTime(cancelTime);
                }
                if (!isCancel) {
                    return MessageUtil.getMessage(rs, "60009", currUserId);
                }
                Integer orgLevelInt = Integer.parseInt(org.getOrgLevel());
                Integer targetOrgLevelInt = Integer.parseInt(targetOrg.getOrgLevel());
                // Role links are removed only when the source and target levels differ; with equal
                // levels the users keep their roles after moving.
                if (orgLevelInt != targetOrgLevelInt) {
                    TSysUserBean tSysUser = new TSysUserBean();
                    tSysUser.setOrgId(param.getOrgId());
                    List<TSysUser> userList = tSysUserMapper.getAllUserList(tSysUser);
                    if (userList != null && userList.size() > 0) {
                        StringBuffer idsStr = new StringBuffer();
                        for (TSysUser u : userList) {
                            idsStr.append(u.getUserId()).append(",");
                        }
                        // Example: users "u1" and "u2" become "u1,u2" and then the array
                        // {"u1","u2"} for the batch delete.
                        String ids = idsStr != null && idsStr.length() > 0 ? idsStr.substring(0, idsStr.length() - 1) : "";
                        tSysRoleUserMapper.deleteByUserCodes(ids.split(","));
                    }
                }
                // The source row is deleted before its dependents are re-pointed to the target;
                // all these writes share the try block, so a failure marks the whole merge
                // rollback-only.
                organizationMapper.deleteByPrimaryKey(param.getOrgId());
                tSysUserMapper.updateBankUserByOrgId(param.getTargetOrgId(), param.getOrgId());
                tSysOrgUserMapper.updateBankOrgUserByOrgId(param.getTargetOrgId(), param.getOrgId());
                positionMapper.updateBankPosByOrgId(param.getTargetOrgId(), param.getOrgId());
                orgRightMapper.deleteByOrgId(param.getOrgId());
                bizUserCacheService.refresh();
                bizOrgUserCacheService.refresh();
                bizPositionCacheService.refresh();
            } else if ("2".equals(moveType)) {
                // A level "3" target cannot hold children, matching the rule in addBankOrg.
                if ("3".equals(targetOrg.getOrgLevel())) {
                    return MessageUtil.getMessage(rs, "60007", currUserId);
                }
                if (StringUtils.isBlank(org.getOrgLevel()) || StringUtils.isBlank(targetOrg.getOrgLevel())) {
                    return MessageUtil.getMessage(rs, "1612", currUserId);
                }
                String orgLevel = org.getOrgLevel();
                String targetOrgLevel = targetOrg.getOrgLevel();
                Integer orgLevelInt = Integer.parseInt(orgLevel);
                Integer targetOrgLevelInt = Integer.parseInt(targetOrgLevel);
                // The moved organization keeps its id; its path becomes the target's path plus its
                // id and '#'.
                String newOrgPath = targetOrg.getOrgPath() + org.getOrgId() + "#";
                String newOrgLevel = org.getOrgLevel();
                // An organization already lower than the target keeps its level. Example: level 2
                // moved under a level 2 target becomes level 3, while level 3 moved under a level
                // 1 target stays 3.
                if (orgLevelInt <= targetOrgLevelInt) {
                    //增加机构层级
                    newOrgLevel = String.valueOf(targetOrgLevelInt + 1);
                }
                // Arguments are id, new level, new parent id and new path; the parent id becomes
                // the target's id.
                organizationMapper.updateBankOrg(org.getOrgId(), newOrgLevel, targetOrg.getOrgId(), newOrgPath);
                // Rights are reset only when the level was raised to target plus one; an
                // organization that keeps its level keeps its rights.
                if (orgLevelInt <= targetOrgLevelInt) {
                    //移动到下级时需要删权限，并且加对应级别的模版权限
                    orgRightMapper.deleteByOrgId(org.getOrgId());

                    String newLevel = String.valueOf(targetOrgLevelInt + 1);
                    //重新赋实际级别的初始权限模版给新机构
                    assignRightByInitTemplate(newLevel,org.getOrgId());
                }
            }
            bizOrgCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", currUserId);
        }
        return rs;
    }

    /**
     * Returns one level of the right tree beneath parentTreeNode for a template and an
     * organization, marking the nodes the organization holds. Menu children of the node come from
     * the template; at the root a synthetic "common" node is added when the template has non-menu
     * transactions. When the node has no menu children, its sub-transactions are listed as leaves
     * instead. A blank template or org id returns null, while a failure during loading is logged
     * and returns the bean without a menu list.
     */
    @Override
    public TreeRightReturnBean getBankOrgRightsAsynchronous(TreeRightSearchBean param) {
        String parentTreeNode = param == null ? null : param.getParentTreeNode();
        String orgTemplateId = param == null ? null : param.getTemplateId();
        String orgId = param == null ? null : param.getOrgId();
        TreeRightReturnBean authsObj = new TreeRightReturnBean();
        if (StringUtils.isBlank(orgTemplateId)) {
            return null;
        }

        if (StringUtils.isBlank(orgId)) {
            return null;
        }
        try {
            // A blank parent means the first call from the UI, which starts at "bizroot".
            if (StringUtils.isBlank(parentTreeNode)) {
                parentTreeNode = "bizroot";
            }
            // Held rights are keyed as transCode$subTransCode, counting only rows whose rightFlag
            // is "1".
            Set<String> tmpOrgRight = new HashSet<String>();
            List<TSysOrgRight> orgRightList = orgRightMapper.getOrgRightsByOrgId(orgId);
            if (null != orgRightList && orgRightList.size() > 0) {
                for (TSysOrgRight right : orgRightList) {
                    if (StringUtils.equals("1", right.getRightFlag())) {
                        tmpOrgRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    }
                }
            }

            List<TSysMenu> menuList = null;
            menuList = orgTemplateRightMapper.getDirectChildOrgTemplateRight(orgTemplateId, parentTreeNode, "1");
            // The root check compares with the literal "bizroot", while the synthetic node's
            // parent comes from the root_id parameter, which defaults to the same value.
            if (StringUtil.equals(parentTreeNode, "bizroot")) {
                //模板中有非菜单交易时，在根节点下添加“非菜单功能集”节点
                List<String> transMenulist = orgTemplateRightMapper.getNotMenuTransWithOrgTemplateRight(orgTemplateId, null, null);
                if (transMenulist != null && transMenulist.size() > 0) {
                    String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
                    TSysMenu commonMenu = new TSysMenu();
                    commonMenu.setMenuCode("common");
                    commonMenu.setMenuName("非菜单功能集");
                    commonMenu.setParentCode(rootId);
                    commonMenu.setKindCode("BIZFRAME");
                    commonMenu.setTransCode("common");
                    commonMenu.setSubTransCode("common");
                    menuList.add(commonMenu);
                }
            }

            List<MenuTreeNode> treeNode = new ArrayList<>();
            if (menuList != null && menuList.size() > 0) {
                for (TSysMenu menu : menuList) {
                    // Menus lacking a transaction or sub-transaction code are keyed by their menu
                    // code twice; the synthetic node has both codes set to "common", giving
                    // "common$common" either way.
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
                    node.setOrgId(orgId);
                    // The node level comes from the template id, e.g. "ORG_MAX_FH" gives "1"; a
                    // template id not in the map gives "".
                    String level = getLevelNum(orgTemplateId);
                    node.setOrgLevel(level);
                    if (tmpOrgRight.contains(authCode)) {
                        node.setAllchecked_opt_right("true");
                        node.setAuth_type("1");
                        //入参："1" 权限标记
                        boolean flag = isAllCheckedTemplateRights(menu.getMenuCode(), orgTemplateId, "1", orgRightList, parentTreeNode);
                        if (!flag) {
                            node.setAllchecked_opt_right("indeterminate");
                        }
                    }
                    treeNode.add(node);
                }
            } else {
                // With no menu children, parentTreeNode is treated as a transaction code and its
                // template sub-transactions become leaf nodes.
                List<String> transCodes = new ArrayList<>();
                transCodes.add(parentTreeNode);
                //入参："1" 权限标记
                List<TSysSubTrans> subTrans = orgTemplateRightMapper.getSysSubTransOrgTemplateRight(orgTemplateId, transCodes, "1");
                if (subTrans != null && subTrans.size() > 0) {
                    for (TSysSubTrans sub : subTrans) {
                        // Sub-transactions with ctrlFlag "0" are not shown.
                        if (StringUtils.equals("0", sub.getCtrlFlag())) {
                            continue;
                        }
                        String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                        MenuTreeNode subMenu = new MenuTreeNode();
                        // Leaf ids join the two codes with "@OMC@", the same marker
                        // assignOrgRightByOrgIdAsyn splits on when the checked rights come back.
                        subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                        subMenu.setTransCode(sub.getTransCode());
                        subMenu.setTitle(sub.getSubTransName());
                        subMenu.setParent_id(parentTreeNode);
                        subMenu.setChildren(null);
                        subMenu.setLeaf(true);
                        subMenu.setOrgId(orgId);
                        String level = getLevelNum(orgTemplateId);
                        subMenu.setOrgLevel(level);
                        if (tmpOrgRight.contains(authCode)) {
                            subMenu.setAllchecked_opt_right("true");
                            subMenu.setAuth_type("1");
                        }
                        treeNode.add(subMenu);
                    }
                }
            }
            authsObj.setMenuList(treeNode);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return authsObj;
    }

    /**
     * Hands the organization mapper to BaseServiceImpl, which backs the inherited getById used
     * throughout this class.
     */
    @Override
    protected Mapper<TSysOrganization> getMapper() {
        return organizationMapper;
    }

    //根据机构级别（0 1 2 3）获取初始权限模板，将模板权限分配给机构
    private void assignRightByInitTemplate(String orgLevel,String orgId){
        //获取初始权限模版
        String orgTemplateId = getInitTemplateIdByLevel(orgLevel);
        //获取初始权限模版的权限配置,入参："1" 权限标记
        List<OrgTemplateRightBean> list = orgTemplateRightMapper.getOrgTemplateRights(orgTemplateId, null, "1");
        // Copies each template right with flag "1" from the level's initial template to the
        // organization; a level outside "0" to "3" maps to none of the named templates. Within
        // each batch the delete call runs before the insert call.
        List<TSysOrgRight> orgRightList = new ArrayList<>();
        if (null != list && list.size() > 0) {
            for (OrgTemplateRightBean tright : list) {
                TSysOrgRight bean = new TSysOrgRight();
                bean.setOrgId(orgId);
                bean.setTransCode(tright.getTransCode());
                bean.setSubTransCode(tright.getSubTransCode());
                bean.setRightFlag(tright.getRightFlag());
                orgRightList.add(bean);
            }
            //写入机构权限
            if (null != orgRightList && orgRightList.size() > 0) {
                // 每批最多处理2000条
                if (orgRightList.size() <= 2000) {
                    orgRightMapper.deleteBatchByIds(orgRightList);
                    orgRightMapper.insertOrgRight(orgRightList);
                } else {
                    // Batches hold at most 2000 rows. Example: 4500 rights give ceil(2.25) = 3
                    // batches covering rows 0–2000, 2000–4000 and 4000–4500, each deleted and then
                    // inserted.
                    int times = (int) Math.ceil(orgRightList.size() / 2000.0);
                    for (int i = 0; i < times; i++) {
                        orgRightMapper.deleteBatchByIds(orgRightList.subList(i * 2000, Math.min((i + 1) * 2000, orgRightList.size())));
                        orgRightMapper.insertOrgRight(orgRightList.subList(i * 2000, Math.min((i + 1) * 2000, orgRightList.size())));
                    }
                }
            }
        }
    }

    /**
     * Parses the comma-separated rights string into tree nodes, expands them against the maximum
     * template for the organization's level and then adds or deletes the organization's rights to
     * match. A null param or a blank rights string returns an untouched ReturnDto with nothing
     * written; a blank org id returns code -1.
     */
    @Override
    public ReturnDto assignOrgRightByOrgIdAsyn(AssignOrgRightByOrgIdAsynBean param) {
        ReturnDto rs = new ReturnDto();
        if (null == param) {
            return rs;
        }
        String orgId = param == null ? null : param.getOrgId();
        String rights = param == null ? null : param.getRights();
        if (StringUtils.isBlank(orgId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1610", param.getOperatorCode()));
            return rs;
        }
        if (StringUtils.isBlank(rights)) {
            return rs;
        }
        // Each entry reads transCode$subTransCode$rightFlag$isDelete, optionally followed by
        // $parentCode$leafFlag, where subTransCode may itself be transCode@OMC@subTransCode.
        // Example: "T1$T1@OMC@S1$1$0$M1$1" gives trans T1, sub S1, flag 1, isDelete 0, parent M1
        // and a leaf. An entry with fewer than four parts throws an index exception, which nothing
        // here catches.
        String tmpRights[] = rights.split(",");
        List<OrgRightInfoBean> templateRightList = new ArrayList<OrgRightInfoBean>();
        List<TreeRightNode> rightsTree = new ArrayList<>();
        for (String right : tmpRights) {
            String rightTemps[] = right.split("\\$");
            String transCode = rightTemps[0];
            String subTransCode = "";
            String subTransCodeTemps[] = rightTemps[1].split("@OMC@");
            // Without the "@OMC@" marker the second part is the sub-transaction code itself; with
            // it, the part after the marker is used.
            if (subTransCodeTemps.length == 1) {
                subTransCode = subTransCodeTemps[0];
            } else {
                subTransCode = subTransCodeTemps[1];
            }
            String rightFlag = rightTemps[2];
            String isDelete = rightTemps[3];
            // Only six-part entries with a non-blank parent code become tree nodes; four-part
            // entries are parsed and then dropped.
            if (rightTemps.length == 6 && !StringUtils.isBlank(rightTemps[4])) { //构造权限树节点
                TreeRightNode rightTreeNode = new TreeRightNode();
                rightTreeNode.setTransCode(transCode);
                rightTreeNode.setSubTransCode(subTransCode);
                rightTreeNode.setRightFlag(rightFlag);
                rightTreeNode.setIsDelete(isDelete);
                rightTreeNode.setParentCode(rightTemps[4]);
                if ("1".equals(rightTemps[5])) {
                    rightTreeNode.setLeaf(true);
                } else {
                    rightTreeNode.setLeaf(false);
                }
                rightsTree.add(rightTreeNode);
            }

        }
        // With no tree nodes the list stays empty, and assignRightToOrg then writes nothing.
        if (rightsTree.size() > 0) {
            //根据权限树获取机构的权限信息
            try {
                // Expansion errors are rethrown by findRightChildren as RuntimeException and end
                // up here as key 1000.
                templateRightList = getOrgRightByAsnycParent(rightsTree, param.getOperatorCode(), orgId);
            } catch (Exception e) {
                LoggerUtils.info(this.getClass(), "处理失败" + e);
                return MessageUtil.getMessage(rs, "1000", param.getOperatorCode());
            }
        }
        //将权限分配给机构
        rs = assignRightToOrg(param.getOperatorCode(), orgId, templateRightList);
        return rs;
    }

    /**
     * Syncs a list of organizations: each record needs an id and a level of "1", "2" or "3", and,
     * when a code is given, an id equal to "0_" plus that code. A record whose id exists is
     * updated through updateBankOrg provided its parent is unchanged; a new id goes through
     * addBankOrg. Errors are collected per record and processing continues, so one bad record does
     * not stop the rest. The result is "0" when nothing failed, "-2" with the messages and failing
     * ids otherwise, and "-1" for an empty list.
     */
    @Override
    public ResultDto insertBankOrgBatch(List<TSysOrganization> orgList, String operatorCode) {
        ResultDto rs = new ResultDto();
        if (orgList == null || orgList.size() == 0) {
            rs.setError_no("-1");
            rs.setError_info(ExceptionPropertiesUtil.getMessage("60012", operatorCode));
            return rs;
        }

        StringBuffer errInfo = new StringBuffer();
        String orgIds = "";
        for (TSysOrganization o : orgList) {
            if (StringUtils.isNotBlank(o.getOrgId())) {
                String orgLevel = o.getOrgLevel();
                if (StringUtils.isNotBlank(orgLevel)) {
                    if (!"1".equals(orgLevel) && !"2".equals(orgLevel) && !"3".equals(orgLevel)) {
                        errInfo.append("机构ID为：" + o.getOrgId() + "的机构级别值不符合要求（可设置为" + " 1:分行" + " 2:支行" + " 3:网点）！").append(",");
                        orgIds = orgIds + o.getOrgId() + ",";
                        continue;
                    }

                    if (StringUtils.isNotBlank(o.getOrgId()) && StringUtils.isNotBlank(o.getOrgCode())) {
                        // Example: code "A01" requires id "0_A01"; "1_A01" is reported and
                        // skipped.
                        if (!o.getOrgId().equals("0_" + o.getOrgCode())) {
                            errInfo.append("机构ID为：" + o.getOrgId() + "的机构ID与机构编号值不符合要求（例如：若机构编号为a，则机构ID为0_a）！").append(",");
                            orgIds = orgIds + o.getOrgId() + ",";
                            continue;
                        }
                    }

                    //判断机构id是否存在
                    TSysOrganization item = organizationMapper.selectByPrimaryKey(o.getOrgId());
                    if (item != null && StringUtils.isNotBlank(item.getOrgId())) {
                        // A sync cannot move an existing organization; a changed parent id is
                        // reported instead of updated.
                        if (!item.getParentId().equals(o.getParentId())) {
                            errInfo.append("机构ID为：" + o.getOrgId() + "的上级机构ID不能修改！").append(",");
                            orgIds = orgIds + o.getOrgId() + ",";
                            continue;
                        }
                        ReturnDto r = updateBankOrg(o, operatorCode);
                        // Any return code other than "0" from the update or add counts as a
                        // failure and its message is appended.
                        if (!StringUtils.equals("0", r.getReturn_code())) {
                            errInfo.append("机构ID为：" + o.getOrgId() + "," + r.getReturn_info()).append(",");
                            orgIds = orgIds + o.getOrgId() + ",";
                        }
                    } else {
                        ReturnDto r = addBankOrg(o, operatorCode);
                        if (!StringUtils.equals("0", r.getReturn_code())) {
                            errInfo.append(",机构ID为：" + o.getOrgId() + "," + r.getReturn_info()).append(",");
                            orgIds = orgIds + o.getOrgId() + ",";
                        }
                    }
                } else {
                    errInfo.append("机构ID为：" + o.getOrgId() + "的机构级别不能为空").append(",");
                    orgIds = orgIds + o.getOrgId() + ",";
                    continue;
                }
            } else {
                // A record with a blank id is reported without an id, and nothing is added to the
                // failing id list for it.
                errInfo.append("机构ID为空，");
            }

        }

        if (errInfo.length() == 0) {
            rs.setError_no("0");
            rs.setError_info("机构同步成功");
        } else {
            rs.setError_no("-2");
            rs.setError_info("有部分机构未同步成功,错误信息如下:" + errInfo + ";错误机构id如下：" + orgIds);
        }

        return rs;
    }

    /**
     * Runs selectOne with the non-null fields of the probe as criteria, after clearing tenantId
     * and orgOrder so they cannot narrow the match. Any exception, including a match on more than
     * one row, is logged and turned into null, which callers treat as not found.
     */
    private TSysOrganization getOrgInfo(TSysOrganization tSysOrganization) {
        try {
            tSysOrganization.setTenantId(null);
            tSysOrganization.setOrgOrder(null);
            TSysOrganization item = organizationMapper.selectOne(tSysOrganization);
            return item;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * Joins the org ids linked to the user with '#', passes that string as both orgPath and
     * posOrgPath together with the org id, user id and status, and treats a count of one or more
     * as permission. Example: ids "0_A" and "0_B" give "0_A#0_B". Errors are logged and count as
     * no permission.
     */
    private boolean checkUserOrgPermission(String userId, String orgId, int status) {
        try {
            List<String> orgList = organizationMapper.getOrgIdFromOrgByUserId(userId);
            StringBuffer org_path = new StringBuffer();
            for (String item : orgList) {
                org_path.append(item).append("#");
            }

            String tmpOrgPath = org_path != null && org_path.length() > 0 ? org_path.substring(0, org_path.length() - 1) : "";
            TSysOrganization org = new TSysOrganization();
            org.setOrgId(orgId);
            org.setUserId(userId);
            org.setOrgPath(tmpOrgPath);
            org.setPosOrgPath(tmpOrgPath);
            org.setStatus(status);
            int count = organizationMapper.checkOrgPermission(org);
            if (count >= 1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return false;
        }
    }

    /**
     * Copies only the non-blank criteria so blank form fields do not become filters; orgPaths is
     * copied only when the array is non-empty.
     */
    private TSysOrgBean covertOrgObj(BankOrganizationBean tSysOrganization) {
        TSysOrgBean tsysOrg = new TSysOrgBean();
        if (StringUtils.isNotBlank(tSysOrganization.getDimension())) {
            tsysOrg.setDimension(tSysOrganization.getDimension());
        }

        if (StringUtils.isNotBlank(tSysOrganization.getOrgCode())) {
            tsysOrg.setOrgCode(tSysOrganization.getOrgCode());
        }

        if (StringUtils.isNotBlank(tSysOrganization.getOrgName())) {
            tsysOrg.setOrgName(tSysOrganization.getOrgName());
        }

        if (StringUtils.isNotBlank(tSysOrganization.getParentId())) {
            tsysOrg.setParentId(tSysOrganization.getParentId());
        }

        if (StringUtils.isNotBlank(tSysOrganization.getParentName())) {
            tsysOrg.setParentName(tSysOrganization.getParentName());
        }

        if (StringUtils.isNotBlank(tSysOrganization.getOrgLevel())) {
            tsysOrg.setOrgLevel(tSysOrganization.getOrgLevel());
        }

        if (StringUtils.isNotBlank(tSysOrganization.getOrgLevelName())) {
            tsysOrg.setOrgLevelName(tSysOrganization.getOrgLevelName());
        }

        if (StringUtils.isNotBlank(tSysOrganization.getAddress())) {
            tsysOrg.setAddress(tSysOrganization.getAddress());
        }

        if (StringUtils.isNotBlank(tSysOrganization.getRemark())) {
            tsysOrg.setRemark(tSysOrganization.getRemark());
        }

        if (StringUtils.isNotBlank(tSysOrganization.getRemark())) {
            tsysOrg.setRemark(tSysOrganization.getRemark());
        }

        if (StringUtils.isNotBlank(tSysOrganization.getOrgPath())) {
            tsysOrg.setOrgPath(tSysOrganization.getOrgPath());
        }

        if (null != tSysOrganization.getOrgPaths() && tSysOrganization.getOrgPaths().length > 0) {
            tsysOrg.setOrgPaths(tSysOrganization.getOrgPaths());
        }

        return tsysOrg;
    }

    //根据权限模板ID获取对应的机构等级
    private String getLevelNum(String orgTemplateId) {
        // Maps both the initial and the maximum template of a kind to the same level "0" to "3";
        // any other id returns "", and a null id throws from the switch.
        String level = "";
        switch (orgTemplateId) {
            case "ORG_INIT_ZH":
            case "ORG_MAX_ZH":
                level = "0";
                break;
            case "ORG_INIT_FH":
            case "ORG_MAX_FH":
                level = "1";
                break;
            case "ORG_INIT_BH":
            case "ORG_MAX_BH":
                level = "2";
                break;
            case "ORG_INIT_WD":
            case "ORG_MAX_WD":
                level = "3";
                break;
        }
        return level;
    }

    //根据机构等级获取对应的初始权限模板
    private String getInitTemplateIdByLevel(String orgTemplateId) {
        // The argument is compared with the levels "0" to "3" and the matching initial template id
        // is returned; other values return "", and null throws from the switch.
        String level = "";
        switch (orgTemplateId) {
            case "0":
                level = "ORG_INIT_ZH";
                break;
            case "1":
                level = "ORG_INIT_FH";
                break;
            case "2":
                level = "ORG_INIT_BH";
                break;
            case "3":
                level = "ORG_INIT_WD";
                break;
        }
        return level;
    }

    //根据机构等级获取对应的最大权限模板
    private String getMaxTemplateIdByLevel(String orgTemplateId) {
        // Same mapping to maximum template ids; getOrgRightByAsnycParent passes "" for a missing
        // organization, which matches no case and returns "".
        String level = "";
        switch (orgTemplateId) {
            case "0":
                level = "ORG_MAX_ZH";
                break;
            case "1":
                level = "ORG_MAX_FH";
                break;
            case "2":
                level = "ORG_MAX_BH";
                break;
            case "3":
                level = "ORG_MAX_WD";
                break;
        }
        return level;
    }

    /**
     * Validates a level change. When the level number rises (the organization becomes lower), each
     * descendant other than the organization itself must have a strictly larger number; in every
     * case the new number must be larger than the direct parent's. Example: current 1, new 2 with
     * a child at 2 fails; a parent at 1 with new level 1 fails as well. Levels must parse as
     * integers or parseInt throws.
     */
    private boolean checkOrgLevel(TSysOrganization org,String orgLevel) {
        String oldOrgId =org.getOrgId();
        List<TSysOrganization> childList = bizOrgCacheService.getAllChildsByParentId(oldOrgId);
        int oldOrgLevel = Integer.parseInt(org.getOrgLevel());
        int newOrgLevel = Integer.parseInt(orgLevel);
        if ( null != childList && childList.size() > 0) {
            for (TSysOrganization o : childList) {
                if(o.getOrgId().equals(oldOrgId)){
                    continue;
                }
                int childOrgLevel = Integer.parseInt(o.getOrgLevel());
                // When the number falls (the organization rises), children are not checked against
                // it.
                if(oldOrgLevel<newOrgLevel){//等级变低
                    //若子机构的等级不低于当前机构的新等级，则不能进行变动
                    if(newOrgLevel>=childOrgLevel){
                        return false;
                    }
                }
            }
        }
        //当前机构的新等级必须低于父机构的等级
        TSysOrganization parentOrg = bizOrgCacheService.getDirectParentOrgByOrgId(oldOrgId);
        int parentLevel = Integer.parseInt(parentOrg.getOrgLevel());
        if(newOrgLevel<=parentLevel){
            return false;
        }
        return true;
    }

    /**
     * Returns true only for text in 0–24 without leading zeros: "7", "19" and "24" pass, while
     * "05", "25" and "-1" fail. A null argument throws from the matcher.
     */
    public Boolean isNumeric(String str) {

        if ("0".equals(str)) {
            return true;
        }
        Pattern pattern = Pattern.compile("((\\d)|(1\\d)|(2[0-4]))");// 匹配0-24的整数
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Compares the current hour in the JVM's default time zone, 0–23, with the limit. Example:
     * limit 9 is false at 08:30 and true at 09:00; a limit of 24 is never reached.
     */
    private Boolean judgeCancelTime(Integer cancelTime) {
        Date today = new Date();
        SimpleDateFormat f = new SimpleDateFormat("HH");
        String time = f.format(today);
        if (Integer.parseInt(time) >= cancelTime) {
            return true;
        }
        return false;
    }

    /**
     * Compares the requested rights with the organization's stored rights of flag "1": requests
     * marked isDelete "1" are deleted, and others are added only when the same trans$sub$flag key
     * is not already stored. Deletes run before adds. A null or empty list returns an untouched
     * ReturnDto without querying, and failures mark the transaction rollback-only and return key
     * 1000.
     */
    private ReturnDto assignRightToOrg(String operatorCode, String orgId, List<OrgRightInfoBean> rights) {
        ReturnDto rs = new ReturnDto();
        if (null != rights && rights.size() > 0) {
            try {
                List<TSysOrgRight> orgRightList = orgRightMapper.getBankOrgHasRights(orgId, null, "1");
                Map<String, String> orgRightMap = new HashMap<>();

                // Keys are transCode$subTransCode$rightFlag; only the presence of a key is used
                // later.
                for (TSysOrgRight item : orgRightList) {
                    String trans_code = item.getTransCode();
                    String sub_trans_code = item.getSubTransCode();
                    String right_flag = item.getRightFlag();
                    String key = trans_code + "$" + sub_trans_code + "$" + right_flag;
                    orgRightMap.put(key, " ");
                }
                Set<OrgRightInfoBean> deleteRights = new HashSet<OrgRightInfoBean>();
                Set<OrgRightInfoBean> addRights = new HashSet<>();
                Map<String, String> unRecoverMap = new HashMap<>();
                if (null != rights && rights.size() > 0) {
                    for (OrgRightInfoBean right : rights) {
                        OrgRightInfoBean obj = new OrgRightInfoBean();
                        obj.setOrgId(orgId);
                        obj.setRightFlag(right.getRightFlag());
                        obj.setSubTransCode(right.getSubTransCode());
                        obj.setTransCode(right.getTransCode());
                        obj.setIsDelete(right.getIsDelete());
                        String key = right.getTransCode() + "$" + right.getSubTransCode() + "$" + right.getRightFlag();
                        // The first request for a key wins, and a later duplicate with a different
                        // isDelete value is ignored. Example: "T1$S1$1" requested as an add and
                        // then as a delete is only added.
                        if (unRecoverMap.containsKey(key)) {
                            continue;
                        } else {
                            unRecoverMap.put(key, " ");
                        }
                        // Deletions are sent even when the key is not stored, and requests with a
                        // blank transaction code are dropped from both sets.
                        if ("1".equals(right.getIsDelete())) {
                            if (StringUtils.isNotBlank(right.getTransCode())) {
                                deleteRights.add(obj);
                            }
                        } else if (!orgRightMap.containsKey(key) && StringUtils.isNotBlank(right.getTransCode())) {
                            addRights.add(obj);
                        }
                    }
                }


                if (null != deleteRights && deleteRights.size() > 0) {
                    List<OrgRightInfoBean> deleteList = new ArrayList<OrgRightInfoBean>(deleteRights);
                    orgRightMapper.batchDeleteBankOrgRight(deleteList);
                }
                if (null != addRights && addRights.size() > 0) {
                    List<OrgRightInfoBean> addList = new ArrayList<OrgRightInfoBean>(addRights);
                    orgRightMapper.batchAddBankOrgRight(addList);
                }

            } catch (Exception e) {
                LoggerUtils.info(this.getClass(), "处理失败" + e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return MessageUtil.getMessage(rs, "1000", operatorCode);
            }
        }
        return rs;
    }

    //根据权限树节点和机构的最大权限模板生成权限列表
    private List<OrgRightInfoBean> getOrgRightByAsnycParent(List<TreeRightNode> rightList, String currUserId, String orgId) {
        // Rebuilds the parent-child structure from the flat node list, loads the maximum template
        // for the organization's level as the pool of allowed sub-transactions and walks each root
        // node, collecting rights into one list. An unknown organization leaves the level empty,
        // which getMaxTemplateIdByLevel maps to none of its template ids.
        List<OrgRightInfoBean> rightAllList = new ArrayList<OrgRightInfoBean>();
        List<TreeRightNode> rightTreeNodeList = TreeBuilder.buildUserRightTree(rightList);
        List<TSysSubTrans> allSubtransList = new ArrayList<TSysSubTrans>();

        TSysOrganization org = super.getById(orgId);
        String orgLevel = org != null ? org.getOrgLevel() : "";
        String orgTemplateId = getMaxTemplateIdByLevel(orgLevel);
        //入参："1" 权限标记
        List<OrgTemplateRightBean> list = orgTemplateRightMapper.getOrgTemplateRights(orgTemplateId, null, "1");
        if (null != list && list.size() > 0) {
            for (OrgTemplateRightBean right : list) {
                TSysSubTrans subTrans = new TSysSubTrans();
                subTrans.setSubTransCode(right.getSubTransCode());
                subTrans.setTransCode(right.getTransCode());
                subTrans.setSubTransName(right.getSubTransName());
                subTrans.setRightFlag(right.getRightFlag());
                allSubtransList.add(subTrans);
            }
        }

        //登录角色是否是管理员
        boolean isAdmin = true;
        if (rightTreeNodeList != null && rightTreeNodeList.size() > 0) {
            for (TreeRightNode node : rightTreeNodeList) {
                findRightChildren(node, rightAllList, allSubtransList, isAdmin);
            }
        }
        return rightAllList;
    }

    /**
     * Adds rights for one node of the checked tree. A node with children adds itself and then
     * handles each child: recursing into children that have their own children, adding leaves
     * directly and expanding the rest. A childless leaf adds itself, and a childless non-leaf is
     * expanded. Expansion turns the node's code into a comma list of codes, keeps the pool
     * sub-transactions of those codes whose ctrlFlag is not "0", and adds one right per
     * sub-transaction with the node's flag and delete marker. Any exception is logged and rethrown
     * unchecked.
     */
    private void findRightChildren(TreeRightNode node, List<OrgRightInfoBean> rightList,
                                   List<TSysSubTrans> allSubtransList, boolean isAdmin) {
        try {
            if (node.getChildren() != null && node.getChildren().size() > 0) {

                OrgRightInfoBean templateRight = null;
                templateRight = convertOrgRightToSource(node);
                rightList.add(templateRight);
                for (TreeRightNode child : node.getChildren()) {
                    if (child.getChildren() != null && child.getChildren().size() > 0) {
                        findRightChildren(child, rightList, allSubtransList, isAdmin);
                    } else if (child.getLeaf()) {
                        templateRight = convertOrgRightToSource(child);
                        rightList.add(templateRight);
                    } else {
                        StringBuffer menuStr = new StringBuffer();
                        // The "common" node expands to the non-menu transaction codes and also
                        // adds itself, so its own common$common right is kept.
                        if ("common".equals(child.getSubTransCode())) {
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
                            templateRight = convertOrgRightToSource(child);
                            rightList.add(templateRight);
                        } else {
                            // The probe clears orderNo, isHidden and isKeepAlivea so selectOne
                            // matches on the menu code alone; a found menu with a treeIdx expands
                            // to the menus under that index within the same kind.
                            TSysMenu param = new TSysMenu();
                            param.setOrderNo(null);
                            param.setMenuCode(child.getSubTransCode());
                            param.setIsHidden(null);
                            param.setIsKeepAlivea(null);
                            TSysMenu menu = menuMapper.selectOne(param);
                            if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {
                                param.setMenuCode(null);
                                param.setTreeIdx(menu.getTreeIdx());
                                param.setKindCode(menu.getKindCode());
                                List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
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
                            } else {
                                // A code that is not a menu is looked up as a transaction; one
                                // with a treeIdx expands to its non-menu transaction tree with
                                // parentCode cleared, and any other code stands for itself.
                                TSysTrans trans = tSysTransMapper.selectByPrimaryKey(child.getSubTransCode());
                                if (trans != null && StringUtils.isNotBlank(trans.getTreeIdx())) {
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
                                } else {
                                    menuStr.append(child.getSubTransCode());
                                }
                            }
                        }
                        Map<String, String> hasMenuRight = new HashMap<String, String>();
                        //判断是否有菜单权限
                        List<TSysSubTrans> subTransList = bizTransCacheService.
                                getSysSubTransListFromList(menuStr.toString(), allSubtransList);
                        // Example: a code list "M1,M2" whose pool entries are M1/M1 and M1/Q1
                        // produces two rights carrying those codes and the child's flag and delete
                        // marker.
                        if (subTransList != null && subTransList.size() > 0) {
                            for (TSysSubTrans subTrans : subTransList) {
                                if ("0".equals(subTrans.getCtrlFlag())) {
                                    continue;
                                }

                                if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
                                    hasMenuRight.put(subTrans.getTransCode(), "1");
                                }
                                // A fresh copy per sub-transaction, so each right carries its own
                                // codes while sharing the child's flag and delete marker.
                                templateRight = convertOrgRightToSource(child);
                                templateRight.setTransCode(subTrans.getTransCode());
                                templateRight.setSubTransCode(subTrans.getSubTransCode());
                                rightList.add(templateRight);
                            }
                        }
                    }
                }
            } else if (node.getLeaf()) {
                OrgRightInfoBean templateRight = null;
                templateRight = convertOrgRightToSource(node);
                rightList.add(templateRight);
            } else {
                // Same expansion as for a child above, applied to a childless non-leaf node passed
                // in directly.
                StringBuffer menuStr = new StringBuffer();
                if ("common".equals(node.getSubTransCode())) {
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
                    OrgRightInfoBean templateRight = convertOrgRightToSource(node);
                    rightList.add(templateRight);

                } else {
                    TSysMenu param = new TSysMenu();
                    param.setOrderNo(null);
                    param.setMenuCode(node.getSubTransCode());
                    param.setIsHidden(null);
                    param.setIsKeepAlivea(null);
                    TSysMenu menu = menuMapper.selectOne(param);
                    if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {
                        param.setMenuCode(null);
                        param.setTreeIdx(menu.getTreeIdx());
                        param.setKindCode(menu.getKindCode());
                        List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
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
                    } else {
                        TSysTrans trans = tSysTransMapper.selectByPrimaryKey(node.getSubTransCode());
                        if (trans != null && StringUtils.isNotBlank(trans.getTreeIdx())) {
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
                        } else {
                            menuStr.append(node.getSubTransCode());
                        }
                    }
                }

                Map<String, String> hasMenuRight = new HashMap<String, String>();
                //判断是否有菜单权限
                List<TSysSubTrans> subTransList = bizTransCacheService.
                        getSysSubTransListFromList(menuStr.toString(), allSubtransList);
                if (subTransList != null && subTransList.size() > 0) {
                    for (TSysSubTrans subTrans : subTransList) {
                        if ("0".equals(subTrans.getCtrlFlag())) {
                            continue;
                        }

                        if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
                            hasMenuRight.put(subTrans.getTransCode(), "1");
                        }
                        OrgRightInfoBean templateRight = convertOrgRightToSource(node);
                        templateRight.setTransCode(subTrans.getTransCode());
                        templateRight.setSubTransCode(subTrans.getSubTransCode());
                        rightList.add(templateRight);
                    }
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            // Wrapping in RuntimeException lets assignOrgRightByOrgIdAsyn turn any expansion
            // failure into key 1000.
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies codes, flag and delete marker; orgId is left unset because assignRightToOrg builds
     * its own copies carrying the organization id. Null in gives null out.
     */
    private OrgRightInfoBean convertOrgRightToSource(TreeRightNode node) {
        if (node == null) {
            return null;
        }
        OrgRightInfoBean templateRight = new OrgRightInfoBean();
        templateRight.setTransCode(node.getTransCode());
        templateRight.setSubTransCode(node.getSubTransCode());
        templateRight.setRightFlag(node.getRightFlag());
        templateRight.setIsDelete(node.getIsDelete());
        return templateRight;
    }

    //判断是否模版所有权限都勾选了
    private boolean isAllCheckedTemplateRights(String parentMenuCode, String orgTemplateId, String rightFlag, List<TSysOrgRight> allRightList, String parentTreeNode) {
        // Gathers the codes under parentMenuCode: the template's non-menu transactions plus
        // "common" for the synthetic node, the child menus for a menu, the template's non-menu
        // transactions under a transaction's treeIdx, otherwise the code itself. It then checks
        // that each template sub-transaction of those codes is held with the given flag; the first
        // missing one returns false, and no matching sub-transactions returns true.
        List<String> menuCodes = null;
        if ("common".equals(parentMenuCode)) {
            menuCodes = orgTemplateRightMapper.getNotMenuTransWithOrgTemplateRight(orgTemplateId, null, null);
            if (menuCodes != null && menuCodes.size() > 0) {
                menuCodes.add(parentMenuCode);
            } else {
                menuCodes = new ArrayList<>();
                menuCodes.add(parentMenuCode);
            }
        } else {
            menuCodes = new ArrayList<>();
            TSysMenu param = new TSysMenu();
            param.setOrderNo(null);
            param.setMenuCode(parentMenuCode);
            param.setIsHidden(null);
            param.setIsKeepAlivea(null);
            TSysMenu menu = menuMapper.selectOne(param);
            if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {
                param.setMenuCode(null);
                param.setTreeIdx(menu.getTreeIdx());
                param.setKindCode(menu.getKindCode());
                List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
                if (menuList != null && menuList.size() > 0) {
                    for (int i = 0; i < menuList.size(); i++) {
                        menuCodes.add(menuList.get(i).getMenuCode());
                    }
                }
            } else {
                TSysTrans trans = tSysTransMapper.selectByPrimaryKey(parentMenuCode);
                if (trans != null && StringUtils.isNotBlank(trans.getTreeIdx())) {
                    List<String> transList = orgTemplateRightMapper.getNotMenuTransWithOrgTemplateRight(orgTemplateId, null, trans.getTreeIdx());
                    if (transList != null && transList.size() > 0) {
                        for (int i = 0; i < transList.size(); i++) {
                            menuCodes.add(transList.get(i));
                        }
                    }
                } else {
                    menuCodes.add(parentMenuCode);
                }
            }
        }
        // Only held rights whose transaction code is in the collected list are keyed, as
        // transCode$subTransCode, matching the keys built from the template below.
        Map<String, String> hasmap = new HashMap<String, String>();
        if (allRightList != null && allRightList.size() > 0) {
            for (TSysOrgRight bean : allRightList) {
                if (rightFlag.equals(bean.getRightFlag())) {
                    if (menuCodes.contains(bean.getTransCode()))
                        hasmap.put(bean.getTransCode() + "$" + bean.getSubTransCode(), "1");
                }
            }
        }
        List<TSysSubTrans> subTransList = orgTemplateRightMapper.getSysSubTransOrgTemplateRight(orgTemplateId, menuCodes, "1");
        if (subTransList != null && subTransList.size() > 0) {
            for (TSysSubTrans subTrans : subTransList) {
                String authCode = subTrans.getTransCode() + "$" + subTrans.getSubTransCode();
                if (!hasmap.containsKey(authCode)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True only when the parent's level number is strictly smaller; both strings must parse as
     * integers. Example: parent "1" with child "2" is true, while "2" with "2" is false.
     */
    private boolean checkParentAndOrgLevel(String parentOrgLevel, String orgLevel) {
        int parentLevelInt = Integer.parseInt(parentOrgLevel);
        int levelInt = Integer.parseInt(orgLevel);
        if (parentLevelInt >= levelInt) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Collects the distinct org paths of the organizations linked to the user; it returns null,
     * not an empty array, when there are none.
     */
    private String[] getBankUserAuthOrgPaths(String userId) {
        String[] orgPaths = null;
        TSysOrgUser orgUser = new TSysOrgUser();
        orgUser.setUserId(userId);

        List<TSysOrganization> orgUserList = tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
        Set<String> allSetPath = new HashSet<String>();
        if (null != orgUserList && orgUserList.size() > 0) {
            for (TSysOrganization o : orgUserList) {
                allSetPath.add(o.getOrgPath());
            }
        }

        if (allSetPath.size() > 0) {
            orgPaths = allSetPath.toArray(new String[allSetPath.size()]);
        }

        return orgPaths;
    }
}
