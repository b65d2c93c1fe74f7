/*
 * Decides whether an operator's action on a module needs approval, using system parameters, a
 * per-module/button approval rule from TSysApprovalManagerService and the operator's roles. Spring
 * creates the bean, and init() publishes it in a static field so the static methods can reach the
 * injected services. None of the static methods can be used before that @PostConstruct step has
 * run.
 */
package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.domain.TSysApprovalManager;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.service.TSysApprovalManagerService;
import com.wellebex.jres.bizframe.service.TSysRoleService;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ApprovalUtil {
	
	@Resource
	private TSysApprovalManagerService approvalManagerService;
	
	@Autowired
    private TSysRoleService roleService;
	
		
	/**
	 * Static handle to the Spring-managed bean; it stays null until init() runs.
	 */
	private static ApprovalUtil approvalUtil;
	
	@PostConstruct
	public void init() {
		approvalUtil = this;
		approvalUtil.approvalManagerService = approvalManagerService;
		approvalUtil.roleService = roleService;
	}
	
	/**
	 * 判断是否需要审批
	 * @param modelCode 模块代码
	 * @param operatorType 操作类型
	 * @return
	 */
	public static boolean isApproval(String operatorCode,String modelCode, String operatorType) {
		boolean isDataApproval = SysParameterUtil.getBoolProperty("isDataApproval", false);
		boolean isAdminApproval = SysParameterUtil.getBoolProperty("isAdminApproval", false);
		// The global isDataApproval switch gates everything, so with it off no action needs
		// approval.
		if(isDataApproval) {
			TSysApprovalManager approvalManager = approvalUtil.approvalManagerService.getApprovalManagerByModelAndBtn(modelCode, operatorType);
			// Approval applies only when a rule exists for this module and operator type and its
			// isEnable is exactly "1".
			if(null == approvalManager || !"1".equals(approvalManager.getIsEnable())) {	
				return false;
			}
			// The "admin" operator skips approval unless isAdminApproval is on; every other
			// operator goes on to the role check.
			if("admin".equals(operatorCode)) {
				if(!isAdminApproval){
					return false;
				}
			}
			return checkIsApproval(operatorCode,modelCode, operatorType);
		}else {
			return false;
		}
	}
	
	/**
	 * 判断admin用户是否需要审批
	 * @param modelCode 模块代码
	 * @param operatorType 操作类型
	 * @return
	 */
	public static boolean isAdminApproval(String operatorCode,String modelCode, String operatorType) {
		boolean isDataApproval = SysParameterUtil.getBoolProperty("isDataApproval", false);
		boolean isAdminApproval = SysParameterUtil.getBoolProperty("isAdminApproval", false);
		if(isDataApproval) {
			TSysApprovalManager approvalManager = approvalUtil.approvalManagerService.getApprovalManagerByModelAndBtn(modelCode, operatorType);
			if(null == approvalManager || !"1".equals(approvalManager.getIsEnable())) {	
				return false;
			}
			if("admin".equals(operatorCode)) {
				if(!isAdminApproval){
					return true;
				}
			}
		}else {
			return false;
		}
		return false;
	}


	private static boolean checkIsApproval(String operatorCode,String modelCode, String operatorType) {
		// The role-based exemption is applied only when systemName is "UF3"; in every other case
		// approval is required.
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		if(isUF3) {
			String roleCodeForNotApproval =SysParameterUtil.getProperty("roleCodeForNotApproval", "");
			// The exemption needs a non-blank comma-separated role list and an action that
			// checkApprovalTypeByAuth accepts.
			if(StringUtils.isNotBlank(roleCodeForNotApproval) && checkApprovalTypeByAuth(modelCode, operatorType)) {		
				String[] roleCodes = roleCodeForNotApproval.split(",");
				TSysRoleBean roleBean = new TSysRoleBean();
				List<TSysRole> roleList = approvalUtil.roleService.getRoleUserListByUserId(operatorCode, roleBean);
				// Any single match between a listed role code and one of the operator's role codes
				// exempts the operator; for example, "R1,R2" against roles {R2} returns false.
				if (null!=roleCodes&&roleCodes.length>0) {
					for (int i = 0; i < roleCodes.length; i++) {
						if (null!=roleList&&roleList.size()>0) {
							for (TSysRole role : roleList) {
								if (roleCodes[i].equals(role.getRoleCode())) {
									return false;
								}
							}
						}
					}
				}
			}
		}		
		return true;
	}


	private static boolean checkApprovalTypeByAuth(String modelCode, String operatorType) {
		// True only for the USER module with operator type "4" or "5".
		if((ApprovalEnum.USER.getCode().equals(modelCode) && "4".equals(operatorType)) ||(ApprovalEnum.USER.getCode().equals(modelCode) && "5".equals(operatorType))){
			return true;
		}else {
			return false;
		}
	}

}
