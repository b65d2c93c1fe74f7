/*
 * Declares the link between positions and roles: a paged list of a position's roles, saving a link
 * and deleting links by role codes. Tenant, system and operator are passed explicitly.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysPositionRoleBean;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.vo.ReturnDto;

public interface IPositionRoleService {
    DataSet<TSysRole> getPositionRoleListByPage(TSysPositionRoleBean positionRole);
    ReturnDto savePositionRole(String positionCode,String status,String tenantId,String systemCode,String orgId,String operatorNo);
    ReturnDto deletePositionRoleByRoleCodes(String positionCode,String roleCodes,String tenantId,String systemCode,String operatorNo);
}
