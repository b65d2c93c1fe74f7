/*
 * Reads and edits dictionary tree nodes keyed by a dictionary entry and item codes. Its reads take
 * tenantId and isOpenTenant, along with a kind code or an array of business tenant ids.
 * deleteByDictTree removes several codes under one entry in a single call, and updateDictTree
 * writes back a whole node. getDictTreeListByTenantId lists nodes for one tenant id alone.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysDictTree;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * The item code is bound as dictCode in getDictTreeByDictEntry and getRootNodes, while its Java
 * name is dictItemCode. getRootNodes also adds a dictName filter that the other reads lack.
 */
public interface TSysDictTreeMapper extends Mapper<TSysDictTree> {

    List<TSysDictTree> getDictEntryListByPage(TSysDictTree dictTree);

    /**
     * Mapper 在删除时候，dictEntry 禁止传数组
     * @param dictEntry
     * @param dictCode
     */
    void deleteByDictTree(@Param("dictEntry") String dictEntry, @Param("dictCode") String[] dictCode);

    /**
     * 获取字典数据
     * @param dictEntry 父节点
     * @param dictItemCode 数据编码
     * @return
     */
    List<TSysDictTree> getDictTreeByDictEntry(@Param("dictEntry") String dictEntry,
                                              @Param("dictCode") String dictItemCode,
                                              @Param("tenantId") String tenantId,
                                              @Param("kindCode") String kindCode,
                                              @Param("isOpenTenant")String isOpenTenant);

    /**
     * 获取字典数据 根据数据权限和关联关系查询
     * @param dictEntry
     * @param tenantId
     * @param isOpenTenant
     * @return
     */
    List<TSysDictTree> getDictTreeByLimits(@Param("dictEntry") String dictEntry,
                                           @Param("tenantId") String tenantId,
                                           @Param("isOpenTenant") String isOpenTenant,
                                           @Param("businessTenantIds") String[] businessTenantIds);
    /**
     * 获取非group类型的可用节点
     * @param dictEntry
     * @param dictItemCode
     * @param kindCode
     * @return
     */
    List<TSysDictTree> getRootNodes(@Param("dictEntry") String dictEntry,
                                    @Param("dictCode") String dictItemCode,
                                    @Param("dictName") String dictName,
                                    @Param("tenantId") String tenantId,
                                    @Param("kindCode") String kindCode,
                                    @Param("isOpenTenant")String isOpenTenant);

    /**
     * 根据租户id获取字典项
     * @param tenantId
     * @return
     */
    List<TSysDictTree> getDictTreeListByTenantId(@Param("tenantId") String tenantId);

    /**
     * Takes the whole entity and returns void, so unlike the int-returning updates in other
     * mappers it reports no affected row count.
     */
    void updateDictTree(TSysDictTree tSysDictTree);
}
