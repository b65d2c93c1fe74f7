/*
 * Maintains a tree-shaped data dictionary in which each item belongs to an entry and points to its
 * parent by item code, with "#" as the parent of a top-level item. Save, update and delete first
 * pass checkTenantRight, then write through TSysDictTreeMapper and refresh BizDictTreeCacheService
 * once the writes succeed. Read paths load flat rows, link them into parent/child lists in memory
 * with connectDictNodes or connectNodes, then pick one node or the roots with getRootTreeNodes or
 * getRootNodes. Errors are logged and become a message-coded ReturnDto, an empty result or null,
 * and are not rethrown.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.cache.service.BizDictTreeCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictTree;
import com.wellebex.jres.bizframe.mapper.TSysDictTreeMapper;
import com.wellebex.jres.bizframe.service.TsysDictTreeService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.vo.DictTreeNode;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

/**
 * 树形数据字典信息维护，字典项管理 service 实现
 */
@Service
public class TSysDictTreeServiceImpl extends BaseServiceImpl<TSysDictTree> implements TsysDictTreeService {
	@Autowired
	private TSysDictTreeMapper tsysDictTreeMapper;

	/**
	 * Refreshed after each successful save, update or delete so cached trees match the table.
	 */
	@Autowired
	private BizDictTreeCacheService bizDictTreeCacheService;

	/**
	 * Supplies the comma-separated business tenant ids used by getDictTreeByDictEntry when tenant
	 * mode is on.
	 */
	@Autowired
	private BizPropertiesUtil bizPropertiesUtil;
	
	/**
	 * Comma-joined accumulator that getChildrenDictCode appends to; being static, it is shared by
	 * every instance and every call.
	 */
	static String  deleteDictCode = "";

	/**
	 * 添加字典项信息
	 * 
	 * @param t
	 * @param currUserId
	 */
	@Override
	public ReturnDto save(TSysDictTree t, String currUserId) {
		// On success rs is returned as created; each failure fills it through MessageUtil with a
		// message code for the current user.
		ReturnDto rs = new ReturnDto();
		if (null == t) {
			return MessageUtil.getMessage(rs, "1230", currUserId);
		}
		// 校验必填项
		if (StringUtils.isBlank(t.getDictEntryCode())) {
			// Required fields are checked in the order entry code, item code, item name, and the
			// first blank one decides the message.
			return MessageUtil.getMessage(rs, "1201", currUserId);
		} else if (StringUtils.isBlank(t.getDictItemCode())) {
			return MessageUtil.getMessage(rs, "1231", currUserId);
		} else if (StringUtils.isBlank(t.getDictItemName())) {
			return MessageUtil.getMessage(rs, "1202", currUserId);
		}

		String tenantId = t.getTenantId();
		String kindCode = t.getSystemNo();
		// The tenant check uses systemNo as the kind code, and any return code other than "0" is
		// passed straight back to the caller.
		ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		String tenantCode = t.getTenantCode();
		// A non-blank tenant code replaces the tenant id, and a non-blank systemNo replaces
		// kindCode; for example, tenantCode "T1" with tenantId "9" stores "T1".
		String tenantId1 = StringUtils.isNotBlank(tenantCode) ? tenantCode : t.getTenantId();
		String tempKindCode = StringUtils.isNotBlank(kindCode) ? kindCode : t.getKindCode();
		t.setTenantId(tenantId1);
		t.setKindCode(tempKindCode);

		// 校验不可重复
		TSysDictTree item = new TSysDictTree();
		// item starts as an empty object, so when no row matches, its entry code is blank and the
		// duplicate check at the next test passes.
		List<TSysDictTree> onelist = tsysDictTreeMapper.getDictTreeByDictEntry(t.getDictEntryCode(), t.getDictItemCode(),
				null, null, null);
				
		
		if (onelist != null && onelist.size() > 0) {
			item = onelist.get(0);
		}
		if (item != null && StringUtils.isNotBlank(item.getDictEntryCode())) {
			return MessageUtil.getMessage(rs, "1203", currUserId);
		}

		// 更新父节点信息
		TSysDictTree p = new TSysDictTree();

		// For a non-root item the parent is loaded; a found parent at level 2 gives the new item
		// level 3 and is marked "0" (has children). If no parent is found, the level passed in is
		// kept.
		if (! t.getParentCode().equals("#")) {
			List<TSysDictTree> one = tsysDictTreeMapper.getDictTreeByDictEntry(t.getDictEntryCode(), t.getParentCode(), null, null, null);
			if (one != null && one.size() > 0) {
				p = one.get(0);
			}
			if (p != null && StringUtils.isNotBlank(p.getDictEntryCode())) {
				t.setNodeLevel(p.getNodeLevel() + 1);		//节点层次
				p.setIsleaf("0");
			}
		}

		try {
			// tSysDictTree 和 p需要更新节点信息
			tsysDictTreeMapper.insert(t);
			
			// p is written back only when it was really loaded; for a root item p stays empty and
			// no parent update happens.
			if (p != null && StringUtils.isNotBlank(p.getDictItemCode())) {
				tsysDictTreeMapper.updateByPrimaryKey(p);
			}
			// The cache refresh comes after both writes, so a failed insert or parent update never
			// refreshes it.
			bizDictTreeCacheService.refresh();
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
		}

		// Reached only when the insert or parent update threw.
		return MessageUtil.getMessage(rs, "1224", currUserId);
	}

