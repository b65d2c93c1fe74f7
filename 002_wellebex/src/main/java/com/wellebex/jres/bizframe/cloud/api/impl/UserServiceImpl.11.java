package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.BaseBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysOrgSearchBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.UserPropel;
import com.wellebex.jres.bizframe.bean.UserRightStatusApprovalBean;
import com.wellebex.jres.bizframe.bean.UserSimpleInfo;
import com.wellebex.jres.bizframe.bean.UserSync;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.cloud.bean.GetUserInfoBean;
import com.wellebex.jres.bizframe.cloud.bean.GetUserListBySubtransCodesParamBean;
import com.wellebex.jres.bizframe.cloud.bean.GetUserListBySubtransCodesResultBean;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.GetUserCateByUserId;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 用户管理
 *
 */
@CloudComponent
public class UserServiceImpl implements IUserService {

    @Autowired
    private UserMsgMQ userMsgMQ;

    @Autowired
    private TSysApprovalService approvalService;

    @Autowired
    private TSysUserService tSysUserService;

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    @Autowired
    private TSysLogService tSysLogService;

    @Autowired
    private BizOrgCacheService bizOrgCacheService;

    @Autowired
    private BizUserCacheService bizUserCacheService;
    @Autowired
    private TSysOrganizationService tSysOrganizationService;

    /**
     * 分页获取用户对应的岗位信息数据
     */
    public DataSet<TSysPosition> getUserPosListByPage(GetUserInfoBean param) {
        DataSet<TSysPosition> data = new DataSet<TSysPosition>();
        String userId = param == null ? null : param.getUserId();
        if (StringUtils.isBlank(userId)) {
            return data;
        }
        TSysPositionUser bean = new TSysPositionUser();
        bean.setUserId(param.getUserId());
        bean.setSystemNo(param.getSystemNo());
        bean.setTenantId(param.getTenantId());
        PageInfo<TSysPosition> page = tSysUserService.getUserPosListByPage(param.getPageNo(),
                param.getPageSize(), bean);
        // An empty page returns the empty DataSet without total, the same as a blank user id.
        if (page == null || page.getList().size() == 0) {
            return data;
        }
        data.setRows(page.getList());
        data.setTotal(page.getTotal());
        return data;
    }

    public TSysUser getUserDetailByUserId(GetUserInfoBean param) {
        // A blank user id returns null rather than an empty user.
        String userId = param == null ? null : param.getUserId();
        if (StringUtils.isBlank(userId)) {
            return null;
        }
        TSysUser user = tSysUserService.getById(userId);
        // The identity-type name is filled only when a type code is present.
        if (user != null && StringUtils.isNotBlank(user.getcIdentitytype())) {
            String typeName = bizDictItemCacheService.getPrompt("BIZ_CIDENTTYPE", user.getcIdentitytype(), "BIZ");
            user.setcIdentitytypeName(typeName);
        }
        if(user != null){
            String enBusiLine = user.getEnBusiLine();// 如000002,000003
            if(!StringUtils.isBlank(enBusiLine)){
                String [] enBusiLineArr = enBusiLine.split(",");
                List enBusiLineList = new ArrayList<String>();
                for (String busiLineStr : enBusiLineArr) {
                    // Codes with no dictionary entry are dropped, so the text can hold fewer names
                    // than the stored code list, e.g. 000002,000003 becomes one name when 000003
                    // is unknown.
                    if(bizDictItemCacheService.getPrompt("BUSI_LINE", busiLineStr, "BIZ")!=null){
                    	enBusiLineList.add(bizDictItemCacheService.getPrompt("BUSI_LINE", busiLineStr, "BIZ"));
                    }
                }  
                // 取出EN_BUSI_LINE_TXT
                user.setEnBusiLineTxt(StringUtils.join(enBusiLineList, ","));
            }
			//外部系统调用，返回给客户端对象，不返回密码
			user.setUserPwd("");	
			// 如果公司代码为空，则默认设置多租户是0公司是默认的公司代码
			if(StringUtil.isBlank(user.getCompanyCode())){
				// A blank company code defaults to the multi-tenant default company, tenant 0.
				user.setCompanyCode("0_000000");
			}
			// 用户群组
		    String userCate = user.getUserCate();
			if(!StringUtils.isBlank(userCate)){
                String [] userCateArr = userCate.split(",");
                List<String> userCateList = new ArrayList<String>();
                String str;
                for (String s : userCateArr) {
                	str = bizDictItemCacheService.getPrompt("BIZ_ORG_CATE", s, "BIZ");
                	// Blank or unknown group codes are skipped, and only the names found are
                	// joined.
                	if(StringUtil.isNotBlank(str)){
                		userCateList.add(str);
                	}
                }  
                user.setUserCateText(StringUtils.join(userCateList, ","));
            }
        }
        return user;
    }

