/*
 * Declares the MyBatis mapper for TSysOrganization records, on top of the inherited tk.mybatis
 * CRUD methods. Its added statements take an organization as a filter object, arrays of ids, org
 * paths or org ids, or single scalars. They return organizations, users, id strings, tree nodes or
 * a map. Annotated arguments reach each statement under their @Param names, and an unannotated
 * single object exposes its properties directly.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysOrganizationMapper extends Mapper<TSysOrganization> {

	public List<TSysOrganization> getAllOrgList(TSysOrganization org);

	public List<TSysOrganization> getOrgList(TSysOrganization org);
	
	public List<TSysOrganization> getOrgListByOrgName(TSysOrganization org);

	public List<TSysOrganization> getOrgListByPage(TSysOrganization org);

	public List<TSysOrganization> getOrgListByPageForZhaoShang(TSysOrganization org);

	public List<TSysOrganization> getOrgRightListByPage(TSysOrganization org);

	public void updateOrg(TSysOrganization org);

	public void deleteBatchByIds(@Param("ids") String[] ids);
	
	public void cancelBatchByIds(@Param("ids") String[] ids);
	
	public void activeBatchByIds(@Param("ids") String[] ids);

	public void deleteOrgUser(TSysOrgUser orgUser);

	public List<String> getOrgIdFromOrgByUserId(String userId);

	public List<String> getOrgIdFromPosByUserId(String userId);

	/**
	 * Primitive int return, so a null from the statement makes MyBatis throw a BindingException.
	 */
	public int checkOrgPermission(TSysOrganization org);

	public List<TSysUser> getOrgAllotUserList(TSysUser user);

	public List<TSysUser> getOrgHasAllotUserList(TSysUser user);

	public List<TSysUser> getOrgNotAllotUserList(TSysUser user);

	public List<TSysOrganization> getOrgDetailList(TSysOrganization org);

	/**
	 * The argument is exposed as org_id, not orgId as in the other methods here, so the statement
	 * must use that name.
	 */
	public List<TSysOrganization> getLeafOrg(@Param("org_id") String orgId);

	public List<TSysOrganization> getAllOrg();

	public List<TSysOrganization> getOrgListByTenantId(@Param("tenantId")String tenantId);

	public void updateApprovalStatus(@Param("status")String status, @Param("orgId")String orgId);

	public List<TSysOrganization> getAllOrgRightsList(TSysOrganization org);

	public List<TSysUser> getAllocatedUserByOrgPaths(
			@Param("orgPaths")String[] orgPaths,
			@Param("userId")String userId,
			@Param("userName")String userName);

	public List<String> getAllocatedUserIdsByOrgIds(@Param("orgIds")String[] orgIds);

	/**
	 * The unannotated List reaches the statement under MyBatis's default name list, and the int is
	 * whatever MyBatis returns for that statement.
	 */
	public int insertBatch(List<TSysOrganization> orgList);

	@MapKey("orgId")
	public Map<String, TSysOrganization> getAllOrgMap();

	public List<TreeNode> getAllChilds(@Param("orgPath")String orgPath);

	public List<TreeNode> getAllparents(@Param("orgIds")String[] orgIds);

	public List<TSysOrganization> getAllChildByOrgPath(@Param("orgPath")String orgPath);

	public List<TSysOrganization> getAllparentByOrgIds(@Param("orgIds")String[] orgIds);

	public List<TSysOrganization> getOgetOrgListBytMenuOrg(TSysOrgBean org);
	
	//核心接口  根据isBranch 查询机构集合
	public List<TSysOrganization> getOrgListByIsBranch(@Param("isBranch") String isBranch,@Param("orgCate") String orgCate);
		
	//核心接口  根据SSOOrgCode 查询机构集合
	public List<TSysOrganization> getSsoOrgCodeByIsBranch(@Param("isBranch") String isBranch,@Param("ssoOrgCode")  String ssoOrgCode);
	
	public List<TSysOrganization> getOrgByBranchTypeAndKindForUF3(@Param("branchTypes")String[] branchTypes,@Param("branchKinds")String[] branchKinds);

	public List<TSysUser> getAllocatedUserByOrgPathsForUF3(@Param("orgPaths")String[] orgPaths, @Param("userId")String userId,
			@Param("userName")String userName,@Param("userType")String userType,@Param("orgId")String orgId);

	public List<TSysOrganization> getBankOrgRightListByPage(TSysOrganization org);

	public List<TSysOrganization> getBankOrgListByPage(TSysOrganization org);

	public void updateBankOrg(@Param("orgId")String orgId,@Param("orgLevel")String orgLevel,@Param("parentId")String parentId,@Param("orgPath")String orgPath);

	/**
	 * Single-object return, so it gives null when no row matches, and MyBatis throws
	 * TooManyResultsException when more than one does.
	 */
	public TSysOrganization getOzGetParentId(String orgId);

	public void updateOrgPath(@Param("orgPath")String orgPath,@Param("orgId")String orgId);

	public List<TSysOrganization> getOrgListByParentId(@Param("parentId")String parentId);

}
