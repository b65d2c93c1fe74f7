/*
 * Manages tenant records: it validates and stores tenants through the tenant mapper, keeps the
 * user-tenant link table in step with tenant status, and refreshes the tenant cache after each
 * successful write. Tenants form a hierarchy through parentId. The child and parent lookups walk
 * that hierarchy one query per level and use a visited map so a cycle cannot recurse forever. The
 * tree methods group mapper rows by parentId into TSysTenantTreeNode children. Write methods
 * return a ReturnDto whose code stays "0" on success or carries a MessageUtil message, while most
 * read methods return null when the query throws.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.AllotTenantUserReq;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetTenantByTenantIdBean;
import com.wellebex.jres.bizframe.bean.GetTenantIdTreeBean;
import com.wellebex.jres.bizframe.bean.GetUserByRoleClassReq;
import com.wellebex.jres.bizframe.bean.GetUserByRoleClassRes;
import com.wellebex.jres.bizframe.cache.service.BizTenantCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.cache.service.UserTenantCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysTenantMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserTenantMapper;
import com.wellebex.jres.bizframe.service.TSysTenantService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysTenantTreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

/**
 * Spring service bean; getMapper hands tenantMapper to BaseServiceImpl so the inherited generic
 * operations work on the tenant table.
 */
@Service
public class TSysTenantServiceImpl extends BaseServiceImpl<TSysTenant> implements TSysTenantService {

	/**
	 * Main tenant table mapper, used for every tenant read and write here.
	 */
	@Autowired
	private TSysTenantMapper tenantMapper;

	/**
	 * Link table between users and tenants; used for delete guards, status sync, user tenant lists
	 * and tenant user assignment.
	 */
	@Autowired
	private TSysUserTenantMapper tSysUserTenantMapper;

	/**
	 * Refreshed after successful tenant inserts, updates, deletes, freeze/unfreeze and logo
	 * deletion, so cached tenants match the table.
	 */
	@Autowired
	private BizTenantCacheService tenantCacheServcie;

	/**
	 * Re-initialized only after insertTenantUser changes the user-tenant links.
	 */
	@Autowired
	private UserTenantCacheService userTenantCacheService;
	/**
	 * Supplies the organization that insertTenantUser writes into each new user-tenant link.
	 */
	@Autowired
    private TSysOrganizationMapper organizationMapper;
	
	/**
	 * Used only to check that every user id given to insertTenantUser exists.
	 */
	@Autowired
	private BizUserCacheService bizUserCacheService;

	/**
	 * Steps run in this order: validate (checkData also copies tenantCode into tenantId), apply
	 * the kindCode default, reject a blank kindCode, default the status, reject a duplicate
	 * tenantId, check the parent, then insert and refresh the cache. Any exception along the way
	 * returns message "19001".
	 */
	public ReturnDto saveTenant(TSysTenant t) {
		ReturnDto rs = new ReturnDto();
		try {
			//检查参数是否合法
			rs = checkData(t, rs);
			// A code other than "0" means checkData has already attached an error message, so it
			// is returned unchanged.
			if(!rs.getReturn_code().equals("0")) {
				return rs;
			}
			
			//todo : kindcode区分
			//判断是否隐藏kindcode，并给子系统编码默认值
			boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
			// With isHideKindCode on, any kindCode from the caller is overwritten with the
			// configured default, or "BIZFRAME" when none is configured.
			if(isHideKindCode) {
				String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
				t.setKindCode(defaultKindCode);
			}
			
			// A blank kindCode can only get here when isHideKindCode is off, because otherwise a
			// default was just set.
			if (StringUtils.isBlank(t.getKindCode())) {
				rs.setReturn_code("-1");
				return MessageUtil.getMessage(rs, "16631", t.getOperatorCode());
				}
			
			if (StringUtils.isBlank(t.getTenantStatus())) {
				//新增时没有传状态时，默认为正常，
				t.setTenantStatus("0");
			}
			
			// The probe carries only tenantId, and it is reused below for the parent lookup by
			// swapping in the parent id.
			TSysTenant tempTenant = new TSysTenant();
			tempTenant.setTenantId(t.getTenantId());
			// 查询tenantId是否存在
			TSysTenant tenant = tenantMapper.selectOne(tempTenant);
			// tenantId now equals tenantCode because of checkData, so this rejects a duplicate
			// code with "20002".
			if(null != tenant) {
				LoggerUtils.fmtError(getClass(), "租户编码已经存在！");
				return MessageUtil.getMessage(rs, "20002", t.getOperatorCode());
			}
			
			// A blank parentId marks a top-level tenant, so no parent check is needed.
			if(StringUtil.isNotBlank(t.getParentId())) {
				tempTenant.setTenantId(t.getParentId());
				// 查询tenantId是否存在
				TSysTenant parentTenant = tenantMapper.selectOne(tempTenant);
				if(null == parentTenant) {
					LoggerUtils.fmtError(getClass(), "上级租户不存在！");
					return MessageUtil.getMessage(rs, "20021", t.getOperatorCode());
				}
			}
			
			// The insert comes before the refresh so that the cache reload includes the new row.
			tenantMapper.insert(t);
			tenantCacheServcie.refresh();
			return rs;
		} catch (Exception e) {
			LoggerUtils.fmtError(getClass(), e, "新增失败");
			return MessageUtil.getMessage(rs, "19001", t.getOperatorCode());
		}

	}

