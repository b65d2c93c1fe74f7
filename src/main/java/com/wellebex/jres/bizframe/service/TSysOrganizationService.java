package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.BranchCtrlstrBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetOrgByBranchTypeAndKindForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetOrgCodeByUserIdReqBean;
import com.wellebex.jres.bizframe.bean.GetOrgCodeByUserIdResBean;
import com.wellebex.jres.bizframe.bean.GetSsoOrgCodeByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysOrgSearchBean;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Organization tree service; most queries are scoped by tenant and filtered by exclusionId, view
 * or status.
 */
public interface TSysOrganizationService extends BaseService<TSysOrganization>{

	/**
	 * Paged list with the paging values passed apart from the filter bean.
	 */
	PageInfo<TSysOrganization> getListByPage(int pageNum,int pageSize,TSysOrgBean tSysOrgBean);
	
	/**
	 * 获取组织机构列表<br>
	 * 1.如果租户和机构均为空，获取所有权限范围内的有效机构，状态（organization_status）为0，机构层级 seq_level<=2，并格式化机构全称 modifyOrgFullCode<br>
	 * 2.如果租户为空，机构不为空：获取此机构下的所有机构，但是不包括机构本身数据<br>
	 * 3.如果租户不为空，机构为空：获取此租户下的根节点，上级（parent_code）为‘-’<br>
	 * 4.租户和机构均不为空，获取此租户下机构，但是不包括机构本身数据<br>
	 * 5.通过参数exclusionId，排除不需要出现的数据<br>
	 * 6.通过参数view，设置需要取的视图，0-所有数据视图，1-所有有效数据视图<br>
	 * @param pkey
	 * @param exclusionId
	 * @param tenantId
	 * @param view
	 * @param status
	 * @return
	 */
	List<TSysOrganization> getOrgList(String pkey,String exclusionId,String tenantId,String view,String status);
	
	/**
	 * 获取组织机构国融分页列表<br>
	 * 认证页面用，仅仅机构编号，名称，租户
	 * @param tSysOrgBean
	 * @return
	 */
	
	 PageInfo<TSysOrganization> getOrgListByPageForZhaoShang(int pageNum,int pageSize,TSysOrgBean tSysOrgBean) ;
	
	 /**
		 * 获取组织机构所分配用户分页列表<br>
		 * @param tSysUser
		 * @param orgId
		 * @param tenantId
		 * @return
		 */
	PageInfo<TSysUser> getOrgAllotUserListByPage(int pageNum,int pageSize,TSysUser tSysUser,String orgId,String tenantId);

	/**
	 * 获取所有机构列表<br>
	 * @param organizationBean
	 * @return
	 */
	List<TSysOrganization> getAllOrgList(TSysOrgBean organizationBean);
	
	/**
	 * 保存机构信息<br>
	 * @param organization
	 * @param pkey 
	 * @return
	 */
	ReturnDto addOrg(TSysOrganization organization,String pkey);
	
	/**
	 * 修改机构信息<br>
	 * @param organization
	 * @return
	 */
	ReturnDto updateOrg(TSysOrganization organization,String pkey);
	
	/**
	 * 批量删除机构<br>
	 * @param arrId
	 * @return
	 */
	ReturnDto deleteBatchByIds(String[] arrId,String userId, String userName,
			String ip,String tenantId, String branchNo,LogExtBean logExt);

	/**
	 * 取消激活机构<br>
	 * 根据ID批量取消激活，如果有返回true，否则有取消激活失败、回滚, 并返回false<br>
	 * @param arrId 要更新的机构ID数组
	 * @return
	 */

	ReturnDto cancelOrActiveOrg(String[] arrId,int organisationStatus,String userId,String userName,
			String ip,String tenantId, LogExtBean logExt);
	
	/**
	 * 插入和删除机构用户关联表<br>
	 * 根据机构ID批量插入用户到机构，先删除机构所有关联用户，然后插入新增用户<br>
	 * branchNo为插入方式，0为用户id插入到机构用户表，1为登录名插入到机构用户表<br> 
	 * @return
	 */

	ReturnDto insertOrDelOrgUser(String[] arrId,Integer branchNo,String Method,String userId,String userName,
			String ip,String tenantId,LogExtBean logExt);
	
