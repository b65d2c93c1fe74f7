/*
 * Serves user-behavior analytics over the cloud interface by handing each call to the analysis,
 * user and handover services. When a tracking record is saved, setObj copies the underscore-named
 * request fields onto the domain entity and fills in missing start and end times first. Paged
 * queries replace a null filter with an empty bean, default to page 1 with 10 rows where the bean
 * carries paging, and turn a PageInfo into a DataSet of rows and total. User search can be
 * narrowed to the operator's organization by a system parameter. Chart and export calls return the
 * service result unchanged, with no state shared between calls.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.ExportUserBehaviorRecordBean;
import com.wellebex.jres.bizframe.bean.SimpleMenuBean;
import com.wellebex.jres.bizframe.bean.SimpleUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserBehaviorAnalysisBean;
import com.wellebex.jres.bizframe.bean.UserBehaviorAnalysisBean;
import com.wellebex.jres.bizframe.bean.UserBehaviorEchartsBean;
import com.wellebex.jres.bizframe.cloud.api.IUserBehaviorAnalysisService;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserBehaviorAnalysis;
import com.wellebex.jres.bizframe.service.TSysUserBehaviorAnalysisService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.TsysHandoverService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class UserBehaviorAnalysisServiceImpl implements IUserBehaviorAnalysisService{

	@Autowired
	private TSysUserBehaviorAnalysisService tSysUserBehaviorAnalysisService;
	
	@Autowired
	private TSysUserService tSysUserService;
	
	@Autowired
	private TsysHandoverService tsysHandoverService;


	/**
	 * A null param still saves a new, empty entity because only the copy step is skipped; the
	 * service's ReturnDto is returned unchanged.
	 */
	public ReturnDto saveUserBehaviorLog(TSysUserBehaviorAnalysisBean param) {
		TSysUserBehaviorAnalysis bean = new TSysUserBehaviorAnalysis();
		if(param != null){
			setObj(param,bean);
		}
		ReturnDto rs = this.tSysUserBehaviorAnalysisService.saveUserBehaviorLog(bean);
		return rs;
	}

    /**
     * Example: a bean with pageNo null and pageSize 25 asks the service for page 1 with 25 rows. A
     * null PageInfo leaves the DataSet just as it was constructed, with nothing set on it.
     */
    public DataSet<UserBehaviorAnalysisBean> getUserBehaviorRecordListByPage(
            UserBehaviorAnalysisBean userBehaviorAnalysisBean) {
        DataSet<UserBehaviorAnalysisBean> dataset = new DataSet<UserBehaviorAnalysisBean>();

        if (userBehaviorAnalysisBean == null) {
            userBehaviorAnalysisBean = new UserBehaviorAnalysisBean();
        }

        int pageNo = userBehaviorAnalysisBean.getPageNo() == null ? 1 : userBehaviorAnalysisBean.getPageNo()
                .intValue();
        int pageSize = userBehaviorAnalysisBean.getPageSize() == null ? 10 : userBehaviorAnalysisBean
                .getPageSize().intValue();
        PageInfo<UserBehaviorAnalysisBean> pageInfo = tSysUserBehaviorAnalysisService
                .getUserBehaviorRecordListByPage(pageNo, pageSize, userBehaviorAnalysisBean);
        if (pageInfo != null) {
            dataset.setRows(pageInfo.getList());
            dataset.setTotal(pageInfo.getTotal());
        }
        return dataset;
    }



	/**
	 * The operator is looked up by the bean's operatorCode on every call. Only when dataAccessFlag
	 * is true (default false) and that user exists is orgCode replaced with the user's orgId,
	 * which overrides any orgCode the caller sent.
	 */
	public DataSet<SimpleUserBean> getSearchUserListByPage(SimpleUserBean userBean) {
		DataSet<SimpleUserBean> dataSet = new DataSet<SimpleUserBean>();
		userBean = userBean != null ? userBean : new SimpleUserBean();
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		TSysUser user = tSysUserService.getById(userBean.getOperatorCode());
		if(isDataAccess && user != null){
			userBean.setOrgCode(user.getOrgId());
		}
		PageInfo<SimpleUserBean> pageInfo = tsysHandoverService.getUserHandoverListByPage(userBean);
		if(pageInfo != null){
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}

	/**
	 * The bean goes to the service as is, so any paging it needs comes from the bean's own fields
	 * rather than from defaults set here.
	 */
	@Override
	public DataSet<SimpleMenuBean> getSearchMenuListByPage(SimpleMenuBean menuBean) {
		DataSet<SimpleMenuBean> dataSet = new DataSet<SimpleMenuBean>();
		menuBean = menuBean != null ? menuBean : new SimpleMenuBean();		
		PageInfo<SimpleMenuBean> pageInfo = tSysUserBehaviorAnalysisService.getSearchMenuListByPage(menuBean);
		if(pageInfo != null){
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}

	/**
	 * Unlike the other query methods, the bean is passed on without replacing null.
	 */
	@Override
	public List<SimpleMenuBean> getControlListByMenu(SimpleMenuBean menuBean) {
		return tSysUserBehaviorAnalysisService.getControlListByMenu(menuBean);
	}
	
	/**
	 * Each chart method swaps a null filter for an empty UserBehaviorAnalysisBean, so the service
	 * always receives an object.
	 */
	public UserBehaviorEchartsBean getUserBehaviorLoginEchartsBean(UserBehaviorAnalysisBean userBehaviorAnalysisBean) {
		userBehaviorAnalysisBean = userBehaviorAnalysisBean != null? userBehaviorAnalysisBean : new UserBehaviorAnalysisBean();		
		return tSysUserBehaviorAnalysisService.getUserBehaviorLoginEchartsBean(userBehaviorAnalysisBean);
	}
	
	public UserBehaviorEchartsBean getUserBehaviorMenuEchartsBean(UserBehaviorAnalysisBean param) {
		param = param != null? param : new UserBehaviorAnalysisBean();	
		return tSysUserBehaviorAnalysisService.getUserBehaviorMenuEchartsBean(param);
	}

	@Override
	public UserBehaviorEchartsBean getUserBehaviorControlEchartsBean(UserBehaviorAnalysisBean param) {
		param = param != null? param : new UserBehaviorAnalysisBean();	
		return tSysUserBehaviorAnalysisService.getUserBehaviorControlEchartsBean(param);
	}
	
	@Override
	public UserBehaviorEchartsBean getUserBehaviorErrorEchartsBean(UserBehaviorAnalysisBean param) {
		param = param != null? param : new UserBehaviorAnalysisBean();	
		return tSysUserBehaviorAnalysisService.getUserBehaviorErrorEchartsBean(param);
	}

	/**
	 * Copies fields from underscore getters to camelCase setters, so user_token is stored as token
	 * and ip or ip_addr as ipAddr. An absent start or end time becomes the current time formatted
	 * as yyyyMMddHHmmssSSS and parsed as a long. That is a 17-digit value, which fits because a
	 * long holds up to 19 digits. Both caught exceptions end inside this method, so they never
	 * reach saveUserBehaviorLog.
	 */
	private void setObj(TSysUserBehaviorAnalysisBean param, TSysUserBehaviorAnalysis bean)  {
		bean.setActionContent(param.getAction_content());
		bean.setActionId(param.getAction_id());
		bean.setAppKey(param.getApp_key());
		bean.setAreaCode(param.getArea_code());
		bean.setBrand(param.getBrand());
		bean.setChannel(param.getChannel());
		bean.setCity(param.getCity());
		bean.setConsumerId(param.getConsumer_id());
		bean.setContinent(param.getContinent());
		bean.setControlName(param.getControl_name());
		bean.setControlType(param.getControl_type());
		bean.setCountry(param.getCountry());
		bean.setDeviceId(param.getDevice_id());
		bean.setDeviceName(param.getDevice_name());
		bean.setDeviceType(param.getDevice_type());
		bean.setDeviceVersion(param.getDevice_version());
		bean.setDistrict(param.getDistrict());
		bean.setDomain(param.getDomain());

		// A non-blank ip wins over ip_addr. A blank or null ip falls back to ip_addr, even when
		// ip_addr is null as well.
		if(StringUtils.isNotBlank(param.getIp())){
			bean.setIpAddr(param.getIp());
		}else{
			bean.setIpAddr(param.getIp_addr());
		}

		bean.setIpPort(param.getIp_port());
		bean.setMenuName(param.getMenu_name());
		bean.setToken(param.getUser_token());
		bean.setOperatorCode(param.getOperator_code());
		bean.setOperatorCode(param.getOperator_code());
		bean.setOperSystem(param.getOper_system());
		bean.setOsName(param.getOs_name());
		bean.setOsVersion(param.getOs_version());
		bean.setProvince(param.getProvince());
		bean.setResolution(param.getResolution());
		bean.setSourceDomain(param.getSource_domain());
		bean.setTabCaption(param.getTab_caption());
		bean.setSiteInfo(param.getSiteInfo());
		try{
			if(param.getTime_start() != null){
				bean.setTimeStart(param.getTime_start());
			}else{
				bean.setTimeStart(Long.parseLong(DateUtil.getCurrentDateString("yyyyMMddHHmmssSSS")));
			}
			if(param.getTime_end() != null){
				bean.setTimeEnd(param.getTime_end());
			}else{
				bean.setTimeEnd(Long.parseLong(DateUtil.getCurrentDateString("yyyyMMddHHmmssSSS")));
			}
		}catch(NumberFormatException e){
		}catch (ParseException e) {
		}	
	}

	/**
	 * The map built by the service is returned as is, with no checks or changes here.
	 */
	@Override
	public Map<String, Object> exportUserBehaviorRecord(ExportUserBehaviorRecordBean t) {
		return tSysUserBehaviorAnalysisService.exportUserBehaviorRecord(t);
	}
	
}