	/**
	 * Validates like saveTenant, then updates only when a row with the same tenantId exists
	 * ("42005" otherwise) and any given parent exists ("20021"). Exceptions return "19000".
	 */
	public ReturnDto updateTenant(TSysTenant t) {
		ReturnDto rs = new ReturnDto();
		try {
			rs = checkData(t, rs);
			if(!rs.getReturn_code().equals("0")) {
				return rs;
			}
			TSysTenant selecTenant = new TSysTenant();
			selecTenant.setTenantId(t.getTenantId());
			// 查询需要更新租户是否存在
			List<TSysTenant> tSysTenantList =tenantMapper.select(selecTenant);
			// When several rows match, only the first supplies the stored logo.
			if(null != tSysTenantList && tSysTenantList.size()>0) {
				if(StringUtil.isNotBlank(t.getParentId())) {
					TSysTenant tempTenant =  new TSysTenant();
					tempTenant.setTenantId(t.getParentId());
					// 查询tenantId是否存在
					TSysTenant parentTenant = tenantMapper.selectOne(tempTenant);
					if(null == parentTenant) {
						LoggerUtils.fmtError(getClass(), "上级租户不存在！");
						return MessageUtil.getMessage(rs, "20021", t.getOperatorCode());
					}
				}
				// updateByPrimaryKey writes every column, nulls included, so the stored logo is
				// copied in first and an edit never clears or changes it.
				t.setLogo(tSysTenantList.get(0).getLogo());
				tenantMapper.updateByPrimaryKey(t);
				tenantCacheServcie.refresh();
				return rs;
			}
			else {
				return MessageUtil.getMessage(rs, "42005", t.getOperatorCode());
			}
		} catch (Exception e) {
			LoggerUtils.fmtError(getClass(), e, "修改失败");
			return MessageUtil.getMessage(rs, "19000", t.getOperatorCode());
		}

	}

	/**
	 * Takes a comma-separated id string. If any tenant still has a user link, the whole delete is
	 * refused with "20008" before anything is removed. For example, "T1,T2" where T2 has a linked
	 * user deletes neither.
	 */
	public ReturnDto deleteTenantIds(String ids, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		try {
			List<String> tenantIds = new ArrayList<>();
			// A blank id string returns "20000" without touching the database.
			if (StringUtils.isBlank(ids)) {
				return MessageUtil.getMessage(rs, "20000", operatorCode);
			}
			// The split does no trimming, so "T1, T2" looks up " T2" with a leading space.
			tenantIds = Arrays.asList(ids.split(","));
			//判断这些租户在用户租户表中是否有关联用户，如果有关联用户则不让删除
			if(null!=tenantIds && tenantIds.size()>0) {
				for (int i = 0; i < tenantIds.size(); i++) {
					TSysUserTenant userTenant = new TSysUserTenant();
					userTenant.setTenantId(tenantIds.get(i));
					List<TSysUserTenant> list = tSysUserTenantMapper.getUserTenantListByConditions(userTenant);
					if(null!=list && list.size()>0) {
						return MessageUtil.getMessage(rs, "20008", operatorCode);
					}
				}
			}
			
			//没关联用户就可以删除租户
			tenantMapper.deleteTenantByIds(tenantIds);
			tenantCacheServcie.refresh();
			return rs;
		} catch (Exception e) {
			LoggerUtils.fmtError(getClass(), e, "删除失败");
			return MessageUtil.getMessage(rs, "19002", operatorCode);
		}
	}