    public ReturnDto userSync(UserSync userSync) {
        // 创建对象
        if (null == userSync) {
            userSync = new UserSync();
        }
        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(userSync.getCurrVolserialNo());
        extInfo.setComputerName(userSync.getComputerName());
        extInfo.setCpu(userSync.getCpu());
        extInfo.setCurrMac(userSync.getCurrMac());

        ReturnDto rs = userMsgMQ.userSyncSendMsg("1016", userSync.getOperatorCode(), userSync.getMqSendType());
        String contentNew;
        // Return code 0 means success; both outcomes are logged, and a failure log includes the
        // error text.
        if (StringUtils.equals("0", rs.getReturn_code())){
            contentNew = "用户同步";
            tSysLogService.saveLogNew(userSync.getOperatorCode(), userSync.getIp(),
                    BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_SYNC.getCode(),contentNew, "",extInfo);
        }else {
            contentNew = "用户同步失败，失败原因：" + rs.getError_info();
            tSysLogService.saveLogNew(userSync.getOperatorCode(), userSync.getIp(),
                    BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_SYNC.getCode(),contentNew, "",extInfo);
        }
        return rs;
    }

    public ReturnDto userPropel(UserPropel userPropel) {
        if (null == userPropel) {
            userPropel = new UserPropel();
        }
        return userMsgMQ.userPropelSendMsg("1018", userPropel.getOperatorCode(), userPropel.getUserIds(),
                userPropel.getMqSendType());
    }

    @Override
    public List<GetUserListBySubtransCodesResultBean> getUserListBySubtransCodes(
            GetUserListBySubtransCodesParamBean param) {
        String subTransCodes = param == null ? null : param.getSubTransCodes();
        // Blank codes return null, while no matching users return an empty list.
        if (StringUtils.isBlank(subTransCodes)) {
            return null;
        }
        List<TSysUser> list = tSysUserService.getUserListBySubtransCodes(subTransCodes.split(","));
        List<GetUserListBySubtransCodesResultBean> rsList = new ArrayList<GetUserListBySubtransCodesResultBean>();
        if (list != null && list.size() > 0) {
            for (TSysUser item : list) {
                GetUserListBySubtransCodesResultBean bean = new GetUserListBySubtransCodesResultBean();
                // Entries that are null or have no user id are left out of the result.
                if (item == null || StringUtils.isBlank(item.getUserId())) {
                    continue;
                }
                bean.setCreateDate(item.getCreateDate());
                bean.setCreateTime(item.getCreateTime());
                bean.setCreator(item.getCreator());
                bean.setEditor(item.getEditor());
                bean.setEmail(item.getEmail());
                bean.setFax(item.getFax());
                bean.setMobile(item.getMobile());
                bean.setModifyDate(item.getModifyDate());
                bean.setModifyTime(item.getModifyTime());
                bean.setOrgId(item.getOrgId());
                bean.setPassModifyDate(item.getPassModifyDate());
                bean.setPhone(item.getPhone());
                bean.setRemark(item.getRemark());
                bean.setUserId(item.getUserId());
                bean.setUserName(item.getUserName());
                bean.setUserOrder(item.getUserOrder());
                bean.setUserStatus(item.getUserStatus());
                bean.setUserType(item.getUserType());
                bean.setWorkStatus(item.getWorkStatus());
                bean.setKindCode(item.getKindCode());
                bean.setSubTransName(item.getTransName());
                rsList.add(bean);
            }
        }
        return rsList;
    }

    public ReturnDto saveUserAndBindRoles(TSysUserBean userBean) {
        return tSysUserService.saveUserAndBindRoles(userBean);
    }

    public DataSet<TSysUser> getUserListByPageForCopyUserRole(TSysUserBean userBean) {
        // In CMS mode the search is narrowed to the target user's organization; otherwise password
        // and identity number are blanked on every returned row.
        boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
        // In CMS mode userBean must not be null, since it is used before any check.
        if(isCms){
            userBean.setOrgId(userBean.getTargetUserOrgId());
            return getUserListByPage(userBean);
        }else{
            DataSet<TSysUser> dataUser = getUsersByPage(userBean);
            if(null != dataUser && dataUser.getRows().size() > 0){
                for(TSysUser u : dataUser.getRows()){
                    u.setUserPwd("");
                    u.setcIdentityno("");
                }
            }
            return dataUser;
        }
    }

