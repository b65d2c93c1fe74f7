/*
 * Manages custom group configuration rows. Beside the inherited tk.mybatis CRUD it offers two
 * filtered list queries and a lookup by name, all taking the same entity as the filter. It also
 * deletes in batch by an ids array and updates the status of one group keyed by its group id.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysCustomGroupConfig;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysCustomGroupConfigMapper extends Mapper<TSysCustomGroupConfig> {

    /**
     * 分页查询客户分组配置列表
     * @param tSysCustomGroupConfig
     * @return
     */
    List<TSysCustomGroupConfig> getCustomGroupConfigListByPage(TSysCustomGroupConfig tSysCustomGroupConfig);

    /**
     * 根据ids批量删除树节点
     * @param ids
     */
    void deleteCustomGroupConfigByIds(@Param("ids") String[] ids);

    List<TSysCustomGroupConfig> getCustomGroupListByName(TSysCustomGroupConfig tSysCustomGroupConfig);

    List<TSysCustomGroupConfig> getCustomGroupConfigList(TSysCustomGroupConfig tSysCustomGroupConfig);

    void updateApprovalStatus(@Param("status") String status, @Param("groupId") String groupId);
}
