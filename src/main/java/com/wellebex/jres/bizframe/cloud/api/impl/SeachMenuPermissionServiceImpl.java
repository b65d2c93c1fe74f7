/*
 * Serves permission lookups by menu function: paged lists of the roles and of the users that hold
 * a given function, plus export of either list. All four calls go to
 * TSysSeachMenuPermissionService. The paged methods default the paging and wrap the PageInfo into
 * a DataSet, while the export methods return the service's map as is.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.SeachMenuPermissionBean;
import com.wellebex.jres.bizframe.cloud.api.ISeachMenuPermissionService;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.service.TSysSeachMenuPermissionService;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class SeachMenuPermissionServiceImpl implements ISeachMenuPermissionService {

	@Autowired
	private TSysSeachMenuPermissionService tSysSeachMenuPermissionService;
	/**
	 * 根据功能点查询拥有此功能点权限的角色列表
	 */
	public DataSet<TSysRole> searchRoleListByMenuCode(SeachMenuPermissionBean param) {
		// A null request or missing page fields falls back to page 1 of 10 rows; the request
		// itself, even when null, is still passed to the service as the filter.
		Integer pageNo=param==null||param.getPageNo()==null? 1: param.getPageNo();
		Integer pageSize=param==null||param.getPageSize()==null?10:param.getPageSize();
		PageInfo<TSysRole> pageInfo = tSysSeachMenuPermissionService.searchRoleListByMenuCode(param, pageNo, pageSize);
		DataSet<TSysRole> dataSet = new DataSet<TSysRole>();
		// A null PageInfo yields an empty DataSet rather than null.
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	/**
	 * 根据功能点查询拥有此功能点权限的员工列表
	 */
	public DataSet<TSysUser> searchUserListByMenuCode(SeachMenuPermissionBean param) {
		// Same defaults as the role search: page 1 and 10 rows when absent.
		Integer pageNo=param==null||param.getPageNo()==null? 1: param.getPageNo();
		Integer pageSize=param==null||param.getPageSize()==null?10:param.getPageSize();
		PageInfo<TSysUser> pageInfo = tSysSeachMenuPermissionService.searchUserListByMenuCode(param, pageNo, pageSize);
		DataSet<TSysUser> dataSet = new DataSet<TSysUser>();
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	/**
	 * 导出拥有此功能点权限的角色
	 */
	public Map<String,Object> exportRoleWithMenu(SeachMenuPermissionBean param) {
		// No paging or null handling here; the request goes straight to the service and its map is
		// returned unchanged.
		Map<String, Object> map = tSysSeachMenuPermissionService.exportRoleWithMenu(param);
		return map;
	}


	/**
	 * 导出拥有此功能点权限的员工
	 */
	public Map<String,Object> exportUserWithMenu(SeachMenuPermissionBean param) {
		// The user export works like the role export, with no checks at this layer.
		Map<String,Object> map = tSysSeachMenuPermissionService.exportUserWithMenu(param);
		return map;
	}

}
