/*
 * Exposes permission-role maintenance to cloud callers by forwarding to the limit-role service.
 * Save and update take the operator code from the entity. Batch deletion and role-name lookup
 * split comma-separated strings after rejecting blanks. Paged queries repackage PageInfo into a
 * DataSet of rows and total. Only getLimitRoleListByPage fills in default paging; the CMS and
 * all-user paged queries pass their beans through and read the PageInfo without a null check.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetAllUserLimitRoleList;
import com.wellebex.jres.bizframe.bean.TSysLimitRoleBean;
import com.wellebex.jres.bizframe.cloud.api.ILimitRoleService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysLimitRole;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.service.TSysLimitRoleService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/** 
* @ClassName: LimitRoleServiceImpl 
* @Description: 权限角色信息接口
 */
@CloudComponent  
public class LimitRoleServiceImpl implements ILimitRoleService {

	/**权限角色信息service**/
	@Autowired
	private TSysLimitRoleService tSysLimitRoleService;

	@Override
	public ReturnDto saveLimitRole(TSysLimitRole t) {
		// t must not be null, since its operator code is read before the call.
		return tSysLimitRoleService.save(t,t.getOperatorCode());
	}

	@Override
	public ReturnDto updateLimitRole(TSysLimitRole t) {
		// As with save, the operator code comes from the entity, so t must be non-null.
		return tSysLimitRoleService.update(t, t.getOperatorCode());
	}


	@Override
	public DataSet<TSysLimitRole> getLimitRoleListByPage(TSysLimitRoleBean TSysLimitRole) {
		if(TSysLimitRole == null){
			TSysLimitRole = new TSysLimitRoleBean();
		}
		// A null request becomes an empty bean, and missing paging defaults to page 1 and 10 rows.
		int pageNo = TSysLimitRole.getPageNo()==null?1:TSysLimitRole.getPageNo();
		int pageSize = TSysLimitRole.getPageSize()==null?10:TSysLimitRole.getPageSize();
		PageInfo<TSysLimitRole> pageInfo = tSysLimitRoleService.getLimitRoleListByPage(pageNo, pageSize, TSysLimitRole);
		
		DataSet<TSysLimitRole> dataSet = new DataSet<TSysLimitRole>();
		// A null PageInfo leaves the DataSet with its default rows and total.
		if(pageInfo != null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public ReturnDto deleteLimitRoleBatchByIds(TSysLimitRoleBean param) {
		//id以逗号分隔
        ReturnDto rs = new ReturnDto();
        // A null request or blank ids returns -1 with message 1101, resolved with the operator
        // code when a request exists.
        String ids = param==null ? null:param.getIds();
        if(StringUtils.isBlank(ids)){
        	rs.setReturn_code("-1");
        	String maseage = ExceptionPropertiesUtil.getMessage("1101",param==null ? null:param.getOperatorCode());
        	rs.setReturn_info(maseage);
        	return rs;
        }
        // Reaching here means param was non-null. "r1,r2" deletes two limit roles under that
        // operator.
        return tSysLimitRoleService.deleteBatchByIds(ids.split(","), param.getOperatorCode());
	}

	@Override
	public List<TSysRole> getRoleNameList(TSysLimitRoleBean param) {
		String roleCodes = param == null ? null : param.getRoleCodes();
        // A null request or blank codes returns null. Otherwise "r1,r2" asks for the names of two
        // roles.
        if(StringUtils.isBlank(roleCodes)){
        	return null;
        }
        return tSysLimitRoleService.getRoleNameList(roleCodes.split(","));
	}
	
	@Override
	public String getIsLimitRoleUserWithRoleCodes(TSysLimitRoleBean param)  {
		// The request bean goes to the service unchanged, including null.
		return tSysLimitRoleService.getIsLimitRoleUserWithRoleCodes(param);
	}

	@Override
	public DataSet<TSysRole> getCmsLimitRoleListByPage(TSysLimitRoleBean param) {
		DataSet<TSysRole> roleDataSet = new DataSet<TSysRole>();
		// The PageInfo is read without a null check, so the service must return a page. param,
		// even null, is passed through with no paging defaults.
		PageInfo<TSysRole> roles = tSysLimitRoleService.getCmsLimitRoleListByPage(param);
		roleDataSet.setRows(roles.getList());
		roleDataSet.setTotal(roles.getTotal());
		return roleDataSet;
	}

	@Override
	public DataSet<TSysLimitRole> getAllUserLimitRoleListByPage(GetAllUserLimitRoleList getAllUserLimitRoleList) {
		// A null request becomes an empty bean, so the service never receives null.
		getAllUserLimitRoleList = getAllUserLimitRoleList == null ? new GetAllUserLimitRoleList() : getAllUserLimitRoleList;
		DataSet<TSysLimitRole> resultList = new DataSet<TSysLimitRole>();
		PageInfo<TSysLimitRole> pageInfo = tSysLimitRoleService.getAllUserLimitRoleListByPage(getAllUserLimitRoleList);
		// As in the CMS query, a null PageInfo from the service would throw here.
		resultList.setRows(pageInfo.getList());
		resultList.setTotal(pageInfo.getTotal());
		return resultList;
	}

}