	/**
	 * Applies child-tenant scoping for non-admin operators when isShowChildTenantData is on, maps
	 * tenantCode and systemNo onto the query fields, then runs one paged query and adds display
	 * labels to each row. Returns null on any exception.
	 */
	public PageInfo<TSysTenant> getTenantListByPage(TSysTenant t) {
		try {
			if(null == t) {
				t = new TSysTenant();
			}
			boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
			// admin 用户拥有最大权限，显示所有数据
			if(isShowChildTenantData && !StringUtils.equals("admin", t.getOperatorCode())) {
				t.setIsShowChildTenantData("true");
				//如果当前租户id不为空，查询他的下级租户，并将下级租户ID传过去
				String[] childTenantIds = getChildTenantIdsByTenantId(t.getTenantId(),true);
				if(childTenantIds !=null && childTenantIds.length > 0) {
					t.setChildTenantIds(childTenantIds);
				}
			}
			// A non-blank tenantCode takes priority over tenantId as the filter; likewise systemNo
			// is used only when kindCode is blank.
			t.setTenantId(StringUtils.isNotBlank(t.getTenantCode())?t.getTenantCode():t.getTenantId());
			t.setKindCode(StringUtils.isNotBlank(t.getKindCode())?t.getKindCode():t.getSystemNo());
			// PageHelper paging applies to the next mapper query, so startPage must stay directly
			// before getTenantListByPage.
			PageHelper.startPage(t.getPageNo(), t.getPageSize());
			List<TSysTenant> list = tenantMapper.getTenantListByPage(t);
			if(list!=null&&list.size()>0){
				for(TSysTenant tenant:list){
					// Status "1" gets the frozen label; any other value, null included, gets the
					// normal label.
					if("1".equals(tenant.getTenantStatus())){
						tenant.setTenantStatusName("冻结");
					}else{
						tenant.setTenantStatusName("正常");
					}
					if(StringUtil.isBlank(tenant.getLogo())) {
						tenant.setLogoExistsStatus("不存在");
					}
					else {
						tenant.setLogoExistsStatus("存在");
					}
				}
			}
			PageInfo<TSysTenant> rs = new PageInfo<>(list);
			return rs;
		} catch (Exception e) {
			LoggerUtils.fmtError(getClass(), e, "查询失败");
			return null;
		}

	}
	
	/**
	 * Unpaged counterpart of getTenantListByPage. With a userId it returns only that user's linked
	 * tenants, each carrying just id, name, kindCode and kindName. Otherwise it applies the
	 * kindCode default and child scoping and runs the same mapper query with no startPage, so all
	 * matching rows come back. Returns null on exception.
	 */
	@Override
	public List<TSysTenant> getTenantList(TSysTenant t) {
		try {
			if (t == null) {
				t = new TSysTenant();
			}
			//页面传入的参数对象里的tenantCode等于tenantId，所以去查询所有的tenant
			if(StringUtils.isNotBlank(t.getTenantCode())) {
				t.setTenantId(t.getTenantCode());
			}
			
			// 接口传入用户id，则查询该用户关联的租户
			if (StringUtils.isNotBlank(t.getUserId())) {
				List<TSysTenant> tenantList = new ArrayList<>();
				List<TSysUserTenant> list = tSysUserTenantMapper.getUserTenantInfo(t.getUserId());
				if (null != list && list.size() > 0) {
					for (TSysUserTenant ut : list) {
						TSysTenant tenant = new TSysTenant();
						tenant.setTenantId(ut.getTenantId());
						tenant.setTenantName(ut.getTenantName());
						tenant.setKindCode(ut.getKindCode());
						tenant.setKindName(ut.getKindName());
						tenantList.add(tenant);
					}
				}
				return tenantList;
			}

			// todo : kindcode区分

			// 判断是否隐藏kindcode，不显示子系统，并给子系统编码默认值
			boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
			if (isHideKindCode) {
				String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
				t.setKindCode(defaultKindCode);
			}

			boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
			// admin 用户拥有最大权限，显示所有数据
			if (isShowChildTenantData && !StringUtils.equals("admin", t.getOperatorCode())) {
				t.setIsShowChildTenantData("true");
				// 如果当前租户id不为空，查询他的下级租户，并将下级租户ID传过去
				String[] childTenantIds = getChildTenantIdsByTenantId(t.getTenantId(), true);
				if (childTenantIds != null && childTenantIds.length > 0) {
					t.setChildTenantIds(childTenantIds);
				}
			}
			List<TSysTenant> list = tenantMapper.getTenantListByPage(t);

			return list;
		} catch (Exception e) {
			LoggerUtils.fmtError(getClass(), e, "查询失败");
			return null;
		}

	}

	/**
	 * A null bean or a blank tenantId returns null without querying; exceptions also give null.
	 */
	@Override
	public TSysTenant getTenantByTenantId(GetTenantByTenantIdBean bean) {

		try {
			if(bean == null){
				bean = new GetTenantByTenantIdBean();
			}
			if(StringUtils.isBlank(bean.getTenantId())){
				return null;
			}
			
			TSysTenant tenant = tenantMapper.getTenantByTenantId(bean.getTenantId());
			return tenant;
		} catch (Exception e) {
			LoggerUtils.fmtError(getClass(), e, "查询失败");
			return null;
		}

	}

