/*
 * Links a flat list of menu nodes into trees by matching parent_code to menu_code, filling the
 * nodes' own children lists in place. findMenuChildren attaches matches depth-first, and the two
 * build methods differ only in which nodes they start from.
 */
package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.vo.TSysMenuTreeNode;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TSysMenuTreeBuilder {
	
	private static Logger log = LoggerFactory.getLogger(TSysMenuTreeBuilder.class);
	
	/**
	 * Returns one entry per input node: nodes whose parent_code matches some menu_code in the list
	 * are added unexpanded, the rest are expanded as roots, so children also appear at top level.
	 */
	public static List<TSysMenuTreeNode> buildMenuTree(List<TSysMenuTreeNode> treeNodes) {
		List<TSysMenuTreeNode> trees = new ArrayList<TSysMenuTreeNode>();
		for (TSysMenuTreeNode treeNode : treeNodes) {
			trees.add(hasParentIn(treeNode, treeNodes) ? treeNode : findMenuChildren(treeNode,treeNodes));
		}
		return trees;
	}

	private static boolean hasParentIn(TSysMenuTreeNode node, List<TSysMenuTreeNode> treeNodes) {
		for (TSysMenuTreeNode it : treeNodes) {
			// Every node must have a non-null menu_code.
			if (it.getMenu_code().equals(node.getParent_code())) {
				return true;
			}
		}
		return false;
	}



	/**
	 * 只加载根树
	 * @param treeNodes
     * @return
     */
	public static List<TSysMenuTreeNode> buildMenuTreeRoot(List<TSysMenuTreeNode> treeNodes) {
		List<TSysMenuTreeNode> trees = new ArrayList<TSysMenuTreeNode>();
		for (TSysMenuTreeNode treeNode : treeNodes) {
			// Roots are nodes with parent_code "", "0" or "bizroot"; a null or other parent code
			// leaves the node out.
			if("".equals(treeNode.getParent_code()) || "0".equals(treeNode.getParent_code()) || "bizroot".equals(treeNode.getParent_code()))
				trees.add(findMenuChildren(treeNode, treeNodes));
		}
		return trees;
	}


	/**
	 * The recursion keeps no visited set, so parent codes must form no cycle.
	 */
	public static TSysMenuTreeNode findMenuChildren(TSysMenuTreeNode treeNode, List<TSysMenuTreeNode> treeNodes) {
		for (TSysMenuTreeNode it : treeNodes) {
			if(treeNode.getMenu_code().equals(it.getParent_code())) {
				// Children are created only on the first match, so leaves keep null children.
				if (treeNode.getChildren() == null) {
					treeNode.setChildren(new ArrayList<TSysMenuTreeNode>());
				}
				try {
					treeNode.getChildren().add(findMenuChildren(it,treeNodes));
				} catch (Exception e) {
					log.error("findMenuChildren失败:",e);
				}
			}
		}
		return treeNode;
	}

	public static void main(String[] args) {
	}


}