    public DataSet<TSysUser> getUserListByPageForUserSiteInfo(TSysUserBean userBean) {
        // 用户基本信息
        DataSet<TSysUser> dataSet = getUsersByPage(userBean);
        return dataSet;

    }

    public DataSet<TSysUser> getUserListByPageForOffSiteAuth(TSysUserBean userBean) {
        DataSet<TSysUser> dataSet = new DataSet<TSysUser>();
        // UF3系统：离场审批指定审批人
        String systemName = SysParameterUtil.getProperty("systemName","");
        // On UF3 the approvers are the allocated users of the operator's related organization; if
        // the operator, their organization or its related organization is missing, an empty
        // DataSet is returned.
        if("UF3".equals(systemName)){
            // 根据当前登录者所属机构的关联机构查询已分配的用户
            TSysUser user = bizUserCacheService.getUserInfoByUserId(userBean.getOperatorCode());
            if (user != null && StringUtil.isNotBlank(user.getOrgId())) {
                TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
                if (org != null && StringUtil.isNotBlank(org.getRelationalOrgId())) {
                    int pageNo = userBean.getPageNo() == null ? 1 : userBean.getPageNo();
                    int pageSize = userBean.getPageSize() == null ? 10 : userBean.getPageSize();
                    TSysOrgSearchBean bean = new TSysOrgSearchBean();
                    bean.setOrgId(org.getRelationalOrgId());
                    bean.setUserId(userBean.getUserId());
                    bean.setUserName(userBean.getUserName());
                    // Only users of type b are listed as approvers.
                    bean.setUserType("b");
                    bean.setUserOrgId(userBean.getOrgId());
                    PageInfo<TSysUser> pageInfo = tSysOrganizationService.getAllocatedUserByOrgIdsByPage(pageNo, pageSize,bean);
                    if (pageInfo != null) {
                        dataSet.setTotal(pageInfo.getTotal());
                        dataSet.setRows(pageInfo.getList());
                    }
                }
            }
        }else{
            dataSet = getUsersByPage(userBean);
        }

        return dataSet;

    }

    // 根据查询条件分页查询用户
    private DataSet<TSysUser> getUsersByPage(TSysUserBean userBean) {
        DataSet<TSysUser> dataSet = new DataSet<TSysUser>();
        // A null query bean is treated as no filter, with page 1 and 10 rows per page as defaults.
        userBean = userBean != null ? userBean : new TSysUserBean();
        int pageNo = userBean.getPageNo() == null ? 1 : userBean.getPageNo();
        int pageSize = userBean.getPageSize() == null ? 10 : userBean.getPageSize();
        PageInfo<TSysUser> pageInfo = tSysUserService.getListByPage(pageNo, pageSize, userBean);
        if (pageInfo != null) {
            dataSet.setTotal(pageInfo.getTotal());
            dataSet.setRows(pageInfo.getList());
        }
        return dataSet;
    }
    public String isBranchForCurrUser(BaseBean baseBean) {
        // With no request bean, null is returned.
        if (baseBean != null) {
            return tSysUserService.isBranchForCurrUser(baseBean.getOperatorCode());
        }
        return null;
    }

    public List<UserSimpleInfo> getUserListByUserIds(TSysUserBean userBean) {
        return tSysUserService.getUserListByUserIds(userBean);
    }

    public List<TSysUser> getUserListByRoleCode(TSysUserBean userBean) {
        return tSysUserService.getUserListByRoleCode(userBean);
    }

    public DataSet<TSysUser> getUserListByApplyOrg(TSysUserBean userBean) {
        PageInfo<TSysUser> userpPageInfo = tSysUserService.getUserListByApplyOrg(userBean);
        DataSet<TSysUser> resultDataSet = new DataSet<TSysUser>();
        // A null page leaves the DataSet empty, with no rows or total set.
        if (userpPageInfo != null) {
            resultDataSet.setRows(userpPageInfo.getList());
            resultDataSet.setTotal(userpPageInfo.getTotal());
        }
        return resultDataSet;
    }

