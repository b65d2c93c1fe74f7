package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.vo.TSysMenuTreeNode;
import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds trees from flat node lists by matching each node's parent_id against the ids of the other
 * nodes.
 */
public class TreeUtils {
	/**
	 * 构建组织机构树
	 * 
	 * @param orgList 数据源列表
	 * @return 组织机构树
	 */
	public static List<TSysOrgTreeNode> builOrgTree(List<TSysOrgTreeNode> orgList) {
		// Only nodes whose parent_id matches no id in the list become top-level entries, each
		// carrying its own subtree. Each step scans the whole list,
		// so the cost grows with depth times the square of the list size. A parent_id cycle
		// recurses until the stack overflows. A null parent_id marks a root.
		List<TSysOrgTreeNode> treeOrgs = new ArrayList<>();
		Set<Object> ids = new HashSet<>();
		for (TSysOrgTreeNode orgNode : orgList) {
			ids.add(orgNode.getId());
		}
		for (TSysOrgTreeNode orgNode : orgList) {
			if (orgNode.getParent_id() == null || !ids.contains(orgNode.getParent_id())) {
				treeOrgs.add(buildOrgChilTree(orgNode, orgList));
			}
		}
		return treeOrgs;
	}

	/**
	 * 递归调用，构建子机构
	 * 
	 * @param pNode
	 * @param orgList
	 * @return 子树中的子节点
	 */
	private static TSysOrgTreeNode buildOrgChilTree(TSysOrgTreeNode pNode, List<TSysOrgTreeNode> orgList) {
		// 节点可能已在上层递归中构建过，重新构建前清空子节点以免重复
		pNode.setChildren(null);
		// A node with no children keeps null children rather than an empty list.
		for (TSysOrgTreeNode orgNode : orgList) {
			if (orgNode.getParent_id() != null && orgNode.getParent_id().equals(pNode.getId())) {
				if (pNode.getChildren() == null) {
					pNode.setChildren(new ArrayList<TSysOrgTreeNode>());
				}
				pNode.getChildren().add(buildOrgChilTree(orgNode, orgList));
			}
		}
		return pNode;
	}

	/**
	 * 构建菜单树
	 * 
	 * @param menuList
	 * @return 菜单树
	 */
	public static List<TSysMenuTreeNode> builMenuTree(List<TSysMenuTreeNode> menuList) {
		// Only nodes whose parent_id matches no id in the list become top-level entries, each
		// carrying its own subtree. Nodes are changed in place: each gets its children list set.
		List<TSysMenuTreeNode> treeOrgs = new ArrayList<>();
		Set<Object> ids = new HashSet<>();
		for (TSysMenuTreeNode node : menuList) {
			ids.add(node.getId());
		}
		for (TSysMenuTreeNode node : menuList) {
			if (node.getParent_id() == null || !ids.contains(node.getParent_id())) {
				node = buildMenuChilTree(menuList, node);
				treeOrgs.add(node);
			}
		}
		return treeOrgs;
	}

	/**
	 * 递归调用，构建子菜单
	 * 
	 * @param menuList
	 * @param pNode
	 * @return 子树中的子节点
	 */
	private static TSysMenuTreeNode buildMenuChilTree(List<TSysMenuTreeNode> menuList, TSysMenuTreeNode pNode) {
		List<TSysMenuTreeNode> chilOrgs = new ArrayList<>();
		for (TSysMenuTreeNode node : menuList) {
			if (node.getParent_id() != null && node.getParent_id().equals(pNode.getId())) {
				chilOrgs.add(buildMenuChilTree(menuList, node));
			}
		}
		// Unlike the org tree, a leaf here gets an empty list, never null.
		pNode.setChildren(chilOrgs);
		return pNode;
	}
}
