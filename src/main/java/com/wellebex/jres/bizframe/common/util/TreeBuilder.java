/*
 * Turns flat lists of node beans into nested trees by attaching each node to the node whose
 * identifier matches its parent reference. Three strategies appear: a pairwise pass that compares
 * every pair of nodes and then keeps as roots the nodes whose parent is absent; a recursive
 * descent that starts from nodes whose parent id marks the top level and rescans the whole list
 * for each node; and a parent-id map that is consumed as subtrees are attached. Every method fills
 * the children lists of the nodes it is given, so the returned roots are the input objects
 * themselves, not copies.
 */
package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.NewMenuTreeNode;
import com.wellebex.jres.bizframe.bean.TimeMenuTreeNode;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*************************************************
  Description:    拉平的集合转换成树形菜单数组
**************************************************/
public class TreeBuilder {
	/**日志*/
    private static Logger log = LoggerFactory.getLogger(TreeBuilder.class);
	/**********************************************
	 * 将拉平的节点集合转换成树形结构
	 * @param treeNodes
	 * @return
	 ***********************************************/
	public static List<TreeNode> bulid(List<TreeNode> treeNodes) {

		List<TreeNode> trees = new ArrayList<TreeNode>();

		// A single node has no partner to link to, so the pairwise pass is skipped and only the
		// root filter runs.
		if(treeNodes!=null&&treeNodes.size()>1){ //至少两个节点才需要建立父子关系
			// Each unordered pair (i, j) with i < j is visited once, and the two branches below
			// cover both directions. For example, with [B (parent A), A]: at i=0, j=1, A's parent
			// is not B, but A's id equals B's parent, so B goes into A's children.
			for (int i = 0; i < treeNodes.size()-1; i++) {

				TreeNode nodeLast = treeNodes.get(i); //前面的节点
                // The relParentCode fallback is applied to both sides because the last element is
                // never reached as nodeLast.
                if(StringUtils.isBlank(nodeLast.getParent_id()) && StringUtils.isNotBlank(nodeLast.getRelParentCode())) {
                    nodeLast.setParent_id(nodeLast.getRelParentCode()); //使用ParentCode
                }
				// After the pass, every node has a non-null children list.
				if(nodeLast.getChildren() ==null ){
                    nodeLast.setChildren(new ArrayList<TreeNode>());
                }

				//与后面的节点逐个比较
				for (int j = i+1; j < treeNodes.size(); j++) {
					TreeNode nodeNext = treeNodes.get(j);
                    if(StringUtils.isBlank(nodeNext.getParent_id()) && StringUtils.isNotBlank(nodeNext.getRelParentCode())) {
                        nodeNext.setParent_id(nodeNext.getRelParentCode()); //使用ParentCode
                    }
					if(nodeNext.getChildren()==null ){
                        nodeNext.setChildren(new ArrayList<TreeNode>());
                    }

					// Precondition: after the fallback, each node needs a non-null parent_id and
					// id, or this comparison throws.
					if (nodeNext.getParent_id().equals(nodeLast.getId())) { //将后面的元素放到前面节点的子节点中
						// Children lists live on the node objects and may already hold entries
						// from earlier calls, so contains keeps a child from being listed twice.
						if (!nodeLast.getChildren().contains(nodeNext)) { //判断是否包含
							nodeLast.getChildren().add(nodeNext);
						}
					} else if(nodeNext.getId().equals(nodeLast.getParent_id())){ //将前面元素放到后面节点的子节点中
						if(!nodeNext.getChildren().contains(nodeLast)){
							nodeNext.getChildren().add(nodeLast);
						}
					}
				}
			}
		}

		// A node is a root when no element equals a probe that carries only its parent id. With
		// the example above, A is returned and B only appears under A. Which fields count in that
		// match is decided by TreeNode.equals.
		for (TreeNode t : treeNodes) { //过滤根节点
            TreeNode root = new TreeNode();
            root.setId(t.getParent_id()); //以父节点id构造比较对象

            if (!treeNodes.contains(root)) {
                trees.add(t);  //父节点不在集合中即为根节点
            }
        }

		return trees;
	}

