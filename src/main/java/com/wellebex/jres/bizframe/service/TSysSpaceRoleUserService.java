/*
 * Declares binding, unbinding and querying of links between environment roles and users, with each
 * method taking a TSysSpaceRoleUser as its input.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysSpaceRoleUserBean;
import com.wellebex.jres.bizframe.domain.TSysSpaceRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * Builds on BaseService persistence; the paged query returns TSysUser rows, while the id lookup
 * returns TSysSpaceRoleUserBean rows.
 */
public interface TSysSpaceRoleUserService  extends BaseService<TSysSpaceRoleUser> {
	/**
	 * @description 环境角色用户绑定接口
	 * @param
	 * @return
	 */
	 ReturnDto saveSpaceRoleUser(TSysSpaceRoleUser spaceRoleUser);
	/**
	 * @description 删除环境角色用户关联表
	 * @param
	 * @return
	 */
	 ReturnDto deleteSpaceRoleUser(TSysSpaceRoleUser spaceRoleUser);
	/**
	 * @description 分页查询环境角色用户
	 * @param
	 * @return
	 */
	 PageInfo<TSysUser> getSpaceRoleUserListByPage(TSysSpaceRoleUser spaceRoleUser);
	/**
	 * @description 查询环境角色用户
	 * @param
	 * @return
	 */
	 List<TSysSpaceRoleUserBean> getSpaceRoleUserByIds(TSysSpaceRoleUser spaceRoleUser);
}
