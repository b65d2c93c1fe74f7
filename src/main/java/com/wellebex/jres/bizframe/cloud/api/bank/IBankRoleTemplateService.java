/*
 * Declares the remote contract for role templates and mirrors the organization template contract
 * operation for operation: paged listing, asynchronous right assignment, a rights-tree lookup and
 * a fetch of one template by id, each under its own function code.
 */
package com.wellebex.jres.bizframe.cloud.api.bank;

import com.wellebex.jres.bizframe.bean.AssignRightByRoleTemplateIdAsynBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetBankRoleTemplateListByPageBean;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.bean.TreeRightSearchBean;
import com.wellebex.jres.bizframe.domain.TSysRoleTemplate;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

@CloudService
public interface IBankRoleTemplateService {
    /**
     * The parameter named index holds the paging request bean.
     */
    @CloudFunction("150501")
    DataSet<TSysRoleTemplate> getBankRoleTemplateListByPage(GetBankRoleTemplateListByPageBean index);

    @CloudFunction("150502")
    ReturnDto assignRightByRoleTemplateIdAsyn(AssignRightByRoleTemplateIdAsynBean bean);

    @CloudFunction("150503")
    TreeRightReturnBean getRoleTemplateRightsAsynchronous(TreeRightSearchBean in);

    /**
     * Returns one TSysRoleTemplate for the id string, despite the list in its name.
     */
    @CloudFunction("150504")
    TSysRoleTemplate getBankRoleTemplateListByTemplateId(String templateId);
}
