package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.mq.PosUserMqBean;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @title：用户管理
 */
@CloudComponent
public class UserServiceImpl  implements IUserService{

    @Autowired
    private UserMsgMQ userMsgMQ;
    @Autowired
    private TSysApprovalService approvalService;    //审批信息service接口
    @Autowired
    private TSysUserService tSysUserService;

    @Autowired
    private TSysPosUserMapper tSysPosUserMapper;
    @Autowired
    private TSysLogService tSysLogService;

    @Override
    public ReturnDto unBindRoleUser(TSysUserBean param) {
        ReturnDto rs = new ReturnDto();
        String roleCodes = param == null ? null : param.getRoleCodes();
        //MAC地址、主板序列号、CPU等信息,入参是非必须的
        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        extInfo.setComputerName(param.getComputerName());
        extInfo.setCpu(param.getCpu());
        extInfo.setCurrMac(param.getCurrMac());
        //日志内容
        String userCode = param == null ? null : param.getUserId();
        if (StringUtils.isBlank(roleCodes)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001", param.getOperatorCode()));
            tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), "用户编号:" + userCode + "用户分配角色失败，失败原因:" + rs.getReturn_info(), null,extInfo);
            return rs;
        } else {
            String userId = param.getUserId();
            String rightFlags = param.getRightFlags();
            String loginName = param == null ? "admin" : param.getOperatorCode();
            if (StringUtils.isBlank(userId)) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", param.getOperatorCode()));
                tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), "用户编号:" + userCode + "用户分配角色失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                return rs;
            }
            if (StringUtils.isBlank(rightFlags)) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11013", param.getOperatorCode()));
                tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), "用户编号:" + userCode + "用户分配角色失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                return rs;
            }
            String[] ids = roleCodes.split(",");
            String[] tmpRightFlags = rightFlags.split(",");
            List<TSysRoleUser> list = new ArrayList<TSysRoleUser>();
            for (int i = 0; i < ids.length; i++) {
                TSysRoleUser item = new TSysRoleUser();
                String id = ids[i];
                String rightFlag = tmpRightFlags[i];
                item.setUserCode(userId);
                item.setRoleCode(id);
                item.setRightFlag(rightFlag);
                item.setFlag("0");
                list.add(item);
            }

            //调用接口服务
            rs = tSysUserService.unBindRoleUser(list, loginName, param.getTargetUserTenantId(), param.getTargetUserKindCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), extInfo);
            if (rs.getReturn_code().equals("0")) {
                userMsgMQ.userResourceSendMsg(list, "1005", loginName, false);
            } else {
                tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), "用户编号:" + userCode + "用户分配角色失败，失败原因:" + rs.getReturn_info(), null,extInfo);
            }
        }
        return rs;

    }

    @Override
    public ReturnDto bindPosUser(TSysUserBean param) {
        ReturnDto rs = new ReturnDto();
        String userId = param == null ? null : param.getUserId();
        //MAC地址、主板序列号、CPU等信息,入参是非必须的
        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        extInfo.setComputerName(param.getComputerName());
        extInfo.setCpu(param.getCpu());
        extInfo.setCurrMac(param.getCurrMac());
        //日志内容
        String userCode = param == null ? null : param.getUserId();
        if (StringUtils.isBlank(userId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", param.getOperatorCode()));
            tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userCode + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
            return rs;
        } else {
            String ids = param.getPosIds();
            String loginName = param == null ? "admin" : param.getOperatorCode();
            if (StringUtils.isBlank(ids)) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("8005", param.getOperatorCode()));
                tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userCode + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                return rs;
            }
            String[] posIds = ids.split(",");

            //判断是否是单岗位管理
            boolean singlePosition = SysParameterUtil.getBoolProperty("singlePosition", false);
            if (singlePosition) {
                //岗位数大于等于二不让绑定
                if (posIds.length >= 2) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2008", param.getOperatorCode()));
                    tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userCode + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                    return rs;
                }
                //查询用户已有岗位
                TSysPositionUser positionUser = new TSysPositionUser();
                positionUser.setUserId(userId);
                List<TSysPositionUser> currUserPositions = tSysPosUserMapper.select(positionUser);
                //用户已有岗位则不让再绑定
                if (null != currUserPositions && currUserPositions.size() >= 1) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2009", param.getOperatorCode()));
                    tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userCode + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                    return rs;
                }

            }
            List<TSysPositionUser> posUsers = new ArrayList<TSysPositionUser>();
            for (String id : posIds) {
                TSysPositionUser pos = new TSysPositionUser();
                pos.setPositionCode(id);
                pos.setUserId(userId);
                posUsers.add(pos);
            }
            //isUserPosApproval为false时不启动审批流程
            if (ApprovalUtil.isApproval(loginName, ApprovalEnum.USER.getCode(), "12") && !"false".equals(param.getIsUserPosApproval())) {
                if (approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), userId, "12")) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", loginName));
                    tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userCode + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                    return rs;
                }
                // 将用户审批状态更新为9
                tSysUserService.updateApprovalStatus("9", userId);

                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(userId);
                approval.setOperateType("12");
                List<PosUserMqBean> rusultList = setUserPosModel(posUsers, null);
                approval.setDataJson(JSON.toJSONString(rusultList));
                approval.setCreateUserId(loginName);
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                rs = userMsgMQ.userResourceSendMsg(rusultList, "1008", loginName, true);
                return rs;
            } else {

                //调用接口服务
                rs = tSysUserService.bindPosUser(posUsers, loginName, param.getTenantId(), param.getSystemNo());
                if (rs.getReturn_code().equals("0")) {
                    String contentNew = "分配岗位成功，给用户" + userId + "分配岗位：" + ids;
                    tSysLogService.saveLogNew(loginName,param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), contentNew, "",extInfo);
                    userMsgMQ.userResourceSendMsg(posUsers, "1008", loginName, false);

                    //UF3系统下推送权限变更消息
                    boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                    if (isUF3) {
                        List<String> userIds = new ArrayList<String>();
                        userIds.add(userId);
                        userMsgMQ.permissionChangeSendMsg(userIds, "9999", loginName, "1008");
                    }

                }

            }
        }
        return rs;
    }

    @Override
    public ReturnDto unBindPosUser(TSysUserBean param) {
        String userId = param == null ? null : param.getUserId();
        //MAC地址、主板序列号、CPU等信息,入参是非必须的
        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        extInfo.setComputerName(param.getComputerName());
        extInfo.setCpu(param.getCpu());
        extInfo.setCurrMac(param.getCurrMac());

        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(userId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", param.getOperatorCode()));
            tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userId + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
            return rs;
        } else {
            String ids = param.getPosIds();
            String loginName = param == null ? "admin" : param.getOperatorCode();
            if (StringUtils.isBlank(ids)) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("8005", param.getOperatorCode()));
                tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userId + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                return rs;
            }
            String[] posIds = ids.split(",");
            List<TSysPositionUser> posUsers = new ArrayList<TSysPositionUser>();
            for (String id : posIds) {
                TSysPositionUser pos = new TSysPositionUser();
                pos.setPositionCode(id);
                pos.setUserId(userId);
                posUsers.add(pos);
            }

            if (ApprovalUtil.isApproval(loginName, ApprovalEnum.USER.getCode(), "12")) {
                // 检查是否已有审批数据
                if (approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), userId, "12")) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", loginName));
                    tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userId + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                    return rs;
                }

                // 将用户审批状态更新为9
                tSysUserService.updateApprovalStatus("9", userId);

                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(userId);
                approval.setOperateType("12");
                List<PosUserMqBean> rusultList = setUserPosModel(null, posUsers);
                approval.setDataJson(JSON.toJSONString(rusultList));
                approval.setCreateUserId(loginName);
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                rs = userMsgMQ.userResourceSendMsg(rusultList, "1009", loginName, true);
                return rs;
            } else {
                rs = tSysUserService.unBindPosUser(posUsers, loginName, param.getTenantId(), param.getSystemNo());
                if (rs.getReturn_code().equals("0")) {
                    String contentNew = "取消分配岗位成功，给用户" + userId + "取消分配岗位：" + ids;
                    tSysLogService.saveLogNew(loginName,param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), contentNew, "",extInfo);
                    userMsgMQ.userResourceSendMsg(posUsers, "1009", loginName, false);

                    //UF3系统下推送权限变更消息
                    boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                    if (isUF3) {
                        List<String> userIds = new ArrayList<String>();
                        userIds.add(userId);
                        userMsgMQ.permissionChangeSendMsg(userIds, "9999", loginName, "1009");
                    }

                    rs.setReturn_info("");
                }
            }
        }
        return rs;
    }


}
