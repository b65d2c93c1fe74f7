/*
 * Builds a pruned menu tree from flat MenuTreeNodeForMVC records: every node gets the operator
 * code and is linked to its parent through an id map, nodes with a blank or root parent form the
 * top level, and three passes strip blank-URL nodes that lead nowhere. No node is dropped by menu
 * type here. pojo2MapByCamel converts a MenuTreeNode into this type through a JSON round trip.
 */
package com.wellebex.jres.bizframe.bean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

public class TreeNodeUtilForMVC {

	/**
	 * 树结构转换
	 */
	public static List<MenuTreeNodeForMVC> treeBuild(List<MenuTreeNodeForMVC> nodeList, String operatorCode) {
		String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
		List<MenuTreeNodeForMVC> newTree = new ArrayList<MenuTreeNodeForMVC>();
		List<MenuTreeNodeForMVC> filterTree = new ArrayList<MenuTreeNodeForMVC>();
		Map<String, MenuTreeNodeForMVC> nodeMap = new HashMap<String, MenuTreeNodeForMVC>();
		List<String> parentCodeList = new ArrayList<String>();
		for (MenuTreeNodeForMVC node : nodeList) {
			node.setOperator_code(operatorCode);
			parentCodeList.add(node.getParent_id());
			nodeMap.put(node.getId(), node);

			// A blank parent id or one equal to root_id (default bizroot) puts the node at the top
			// level. Any other parent id leaves it to be linked below its parent.
			if (!StringUtils.isBlank(node.getParent_id())
					&& !StringUtils.equals(rootId, node.getParent_id())) {
				continue;
			}
			newTree.add(node);
		}

		for (MenuTreeNodeForMVC node : nodeMap.values()) {
			if (StringUtils.isNotBlank(node.getParent_id())) {
				MenuTreeNodeForMVC objMap = nodeMap.get(node.getParent_id());
				// A parent id that matches no node leaves the node unattached, and since it is not
				// top level it drops out of the result.
				if (objMap != null)
					objMap.addChild(node);
			}
		}

		filterChildNode(newTree, filterTree, parentCodeList);
		filterTree = new ArrayList<MenuTreeNodeForMVC>();
		filterParentNode(newTree, filterTree);

		for (int i = 0; i < newTree.size(); i++) {
			MenuTreeNodeForMVC node = newTree.get(i);
			if (StringUtils.isBlank(node.getUrl())) {
				if (node.getChildren() == null || (node.getChildren() != null && node.getChildren().size() == 0)) {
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

	private static void filterChildNode(List<MenuTreeNodeForMVC> newTree, List<MenuTreeNodeForMVC> filterTree,
			List<String> parentCodeList) {
		for (MenuTreeNodeForMVC node : newTree) {
			// parentCodeList holds every input node's parent id, so a blank-URL node survives this
			// pass if any node named it as parent.
			if (StringUtils.isBlank(node.getUrl()) && !parentCodeList.contains(node.getId())) {
				filterTree.add(node);
				continue;
			} else if (node.getChildren() != null && node.getChildren().size() > 0) {
				filterChildNode(node.getChildren(), filterTree, parentCodeList);
			}
		}
		newTree.removeAll(filterTree);
	}

	private static void filterParentNode(List<MenuTreeNodeForMVC> newTree, List<MenuTreeNodeForMVC> filterTree) {
		for (MenuTreeNodeForMVC node : newTree) {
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

	public static MenuTreeNodeForMVC pojo2MapByCamel(MenuTreeNode t) {
		MenuTreeNodeForMVC resultMap = new MenuTreeNodeForMVC();
		
		// With the two settings below, a field operatorCode is written as operator_code, the name
		// that setOperator_code on the MVC node expects. Null fields never reach the target bean.
		ObjectMapper mapper = new ObjectMapper();
		// 转成json时把驼峰值转为小写下滑线形式
		mapper.setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);
		// 忽略或过滤值为null的字段
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		try {
			String reqJson = mapper.writeValueAsString(t);
			// json-lib then fills a new MenuTreeNodeForMVC from that JSON, matching keys to its
			// property names.
			JSONObject jsonObject = JSONObject.fromObject(reqJson);
			MenuTreeNodeForMVC mt = (MenuTreeNodeForMVC) JSONObject.toBean(jsonObject,
					MenuTreeNodeForMVC.class);
			return mt;
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		// Reached only after a serialization failure, so the caller gets a blank node rather than
		// null.
		return resultMap;
	}

	public static void main(String[] args) {

	}

}
