package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DictEntryBean;
import com.wellebex.jres.bizframe.domain.TSysDictEntry;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;
import java.util.Map;

/**
 * Dictionary entries. Besides the tenant-aware CRUD it offers lookups by tenant or kind code,
 * Excel and SQL export, and batch save.
 */
public interface TSysDictEntryService extends BaseService<TSysDictEntry> {

    /**
     * 分页查询，含查询条件
     *
     * @param pageNum  页数
     * @param pageSize 每页条数
     * @param entity   实体类
     * @return
     */
    PageInfo<TSysDictEntry> getDictEntryListByPage(int pageNum, int pageSize, TSysDictEntry entity);

    /**
     * 批量删除
     *
     * @param ids ids
     * @return ReturnDto
     */
    ReturnDto deleteBatchByIds(String[] ids, String tenantId);

    /**
     * 保存
     *
     * @param entity 实体类
     * @return ReturnDto
     */
    ReturnDto save(TSysDictEntry entity, String tenantId);

    /**
     * 更新
     *
     * @param entity 实体类
     * @return ReturnDto
     */
    ReturnDto update(TSysDictEntry entity, String tenantId);

    /**
     * 通过tenantId过滤数据字典条目，查询接口
     *
     * @param bean 参数
     * @return List
     */
    List<TSysDictEntry> getDictEntryListByTenantId(DictEntryBean bean);

    /**
     * 通过条目kindCode过滤数据字典条目，查询接口
     *
     * @param bean 参数
     * @return List
     */
    List<TSysDictEntry> getDictEntryByKindCode(DictEntryBean bean);

    /**
     * 数据字典导出excel
     *
     * @param entity 实体类
     * @return map
     */
    Map<String, Object> exportDictExcel(TSysDictEntry entity);

    /**
     * 数据字典导出sql
     *
     * @param entity 实体类
     * @return map
     */
    Map<String, Object> exportDictsSql(TSysDictEntry entity);

    /**
     * 批量添加
     * @param entity
     * @param tenantId
     * @return
     */
	ReturnDto batchSave(List<TSysDictEntry> entity, String tenantId);
}
