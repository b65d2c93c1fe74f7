package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncCommonRefreshCacheTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.service.TSysSubTransService;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
* Menu service implementation.
*/
@Service
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {
	
	@Autowired
	private TSysMenuMapper menuMapper;
	@Autowired
	private TSysSubTransMapper subTransMapper;
	@Autowired
	private TSysRoleRightMapper roleRightMapper;
	@Autowired
	private TSysRoleMapper roleMapper;
	@Autowired
	private TSysSubTransService subTransService;
	@Autowired
	private TSysLogService tSysLogService;
	
	@Autowired
	private AsyncCommonRefreshCacheTask asyncCommonRefreshCacheTask;
	
	/**
	 * 编辑菜单
	 */
	//菜单管理编辑功能新接口
	public ReturnDto editMenu(TSysMenuBean t) {
		String kindCode = t.getSystemNo();
		String tenantId = t.getTenantId();
		String operatorCode = t.getOperatorCode();
		//调用检查方法判断当前是否有权限调用此接口
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		ReturnDto rs = new ReturnDto();
		//判断父级菜单编号是否和此菜单菜单编号相同，若相同提示错误信息：6130
		if (t.getMenuCode().equals(t.getParentCode())) {
			return MessageUtil.getMessage(rs, "6130", t.getOperatorCode());
		}

		//菜单的旧数据
		TSysMenu menu = menuMapper.selectByPrimaryKey(t.getMenuCode());
		//成功新增功能列表
		List<TSysSubTransBean> successfulAddSubTransBeans = new ArrayList<TSysSubTransBean>();
		//成功更新功能列表
		List<TSysSubTransBean> successfulUpdateSubTransBeans = new ArrayList<TSysSubTransBean>();
		//成功删除功能列表
		List<TSysSubTransBean> successfulDeleteSubTransBeans = new ArrayList<TSysSubTransBean>();
		//更新成功旧的功能
		List<TSysSubTrans> successfulUpdateOldSubTrans = new ArrayList<TSysSubTrans>();
		//调用修改方法
		rs = update(t, operatorCode);
		// The menu row is updated before any sub-transaction is processed. A later sub-transaction
		// failure that only breaks out of the loop does not roll the menu update back.
		if (!"0".equals(rs.getReturn_code())) {
			return rs;
		}

		if (StringUtils.isNotBlank(t.getSubTransListJson())) {
			try {
				//子交易列表
				List<TSysSubTransBean> subTransList = new ArrayList<TSysSubTransBean>();
				try {
					subTransList = JSON.parseArray(t.getSubTransListJson(), TSysSubTransBean.class);
				} catch (Exception e) {
					LoggerUtils.info(this.getClass(), "转换list失败" + e);
					return MessageUtil.getMessage(rs, "1000", t.getOperatorCode());
				}
				//添加失败集合
				List<TSysSubTransBean> addSubTransBeans = new ArrayList<TSysSubTransBean>();
				//更新失败集合
				List<TSysSubTransBean> updateSubTransBeans = new ArrayList<TSysSubTransBean>();
				//删除失败集合
				List<TSysSubTransBean> deleteSubTransBeans = new ArrayList<TSysSubTransBean>();
				// Entries with a blank transCode or subTransCode, or with an unknown operation
				// type, are skipped silently. The first failing add, update or delete stops the
				// loop; earlier successes stay committed and rs carries the failing code back to
				// the caller.
				for (TSysSubTransBean subTrans : subTransList) {
					if (StringUtils.isNotBlank(subTrans.getTransCode()) && StringUtils.isNotBlank(subTrans.getSubTransCode())) {

						/* 1：添加
						 2：更改
						3：删除*/

						if ("1".equals(subTrans.getOperationType())) {
							//添加子交易
							rs = subTransService.save(subTrans, t.getOperatorCode());
							if (!"0".equals(rs.getReturn_code())) {
								addSubTransBeans.add(subTrans);
								break;
							}
							successfulAddSubTransBeans.add(subTrans);

						} else if ("2".equals(subTrans.getOperationType())) {
							//更新子交易
							TSysSubTrans param = new TSysSubTrans();
							param.setSubTransCode(subTrans.getSubTransCode());
							param.setTransCode(subTrans.getTransCode());
							// The old row is read before the update so the log can show values
							// from before and after the change. It may be null if no row matches.
							TSysSubTrans tSysSubTrans = subTransMapper.selectOne(param);
							rs = subTransService.update(subTrans, t.getOperatorCode());
							if (!"0".equals(rs.getReturn_code())) {
								updateSubTransBeans.add(subTrans);
								break;
							}
							successfulUpdateSubTransBeans.add(subTrans);
							successfulUpdateOldSubTrans.add(tSysSubTrans);

						} else if ("3".equals(subTrans.getOperationType())) {
							//物理删除子交易
							rs = subTransService.deleteByIdOrTransCode(subTrans.getSubTransCode(), subTrans.getTransCode(), null, null);
							if (!"0".equals(rs.getReturn_code())) {
								deleteSubTransBeans.add(subTrans);
								break;
							}
							successfulDeleteSubTransBeans.add(subTrans);

						}
					}
				}
			} catch (Exception e) {
				LoggerUtils.info(this.getClass(), "处理失败" + e);
				//事务回滚
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				return MessageUtil.getMessage(rs, "1000", t.getOperatorCode());
			}
		}
		
		// Logging runs only when the menu log switch is on. It receives only the sub-transactions
		// that succeeded.
		Boolean status = tSysLogService.startLog(BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode());
		if (status) {
			tSysLogService.saveEditMenuLogInfoNew(menu,t,successfulAddSubTransBeans, successfulUpdateSubTransBeans, successfulDeleteSubTransBeans,
					successfulUpdateOldSubTrans);
		}
		return rs;
	}
	/**
	 * 修改目录结构下菜单的排序
	 * @param menuCode
	 * @param kindCode
	 * @param placeMenuCode
	 * @param placeKindCode
	 * @param action
	 * @param operatorCode
	 * @param tenantId
	 * @param systemNo
	 * @return
	 */
	public ReturnDto saveDragAndDropMenu(String menuCode,String kindCode, String placeMenuCode, String placeKindCode,
			String action, String operatorCode, String tenantId, String systemNo, String ip,LogExtBean extInfo) {
		ReturnDto rs = new ReturnDto(); 
		//检测输入参数是否合法
		if (StringUtils.isBlank(menuCode)) {
			return MessageUtil.getMessage(rs, "1633", operatorCode);
		}
		if (StringUtils.isBlank(kindCode)) {
			return MessageUtil.getMessage(rs, "1312", operatorCode);
		}
		if (StringUtils.isBlank(placeMenuCode)) {
			return MessageUtil.getMessage(rs, "6119", operatorCode);
		}
		if (StringUtils.isBlank(placeKindCode)) {
			return MessageUtil.getMessage(rs, "6120", operatorCode);
		}
		if (StringUtils.isBlank(action)) {
			return MessageUtil.getMessage(rs, "6121", operatorCode);
		}
		//校验释放菜单参数是否和被释放菜单参数相同
		if (menuCode.equals(placeMenuCode)) {
			return MessageUtil.getMessage(rs, "6122", operatorCode);
		}
		//调用检查方法判断当前是否有权限调用此接口
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, systemNo);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		//通过类别编号和菜单编号获取此菜单基本信息，如果查询不到或获取到多个菜单基本信息则判断此菜单不存在
		List<TSysMenu> gragMenuList = menuMapper.getMenuByPrimaryKey(menuCode, kindCode);
		//获取释放菜单基本信息，如果查询不到或获取到多个菜单基本信息则判断此菜单不存在
		List<TSysMenu> placeMenuList = menuMapper.getMenuByPrimaryKey(placeMenuCode, placeKindCode);
		try {
			// If either menu is missing or duplicated, nothing is changed and the empty default
			// result is returned, with no error code set.
			if (gragMenuList.size() == 1 && placeMenuList.size() == 1) {
				TSysMenu gragMenu = gragMenuList.get(0);
				TSysMenu placeMenu = placeMenuList.get(0);
				//此菜单原始排序信息
				Integer oldGragOrder = gragMenu.getOrderNo();
				//此菜单的原始父级编号
				String oldParentCode=gragMenu.getParentCode();
				//释放的父级编号
				String oldplaceParent=placeMenu.getParentCode();
				//此菜单新的排序信息
				int grgOrderNew = 0;
				//此菜单父级菜单基本信息
				List<TSysMenu> grapParentMenu = menuMapper.getMenuByPrimaryKey(gragMenu.getParentCode(), kindCode);
				//被释放父级菜单基本信息
				List<TSysMenu> placeParentMenu = menuMapper.getMenuByPrimaryKey(placeMenu.getParentCode(), placeKindCode);
				if (grapParentMenu.size() == 1) {
					int gragOrder = 0;
					Integer maxOrder;
					Integer placeOrder = placeMenu.getOrderNo();
					String placeParent = placeMenu.getParentCode();
					//获取排序位置：1在目标之后，0在目标之前
					switch (action) {
						case "0":
							placeMenu.setPlaceAction("0");
							//排序位置：在目标之前，此菜单的排序取被释放菜单排序加一
							//若被释放菜单排序为空或者为零，此菜单排序为零
							if (placeOrder != null && placeOrder != 0) {
								gragOrder = placeOrder + 1;
								grgOrderNew = gragOrder;
							}
							break;
						case "1":
							placeMenu.setPlaceAction("1");
							//排序位置：在目标之后，获取被释放菜单的排序信息，此菜单的排序信息排在被释放菜单排序信息之后
							//若被释放菜单排序为空或者为零，此菜单排序为零
							if (placeOrder != null && placeOrder != 0) {
								gragOrder = placeOrder + 1;
								grgOrderNew = gragOrder;
							}
							break;
						//拖拽到目标节点下面，排序从目标节点下子菜单排序的最大值开始排
						case "2":
							// A null maximum, meaning the target has no children, leaves the new
							// order at 0. Otherwise the dragged menu goes last under the target,
							// for example max 4 gives 5.
							maxOrder = menuMapper.getMaxOrderNo(placeKindCode, placeMenuCode);
							if (maxOrder != null) {
								gragOrder = maxOrder + 1;
								grgOrderNew = gragOrder;
							}
							//更新此菜单及其子菜单的树索引
							menuMapper.updateMenuChildsIndex(kindCode, placeKindCode, grapParentMenu.get(0).getTreeIdx(),
									placeMenu.getTreeIdx(), gragMenu.getTreeIdx());
							gragMenu.setParentCode(placeMenuCode);
							gragMenu.setOrderNo(gragOrder);
							gragMenu.setKindCode(placeKindCode);
							menuMapper.updateMenuOrderAndParentCode(gragMenu);
							break;
					    default:
					    	break;
					}
					if ((("0".equals(action)) || ("1".equals(action))) && StringUtils.isNotBlank(gragMenu.getTreeIdx()) && StringUtils
							.isNotBlank(placeMenu.getTreeIdx()) && placeParentMenu.size() == 1) {

						//被释放菜单之后的菜单排序依次后移
						if (placeMenu.getOrderNo() != null) {
							List<TSysMenu> menuList = menuMapper.getMenuOrderByMenu(placeMenu);
							// Siblings after the target are renumbered starting from the target's
							// order plus two, leaving the slot at order plus one free for the
							// dragged menu. Example: target order 5 means the dragged menu gets 6,
							// and the following siblings get 8, 9, 10 and so on.
							int placeMenuOrder = placeMenu.getOrderNo() + 2;
							boolean locationMark = false;
							for (TSysMenu menu : menuList) {
								// The flag is checked before the match test, so the target row
								// itself is never shifted by this branch. Only the rows after it
								// in the returned order are shifted.
								if (locationMark == true) {
									placeMenuOrder++;
									menu.setOrderNo(placeMenuOrder);
									menuMapper.updateOrderNo(menu);
								}
								if (menu.getMenuCode().equals(placeMenu.getMenuCode()) && menu.getKindCode()
										.equals(placeMenu.getKindCode())) {
									locationMark = true;
									// For a drop before the target, the target itself is moved to
									// order plus two. Its order then ends up above the dragged
									// menu's order plus one, so both actions 0 and 1 give the
									// dragged menu order plus one. The difference between them is
									// only whether the target stays put.
									if ("0".equals(action)) {
										menu.setOrderNo(placeMenuOrder);
										menuMapper.updateOrderNo(menu);
									}
								}
							}
						}
						// The index update runs with the placed menu's parent tree index, not the
						// placed menu's own, so for actions 0 and 1 the dragged menu becomes a
						// sibling of the target rather than its child. It only runs when both
						// menus have a tree index and the target's parent resolves to exactly one
						// row.
						menuMapper
								.updateMenuChildsIndex(kindCode, placeKindCode, grapParentMenu.get(0).getTreeIdx(),
										placeParentMenu.get(0).getTreeIdx(), gragMenu.getTreeIdx());
						gragMenu.setParentCode(placeParent);
						gragMenu.setOrderNo(gragOrder);
						gragMenu.setKindCode(placeKindCode);
						menuMapper.updateMenuOrderAndParentCode(gragMenu);
					}
				} else if (placeParentMenu.size() == 0) {
					//被释放菜单没有父级菜单
					int gragOrder = 0;
					Integer placeOrder = placeMenu.getOrderNo();
					//获取排序位置：1在目标之后，0在目标之前
					if ("0".equals(action)) {
						placeMenu.setPlaceAction("0");
						//排序位置：在目标之前，此菜单的排序取被释放菜单排序加一
						//若被释放菜单排序为空或者为零，此菜单排序为零
						if (placeOrder != null && placeOrder != 0) {
							gragOrder = placeOrder + 1;
							grgOrderNew = gragOrder;
						}
					} else if ("1".equals(action)) {
						placeMenu.setPlaceAction("1");
						//排序位置：在目标之后，获取被释放菜单的排序信息，此菜单的排序信息排在被释放菜单排序信息之后
						//若被释放菜单排序为空或者为零，此菜单排序为零
						if (placeOrder != null && placeOrder != 0) {
							gragOrder = placeOrder + 1;
							grgOrderNew = gragOrder;
						}
					}
					if (placeMenu.getOrderNo() != null) {
						//被释放菜单之后的菜单排序依次后移
						List<TSysMenu> menuList = menuMapper.getRootMenuOrder(placeMenu);
						int placeMenuOrder = placeMenu.getOrderNo() + 2;
						boolean locationMark = false;
						for (TSysMenu menu : menuList) {
							if (locationMark == true) {
								placeMenuOrder++;
								menu.setOrderNo(placeMenuOrder);
								menuMapper.updateOrderNo(menu);
							}
							if (menu.getMenuCode().equals(placeMenu.getMenuCode()) && menu.getKindCode()
									.equals(placeMenu.getKindCode())) {
								locationMark = true;
								if ("0".equals(action)) {
									menu.setOrderNo(placeMenuOrder);
									menuMapper.updateOrderNo(menu);
								}
							}
						}
					}
					gragMenu.setOrderNo(gragOrder);
					menuMapper.updateMenuOrderAndParentCode(gragMenu);
				}
				//修改排序后，刷新菜单缓存信息
				asyncCommonRefreshCacheTask.refreshMenu();
				//刷新子交易缓存
				asyncCommonRefreshCacheTask.refreshTrans();
				//修改排序后，记录修改前后的排序信息
				String contentOld;
				// For actions 0 and 1 the new parent is the target's parent, and for action 2 it
				// is the target itself. If the parent is unchanged, the log records the order
				// change; otherwise it records the parent change.
				String parentCodeNew = StringUtils.equals(action,"2") ? placeMenuCode : oldplaceParent;
				String parentName = !StringUtils.equals(action,"2")? placeMenu.getParentName() : placeMenu.getMenuName();
				if (StringUtils.equals(oldParentCode, parentCodeNew)) {
					contentOld =
							"修改菜单排序成功，menuCode(菜单编号):" + menuCode + "的orderNo(排序编号)为：" +
									oldGragOrder + "，修改后的orderNo(排序编号)为：" + grgOrderNew;

					tSysLogService
							.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
									BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_SORT.getCode(),contentOld,null,extInfo);
				} else {
					contentOld =
							"修改菜单排序成功，menuCode(菜单编号):" + menuCode + "的parentCode(父级菜单)为：{" + gragMenuList.get(0).getParentName() + ":" + oldParentCode +
									"}，修改后的parentCode(父级菜单)为：{"  + parentName + ":" + parentCodeNew +
									"}";
					tSysLogService
							.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
									BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_SORT.getCode(),contentOld,null,extInfo);
				}
			}
		}catch (Exception e){
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			//事务回滚
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "6123", operatorCode);
		}
		return rs;
	}

	/**
	 * 根据父级节点查询子节点信息
	 * @param param
	 * @return
	 */
	public List<TSysMenu> getDirectChildrenMenuByParentId(TSysMenu param) {
		List<TSysMenu> list = new ArrayList<TSysMenu>();
		try {
			//校验queryByTenantOnly配置项是否开启
			boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly",false);
			// When tenant-only querying is enabled, the kind filter is dropped, so children from
			// every kind under the tenant are returned. The parameter object passed in is
			// modified.
			if (queryByTenantOnly) {
				param.setKindCode(null);
				param.setQueryByTenantOnly("true");
			}else {
				param.setQueryByTenantOnly("false");
			}
			list = menuMapper.getDirectChildrenMenuByParentId(param);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return list;
	}
	
	/**
	 * 根据菜单list批量插入角色与功能权限
	 * menuList：直接传 menuCode和 kindCode即可
	 */
	   public ResultDto insertBatchRoleRightByMenuList(String roleCode, List<TSysMenu> menuList, String operatorCode, String tenantId, String operatorkindCode) {
	        //调用检查方法判断当前是否有权限调用此接口
	        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, operatorkindCode);
	        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
	            //将校验结果转为ResultDto对象
	            ResultDto rsDto = new ResultDto();
	            rsDto.setError_info(checkTenantRight.getError_info());
	            rsDto.setError_no("-1");
	            return rsDto;
	        }
	        ResultDto rs = new ResultDto();
	        if (StringUtils.isBlank(roleCode)) {
	            rs.setError_no("-1");
	            rs.setError_info(ExceptionPropertiesUtil.getMessage("2005", operatorCode));
	            return rs;
	        }
	        if (menuList == null || menuList.size() == 0) {
	            rs.setError_no("-1");
	            rs.setError_info(ExceptionPropertiesUtil.getMessage("6124", operatorCode));
	            return rs;
	        }
	        if (StringUtils.isBlank(operatorCode)) {
	            // A blank operator falls back to admin, both for message lookup and for createBy.
	            // The tenant check above has already run with the blank value.
	            operatorCode = "admin";
	        }
	        StringBuffer errInfo = new StringBuffer();
	        List<TSysRoleRight> roleRightList = new ArrayList<TSysRoleRight>();
	        try {
	            TSysRole role = roleMapper.selectByPrimaryKey(roleCode);
	            if (role == null) {
	                rs.setError_no("-1");
	                rs.setError_info(ExceptionPropertiesUtil.getMessage("5003", operatorCode));
	                return rs;
	            }
	            for (TSysMenu menu : menuList) {
	                String menuCode = menu.getMenuCode();
	                String kindCode = menu.getKindCode();
	                if (StringUtils.isBlank(menuCode) || StringUtils.isBlank(kindCode)) {
	                	//获取错误信息：6125
	                    errInfo.append("存在" + ExceptionPropertiesUtil.getMessage("6125", operatorCode) + ",");
	                    continue;
	                }
	                //通过菜单编号和类别编号获取此菜单的基本信息，若查询不到此菜单则菜单不存在
	                List<TSysMenu> items = menuMapper.getMenuByPrimaryKey(menuCode, kindCode);
	                if (items == null || items.size() == 0) {
	                    errInfo.append("类别编号为：" + kindCode + ",菜单编号为：" + menuCode + "的信息不存在，");
	                    continue;
	                }
	                //根据功能的flag信息
	                //查询添加此菜单角色未添加权限的相应菜单查询功能并添加至功能list
	                List<TSysSubTrans> subTransList = menuMapper.getNotExistSubTrans(menuCode, roleCode, "1");
	                if (subTransList != null && subTransList.size() > 0) {
	                    for (TSysSubTrans subTrans : subTransList) {
	                        TSysRoleRight rr = new TSysRoleRight();
	                        rr.setTransCode(subTrans.getTransCode());
	                        rr.setSubTransCode(subTrans.getSubTransCode());
	                        rr.setRoleCode(roleCode);
	                        rr.setCreateBy(operatorCode);
	                        // Create, begin and end dates are all stored as 0.
	                        rr.setCreateDate((long) 0);
	                        rr.setBeginDate((long) 0);
	                        rr.setEndDate((long) 0);
	                        rr.setRightFlag("1");
	                        roleRightList.add(rr);
	                    }
	                }

	                //查询添加此菜单角色未添加权限的相应菜单编辑功能并添加至功能list
	                List<TSysSubTrans> subTransList2 = menuMapper.getNotExistSubTrans(menuCode, roleCode, "2");
	                if (subTransList2 != null && subTransList2.size() > 0) {
	                    for (TSysSubTrans subTrans : subTransList2) {
	                        TSysRoleRight rr = new TSysRoleRight();
	                        rr.setTransCode(subTrans.getTransCode());
	                        rr.setSubTransCode(subTrans.getSubTransCode());
	                        rr.setRoleCode(roleCode);
	                        rr.setCreateBy(operatorCode);
	                        rr.setCreateDate((long) 0);
	                        rr.setBeginDate((long) 0);
	                        rr.setEndDate((long) 0);
	                        rr.setRightFlag("2");
	                        roleRightList.add(rr);
	                    }
	                }
	            }
	            if (roleRightList.size() > 0) {
	            	//批量插入角色权限
	                roleRightMapper.insertRoleRight(roleRightList);
	            }
	        } catch (Exception e) {
	            LoggerUtils.info(this.getClass(), "处理失败" + e);
	            //事务回滚
	            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
	            errInfo.append("插入角色菜单功能权限失败");
	        }
	        if (errInfo.length() == 0) {
	            rs.setError_no("0");
	            rs.setError_info("角色菜单功能权限插入成功");
	        } else {
	            rs.setError_no("-2");
	            rs.setError_info("有部分角色菜单功能权限未插入成功,错误信息如下:" + errInfo);
	        }
	        return rs;
	}

}
