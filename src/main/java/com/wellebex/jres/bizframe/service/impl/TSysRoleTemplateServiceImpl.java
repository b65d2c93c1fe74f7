/*
 * Manages role templates: paged listing, loading a template's right tree one level at a time, and
 * saving right changes sent back from that tree. The template level selects one of four org
 * templates, and that org template's menus and operation rights set what a role template may be
 * shown and given. Both reading and saving turn the org template rights into TSysSubTrans and pass
 * them, with a comma-separated code list, to BizTransCacheService.getSysSubTransListFromList.
 * Saving parses a comma-separated rights string and rebuilds it into a tree with TreeBuilder.
 * findRightChildren then expands each non-leaf node into sub-transaction rights, and assignRight
 * diffs the result against stored rights. Leaf ids of the form transCode@OMC@subTransCode,
 * produced when loading sub-transactions, are split apart again when saving.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.AssignRightByRoleTemplateIdAsynBean;
import com.wellebex.jres.bizframe.bean.BankMenu;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetBankRoleTemplateListByPageBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.OrgTemplateRightBean;
import com.wellebex.jres.bizframe.bean.RightInfoBean;
import com.wellebex.jres.bizframe.bean.RoleTemplateRightBean;
import com.wellebex.jres.bizframe.bean.TreeRightNode;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.bean.TreeRightSearchBean;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRoleTemplate;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrgTemplateRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleTemplateMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleTemplateRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.service.TSysRoleTemplateService;
import com.wellebex.jres.bizframe.utils.OrgTemplateEnum;
import com.wellebex.jres.bizframe.utils.TemplateLevelEnum;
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
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 角色模板表(TSysRoleTemplate)服务实现类
 */
@Service
public class TSysRoleTemplateServiceImpl implements TSysRoleTemplateService {

    @Autowired
    private TSysRoleTemplateMapper roleTemplateMapper;

    @Autowired
    private TSysRoleTemplateRightMapper roleTemplateRightMapper;

    /**
     * Source of the org template menus and rights that cap what a role template of each level can
     * be given.
     */
    @Autowired
    private TSysOrgTemplateRightMapper  orgTemplateRightMapper;

    /**
     * Receives a comma-separated code list together with the org template sub-transactions; each
     * code-list expansion in this class goes through it.
     */
    @Autowired
    private BizTransCacheService bizTransCacheService;

    @Autowired
    private TSysTransMapper tSysTransMapper;

    @Autowired
    private TSysMenuMapper menuMapper;

