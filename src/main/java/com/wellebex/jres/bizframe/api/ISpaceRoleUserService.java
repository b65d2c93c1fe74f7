/*
 * Declares saving and deleting the link between a space role and a user, each from a
 * TSysSpaceRoleUser, and paging the linked users as TSysUser rows.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.domain.TSysSpaceRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;

public interface ISpaceRoleUserService {
     ReturnDto saveSpaceRoleUser(TSysSpaceRoleUser spaceRoleUser);
     ReturnDto deleteSpaceRoleUser(TSysSpaceRoleUser spaceRoleUser);
     DataSet<TSysUser> getSpaceRoleUserListByPage(TSysSpaceRoleUser spaceRoleUser);
}
