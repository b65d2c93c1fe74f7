/*
 * Turns a flat menu list into a pruned tree. treeBuild drops tab menus unless isShowTabMenu is on,
 * stamps the operator code on each kept node, links each node under its parent through an id map
 * and keeps nodes with no real parent as the top level. filterChildNode, then filterParentNode,
 * then a final top-level pass strip blank-URL nodes that lead nowhere.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.common.util.SysParameterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TreeNodeUtil {

	/**
	 * 树结构转换
	 */
	public static List<MenuTreeNode> treeBuild(List<MenuTreeNode> nodeList, String operatorCode) {
		// Nodes whose parent id is blank or equals this value become top level. With the default,
		// a parent of bizroot puts a node at the top, while a parent of M01 only nests it under
		// M01.
		String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
		boolean isShowTabMenu = SysParameterUtil.getBoolProperty("isShowTabMenu", false);
		List<MenuTreeNode> newTree = new ArrayList<MenuTreeNode>();
		List<MenuTreeNode> filterTree = new ArrayList<MenuTreeNode>();
		Map<String, MenuTreeNode> nodeMap = new HashMap<String, MenuTreeNode>();
		List<String> parentCodeList = new ArrayList<String>();
		for (MenuTreeNode node : nodeList) {
			// tab 类型菜单仅在开启 isShowTabMenu 时保留
			if (!isShowTabMenu && "tab".equals(node.getMenuType())) {
				continue;
			}
			node.setOperatorCode(operatorCode);
			// Collected so filterChildNode can tell which ids some node names as its parent.
			// Skipped tab nodes add nothing here and are not in nodeMap, so their children have no
			// parent to attach to.
			parentCodeList.add(node.getParent_id());
			nodeMap.put(node.getId(), node);
			if (!StringUtils.isBlank(node.getParent_id())
					&& !StringUtils.equals(rootId, node.getParent_id())) {
				continue;
			}
			newTree.add(node);
		}

		// Children are attached in HashMap iteration order, not input order. A later node with a
		// duplicate id has already replaced the earlier one in the map.
		for (MenuTreeNode node : nodeMap.values()) {
			if (StringUtils.isNotBlank(node.getParent_id())) {
				MenuTreeNode objMap = nodeMap.get(node.getParent_id());
				if (objMap != null)
					objMap.addChild(node);
			}
		}

		filterChildNode(newTree, filterTree, parentCodeList);
		filterTree = new ArrayList<MenuTreeNode>();
		filterParentNode(newTree, filterTree);

		for (int i = 0; i < newTree.size(); i++) {
			MenuTreeNode node = newTree.get(i);
			if (StringUtils.isBlank(node.getUrl())) {
				if (node.getChildren() == null || (node.getChildren() != null && node.getChildren().size() == 0)) {
					newTree.remove(i);
					// Stepping back keeps the element that slid into slot i from being skipped.
					// Removing A from [A, B] moves B to index 0, and i-- makes the next check look
					// at index 0.
					i--;
				}
				if (node.getChildren() != null && node.getChildren().size() == 0) {
					node.setChildren(null);
				}
			}
		}
		return newTree;
	}

	private static void filterChildNode(List<MenuTreeNode> newTree, List<MenuTreeNode> filterTree,
			List<String> parentCodeList) {
		for (MenuTreeNode node : newTree) {
			// A blank-URL node is dropped only when no node names it as parent. A node with a URL
			// is kept and its subtree searched.
			if (StringUtils.isBlank(node.getUrl()) && !parentCodeList.contains(node.getId())) {
				filterTree.add(node);
				continue;
			} else if (node.getChildren() != null && node.getChildren().size() > 0) {
				filterChildNode(node.getChildren(), filterTree, parentCodeList);
			}
		}
		// Removing after the loop rather than inside it avoids a ConcurrentModificationException
		// from the for-each.
		newTree.removeAll(filterTree);
	}

	private static void filterParentNode(List<MenuTreeNode> newTree, List<MenuTreeNode> filterTree) {
		for (MenuTreeNode node : newTree) {
			// Only blank-URL nodes are descended into, so a node with a URL keeps its subtree
			// untouched by this pass.
			if (StringUtils.isBlank(node.getUrl())) {
				if (node.getChildren() == null || node.getChildren().size() <= 0) {
					filterTree.add(node);
					continue;
				}
				else {
					filterParentNode(node.getChildren(), filterTree);
				}
			}
		}
		newTree.removeAll(filterTree);
	}

	public static void main(String[] args) {

	}

}
