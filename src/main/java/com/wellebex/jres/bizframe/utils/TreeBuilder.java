/*
 * Turns flat node lists into forests by adding each node to its parent's children list, mutating
 * the passed-in nodes rather than copying them. bulid and getDiffTypeRightsTree compare every pair
 * of nodes in both directions, then keep as roots the nodes whose parent is not found. The
 * recursive builders start from root markers or parent-less nodes and descend depth-first.
 * buildUserRightTree filters on rightFlag before using the pairwise rights builder, and
 * buildAuthMenuTree prunes nodes that lack rights.
 */
package com.wellebex.jres.bizframe.utils;

import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.TreeRightNode;
import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 构建树工具
 */
public class TreeBuilder {
    private static Logger log = LoggerFactory.getLogger(TreeBuilder.class);
    /**
     * 两两比较构建树
     *
     */
    public static List<TreeNode> bulid(List<TreeNode> treeNodes) {
        List<TreeNode> trees = new ArrayList<TreeNode>();

        if (treeNodes != null && treeNodes.size() > 1) {
            TreeNode nodeLast;
            TreeNode nodeNext;
            for(int i = 0; i < treeNodes.size()-1; i++) {
                nodeLast = treeNodes.get(i);
                // A blank parent_id is replaced by relParentCode so the node can still link. The
                // fallback is repeated for nodeNext because the last element is never visited as
                // nodeLast.
                if (StringUtils.isBlank(nodeLast.getParent_id()) && StringUtils.isNotBlank(nodeLast.getRelParentCode())) {
                    nodeLast.setParent_id(nodeLast.getRelParentCode());
                }
                if(nodeLast.getChildren() == null)
                {
                    nodeLast.setChildren(new ArrayList<TreeNode>());
                }
                for(int j = i + 1; j < treeNodes.size(); j++) {
                    nodeNext = treeNodes.get(j);
                    if (StringUtils.isBlank(nodeNext.getParent_id()) && StringUtils.isNotBlank(nodeNext.getRelParentCode())) {
                        nodeNext.setParent_id(nodeNext.getRelParentCode());
                    }
                    if(nodeNext.getChildren() == null)
                    {
                        nodeNext.setChildren(new ArrayList<TreeNode>());
                    }
                    if(nodeNext.getParent_id().equals(nodeLast.getId())) {
                        // The contains guard stops a child from being added twice when a node
                        // already arrives with a children list.
                        if(!nodeLast.getChildren().contains(nodeNext)) {
                            nodeLast.getChildren().add(nodeNext);
                        }
                    } else if(nodeNext.getId().equals(nodeLast.getParent_id())) {
                        if(!nodeNext.getChildren().contains(nodeLast)) {
                            nodeNext.getChildren().add(nodeLast);
                        }
                    }
                }
            }
        }

        // A node is returned as a root when no element equals a probe that carries only its parent
        // id, so this check depends on TreeNode.equals. Example: for A(id 1, parent 0) and B(id 2,
        // parent 1), B is linked under A, and A qualifies because no element has id 0.
        for(TreeNode t: treeNodes) {
            TreeNode root = new TreeNode();
            root.setId(t.getParent_id());
            if(!treeNodes.contains(root))
                trees.add(t);
        }
        return trees;
    }

    /**
     * 递归获取树
     *
     */
    public static List<TreeNode> buildByRecursive(List<TreeNode> treeNodes) {
        List<TreeNode> trees = new ArrayList<TreeNode>();
        for (TreeNode treeNode : treeNodes) {
            if (StringUtils.isBlank(treeNode.getParent_id()) && StringUtils.isNotBlank(treeNode.getRelParentCode())) {
                treeNode.setParent_id(treeNode.getRelParentCode());
            }
            if ("".equals(treeNode.getParent_id()) || "0".equals(treeNode.getParent_id()) || "bizroot".equals(treeNode.getParent_id()) || "posroot".equals(treeNode.getParent_id())) {
                trees.add(findChildren(treeNode, treeNodes));
            }
        }
        return trees;
    }

    /**
     * 构建用户权限树,先剔除无权限记录
     */
    public static List<TreeRightNode> buildUserRightTree(List<TreeRightNode> treeNodes) {
        if (treeNodes != null && treeNodes.size() > 0) {
            List<TreeRightNode> opttreeNodes = new ArrayList<TreeRightNode>();
            for (TreeRightNode node:treeNodes
                    ) {
                if("1".equals(node.getRightFlag())){
                    opttreeNodes.add(node);
                }
            }
            List<TreeRightNode> optTrees = getDiffTypeRightsTree(opttreeNodes);
            return optTrees;
        } else return null;
    }


    /**
     * 构造权限树
     */
    public static List<TreeRightNode> getDiffTypeRightsTree(List<TreeRightNode> treeNodes) {
        List<TreeRightNode> trees = new ArrayList<TreeRightNode>();
        if (treeNodes != null && treeNodes.size() > 1) {
            TreeRightNode nodeLast;
            TreeRightNode nodeNext;
            for(int i = 0; i < treeNodes.size()-1; i++) {
                nodeLast = treeNodes.get(i);
                if(nodeLast.getChildren() == null)
                {
                    nodeLast.setChildren(new ArrayList<TreeRightNode>());
                }
                for(int j = i + 1; j < treeNodes.size(); j++) {
                    nodeNext = treeNodes.get(j);
                    if(nodeNext.getChildren() == null)
                    {
                        nodeNext.setChildren(new ArrayList<TreeRightNode>());
                    }
                    if(nodeNext.getParentCode().equals(nodeLast.getSubTransCode())) {
                        if(!nodeLast.getChildren().contains(nodeNext)) {
                            nodeLast.getChildren().add(nodeNext);
                        }
                    } else if(nodeNext.getSubTransCode().equals(nodeLast.getParentCode())) {
                        if(!nodeNext.getChildren().contains(nodeLast)) {
                            nodeNext.getChildren().add(nodeLast);
                        }
                    }
                }
            }
        }

        // The probe copies parentCode into subTransCode and also copies rightFlag, so whether a
        // parent is found depends on how TreeRightNode.equals compares them.
        for(TreeRightNode t: treeNodes) {
            TreeRightNode root = new TreeRightNode();
            root.setSubTransCode(t.getParentCode());
            root.setRightFlag(t.getRightFlag());
            if(!treeNodes.contains(root))
                trees.add(t);
        }
        return trees;
    }



