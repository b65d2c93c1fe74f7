package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizSpaceService;
import com.wellebex.jres.bizframe.cache.service.BizTenantCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.cache.service.UserTenantCacheService;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.UserReturnDto;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * User service implementation: saving, updating, deleting and querying users,
 * with approval handling and logging.
 */
@CloudComponent
public class UserServiceImpl implements IUserService {
    private static Logger log = LoggerFactory.getLogger(UserServiceImpl.class);
    
    @Autowired
    private UserMsgMQ userMsgMQ;

    @Autowired
    private TSysUserMapper userMapper;
    
    @Autowired
    private TSysRoleMapper roleMapper;
    

    @Autowired
    private TSysApprovalService approvalService;
 
    @Autowired
    private TSysUserService tSysUserService;

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;
    
    @Autowired
    private HSCacheManager cacheManager;
    
    @Autowired
    private TSysPosUserMapper tSysPosUserMapper;
    
    @Autowired
    private BizSpaceService bizSpaceService;

    @Autowired
    private TSysPermissionService tSysPermissionService;
    
    @Autowired
    private TSysRoleService tSysRoleService;
    
    @Autowired
    private TSysOrganizationMapper tSysOrganizationMapper;
    
    @Autowired
    private TSysPositionMapper tSyspositionMapper;
    
    @Autowired
    private TSysLogService tSysLogService;
    
    @Autowired
    private BizOrgCacheService bizOrgCacheService;
    
    @Autowired
    private TSysRoleService roleService;

  
    @Autowired
    private BizUserCacheService bizUserCacheService;

    

  

    @Autowired
    private TSysOrganizationService tSysOrganizationService;

    @Autowired
    private BizMenuCacheService bizMenuCacheService;

    @Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;
    
    @Autowired
    private BizTransCacheService bizTransCacheService;


	@Autowired
    private BizTenantCacheService tenantCacheService;
    @Autowired
    private UserTenantCacheService userTenantCacheService;
    
    public void setBizDictItemCacheService(BizDictItemCacheService bizDictItemCacheService) {
        this.bizDictItemCacheService = bizDictItemCacheService;
    }
    
    public void settSysUserService(TSysUserService tSysUserService) {
        this.tSysUserService = tSysUserService;
    }

    @Override
    public ReturnDto saveUser(TSysUserBean userBean) {
        ReturnDto rs=new ReturnDto();

        if (ApprovalUtil.isApproval(userBean.getOperatorCode(), ApprovalEnum.USER.getCode(), "1")) {
    	    //设置新增用户审批状态标识
        	userBean.setApprovalStatus("1");                  
        }

        //保存用户
        rs = tSysUserService.save(userBean,userBean.getOperatorCode());

        if (rs.getReturn_code().equals("0")) {
    	    userBean.setKindCode(rs.getSystem_no());
    	    userBean.setTenantIds(rs.getTenant_id());;
            if (null!=userBean.getApprovalStatus() && userBean.getApprovalStatus().equals("1")) {
                //保存审批信息
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(userBean.getUserId());
                approval.setOperateType("1");
                approval.setDataJson(JSON.toJSONString(userBean));
                approval.setCreateUserId(userBean.getOperatorCode());
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                
                //新增用户发送MQ消息
                rs = userMsgMQ.saveSysUserSendMsg(userBean, "1001", true);
            }else {
            	//新增用户发送MQ消息
                userMsgMQ.saveSysUserSendMsg(userBean, "1001", false);
            }
           
        }

        return rs;
    }
    
