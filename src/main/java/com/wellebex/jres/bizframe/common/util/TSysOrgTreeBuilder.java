/*
 * Links organization nodes into trees by matching parent_id to org_id, filling the nodes' own
 * children lists depth-first. Only nodes whose parent_id is "", "0" or "bizroot" are returned, and
 * every other node is reachable only through them.
 */
package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TSysOrgTreeBuilder {
	
	private static Logger log = LoggerFactory.getLogger(TSysOrgTreeBuilder.class);
	
	public static List<TSysOrgTreeNode> buildMenuTree(List<TSysOrgTreeNode> treeNodes) {
		List<TSysOrgTreeNode> trees = new ArrayList<TSysOrgTreeNode>();
		for (TSysOrgTreeNode treeNode : treeNodes) {
			if("".equals(treeNode.getParent_id()) || "0".equals(treeNode.getParent_id()) || "bizroot".equals(treeNode.getParent_id()))
				trees.add(findMenuChildren(treeNode,treeNodes));
		}
		return trees;
	}
	
	
	public static TSysOrgTreeNode findMenuChildren(TSysOrgTreeNode treeNode, List<TSysOrgTreeNode> treeNodes) {
		for (TSysOrgTreeNode it : treeNodes) {
			if(treeNode.getOrg_id().equals(it.getParent_id())) {
				// Created lazily; if expanding a child throws an Exception, it is logged and that
				// child is not added.
				if (treeNode.getChildren() == null) {
					treeNode.setChildren(new ArrayList<TSysOrgTreeNode>());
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
