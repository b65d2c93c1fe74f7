/*
 * Declares the contract for roles. It covers create and update from a TSysRoleBean, delete, paged
 * and plain listing, adding and removing role users, removing role-right links, status changes,
 * rights export and reading role-tenant rows by role code.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetRoleTenantByRoleCodeBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleTenant;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IRoleService {
     ReturnDto save(TSysRoleBean tSysRole);
     ReturnDto update(TSysRoleBean tSysRole);
     ReturnDto deleteRoleById(String ids, String operatorNo, String tenantId, String systemCode);
     TSysRole getById(Serializable id);
     DataSet<TSysRole> getRoleListByPage(TSysRoleBean tSysRole);
     List<TSysRole> getRoleList(TSysRoleBean tSysRoleBean);
     /**
      * Has the same shape as deleteRoleById, with ids as one String plus operator and tenant, but
      * the last argument is named systemId here and systemCode there.
      */
     ReturnDto deleteBatchByIds(String ids,String operatorNo,String tenantId,String systemId);
     /**
      * deleteRoleUser and deleteRoleRight take whole domain objects, while delRoleUser below takes
      * loose id Strings with org and position.
      */
     ReturnDto deleteRoleUser(TSysRoleUser tSysRoleUser);
     ReturnDto deleteRoleRight(TSysRoleRight tSysRoleRight);
     DataSet<TSysUser> getRoleUserListByPage(TSysUserBean tSysUserBean);
     ReturnDto insertRoleUser(String usersIds, String roleId, String operatorNo, String tenantId, String systemCode, String orgId, String postionId);
     ReturnDto delRoleUser(String usersIds,String roleId,String operatorNo,String tenantId,String systemCode,String orgId,String postionId);
     /**
      * Takes two id Strings, usersIds and delUsersIds, in one call. It also takes a language
      * argument, which insertRoleUser and delRoleUser do not have.
      */
     ReturnDto setRoleUser(String usersIds,String roleId,String operatorNo,String tenantId,String systemCode,String orgId,String postionId,String delUsersIds,String language);
     ReturnDto updateRoleStatus(String roleId, String status, String operatorNo, String tenantId, String systemCode);
     /**
      * The final modifier on tenantId has no effect at the interface level. An implementation's
      * own parameter declaration decides whether the parameter is final there.
      */
     Map<String, Object> exportRoleRights(String roleIds, final String tenantId);
	 List<TSysRoleTenant> getRoleTenantByRoleCode(GetRoleTenantByRoleCodeBean roleTenantBean);
}