	/**********************************************
	 * 递归构建树形结构
	 * @param treeNodes
	 * @return
	 ***********************************************/
	public static List<TreeNode> buildByRecursive(List<TreeNode> treeNodes) {
		List<TreeNode> trees = new ArrayList<TreeNode>();

		for (TreeNode treeNode : treeNodes) {
            if(StringUtils.isBlank(treeNode.getParent_id()) && StringUtils.isNotBlank(treeNode.getRelParentCode())) {
                treeNode.setParent_id(treeNode.getRelParentCode()); //使用ParentCode
            }

			// Only these four parent values mark a top-level node. A node whose parent is missing
			// from the list but is not one of these values is dropped together with its subtree.
			if ("".equals(treeNode.getParent_id()) || "0".equals(treeNode.getParent_id()) || "bizroot".equals(treeNode.getParent_id()) || "posroot".equals(treeNode.getParent_id())) {
                // findChildren rescans the full list for every node it visits, so the cost grows
                // roughly with the square of the list size.
                trees.add(findChildren(treeNode, treeNodes));
            }
		}

		return trees;
	}

	/**********************************************
	 * 构建用户权限树形结构json
	 * @param treeNodes
	 * @return
	 ***********************************************/
	public static List<UserRightTreeNode> buildUserRightTree(List<UserRightTreeNode> treeNodes){
		// Null or empty input yields null, not an empty list.
		if(treeNodes!=null&&treeNodes.size()>0){
			List<UserRightTreeNode> optList = new ArrayList<UserRightTreeNode>();
			List<UserRightTreeNode> authList = new ArrayList<UserRightTreeNode>();

			for(UserRightTreeNode node :treeNodes){
				// Nodes whose rightFlag is anything other than "1" or "2" are left out of both
				// trees.
				if("1".equals(node.getRightFlag())){ //操作权限
					optList.add(node);
				}else if("2".equals(node.getRightFlag())){//授权权限
					authList.add(node);
				}
			}

			/**
			 * 构造操作权限树形结构
			 */
			List<UserRightTreeNode>  optTrees =  getDiffTypeRightsTree(optList);
			/**
			 * 构造授权权限树形结构
			 */
			List<UserRightTreeNode>  authTrees =  getDiffTypeRightsTree(authList);

			// Operation-right trees come first, then authorization-right trees. optTrees is a
			// fresh list, so appending to it does not touch the input.
			optTrees.addAll(authTrees);
			return optTrees;
		}
		return null;

	}


	/**********************************************
	 * 获取不同类型的树形节点
	 * @param treeNodes
	 * @return
	 ***********************************************/
	public static List<UserRightTreeNode> getDiffTypeRightsTree(List<UserRightTreeNode> treeNodes){
		List<UserRightTreeNode> trees = new ArrayList<UserRightTreeNode>();
		// Here subTransCode serves as a node's own code and parentCode as its link to a parent.
		// With one node, the pass is skipped and the node is returned if its parent is not in the
		// list.
		if(treeNodes!=null&&treeNodes.size()>1){
			for (int i = 0; i < treeNodes.size()-1; i++) {

				UserRightTreeNode nodeLast = treeNodes.get(i); //前面的节点

				if(nodeLast.getChildren() ==null){
                    nodeLast.setChildren(new ArrayList<UserRightTreeNode>());
                }

				for (int j = i+1; j < treeNodes.size(); j++) {
					UserRightTreeNode nodeNext = treeNodes.get(j);
					if(nodeNext.getChildren()==null){
                        nodeNext.setChildren(new ArrayList<UserRightTreeNode>());
                    }

					if (nodeNext.getParentCode().equals(nodeLast.getSubTransCode())) { //将后面的元素放到前面节点的子节点中
						if (!nodeLast.getChildren().contains(nodeNext)) { //判断是否包含
							nodeLast.getChildren().add(nodeNext);
						}
					} else if(nodeNext.getSubTransCode().equals(nodeLast.getParentCode())){ //将前面元素放到后面节点的子节点中
						if(!nodeNext.getChildren().contains(nodeLast)){
							nodeNext.getChildren().add(nodeLast);
						}
					}
				}
			}
		}

		for (UserRightTreeNode t : treeNodes) { //过滤根节点
			// Only nodes that received children have transCode overwritten with their own
			// subTransCode.
			if(t.getChildren()!=null&&t.getChildren().size()>0){
                t.setTransCode(t.getSubTransCode()); //增加父的功能号
            }


			UserRightTreeNode root = new UserRightTreeNode();
			root.setSubTransCode(t.getParentCode()); //以父节点功能号构造比较对象
			// The probe carries both the parent code and the flag. Which of them the root lookup
			// compares is decided by UserRightTreeNode.equals.
			root.setRightFlag(t.getRightFlag());

			if (!treeNodes.contains(root)) {
				trees.add(t);  //父节点不在集合中即为根节点
			}
		}
		return trees;
	}

