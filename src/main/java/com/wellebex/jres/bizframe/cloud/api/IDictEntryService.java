/*
 * Declares data dictionary entry operations as a cloud service interface. It covers single and
 * batch saves, update, deletes, lookups by id, kind code, tenant or page, spreadsheet and SQL
 * exports, and a cache refresh notice. Single-entry writes and both exports take a TSysDictEntry.
 * Lookups and deletes by id, kind code or tenant take a DictEntryBean, and paging takes a
 * TSysDictEntryBean. Function ids are unique but do not follow declaration order, so a new method
 * needs a free id rather than the next one down the file.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.DictEntryBean;
import com.wellebex.jres.bizframe.bean.SendDictEntryMsgBean;
import com.wellebex.jres.bizframe.bean.TSysDictEntryBean;
import com.wellebex.jres.bizframe.domain.TSysDictEntry;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

@CloudService
public interface IDictEntryService {

    /**
     * 新增数据字典
     * 
     * @param dictEntry
     * @return
     */
    @CloudFunction(functionId = "111101", apiUrl = "saveDictEntry")
    ReturnDto saveDictEntry(TSysDictEntry dictEntry);

    /**
     * The only multi-argument method here: the entry list and the operator code travel as the
     * named parameters entry_list and operator_code rather than inside one bean.
     */
    @CloudFunction(functionId = "111115", apiUrl = "batchSaveDictEntry")
    ReturnDto batchSaveDictEntry(@CloudFunctionParam("entry_list") List<TSysDictEntry> dictEntry,
            @CloudFunctionParam("operator_code") String operator);

    /**
     * 修改数据字典
     * 
     * @param dictEntry
     * @return
     */
    @CloudFunction(functionId = "111102", apiUrl = "updateDictEntry")
    ReturnDto updateDictEntry(TSysDictEntry dictEntry);

    /**
     * 按ID删除数据字典
     * 
     * @return
     */
    @CloudFunction(functionId = "111103", apiUrl = "deleteDictEntryById")
    ReturnDto deleteDictEntryById(DictEntryBean dictEntryBean);

    /**
     * 按ID获取数据字典
     * 
     * @param dictEntryBean
     * @return
     */
    @CloudFunction(functionId = "111104", apiUrl = "getDictEntryById")
    TSysDictEntry getDictEntryById(DictEntryBean dictEntryBean);

    /**
     * Reuses DictEntryBean, the argument type of the by-id calls, but returns a list for a kind
     * code; its id 111116 is declared between 111104 and 111105.
     */
    @CloudFunction(functionId = "111116", apiUrl = "getDictEntryByKindCode")
    List<TSysDictEntry> getDictEntryByKindCode(DictEntryBean dictEntryBean);

    /**
     * 按分页获取数据字典列表
     * 
     * @param tSysDictEntryBean
     * @return
     */
    @CloudFunction(functionId = "111105", apiUrl = "getDictEntryListByPage")
    DataSet<TSysDictEntry> getDictEntryListByPage(TSysDictEntryBean tSysDictEntryBean);

    /**
     * 按ID批量删除数据字典
     * 
     * @param dictEntryBean
     * @return
     */
    @CloudFunction(functionId = "111106", apiUrl = "deleteDictEntryBatchByIds")
    ReturnDto deleteDictEntryBatchByIds(DictEntryBean dictEntryBean);

    /**
     * 根据租户ID获取数据字典
     * 
     * @param dictEntryBean
     * @return
     */
    @CloudFunction(functionId = "111107", apiUrl = "getDictEntryListByTenantId")
    List<TSysDictEntry> getDictEntryListByTenantId(DictEntryBean dictEntryBean);

    /**
     * 导出xls格式数据字典
     */
    @CloudFunction(functionId = "111110", apiUrl = "exportDictExcel")
    Map<String, Object> exportDictExcel(TSysDictEntry dictEntry);

    /**
     * 导出sql格式数据字典 
     */
    @CloudFunction(functionId = "111111", apiUrl = "exportDictsSql")
    Map<String, Object> exportDictsSql(TSysDictEntry dictEntry);

    /**
     * 客户缓存刷新通知
     * 
     * @return
     */
    @CloudFunction(functionId = "111112", apiUrl = "sendDictEntryMsg")
    ReturnDto sendDictEntryMsg(SendDictEntryMsgBean sendDictEntryMsgBean);

}
