package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupConfig;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * These overloads add save and update without a tenantId next to the tenant-aware ones inherited
 * from BaseService.
 */
public interface TSysCustomGroupConfigService extends BaseService<TSysCustomGroupConfig> {

    /**
     * Saves a custom group config without the tenant parameter that the inherited save takes.
     */
    ReturnDto save(TSysCustomGroupConfig entity);

    /**
     * Updates a custom group config without the tenant parameter that the inherited update takes.
     */
    ReturnDto update(TSysCustomGroupConfig entity);

    /**
     * 分页查询
     *
     * @param pageNum  页数
     * @param pageSize 每页条数
     * @param entity   参数
     * @return 列表
     */
    PageInfo<TSysCustomGroupConfig> getCustomGroupConfigListByPage(int pageNum, int pageSize, TSysCustomGroupConfig entity);

    /**
     * 批量删除自定义用户组配置, 同时也删除配置关联的用户、产品信息
     *
     * @param ids 参数
     * @return ReturnDto
     */
    ReturnDto deleteCustomGroupConfigByIds(String[] ids, String userId, String tenantId);

    /**
     * 查询自定义用户组配置列表
     *
     * @param entity 参数
     * @return 列表
     */
    List<TSysCustomGroupConfig> getCustomGroupConfigList(TSysCustomGroupConfig entity);

    /**
     * 显示自定义用户组审核信息和决定是否可修改
     *
     * @param id          用户组配置id
     * @param userId      用户id
     * @param execType    审批环节
     * @param processName 流程名称
     * @param nodeId      审批节点id
     * @param logInfo     日志信息
     * @return
     */
    ReturnDto updateApprovalStatus(String id, String userId, String execType, String processName, String nodeId, String logInfo, LogExtBean logExt);
}
