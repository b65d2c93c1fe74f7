package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysSpaceBean;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysSpace;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * Remote service for managing spaces. Functions 115306 and 115310 take no argument, so they cannot
 * be narrowed by tenant or by user. Use 115308 to get the spaces for one tenant, or 115307 to get
 * the tree for a single user.
 */
@CloudService
public interface ISpaceService {
	
	/**
	 * 保存新的空间
	 * 功能号：115301 
	 * @param space
	 * @return
	 */
	@CloudFunction(functionId="115301",apiUrl="saveSpace")
	public ReturnDto saveSpace(TSysSpace space);
	
	/**
	 * 更新工作空间信息
	 * 功能号：115302 
	 * @param space
	 * @return
	 */
	@CloudFunction(functionId="115302",apiUrl="updateSpace")
	public ReturnDto updateSpace(TSysSpace space);
	
	/**
	 * 删除空间信息
	 * 功能号：115303 
	 * @param spaceBean
	 * @return
	 */
	@CloudFunction(functionId="115303",apiUrl="deleteSpaceByIds")
	public ReturnDto deleteSpaceByIds(TSysSpaceBean spaceBean);
	
	/**
	 * 空间信息列表
	 * 功能号：115304 
	 * @param spaceBean
	 * @return
	 */
	@CloudFunction(functionId="115304",apiUrl="getSpaceListByPage")
	public DataSet<TSysSpace> getSpaceListByPage(TSysSpaceBean spaceBean);
	
	/**
	 * 获取空间树
	 * 功能号：115305 
	 * @param spaceBean
	 * @return
	 */
	@CloudFunction(functionId="115305",apiUrl="getSpaceTreeNodeList")
	public List<TreeNode> getSpaceTreeNodeList(TSysSpaceBean spaceBean);
	
	/**
	 * 获取角色空间信息
	 * 功能号：115306 
	 * @return
	 */
	@CloudFunction(functionId="115306",apiUrl="getAllRoleSpaceList")
	public List<TSysRole> getAllRoleSpaceList();
	
	/**
	 * getSpaceTreeByUserId方法说明
	 * <p>方法功能:获取当前用户空间树，用户管理中
	 * @param spaceBean
	 * @return 功能号 ：115307
	 */
	@CloudFunction(functionId="115307",apiUrl="getSpaceTreeByUserId")
	public List<TreeNode> getSpaceTreeByUserId(TSysSpaceBean spaceBean);
	
	
	/** 
	 * 根据租户ID获取空间列表
	 * 功能号：115308 
	 * @param tenant
	 * @return
	 */ 
	@CloudFunction(functionId="115308",apiUrl="getSpaceListByTenantId")
	public List<TSysSpace> getSpaceListByTenantId(TSysSpaceBean tenant);
	
	/**
	 * @methodName getSpaceRoleListByPage
	 * <p>Description:
     * 通过角色类型分页获取空间角色
	 * @param tuSysRoleBean
	 * @return:
	 */  
	 @CloudFunction(functionId="115309",apiUrl="getSpaceRoleListByPage")
	 public DataSet<TSysRole> getSpaceRoleListByPage(TSysSpaceBean tuSysRoleBean);

	/**
	 * 获取空间列表
	 * 功能号：115310
	 * @return
	 */
	@CloudFunction(functionId="115310",apiUrl="getSpaceList")
	public List<TSysSpace> getSpaceList();


}