    /**
     * 获取查询条件下所有的对象列表（分页）
     *
     * @param bean 参数对象
     * @return 分页结果
     */
    @Override
    public DataSet<TSysRoleTemplate> getBankRoleTemplateListByPage(GetBankRoleTemplateListByPageBean bean) {
		// A null bean is replaced with an empty one so the mapper still gets a parameter object; a
		// missing page number and size default to page 1 with 20 rows.
		if(bean == null){
			bean = new GetBankRoleTemplateListByPageBean();
		}
		int pageNo =  bean.getPageNo() == null ? 1 : bean.getPageNo().intValue();
		int pageSize = bean.getPageSize() == null ? 20 : bean.getPageSize().intValue();
		// PageHelper pages only the next query run on this thread, so startPage must stay directly
		// before the mapper call; PageInfo then reads the rows and total from the returned list.
		PageHelper.startPage(pageNo, pageSize);
		List<TSysRoleTemplate> list = roleTemplateMapper.getBankRoleTemplateListByPage(bean);
		PageInfo pageInfo = new PageInfo(list);
		DataSet<TSysRoleTemplate> dataSet = new DataSet<TSysRoleTemplate>();
		// pageInfo was just constructed and cannot be null here; rows and total are copied from
		// it.
		if(pageInfo !=null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
    }

    /**
     * 配置角色模板权限
     *
     * @param param 参数对象
     * @return ReturnDto
     */
    @Override
	public ReturnDto assignRightByRoleTemplateIdAsyn(AssignRightByRoleTemplateIdAsynBean param) {
		// For null input the fresh ReturnDto is returned unchanged, as it also is further down
		// when rights is blank.
		ReturnDto rs = new ReturnDto();
		if(null == param) {
			return rs;
		}
		
		String templateId = param ==null ? null: param.getTemplateId();
		String rights = param == null ? null : param.getRights();
		String templateLevel = param ==null ? null: param.getTemplateLevel();
		// The template id is checked before the level; a blank value in either fails with code -1
		// and a message looked up by number for the operator.
		if (StringUtils.isBlank(templateId)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51001", param.getOperatorCode()));
			return rs;
		}
		if (StringUtils.isBlank(templateLevel)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51003", param.getOperatorCode()));
			return rs;
		}
		if(StringUtils.isBlank(rights)) {
			return rs;
		}
		// rights is a comma list of entries shaped
		// transCode$subTransCode$rightFlag$isDelete$parentCode$leafFlag. Each entry needs at least
		// four $-separated parts for the indexing below. The $ is escaped because split takes a
		// regular expression.
		String[] tmpRights = rights.split(",");
		
		List<RightInfoBean> templateRightList = new ArrayList<RightInfoBean>();
		List<TreeRightNode> rightsTree =new ArrayList<TreeRightNode>();
		
		for(String right : tmpRights) {
			String[] rightTemps = right.split("\\$");
			
			String transCode = rightTemps[0];
			String subTransCode = "";
			// A subTransCode sent as transCode@OMC@subTransCode, the id given to sub-transaction
			// leaves when the tree is loaded, is cut down to the part after the marker; a plain
			// code is kept whole. For example, T1@OMC@S1 gives S1.
			String[] subTransCodeTemps = rightTemps[1].split("@OMC@");
			if(subTransCodeTemps.length == 1) {
				subTransCode = subTransCodeTemps[0];
			}else {
				subTransCode = subTransCodeTemps[1];
			}
			
			String rightFlag = rightTemps[2];
			
			String isDelete = rightTemps[3];
			// Only entries with exactly six parts and a nonblank parent code become tree nodes;
			// others are dropped. Example: T1$T1@OMC@S1$1$0$M1$1 yields trans T1, sub S1, flag 1,
			// not deleted, parent M1, and a leaf because the last part is 1.
			if(rightTemps.length == 6 && !StringUtils.isBlank(rightTemps[4])) {
				TreeRightNode rightTreeNode = new TreeRightNode();
				rightTreeNode.setTransCode(transCode);
				rightTreeNode.setSubTransCode(subTransCode);
				rightTreeNode.setRightFlag(rightFlag);
				rightTreeNode.setIsDelete(isDelete);
				rightTreeNode.setParentCode(rightTemps[4]);
				if("1".equals(rightTemps[5])) {
					rightTreeNode.setLeaf(true);
				}else {
					rightTreeNode.setLeaf(false);
				}
				
				rightsTree.add(rightTreeNode);
			}
		}
		
		// With no usable nodes the list stays empty and assignRight writes nothing.
		// findRightChildren turns any failure into a RuntimeException, so a failed expansion
		// returns code 1000 here before anything is written.
		if(rightsTree.size() > 0) {
			//根据树形结构，添加父节点权限
			try {
				templateRightList = getTemplateRightByAsnycParent(rightsTree, param.getOperatorCode(),templateLevel);
			} catch (RuntimeException e) {
				LoggerUtils.info(getClass(), "处理失败" + e);
				return MessageUtil.getMessage(rs, "1000", param.getOperatorCode());
			}
		}
		
		
		// The operator code becomes assignRight's user id, where it only selects message text.
		rs = assignRight(param.getOperatorCode(), templateId, templateRightList);
		return rs;
	}

    /**
     * 根据主键id取全部字段数据
     *
     * @param roleTempateId 主键
     * @return 角色模板
     */
    @Override
	public TSysRoleTemplate getBankRoleTemplateListByTemplateId(String roleTempateId) {
		// A blank id returns null without a query.
		if(StringUtils.isBlank(roleTempateId)) {
			return null;
		}
		return roleTemplateMapper.getBankRoleTemplateListByTemplateId(roleTempateId);
	}

    /**
     * 查询当前角色模板的权限树根据异步加载
     *
     * @param param 参数对象
     * @return TreeRightReturnBean
     */
    @Override
	public TreeRightReturnBean getRoleTemplateRightsAsynchronous(TreeRightSearchBean param) {

		// A missing param, template id or level yields null rather than an empty bean; a blank
		// parent node means the tree root, bizroot.
		String parentTreeNode = param ==null ? null: param.getParentTreeNode();
		String roleTemplateId = param ==null ? null: param.getTemplateId();
		String templateLevel = param ==null ? null: param.getTemplateLevel();
		if(StringUtils.isBlank(roleTemplateId)) {
			return null;
		}
		if(StringUtils.isBlank(templateLevel)) {
			return null;
		}
		TreeRightReturnBean authsObj = new TreeRightReturnBean();
		try {
			if(StringUtils.isBlank(parentTreeNode)) {
				parentTreeNode = "bizroot";
			}
			List<BankMenu> menuList = new ArrayList<BankMenu>();
			List<BankMenu> allMenus = new ArrayList<BankMenu>();
			String orgTemplateId = "";
			// The level picks the org template whose menus bound this tree; a level matching none
			// of the four leaves allMenus empty and orgTemplateId an empty string.
			if(TemplateLevelEnum.TEMPLATE_LEVEL_ZH.getCode().equals(templateLevel)) {
				allMenus = orgTemplateRightMapper.getOrgTemplateRightsMenu(OrgTemplateEnum.ORG_MAX_ZH.getCode());
				orgTemplateId = OrgTemplateEnum.ORG_MAX_ZH.getCode();
			}else if(TemplateLevelEnum.TEMPLATE_LEVEL_FH.getCode().equals(templateLevel)) {
				allMenus = orgTemplateRightMapper.getOrgTemplateRightsMenu(OrgTemplateEnum.ORG_MAX_FH.getCode());
				orgTemplateId = OrgTemplateEnum.ORG_MAX_FH.getCode();
			}else if(TemplateLevelEnum.TEMPLATE_LEVEL_BH.getCode().equals(templateLevel)) {
				allMenus = orgTemplateRightMapper.getOrgTemplateRightsMenu(OrgTemplateEnum.ORG_MAX_BH.getCode());
				orgTemplateId = OrgTemplateEnum.ORG_MAX_BH.getCode();
			}else if(TemplateLevelEnum.TEMPLATE_LEVEL_WD.getCode().equals(templateLevel)) {
				allMenus = orgTemplateRightMapper.getOrgTemplateRightsMenu(OrgTemplateEnum.ORG_MAX_WD.getCode());
				orgTemplateId = OrgTemplateEnum.ORG_MAX_WD.getCode();
			}
			// Only direct children of the requested node are kept, since each call loads a single
			// level.
			if(allMenus != null && allMenus.size() > 0) {
				for(BankMenu menu : allMenus) {
					if(StringUtils.equals(menu.getParentCode(), parentTreeNode)) {
						menuList.add(menu);
					}
				}
			}
			
			// At the root, a synthetic common node groups transactions not tied to any menu. It is
			// added only when the org template grants at least one such transaction. Its parent
			// comes from the root_id system parameter, which defaults to bizroot.
			if(StringUtil.equals(parentTreeNode, "bizroot")) {
				List<String>transMenulist = orgTemplateRightMapper.getNotMenuTransWithOrgTemplateRight(orgTemplateId,null,null);
				if(transMenulist != null && transMenulist.size() > 0) {
					String rootId = SysParameterUtil.getProperty("root_id","bizroot");
					BankMenu commonMenu = new BankMenu();
					commonMenu.setMenuCode("common");
					commonMenu.setMenuName("非菜单功能集");
					commonMenu.setParentCode(rootId);
					commonMenu.setTransCode("common");
					commonMenu.setSubTransCode("common");
					menuList.add(commonMenu);
				}
				
			}
			
			// Rights are queried for the child menu codes, or for the parent node itself when it
			// has no child menus, so its sub-transactions can be matched further down.
			List<String> menuCodes = new ArrayList<String>();
			if (menuList != null && menuList.size() > 0) {
				for (int i = 0; i < menuList.size(); i++) {
					menuCodes.add(menuList.get(i).getMenuCode());
				}
			}else {
				menuCodes.add(parentTreeNode);
			}
			String rightFlag = "1";//只查询操作权限
			//查询角色模板的操作权限
			List<RoleTemplateRightBean> list= roleTemplateRightMapper.getRoleTemplateRights(roleTemplateId, menuCodes, rightFlag);
			
			// Only rows with flag 1 are kept, as trans$sub keys that mark nodes checked.
			Set<String> tmpOptRight = new HashSet<String>();
			if (list != null && list.size() > 0) {

				for (RoleTemplateRightBean right : list) {
					if (StringUtils.equals("1", right.getRightFlag())) {
						tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
					}
				}
			}
			
			//查询所有机构模板的权限
			List<TSysSubTrans> allSubTrans = new ArrayList<TSysSubTrans>();
			List<OrgTemplateRightBean> allSubTransTemp = new ArrayList<OrgTemplateRightBean>();
			if(TemplateLevelEnum.TEMPLATE_LEVEL_ZH.getCode().equals(templateLevel)) {
				allSubTransTemp = orgTemplateRightMapper.getOrgTemplateRights(OrgTemplateEnum.ORG_MAX_ZH.getCode(), null, "1");
			}else if(TemplateLevelEnum.TEMPLATE_LEVEL_FH.getCode().equals(templateLevel)) {
				allSubTransTemp = orgTemplateRightMapper.getOrgTemplateRights(OrgTemplateEnum.ORG_MAX_FH.getCode(), null, "1");
			}else if(TemplateLevelEnum.TEMPLATE_LEVEL_BH.getCode().equals(templateLevel)) {
				allSubTransTemp = orgTemplateRightMapper.getOrgTemplateRights(OrgTemplateEnum.ORG_MAX_BH.getCode(), null, "1");
			}else if(TemplateLevelEnum.TEMPLATE_LEVEL_WD.getCode().equals(templateLevel)) {
				allSubTransTemp = orgTemplateRightMapper.getOrgTemplateRights(OrgTemplateEnum.ORG_MAX_WD.getCode(), null, "1");
			}
			
			
			// Org template rights are copied into TSysSubTrans so they can go to the cache service
			// here and in isAllCheckedTemplateRights.
			if (null != allSubTransTemp && allSubTransTemp.size() > 0) {
				for(OrgTemplateRightBean right : allSubTransTemp) {
					TSysSubTrans subTrans = new TSysSubTrans();
					subTrans.setSubTransCode(right.getSubTransCode());
					subTrans.setTransCode(right.getTransCode());
					subTrans.setSubTransName(right.getSubTransName());
					subTrans.setRightFlag(right.getRightFlag());
					allSubTrans.add(subTrans);
				}
			}
			List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
			if (menuList != null && menuList.size() > 0) {
				//角色模板全部操作权限
				List<RoleTemplateRightBean> allRightList= roleTemplateRightMapper.getRoleTemplateRights(roleTemplateId, null, rightFlag);
				for (BankMenu menu : menuList) {
					// A menu without its own transaction and sub-transaction codes is matched by
					// menuCode$menuCode instead.
					String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
					if(StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
						authCode = menu.getMenuCode()+"$"+menu.getMenuCode();
					}
					MenuTreeNode node = new MenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					node.setTransCode(menu.getTransCode());
					node.setChildren(new ArrayList<MenuTreeNode>());
					// A checked menu is marked true, then lowered to indeterminate when some
					// controlled sub-transaction beneath it has no stored right. Unchecked menus
					// get no check state.
					if (tmpOptRight.contains(authCode)) {
						node.setAllchecked_opt_right("true");
						node.setAuth_type("1");
						
						//判断当前的菜单是否全部勾选，如果没有勾选全部则需要加上Indeterminate
						boolean flag = isAllCheckedTemplateRights(menu.getMenuCode(), "1", allSubTrans,allRightList);
						if(!flag) {
							node.setAllchecked_opt_right("indeterminate");
						}
					}
					treeNode.add(node);

				}
			} else {//无子菜单时查询父节点下的子交易
				// With no child menus, the node's sub-transactions from the org template become
				// leaves; entries with no name or with ctrlFlag 0 are skipped. Leaf ids join trans
				// and sub code with @OMC@, which the save path splits again.
				List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(parentTreeNode,allSubTrans);
				if (subTrans != null && subTrans.size() > 0) {

					for (TSysSubTrans sub : subTrans) {
						if (StringUtils.isBlank(sub.getSubTransName()) || StringUtils.equals("0", sub.getCtrlFlag())) {
							continue;
						}
						String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
						MenuTreeNode subMenu = new MenuTreeNode();
						subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
						subMenu.setTransCode(sub.getTransCode());
						subMenu.setTitle(sub.getSubTransName());
						subMenu.setParent_id(parentTreeNode);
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
			LoggerUtils.info(getClass(), "查询失败" + e);
		}
		return authsObj;
	}

    /**
     * 添加父节点的权限
     *
     * @param rightList 参数对象
     * @param currUserId 用户id
     * @param templateLevel 模板层级权限
     * @return List<RightInfoBean>
     */
    private List<RightInfoBean> getTemplateRightByAsnycParent(List<TreeRightNode> rightList, String currUserId,String templateLevel) {

		// The flat node list is linked into trees through TreeBuilder, and each root is then
		// expanded against the org template's operation rights.
		List<RightInfoBean> rightAllList = new ArrayList<RightInfoBean>();
		List<TreeRightNode> rightTreeNodeList = TreeBuilder.buildUserRightTree(rightList);

		// 机构模板全部权限
		List<TSysSubTrans> allSubtransList = new ArrayList<TSysSubTrans>();

		List<OrgTemplateRightBean> allSubTransTemp = new ArrayList<OrgTemplateRightBean>();
		if(TemplateLevelEnum.TEMPLATE_LEVEL_ZH.getCode().equals(templateLevel)) {
			allSubTransTemp = orgTemplateRightMapper.getOrgTemplateRights(OrgTemplateEnum.ORG_MAX_ZH.getCode(), null, "1");
		}else if(TemplateLevelEnum.TEMPLATE_LEVEL_FH.getCode().equals(templateLevel)) {
			allSubTransTemp = orgTemplateRightMapper.getOrgTemplateRights(OrgTemplateEnum.ORG_MAX_FH.getCode(), null, "1");
		}else if(TemplateLevelEnum.TEMPLATE_LEVEL_BH.getCode().equals(templateLevel)) {
			allSubTransTemp = orgTemplateRightMapper.getOrgTemplateRights(OrgTemplateEnum.ORG_MAX_BH.getCode(), null, "1");
		}else if(TemplateLevelEnum.TEMPLATE_LEVEL_WD.getCode().equals(templateLevel)) {
			allSubTransTemp = orgTemplateRightMapper.getOrgTemplateRights(OrgTemplateEnum.ORG_MAX_WD.getCode(), null, "1");
		}
		
		
		if (null != allSubTransTemp && allSubTransTemp.size() > 0) {
			for(OrgTemplateRightBean right : allSubTransTemp) {
				TSysSubTrans subTrans = new TSysSubTrans();
				subTrans.setSubTransCode(right.getSubTransCode());
				subTrans.setTransCode(right.getTransCode());
				subTrans.setSubTransName(right.getSubTransName());
				subTrans.setRightFlag(right.getRightFlag());
				allSubtransList.add(subTrans);
			}
		}
		
		// isAdmin is fixed to true and userHasMap stays empty, so every org-template
		// sub-transaction found for a node is kept, and the filtering branch in findRightChildren
		// is not reached from here.
		boolean isAdmin = true;
		Map<String, String> userHasMap = new HashMap<String, String>();
		if (rightTreeNodeList != null && rightTreeNodeList.size() > 0) {
			for (TreeRightNode node : rightTreeNodeList) {
				findRightChildren(node, rightAllList, allSubtransList,userHasMap, isAdmin);
			}
		}

		return rightAllList;
	}

    /**
     * 配置角色模板权限
     *
     * @param operatorCode 用户id
     * @param templateId 角色模板id
     * @param rights 角色模板权限
     * @return ReturnDto
     */
    private ReturnDto assignRight(String operatorCode, String templateId, List<RightInfoBean> rights) {
		// A blank template id returns message 51001; null or empty rights return an empty result
		// without querying.
		ReturnDto rs = new ReturnDto();
		if (StringUtils.isBlank(templateId)) {
			return MessageUtil.getMessage(rs, "51001", operatorCode);
		}
		if (null != rights && rights.size() > 0) {
			try {
				//查询当前角色模板已有权限
				List<RoleTemplateRightBean> templateRightList = roleTemplateRightMapper.getRoleTemplateRights(templateId,null,"1");
				// Existing rights are indexed by trans$sub$flag; the map values are placeholders
				// and only the keys matter.
				Map<String, String> templateRightMap = new HashMap<String, String>();
				
				for(RoleTemplateRightBean item : templateRightList) {
					String trans_code = item.getTransCode();
					String sub_trans_code = item.getSubTransCode();
					String right_flag = item.getRightFlag();
					String key = trans_code + "$" + sub_trans_code + "$" + right_flag;
					templateRightMap.put(key, " ");
				}
				
				Set<RightInfoBean> deleteRights = new HashSet<RightInfoBean>();// 存放删除的权限
				Set<RightInfoBean> addRights = new HashSet<RightInfoBean>();// 存放添加的权限
				Map<String, String> unRecoverMap = new HashMap<String, String>();
				
				
				if (null != rights && rights.size() > 0) {

					for (RightInfoBean right : rights) {

						RightInfoBean obj = new RightInfoBean();
						obj.setTemplateId(templateId);
						obj.setRightFlag(right.getRightFlag());
						obj.setSubTransCode(right.getSubTransCode());
						obj.setTransCode(right.getTransCode());
						obj.setIsDelete(right.getIsDelete());
						// Each key is handled once. The first occurrence in rights decides whether
						// it is deleted or added, and later duplicates are skipped even if their
						// isDelete differs.
						String key = right.getTransCode() + "$" + right.getSubTransCode() + "$" + right.getRightFlag(); 

						// 已处理
						if (unRecoverMap.containsKey(key)) continue;
						unRecoverMap.put(key, " ");
						// 删除的权限
						if ("1".equals(right.getIsDelete())) {// 根据该标志判断是否删除，前台需控制
							if (StringUtils.isNotBlank(right.getTransCode()))
								deleteRights.add(obj);
							continue;
						}
						// 添加的权限
						if (!templateRightMap.containsKey(key)) {
							if (StringUtils.isNotBlank(right.getTransCode())) {
								addRights.add(obj);
							}
						}

					}

				}
				// 批量删除
				if (null != deleteRights && deleteRights.size() > 0) {
					List<RightInfoBean> deleteList = new ArrayList<RightInfoBean>(deleteRights);
					roleTemplateRightMapper.batchDeleteRoleTemplateRight(deleteList);
				}
				// 批量添加
				if (null != addRights && addRights.size() > 0) {
					List<RightInfoBean> addList = new ArrayList<RightInfoBean>(addRights);
					roleTemplateRightMapper.batchAddRoleTemplateRight(addList);
				}
			} catch (Exception e) {
				LoggerUtils.info(getClass(), "处理失败" + e);
				// Marks the surrounding Spring transaction for rollback, so a delete that already
				// ran is undone if the add fails. This needs an active transaction, because
				// currentTransactionStatus throws when none is bound.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();

				return MessageUtil.getMessage(rs,"1000",operatorCode);
			}

		} else {
			return rs;
		}

		return rs;
	}

    /**
     * 添加节点权限
     *
     * @param node 节点对象
     * @param rightList 用户权限
     * @param allSubtransList 交易权限
     * @param userHasMap 用户已有权限
     * @param isAdmin 是否是管理员
     */
    private void findRightChildren(TreeRightNode node, List<RightInfoBean> rightList,
			List<TSysSubTrans> allSubtransList, Map<String, String> userHasMap, boolean isAdmin) {
		// Any exception is logged and rethrown, so a partly expanded rightList is never saved by
		// the caller.
		try {
			// 权限树非叶子
			if (node.getChildren() != null && node.getChildren().size() > 0) {
				//由于在构建树时，已经包含非叶子的权限，所以在此进行添加
				RightInfoBean templateRight = null;
				//将非叶子节点添加进权限数组中
				templateRight = convertTemplateRightToSource(node);
				
				// A node with children adds a right for itself first, since the tree built from
				// the request already holds entries for non-leaf nodes.
				rightList.add(templateRight);
				//将子节点添加进权限数组中
				for (TreeRightNode child : node.getChildren()) { 
					if (child.getChildren() != null && child.getChildren().size() > 0) {
						findRightChildren(child, rightList, allSubtransList, userHasMap, isAdmin);
					} else {
						// A childless child marked leaf is saved as it stands. A childless
						// non-leaf child stands for a menu or function set whose sub-transactions
						// were not sent, so it is expanded into a comma list of codes below.
						if(child.getLeaf()){
							//将叶子节点添加进权限数组中
							templateRight = convertTemplateRightToSource(child);
							rightList.add(templateRight);
						}else{
							List<TSysSubTrans> subTransList = null;
							StringBuffer menuStr = new StringBuffer();
							// For the common node the list is every non-menu transaction, and the
							// node itself is also saved.
							if("common".equals(child.getSubTransCode())){
								List<String> transList = tSysTransMapper.getNotMenuTransList();
								if(transList != null && transList.size() > 0){
									for (int i = 0; i < transList.size(); i++) {
										if(i == 0){
											menuStr.append(transList.get(i));
										}else{
											menuStr.append("," + transList.get(i));
										}
									}
								}
								
								// 将非叶子节点添加进权限数组中
								templateRight = convertTemplateRightToSource(child);
								rightList.add(templateRight);
							}else{
								TSysMenu param = new TSysMenu();
								param.setOrderNo(null);
								param.setMenuCode(child.getSubTransCode());
								param.setIsHidden(null);
								param.setIsKeepAlivea(null);
								// The subTransCode is first looked up as a menu code, and a menu
								// with a tree index expands to all menus under that index and
								// kind. Otherwise it is tried as a transaction with a tree index,
								// which expands to its non-menu transaction tree. Failing both,
								// the code is used alone.
								TSysMenu menu = menuMapper.selectOne(param);
								if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {
									param.setMenuCode(null);
									param.setTreeIdx(menu.getTreeIdx());
									param.setKindCode(menu.getKindCode());
									List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
									if(menuList != null && menuList.size() > 0){
										for (int i = 0; i < menuList.size(); i++) {
											String menuCode = menuList.get(i).getMenuCode();
											if(i == 0){
												menuStr.append(menuCode);
											}else{
												menuStr.append("," + menuCode);
											}
										}
									}
								}else{//非菜单功能集
									TSysTrans trans = tSysTransMapper.selectByPrimaryKey(child.getSubTransCode());
									if(trans != null && StringUtils.isNotBlank(trans.getTreeIdx())){
										trans.setParentCode(null);
										List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
										if(transList != null && transList.size() > 0){
											for (int i = 0; i < transList.size(); i++) {
												String menuCode = transList.get(i).getTransCode();
												if(i == 0){
													menuStr.append(menuCode);
												}else{
													menuStr.append("," + menuCode);
												}
											}
										}
									}else{
										menuStr.append(child.getSubTransCode());
									}
								}
							}
							
							Map<String, String> hasMenuRight = new HashMap<String, String>();
							// Each returned sub-transaction without ctrlFlag 0 becomes a right
							// that copies the child's flag and delete mark but takes the
							// sub-transaction's own codes. Example: if the list yields M1$M1 and
							// M1$S1, two rights are added.
							subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr.toString(),allSubtransList);
							if (subTransList != null && subTransList.size() > 0) {
								for (TSysSubTrans subTrans : subTransList) {
									if ("0".equals(subTrans.getCtrlFlag())) {
										continue;
									}

									if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
										hasMenuRight.put(subTrans.getTransCode(), "1");
									}
									templateRight = convertTemplateRightToSource(child);
									templateRight.setTransCode(subTrans.getTransCode());
									templateRight.setSubTransCode(subTrans.getSubTransCode());
									rightList.add(templateRight);
								}
							}
						}
					}
				}
			} else {
				// A root with no children follows the same rules as a childless child above: a
				// leaf is saved as it stands, and anything else is expanded.
				if(node.getLeaf()){
					RightInfoBean templateRight = null;
					//将叶子节点添加进权限数组中
					templateRight = convertTemplateRightToSource(node);
					rightList.add(templateRight);
				}else {
				
					List<TSysSubTrans> subTransList = null;
					StringBuffer menuStr = new StringBuffer();
					if("common".equals(node.getSubTransCode())){
						List<String> transList = tSysTransMapper.getNotMenuTransList();
						if(transList != null && transList.size() > 0){
							for (int i = 0; i < transList.size(); i++) {
								if(i == 0){
									menuStr.append(transList.get(i));
								}else{
									menuStr.append("," + transList.get(i));
								}
							}
						}
						
						// 将非叶子节点添加进权限数组中
						RightInfoBean templateRight = convertTemplateRightToSource(node);
						rightList.add(templateRight);
					}else{
						TSysMenu param = new TSysMenu();
						param.setOrderNo(null);
						param.setMenuCode(node.getSubTransCode());
						param.setIsHidden(null);
						param.setIsKeepAlivea(null);
						TSysMenu menu = menuMapper.selectOne(param);
						if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {
							param.setMenuCode(null);
							param.setTreeIdx(menu.getTreeIdx());
							param.setKindCode(menu.getKindCode());
							List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
							if(menuList != null && menuList.size() > 0){
								for (int i = 0; i < menuList.size(); i++) {
									String menuCode = menuList.get(i).getMenuCode();
									if(i == 0){
										menuStr.append(menuCode);
									}else{
										menuStr.append("," + menuCode);
									}
								}
							}
						}else{//非菜单功能集
							TSysTrans trans = tSysTransMapper.selectByPrimaryKey(node.getSubTransCode());
							if(trans != null && StringUtils.isNotBlank(trans.getTreeIdx())){
								trans.setParentCode(null);
								List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
								if(transList != null && transList.size() > 0){
									for (int i = 0; i < transList.size(); i++) {
										String menuCode = transList.get(i).getTransCode();
										if(i == 0){
											menuStr.append(menuCode);
										}else{
											menuStr.append("," + menuCode);
										}
									}
								}
							}else{
								menuStr.append(node.getSubTransCode());
							}
						}
					}
					
					Map<String, String> hasMenuRight = new HashMap<String, String>();
					subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr.toString(),allSubtransList);
					if (subTransList != null && subTransList.size() > 0) {
						for (TSysSubTrans subTrans : subTransList) {
							if ("0".equals(subTrans.getCtrlFlag())) {
								continue;
							}
							// 若不是管理员，需要将未拥有的权限去除
							if (!isAdmin) {
								// With isAdmin false, only sub-transactions whose trans code is a
								// key of userHasMap would be kept.
								if (userHasMap.containsKey(subTrans.getTransCode())) {
									if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
										hasMenuRight.put(subTrans.getTransCode(), "1"); // 存储菜单拥有权限
									}
									RightInfoBean templateRight = convertTemplateRightToSource(node);
									templateRight.setTransCode(subTrans.getTransCode());
									templateRight.setSubTransCode(subTrans.getSubTransCode());
									rightList.add(templateRight);
								}
							} else {
								if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
									hasMenuRight.put(subTrans.getTransCode(), "1"); // 存储菜单拥有权限
								}

								RightInfoBean templateRight = convertTemplateRightToSource(node);
								templateRight.setTransCode(subTrans.getTransCode());
								templateRight.setSubTransCode(subTrans.getSubTransCode());
								rightList.add(templateRight);
							}
						}

					}
				}
			}

		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败" + e);
			// Checked exceptions from the mappers are wrapped, so the caller's RuntimeException
			// catch sees every failure.
			throw new RuntimeException(e);
		}
	}

    /**
     * 转换成返回对象
     *
     * @param node 节点对象
     * @return 权限对象
     */
    private RightInfoBean convertTemplateRightToSource(TreeRightNode node) {
		// Returns null for a null node; otherwise it copies the codes, right flag and delete mark,
		// leaving the template id for assignRight to set.
		if (null == node) {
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
     * 判断菜单是否被全部选中
     *
     * @param parentMenuCode 父节点
     * @param rightFlag 类型
     * @param subList 所有交易
     * @param rightList 权限
     * @return boolean
     */
    private boolean isAllCheckedTemplateRights(String parentMenuCode, String rightFlag, List<TSysSubTrans> subList,
    		List<RoleTemplateRightBean> rightList) {

		//查询当前菜单及子菜单权限明细
		List<String> menuCodes = null;
		// menuStr starts with the given code and becomes the code list passed to the cache
		// service; menuCodes limits which stored rights count.
		StringBuffer menuStr = new StringBuffer();
		menuStr.append(parentMenuCode);
		//查询当前菜单及子菜单列表
		if("common".equals(parentMenuCode)){
			// For common, every non-menu transaction is appended after the code, and common is
			// added to the list the mapper returned.
			menuCodes = tSysTransMapper.getNotMenuTransList();
			if(menuCodes != null && menuCodes.size() > 0){
				for(int i=0;i<menuCodes.size();i++){
					menuStr.append("," + menuCodes.get(i));
				}
				menuCodes.add(parentMenuCode);
			}else{
				menuCodes = new ArrayList<String>();
				menuCodes.add(parentMenuCode);
			}
		}else{
			menuCodes = new ArrayList<String>();
			TSysMenu param = new TSysMenu();
			param.setOrderNo(null);
			param.setMenuCode(parentMenuCode);
			param.setIsHidden(null);
			param.setIsKeepAlivea(null);
			TSysMenu menu = menuMapper.selectOne(param);
			// A menu with a tree index and descendants replaces the list with those descendant
			// codes. Otherwise a transaction with a tree index expands to its non-menu transaction
			// tree. If neither applies, only the code itself is used.
			if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {
				param.setMenuCode(null);
				param.setTreeIdx(menu.getTreeIdx());
				param.setKindCode(menu.getKindCode());
				List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
				if(menuList != null && menuList.size() > 0){
					menuStr.setLength(0);
					for (int i = 0; i < menuList.size(); i++) {
						if(i == 0){
							menuStr.append(menuList.get(i).getMenuCode());
						}else{
							menuStr.append("," + menuList.get(i).getMenuCode());
						}
						menuCodes.add(menuList.get(i).getMenuCode());
					}
				}
			}else{//非菜单功能集
				TSysTrans trans = tSysTransMapper.selectByPrimaryKey(parentMenuCode);
				if(trans != null && StringUtils.isNotBlank(trans.getTreeIdx())){
					trans.setParentCode(null);
					List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
					if(transList != null && transList.size() > 0){
						menuStr.setLength(0);
						for (int i = 0; i < transList.size(); i++) {
							if(i == 0){
								menuStr.append(transList.get(i).getTransCode());
							}else{
								menuStr.append("," + transList.get(i).getTransCode());
							}
							menuCodes.add(transList.get(i).getTransCode());
						}
					}
				}else{
					menuCodes.add(parentMenuCode);
				}
			}
		}
		
		// 已有权限 key = transCode$subTransCode
		Map<String, String> hasmap = new HashMap<String, String>();
		// Stored rights with the wanted flag and a trans code in menuCodes are keyed as trans$sub.
		if(rightList != null && rightList.size() > 0){
			for (RoleTemplateRightBean bean : rightList) {
				if(rightFlag.equals(bean.getRightFlag())){
					if(menuCodes.contains(bean.getTransCode())){
						hasmap.put(bean.getTransCode() + "$" + bean.getSubTransCode(), "1");
					}
				}
			}
		}

		// Every sub-transaction for the codes whose ctrlFlag is not 0 must have a stored right,
		// and the first missing one returns false. Example: with subs T1$T1 and T1$S1 but only
		// T1$T1 stored, the result is false and the menu shows indeterminate. A null or empty list
		// counts as all checked.
		List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr.toString(), subList);
		if (subTransList != null && subTransList.size() > 0) {
			for (TSysSubTrans subTrans : subTransList) {
				if ("0".equals(subTrans.getCtrlFlag())) {
					continue;
				}
				String authCode = subTrans.getTransCode()+"$"+subTrans.getSubTransCode();
				if (!hasmap.containsKey(authCode)) {
					return false;
				}
			}
		}
		return true;
	}
}
