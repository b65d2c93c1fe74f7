package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.GetMenuPathByMenuNameBean;
import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.cache.service.BizKindCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizSubTransRelURlCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncCommonRefreshCacheTask;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubtransRelurlMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {

	@Autowired
	private TSysMenuMapper menuMapper;
	@Autowired
	private TSysTransMapper transMapper;
	@Autowired
	private TSysSubTransMapper subTransMapper;
	@Autowired
	private BizTransCacheService bizTransCacheService;
	@Autowired
	private TSysUserRightMapper userRightMapper;
	@Autowired
	private TSysUserAuthMapper tSysUserAuthMapper;
	@Autowired
	private TSysRoleRightMapper roleRightMapper;
	@Autowired
	private BizMenuCacheService bizMenuCacheService;
	@Autowired
	private BizKindCacheService bizKindCacheService;
	@Autowired
	private TSysSubtransRelurlMapper relurlMapper;
	@Autowired
	private AsyncCommonRefreshCacheTask asyncCommonRefreshCacheTask;
	@Autowired
	private BizSubTransRelURlCacheService bizSubTransRelURlCacheService;

	@Override
	public ReturnDto deleteAllDataByMenuCodeAndKindCode(TSysMenuBean param) {
		ReturnDto rs = new ReturnDto();
		String menuCodes = param.getMenuCodes();
		String kindCodes = param.getKindCodes();
		if (StringUtils.isBlank(menuCodes)) {
			rs.setReturn_code("-1");
			rs.setReturn_info("菜单编码(menuCodes)不能为空");
			rs.setError_info("-1");
			rs.setError_info("菜单编码(menuCodes)不能为空");
		 
			return rs;
		}
		if (StringUtils.isBlank(kindCodes)) {
			rs.setReturn_code("-1");
			rs.setReturn_info("所属系统编码(kindCodes)不能为空");
			rs.setError_info("-1");
			rs.setError_info("所属系统编码(kindCodes)不能为空");
			 
			return rs;
		}
		String[] menuCodeSplit = menuCodes.split(",");
		String[] kindCodeSplit = kindCodes.split(",");
		// Both lists must have the same number of entries since they are read index by index
		// below. split drops trailing empty items, so "a,b," counts as 2.
		if(menuCodeSplit.length != kindCodeSplit.length) {
			rs.setReturn_code("-1");
			rs.setReturn_info("传入的菜单编码(menuCodes)和所属系统编码(kindCodes)不规范，个数不一致，请检查");
			rs.setError_info("-1");
			rs.setError_info("传入的菜单编码(menuCodes)和所属系统编码(kindCodes)不规范，个数不一致，请检查");
		 
			return rs;
		}
 
		// codes are paired by position, so "a,b" with "k1,k2" deletes (a,k1) and (b,k2). Only menu
		// and trans are narrowed by kindCode; the subtrans, URL, role-right and user-right deletes
		// match on menuCode alone, used as both transCode and subTransCode.
		for (int i = 0; i < menuCodeSplit.length; i++) {
		
			try {
				String menuCode = menuCodeSplit[i];
				String kindCode = kindCodeSplit[i];
			    TSysMenu menu = new TSysMenu();
				menu.setMenuCode(menuCode);
				menu.setKindCode(kindCode);
				menuMapper.delete(menu);
				
				TSysTrans trans = new TSysTrans();
				trans.setTransCode(menuCode);
				trans.setKindCode(kindCode);
				transMapper.delete(trans);
				 
				TSysSubTrans subtrans = new TSysSubTrans();
				subtrans.setTransCode(menuCode);
				subtrans.setSubTransCode(menuCode);
				subTransMapper.delete(subtrans);
				
				TSysSubtransRelurl api = new TSysSubtransRelurl();
				api.setTransCode(menuCode);
				api.setSubTransCode(menuCode);
				relurlMapper.delete(api);
				
				TSysRoleRight roleRight = new TSysRoleRight();
				roleRight.setTransCode(menuCode);
				roleRight.setSubTransCode(menuCode);
				roleRightMapper.delete(roleRight);
				
				TSysUserRight userRight = new TSysUserRight();
				userRight.setTransCode(menuCode); 
				userRight.setSubTransCode(menuCode);
				userRightMapper.delete(userRight);
			} catch (Exception e) {
				// 捕获异常，手动回滚事务
				e.printStackTrace();
				LoggerUtils.info(this.getClass(), "删除失败,菜单编码为："+menuCodeSplit[i]+e);
			    rs.setReturn_code("-1");
			    rs.setReturn_info("删除失败,菜单编码为："+menuCodeSplit[i]);
				rs.setError_info("-1");
				rs.setError_info("删除失败,菜单编码为："+menuCodeSplit[i]);
				// Rolls back the whole transaction, but the loop keeps going and later codes are
				// still attempted; rs keeps only the last failing code's message.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			}
		}
		//刷新缓存
		asyncCommonRefreshCacheTask.refreshAll();
		return rs;
	}
	/**
	 * 按菜单名模糊查找，返回菜单编码和菜单路径
	 */
	public PageInfo<GetMenuPathByMenuNameBean> getMenuPathByMenuName(GetMenuPathByMenuNameBean param) {

		TSysMenu menu = new TSysMenu();
		menu.setMenuName(param.getMenuName());

		// 菜单名为空时不查询
		if (StringUtil.isBlank(param.getMenuName())) {
			return new PageInfo<>();
		}

		// mapper完成查询
		List<TSysMenu> list = menuMapper.getMenuListByPage(menu);

		List<GetMenuPathByMenuNameBean> resultBeans = new ArrayList<>();

		// 一次性查询到所有的菜单code 以及菜单名封装成map
		Map<String, String> map = getAllMenuNameMap();

		for (TSysMenu tempMenu : list) {

			GetMenuPathByMenuNameBean getMenuPathByMenuNameBean = new GetMenuPathByMenuNameBean();
			getMenuPathByMenuNameBean.setMenuName(tempMenu.getMenuName());
			getMenuPathByMenuNameBean.setMenuCode(tempMenu.getMenuCode());

			// 这个字段 存的是 #1#113#11301#
			String menuPath = tempMenu.getTreeIdx();

			if (StringUtil.isNotBlank(menuPath)) {

				String[] menuPathArr = menuPath.split("#");
				if (menuPathArr != null && menuPath.length() > 0) {

					String resultMenuNamePath = "";

					// 直接从map中取值
					for (int i = 0; i < menuPathArr.length; i++) {

						if (StringUtil.isBlank(menuPathArr[i])) {
							continue;
						}

						// Segments with no matching menu code are dropped. A "/" is added after
						// every known segment except the last array element, so with map
						// {1:"A",113:"B",11301:"C"} the path "#1#113#11301#" becomes "A/B/C"; a
						// trailing unknown segment would leave a dangling "/".
						resultMenuNamePath = map.containsKey(menuPathArr[i]) ? resultMenuNamePath + map.get(menuPathArr[i])
								: resultMenuNamePath;

						// 不是最后一个 才拼/
						if (i < menuPathArr.length - 1 && map.containsKey(menuPathArr[i])) {
							resultMenuNamePath = resultMenuNamePath + "/";
						}
					}

					getMenuPathByMenuNameBean.setMenuPath(resultMenuNamePath);
				}
			}
			resultBeans.add(getMenuPathByMenuNameBean);
		}

		return new PageInfo(resultBeans);
	}

	public Map<String, String> getAllMenuNameMap() {

		List<TSysMenu> allMenus = menuMapper.selectAll();

		Map<String, String> menuNameMap = new HashMap<>();
		for (TSysMenu menu : allMenus) {

			menuNameMap.put(menu.getMenuCode(), menu.getMenuName());
		}

		return menuNameMap;
	}
	/**
	 * 功能:批量新增菜单/修改菜单/删除菜单
	 */
	public ResultDto insertMenuForBatchForNew(List<TSysMenu> menuList, String loginName, String tenantId, String isO45) {
		// Used only to log elapsed milliseconds at the end.
		long start = (new Date()).getTime();
		LoggerUtils.info(this.getClass(), "批量同步菜单开始...");
		ResultDto rs = new ResultDto();
		StringBuffer errInfo = new StringBuffer();
		List<TSysTrans> transList = new ArrayList<>();
		List<TSysSubTrans> subtransList = new ArrayList<>();
		List<TSysRoleRight> roleRightList = new ArrayList<>();
		List<TSysUserRight> userRightList = new ArrayList<>();
		List<TSysUserOrgRight> userOrgRightList = new ArrayList<>();

		menuMapper.selectByPrimaryKey(null);
		try {
			// Operation type "1" inserts, "2" updates (or inserts when the code is unknown), "3"
			// deletes; a blank type behaves like upsert. Any other non-blank value is silently
			// skipped. Per-menu failures are collected in errInfo rather than aborting the loop.
			for (TSysMenu menu : menuList) {
				// 如果是推送过来的数据更新方式是新增，修改，删除
				if (StringUtils.isNotBlank(menu.getMdbOperateType())) {
					// 新增数据菜单
					if (StringUtils.equals("1", menu.getMdbOperateType())) {

						ReturnDto result = insertMenuForNew(menu, loginName, transList, subtransList, roleRightList,
								userRightList, userOrgRightList);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					}
					// 修改数据菜单
					if (StringUtils.equals("2", menu.getMdbOperateType())) {
						TSysMenu info = getMenuByMenuCode(menu.getMenuCode());
						// 查不到数据就新增
						if (info == null) {

							ReturnDto result = insertMenuForNew(menu, loginName, transList, subtransList, roleRightList,
									userRightList, userOrgRightList);
							String returnCode = result.getReturn_code();
							String returnInfo = result.getReturn_info();
							if (!StringUtils.equals("0", returnCode)) {
								errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
							}
						} else {
							menu.setKindId(info.getKindCode());
							TSysTrans trans = new TSysTrans();
							// 判断菜单原来的所属系统编码是否跟现在的编码一致，一致就不修改，不一致要修改trans表和menu表中的所属系统
							if (!StringUtils.equals(info.getKindCode(), menu.getKindCode())) {
								trans.setTransCode(menu.getTransCode());
								trans.setKindCode(menu.getKindCode());

								// 如果原来的所属系统编码和现在的不一致就要修改treeIdx

								String treeIdx = info.getTreeIdx();
								if (StringUtils.isNotBlank(treeIdx)) {
									// String.replace swaps every occurrence of the old kind code,
									// including any that appear inside other menu codes in the
									// path, not just a kind segment.
									String tmptreeIdx = treeIdx.replace(info.getKindCode(), menu.getKindCode());
									menu.setTreeIdx(tmptreeIdx);
								}
							}
							ReturnDto result = updateMenuForNew(menu, loginName);
							// Re-checks the same condition as above so trans.kindCode is updated
							// only after the menu row itself has been updated; trans is only
							// populated when the kinds differ.
							if (!StringUtils.equals(info.getKindCode(), menu.getKindCode())) {
								transMapper.updateKindCode(trans);
							}

							String returnCode = result.getReturn_code();
							String returnInfo = result.getReturn_info();
							if (!StringUtils.equals("0", returnCode)) {
								errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
							}

						}

					}
					// 删除数据菜单
					if (StringUtils.equals("3", menu.getMdbOperateType())) {
						ReturnDto result = deleteMenuIdAndKindIdForNew(menu.getMenuCode(), menu.getKindCode(), null,
								null, null, isO45);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					}
				} else {

					TSysMenu info = getMenuByMenuCode(menu.getMenuCode());
					// 查不到数据就新增
					if (info == null) {

						ReturnDto result = insertMenuForNew(menu, loginName, transList, subtransList, roleRightList,
								userRightList, userOrgRightList);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					} else {

						ReturnDto result = updateMenuForNew(menu, loginName);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					}
				}
			}

			// The insert helpers only collect pending trans/subtrans/right rows into these lists;
			// nothing is written for them until after every menu has been processed, so a menu
			// inserted early and deleted later in the same batch still gets its rows written here.
			if (null != transList && transList.size() > 0) {
				if (transList.size() <= 500) {
					transMapper.insertBatchTransList(transList);
				} else {
					// Splits oversized lists into chunks of at most 500 rows per insert, e.g. 1201
					// rows → ceil(2.402)=3 calls of 500, 500 and 201. subList is a view, so the
					// lists must not change during these calls.
					int times = (int) Math.ceil(transList.size() / 500d);
					for (int i = 0; i < times; i++) {
						transMapper.insertBatchTransList(
								transList.subList(i * 500, Math.min((i + 1) * 500, transList.size())));
					}
				}
			}
			if (null != subtransList && subtransList.size() > 0) {

				if (subtransList.size() <= 500) {
					subTransMapper.insertBatchListByList(subtransList);
				} else {
					int times = (int) Math.ceil(subtransList.size() / 500d);
					for (int i = 0; i < times; i++) {
						subTransMapper.insertBatchListByList(
								subtransList.subList(i * 500, Math.min((i + 1) * 500, subtransList.size())));
					}
				}
			}
			if (null != roleRightList && roleRightList.size() > 0) {

				if (roleRightList.size() <= 500) {
					roleRightMapper.insertRoleRight(roleRightList);
				} else {
					int times = (int) Math.ceil(roleRightList.size() / 500d);
					for (int i = 0; i < times; i++) {
						roleRightMapper.insertRoleRight(
								roleRightList.subList(i * 500, Math.min((i + 1) * 500, roleRightList.size())));
					}
				}
			}
			if (null != userRightList && userRightList.size() > 0) {
				if (userRightList.size() <= 500) {
					userRightMapper.insertUserRight(userRightList);
				} else {
					int times = (int) Math.ceil(userRightList.size() / 500d);
					for (int i = 0; i < times; i++) {
						userRightMapper.insertUserRight(
								userRightList.subList(i * 500, Math.min((i + 1) * 500, userRightList.size())));
					}
				}
			}
			if (null != userOrgRightList && userOrgRightList.size() > 0) {
				if (userOrgRightList.size() <= 500) {
					tSysUserAuthMapper.addUserRight(userOrgRightList);
				} else {
					int times = (int) Math.ceil(userOrgRightList.size() / 500d);
					for (int i = 0; i < times; i++) {
						tSysUserAuthMapper.addUserRight(
								userOrgRightList.subList(i * 500, Math.min((i + 1) * 500, userOrgRightList.size())));
					}
				}
			}
			// 刷新缓存
			bizMenuCacheService.refresh();
			bizTransCacheService.refresh();
			bizKindCacheService.refresh();
			bizSubTransRelURlCacheService.refresh();
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "插入菜单失败" + e);
			errInfo.append("插入菜单失败");
			// Marks the surrounding transaction rollback-only; this requires an active Spring
			// transaction, otherwise currentTransactionStatus() throws. errInfo still gets an
			// entry, so the caller sees error_no -2.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}
		if (errInfo.length() == 0) {
			rs.setError_no("0");
			rs.setError_info("菜单导入成功");
		} else {
			rs.setError_no("-2");
			rs.setError_info("有部分菜单未导入成功,错误信息如下:" + errInfo);
		}

		long end = (new Date()).getTime();

		long total = end - start;
		LoggerUtils.info(this.getClass(), "批量同步菜单结束,菜单总条数为：" + menuList.size() + ",同步耗时为：" + total + "毫秒");
		return rs;
	}

	/**
	 * 功能： 如果他的上级菜单不存在则返回当前菜单编号，若存在则递归产生其上级菜单编号串
	 */
	private String productMenuTreeIdxForNew(String kindCode, String menuCode) {

		if (null == kindCode || "".equals(kindCode.trim())) {
			throw new IllegalArgumentException("kindCode must not be null and ''");
		}
		if (null == menuCode || "".equals(menuCode.trim())) {
			throw new IllegalArgumentException("menuCode  must not be null and '' ");
		}

		String treeIdex = "";
		if (menuCode.equals("bizroot")) {
			return "#" + menuCode + "#";
		}
		TSysMenu param = new TSysMenu();
		param.setMenuCode(menuCode);
		param.setKindCode(kindCode);
		param.setIsHidden(null);
		param.setIsKeepAlivea(null);
		TSysMenu menu = menuMapper.selectOne(param);
		// 顶层菜单
		if (menu == null) {
			return "#" + menuCode + "#";
		}
		String parentCode = menu.getParentCode();
		// Recurses upward through parentCode until it reaches "bizroot" or a code with no row
		// under this kindCode. Each level appends "code#", so a parent chain bizroot→1→113 yields
		// "#bizroot#1#113#". A blank parentCode makes the recursive call throw
		// IllegalArgumentException, and a cycle in parentCode never terminates.
		treeIdex = productMenuTreeIdxForNew(kindCode, parentCode) + menuCode + "#";
		return treeIdex;
	}

}
