/*
 * Exposes role-template operations as a cloud component by forwarding each call unchanged to the
 * injected TSysRoleTemplateService and returning its result as is. The class holds no state beyond
 * that delegate, so paging, rights-tree loading, rights assignment and single-template lookup all
 * behave exactly as the delegate does.
 */
package com.wellebex.jres.bizframe.cloud.api.bank.impl;

import com.wellebex.jres.bizframe.bean.AssignRightByRoleTemplateIdAsynBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetBankRoleTemplateListByPageBean;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.bean.TreeRightSearchBean;
import com.wellebex.jres.bizframe.cloud.api.bank.IBankRoleTemplateService;
import com.wellebex.jres.bizframe.domain.TSysRoleTemplate;
import com.wellebex.jres.bizframe.service.TSysRoleTemplateService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * @功能描述  角色模板服务提供类
 */
@CloudComponent
public class BankRoleTemplateServcieImpl implements IBankRoleTemplateService {

    /**
     * Sole collaborator; every public method in this class forwards to it with the same argument.
     */
    @Autowired
    private TSysRoleTemplateService bankRoleTemplateService;
    /**
     * @功能描述   加载所有角色模板-分页显示
     */
    @Override
    public DataSet<TSysRoleTemplate> getBankRoleTemplateListByPage(GetBankRoleTemplateListByPageBean getBankRoleTemplateListByPage) {
        // Paging values travel inside the bean and no defaults are applied here, unlike the user
        // service's page method, which fills in page 1 and size 10.
        return bankRoleTemplateService.getBankRoleTemplateListByPage(getBankRoleTemplateListByPage);
    }
    /**
     * @功能描述 保存角色模板权限分配信息
     */
    @Override
    public ReturnDto assignRightByRoleTemplateIdAsyn(AssignRightByRoleTemplateIdAsynBean bean) {
        return bankRoleTemplateService.assignRightByRoleTemplateIdAsyn(bean);
    }
    /**
     * @功能描述  加载角色模板权限树
     */
    @Override
    public TreeRightReturnBean getRoleTemplateRightsAsynchronous(TreeRightSearchBean param) {
        return bankRoleTemplateService.getRoleTemplateRightsAsynchronous(param);
    }
    /**
     *	@功能描述 根据角色模板id取得请求的角色模板
     */
	@Override
	public TSysRoleTemplate getBankRoleTemplateListByTemplateId(String roleTempateId) {
		// The id is passed through without a blank check, so empty or null ids reach the delegate.
		return bankRoleTemplateService.getBankRoleTemplateListByTemplateId(roleTempateId);
	}

}
