package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysUserOrgRightBean;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.service.UserAuthService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class UserAuthServiceImpl implements UserAuthService {
	
	@Autowired
	private TSysUserAuthMapper tsysUserAuthMapper;
	
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	
	@Autowired
	private TSysOrganizationMapper organizationMapper;
	
	@Autowired
	private HSCacheManager hsCacheManager;
	
	@Autowired
	private TSysMenuMapper tSysMenuMapper;
	
	@Autowired
	private BizTransCacheService bizTransCacheService;
	
	@Autowired
	private TSysTransMapper tSysTransMapper;
	
	
	 //树节点关系转换
    private void findUserRightChildren(List<UserRightTreeNode> trees,List<TSysUserOrgRight> userRightAllList,List<TSysSubTrans> allSubtransList,
    		Map<String,String> userHasMap,boolean isAdmin) {
    	// Any failure is only logged, so the caller keeps whatever was added to userRightAllList
    	// before the failure.
    	try {
	        if (trees != null && trees.size() > 0) {
	            for (UserRightTreeNode node : trees) {
	                if (node.getLeaf()) {
	                	 TSysUserOrgRight userRight=convertTagretToSource(node);
		                 userRightAllList.add(userRight);
	                } else if (node.getChildren() != null && node.getChildren().size() > 0) {
	                	 TSysUserOrgRight userRight=convertTagretToSource(node);
		                 userRightAllList.add(userRight);
		                 findUserRightChildren(node.getChildren(),userRightAllList,allSubtransList,userHasMap,isAdmin);
	                } else {
	                	// Collects the covered codes as one comma-joined string. For example,
	                	// codes A, B and C become "A,B,C". The string is later both the lookup key
	                	// for sub-transactions and the list split again below.
	                	String menuStr="";
	                	// The "common" node stands for all transactions that are not menus. The
	                	// node itself is also kept as a right.
	                	if("common".equals(node.getSubTransCode())) {
	                		List<String> transList=tSysTransMapper.getNotMenuTransList();
	                		if(transList!=null&&transList.size()>0) {
	                			for (int i = 0; i < transList.size(); i++) {
	                				if(i==0) {
	                					menuStr+=transList.get(i);
	                				}else {
	                					menuStr+=","+transList.get(i);
	                				}
								}
	                		}
	                		TSysUserOrgRight common=convertTagretToSource(node);
		                    userRightAllList.add(common);
	                	}else {
	                		//是否是菜单，如果是菜单那么查找所有的子节点
	                		TSysMenu param=new TSysMenu();
	                		param.setOrderNo(null);
	                		param.setMenuCode(node.getSubTransCode());
	                		param.setIsHidden(null);
	                		param.setIsKeepAlivea(null);
	                		TSysMenu menu=tSysMenuMapper.selectOne(param);
	                		//如果是菜单
	                		if(menu!=null&&StringUtils.isNotBlank(menu.getTreeIdx())) {
	                			param.setMenuCode(null);
	                			param.setTreeIdx(menu.getTreeIdx());
	                			param.setKindCode(menu.getKindCode());
	                			List<TSysMenu> menuList=tSysMenuMapper.getAllChildMenuList(param);
	                			if(menuList!=null&&menuList.size()>0) {
	                				for (int i = 0; i < menuList.size(); i++) {
	                					String menuCode=menuList.get(i).getMenuCode();
	                					if(i==0) {
		                					menuStr+=menuCode;
		                				}else {
		                					menuStr+=","+menuCode;
		                				}
									}
	                			}
	                			
	                		}else {
	                			//非菜单
	                			TSysTrans trans=tSysTransMapper.selectByPrimaryKey(node.getSubTransCode());
	                			if(trans!=null&&StringUtils.isNotBlank(trans.getTreeIdx())) {
	                				// The parent code is cleared before the tree query, so the
	                				// query works from the other fields of the transaction.
	                				trans.setParentCode(null);
	                				List<TSysTrans> transList= tSysTransMapper.getNonMenuTransTree(trans);
	                				if(transList!=null&&transList.size()>0) {
		                				for (int i = 0; i < transList.size(); i++) {
		                					String menuCode=transList.get(i).getTransCode();
		                					if(i==0) {
			                					menuStr+=menuCode;
			                				}else {
			                					menuStr+=","+menuCode;
			                				}
										}
		                			}
	                			}else {
	                				// Unknown codes, or transactions without a tree index, stand
	                				// only for themselves.
	                				menuStr=node.getSubTransCode();
	                			}
	                		}
	                	}
	                	// Records which transaction codes already got their own self-entry, where
	                	// the sub-transaction code equals the transaction code. This stops the
	                	// loop after this one from adding the same entry twice.
	                	Map<String,String> hasMenuRight=new HashMap<String,String>();
	                	List<TSysSubTrans> subTransList=bizTransCacheService.getSysSubTransListFromList(menuStr,allSubtransList);
	                	//查询有没有子节点
	                	if(subTransList!=null&&subTransList.size()>0) {
	                		for (TSysSubTrans subTrans : subTransList) {
								// Sub-transactions with control flag "0" are never turned into
								// rights.
								if("0".equals(subTrans.getCtrlFlag())) {
									continue;
								}
								//如果不是系统管理员 那么判断权限
								if(!isAdmin) {
									if(userHasMap.containsKey(subTrans.getTransCode())) {
										if(subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
            								hasMenuRight.put(subTrans.getTransCode(), "1");
            							}
            							TSysUserOrgRight userRight=convertTagretToSource(node);
            							userRight.setTransCode(subTrans.getTransCode());
            							userRight.setSubTransCode(subTrans.getSubTransCode());
    	    							userRightAllList.add(userRight);      
        								
									}
								}else {
									if(subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
        								hasMenuRight.put(subTrans.getTransCode(), "1");
        							}
	            					TSysUserOrgRight userRight=convertTagretToSource(node);
	            					userRight.setTransCode(subTrans.getTransCode());
	            					userRight.setSubTransCode(subTrans.getSubTransCode());
    							    userRightAllList.add(userRight); 
								}
							}
	                	}
	                	// Adds a self-entry for each covered code that got none from the
	                	// sub-transactions. For non-admins, this happens only when the code is in
	                	// userHasMap.
	                	String hasList[]=menuStr.split(",");
	                	for (int i = 0; i < hasList.length; i++) {
	                		if(!isAdmin) {
	                			if(!hasMenuRight.containsKey(hasList[i])) {
	                				if(userHasMap.containsKey(hasList[i])) {
		                				TSysUserOrgRight userRight=convertTagretToSource(node);
		                				userRight.setTransCode(hasList[i]);
	                					userRight.setSubTransCode(hasList[i]);
	            						userRightAllList.add(userRight);   
		                			}
 	                			}
	                		}else {
	                			if(!hasMenuRight.containsKey(hasList[i])) {
	                				TSysUserOrgRight userRight=convertTagretToSource(node);
	                				userRight.setTransCode(hasList[i]);
	                				userRight.setSubTransCode(hasList[i]);
        							userRightAllList.add(userRight);   
	                			}
	                		}		
						}
	                }
                }
	        }
    	}catch(Exception  e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);
		}
    }
    
    /**
     * The result is inverted against the stored flag. A stored "1" gives "0". Any other non-blank
     * value gives "1". A missing or blank value gives "0". A null map throws.
     */
    public String getRightEnable(Map<String,String> userRightMap,String key) {
    	String unable="0";
    	String enable="1";
    	if(!StringUtils.isBlank(userRightMap.get(key))) {
    		if(userRightMap.get(key).equals("1")) {
    			return unable;
    		}else {
    			return enable;
    		}
    	}else {
    		return unable;
    	}
    }
    
    @Override
	public PageInfo<TSysUserOrgRightBean> getHaveTempRightsByPage(int currentNum, int pageSize, TSysUserOrgRightBean t) {
		// On any failure the error is only logged and the method returns null, not an empty page.
		try {
			// startPage applies to the next query only, so it must stay directly before
			// getHaveSpecRights.
			PageHelper.startPage(currentNum, pageSize);
			List<TSysUserOrgRightBean> list = tsysUserAuthMapper.getHaveSpecRights(t);
			if(list!=null&&list.size()>0) {
				for (TSysUserOrgRightBean user : list) {
					// Codes are turned into display names from the BIZ dictionary.
					user.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", user.getUserType(),"BIZ"));
					user.setUserStatusName(bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", user.getUserStatus(),"BIZ"));
					if(StringUtils.isNotBlank(user.getUserOrgId())) {
						// The organisation is read once per row with an organisation id.
						TSysOrganization o=organizationMapper.selectByPrimaryKey(user.getUserOrgId());
						user.setUserOrgName(o.getOrgName());
					}		
				}
			}
			return new PageInfo<TSysUserOrgRightBean>(list);
		}catch(Exception  e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);
		}
    	return null;
	}

	@Override
	public ReturnDto deleteRecoveryUserRight(TSysUserOrgRightBean t) {
		// A ReturnDto left as created is returned on success. On failure the message for code
		// "1000" is returned.
		ReturnDto rs=new ReturnDto();
    	//待回收的权限	 
		List<TSysUserOrgRight> recoveryRightsList=new ArrayList<TSysUserOrgRight>();
		List<TSysUserOrgRight> recoveryList=new ArrayList<TSysUserOrgRight>();
		
		try {
			
			//一键回收
			if("oneKeyRecovery".equals(t.getRecoveryType())) {
				 //根据用户id 删除用户的所有功能权限
        		if(StringUtils.isNotBlank(t.getUserId())) {
	        		tsysUserAuthMapper.deleteOneKeyRecoveryRights(t.getUserId());
        		}	
			}else {
				String recoveryRightsJson=t.getRecoveryRightsJson();
				//根据json 字符串转换成集合
				if(StringUtils.isNotBlank(recoveryRightsJson)) {
					// A blank JSON string leaves the list empty, so nothing is deleted.
					recoveryRightsList=JSON.parseArray(recoveryRightsJson,TSysUserOrgRight.class);
				}
				if(null!=recoveryRightsList&&recoveryRightsList.size()>0) {
					 //查询菜单树下所有的trans_code
		            for(TSysUserOrgRight ur: recoveryRightsList) {
						//common 节点及其下所有的code
						if("common".equals(ur.getTransCode())) {
							// Recovering "common" removes the common node itself plus every code
							// under the common tree index.
							TSysUserOrgRight commonRight = new TSysUserOrgRight();
							commonRight.setTransCode("common");
							commonRight.setUserId(ur.getUserId());
							commonRight.setOrgId(ur.getOrgId());
							recoveryList.add(commonRight);
							String treeIdx = "#bizroot#common#";
							List<TSysMenu> transList = tsysUserAuthMapper.getAllRecoveryTransCodeList(treeIdx);
							if (null != transList && transList.size() > 0) {
								for (TSysMenu m : transList) {
									TSysUserOrgRight right = new TSysUserOrgRight();
									right.setTransCode(m.getTransCode());
									right.setUserId(ur.getUserId());
									right.setOrgId(ur.getOrgId());
									recoveryList.add(right);
								}
							}
						}else {
							List<TSysMenu>  transList = new ArrayList<TSysMenu>();
							TSysMenu param = new TSysMenu();
							param.setOrderNo(null);
							param.setMenuCode(ur.getTransCode());
							param.setIsHidden(null);
							param.setIsKeepAlivea(null);
							// The code is tried first as a menu and then as a transaction. The
							// tree index of whichever is found selects all codes under it to
							// recover. Codes that match neither recover nothing.
							TSysMenu menu = tSysMenuMapper.selectOne(param);
							if(null != menu) {
								transList = tsysUserAuthMapper.getAllRecoveryTransCodeList(menu.getTreeIdx());
							}else {
								TSysTrans trans = new TSysTrans();
								trans.setTransCode(ur.getTransCode());
								TSysTrans tsysTrans = tSysTransMapper.selectOne(trans);
								if(null != tsysTrans) {
									transList = tsysUserAuthMapper.getAllRecoveryTransCodeList(tsysTrans.getTreeIdx());
								}
							} 
							if(null != transList && transList.size() > 0) {
								for (TSysMenu m : transList) {
									TSysUserOrgRight  right = new TSysUserOrgRight();
									right.setTransCode(m.getTransCode());
									right.setUserId(ur.getUserId());
									right.setOrgId(ur.getOrgId());
									recoveryList.add(right);
								}
							}
						}
		            }
				}
				// The delete runs once for the whole collected list, and only when the list is not
				// empty.
				if(null != recoveryList && recoveryList.size() > 0) {
					tsysUserAuthMapper.deleteRecoveryUserRight(recoveryList);
				}
			}
			//缓存更新
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if (hsCache == null) {
				hsCache = hsCacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			if(t != null) {
				// These three flags tell other parts that the rights of this user changed. They
				// are written after the delete, in both recovery modes.
				hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + t.getUserId(), "true"); // 授权标志
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + t.getUserId(), "true");
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + t.getUserId(), "true");
			}
			return rs;
		}catch (Exception e) {
			LoggerUtils.info(this.getClass(),"回收权限处理失败"+e);
			//异常进行事务回滚
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs,"1000",t.getOperatorCode());
		}	
	}
}
