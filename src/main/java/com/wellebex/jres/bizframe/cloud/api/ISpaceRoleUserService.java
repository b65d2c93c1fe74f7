/*
 * Declares remote functions 115334 to 115337 for the users assigned to a role inside a space. Save
 * and delete take a TSysSpaceRoleUser and return ReturnDto. The paged list takes the same row type
 * as its filter and returns TSysUser rows, and the last function takes a TSysSpace and returns
 * TSysSpaceRoleUserBean entries.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysSpaceRoleUserBean;
import com.wellebex.jres.bizframe.domain.TSysSpace;
import com.wellebex.jres.bizframe.domain.TSysSpaceRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * The paged list's parameter is named spaceRoleUserBean but is typed as the domain class
 * TSysSpaceRoleUser. One object built for saveSpaceRoleUser can therefore also serve as the query
 * for getSpaceRoleUserListByPage.
 */
@CloudService
public interface ISpaceRoleUserService {
	
	/**
	 * 保存角色空间角色的用户
	 * 功能号：115334 
	 * @param spaceRoleUser
	 * @return
	 */
	@CloudFunction(functionId="115334",apiUrl="saveSpaceRoleUser")
	public ReturnDto saveSpaceRoleUser(TSysSpaceRoleUser spaceRoleUser);
	
	/**
	 * 删除角色空间角色的用户
	 * 功能号：115335 
	 * @param spaceRoleUser
	 * @return
	 */
	@CloudFunction(functionId="115335",apiUrl="deleteSpaceRoleUser")
	public ReturnDto deleteSpaceRoleUser(TSysSpaceRoleUser spaceRoleUser);
	
	/**
	 * 查询角色空间中的用户列表
	 * 功能号：115336 
	 * @param spaceRoleUserBean
	 * @return
	 */
	@CloudFunction(functionId="115336",apiUrl="getSpaceRoleUserListByPage")
	public DataSet<TSysUser> getSpaceRoleUserListByPage(TSysSpaceRoleUser spaceRoleUserBean);
	
	/**
	 * 根据空间ID，角色ID，用户ID获取分配的菜单列表
	 * 功能号：115337 
	 * @param spaceBean
	 * @return
	 */
	@CloudFunction(functionId="115337",apiUrl="getSpaceRoleUserByIds")
	public List<TSysSpaceRoleUserBean> getSpaceRoleUserByIds(TSysSpace spaceBean);
	
	
}
