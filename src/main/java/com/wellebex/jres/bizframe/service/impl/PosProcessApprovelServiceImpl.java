/*
 * Prepares and applies approval processes that change a position's type or the roles granted to
 * it. processStart fills in dates, status and applicant details from the user and organization
 * services, then checks the required fields. handlePosType and handlePosRole check the request
 * JSON against current data and replace the bean's dataJson with an enriched version.
 * updatePosType, updatePosRole and updateBackPosRole later apply or reverse that JSON on the
 * position and position-org-role tables, then send message-queue notifications to the position's
 * users. Their failure paths call TransactionAspectSupport.currentTransactionStatus(), which
 * throws when no Spring transaction is active, so they must run inside one.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.ApplyPosBean;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleBean;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleInfo;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleSearchBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BaseProcessApprovelService;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionOrgRole;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionOrgRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysProcessApprovalMapper;
import com.wellebex.jres.bizframe.server.PosMsgMQ;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.IPosProcessApprovelService;
import com.wellebex.jres.bizframe.service.TSysLimitRoleService;
import com.wellebex.jres.bizframe.service.TSysPositionOrgRoleService;
import com.wellebex.jres.bizframe.service.TSysProcessApprovalService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Component
public class PosProcessApprovelServiceImpl extends BaseProcessApprovelService implements IPosProcessApprovelService {
    
    @Autowired
    private TSysUserService tSysUserService;
    
    @Autowired
    private BizOrgCacheService bizOrgCacheService;
    
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;
    
    @Autowired
    private TSysPositionOrgRoleService tSysPositionOrgRoleService;
    
    /**
     * Used for position type updates and for the position-type check when a rejected removal is
     * reversed.
     */
    @Autowired
    private TSysPositionMapper tSysPositionMapper;
    
    /**
     * Used to find earlier processes of the same type, so a second type-change request for one
     * position can be refused.
     */
    @Autowired
    private TSysProcessApprovalMapper tSysProcessApprovalMapper;
    
    @Autowired
    private TSysPositionOrgRoleMapper tSysPositionOrgRoleMapper;
    
    @Autowired
    private PosMsgMQ posMsgMQ;
    
    @Autowired
    private UserMsgMQ userMsgMQ;
    
    /**
     * Supplies the users holding a position, whose ids go into the permission-change messages.
     */
    @Autowired
    private TSysPosUserMapper posUserMapper;
    
    @Autowired
    private TSysProcessApprovalService tSysProcessApprovalService;
    
    /**
     * Reports mutually exclusive roles in a proposed role list as a non-blank string.
     */
    @Autowired
    private TSysLimitRoleService limitRoleService;

    /**
     * 流程发起前信息赋值及校验
     * @param bean
     * @return
     */
    @Override
    public ReturnDto processStart(TSysProcessApproval bean) {
        // rs is returned as created when every check passes, so an untouched result is the success
        // case for callers.
        ReturnDto rs = new ReturnDto();
        
        // Normalizing a missing end date to 0 means "no deadline" and keeps the unboxing
        // comparison below from failing on null.
        if (bean.getEndDate() == null) {
            bean.setEndDate(0);
        } 

        // The order check applies only when execution way is "2" and a deadline exists. The test
        // is >=, so a start date equal to the end date is rejected as well.
        if (StringUtil.equals("2", bean.getExecutionWay()) && bean.getEndDate() != 0) {//不为立即执行并且有流程截止日期
            if (bean.getStartDate() >= bean.getEndDate()) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51010", bean.getOperatorCode()));
                return rs;
            }
        }
           
        //流程基本信息赋值
        bean.setCreateTime(new Date());
        // These values are written onto the caller's bean before validation, so the bean keeps
        // them even when a later check fails.
        bean.setStatus("2");
        bean.setBizStatus("0");
        try {
            // For execution way "1", any supplied start date is replaced by today's date,
            // formatted as yyyyMMdd and parsed to an int.
            if (StringUtil.equals("1", bean.getExecutionWay())) {
                String today =  DateUtil.getCurrentDateString("yyyyMMdd");
                bean.setStartDate(Integer.parseInt(today));
            }
            
            //根据userId获取创建人信息
            if (StringUtil.isNotBlank(bean.getCreateUserId())) {
                // The creator record supplies name, org id and mobile. When the user is not found,
                // those fields keep whatever the bean already held, and the blank checks below
                // reject them if empty.
                TSysUser user = tSysUserService.getUserByUserId(bean.getCreateUserId());
                if (user != null) {
                    bean.setCreateUserName(user.getUserName());
                    bean.setOrgId(user.getOrgId());
                    // The org name comes from the organization cache. A null org leaves orgName as
                    // supplied, which the 7006 check then catches.
                    TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
                    if (org != null) {
                        bean.setOrgName(org.getOrgName());
                    }
                    bean.setIphone(user.getMobile());
                }
            }
            if (StringUtil.isNotBlank(bean.getProposerUserId())) {
                // Only the proposer's name is taken from the user record.
                TSysUser user = tSysUserService.getUserByUserId(bean.getProposerUserId());
                if (user != null) {
                    bean.setProposerUserName(user.getUserName());
                }
            }
        } catch(Exception e) {
            // Any exception during lookup or date parsing is logged at info level and reported as
            // the generic code 1000.
            LoggerUtils.info(this.getClass(), "流程发起失败" + e);
            return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
        }
        
        //必需信息校验
        if (StringUtil.isBlank(bean.getCreateUserId())) {//申请人userId为空
            // Validation runs after enrichment so that values filled from the user record count.
            // The order of these checks decides which code is reported when several fields are
            // missing.
            return MessageUtil.getMessage(rs, "51002", bean.getOperatorCode());
        }
        if (StringUtil.isBlank(bean.getCreateUserName())) {//申请人name为空
            return MessageUtil.getMessage(rs, "51003", bean.getOperatorCode());
        }
        
        if (StringUtil.isBlank(bean.getProposerUserId())) {//申请人userId为空
            return MessageUtil.getMessage(rs, "51004", bean.getOperatorCode());
        }
        if (StringUtil.isBlank(bean.getProposerUserName())) {//申请人name为空
            return MessageUtil.getMessage(rs, "51005", bean.getOperatorCode());
        }
        
        if (StringUtil.isBlank(bean.getOrgId())) {//申请人机构id为空
            return MessageUtil.getMessage(rs, "7005", bean.getOperatorCode());
        }
        if (StringUtil.isBlank(bean.getOrgName())) {//申请人机构name为空
            return MessageUtil.getMessage(rs, "7006", bean.getOperatorCode());
        }
        if (!tSysProcessApprovalService.checkUsers1(bean.getCreateUserId())) {
            // The last check passes the creator id to checkUsers1; a false result yields code
            // 51032.
            return MessageUtil.getMessage(rs, "51032", bean.getOperatorCode());
        }
        
        return rs;
    }

    /**
     * 流程状态处理
     * @param processId
     * @return
     */
    @Override
    public ReturnDto processStatusExecute(String processId) {
        return null;
    }
    
    /**
     * 岗位属性调整
     * @param bean
     * @return
     */
    public ReturnDto handlePosType(TSysProcessApproval bean) {
        // On success dataJson on the bean is replaced by the enriched ApplyPosBean, and rs is
        // returned untouched.
        ReturnDto rs = new ReturnDto();
        // 获取参数信息
        if (StringUtil.isBlank(bean.getDataJson())) {
            return MessageUtil.getMessage(rs, "51011", bean.getOperatorCode());
        }
        try {
            // 岗位调整信息转换
            ApplyPosBean p = JSON.parseObject(bean.getDataJson(), ApplyPosBean.class);
            if (p == null) {
                // A parse that yields null is treated like blank data.
                return MessageUtil.getMessage(rs, "51011", bean.getOperatorCode());
            }
            
            // 判断该岗位是否已在申请岗位属性调整中
            List<TSysProcessApproval> list =  tSysProcessApprovalMapper.getProcessApprovalListByProcessType(bean.getProcessType(), null);
            // Lists processes with this bean's process type, passing null as the second filter.
            // Any entry whose JSON names the same positionCode blocks the new request with 51013.
            if (null != list && list.size() > 0) {
                for (TSysProcessApproval obj : list) {
                    ApplyPosBean a = JSON.parseObject(obj.getDataJson(), ApplyPosBean.class);
                    // Entries whose stored JSON parses to null are skipped instead of blocking.
                    if (a == null) {
                        continue;
                    }
                    if (StringUtil.equals(a.getPositionCode(), p.getPositionCode())) {
                        return MessageUtil.getMessage(rs, "51013", bean.getOperatorCode());
                    }
                }
            }
            
            //  设置调整后岗位属性名称
            if (StringUtil.equals("0", p.getChangeType())) {
                // Change type "0" sets the new type to "2" and clears the managing org and
                // category to empty strings, which updatePosType later writes to the position.
                p.setChangeTypeName("基础岗转非基础岗");
                p.setNewPositionType("2");
                p.setNewPositionTypeName(bizDictItemCacheService.getPrompt("POSITION_TYPE", "2", "BIZ"));
                p.setManageId("");
                p.setManageOrgName("");
                p.setPosCate("");
                p.setPosCateName("");
            } else if (StringUtil.equals("1", p.getChangeType())) {
                // Change type "1" sets the new type to "1" and takes the managing org from the
                // bean's orgId and orgName. Those are filled by processStart, so it must run
                // first. Any other change type leaves the request fields unchanged.
                p.setChangeTypeName("非基础岗转基础岗");
                p.setNewPositionType("1");
                p.setNewPositionTypeName(bizDictItemCacheService.getPrompt("POSITION_TYPE", "1", "BIZ"));
                p.setManageId(bean.getOrgId());
                p.setManageOrgName(bean.getOrgName());
                p.setPosCateName(bizDictItemCacheService.getPrompt("BIZ_ORG_CATE", p.getPosCate(), "BIZ"));
            }
            // The enriched JSON is what updatePosType reads when the process is approved.
            bean.setDataJson(JSON.toJSONString(p));
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "流程发起失败" + e);
            return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
        }
        
        return rs;
    }
    
    /**
     * 岗位角色调整
     * @param bean
     * @return
     */
    public ReturnDto handlePosRole(TSysProcessApproval bean) {
        // On success dataJson is rewritten as a serialized ApplyPosRoleInfo holding the current,
        // requested and resulting role lists.
        ReturnDto rs = new ReturnDto();

        if (StringUtil.isBlank(bean.getDataJson())) {
            return MessageUtil.getMessage(rs, "51011", bean.getOperatorCode());
        }
        try {
            // 获取岗位信息
            JSONObject dataInfo = JSON.parseObject(bean.getDataJson());
            if (dataInfo == null) {
                return MessageUtil.getMessage(rs, "51011", bean.getOperatorCode());
            }
            // If the request has no changeRoleList key, the next line's toString throws, and the
            // catch turns that into code 1000.
            String positionCode = dataInfo.getString("positionCode");
            // 获取变更角色
            List<ApplyPosRoleBean> changeRoleList = JSON.parseArray(dataInfo.getJSONArray("changeRoleList").toString(), ApplyPosRoleBean.class);
            
            // 查询岗位角色
            ApplyPosRoleSearchBean t = new ApplyPosRoleSearchBean();
            t.setPositionCode(positionCode);
            t.setOperatorCode(bean.getOperatorCode());
            // The position's current roles come from the service. Their codes go into roleSet for
            // membership tests.
            List<ApplyPosRoleBean> roleList = tSysPositionOrgRoleService.getAllAuthPosRoleList(t);
            
            Set<String> roleSet = new HashSet<String>();
            if (null != roleList && roleList.size() > 0) {
                for (ApplyPosRoleBean r : roleList) {
                    roleSet.add(r.getRoleCode());
                }
            }
            
            // 计算最新角色列表
            List<ApplyPosRoleBean> newRoleList = new ArrayList<ApplyPosRoleBean>();
            Set<String> deleteSet = new HashSet<String>();
            // Move type "0" adds a role and is refused if the position already holds it; "1"
            // removes a role and is refused if the position lacks it. Other move types are
            // ignored. Example: the position holds A and B, the request adds C and removes B, so
            // newRoleList becomes C, A.
            if (changeRoleList != null && changeRoleList.size() > 0) {
                for (ApplyPosRoleBean c : changeRoleList) {
                    if (StringUtil.equals("0", c.getMoveType())) {
                        if (roleSet.contains(c.getRoleCode())) {
                            rs.setReturn_code("-1");
                            rs.setReturn_info("角色编码为【" + c.getRoleCode() + "】的角色已分配给该岗位，无需再次申请");
                            return rs;
                        }
                        newRoleList.add(c);
                    } else if (StringUtil.equals("1", c.getMoveType())) {
                        if (!roleSet.contains(c.getRoleCode())) {
                            rs.setReturn_code("-1");
                            rs.setReturn_info("该岗位没有分配角色编码为【" + c.getRoleCode() + "】的角色，无需再次申请");
                            return rs;
                        }
                        deleteSet.add(c.getRoleCode());
                    }
                }
            }
          
            // Current roles not marked for removal are appended after the added ones, completing
            // the role list as it would be after approval.
            if (null != roleList && roleList.size() > 0) {
                for (ApplyPosRoleBean r : roleList) {
                    if (!deleteSet.contains(r.getRoleCode())) {
                        newRoleList.add(r);
                    }
                }
            }

            // 判断岗位角色队列是否互斥
            List<TSysRole> limitRoleList = new ArrayList<TSysRole>();
            // Only the role codes are copied, as the exclusivity check needs nothing else.
            for (int i = 0; i < newRoleList.size(); i++) {
                TSysRole role = new TSysRole();
                role.setRoleCode(newRoleList.get(i).getRoleCode());
                limitRoleList.add(role);
            }
            // A non-blank result names the conflicting roles and is embedded in the error text.
            String errorInfo = limitRoleService.isHaveLimitRole(limitRoleList);
            if (StringUtils.isNotBlank(errorInfo)) {
                rs.setReturn_code("-1");
                rs.setReturn_info("申请人【" + bean.getCreateUserId() + "】为岗位【" + positionCode + "】分配组织角色时," + errorInfo + "角色不相容");
                return rs;
            }
            
            // 封装岗位角色信息
            ApplyPosRoleInfo info = new ApplyPosRoleInfo();
            info.setPositionCode(positionCode);
            // Position name, managing org and type fields are copied straight from the request
            // JSON without checking.
            info.setPositionName(dataInfo.getString("positionName"));
            info.setManageId(dataInfo.getString("manageId"));
            info.setManageOrgName(dataInfo.getString("manageOrgName"));
            info.setPositionType(dataInfo.getString("positionType"));
            info.setPositionTypeName(dataInfo.getString("positionTypeName"));
            info.setRoleList(roleList);
            info.setChangeRoleList(changeRoleList);
            info.setNewRoleList(newRoleList);
            // updatePosRole and updateBackPosRole later read positionCode and changeRoleList from
            // this JSON.
            bean.setDataJson(JSONObject.toJSON(info).toString());
            
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "流程发起失败" + e);
            return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
        }
        
        return rs;
    }
    
    /**
     * 岗位属性调整执行
     * @param dataJson
     * @param currUserId
     * @return
     */
    @Override
    public ReturnDto updatePosType(String dataJson, String currUserId) {
        ReturnDto rs = new ReturnDto();
        
        // 流程信息验证
        if (StringUtil.isBlank(dataJson)) {
            return MessageUtil.getMessage(rs, "51011", currUserId);
        }
        
        // 获取参数信息
        ApplyPosBean p = new ApplyPosBean();
        try {
            // 更新岗位属性信息，取消该岗位已分配的角色信息
            p = JSON.parseObject(dataJson, ApplyPosBean.class);
            if (p == null) {
                return MessageUtil.getMessage(rs, "51011", currUserId);
            }
            // Writes the new type, managing org and category for the position code. For change
            // type "0" the last two are the empty strings set by handlePosType.
            tSysPositionMapper.updatePositionType(p.getNewPositionType(), p.getManageId(), p.getPosCate(), p.getPositionCode());
            if (StringUtil.equals("0", p.getChangeType())) {
                // Turning a base position into a non-base one deletes all of its org-role rows,
                // with null passed as the second argument.
                tSysPositionOrgRoleMapper.deletePositionOrgRole(p.getPositionCode(), null);
            }
        } catch(Exception e) {
            LoggerUtils.info(this.getClass(), "更新岗位属性失败");
            LoggerUtils.info(this.getClass(), "处理失败" + e);
    		// Marking the transaction rollback-only keeps the type update from committing when a
    		// later step fails.
    		TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
    		return MessageUtil.getMessage(rs, "1000", currUserId);
        }
        // Notifications run only while the result code is still "0", and outside the try, so an
        // exception from the message calls reaches the caller.
        if (StringUtils.equals("0", rs.getReturn_code())) {
            // 发送岗位属性变更消息
            if (p != null) {
                posMsgMQ.posTypeSendMsg(p, "5009", currUserId, false);
                // 调整基础岗到非基础岗时，给该岗位下所有人员发送MQ消息，提示权限变更
                if (StringUtil.equals("0", p.getChangeType()) && StringUtil.isNotBlank(p.getPositionCode())) {
                    // After a change of type "0", every user of the position gets a
                    // permission-change message, since the position's roles were just removed.
                    List<TSysPositionUser> userList = posUserMapper.getUserByPositionCode(p.getPositionCode());
                    if (null != userList && userList.size() > 0) {
                        List<String> userIds = new ArrayList<String>();
                        for (TSysPositionUser positionUser : userList) {
                            userIds.add(positionUser.getUserId());
                        }
                        userMsgMQ.permissionChangeSendMsg(userIds, "9999", currUserId, "5009");
                    }
                }
            }
        }
        
        return rs;
    }
    
    /**
     * 岗位角色调整执行
     * @param dataJson
     * @param creator
     * @param currUserId
     * @return
     */
    @Override
    public ReturnDto updatePosRole(String dataJson, String creator, String currUserId) {
        ReturnDto rs = new ReturnDto();
        
        // 流程信息验证
        if (StringUtil.isBlank(dataJson)) {
            return MessageUtil.getMessage(rs, "51011", currUserId);
        }
        
        // 获取参数信息
        String positionCode = null;
        // These are declared outside the try because positionCode and the processed-entry count
        // are needed for notification afterwards.
        List<ApplyPosRoleBean> changeRoleList = new ArrayList<ApplyPosRoleBean>();
        // Gets one record per processed entry. After the try, its only use is the non-empty check
        // that gates notifications.
        List<TSysPositionOrgRole> positionOrgRoles = new ArrayList<TSysPositionOrgRole>(); 
        try {
            // 获取岗位信息
            JSONObject dataInfo = JSON.parseObject(dataJson);
            if (dataInfo == null) {
                return MessageUtil.getMessage(rs, "51011", currUserId);
            }
            positionCode = dataInfo.getString("positionCode");
            if (StringUtil.isBlank(positionCode)) {
                return MessageUtil.getMessage(rs, "2003", currUserId);
            }
            // A missing changeRoleList key makes toString throw, which ends in code 1000 with
            // rollback.
            changeRoleList = JSON.parseArray(dataInfo.getJSONArray("changeRoleList").toString(), ApplyPosRoleBean.class);
            
            if (changeRoleList != null && changeRoleList.size() > 0) {
                for (ApplyPosRoleBean c : changeRoleList) {
                    // An entry with a blank org or role code stops processing with an error, and
                    // rows already changed for earlier entries are rolled back on this path.
                    if (StringUtils.isBlank(c.getOrgId())) {
                        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                        return MessageUtil.getMessage(rs, "2206", currUserId);
                    }
                    if (StringUtils.isBlank(c.getRoleCode())) {
                        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                        return MessageUtil.getMessage(rs, "2005", currUserId);
                    }
                    // positionOrgRole describes the change. t is the row key used for lookup,
                    // insert and delete.
                    TSysPositionOrgRole positionOrgRole = new TSysPositionOrgRole();
                    positionOrgRole.setRoleCode(c.getRoleCode());
                    positionOrgRole.setRightFlag("1");;//岗位角色
                    positionOrgRole.setPositionCode(positionCode);
                    positionOrgRole.setOrgId(c.getOrgId());
                    positionOrgRole.setCreator(creator);
                    
                    TSysPositionOrgRole t = new TSysPositionOrgRole();
                    t.setPositionCode(positionCode);
                    t.setRoleCode(c.getRoleCode());
                    t.setRightFlag("1");
                    // An add inserts the row only if no matching row exists, so applying the same
                    // entry twice inserts it once.
                    if (StringUtil.equals("0", c.getMoveType())) {
                        positionOrgRole.setCheckedStr("1");;//分配
                        t.setOrgId(c.getOrgId());
                        if (tSysPositionOrgRoleMapper.selectOne(t) == null) {
                            t.setCreator(creator);
                            // The create date is the current date formatted by DateUtil and parsed
                            // to an int. A non-numeric format would throw and roll back.
                            t.setCreateDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
                            tSysPositionOrgRoleMapper.insert(t);
                        }
                    } else if (StringUtil.equals("1", c.getMoveType())) {
                        positionOrgRole.setCheckedStr("0");;//收回
                        // For removal no orgId is set on t, so the delete receives only position,
                        // role and flag.
                        tSysPositionOrgRoleMapper.deleteByPositionAndRole(t);
                    }
                    // Entries with another move type change no rows but are still counted here.
                    positionOrgRoles.add(positionOrgRole);
                }
            }
        } catch(Exception e) {
            LoggerUtils.info(this.getClass(), "调整岗位角色失败");
            LoggerUtils.info(this.getClass(), "处理失败" + e);
    		TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
    		return MessageUtil.getMessage(rs, "1000", currUserId);
        }
        if (StringUtils.equals("0", rs.getReturn_code()) 
                && positionOrgRoles != null && positionOrgRoles.size() > 0) {
            // 给该岗位下所在用户发送MQ消息
            List<TSysPositionUser> userList = posUserMapper.getUserByPositionCode(positionCode);
            if (null != userList && userList.size() > 0) {
                List<String> userIds = new ArrayList<String>();
                for (TSysPositionUser positionUser : userList) {
                    userIds.add(positionUser.getUserId());
                }
                // rs is replaced by the message-send result, so callers see the notification
                // outcome, not the table update.
                rs = userMsgMQ.permissionChangeSendMsg(userIds, "9999", currUserId, "5010");
            }
        }
        
        return rs;
    }
    
    /**
     * 岗位角色调整驳回/撤回
     * @param bean
     * @return
     */
    @Override
    public ReturnDto updateBackPosRole(TSysProcessApproval bean) {
        ReturnDto rs = new ReturnDto();
        
        // 流程信息验证
        String dataJson = bean.getDataJson();
        // The operator code is used for messages, and the creator id is used when it is blank.
        String currUserId = StringUtils.isBlank(bean.getOperatorCode()) ? bean.getCreateUserId() : bean.getOperatorCode();
        if (StringUtil.isBlank(dataJson)) {
            return MessageUtil.getMessage(rs, "51011", currUserId);
        }
        
        // 获取参数信息
        String positionCode = null;
        List<ApplyPosRoleBean> roleList = new ArrayList<ApplyPosRoleBean>();
        List<TSysPositionOrgRole> positionOrgRoles = new ArrayList<TSysPositionOrgRole>(); 
        try {
            // 获取岗位信息
            JSONObject dataInfo = JSON.parseObject(dataJson);
            if (dataInfo == null) {
                return MessageUtil.getMessage(rs, "51011", currUserId);
            }
            positionCode = dataInfo.getString("positionCode");
            if (StringUtil.isBlank(positionCode)) {
                return MessageUtil.getMessage(rs, "2003", currUserId);
            }
            // 获取岗位角色信息
            List<ApplyPosRoleBean> changeRoleList = JSON.parseArray(dataInfo.getJSONArray("changeRoleList").toString(), ApplyPosRoleBean.class);
            
            // 逐个回退角色变更
            if (changeRoleList != null && changeRoleList.size() > 0) {
                // Each entry of the original request is reversed one at a time. Blank org or role
                // codes abort and roll back earlier reversals, as in updatePosRole.
                for (ApplyPosRoleBean c : changeRoleList) {
                    if (StringUtils.isBlank(c.getOrgId())) {
                        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                        return MessageUtil.getMessage(rs, "2206", currUserId);
                    }
                    if (StringUtils.isBlank(c.getRoleCode())) {
                        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                        return MessageUtil.getMessage(rs, "2005", currUserId);
                    }
                    TSysPositionOrgRole positionOrgRole = new TSysPositionOrgRole();
                    positionOrgRole.setRoleCode(c.getRoleCode());
                    positionOrgRole.setRightFlag("1");
                    positionOrgRole.setPositionCode(positionCode);
                    positionOrgRole.setOrgId(c.getOrgId());
                    positionOrgRole.setCreator(bean.getCreateUserId());
                    
                    TSysPositionOrgRole t = new TSysPositionOrgRole();
                    t.setPositionCode(positionCode);
                    t.setRoleCode(c.getRoleCode());
                    t.setRightFlag("1");
                    if (StringUtil.equals("0", c.getMoveType())) {//要将角色在岗位机构下收回
                        // A role that was added ("0") is deleted again, and the entry's move type
                        // is flipped to "1" to record the reversal.
                        tSysPositionOrgRoleMapper.deleteByPositionAndRole(t);
                        c.setMoveType("1");
                        roleList.add(c);
                        
                        positionOrgRole.setCheckedStr("0");
                        positionOrgRoles.add(positionOrgRole);
                    } else if (StringUtil.equals("1", c.getMoveType())) {//要将角色再次分配给岗位
                        // A removed role is re-granted only when the position exists and its type
                        // is "1". Otherwise the entry is skipped and not counted, so a request
                        // made only of such entries sends no notification.
                        TSysPosition p = tSysPositionMapper.selectByPrimaryKey(positionCode);
                        if (p != null && StringUtil.equals("1", p.getPositionType())) {
                            t.setOrgId(c.getOrgId());
                            if (tSysPositionOrgRoleMapper.selectOne(t) == null) {
                                t.setCreator(bean.getCreateUserId());
                                t.setCreateDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
                                tSysPositionOrgRoleMapper.insert(t);
                            }
                            // The entry is flipped to "0" to record that the role was granted
                            // back.
                            c.setMoveType("0");
                            roleList.add(c);
                            
                            positionOrgRole.setCheckedStr("1");
                            positionOrgRoles.add(positionOrgRole);
                        }
                    }
                }
            }
        } catch(Exception e) {
            LoggerUtils.info(this.getClass(), "回收岗位角色失败");
            LoggerUtils.info(this.getClass(), "处理失败" + e);
    		TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
    		return MessageUtil.getMessage(rs, "1000", currUserId);
        }
        // As in updatePosRole, users are notified only when at least one entry was reversed, and
        // rs becomes the message-send result.
        if (StringUtils.equals("0", rs.getReturn_code()) && positionOrgRoles != null && positionOrgRoles.size() > 0) {
            // 给该岗位下所在用户发送MQ消息
            List<TSysPositionUser> userList = posUserMapper.getUserByPositionCode(positionCode);
            if (null != userList && userList.size() > 0) {
                List<String> userIds = new ArrayList<String>();
                for (TSysPositionUser positionUser : userList) {
                    userIds.add(positionUser.getUserId());
                }
                rs = userMsgMQ.permissionChangeSendMsg(userIds, "9999", currUserId, "5010");
            }
        }
        
        return rs;
    }
  
}
