/*
 * Declares the remote contract for organization templates and binds each operation to its own
 * function code. Callers send one request bean or an id string and receive a page, a status
 * object, a rights tree or one template.
 */
package com.wellebex.jres.bizframe.cloud.api.bank;

import com.wellebex.jres.bizframe.bean.AssignRightByOrgTemplateIdAsynBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetBankOrgTemplateListByPageBean;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.bean.TreeRightSearchBean;
import com.wellebex.jres.bizframe.domain.TSysOrgTemplate;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

@CloudService
public interface IBankOrgTemplateService {
    /**
     * The parameter named index carries the whole paging request bean, not a position.
     */
    @CloudFunction("150201")
    DataSet<TSysOrgTemplate> getBankOrgTemplateListByPage(GetBankOrgTemplateListByPageBean index);

    @CloudFunction("150202")
    ReturnDto assignRightByOrgTemplateIdAsyn( AssignRightByOrgTemplateIdAsynBean bean);

    @CloudFunction("150203")
    TreeRightReturnBean getOrgTemplateRightsAsynchronous(TreeRightSearchBean in);

    /**
     * Returns a single template for the id string, though the method name says list.
     */
    @CloudFunction("150204")
    TSysOrgTemplate getBankOrgTemplateListByTemplateId(String orgTemplateId);
}
