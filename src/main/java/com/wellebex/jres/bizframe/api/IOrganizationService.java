/*
 * Declares the contract for organization management: creating, changing and deleting
 * organizations, cancelling and reactivating them, paging through them, linking users to them,
 * walking the hierarchy upward or downward, and bulk import and export. Write calls answer with a
 * ReturnDto. Reads return domain objects, DataSet pages or TreeNode lists. Most calls take the
 * acting user, tenant and language as separate String arguments, so an implementation gets them
 * from the caller rather than from session state.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysOrgSearchBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IOrganizationService {
    ReturnDto save(TSysOrganization domain,String userId);
    ReturnDto update(TSysOrganization domain,String userId);
    ReturnDto deleteById(Serializable id,String userId);
    ReturnDto addOrg(TSysOrganization org, String userId);
    ReturnDto updateOrg(TSysOrgBean orgBean);
    /**
     * Takes the organization ids as one String and not as an array, while deleteById takes a
     * single Serializable key. A caller deleting several organizations must pack them into that
     * one String.
     */
    ReturnDto deleteBatchByIds(String orgIds,String userId,String tenantId,String systemCode,String language);
    TSysOrganization getById(Serializable id);
    DataSet<TSysOrganization> getListByPage(TSysOrgBean orgBean);
    DataSet<TSysUser> getOrgAllotUserList(TSysUserBean user);
    ReturnDto cancelOrg(String orgId,String userId,String tenantId,String language);
    ReturnDto activeOrg(String orgId,String userId,String tenantId,String language);
    ReturnDto allotOrgUser(String userIds, String orgId, String operrId, String tenantId, String systemCode,
						   String ywlxCode, String language);
    ReturnDto cancelOrgUser(String userCodes,String orgId, String operrId, String tenantId, String language);
    List<TreeNode> orgTree(TSysOrgBean orgBean);
    /**
     * Returns a flat list of TSysOrganization. The similarly named calls at
     * getAllParentsTreeByChildId and getAllChildsTreeByParentId return TreeNode lists and take a
     * nodeTypeId instead of an id.
     */
    List<TSysOrganization> getAllParentsListByChildId(String id, String tenantId, String userId, String language);
    List<TSysOrganization> getAllChildsByParentId(String id,String tenantId,String userId,String language);
    TSysOrganization getRoot();
    List<TreeNode> getAllParentsTreeByChildId(String nodeTypeId, String userId, String tenantId, String language);
    List<TreeNode> getAllChildsTreeByParentId(String nodeTypeId, String nodeType, String userId, String tenantId, String language);
    List<TSysOrganization> getTSysOrgSystemList(String sysOperrId, String operrId, String language);
    DataSet<TSysOrgTreeNode> getAllOrgTree(TSysOrgSearchBean tSysOrgSearchBean);
    /**
     * Takes the whole import payload as one String, tSysOrgData, plus a separate status argument.
     * The outcome is reported only through the returned ReturnDto.
     */
    ReturnDto batchSaveOrg(String tSysOrgData, String operId, String tenantId, String systemCode, String status, String language);
	/**
	 * Export and template download return a Map of String to Object and not a stream, so a caller
	 * reads the file content from whatever entries the implementation puts in the map.
	 */
	Map<String, Object> exportOrgExcel(TSysOrgSearchBean tSysOrgSearchBean);
	Map<String, Object> downloadOrgExcelTemplate();
	List<TreeNode> getOrgTreeWithAssignedOrg(TSysOrgBean orgBean);

}