    public ReturnDto updateRightStatus(TSysUserBean userBean) {
        ReturnDto rs=new ReturnDto();
        String currUserId = userBean == null ? null : userBean.getOperatorCode();
        // Operator, target user and new rights status are all required; each missing one returns
        // -1 with its own message code.
        if (StringUtils.isBlank(currUserId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601", currUserId));
            return rs;
        }
        if (StringUtils.isBlank(userBean.getUserId())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(
                    ExceptionPropertiesUtil.getMessage("16002", currUserId));
            return rs;
        }
        if (StringUtils.isBlank(userBean.getRightStatus())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(
                    ExceptionPropertiesUtil.getMessage("16046", currUserId));
            return rs;
        }
        TSysUser user = tSysUserService.getUserByUserId(userBean.getUserId());
        if (user != null) {
            // Only users whose current rights status is blank, 0 or 1 may be changed; any other
            // value is rejected.
            if(StringUtils.isNotBlank(user.getRightStatus()) && !StringUtils.equals("0",user.getRightStatus()) && !StringUtils.equals("1",user.getRightStatus())){
                rs.setReturn_code("-1");
                rs.setReturn_info(
                        ExceptionPropertiesUtil.getMessage("16047", currUserId));
                return rs;
            }
            // A user whose status is 1 cannot have the rights status changed.
            if(StringUtils.equals("1",user.getUserStatus())){
                rs.setReturn_code("-1");
                rs.setReturn_info(
                        ExceptionPropertiesUtil.getMessage("16048", currUserId));
                return rs;
            }
        }else {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16025", currUserId));
            return rs;
        }

        //存储审批数据
        UserRightStatusApprovalBean ur = new UserRightStatusApprovalBean();
        ur.setUserId(userBean.getUserId());
        ur.setRightStatus(userBean.getRightStatus());
        ur.setUserName(user.getUserName());
        ur.setOrgId(user.getOrgId());

        // 获取修改前权限状态
        ur.setCurrRightStatus(StringUtils.isBlank(user.getRightStatus())?"0":user.getRightStatus());
        TSysOrganization org1 = bizOrgCacheService.getOrgById(user.getOrgId());
        if(org1!=null){
            ur.setOrgName(org1.getOrgName());
        }
        ur.setRightStatusName(bizDictItemCacheService.getPrompt("BIZ_USER_RIGHT_STATUS", ur.getRightStatus(), "BIZ"));// 修改后权限状态名
        ur.setCurrRightStatusName(bizDictItemCacheService.getPrompt("BIZ_USER_RIGHT_STATUS", ur.getCurrRightStatus(), "BIZ"));// 修改前权限状态名

        // 如果开启审批流程，将操作存入审批表，等待审批
        if (ApprovalUtil.isApproval(currUserId, ApprovalEnum.USER.getCode(),
                "14")) {
            // Only one pending rights-status approval per user is allowed; a duplicate returns -1
            // and nothing is written or sent.
            if (approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), userBean.getUserId(),
                    "14")) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", currUserId));
            } else {
                // 将用户状态先置为“等待审核”
                tSysUserService.updateApprovalStatus("9", userBean.getUserId());
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(userBean.getUserId());
                approval.setOperateType("14");
                approval.setDataJson(JSON.toJSONString(ur));
                approval.setAttachment(userBean.getAttachment());
                approval.setAttachmentName(userBean.getAttachmentName());
                approval.setReason(userBean.getReason());
                approval.setCreateUserId(currUserId);
                // If the date cannot be formatted, the creation time falls back to 0 rather than
                // failing the request.
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));//当前日期
                approvalService.insertApproval(approval);
                // 发送权限状态变更消息
                rs = userMsgMQ.userRightStatusSendMsgNew(ur,"1022",currUserId,true,userBean.getAttachment(),userBean.getAttachmentName(),userBean.getReason());
            }
            return rs;
        } else {
            LogExtBean extInfo = new LogExtBean();
            extInfo.setCurrVolserialNo(userBean.getCurrVolserialNo());
            extInfo.setComputerName(userBean.getComputerName());
            extInfo.setCpu(userBean.getCpu());
            extInfo.setCurrMac(userBean.getCurrMac());
            rs = tSysUserService.updateRightStatus(userBean.getRightStatus(), userBean.getUserId(), currUserId,
                    userBean.getIp(), extInfo);
            // The change message is sent only after the direct update succeeds, and its result
            // replaces the update result returned to the caller.
            if ("0".equals(rs.getReturn_code())) {
                // 发送权限状态变更消息
                rs = userMsgMQ.userRightStatusSendMsgNew(ur,"1022",currUserId,false,userBean.getAttachment(),userBean.getAttachmentName(),userBean.getReason());
                // UF3系统需额外推送权限变更消息
                boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                // On UF3 systems an additional permission-change message goes out for this single
                // user; its result is not checked or returned.
                if(isUF3){
                    List<String> userIds = new ArrayList<>();
                    userIds.add(userBean.getUserId());
                    userMsgMQ.permissionChangeSendMsg(userIds,"9999",currUserId,"1022");
                }
            }
            return rs;
        }
    }

    public List<String> getUserCateByUserId(GetUserCateByUserId bean) {
        return tSysUserService.getUserCateByUserId(bean);
    }
}