	/**********************************************
	 * 递归查找子节点
	 * @param treeNode
	 * @param treeNodes
	 * @return
	 ***********************************************/
	public static TreeNode findChildren(TreeNode treeNode, List<TreeNode> treeNodes) {
		for (TreeNode it : treeNodes) {
			// Parent links must be acyclic. A cycle makes this recursion never end.
			if(treeNode.getId().equals(it.getParent_id())) {   //根据id查找子节点

				if(treeNode.getChildren() == null){    //如果没初始化，就初始化
                    treeNode.setChildren(new ArrayList<TreeNode>());
                }

				treeNode.getChildren().add(findChildren(it,treeNodes)); //递归查找子节点的孩子

				// Leaf is set to false only on nodes that gained a child. Other nodes keep
				// whatever leaf value they came with.
				if(treeNode.getChildren()!=null){
                    treeNode.setLeaf(false);
                }

			}
		}

		return treeNode;
	}



    /***************************************
     * 构建菜单权限树
     * @param treeNodes
     * @return
     */
	public static List<MenuTreeNode> buildMenuTree(List<MenuTreeNode> treeNodes) {
		List<MenuTreeNode> trees = new ArrayList<MenuTreeNode>();

		for (MenuTreeNode treeNode : treeNodes) {
			//parent_id等于空串或者程序挂靠到bizroot节点上，构建成树形菜单
			if ("".equals(treeNode.getParent_id()) || "0".equals(treeNode.getParent_id()) || "bizroot".equals(treeNode.getParent_id())) {
				trees.add(findMenuChildren(treeNode, treeNodes));
			}

		}
		return trees;
	}

	/***************************************
	 * 查找孩子节点
	 * @param treeNode
	 * @param treeNodes
	 * @return
     */
	public static MenuTreeNode findMenuChildren(MenuTreeNode treeNode, List<MenuTreeNode> treeNodes) {
		for (MenuTreeNode it : treeNodes) {
			if(treeNode.getId().equals(it.getParent_id())) {   //根据id查找子节点

				if(treeNode.getChildren() == null){    //如果没初始化，就初始化
					treeNode.setChildren(new ArrayList<MenuTreeNode>());
				}

				// If building one child subtree fails, the error is logged and that child is
				// skipped, while its siblings are still processed.
				try {
					treeNode.getChildren().add(findMenuChildren(it,treeNodes));
				}catch (Exception e){
					log.error("findMenuChildren失败:", e);
				}

			}
		}

		return treeNode;
	}

	/***************************************
	 * 构建新版菜单权限树
	 * @param treeNodes
	 * @return
	 */
	public static List<NewMenuTreeNode> buildMenuTreeNew(List<NewMenuTreeNode> treeNodes) {
		List<NewMenuTreeNode> trees = new ArrayList<NewMenuTreeNode>();

		for (NewMenuTreeNode treeNode : treeNodes) {
			//parent_id等于空串或者程序挂靠到bizroot节点上，构建成树形菜单
			if ("".equals(treeNode.getParent_id()) || "0".equals(treeNode.getParent_id()) || "bizroot".equals(treeNode.getParent_id())) {
				trees.add(findMenuChildrenNew(treeNode, treeNodes));
			}

		}
		return trees;
	}

	/***************************************
	 * 查找孩子节点
	 * @param treeNode
	 * @param treeNodes
	 * @return
	 */
	public static NewMenuTreeNode findMenuChildrenNew(NewMenuTreeNode treeNode, List<NewMenuTreeNode> treeNodes) {
		for (NewMenuTreeNode it : treeNodes) {
			if(treeNode.getId().equals(it.getParent_id())) {   //根据id查找子节点

				if(treeNode.getChildren() == null){    //如果没初始化，就初始化
					treeNode.setChildren(new ArrayList<NewMenuTreeNode>());
				}

				try {
					// A failing child subtree is logged and skipped, and the loop continues with
					// the next candidate.
					treeNode.getChildren().add(findMenuChildrenNew(it,treeNodes));
				}catch (Exception e){
					log.error("findMenuChildrenNew失败:", e);
				}

			}
		}

		return treeNode;
	}

	/***************************************
	 * 构建菜单权限树
	 * @param treeNodes
	 * @return
	 */
	public static List<TimeMenuTreeNode> buildTimeMenuTree(List<TimeMenuTreeNode> treeNodes) {
		List<TimeMenuTreeNode> trees = new ArrayList<TimeMenuTreeNode>();

		for (TimeMenuTreeNode treeNode : treeNodes) {
			//parent_id等于空串或者程序挂靠到bizroot节点上，构建成树形菜单
			if ("".equals(treeNode.getParent_id()) || "0".equals(treeNode.getParent_id()) || "bizroot".equals(treeNode.getParent_id())) {
				trees.add(findTimeMenuChildren(treeNode, treeNodes));
			}

		}
		return trees;
	}

