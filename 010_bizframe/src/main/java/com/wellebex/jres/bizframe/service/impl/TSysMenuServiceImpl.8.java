package com.wellebex.jres.bizframe.service.impl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysMenuSearchBean;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncCommonRefreshCacheTask;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TSysMenuTreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.ui.shell.FileUtil;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysMenuTreeNode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService{

	@Autowired
	private TSysMenuMapper menuMapper;
	
	@Autowired
	private TSysSubTransMapper subTransMapper;
	
	@Autowired
	private TSysRoleRightMapper roleRightMapper;
	
	@Autowired
	private AsyncCommonRefreshCacheTask asyncCommonRefreshCacheTask;
	/**
	 * 菜单管理 树形菜单
	 * 
	 * @param tSysMenu
	 * @return DataSet<TSysMenuTreeNode>
	 */
	public DataSet<TSysMenuTreeNode> getAllMenuTree(TSysMenuSearchBean tSysMenu) {
		TSysMenu param=new TSysMenu();
		List<TSysMenu> list = new ArrayList<TSysMenu>();
		List<TSysMenu> rootlist;
		List<TSysMenuTreeNode> tSysMenuTreeNodeList = new ArrayList<TSysMenuTreeNode>();
		boolean isTreeNode = false;
		boolean queryByTenantOnly=SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
		// 有查询条件或树形结点时按条件查询，否则从根结点构建菜单树
		if(tSysMenu != null
				&& ((!StringUtils.isBlank(tSysMenu.getKindCode()) || !StringUtils.isBlank(tSysMenu.getKindCode())) || (!StringUtils.isBlank(tSysMenu.getMenuCode())
				|| !StringUtils.isBlank(tSysMenu.getMenuName()) || !StringUtils.isBlank(tSysMenu.getParentCode()) || !StringUtils.isBlank(tSysMenu.getTreeNode())))) {
			if(StringUtils.isNotBlank(tSysMenu.getTreeNode())) {
				isTreeNode = true;
				param.setParentCode(tSysMenu.getTreeNode());
				param.setKindCode(tSysMenu.getKindCode());
			}else {
				if (StringUtils.isNotBlank(tSysMenu.getParentCode()))
					param.setParentCode(tSysMenu.getParentCode());
				if (StringUtils.isNotBlank(tSysMenu.getKindCode()))
					param.setKindCode(tSysMenu.getKindCode());
				if (StringUtils.isNotBlank(tSysMenu.getMenuCode()))
					param.setMenuCode(tSysMenu.getMenuCode());
				if (StringUtils.isNotBlank(tSysMenu.getMenuName()))
					param.setMenuName(tSysMenu.getMenuName());
				if (StringUtils.isNotBlank(tSysMenu.getTreeNode()))
					param.setParentCode(tSysMenu.getTreeNode());
			}
			param.setSystemNo(tSysMenu.getSystemNo());
			param.setOperatorCode(tSysMenu.getOperatorCode());
			param.setTenantId(tSysMenu.getTenantId());
			//非点击加载更多，执行分页
			if(!isTreeNode) {
				int pageNo=tSysMenu.getPageNo()==null?1:tSysMenu.getPageNo();
				int pageSize=tSysMenu.getPageSize()==null?30:tSysMenu.getPageSize();
				// PageHelper pages only the next query, so getAllMenuList must stay the first
				// query after this call. Tree-node expansion skips paging and loads every child of
				// the clicked node at once.
				PageHelper.startPage(pageNo, pageSize);
			}
			list = getAllMenuList(param);
		} else {
			// The root menus are the ones whose parent code is "bizroot".
			param.setParentCode("bizroot");
			param.setOperatorCode(tSysMenu.getOperatorCode());
			param.setTenantId(tSysMenu.getTenantId());
			param.setSystemNo(tSysMenu.getSystemNo());
			param.setKindCode(tSysMenu.getKindCode());
			rootlist = getAllMenuList(param);
			if (rootlist != null && rootlist.size() > 0) {
				list.addAll(rootlist);
				// 菜单树节点判断子结点
				for (TSysMenu menu : rootlist) {
					param.setKindCode(menu.getKindCode());
					param.setParentCode(menu.getMenuCode());
					// 判断是否叶子结点
					if(queryByTenantOnly) {
						param.setKindCode(null);
						param.setQueryByTenantOnly("true");
					}else {
						param.setQueryByTenantOnly("false");
					}
					List<TSysMenu> childs = getDirectChildrenMenuByParentId(param);
					if (childs != null && childs.size() > 0) {
						menu.setExpand(true);
					} else {
						menu.setLeaf(true);
					}
				}

				if (list != null && list.size() > 0) {
					for (TSysMenu menu : list) {
						TSysMenuTreeNode treeNode = new TSysMenuTreeNode();
						setTreeNode(menu, treeNode);
						treeNode.setExpand(menu.getExpand());
						treeNode.setLeaf(menu.getLeaf());
						tSysMenuTreeNodeList.add(treeNode);
					}
				}
				// The flat root nodes are assembled into a tree before one child level is attached
				// below each of them.
				List<TSysMenuTreeNode> menuTreeList =  TSysMenuTreeBuilder.buildMenuTree(tSysMenuTreeNodeList);
				//根结点之下，加 加子结点
				if(menuTreeList != null && menuTreeList.size() > 0) {
					List<TSysMenu> childList;
					for(TSysMenuTreeNode child : menuTreeList) {
						param.setKindCode(child.getKind_code());
						param.setParentCode(child.getMenu_code());
						
						// 根结点之下，只需要获取多一层级
						childList = getDirectChildrenMenuByParentId(param);
						if(childList != null && childList.size() > 0) {
							List<TSysMenuTreeNode> childMenuTree = new ArrayList<TSysMenuTreeNode>();
							for(TSysMenu menu : childList) {
								TSysMenuTreeNode treeNode = new TSysMenuTreeNode();
								setTreeNode(menu, treeNode);
								treeNode.setExpand(menu.getExpand());
								
								param.setKindCode(menu.getKindCode());
								param.setParentCode(menu.getMenuCode());
								// A third-level lookup only marks leaves, so the client knows
								// which second-level nodes can be expanded without loading their
								// children now.
								List<TSysMenu> childList3 = getDirectChildrenMenuByParentId(param);
								if(childList3 == null || childList3.size() == 0) {
									treeNode.setLeaf(true);
								}
								childMenuTree.add(treeNode);
							}
							child.setChildren(childMenuTree);
						}
						
					}
				}
				DataSet<TSysMenuTreeNode> dataset = new DataSet<TSysMenuTreeNode>();
				// The root tree is returned whole, not paged, so its total is fixed at 0.
				dataset.setTotal(0L);
				dataset.setRows(menuTreeList);
				return dataset;
			}
		}

		if (list != null && list.size() > 0) {
			for (TSysMenu menu : list) {
				TSysMenuTreeNode treeNode = new TSysMenuTreeNode();
				setTreeNode(menu, treeNode);
				// Search results are shown as a flat list, so every row is marked as a leaf. Only
				// tree-node expansion checks for real children.
				if(!isTreeNode) {
					treeNode.setLeaf(true);
				}else {
					param.setKindCode(menu.getKindCode());
					param.setParentCode(menu.getMenuCode());
					if(queryByTenantOnly) {
						param.setKindCode(null);
						param.setQueryByTenantOnly("true");
					}else {
						param.setQueryByTenantOnly("false");
					}
					List<TSysMenu> childs = getDirectChildrenMenuByParentId(param);
					if (childs == null || childs.size() == 0) {
						treeNode.setLeaf(true);
					}
				}
				
				tSysMenuTreeNodeList.add(treeNode);
				
			}
		}
		// The total comes from the paged query when paging was started. For tree-node expansion
		// the list is unpaged, so the total is just its size.
		PageInfo<TSysMenu> page= new PageInfo<TSysMenu>(list);
		DataSet<TSysMenuTreeNode> dataset = new DataSet<TSysMenuTreeNode>();
		dataset.setTotal(page.getTotal());
		dataset.setRows(tSysMenuTreeNodeList);
		return dataset;
	}

	// 属性设置
	private void setTreeNode(TSysMenu menu, TSysMenuTreeNode treeNode) {
		treeNode.setMenu_code(menu.getMenuCode());
		treeNode.setMenu_name(menu.getMenuName());
		treeNode.setLang_menu_name(menu.getLangMenuName());
		treeNode.setHk_menu_name(menu.getHkMenuName());
		treeNode.setMenu_url(menu.getMenuUrl());
		treeNode.setMenu_icon(menu.getMenuIcon());
		treeNode.setFont_name(menu.getFontName());
		treeNode.setApp_code(menu.getAppCode());
		treeNode.setKind_code(menu.getKindCode());
		treeNode.setKind_name(menu.getKindName());
		treeNode.setTrans_code(menu.getTransCode());
		treeNode.setTrans_name(menu.getTransName());
		treeNode.setSub_trans_code(menu.getSubTransCode());
		treeNode.setIs_keep_alivea(menu.getIsKeepAlivea());
		treeNode.setIs_hidden(menu.getIsHidden());
		treeNode.setRemark(menu.getRemark());
		treeNode.setParent_code(menu.getParentCode());
		treeNode.setParent_name(menu.getParentName());
		treeNode.setOrder_no(menu.getOrderNo());
		treeNode.setMenu_arg(menu.getMenuArg());
		treeNode.setTenantId(menu.getTenantId());
		treeNode.setOrg_id(menu.getOrgId());
		treeNode.setMenu_class(menu.getMenuClass());
		treeNode.setOrg_name(menu.getOrgName());
		treeNode.setExt_field(menu.getExtField());
	}

	public List<TSysMenu> getAllChildMenu(String menuCode,String kindCode) {
		try {
			List<TSysMenu> menuList = menuMapper.getMenuByPrimaryKey(menuCode,kindCode);
			// A subtree is returned only when the key matches exactly one menu that has a tree
			// index. Otherwise, or on any error, null is returned.
			if (menuList != null && menuList.size() == 1) {
				String treeIndx = menuList.get(0).getTreeIdx();
				if (StringUtils.isNotBlank(treeIndx)) {
					TSysMenu param=new TSysMenu();
					param.setTreeIdx(treeIndx);
					param.setKindCode(menuList.get(0).getKindCode());
					// Children are found by tree index within the same kind code as the parent
					// menu.
					List<TSysMenu> childs = menuMapper.getAllChildMenuList(param);
					return childs;
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return null;
	}

	@Override
	public Map<String, String> exportMenuTableSql(TSysMenuSearchBean tSysMenu) {
		Map<String,String> map = new HashMap<String,String>();
		TSysMenu param=new TSysMenu();
		List<TSysMenu> list = new ArrayList<TSysMenu>();
		List<TSysMenu> selfList = new ArrayList<TSysMenu>();
		List<String> childRenTreeIndex = new ArrayList<String>();
		List<String> selfTreeIndex = new ArrayList<String>();
		String menuTreeIndex = "";
		String menuSelfTreeIndex = "";
		if (StringUtils.isNotBlank(tSysMenu.getSearchTreeNodes())) {
			// 如果是选择模式,判断有无父级子级关系
			List<TSysMenu> menuList = menuMapper.getMenuListByArrConditions(tSysMenu.getSearchTreeNodes().split(","));
			if (menuList != null && menuList.size() > 0) {
				// 拼接查询树结构
				for (int i = 0; i < menuList.size(); i++) {
					childRenTreeIndex.add(menuList.get(i).getTreeIdx());
				}
				// Drops every tree index that occurs inside another, different selected index and
				// moves it to selfTreeIndex. For example, with "001" and "001002" selected, "001"
				// matches ".*001.*" against "001002", so "001" moves to the self list and "001002"
				// stays. The index is used as a regex pattern as it stands.
				for (int i = 0; i < childRenTreeIndex.size(); i++) {
					for (int j = 0; j < childRenTreeIndex.size(); j++) {
						String treeIndex = childRenTreeIndex.get(i);
						String pattern = ".*" + treeIndex + ".*";
						boolean isMatch = Pattern.matches(pattern, childRenTreeIndex.get(j));
						if (isMatch && !StringUtils.equals(treeIndex, childRenTreeIndex.get(j))) {
							selfTreeIndex.add(treeIndex);
							childRenTreeIndex.remove(i);
							// The element at i was just removed, so stepping back keeps the next
							// element from being skipped.
							i--;
							break;
						}
					}
				}
				for (int i = 0; i < childRenTreeIndex.size(); i++) {
					if (i == 0) {
						menuTreeIndex += childRenTreeIndex.get(i);
					} else {
						menuTreeIndex += "," + childRenTreeIndex.get(i);
					}
				}
				for (int i = 0; i < selfTreeIndex.size(); i++) {
					if (i == 0) {
						menuSelfTreeIndex += selfTreeIndex.get(i);
					} else {
						menuSelfTreeIndex += "," + selfTreeIndex.get(i);
					}
				}
				// Only the indexes left after the nesting pass are used to select their subtrees
				// here.
				param.setSearchTreeIds(menuTreeIndex.split(","));
			}
		} else {
			if (StringUtils.isNotBlank(tSysMenu.getParentCode())) {
				param.setParentCode(tSysMenu.getParentCode());
			}
			if (StringUtils.isNotBlank(tSysMenu.getKindCode())) {
				param.setKindCode(tSysMenu.getKindCode());
			}
			if (StringUtils.isNotBlank(tSysMenu.getMenuCode())) {
				param.setMenuCode(tSysMenu.getMenuCode());
			}
			if (StringUtils.isNotBlank(tSysMenu.getMenuName())) {
				param.setMenuName(tSysMenu.getMenuName());
			}
			if (StringUtils.isNotBlank(tSysMenu.getTreeNode())) {
				param.setParentCode(tSysMenu.getTreeNode());
			}
		}
		param.setOperatorCode(tSysMenu.getOperatorCode());
		param.setTenantId(tSysMenu.getTenantId());
		param.setSystemNo(tSysMenu.getSystemNo());
		list = getAllMenuList(param);
		// 获取自定义树的sql
		param.setSearchTreeIds(menuSelfTreeIndex.split(","));
		selfList = getSelfMenuList(param);
		if (selfList != null && selfList.size() > 0) {
			list.addAll(selfList);
		}
		if (list != null && list.size() > 0) {
			StringBuffer sb = getMenuTablesSql(list, tSysMenu);
			FileOutputStream fout = null;
			OutputStreamWriter writer = null;
			try {
				// The timestamp in the file name keeps repeated exports from reusing one file.
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
				 String now = format.format(new Date());
				 String exportSqlName = "tsys_menu"+now+".sql";
				String classPath = System.getProperty("user.dir") + File.separator + "downloadSql";

				File dirs = new File(classPath);
				if (!dirs.exists()) {
					dirs.mkdirs();
				}
				// This relative path resolves against user.dir, the same directory created above.
				File txt = new File("downloadSql" + File.separator + exportSqlName);
				if (!txt.exists()) {
					txt.createNewFile();
				}
				fout = new FileOutputStream(txt);
				map.put("fileName", exportSqlName);
				writer = new OutputStreamWriter(fout, "utf-8");
				writer.write(sb.toString());
				writer.flush();
				// The file content goes back to the caller as base64, and the file is then deleted
				// so exports do not pile up on disk.
				String base64 = FileUtil.fileToBase64(txt);
				map.put("base64", base64);
				map.put("exportResult", "success");
				if(txt.exists()) {
					txt.delete();
				}
			} catch (FileNotFoundException e) {
				map.put("exportResult", "文件地址未找到");
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				map.put("exportResult", "未知错误");
				e.printStackTrace();
			} catch (IOException e) {
				map.put("exportResult", "导出sql失败");
				e.printStackTrace();
			} finally {
				// The writer is closed before the stream it wraps. A failure while closing is only
				// logged and does not change exportResult.
				try {
					if (null != writer) {
						writer.close();
					}
					if (null != fout) {
						fout.close();
					}
				} catch (Exception e) {
					LoggerUtils.info(this.getClass(), "关闭流失败" + e);
				}
			}
		} else {
			map.put("exportResult", "导出sql为空");
		}
		return map;
	}
	
	/**
	 * @Title: insertBatchSubTransAndRoleRightBySubtransList
	 * @Description: 根据不同类为表批量插入不同数据
	 * @param subTransList
	 * @param roleRightList
	 * @return ReturnDto
	 */
	public ReturnDto insertBatchSubTransAndRoleRightBySubtransList(List<TSysSubTrans> subTransList,List<TSysRoleRight> roleRightList,
			List<TSysSubTrans> editSubTransList, List<TSysSubTrans> delSubTransList, 
			List<TSysRoleRight> delRoleRightList,String operatorCode) {
		ReturnDto rs=new ReturnDto();
		try {
			// Each listed row is deleted before it is inserted again, so an import replaces
			// existing rows instead of adding duplicates.
			if(subTransList != null && subTransList.size() > 0) {
				subTransMapper.deleteBatchByIds(subTransList);
				subTransMapper.insertBatchListByList(subTransList);
			}
			if(roleRightList != null && roleRightList.size() > 0) {
				// The second argument is passed as null here.
				roleRightMapper.deleteBatchByIds(roleRightList, null);
				roleRightMapper.insertRoleRight(roleRightList);
			}
			if(editSubTransList != null && editSubTransList.size() > 0) {
				for(TSysSubTrans t : editSubTransList) {
					subTransMapper.updateSubTrans(t);
				}
			}
			if(delSubTransList != null && delSubTransList.size() > 0) {
				subTransMapper.deleteBatchByIds(delSubTransList);
			}
			if(delRoleRightList != null && delRoleRightList.size() > 0) {
				roleRightMapper.deleteBatchBySubTransCode(delRoleRightList);
			}
			// The cache is refreshed only when every write above succeeded. On an exception the
			// refresh is skipped and return code -1 is reported.
			asyncCommonRefreshCacheTask.refreshTransAndAuthApi();
		} catch(Exception e) {
			e.printStackTrace();
			rs.setReturn_code("-1");
			rs.setReturn_info("批量导入操作功能失败");
			LoggerUtils.info(this.getClass(), "批量导入操作功能失败" + e);
		}
		
		return rs;
	}
	
	private StringBuffer getMenuTablesSql(List<TSysMenu> list, TSysMenuSearchBean tm) {
		StringBuffer sb = new StringBuffer();
		for (TSysMenu menu : list) {
			try {
				// Export type "2" produces Oracle SQL, and any other value produces MySQL.
				if("2".equals(tm.getExportSqlType())) {
					sb = createMenusOracleSql(sb, menu);
				}else {
					sb = createMenusMySql(sb, menu);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LoggerUtils.info(this.getClass(), "查询失败1" + e);
			}
		}
		return sb;
	}

}
