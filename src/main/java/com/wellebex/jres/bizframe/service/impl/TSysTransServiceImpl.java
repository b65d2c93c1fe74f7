/*
 * Maintains resource records (TSysTrans), their place in a tree of non-menu resources, and the
 * default operation function and role rights created with each one. save and update validate the
 * input and check tenant rights with checkTenantRight. They then ask whether the code is also a
 * menu code: menus get no parent or tree index, while other resources hang under "common" by
 * default. The tree index is built by productTreeIdx, which walks parent codes through
 * bizTransCacheService. Deletes remove resources with or without their related rows, and every
 * successful write triggers asyncCommonRefreshCacheTask so the caches follow the database. Paged
 * listing, a tree view and Excel export read the same records.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.cache.service.BizSubTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncCommonRefreshCacheTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubtransRelurlMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysTransService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.io.Serializable;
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

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysTransServiceImpl extends BaseServiceImpl<TSysTrans> implements TSysTransService {
	/**
	 * Kind code forced by save when both isOpenTenant and isHideKindCode are on and no
	 * defaultKindCode property is set; subTransRights also falls back to it when the kind code is
	 * blank.
	 */
	private final String DEFUALT_KINDCODE = "BIZFRAME";
	@Autowired
	private TSysTransMapper tSysTransMapper;
	@Autowired
	private TSysSubTransMapper tSysSubTransMapper;
	@Autowired
	private BizTransCacheService bizTransCacheService;
	@Autowired
	private TSysMenuMapper tSysMenuMapper;
	@Autowired
	private BizSubTransCacheService bizSubTransCacheService;
	@Autowired
	private TSysRoleRightMapper roleRightMapper;
	@Autowired
	private TSysRoleMapper roleMapper;
	@Autowired
	private TSysSubtransRelurlMapper tSysSubtransRelurlMapper;
	/**
	 * Used only by deleteAllTransBatchByIds to delete role rights by resource code; the inserts in
	 * subTransRights go through roleRightMapper.
	 */
	@Autowired
	private TSysRoleRightMapper TSysRoleRightMapper;
	@Autowired
	private TSysUserRightMapper TSysUserRightMapper;
	/**
	 * Called after each successful write so cached menus and resources match the database.
	 */
	@Autowired
	private AsyncCommonRefreshCacheTask asyncCommonRefreshCacheTask;
	
	@Override
	public ReturnDto save(TSysTrans t, String currUserId) {
		// Steps run in a fixed order: field checks, tenant check, duplicate-code check, menu
		// lookup and tree placement, then insert and default rights. Any early return leaves the
		// database untouched.
		ReturnDto rs = new ReturnDto();
		
		if(t == null){
			return MessageUtil.getMessage(rs, "13209", currUserId);
		}
		if(StringUtils.isBlank(t.getTransCode())){
			return MessageUtil.getMessage(rs, "13200", currUserId);
		}
		if(StringUtils.isBlank(t.getTransName())){
			return MessageUtil.getMessage(rs, "13210", currUserId);
		}
		
		String tenantId = t.getTenantId();
		String operatorCode = t.getOperatorCode();
		String kindCode =t.getSystemNo();
		
		// save takes the kind code from systemNo, while update takes it from kindCode.
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		
		
		TSysTrans trans = new TSysTrans();
		trans.setTransCode(t.getTransCode());
		// selectOne is given an example with only the code set, so any existing record with this
		// code blocks the insert with 13211.
		TSysTrans item = tSysTransMapper.selectOne(trans);
		if(item != null){
			return MessageUtil.getMessage(rs, "13211", currUserId);
		}
		
		//如果和菜单编码 相同,则不生成树格式
		TSysMenu m = new TSysMenu();
		// The non-code properties are cleared so that only the menu code acts as a query
		// condition, since tk.mybatis builds conditions from non-null properties.
		m.setOrderNo(null);
		m.setMenuCode(t.getTransCode());
		m.setIsHidden(null);
		m.setIsKeepAlivea(null);
		TSysMenu menu = tSysMenuMapper.selectOne(m);
		if(null != menu){
			// A resource whose code is also a menu code is kept out of the non-menu tree, so both
			// parent and tree index are stored as null.
			t.setParentCode(null);
			t.setTreeIdx(null);
		}else
		{
			//默认为非菜单功能 pId:common, tree_index:#bizroot#common#$自己#
			if(StringUtil.isBlank(t.getParentCode())){
				t.setParentCode("common");
			}
			
			// Example: with a blank parent the code becomes "common", productTreeIdx returns
			// "#bizroot#common#", and code T01 gets "#bizroot#common#T01#". This call sits outside
			// the try block, so an IllegalArgumentException from productTreeIdx reaches the
			// caller.
			t.setTreeIdx(this.productTreeIdx(t.getParentCode()) + t.getTransCode() + "#");
			
			// 如果父节点为菜单类型,则需要查询父节点下是否存在子功能,如果存在则提醒父节点已经分配权限，设置子功能需要先剔除父功能权限
			List<TSysSubTrans> stList = tSysSubTransMapper.getSubTransListNotOwn(t.getParentCode());
			// A parent that already has operation functions returned by this query cannot take
			// children; 13226 is returned before anything is written.
			if(null != stList && stList.size() > 0)
			{
				return MessageUtil.getMessage(rs, "13226", currUserId);
			}
		}
		
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
		if(isOpenTenant && isHideKindCode){
			String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode", DEFUALT_KINDCODE);
			t.setKindCode(defaultKindCode);
		}
		
		String modelCode = t.getModelCode();
		// A blank model code defaults to "2", the same default that update applies.
		modelCode = StringUtils.isBlank(modelCode) ? "2":modelCode;
		
		try {
			t.setModelCode(modelCode);
			String tenantCode = t.getTenantCode();
			String tmpTenantId = StringUtils.isNotBlank(tenantCode) ? tenantCode : tenantId;
			t.setTenantId(tmpTenantId);
			tSysTransMapper.insert(t);
			
			// rs becomes whatever subTransRights returns. If that method hits an exception, it
			// marks the current transaction rollback-only, which also undoes the insert above.
			rs = subTransRights(t, currUserId);
		}catch(Exception e){
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			return MessageUtil.getMessage(rs, "13212",currUserId);
		}
		
		// Reached whenever the try block finished without an exception.
		asyncCommonRefreshCacheTask.refreshMenuAndTrans();
		return rs;
	}

	@Override
	public ReturnDto update(TSysTrans t, String currUserId) {
		// Same validation and menu test as save. The tree index is recomputed only when the parent
		// code changes, and descendants are moved with it.
		ReturnDto rs = new ReturnDto();
		if(t == null){
			return MessageUtil.getMessage(rs, "13209", currUserId);
		}
		if(StringUtils.isBlank(t.getTransCode())){
			return MessageUtil.getMessage(rs, "13200", currUserId);
		}
		if(StringUtils.isBlank(t.getTransName())){
			return MessageUtil.getMessage(rs, "13210", currUserId);
		}
		if(StringUtils.isBlank(t.getModelCode())){
			t.setModelCode("2");
		}
		
		String tenantId = t.getTenantId();
		String operatorCode = t.getOperatorCode();
		String kindCode =t.getKindCode();
		
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		
		try {
			// As in save, tenantCode overrides tenantId when present.
			t.setTenantId(StringUtils.isNotBlank(t.getTenantCode()) ? t.getTenantCode() : tenantId);
			TSysTrans trans = new TSysTrans();
			trans.setTransCode(t.getTransCode());
			
			// item is the stored record; its parent code and tree index are compared against and
			// replaced further down.
			TSysTrans item = tSysTransMapper.selectOne(trans);
			
			if(item == null){
				// A code with no stored record returns 13209, the same message used for null
				// input.
				return MessageUtil.getMessage(rs, "13209", currUserId);
			}
			
			//如果和菜单编码 相同,则不生成树格式
			TSysMenu m = new TSysMenu();
			m.setOrderNo(null);
			m.setMenuCode(t.getTransCode());
			m.setIsHidden(null);
			m.setIsKeepAlivea(null);
			TSysMenu menu = tSysMenuMapper.selectOne(m);
			if(null != menu)
			{
				t.setParentCode(null);
				t.setTreeIdx(null);
			}else
			{
				//默认为非菜单功能 pId:common, tree_index:#bizroot#common#$自己#
				if(StringUtil.isBlank(t.getParentCode())){
					t.setParentCode("common");
				}
				
				//product child need valid parent
				if(!StringUtil.equals(item.getParentCode(), t.getParentCode()))
				{
					// 如果父节点为菜单类型,则需要查询父节点下是否存在子功能,如果存在则提醒父节点已经分配权限，设置子功能需要先剔除父功能权限
					List<TSysSubTrans> stList = tSysSubTransMapper.getSubTransListNotOwn(t.getParentCode());
					if(null != stList && stList.size() > 0)
					{
						return MessageUtil.getMessage(rs, "13226", currUserId);
					}

					// 新父节点不能是自己或自己的子节点
					TSysTrans tt;
					String pCode = t.getParentCode();
					// Walks up from the new parent through cached records until the chain is blank
					// or reaches "common". Meeting this record's own code means the move would
					// create a loop, so 13224 is returned. Example: moving A under C, where C's
					// parent is B and B's parent is A, stops at A. A code missing from the cache
					// ends the walk.
					while(StringUtil.isNotBlank(pCode) && !StringUtil.equals(pCode, "common")){
						if(StringUtil.equals(pCode, item.getTransCode())){
							return MessageUtil.getMessage(rs, "13224", currUserId);
						}
						tt = bizTransCacheService.getSysTrans(pCode);
						pCode = tt != null ? tt.getParentCode() : null;
					}
					
					//修改当前和所有子功能 tree_index 内容
					String oldTreeIdx = item.getTreeIdx();
					String newTreeIdx = this.productTreeIdx(t.getParentCode()) + t.getTransCode() + "#";
					t.setTreeIdx(newTreeIdx);
					
					if(StringUtil.isNotBlank(oldTreeIdx))
					{
						TSysTrans obj = new TSysTrans();
						obj.setTreeIdx(oldTreeIdx);
						List<TSysTrans> childs = tSysTransMapper.getAllNonMenuTrans(obj);
						if(childs != null && childs.size() > 0)
						{
							// Every occurrence of the old index in each returned path is replaced.
							// Example: old "#bizroot#common#A#" and new "#bizroot#common#X#A#"
							// turn "#bizroot#common#A#B#" into "#bizroot#common#X#A#B#". Each
							// child is saved at once, before t itself.
							for(TSysTrans child : childs)
							{
								String path = child.getTreeIdx();
								path = path.replace(oldTreeIdx, newTreeIdx);
								child.setTreeIdx(path);
								tSysTransMapper.updateByPrimaryKey(child);
							}
						}
					}
				}else{
					t.setTreeIdx(item.getTreeIdx());
				}
			}
			
			// updateByPrimaryKey writes every column, nulls included, so for a menu resource the
			// parent code and tree index are cleared in the database.
			tSysTransMapper.updateByPrimaryKey(t);
			
			// Rebuilds the default operation function (the one whose code equals the resource
			// code) from t, so its name follows the new resource name.
			TSysSubTrans sysSubTrans = getSysSubTransByMenu(t);
			tSysSubTransMapper.updateSubTransSelective(sysSubTrans);
			
			asyncCommonRefreshCacheTask.refreshMenuAndTrans();
			return rs;
		}catch(Exception e){
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			return MessageUtil.getMessage(rs, "13213",currUserId);
		}
	}
	

	@Override
	public ReturnDto deleteById(Serializable id, String currUserId) {
		ReturnDto rs = new ReturnDto();
		// Operation functions are deleted first, by an example holding only the resource code, and
		// then the resource row; no related URL or right rows are touched here.
		try {
			// 暂时直接删除资源 及 操作功能信息, 删除 资源(menu和function) 之前需要删除 子功能 (subfunction 没有和子母的关系)
			TSysSubTrans subTrans = new TSysSubTrans();
			subTrans.setTransCode(id+"");
			tSysSubTransMapper.delete(subTrans);
			tSysTransMapper.deleteByPrimaryKey(id);
			
			asyncCommonRefreshCacheTask.refreshMenuAndTrans();
		}catch(Exception e){
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			return MessageUtil.getMessage(rs, "13214",currUserId);
		}
		return rs;
	}

	@Override
	public TSysTrans getById(Serializable id) {
		try {
			return tSysTransMapper.selectByPrimaryKey(id);
		}catch(Exception e){
			LoggerUtils.info(this.getClass(), "查询失败"+e);
			return null;
		}
	}


	@Override
	public List<TSysTrans> getList() {
		try {
			// A null code is passed to ask the mapper for the full list; any exception is logged
			// and turned into a null result.
			return tSysTransMapper.getTransListByTransCode(null);
		}catch(Exception e){
			LoggerUtils.info(this.getClass(), "查询失败"+e);
			return null;
		}
	}

	@Override
	public PageInfo<TSysTrans> getListByPage(int currentNum, int pageSize) {
		return null;
	}
	
	public PageInfo<TSysTrans> getTransListByPage(int currentNum, int pageSize,TSysTrans tSysTrans) {
		// The paged query's filter object is also the caller's input: kind code fields are cleared
		// when isHideKindCode is on, and tenant fields are filled in by CovertUtils.setCommonObj.
		// A failed tenant check yields an empty page, while an exception yields null.
		String tenantId = tSysTrans.getTenantId();
		String operatorCode = tSysTrans.getOperatorCode();
		String kindCode =tSysTrans.getKindCode();
		
		boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
		if(isHideKindCode) {
			kindCode = null;
			if(tSysTrans != null) {
				tSysTrans.setSystemNo(null);
				tSysTrans.setKindCode(null);
			}
		}
		
		
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new PageInfo<TSysTrans>(new ArrayList<TSysTrans>());
		}
		
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		CovertUtils.setCommonObj(isOpenTenant,tSysTrans.getOperatorCode(), tSysTrans.getTenantId(), tSysTrans.getKindCode(),tSysTrans.getTenantCode(), tSysTrans);
		if(isOpenTenant){
			tSysTrans.setIsOpenTenant("true");
		}
		
		try {
			// PageHelper pages only the next query on this thread, so getTransListByPage is paged
			// and the tree query after it reads all non-menu resources.
			PageHelper.startPage(currentNum,pageSize);
			List<TSysTrans> list = tSysTransMapper.getTransListByPage(tSysTrans);
			// 非菜单功能集合
			TSysTrans trans = new TSysTrans();
			List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
			Set<String> transSet = new HashSet<String>();
			for(TSysTrans t : transList){
				transSet.add(t.getTransCode());
			}
			// isMenu is "0" for codes found in the non-menu set and "1" otherwise. The page holds
			// at most pageSize records, while the set is complete.
			for(TSysTrans t : list){
				if(transSet.contains(t.getTransCode())){
					t.setIsMenu("0");
				}else{
					t.setIsMenu("1");
				}
			}
			return new PageInfo<TSysTrans>(list);
		}catch(Exception e){
			LoggerUtils.info(this.getClass(), "查询失败"+e);
			return null;
		}
	}
    
    public ReturnDto deleteBatchByIds(String[] idsStr, String operatorCode, String tenantId, String kindCode) {
		
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}

    	// All codes are checked before anything is deleted. The first code with operation
    	// functions (1030), or whose tree index returns more than one record (13225), rejects the
    	// whole batch. Only resource rows are deleted here.
    	ReturnDto rs = new ReturnDto();
    	
    	if(idsStr == null){
    		return MessageUtil.getMessage(rs, "13200", operatorCode);
    	}
    	
    	//判断资源是否已经被分配subtrans,资源有子功能，自己意外没有子功能则不允许删除
    	for(String transCode : idsStr)
    	{
    		TSysSubTrans params = new TSysSubTrans();
    		params.setTransCode(transCode);
    		List<TSysSubTrans> subTrans = tSysSubTransMapper.select(params);
    		if(subTrans != null && subTrans.size() > 0)
    		{
    			return MessageUtil.getMessage(rs, "1030", operatorCode);
    		}
    		
    		TSysTrans t = tSysTransMapper.selectByPrimaryKey(transCode);
    		if(StringUtil.isNotBlank(t.getTreeIdx()))
    		{
    			TSysTrans obj = new TSysTrans();
    			obj.setTreeIdx(t.getTreeIdx());
    			List<TSysTrans> childs = tSysTransMapper.getAllNonMenuTrans(obj);
    			// The limit is more than one because the records returned for a tree index are
    			// compared with the single record itself.
    			if(childs != null && childs.size() > 1)
    			{
    				return MessageUtil.getMessage(rs, "13225", operatorCode);
    			}
    		}
    	}	
		try {
			tSysTransMapper.deleteBatchByIds(idsStr);
			
			asyncCommonRefreshCacheTask.refreshMenuAndTrans();
		}catch(Exception e){
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			return MessageUtil.getMessage(rs, "13214",operatorCode);
		}
		return rs;
    }