	/***************************************
	 * 查找孩子节点
	 * @param treeNode
	 * @param treeNodes
	 * @return
	 */
	public static TimeMenuTreeNode findTimeMenuChildren(TimeMenuTreeNode treeNode, List<TimeMenuTreeNode> treeNodes) {
		for (TimeMenuTreeNode it : treeNodes) {
			if(treeNode.getId().equals(it.getParent_id())) {   //根据id查找子节点

				if(treeNode.getChildren() == null){    //如果没初始化，就初始化
					treeNode.setChildren(new ArrayList<TimeMenuTreeNode>());
				}

				try {
					// As in the other menu builders, a failing subtree is logged and omitted.
					treeNode.getChildren().add(findTimeMenuChildren(it,treeNodes));
				}catch (Exception e){
					log.error("findTimeMenuChildren失败:", e);
				}

			}
		}

		return treeNode;
	}

	/***************************************
	 * 构建菜单权限树
	 * @param treeNodes
	 * @return
	 */
	public static List<MenuTreeNode> buildTree(List<MenuTreeNode> treeNodes){
		List<MenuTreeNode> tree = new ArrayList<MenuTreeNode>();
		// A Set is used because a node can qualify as a root twice: a blank parent that is also
		// absent from idSet is added again below. HashSet iteration means the roots do not come
		// back in input order.
		Set<MenuTreeNode> root = new HashSet<MenuTreeNode>();

		// Groups child nodes by their parent id, keeping input order within each group.
		Map<String,List<MenuTreeNode>> pidMap = new HashMap<String, List<MenuTreeNode>>();

		Set<String> idSet = new HashSet<String>();
		for (MenuTreeNode treeNode: treeNodes) {
			idSet.add(treeNode.getId());
			if (StringUtils.isBlank(treeNode.getParent_id())||"bizroot".equals(treeNode.getParent_id())){
				root.add(treeNode);
			}else {
				if (null == pidMap.get(treeNode.getParent_id())){
					pidMap.put(treeNode.getParent_id(),new ArrayList<MenuTreeNode>());
				}
				pidMap.get(treeNode.getParent_id()).add(treeNode);
			}
		}

		//父节点不在集合中的节点也作为根节点
		for (MenuTreeNode treeNode: treeNodes) {
			// Example: with A (parent "x") and B (parent A), idSet is {A, B}. "x" is not in it, so
			// A becomes a root, and B waits in pidMap under A.
			if (!idSet.contains(treeNode.getParent_id())){
				root.add(treeNode);
			}
		}

		for (MenuTreeNode treeNode: root) {
			tree.add(buildChildrenTree(treeNode,tree,pidMap));
		}

		return tree;
	}

	/***************************************
	 * 按父节点id分组递归挂载子节点，已挂载的分组从pidMap中移除
	 * @param treeNode
	 * @param tree
	 * @param pidMap
	 * @return
	 */
	public static MenuTreeNode buildChildrenTree(MenuTreeNode treeNode,
                                                 List<MenuTreeNode> tree, Map<String, List<MenuTreeNode>> pidMap) {
		List<MenuTreeNode> childrenTree = pidMap.get(treeNode.getId());
		if ( null != childrenTree){
			// The group is removed before recursing, so each group is attached at most once. A
			// parent-id cycle then stops instead of looping.
			pidMap.remove(treeNode.getId());
			for (MenuTreeNode menuTreeNode : childrenTree) {
				if(treeNode.getChildren() == null ){
					treeNode.setChildren(new ArrayList<MenuTreeNode>());
				}
				treeNode.getChildren().add(buildChildrenTree(menuTreeNode,tree,pidMap));
            }
		}
		return treeNode;
	}

	/***************************************
	 * 构建菜单权限树
	 * @param treeNodes
	 * @return
	 */
	public static List<MenuTreeNode> buildAuthMenuTree(List<MenuTreeNode> treeNodes) {
		List<MenuTreeNode> trees = new ArrayList<MenuTreeNode>();

		for (MenuTreeNode treeNode : treeNodes) {
			//parent_id等于空串或者程序挂靠到bizroot节点上，构建成树形菜单
			if (("".equals(treeNode.getParent_id()) || "0".equals(treeNode.getParent_id()) || "bizroot".equals(treeNode.getParent_id()))&&(treeNode.getHas_auth_right() || treeNode.getHas_opt_right())) {
				trees.add(findAuthMenuChildren(treeNode, treeNodes));
			}

		}
		return trees;
	}