    public UserReturnDto saveUserNew(TSysUserBean userBean) {
        UserReturnDto userRs = new UserReturnDto();
        ReturnDto rs;

        if (ApprovalUtil.isApproval(userBean.getOperatorCode(), ApprovalEnum.USER.getCode(), "1")) {
    	    //设置新增用户审批状态标识
        	userBean.setApprovalStatus("1");                  
        }
        
        if(StringUtils.equals("4",  userBean.getUserStatus())) {
        	userBean.setUserStatus("0");
        }

        //保存用户
        rs = tSysUserService.save(userBean,userBean.getOperatorCode());
        
        userRs.setReturn_code(rs.getReturn_code());
        userRs.setReturn_info(rs.getReturn_info());
        userRs.setError_no(rs.getError_no());
        userRs.setError_info(rs.getError_info());
        userRs.setUser_id(userBean.getUserId());
        userRs.setOrg_id(userBean.getOrgId());
        userRs.setUser_name(userBean.getUserName());
        
        if (rs.getReturn_code().equals("0")) {
        	userBean.setKindCode(rs.getSystem_no());
        	userBean.setTenantIds(rs.getTenant_id());
            if (null != userBean.getApprovalStatus() && userBean.getApprovalStatus().equals("1")) {
                //保存审批信息
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(userBean.getUserId());
                approval.setOperateType("1");
                approval.setDataJson(JSON.toJSONString(userBean));
                approval.setOperatorCode(userBean.getOperatorCode());
                approval.setCreateUserId(userBean.getOperatorCode());
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                
                //新增用户发送MQ消息
                rs = userMsgMQ.saveSysUserSendMsg(userBean, "1001", true);
                userRs.setReturn_info(rs.getReturn_info());
                
            }else {
            	//新增用户发送MQ消息
                userMsgMQ.saveSysUserSendMsg(userBean, "1001", false);
            }
           
        }else {
        	String contentNew = "新增用户：" + userBean.getUserId() + "失败"+"，失败原因："+userRs.getReturn_info();
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(userBean.getCurrVolserialNo());
			extInfo.setComputerName(userBean.getComputerName());
			extInfo.setCpu(userBean.getCpu());
			extInfo.setCurrMac(userBean.getCurrMac());
			tSysLogService.saveLogNew(
					userBean.getOperatorCode(), userBean.getIp(),
					BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_ADD.getCode(),
					contentNew, "", extInfo);
        }

        return userRs;
    }

