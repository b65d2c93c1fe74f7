package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysDictEntry;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * Dictionary entries; batch operations take id or code arrays, and the tree index update reports
 * affected rows.
 */
public interface TSysDictEntryMapper extends Mapper<TSysDictEntry> {

    /**
     * 分页分条件查询数据字典条目编码
     * @param tSysDictEntry  数据字典条目编码实体
     * @return
     */
    List<TSysDictEntry> getDictEntryCodeListByPage(TSysDictEntry tSysDictEntry);

    /**
     * 批量删除
     * @param ids  批量id
     */
    void deleteBatchByIds(@Param("ids") String[] ids);

    /**
     * 更新排序顺序
     * @param tSysDictEntry  码表实体
     * @return
     */
    int updateDictEntryTreeIdx(TSysDictEntry tSysDictEntry);

    /**
     * 根据码表种类编码或者dict_entry_code查询字典条目
     * @param tSysDictEntry
     * @return
     */
    List<TSysDictEntry> getDictEntryListByKindCode(TSysDictEntry tSysDictEntry);

    /**
     * 同步字典条目信息
     * @param tSysDictEntry
     */
    void updateUploadEntry(TSysDictEntry tSysDictEntry);

    /**
     * 查询字典条目信息
     * @param dictEntryCodes
     * @return
     */
    List<TSysDictEntry> sendDictEntryMsgByEntryCodes(@Param("dictEntryCodes")String[] dictEntryCodes);
}
