/*
 * Declares maintenance of custom group configuration records as a cloud service interface. Save
 * and update take a TSysCustomGroupConfig and return a ReturnDto. Paged queries and batch deletes
 * take a TSysCustomGroupConfigBean, and the unpaged list query takes the domain object itself. A
 * separate UpdateCustomGroupApprovalStatusBean sets whether custom groups go through approval.
 * Function ids run from 111601 to 111606 in declaration order, each apiUrl matching its method
 * name.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysCustomGroupConfigBean;
import com.wellebex.jres.bizframe.bean.UpdateCustomGroupApprovalStatusBean;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupConfig;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface ICustomGroupConfigService {

    /**
     * 添加自定义关联
     * 
     * @param tSysCustomGroupConfig
     * @return
     */
    @CloudFunction(functionId = "111601", apiUrl = "saveCustomGroupConfig")
    ReturnDto saveCustomGroupConfig(TSysCustomGroupConfig tSysCustomGroupConfig);

    /**
     * 修改自定义关联
     * 
     * @param tSysCustomGroupConfig
     * @return
     */
    @CloudFunction(functionId = "111602", apiUrl = "updateCustomGroupConfig")
    ReturnDto updateCustomGroupConfig(TSysCustomGroupConfig tSysCustomGroupConfig);

    /**
     * 分页获取自定义关联
     * 
     * @param tSysCustomGroupConfigBean
     * @return
     */
    @CloudFunction(functionId = "111603", apiUrl = "getCustomGroupConfigListByPage")
    DataSet<TSysCustomGroupConfig> getCustomGroupConfigListByPage(TSysCustomGroupConfigBean tSysCustomGroupConfigBean);

    /**
     * 删除自定义关联
     * 
     * @param tSysCustomGroupConfigBean
     * @return
     */
    @CloudFunction(functionId = "111604", apiUrl = "deleteCustomGroupConfigBatchByIds")
    ReturnDto deleteCustomGroupConfigBatchByIds(TSysCustomGroupConfigBean tSysCustomGroupConfigBean);

    /**
     * Unlike getCustomGroupConfigListByPage, this takes the domain object rather than the bean and
     * returns a plain List with no paging.
     */
    @CloudFunction(functionId = "111605", apiUrl = "getCustomGroupConfigList")
    List<TSysCustomGroupConfig> getCustomGroupConfigList(TSysCustomGroupConfig tSysCustomGroupConfig);

    /**
     * 设置自定义分组是否走审批
     * @param statusBean
     * @return
     */
    @CloudFunction(functionId = "111606", apiUrl = "updateCustomGroupApprovalStatus")
    ReturnDto updateCustomGroupApprovalStatus(UpdateCustomGroupApprovalStatusBean statusBean);

}
