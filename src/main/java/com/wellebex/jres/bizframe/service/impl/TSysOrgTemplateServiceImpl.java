/*
 * Manages organisation templates and the function rights granted to them: a paged template list,
 * lookup by id, a rights tree loaded one level at a time, and saving grants and revocations. The
 * read path takes child menus from the menu cache, drops menus whose transaction has model code
 * "-1", and marks each node checked or indeterminate by matching "transCode$subTransCode" keys
 * against the template's stored rights with flag "1". The write path parses a comma-separated
 * rights string into TreeRightNode items, regroups them with TreeBuilder, and expands each
 * non-leaf node into the sub-transactions beneath it. It then passes the flat list to assignRight,
 * which compares it with stored rights and batch deletes and adds. The same "$"-joined key format
 * links the tree ids, the save input and the stored rights, so changing it on one side breaks the
 * others.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.AssignRightByOrgTemplateIdAsynBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetBankOrgTemplateListByPageBean;
import com.wellebex.jres.bizframe.bean.GetOrgTemplateRightsBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.OrgTemplateRightBean;
import com.wellebex.jres.bizframe.bean.RightInfoBean;
import com.wellebex.jres.bizframe.bean.TreeRightNode;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.bean.TreeRightSearchBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrgTemplate;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrgTemplateMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrgTemplateRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.service.TSysOrgTemplateService;
import com.wellebex.jres.bizframe.utils.TreeBuilder;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean whose collaborators are all field-injected, so it holds no per-call state
 * and every method works only from its arguments, the mappers and the two caches.
 */
@Service
public class TSysOrgTemplateServiceImpl implements TSysOrgTemplateService {

    @Autowired
    private TSysOrgTemplateMapper orgTemplateMapper;

    /**
     * Reads a template's stored rights, filtered by template id, optional code list and right
     * flag, and applies the batch deletes and inserts built by assignRight.
     */
    @Autowired
    private TSysOrgTemplateRightMapper orgTemplateRightMapper;

    @Autowired
    private BizMenuCacheService bizMenuCacheService;

    @Autowired
    private BizTransCacheService bizTransCacheService;

    /**
     * Used for single transaction lookups, for the model-code check on menus, and for listing
     * non-menu transactions and their trees when a code is not a menu.
     */
    @Autowired
    private TSysTransMapper tSysTransMapper;

    /**
     * Resolves a menu code to its tree index and kind, which are then used to fetch every menu
     * beneath it.
     */
    @Autowired
    private TSysMenuMapper menuMapper;

