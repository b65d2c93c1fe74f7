package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetTwoUserTenantInfo;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.UpdateOperatorNoBean;
import com.wellebex.jres.bizframe.bean.UserTenant;
import com.wellebex.jres.bizframe.bean.mq.OrgUserMqBean;
import com.wellebex.jres.bizframe.bean.mq.PosUserMqBean;
import com.wellebex.jres.bizframe.bean.mq.RoleUserMqBean;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.cloud.bean.GetUserInfoBean;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.AuthOrgAndDisabledOrgDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.UserReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 用户管理发布服务层
 */
@CloudComponent
public class UserServiceImpl implements IUserService {

    @Autowired
    private UserMsgMQ userMsgMQ;  //用户消息处理
    @Autowired
    private TSysUserMapper userMapper;
    @Autowired
    private TSysApprovalService approvalService;//审批信息
    @Autowired
    private TSysUserService tSysUserService;
    @Autowired
    private TSysLogService tSysLogService;
    /**
     * 获取用户租户信息
     */
    public List<UserTenant> getTwoUserTenantInfo(GetTwoUserTenantInfo getTwoUserTenantInfo) {
        return tSysUserService.getTwoUserTenantInfo(getTwoUserTenantInfo);
    }


    @Override
    public UserReturnDto saveUserOrPwd(TSysUserBean userBean) {
        UserReturnDto userRs = new UserReturnDto();
        // Operate type "1" is the user-save action. When approval applies, the bean is flagged "1"
        // before saving, so the saved record and the approval JSON both carry it.
        if (ApprovalUtil.isApproval(userBean.getOperatorCode(), ApprovalEnum.USER.getCode(), "1")) {
            userBean.setApprovalStatus("1");//需要审批
        }
        ReturnDto rs = tSysUserService.saveUser(userBean,userBean.getOperatorCode());
        userRs.setReturn_code(rs.getReturn_code());
        userRs.setReturn_info(rs.getReturn_info());
        userRs.setError_no(rs.getError_no());
        userRs.setError_info(rs.getError_info());
        // These fields are copied from the request bean, not from the save result, so they echo
        // what the caller sent even when the save fails.
        userRs.setUser_id(userBean.getUserId());
        userRs.setOrg_id(userBean.getOrgId());
        userRs.setUser_name(userBean.getUserName());
        // Kind code and tenant ids come back from the save result and are copied onto the bean.
        // This must happen before the bean is serialised into the approval and the message, so
        // both include them.
        if (rs.getReturn_code().equals("0")) {
            userBean.setKindCode(rs.getSystem_no());
            userBean.setTenantIds(rs.getTenant_id());
            //判断是否有审批状态
            if (null != userBean.getApprovalStatus() && userBean.getApprovalStatus().equals("1")) {
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(userBean.getUserId());
                approval.setOperateType("1");
                approval.setDataJson(JSON.toJSONString(userBean));
                approval.setCreateUserId(userBean.getOperatorCode());
                // If the date cannot be read, today stays "0" and createTime is stored as 0.
                // "yyyyMMdd" gives an eight-digit value such as 20240131, which fits in an int.
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                // parseInt relies on the pattern yielding digits only; any other pattern would
                // throw NumberFormatException here.
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                //发送mq消息
                rs = userMsgMQ.saveSysUserSendMsg(userBean, "1001", true);
                userRs.setReturn_info(rs.getReturn_info());
            } else {
                // The false flag marks a change that takes effect without approval. The approval
                // branch sends the same "1001" message with true.
                userMsgMQ.saveSysUserSendMsg(userBean, "1001", false);
            }
        }
        return userRs;
    }

    @Override
    public ReturnDto updateOperatorNo(UpdateOperatorNoBean updateOperatorNoBean) {
        return tSysUserService.updateOperatorNo(updateOperatorNoBean);
    }

    @Override
    public ReturnDto updateUserSelective(TSysUser user) {
        return tSysUserService.updateUserSelective(user);
    }

