package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.ApplyReplaceJobBean;
import com.wellebex.jres.bizframe.bean.ApplyReplaceJobInfo;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BaseProcessApprovelService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.domain.TSysReplaceJob;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysProcessApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysReplaceJobMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.schedule.ReplaceJobScheduleJob;
import com.wellebex.jres.bizframe.server.ReplaceJobMsgMQ;
import com.wellebex.jres.bizframe.service.IReplaceJobProcessApprovelService;
import com.wellebex.jres.bizframe.service.TSysProcessApprovalService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Spring bean with field-injected mappers and caches; the completion methods call
 * TransactionAspectSupport, so they expect to run inside a Spring-managed transaction.
 */
@Component
public class ReplaceJobProcessApprovelServiceImpl extends BaseProcessApprovelService implements IReplaceJobProcessApprovelService {

    @Autowired
    private TSysUserService tSysUserService;
    @Autowired
    private BizOrgCacheService bizOrgCacheService;
    @Autowired
    private BizUserCacheService bizUserCacheService;
    @Autowired
    private TSysProcessApprovalMapper tSysProcessApprovalMapper;
    /**
     * Writes the right status of the two users when a replacement starts and when it ends.
     */
    @Autowired
    private TSysUserMapper userMapper;
    /**
     * Supplies the role rows shown for both users in handleReplaceJob.
     */
    @Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;
    @Autowired
    private TSysProcessApprovalService tSysProcessApprovalService;
    @Autowired
    private TSysReplaceJobMapper tSysReplaceJobMapper;

    @Autowired
    private ReplaceJobMsgMQ replaceJobMsgMQ;

    @Autowired
    private HSCacheManager cacheManager;
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    private static Logger log = LoggerFactory.getLogger(ReplaceJobScheduleJob.class);

    /**
     * 发起用户调岗权限申请进程
     */
    @Override
    public ReturnDto processStart(TSysProcessApproval bean) {
        // Returned without changes when every check passes; failures either set a code on it or go
        // through MessageUtil and return early.
        ReturnDto rs = new ReturnDto();
        // A null end date becomes 0, which the next check treats as having no end date, so start
        // and end are then not compared.
        if(bean.getEndDate()==null){
            bean.setEndDate(0);
        }
        // Only execution way "2" is compared here: with a nonzero end, a start on or after the end
        // is rejected with code -1 and message 51010, e.g. a start and end on the same yyyyMMdd
        // day. Way "1" is skipped because its start date is replaced with today below.
        if(StringUtil.equals("2",bean.getExecutionWay())&&bean.getEndDate().intValue()!=0&&bean.getStartDate().intValue()>=bean.getEndDate().intValue()){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51010",bean.getOperatorCode()));
            return rs;
        }
        bean.setCreateTime(new Date());
        // Status and business status are set before validation, so a bean rejected later still
        // carries them.
        bean.setStatus("2");
        bean.setBizStatus("0");
        try {
            if (StringUtil.equals("1", bean.getExecutionWay())) {
                // Way "1" starts today. The date is formatted as yyyyMMdd and parsed to an int,
                // the same form the date comparison above uses.
                String today = DateUtil.getCurrentDateString("yyyyMMdd");
                bean.setStartDate(Integer.parseInt(today));
            }
            // Creator name, organisation id, organisation name and phone come only from this
            // lookup, so an unknown creator id does not throw here but fails the 51003 check
            // below.
            if(StringUtil.isNotBlank(bean.getCreateUserId())) {
                TSysUser user = tSysUserService.getUserByUserId(bean.getCreateUserId());
                if(user!=null){
                    bean.setCreateUserName(user.getUserName());
                    bean.setOrgId(user.getOrgId());
                    TSysOrganization org=bizOrgCacheService.getOrgById(user.getOrgId());
                    if(org!=null){
                        bean.setOrgName(org.getOrgName());
                    }
                    bean.setIphone(user.getMobile());
                }
            }
            if(StringUtil.isNotBlank(bean.getProposerUserId())) {
                TSysUser user = tSysUserService.getUserByUserId(bean.getProposerUserId());
                if(user!=null){
                    bean.setProposerUserName(user.getUserName());
                }
            }
        }catch (Exception e){
            // Any lookup or parsing failure is answered with code 1000 before the field checks
            // run.
            LoggerUtils.info(getClass(), "流程发起失败" + e);
            return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
        }
        // The checks run in a fixed order and the first missing value decides the message: creator
        // id, creator name, proposer id, proposer name, organisation id, organisation name.
        if(StringUtil.isBlank(bean.getCreateUserId())){
            return MessageUtil.getMessage(rs, "51002", bean.getOperatorCode());
        }
        if(StringUtil.isBlank(bean.getCreateUserName())){
            return MessageUtil.getMessage(rs, "51003", bean.getOperatorCode());
        }
        if(StringUtil.isBlank(bean.getProposerUserId())){
            return MessageUtil.getMessage(rs, "51004", bean.getOperatorCode());
        }
        if(StringUtil.isBlank(bean.getProposerUserName())){
            return MessageUtil.getMessage(rs, "51005", bean.getOperatorCode());
        }

        if(StringUtil.isBlank(bean.getOrgId())) {
            return MessageUtil.getMessage(rs, "7005", bean.getOperatorCode());
        }

        if(StringUtil.isBlank(bean.getOrgName())) {
            return MessageUtil.getMessage(rs, "7006", bean.getOperatorCode());
        }

        return rs;
    }

