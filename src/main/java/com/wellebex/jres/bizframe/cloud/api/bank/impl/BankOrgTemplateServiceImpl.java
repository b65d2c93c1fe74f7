/*
 * Exposes organisation-template operations as a cloud component. Each method passes its request
 * object straight to TSysOrgTemplateService and returns that service's result unchanged. No
 * argument checks, conversion or state are added here, so null handling, paging and any
 * asynchronous rights assignment all happen in the injected service.
 */
package com.wellebex.jres.bizframe.cloud.api.bank.impl;

import com.wellebex.jres.bizframe.bean.AssignRightByOrgTemplateIdAsynBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetBankOrgTemplateListByPageBean;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.bean.TreeRightSearchBean;
import com.wellebex.jres.bizframe.cloud.api.bank.IBankOrgTemplateService;
import com.wellebex.jres.bizframe.domain.TSysOrgTemplate;
import com.wellebex.jres.bizframe.service.TSysOrgTemplateService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class BankOrgTemplateServiceImpl implements IBankOrgTemplateService {
	
	/**
	 * The only collaborator. Every method here is a one-line delegation to it, so any change in
	 * its behaviour shows up directly in this component's responses.
	 */
	@Autowired
	private TSysOrgTemplateService bankOrgTemplateService;
	
	
	@Override
	public DataSet<TSysOrgTemplate> getBankOrgTemplateListByPage(GetBankOrgTemplateListByPageBean bean) {

		return bankOrgTemplateService.getBankOrgTemplateListByPage(bean);

	}

	@Override
	public TSysOrgTemplate getBankOrgTemplateListByTemplateId(String orgTempateId) {
		return bankOrgTemplateService.getBankOrgTemplateListByTemplateId(orgTempateId);
	}


	@Override
	public ReturnDto assignRightByOrgTemplateIdAsyn(AssignRightByOrgTemplateIdAsynBean param) {
		return  bankOrgTemplateService.assignRightByOrgTemplateIdAsyn(param);
	}

	@Override
	public TreeRightReturnBean getOrgTemplateRightsAsynchronous(TreeRightSearchBean param) {
		return bankOrgTemplateService.getOrgTemplateRightsAsynchronous(param);
	}
}