	/**
	 *  查询下级到指定机构列表，包括指定机构本身<br>
	 * @param childId
	 * @return
	 */
    List<TSysOrganization> getAllParentsListByChildId(String childId,String exclusionId,String tenantId,
			String branchNo);
    
    /**
	 *  查询指定机构下的所有层级下级<br>
	 * @param parentId
	 * @return
	 */
    List<TSysOrganization> getAllChildsByParentId(String parentId,String exclusionId,String tenantId,
			String view);
    
    /**
   	 *  根据注入注解获取Bossprojectname服务，作为根节点返回<br>
   	 * @return
   	 */
    
    TSysOrganization getRoot();
    
    /**
   	 *  查询下级到指定机构列表，以Tree Node形式展示，包括指定机构本身<br>
   	 * @param id
   	 * @return
   	 */ 
    List<TreeNode> getAllParentsTreeByChildId(String id,String loginId,String tenantId,String view) ;
    
    /**
     * Takes the same filters as getAllParentsListByChildId but returns a single organization.
     */
    TSysOrganization getParentByChildId(String childId,String exclusionId,String tenantId,String branchNo);
    /**
     * 查询指定机构下的所有层级下级,require is For TreeGrid
     * @param parentId
     * @return
     */
    List<TreeNode> getAllChildsTreeByParentId(String parentId,String loginId,String tenantId,
    		String view,String requireRootType);
    
    /**
     * 获取租户根机构
     * @param organizationbean
     * @return
     */
    
    List<TreeNode> getOrgTreeList(TSysOrgBean organizationbean);
    
    /**
	 * 获取所有机构列表<br>
	 * 
	 * @param organizationBean
	 * @return
	 */
	List<TSysOrganization> getOrgList(TSysOrgBean organizationBean);

	/**
	 * Organizations linked to one user, filtered by branch and status.
	 */
	List<TSysOrganization> getOrgUserListByUserId(String sId,String tenantId,String branchNo,String status);
		
	List<BranchCtrlstrBean> getBranchCtrlstr();

	List<TSysOrganization> getAllOrg(String status,
			String order, String keyword);

	List<TSysOrganization> getTSysOrgSystemList(String orgCode,String tenantId,String keyword);

	/**
	 * The second parameter has type Serializable although it is named userId.
	 */
	TSysOrganization getByIdAndTenantId(String sId, Serializable userId);
	
	/**
	 * Changes only the approval status of one organization and writes an operation log.
	 */
	ReturnDto updateApprovalStatus(String sId,String approvalStatus,
			String userId,String userName,String ip, String tenantId, LogExtBean logExt);
	
	/**
	 * Batch insert that returns a ResultDto, unlike the single-record methods, which return
	 * ReturnDto.
	 */
	ResultDto insertOrgListForBatch(List<TSysOrganization> itemList,String pkey,String userId,String tenantId);
	
	/**
	 * 获取租户下所有机构的树状图<br>
	 * @param userId:用户ID，如果userId不为空，则过滤掉已经分配的机构。
	 * @return
	 */
	DataSet<TSysOrgTreeNode> getAllOrgTree(TSysOrgSearchBean orgSearchBean,String orgId,String tenantId,String userId);
	
	/**
	 * 第一次打开权限树时后台向客户端传送数据<br>
	 * @param tSysOrganization
	 * @return
	 */
	List<TSysOrgTreeNode> getAllOrgRightTree(TSysOrganization tSysOrganization);
	/**
	 * 获取分配的用户列表<br>
	 * 
	 * @param tSysOrgSearchBean
	 * @return
	 */
	List<TSysUser> getAllocatedUserByOrgIds(TSysOrgSearchBean tSysOrgSearchBean);
	
	/**
	 * 批量插入新增和编辑后的检查数据<br>
	 * @param tSysOrgBean
	 * @return
	 */
	ReturnDto saveBatchSaveOrg(TSysOrgBean tSysOrgBean);
	
	/**
	 * 导出EXCEL<br>
	 * @param orgSearchBean
	 * @return
	 */
	Map<String, Object> exportOrgExcel(TSysOrgSearchBean orgSearchBean);
	