    @Override
    public ReturnDto processStatusExecute(String processId) {
        return null;
    }


    /**
     * 调岗申请发起前数据处理
     *
     * @param bean
     * @return
     */
    public ReturnDto handleReplaceJob(TSysProcessApproval bean) {
        ReturnDto rs = new ReturnDto();
        // A blank dataJson and JSON that parses to null both give message 51011.
        if (StringUtil.isBlank(bean.getDataJson())) {
            return MessageUtil.getMessage(rs, "51011", bean.getOperatorCode());
        }
        try {
            JSONObject dataInfo = JSON.parseObject(bean.getDataJson());
            if (dataInfo == null) {
                return MessageUtil.getMessage(rs, "51011", bean.getOperatorCode());
            }
            String userId = dataInfo.getString("userId");
            String replaceUserId = dataInfo.getString("replaceUserId");
            // The creator and the proposer must both pass checkUsers; on failure the message is
            // the failing user id followed by the text for code 51022.
            if (!tSysProcessApprovalService.checkUsers(bean.getCreateUserId())) {
                rs.setReturn_info(bean.getCreateUserId() + ExceptionPropertiesUtil.getMessage("51022", bean.getOperatorCode()));
                rs.setReturn_code("-1");
                return rs;
            }
            if (!tSysProcessApprovalService.checkUsers(bean.getProposerUserId())) {
                rs.setReturn_info(bean.getProposerUserId() + ExceptionPropertiesUtil.getMessage("51022", bean.getOperatorCode()));
                rs.setReturn_code("-1");
                return rs;
            }

            // The requested role changes are kept as sent. If the key changeRoleList is absent,
            // getJSONArray returns null, the toString call throws, and the catch below answers
            // with code 1000.
            List<ApplyReplaceJobBean> changeRoleList = JSON.parseArray(dataInfo.getJSONArray("changeRoleList").toString(), ApplyReplaceJobBean.class);

            // One query bean serves both users: rightFlag stays "1" and only the user id is
            // swapped before the second query.
            ApplyReplaceJobBean t = new ApplyReplaceJobBean();
            t.setRightFlag("1");
            // 用户权限信息
            t.setUserId(userId);
            List<ApplyReplaceJobBean> oldUserRoleList = tsysUserAuthMapper.getReplaceJobApplyAuthRoleList(t);
            // 如果用户有角色, 更新角色对应关系的描述中文
            if(oldUserRoleList!=null && oldUserRoleList.size()>0){
                for (ApplyReplaceJobBean rjb : oldUserRoleList) {
                    // Each role row gets a readable role flag from dictionary BIZ_ROLEFLAG and,
                    // when its org id is set and found in the cache, the organisation name.
                    rjb.setRoleFlagName(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", rjb.getRoleFlag() + "", "BIZ"));
                    if (StringUtils.isNotBlank(rjb.getOrgId())) {
                        TSysOrganization o =bizOrgCacheService.getOrgById(rjb.getOrgId());
                        if (null != o) {
                            rjb.setOrgName(o.getOrgName());
                        }
                    }
                    String useScope = rjb.getUseScope();
                    if (!StringUtils.isBlank(useScope)) {
                        // useScope is a comma-separated list of codes. Each code that has a
                        // BIZ_USE_SCOPE prompt is translated and the others are dropped, so "a,b"
                        // with only "a" known yields just the prompt for "a".
                        String[] useScopeArr = useScope.split(",");
                        List<String> useScopeList = new ArrayList<String>();
                        for (String useScopeStr : useScopeArr) {
                            if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
                                useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
                            }
                        }
                        rjb.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                    }
                }
            }

            // 被代理用户权限信息
            t.setUserId(replaceUserId);
            List<ApplyReplaceJobBean> oldReplaceUserRoleList = tsysUserAuthMapper.getReplaceJobApplyAuthRoleList(t);
            // 如果用户有角色, 更新角色对应关系的描述中文
            if(oldReplaceUserRoleList!=null && oldReplaceUserRoleList.size()>0){
                for (ApplyReplaceJobBean rj : oldReplaceUserRoleList) {
                    rj.setRoleFlagName(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", rj.getRoleFlag() + "", "BIZ"));
                    if (StringUtils.isNotBlank(rj.getOrgId())) {
                        TSysOrganization o =bizOrgCacheService.getOrgById(rj.getOrgId());
                        if (null != o) {
                            rj.setOrgName(o.getOrgName());
                        }
                    }
                    String useScope = rj.getUseScope();
                    if (!StringUtils.isBlank(useScope)) {
                        String[] useScopeArr = useScope.split(",");
                        List<String> useScopeList = new ArrayList<String>();
                        for (String useScopeStr : useScopeArr) {
                            if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
                                useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
                            }
                        }
                        rj.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                    }
                }
            }


            ApplyReplaceJobInfo info = new ApplyReplaceJobInfo();
            // 用户信息
            info.setUserId(userId);
            // Names are read from the user cache; a blank or unknown id leaves the name unset
            // while the id is still stored.
            if (StringUtils.isNotBlank(userId)) {
                TSysUser user = bizUserCacheService.getUserInfoByUserId(userId);
                if (null != user) {
                    info.setUserName(user.getUserName());
                }
            }
            // 被代理人信息
            info.setReplaceUserId(replaceUserId);
            if (StringUtils.isNotBlank(replaceUserId)) {
                TSysUser replaceUser = bizUserCacheService.getUserInfoByUserId(replaceUserId);
                if (null != replaceUser) {
                    info.setReplaceUserName(replaceUser.getUserName());
                }
            }
            info.setChangeRoleList(changeRoleList);
            info.setOldUserRoleList(oldUserRoleList);
            info.setOldReplaceUserRoleList(oldReplaceUserRoleList);
            // The caller's dataJson is overwritten with the assembled info, so the filed request
            // carries the requested changes next to both users' role lists as they stood at
            // submission.
            bean.setDataJson(JSONObject.toJSON(info).toString());
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "流程发起失败" + e);
            return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
        }
    }

    /**
     * 用户调岗进程完成
     *
     * @param tpa
     * @return
     */
    @Override
    public ReturnDto processReplaceJobAuth(TSysProcessApproval tpa) {
        ReturnDto rs = new ReturnDto();
        try {
            String dataJson = tpa.getDataJson();
            JSONObject dataInfo = JSON.parseObject(dataJson);
            if (dataInfo == null) {
                // Messages here use the proposer id where processStart and handleReplaceJob use
                // the operator code.
                return MessageUtil.getMessage(rs, "51011", tpa.getProposerUserId());
            }
            String userId = dataInfo.getString("userId");
            if(StringUtil.isBlank(userId)){
                return MessageUtil.getMessage(rs, "41001", tpa.getProposerUserId());
            }

            String replaceUserId = dataInfo.getString("replaceUserId");
            if (StringUtil.isBlank(replaceUserId)) {
                return MessageUtil.getMessage(rs, "41002", tpa.getProposerUserId());
            }

            //锁定用户
            userMapper.updateRightStatus("4",userId);
            //授权待办业务身份
            userMapper.updateRightStatus("2",replaceUserId);

            //生成新增的调岗记录, 并刷新用户缓存
            TSysReplaceJob tSysReplaceJob = new TSysReplaceJob();
            tSysReplaceJob.setReplaceId(UUID.randomUUID().toString().replaceAll("-", ""));
            // The job row takes its user pair from the approval's creator and proposer ids, while
            // the right-status updates above use the ids inside dataJson.
            tSysReplaceJob.setUserId(tpa.getCreateUserId());
            tSysReplaceJob.setReplaceUserId(tpa.getProposerUserId());
            tSysReplaceJob.setBeginDate(tpa.getStartDate());
            tSysReplaceJob.setCreator(tpa.getCreateUserId());
            tSysReplaceJob.setEndDate(tpa.getEndDate());
            // Status "8" marks the job as in effect; processEndApplyReplaceJobAuth closes only
            // rows with this status.
            tSysReplaceJob.setStatus("8");
            tSysReplaceJobMapper.insert(tSysReplaceJob);
            // The cache handle is fetched on first use and stored in LocalCacheManager under
            // redis-cache-key, so later calls reuse it.
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            // Both users are flagged as updated and their login info is refreshed so that the
            // changed right status is picked up.
            hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+userId, "true");
            hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+replaceUserId, "true");
            bizUserCacheService.refreshUserLoginInfo(userId, null);
            bizUserCacheService.refreshUserLoginInfo(replaceUserId, null);

            // Nothing earlier in this method sets a code on rs, so this compares its initial value
            // with "0" and sends the message only on a match.
            if (rs.getReturn_code().equals("0")) {
                // No operator code is set on the new job above, so the creator id is used unless
                // TSysReplaceJob already supplies one.
                if (StringUtils.isBlank(tSysReplaceJob.getOperatorCode())) {
                    tSysReplaceJob.setOperatorCode(tpa.getCreateUserId());
                }
                //调岗申请通过消息发送
                replaceJobMsgMQ.replaceJobSendMsgForProcess(tSysReplaceJob, "1704", false);
            }
        } catch (Exception e) {
            log.info(tpa.getCreateUserId() + "用户顶岗权限申请失败", e);
            e.printStackTrace();
            // Marks the surrounding Spring transaction rollback-only so that the status updates
            // and the inserted job row are undone; this call needs an active transaction.
            // MessageUtil is then called with rs and code 1000, and rs is returned.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            MessageUtil.getMessage(rs, "1000", tpa.getOperatorCode());
        }
        return rs;
    }

    @Override
    public ReturnDto processEndApplyReplaceJobAuth(TSysProcessApproval tpa) {
        ReturnDto rs = new ReturnDto();
        try {
            String dataJson = tpa.getDataJson();
            // JSON that parses to null makes the next line throw, which ends in the catch with
            // code 1000 and a rollback.
            JSONObject dataInfo = JSON.parseObject(dataJson);
            String userId = dataInfo.getString("userId");
            if(StringUtil.isBlank(userId)){
                return MessageUtil.getMessage(rs, "41001", tpa.getProposerUserId());
            }

            String replaceUserId = dataInfo.getString("replaceUserId");
            if(StringUtil.isBlank(replaceUserId)){
                return MessageUtil.getMessage(rs, "41002", tpa.getProposerUserId());
            }
            //设置用户为未锁定
            userMapper.updateRightStatus("",userId);
            //将被顶岗人的业务身份设为默认
            userMapper.updateRightStatus("0",replaceUserId);
            //设置流程申请的结束状态
            tSysProcessApprovalMapper.updateProcessApproval(tpa);
            //若是手动提前终止，更新调岗配置生效状态为提前终止;若非手动提前终止，即调岗申请的调岗周期已到，更新调岗配置生效状态为失效
            List<TSysReplaceJob> list=tSysReplaceJobMapper.getByUserIdAndReplaceUserId(userId,replaceUserId);
            // Every job row for the pair is fetched, and only those still at status "8" are
            // changed below.
            if(null!=list && list.size()>0){
                for(TSysReplaceJob r:list){
                    // A related process id marks a manual early stop and gives status "6"; without
                    // one the job period has simply run out and the status is "3". Only job rows
                    // for this user pair that are still in effect (status "8") are updated.
                    if(!StringUtil.equals("8", r.getStatus())){
                        continue;
                    }
                    if(StringUtils.isNotBlank(tpa.getRelatedProcessId())){
                        r.setStatus("6");
                    }else{
                        r.setStatus("3");
                    }
                    tSysReplaceJobMapper.updateReplaceJob(r);
                }
            }
            // The same cache lookup, update flags and login refresh as in processReplaceJobAuth.
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+userId, "true");
            hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+replaceUserId, "true");
            bizUserCacheService.refreshUserLoginInfo(userId, null);
            bizUserCacheService.refreshUserLoginInfo(replaceUserId, null);
            if (rs.getReturn_code().equals("0")) {
                TSysReplaceJob tSysReplaceJob = new TSysReplaceJob();
                tSysReplaceJob.setUserId(userId);
                tSysReplaceJob.setReplaceUserId(tpa.getProposerUserId());
                if (StringUtils.isBlank(tSysReplaceJob.getOperatorCode())) {
                    tSysReplaceJob.setOperatorCode(tpa.getCreateUserId());
                }
                //调岗申请结束通过消息发送
                replaceJobMsgMQ.replaceJobSendMsgForProcess(tSysReplaceJob, "1705", false);
            }
        } catch (Exception e) {
            log.info(tpa.getCreateUserId() + "结束用户权限失败", e);
            e.printStackTrace();
            // The same rollback and code 1000 reply as in processReplaceJobAuth, so the status
            // changes and job row updates above are undone.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            MessageUtil.getMessage(rs, "1000", tpa.getOperatorCode());
        }
        return rs;
    }
}
