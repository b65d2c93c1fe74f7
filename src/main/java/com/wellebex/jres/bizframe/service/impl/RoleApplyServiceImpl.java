/*
 * Applies approved role requests directly to the role tables. processStartApplyRole creates a role
 * and its limit-role rows from a JSON payload and publishes a role message, like completeRoleAdd
 * in the approval service but inserting the role first and using "admin" as the message operator
 * code. processStartApplyRoleAuth splits a list of right changes into add and delete lists and
 * applies them in chunks of at most 2000 rows. Both methods mark the current transaction
 * rollback-only on any exception instead of rethrowing.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.ApplyRoleAddBean;
import com.wellebex.jres.bizframe.bean.ApplyRoleRightBean;
import com.wellebex.jres.bizframe.bean.ApplyRoleRightChangeBean;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.domain.TSysLimitRole;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.mapper.TSysLimitRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.server.RoleMsgMQ;
import com.wellebex.jres.bizframe.service.RoleApplyService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class RoleApplyServiceImpl implements RoleApplyService {


    /**
     * Inserts the new role row.
     */
    @Autowired
    private TSysRoleMapper roleMapper;

    /**
     * Runs the batched deletes and inserts of role rights.
     */
    @Autowired
    private TSysRoleRightMapper roleRightMapper;
    /**
     * Publishes the created role as message type 2001.
     */
    @Autowired
    private RoleMsgMQ roleMsgMQ;

    /**
     * Stores one row per limit role of the new role.
     */
    @Autowired
    private TSysLimitRoleMapper limitRoleMapper;
    /**
     * 新增角色 执行方法
     * @param processApproval
     */
    @Override
    public ReturnDto processStartApplyRole(TSysProcessApproval processApproval) {

        // A null approval is replaced by an empty one, so it reaches the blank dataJson check and
        // returns 51011 instead of throwing.
        processApproval = processApproval == null ? new TSysProcessApproval() : processApproval;
        String dataJson = processApproval.getDataJson();
        ReturnDto rs = new ReturnDto();
        if (StringUtil.isBlank(dataJson)) {
            return MessageUtil.getMessage(rs,"51011" ,"admin" );
        }

        try {
            ApplyRoleAddBean misAppSystemDto = JSON.parseObject(dataJson, ApplyRoleAddBean.class);
            if (misAppSystemDto == null) {
                return null;
            }

            Date currDate = new Date();
            TSysRole role = new TSysRole();
            role.setRoleCode(misAppSystemDto.getRoleCode());
            role.setRoleName(misAppSystemDto.getRoleName());
            role.setOrgId(misAppSystemDto.getRoleOrgId());
            // A non-numeric roleFlag throws NumberFormatException, which is caught and rolls the
            // transaction back.
            role.setRoleFlag(Integer.valueOf(misAppSystemDto.getRoleFlag()));
            role.setRoleOrder(999);
            role.setCreator(misAppSystemDto.getCreator());
            role.setCreateDate(DateUtil.getYearMonthDay(currDate));
            role.setCreateTime(DateUtil.getHourMinuteSecond(currDate));

            role.setUseScope(misAppSystemDto.getUseScope());
            role.setRoleStatus("1");
            role.setKindCode("BIZFRAME");
            role.setRoleCate(misAppSystemDto.getRoleCate());
            // Here the role row is written before its limit rows.
            roleMapper.insertSelective(role);

            if (StringUtils.isNotBlank(misAppSystemDto.getLimitRoleCodeList())) {
                String[] roleCodes = misAppSystemDto.getLimitRoleCodeList().split(",");
                for (int i = 0; i < roleCodes.length; i++) {
                    if (!StringUtils.isBlank(roleCodes[i])) {
                        TSysLimitRole limitRole = new TSysLimitRole();
                        limitRole.setRoleCode(misAppSystemDto.getRoleCode());
                        limitRole.setLimitRoleCode(roleCodes[i]);
                        limitRole.setLimitNewRoleCode(roleCodes[i]);
                        // Same id scheme as the approval service: 38 characters once hyphens are
                        // removed, cut to 28, which is "apply_" plus 22 hex digits.
                        String uuid = UUID.randomUUID().toString();
                        String limitRoleId = "apply_" + uuid;
                        limitRoleId = limitRoleId.replace("-", "");
                        limitRoleId = limitRoleId.substring(0, 28);
                        limitRole.setLimitRoleId(limitRoleId);
                        limitRoleMapper.insert(limitRole);
                    }
                }
            }

            // The request's creator is the operator on the published message.
            role.setOperatorCode(processApproval.getCreateUserId());
            roleMsgMQ.saveSysRoleSendMsg(role, "2001",false);

        } catch (Exception e) {
            e.printStackTrace();
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // Marking rollback-only needs an active Spring transaction; the method then returns
            // normally instead of propagating the error.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            MessageUtil.getMessage(rs, "1000", "admin");
        }

        return rs;
    }

    @Override
    public ReturnDto processStartApplyRoleAuth(TSysProcessApproval processApproval) {

        // A null approval is replaced by an empty one, so it ends at the blank dataJson check with
        // 51011.
        processApproval = processApproval == null ? new TSysProcessApproval() : processApproval;
        String dataJson = processApproval.getDataJson();
        ReturnDto rs = new ReturnDto();
        if (StringUtil.isBlank(dataJson)) {
            return MessageUtil.getMessage(rs,"51011" ,processApproval.getOperatorCode() );
        }

        try {

            List<TSysRoleRight> addList = new ArrayList<>();
            List<TSysRoleRight> delList = new ArrayList<>();

            ApplyRoleRightChangeBean applyRoleRightChangeBean = JSON.parseObject(dataJson, ApplyRoleRightChangeBean.class);
            if (applyRoleRightChangeBean == null) {
                return null;
            }

            List<ApplyRoleRightBean> changeRightList = applyRoleRightChangeBean.getRightBeanList();
            // A null right list throws inside the try and ends in the catch with code 1000 and
            // rollback.
            for (ApplyRoleRightBean rightBean :changeRightList) {
                // Every right is stored with flag "1" whatever the payload holds.
                rightBean.setRightFlag("1");
                TSysRoleRight roleRight1 = new TSysRoleRight();
                roleRight1.setSubTransCode(rightBean.getSubTransCode());
                roleRight1.setTransCode(rightBean.getTransCode());
                roleRight1.setRoleCode(rightBean.getRoleCode());
                roleRight1.setRightFlag(rightBean.getRightFlag());
                // Change type "0" means add; any other value, null included, queues a delete.
                if (StringUtil.equals("0", rightBean.getChangeType())) {
                    // If formatting fails the timestamp stays "0", so createDate becomes 0 instead
                    // of aborting; otherwise it is a 14-digit yyyyMMddHHmmss number.
                    String createDateStr = "0";
                    try {
                        createDateStr = DateUtil.getCurrentDateString("yyyyMMddHHmmss");
                    } catch (ParseException e) {

                    }
                    Long createDate = Long.parseLong(createDateStr);
                    roleRight1.setCreateDate(createDate);
                    addList.add(roleRight1);
                } else {
                    delList.add(roleRight1);
                }
            }

            // All deletes run before any adds.
            if (delList!=null && delList.size()>0){
                if (delList.size() <= 2000) {
                    roleRightMapper.deleteBatchByIds(delList,"false");
                } else {
                    //对防范权限集合分批处理
                    int times = (int) Math.ceil(delList.size() / (2000 * 1.0));
                    for (int i = 0; i < times; i++) {
                        roleRightMapper.deleteBatchByIds(delList.subList(i * 2000, Math.min((i + 1) * 2000, delList.size())),"false");
                    }
                }
            }
            if (addList!=null && addList.size()>0){
                if (addList.size() <= 2000) {
                    // Each add batch is first passed to deleteBatchByIds and only then to
                    // insertRoleRight; large lists repeat this pair for every chunk.
                    roleRightMapper.deleteBatchByIds(addList,"false");
                    roleRightMapper.insertRoleRight(addList);
                } else {
                    //对防范权限集合分批处理
                    int times = (int) Math.ceil(addList.size() / (2000 * 1.0));
                    for (int i = 0; i < times; i++) {
                        roleRightMapper.deleteBatchByIds(addList.subList(i * 2000, Math.min((i + 1) * 2000, addList.size())),"false");
                        roleRightMapper.insertRoleRight(addList.subList(i * 2000, Math.min((i + 1) * 2000, addList.size())));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // Rollback-only undoes any batches already applied while the method still returns
            // normally.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            MessageUtil.getMessage(rs, "1000", processApproval.getOperatorCode());
        }

        return rs;
    }



}
