package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.GetUserRightByUserIdOrOrgIdBean;
import com.wellebex.jres.bizframe.bean.GetUserRightByUserIdOrOrgIdResultBean;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncCommonRefreshCacheTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubtransRelurlMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.service.TSysReplaceJobService;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * <p>
 * 功能菜单服务实现类
 * </p>
 *
 */
@Service
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {
	@Autowired
	private TSysSubTransMapper subTransMapper;
	@Autowired
	private TSysUserRightMapper userRightMapper;
	@Autowired
	private TSysUserAuthMapper tSysUserAuthMapper;
	@Autowired
	private TSysRoleRightMapper roleRightMapper;
	@Autowired
	private TSysUserMapper userMapper;
	@Autowired
	private TSysSubtransRelurlMapper relurlMapper;

	@Autowired
	private HSCacheManager cacheManager;

	@Autowired
	private AsyncCommonRefreshCacheTask asyncCommonRefreshCacheTask;

	@Autowired
	private TSysGrantMapper grantMapper;

	@Autowired
	private TSysReplaceJobService replaceJobService;

	@SuppressWarnings("unused")
	@Override
	public ReturnDto insertSubTransAndApi(List<TSysSubTrans> subTransList) {
		ReturnDto rs = new ReturnDto();
		// 无数据直接返回
		if (null == subTransList || subTransList.size() < 1) {
			return MessageUtil.getMessage(rs, "30084", null);
		}

		// 所有已存在的子功能
		Map<String, TSysSubTrans> subTransMap = new HashMap<>();
		List<String> transCodes = new ArrayList<>();
		// 获取功能信息
		List<TSysSubTrans> allSubTrans = subTransMapper.selectAll();
		for (int i = 0; i < allSubTrans.size(); i++) {
			TSysSubTrans tempSubTrans = allSubTrans.get(i);
			// Submitted and stored sub-functions are matched on the key "transCode#subTransCode".
			// If a stored key repeats, the first row read is kept.
			String primaryKeyString = tempSubTrans.getTransCode() + "#" + tempSubTrans.getSubTransCode();
			if (!subTransMap.containsKey(primaryKeyString)) {
				subTransMap.put(primaryKeyString, tempSubTrans);
			}
		}

		Map<String, String> subMap = new HashMap<>();
		Map<String, String> transMap = new HashMap<>();
		try {
			// 需要新增的admin角色权限
			List<TSysRoleRight> rightList = new ArrayList<>();
			// 需要删除的admin角色权限
			List<TSysRoleRight> deleteRightList = new ArrayList<>();
			// 需要插入的子功能信息
			List<TSysSubTrans> insertSubTrans = new ArrayList<>();
			// 已存在且需要更新的子功能
			List<TSysSubTrans> deleteSubTrans = new ArrayList<>();
			List<TSysSubtransRelurl> insertRelurls = new ArrayList<>();

			for (int i = 0; i < subTransList.size(); i++) {
				TSysSubTrans tempSubTrans = subTransList.get(i);
				String primaryKeyString = tempSubTrans.getTransCode() + "#" + tempSubTrans.getSubTransCode();
				// Every submitted key goes into subMap, including entries skipped below for blank
				// fields. Their stored rights are therefore never treated as "not submitted" and
				// are not removed.
				subMap.put(primaryKeyString, primaryKeyString);
				if (!StringUtils.isBlank(tempSubTrans.getTransCode())
						&& !StringUtils.isBlank(tempSubTrans.getSubTransCode())
						&& !StringUtils.isBlank(tempSubTrans.getSubTransName())) {
					// transCodes holds each function code once, and only from complete entries. It
					// limits every later delete-all step, so functions not named in this batch are
					// left alone.
					if (!transMap.containsKey(tempSubTrans.getTransCode())) {
						transCodes.add(tempSubTrans.getTransCode());
						transMap.put(tempSubTrans.getTransCode(), tempSubTrans.getTransCode());
					}
					// 判断子功能是否已存在
					if (!subTransMap.containsKey(primaryKeyString)) {
						insertSubTrans.add(tempSubTrans);

						// A ctrlFlag of "0" means uncontrolled, so no admin right is created. Any
						// other value, including null, counts as controlled.
						if (StringUtils.equals("0", tempSubTrans.getCtrlFlag())) {
							continue;
						}
						// 受控子功能新增admin权限
						TSysRoleRight roleRight1 = new TSysRoleRight();
						roleRight1.setTransCode(tempSubTrans.getTransCode());
						roleRight1.setSubTransCode(tempSubTrans.getSubTransCode());
						roleRight1.setRoleCode("admin");
						roleRight1.setCreateBy("admin");
						roleRight1.setRightFlag("1");
						TSysRoleRight roleRight2 = new TSysRoleRight();
						roleRight2.setTransCode(tempSubTrans.getTransCode());
						roleRight2.setSubTransCode(tempSubTrans.getSubTransCode());
						roleRight2.setRoleCode("admin");
						roleRight2.setCreateBy("admin");
						roleRight2.setRightFlag("2");
						rightList.add(roleRight1);
						rightList.add(roleRight2);
					} else {
						// 子功能权限对比
						TSysSubTrans selecTSysSubTrans = subTransMap.get(primaryKeyString);
						// Both flags are reduced to "0" or "1" so that null and unknown values
						// compare as controlled. Null stored and "1" submitted is therefore not a
						// change.
						String beforeCtrlFlag =  StringUtil.equals(selecTSysSubTrans.getCtrlFlag(),"0") ? "0":"1";
						String afterCtrlFlag = StringUtil.equals("0", tempSubTrans.getCtrlFlag()) ? "0":"1";
 						// 判断权限信息是否被修改
						if (!StringUtil.equals(beforeCtrlFlag,afterCtrlFlag)) {
							// Going from uncontrolled to controlled adds the admin rights with
							// flags "1" and "2". Going the other way removes them.
							if (StringUtil.equals("0", beforeCtrlFlag) && StringUtil.equals("1", afterCtrlFlag)) {
								// 判断新增权限
								TSysRoleRight roleRight1 = new TSysRoleRight();
								roleRight1.setTransCode(tempSubTrans.getTransCode());
								roleRight1.setSubTransCode(tempSubTrans.getSubTransCode());
								roleRight1.setRoleCode("admin");
								roleRight1.setCreateBy("admin");
								roleRight1.setRightFlag("1");
								TSysRoleRight roleRight2 = new TSysRoleRight();
								roleRight2.setTransCode(tempSubTrans.getTransCode());
								roleRight2.setSubTransCode(tempSubTrans.getSubTransCode());
								roleRight2.setRoleCode("admin");
								roleRight2.setCreateBy("admin");
								roleRight2.setRightFlag("2");
								rightList.add(roleRight1);
								rightList.add(roleRight2);
							} else {
								// 判断是否删除权限
								TSysRoleRight deleteRoleRight1 = new TSysRoleRight();
								deleteRoleRight1.setTransCode(tempSubTrans.getTransCode());
								deleteRoleRight1.setSubTransCode(tempSubTrans.getSubTransCode());
								deleteRoleRight1.setRoleCode("admin");
								deleteRoleRight1.setRightFlag("1");
								TSysRoleRight deleteRoleRight2 = new TSysRoleRight();
								deleteRoleRight2.setTransCode(tempSubTrans.getTransCode());
								deleteRoleRight2.setSubTransCode(tempSubTrans.getSubTransCode());
								deleteRoleRight2.setRoleCode("admin");
								deleteRoleRight2.setRightFlag("2");
								deleteRightList.add(deleteRoleRight1);
								deleteRightList.add(deleteRoleRight2);
							}
						}
						selecTSysSubTrans.setSubTransName(tempSubTrans.getSubTransName());
						selecTSysSubTrans.setCtrlFlag(tempSubTrans.getCtrlFlag());
						// The existing row is queued for re-insertion because deleteAllSubTrans
						// below removes every sub-function of the submitted functions, including
						// ones that still exist.
						deleteSubTrans.add(selecTSysSubTrans);
						insertSubTrans.add(selecTSysSubTrans);
					}
					if (subTransList.get(i).getSubtransRelurlList() != null
							&& subTransList.get(i).getSubtransRelurlList().size() > 0) {
						insertRelurls.addAll(subTransList.get(i).getSubtransRelurlList());
					}
				}
			}

			// 查询功能下已有的子功能，找出本次未提交的子功能
			List<TSysSubTrans> subTransList2 = null;
			// When no complete entry was submitted, transCodes is empty and subTransList2 stays
			// null. No rights are then removed.
			if (transCodes != null && transCodes.size() > 0) {
				String[] transCodeArr = new String[transCodes.size()];
				transCodes.toArray(transCodeArr);
				if (transCodeArr != null && transCodeArr.length > 0) {
					subTransList2 = subTransMapper.getSubTransListByIds(transCodeArr);
				}
			}

			List<TSysRoleRight> roleRightList = new ArrayList<>();
			List<TSysUserRight> userRightList = new ArrayList<>();
			if (subTransList2 != null && subTransList2.size() > 0) {
				for (int j = 0; j < subTransList2.size(); j++) {
					String key = subTransList2.get(j).getTransCode() + "#" + subTransList2.get(j).getSubTransCode();
					// A stored sub-function missing from this submission loses its role rights and
					// user rights. Its row is removed by deleteAllSubTrans and not re-inserted.
					if (!subMap.containsKey(key)) {
						TSysRoleRight roleRight = new TSysRoleRight();
						roleRight.setSubTransCode(subTransList2.get(j).getSubTransCode());
						roleRight.setTransCode(subTransList2.get(j).getTransCode());
						roleRightList.add(roleRight);
						TSysUserRight userRight = new TSysUserRight();
						userRight.setSubTransCode(subTransList2.get(j).getSubTransCode());
						userRight.setTransCode(subTransList2.get(j).getTransCode());
						userRightList.add(userRight);
					}
				}
			}

			// 删除不存在的权限信息
			if (roleRightList != null && roleRightList.size() > 0) {
				roleRightMapper.deleteBatchBySubTransCode(roleRightList);
				userRightMapper.deleteBatchBySubTransCode(userRightList);
			}
			// 删除功能下的所有子功能
			subTransMapper.deleteAllSubTrans(transCodes);
			// 批量复合主键插入功能
			if (insertSubTrans != null && insertSubTrans.size() > 0) {
				subTransMapper.insertBatchListByList(insertSubTrans);
			}
			// 删除取消控制的admin权限
			if (deleteRightList != null && deleteRightList.size() > 0) {
				roleRightMapper.deleteBatchByIds(deleteRightList, "false");
			}
			// 批量插入admin角色权限
			if (rightList != null && rightList.size() > 0) {
				// Existing admin rights for the same keys are deleted first so the insert does not
				// create duplicates.
				roleRightMapper.deleteBatchByIds(rightList, "false");
				roleRightMapper.insertRoleRight(rightList);
			}

			// 删除功能下的所有子交易链接
			relurlMapper.deleteAllSubTransReurl(transCodes);
			// 批量插入子功能url信息
			if (insertRelurls != null && insertRelurls.size() > 0) {
				for (TSysSubtransRelurl subtransRelurl : insertRelurls) {
					// Each link's urlName is overwritten with its "transCode#subTransCode" key.
					subtransRelurl.setUrlName(subtransRelurl.getTransCode() + "#" + subtransRelurl.getSubTransCode());
				}
				relurlMapper.insertRelUrl(insertRelurls);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.info(this.getClass(), "批量插入功能权限失败" + e);
			// 手动回滚
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "1000", null);
		}

		// 更新缓存标识
		String authUrlUpdateFlag = BizConstants.AUTHURL_UPDATE_FLAG;
		// The cache handle is looked up once and kept in LocalCacheManager for later calls.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		// 标识不存在时设置
		if (!hsCache.exists(authUrlUpdateFlag)) {
			hsCache.put(authUrlUpdateFlag, "true");
		}

		// 刷新缓存
		asyncCommonRefreshCacheTask.refreshTransAndAuthApi();
		return rs;
	}

	/**
	 * 查询用户可以访问的功能和子功能的权限。
	 * 用户ID或机构ID为空时返回null；用户不存在、权限状态为1或2、或当前处于授权中时返回空列表。
	 */
	public List<GetUserRightByUserIdOrOrgIdResultBean> getUserRightByUserIdOrOrgId(GetUserRightByUserIdOrOrgIdBean bean) {
		// A null bean is replaced with an empty one, which then fails the id check and returns
		// null.
		if (null == bean) {
			bean = new GetUserRightByUserIdOrOrgIdBean();
		}
		if (!StringUtils.isBlank(bean.getUserId()) && !StringUtils.isBlank(bean.getOrgId())) {
			try {
				// The date is turned into an int in yyyyMMdd form. If it cannot be read, currDate
				// stays unset and the grant check is skipped.
				String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
				if (StringUtils.isNotBlank(currDateStr)) {
					bean.setCurrDate(Integer.parseInt(currDateStr));
				}
			} catch (ParseException e) {
				// 日期获取失败时不设置当前日期
			}
			List<GetUserRightByUserIdOrOrgIdResultBean> list = new ArrayList<GetUserRightByUserIdOrOrgIdResultBean>();
			String userId = bean.getUserId();
			// 查询用户状态
			TSysUser user = userMapper.selectByPrimaryKey(userId);
			if (user == null) {
				return list;
			} else {
				// A rightStatus of "1" or "2" blocks all rights for the user.
				if (StringUtils.equals("1", user.getRightStatus()) || StringUtils.equals("2", user.getRightStatus())) {
					return list;
				}
			}

			// 判断当前是否授权中
			if (bean.getCurrDate() != null) {
				// Setting both begin and end to today asks for grants of this user that cover the
				// current date. Any match means no rights are returned.
				TsysGrant grant = new TsysGrant();
				grant.setBeginDate(bean.getCurrDate());
				grant.setEndDate(bean.getCurrDate());
				grant.setUserId(userId);
				List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
				if (grants != null && grants.size() > 0) {
					return list;
				}
			}

			// 获取代办用户
			userId = replaceJobService.getReplaceJobUser(userId);
			bean.setUserId(userId);

			// 是否走中心
			boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
			if (isCms) {
				bean.setIsCms("true");
			}
			list = tSysUserAuthMapper.getUserRightByUserIdOrOrgId(bean);
			return list;
		} else {
			return null;
		}
	}

	@SuppressWarnings("unused")
	@Override
	public ResultDto insertMenuForBatch(List<TSysMenu> menuList, String loginName, String tenantId) {
		ResultDto rs = new ResultDto();
		// Only null is rejected. An empty list falls through and reports success.
		if (menuList == null) {
			rs.setError_no("-1");
			rs.setError_info("菜单信息列表为空");
			return rs;
		}
		StringBuffer errInfo = new StringBuffer();
		try {
			for (TSysMenu menu : menuList) {
				// An existing menu with the same code supplies kindId when the incoming one is
				// blank. The same lookup decides between insert and update below.
				TSysMenu info = getMenuByMenuCode(menu.getMenuCode());
				if (StringUtils.isBlank(menu.getKindId()) && null != info) {
					menu.setKindId(info.getKindCode());
				}
				// 指定了mdbOperateType时，按其执行插入、修改或删除
				if (StringUtils.isNotBlank(menu.getMdbOperateType())) {
					if (StringUtils.equals("1", menu.getMdbOperateType())) {
						ReturnDto result = save(menu, loginName);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							// A failed menu only adds to errInfo, and the loop carries on. Menus
							// that succeeded stay saved unless an exception occurs.
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					}
					if (StringUtils.equals("2", menu.getMdbOperateType())) {
						ReturnDto result = update(menu, loginName);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					}
					if (StringUtils.equals("3", menu.getMdbOperateType())) {
						ReturnDto result = deleteMenuIdAndKindId(menu.getMenuCode(), menu.getKindCode(), null, null,
								null);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					}
				} else {
					// Without an operation type, the menu is inserted if its code is unknown and
					// updated otherwise.
					if (info == null) {
						ReturnDto result = save(menu, loginName);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					} else {
						ReturnDto result = update(menu, loginName);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			errInfo.append("插入菜单失败");
			LoggerUtils.info(this.getClass(), "插入菜单失败" + e);
			// 手动回滚
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}
		// An error number of "0" means every menu succeeded. "-2" carries the comma-separated
		// failures.
		if (errInfo.length() == 0) {
			rs.setError_no("0");
			rs.setError_info("菜单导入成功");
		} else {
			rs.setError_no("-2");
			rs.setError_info("有部分菜单未导入成功,错误信息如下:" + errInfo);
		}
		return rs;
	}

}
