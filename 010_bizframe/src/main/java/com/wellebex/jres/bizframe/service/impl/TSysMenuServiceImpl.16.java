package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.GetUserInfoBySubSystemNoBean;
import com.wellebex.jres.bizframe.bean.GetUserInfoBySubSystemNoResult;
import com.wellebex.jres.bizframe.bean.SetMenuRightByMenuCodeForO45Bean;
import com.wellebex.jres.bizframe.bean.TSysSubTransMenuBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncCommonRefreshCacheTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubtransRelurlMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {

	@Autowired
	private TSysMenuMapper menuMapper;
	
	@Autowired
	private TSysSubTransMapper subTransMapper;
	
	@Autowired
	private BizTransCacheService bizTransCacheService;
	
	@Autowired
	private TSysUserRightMapper userRightMapper;
	
	@Autowired
	private TSysRoleRightMapper roleRightMapper;
	
	@Autowired
	private TSysRoleMapper roleMapper;
	
	@Autowired
	private BizMenuCacheService bizMenuCacheService;
	
	@Autowired
	private TSysSubtransRelurlMapper relurlMapper;
	
	@Autowired
	private AsyncCommonRefreshCacheTask asyncCommonRefreshCacheTask;
	
	@Override
	public ReturnDto insertSubTransForMenusForO45(List<TSysSubTransMenuBean> subTransMenuBean, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		if (null == subTransMenuBean || subTransMenuBean.size() == 0) {
			return MessageUtil.getMessage(rs, "30115", operatorCode);
		}
		//自动分配用户角色权限参数
		String assignedToUser = SysParameterUtil.getProperty("assignedToUser", "");
		//需保存的子交功能
		List<TSysSubTrans> subTransList = new ArrayList<TSysSubTrans>();
		//需修改的子交功能
		List<TSysSubTrans> EditSubTransList = new ArrayList<TSysSubTrans>();
		//需删除的子交功能
		List<TSysSubTrans> delSubTransList = new ArrayList<TSysSubTrans>();
		//需删除的url
		List<TSysSubtransRelurl> delRelurlList = new ArrayList<TSysSubtransRelurl>();
		//需新增的需分配权限的角色权限
		List<TSysRoleRight> roleRightList = new ArrayList<TSysRoleRight>();
		//需删除的角色权限
		List<TSysRoleRight> delRoleRightList = new ArrayList<TSysRoleRight>();
		//需删除的用户权限
		List<TSysUserRight> delUserRightList = new ArrayList<TSysUserRight>();
		try {
			//校验重复子交及处理
			List<String> subTransCodeList = new ArrayList<String>();
			//保存新增和修改的子交功能
			for (TSysSubTransMenuBean temp : subTransMenuBean) {
				List<TSysSubTrans> list = temp.getSubTransList();
				String menuCode = temp.getMenuCode();
				if (StringUtils.isBlank(menuCode) || null == list || list.size() < 1) {
					continue;
				}
				for (TSysSubTrans tempSubTrans : list) {
					if (StringUtils.isBlank(tempSubTrans.getSubTransCode()) || StringUtils.isBlank(tempSubTrans.getMdbOperateType())) {
						continue;
					}
					// The duplicate key is the menu code and sub-transaction code joined by "$",
					// so the same sub-transaction code under two menus is kept twice, but a repeat
					// under one menu is skipped. Only the first occurrence's operate type counts.
					// The check runs before the transCode is set, so skipped duplicates keep
					// whatever transCode they came with.
					if (subTransCodeList.contains(menuCode + "$" + tempSubTrans.getSubTransCode())) {
						continue;
					} else {
						subTransCodeList.add(menuCode + "$" + tempSubTrans.getSubTransCode()); 
						// The menu code replaces any transCode supplied on the sub-transaction.
						// Every later lookup, insert, update and delete in this method keys on the
						// menu code.
						tempSubTrans.setTransCode(menuCode);
					}
					// The cache is tried first and the mapper only on a miss. A null info here
					// means the sub-transaction does not exist yet, and the branch below relies on
					// that.
					TSysSubTrans info = bizTransCacheService.getSysSubTrans(tempSubTrans.getTransCode(), tempSubTrans.getSubTransCode());
					if(info == null){
						TSysSubTrans param = new TSysSubTrans();
						param.setSubTransCode(tempSubTrans.getSubTransCode());
						param.setTransCode(tempSubTrans.getTransCode());
						info = subTransMapper.selectOne(param);				
					}
					// Operate type "1" always means insert. Type "2" is treated as an insert only
					// when no existing row was found, so an update of an unknown code creates it.
					// Type "3" deletes. Any other type falls through to the update branch.
					if (StringUtils.equals("1", tempSubTrans.getMdbOperateType()) || (StringUtils.equals("2", tempSubTrans.getMdbOperateType()) && null == info)) {
						// Rows without a name are dropped entirely, including the role rights they
						// would have produced.
						if (StringUtils.isBlank(tempSubTrans.getSubTransName())) {
							continue;
						}
						subTransList.add(tempSubTrans);
						//如果子交管控标记为空或1，则需要进行管控，处理需新增的需分配权限的角色权限
                        if (StringUtils.isBlank(tempSubTrans.getCtrlFlag()) || "1".equals(tempSubTrans.getCtrlFlag())) {
                            // Each controlled sub-transaction gets two admin rows, right flags "1"
                            // and "2". A role listed in assignedToUser gets the same two rows. For
                            // example, assignedToUser "r1,r2" with both roles present yields 6
                            // rows per sub-transaction.
                            TSysRoleRight roleRight2 = new TSysRoleRight();
                            roleRight2.setTransCode(tempSubTrans.getTransCode());
                            roleRight2.setSubTransCode(tempSubTrans.getSubTransCode());
                            roleRight2.setRoleCode("admin");
                            roleRight2.setRightFlag("1");
                            roleRightList.add(roleRight2);
                            TSysRoleRight roleRight3 = new TSysRoleRight();
                            roleRight3.setTransCode(tempSubTrans.getTransCode());
                            roleRight3.setSubTransCode(tempSubTrans.getSubTransCode());
                            roleRight3.setRoleCode("admin");
                            roleRight3.setRightFlag("2");
                            roleRightList.add(roleRight3);
                            if (StringUtils.isNotBlank(assignedToUser)) {
                                String[] roles = assignedToUser.split(",");
                                for(String role : roles) {
                                    // Role codes from the parameter are used as split on ",", with
                                    // no trimming. A code that matches no role row is silently
                                    // skipped.
                                    TSysRole roleObj = roleMapper.selectByPrimaryKey(role);
                                    if (null != roleObj) {
                                        TSysRoleRight roleRight4 = new TSysRoleRight();
                                        roleRight4.setTransCode(tempSubTrans.getTransCode());
                                        roleRight4.setSubTransCode(tempSubTrans.getSubTransCode());
                                        roleRight4.setRoleCode(role);
                                        roleRight4.setRightFlag("1");
                                        roleRightList.add(roleRight4);
                                        TSysRoleRight roleRight5 = new TSysRoleRight();
                                        roleRight5.setTransCode(tempSubTrans.getTransCode());
                                        roleRight5.setSubTransCode(tempSubTrans.getSubTransCode());
                                        roleRight5.setRoleCode(role);
                                        roleRight5.setRightFlag("2");
                                        roleRightList.add(roleRight5);
                                    }
                                }
                            }
                        }

					} else if (StringUtils.equals("3", tempSubTrans.getMdbOperateType())) {
						// Deleting a sub-transaction also queues removal of its related urls, role
						// rights and user rights, all keyed by transCode plus subTransCode.
						delSubTransList.add(tempSubTrans);
						//删除子交功能同时也需要删除其对应的url、角色权限、用户权限
						TSysSubtransRelurl relurl = new TSysSubtransRelurl();
						relurl.setSubTransCode(tempSubTrans.getSubTransCode());
						relurl.setTransCode(tempSubTrans.getTransCode());
						delRelurlList.add(relurl);
						//批量删除子交的角色权限入参
						TSysRoleRight roleRight = new TSysRoleRight();
						roleRight.setTransCode(tempSubTrans.getTransCode());
						roleRight.setSubTransCode(tempSubTrans.getSubTransCode());
						delRoleRightList.add(roleRight);
						//批量删除子交的用户权限入参
						TSysUserRight userRight = new TSysUserRight();
						userRight.setTransCode(tempSubTrans.getTransCode());
						userRight.setSubTransCode(tempSubTrans.getSubTransCode());
						delUserRightList.add(userRight);
					} else {
						if (StringUtils.isBlank(tempSubTrans.getSubTransName())) {
							continue;
						}
						EditSubTransList.add(tempSubTrans);
                        //管控标识修改
                        if (!StringUtils.equals("0", info.getCtrlFlag()) && StringUtils.equals("0", tempSubTrans.getCtrlFlag())) {//由管控变非管控，将原有角色权、用户权限全删除
                            TSysRoleRight roleRight = new TSysRoleRight();
                            roleRight.setTransCode(tempSubTrans.getTransCode());
                            roleRight.setSubTransCode(tempSubTrans.getSubTransCode());
                            delRoleRightList.add(roleRight);
                            TSysUserRight userRight = new TSysUserRight();
                            userRight.setTransCode(tempSubTrans.getTransCode());
                            userRight.setSubTransCode(tempSubTrans.getSubTransCode());
                            delUserRightList.add(userRight);
                        } else if (StringUtils.equals("0", info.getCtrlFlag()) && !StringUtils.equals("0", tempSubTrans.getCtrlFlag())) {//由非管控变管控，将需新增的分配权限的角色权限也赋值上
                            TSysRoleRight roleRight2 = new TSysRoleRight();
                            roleRight2.setTransCode(tempSubTrans.getTransCode());
                            roleRight2.setSubTransCode(tempSubTrans.getSubTransCode());
                            roleRight2.setRoleCode("admin");
                            roleRight2.setRightFlag("1");
                            roleRightList.add(roleRight2);
                            TSysRoleRight roleRight3 = new TSysRoleRight();
                            roleRight3.setTransCode(tempSubTrans.getTransCode());
                            roleRight3.setSubTransCode(tempSubTrans.getSubTransCode());
                            roleRight3.setRoleCode("admin");
                            roleRight3.setRightFlag("2");
                            roleRightList.add(roleRight3);
                            if (StringUtils.isNotBlank(assignedToUser)) {
                                String[] roles = assignedToUser.split(",");
                                for(String role : roles) {
                                    TSysRole roleObj = roleMapper.selectByPrimaryKey(role);
                                    if (null != roleObj) {
                                        TSysRoleRight roleRight4 = new TSysRoleRight();
                                        roleRight4.setTransCode(tempSubTrans.getTransCode());
                                        roleRight4.setSubTransCode(tempSubTrans.getSubTransCode());
                                        roleRight4.setRoleCode(role);
                                        roleRight4.setRightFlag("1");
                                        roleRightList.add(roleRight4);
                                        TSysRoleRight roleRight5 = new TSysRoleRight();
                                        roleRight5.setTransCode(tempSubTrans.getTransCode());
                                        roleRight5.setSubTransCode(tempSubTrans.getSubTransCode());
                                        roleRight5.setRoleCode(role);
                                        roleRight5.setRightFlag("2");
                                        roleRightList.add(roleRight5);
                                    }
                                }
                            }
                        }
					}
				}
			}
		} catch (Exception e) {
			// Any exception while building the lists returns message 30115 before anything is
			// written.
			return MessageUtil.getMessage(rs, "30115", operatorCode);
		}
		
		// The writes run in a fixed order: inserts, then role-right grants, then updates, then
		// deletions. A sub-transaction appears in only one list per menu, because duplicates were
		// skipped above.
		try {
			//保存、修改、删除子交功能
			if (null != subTransList && subTransList.size() > 0) {
				// Lists are written in chunks of at most 200 items. For example, 450 items gives
				// ceil(450/200.0) = 3 chunks: [0,200), [200,400) and [400,450). A list of fewer
				// than 200 goes in a single call.
				if (subTransList.size() < 200) {
					// Rows are deleted by id before the insert, so re-sending an existing
					// sub-transaction as type "1" replaces it instead of colliding on the key.
					subTransMapper.deleteBatchByIds(subTransList);
					subTransMapper.insertBatchListByList(subTransList);
				} else {
					int times = (int) Math.ceil(subTransList.size() / 200.0);
					for (int i = 0; i < times; i++) {
						subTransMapper.deleteBatchByIds(subTransList.subList(i * 200, Math.min((i + 1) * 200, subTransList.size())));
						subTransMapper.insertBatchListByList(subTransList.subList(i * 200, Math.min((i + 1) * 200, subTransList.size())));
					}
				}
			}
			if (null != roleRightList & roleRightList.size() > 0) {
				if (roleRightList.size() < 200) {
					// Rights are deleted first for the same reason, so re-granting an existing
					// role right does not duplicate it.
					roleRightMapper.deleteBatchByIds(roleRightList, null);
					roleRightMapper.insertRoleRight(roleRightList);
				} else {
					int times = (int) Math.ceil(roleRightList.size() / 200.0);
					for (int i = 0; i < times; i++) {
						roleRightMapper.deleteBatchByIds(roleRightList.subList(i * 200, Math.min((i + 1) * 200, roleRightList.size())), null);
						roleRightMapper.insertRoleRight(roleRightList.subList(i * 200, Math.min((i + 1) * 200, roleRightList.size())));
					}
				}
			}
			if (null != EditSubTransList && EditSubTransList.size() > 0) {
				for (TSysSubTrans t : EditSubTransList) {
					subTransMapper.updateSubTrans(t);
				}
			}
			if (null != delSubTransList && delSubTransList.size() > 0) {
				if (delSubTransList.size() < 200) {
					subTransMapper.deleteBatchByIds(delSubTransList);
				} else {
					int times = (int) Math.ceil(delSubTransList.size() / 200.0);
					for (int i = 0; i < times; i++) {
						subTransMapper.deleteBatchByIds(delSubTransList.subList(i * 200, Math.min((i + 1) * 200, delSubTransList.size())));
					}
				}
			}
			if (null != delRoleRightList && delRoleRightList.size() > 0) {
				if (delRoleRightList.size() < 200) {
					roleRightMapper.deleteBatchBySubTransCode(delRoleRightList);
				} else {
					int times = (int) Math.ceil(delRoleRightList.size() / 200.0);
					for (int i = 0; i < times; i++) {
						roleRightMapper.deleteBatchBySubTransCode(delRoleRightList.subList(i * 200, Math.min((i + 1) * 200, delRoleRightList.size())));
					}
				}
			}
			if (null != delRelurlList && delRelurlList.size() > 0) {
				if (delRelurlList.size() < 200) {
					relurlMapper.deleteBatchByIds(delRelurlList);
				} else {
					int times = (int) Math.ceil(delRelurlList.size() / 200.0);
					for (int i = 0; i < times; i++) {
						relurlMapper.deleteBatchByIds(delRelurlList.subList(i * 200, Math.min((i + 1) * 200, delRelurlList.size())));
					}
				}
			}
			if (null != delUserRightList && delUserRightList.size() > 0) {
				if (delUserRightList.size() < 200) {
					userRightMapper.deleteBatchBySubTransCode(delUserRightList);
				} else {
					int times = (int) Math.ceil(delUserRightList.size() / 200.0);
					for (int i = 0; i < times; i++) {
						userRightMapper.deleteBatchBySubTransCode(delUserRightList.subList(i * 200, Math.min((i + 1) * 200, delUserRightList.size())));
					}
				}
			}
			// The cache refresh runs only after every write has succeeded. A failure before it
			// returns 30115 without refreshing.
			asyncCommonRefreshCacheTask.refreshTransAndAuthApi();
		} catch (Exception e) {
			// Any failure during the writes returns message 30115. Nothing in this method itself
			// undoes writes already made.
			return MessageUtil.getMessage(rs, "30115", operatorCode);
		}
		return rs;
	}

	@Override
	public List<GetUserInfoBySubSystemNoResult> getUserInfoBySubSystemNoForO45(GetUserInfoBySubSystemNoBean bean) {
		List<GetUserInfoBySubSystemNoResult> result = new ArrayList<GetUserInfoBySubSystemNoResult>();
		// A blank subSystemNos returns an empty list without a query. Otherwise the value is split
		// on "," and each part is passed as a sub-system number.
		if (StringUtils.isNotBlank(bean.getSubSystemNos())) {
			return menuMapper.getUserInfoBySubSystemNoForO45(bean.getSubSystemNos().split(","));
		}
		return result;
	}

	@Override
	public ReturnDto setMenuRightByMenuCodeForO45(List<SetMenuRightByMenuCodeForO45Bean> list) {
		ReturnDto rs = new ReturnDto();
		try {
			for (SetMenuRightByMenuCodeForO45Bean vo : list) {
				TSysMenu tsysMenuNeW = bizMenuCacheService.getMenuByMenuCode(vo.getMenuCodeNew());
				TSysMenu tsysMenuOld = bizMenuCacheService.getMenuByMenuCode(vo.getMenuCodeOld());
				// Rights are copied only when both menus exist and both are leaves. A null leaf
				// flag counts as a leaf. Pairs that fail the check are skipped without an error.
				if (null != tsysMenuNeW && null != tsysMenuOld &&  (StringUtils.equals(tsysMenuNeW.getMenuIsLeaf(), "1") || null == tsysMenuNeW.getMenuIsLeaf()) &&
						(StringUtils.equals(tsysMenuOld.getMenuIsLeaf(), "1") || null == tsysMenuOld.getMenuIsLeaf())) {
					//用户权限
					rs = handleUserRight(vo);
					//角色权限
					rs = handleRoleRight(vo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The surrounding transaction is marked rollback-only, so changes made for earlier
			// pairs in the list are undone too. This call needs an active transaction when the
			// exception occurs.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			LoggerUtils.error(this.getClass(), "setMenuRightByMenuCodeForO45接口异常：" + e);
		}
		// The returned value comes from the last processed pair's role-right handling. It is a
		// fresh ReturnDto if no pair qualified or an exception occurred.
		return rs;
	}

}
