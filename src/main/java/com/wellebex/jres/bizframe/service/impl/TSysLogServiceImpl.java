/*
 * Records, queries, exports and switches the operation log of the business framework. Query
 * methods page through the log mapper with PageHelper and fill display names from the org,
 * transaction and dictionary caches. Writer methods build a TSysLog, stamp it with a truncated
 * UUID, the current date and time and the acting user's org, and insert it through the mapper.
 * Several change-recording methods run under Spring's @Async, diff old and new values with the
 * private compare helpers or compareObj, and write only when a difference was found and the
 * detailedLog parameter is on. The newer writers go through saveLogNew, which honours the global
 * startLog parameter and a per-transaction switch that updateByStartLog and updateByStopLog change
 * before refreshing the transaction cache.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.ManualDistributionRole;
import com.wellebex.jres.bizframe.bean.MenuRightBean;
import com.wellebex.jres.bizframe.bean.TSysLogBean;
import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.bean.UserAuthListBean;
import com.wellebex.jres.bizframe.bean.UserRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogUtils;
import com.wellebex.jres.bizframe.common.util.CovertColumnUtils;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysLog;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysLogMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.persistence.Transient;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

/**
 * 系统日志接口实现类
 *
 */
@Service
public class TSysLogServiceImpl extends BaseServiceImpl<TSysLog> implements TSysLogService {
    /**
     * The log table mapper; inserts, deletes, page queries and the start/stop switch updates in
     * this class go through it, and getMapper hands it to the base class for the inherited generic
     * operations.
     */
    @Autowired
    private TSysLogMapper tSysLogMapper;

    /**
     * Used by getLogModel and setLogInfo to look up the acting user by id and copy org id, org
     * name and user name onto a record; a user that is not found leaves those fields unset.
     */
    @Autowired
    private TSysUserService tSysUserService;

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    @Autowired
    private BizOrgCacheService bizOrgCacheService;

    @Autowired
    private BizUserCacheService bizUserCacheService;

    /**
     * Supplies transaction and sub-transaction names for the log list and the per-transaction
     * logging switch; it is refreshed after the switch is changed so cached switch values follow
     * the database.
     */
    @Autowired
    private BizTransCacheService bizTransCacheService;

    /**
     * Fallback user lookup for saveLogNew and saveLoginLog when bizUserCacheService has no entry
     * for the operator.
     */
    @Autowired
    private TSysUserMapper userMapper;

    /**
     * Fallback for the per-transaction switch row when the cache returns nothing, queried with
     * transCode in both the trans and sub-trans code fields.
     */
    @Autowired
    private TSysSubTransMapper subTransMapper;
    
    /**
     * Builds the final operation text in saveLogNew and saveLoginLog from the operator label, the
     * codes and the content.
     */
    @Autowired
    private BizframeLogUtils bizframeLogUtils;

    /**
     * Pages the log table with the given filter and enriches each row for display. currentNum and
     * pageSize go to PageHelper; a null filter is replaced by an empty one. Any failure in the
     * query or the enrichment is logged and the method returns null instead of throwing.
     */
    public PageInfo<TSysLog> getLogListByPage(int currentNum, int pageSize, TSysLog tSysLog) {
        try {
            // PageHelper applies the page to the next query run on this thread, so no database
            // query may run between this call and the mapper call below; the setters in between
            // only touch the filter object.
            PageHelper.startPage(currentNum, pageSize);
            tSysLog = null == tSysLog ? new TSysLog() : tSysLog;
            // String.valueOf on a null Long yields the text "null", so this is a null test; a
            // missing start time becomes 0 and a missing end time 235959, leaving the range open
            // on whichever side the caller left out.
            if (StringUtils.equals("null", String.valueOf(tSysLog.getBeginAccessTime()))) {
                tSysLog.setBeginAccessTime(0L);
            }
            if (StringUtils.equals("null", String.valueOf(tSysLog.getEndAccessTime()))) {
                tSysLog.setEndAccessTime(235959L);
            }

            // A comma-separated transCode becomes the array the mapper filters on, for example
            // "bizSetRole,bizSetUser" gives two codes; a blank value leaves the array null.
            tSysLog.setTransCodeList(StringUtils.isNotBlank(tSysLog.getTransCode()) ? tSysLog.getTransCode().split(",") : null);
            List<TSysLog> list = tSysLogMapper.getLogListByPage(tSysLog);

            if (list != null && list.size() > 0) {
                for (TSysLog log : list) {
                    // Stored date and time are numbers; these add string forms for display without
                    // changing the stored values.
                    log.setAccessDateStr(DateUtil.dateStr(log.getAccessDate()));
                    log.setAccessTimeStr(DateUtil.timeStr(log.getAccessTime()));
                    // Names are looked up per row from caches; a code the cache does not know
                    // leaves the name empty rather than failing the page.
                    if (StringUtils.isNotBlank(log.getOrgId())) {
                        TSysOrganization org = bizOrgCacheService.getOrgById(log.getOrgId());
                        if (org != null) {
                            log.setOrgName(org.getOrgName());
                        }
                    }
                    if (StringUtils.isNotBlank(log.getTransCode())) {
                        TSysTrans tt = bizTransCacheService.getSysTrans(log.getTransCode());
                        if (null != tt) {
                            log.setTransName(tt.getTransName());
                        }

                        // The sub-transaction name is looked up only when the row also has a
                        // transaction code, because the cache key needs both codes.
                        if (StringUtils.isNotBlank(log.getSubTransCode())) {
                            TSysSubTrans trans = bizTransCacheService.getSysSubTrans(log.getTransCode(), log.getSubTransCode());
                            if (null != trans) {
                                log.setSubTransName(trans.getSubTransName());
                            }
                        }
                    }
                }
            }
            // PageInfo reads its paging totals from the list PageHelper produced, so the list is
            // passed on exactly as the mapper returned it.
            return new PageInfo<TSysLog>(list);
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * Prepares an unsaved log record for the given user: a fresh id plus user and org fields from
     * tSysUserService; if the user is not found only the id is set. Nothing is inserted here.
     */
    @Override
    public TSysLog getLogModel(String userId) {
        TSysLog tSysLog = new TSysLog();
        tSysLog.setLogId(getLogId());
        TSysUser user = tSysUserService.getById(userId);

        if (user != null) {
            tSysLog.setUserId(user.getUserId());
            tSysLog.setUserName(user.getUserName());
            tSysLog.setOrgId(user.getOrgId());
            tSysLog.setOrgName(user.getOrgName());
        }

        return tSysLog;
    }

    /**
     * Inserts one record after filling defaults: a new id always replaces any id passed in, a
     * blank userId falls back to operatorCode, and date and time are set to now. A null argument
     * becomes an empty record. Insert failures are caught and turned into message code "1000";
     * success returns an empty ReturnDto.
     */
    @Override
    public ReturnDto insertLog(TSysLog tSysLog) {
        ReturnDto rs = new ReturnDto();
        tSysLog = tSysLog == null ? new TSysLog() : tSysLog;
        tSysLog.setLogId(getLogId());

        if (StringUtils.isBlank(tSysLog.getUserId())) {
            tSysLog.setUserId(tSysLog.getOperatorCode());
        }

        if (StringUtils.isBlank(tSysLog.getOrgId())) {
            // A blank org id falls back to the fixed "0_000000", so the inserted record carries an
            // org id in every case.
            tSysLog.setOrgId("0_000000");
        }

        Date date = new Date();
        // Both formatted strings are parsed with Long.valueOf, so the two DateUtil format codes
        // must produce digits only, or the method throws before reaching the try block.
        String dateStr = DateUtil.dateString(date, 21);
        String timeStr = DateUtil.dateString(date, 6);
        tSysLog.setAccessDate(Long.valueOf(dateStr));
        tSysLog.setAccessTime(Long.valueOf(timeStr));

        try {

            tSysLogMapper.insertLog(tSysLog);
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "插入操作日志失败" + e);
            return MessageUtil.getMessage(rs, "1000", tSysLog.getOperatorCode());
        }
        return rs;
    }

    /**
     * Takes the first 31 of the 36 characters of a random UUID string: the first four groups, the
     * four hyphens and the first 7 characters of the 12-character last group.
     */
    private static String getLogId() {
        String id = UUID.randomUUID().toString();
        return id.substring(0, 31);
    }

    /**
     * Deletes by primary key one id at a time. The first failing delete ends the loop, is logged
     * and returns code "1000"; deletes already done are not undone by this method. A null array
     * also lands in the catch because the loop throws on it.
     */
    public ReturnDto deleteBatchByIds(String[] idsStr) {
        ReturnDto rs = new ReturnDto();
        try {
            for (String id : idsStr) {
                tSysLogMapper.deleteByPrimaryKey(id);
            }
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "删除操作日志失败" + e);
            return MessageUtil.getMessage(rs, "1000", null);
        }
        return rs;
    }

    /**
     * Gives BaseServiceImpl the mapper its generic CRUD methods operate on.
     */
    @Override
    protected Mapper<TSysLog> getMapper() {
        return tSysLogMapper;
    }

    /**
     * Turns logging on for transaction/sub-transaction pairs. The arrays are paired by index, so
     * subTransCodes needs at least as many entries as transCodes; extra sub-transaction codes are
     * ignored. Null or empty arrays return code "13200" or "13201" without touching the database.
     */
    public ReturnDto updateByStartLog(String[] transCodes, String[] subTransCodes, String operatorCode) {

        ReturnDto rs = new ReturnDto();
        if (transCodes == null || transCodes.length == 0) {
            return MessageUtil.getMessage(rs, "13200", operatorCode);
        }
        if (subTransCodes == null || subTransCodes.length == 0) {
            return MessageUtil.getMessage(rs, "13201", operatorCode);
        }

        List<TSysSubTrans> list = new ArrayList<>();
        for (int i = 0; i < transCodes.length; i++) {
            String transCode = transCodes[i];
            String subTransCode = subTransCodes[i];
            TSysSubTrans item = new TSysSubTrans();
            item.setTransCode(transCode);
            item.setSubTransCode(subTransCode);
            list.add(item);
        }
        try {
            // The cache is refreshed only after the mapper update succeeds, so startLog and
            // saveLogNew, which read the switch from the cache first, see the new value; if the
            // update throws, the refresh is skipped and code "1000" is returned.
            tSysLogMapper.startLog(list);
            bizTransCacheService.refresh();

        } catch (Exception e) {
            LoggerUtils.info(getClass(), "更新日志状态失败" + e);
            return MessageUtil.getMessage(rs, "1000", operatorCode);
        }
        return rs;
    }


    /**
     * Mirror of updateByStartLog that switches logging off for the same index-paired codes, with
     * the same validation codes and the same cache refresh after a successful update.
     */
    public ReturnDto updateByStopLog(String[] transCodes, String[] subTransCodes, String operatorCode) {

        ReturnDto rs = new ReturnDto();
        if (transCodes == null || transCodes.length == 0) {
            return MessageUtil.getMessage(rs, "13200", operatorCode);
        }
        if (subTransCodes == null || subTransCodes.length == 0) {
            return MessageUtil.getMessage(rs, "13201", operatorCode);
        }

        List<TSysSubTrans> list = new ArrayList<>();
        for (int i = 0; i < transCodes.length; i++) {
            String transCode = transCodes[i];
            String subTransCode = subTransCodes[i];
            TSysSubTrans item = new TSysSubTrans();
            item.setTransCode(transCode);
            item.setSubTransCode(subTransCode);
            list.add(item);
        }
        try {
            tSysLogMapper.stopLog(list);
            bizTransCacheService.refresh();

        } catch (Exception e) {
            LoggerUtils.info(getClass(), "开启日志失败" + e);
            return MessageUtil.getMessage(rs, "1000", operatorCode);
        }
        return rs;
    }