	/**
	 * Returns rs unchanged when valid. tenantId is always overwritten with tenantCode, so a caller
	 * that sets only tenantId ends up with a null id and gets "20000". A null tenant gives
	 * "19003".
	 */
	private ReturnDto checkData(TSysTenant t, ReturnDto rs) {
		if (t == null) {
			return MessageUtil.getMessage(rs, "19003", null);
		}
		//页面传入的参数对象里的tenantCode等于tenantId
		t.setTenantId(t.getTenantCode());
		if (StringUtils.isBlank(t.getTenantId())) {
			return MessageUtil.getMessage(rs, "20000", t.getOperatorCode());
		}
		if (StringUtils.isBlank(t.getTenantName())) {
			return MessageUtil.getMessage(rs, "20001", t.getOperatorCode());
		}
		return rs;
	}

	// 根据选中的id进行批量冻结和解冻的处理
	public ReturnDto saveBatchOptByIds(String[] idsStr, int flag, String operatorCode) {
		// flag 2 unfreezes and flag 1 freezes the given tenants, and the same ids are updated in
		// the user-tenant table so the links carry the same status. Any other flag changes nothing
		// but still refreshes the cache.
		ReturnDto rs = new ReturnDto();
		try {
			// 当flag等于2时，进行解冻操作，冻结状态改为0(正常)
			if (flag == 2) {
				// 根据选中的id更新对应的租户状态为正常
				tenantMapper.unlockBatchByIds(idsStr);
				//解冻后更改用户关联租户表租户状态，1冻结-->0正常:
				tSysUserTenantMapper.updateUnLockTenantStatus(idsStr);
			}

			// 当flag等于1时，进行冻结操作，冻结状态改为1(冻结)
			if (flag == 1) {
				// 根据选中的id更新对应的租户状态为冻结
				tenantMapper.lockBatchByIds(idsStr);
				//冻结后更改用户关联租户表租户状态，0正常-->1冻结:
				tSysUserTenantMapper.updateLockTenantStatus(idsStr);
			}
			// Runs for every flag value, including ones that changed nothing.
			tenantCacheServcie.refresh();
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "更新用户关联租户状态处理失败" + e);
			// 事务回滚
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "1000", operatorCode);
		}
	}

	/**
	 * BaseServiceImpl runs its generic CRUD through this mapper.
	 */
	@Override
	protected Mapper<TSysTenant> getMapper() {
		return tenantMapper;
	}

	/**
	 * Returns every descendant of the given tenant, not just direct children: it loads the direct
	 * children, then getAllChildTenant adds lower levels. A blank tenantId returns null.
	 */
	@Override
	public List<TSysTenant> getTenantListByParentId(TSysTenant t) {
		t = t == null ? new TSysTenant(): t;
		if(StringUtil.isBlank(t.getTenantId())) {
			return null;
		}
		TSysTenant selectTenant = new TSysTenant();
		// 把当前租户设置为parentId
		selectTenant.setParentId(t.getTenantId());
		// Visited map shared across the whole recursion to stop cycles.
		Map<String, String> tenantIds = new HashMap<String, String>();
		List<TSysTenant> tenantList = tenantMapper.getTenantListByParentId(selectTenant);
		List<TSysTenant> resultTenantList = getAllChildTenant(tenantList,tenantIds);
		return resultTenantList;
	}
	
	/**
	 * Level-by-level expansion: one child query per tenant in the current level builds the next
	 * level, which is expanded recursively and appended to tenantList itself, so the caller's list
	 * is mutated and must be modifiable. Example: X has children B and C, and B has D; called with
	 * [B,C], the next level is [D], D has no children, and the result is [B,C,D].
	 */
	public List<TSysTenant> getAllChildTenant(List<TSysTenant> tenantList,Map<String,String> tenantIds){
		if(tenantList == null || tenantList.size() < 1) {
			return tenantList;
		}else {
			List<TSysTenant> resultTenantList = new ArrayList<TSysTenant>();
			boolean allTenantHaveNoChild = true;
			for(int i = 0;i<tenantList.size();i++) {
				//如果之前该租户已经去查过他的下级租户，防止递归调用出现死循环，将这个跳出方法
				if(tenantIds.containsKey(tenantList.get(i).getTenantId())){
					return tenantList;
				}
				tenantIds.put(tenantList.get(i).getTenantId(), tenantList.get(i).getTenantId());
				TSysTenant tempTenant = new TSysTenant();
				tempTenant.setParentId(tenantList.get(i).getTenantId());
				List<TSysTenant> tempTenantList = tenantMapper.getTenantListByParentId(tempTenant);
				if(tempTenantList != null && tempTenantList.size() > 0) {
					resultTenantList.addAll(tempTenantList);
					allTenantHaveNoChild = false;
				}
			}
			//说明所有租户都没有查到下级租户，说明所有的租户都等于叶子节点，跳出循环
			if(allTenantHaveNoChild) {
				return tenantList;
			}
			//递归调用
			tenantList.addAll(getAllChildTenant(resultTenantList,tenantIds));
			return tenantList;
		}
		
	}

	/**
	 * Clears the logo of each comma-separated id. Blank ids return "20000". A failure returns
	 * "42006" and skips the cache refresh, which runs only after a successful delete.
	 */
	public ReturnDto deleteTenantLogo(TSysTenant t) {
		ReturnDto rs = new ReturnDto();
		t = null == t? new TSysTenant(): t;
		try {
			if(!StringUtil.isNotBlank(t.getIds())) {
				return MessageUtil.getMessage(rs, "20000", t.getOperatorCode());
			}
			String[] ids = t.getIds().split(",");
			tenantMapper.deleteTenantLogo(ids);
		}
		catch (Exception e) {
			return MessageUtil.getMessage(rs, "42006", t.getOperatorCode());
		}
		tenantCacheServcie.refresh();
		return rs;
	}

	/**
	 * Returns all ancestors from the direct parent up to the root, without the tenant itself. For
	 * example, with C under B under A, asking for C gives [B, A]. A blank tenantId returns null,
	 * and an unknown tenant gives an empty list.
	 */
	public List<TSysTenant> getParentTenantListByChildId(TSysTenant t) {
		t = t == null ? new TSysTenant(): t;
		if(StringUtil.isBlank(t.getTenantId())) {
			return null;
		}
		TSysTenant selectTenant = new TSysTenant();
		// 按当前租户ID查询
		selectTenant.setTenantId(t.getTenantId());
		Map<String, String> tenantIds = new HashMap<String, String>();
		List<TSysTenant> resultTenantList = new ArrayList<TSysTenant>();
		List<TSysTenant> tenantList = tenantMapper.select(selectTenant);
		if(tenantList != null && tenantList.size() > 0) {
			//根据当前租户去数据库查询他的直接上级
			TSysTenant directSelectTenant = new TSysTenant();
			directSelectTenant.setTenantId(tenantList.get(0).getParentId());
			List<TSysTenant> directParentList = tenantMapper.select(directSelectTenant);
			if(directParentList != null && directParentList.size() > 0) {
				//如果当前租户的直接上级存在，就递归调用去找他的上级
				getAllParentTenant(directParentList.get(0),resultTenantList,tenantIds);
			}
		}
		return resultTenantList;
	}
	
	/**
	 * Adds every row matching the probe's non-null fields. The first call passes a full row, and
	 * later calls pass a probe with only tenantId. It then follows the first row's parentId upward
	 * until the parentId is blank or the tenant was already visited.
	 */
	private void getAllParentTenant(TSysTenant tenant,List<TSysTenant> resultTenant,Map<String, String> tenantIds) {
		List<TSysTenant> tenantList = tenantMapper.select(tenant);
		if(tenantList == null || tenantList.size() < 1) {
			return;
		}else {
			if(tenantList.size() > 0) {
				//如果之前该租户已经处理过，防止递归调用出现死循环，将这个跳出方法
				if(tenantIds.containsKey(tenantList.get(0).getTenantId())) {
					return;
				}
				tenantIds.put(tenantList.get(0).getTenantId(), tenantList.get(0).getTenantId());
				resultTenant.addAll(tenantList);
				if(StringUtil.isNotBlank(tenantList.get(0).getParentId())) {
					TSysTenant tempTenant = new TSysTenant();
					tempTenant.setTenantId(tenantList.get(0).getParentId());
					getAllParentTenant(tempTenant,resultTenant,tenantIds);
				}
			}
		}
	}

	/**
	 * changeId is used directly as the primary key value; a blank value or an exception gives
	 * null.
	 */
	public TSysTenant getTenantByChangeId(TSysTenant t) {
		try {
			if(t == null){
				t = new TSysTenant();
			}
			if(StringUtils.isBlank(t.getChangeId())){
				return null;
			}
			
			TSysTenant tenant = tenantMapper.selectByPrimaryKey(t.getChangeId());
			return tenant;
		} catch (Exception e) {
			LoggerUtils.fmtError(getClass(), e, "查询失败");
			return null;
		}
	}
	
	/**
	 * Chooses among three modes. An admin with no criteria gets top-level nodes through the isNull
	 * flag. A non-admin with no criteria is pointed at their own tenantId and expanded. A search
	 * by code or name returns a flat list of leaves. Outside search mode it builds two levels
	 * only: the roots plus their direct children, fetched together in one query.
	 */
	public DataSet<TSysTenantTreeNode> getTenantTree(GetTenantIdTreeBean t) {
		DataSet<TSysTenantTreeNode> resultDataSet = new DataSet<TSysTenantTreeNode>();
		t = t == null ? new GetTenantIdTreeBean() : t;
		boolean isExpand = false;
		if(StringUtils.isBlank(t.getTenantCode()) && StringUtils.isBlank(t.getTenantName()) &&  StringUtils.isBlank(t.getParentId())  && StringUtils.equals("admin", t.getOperatorCode())  ) {
			//如果树形结构中没有传查询条件，admin用户显示一级节点
			t.setIsNull("true");
		}
		
		if(!StringUtils.equals("admin", t.getOperatorCode()) && StringUtils.isBlank(t.getTenantCode()) && StringUtils.isBlank(t.getTenantName()) &&  StringUtils.isBlank(t.getParentId()) ) {
			// 如果不是admin用户，并且树形结构中没有传查询条件，则去查询当前用户的最顶级租户
			t.setTenantCode(StringUtils.isBlank(t.getTenantCode())?t.getTenantId():t.getTenantCode());
			isExpand = true;
		}
		if(StringUtils.isNotBlank(t.getTenantId())) {
			String [] childTenantIds = getChildTenantIdsByTenantId(t.getTenantId(),true);
			t.setChildTenantIds(childTenantIds);
		}
		
		List<TSysTenantTreeNode> list = tenantMapper.getAllTenantTree(t);
		GetTenantIdTreeBean selecTenantIdTreeBean = new GetTenantIdTreeBean();
		//如果树形结构查询条件为搜索字符串，则直接返回查询结果
		
		if((!StringUtils.isBlank(t.getTenantCode()) && !isExpand) || !StringUtils.isBlank(t.getTenantName())) {
			for(int i = 0 ;i < list.size();i++) {
				TSysTenantTreeNode rootTenant = list.get(i);
				rootTenant.setLeaf(true);
				if("1".equals(rootTenant.getTenantStatus())){
					rootTenant.setTenantStatusName("冻结");
				}else{
					rootTenant.setTenantStatusName("正常");
				}
				if(StringUtil.isBlank(rootTenant.getLogo())) {
					rootTenant.setLogoExistsStatus("不存在");
				}
				else {
					rootTenant.setLogoExistsStatus("存在");
				}
			}
			resultDataSet.setRows(list);
			resultDataSet.setTotal(list.size());
			return resultDataSet;
		}
		
		
		
		List<String> parentIdList = new ArrayList<String>();
		// 根据parentId操作入参
		for(int i = 0;i<list.size();i++) {
			TSysTenantTreeNode tempNode = list.get(i);
			parentIdList.add(tempNode.getTenantId());
		}

		// 把当前租户设置为parentId
		selecTenantIdTreeBean.setParentTenantList(parentIdList);
		// 根据parentId操作出来一级节点
		List<TSysTenantTreeNode> childrenList = tenantMapper.getAllTenantTree(selecTenantIdTreeBean);

		// 根据父节点信息进行整合，散列整合树
		Map<String, List<TSysTenantTreeNode>> childrenMap = new HashMap<String, List<TSysTenantTreeNode>>();
		if (childrenList != null && childrenList.size() > 0) {
			for (int i = 0; i < childrenList.size(); i++) {
				String key = childrenList.get(i).getParentId();
				if (childrenMap.containsKey(key)) {
					childrenMap.get(key).add(childrenList.get(i));
				} else {
					List<TSysTenantTreeNode> tenantTreeNodes = new ArrayList<TSysTenantTreeNode>();
					tenantTreeNodes.add(childrenList.get(i));
					childrenMap.put(key, tenantTreeNodes);
				}
				//判断是否是叶子结点
				GetTenantIdTreeBean tempSelectTenant = new GetTenantIdTreeBean();
				tempSelectTenant.setParentId(childrenList.get(i).getTenantId());
				// 根据parentId操作
				List<TSysTenantTreeNode> tempChildrenList = tenantMapper.getAllTenantTree(tempSelectTenant);
				if(tempChildrenList != null && tempChildrenList.size() > 0) {
					childrenList.get(i).setLeaf(false);
				}
				else {
					childrenList.get(i).setLeaf(true);
				}
				if("1".equals(childrenList.get(i).getTenantStatus())){
					childrenList.get(i).setTenantStatusName("冻结");
				}else{
					childrenList.get(i).setTenantStatusName("正常");
				}
				if(StringUtil.isBlank(childrenList.get(i).getLogo())) {
					childrenList.get(i).setLogoExistsStatus("不存在");
				}
				else {
					childrenList.get(i).setLogoExistsStatus("存在");
				}
			}
		}
		// 整合树
		for (int i = 0; i < list.size(); i++) {
			TSysTenantTreeNode rootTenant = list.get(i);
			String key = list.get(i).getTenantId();
			// Roots that have children are marked expanded so the two built levels show open.
			if (childrenMap.containsKey(key)) {
				rootTenant.setLeaf(false);
				rootTenant.setExpand(true);//父节点展开
				rootTenant.setChildren(childrenMap.get(key));
			}
			else {
				rootTenant.setLeaf(true);
			}
			if("1".equals(rootTenant.getTenantStatus())){
				rootTenant.setTenantStatusName("冻结");
			}else{
				rootTenant.setTenantStatusName("正常");
			}
			if(StringUtil.isBlank(rootTenant.getLogo())) {
				rootTenant.setLogoExistsStatus("不存在");
			}
			else {
				rootTenant.setLogoExistsStatus("存在");
			} 
		}
		resultDataSet.setRows(list);
		// The total counts root nodes only, not attached children.
		resultDataSet.setTotal(list.size());
		return resultDataSet;
	}

	/**
	 * Loads the matching tenants once, attaches each node's children by parentId, then picks the
	 * rows: admins get top-level nodes, users with more than one linked tenant get those tenants,
	 * and other users get the single node whose id equals the requested tenantId.
	 */
	public DataSet<TSysTenantTreeNode> tenantTree(GetTenantIdTreeBean t) {
		DataSet<TSysTenantTreeNode> resultDataSet = new DataSet<TSysTenantTreeNode>();
		t = t == null ? new GetTenantIdTreeBean() : t;
		
		String tenantId = t.getTenantId();
		
		//如果配置了只显示当前用户所在租户数据，则租户树就只显示当前用户的租户
		boolean isShowSelfTenantData = SysParameterUtil.getBoolProperty("isShowSelfTenantData", false);
		// With isShowSelfTenantData on, the isSelfTenant flag is cleared, so the user-tenant
		// branch below is skipped.
		if(isShowSelfTenantData) {
			t.setIsSelfTenant("");
		}
		
		Map<String, String> map = new HashMap<String, String>();
		List<TSysUserTenant> userTenants = new ArrayList<TSysUserTenant>();
		// 非admin用户且isSelfTenant为true时，查询该用户关联的租户
		if (StringUtils.equals("true", t.getIsSelfTenant()) && !StringUtils.equals("admin", t.getOperatorCode())) {
			TSysUserTenant selecTenant = new TSysUserTenant();
			selecTenant.setUserId(t.getOperatorCode());
			userTenants = tSysUserTenantMapper.select(selecTenant);
			for (int i = 0; i < userTenants.size(); i++) {
				map.put(userTenants.get(i).getTenantId(), userTenants.get(i).getTenantId());
			}

		}
		// 根据前台查询条件租户编码或者租户名称,根据子节点进行操作所有的父节点
		t.setTenantCode(StringUtils.isBlank(t.getTenantId()) ? tenantId: t.getTenantCode());
		if(StringUtils.equals("true", t.getIsSelfTenant())){
			
			t.setTenantCode(null);
		}
		List<TSysTenantTreeNode> list = tenantMapper.getAllTenantTree(t);
		// 根据parentId散列整合树
		Map<String, List<TSysTenantTreeNode>> parentMap = new HashMap<String, List<TSysTenantTreeNode>>();
		for (int i = 0; i < list.size(); i++) {
			TSysTenantTreeNode node = list.get(i);
			if (StringUtils.isNotBlank(node.getParentId())) {
				String key = node.getParentId();

				if (parentMap.containsKey(key)) {
					parentMap.get(key).add(node);
				} else {
					List<TSysTenantTreeNode> children = new ArrayList<TSysTenantTreeNode>();
					children.add(node);
					parentMap.put(key, children);
				}
			}
		}

		
		// 整合树 ,resultList进行组织非超级用户展示数据
		List<TSysTenantTreeNode> resultList = new ArrayList<TSysTenantTreeNode>();
		int tenantIndex = -1;
		for (int i = 0; i < list.size(); i++) {
			TSysTenantTreeNode node = list.get(i);
			String key = node.getTenantId();
			if (parentMap.containsKey(key)) {
				node.setChildren(parentMap.get(key));
				node.setLeaf(false);
			} else {
				node.setLeaf(true);
			}
			// 如果是超级用户，移除有上级的节点，只保留顶级节点
			if (StringUtils.isNotBlank(node.getParentId()) && StringUtils.equals("admin", t.getOperatorCode())) {
				list.remove(i);
				i--;
			}
			// 记录当前租户所在位置
			if (StringUtils.equals(node.getTenantId(), tenantId)) {
				tenantIndex = i;
			}
			// 正常用户，不是超级用户
			if (userTenants != null && userTenants.size() > 1 && map.containsKey(node.getTenantId())) {
				resultList.add(node);
			}
			// Reset on every pass; the last pass leaves the complete resultList.
			resultDataSet.setRows(resultList);
			resultDataSet.setTotal(resultList.size());
		}
		if (StringUtils.equals("admin", t.getOperatorCode())) {
			resultDataSet.setRows(list);
			resultDataSet.setTotal(list != null ? list.size() : 0);
		} else {
			// A non-admin with at most one linked tenant gets just the node matching the requested
			// tenantId, with total 1. If no node matched, the rows stay as set in the loop.
			if (tenantIndex != -1 && (userTenants == null || userTenants.size() <= 1)) {
				resultList.add(list.get(tenantIndex));
				resultDataSet.setRows(resultList);
				resultDataSet.setTotal(1l);
			}
		}

		return resultDataSet;
	}
	
	 /**
	  * Paged query of users by role class; an exception is logged and an empty page is returned
	  * instead of an error.
	  */
	 public PageInfo<GetUserByRoleClassRes> getUserByRoleClass(int currentNum,int pageSize,GetUserByRoleClassReq t) {
			List<GetUserByRoleClassRes> ldapList = new ArrayList<GetUserByRoleClassRes>();
			try {
				PageHelper.startPage(currentNum, pageSize);
				ldapList = tSysUserTenantMapper.getUserByRoleClass(t);
			} catch (Exception e) {
				LoggerUtils.info(getClass(), "查询失败" + e);
			}
			return new PageInfo<GetUserByRoleClassRes>(ldapList);
		}

	/**
	 * Assigns users to a tenant. tenantCode is the tenant id, and userIds is comma-separated.
	 * Every check (tenant exists "16632", each user exists "1601", an organization exists "7049")
	 * runs before any write. Blank userIds leaves ids null, so the first loop throws and the catch
	 * returns "1000".
	 */
	public ReturnDto insertTenantUser(AllotTenantUserReq param) {
		ReturnDto rs = new ReturnDto();
		String loginName = param.getOperatorCode();
		String userIds=param.getUserIds();
		String tenantId = param.getTenantCode();
		String kindCode=param.getKindCode();
		String[] ids =StringUtils.isNotBlank(userIds)?userIds.split(","):null;
		try {
			      //判断租户是否存在
			      TSysTenant tempTenant = new TSysTenant();
				  tempTenant.setTenantId(tenantId);
				  TSysTenant tenant = tenantMapper.selectOne(tempTenant);
				  if(tenant==null) {
					  return MessageUtil.getMessage(rs, "16632", loginName);
				  }
				  //根据id查询用户
				  for (String userid:ids) {
					  TSysUser user = bizUserCacheService.getUserInfoByUserId(userid);
					  if(user==null) {
						  return MessageUtil.getMessage(rs, "1601", loginName);
					  }
				  }
				
				//读取配置表中该系统下第一个没有父节点的组织节点
				  List<TSysOrganization> orgList = organizationMapper.getOrgListByParentId("0_000000");
				  if(orgList==null||orgList.size()==0) {
					  return MessageUtil.getMessage(rs, "7049", loginName);
				  }
				  List<TSysUserTenant> utList = new ArrayList<TSysUserTenant>();
				  for (String userid:ids) {
				  TSysUserTenant tt = new TSysUserTenant();
				  // Each link row gets a fresh random UUID as its key and starts with status "0".
				  tt.setUuid(UUID.randomUUID().toString());
				  tt.setKindCode(kindCode);
				  tt.setUserId(userid);
				  tt.setOrgId(orgList.get(0).getOrgId());
				  tt.setTenantStatus("0");
				  tt.setTenantId(tenantId);
				  utList.add(tt);
			}
				  // The mapper's delete for these users runs before the batch insert.
				  tSysUserTenantMapper.deleteByUserIdsAndTenantIdNull(ids);
				  tSysUserTenantMapper.insertUserTenantList(utList);
				  // The user-tenant cache is fully re-initialized, not refreshed, after the links
				  // change.
				  userTenantCacheService.init();
		} catch (Exception e1) {
			LoggerUtils.info(getClass(), "组织分配用户失败" + e1);
			return MessageUtil.getMessage(rs, "1000", loginName);
		}

		return rs;
	}


}