    @Override
    public DataSet<TSysOrgTemplate> getBankOrgTemplateListByPage(GetBankOrgTemplateListByPageBean getBankOrgTemplateListByPageBean) {
        // A null request is replaced by an empty bean, so the mapper runs with no filters rather
        // than failing on null.
        if (null == getBankOrgTemplateListByPageBean) {
            getBankOrgTemplateListByPageBean = new GetBankOrgTemplateListByPageBean();
        }

        // Missing paging values fall back to page 1 with 20 rows per page.
        int pageNo = (getBankOrgTemplateListByPageBean.getPageNo() == null) ? 1 : getBankOrgTemplateListByPageBean.getPageNo().intValue();
        int pageSize = (getBankOrgTemplateListByPageBean.getPageSize() == null) ? 20 : getBankOrgTemplateListByPageBean.getPageSize().intValue();
        // PageHelper pages the next query run on this thread, so startPage must stay directly
        // before the mapper call; any query placed between them would be paged instead.
        PageHelper.startPage(pageNo, pageSize);
        List<TSysOrgTemplate> list = orgTemplateMapper.getBankOrgTemplateListByPage(getBankOrgTemplateListByPageBean);
        // PageInfo reads the total row count that the paged query carries, so the DataSet gets the
        // full match count as well as the rows of the requested page.
        PageInfo pageInfo = new PageInfo(list);
        DataSet<TSysOrgTemplate> dataSet = new DataSet<>();
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    @Override
    public TSysOrgTemplate getBankOrgTemplateListByTemplateId(String orgTempateId) {
        // A blank id returns null without querying, so callers must handle a null template as well
        // as a missing one.
        if (StringUtils.isBlank(orgTempateId)) {
            return null;
        }
        return orgTemplateMapper.getBankOrgTemplateListByTemplateId(orgTempateId);
    }
    /**
     * 获取机构模板功能权限
     *
     * @param param
     */
    @Override
    public TreeRightReturnBean getOrgTemplateRightsAsynchronous(TreeRightSearchBean param) {
        // Returns one level of the rights tree for a template. If the parent node has child menus,
        // they become nodes; otherwise the parent's controlled sub-transactions become leaf nodes.
        // A null request or a blank template id gives null, not an empty bean.
        String parentTreeNode = param == null ? null : param.getParentTreeNode();
        String orgTemplateId = param == null ? null : param.getTemplateId();
        if (StringUtils.isBlank(orgTemplateId)) {
            return null;
        }

        TreeRightReturnBean authsObj = new TreeRightReturnBean();

        // Any exception below is only logged, so a failed lookup returns a bean whose menu list
        // was never set rather than raising an error.
        try {
            /* 查询分支节点下的交易列表 */
            if (StringUtils.isBlank(parentTreeNode)) {
                // A blank parent means the first expansion of the tree, which starts at the menu
                // code "bizroot".
                parentTreeNode = "bizroot";
            }

            /* 根据菜单CODE查找子菜单时需做完整性校验 */
            List<TSysMenu> menuList = null;
            // The full menu list comes from the cache once and the direct children of the parent
            // are picked from it.
            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
            menuList = bizMenuCacheService.getDirectChildrenMenus(parentTreeNode, allMenus);
            List<String> menuCodes = new ArrayList<String>();
            if (menuList != null && menuList.size() > 0) {
                // Menus whose transaction has model code "-1" are taken out of the list. After
                // remove(i) the later elements shift left, so i-- makes the next pass look at the
                // same index again. For example, with [A,B,C], removing B at i=1 moves C to index
                // 1 and the loop checks index 1 again; without the step back C would be skipped.
                for (int i = 0; i < menuList.size(); i++) {
                    TSysTrans trans = tSysTransMapper.selectByPrimaryKey(menuList.get(i).getMenuCode());
                    if (trans != null && StringUtils.equals("-1", trans.getModelCode())) {
                        menuList.remove(i);
                        i--;
                    } else {
                        menuCodes.add(menuList.get(i).getMenuCode());
                    }
                }
            } else {
                // With no child menus the parent itself is the code to look up, because its own
                // sub-transactions will be shown as leaves.
                menuCodes.add(parentTreeNode);
            }
            //查找机构模板已授权的权限
            String rightFlag = "1";
            // Only rights with flag "1" on the codes shown at this level are fetched here; they
            // decide which nodes are ticked.
            List<OrgTemplateRightBean> templateRightlist = this.orgTemplateRightMapper.getOrgTemplateRights(orgTemplateId, menuCodes, rightFlag);

            // Granted rights are held as "transCode$subTransCode" keys; a right on transaction
            // "T01" and sub-transaction "S02" becomes "T01$S02".
            Set<String> tmpOptRight = new HashSet<String>();
            if (null != templateRightlist && templateRightlist.size() > 0) {
                for (OrgTemplateRightBean right : templateRightlist) {
                    if ((StringUtils.equals("1", right.getRightFlag()))) {
                        /** 查找机构模板已经授权的功能权限 */
                        tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    }
                }
            }
            // The full sub-transaction list is fetched once and passed to the cache filter and to
            // isAllCheckedTemplateRights, instead of each call reading it again.
            List<TSysSubTrans> allSubTrans = this.bizTransCacheService.getAllSubTransList();

            List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
            if (menuList != null && menuList.size() > 0) {
                // A second query with no code filter fetches every flag "1" right of the template,
                // because the partial-check below has to look at descendants that are not on this
                // level.
                List<OrgTemplateRightBean> allRightList = this.orgTemplateRightMapper.getOrgTemplateRights(orgTemplateId, null, rightFlag);
                for (TSysMenu menu : menuList) {
                    // A menu with a blank transaction or sub-transaction code is matched on its
                    // own code twice; menu "M10" without codes gives the key "M10$M10".
                    String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                    if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
                        authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                    }
                    MenuTreeNode node = new MenuTreeNode();
                    node.setId(menu.getMenuCode());
                    node.setTitle(menu.getMenuName());
                    node.setParent_id(menu.getParentCode());
                    node.setTransCode(menu.getTransCode());
                    node.setChildren(new ArrayList<MenuTreeNode>());

                    // Nodes whose key is not granted keep the tick value unset and show as
                    // unticked.
                    if (tmpOptRight.contains(authCode)) {
                        node.setAllchecked_opt_right("true");
                        node.setAuth_type("1");

                        // check 父节点是否选中下级所有子 功能权限
                        boolean flag = isAllCheckedTemplateRights(menu.getMenuCode(), "1", allSubTrans, allRightList);
                        if (!flag) {
                            node.setAllchecked_opt_right("indeterminate");
                        }
                    }

                    treeNode.add(node);

                }
            } else {
                // No child menus means a leaf level: the sub-transactions of the parent code are
                // listed instead.
                List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(parentTreeNode, allSubTrans);
                // 如果是叶子节点，显示所有功能点
                if (subTrans != null && subTrans.size() > 0) {

                    for (TSysSubTrans sub : subTrans) {
                        // Sub-transactions with ctrlFlag "0" need no right and are left out of the
                        // tree, here and on the save path.
                        if (StringUtils.equals("0", sub.getCtrlFlag())) {
                            // 不需设置权限的功能不显示到树
                            continue;
                        }
                        String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                        MenuTreeNode subMenu = new MenuTreeNode();
                        // The node id joins transaction and sub-transaction with "@OMC@", for
                        // example "T01@OMC@S02"; assignRightByOrgTemplateIdAsyn splits on that
                        // marker to recover the sub-transaction code.
                        subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                        subMenu.setTransCode(sub.getTransCode());
                        subMenu.setTitle(sub.getSubTransName());
                        subMenu.setParent_id(parentTreeNode);
                        // Null children together with the leaf flag mark this node as one that
                        // cannot be expanded further.
                        subMenu.setChildren(null);
                        subMenu.setLeaf(true);
                        if (tmpOptRight.contains(authCode)) {
                            subMenu.setAllchecked_opt_right("true");
                            subMenu.setAuth_type("1");
                        }

                        treeNode.add(subMenu);

                    }
                }
            }
            authsObj.setMenuList(treeNode);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return authsObj;
    }

    /**
     * 保存机构模板权限信息 组织模板权限回收或授权
     *
     * @param param
     * @return
     */
    @Override
    public ReturnDto assignRightByOrgTemplateIdAsyn(AssignRightByOrgTemplateIdAsynBean param) {
        // Parses the rights string sent by the tree, expands it into concrete rights and applies
        // them. A null request returns an empty result; a blank template id gives "-1" with
        // message 51001; a blank rights string returns an empty result and changes nothing.
        ReturnDto rs = new ReturnDto();
        if (null == param) {
            return rs;
        }

        String templateId = param == null ? null : param.getTemplateId();
        String rights = param == null ? null : param.getRights();
        if (StringUtils.isBlank(templateId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51001", param.getOperatorCode()));
            return rs;
        }
        if (StringUtils.isBlank(rights)) {
            return rs;
        }
        // Each comma-separated item reads "trans$sub$rightFlag$isDelete$parentCode$leafFlag". For
        // example "T01$T01@OMC@S02$1$0$M10$1" gives trans T01, sub S02, flag 1, isDelete 0, parent
        // M10 and leaf true.
        String[] tmpRights = rights.split(",");
        List<RightInfoBean> templateRightList = new ArrayList<RightInfoBean>();
        List<TreeRightNode> rightsTree = new ArrayList<TreeRightNode>();

        for (String right : tmpRights) {
            // The split argument is a regular expression and "$" is its end-of-input anchor, so it
            // is escaped to split on the literal character.
            String[] rightTemps = right.split("\\$");
            String transCode = rightTemps[0];
            String subTransCode = "";
            // A sub code taken from a leaf node id carries the "@OMC@" form, and only the part
            // after the marker is kept; a plain code is used as it is.
            String[] subTransCodeTemps = rightTemps[1].split("@OMC@");
            if (subTransCodeTemps.length == 1) {
                subTransCode = subTransCodeTemps[0];
            } else {
                subTransCode = subTransCodeTemps[1];
            }
            // Each item needs at least four "$" parts, since indexes 2 and 3 are read without a
            // length check; shorter items throw ArrayIndexOutOfBoundsException.
            String rightFlag = rightTemps[2];
            String isDelete = rightTemps[3];
            // Only items with exactly six parts and a non-blank parent code are kept; any other
            // item is dropped without an error.
            if (rightTemps.length == 6 && !StringUtils.isBlank(rightTemps[4])) {
                TreeRightNode rightTreeNode = new TreeRightNode();
                rightTreeNode.setTransCode(transCode);
                rightTreeNode.setSubTransCode(subTransCode);
                rightTreeNode.setRightFlag(rightFlag);
                rightTreeNode.setIsDelete(isDelete);
                rightTreeNode.setParentCode(rightTemps[4]);
                // A leaf flag of "1" marks a concrete sub-transaction; any other value marks a
                // branch that is expanded later.
                if ("1".equals(rightTemps[5])) {
                    rightTreeNode.setLeaf(true);
                } else {
                    rightTreeNode.setLeaf(false);
                }
                rightsTree.add(rightTreeNode);
            }
        }
        if (rightsTree.size() > 0) {
            // The nodes are turned into the full list of concrete rights, including the
            // sub-transactions under branch nodes.
            templateRightList = this.getTemplateRightByAsnycParent(rightsTree, param.getOperatorCode());
        }
        // If nothing usable came out of the parse, for example because no item had six parts, the
        // call fails with "-1" and message 16230 before anything is written.
        if (templateRightList == null || templateRightList.size() == 0) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16230", param.getOperatorCode()));
            return rs;
        }
        // The result of assignRight replaces the empty result, so its return code decides the
        // outcome.
        rs = assignRight(param.getOperatorCode(), templateId, templateRightList);
        return rs;
    }

    /**
     * 通过异步树的父子结构获取完整的权限信息
     *
     * @param rightList     待处理的权限信息
     * @param currUserId    当前用户
     * @return
     */
    private List<RightInfoBean> getTemplateRightByAsnycParent(List<TreeRightNode> rightList, String currUserId) {
        // Regroups the flat nodes into trees through TreeBuilder and walks each returned node with
        // findRightChildren, which adds rights to one shared list. Duplicates in that list are
        // allowed, because assignRight removes them.
        List<RightInfoBean> rightAllList = new ArrayList<RightInfoBean>();
        List<TreeRightNode> rightTreeNodeList = TreeBuilder.buildUserRightTree(rightList);
        // Loaded once here so the recursive walk can filter sub-transactions in memory for every
        // branch.
        List<TSysSubTrans> allSubtransList = bizTransCacheService.getAllSubTransList();
        // 始终按管理员处理

        boolean isAdmin = true;
        Map<String, String> userHasMap = new HashMap<String, String>();

        if (rightTreeNodeList != null && rightTreeNodeList.size() > 0) {
            for (TreeRightNode node : rightTreeNodeList) {
                findRightChildren(node, rightAllList, allSubtransList, userHasMap, isAdmin);
            }
        }
        return rightAllList;
    }

    /**
     * Walks a node and adds one RightInfoBean per right to rightList. A node with children adds
     * itself, recurses into children that have children, adds leaf children as they are, and
     * expands childless non-leaf children. A childless root is handled the same way in the else
     * branch below. Each expanded right copies the rightFlag and isDelete of the node it came
     * from, so one revoked branch revokes everything beneath it.
     */
    private void findRightChildren(TreeRightNode node, List<RightInfoBean> rightList, List<TSysSubTrans> allSubtransList,
                                   Map<String, String> userHasMap, boolean isAdmin) {
        // Any failure is logged and rethrown as a RuntimeException, so a save stops before
        // assignRight writes anything rather than saving a partial expansion.
        try {
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                RightInfoBean templateRight = null;
                templateRight = convertTemplateRightToSource(node);
                // The branch node itself is recorded with its own codes before its children, so
                // the grant covers the menu entry as well as what lies under it.
                rightList.add(templateRight);
                for (TreeRightNode child : node.getChildren()) {
                    if (child.getChildren() != null && child.getChildren().size() > 0) {
                        findRightChildren(child, rightList, allSubtransList, userHasMap, isAdmin);
                    } else {
                        if (child.getLeaf()) {
                            templateRight = convertTemplateRightToSource(child);
                            rightList.add(templateRight);
                            continue;
                        } else {
                            StringBuffer menuStr = new StringBuffer();
                            // The "common" branch expands to every transaction from
                            // getNotMenuTransList, and the "common" node itself is also recorded
                            // as a right.
                            if ("common".equals(child.getSubTransCode())) {
                                List<String> transList = tSysTransMapper.getNotMenuTransList();
                                if (transList != null && transList.size() > 0) {
                                    for (int i = 0; i < transList.size(); i++) {
                                        if (i == 0) {
                                            // Codes are joined with commas and no leading comma;
                                            // [A, B, C] becomes "A,B,C", the format
                                            // getSysSubTransListFromList reads.
                                            menuStr.append(transList.get(i));
                                        } else {
                                            menuStr.append("," + transList.get(i));
                                        }
                                    }
                                }
                                templateRight = convertTemplateRightToSource(child);
                                rightList.add(templateRight);
                            } else {
                                // Fields other than the menu code are cleared so they do not
                                // narrow the selectOne lookup.
                                TSysMenu param = new TSysMenu();
                                param.setOrderNo(null);
                                param.setMenuCode(child.getSubTransCode());
                                param.setIsHidden(null);
                                param.setIsKeepAlivea(null);
                                TSysMenu menu = menuMapper.selectOne(param);

                                // 查询菜单下的所有菜单
                                if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {
                                    param.setMenuCode(null);
                                    param.setTreeIdx(menu.getTreeIdx());
                                    param.setKindCode(menu.getKindCode());
                                    List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
                                    if (menuList != null && menuList.size() > 0) {
                                        for (int i = 0; i < menuList.size(); i++) {
                                            String menuCode = menuList.get(i).getMenuCode();
                                            if (i == 0) {
                                                menuStr.append(menuCode);
                                            } else {
                                                menuStr.append("," + menuCode);
                                            }
                                        }
                                    }
                                } else {
                                    // 查询非菜单类交易中的所有交易
                                    List<TSysTrans> transListTemp = tSysTransMapper.getTransListByTransCode(child.getSubTransCode());
                                    if (null != transListTemp && transListTemp.size() > 0 &&
                                            StringUtils.isNotBlank(transListTemp.get(0).getTreeIdx())) {
                                        TSysTrans trans = transListTemp.get(0);
                                        trans.setParentCode(null);
                                        List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
                                        if (transList != null && transList.size() > 0) {
                                            for (int i = 0; i < transList.size(); i++) {
                                                String menuCode = transList.get(i).getTransCode();
                                                if (i == 0) {
                                                    menuStr.append(menuCode);
                                                } else {
                                                    menuStr.append("," + menuCode);
                                                }
                                            }
                                        }
                                    } else {
                                        // A code that is neither a menu with a tree index nor a
                                        // transaction with one stands for itself only.
                                        menuStr.append(child.getSubTransCode());
                                    }
                                }
                            }
                            // 获取对应的功能权限  处理非管理员权限
                            Map<String, String> hasMenuRight = new HashMap<String, String>();
                            // hasMenuRight collects transactions that already produced their own
                            // "trans$trans" sub-transaction right, so the loop after this one does
                            // not add them twice.
                            List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr.toString(), allSubtransList);
                            if (subTransList != null && subTransList.size() > 0) {
                                for (TSysSubTrans subTrans : subTransList) {
                                    if ("0".equals(subTrans.getCtrlFlag())) {
                                        continue;
                                    }
                                    // A sub-transaction whose code equals its transaction code is
                                    // the transaction's own entry, which is why it is recorded in
                                    // hasMenuRight.
                                    if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
                                        hasMenuRight.put(subTrans.getTransCode(), "1");
                                    }
                                    // Each expanded right starts as a copy of the child, so it
                                    // keeps the child's flag and delete mark, and then takes the
                                    // sub-transaction's codes.
                                    templateRight = convertTemplateRightToSource(child);
                                    templateRight.setTransCode(subTrans.getTransCode());
                                    templateRight.setSubTransCode(subTrans.getSubTransCode());
                                    rightList.add(templateRight);
                                }
                            }
                            // Every expanded code with no own sub-transaction entry gets a
                            // "code$code" right. For example, with menuStr "M1,M2" and
                            // sub-transactions M1/M1 and M1/X, M1 is already covered and only
                            // "M2$M2" is added.
                            String[] hasList = menuStr.toString().split(",");
                            for (int i = 0; i < hasList.length; i++) {
                                if (!isAdmin) {
                                    // 非管理员
                                    if (!hasMenuRight.containsKey(hasList[i])) {
                                        if (userHasMap.containsKey(hasList[i])) {
                                            templateRight = convertTemplateRightToSource(child);
                                            templateRight.setTransCode(hasList[i]);
                                            templateRight.setSubTransCode(hasList[i]);
                                            rightList.add(templateRight);
                                        }
                                    }
                                } else {
                                    // 管理员
                                    if (!hasMenuRight.containsKey(hasList[i])) {
                                        templateRight = convertTemplateRightToSource(child);
                                        templateRight.setTransCode(hasList[i]);
                                        templateRight.setSubTransCode(hasList[i]);
                                        rightList.add(templateRight);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // A childless leaf root is one concrete right and is added as it is.
                if (node.getLeaf()){
                    RightInfoBean templateRight = null;
                    templateRight = convertTemplateRightToSource(node);
                    rightList.add(templateRight);
                }else{
                    // A childless non-leaf root is expanded into codes in the same way as a
                    // childless branch child above. The one difference is that the transaction
                    // lookup here uses selectByPrimaryKey rather than getTransListByTransCode.
                    StringBuffer menuStr = new StringBuffer();
                    if ("common".equals(node.getSubTransCode())) {
                        List<String> transList = tSysTransMapper.getNotMenuTransList();
                        if (transList != null && transList.size() > 0) {
                            for (int i = 0; i < transList.size(); i++) {
                                if (i == 0) {
                                    menuStr.append(transList.get(i));
                                } else {
                                    menuStr.append("," + transList.get(i));
                                }
                            }
                        }
                        RightInfoBean templateRight = convertTemplateRightToSource(node);
                        rightList.add(templateRight);
                    } else {
                        TSysMenu param = new TSysMenu();
                        param.setOrderNo(null);
                        param.setMenuCode(node.getSubTransCode());
                        param.setIsHidden(null);
                        param.setIsKeepAlivea(null);
                        TSysMenu menu = menuMapper.selectOne(param);
                        // 查询菜单类中所有的菜单
                        if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {
                            param.setMenuCode(null);
                            param.setTreeIdx(menu.getTreeIdx());
                            param.setKindCode(menu.getKindCode());
                            List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
                            if (menuList != null && menuList.size() > 0) {
                                for (int i = 0; i < menuList.size(); i++) {
                                    String menuCode = menuList.get(i).getMenuCode();
                                    if (i == 0) {
                                        menuStr.append(menuCode);
                                    } else {
                                        menuStr.append("," + menuCode);
                                    }
                                }
                            }
                        } else {
                            // 查询非菜单类交易中的所有交易
                            TSysTrans trans = tSysTransMapper.selectByPrimaryKey(node.getSubTransCode());
                            if (trans != null && StringUtils.isNotBlank(trans.getTreeIdx())) {
                                trans.setParentCode(null);
                                List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
                                if (transList != null && transList.size() > 0) {
                                    for (int i = 0; i < transList.size(); i++) {
                                        String menuCode = transList.get(i).getTransCode();
                                        if (i == 0) {
                                            menuStr.append(menuCode);
                                        } else {
                                            menuStr.append("," + menuCode);
                                        }
                                    }
                                }
                            } else {
                                menuStr.append(node.getSubTransCode());
                            }
                        }
                    }
                    // 获取对应的功能权限  处理非管理员权限
                    Map<String, String> hasMenuRight = new HashMap<String, String>();
                    // Controlled sub-transactions under the expanded codes become rights that
                    // carry this node's flag and delete mark; ctrlFlag "0" entries are skipped as
                    // on the read path.
                    List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr.toString(), allSubtransList);
                    if (subTransList != null && subTransList.size() > 0) {
                        for (TSysSubTrans subTrans : subTransList) {
                            if ("0".equals(subTrans.getCtrlFlag())) {
                                continue;
                            }
                            if (!isAdmin) {
                                if (userHasMap.containsKey(subTrans.getTransCode())) {
                                    if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
                                        hasMenuRight.put(subTrans.getTransCode(), "1");
                                    }
                                    RightInfoBean templateRight = convertTemplateRightToSource(node);
                                    templateRight.setTransCode(subTrans.getTransCode());
                                    templateRight.setSubTransCode(subTrans.getSubTransCode());
                                    rightList.add(templateRight);
                                }
                            } else {
                                if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
                                    hasMenuRight.put(subTrans.getTransCode(), "1");
                                }
                                RightInfoBean templateRight = convertTemplateRightToSource(node);
                                templateRight.setTransCode(subTrans.getTransCode());
                                templateRight.setSubTransCode(subTrans.getSubTransCode());
                                rightList.add(templateRight);
                            }

                        }
                    }
                    // Codes still without an own "code$code" right after the loop above get one,
                    // as in the branch-child case. For example, "A,B" where only A has an A/A
                    // sub-transaction adds "B$B".
                    String[] hasList = menuStr.toString().split(",");
                    for (int i = 0; i < hasList.length; i++) {
                        if (!isAdmin) {
                            // 非管理员
                            if (!hasMenuRight.containsKey(hasList[i])) {
                                if (userHasMap.containsKey(hasList[i])) {
                                    RightInfoBean templateRight = convertTemplateRightToSource(node);
                                    templateRight.setTransCode(hasList[i]);
                                    templateRight.setSubTransCode(hasList[i]);
                                    rightList.add(templateRight);
                                }
                            }
                        } else {
                            // 管理员
                            if (!hasMenuRight.containsKey(hasList[i])) {
                                RightInfoBean templateRight = convertTemplateRightToSource(node);
                                templateRight.setTransCode(hasList[i]);
                                templateRight.setSubTransCode(hasList[i]);
                                rightList.add(templateRight);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            throw new RuntimeException("查询失败", e);
        }
    }

    /**
     * Copies the transaction code, sub-transaction code, right flag and delete mark; the template
     * id is left unset for assignRight to fill in, and a null node gives null.
     */
    private RightInfoBean convertTemplateRightToSource(TreeRightNode node) {
        if (node == null) {
            return null;
        }
        RightInfoBean templateRight = new RightInfoBean();
        templateRight.setTransCode(node.getTransCode());
        templateRight.setSubTransCode(node.getSubTransCode());
        templateRight.setRightFlag(node.getRightFlag());
        templateRight.setIsDelete(node.getIsDelete());

        return templateRight;
    }

    /**
     * 机构模板赋权
     *
     * @param operatorCode
     * @param templateId
     * @param rights       待授权或回收的权限
     * @return
     */
    private ReturnDto assignRight(String operatorCode, String templateId, List<RightInfoBean> rights) {
        // Turns the expanded rights into batch changes for one template. An empty list returns the
        // 51002 message. Otherwise the rights are deduplicated, delete-marked ones are removed,
        // unmarked ones not already stored are inserted, and on success a result with no return
        // code set is returned.
        ReturnDto rs = new ReturnDto();
        if (null == rights || rights.size() == 0) {
            return MessageUtil.getMessage(rs, "51002", operatorCode);
        }
        // Stored rights with flag "1" are keyed "trans$sub$flag", for example "T01$S02$1"; the map
        // is used as a set, and its value is only a placeholder.
        List<OrgTemplateRightBean> templateRightList = this.orgTemplateRightMapper.getOrgTemplateRights(templateId, null, "1");
        Map<String, String> templateRightMap = new HashMap<String, String>();
        for (OrgTemplateRightBean item : templateRightList) {
            String trans_code = item.getTransCode();
            String sub_trans_code = item.getSubTransCode();
            String right_flag = item.getRightFlag();
            String key = trans_code + "$" + sub_trans_code + "$" + right_flag;
            templateRightMap.put(key, " ");
        }
        Set<RightInfoBean> deleteRights = new HashSet<RightInfoBean>(); ///待删除权限
        Set<RightInfoBean> addRights = new HashSet<RightInfoBean>(); //待新增权限

        // Only the first occurrence of each "trans$sub$flag" key is used. If the same key arrives
        // once marked for delete and later unmarked, only the first one counts.
        Map<String, String> unRecoverMap = new HashMap<String, String>(); //已处理的权限，用于去重
        if (null != rights && rights.size() > 0) {
            for (RightInfoBean right : rights) {
                RightInfoBean obj = new RightInfoBean();
                // Each right is copied onto a new bean stamped with the template id, so the batch
                // statements know which template they change.
                obj.setTemplateId(templateId);
                obj.setRightFlag(right.getRightFlag());
                obj.setSubTransCode(right.getSubTransCode());
                obj.setTransCode(right.getTransCode());
                obj.setIsDelete(right.getIsDelete());
                String key = right.getTransCode() + "$" + right.getSubTransCode() + "$" + right.getRightFlag();
                if (unRecoverMap.containsKey(key)) {
                    continue;
                }
                unRecoverMap.put(key, " ");
                // Rights marked "1" are deleted whether or not they are stored; rights with a
                // blank transaction code are skipped on both paths.
                if ("1".equals(right.getIsDelete())) {//删除权限
                    if (StringUtils.isNotBlank(right.getTransCode())) {
                        deleteRights.add(obj);//将待删除的权限
                    }
                } else {
                    // 判断权限是否已经存在,已存在的权限不再重复添加
                    if (!templateRightMap.containsKey(key)) {
                        if (StringUtils.isNotBlank(right.getTransCode())) {
                            addRights.add(obj);
                        }
                    }
                }
            }
        }
        // Deletes run before inserts. Since each key appears in only one set, the two batches
        // never touch the same key.
        if (null != deleteRights && deleteRights.size() > 0) {
            List<RightInfoBean> deleteList = new ArrayList<RightInfoBean>(deleteRights);
            orgTemplateRightMapper.batchDeleteOrgTemplateRight(deleteList);
        }
        if (null != addRights && addRights.size() > 0) {
            List<RightInfoBean> addList = new ArrayList<RightInfoBean>(addRights);
            orgTemplateRightMapper.batchAddOrgTemplateRight(addList);
        }

        return rs;
    }

    /**
     * 判断父节点下的所有功能点是否被授权
     *
     * @param parentMenuCode
     * @param rightFlag
     * @param subList
     * @param rightList
     * @return
     */
    private boolean isAllCheckedTemplateRights(String parentMenuCode, String rightFlag, List<TSysSubTrans> subList,
                                               List<OrgTemplateRightBean> rightList) {
        // Gathers the parent code and the codes beneath it, collects the template's granted keys
        // among those codes, and returns false at the first controlled sub-transaction with no
        // grant. It returns true when none is missing, which includes the case where there are no
        // sub-transactions at all.
        List<String> menuCodes = null;
        StringBuffer menuStr = new StringBuffer();
        // menuStr starts with the parent code. It is kept for "common" and as the fallback, and it
        // is replaced when menu or transaction descendants are found.
        menuStr.append(parentMenuCode);
        if ("common".equals(parentMenuCode)) {
            //通用类
            menuCodes = tSysTransMapper.getNotMenuTransList();
            if (menuCodes != null && menuCodes.size() > 0) {
                for (int i = 0; i < menuCodes.size(); i++) {
                    menuStr.append("," + menuCodes.get(i));
                }
                menuCodes.add(parentMenuCode);
            } else {
                menuCodes = new ArrayList<String>();
                menuCodes.add(parentMenuCode);
            }
        } else {
            menuCodes = new ArrayList<String>();
            TSysMenu param = new TSysMenu();
            param.setOrderNo(null);
            param.setMenuCode(parentMenuCode);
            param.setIsHidden(null);
            param.setIsKeepAlivea(null);
            TSysMenu menu = menuMapper.selectOne(param);
            // 查询菜单类中所有的菜单
            if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {
                param.setMenuCode(null);
                param.setTreeIdx(menu.getTreeIdx());
                param.setKindCode(menu.getKindCode());
                List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
                if (menuList != null && menuList.size() > 0) {
                    menuStr.setLength(0);
                    for (int i = 0; i < menuList.size(); i++) {
                        if (i == 0) {
                            menuStr.append(menuList.get(i).getMenuCode());
                        } else {
                            menuStr.append("," + menuList.get(i).getMenuCode());
                        }
                        menuCodes.add(menuList.get(i).getMenuCode());
                    }
                }
            } else {
                // 查询非菜单类交易中的所有交易
                TSysTrans trans = tSysTransMapper.selectByPrimaryKey(parentMenuCode);
                if (trans != null && StringUtils.isNotBlank(trans.getTreeIdx())) {
                    trans.setParentCode(null);
                    List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
                    if (transList != null && transList.size() > 0) {
                        menuStr.setLength(0);
                        for (int i = 0; i < transList.size(); i++) {
                            if (i == 0) {
                                menuStr.append(transList.get(i).getTransCode());
                            } else {
                                menuStr.append("," + transList.get(i).getTransCode());
                            }
                            menuCodes.add(transList.get(i).getTransCode());
                        }
                    }
                } else {
                    menuCodes.add(parentMenuCode);
                }
            }
        }

        Map<String, String> hasmap = new HashMap<String, String>();
        if (rightList != null && rightList.size() > 0) {
            for (OrgTemplateRightBean bean : rightList) {
                // rightFlag is compared first and must not be null; the only caller here passes
                // "1". Only rights on transactions inside the collected codes are kept, keyed
                // "trans$sub".
                if (rightFlag.equals(bean.getRightFlag()) && menuCodes.contains(bean.getTransCode())) {
                    hasmap.put(bean.getTransCode() + "$" + bean.getSubTransCode(), "1");
                }
            }
        }
        List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr.toString(), subList);
        if (subTransList != null && subTransList.size() > 0) {
            for (TSysSubTrans subTrans : subTransList) {
                if ("0".equals(subTrans.getCtrlFlag())) {
                    continue;
                }
                String authCode = subTrans.getTransCode() + "$" + subTrans.getSubTransCode();
                // One missing controlled sub-transaction is enough to make the branch partial, so
                // the loop stops early.
                if (!hasmap.containsKey(authCode)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public List<OrgTemplateRightBean> getOrgTemplateRights(GetOrgTemplateRightsBean param) {
        // A null request is replaced by an empty bean, so the query runs with a null template id,
        // null codes and the bean's own right flag instead of failing.
        if (null == param) {
            param = new GetOrgTemplateRightsBean();
        }
        String orgTemplateId = param == null ? null : param.getOrgTemplateId();
        String rightFlag = param == null ? "1" : param.getRightFlag();
        return this.orgTemplateRightMapper.getOrgTemplateRights(orgTemplateId, param.getMenuCodes(), rightFlag);
    }
}
