/*
 * Validates menu template requests from the cloud RPC layer and hands them to
 * TSysMenuTemplateService. Insert and update check required fields one at a time, in a fixed
 * order. At the first blank field they return a ReturnDto with code "-1" and a message looked up
 * by key; if every field passes, they return the service's ReturnDto unchanged. Batch delete
 * checks only the code list, paging fills in defaults and wraps the PageInfo in a DataSet, and
 * copy is forwarded with no checks.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.MenuTemplateCopy;
import com.wellebex.jres.bizframe.bean.TSysMenuTemplateBean;
import com.wellebex.jres.bizframe.cloud.api.IMenuTemplateService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysMenuTemplate;
import com.wellebex.jres.bizframe.service.TSysMenuTemplateService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>
 *  菜单模板 服务实现类
 * </p>
 *
 */
@CloudComponent
public class MenuTemplateServiceImpl implements IMenuTemplateService {

	/**
	 * Injected delegate that does all the storage work; every method in this class ends with a
	 * call to it.
	 */
	@Autowired
	private TSysMenuTemplateService tSysMenuTemplateService;

	/**
	 * 新增菜单模板
	 */
	@Override
	public ReturnDto insertMenuTemplate(TSysMenuTemplate t) {
		ReturnDto rs = new ReturnDto();
		String menuTemplateCode = t==null?null:t.getMenuTemplateCode();
		String menuTemplatName = t==null?null:t.getMenuTemplateName();
		String kindCode = t==null?null:t.getKindCode();
		// Holds the tenant code, not the tenant id; the tenant id is read only in the tenant check
		// below, as a fallback.
		String tenantId = t==null?null:t.getTenantCode();
		// Because each check returns at once, only the first missing field is reported; the
		// message text comes from ExceptionPropertiesUtil by key, with the operator code passed
		// along.
		if (StringUtils.isBlank(menuTemplateCode)) {//菜单模板标识不能为空
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30065",t.getOperatorCode()));
			return rs;
		}
		if (StringUtils.isBlank(menuTemplatName)) {//菜单模板名称不能为空
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30067",t.getOperatorCode()));
			return rs;
		}
		// Fails only when both the kind code and the system number are blank, so either one is
		// enough; for example, kindCode "" with systemNo "S1" passes.
		if (StringUtils.isBlank(kindCode) && StringUtils.isBlank(t.getSystemNo())) {//产品线应用标识不能为空
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30068",t.getOperatorCode()));
			return rs;
		}
		// Same either-or rule as above: a tenant code or a tenant id is enough.
		if (StringUtils.isBlank(tenantId) && StringUtils.isBlank(t.getTenantId())) {//租户标识不能为空
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30069",t.getOperatorCode()));
			return rs;
		}
		// The locally built rs is dropped here, and the caller gets the service's own result.
		return tSysMenuTemplateService.insertMenuTemplate(t);
	}

	/**
	 * 根据id批量删除菜单模板
	 */
	@Override
	public ReturnDto deleteMenuTemplateByIds(TSysMenuTemplateBean t) {
		ReturnDto rs = new ReturnDto();
		String menuTemplateCodes = t==null?null:t.getMenuTemplateCodes();
		// Only a non-blank joined code string is required here; the whole bean is passed on, so
		// splitting the codes and checking each one happen in the service.
		if (StringUtils.isBlank(menuTemplateCodes)) {//菜单模板标识
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30034",t.getOperatorCode()));
			return rs;
		}
		rs = tSysMenuTemplateService.deleteMenuTemplateByIds(t);
		return rs;
	}

	/**
	 * 修改菜单模板
	 */
	@Override
	public ReturnDto updateMenuTemplate(TSysMenuTemplate t) {
		ReturnDto rs = new ReturnDto();
		String menuTemplateCode = t==null?null:t.getMenuTemplateCode();
		String menuTemplatName = t==null?null:t.getMenuTemplateName();
		String kindCode = t==null?null:t.getKindCode();
		String tenantId = t==null?null:t.getTenantCode();
		if (StringUtils.isBlank(menuTemplateCode)) {//菜单模板标识不能为空
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30035",t.getOperatorCode()));
			return rs;
		}
		if (StringUtils.isBlank(menuTemplatName)) {//菜单模板名称不能为空
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30036",t.getOperatorCode()));
			return rs;
		}
		// Update is stricter than insert: the kind code and the tenant code must each be set, with
		// no fallback to the system number or the tenant id, and the messages use their own keys.
		if (StringUtils.isBlank(kindCode)) {//产品线标识不能为空
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30037",t.getOperatorCode()));
			return rs;
		}
		if (StringUtils.isBlank(tenantId)) {//租户标识不能为空
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30038",t.getOperatorCode()));
			return rs;
		}
		return tSysMenuTemplateService.updateMenuTemplate(t);
	}

	@Override
	public DataSet<TSysMenuTemplateBean> getMenuTemplateListByPage(
			TSysMenuTemplateBean t) {
		// A null request is treated as an empty filter, so no criteria are set.
		if(t == null){
			t = new TSysMenuTemplateBean();
		}
		
		// Defaults are page 1 and 10 rows; for example, pageNo 3 with pageSize null asks for rows
		// 21 to 30. Values that are supplied are not range-checked here.
		int pageNo = t.getPageNo() == null? 1: t.getPageNo();
		int pageSize = t.getPageSize() == null?10 : t.getPageSize();
		
		PageInfo<TSysMenuTemplateBean> pageInfo = tSysMenuTemplateService.getMenuTemplateListByPage(pageNo,pageSize,t);
		DataSet<TSysMenuTemplateBean> dataSet = new DataSet<TSysMenuTemplateBean>();
		
		// When the service returns null, the caller gets an empty DataSet whose rows and total
		// were never set.
		if(pageInfo != null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		
		return dataSet;
	}

	/**
	 * 菜单模板复制
	 */
	@Override
	public ReturnDto copyMenuTemplate(MenuTemplateCopy t) {
		return tSysMenuTemplateService.menuTemplateCopy(t);
	}
}