	/**
	 * 修改字典项信息
	 * 
	 * @param t
	 * @param currUserId
	 */
	@Override
	public ReturnDto update(TSysDictTree t, String currUserId) {
		ReturnDto rs = new ReturnDto();
		if (null == t) {
			return MessageUtil.getMessage(rs, "1230", currUserId);
		}
		// 校验必填项
		if (StringUtils.isBlank(t.getDictEntryCode())) {
			return MessageUtil.getMessage(rs, "1201", currUserId);
		} else if (StringUtils.isBlank(t.getDictItemCode())) {
			return MessageUtil.getMessage(rs, "1231", currUserId);
		} else if (StringUtils.isBlank(t.getDictItemName())) {
			return MessageUtil.getMessage(rs, "1202", currUserId);
		}
		
		String tenantId = t.getTenantId();
		String kindCode = t.getSystemNo();
		// Same tenant check as save, using systemNo as the kind code.
		ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}

		// Unlike save, the tenant code replaces the tenant id with no fallback, so a blank tenant
		// code is stored as is.
		t.setTenantId(t.getTenantCode());
		try {
			// Only the row itself is updated; parent links, node level and leaf flags are not
			// recalculated here.
			tsysDictTreeMapper.updateDictTree(t);
			bizDictTreeCacheService.refresh();
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
		}
		return MessageUtil.getMessage(rs, "1208", currUserId);
	}

	/**
	 * 查询树形字典项列表
	 * 
	 */
	@Override
	public List<TSysDictTree> getList() {
		try {
			// Blank entry and item codes are passed as filters, and null is returned if the query
			// throws.
			return tsysDictTreeMapper.getDictTreeByDictEntry("", "", null, null, null);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "获取字典项失败" + e);
		}
		return null;
	}

	/**
	 * 分页查询树形字典所有节点列表
	 * 
	 */
	public PageInfo<TSysDictTree> getDictEntryListByPage(int currentNum, int pageSize, TSysDictTree tSysDictTree) {
		try {
			String tenantId = tSysDictTree.getTenantId();
			String operatorCode = tSysDictTree.getOperatorCode();
			String kindCode = tSysDictTree.getSystemNo();
			// The operator code on the query object acts as the user for the rights check; a
			// denial gives an empty PageInfo, while an exception gives null.
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return new PageInfo<TSysDictTree>();
			}

			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			// Adjusts the query object's common fields from the tenant-mode flag and the caller's
			// identity before the query.
			CovertUtils.setCommonObj(isOpenTenant, tSysDictTree.getOperatorCode(), tSysDictTree.getTenantId(), tSysDictTree.getSystemNo(), tSysDictTree.getTenantCode() ,tSysDictTree);
			if (isOpenTenant){
				tSysDictTree.setIsOpenTenant("true");
			}
			// PageHelper applies to the next query on this thread, so startPage must come right
			// before the mapper call.
			PageHelper.startPage(currentNum, pageSize);
			List<TSysDictTree> list = tsysDictTreeMapper.getDictEntryListByPage(tSysDictTree);
			return new PageInfo<TSysDictTree>(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "获取字典项失败" + e);
		}
		return null;
	}

	/**
	 * 树菜单删除
	 * 
	 * @param dictEntry
	 * @param dictCode
	 */
	public ReturnDto deleteByDictTree(String dictEntry, String dictCode, String operatorCode, String tenantId, String kindCode) {
		// Rights are checked before the parameters, so a denied caller gets the rights message
		// even when codes are blank.
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		ReturnDto rs = new ReturnDto();
		if (StringUtils.isBlank(dictEntry)) {
			return MessageUtil.getMessage(rs, "1201", operatorCode);
		}
		if (StringUtils.isBlank(dictCode)) {
			return MessageUtil.getMessage(rs, "1231", operatorCode);
		}


		
		// 获取需要处理的对象
		StringBuilder deleteCodes = new StringBuilder();
		// All rows of the entry are loaded and linked so the target's whole subtree can be walked.
		// If there are none, deleteCodes stays empty and the split later yields one empty string.
		List<TSysDictTree> list = tsysDictTreeMapper.getDictTreeByDictEntry(dictEntry, "", null, null, null);
		if (list != null && list.size() > 0) {
			//拼出所有节点层次关系
			connectDictNodes(list);
			
			//找出所有被删除的字典项名称
			TSysDictTree td = getRootTreeNodes(list,dictCode);
			// The code list starts with the node itself; collectChildrenDictCode then appends every
			// descendant. For A with children B and C, where C has child D, this gives "A,B,C,D",
			// which is split on commas when deleting.
			deleteCodes.append(dictCode);
			collectChildrenDictCode(td.getChildren(), deleteCodes);
			
		}

		
		try {
			TSysDictTree p = new TSysDictTree();
			TSysDictTree item = new TSysDictTree();
			// The target and its parent are read before the delete, because the target row is gone
			// afterwards.
			List<TSysDictTree> onelist = tsysDictTreeMapper.getDictTreeByDictEntry(dictEntry, dictCode, null, null, null);
			if (onelist != null && onelist.size() > 0) {
				item = onelist.get(0);

				// 修改父节点的叶子状态
				if (!item.getParentCode().equals("#")) {
					List<TSysDictTree> one = tsysDictTreeMapper.getDictTreeByDictEntry(item.getDictEntryCode(), item.getParentCode(), null, null, null);
					if (one != null && one.size() > 0) {
						p = one.get(0);
					}
				}
			}
			
			// One call removes the node and all its collected descendants within this entry.
			tsysDictTreeMapper.deleteByDictTree(dictEntry, deleteCodes.toString().split(","));
			
			if (p != null && StringUtils.isNotBlank(p.getDictEntryCode())) {

				//修改父节点的状态
				List<TSysDictTree> list1 = tsysDictTreeMapper.getDictTreeByDictEntry(p.getDictEntryCode(), "", null, null, null);
				if (list1 != null && list1.size() > 0) {
					connectDictNodes(list1);
					TSysDictTree td = getRootTreeNodes(list1, p.getDictItemCode());
					if (td != null && StringUtils.isNotBlank(td.getDictEntryCode())) {
						if (td.isLeaf()) {
							p.setIsleaf("1");
						} else {
							p.setIsleaf("0");
						}
					}
				}
				
				tsysDictTreeMapper.updateByPrimaryKey(p);
			}
			
			bizDictTreeCacheService.refresh();
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
		}
		// Reached only when a lookup, the delete or the parent update threw.
		return MessageUtil.getMessage(rs, "1209", operatorCode);

	}
	
	/**
	 * Depth-first: appends each child's code, then that child's subtree, so children B and C (with
	 * child D) add ",B,C,D", always starting with a comma.
	 */
	private static void getChildrenDictCode(List<TSysDictTree> childList) {
		if (childList.size() > 0) {
			for (int i =0; i<childList.size(); i++) {
				deleteDictCode = deleteDictCode + "," + childList.get(i).getDictItemCode();
				getChildrenDictCode(childList.get(i).getChildren());
			}
		}
	}
	
	/**
	 * Depth-first walk that appends ",code" for each descendant to the given builder.
	 */
	private static void collectChildrenDictCode(List<TSysDictTree> childList, StringBuilder codes) {
		// An empty child list ends the recursion, and codes come out in pre-order.
		for (TSysDictTree child : childList) {
			codes.append(",").append(child.getDictItemCode());
			collectChildrenDictCode(child.getChildren(), codes);
		}
	}

	/**
	 * Compares every pair i<j within the same entry and adds whichever node is the child to the
	 * other's children, so input order doesn't matter. For rows [C(parent A), A(parent #)], A gets
	 * C. The contains check prevents duplicates, and lists of 0 or 1 rows are left as they are.
	 */
	private static void connectDictNodes(List<TSysDictTree> list) {
		if (list != null && list.size() > 1) {
			for (int i = 0; i < list.size() - 1; ++i) {
				TSysDictTree nodeLast = list.get(i);
				for (int j = i + 1; j < list.size(); ++j) {
					TSysDictTree nodeNext = list.get(j);
					// 先判断当前节点和后续节点是否有包含关系
					if (nodeNext.getDictEntryCode().equals(nodeLast.getDictEntryCode())
							&& nodeNext.getParentCode().equals(nodeLast.getDictItemCode())) {
						if (!nodeLast.getChildren().contains(nodeNext)) {
							nodeLast.getChildren().add(nodeNext);
						}
					} else if (nodeNext.getDictEntryCode().equals(nodeLast.getDictEntryCode())
							&& nodeNext.getDictItemCode().equals(nodeLast.getParentCode())) {
						if (!nodeNext.getChildren().contains(nodeLast)) {
							nodeNext.getChildren().add(nodeLast);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Linear search for the first row whose item code equals dictCode; a blank code or no match
	 * returns a new empty object, which callers detect by its blank entry code.
	 */
	private static TSysDictTree getRootTreeNodes(List<TSysDictTree> list, String dictCode) {
		TSysDictTree rootNodes = new TSysDictTree();

		int length = list.size();
		for(int i = 0 ; i < length ; i++) {
			if (StringUtils.isNotBlank(dictCode)) {
				if (list.get(i).getDictItemCode().equals(dictCode)) {
					return list.get(i);
				}
			} 
		}
		return rootNodes;
	}

	/**
	 * 获取树形字典
	 */
	public List<DictTreeNode> getDictTreeByDictEntry(String dictEntry, String dictCode,
													 String dictName, String operatorCode, String tenantId, String kindCode) {
		// A rights denial gives an empty list, while an exception in the queries below gives null.
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new ArrayList<>();
		}
		String isOpenTenant = "false";
		String[] businessTenantIds = null;
		// With tenant mode on, "true" and the split business tenant ids go to getDictTreeByLimits;
		// with it off, "false" and null are passed.
		boolean aBoolean = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		if (aBoolean){
			isOpenTenant = "true";
			if (StringUtils.isNotBlank(bizPropertiesUtil.getBusinessTenantIds())){
				businessTenantIds = bizPropertiesUtil.getBusinessTenantIds().split(",");
			}
		}

		List<DictTreeNode> rootLists = new ArrayList<>();
		try {
			// With an entry, rows are converted, linked and narrowed to the dictCode node or to
			// all roots. Without one, getRootNodes filters by code, name, tenant and kind, and
			// returns flat nodes with empty children.
			if (StringUtils.isNotBlank(dictEntry)) {
				List<TSysDictTree> list = tsysDictTreeMapper.getDictTreeByLimits(dictEntry, tenantId, isOpenTenant, businessTenantIds);
				List<DictTreeNode> treeNodeList = new ArrayList<>();
				if (list != null && list.size() > 0) {
					for (TSysDictTree t : list) {
						DictTreeNode n = dictConvertTreeNode(t);
						treeNodeList.add(n);
					}
					// 拼出所有节点层次关系
					connectNodes(treeNodeList);
					// 获取需要的数据
					rootLists = getRootNodes(treeNodeList, dictCode);
				}
			} else {
				List<TSysDictTree> list = tsysDictTreeMapper.getRootNodes("", dictCode, dictName, tenantId, kindCode, isOpenTenant);
				if (list != null && list.size() > 0) {
					for (TSysDictTree t : list) {
						DictTreeNode n = dictConvertTreeNode(t);
						rootLists.add(n);
					}
				}
			}
			return rootLists;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "获取字典失败" + e);
		}
		return null;
	}

	/**
	 * Builds the view node; its id joins entry and item code, so entry "E1" with item "A" gives
	 * "E1A".
	 */
	private static DictTreeNode dictConvertTreeNode(TSysDictTree t) {
		DictTreeNode n = new DictTreeNode();
		n.setId(t.getDictEntryCode() + t.getDictItemCode());
		n.setTitle(t.getDictItemName());
		n.setDict_entry_code(t.getDictEntryCode());
		n.setDict_item_code(t.getDictItemCode());
		n.setParent_id(t.getParentCode());
		n.setIsuse(t.getIsuse());
		// Only "1" and "0" set the leaf flag; any other value leaves the DictTreeNode default.
		if (t.getIsleaf().equals("1")) {
			n.setLeaf(true);
		} else if (t.getIsleaf().equals("0")) { //0 有子集  1 无子集
			n.setLeaf(false);
		}
		n.setLoading(false);
		n.setNode_level(t.getNodeLevel());
		n.setOrder_no(t.getOrderNo());
		// A fresh empty children list per node lets connectNodes append without nodes sharing
		// lists.
		n.setChildren(new ArrayList<>());
		n.setRemark(t.getRemark());
		n.setTenant_id(t.getTenantId());
		n.setKind_code(t.getKindCode());
		n.setLang_dict_item_name(t.getLangDictItemName());
		n.setHk_dict_item_name(t.getHkDictItemName());
		return n;
	}

	/**
	 * Same pairwise linking as connectDictNodes, applied to DictTreeNode fields.
	 */
	private static void connectNodes(List<DictTreeNode> list) {
		if (list != null && list.size() > 1) {
			for (int i = 0; i < list.size() - 1; ++i) {
				DictTreeNode nodeLast = list.get(i);
				for (int j = i + 1; j < list.size(); ++j) {
					DictTreeNode nodeNext = list.get(j);
					// 先判断当前节点和后续节点是否有包含关系
					if (nodeNext.getDict_entry_code().equals(nodeLast.getDict_entry_code())
							&& nodeNext.getParent_id().equals(nodeLast.getDict_item_code())) {
						if (!nodeLast.getChildren().contains(nodeNext)) {
							nodeLast.getChildren().add(nodeNext);
						}
					} else if (nodeNext.getDict_entry_code().equals(nodeLast.getDict_entry_code())
							&& nodeNext.getDict_item_code().equals(nodeLast.getParent_id())) {
						if (!nodeNext.getChildren().contains(nodeLast)) {
							nodeNext.getChildren().add(nodeLast);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取符合特定层次的节点列表
	 * 
	 * @param list
	 * @param dictCode
	 */
	private static List<DictTreeNode> getRootNodes(List<DictTreeNode> list, String dictCode) {
		// With a dictCode, the first matching node is returned alone as the subtree root, or an
		// empty list if none matches. With a blank code, every node whose isRoot() is true is
		// collected.
		List<DictTreeNode> rootNodes = new ArrayList<>();

		int length = list.size();
		for(int i = 0 ; i < length ; i++) {
			if (StringUtils.isNotBlank(dictCode)) {
				if (list.get(i).getDict_item_code().equals(dictCode)) {
					rootNodes = new ArrayList<>();
					rootNodes.add(list.get(i));
					return rootNodes;
				}
			} else {
				if (list.get(i).isRoot()) {
					rootNodes.add(list.get(i));
				}
			}
		}
		return rootNodes;
	}

	@Override
	protected Mapper<TSysDictTree> getMapper() {
		// Raw cast that exposes the typed mapper to BaseServiceImpl's generic operations.
		return (Mapper) tsysDictTreeMapper;
	}

	/**
	 * 根据字典入口编号和字典项编号导出该树形字典的Excel
	 * @param dictEntry
	 * @param dictCode
	 * @param dictName
	 */
	public Map<String, Object> ExportEcxel(String dictEntry, String dictCode, String dictName, String operatorCode, String tenantId, String kindCode) {
		try {
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return new HashMap<>();
			}
			
			// Tenant, kind and open-tenant arguments are null here, so only entry, code and name
			// filter the export.
			List<TSysDictTree> list = tsysDictTreeMapper.getRootNodes(dictEntry, dictCode, dictName, null, null, null);
			for (TSysDictTree t : list) {
				// "1" shows as 是 and any other value as 否, and a null remark becomes an empty
				// string, so cells are never null.
				if (t.getIsuse().equals("1")){
					t.setIsuse("是");
				}else {
					t.setIsuse("否");
				}

				if (t.getRemark() == null) {
					t.setRemark("");
				}
			}
			
			// Columns come from the EXPORT_DICT_TREE headers and keys, and the two strings name
			// the export and its title.
			Map<String, Object> result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_DICT_TREE, ExportExcelUtil.EXPORT_DICT_TREE_KEY, "bizSetTreeDict", "树形数据字典信息", list);

			return result;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "获取字典失败" + e);
		}
		return null;
	}

	public List<TSysDictTree> getDictTreeListByTenantId(String tenantId, String operatorCode, String kindCode) {
		// A null, empty or literal "null" tenant id returns null without querying, as does a
		// failing query.
		if (!(tenantId == null || tenantId.equals("") || tenantId.equals("null"))) {
			try {
				return tsysDictTreeMapper.getDictTreeListByTenantId(tenantId);
			} catch (Exception e) {
				LoggerUtils.info(this.getClass(), "获取字典失败" + e);
			}
		}
		return null;
	}
}
