/*
 * Builds a menu forest from a flat list of MenuTreeForGuofuBean nodes and prunes branches that
 * have no path. treeBuild picks the top-level nodes, links each node under its parent through a
 * map keyed by id, then calls filterChildNode and filterParentNode in that order before a final
 * sweep of the top level. Pruning works on the nodes passed in: their children lists are changed
 * in place. A non-blank parent id that matches no node's id leaves that node out of the result.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.common.util.SysParameterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TreeNodeForGuofuUtil {

	/**
	 * 树生成算法.
	 */
	public static List<MenuTreeForGuofuBean> treeBuild(
			List<MenuTreeForGuofuBean> nodeList) {

		// Looks up the root_id system parameter, passing bizroot as the fallback; a node whose
		// parent id equals this value is treated as top-level.
		String rootId = SysParameterUtil.getProperty("root_id", "bizroot");

		// 新树
		List<MenuTreeForGuofuBean> newTree = new ArrayList<MenuTreeForGuofuBean>();

		// 创建一个空的List 准备接受删除的节点.
		List<MenuTreeForGuofuBean> filterTree = new ArrayList<MenuTreeForGuofuBean>();
		

		// 将List 转化成Map 提升查询速度.
		Map<String, MenuTreeForGuofuBean> nodeMap = new HashMap<String, MenuTreeForGuofuBean>();

		// 叶子节点检验依据，包含所有父节点列表信息.
		List<String> parentCodeList = new ArrayList<String>();
		// Collects every parent id from the input, including nulls and repeats, so later passes
		// can tell whether a node has children; this list comes from the input, not from the
		// pruned tree.
		for (MenuTreeForGuofuBean node : nodeList) {
			parentCodeList.add(node.getParent_id());
		}

		// 处理新树的数据
		for (MenuTreeForGuofuBean node : nodeList) {
			// A repeated id overwrites the earlier map entry, so only the last node with that id
			// receives children.
			nodeMap.put(node.getId(), node);
			// 将没有父节点或父节点为根节点的节点添加到新树中.
			if (StringUtils.isBlank(node.getParent_id())
					|| StringUtils.equals(rootId, node.getParent_id())) {
				newTree.add(node);
			}
		}

		// Children are added in HashMap iteration order, so sibling order does not follow the
		// order of the input list.
		for (MenuTreeForGuofuBean node : nodeMap.values()) {

			if (StringUtils.isNotBlank(node.getParent_id())) {
				// 根据父节点,找到父级节点.
				MenuTreeForGuofuBean objMap = nodeMap.get(node.getParent_id());

				if (objMap != null) {
					// 追加子节点.
					objMap.addChild(node);
				}
			}
		}

		// 过滤子节点,找出删除的子节点列表.
		filterChildNode(newTree, filterTree, parentCodeList);

		// The second pass starts from an empty list so that it gathers only its own removals.
		filterTree = new ArrayList<MenuTreeForGuofuBean>();
		// 过滤父节点, 找到删除的父节点列表.
		filterParentNode(newTree, filterTree);

		// 将path的空节点去除掉.
		for (int i = 0; i < newTree.size(); i++) {
			MenuTreeForGuofuBean node = newTree.get(i);

			if (StringUtils.isBlank(node.getPath())) {
				if (node.getChildren() == null
						|| (node.getChildren() != null && node.getChildren()
								.size() == 0)) {
					// Stepping i back keeps the loop on the element that shifted into the removed
					// slot.
					newTree.remove(i);
					i--;
				}

				if (node.getChildren() != null && node.getChildren().size() == 0) {
					node.setChildren(null);
				}
			}
		}
		return newTree;
	}

	/**
	 * 对树的结构进行子节点过滤.
	 */
	private static void filterChildNode(List<MenuTreeForGuofuBean> newTree,
			List<MenuTreeForGuofuBean> filterTree, List<String> parentCodeList) {

		// For example, with A (parent bizroot, no path), B (parent A, path set) and C (parent A,
		// no path), A is a parent so its children are visited, B is kept and C is removed because
		// no node names C as its parent.
		for (MenuTreeForGuofuBean node : newTree) {

			// 进行数据节点的记录, 对需要的删除的叶子节点进行过滤
			if (StringUtils.isBlank(node.getPath())
					&& !parentCodeList.contains(node.getId())) {

				filterTree.add(node);

			} else {
				// 判断父节点.
				if (node.getChildren() != null && node.getChildren().size() > 0) {
					filterChildNode(node.getChildren(), filterTree,
							parentCodeList);
				}
			}
		}
		// Removes, at this level, every node gathered so far; the list is shared across the whole
		// recursion.
		newTree.removeAll(filterTree);
	}

	/**
	 * 过滤父节点 通过递归检查, 直到外部调用结束.
	 */
	private static void filterParentNode(List<MenuTreeForGuofuBean> newTree,
			List<MenuTreeForGuofuBean> filterTree) {

		for (MenuTreeForGuofuBean node : newTree) {

			// Nodes that have a path are kept and not descended into, so their children are never
			// checked by this pass.
			if (StringUtils.isBlank(node.getPath())) {
				if (node.getChildren() != null && node.getChildren().size() > 0) {
					filterParentNode(node.getChildren(), filterTree);
				} else {
					//添加需要删除的父节点.
					filterTree.add(node);
				}
			}
		}

		// A blank-path node whose children were all removed during this recursion was already
		// judged to have children, so it stays here; only the top-level sweep in treeBuild catches
		// that case.
		newTree.removeAll(filterTree);
	}

	/**
	 * Builds 5000 sample nodes in which node i above 10 gets parent i/10 (node 57 gets parent
	 * "5"), so nodes 0 to 10 become top-level; the currentTimeMillis results are not stored.
	 */
	public static void main(String[] args) {
		List<MenuTreeForGuofuBean> nodeList = new ArrayList<MenuTreeForGuofuBean>();
		for (int i = 0; i < 5000; i++) {
			MenuTreeForGuofuBean node = new MenuTreeForGuofuBean();
			node.setId(i + "");
			String pid = null;
			if (i > 10) {
				pid = i / 10 + "";
			}
			if (pid != null) {
				node.setParent_id(pid);
			}
			nodeList.add(node);
		}

		System.currentTimeMillis();
		treeBuild(nodeList);
		System.currentTimeMillis();
	}
}
