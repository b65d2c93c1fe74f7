/*
 * Handles a position's roles as a cloud component: it pages the roles bound to a position, binds
 * roles to it, and unbinds them. Binding and unbinding work the same way. Each one checks the
 * position code and the comma-separated role codes. If the operator needs approval, it stores an
 * approval request and sends a message flagged true. Otherwise it writes through
 * TSysPositionRoleService, then sends a message flagged false and logs the outcome. Only binding
 * runs bindPositionRoleCheck, which compares each role's kind and tenant with the target.
 * setPosRoleMQModel builds the JSON payload kept with an approval.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysPositionRoleBean;
import com.wellebex.jres.bizframe.bean.mq.PosRoleMqBean;
import com.wellebex.jres.bizframe.cloud.api.IPositionRoleService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysPositionRole;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleTenant;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.server.PosMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysPositionRoleService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class PositionRoleServiceImpl implements IPositionRoleService{

    /**
     * Failure marker, checked against both return_code and error_no; success is detected
     * separately by return_code equal to "0".
     */
    private static final String RETURN_CODE_FAILED = "-1";
	@Autowired
	private TSysPositionRoleService tSysPositionRoleService;

    @Autowired
    private TSysRoleService  tSysRoleService;
    
    /**
     * Used only by bindPositionRoleCheck, and only when the isRoleToManyTenant parameter is on.
     */
    @Autowired
    private TSysRoleMapper roleMapper;
    @Autowired
    private PosMsgMQ posMsgMQ;

    @Autowired
    private TSysApprovalService approvalService;

    /**
     * Used only to set the approval status of a position after an approval request is stored.
     */
    @Autowired
    private TSysPositionMapper tSysPositionMapper;    
    
    @Autowired
    private TSysLogService tSysLogService;    
    
	/**
	 * 分页获取该岗位的角色信息列表
	 * @param t
	 * @return
	 */
	public DataSet<TSysRole> getPositionRoleListByPage(TSysPositionRoleBean t){
        // A null request is swapped for an empty bean, so the paging defaults below still apply
        // and the query still runs.
        if (t == null) {
            t = new TSysPositionRoleBean();
        }

        // Missing paging values default to page 1 and size 10; for example, pageNo null and
        // pageSize 20 asks for the first page of 20 rows.
        int pageNo = t.getPageNo() == null ? 1 : t.getPageNo();
        int pageSize = t.getPageSize() == null ? 10 : t.getPageSize();

        // The request bean is passed as its TSysPositionRole type, so its position and role fields
        // act as the query criteria.
        TSysPositionRole postionRole = t;
		PageInfo<TSysRole> pageInfo = this.tSysPositionRoleService.getPositionRoleListByPage(pageNo, pageSize ,postionRole);
        DataSet<TSysRole> dataSet = new DataSet<TSysRole>();
        // A null PageInfo leaves the DataSet's rows and total unset instead of failing.
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
	}

	/**
	 *  岗位分配角色
	 * @param param
     * @return
     */
	@Override
	public ReturnDto savePositionRole(TSysPositionRoleBean param){
        ReturnDto rs = new ReturnDto();
        //新日志管理的类
        LogExtBean extInfo = new LogExtBean();
        // Client machine details are gathered once and attached to every log entry this method
        // writes.
        extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        extInfo.setComputerName(param.getComputerName());
        extInfo.setCpu(param.getCpu());
        extInfo.setCurrMac(param.getCurrMac());

        // The position code is captured once and reused in log text, as the approval key and in
        // the outgoing messages.
        String positionCode = param == null ? "" : param.getPositionCode();

        //岗位ID必须有值
        if (StringUtils.isBlank(param.getPositionCode())) {
            // The message is looked up by key together with the operator code; the same pattern is
            // used for every error below.
            rs.setReturn_code(RETURN_CODE_FAILED);
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1640", param.getOperatorCode()));

           this.tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(),
                BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_ROLE.getCode(),
            "岗位编号:"+positionCode+"分配角色失败，失败原因:"+rs.getReturn_info(),null,extInfo);
            return rs;
        }

        //角色编号必须有值
        String roleCodes = param == null ? null : param.getRoleCodes();
        // roleCodes is one comma-separated string, such as "R01,R02"; a blank or whitespace-only
        // value is rejected before it is split.
        if (StringUtils.isBlank(roleCodes)) {
            rs.setReturn_code(RETURN_CODE_FAILED);
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1626", param.getOperatorCode()));

            this.tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(),
                BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_ROLE.getCode(),
            "岗位编号:"+positionCode+"分配角色失败，失败原因:"+rs.getReturn_info(),null,extInfo);
            return rs;
        }

        //检查数据合法性
        //如果 t 不合法，并且 rs 已经包含错误内容，那么就原样返回（无论接下来是否走审批）
        rs = this.bindPositionRoleCheck(roleCodes, param.getPositionCode(), param.getTargetTenantId(), 
        		param.getTargetKindCode(), param.getOperatorCode());
        // The check returns an untouched ReturnDto when it finds no problem, so validation passes
        // unless either code field was set to "-1".
        if ( ! ("-1".equals(rs.getReturn_code()) || "-1".equals(rs.getError_no())) ) {  //如果校验通过
        	
        	// Marks the request as a bind; the unbind method sets "0".
        	param.setAllotType("1");
        	
    		// For example, "R01,R02" becomes ["R01","R02"], and each element is then saved or sent
    		// on its own.
    		String[] roleCodeArray = roleCodes.split(",");
    		
    		// 开审批！ **************************
    		if (ApprovalUtil.isApproval(param.getOperatorCode(), ApprovalEnum.POS.getCode(), "6")) {
    			
				// If checkApprovalData reports an existing entry for the same model, position and
				// operate type "6", the request is refused with message 18002 and no second
				// approval is created.
				if (this.approvalService.checkApprovalData(ApprovalEnum.POS.getCode(), positionCode, "6")) {
                    rs.setReturn_code(RETURN_CODE_FAILED);
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));

                    this.tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(),
                        BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_ROLE.getCode(),
                    "岗位编号:"+positionCode+"分配角色失败，失败原因:"+rs.getReturn_info(),null,extInfo);
    				return rs;
    				
    			}
				
				// The approval is keyed by model type, position code and operate type "6"; what
				// will be applied later travels in dataJson.
				TSysApproval approval = new TSysApproval();
				approval.setModelType(ApprovalEnum.POS.getCode());
				approval.setPrimaryValue(positionCode);
				approval.setOperateType("6");
				
				// The payload uses flag "1" for binding; for roles R01 and R02 with right flag
				// "1", it is a JSON array of two objects that differ only in role code.
				String rt = JSON.toJSONString(this.setPosRoleMQModel(positionCode, roleCodeArray, "1", param.getRightFlag()));
				
				approval.setDataJson(rt);
				approval.setCreateUserId(param.getOperatorCode());
				// If the date cannot be formatted, the ParseException is swallowed and createTime
				// becomes 0; otherwise the eight-digit yyyyMMdd string fits in an int.
				String today = "0";
				try {
					today = DateUtil.getCurrentDateString("yyyyMMdd");
				} catch (ParseException e) {
				}
				approval.setCreateTime(Integer.parseInt(today));
				// The approval row is stored before the position's approval status is changed and
				// before the message goes out.
				this.approvalService.insertApproval(approval);
			
				//修改审批状态
				this.tSysPositionMapper.updateApprovalStatus("9", positionCode);
            	
                //子系统发mq消息
                rs = posMsgMQ.positionAllotRoleSendMsg(positionCode, roleCodeArray, param.getRightFlag(),
                        "5007",param.getOperatorCode(), true);
				// On the approval path no position-role rows are written and no log entry is made;
				// the caller receives the message-send result, sent with the true flag.
				return rs;
				
			}
    		
    		//无需开审批，继续走正常流程
    		
    		StringBuffer roleCodeString = new StringBuffer();
        		for (int i = 0; i < roleCodeArray.length; i++) {
        			TSysPositionRole t = new TSysPositionRole();
        			t.setPositionCode(param.getPositionCode());
        			t.setRoleCode(roleCodeArray[i]);
            		t.setRightFlag(param.getRightFlag());
            		// Each role is saved in its own service call. When one fails, this method does
            		// not remove rows saved earlier in the loop.
            		rs = this.tSysPositionRoleService.save(t);
				// The first failure stops the loop, prefixes both messages with the failing role
				// code and logs the error before returning.
				if (RETURN_CODE_FAILED.equals(rs.getReturn_code())
						|| RETURN_CODE_FAILED.equals(rs.getError_no())) {
	                //发生错误，立刻停止保存
                    rs.setReturn_info("分配角色" + roleCodeArray[i] + "时候发生错误：" + rs.getReturn_info() + "跳过剩余角色");
                    rs.setError_info("分配角色" + roleCodeArray[i] + "时候发生错误：" + rs.getError_info() + "跳过剩余角色");
                    this.tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(),
                	BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_ROLE.getCode(),
                    "岗位编号:"+positionCode+"分配角色失败，失败原因:"+rs.getReturn_info(),null,extInfo);
                    return rs;
                }
                roleCodeString.append(roleCodeArray[i]).append(",");
            }

			// After the loop, rs holds the result of the last save only, because each iteration
			// overwrites it.
			if (rs.getReturn_code().equals("0")) {

                // The bind message uses code "5007" with the false flag, and its result is
                // discarded; the unbind path uses "5008".
                posMsgMQ.positionAllotRoleSendMsg(positionCode, roleCodeArray, param.getRightFlag(),
                        "5007",param.getOperatorCode(), false);
                String conten = "";

                // A right flag of "1" is logged as operation permission; any other value,
                // including null, is logged as the "2" authorization permission.
                if (StringUtils.equals(param.getRightFlag(),"1")) {
                    conten = "分配角色成功，positionCode(岗位编号)为：{" + positionCode +
                            "}的rightFlag=1(操作权限)分配给以下roleCode(角色编号):" + roleCodeString.toString();
                }else {
                    conten = "分配角色成功，positionCode(岗位编号)为：{" + positionCode +
                            "}的rightFlag=2(授权权限)分配给以下roleCode(角色编号):" + roleCodeString.toString();

                }

                this.tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_ROLE.getCode(),
                conten,null,extInfo);
	       }
			else {
                this.tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_ROLE.getCode(),
                "岗位编号:"+positionCode+"分配角色失败，失败原因:"+rs.getReturn_info(),null,extInfo);
	       }
			return rs;
		}else{
            // This branch is reached when bindPositionRoleCheck fails, and it logs that check's
            // message.
            this.tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_ROLE.getCode(),
                    "岗位编号:"+positionCode+"分配角色失败，失败原因:"+rs.getReturn_info(),null,extInfo);
			return rs;
		}
	}

	/**
	 *  岗位取消角色
	 * @param param
     * @return
     */
	@Override
	public ReturnDto deletePositionRoleByRoleCodes(TSysPositionRoleBean param){
        ReturnDto rs = new ReturnDto();
        //新日志管理的类
        LogExtBean extInfo = new LogExtBean();
        // As in binding, client machine details go into every log entry written here.
        extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        extInfo.setComputerName(param.getComputerName());
        extInfo.setCpu(param.getCpu());
        extInfo.setCurrMac(param.getCurrMac());

        String positionCode = param == null ? "" : param.getPositionCode();
        //岗位ID必须有值
        if (StringUtils.isBlank(param.getPositionCode())) {
            rs.setReturn_code(RETURN_CODE_FAILED);
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1640", param.getOperatorCode()));//missing param
            this.tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_ROLE.getCode(),
                    "岗位编号:"+positionCode+"分配角色失败，失败原因:"+rs.getReturn_info(),null,extInfo);
            return rs;
        }
        //角色编号必须有值
        String roleCodes = param == null ? null : param.getRoleCodes();
        if (StringUtils.isBlank(roleCodes)) {
            rs.setReturn_code(RETURN_CODE_FAILED);
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1626", param.getOperatorCode()));//missing param
            this.tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_ROLE.getCode(),
                    "岗位编号:"+positionCode+"分配角色失败，失败原因:"+rs.getReturn_info(),null,extInfo);
            return rs;
        }

        // Marks the request as an unbind, as opposed to "1" for binding.
        param.setAllotType("0");
        
		String[] roleCodeArray = roleCodes.split(",");

		// 开审批！ **************************
		if (ApprovalUtil.isApproval(param.getOperatorCode(), ApprovalEnum.POS.getCode(), "6")) {

			// Like binding, a second approval for the same position and operate type "6" is
			// refused with message 18002.
			if (this.approvalService.checkApprovalData(ApprovalEnum.POS.getCode(), positionCode, "6")) {
                rs.setReturn_code(RETURN_CODE_FAILED);
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));
                this.tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(),
                        BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_ROLE.getCode(),
                        "岗位编号:"+positionCode+"分配角色失败，失败原因:"+rs.getReturn_info(),null,extInfo);
				return rs;
			}
			
			TSysApproval approval = new TSysApproval();
			approval.setModelType(ApprovalEnum.POS.getCode());
			approval.setPrimaryValue(positionCode);
			approval.setOperateType("6");
			
			// Flag "0" in the payload marks these roles for removal once the approval goes
			// through.
			String rt = JSON.toJSONString(this.setPosRoleMQModel(positionCode, roleCodeArray, "0", param.getRightFlag()));
			
			approval.setDataJson(rt);
			approval.setCreateUserId(param.getOperatorCode());
			String today = "0";
			try {
				today = DateUtil.getCurrentDateString("yyyyMMdd");
			} catch (ParseException e) {
			}
			approval.setCreateTime(Integer.parseInt(today));
			this.approvalService.insertApproval(approval);
			
			
			//修改审批状态
			this.tSysPositionMapper.updateApprovalStatus("9", positionCode);
			
            //子系统发mq消息
            rs = posMsgMQ.positionAllotRoleSendMsg(positionCode, roleCodeArray, param.getRightFlag(),
                    "5008",param.getOperatorCode(), true);
			// Returns the result of the "5008" message sent with the true flag; nothing is deleted
			// and nothing is logged on this path.
			return rs;
			
		}

        // Unlike binding, all codes go to one service call that also takes the operator and
        // tenant, and no kind or tenant check runs first.
        rs = this.tSysPositionRoleService.deletePositionRoleByRoleCodes(param.getPositionCode(), roleCodes.split(","), param.getRightFlag(),
                                                                        param.getOperatorCode(),param.getTenantId());
		// Only return_code is checked here; error_no is not consulted, unlike the bind loop.
		if (rs.getReturn_code().equals("0")) {

            posMsgMQ.positionAllotRoleSendMsg(positionCode, roleCodeArray, param.getRightFlag(),
                    "5008",param.getOperatorCode(), false);
            String conten = "";

            if (StringUtils.equals(param.getRightFlag(),"1")) {
                // The raw roleCodes string is logged as given, so there is no trailing comma,
                // unlike the bind log.
                conten = "分配角色成功，positionCode(岗位编号)为：{" + positionCode +
                        "}的rightFlag=1(操作权限)取消以下roleCode(角色编号):" + roleCodes;
            }else {
                conten = "分配角色成功，positionCode(岗位编号)为：{" + positionCode +
                        "}的rightFlag=2(授权权限)取消以下roleCode(角色编号):" + roleCodes;
            }

            this.tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_ROLE.getCode(),
                    conten,null,extInfo);
        }else {
            this.tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_ROLE.getCode(),
                    "岗位编号:"+positionCode+"分配角色失败，失败原因:"+rs.getReturn_info(),null,extInfo);
        }
        return rs;
	}

	/**
	 * Returns at the first role that breaks a rule, with code "-1" and one of four messages. 1053:
	 * the role has no kind code. 1054: its kind differs from the target. 1055: its tenant differs
	 * from a given target tenant. 1066: it has no tenant while a target tenant is given. For
	 * example, target kind K1 and tenant T1 against a role with K1 and T2 yields 1055.
	 */
	public ReturnDto bindPositionRoleCheck(String roleCodes, String positionCode, String targetTenantId, 
			String targetKindCode, String operatorCode) {
		//检查一下参数
		ReturnDto rs = new ReturnDto();

		// The literal strings "null" and "undefined" count as absent. With no target kind, any
		// checked role that has a kind code fails with 1054.
		if("null".equals(targetKindCode) || "undefined".equals(targetKindCode)) {
			targetKindCode = null;
		}
		if("null".equals(targetTenantId) || "undefined".equals(targetTenantId)) {
			targetTenantId = null;
		}

		// Checks run only when the isOpenTenant parameter is true (it defaults to false), and four
		// fixed position codes are always exempt.
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		if(isOpenTenant && !"0_000000common".equals(positionCode) && !"0_000000head".equals(positionCode)
                && !"1_000000_poscommon".equals(positionCode) && !"1_000000_poshead".equals(positionCode)) {
			// Picks the source of role data: mapping rows, which may hold several tenant entries
			// per role, or the single role record.
			boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
			String[] roleCodeTemp = roleCodes.split(",");
			for(int i=0; i<roleCodeTemp.length; i++) {
				if(isRoleToManyTenant) {
					List<TSysRoleTenant> roleList = this.roleMapper.getRoleToManyTenantByRoleCode(roleCodeTemp[i]);
					if(null != roleList && roleList.size() > 0) {
						for(TSysRoleTenant r : roleList) {
							// Only entries with role class "0" and a role code other than "admin"
							// are checked; all others pass.
							if(!"admin".equals(r.getRoleCode()) && "0".equals(r.getRoleClass())) {
								if(StringUtils.isBlank(r.getKindCode())) {
									rs.setReturn_code(RETURN_CODE_FAILED);
						            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1053", operatorCode));
						            return rs;
								}
								if(!r.getKindCode().equals(targetKindCode)) {
									rs.setReturn_code(RETURN_CODE_FAILED);
						            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1054", operatorCode));
						            return rs;
								}
								// The tenant comparison is skipped entirely when no target tenant
								// is given.
								if(StringUtils.isNotBlank(targetTenantId)) {
									if(StringUtils.isNotBlank(r.getTenantId())) {
										if(!r.getTenantId().equals(targetTenantId)) {
											rs.setReturn_code(RETURN_CODE_FAILED);
								            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1055", operatorCode));
								            return rs;
										}
									}else {
										rs.setReturn_code(RETURN_CODE_FAILED);
							            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1066", operatorCode));
							            return rs;
									}
								}
							}
						}
					}
				}else {
					// A role code with no matching record passes this check without error.
					TSysRole role = this.tSysRoleService.getRoleByPrimararyKey(roleCodeTemp[i]);
					if(null != role && !"admin".equals(role.getRoleCode()) && "0".equals(role.getRoleClass())) {
						if(StringUtils.isBlank(role.getKindCode())) {
							rs.setReturn_code(RETURN_CODE_FAILED);
				            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1053", operatorCode));
				            return rs;
						}
						if(!role.getKindCode().equals(targetKindCode)) {
							rs.setReturn_code(RETURN_CODE_FAILED);
				            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1054", operatorCode));
				            return rs;
						}
						if(StringUtils.isNotBlank(targetTenantId)) {
							if(StringUtils.isNotBlank(role.getTenantId())) {
								if(!role.getTenantId().equals(targetTenantId)) {
									rs.setReturn_code(RETURN_CODE_FAILED);
						            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1055", operatorCode));
						            return rs;
								}
							}else {
								rs.setReturn_code(RETURN_CODE_FAILED);
					            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1066", operatorCode));
					            return rs;
							}
						}
					}
				}
			}
		}
		return rs;
	}
	
	/**
	 * 过审的时候调用，用于发消息
	 * @param posId
	 * @param roleCodes
	 * @param flag
	 * @param rightFlag
	 * @return
	 */
	private List<PosRoleMqBean> setPosRoleMQModel(String posId, String[] roleCodes, String flag, String rightFlag) {
		// Builds one bean per role code, in input order, each with the same position, flag and
		// right flag; an empty array gives an empty list.
		List<PosRoleMqBean> resultList = new ArrayList<PosRoleMqBean>();
		for(String s : roleCodes) {
			PosRoleMqBean obj = new PosRoleMqBean();
			obj.setRole_code(s);
			obj.setPosition_code(posId);
			obj.setFlag(flag);
			obj.setRight_flag(rightFlag);

			resultList.add(obj);
		}
		return resultList;
	}
	
}