	/***************************************
	 * 查找孩子节点
	 * @param treeNode
	 * @param treeNodes
	 * @return
	 */
	public static MenuTreeNode findAuthMenuChildren(MenuTreeNode treeNode, List<MenuTreeNode> treeNodes) {
		for (MenuTreeNode it : treeNodes) {
			if(treeNode.getId().equals(it.getParent_id())) {   //根据id查找子节点

				if(treeNode.getChildren() == null){    //如果没初始化，就初始化
					// The list is created before the rights check, so a node whose matching
					// children all lack rights ends up with an empty, non-null children list.
					treeNode.setChildren(new ArrayList<MenuTreeNode>());
				}

				try {
					// A child without either right is left out, and so are all of its descendants.
					if(it.getHas_auth_right() || it.getHas_opt_right()){
						treeNode.getChildren().add(findAuthMenuChildren(it,treeNodes));
					}
				}catch (Exception e){
				}

			}
		}

		return treeNode;
	}

	/***************************************
	 * 构建组织机构树
	 * @param orgList
	 * @return
	 */
	public static List<TSysOrgTreeNode> builOrgTreeByUserOrg(List<TSysOrgTreeNode> orgList){

		List<TSysOrgTreeNode> treeOrgs = new ArrayList<TSysOrgTreeNode>();
		if(null!=orgList&&orgList.size()>0){
			// The first element is taken as the root. Only its descendants appear, and other
			// unconnected nodes are left out.
			treeOrgs.add(buildOrgChilTreeByUserOrg(orgList.get(0), orgList));
		}
		return treeOrgs;
	}


	/***************************************
	 * 构建组织机构树
	 * @param pNode
	 * @param orgList
	 * @return
	 */

	private static TSysOrgTreeNode buildOrgChilTreeByUserOrg(TSysOrgTreeNode pNode, List<TSysOrgTreeNode> orgList){

		for(TSysOrgTreeNode orgNode:orgList){
			// Precondition: each element needs a non-null parent_id.
			if(orgNode.getParent_id().equals(pNode.getId())){
				if(pNode.getChildren()==null){
					pNode.setChildren(new ArrayList<TSysOrgTreeNode>());
				}
				pNode.getChildren().add(buildOrgChilTreeByUserOrg(orgNode, orgList));
			}
		}

		return pNode;
	}

	/***************************************
	 * 构建组织机构树
	 * @param orgList
	 * @return
	 */
	public static List<TSysOrgTreeNode> builOrgTreeByTreeNode(List<TSysOrgTreeNode> orgList){

	    List<TSysOrgTreeNode> treeOrgs = new ArrayList<TSysOrgTreeNode>();
	    for(TSysOrgTreeNode orgNode:orgList){
	        // Only nodes whose parent is "bizroot" start a tree. Nodes with any other parent
	        // appear only as descendants.
	        if(orgNode.getParent_id().equals("bizroot")){
				treeOrgs.add(buildOrgChilTree(orgNode, orgList));
			}
		}
		return treeOrgs;
	}

	/***************************************
	 * 构建组织机构树
	 * @param orgList
	 * @return
	 */
	public static List<TSysOrgTreeNode> builOrgTree(List<TSysOrgTreeNode> orgList){

		List<TSysOrgTreeNode> treeOrgs = new ArrayList<TSysOrgTreeNode>();
		for(TSysOrgTreeNode orgNode:orgList){

			// Every element becomes a top-level entry carrying its subtree. A node therefore
			// appears at the top and again under its parent, sharing the same children list.
			treeOrgs.add(buildOrgChilTree(orgNode, orgList));

		}
		return treeOrgs;
	}



	/***************************************
	 * 构建组织机构树
	 * @param pNode
	 * @param orgList
	 * @return
	 */

	private static TSysOrgTreeNode buildOrgChilTree(TSysOrgTreeNode pNode, List<TSysOrgTreeNode> orgList){

		for(TSysOrgTreeNode orgNode:orgList){
			if(orgNode.getParent_id().equals(pNode.getId())){
				if(pNode.getChildren()==null){
					pNode.setChildren(new ArrayList<TSysOrgTreeNode>());
				}
				// builOrgTree calls this again on nodes that are already linked, so without this
				// check the same child would be appended on each call.
				if(!pNode.getChildren().contains(orgNode)){
					pNode.getChildren().add(buildOrgChilTree(orgNode, orgList));
				}
			}
		}

		return pNode;
	}

	public static void main(String[] args) {
	}
}