	/**
	 * 下载EXCEL模版<br>
	 * 
	 * @return
	 */
	Map<String, Object> downloadOrgExcelTemplate();
	
	/**
	 * 通过机构的orgPath获取所有子节点ids，包括根节点<br>
	 * @param orgPath
	 * @return
	 */
	List<TreeNode> getAllChildsByOrgPath(String orgPath);
	
	/**
	 * 取所有父节点机构,通过给出的机构数组,包括根节点。<br>
	 * @param orgIds
	 * @return
	 */
	List<TreeNode> getAllParantsByOrgIds(String[] orgIds);
	
	/**
	 *分页获取机构所分配用户列表<br>
	 * @param tSysOrgSearchBean
	 * @return
	 */
	PageInfo<TSysUser> getAllocatedUserByOrgIdsByPage(int pageNum,int pageSize, TSysOrgSearchBean tSysOrgSearchBean);

	/**
	 * 角色权限分配获取租户下所有机构的机构树权限树<br>
	 * 如果roleCode不为空，获取该角色已分配的机构树，并且根节点为选中状态
	 * @return
	 */

	
	List<TreeNode> getOrgTreeWithAssignedOrg(TSysOrgBean orgBean);
	
	/**
	 * Checks whether the organizations may be deleted; it deletes nothing.
	 */
	ReturnDto  checkOrgDelete(String[] arrId, String tenantId, String branchNo);
	PageInfo<TSysOrganization> getOrgListForChooseByPage(int pageNum,int pageSize,TSysOrgBean tSysOrgBean);

	//獲取管理部門列表（數據權限限制）
	PageInfo<TSysOrganization> getOrgListBytMenuOrg(int pageNum,int pageSize,TSysOrgBean tSysOrgBean);
	
	/**
	 * 获取组织机构列表，标准用户信息模型分页列表<br>
	 * 1.如果租户和机构均为空，获取所有权限范围内的有效机构，状态（organization_status）为0，机构层级 seq_level<=2，并格式化机构全称 modifyOrgFullCode<br>
	 * 2.如果租户为空，机构不为空：获取此机构下的所有机构，但是不包括机构本身数据<br>
	 * 3.如果租户不为空，机构为空：获取此租户下的根节点，上级（parent_code）为‘-’<br>
	 * 4.租户和机构均不为空，获取此租户下机构，但是不包括机构本身数据<br>
	 * 5.通过参数exclusionId，排除不需要出现的数据<br>
	 * 6.通过参数view，设置需要取的视图，0-所有数据视图，1-所有有效数据视图<br>
	 * 标准用户信息模型接口用：把机构编号，机构名称转换为对应字段<br>
	 * @param tSysOrgBean
	 * @return
	 */
	PageInfo<TSysOrganization> getSsoOrgCodeByPage(int pageNum,int pageSize,TSysOrgBean tSysOrgBean);
	
	/**
	 * 获取机构类别<br>
	 * @param tSysOrganization
	 * @return
	 */
	String getOrgCateByOrgId(TSysOrganization tSysOrganization);
	List<TSysOrganization> getOrgByBranchTypeAndKindForUF3(GetOrgByBranchTypeAndKindForUF3Bean bean);

	List<String> getSsoOrgCodeByUserIdForUF3(GetSsoOrgCodeByUserIdForUF3Bean bean);
	/**
	 * Has no return value, so any conversion is applied to the object passed in.
	 */
	void convertOrgObj(TSysOrganization organization);
	

	/**
	 * 统一用户引擎获取用户机构列表<br>
	 * @param reqBean(String tenantId,String userId)
	 * @return String list orgCodeList 
	 */
	GetOrgCodeByUserIdResBean getOrgCodeByUserId(GetOrgCodeByUserIdReqBean reqBean);
	
	/**
	 * 统一用户引擎获取用户子机构列表<br>
	 * @param reqBean(String tenantId,String userId)
	 * @return String list orgCodeList 
	 */
	GetOrgCodeByUserIdResBean getChildOrgCodesByUserId(GetOrgCodeByUserIdReqBean reqBean);

	
	/**
	 * 根据条件更新机构path，只会更新组织机构表t_sys_organization的path字段<br>
	 * 
	 */
	void updateOrgPaths(String orgId);
}
