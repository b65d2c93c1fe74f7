/*
 * Creates, updates, deletes, lists and copies menu templates. Each operation except the copy first
 * calls the inherited checkTenantRight and stops with that result when its return code is not "0".
 * The system parameter isMenuTemplateToManyTenant decides where tenants are kept. When it is on, a
 * comma-separated tenant list becomes rows in the template-tenant table and the template row's own
 * tenantId is cleared. When it is off, the single tenantId stays on the template row. On failure,
 * writes mark the current Spring transaction rollback-only and return code "-1" with a numbered
 * message; on success they return an untouched ReturnDto.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.MenuTemplateCopy;
import com.wellebex.jres.bizframe.bean.TSysMenuTemplateBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMenuTemplate;
import com.wellebex.jres.bizframe.domain.TSysMenuTemplateConfig;
import com.wellebex.jres.bizframe.domain.TSysTemplateTenant;
import com.wellebex.jres.bizframe.mapper.TSysMenuTemplateConfigMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuTemplateMapper;
import com.wellebex.jres.bizframe.mapper.TSysTemplateTenantMapper;
import com.wellebex.jres.bizframe.service.TSysMenuTemplateService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysMenuTemplateServiceImpl extends BaseServiceImpl<TSysMenuTemplate> implements TSysMenuTemplateService {
	@Autowired
	private TSysMenuTemplateMapper tSysMenuTemplateMapper;
	@Autowired
	private TSysMenuTemplateConfigMapper tSysMenuTemplateConfigMapper;
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	@Autowired
	private TSysTemplateTenantMapper tSysTemplateTenantMapper;

	/**
	 * Inserts only when no template with the same code exists yet. The catch calls
	 * TransactionAspectSupport, so it needs an active Spring-managed transaction around the call.
	 */
	public ReturnDto insertMenuTemplate(TSysMenuTemplate t) {
//		校验多租户权限
		String tenantId = t.getTenantId();
		String kindCode = t.getSystemNo();
		String operatorCode = t.getOperatorCode();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode,tenantId,kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}

		String tenantCode = t.getTenantCode();
		// A non-blank tenantCode wins over tenantId. For example, tenantCode "T1,T2" with tenantId
		// "T9" stores "T1,T2", which the many-tenant branch then splits.
		String _tenantId = StringUtils.isNotBlank(tenantCode) ? tenantCode : t.getTenantId();
		t.setTenantId(_tenantId);

		// Defaults kindCode to systemNo; kindCode later builds the tree index passed to the config
		// cleanup.
		if(StringUtil.isBlank(t.getKindCode())){
			t.setKindCode(t.getSystemNo());
		}
		
		ReturnDto rs = new ReturnDto();
		try {
			TSysMenuTemplateBean tSysMenuTemplat = new TSysMenuTemplateBean();
			tSysMenuTemplat.setMenuTemplateCode(t.getMenuTemplateCode());
			// Looks the code up with no other filter set, so any existing template with this code,
			// in any tenant, blocks the insert with message 30039.
			if (tSysMenuTemplateMapper.getMenuTemplateListByPage(tSysMenuTemplat).size() < 1) {
				boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
				if(isMenuTemplateToManyTenant) {
					tSysMenuTemplat.setIsMenuTemplateToManyTenant("true");
					if (StringUtil.isNotBlank(t.getTenantId())) { 
						// Splitting a non-blank string never yields null or an empty array. For
						// example, "A,B" gives two link rows.
						String[] tenants = t.getTenantId().split(",");
						List<TSysTemplateTenant> templateTenantList = new ArrayList<>();
						if(null != tenants && tenants.length > 0){
							for (int i = 0; i < tenants.length; i++) {
								 
								TSysTemplateTenant obj = new TSysTemplateTenant();
								obj.setMenuTemplateCode(t.getMenuTemplateCode());
								obj.setTenantId(tenants[i]);
								templateTenantList.add(obj);
								// The same query bean is reused, so each pass overwrites its
								// tenantId before the status update for that tenant runs.
								tSysMenuTemplat.setTenantId(tenants[i]);
								if (StringUtil.equals(t.getStatus(),"1")) {
									tSysMenuTemplateMapper.updateMenuTempStatus(tSysMenuTemplat);
	     						}
							}

							// All link rows go in through one batch insert after the loop.
							tSysTemplateTenantMapper.insertTemplateTenantList(templateTenantList);
						}
					}
					// In many-tenant mode the template row itself is inserted with no tenant;
					// membership lives only in the link table.
					t.setTenantId(null);
				}else {
					tSysMenuTemplat.setTenantId(t.getTenantId());
					if (StringUtil.equals(t.getStatus(),"1")) {
						tSysMenuTemplateMapper.updateMenuTempStatus(tSysMenuTemplat);
					}

				}

				tSysMenuTemplateMapper.insert(t);
				// With kindCode "BIZ", the tree index passed is "#bizroot#BIZ#", scoped to this
				// template code.
				tSysMenuTemplateConfigMapper.deleteMenuTemplateByTreeIdx("#bizroot#" + t.getKindCode() + "#", t.getMenuTemplateCode());

			} else {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30039", t.getOperatorCode()));
			}
		} catch (Exception e) {
			// Any failure in lookup, link insert, status update or insert is logged at info level.
			// The whole transaction is then marked for rollback.
			LoggerUtils.info(getClass(), "处理失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30040", t.getOperatorCode()));
			return rs;
		}
		return rs;
	}

	/**
	 * A blank code list passes straight through and returns success with nothing deleted.
	 */
	public ReturnDto deleteMenuTemplateByIds(TSysMenuTemplateBean t) {
//		校验多租户权限
		String tenantId = t.getTenantId();
		String kindCode = t.getSystemNo();
		String operatorCode = t.getOperatorCode();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode,tenantId,kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		
		ReturnDto rs = new ReturnDto();
		try {
			if (StringUtil.isNotBlank(t.getMenuTemplateCodes())) {
				String[] ids = t.getMenuTemplateCodes().split(",");
				// Deletes all templates in one batch call, then cleans each code's configs and
				// tenant links one by one.
				tSysMenuTemplateMapper.deleteMenuTemplateByIds(ids);
				for (String menuTemplateCode : ids) {
					// Uses the bare "#bizroot#" prefix here, not the kind-specific one used on
					// insert.
					tSysMenuTemplateConfigMapper.deleteMenuTemplateByTreeIdx("#bizroot#", menuTemplateCode);
//					如果开启了一模板多租户的配置则删除多租户关联
					boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant",false);
					if(isMenuTemplateToManyTenant) {
						tSysTemplateTenantMapper.deleteByMenuTemplateCode(menuTemplateCode);
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "处理失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30040", t.getOperatorCode()));
			return rs;
		}
		return rs;
	}

	/**
	 * Requires the template to exist already; otherwise it returns message 30041 before anything
	 * is written.
	 */
	public ReturnDto updateMenuTemplate(TSysMenuTemplate t) {
//		校验多租户权限
		String tenantId = t.getTenantId();
		String kindCode = t.getSystemNo();
		String operatorCode = t.getOperatorCode();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode,tenantId,kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}

		ReturnDto rs = new ReturnDto();
		try {

			// Applies the same tenantCode-over-tenantId precedence as the insert.
			t.setTenantId(StringUtils.isNotBlank(t.getTenantCode()) ? t.getTenantCode() : t.getTenantId());
			TSysMenuTemplateBean tSysMenuTemplat = new TSysMenuTemplateBean();
			tSysMenuTemplat.setMenuTemplateCode(t.getMenuTemplateCode());
				if (tSysMenuTemplateMapper.getMenuTemplateListByPage(tSysMenuTemplat).size() > 0) {

					//  判断是否一模板多租户配置
					boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
					if(isMenuTemplateToManyTenant) {
						tSysMenuTemplat.setIsMenuTemplateToManyTenant("true");
						//先删除记录
						tSysTemplateTenantMapper.deleteByMenuTemplateCode(t.getMenuTemplateCode());
						if (StringUtil.isNotBlank(t.getTenantId())) {
							String[] tenants = t.getTenantId().split(",");
							List<TSysTemplateTenant> templateTenantList = new ArrayList<>();
							if(null != tenants && tenants.length > 0){
								for (int i = 0; i < tenants.length; i++) {

									TSysTemplateTenant obj = new TSysTemplateTenant();
									obj.setMenuTemplateCode(t.getMenuTemplateCode());
									obj.setTenantId(tenants[i]);
									templateTenantList.add(obj);
									tSysMenuTemplat.setTenantId(tenants[i]);
									if(StringUtil.equals(t.getStatus(),"1")) {
										tSysMenuTemplateMapper.updateMenuTempStatus(tSysMenuTemplat);
									}
								}
								tSysTemplateTenantMapper.insertTemplateTenantList(templateTenantList);
							}
						}
						t.setTenantId(null);  // 清空模板表里的tenantId字段
					}else {
						tSysMenuTemplat.setTenantId(t.getTenantId());
						if(StringUtil.equals(t.getStatus(),"1")) {
							tSysMenuTemplateMapper.updateMenuTempStatus(tSysMenuTemplat);
						}
					}
				} else {
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30041", t.getOperatorCode()));
					return rs;
				}
				// tk.mybatis updateByPrimaryKey writes every column, including nulls, so the
				// cleared tenantId is stored as null.
				tSysMenuTemplateMapper.updateByPrimaryKey(t);

		} catch (Exception e) {
			LoggerUtils.info(getClass(), "处理失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30042", t.getOperatorCode()));
			return rs;
		}
		return rs;
	}

	/**
	 * A failed rights check yields an empty PageInfo, while a query exception yields null.
	 */
	public PageInfo<TSysMenuTemplateBean> getMenuTemplateListByPage(Integer pageNo, Integer pageSize, TSysMenuTemplateBean t) {
//		校验多租户权限

		String tenantId = t.getTenantId();
		String operatorCode = t.getOperatorCode();
		String kindCode = t.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode,tenantId,kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new PageInfo<>();
		}
		// PageHelper pages only the next MyBatis query on this thread, which is the list query
		// below. The per-row tenant lookups that follow are not paged.
		PageHelper.startPage(pageNo, pageSize);
		
		String tenantCode = t.getTenantCode();
		String tmpTenantId = StringUtils.isNotBlank(tenantCode) ? tenantCode : tenantId;
		t.setTenantId(tmpTenantId);

		// Falls back to systemNo when no kindCode is given, as the insert does.
		if(StringUtil.isBlank(t.getKindCode())){
			t.setKindCode(kindCode);
		}

		boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
		if(isMenuTemplateToManyTenant) {
			t.setIsMenuTemplateToManyTenant("true");
		}
		try {
		List<TSysMenuTemplateBean> list = tSysMenuTemplateMapper.getMenuTemplateListByPage(t);
		if(null != list && list.size() > 0){
			for(TSysMenuTemplateBean template:list) {
				// Fills display names for status and type from the BIZ dictionary cache.
				String statusName = bizDictItemCacheService.getPrompt("BIZ_TEMPLATE_STATUS",template.getStatus(),"BIZ");
				template.setStatusName(statusName);
				String typeName = bizDictItemCacheService.getPrompt("BIZ_MENU_TEMPLATE_TYPE",template.getMenuTemplateType(),"BIZ");
				template.setMenuTemplateTypeName(typeName);

				if(isMenuTemplateToManyTenant) {
					// Joins each template's linked tenant ids and names into comma lists,
					// overwriting any tenantId the query returned.
					StringBuilder tenantIds = new StringBuilder();
					StringBuilder tenantNames = new StringBuilder();
					List<TSysTemplateTenant> tenantList = tSysTemplateTenantMapper.getTenantsByMenuTemplateCode(template.getMenuTemplateCode());
					if(null != tenantList && tenantList.size() > 0){
						for (TSysTemplateTenant li : tenantList) {
							tenantIds.append(li.getTenantId()).append(",");
							tenantNames.append(li.getTenantName()).append(",");
						}
					}
					if (StringUtils.isNotBlank(tenantIds)) {
						// Drops the trailing comma; for example, tenants T1 and T2 build "T1,T2,"
						// and this stores "T1,T2". With no links, both fields become null.
						template.setTenantId(tenantIds.substring(0, tenantIds.length() - 1));
					}else {
						template.setTenantId(null);
					}
					if (StringUtils.isNotBlank(tenantNames)) {
						template.setTenantName(tenantNames.substring(0, tenantNames.length() - 1));
					}else {
						template.setTenantName(null);
					}
				}

			}
		
		}

		return new PageInfo<>(list);
		  } catch(Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
 	}
		return null;
	}

	@Override
	protected Mapper<TSysMenuTemplate> getMapper() {
		return null;
	}


	@Override
	public ReturnDto menuTemplateCopy(MenuTemplateCopy t) {
		ReturnDto rs = new ReturnDto();
		if (null == t){
			// A null request becomes an empty one, so it fails the blank checks with message 30090
			// instead of throwing.
			t = new MenuTemplateCopy();
		}

		if (StringUtils.isBlank(t.getOldMenuTemplateCode())) {
			return MessageUtil.getMessage(rs, "30090", t.getOperatorCode());
		}
		if (StringUtils.isBlank(t.getNewMenuTemplateCode())) {
			return MessageUtil.getMessage(rs, "30089", t.getOperatorCode());
		}
		
		TSysMenuTemplateBean template = new TSysMenuTemplateBean();
		template.setMenuTemplateCode(t.getOldMenuTemplateCode());
		List<TSysMenuTemplateBean> oldMenuTemplateList = tSysMenuTemplateMapper.getMenuTemplateListByPage(template);
		// The same query bean is reused; its code is switched to the new template after the old
		// one's lookup has run.
		template.setMenuTemplateCode(t.getNewMenuTemplateCode());
		List<TSysMenuTemplateBean> newMenuTemplateList = tSysMenuTemplateMapper.getMenuTemplateListByPage(template);
		if (oldMenuTemplateList.size() < 1) {
			rs.setReturn_code("-1");
			rs.setReturn_info(t.getOldMenuTemplateCode() + "menu template not found in menu template table");
			return rs;
		}
		if (newMenuTemplateList.size() < 1) {
			rs.setReturn_code("-1");
			rs.setReturn_info(t.getNewMenuTemplateCode() + "menu template not found in menu template table");
			return rs;
		}
		
		try {			
			TSysMenuTemplateConfig tSysMenuTemplateConfig = new TSysMenuTemplateConfig();
			tSysMenuTemplateConfig.setMenuTemplateCode(t.getNewMenuTemplateCode());
			// Deleting by example with only menuTemplateCode set removes all config rows of the
			// new template before the copy mapper runs with the whole request.
			tSysMenuTemplateConfigMapper.delete(tSysMenuTemplateConfig);
			
			tSysMenuTemplateConfigMapper.copyMenuTemplateConfig(t);
		} catch (Exception e) {
    		LoggerUtils.info(getClass(), "处理失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			rs.setReturn_code("-1");
			// Unlike the other methods, the failure text here is a fixed string and not a numbered
			// message.
			rs.setReturn_info("Error exception");
			return rs;
        }

		return rs;
	}

}