    /**
     * Works depth-first: each element whose parent_id equals this node's id has its own subtree
     * built before it is appended. Leaves keep whatever children value they had, possibly null. No
     * duplicate check is made, and the links must be acyclic, because a cycle recurses until the
     * stack overflows.
     */
    public static TreeNode findChildren(TreeNode treeNode,List<TreeNode> treeNodes) {
        for (TreeNode it : treeNodes) {
            if(treeNode.getId().equals(it.getParent_id())) {
                if (treeNode.getChildren() == null){
                    treeNode.setChildren(new ArrayList<TreeNode>());
                }
                treeNode.getChildren().add(findChildren(it,treeNodes));
            }
        }
        return treeNode;
    }


    /**
     * 构建菜单树
     */
    public static List<MenuTreeNode> buildMenuTree(List<MenuTreeNode> treeNodes) {
        List<MenuTreeNode> trees = new ArrayList<MenuTreeNode>();

        for (MenuTreeNode treeNode : treeNodes) {

            if ("".equals(treeNode.getParent_id()) || "0".equals(treeNode.getParent_id()) || "bizroot".equals(treeNode.getParent_id())) {
                trees.add(findMenuChildren(treeNode, treeNodes));
            }
        }
        return trees;
    }

    public static MenuTreeNode findMenuChildren(MenuTreeNode treeNode, List<MenuTreeNode> treeNodes) {
        for (MenuTreeNode it : treeNodes) {
            if (treeNode.getId().equals(it.getParent_id())) {
                if (treeNode.getChildren() == null) {
                    treeNode.setChildren(new ArrayList<MenuTreeNode>());
                }
                // An exception while building one child's subtree is logged, and only that child
                // is skipped, so its siblings are still attached.
                try {
                    treeNode.getChildren().add(findMenuChildren(it, treeNodes));
                }catch (Exception e){
                    log.error("findMenuChildren失败:", e);
                }

            }
        }
        return treeNode;
    }

    /**
     * 构建菜单树
     */
    public static List<MenuTreeNode> buildAuthMenuTree(List<MenuTreeNode> treeNodes) {
        List<MenuTreeNode> trees = new ArrayList<MenuTreeNode>();

        for (MenuTreeNode treeNode : treeNodes) {
            if (("".equals(treeNode.getParent_id()) || "0".equals(treeNode.getParent_id()) || "bizroot".equals(treeNode.getParent_id()))
                    && ((treeNode.getHas_auth_right()) || treeNode.getHas_opt_right())) {
                trees.add(findAuthMenuChildren(treeNode, treeNodes));
            }
        }
        return trees;
    }

    public static MenuTreeNode findAuthMenuChildren(MenuTreeNode treeNode, List<MenuTreeNode> treeNodes) {
        for (MenuTreeNode it : treeNodes) {
            if (treeNode.getId().equals(it.getParent_id())) {
                if (treeNode.getChildren() == null) {
                    treeNode.setChildren(new ArrayList<MenuTreeNode>());
                }
                try {
                    // A child with neither right is dropped together with its whole subtree, even
                    // if its descendants have rights. An exception here is swallowed and drops
                    // only this child.
                    if (it.getHas_auth_right() || it.getHas_opt_right()) {
                        treeNode.getChildren().add(findAuthMenuChildren(it, treeNodes));
                    }
                } catch (Exception e) {
                }
            }
        }
        return treeNode;
    }

    /**
     * 构建机构树
     */
    public static List<TSysOrgTreeNode> builOrgTree(List<TSysOrgTreeNode> orgList) {
        List<TSysOrgTreeNode> treeOrgs = new ArrayList<TSysOrgTreeNode>();
        // Only orgs whose parent is not in the list become top-level entries; the rest appear
        // under their parent.
        for (TSysOrgTreeNode orgNode : orgList) {
            // Example: for orgs 10 (parent 1) and 11 (parent 10), no element has id 1, so 10
            // becomes a root that holds 11.
            boolean isRoot = true;
            for (TSysOrgTreeNode other : orgList) {
                if (orgNode.getParent_id().equals(other.getId())) {
                    isRoot = false;
                    break;
                }
            }
            if (isRoot) {
                treeOrgs.add(buildOrgChilTree(orgNode, orgList));
            }
        }
        return treeOrgs;
    }

    /**
     * Attaches every org whose parent_id equals pNode's id, recursing before each append. A leaf's
     * children stay null unless they were set earlier.
     */
    private static TSysOrgTreeNode buildOrgChilTree(TSysOrgTreeNode pNode, List<TSysOrgTreeNode> orgList) {
        for (TSysOrgTreeNode orgNode : orgList) {
            if (orgNode.getParent_id().equals(pNode.getId())) {
                if (pNode.getChildren() == null) {
                    pNode.setChildren(new ArrayList<TSysOrgTreeNode>());
                }
                pNode.getChildren().add(buildOrgChilTree(orgNode, orgList));
            }
        }
        return pNode;
    }


    public static void main(String[] args) {

    }


}
