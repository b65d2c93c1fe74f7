/*
 * Implements the space service: it validates and stores spaces, deletes a space together with all
 * its descendants, builds space trees, and manages which roles a space grants. Save, update and
 * role saving first run checkTenantRight. They then call the mappers and, after a space write,
 * refresh bizSpaceService so cached readers see the change. Mapper failures are logged and
 * returned as a coded ReturnDto rather than thrown, and most write paths also mark the current
 * Spring transaction rollback-only. Tree building links flat rows by pairwise parent matching and
 * then picks roots by id or by parent rules.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysSpaceBean;
import com.wellebex.jres.bizframe.cache.service.BizSpaceService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysSpace;
import com.wellebex.jres.bizframe.domain.TSysSpaceRole;
import com.wellebex.jres.bizframe.domain.TSysSpaceRoleUser;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysSpaceMapper;
import com.wellebex.jres.bizframe.mapper.TSysSpaceRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysSpaceRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysSpaceUserMapper;
import com.wellebex.jres.bizframe.service.TSysSpaceService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysSpaceServiceImpl extends BaseServiceImpl<TSysSpace> implements
		TSysSpaceService {

	/**
	 * Serves space reads and writes, and also hands itself to the inherited base operations
	 * through getMapper.
	 */
	@Autowired
	private TSysSpaceMapper tsysSpaceMapper;
	
	@Autowired
	private TSysRoleMapper tSysRoleMapper;
	
	@Autowired
	private TSysSpaceRoleMapper tsysSpaceRoleMapper;
	
	@Autowired
	private TSysSpaceUserMapper tsysSpaceUserMapper;
	
	/**
	 * Its refresh() is called after each successful space insert, update or delete.
	 */
	@Autowired
	private BizSpaceService bizSpaceService;
	

	/**
	 * Used to remove role-user links when spaces are deleted or a role is dropped from a space.
	 */
	@Autowired
	private TSysSpaceRoleUserMapper tSysSpaceRoleUserMapper;

	@Override
	protected Mapper<TSysSpace> getMapper() {
		// Supplies the space mapper to BaseServiceImpl.
		return (Mapper<TSysSpace>) tsysSpaceMapper;
	}

	
	/**
	 * 新增空间
	 * @param t 空间对象
	 * @return ReturnDto 返回类型
	 */
	public ReturnDto save(TSysSpace t)  {
		// An untouched ReturnDto is the success result; MessageUtil fills it with the given code
		// on failure.
		ReturnDto rs = new ReturnDto();
		if (null == t) {
			return MessageUtil.getMessage(rs, "2305", null);
		}
		if (StringUtils.isBlank(t.getId())) {
			return MessageUtil.getMessage(rs, "2301",t.getOperatorCode());
		}
		if (StringUtils.isBlank(t.getName())) {
			return MessageUtil.getMessage(rs, "2302",t.getOperatorCode());
		}
		// Rejects duplicate ids with 2303 before any write is attempted.
		TSysSpace item = tsysSpaceMapper.selectByPrimaryKey(t.getId());
		if (item != null) {
			return MessageUtil.getMessage(rs, "2303", t.getOperatorCode());
		}
		t.setCreatetime(new Date());

		//判断租户下是否有该应用的权限
		String tenantId = t.getTenantId();
        String kindCode = t.getSystemNo();
        String operatorCode = t.getOperatorCode();
        // A return code other than "0" means the tenant lacks rights to this system, and that
        // result is passed back unchanged.
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
		try {
			tsysSpaceMapper.insert(t);
			// Refreshing only after a successful insert keeps the cache from showing a space that
			// was never stored.
			bizSpaceService.refresh();
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "新增空间失败"+e);
			// The exception is swallowed, so this is what undoes the partial write; it needs an
			// active Spring transaction, or currentTransactionStatus throws.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "2306", t.getOperatorCode());
		}
	}

	/**
	 * Same validation as save but without the existence check; updateByPrimaryKey writes the whole
	 * object by id, and failures return 2307.
	 */
	public ReturnDto update(TSysSpace t)  {
		ReturnDto rs = new ReturnDto();
		if (null == t) {
			return MessageUtil.getMessage(rs, "2305", null);
		}
		if (StringUtils.isBlank(t.getId())) {
			return MessageUtil.getMessage(rs, "2301",t.getOperatorCode());
		}
		if (StringUtils.isBlank(t.getName())) {
			return MessageUtil.getMessage(rs, "2302",t.getOperatorCode());
		}

		//判断租户下是否有该应用的权限
		String tenantId = t.getTenantId();
		String kindCode = t.getSystemNo();
		String operatorCode = t.getOperatorCode();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}

		try {
			tsysSpaceMapper.updateByPrimaryKey(t);
			bizSpaceService.refresh();
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "修改空间失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "2307", t.getOperatorCode());
		}
	}

	/**
	 * Returns an empty PageInfo when the tenant check fails and null on any exception, so callers
	 * must handle both.
	 */
	public PageInfo<TSysSpace> getSpaceListByPage(int currentNum,
												  int pageSize, TSysSpace s)  {
		try {
			//判断租户下是否有该应用的权限
			String tenantId = s.getTenantId();
			String operatorCode = s.getOperatorCode();
			String kindCode = s.getSystemNo();
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return new PageInfo<TSysSpace>();
			}

			// startPage applies only to the next mapper query on this thread, so it must sit
			// directly before getSpaceListByPage.
			PageHelper.startPage(currentNum, pageSize);
			List<TSysSpace> spaceList = tsysSpaceMapper.getSpaceListByPage(s);
			if(spaceList!=null && spaceList.size()>0){
				// Every returned row with a non-blank parent gets the name of the space given by
				// the filter's parentId, or "" if that filter is blank or unknown.
				String  parentName="";
				if(StringUtils.isNotBlank(s.getParentId())){
					TSysSpace parent = tsysSpaceMapper.selectByPrimaryKey(s.getParentId());
					if (parent != null) {
						parentName = parent.getName();
					}
				}
				for (TSysSpace t:spaceList) {
					if(StringUtils.isNotBlank(t.getParentId())){
						t.setParentName(parentName);
					}
				}
			}
			return new PageInfo<TSysSpace>(spaceList);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
			return null;
		}
	}

	/**
	 * Deletes each listed space plus all descendants, and their role-user links. Example: ids
	 * ["A"] with tree A→C→D builds "A,C,D" and deletes three rows.
	 */
	public ReturnDto deleteSpacesByIds(String[] ids,String operatorCode)  {
		ReturnDto rs = new ReturnDto();
		if(ids == null){
			return MessageUtil.getMessage(rs,"2301",operatorCode);
		}
		List<TSysSpace> list = tsysSpaceMapper.selectAll();
		String[] deleteIds;
		// The static deleteId accumulator is shared by every caller, so resetting, filling and
		// splitting it happen under one class-wide lock.
		synchronized (TSysSpaceServiceImpl.class) {
		deleteId = "";
		for(int i=0; i<ids.length; i++){

			if (i==0){
				deleteId = ids[i];
			}else {
				deleteId = deleteId +","+ids[i];
			}
			// Re-linking on each pass is harmless because the contains checks in connectSpaceNodes
			// stop duplicate children.
			List<TSysSpace> rootList = connectSpaceNodes(list);
			TSysSpace root = new TSysSpace();
			// rootList is the same list object, so indexing list by j stays in range. An id with
			// no match leaves root as an empty placeholder, and the id itself is still deleted.
			for(int j=0;j<rootList.size();j++){
				if(list.get(j).getId().equals(ids[i])){
					root = list.get(j);
					break;
				}
			}
			if (root.getChildren() != null && root.getChildren().size() > 0) {
				getChildrenNodeId(root.getChildren());
			}
		}
		// Example: ids ["A","B"] where A has child C gives "A,C,B" and the array [A,C,B].
		deleteIds = deleteId.split(",");
		}

		try {
			tsysSpaceMapper.deleteBatchByIds(deleteIds);
			tSysSpaceRoleUserMapper.deleteSpaceRoleUserBySpaceIds(deleteIds);
			bizSpaceService.refresh();
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "删除空间失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "2308", operatorCode);
		}
	}

	/**
	 * 树型结构对象连接方法
	 * @param list
	 * @return
	 */
	private static List<TSysSpace> connectSpaceNodes(List<TSysSpace> list) {
		// Links nodes in place by comparing every pair once in both directions, so parent and
		// child order in the list does not matter. Lists of 0 or 1 element are returned unlinked.
		if (list != null && list.size() > 1) {
			for (int i = 0; i < list.size() - 1; i++) {
				TSysSpace nodeLast = list.get(i);
				for (int j = i + 1; j < list.size(); j++) {
					TSysSpace nodeNext = list.get(j);
					if (StringUtils.isNotBlank(nodeNext.getParentId()) && nodeNext.getParentId().equals(nodeLast.getId())) {
						if(!nodeLast.getChildren().contains(nodeNext)){
							nodeLast.getChildren().add(nodeNext);
						}
					}else if(StringUtils.isNotBlank(nodeLast.getParentId()) && nodeNext.getId().equals(nodeLast.getParentId())){
						if(!nodeNext.getChildren().contains(nodeLast)){
							nodeNext.getChildren().add(nodeLast);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Accumulator written by deleteSpacesByIds and getChildrenNodeId; it is only read inside their
	 * class-locked section.
	 */
	static String deleteId = "";

	/**
	 * Depth-first walk that appends ",id" for each descendant, so grandchildren follow their
	 * parent in the string.
	 */
	private static void getChildrenNodeId(List<TSysSpace> childList) {
		if (childList != null && childList.size() > 0) {
			for (int i=0; i<childList.size() ; i++) {
				deleteId = deleteId+","+childList.get(i).getId();
				getChildrenNodeId(childList.get(i).getChildren());
			}
		}
	}

	@Override
	public List<TSysSpace> getList()  {
		try {
			return tsysSpaceMapper.selectAll();
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
			return null;
		}
	}


	/**
	 * Builds the full space tree from all rows; a non-blank id returns just that node with its
	 * subtree, and a blank id returns every node whose parentId is blank.
	 */
	public List<TreeNode> getSpaceTreeNodeList(String id) {
		try {
			List<TSysSpace> list = tsysSpaceMapper.selectAll();

			List<TreeNode> treeList = new ArrayList<TreeNode>();
			TreeNode n = null;
			if (list != null && list.size() > 0) {
				for (TSysSpace t : list) {
					n = convertSpaceToNode(t);
					treeList.add(n);
				}
			}
			List<TreeNode> root = connectNodes(treeList, id,"1");
			setLeafTrueOrFalse(root);
			return root;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
			return null;
		}

	}

	/**
	 * 将空间对象转换为树节点
	 * @param t
	 * @return
	 */
	public static TreeNode convertSpaceToNode(TSysSpace t) {
		// Each node gets its own empty children list so connectNodes can append to it.
		TreeNode n = new TreeNode();
		n.setId(t.getId());
		n.setTitle(t.getName());
		n.setParent_id(t.getParentId());
		n.setChildren(new ArrayList<TreeNode>());
		n.setRemark(t.getDescription());
		n.setUrl(t.getIndexUrl());
		n.setSystemName(t.getSystemName());
		return n;
	}

	/**
	 * 树型结构对象连接方法
	 * @param list
	 * @return
	 */
	public static List<TreeNode> connectNodes(List<TreeNode> list,String id,String type) {
		// Returns roots after linking in place. With an id, it returns the first match; otherwise
		// type "1" picks blank-parent nodes and type "2" picks nodes whose parent is not in the
		// list. Example: A (no parent), B→A, C→B gives [A] for type "1".
		List<TreeNode> newList = new ArrayList<TreeNode>();
		if (list != null && list.size() > 1) {
			for (int i = 0; i < list.size() - 1; i++) {
				TreeNode nodeLast = list.get(i);
				for (int j = (i + 1); j < list.size(); j++) {
					TreeNode nodeNext = list.get(j);
					if (StringUtils.isNotBlank(nodeNext.getParent_id()) && nodeNext.getParent_id().equals(nodeLast.getId())) {
						if(!nodeLast.getChildren().contains(nodeNext)){
							nodeLast.getChildren().add(nodeNext);
						}
					}else if(StringUtils.isNotBlank(nodeLast.getParent_id()) && nodeNext.getId().equals(nodeLast.getParent_id())){
						if(!nodeNext.getChildren().contains(nodeLast)){
							nodeNext.getChildren().add(nodeLast);
						}
					}
				}
			}

			for(int j=0; j<list.size(); j++){
				if(StringUtils.isNotBlank(id)){
					if (list.get(j).getId().equals(id)) {
						newList.add(list.get(j));
						return newList;
					}
				}else {
					if (type.equals("1") && StringUtils.isBlank(list.get(j).getParent_id())) {
						newList.add(list.get(j));
					}
					if (type.equals("2") && isRootNode(list, list.get(j).getParent_id())) {
						newList.add(list.get(j));
					}
				}
			}
		} else if(list.size() == 1) {
			newList.add(list.get(0));
		}
		return newList;
	}


	/**
	 * 判断是否是根节点的方法
	 * @param list
	 * @param parantId
	 * @return
	 */
	public static boolean isRootNode(List<TreeNode> list, String parantId) {
		// True when no node carries parantId as its id, which includes a null parantId, so orphans
		// of a partial list count as roots.
		if(list != null && list.size() > 0) {
			for(TreeNode t : list) {
				if(t.getId().equals(parantId)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 递归设置是否是叶子节点
	 * @param root
	 */
	public static void setLeafTrueOrFalse(List<TreeNode> root) {
		// Recurses through the whole tree, marking nodes with no children as leaves.
		if(root != null && root.size() > 0) {
			for(TreeNode t : root) {
				if(t.getChildren() != null && t.getChildren().size()>0) {
					t.setLeaf(false);
				}else {
					t.setLeaf(true);
				}
				setLeafTrueOrFalse(t.getChildren());
			}
		}
	}
	


	/**
	 * 查询所有角色
	 * @return
	 */
	public List<TSysRole> getAllRoleSpaceList() {
		try {
			// The example role has its type cleared so the mapper query is not narrowed by role
			// type.
			TSysRole r = new TSysRole();
			r.setRoleType(null);
			r.setRoleTypeName("");
			return tSysRoleMapper.getRoleListByPage(r);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
			return null;
		}
	}
	
	/**
	 * 空间与角色关系批量修改
	 * @param s 空间对象，含角色列表字符串
	 * @return
	 */
	public ReturnDto saveSpaceRole(TSysSpace s)  {

		//判断租户下是否有该应用的权限
		String tenantId = s.getTenantId();
		String kindCode = s.getSystemNo();
		String operatorCode = s.getOperatorCode();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}

		// Validation of roleListStr happens only after the tenant check has passed.
		ReturnDto rs = new ReturnDto();
		if(StringUtils.isBlank(s.getRoleListStr())){
			return MessageUtil.getMessage(rs, "2304", s.getOperatorCode());
		}
		
		// One object is reused for every insert, with only roleId and roleName overwritten per
		// segment.
		TSysSpaceRole r = new TSysSpaceRole();
		r.setEnvId(s.getId());
		r.setEnvName(s.getName());
		r.setLastModified(new Date());
		r.setLastModifiedBy(s.getOperatorCode());
		String[] roleList = s.getRoleListStr().split("\\$");

		//查出该空间原有的角色，用于删除不再关联的角色下的人员关系
		TSysSpaceRole tSysSpaceRole = new TSysSpaceRole();
		tSysSpaceRole.setEnvId(s.getId());
		List<TSysSpaceRole> list = tsysSpaceRoleMapper.select(tSysSpaceRole);
		// Starts as the roles held before the change; roles re-inserted are removed below, so what
		// remains is the set of roles dropped from the space.
		Set<String> roleCodeList = new HashSet<>();
		for (int i=0;i<list.size();i++){
			roleCodeList.add(list.get(i).getRoleId());
		}

		if(roleList.length>0){
			for (int i=0;i<roleList.length;i++) {
				String[] oneRoleItem = roleList[i].split(",");
				// Segments that do not split into exactly two parts are skipped without error.
				if (oneRoleItem.length == 2) {
					r.setRoleId(oneRoleItem[0]);
					r.setRoleName(oneRoleItem[1]);
					try {
						// Old relations for this space are cleared once, just before the first
						// insert, so the new list replaces rather than adds to them.
						if (i == 0) {
							String[] ids = s.getId().split(",");
							deleteSpaceRoleByIds(ids,s.getOperatorCode());
						}
						tsysSpaceRoleMapper.insert(r);

						if (roleCodeList.contains(oneRoleItem[0])) {
							roleCodeList.remove(oneRoleItem[0]);
						}
					} catch (Exception e) {
						LoggerUtils.info(this.getClass(), "修改空间角色关系失败" + e);
						TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
						return MessageUtil.getMessage(rs, "2309", s.getOperatorCode());
					}
				}
			}
			//删除空间中已移除角色的角色-用户关系
			for (String roleCode : roleCodeList) {
				TSysSpaceRoleUser tSysSpaceRoleUser = new TSysSpaceRoleUser();
				tSysSpaceRoleUser.setSpaceId(s.getId());
				tSysSpaceRoleUser.setRoleCode(roleCode);
				tSysSpaceRoleUserMapper.delete(tSysSpaceRoleUser);
			}
		}
		return rs;
	}
	
	/**
	 * 批量删除空间与角色的关联关系
	 * @param ids          空间ids
	 * @param operatorCode 操作人
	 * @return
	 */
	public ReturnDto deleteSpaceRoleByIds(String[] ids,String operatorCode)  {
		ReturnDto rs = new ReturnDto();
		if(ids == null){
			return MessageUtil.getMessage(rs,"2301",operatorCode);
		}
		try {
			// Removes every role link of the listed spaces in one batch.
			tsysSpaceRoleMapper.deleteSpaceRoleByIds(ids);
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "删除空间角色关系失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "2310", operatorCode);
		}
	}
	
	/**
	 * 根据空间ID批量删除空间人员关系
	 * @param envId        空间ids
	 * @param operatorCode 操作人
	 * @return
	 */
	public ReturnDto deleteSpaceUserByEnvId(String[] envId,String operatorCode)  {
		ReturnDto rs = new ReturnDto();
		if(envId == null){
			return MessageUtil.getMessage(rs,"2301",operatorCode);
		}
		try {
			// A failure here is logged and reported as 2311 without marking rollback.
			tsysSpaceUserMapper.deleteSpaceUserByIds(envId);
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "根据空间ID批量删除全部用户失败"+e);
			return MessageUtil.getMessage(rs, "2311", operatorCode);
		}
	}

	/**
	 * Builds a tree from only the user's spaces; type "2" makes any space whose parent is outside
	 * that set a root, so a user who sees only a subtree still gets it as a top level.
	 */
	public List<TreeNode> getSpaceTreeByUserId(String userId) {
		try {
			List<TSysSpace> list = tsysSpaceMapper.getSpaceListByUserId(userId);

			List<TreeNode> treeList = new ArrayList<TreeNode>();
			TreeNode n = null;
			if (list != null && list.size() > 0) {
				for (TSysSpace t : list) {
					n = convertSpaceToNode(t);
					treeList.add(n);
				}
			}
			List<TreeNode> root = connectNodes(treeList, "","2");
			setLeafTrueOrFalse(root);
			return root;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
			return null;
		}
	}

	public List<TSysSpace> getSpaceListByTenantId(String tenantId) {
		try {
			return tsysSpaceMapper.getSpaceListByTenantId(tenantId);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
			return null;
		}
	}

	/**
	 * Turns configuration flags into string criteria on t, fills paging defaults (page 1, size
	 * 10), then picks one of three role queries. Exceptions print a stack trace and return null.
	 */
	public PageInfo<TSysRole> getSpaceRoleListByPage(TSysSpaceBean t) {
		try {
			Boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
			//角色是否可归属于多个租户
			Boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant",false);
			// The mapper criteria take these flags as the strings "true" or "false".
			t.setIsRoleToManyTenant(isRoleToManyTenant?"true":"false");
			t.setIsOpenTenant(isOpenTenant?"true":"false");
			t.setKindCode(t.getSystemNo());
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			//是否是UF3的话 0-不是 1-是
			if (isUF3) {
				t.setIsUF3System("1");
			}else {
				t.setIsUF3System("0");
			}

			if(null == t.getPageNo()) {
				t.setPageNo(1);
			}
			if(null == t.getPageSize()) {
				t.setPageSize(10);
			}
			PageHelper.startPage(t.getPageNo(), t.getPageSize());
			PageHelper.startPage(t.getPageNo(), t.getPageSize());
			//按配置的角色过滤条件过滤角色
			String roleFilterData = SysParameterUtil.getProperty("roleFilterData","");
			if (StringUtils.isNotBlank(roleFilterData)){
				List<String> roleFilters = Arrays.asList(roleFilterData.split(","));
				if (roleFilters != null && roleFilters.size() > 0) {
					String[] filters = new String[roleFilters.size()];
					for(int i=0; i< roleFilters.size(); i++){
						filters[i] = roleFilters.get(i);
					}
					t.setRoleFilters(filters);
				}
			}

			//获取是否开启正常数据字段
			boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData",false);
			// With normal-data mode on, a missing status defaults to "1".
			if(isOpenNormalData && StringUtils.isBlank(t.getRoleStatus())){
				t.setRoleStatus("1");
			}
			boolean isOpenAllRoles = SysParameterUtil.getBoolProperty("isOpenAllRoles",false);
			// This is the startPage that the role query below consumes, so nothing may query
			// between it and the list call.
			PageHelper.startPage(t.getPageNo(), t.getPageSize());

			List<TSysRole> list = new ArrayList<>();
			// Configured all-roles mode wins; otherwise "admin" sees the plain list, and other
			// operators are filtered by their own user id only when data access is on and tenancy
			// is off.
			if (isOpenAllRoles){
				list = tsysSpaceMapper.getSpaceAllRoleByPage(t);
			}else {
				if (t.getOperatorCode().equals("admin")) {
					list = tsysSpaceMapper.getSpaceRoleListByPage(t);
				} else {
					boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag",false);

					// 开启数据权限且未开启租户时，按当前用户的权限过滤角色
					if (isDataAccess && !isOpenTenant){
						t.setUserId(t.getOperatorCode());
						list = tsysSpaceMapper.getSpaceRoleListWidthRightByPage(t);
					}else {
						list = tsysSpaceMapper.getSpaceRoleListByPage(t);
					}
				}
			}

			return new PageInfo<TSysRole>(list);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取所有空间列表
	 * @return
	 */
	public List<TSysSpace> getSpaceList() {
		try {
			return tsysSpaceMapper.selectAll();
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
			return null;
		}
	}
}