    /**
     * Pages sub-transactions with their logging switch and adds display text. extField1 equal to
     * "1" shows the enabled prompt and any other value, null included, the disabled one, both from
     * the "BIZ_LONG_ENABLE" dictionary; the model name comes from the "BIZ_MODEL" dictionary by
     * modelCode. Returns null on any failure.
     */
    public PageInfo<TSysSubTrans> getLogSubStransByPage(int currentNum, int pageSize, TSysSubTrans tSysSubTrans) {

        try {
            PageHelper.startPage(currentNum, pageSize);
            List<TSysSubTrans> list = tSysLogMapper.getLogSubStransByPage(tSysSubTrans);
            for (TSysSubTrans item : list) {
                if (StringUtils.equals(item.getExtField1(), "1")) {
                    item.setHasStartLogName(bizDictItemCacheService.getPrompt("BIZ_LONG_ENABLE", "1", "BIZ"));
                } else {
                    item.setHasStartLogName(bizDictItemCacheService.getPrompt("BIZ_LONG_ENABLE", "0", "BIZ"));
                }

                String modelName = bizDictItemCacheService.getPrompt("BIZ_MODEL", item.getModelCode(),"BIZ");
                item.setModelName(modelName);
            }
            return new PageInfo<TSysSubTrans>(list);
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * Inserts the record exactly as given; it sets no id, date or user fields, so callers fill
     * them first, which the change-log methods do through setLogInfo. Failures are logged and
     * swallowed, so callers never learn whether the row was written.
     */
    public void saveLog(TSysLog tSysTrans) {
        try {
            tSysLogMapper.insertLog(tSysTrans);
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "插入操作日志失败" + e);
        }
    }

    /**
     * 记录角色权限的修改记录
     */
    @Async
    public void processRoleRightSaveLog(List<TSysRoleRight> addList, List<TSysRoleRight>
            delList, String currentId, String roleCode, String ip) {
        // Records role-right additions and removals as one record. The detailedLog system
        // parameter, default false, gates the whole method; when it is off nothing is built or
        // written.
        boolean detailedLog = SysParameterUtil.getBoolProperty("detailedLog", false);
        if (!detailedLog) return;
        String logInfo = currentId + "用户修改了：" + roleCode;
        // modifyFlag becomes true as soon as either list is non-empty, even if none of its entries
        // has rightFlag "1" or "2" and so none adds text.
        Boolean modifyFlag = false;
        // 记录修改过的日志记录
        if (addList != null && addList.size() > 0) {
            modifyFlag = true;
            logInfo += "角色权限。新增角色权限：";
            // rightFlag "1" is written as an operation right and "2" as an authorization right;
            // entries with any other flag are skipped silently.
            for (TSysRoleRight roleRight : addList) {
                if (StringUtils.equals(roleRight.getRightFlag(), "1"))
                    logInfo += "资源编号为：" + roleRight.getTransCode() + "，操作功能编号为：" + roleRight.getSubTransCode() + "的操作权限;";
                if (StringUtils.equals(roleRight.getRightFlag(), "2"))
                    logInfo += "资源编号为：" + roleRight.getTransCode() + "，操作功能编号为：" + roleRight.getSubTransCode() + "的授权权限;";
            }
        }
        if (delList != null && delList.size() > 0) {
            logInfo += "角色权限。取消角色权限：";
            modifyFlag = true;
            for (TSysRoleRight roleRight : delList) {
                if (StringUtils.equals(roleRight.getRightFlag(), "1"))
                    logInfo += "资源编号为：" + roleRight.getTransCode() + "，操作功能编号为：" + roleRight.getSubTransCode() + "的操作权限;";
                if (StringUtils.equals(roleRight.getRightFlag(), "2"))
                    logInfo += "资源编号为：" + roleRight.getTransCode() + "，操作功能编号为：" + roleRight.getSubTransCode() + "的授权权限;";
            }
        }

        // setLogInfo, with its user lookup, runs before the modifyFlag test, so the lookup happens
        // even when nothing ends up being saved.
        TSysLog sysLog = new TSysLog();
        sysLog.setTransCode("bizSetRole");
        sysLog.setSubTransCode("110704");
        sysLog.setFunctionStr("110704");
        sysLog.setIpAdd(ip);
        sysLog.setOperContents(logInfo);
        setLogInfo(sysLog, currentId);
        if (modifyFlag) saveLog(sysLog);
    }

    /**
     * Writes a change record for a role by comparing old and new values field by field, gated by
     * detailedLog. Both roles must be non-null. Only differences add text and set modifyFlag, and
     * with no difference nothing is written. IP and operator code come from newRole; currUserId
     * appears only in the text.
     */
    @Async
    public void updateRoleinsertOptLog(TSysRole newRole, TSysRole oldRole, String currUserId) {
        boolean detailedLog = SysParameterUtil.getBoolProperty("detailedLog", false);
        if (!detailedLog) return;
        Boolean modifyFlag = false;
        // String comparisons below go through convertNull, which maps null and blank to "", so a
        // role name going from null to "" or "  " is not logged.
        String updateRoleInfo = currUserId + "用户修改了:" + newRole.getRoleCode() + "角色。";

        //比较角色名称
        if (!StringUtils.equals(convertNull(newRole.getRoleName()), convertNull(oldRole.getRoleName()))) {
            updateRoleInfo += "将角色名称：" + perfectString(oldRole.getRoleName()) + "修改为" + perfectString(newRole.getRoleName()) + ";";
            modifyFlag = true;
        }
        //比较英文角色名称
        if (!StringUtils.equals(convertNull(newRole.getLangRoleName()), convertNull(oldRole.getLangRoleName()))) {
            modifyFlag = true;
            updateRoleInfo += "将英文角色名称：" + perfectString(oldRole.getLangRoleName()) + "，修改为：" + perfectString(newRole.getLangRoleName()) + ";";
        }
        //比较排序
        if (!compareInteger(oldRole.getRoleOrder(), newRole.getRoleOrder())) {
            // compareInteger receives the old order first here, so its one-sided null rule is
            // reversed: an order going from 5 to null is logged, while null to 5 counts as
            // unchanged.
            modifyFlag = true;
            updateRoleInfo += "将角色排序：" + oldRole.getRoleOrder() + "，修改为：" + newRole.getRoleOrder() + ";";
        }
        //比较备注
        if (!StringUtils.equals(convertNull(newRole.getRemark()), convertNull(oldRole.getRemark()))) {
            modifyFlag = true;
            updateRoleInfo += "将备注：" + perfectString(oldRole.getRemark()) + "，修改为：" + perfectString(newRole.getRemark()) + ";";
        }
        //比较角色类型
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        // Role class is compared only when the isOpenTenant parameter is on, and without
        // convertNull, so null against "" counts as a difference. A new class of "1" is described
        // as public to private; any other new value as private to public.
        if (isOpenTenant && !StringUtils.equals(newRole.getRoleClass(), oldRole.getRoleClass())) {
            if (StringUtils.equals(newRole.getRoleClass(), "1")) {
                modifyFlag = true;
                updateRoleInfo += "将角色类型：公有角色，修改为：私有角色;";
            } else {
                modifyFlag = true;
                updateRoleInfo += "将角色类型：私有角色，修改为：公有角色;";
            }
        }
        if (!StringUtils.equals(convertNull(oldRole.getKindCode()), convertNull(newRole.getKindCode()))) {
            modifyFlag = true;
            updateRoleInfo += "将所属系统：" + perfectString(oldRole.getKindCode()) + "；修改为：" + perfectString(newRole.getKindCode()) + "；";
        }
        if (!StringUtils.equals(convertNull(oldRole.getTenantId()), convertNull(newRole.getTenantId()))) {
            modifyFlag = true;
            updateRoleInfo += "将所属租户:" + perfectString(oldRole.getTenantId()) + "；修改为：" + perfectString(newRole.getTenantId()) + "；";
        }

        TSysLog sysLog = new TSysLog();
        sysLog.setTransCode("bizSetRole");
        sysLog.setSubTransCode("110402");
        sysLog.setFunctionStr("110402");
        sysLog.setIpAdd(newRole.getIp());
        sysLog.setOperContents(updateRoleInfo);
        setLogInfo(sysLog, newRole.getOperatorCode());

        if (modifyFlag) {
            saveLog(sysLog);
        }
    }

    /**
     * Placeholder text for a blank value, so the log shows a visible marker instead of an empty
     * gap.
     */
    private String perfectString(String attributeString) {
        if (StringUtils.isBlank(attributeString)) {
            return "NULL(空)";
        } else return attributeString;
    }

    /**
     * 角色分配用户保存日志信息
     */
    @Async
    public void saveRoleUserLogInfo(String currentId, String[] optUserId, String[] authUserId, String roleCode, String ip, String flag) {
        // Records users assigned to or removed from a role, gated by detailedLog. flag "0" gives
        // the cancel wording and any other value the assign wording. Example: optUserId
        // {"u1","u2"}, roleCode "R1", flag "1" yields currentId + "用户给用户：u1,u2分配了R1角色的操作权限；". A
        // record is written only if at least one array is non-empty.
        boolean detailedLog = SysParameterUtil.getBoolProperty("detailedLog", false);
        if (!detailedLog) return;
        String logInfo = "";
        Boolean modifyFlag = false;
        String distributionOrCancel = StringUtils.equals(flag, "0") ? "取消了" : "分配了";
        if (optUserId != null && optUserId.length > 0) {
            logInfo = currentId + "用户给用户：";
            modifyFlag = true;
        }
        for (int i = 0; optUserId != null && i < optUserId.length; i++) {
            logInfo += optUserId[i];
            if (i < optUserId.length - 1)
                logInfo += ",";
            else
                logInfo += distributionOrCancel + roleCode + "角色的操作权限；";
        }
        // The authorization part is appended after the operation part, so one record can hold both
        // sentences, each with its own currentId prefix.
        if (authUserId != null && authUserId.length > 0) {
            logInfo += (currentId + "用户给用户：");
            modifyFlag = true;
        }
        for (int i = 0; authUserId != null && i < authUserId.length; i++) {
            logInfo += authUserId[i];
            if (i < authUserId.length - 1)
                logInfo += ",";
            else
                logInfo += distributionOrCancel + roleCode + "角色的授权权限；";
        }
        TSysLog sysLog = new TSysLog();
        sysLog.setTransCode("bizSetRole");
        sysLog.setSubTransCode("110421");
        sysLog.setFunctionStr("110421");
        sysLog.setIpAdd(ip);
        sysLog.setOperContents(logInfo);
        setLogInfo(sysLog, currentId);
        if (modifyFlag) {
            saveLog(sysLog);
        }
    }

    /**
     * 修改菜单日志信息
     */
    @Async
    public void saveEditMenuLogInfo(TSysMenu menu, TSysMenuBean menuBean, List<TSysSubTransBean> addList, List<TSysSubTransBean> updateList, List<TSysSubTransBean> deleteList) {
        // Older menu change logger, gated by detailedLog. menu holds the stored values and
        // menuBean the submitted ones; each differing field adds "from ... to ..." text. addList
        // and updateList are iterated without a null test and must be non-null, while deleteList
        // may be null.
        boolean detailedLog = SysParameterUtil.getBoolProperty("detailedLog", false);
        if (!detailedLog) return;
        String logInfo = "菜单编号为" + menuBean.getMenuCode() + "被修改，其中：";
        // String fields below are compared through convertNull, so null and blank are equal, but
        // the text prints the raw values and may show "null".
        Boolean modifyFlag = false;
        //比较系统编号
        if (!StringUtils.equals(convertNull(menu.getKindCode()), convertNull(menuBean.getKindCode()))) {
            modifyFlag = true;
            logInfo += "系统编号由：" + menu.getKindCode() + "修改为：" + menuBean.getKindCode() + "；";
        }
        //比较菜单名称
        if (!StringUtils.equals(convertNull(menu.getMenuName()), convertNull(menuBean.getMenuName()))) {
            modifyFlag = true;
            logInfo += "菜单名称(menu_name)由：" + menu.getMenuName() + "修改为：" + menuBean.getMenuName() + "；";
        }
        //比较菜单参数
        if (!StringUtils.equals(convertNull(menu.getMenuArg()), convertNull(menuBean.getMenuArg()))) {
            modifyFlag = true;
            logInfo += "菜单参数(menu_arg)由：" + menu.getMenuArg() + "修改为：" + menuBean.getMenuArg() + "；";
        }
        //比较菜单图标
        if (!StringUtils.equals(convertNull(menu.getMenuIcon()), convertNull(menuBean.getMenuIcon()))) {
            modifyFlag = true;
            logInfo += "菜单图标(menu_icon)由：" + menu.getMenuIcon() + "修改为：" + menuBean.getMenuIcon() + "；";
        }
        //比较菜单url
        if (!StringUtils.equals(convertNull(menu.getMenuUrl()), convertNull(menuBean.getMenuUrl()))) {
            modifyFlag = true;
            logInfo += "菜单url(menu_url)由：" + menu.getMenuUrl() + "修改为：" + menuBean.getMenuUrl() + "；";
        }
        //窗口类型
        if (!StringUtils.equals(convertNull(menu.getWindowType()), convertNull(menuBean.getWindowType()))) {
            modifyFlag = true;
            logInfo += "窗口类型(windowType)由：" + menu.getWindowType() + "修改为：" + menuBean.getWindowType() + "；";
        }
        //窗口模型
        if (!StringUtils.equals(convertNull(menu.getWindowModel()), convertNull(menuBean.getWindowModel()))) {
            modifyFlag = true;
            logInfo += "窗口模型(window_model)由：" + menu.getWindowModel() + "修改为：" + menuBean.getWindowModel() + "；";
        }
        //提示
        if (!StringUtils.equals(convertNull(menu.getTip()), convertNull(menuBean.getTip()))) {
            modifyFlag = true;
            logInfo += "提示(tip)由：" + menu.getTip() + "修改为：" + menuBean.getTip() + "；";
        }
        //快捷键
        if (!StringUtils.equals(convertNull(menu.getHotKey()), convertNull(menuBean.getHotKey()))) {
            modifyFlag = true;
            logInfo += "快捷键(hot_key)由：" + menu.getHotKey() + "修改为：" + menuBean.getHotKey() + "；";
        }
        //父菜单
        if (!StringUtils.equals(convertNull(menu.getParentCode()), convertNull(menuBean.getParentCode()))) {
            modifyFlag = true;
            logInfo += "父菜单(parent_code)由：" + menu.getParentCode() + "修改为：" + menuBean.getParentCode() + "；";
        }
        // Integer fields go through compareInteger with the new value first, so a value cleared to
        // null in menuBean is not reported; module id, menu level and the Boolean flags below
        // follow the same rule.
        if (!compareInteger(menuBean.getOrderNo(), menu.getOrderNo())) {
            modifyFlag = true;
            logInfo += "排序(order_no)由：" + menu.getOrderNo() + "修改为：" + menuBean.getOrderNo() + "；";
        }

        //比较开放标志
        if (!StringUtils.equals(convertNull(menu.getOpenFlag()), convertNull(menuBean.getOpenFlag()))) {
            modifyFlag = true;
            logInfo += "开放标志(open_flag)由：" + menu.getOpenFlag() + "修改为：" + menuBean.getOpenFlag() + "；";
        }
        //比较树索引
        if (!StringUtils.equals(convertNull(menu.getTreeIdx()), convertNull(menuBean.getTreeIdx()))) {
            modifyFlag = true;
            logInfo += "树索引(tree_idx)由：" + menu.getTreeIdx() + "修改为：" + menuBean.getTreeIdx() + "；";
        }
        //比较备注
        if (!StringUtils.equals(convertNull(menu.getRemark()), convertNull(menuBean.getRemark()))) {
            modifyFlag = true;
            logInfo += "备注(remark)由：" + menu.getRemark() + "修改为：" + menuBean.getRemark() + "；";
        }
        //比较插件名称
        if (!StringUtils.equals(convertNull(menu.getMenuPluginName()), convertNull(menuBean.getMenuPluginName()))) {
            modifyFlag = true;
            logInfo += "插件名称(menu_plugin_name)由：" + menu.getMenuPluginName() + "修改为：" + menuBean.getMenuPluginName() + "；";
        }
        //插件所属dll
        if (!StringUtils.equals(convertNull(menu.getMenuPluginDll()), convertNull(menuBean.getMenuPluginDll()))) {
            modifyFlag = true;
            logInfo += "插件所属dll(menu_plugin_dll)由：" + menu.getMenuPluginDll() + "修改为：" + menuBean.getMenuPluginDll() + "；";
        }
        //菜单类型
        if (!StringUtils.equals(convertNull(menu.getMenuType()), convertNull(menuBean.getMenuType()))) {
            modifyFlag = true;
            logInfo += "菜单类型(menu_type)由：" + menu.getMenuType() + "修改为：" + menuBean.getMenuType() + "；";
        }

        //拼接url辅助字段
        if (!StringUtils.equals(convertNull(menu.getHelpUrl()), convertNull(menuBean.getHelpUrl()))) {
            modifyFlag = true;
            logInfo += "拼接url辅助字段(help_url)由：" + menu.getHelpUrl() + "修改为：" + menuBean.getHelpUrl() + "；";
        }
        //所属租户
        if (!StringUtils.equals(convertNull(menu.getTenantId()), convertNull(menuBean.getTenantId()))) {
            modifyFlag = true;
            logInfo += "所属租户(tenant_id)由：" + menu.getTenantId() + "修改为：" + menuBean.getTenantId() + "；";
        }
        //模块编号
        if (!compareInteger(menuBean.getModuleId(), menu.getModuleId())) {
            modifyFlag = true;
            logInfo += "模块编号(module_id)由：" + menu.getModuleId() + "修改为：" + menuBean.getModuleId() + "；";
        }
        //菜单序号
        if (!StringUtils.equals(convertNull(menu.getMenuNo()), convertNull(menuBean.getMenuNo()))) {
            modifyFlag = true;
            logInfo += "菜单序号(tenant_id)由：" + menu.getMenuNo() + "修改为：" + menuBean.getMenuNo() + "；";
        }
        //菜单级别
        if (!compareInteger(menuBean.getMenuLevel(), menu.getMenuLevel())) {
            modifyFlag = true;
            logInfo += "菜单级别(menu_level)由：" + menu.getMenuLevel() + "修改为：" + menuBean.getMenuLevel() + "；";
        }

        //菜单国际化
        if (!StringUtils.equals(convertNull(menu.getMenuI18n()), convertNull(menuBean.getMenuI18n()))) {
            modifyFlag = true;
            logInfo += "菜单国际化(menu_i18n)由：" + menu.getMenuI18n() + "修改为：" + menuBean.getMenuI18n() + "；";
        }
        //是否为叶子节点
        if (!StringUtils.equals(convertNull(menu.getMenuIsLeaf()), convertNull(menuBean.getMenuIsLeaf()))) {
            modifyFlag = true;
            logInfo += "是否为叶子节点(menu_is_leaf)由：" + menu.getMenuIsLeaf() + "修改为：" + menuBean.getMenuIsLeaf() + "；";
        }
        //菜单模型
        if (!StringUtils.equals(convertNull(menu.getModuleType()), convertNull(menuBean.getModuleType()))) {
            modifyFlag = true;
            logInfo += "菜单模型(module_type)由：" + menu.getModuleType() + "修改为：" + menuBean.getModuleType() + "；";
        }

        //菜单参数
        if (!StringUtils.equals(convertNull(menu.getParam()), convertNull(menuBean.getParam()))) {
            modifyFlag = true;
            logInfo += "菜单参数(param)由：" + menu.getParam() + "修改为：" + menuBean.getParam() + "；";
        }
        //界面是否隐藏
        if (!compareBoolean(menuBean.getIsHidden(), menu.getIsHidden())) {
            modifyFlag = true;
            logInfo += "界面是否隐藏(is_hidden)由：" + menu.getIsHidden() + "修改为：" + menuBean.getIsHidden() + "；";
        }
        //界面是否缓存
        if (!compareBoolean(menuBean.getIsKeepAlivea(), menu.getIsKeepAlivea())) {
            modifyFlag = true;
            logInfo += "界面是否缓存(is_hidden)由：" + menu.getIsKeepAlivea() + "修改为：" + menuBean.getIsKeepAlivea() + "；";
        }
        //菜单英文名称
        if (!StringUtils.equals(convertNull(menu.getLangMenuName()), convertNull(menuBean.getLangMenuName()))) {
            modifyFlag = true;
            logInfo += "菜单英文名称(lang_menu_name)由：" + menu.getLangMenuName() + "修改为：" + menuBean.getLangMenuName() + "；";
        }
        //菜单繁体名称
        if (!StringUtils.equals(convertNull(menu.getHkMenuName()), convertNull(menuBean.getHkMenuName()))) {
            modifyFlag = true;
            logInfo += "菜单繁体名称(hk_menu_name)由：" + menu.getHkMenuName() + "修改为：" + menuBean.getHkMenuName() + "；";
        }
        //字体名称
        if (!StringUtils.equals(convertNull(menu.getFontName()), convertNull(menuBean.getFontName()))) {
            modifyFlag = true;
            logInfo += "字体名称(font_name)由：" + menu.getFontName() + "修改为：" + menuBean.getFontName() + "；";
        }

        //新增操作功能
        for (int i = 0; i < addList.size(); i++) {
            // The sub-function loops add text but never set modifyFlag, so they reach the log only
            // when at least one menu field also changed. Example: addList with codes A and B gives
            // "菜单编号为" + menuCode + "新增操作功能:A,B;".
            if (i == 0) logInfo += ("菜单编号为" + menuBean.getMenuCode() + "新增操作功能:");
            logInfo += addList.get(i).getSubTransCode() + (i < addList.size() - 1 ? "," : ";");
        }
        //修改操作功能
        for (int i = 0; i < updateList.size(); i++) {
            if (i == 0) logInfo += ("菜单编号为" + menuBean.getMenuCode() + "修改了操作功能:");
            logInfo += updateList.get(i).getSubTransCode() + (i < updateList.size() - 1 ? "," : ";");
        }

        //删除操作功能
        for (int i = 0; deleteList != null && i < deleteList.size(); i++) {
            if (i == 0) logInfo += ("菜单编号为" + menuBean.getMenuCode() + "删除操作功能:");
            logInfo += deleteList.get(i).getSubTransCode() + (i < deleteList.size() - 1 ? "," : ";");
        }

        TSysLog sysLog = new TSysLog();
        sysLog.setTransCode("bizSetMenu");
        sysLog.setSubTransCode("110334");
        sysLog.setFunctionStr("110334");
        sysLog.setIpAdd(menuBean.getIp());
        sysLog.setOperContents(logInfo);
        // Operator code and IP come from menuBean, so the submitting client's values are recorded.
        setLogInfo(sysLog, menuBean.getOperatorCode());
        if (modifyFlag) saveLog(sysLog);
    }

    /**
     * Newer menu change logger without the detailedLog gate; writing is decided in saveLogNew.
     * Field differences come from compareObj reading fields declared in menuBean's superclass and
     * skipping nulls in menuBean, so a field set to null is not reported. updateList and
     * successfulUpdateOldSubTrans are paired by index, so the second list needs at least as many
     * entries. Failures are logged, not rethrown.
     */
    @Override
    @Async
    public void saveEditMenuLogInfoNew(TSysMenu menu, TSysMenuBean menuBean, List<TSysSubTransBean> addList, List<TSysSubTransBean> updateList, List<TSysSubTransBean> deleteList, List<TSysSubTrans> successfulUpdateOldSubTrans) {
        StringBuffer content = new StringBuffer();
        Map<String, String> oldMenus = new HashMap<>();
        Map<String, String> newMenus = new HashMap<>();
        compareObj(menuBean, menu, newMenus, oldMenus, true, true);
        if (newMenus.size() > 0) {
            // The maps are printed with HashMap's toString, in "{column=value}" form with no
            // defined key order.
            content.append("修改成功，menuCode(菜单编号)为" + menuBean.getMenuCode() + "修改前:" + oldMenus + "，修改后:" + newMenus + ";");
        }
        try {
            // 新增操作功能日志记录
            if (addList != null && addList.size() > 0) {
                StringBuffer addSubTrans = new StringBuffer();
                for (int i = 0; i < addList.size(); i++) {
                    // Every code is followed by a comma, so codes A and B appear as "{A,B,}".
                    addSubTrans.append(addList.get(i).getSubTransCode()).append(",");
                }
                content.append("新增成功，menuCode(菜单编号)为" + menuBean.getMenuCode() + "新增操作功能:sub_trans_code(子交易编号)为{" + addSubTrans.toString() + "};");
            }
            //修改操作功能日志记录
            if (updateList != null && updateList.size() > 0) {
                Map<String, String> oldUpdateMenus = new HashMap<>();
                Map<String, String> newUpdateMenus = new HashMap<>();
                for (int i = 0; i < updateList.size(); i++) {
                    // The two maps are reused across items and cleared only after a difference is
                    // written; an item with no difference leaves them empty already, so no values
                    // carry into the next item.
                    compareObj(updateList.get(i), successfulUpdateOldSubTrans.get(i), newUpdateMenus, oldUpdateMenus, true, true);
                    if (newUpdateMenus.size() > 0) {
                        content.append("修改成功，menuCode(菜单编号)为" + menuBean.getMenuCode() + "修改操作功能:sub_trans_code(子交易编号)为" + updateList.get(i).getSubTransCode() + "，修改前:" + oldUpdateMenus + "，修改后:" + newUpdateMenus + ";");
                        newUpdateMenus.clear();
                        oldUpdateMenus.clear();
                    }
                }
            }
            //删除操作功能日志记录
            if (deleteList != null && deleteList.size() > 0) {
                StringBuffer deleteSubTrans = new StringBuffer();
                for (int i = 0; i < deleteList.size(); i++) {
                    deleteSubTrans.append(deleteList.get(i).getSubTransCode()).append(",");
                }
                content.append("删除成功，menuCode(菜单编号)为" + menuBean.getMenuCode() + "删除操作功能:sub_trans_code(子交易编号)为{" + deleteSubTrans.toString() + "};");
            }
            // A record is written only when change text was produced, and it is written
            // through saveLogNew, which applies the global and per-trans switches.
            if (content.length() > 0) {
                // Client hardware details are copied from menuBean so saveLogNew can store them on
                // the record.
                LogExtBean extInfo = new LogExtBean();
                extInfo.setCurrVolserialNo(menuBean.getCurrVolserialNo());//主板序列号
                extInfo.setComputerName(menuBean.getComputerName());//计算机名
                extInfo.setCpu(menuBean.getCpu());//CPU序列号
                extInfo.setCurrMac(menuBean.getCurrMac()); //mac地址
                saveLogNew(menuBean.getOperatorCode(), menuBean.getIp(), BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_EDIT.getCode(), content.toString(), null, extInfo);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "系统菜单修改，记录日志失败" + e);
        }
    }

    /**
     * Records menu-right assignment changes as one combined record, gated by detailedLog.
     * modifyFlag becomes true for any non-empty list, even if no entry matches a known rightFlag
     * or operator type. rightFlag "1" is an operation right and "2" an authorization right;
     * opertaorType "1" assigns and "0" cancels.
     */
    @Async
    public void saveMenuRightsLogInfo(List<MenuRightBean> menuRightBeanList, String operatorCode,
                                      String ip) {
        boolean detailedLog = SysParameterUtil.getBoolProperty("detailedLog", false);
        if (!detailedLog) return;
        String logInfo = "";
        Boolean modifyFlag = false;
        for (MenuRightBean menuRight : menuRightBeanList) {
            modifyFlag = true;
            // Role and user parts are independent, so one entry holding both roleIds and userIds
            // adds two sentences.
            if (null != menuRight.getRoleIds()) {
                String[] roleIds = menuRight.getRoleIds().toArray(new String[menuRight.getRoleIds().size()]);
                // 角色操作权限处理
                if ("1".equals(menuRight.getRightFlag())) {
                    if ("1".equals(menuRight.getOpertaorType())) {
                        logInfo += "菜单编号为：" + menuRight.getMenuCodes() + "的操作权限分配给以下角色：" + StringUtils.join(roleIds, ",") + "；";
                    } else if ("0".equals(menuRight.getOpertaorType())) {
                        logInfo += "菜单编号为：" + menuRight.getMenuCodes() + "的操作权限取消以下角色：" + StringUtils.join(roleIds, ",") + "；";
                    }
                }
                // 角色授权权限处理
                else if ("2".equals(menuRight.getRightFlag())) {
                    if ("1".equals(menuRight.getOpertaorType())) {
                        logInfo += "菜单编号为：" + menuRight.getMenuCodes() + "的授权权限分配给以下角色：" + StringUtils.join(roleIds, ",") + "；";
                    } else if ("0".equals(menuRight.getOpertaorType())) {
                        logInfo += "菜单编号为：" + menuRight.getMenuCodes() + "的授权权限取消以下角色：" + StringUtils.join(roleIds, ",") + "；";
                    }
                }
            }
            if (null != menuRight.getUserIds()) {
                String[] userIds = menuRight.getUserIds().toArray(new String[menuRight.getUserIds().size()]);
                // 操作权限处理
                if ("1".equals(menuRight.getRightFlag())) {
                    if ("1".equals(menuRight.getOpertaorType())) {
                        logInfo += "菜单编号为：" + menuRight.getMenuCodes() + "的操作权限分配给以下用户：" + StringUtils.join(userIds, ",") + "；";
                    } else if ("0".equals(menuRight.getOpertaorType())) {
                        logInfo += "菜单编号为：" + menuRight.getMenuCodes() + "的操作权限取消以下用户：" + StringUtils.join(userIds, ",") + "；";
                    }
                }
                // 授权权限处理
                else if ("2".equals(menuRight.getRightFlag())) {
                    if ("1".equals(menuRight.getOpertaorType())) {
                        logInfo += "菜单编号为：" + menuRight.getMenuCodes() + "的授权权限分配给以下用户：" + StringUtils.join(userIds, ",") + "；";
                    } else if ("0".equals(menuRight.getOpertaorType())) {
                        logInfo += "菜单编号为：" + menuRight.getMenuCodes() + "的授权权限取消以下用户：" + StringUtils.join(userIds, ",") + "；";
                    }
                }
            }
        }

        TSysLog sysLog = new TSysLog();
        sysLog.setTransCode("bizSetMenu");
        sysLog.setSubTransCode("110330");
        sysLog.setFunctionStr("110330");
        sysLog.setIpAdd(ip);
        sysLog.setOperContents(logInfo);
        setLogInfo(sysLog, operatorCode);
        if (modifyFlag) {
            saveLog(sysLog);
        }

    }

    /**
     * Writes one record per matching entry and side through saveLogNew, so an entry with both
     * roles and users gives two records. startLog is checked once to skip the loop when logging is
     * off; saveLogNew repeats the switch checks for each write. Assign and cancel share one
     * sub-transaction code and differ only in text. Any exception ends the method silently.
     */
    @Async
    public void saveMenuRightsLogInfoNew(List<MenuRightBean> menuRightBeanList, String operatorCode, String ip, LogExtBean extInfo) {
        try {
            boolean isWrite = startLog(BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode());
            if (isWrite) {
                for (MenuRightBean menuRight : menuRightBeanList) {
                    if (null != menuRight.getRoleIds()) {
                        String[] roleIds = menuRight.getRoleIds().toArray(new String[menuRight.getRoleIds().size()]);
                        // 角色操作权限处理
                        if ("1".equals(menuRight.getRightFlag())) {
                            if ("1".equals(menuRight.getOpertaorType())) {
                                String menuAllotOperationRole = "分配权限成功，MenuCode(菜单编号)为："
                                        + menuRight.getMenuCodes() + "的rightFlag=1(操作权限)分配给以下roleCode(角色)："
                                        + StringUtils.join(roleIds, ",") + "；";
                                saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_ALLOT_AUTH.getCode(), menuAllotOperationRole, null, extInfo);
                            } else if ("0".equals(menuRight.getOpertaorType())) {
                                String menuCancelOperationRole = "分配权限成功，MenuCode(菜单编号)为："
                                        + menuRight.getMenuCodes() + "的rightFlag=1(操作权限)取消以下roleCode(角色)："
                                        + StringUtils.join(roleIds, ",") + "；";
                                saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_ALLOT_AUTH.getCode(), menuCancelOperationRole, null, extInfo);
                            }
                        }
                        // 角色授权权限处理
                        else if ("2".equals(menuRight.getRightFlag())) {
                            if ("1".equals(menuRight.getOpertaorType())) {
                                String menuAllotAuthRole = "分配权限成功，MenuCode(菜单编号)为："
                                        + menuRight.getMenuCodes() + "的rightFlag=2(授权权限)分配给以下roleCode(角色)："
                                        + StringUtils.join(roleIds, ",") + "；";
                                saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_ALLOT_AUTH.getCode(), menuAllotAuthRole, null, extInfo);
                            } else if ("0".equals(menuRight.getOpertaorType())) {
                                String menuCancelAuthRole = "分配权限成功，MenuCode(菜单编号)为："
                                        + menuRight.getMenuCodes() + "的rightFlag=2(授权权限)取消以下roleCode(角色)："
                                        + StringUtils.join(roleIds, ",") + "；";
                                saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_ALLOT_AUTH.getCode(), menuCancelAuthRole, null, extInfo);
                            }
                        }
                    }
                    if (null != menuRight.getUserIds()) {
                        String[] userIds = menuRight.getUserIds().toArray(new String[menuRight.getUserIds().size()]);
                        // 操作权限处理
                        if ("1".equals(menuRight.getRightFlag())) {
                            if ("1".equals(menuRight.getOpertaorType())) {
                                String menuAllotOperationUser = "分配权限成功，MenuCode(菜单编号)为："
                                        + menuRight.getMenuCodes() + "的rightFlag=1(操作权限)分配给以下userId(用户)："
                                        + StringUtils.join(userIds, ",") + "；";
                                saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_ALLOT_AUTH.getCode(), menuAllotOperationUser, null, extInfo);
                            } else if ("0".equals(menuRight.getOpertaorType())) {
                                String menuCancelOperationUser = "分配权限成功，MenuCode(菜单编号)为："
                                        + menuRight.getMenuCodes() + "的rightFlag=1(操作权限)取消以下userId(用户)："
                                        + StringUtils.join(userIds, ",") + "；";
                                saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_ALLOT_AUTH.getCode(), menuCancelOperationUser, null, extInfo);
                            }
                        }
                        // 授权权限处理
                        else if ("2".equals(menuRight.getRightFlag())) {
                            if ("1".equals(menuRight.getOpertaorType())) {
                                String menuAllotAuthUser = "分配权限成功，MenuCode(菜单编号)为："
                                        + menuRight.getMenuCodes() + "的rightFlag=2(授权权限)分配给以下userId(用户)："
                                        + StringUtils.join(userIds, ",") + "；";
                                saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_ALLOT_AUTH.getCode(), menuAllotAuthUser, null, extInfo);
                            } else if ("0".equals(menuRight.getOpertaorType())) {
                                String menuCancelAuthUser = "分配权限成功，MenuCode(菜单编号)为："
                                        + menuRight.getMenuCodes() + "的rightFlag=2(授权权限)取消以下userId(用户)："
                                        + StringUtils.join(userIds, ",") + "；";
                                saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_ALLOT_AUTH.getCode(), menuCancelAuthUser, null, extInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Normalizes null and blank strings to "" so comparisons treat them alike.
     */
    private String convertNull(String convertString) {
        if (StringUtils.isBlank(convertString)) {
            return "";
        } else
            return convertString;
    }

    /**
     * Decides whether two Integers count as equal for change logging. Both null is equal, old null
     * with new set is a change, and new null with old set counts as equal, so clearing a value is
     * not reported. Otherwise Integer.equals decides: 3 and 3 are equal, 3 and 4 are not.
     */
    private Boolean compareInteger(Integer newValue, Integer oldValue) {
        if (newValue == null && oldValue == null) return true;
        if (oldValue == null) return false;
        if (newValue == null) return true;
        return (newValue.equals(oldValue));
    }

    /**
     * Same null rules as compareInteger, for Long values such as the user cancel date.
     */
    private Boolean compareLong(Long newValue, Long oldValue) {
        if (newValue == null && oldValue == null) return true;
        if (oldValue == null) return false;
        if (newValue == null) return true;
        return (newValue.equals(oldValue));
    }

    /**
     * Same null rules as compareInteger, for Boolean flags: true to null is unchanged, null to
     * true is a change.
     */
    private Boolean compareBoolean(Boolean newValue, Boolean oldValue) {
        if (newValue == null && oldValue == null) return true;
        if (oldValue == null) return false;
        if (newValue == null) return true;
        return (newValue.equals(oldValue));
    }

    /**
     * Two blank strings, such as null against "" or "  ", are equal; otherwise the comparison is
     * exact and case-sensitive, so " a" and "a" differ.
     */
    private Boolean compareString(String newString, String oldString) {
        if (StringUtils.isBlank(newString) && StringUtils.isBlank(oldString)) return true;
        return StringUtils.equals(newString, oldString);
    }

    /**
     * 处理复制角色权限日志记录
     */
    @Async
    public void saveCopyRoleRightLog(String toCopyRoleId, String copyRoleId, String copyType, String currentId, String ip) {
        // Records a role-right copy, gated by detailedLog but with no change test, so once enabled
        // it writes on every call. copyType "1" is described as overwriting the target role's
        // rights, any other value as appending.
        boolean detailedLog = SysParameterUtil.getBoolProperty("detailedLog", false);
        if (!detailedLog) return;
        String logInfo = "给" + toCopyRoleId + "角色权限" + (StringUtils.equals(copyType, "1") ? "覆盖为" : "追加") + copyRoleId + "角色权限";
        TSysLog sysLog = new TSysLog();
        sysLog.setTransCode("bizSetRole");
        sysLog.setSubTransCode("110706");
        sysLog.setFunctionStr("110706");
        sysLog.setIpAdd(ip);
        sysLog.setOperContents(logInfo);
        setLogInfo(sysLog, currentId);
        saveLog(sysLog);
    }

    /**
     * Records user field changes, gated by detailedLog; both users must be non-null. Strings use
     * compareString, so blank against blank is no change; integer and long fields use the
     * one-sided null rule, so a cleared number is not reported. Operator code and IP come from
     * newUser, and a record is written only when some field differs.
     */
    @Async
    public void saveUpdateUserLog(TSysUser newUser, TSysUser oldUser) {
        boolean detailedLog = SysParameterUtil.getBoolProperty("detailedLog", false);
        if (!detailedLog) return;
        // 修改用户信息的日志记录
        String logInfo = newUser.getOperatorCode() + "修改了用户：" + newUser.getUserId() + "；";
        Boolean modifyFlag = false;

        if (!compareString(newUser.getUserName(), oldUser.getUserName())) {
            modifyFlag = true;
            logInfo += "用户名称(user_name)由：" + oldUser.getUserName() + "修改为：" + newUser.getUserName() + "；";
        }

        if (!compareString(newUser.getOrgId(), oldUser.getOrgId())) {
            modifyFlag = true;
            logInfo += "所属组织(org_id)由：" + oldUser.getOrgId() + "修改为：" + newUser.getOrgId() + "；";
        }

        if (!compareString(newUser.getUserType(), oldUser.getUserType())) {
            modifyFlag = true;
            logInfo += "用户类型(user_type)由：" + oldUser.getUserType() + "修改为：" + newUser.getUserType() + "；";
        }
        if (!compareString(newUser.getUserStatus(), oldUser.getUserStatus())) {
            modifyFlag = true;
            logInfo += "用户状态(user_status)由：" + oldUser.getUserStatus() + "修改为：" + newUser.getUserStatus() + "；";
        }

        if (!compareString(newUser.getLockStatus(), oldUser.getLockStatus())) {
            modifyFlag = true;
            logInfo += "锁定状态(lock_status)由：" + oldUser.getLockStatus() + "修改为：" + newUser.getLockStatus() + "；";
        }

        // Modify date and time are compared like any other field, so when the caller stamps fresh
        // values on newUser every update produces at least these entries.
        if (!compareInteger(newUser.getModifyDate(), oldUser.getModifyDate())) {
            modifyFlag = true;
            logInfo += "修改日期(modify_date)由：" + oldUser.getModifyDate() + "修改为：" + newUser.getModifyDate() + "；";
        }

        if (!compareString(newUser.getMobile(), oldUser.getMobile())) {
            modifyFlag = true;
            logInfo += "用户手机号(mobile)由：" + oldUser.getMobile() + "修改为：" + newUser.getMobile() + "；";
        }

        if (!compareString(newUser.getEmail(), oldUser.getEmail())) {
            modifyFlag = true;
            logInfo += "邮箱地址(email)由：" + oldUser.getEmail() + "修改为：" + newUser.getEmail() + "；";
        }
        if (!compareInteger(newUser.getUserOrder(), oldUser.getUserOrder())) {
            modifyFlag = true;
            logInfo += "用户排序(user_order)由：" + oldUser.getUserOrder() + "修改为：" + newUser.getUserOrder() + "；";
        }
        if (!compareString(newUser.getcIdentitytype(), oldUser.getcIdentitytype())) {
            modifyFlag = true;
            logInfo += "证件类型(c_identitytype)由：" + oldUser.getcIdentitytype() + "修改为：" + newUser.getcIdentitytype()  + "；";
        }
        if (!compareString(newUser.getcIdentityno(), oldUser.getcIdentityno())) {
            modifyFlag = true;
            logInfo += "证件号码(c_identityno)由：" + oldUser.getcIdentityno() + "修改为：" + newUser.getcIdentityno()  + "；";
        }
        if (!compareString(newUser.getcCredentials(), oldUser.getcCredentials())) {
            modifyFlag = true;
            logInfo += "资格证书(c_credentials)由：" + oldUser.getcCredentials() + "修改为：" + newUser.getcCredentials()  + "；";
        }
        if (!compareInteger(newUser.getModifyTime(), oldUser.getModifyTime())) {
            modifyFlag = true;
            logInfo += "修改时间(modify_time)由：" + oldUser.getModifyTime() + "修改为：" + newUser.getModifyTime()  + "；";
        }
        if (!compareInteger(newUser.getOperatorNo(), oldUser.getOperatorNo())) {
            modifyFlag = true;
            logInfo += "操作员编码(operator_no)由：" + oldUser.getOperatorNo() + "修改为：" + newUser.getOperatorNo()  + "；";
        }
        if (!compareString(newUser.getPhone(), oldUser.getPhone())) {
            modifyFlag = true;
            logInfo += "固定电话(phone)由：" + oldUser.getPhone() + "修改为：" + newUser.getPhone()  + "；";
        }
        if (!compareString(newUser.getFax(), oldUser.getFax())) {
            modifyFlag = true;
            logInfo += "传真(fax)由：" + oldUser.getFax() + "修改为：" + newUser.getFax()   + "；";
        }
        if (!compareString(newUser.getEditor(), oldUser.getEditor())) {
            modifyFlag = true;
            logInfo += "编辑者(editor)由：" + oldUser.getEditor() + "修改为：" + newUser.getEditor()  + "；";
        }
        if (!compareString(newUser.getEnBusiLine(), oldUser.getEnBusiLine())) {
            modifyFlag = true;
            logInfo += "业务线(en_busi_line)由：" + oldUser.getEnBusiLine() + "修改为：" + newUser.getEnBusiLine()  + "；";
        }
        if (!compareString(newUser.getEmployeeNo(), oldUser.getEmployeeNo())) {
            modifyFlag = true;
            logInfo += "员工号(employee_no)由：" + oldUser.getEmployeeNo() + "修改为：" + newUser.getEmployeeNo()  + "；";
        }
        if (!compareString(newUser.getEnFieldKind(), oldUser.getEnFieldKind())) {
            modifyFlag = true;
            logInfo += "字段类型(en_field_kind)由：" + oldUser.getEnFieldKind() + "修改为：" + newUser.getEnFieldKind()  + "；";
        }
        if (!compareString(newUser.getWorkStatus(), oldUser.getWorkStatus())) {
            modifyFlag = true;
            logInfo += "工作类型(work_status)由：" + oldUser.getWorkStatus() + "修改为：" + newUser.getWorkStatus()  + "；";
        }
        if (!compareString(newUser.getApprovalStatus(), oldUser.getApprovalStatus())) {
            modifyFlag = true;
            logInfo += "复核状态(approval_status)由：" + oldUser.getApprovalStatus() + "修改为：" + newUser.getApprovalStatus()  + "；";
        }
        if (!compareString(newUser.getUserImgPath(), oldUser.getUserImgPath())) {
            modifyFlag = true;
            logInfo += "人员图片地址(user_img_path)由：" + oldUser.getUserImgPath() + "修改为：" + newUser.getUserImgPath()  + "；";
        }
        if (!compareString(newUser.getFilterMsgType(), oldUser.getFilterMsgType())) {
            modifyFlag = true;
            logInfo += "人员图片地址(user_img_path)由：" + oldUser.getFilterMsgType() + "修改为：" + newUser.getFilterMsgType()  + "；";
        }
        if (!compareString(newUser.getIsLeader(), oldUser.getIsLeader())) {
            modifyFlag = true;
            logInfo += "是否是高管(is_leader)由：" + oldUser.getIsLeader() + "修改为：" + newUser.getIsLeader()  + "；";
        }
        if (!compareString(newUser.getSuperiorUserId(), oldUser.getSuperiorUserId())) {
            modifyFlag = true;
            logInfo += "直接上级编号(superior_user_id)由：" + oldUser.getSuperiorUserId() + "修改为：" + newUser.getSuperiorUserId()  + "；";
        }
        if (!compareString(newUser.getUserNickname(), oldUser.getUserNickname())) {
            modifyFlag = true;
            logInfo += "用户昵称(user_nickname)由：" + oldUser.getUserNickname() + "修改为：" + newUser.getUserNickname()  + "；";
        }
        if (!compareString(newUser.getUserBan(), oldUser.getUserBan())) {
            modifyFlag = true;
            logInfo += "用户禁止客户类型(user_ban)由：" + oldUser.getUserBan() + "修改为：" + newUser.getUserBan()  + "；";
        }
        if (!compareLong(newUser.getCancelDate(), oldUser.getCancelDate())) {
            modifyFlag = true;
            logInfo += "注销时间(cancel_date)由：" + oldUser.getCancelDate() + "修改为：" + newUser.getCancelDate()  + "；";
        }
        if (!compareString(newUser.getAddress(), oldUser.getAddress())) {
            modifyFlag = true;
            logInfo += "联系地址(address)由：" + oldUser.getAddress() + "修改为：" + newUser.getAddress()  + "；";
        }
        if (!compareString(newUser.getAddress(), oldUser.getAddress())) {
            modifyFlag = true;
            logInfo += "联系地址(address)由：" + oldUser.getAddress() + "修改为：" + newUser.getAddress()  + "；";
        }
        if (!compareString(newUser.getRemark(), oldUser.getRemark())) {
            modifyFlag = true;
            logInfo += "备注(remark)由：" + oldUser.getRemark() + "修改为：" + newUser.getRemark()  + "；";
        }
        if (!compareString(newUser.getTenantIds(), oldUser.getTenantIds())) {
            modifyFlag = true;
            logInfo += "租户由：" + oldUser.getTenantIds() + "修改为：" + newUser.getTenantIds() + "；";
        }
        TSysLog sysLog = new TSysLog();
        sysLog.setTransCode("bizSetUser");
        sysLog.setSubTransCode("110202");
        sysLog.setFunctionStr("110202");

        sysLog.setIpAdd(newUser.getIp());
        sysLog.setOperContents(logInfo);
        setLogInfo(sysLog, newUser.getOperatorCode());
        if (modifyFlag) {
            saveLog(sysLog);
        }
    }

    /**
     * Combines role, organization, position and special-right changes for one user into a single
     * record, gated by detailedLog. ualBean must be non-null; each list may be null or empty. Bind
     * lists pass authFlag "0" for the assign wording and unbind lists "1" for the cancel wording.
     * saveUserRightLog also edits the right objects while building its text.
     */
    @Async
    public void saveauthUserLog(UserAuthListBean ualBean, String operatorCode, String userId, String ip) {
        boolean detailedLog = SysParameterUtil.getBoolProperty("detailedLog", false);
        if (!detailedLog) return;
        Boolean modifyFlag = false;
        String logInfo = "";
        List<TSysRoleUser> bindRoleList = ualBean.getBindRoleList();
        List<TSysRoleUser> unbindRoleList = ualBean.getUnbindRoleList();
        List<TSysOrgUser> bindOrgList = ualBean.getBindOrgList();
        List<TSysOrgUser> unBindOrgList = ualBean.getUnBindOrgList();
        List<TSysPositionUser> bindPosList = ualBean.getBindPosList();
        List<TSysPositionUser> unBindPosList = ualBean.getUnBindPosList();
        List<TSysUserRight> userRightList = ualBean.getUserRightList();
        //绑定角色及取消角色
        if (bindRoleList != null && bindRoleList.size() > 0) {
            modifyFlag = true;
            logInfo += saveRoleUserLog(bindRoleList, operatorCode, userId, ip, "0");
        }
        if (unbindRoleList != null && unbindRoleList.size() > 0) {
            modifyFlag = true;
            logInfo += saveRoleUserLog(unbindRoleList, operatorCode, userId, ip, "1");
        }
        //绑定用户组织及取消用户组织
        if (bindOrgList != null && bindOrgList.size() > 0) {
            modifyFlag = true;
            logInfo += saveOrgUserLog(bindOrgList, operatorCode, userId, ip, "0");
        }
        if (unBindOrgList != null && unBindOrgList.size() > 0) {
            modifyFlag = true;
            logInfo += saveOrgUserLog(unBindOrgList, operatorCode, userId, ip, "1");
        }
        //绑定用户岗位及取消用户岗位
        if (bindPosList != null && bindPosList.size() > 0) {
            modifyFlag = true;
            logInfo += savePosUserLog(bindPosList, operatorCode, userId, ip, "0");
        }
        if (unBindPosList != null && unBindPosList.size() > 0) {
            modifyFlag = true;
            logInfo += savePosUserLog(unBindPosList, operatorCode, userId, ip, "1");
        }
        //修改特殊权限
        if (userRightList != null && userRightList.size() > 0) {
            modifyFlag = true;
            logInfo += saveUserRightLog(userRightList, operatorCode, userId, ip, "0");
        }
        TSysLog sysLog = new TSysLog();
        sysLog.setTransCode("bizSetUser");
        sysLog.setSubTransCode("110232");
        sysLog.setFunctionStr("110232");
        sysLog.setIpAdd(ip);
        sysLog.setOperContents(logInfo);
        setLogInfo(sysLog, operatorCode);
        if (modifyFlag) {
            saveLog(sysLog);
        }
    }

    /**
     * Builds role-binding text without writing anything. authFlag "0" gives the assign wording,
     * anything else cancel. rightFlag "1" adds an operation-right phrase, "2" an
     * authorization-right phrase, other flags nothing, and the phrases are appended back to back
     * with no separator.
     */
    public String saveRoleUserLog(List<TSysRoleUser> roleUserList, String operatorCode, String userId, String ip, String authFlag) {
        String logInfo = "用户" + operatorCode + "给用户" + userId + (StringUtils.equals("0", authFlag) ? "分配了" : "取消了") + "以下角色:";
        for (TSysRoleUser item : roleUserList) {
            if (StringUtils.equals("1", item.getRightFlag())) logInfo += (item.getRoleCode() + "的操作权限");
            if (StringUtils.equals("2", item.getRightFlag())) logInfo += (item.getRoleCode() + "的授权权限");
        }
        return logInfo;
    }


    /**
     * Builds text listing org ids joined by commas and ending in ";", so O1 and O2 give "O1,O2;".
     * A null or empty list yields only the header and ";".
     */
    public String saveOrgUserLog(List<TSysOrgUser> orgUserList, String operatorCode, String userId, String ip, String authFlag) {
        String logInfo = "用户" + operatorCode + "给用户" + userId + (StringUtils.equals("0", authFlag) ? "分配了" : "取消了") + "以下组织:";
        if (orgUserList != null && orgUserList.size() > 0) {
            for (int i = 0; i < orgUserList.size(); i++) {
                logInfo += orgUserList.get(i).getOrgId();
                if (i < orgUserList.size() - 1)
                    logInfo += (",");
            }
        }
        logInfo += ";";
        return logInfo;
    }


    /**
     * Lists position codes each followed by a space, then ";", so P1 and P2 give "P1 P2 ;". The
     * list must be non-null.
     */
    public String savePosUserLog(List<TSysPositionUser> positionUserList, String operatorCode, String userId, String ip, String authFlag) {
        String logInfo = "用户" + operatorCode + "给用户" + userId + (StringUtils.equals("0", authFlag) ? "分配了" : "取消了") + "以下岗位:";
        for (TSysPositionUser item : positionUserList) {
            logInfo += (item.getPositionCode() + " ");
        }
        logInfo += ";";
        return logInfo;
    }


    /**
     * Builds special-right text and, while doing so, sets each right's userId to userId and its
     * create date to 0 in the caller's list. isDelete "1" is described as removed, "0" as added,
     * and other values add nothing.
     */
    public String saveUserRightLog(List<TSysUserRight> userRightList, String operatorCode, String userId, String ip, String saveFlag) {
        String logInfo = "用户" + operatorCode + "修改用户" + userId + "了以下权限：";
        for (TSysUserRight right : userRightList) {
            String isDelete = right.getIsDelete();
            right.setUserId(userId);
            right.setCreateDate(0l);
            if ("1".equals(isDelete)) {
                logInfo += "取消了：" + "资源编号为" + right.getTransCode() + ",操作功能编号为" + right.getSubTransCode() + ";";
            } else if ("0".equals(isDelete)) {
                logInfo += "新增了：" + "资源编号为" + right.getTransCode() + ",操作功能编号为" + right.getSubTransCode() + ";";
            }
        }
        return logInfo;
    }

    /**
     * Records role bindings for a user as a record of its own, gated by detailedLog. authFlag "0"
     * selects sub-transaction "110218", anything else "110219". Only entries with rightFlag "1" or
     * "2" set modifyFlag, so a list holding only other flags writes nothing.
     */
    @Async
    public void saveAsyncRoleUserLog(List<TSysRoleUser> roleUserList, String operatorCode, String userId, String ip, String authFlag) {
        String logInfo = "用户" + operatorCode + "给用户" + userId + (StringUtils.equals("0", authFlag) ? "分配了" : "取消了") + "以下角色:";
        boolean detailedLog = SysParameterUtil.getBoolProperty("detailedLog", false);
        if (!detailedLog) return;
        Boolean modifyFlag = false;
        for (TSysRoleUser item : roleUserList) {
            if (StringUtils.equals("1", item.getRightFlag())) {
                modifyFlag = true;
                logInfo += (item.getRoleCode() + "的操作权限");
            }
            if (StringUtils.equals("2", item.getRightFlag())) {
                modifyFlag = true;
                logInfo += (item.getRoleCode() + "的授权权限");
            }
        }

        TSysLog sysLog = new TSysLog();
        sysLog.setTransCode("bizSetUser");
        sysLog.setSubTransCode(StringUtils.equals("0", authFlag) ? "110218" : "110219");
        sysLog.setFunctionStr(StringUtils.equals("0", authFlag) ? "110218" : "110219");
        sysLog.setIpAdd(ip);
        sysLog.setOperContents(logInfo);
        setLogInfo(sysLog, operatorCode);
        if (modifyFlag) {
            saveLog(sysLog);
        }
    }

    /**
     * Records copying the roles of other users, gated by detailedLog and written on every call
     * once enabled. copyType "1" reads as overwrite, anything else as append; copyUserCodes goes
     * into the text as given.
     */
    @Async
    public void saveCopyUserRolesLog(String toCopyUserCode, String copyUserCodes, String copyType, String currUserId, String deleteType, String ip) {
        boolean detailedLog = SysParameterUtil.getBoolProperty("detailedLog", false);
        if (!detailedLog) return;
        String logInfo = "给用户" + toCopyUserCode + (StringUtils.equals("1", copyType) ? "覆盖成" : "追加") + "以下用户：" + copyUserCodes + "拥有的角色;";
        TSysLog sysLog = new TSysLog();
        sysLog.setTransCode("bizSetUser");
        sysLog.setSubTransCode("110709");
        sysLog.setFunctionStr("110709");
        sysLog.setIpAdd(ip);
        sysLog.setOperContents(logInfo);
        setLogInfo(sysLog, currUserId);
        saveLog(sysLog);
    }

    /**
     * Builds an Excel export of the filtered log. Null times default to 0 and 235959 as in
     * getLogListByPage. downloadType "0" limits the query to one page via pageNo and pageSize; any
     * other value exports every matching row. Returns the builder's map with exportResult
     * "success", a map holding only the message for code "16237" when nothing matched, or null on
     * failure.
     */
    public Map<String, Object> exportLogExcel(TSysLogBean tSysLog) {
        Map<String, Object> result = new HashMap<String, Object>();
        tSysLog = null == tSysLog ? new TSysLogBean() : tSysLog;
        if (StringUtils.equals("null", String.valueOf(tSysLog.getBeginAccessTime()))) {
            tSysLog.setBeginAccessTime(0L);
        }
        if (StringUtils.equals("null", String.valueOf(tSysLog.getEndAccessTime()))) {
            tSysLog.setEndAccessTime(235959L);
        }
        try {
            if (StringUtils.equals("0", tSysLog.getDownloadType())) {
                PageHelper.startPage(tSysLog.getPageNo(), tSysLog.getPageSize());
            }

            List<TSysLog> list = tSysLogMapper.getLogListByPage(tSysLog);

            // Unlike the page query, only org names are filled; transaction names are not looked
            // up for the export.
            if (list != null && list.size() > 0) {
                for (TSysLog log : list) {
                    log.setAccessDateStr(DateUtil.dateStr(log.getAccessDate()));
                    log.setAccessTimeStr(DateUtil.timeStr(log.getAccessTime()));
                    if (StringUtils.isNotBlank(log.getOrgId())) {
                        TSysOrganization org = bizOrgCacheService.getOrgById(log.getOrgId());
                        if (org != null) {
                            log.setOrgName(org.getOrgName());
                        }
                    }
                }
                // More than 30000 rows go to the paged builder and 30000 or fewer to the other
                // builder; both take the same column definitions and titles.
                if (list.size() > 30000) {
                    result = ExportExcel.buildXSLExcelByPage(ExportExcelUtil.EXPORT_LOG, ExportExcelUtil.EXPORT_LOG_KEY, "日志列表信息", "日志列表信息", list);
                } else {
                    result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_LOG, ExportExcelUtil.EXPORT_LOG_KEY, "日志列表信息", "日志列表信息", list);
                }
                result.put("exportResult", "success");
            } else {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", tSysLog.getOperatorCode()));
            }
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "查询日志失败" + e);
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("1000", tSysLog.getOperatorCode()));
            return null;
        }
        return result;
    }

    /**
     * Records a new role as its full JSON form, built by json-lib from the bean's properties.
     * There is no detailedLog gate, so every call writes. role must be non-null, and the IP is
     * taken from it.
     */
    @Async
    public void saveRoleInsertOptLog(TSysRole role, String currentId) {
        JSONObject fromObject = JSONObject.fromObject(role);
        String json = fromObject.toString();
        String logInfo = currentId + "新增了角色：" + role.getRoleCode() + "；";
        logInfo += "新增信息：" + json;
        TSysLog sysLog = new TSysLog();
        sysLog.setTransCode("bizSetRole");
        sysLog.setSubTransCode("110401");
        sysLog.setFunctionStr("110401");
        sysLog.setIpAdd(role.getIp());
        sysLog.setOperContents(logInfo);
        setLogInfo(sysLog, currentId);
        saveLog(sysLog);
    }

    /**
     * Records a new user the same way. The sub-transaction code depends on the systemName
     * parameter: a match with the literal checked here selects "110201", any other value, the
     * empty default included, "110233".
     */
    @Async
    public void saveUserInsertOptLog(TSysUser user, String currentId) {
        JSONObject fromObject = JSONObject.fromObject(user);
        String json = fromObject.toString();
        String logInfo = currentId + "新增了用户：" + user.getUserId() + "；";
        logInfo += "新增信息：" + json;
        TSysLog sysLog = new TSysLog();
        sysLog.setTransCode("bizSetUser");
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));//是否UF3

        if (isUF3) {
            sysLog.setSubTransCode("110201");
            sysLog.setFunctionStr("110201");
        } else {
            sysLog.setSubTransCode("110233");
            sysLog.setFunctionStr("110233");
        }
        sysLog.setIpAdd(user.getIp());
        sysLog.setOperContents(logInfo);
        setLogInfo(sysLog, currentId);
        saveLog(sysLog);
    }

    /**
     * Records organization-role assignments as JSON arrays and writes on every call; with both
     * lists empty the text is only currentId.
     */
    @Async
    public void saveRoleOrgUserOptLog(List<UserRoleBean> addList, List<UserRoleBean> delList, String currentId, String ip) {
        String logInfo = currentId;
        if (addList != null && addList.size() > 0) {
            JSONArray obj = JSONArray.fromObject(addList);
            String addJson = obj.toString();
            logInfo += "分配组织角色：" + addJson + ";";
        }
        if (delList != null && delList.size() > 0) {
            JSONArray obj = JSONArray.fromObject(delList);
            String delJson = obj.toString();
            logInfo += "取消分配组织角色：" + delJson + ";";
        }

        TSysLog sysLog = new TSysLog();
        sysLog.setTransCode("bizSetApplyPermission");
        sysLog.setSubTransCode("113403");
        sysLog.setFunctionStr("113403");
        sysLog.setIpAdd(ip);
        sysLog.setOperContents(logInfo);
        setLogInfo(sysLog, currentId);
        saveLog(sysLog);
    }

    /**
     * Same as saveRoleOrgUserOptLog for ManualDistributionRole items, with the same transaction
     * and sub-transaction codes.
     */
    @Async
    public void saveRoleOrgUserOptNewLog(List<ManualDistributionRole> addList, List<ManualDistributionRole> delList, String currentId, String ip) {
        String logInfo = currentId;
        if (addList != null && addList.size() > 0) {
            JSONArray obj = JSONArray.fromObject(addList);
            String addJson = obj.toString();
            logInfo += "分配组织角色：" + addJson + ";";
        }
        if (delList != null && delList.size() > 0) {
            JSONArray obj = JSONArray.fromObject(delList);
            String delJson = obj.toString();
            logInfo += "取消分配组织角色：" + delJson + ";";
        }

        TSysLog sysLog = new TSysLog();
        sysLog.setTransCode("bizSetApplyPermission");
        sysLog.setSubTransCode("113403");
        sysLog.setFunctionStr("113403");
        sysLog.setIpAdd(ip);
        sysLog.setOperContents(logInfo);
        setLogInfo(sysLog, currentId);
        saveLog(sysLog);
    }


    /**
     * Records special-right changes and their validity dates as JSON, writing on every call. No
     * transaction code is set on this record, only sub-transaction "113406".
     */
    @Async
    public void saveUserSpecialRight(List<TSysUserOrgRight> tsysUserRightList, List<TSysUserOrgRight> userDatesRightList,
                                     String currentId, String ip) {
        String logInfo = currentId;
        if (tsysUserRightList != null && tsysUserRightList.size() > 0) {
            JSONArray obj = JSONArray.fromObject(tsysUserRightList);
            String userJson = obj.toString();
            logInfo += "变更用户特殊权限：" + userJson + ";";
        }

        if (userDatesRightList != null && userDatesRightList.size() > 0) {
            JSONArray obj = JSONArray.fromObject(userDatesRightList);
            String userDatesJson = obj.toString();
            logInfo += "变更用户特殊权限生效时间和失效时间：" + userDatesJson + ";";
        }

        TSysLog sysLog = new TSysLog();
        sysLog.setSubTransCode("113406");
        sysLog.setFunctionStr("113406");
        sysLog.setIpAdd(ip);
        sysLog.setOperContents(logInfo);
        setLogInfo(sysLog, currentId);
        saveLog(sysLog);
    }


    /**
     * Reuses savePosUserLog for the text and writes it directly. The sub-transaction code is fixed
     * as "bizBindPos", while the function string shows "110220" for authFlag "0" and "110221"
     * otherwise.
     */
    @Async
    public void savePosUserOptLog(List<TSysPositionUser> positionUserList, String operatorCode, String userId,
                                  String ip, String authFlag) {
        String logInfo = savePosUserLog(positionUserList, operatorCode, userId, ip, authFlag);
        TSysLog sysLog = new TSysLog();
        sysLog.setTransCode("bizSetUser");
        sysLog.setSubTransCode("bizBindPos");
        sysLog.setFunctionStr(StringUtils.equals("0", authFlag) ? "110220" : "110221");
        sysLog.setIpAdd(ip);
        sysLog.setOperContents(logInfo);
        setLogInfo(sysLog, operatorCode);
        saveLog(sysLog);
    }


    /**
     * Records users bound to or removed from a role, optionally per organization. userIds is split
     * on commas and must be non-null. A blank orgId lists the users, a single org id is named
     * once, and several org ids are paired with users by position, so orgId must then hold at
     * least as many ids as userIds.
     */
    @Async
    public void saveUserOrgRolesOptLog(String roleCode, String orgId, String userIds, String rightFlag,
                                       String authFlag, String operatorCode, String ip) {
        String logInfo = null;
        String[] ids = userIds.split(",");
        if (StringUtils.isBlank(orgId)) {
            logInfo = "用户" + operatorCode + "给角色" + roleCode + (StringUtils.equals("0", authFlag) ? "分配了" : "取消了") + "以下用户的" + (StringUtils.equals("1", rightFlag) ? "操作权限：" : "授权权限：");
            for (int i = 0; i < ids.length; i++) {
                logInfo += ids[i] + " ";
            }
            logInfo += ";";
        } else {
            String[] orgIds = orgId.split(",");
            // Example: orgId "O1,O2" with userIds "u1,u2" gives "组织:O1,用户:u1；组织:O2,用户:u2；".
            if (orgIds.length > 1) {
                logInfo = "用户" + operatorCode + "给角色" + roleCode + (StringUtils.equals("0", authFlag) ? "分配了" : "取消了") + "以下组织用户的" + (StringUtils.equals("1", rightFlag) ? "操作权限：" : "授权权限：");
                for (int i = 0; i < ids.length; i++) {
                    logInfo += "组织:" + orgIds[i] + ",用户:" + ids[i] + "；";
                }
            } else {
                logInfo = "用户" + operatorCode + "给角色" + roleCode + (StringUtils.equals("0", authFlag) ? "分配了" : "取消了") + "组织【" + orgId + "】以下用户的" + (StringUtils.equals("1", rightFlag) ? "操作权限：" : "授权权限：");
                for (int i = 0; i < ids.length; i++) {
                    logInfo += ids[i] + " ";
                }
                logInfo += ";";
            }
        }
        // authFlag "0" selects "110410" and any other value "110411"; no transaction code is set.
        TSysLog sysLog = new TSysLog();
        sysLog.setSubTransCode(StringUtils.equals("0", authFlag) ? "110410" : "110411");
        sysLog.setFunctionStr(StringUtils.equals("0", authFlag) ? "110410" : "110411");
        sysLog.setIpAdd(ip);
        sysLog.setOperContents(logInfo);
        setLogInfo(sysLog, operatorCode);
        saveLog(sysLog);
    }

    /**
     * 写操作日志的基本信息
     */
    private void setLogInfo(TSysLog sysLog, String currentId) {
        // Stamps a record before saveLog: a 31-character id built as in getLogId, the current date
        // and time, and currentId as both operator code and user id. Org id, org name and user
        // name are filled only if tSysUserService finds the user.
        Date date = new Date();
        sysLog.setLogId(UUID.randomUUID().toString().substring(0, 31));
        String dateStr = DateUtil.dateString(date, 21);
        String timeStr = DateUtil.dateString(date, 6);
        sysLog.setAccessDate(Long.valueOf(dateStr));
        sysLog.setAccessTime(Long.valueOf(timeStr));
        sysLog.setOperatorCode(currentId);
        sysLog.setUserId(currentId);
        TSysUser u = tSysUserService.getById(currentId);
        if (u != null) {
            sysLog.setOrgId(u.getOrgId());
            sysLog.setOrgName(u.getOrgName());
            sysLog.setUserName(u.getUserName());
        }
    }

    /**
     * 批量插入日志
     */
    public ReturnDto insertLogBatch(List<TSysLog> logList, String loginName) {
        // Inserts client-supplied records in one batch after validating each. A null or empty list
        // returns "-1" with message "51025". A blank id only adds an error; otherwise a missing
        // date or time adds errors, and ids already stored are reported separately. Only new,
        // valid records are inserted. The result is "0" when there are no validation errors, even
        // if some ids existed, otherwise "-2" with both messages and the rejected ids.
        ReturnDto rs = new ReturnDto();
        List<TSysLog> newList = new ArrayList<TSysLog>();
        if (logList == null || logList.size() == 0) {
            rs.setError_no("-1");
            rs.setError_info(ExceptionPropertiesUtil.getMessage("51025", loginName));
            return rs;
        }
        StringBuffer errInfo = new StringBuffer();
        StringBuffer existInfo = new StringBuffer();
        String logIds = "";
        if (null != logList && logList.size() > 0) {
            for (TSysLog log : logList) {
                String logId = log.getLogId();
                if (StringUtils.isNotBlank(logId)) {
                    int errLen = errInfo.length();
                    // Both values missing gives one combined message, one missing gives a message
                    // for that value; either way the id is added to logIds once.
                    if (null == log.getAccessDate() && null == log.getAccessTime()) {
                        errInfo.append("日志ID为：" + log.getLogId() + "的操作日期不能为空").append(",").append("操作时间不能为空").append(",");
                        logIds += (log.getLogId() + ",");
                    } else {
                        if (null == log.getAccessDate()) {
                            errInfo.append("日志ID为：" + log.getLogId() + "的操作日期不能为空").append(",");
                            logIds += (log.getLogId() + ",");
                        }
                        if (null == log.getAccessTime()) {
                            errInfo.append("日志ID为：" + log.getLogId() + "的操作时间不能为空").append(",");
                            logIds += (log.getLogId() + ",");
                        }
                    }
                    // The existence check runs even for a record that just failed validation, so
                    // such an id can appear in logIds twice.
                    TSysLog item = tSysLogMapper.selectByPrimaryKey(log.getLogId());
                    if (item == null || StringUtils.isBlank(item.getLogId())) {
                        // errInfo is shared across the whole batch, so only errors added for this
                        // record keep it from being queued.
                        if (errInfo.length() == errLen) {
                            newList.add(log);
                        }
                    } else {
                        existInfo.append(",日志ID为：" + log.getLogId() + "的已存在").append(",");
                        logIds += (log.getLogId() + ",");
                    }
                } else {
                    errInfo.append("存在日志ID为空的，");
                }
            }
        }
        // Example: A new and valid, B missing its time, C already stored gives newList [A], an
        // error for B, an existence note for C and error_no "-2"; A is still inserted.
        if (null != newList && newList.size() > 0) {
            tSysLogMapper.insertLogBatch(newList);
        }
        if (errInfo.length() == 0) {
            rs.setError_no("0");
            rs.setError_info("日志插入成功" + existInfo);
        } else {
            rs.setError_no("-2");
            rs.setError_info(existInfo + "有部分日志未成功,错误信息如下:" + errInfo + ";错误日志id如下：" + logIds);
        }
        return rs;
    }

    /**
     * Writes one operation record when the global startLog parameter is on and the transaction is
     * enabled. "bizSign" counts as enabled without a lookup; other codes read the switch from
     * cache or database, where extField1 or extField_1 equal to "1" turns it on. Returns an empty
     * ReturnDto when the record is written or skipped, and code "1000" when the insert fails.
     */
    @Override
    @Async
    public ReturnDto saveLogNew(String operatorCode, String ip, String transCode, String subTransCode,
                                String contentNew, String contentOld, LogExtBean extInfo) {
        ReturnDto rs = new ReturnDto();
        boolean startLog = SysParameterUtil.getBoolProperty("startLog", false);
        if (startLog) {
            boolean isWrite = false;
            if (StringUtils.equals("bizSign", transCode)) {
                isWrite = true;
            } else {
                TSysSubTrans subTrans = null;
                // The row whose trans and sub-trans codes both equal transCode acts as the
                // transaction-level switch, separate from the rows of real sub-transactions.
                subTrans = bizTransCacheService.getSysSubTrans(transCode, transCode);
                if (null == subTrans) {
                    TSysSubTrans s = new TSysSubTrans();
                    s.setTransCode(transCode);
                    s.setSubTransCode(transCode);
                    subTrans = subTransMapper.selectOne(s);
                }
                if (StringUtils.equals(subTrans.getExtField1(), "1") || StringUtils.equals(subTrans.getExtField_1(), "1"))
                    isWrite = true;
            }

            if (isWrite) {
                TSysLog tSysLog = new TSysLog();
                tSysLog.setLogId(getLogId());
                tSysLog.setUserId(operatorCode);
                tSysLog.setTransCode(transCode);
                tSysLog.setSubTransCode(subTransCode);
                tSysLog.setIpAdd(ip);
                tSysLog.setFunctionStr(subTransCode);

                if (extInfo != null) {
                    tSysLog.setVolserialNo(extInfo.getCurrVolserialNo());//主板序列号
                    tSysLog.setHostName(extInfo.getComputerName());//计算机名
                    tSysLog.setCpu(extInfo.getCpu());//CPU序列号
                    tSysLog.setMacAdd(extInfo.getCurrMac()); //mac地址

                }

                // User details come from the cache first and then from a database lookup by user
                // id; with neither, org and name stay empty.
                TSysUser user = bizUserCacheService.getUserInfoByUserId(operatorCode);
                if (null == user) {
                    TSysUser u = new TSysUser();
                    u.setUserId(operatorCode);
                    user = userMapper.selectOne(u);
                    if (null != user) {
                        tSysLog.setOrgId(user.getOrgId());
                        tSysLog.setOrgName(user.getOrgName());
                        tSysLog.setUserName(user.getUserName());
                    }
                } else {
                    tSysLog.setOrgId(user.getOrgId());
                    tSysLog.setOrgName(user.getOrgName());
                    tSysLog.setUserName(user.getUserName());
                }
                Date date = new Date();
                String dateStr = DateUtil.dateString(date, 21);
                String timeStr = DateUtil.dateString(date, 6);
                tSysLog.setAccessDate(Long.valueOf(dateStr));
                tSysLog.setAccessTime(Long.valueOf(timeStr));
                String content = "";
                // The label becomes operatorCode + "(" + userName + ")" when a user name was
                // found, otherwise just the operator code; user is non-null whenever userName is
                // set, since the name only comes from it.
                String operatorCodeInfo = StringUtils.isBlank(tSysLog.getUserName()) ? operatorCode : (operatorCode + "(" + user.getUserName() + ")");
                // 新旧内容都存在时记录修改前后的内容
                if (StringUtils.isNotBlank(contentNew) && StringUtils.isNotBlank(contentOld)) {
                    // The old content is passed to summaryContent only when both texts are
                    // non-blank; a blank old text uses the shorter form.
                    content = bizframeLogUtils.summaryContent(operatorCodeInfo, transCode, subTransCode, contentNew, contentOld);
                } else {
                    content = bizframeLogUtils.summaryContent(operatorCodeInfo, transCode, subTransCode, contentNew);
                }

                tSysLog.setAppKey("BIZFRAME"); // 应用标识
                tSysLog.setOperContents(content);
                try {
                    tSysLogMapper.insertLog(tSysLog);
                } catch (Exception e) {
                    LoggerUtils.info(getClass(), "插入操作日志失败" + e);
                    return MessageUtil.getMessage(rs, "1000", tSysLog.getOperatorCode());
                }
            }

        }
        return rs;
    }

    /**
     * Writes a login record when the caller passes startLog true; unlike saveLogNew it reads no
     * system parameter and no per-transaction switch. User lookup, timestamps and the failure code
     * "1000" follow saveLogNew.
     */
    @Override
    @Async
    public ReturnDto saveLoginLog(String operatorCode, String ip, String transCode, String subTransCode,
                                  String content, boolean startLog, LogExtBean extInfo, String loginModel) {
        ReturnDto rs = new ReturnDto();
        if (startLog) {
            TSysLog tSysLog = new TSysLog();
            tSysLog.setLogId(getLogId());
            tSysLog.setUserId(operatorCode);
            tSysLog.setTransCode(transCode);
            tSysLog.setSubTransCode(subTransCode);
            tSysLog.setIpAdd(ip);
            tSysLog.setFunctionStr(subTransCode);

            if (extInfo != null) {
                tSysLog.setVolserialNo(extInfo.getCurrVolserialNo());//主板序列号
                tSysLog.setHostName(extInfo.getComputerName());//计算机名
                tSysLog.setCpu(extInfo.getCpu());//CPU序列号
                tSysLog.setMacAdd(extInfo.getCurrMac()); //mac地址
            }

            TSysUser user = bizUserCacheService.getUserInfoByUserId(operatorCode);
            if (null == user) {
                TSysUser u = new TSysUser();
                u.setUserId(operatorCode);
                user = userMapper.selectOne(u);
                if (null != user) {
                    tSysLog.setOrgId(user.getOrgId());
                    tSysLog.setOrgName(user.getOrgName());
                    tSysLog.setUserName(user.getUserName());
                }
            } else {
                tSysLog.setOrgId(user.getOrgId());
                tSysLog.setOrgName(user.getOrgName());
                tSysLog.setUserName(user.getUserName());
            }
            Date date = new Date();
            String dateStr = DateUtil.dateString(date, 21);
            String timeStr = DateUtil.dateString(date, 6);
            tSysLog.setAccessDate(Long.valueOf(dateStr));
            tSysLog.setAccessTime(Long.valueOf(timeStr));

            String operatorCodeInfo = StringUtils.isBlank(tSysLog.getUserName()) ? operatorCode : (operatorCode + "(" + user.getUserName() + ")");
            /**根据登录模式记录日志：用户密码登录 || 域名密码登录 || 第三方服务认证登录**/
            String loginModelContent = "";
            // loginModel "1", or operator "admin" whatever the mode, is labelled user/password
            // login; "2" domain password and "3" third-party authentication; any other value adds
            // no mode text.
            if (StringUtils.equals("1", loginModel) || StringUtils.equals("admin", operatorCode)) {
                loginModelContent = "登录模式：用户密码登录，";
            } else if (StringUtils.equals("2", loginModel)) {
                loginModelContent = "登录模式：域名密码登录，";
            } else if (StringUtils.equals("3", loginModel)) {
                loginModelContent = "登录模式：第三方服务认证登录，";
            }

            // The incoming content is replaced by the prefixed text, so mode "2" and result "OK"
            // give "登录模式：域名密码登录，结果为：【OK】".
            content = loginModelContent + "结果为：【" + content + "】";
            String contentVal = bizframeLogUtils.summaryContent(operatorCodeInfo, transCode, subTransCode, content);

            tSysLog.setAppKey("BIZFRAME"); // 应用标识
            tSysLog.setOperContents(contentVal);
            try {
                tSysLogMapper.insertLog(tSysLog);
            } catch (Exception e) {
                LoggerUtils.info(getClass(), "插入操作日志失败" + e);
                return MessageUtil.getMessage(rs, "1000", tSysLog.getOperatorCode());
            }
        }
        return rs;
    }

    @Override
    public void compareObj(Object newBean, Object oldBean, Map<String, String> newMap, Map<String, String> oldMap, boolean isParent, boolean skipNull) {
        Map<String, String> allFieldsMap = new HashMap<String, String>();
        try {
            Field[] fields = isParent ? newBean.getClass().getSuperclass().getDeclaredFields() : newBean.getClass().getDeclaredFields();

            for (Field field : fields) {
                // setAccessible allows private fields to be read and is reset after each field.
                field.setAccessible(true);
                boolean ans = field.isAnnotationPresent(Transient.class);
                String fieldName = field.getName();
                if (ans == false && !StringUtils.equals("serialVersionUID", fieldName)) {
                    Object obj = field.get(newBean);
                    // With skipNull a null new value leaves the field out of allFieldsMap, so the
                    // second pass never compares it.
                    if (skipNull && obj == null) {
                        continue;
                    }
                    String value = obj == null ? "" : (obj.toString());
                    allFieldsMap.put(fieldName, value);
                }
                field.setAccessible(false);
            }
            // Fields are matched by name only, and a null old value compares as "", so a field
            // with differing types on the two classes is still compared through toString.
            Field[] oldFields = oldBean.getClass().getDeclaredFields();
            for (Field field : oldFields) {
                field.setAccessible(true);
                String fieldName = field.getName();
                if (allFieldsMap.containsKey(fieldName)) {
                    Object obj = field.get(oldBean);
                    String value = obj == null ? "" : (obj.toString());
                    String newValue = allFieldsMap.get(fieldName);
                    // Example: new orderNo 3 against old 2 puts "3" in newMap and "2" in oldMap
                    // under the same column key; equal text such as "3" and "3" adds nothing.
                    if (!StringUtils.equals(newValue, value)) {
                        String columnName = CovertColumnUtils.columnSwitchZh(fieldName);
                        newMap.put(columnName, newValue);
                        oldMap.put(columnName, value);
                    }

                }
                field.setAccessible(false);
            }

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "比较对象字段变化失败" + e);
        }

    }
    
    /**
     * Reports whether a transaction should be logged: the startLog parameter must be on, and the
     * transaction's switch row from cache or database must have extField1 or extField_1 equal to
     * "1". Unlike saveLogNew there is no "bizSign" exception. Any exception, a failed lookup
     * included, yields false.
     */
    @Override
    public boolean startLog(String transCode){
        boolean isWrite = false;
        try {
            boolean startLog = SysParameterUtil.getBoolProperty("startLog", false);
            if (startLog) {
                TSysSubTrans subTrans = bizTransCacheService.getSysSubTrans(transCode, transCode);
                if(null==subTrans){
                    TSysSubTrans s = new TSysSubTrans();
                    s.setTransCode(transCode);
                    s.setSubTransCode(transCode);
                    subTrans = subTransMapper.selectOne(s);
                }
                if (StringUtils.equals(subTrans.getExtField1(), "1") || StringUtils.equals(subTrans.getExtField_1(), "1"))
                    isWrite = true;
            }
         } catch (Exception e) {
        }
        return isWrite;
    }

    /**
     * Runs the same mapper query as getLogSubStransByPage without PageHelper.startPage or display
     * enrichment, so it returns every matching row with raw fields.
     */
    public List<TSysSubTrans> getLogSubStransByEnum(TSysSubTrans log) {
        return tSysLogMapper.getLogSubStransByPage(log);

    }

}
