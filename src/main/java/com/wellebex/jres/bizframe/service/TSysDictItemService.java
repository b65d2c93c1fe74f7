package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysDictItemObj;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * Dictionary items. Writes take the entry code, tenant, operator and a type; deletes also take a
 * separate o45Ids array.
 */
public interface TSysDictItemService extends BaseService<TSysDictItem> {

    /**
     * 通用查询接口（条件不为空）
     *
     * @param tSysDictItemObj param
     * @return List
     */
    List<TSysDictItem> getList(TSysDictItemObj tSysDictItemObj);

    /**
     * 查询数据字典所有可用条目的所有可用项
     *
     * @param entryCode entryCode
     * @param tenantId  tenantId
     * @return List
     */
    List<TSysDictItem> getAllEnabledList(String entryCode, String tenantId, String authOrg);

    /**
     * 新增，租户ID切换SQL使用
     *
     * @param tSysDictItems list
     * @return ReturnDto
     */
    ReturnDto insertDictItems(List<TSysDictItem> tSysDictItems, String entryCode, String tenantId, String operatorId, String type);

    /**
     * 批量删除
     *
     * @param ids          ids
     * @param entryCode    entryCode
     * @return ReturnDto
     */
    ReturnDto deleteBatchByIds(String[] ids, String entryCode, String[] o45Ids, String tenantId, String operatorId, String type);

    /**
     * 据条目码、项目码查询某个租户下某个果实值
     *
     * @param entryCode    entryCode
     * @param itemCode     itemCode
     * @param tenantId    tenantId
     * @param operatorId   operatorId
     * @param flag flag
     * @return TSysDictItem
     */
    TSysDictItem getItemByEntryCodeOrItemCode(String entryCode, String itemCode, String tenantId, String operatorId, String authOrgId, String flag);


    /**
     * The third argument is named entity but sits in the place of a tenant id or a similar key.
     */
    TSysDictItem getItemByEntryAndTenantId(String entryCode, String itemCode, String entity, String operatorId, String functionCode, String flag);
}
