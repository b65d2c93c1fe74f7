/*
 * Adapts subsystem (kind) requests from cloud callers to the kind service. Each method pulls ids,
 * operator codes and paging values out of the request bean, substitutes defaults or empty beans
 * for nulls, and forwards the call. Paged queries are repackaged from PageInfo into a DataSet of
 * rows and total. Tree queries choose between lookup by kind type and lookup by parent id, and the
 * menu tree can narrow further to tenant-enabled subsystems depending on two system parameters.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysKindBean;
import com.wellebex.jres.bizframe.cloud.api.IKindService;
import com.wellebex.jres.bizframe.cloud.bean.GetSubSystemBean;
import com.wellebex.jres.bizframe.cloud.bean.GetSubSystemResultBean;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysKindObj;
import com.wellebex.jres.bizframe.service.TSysKindService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysKindDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jres.bizframe.vo.TsysKindTreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/** 
* @ClassName: KindServiceImpl 
* @Description: 子系统信息接口
 */
@CloudComponent  
public class KindServiceImpl implements IKindService {

	/**子系统信息service**/
	@Autowired
	private TSysKindService tSysKindService;

	/**
	 * Lets the service be supplied directly, replacing the autowired instance.
	 */
	public void settSysKindService(TSysKindService tSysKindService) {
		this.tSysKindService = tSysKindService;
	}

	@Override
	public ReturnDto saveKind(TSysKind t) {
		// A null request becomes an empty kind, so reading the operator code below yields null
		// instead of throwing.
		if(t == null){
			t = new TSysKind();
		}
		return tSysKindService.save(t, t.getOperatorCode());
	}

	@Override
	public ReturnDto updateKind(TSysKind t) {
		if(t == null){
			t = new TSysKind();
		}
		return tSysKindService.update(t, t.getOperatorCode());
	}

	@Override
	public ReturnDto deleteKindById(TSysKindBean param) {
		// A null request sends a null id and operator code to the service rather than failing
		// here.
		String id = param==null ? null:param.getId();
        String operatorCode = param==null ? null:param.getOperatorCode();
		return tSysKindService.deleteById(id, operatorCode);
	}

	@Override
	public TSysKind getKindById(TSysKindBean param) {
		String id = param==null ? null:param.getId();
		return tSysKindService.getById(id);
	}