    @Override
    public ReturnDto updateUser(TSysUserBean t) {
        ReturnDto rs = new ReturnDto();
        if(t==null) t= new TSysUserBean();
      	//操作员
        TSysUser user = (TSysUser)tSysUserService.getById(t.getOperatorCode()+"");
        TSysUser oldUser = (TSysUser)tSysUserService.getById(t.getUserId() + "");
        LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
		extInfo.setComputerName(t.getComputerName());
		extInfo.setCpu(t.getCpu());
		extInfo.setCurrMac(t.getCurrMac());
        String userCode = t==null?"":t.getUserId();
        boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag",false);
        if(user!=null && StringUtils.equals(t.getUserId(), user.getCreator()) && isDataAccess){
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16026",t.getOperatorCode())+ ":"+user.getCreator());
        	tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UPDATE.getCode(), "用户编号:"+userCode+"修改用户失败，失败原因:"+rs.getReturn_info(), null, extInfo);
        	return rs;
        }	
      //被编辑的用户不存在
        if(oldUser==null) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601",t.getOperatorCode()));
        	tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UPDATE.getCode(), "用户编号:"+userCode+"修改用户失败，失败原因:"+rs.getReturn_info(), null, extInfo);
        }
        //是否是非admin用户，并且只能看到自己和下级租户的数据配置
        boolean isShowSelfTenantData = SysParameterUtil.getBoolProperty("isShowSelfTenantData",false);
        //是否只能看到下级租户的数据配置
        boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData",false);
        if(isShowChildTenantData && isShowSelfTenantData && !StringUtils.equals("admin", t.getOperatorCode())){
        	Set<String> currTenants = new HashSet<> ();
        	//当前修改用户的租户集合
        	currTenants.add(t.getTenantId());
        	//操作用户租户下级
        	List<TSysTenant> childResultList = tenantCacheService.getTenantInfoByParentId(t.getTenantId());
        	if(null!=childResultList && childResultList.size()>0){
        		for(TSysTenant item:childResultList){
        			currTenants.add(item.getTenantId());
        		}
        	}
        	//修改用户与操作用户租户不属于同一租户的集合 
        	Set<String> exceptTenants = new HashSet<> ();
        	List<TSysUserTenant> userTenantList = tSysUserService.getUserTenantInfo(t.getUserId());
        	if(null != userTenantList && userTenantList.size()>0){
        		for(TSysUserTenant item: userTenantList){
        			if(!currTenants.contains(item.getTenantId())){
        				exceptTenants.add(item.getTenantId());
        			}
        		}
        	}
        	//存在修改用户与操作用户租户不属于同一租户 ,添加到t.tenantIds
        	if(exceptTenants.size()>0){
        		if(StringUtils.isBlank(t.getTenantIds())){
        			t.setTenantIds(StringUtils.join(exceptTenants, ","));
        		}else{
        			t.setTenantIds(StringUtils.join(exceptTenants, ",")+","+t.getTenantIds());
        		}
        	}
        }
        if(StringUtils.isBlank(t.getIsUpdateUser())||"1".equals(t.getIsUpdateUser())){
        	if (ApprovalUtil.isApproval(t.getOperatorCode(), ApprovalEnum.USER.getCode(), "2")) {
        		if (approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), t.getUserId(), "2") == true) {
        			rs.setReturn_code("-1");
        			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001",t.getOperatorCode()));
        			tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UPDATE.getCode(), "用户编号:"+userCode+"修改用户失败，失败原因:"+rs.getReturn_info(), null, extInfo);
        		} else {

        			//更新待审批的状态
        			tSysUserService.updateApprovalStatus("9", t.getUserId());

        			//将审批信息存入数据库
        			TSysApproval approval = new TSysApproval();
        			approval.setModelType(ApprovalEnum.USER.getCode());
        			approval.setPrimaryValue(t.getUserId());
        			approval.setOperateType("2");
        			approval.setDataJson(JSON.toJSONString(t));
        			approval.setCreateUserId(t.getOperatorCode());
        			String today = "0";
        			try {
        				today = DateUtil.getCurrentDateString("yyyyMMdd");
        			} catch (ParseException e) {
        			}
        			approval.setCreateTime(Integer.parseInt(today));
        			approvalService.insertApproval(approval);

        			//修改用户发送MQ消息
        			rs = userMsgMQ.updateSysUserSendMsg(t,oldUser, "1002", true);
        		}

        		return rs;
        	} else {
        		if(StringUtils.equals("4",  t.getUserStatus())) {
        			t.setUserStatus("0");
        		}

        		rs = tSysUserService.update(t,t.getOperatorCode());

        		if (rs.getReturn_code().equals("0")) {
        			//修改用户发送MQ消息
        			userMsgMQ.updateSysUserSendMsg(t,oldUser, "1002", false);
        		}
        	}
        }
        return rs;
    }


    @Override
    public ReturnDto deleteUserById(TSysUserBean param) {
        ReturnDto rs = new ReturnDto();

        String id = param==null? null:param.getId();
        try {

                rs = tSysUserService.deleteById(id,param.getOperatorCode());
                tSysPosUserMapper.deletePosUserByUserId(id); //删除相关岗位用户信息

        }catch (Exception e){
            LoggerUtils.info(this.getClass(), "删除用户失败"+e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1005",param.getOperatorCode()));
            rs.setError_no("-1");
			rs.setError_info(ExceptionPropertiesUtil.getMessage("1005",param.getOperatorCode()));
        }

        return rs;
    }

    @Override
    public ReturnDto deleteUserBatchByIds(TSysUserBean param) {
        ReturnDto rs = new ReturnDto();
        String ids = param==null? null:param.getIds();
        if(ids==null){
            rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
            return rs;
        }
        rs = tSysUserService.deleteUserBatchByIds(ids.split(","),param.getOperatorCode(),param.getTenantId(),param.getSystemNo());
        return rs;
    }

    @Override
    public TSysUser getUserById(TSysUserBean param) {

        String id = param==null? null:param.getId();
        if(StringUtils.isBlank(id)){
            return new TSysUser();
        }
        if (param != null && "1".equals(param.getIsSearchPwd())) {
        	TSysUser user = tSysUserService.getUserByUserId(id);
            return user;
        } else {
        	return (TSysUser)tSysUserService.getById(id);
		}
    }

    /**
     * 根据条件分页查询用户
     */
    @Override
    public DataSet<TSysUser> getUserListByPage(TSysUserBean userBean) {

        DataSet<TSysUser> dataSet =  getUsersByPage(userBean);
        return dataSet;
    }

    @Override
    public DataSet<TSysUser> getAllUserListByPage(TSysUserBean userBean) {

        DataSet<TSysUser> dataSet = new DataSet();
        PageInfo<TSysUser> pageInfo =  tSysUserService.getAllUserListByPage(userBean);
        if (pageInfo != null) {
            dataSet.setTotal(pageInfo.getTotal());
            dataSet.setRows(pageInfo.getList());
        }

        return dataSet;

    }

    @Override
    public DataSet<TSysUser> getUserListWithRightByPage(TSysUserBean userBean) {

        DataSet<TSysUser> dataSet = new DataSet();
        PageInfo<TSysUser> pageInfo =  tSysUserService.getListByPage(userBean.getPageNo(),userBean.getPageSize(),userBean);
        if (pageInfo != null) {
            dataSet.setTotal(pageInfo.getTotal());
            dataSet.setRows(pageInfo.getList());
        }

        return dataSet;
    }
    
	@Override
    public List<TSysUser> getAllUserList(TSysUserBean userBean) {
		return tSysUserService.getAllUserList(userBean);
	}
}