    @Override
    public ReturnDto sendUserMsgByIds(UpdateOperatorNoBean updateOperatorNoBean) {
        ReturnDto rs =new ReturnDto();
        // A null bean gets -1 with message "1601" and no further work.
        if (updateOperatorNoBean == null){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601", null));
            return rs;
        }
        String userId=updateOperatorNoBean.getUserId();
        // A blank id list returns -1 before any lookup, so no "1015" message is sent.
        if (StringUtils.isBlank(userId)){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("15102", updateOperatorNoBean.getOperatorCode()));
            return rs;
        }
        // userId is a comma-separated list, for example "u1,u2" becomes two ids. Empty pieces such
        // as "u1,,u2" are passed through as empty strings.
        List<TSysUser> list = userMapper.getUserListByIds(userId.split(","));
        return userMsgMQ.sendUserListsSendMsg(list, "1015",updateOperatorNoBean.getOperatorCode());
    }

    @Override
    public AuthOrgAndDisabledOrgDto getUserAuthOrgAndDisabledOrg(TSysOrgBean org) {
        return tSysUserService.getUserAuthOrgAndDisabledOrg(org);
    }

    public String getUserPwdInfo(String userId){
        return tSysUserService.getUserPwdInfo(userId);
    }

    /**
     * Returns an empty ReturnDto when approval is not required for operate type "10"; the caller
     * then handles the direct binding. When approval applies, the result carries message "18003"
     * after the approval row is stored and the "1004" message is sent.
     */
    private ReturnDto bindUserRoleSendMsg(List<TSysRoleUser> bindList, List<TSysRoleUser> unBindList, String userId,String operatorCode,String userToken,String ip, LogExtBean extInfo) {
        ReturnDto rs = new ReturnDto();
        if (ApprovalUtil.isApproval(operatorCode, ApprovalEnum.USER.getCode(), "10")) {
            // 需要审批
            if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), userId, "10")) {
                //验证不通过，存在未审批数据
                rs.setReturn_code("-2");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", operatorCode));
                tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), "用户编号:" + userId + "用户分配角色失败，失败原因:" + rs.getReturn_info(), null, extInfo);
                return rs;
            }
            // 设置用户审批状态
            tSysUserService.updateApprovalStatus("9", userId);

            // 保存待审批数据
            TSysApproval approval = new TSysApproval();
            approval.setModelType(ApprovalEnum.USER.getCode());
            approval.setPrimaryValue(userId);
            approval.setOperateType("10");
            // 关联用户角色
            List<RoleUserMqBean> resultList = this.setUserRoleModel(bindList, unBindList, userId);
            approval.setDataJson(JSON.toJSONString(resultList));
            // Only the user token is kept as extInfo for role approvals, unlike the right
            // approvals below.
            approval.setExtInfo(userToken);
            approval.setCreateUserId(operatorCode);
            String today = "0";
            try {
                today = DateUtil.getCurrentDateString("yyyyMMdd");
            } catch (ParseException e) {
            }
            approval.setCreateTime(Integer.parseInt(today));
            approvalService.insertApproval(approval);
            //发送mqMsg
            userMsgMQ.userResourceSendMsg(resultList,"1004",operatorCode,true);//需要审批
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
        }
        return rs;
    }

    /**
     * Follows the same flow as the role version with operate type "11" and message "1006". It is
     * rejected with -2 if an "11" approval is already pending for the user.
     */
    private ReturnDto bindUserOrgSendMsg(List<TSysOrgUser> bindList, List<TSysOrgUser> unBindList, String userId,String operatorCode,String userToken,String ip, LogExtBean extInfo) {
        ReturnDto rs =new ReturnDto();
        if (ApprovalUtil.isApproval(operatorCode,ApprovalEnum.USER.getCode(),"11")) {
            //需要审批
            if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(),userId,"11")) {
                //验证不通过，存在未审批数据
                rs.setReturn_code("-2");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", operatorCode));
                tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), "用户编号:" + userId + "用户授权失败，失败原因:" + rs.getReturn_info(), null, extInfo);
                return rs;
            }
            //设置用户审批状态
            tSysUserService.updateApprovalStatus("9",userId);
            //保存待审批数据
            TSysApproval approval = new TSysApproval();
            approval.setModelType(ApprovalEnum.USER.getCode());
            approval.setPrimaryValue(userId);
            approval.setOperateType("11");
            List<OrgUserMqBean> resultList= setUserOrgModel(bindList, unBindList);
            approval.setDataJson(JSON.toJSONString(resultList));
            approval.setExtInfo(userToken);
            approval.setCreateUserId(operatorCode);
            String today = "0";
            try {
                today = DateUtil.getCurrentDateString("yyyyMMdd");
            } catch (ParseException e) {
            }
            approval.setCreateTime(Integer.parseInt(today));
            approvalService.insertApproval(approval);
            //发送mq消息
            userMsgMQ.userResourceSendMsg(resultList,"1006",operatorCode,true);//需要审批
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",operatorCode));
        }
        return rs;
    }


    /**
     * Follows the same flow with operate type "12" and message "1008" for position links.
     */
    private ReturnDto bindUserPosSendMsg(List<TSysPositionUser> bindList, List<TSysPositionUser> unBindList, String userId, String operatorCode, String userToken, String ip, LogExtBean extInfo) {

        ReturnDto rs =new ReturnDto();
        if (ApprovalUtil.isApproval(operatorCode,ApprovalEnum.USER.getCode(),"12")) {
            //需要审批
            if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(),userId,"12")) {
                //验证不通过，存在未审批数据
                rs.setReturn_code("-2");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", operatorCode));
                tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userId + "用户关联岗位失败，失败原因:" + rs.getReturn_info(), null, extInfo);
                return rs;
            }
            //设置用户审批状态
            tSysUserService.updateApprovalStatus("9",userId);
            //保存待审批数据
            TSysApproval approval = new TSysApproval();
            approval.setModelType(ApprovalEnum.USER.getCode());
            approval.setPrimaryValue(userId);
            approval.setOperateType("12");
            List<PosUserMqBean> resultList= setUserPosModel(bindList, unBindList);
            approval.setDataJson(JSON.toJSONString(resultList));
            approval.setExtInfo(userToken);
            approval.setCreateUserId(operatorCode);
            String today = "0";
            try {
                today = DateUtil.getCurrentDateString("yyyyMMdd");
            } catch (ParseException e) {
            }
            approval.setCreateTime(Integer.parseInt(today));
            approvalService.insertApproval(approval);
            //发送消息
            userMsgMQ.userResourceSendMsg(resultList,"1008",operatorCode,true);//需要审批
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",operatorCode));
        }
        return rs;
    }

    /**
     * Follows the same flow with operate type "13". The right list is stored as JSON unchanged and
     * sent through assignUserRight with message "1013".
     */
    private ReturnDto bindUserRightSendMsg(String userId, List<TSysUserRight> list, String operatorCode,String userToken,String targetUserTenantId,String targetUserKindCode, String ip, LogExtBean extInfo) {

        ReturnDto rs =new ReturnDto();
        if (ApprovalUtil.isApproval(operatorCode,ApprovalEnum.USER.getCode(),"13")) {
            //需要审批
            if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(),userId,"13")) {
                //验证不通过，存在未审批数据
                rs.setReturn_code("-2");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", operatorCode));
                tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), "用户编号:" + userId + "用户分配权限失败，失败原因:" + rs.getReturn_info(), null, extInfo);
                return rs;
            }
            //设置用户审批状态
            tSysUserService.updateApprovalStatus("9",userId);
            //保存待审批数据
            TSysApproval approval = new TSysApproval();
            approval.setModelType(ApprovalEnum.USER.getCode());
            approval.setPrimaryValue(userId);
            approval.setOperateType("13");
            approval.setDataJson(JSON.toJSONString(list));
            //extInfo信息按照,拼接，userToken，kindCode，tenantId
            StringBuffer temp =new StringBuffer();
            // The isOpenTenant parameter is read on every call and defaults to false, so a missing
            // parameter gives the single-token form of extInfo.
            boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant",false);
            if (isOpenTenant){
                // With the isOpenTenant parameter on, extInfo is "token,kindCode,tenantId", for
                // example "abc,01,T1"; with it off, it is the token alone. Whatever reads the
                // approval back must split on commas in this same order.
                temp.append(userToken).append(",").append(targetUserKindCode).append(",").append(targetUserTenantId);
            }else{
                temp.append(userToken);
            }
            approval.setExtInfo(temp.toString());
            approval.setCreateUserId(operatorCode);
            String today = "0";
            try {
                today = DateUtil.getCurrentDateString("yyyyMMdd");
            } catch (ParseException e) {
            }
            approval.setCreateTime(Integer.parseInt(today));
            approvalService.insertApproval(approval);
            //发送消息
            userMsgMQ.assignUserRight(userId,list, "1013", operatorCode,true);
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",operatorCode));
        }
        return rs;
    }

    /**
     * A null or empty list contributes nothing, so two empty inputs give an empty list.
     */
    private List<RoleUserMqBean> setUserRoleModel(List<TSysRoleUser> bindList, List<TSysRoleUser> unBindList, String userId) {
        //用户关联角色
        List<RoleUserMqBean> resultList=new ArrayList<>();
        if (null != bindList && bindList.size() > 0) {
            for (TSysRoleUser user : bindList) {
                RoleUserMqBean obj = new RoleUserMqBean();
                obj.setRight_flag(user.getRightFlag());
                obj.setOpt_type("1");
                obj.setRole_code(user.getRoleCode());
                obj.setUser_id(userId);
                resultList.add(obj);
            }
        }
        if (null != unBindList && unBindList.size() > 0) {
            for (TSysRoleUser user : unBindList) {
                RoleUserMqBean obj = new RoleUserMqBean();
                obj.setRight_flag(user.getRightFlag());
                obj.setOpt_type("0");
                obj.setRole_code(user.getRoleCode());
                obj.setUser_id(userId);
                resultList.add(obj);
            }
        }
        return resultList;
    }

    /**
     * Flag "1" means bind and "0" means unbind, with binds listed first. user_id is taken from
     * each row, so rows may name different users.
     */
    private List<OrgUserMqBean> setUserOrgModel(List<TSysOrgUser> bindList, List<TSysOrgUser> unBindList) {
        //用户机构关系
        List<OrgUserMqBean> resultList=new ArrayList<>();
        if (null != bindList && bindList.size() > 0) {
            for (TSysOrgUser user : bindList) {
                OrgUserMqBean obj = new OrgUserMqBean();
                obj.setOrg_id(user.getOrgId());
                obj.setUser_id(user.getUserId());
                obj.setFlag("1");
                resultList.add(obj);
            }
        }
        if (null != unBindList && unBindList.size() > 0) {
            for (TSysOrgUser user : unBindList) {
                OrgUserMqBean obj = new OrgUserMqBean();
                obj.setOrg_id(user.getOrgId());
                obj.setUser_id(user.getUserId());
                obj.setFlag("0");
                resultList.add(obj);
            }
        }
        return resultList;
    }

    /**
     * Uses the same flag convention as the org model: "1" for bind, "0" for unbind, binds first,
     * and user_id from each row.
     */
    private List<PosUserMqBean> setUserPosModel(List<TSysPositionUser> bindList,List<TSysPositionUser> unBindList){
        //用户岗位关系
        List<PosUserMqBean> resultList=new ArrayList<>();
        if (null != bindList && bindList.size() > 0) {
            for (TSysPositionUser user : bindList) {
                PosUserMqBean obj = new PosUserMqBean();
                obj.setPosition_code(user.getPositionCode());
                obj.setUser_id(user.getUserId());
                obj.setFlag("1");
                resultList.add(obj);
            }
        }
        if (null != unBindList && unBindList.size() > 0) {
            for (TSysPositionUser user : unBindList) {
                PosUserMqBean obj = new PosUserMqBean();
                obj.setPosition_code(user.getPositionCode());
                obj.setUser_id(user.getUserId());
                obj.setFlag("0");
                resultList.add(obj);
            }
        }
        return resultList;

    }




    @Override
    public DataSet<TSysOrganization> getUserOrgListByPage(GetUserInfoBean param) {
        DataSet<TSysOrganization> data = new DataSet<TSysOrganization>();
        // A null param or blank userId returns an empty DataSet with no query.
        String userId = param == null ? null : param.getUserId();
        if (StringUtils.isBlank(userId)){//验证前端过来的关键值
            return data;
        }
        TSysOrgUser bean=new TSysOrgUser();
        // Only userId, systemNo and tenantId filter the query. Paging comes from pageNo and
        // pageSize.
        bean.setUserId(param.getUserId());
        bean.setSystemNo(param.getSystemNo());
        bean.setTenantId(param.getTenantId());
        PageInfo<TSysOrganization> page = tSysUserService.getUserOrgListByPage(param.getPageNo(),param.getPageSize(),bean);
        // An empty page also returns the empty DataSet, so rows and total stay unset, not zero.
        if (page != null && page.getList().size() != 0){

            data.setRows(page.getList());
            data.setTotal(page.getTotal());
            return data;
        }else{
            return data;
        }

    }

    @Override
    public DataSet<TSysRoleUser> getUserRoleListByPage(GetUserInfoBean param) {
        DataSet<TSysRoleUser> data = new DataSet<TSysRoleUser>();
        String userId = param == null ? null : param.getUserId();
        if (StringUtils.isBlank(userId)){//验证前端过来的关键值
            return data;
        }
        List<TSysRoleUser> userRoles = new ArrayList<TSysRoleUser>();
        TSysRoleBean bean=new TSysRoleBean();
        bean.setUserId(param.getUserId());
        bean.setSystemNo(param.getSystemNo());
        bean.setTenantId(param.getTenantId());
        PageInfo<TSysRole> page = tSysUserService.getUserRoleListByPage(param.getPageNo(),param.getPageSize(),bean);
        if (page != null && page.getList().size() != 0){
            // Each role is mapped to a TSysRoleUser stamped with the requested userId. Total comes
            // from the page, so it counts all matches, not just this page.
            for (TSysRole rr : page.getList()) {
                TSysRoleUser r = new TSysRoleUser();
                r.setUserCode(userId);
                r.setRoleCode(rr.getRoleCode());
                r.setRoleName(rr.getRoleName());
                r.setRightFlag(rr.getRightFlag());
                // Right flag "1" is labelled as an operation right and "2" as a grant right. Any
                // other value leaves the label unset.
                if (r.getRightFlag().equals("1")) {
                    r.setRightFlagName("操作权限");
                } else if (r.getRightFlag().equals("2")) {
                    r.setRightFlagName("授权权限");
                }
                r.setOrgId(rr.getOrgId());
                r.setOrgName(rr.getOrgName());
                r.setKindCode(rr.getKindCode());
                r.setKindName(rr.getKindName());
                userRoles.add(r);
            }
            data.setRows(userRoles);
            data.setTotal(page.getTotal());
            return data;
        }else{
            return data;
        }
    }


}
