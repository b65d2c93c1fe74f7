package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.UserAuthService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class UserAuthServiceImpl implements UserAuthService {

    @Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;

    @Autowired
    private TSysUserRightMapper tSysUserRightMapper;

    @Autowired
    private HSCacheManager hsCacheManager;

    @Autowired
    private TSysMenuMapper tSysMenuMapper;
    
    @Autowired
	private BizTransCacheService bizTransCacheService;
    
    @Autowired
    private TSysTransMapper tSysTransMapper;

    @Autowired
    private TSysLogService tSysLogService;

    /**
     * 授权：新增、修改、删除用户的权限
     */
    @Override
    public ReturnDto processUserRight(String currentUserId, String userId,List<TSysUserOrgRight> tsysUserRightList,
                                      List<TSysUserOrgRight> userDatesRightList, String ip,String logTransCode,String logSubTransCode, LogExtBean extInfo) {
        ReturnDto rs = new ReturnDto();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        // The target user must be checked before the operator, so a blank target reports 1601 even
        // if the operator is blank too.
        if (StringUtils.isBlank(userId)){
            return MessageUtil.getMessage(rs, "1601", currentUserId);
        }

        if (StringUtils.isBlank(currentUserId)){
            return MessageUtil.getMessage(rs, "1670", currentUserId);
        }

        // When both lists are null or empty, nothing is written and the default result is returned
        // unchanged.
        if ((tsysUserRightList == null || tsysUserRightList.size() == 0) && (userDatesRightList == null || userDatesRightList.size() == 0)){
            return rs;
        }

        List<TSysUserOrgRight> deleteRightList = new ArrayList<>();
        List<TSysUserOrgRight> updateRightList = new ArrayList<>();
        List<TSysUserOrgRight> addRightList = new ArrayList<>();
        List<TSysUserOrgRight> updateDatesRightList = new ArrayList<>();

        try{
        	List<String> hasModifOrgList=new ArrayList<>();
        	Map<String, String> userRightMap = new HashMap<String,String>();
        	Map<String, String> userRoleRightMap = new HashMap<String,String>();
        	Set<String>hasModifOrgSet=new HashSet<>();
        	if(tsysUserRightList != null && tsysUserRightList.size() > 0) {
        		
        		for(TSysUserOrgRight tsysUserRight:tsysUserRightList) {
        			hasModifOrgSet.add(tsysUserRight.getOrgId());
        		}
        	
        	}
            if(hasModifOrgSet.size()>0) {
            	hasModifOrgList= new ArrayList<>(hasModifOrgSet);
            }
            if (hasModifOrgList != null && hasModifOrgList.size() > 0) {

                //查询出 用户所有的权限+权限对应的组织
                //获取入参：用户所有入参网点
                //查询出 用户的直接权限 和 用户的角色权限

                List<TSysUserOrgRight> userRightList = tsysUserAuthMapper.getUserRightbyIdOrg(userId, hasModifOrgList);
                // The map value is right_enable, keyed by trans$subTrans$flag$org. Only presence
                // is tested below.
                if (userRightList != null && userRightList.size() > 0) {
                    for (TSysUserOrgRight item : userRightList) {
                        String trans_code = item.getTransCode();
                        String sub_trans_code = item.getSubTransCode();
                        String right_flag = item.getRightFlag();
                        String right_enable = item.getRightEnable();
                        String orgId = item.getOrgId();//查询时 只返回是 入参网点
                        String key = trans_code + "$" + sub_trans_code + "$" + right_flag + "$" + orgId;
                        userRightMap.put(key, right_enable);
                    }
                }

                List<TSysUserOrgRight> userRoleRightList = tsysUserAuthMapper.getUserRoleRights(userId, hasModifOrgList);
                if (userRoleRightList != null && userRoleRightList.size() > 0) {
                    for (TSysUserOrgRight roleRight : userRoleRightList) {
                        String r_trans_code = roleRight.getTransCode();
                        String r_sub_trans_code = roleRight.getSubTransCode();
                        String r_right_flag = roleRight.getRightFlag();
                        String r_orgId = roleRight.getOrgId();//查询时 只返回是 入参网点
                        String r_key = r_trans_code + "$" + r_sub_trans_code + "$" + r_right_flag + "$" + r_orgId;
                        // Only presence matters here, because the value is a placeholder.
                        userRoleRightMap.put(r_key, " ");
                    }
                }


                Map<String, String> unRecoverMap = new HashMap<String, String>();
                for (TSysUserOrgRight tsysUserRight : tsysUserRightList) {

                    // Entries are de-duplicated on the key of transaction code, sub-transaction
                    // code, right flag and org id, so only the first entry for a key is processed
                    // and later duplicates are skipped without being touched.
                    String key = tsysUserRight.getTransCode() + "$" + tsysUserRight.getSubTransCode() + "$" + tsysUserRight.getRightFlag() + "$" + tsysUserRight.getOrgId();
                    if (unRecoverMap.containsKey(key)) {
                        continue;
                    }
                    unRecoverMap.put(key, " ");
                    tsysUserRight.setUserId(userId);
                    tsysUserRight.setCreateBy(currentUserId);
                    // All rows in one call share the operator as creator. The creation time is
                    // stored as a yyyyMMddHHmmss number, for example 20240101093000.
                    tsysUserRight.setCreateDate(Long.valueOf(dateFormat.format(new Date())));
                    // Null and 0 are both normalised to 0 for the begin date and the end date.
                    if (tsysUserRight.getBeginDate() == null || tsysUserRight.getBeginDate() == 0L)
                        tsysUserRight.setBeginDate(0L);
                    if (tsysUserRight.getEndDate() == null || tsysUserRight.getEndDate() == 0L)
                        tsysUserRight.setEndDate(0L);

                    boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                    tsysUserRight.setOrgId(tsysUserRight.getOrgId());
                    if (isUF3) {//UF3
                        // For UF3, revoking an existing direct right deletes the row, while
                        // re-granting it updates right_enable to "1". Revoking a right the user
                        // does not hold writes nothing.
                        if (userRightMap.containsKey(key)) {
                            // In this method an isDelete value of "0" means revoke and "1" means
                            // grant, despite the field name.
                            if ("0".equals(tsysUserRight.getIsDelete())) {
                                deleteRightList.add(tsysUserRight);
                            } else {
                                tsysUserRight.setRightEnable("1");
                                updateRightList.add(tsysUserRight);
                            }
                        } else {
                            if ("1".equals(tsysUserRight.getIsDelete())) {
                                tsysUserRight.setRightEnable("1");
                                addRightList.add(tsysUserRight);
                            }
                        }
                    } else {
                        //UF2
                        if (!userRoleRightMap.containsKey(key) || userRightMap.containsKey(key)) {

                            //用户本身有权限
                            if (userRightMap.containsKey(key)) {
                                if ("0".equals(tsysUserRight.getIsDelete())) {
                                    tsysUserRight.setRightEnable("0");
                                    updateRightList.add(tsysUserRight);
                                } else {
                                    tsysUserRight.setRightEnable("1");
                                    updateRightList.add(tsysUserRight);
                                }
                            } else if (!userRoleRightMap.containsKey(key) && !userRightMap.containsKey(key)) {
                                //用户角色以及用户都没有时，新增
                                if ("1".equals(tsysUserRight.getIsDelete())) {
                                    tsysUserRight.setRightEnable("1");
                                    addRightList.add(tsysUserRight);
                                }

                            }

                        } else {
                            //用户角色有权限，用户没有时，新增
                            if ("0".equals(tsysUserRight.getIsDelete())) {
                                tsysUserRight.setRightEnable("0");
                                addRightList.add(tsysUserRight);
                            }
                        }
                    }
                }
            }

            if (updateRightList != null && updateRightList.size() > 0) {
                if (updateRightList.size() <= 2000) {
                    tsysUserAuthMapper.updateUserOrgRightEnableList(updateRightList);
                } else {    //分组更新
                    // Batches are limited to 2000 rows per mapper call. For example, 4500 rows
                    // give ceil(4500 / 2000.0) = 3 calls covering 0-1999, 2000-3999 and 4000-4499.
                    int times = (int) Math.ceil(updateRightList.size() / 2000.0);
                    for (int i = 0; i < times; i++) {
                        tsysUserAuthMapper.updateUserOrgRightEnableList(updateRightList.subList(i * 2000, Math.min((i + 1) * 2000, updateRightList.size())));
                    }
                }
            }
            if (addRightList != null && addRightList.size() > 0) {
                if(addRightList.size()<=2000){
                    tsysUserAuthMapper.addUserRight(addRightList);
                }else{
                    int times = (int) Math.ceil(addRightList.size()/2000.0);
                    for(int i=0;i<times;i++){
                        tsysUserAuthMapper.addUserRight(addRightList.subList(i*2000,Math.min((i+1)*2000,addRightList.size())));
                    }
                }
            }
            if (deleteRightList != null && deleteRightList.size() > 0) {
                if(deleteRightList.size()<=2000){
                    tsysUserAuthMapper.deleteUserRight(deleteRightList);
                }else{
                    int times = (int) Math.ceil(deleteRightList.size()/2000.0);
                    for(int i=0;i<times;i++){
                        tsysUserAuthMapper.deleteUserRight(deleteRightList.subList(i*2000,Math.min((i+1)*2000,deleteRightList.size())));
                    }
                }
            }
            if (userDatesRightList != null && userDatesRightList.size() > 0) {
                Map<String, String> userRightDatesMap = new HashMap<String,String>();
                List<String> orgSets=new ArrayList<>();
                // Only the org of the first entry is queried, so date changes for entries in other
                // orgs find no matching key and are ignored.
                orgSets.add(userDatesRightList.get(0).getOrgId());
                List<TSysUserOrgRight> userRightList = tsysUserAuthMapper.getUserRightbyIdOrg(userId,orgSets);
                if(userRightList != null && userRightList.size() > 0) {
                    for(TSysUserOrgRight item:userRightList) {
                        String trans_code = item.getTransCode();
                        String sub_trans_code = item.getSubTransCode();
                        String orgId = item.getOrgId();//查询时 只返回是 入参网点
                        userRightDatesMap.put(trans_code+"$"+sub_trans_code+"$"+orgId, "");
                    }
                }
                for(TSysUserOrgRight tt : userDatesRightList) {
                    String key = tt.getTransCode()+"$"+tt.getSubTransCode()+"$"+tt.getOrgId();
                    // Begin and end dates are updated only for rights the user already holds
                    // directly. The key here leaves out the right flag, unlike the key used above.
                    if(userRightDatesMap.containsKey(key)) {
                        tsysUserAuthMapper.updateTSysUserOrgRight(tt);
                        updateDatesRightList.add(tt);
                    }
                }
            }
            //用户权限变更，在缓存中标记该用户权限已更新
            HSCache hsCache = LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = hsCacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            // Setting this flag tells other readers of the shared cache that this user's rights
            // have changed. It is written only after all database writes have succeeded.
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG+userId, "true");
        }catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // Any failure marks the surrounding transaction rollback-only, so the writes from
            // earlier batches are undone together. This call needs an active transaction around
            // the method.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1026", currentUserId);
        }
        // The operation log is written only on success and only when a log transaction code and
        // sub-code are both given.
        if(StringUtils.equals("0",rs.getReturn_code())){

            String contentNew="";
            if(addRightList != null && addRightList.size() > 0) {
                contentNew+=userId+"新增了用户组织权限："+addRightList.toString()+";";
            }

            if(updateRightList != null && updateRightList.size() > 0) {
                contentNew+=userId+"修改了用户组织权限（即right_enable改为1）："+updateRightList.toString()+";";
            }

            if(deleteRightList != null && deleteRightList.size() > 0) {
                contentNew+=userId+"删除了用户组织权限："+deleteRightList.toString()+";";
            }

            if(updateDatesRightList != null && updateDatesRightList.size() > 0) {
                contentNew+=userId+"修改用户组织权限开始和结束时间："+updateDatesRightList.toString()+";";
            }

            if(StringUtils.isNotBlank(contentNew) && StringUtils.isNotBlank(logTransCode) && StringUtils.isNotBlank(logSubTransCode)){
                tSysLogService.saveLogNew(currentUserId,ip,logTransCode,logSubTransCode,contentNew,"",extInfo);
            }

        }
        return rs;
    }

    //判断组织权限
    public Boolean isUserHasAuthBySubtransCode(TSysUserOrgRight userOrgRight) {


        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        // When both a token and an operator code are present, the answer comes only from the
        // session stored in the cache. The database is not queried, and a missing session yields
        // false.
        if (StringUtils.isNotBlank(userOrgRight.getUserToken()) && StringUtils.isNotBlank(userOrgRight.getOperatorCode())) {
            HSCache hsCache = LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = hsCacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            String key  = BizConstants.SESSION_USER+userOrgRight.getOperatorCode()+"_"+userOrgRight.getUserToken();

            String userInfoStr = (hsCache.get(key)!=null && hsCache.get(key).get()!=null) ? hsCache.get(key).get().toString():null;

            if(StringUtils.isNotBlank(userInfoStr)){
                UserInfo user = JSONObject.parseObject(userInfoStr, UserInfo.class);
                // Right flag "1" is checked against the operable set and "2" against the
                // authorisable set. Any other flag returns false.
                if("1".equals(userOrgRight.getRightFlag())){


                    Set<String> rights = user.getTransCodeAndSubTransCode();

                    String transAndSuntransCode = userOrgRight.getTransCode()+"$"+userOrgRight.getSubTransCode();

                    for (String right: rights) {
                        // Stored entries have the form trans$subTrans, optionally followed by "~"
                        // and more text. Only the part before the first "~" is compared.
                        String[] keys = right.split("~");
                        String key1 = keys[0];
                        if(key1.equals(transAndSuntransCode)){
                            return Boolean.TRUE;
                        }
                    }


                }else if("2".equals(userOrgRight.getRightFlag())){

                    Set<String> rights = user.getAuthTransCodeAndSubTransCode();

                    String transAndSuntransCode = userOrgRight.getTransCode()+"$"+userOrgRight.getSubTransCode();

                    for (String right: rights) {
                        String[] keys = right.split("~");
                        String key1 = keys[0];
                        if(key1.equals(transAndSuntransCode)){
                            return Boolean.TRUE;
                        }
                    }
                }
            }
            return Boolean.FALSE;
        }
        try {
            if (isUF3) {
                //替换高并发版组织参数
                String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
                userOrgRight.setIsHuaXiaBankDb(isHuaXiaBankDb);
                //UF3 专版
                boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
                if (isCms) {
                    userOrgRight.setIsCms("true");
                }

                // For UF3, any returned row grants the right.
                List<TSysUserOrgRight> list = tsysUserAuthMapper.getPermissionsOfUser(userOrgRight);
                if (list.size() > 0) {
                    return true;
                }
            } else {
                TSysUserRight ur = new TSysUserRight();
                ur.setUserId(userOrgRight.getUserId());
                ur.setTransCode(userOrgRight.getTransCode());
                ur.setSubTransCode(userOrgRight.getSubTransCode());
                ur.setRightFlag(userOrgRight.getRightFlag());

                //替换高并发版组织参数
                String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
                ur.setIsHuaXiaBankDb(isHuaXiaBankDb);

                List<TSysUserRight> list = tSysUserRightMapper.getPermissionsOfUser(ur);
                if (list != null && list.size() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询权限失败" + e);
        }
        return false;
    }
    
    /**
     * This returns true only when every controlled sub-transaction under the menu subtree has the
     * given right flag in the user's rights. Sub-transactions with control flag "0" are ignored.
     * An empty subtree or empty sub-transaction list gives true.
     */
    private boolean isAllCheckedUserRightsForUF3(String parentMenuCode,String rightFlag,List<TSysSubTrans> subList,List<RightBean> userAllList,List<RightBean> currAllList){
		boolean resFlag=true;
		//所有子菜单
		List<String> menuCodes = null; 
		// "common" covers every transaction that is not a menu, plus "common" itself.
		if("common".equals(parentMenuCode)) {
			menuCodes = tSysTransMapper.getNotMenuTransList();
			if(menuCodes==null) {
				menuCodes = new ArrayList<>();
			}
			menuCodes.add(parentMenuCode);
		}else {
			menuCodes = new ArrayList<>();
			TSysMenu param = new TSysMenu();
			param.setOrderNo(null);
			param.setMenuCode(parentMenuCode);
			param.setIsHidden(null);
			param.setIsKeepAlivea(null);
			TSysMenu menu = tSysMenuMapper.selectOne(param);
			TSysTrans trans = tSysTransMapper.selectByPrimaryKey(parentMenuCode);
			// A menu node takes precedence. If there is none, the transaction tree is used. If
			// neither has a tree index, only the code itself is checked.
			if(menu!=null && StringUtils.isNotBlank(menu.getTreeIdx())) { //存在树节点
				param.setMenuCode(null);
				param.setTreeIdx(menu.getTreeIdx());
				param.setKindCode(menu.getKindCode());
				List<TSysMenu> menuList =  tSysMenuMapper.getAllChildMenuList(param);
				if(menuList!=null && menuList.size()>0) {
					for(int i=0;i<menuList.size();i++) {
						menuCodes.add(menuList.get(i).getMenuCode());
					}
				}
			}else if(trans!=null && StringUtils.isNotBlank(trans.getTreeIdx())) {

				// The parent code is cleared so that the tree query filters by tree index rather
				// than by parent.
				trans.setParentCode(null);
				List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
				if(transList!=null && transList.size()>0) {
					for(int i=0;i<transList.size();i++) {
						menuCodes.add(transList.get(i).getTransCode());
					}
				}
			}else {
				menuCodes.add(parentMenuCode);
			}
		}

		Map<String,String> hasmap=new HashMap<>();
		/*
		  用户的权限列表，通过比较当前权限树和用户权限
		 判断用户的权限，是否通过语句树的权限
		 */
		if(userAllList!=null&&userAllList.size()>0){
			for (RightBean bean :userAllList){
				if(rightFlag.equals(bean.getRightFlag())&&menuCodes.contains(bean.getTransCode())) {
					hasmap.put(bean.getTransCode()+"$"+bean.getSubTransCode(), "1");
				}
			}

		}
		/*
		 当前菜单树的交易码和子交易码
		 */
		Map<String,String> map = new HashMap<>();
		if(currAllList!=null && currAllList.size()>0) {
			for(RightBean right:currAllList) {
				if(menuCodes.contains(right.getTransCode())) {
					map.put(right.getTransCode(), "1");
				}
			}
		}
		// This builds a comma-separated list with a trailing comma, for example "A,B,", as input
		// for the sub-transaction lookup.
		String transStr="";
		if(map!=null && map.size()>0) {
			for(String key:map.keySet()) {
				transStr+=key+",";
			}
		}
		//获得当前交易码，所对应的子交易信息（子交易码，子交易名称，控制标志）
		List<TSysSubTrans>  subTransList= bizTransCacheService.getSysSubTransListFromList(transStr ,subList);

		//如果交易列表为空，则直接返回
		if(subTransList!=null&&subTransList.size()>0) {
			for (TSysSubTrans sub:subTransList) {
				String  ctrlFlag = sub.getCtrlFlag();
				//控制标志为0时，不做交易权限控制
				if("0".equals(ctrlFlag)) {
					continue;
				}else { //不包含子交易权限，则返回false
					String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();
					// A single controlled sub-transaction that the user lacks makes the whole node
					// unchecked.
					if(!hasmap.containsKey(authCode)) {
						resFlag = false;
						break;
					}
				}
			}
		}
		return resFlag;

	}

}
