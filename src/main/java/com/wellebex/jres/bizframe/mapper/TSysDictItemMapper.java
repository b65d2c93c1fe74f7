/*
 * Reads and maintains dictionary items. Most reads take a tenant id, an array of business tenant
 * ids and an isOpenTenant flag, always in that order and bound under the names tenantId,
 * businessTenantIds and isOpenTenant. Writes cover batch delete within one dictionary entry, order
 * changes through updateItem and sync updates through updateUploadItem.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysDictItem;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysDictItemMapper extends Mapper<TSysDictItem> {

    /**
     * 根据主键批量删除数据项
     *
     * @param ids
     * @param dictEntryCode
     */
    void deleteBatchByIds(@Param("ids")String[] ids, @Param("dictEntryCode") String dictEntryCode);

    /**
     * 获取所有启用的字典项
     * @param tenantId
     * @return
     */
    List<TSysDictItem> getAllEnabledDictItem(@Param("tenantId") String tenantId,
                                             @Param("businessTenantIds") String[] businessTenantIds,
                                             @Param("isOpenTenant")String isOpenTenant);

    /**
     * 获取码表字典项
     * @param parentCode
     * @param tenantId
     * @return
     */
    List<TSysDictItem> getItemByEntryCode(@Param("dictEntryCode") String parentCode,
                                          @Param("tenantId") String tenantId,
                                          @Param("businessTenantIds") String[] businessTenantIds,
                                          @Param("isOpenTenant") String isOpenTenant);
    /**
     * 获取码表所有字典项
     * @param parentCode
     * @param tenantId
     * @return
     */
    List<TSysDictItem> getAllItemByEntryCode(@Param("dictEntryCode")String parentCode,
                                             @Param("tenantId") String tenantId,
                                             @Param("businessTenantIds") String[] businessTenantIds,
                                             @Param("isOpenTenant")String isOpenTenant);

    /**
     * 根据主键批量查询数据项
     * @param ids
     * @return
     */
    List<TSysDictItem> getItemListByIds(@Param("ids") String[] ids,
                                        @Param("tenantId") String businessTenantId,
                                        @Param("businessTenantIds") String[] ownBusinessTenantIds,
                                        @Param("isOpenTenant") String isOpenTenant);

    /**
     * Unlike the other tenant-aware reads, it takes only a single tenantId, with no
     * businessTenantIds array or isOpenTenant flag. It filters by entry code and item code
     * together.
     */
    List<TSysDictItem> getItemByEntryCodeOrItemCode(@Param("dictEntryCode") String dictEntryCode,@Param("dictItemCode") String dictItemCode,@Param("tenantId") String tenantId);

    /**
     * 调整排序顺序 包含上移、下移、置顶和置底操作。
     * @param dictItem
     */
    public void updateItem(TSysDictItem dictItem);

    /**
     * 同步字典项信息
     * @param dictItem
     */
    void updateUploadItem(TSysDictItem dictItem);
}