public Map<String, Object> exportTransExcel(TSysTrans trans) {
	 // A failed tenant check returns an empty map with no exportResult key. Every other path sets
	 // exportResult to "success" or to a message.
	 String tenantId = trans.getTenantId();
		String operatorCode = trans.getOperatorCode();
		String kindCode =trans.getKindCode();
		
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new HashMap<String, Object>();
		}
		
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		CovertUtils.setCommonObj(isOpenTenant,trans.getOperatorCode(), trans.getTenantId(), trans.getKindCode(), trans);
		if(isOpenTenant){
			trans.setIsOpenTenant("true");
		}
	 Map<String, Object> result = new HashMap<String, Object>();
	 try {   
		 List<TSysTrans> list = new ArrayList<TSysTrans>();
		 // downloadType "2" exports the comma-separated ids; "0" exports one page of the filtered
		 // list; any other value exports the whole filtered list.
		 if("2".equals(trans.getDownloadType())) {//下载选中资源数据
			 if(StringUtils.isNotBlank(trans.getIds())) {
				 String[] transIds = trans.getIds().split(",");
				 list = tSysTransMapper.getTransListByIds(transIds);
			 }
		 }else {
			 if("0".equals(trans.getDownloadType())) {//下载当前页资源数据
				 int pageNo = trans.getPageNo();
				 int pageSize = trans.getPageSize();
				 PageHelper.startPage(pageNo,pageSize);
			 }
			 list = tSysTransMapper.getTransListByPage(trans);
		 }
		 if(list != null && list.size() > 0) {
			 	 // The resource codes are collected into a set so that each one is queried once
			 	 // for its operation functions.
			 	 Set<String> sets = new HashSet<String>();
				 for (int i = 0; i < list.size(); i++) {
					 sets.add(list.get(i).getTransCode());
				 }
				 String[] ids = sets.toArray(new String[sets.size()]);
				 List<TSysSubTrans> subTransList = new ArrayList<>();
				 if(ids.length > 0) {
					 subTransList = tSysSubTransMapper.getSubTransListByIds(ids);
					 if(subTransList != null && subTransList.size() > 0) {
						 for(TSysSubTrans s : subTransList) {
				   			  // ctrlFlag "0" is labelled 否, and any other value, null included, is
				   			  // labelled 是.
				   			  if ("0".equals(s.getCtrlFlag())){
				   				  s.setCtrlFlagName("否");
				   			  }else {
				   				  s.setCtrlFlagName("是");
				   			  }
				   		  }
					 }
					 
				 }

			        // Only the selected-ids export adds a third sheet, holding the API URLs linked
			        // to the operation functions.
			        if ("2".equals(trans.getDownloadType())) {
			        	List<TSysSubtransRelurl> apiList = tSysSubtransRelurlMapper.getApiListByTransCodes(ids);
			        	result = ExportExcel.buildThreeXSLExcel(ExportExcelUtil.EXPORT_TRANS, "资源信息",
			  					list, ExportExcelUtil.EXPORT_SUB_TRANS, "操作功能信息", subTransList, ExportExcelUtil.EXPORT_SUB_TRANS_RELURL, "功能关联api信息", apiList);
			        }else {
			        	result = ExportExcel.buildTwoXSLExcel(ExportExcelUtil.EXPORT_TRANS, "资源信息",
			  					list, ExportExcelUtil.EXPORT_SUB_TRANS, "操作功能信息", subTransList);
			        }
				  result.put("exportResult", "success");
		 }else {
			 // An empty result puts the 16237 message under exportResult instead of building a
			 // workbook.
			 result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", operatorCode));
		 }
				  
	 }catch(Exception e){
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			result.put("exportResult", ExceptionPropertiesUtil.getMessage("13223", operatorCode));
		}
	 return result;
}

	@Override
	protected Mapper<TSysTrans> getMapper() {
		return tSysTransMapper;
	};

	/**
	 *  函数名:      getNonMenuTransTree 
	 *  功能描述:   获取非菜单功能集数据树 加载父节点下非子节点信息
	 */
	public List<TreeNode> getNonMenuTransTree() {
		try
		{
			String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
			TSysTrans t = new TSysTrans();
			List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(t);
			List<TreeNode> jsonList = new ArrayList<TreeNode>();
			TreeNode node = null;
			for (TSysTrans tt : transList) 
	        {  
	            node = new TreeNode();  
	            node.setId(tt.getTransCode());  
	            node.setTitle(tt.getTransName());  
	            node.setParent_id(tt.getParentCode());
	            
	            TSysTrans trans = new TSysTrans();
				trans.setParentCode(tt.getTransCode());
				// 判断子节点数量
				List<TSysTrans> child = tSysTransMapper.getNonMenuTransTree(trans);
				if(child.size() == 0){
					node.setLeaf(true);
				}
	            jsonList.add(node); 
	        }
			
			TreeNode rootNode = new TreeNode();
			rootNode.setId("common");
			rootNode.setTitle("非菜单功能集");
			rootNode.setParent_id(rootId);
			jsonList.add(rootNode);
			
			List<TreeNode> treeList = new ArrayList<TreeNode>();
			// With only the synthetic root present, the flat one-element list is returned without
			// building a tree.
			if(jsonList.size() > 1)
			{
				treeList = TreeBuilder.buildByRecursive(jsonList);
			}else{
				treeList.addAll(jsonList);
			}
			return treeList;
		}catch(Exception e){
			LoggerUtils.info(this.getClass(), "查询失败"+e);
			return null;
		}
	}
	
	
	/**
	 * 产生树id
	 * 
	 * @param transCode
	 * @return
	 */
	private String productTreeIdx(String transCode){
		// Builds "#"-delimited paths recursively: "bizroot" gives "#bizroot#", "common" gives
		// "#bizroot#common#", and a code missing from the cache gives "#code#". Otherwise the
		// parent's path is followed by the code. Example: X whose parent is common yields
		// "#bizroot#common#X#". A cached record with a blank parent makes the recursive call
		// throw.
		if(null == transCode ||"".equals(transCode.trim())){
			throw new IllegalArgumentException("parentCode  must not be null and '' ");
		}
		
		String treeIdx = "";
		
		if(transCode.equals("bizroot")){
			return "#" + transCode + "#";
		}else if(transCode.equals("common")){
			return "#bizroot#" + transCode + "#";
		}
		
		TSysTrans t = bizTransCacheService.getSysTrans(transCode);
		if(t == null){
			return "#" + transCode + "#";
		}
		
		String parentCode = t.getParentCode();
		treeIdx = this.productTreeIdx(parentCode) + transCode + "#";
		
		return  treeIdx; 
	}
	
	/**
	 *  函数名:      subTransRights 
	 *  功能描述:   如果是非菜单功能则分配默认功能权限 默认
	 */
	private ReturnDto subTransRights(TSysTrans t, String currUserId) {
		// Creates the default operation function for a new resource and grants it to role "admin".
		// It can also grant it to the roles listed in assignedToUser, and then refreshes the
		// operator's cached rights. It needs an active Spring transaction, because its failure
		// path marks that transaction rollback-only.
		ReturnDto rs = new ReturnDto();
		if (t == null) {
			return MessageUtil.getMessage(rs, "13209", currUserId);
		}
		String transCode = t.getTransCode();
		String kindCode = t.getKindCode();
		String transName = t.getTransName();
		String tenantId = t.getTenantId();
		String operatorCode = t.getOperatorCode();
		
		if (StringUtils.isBlank(transCode)) {
			return MessageUtil.getMessage(rs, "13200", currUserId);
		}
		if(StringUtils.isBlank(kindCode)){
			kindCode = DEFUALT_KINDCODE;
		}
		if (StringUtils.isBlank(transName)) {
			return MessageUtil.getMessage(rs, "13210", currUserId);
		}
		if(StringUtils.isBlank(t.getOperatorCode())){
			t.setOperatorCode("admin");
		}
		
		// The tenant check here uses systemNo, matching save.
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, t.getSystemNo());
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		
		String tenantCode = t.getTenantCode();
		String tmpTenantId = StringUtils.isNotBlank(tenantCode) ? tenantCode : tenantId;
		t.setTenantId(tmpTenantId);
		
		// 判断操作功能是否已经存在
		if(bizTransCacheService.isExistSubTrans(transCode, transCode)){
			return MessageUtil.getMessage(rs, "6117", currUserId);
		}
		
		// 判断是否把所有权限分配给admin
		boolean assignedToAdmin = SysParameterUtil.getBoolProperty("assignedToAdmin",true);
		
		// 设置以菜单编码为功能编码的默认功能
		TSysSubTrans sysSubTrans = getSysSubTransByMenu(t);
		
		// 资源和功能信息都初始化后插入到数据
		String sysUser = "admin";
		String sysRole = "admin";
		// One roleRight object is reused for every insert, so each later insert carries the role
		// code and right flag set just before it. The begin and create dates are fixed at 0.
		TSysRoleRight roleRight = new TSysRoleRight();
		roleRight.setTransCode(sysSubTrans.getTransCode());
		roleRight.setSubTransCode(sysSubTrans.getSubTransCode());
		roleRight.setBeginDate(Long.valueOf("0"));
		roleRight.setCreateDate(Long.valueOf("0"));
		roleRight.setRoleCode(sysRole);
		roleRight.setCreateBy(sysUser);
		roleRight.setRightFlag("2");
		
		String parentCode = t.getParentCode();
		StringBuffer roleRightIds = new StringBuffer();
		roleRightIds.append(",'").append(parentCode);
		
		try {
			tSysSubTransMapper.insert(sysSubTrans);
			// The first row for "admin" has right flag "2". When assignedToAdmin (default true) is
			// on, a second row with flag "1" is inserted.
			roleRightMapper.insertSelective(roleRight);
			if (assignedToAdmin) {
				roleRight.setRightFlag("1");
				roleRightMapper.insertSelective(roleRight);
			}
			
			// 分配权限给一些后台人员
			String assignedToUser = SysParameterUtil.getProperty("assignedToUser", "");
			if(StringUtils.isNotBlank(assignedToUser)){
				// assignedToUser is a comma-separated list of role codes. Codes with no role
				// record are skipped, and each existing role gets a flag "2" row.
				String[] roles = assignedToUser.split(",");
				for(String role : roles){
					TSysRole roleObj = roleMapper.selectByPrimaryKey(role);
					if(roleObj != null){
						roleRight.setRoleCode(role);
						roleRight.setRightFlag("2");
						roleRightMapper.insertSelective(roleRight);
					}
				}
			}
			
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
			
			// The cached sub-function rights are refreshed only when both the operator code and
			// the user token are present; the tenant-aware variant is used when isOpenTenant is
			// on.
			if(StringUtils.isNotBlank(t.getOperatorCode()) && StringUtils.isNotBlank(t.getUserToken())){
				if(isOpenTenant){
					bizSubTransCacheService.refreshNewForTenant(t.getOperatorCode(), "", t.getUserToken(), t.getTenantId(), t.getSystemNo());
				}else{
					bizSubTransCacheService.refresh(t.getOperatorCode(), "", t.getUserToken());
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			// Marking rollback-only undoes every write in the surrounding transaction, including
			// the resource insert made by save.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			MessageUtil.getMessage(rs, "1000", currUserId);
		}
		return rs;
	}
	
		/**
		*  函数名:      getSysSubTransByMenu 
		*  功能描述:   菜单信息转换成功能信息 默认
		*/
	    private TSysSubTrans getSysSubTransByMenu(TSysTrans transItem) {
	        // The default operation function reuses the resource code as its own code and the
	        // resource name as its name, with login flag "1".
	        TSysSubTrans sysSubTrans = new TSysSubTrans();
	        sysSubTrans.setTransCode(transItem.getTransCode());
	        sysSubTrans.setSubTransCode(transItem.getTransCode());
	        sysSubTrans.setSubTransName(transItem.getTransName());
	        sysSubTrans.setLoginFlag("1");
	        return sysSubTrans;
	    }

	public ReturnDto deleteAllTransBatchByIds(String[] idsStr, String operatorCode, String tenantId, String kindCode) {
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		
		// Each id is expanded to every record returned for its tree index, or to the id alone when
		// it has no tree index. The codes are collected in a set, so overlapping subtrees are
		// deleted once, and ids with no record are skipped.
		ReturnDto rs = new ReturnDto();
		
		if(idsStr == null || idsStr.length==0){
			return MessageUtil.getMessage(rs, "13200", operatorCode);
		}
		
		try {
			Set<String> transCodes = new HashSet<>();
			for(String id : idsStr) {
				TSysTrans t = tSysTransMapper.selectByPrimaryKey(id);
				if(t != null) {
					if(StringUtil.isNotBlank(t.getTreeIdx()))
		    		{
		    			TSysTrans obj = new TSysTrans();
		    			obj.setTreeIdx(t.getTreeIdx());
		    			List<TSysTrans> childs = tSysTransMapper.getAllNonMenuTrans(obj);
		    			if(childs != null && childs.size() > 0)
		    			{
		    				for(TSysTrans child : childs) {
		    					transCodes.add(child.getTransCode());
		    				}
		    			}
		    		}else {
		    			transCodes.add(id);
		    		}
				}
			}
			if(transCodes != null && transCodes.size() > 0) {
				String[] ids = transCodes.toArray(new String[transCodes.size()]);
				// Resources, operation functions, linked URLs, role rights and user rights are all
				// deleted by the same codes. A full cache refresh follows, and it runs only when
				// at least one code was collected.
				tSysTransMapper.deleteBatchByIds(ids);
				tSysSubTransMapper.deleteBatchByTransCodes(ids);
				tSysSubtransRelurlMapper.deleteBatchByTransCodes(ids);
				TSysRoleRightMapper.deleteBatchByTransCodes(ids);
				TSysUserRightMapper.deleteBatchByTransCodes(ids);
				
				asyncCommonRefreshCacheTask.refreshAll();
			}
		}catch(Exception e){
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			// Marking rollback-only undoes any of the five deletes that already ran before the
			// exception.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "13214",operatorCode);
		}
		return rs;
	}
	
	


}