	@Override
	public DataSet<TSysKindObj> getKindListByPage(TSysKindBean tSysKind) {
		if(tSysKind == null){
			tSysKind = new TSysKindBean();
		}
		// Missing paging values default to page 1 and 10 rows. For example, pageNo null with
		// pageSize 20 queries page 1 of 20 rows.
		int pageNo = tSysKind.getPageNo()==null?1:tSysKind.getPageNo();
		int pageSize = tSysKind.getPageSize()==null?10:tSysKind.getPageSize();
		PageInfo<TSysKindObj> pageInfo = tSysKindService.getKindListByPage(pageNo, pageSize, tSysKind);
		
		DataSet<TSysKindObj> dataSet = new DataSet<TSysKindObj>();
		// A null PageInfo leaves the DataSet with its default rows and total.
		if(pageInfo != null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public List<TSysKindObj> getKindList(TSysKind tSysKind) {
		return tSysKindService.getKindList(tSysKind);
	}

	@Override
	public ReturnDto deleteKindBatchByIds(TSysKindBean param) {
		//id以逗号分隔
        String ids = param==null ? null:param.getKindCodes();
        String operatorCode = param==null ? null:param.getOperatorCode();
        ReturnDto rs = new ReturnDto();
        // A null request or blank codes returns code -1 with message 1101, resolved for the
        // operator, without calling the service.
        if(StringUtils.isBlank(ids)){
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1101",operatorCode));
        	return rs;
        }
        // Codes are comma-separated, so "a,b" deletes two kinds. An inner empty entry, as in
        // "a,,b", reaches the service as an empty string.
        return tSysKindService.deleteBatchByIds(ids.split(","), operatorCode);
	}

	@Override
	public List<TSysKind> getKindType() {
		// Always passes null as the service's only argument.
		return tSysKindService.getKindType(null);
	}
	
	@Override
	public List<TreeNode> getKindTreeByParentIdOrKindType(TSysKindBean param) {
		// A null request yields null, not an empty list.
		if(param == null){
			return null;
		}
		String kindType = param.getKindType();
		String parentId = param.getParentId();
		
        //优先根据类型查询
        if(StringUtils.isNotBlank(kindType)){
        	return tSysKindService.getKindTreeByKindType(kindType,param.getOperatorCode(), param.getLang());
        }else{
        	return tSysKindService.getKindTreeByParentId(parentId,param.getOperatorCode(), param.getLang());
        }
	}

	@Override
	public List<TSysKindDto> getSubsystem(TSysKindBean param) {
		if(param == null){
			return null;
		}
		// The subsystem list is keyed on the operator code, which the service receives as the
		// login name.
		String loginName = param.getOperatorCode();
		return tSysKindService.getSubsystem(loginName);
	}

	@Override
	public List<TsysKindTreeNode> getSonKind(TSysKind tSysKind) {
        // tSysKind must not be null. When every listed field is blank, null is returned without a
        // query, so at least one criterion is required.
        if(StringUtils.isBlank(tSysKind.getKindCode()) && StringUtils.isBlank(tSysKind.getKindType())
    		&& StringUtils.isBlank(tSysKind.getKindName())
    		&& StringUtils.isBlank(tSysKind.getParentCode())
    		&& StringUtils.isBlank(tSysKind.getMnemonic())
    		&& StringUtils.isBlank(tSysKind.getTreeIdx())
    		&& StringUtils.isBlank(tSysKind.getRemark())){
        	return null;
        }
		return tSysKindService.getSonKind(tSysKind);
	}

	@Override
	public List<GetSubSystemResultBean> getOptSubsystemByUserId(GetSubSystemBean param) {
		String userId = param != null ? param.getUserId() : null;
        // Passes mode "1". getAuthSubsystemByUserId is the same except that it passes "2". A null
        // request sends a null user id.
        List<TSysKind> list = tSysKindService.getOperatorAuthSystemList(userId, "1");
        if(list != null && list.size() > 0){
        	List<GetSubSystemResultBean> rsList = new ArrayList<GetSubSystemResultBean>();
        	// Each kind is copied field by field, with orderIndex becoming sort. Other kind fields
        	// are dropped.
        	for (TSysKind item : list) {
        		GetSubSystemResultBean bean = new GetSubSystemResultBean();
        		bean.setKindCode(item.getKindCode());
        		bean.setKindName(item.getKindName());
        		bean.setHkKindName(item.getHkKindName());
        		bean.setLangKindName(item.getLangKindName());
        		bean.setSort(item.getOrderIndex());
        		bean.setIsAllAuth(item.getIsAllAuth());
        		rsList.add(bean);
			}
        	return rsList;
        }
        // A null or empty service result gives null rather than an empty list.
        return null;
	}

	@Override
	public List<GetSubSystemResultBean> getAuthSubsystemByUserId(GetSubSystemBean param) {
		String userId = param != null ? param.getUserId() : null;
        // Same mapping as getOptSubsystemByUserId, but with mode "2".
        List<TSysKind> list = tSysKindService.getOperatorAuthSystemList(userId, "2");
        if(list != null && list.size() > 0){
        	List<GetSubSystemResultBean> rsList = new ArrayList<GetSubSystemResultBean>();
        	for (TSysKind item : list) {
        		GetSubSystemResultBean bean = new GetSubSystemResultBean();
        		bean.setKindCode(item.getKindCode());
        		bean.setKindName(item.getKindName());
        		bean.setHkKindName(item.getHkKindName());
        		bean.setLangKindName(item.getLangKindName());
        		bean.setSort(item.getOrderIndex());
        		bean.setIsAllAuth(item.getIsAllAuth());
        		rsList.add(bean);
			}
        	return rsList;
        }
        return null;
	}
	/**
	 * 菜单子系统树：开关queryByTenantOnly和租户开关均打开时，非admin用户只查询租户已开启的子系统
	 */
	@Override
	public List<TreeNode> getKindTreeByMenu(TSysKindBean param) {
		if(param == null){
			return null;
		}
		String kindType = param.getKindType();
		String parentId = param.getParentId();
		
		// Both switches default to false when the parameters are unset, which keeps the
		// unrestricted lookup by kind type.
		boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

        //优先根据类型查询
        if(StringUtils.isNotBlank(kindType)){
        	// The tenant-limited path needs all four conditions: an operator other than exactly
        	// "admin", both switches on, and kind type "5". For example, operator "admin" with
        	// type "5" still gets the full tree.
        	if(!StringUtils.equals("admin", param.getOperatorCode()) && queryByTenantOnly&&isOpenTenant&&
        			StringUtils.equals(kindType, "5")){
        		//	前提是租户开关打开就只能查询已开启的子系统
        		return tSysKindService.getSubSystemWithTenant(param.getOperatorCode(),param.getTenantId(),param.getLang());
        	}else{
        		return tSysKindService.getKindTreeByKindType(kindType,param.getOperatorCode(),param.getLang());
        	}
        }else{
        	// Without a kind type, both switches are ignored and the lookup goes by parent id.
        	return tSysKindService.getKindTreeByParentId(parentId,param.getOperatorCode(),param.getLang());
        }
	}
}
