package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DictObj;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysDictItemObj;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

/**
 * 数据字典项
 */
@CloudService
public interface IDictItemService {

    /**
     * 保存数据字典项
     * @param dictItem
     * @return
     */
    @CloudFunction(functionId = "111201", apiUrl = "saveDictItem")
    ReturnDto saveDictItem(TSysDictItem dictItem);

    /**
     * 修改数据字典项
     * @param dictItem
     * @return
     */
    @CloudFunction(functionId = "111202", apiUrl = "updateDictItem")
    ReturnDto updateDictItem(TSysDictItem dictItem);

    /**
     * 删除数据字典项
     * @param dictItemObj
     * @return
     */
    @CloudFunction(functionId = "111203", apiUrl = "batchDeleteDictItem")
    ReturnDto batchDeleteDictItem(TSysDictItemObj dictItemObj);

    /**
     * 查询数据字典项
     * @param dictItemObj
     * @return
     */
    @CloudFunction(functionId = "111204", apiUrl = "getDictItemById")
    TSysDictItem getDictItemById(TSysDictItemObj dictItemObj);

    /**
     * 查询数据字典列表
     * @param dictItemObj
     * @return
     */
    @CloudFunction(functionId = "111205", apiUrl = "getDictItemList")
    List<TSysDictItem> getDictItemList(TSysDictItemObj dictItemObj);

    /**
     * 字典项批量插入
     * @param dictItemObj
     * @return
     */
    @CloudFunction(functionId = "111206", apiUrl = "batchAddDictItem")
    ReturnDto batchAddDictItem(TSysDictItemObj dictItemObj);

    /**
     * 字典项的批量更新
     * @param dictItemObj
     * @return
     */
    @CloudFunction(functionId = "111209", apiUrl = "batchUpdateDictItem")
    public ReturnDto batchUpdateDictItem(TSysDictItemObj dictItemObj);

    /**
     * 取多个字典项下的字典数据
     * @param dictItemObj
     * @return
     */
    @CloudFunction(functionId = "111207", apiUrl = "getDicts")
    public Map<String, List<DictObj>> getDicts(TSysDictItemObj dictItemObj);

    /**
     * 取单个项目下的字典数据
     * @param dictItemObj
     * @return
     */
    @CloudFunction(functionId = "111208", apiUrl = "getDict")
    public List<DictObj> getDict(TSysDictItemObj dictItemObj);


    /**
     * 查询UF3字典转换表
     * @param dictItemObj
     * @return
     */
    @CloudFunction(functionId = "111210", apiUrl = "getUF3Dict")
    public List<DictObj> getUF3Dict(TSysDictItemObj dictItemObj);
}
