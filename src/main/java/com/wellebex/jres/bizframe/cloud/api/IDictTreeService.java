package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysDictTreeBean;
import com.wellebex.jres.bizframe.domain.TSysDictTree;
import com.wellebex.jres.bizframe.vo.DictTreeNode;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

/**
 * @Description:树型字典
 */
@CloudService
public interface IDictTreeService {
    /**
     * 保存树型字典
     *
     * @param dictTree
     * @return
     */
    @CloudFunction(functionId = "115001", apiUrl = "saveDictTree")
    ReturnDto saveDictTree(TSysDictTree dictTree);

    /**
     * 更新树型字典
     *
     * @param dictTree
     * @return
     */
    @CloudFunction(functionId = "115002", apiUrl = "updateDictTree")
    ReturnDto updateDictTree(TSysDictTree dictTree);


    /**
     * 删除树型字典
     *
     * @param dictTreeBean
     * @return
     */
    @CloudFunction(functionId = "115003", apiUrl = "deleteDictTreeById")
    ReturnDto deleteDictTreeById(TSysDictTreeBean dictTreeBean);

    /**
     * 根据代码条目获取树型字典信息
     *
     * @param bean
     * @return 返回描述信息
     */
    @CloudFunction(functionId = "115004", apiUrl = "getDictTreeByDictEntry")
    List<DictTreeNode> getDictTreeByDictEntry(TSysDictTreeBean bean);

    /**
     * 根据条件查询列表
     * @param dictTreeBean
     * @return
     */
    @CloudFunction(functionId = "115005", apiUrl = "getDictTreeListByPage")
    DataSet<TSysDictTree> getDictTreeListByPage(TSysDictTreeBean dictTreeBean);

    /**
     * 导出文件
     * @param dictTreeBean
     * @return
     */
    @CloudFunction(functionId = "115006", apiUrl = "ExportEcxel")
    Map<String,Object> ExportEcxel(TSysDictTreeBean dictTreeBean);

    /**
     * 查询字典树
     * @param dictTreeBean
     * @return
     */
    @CloudFunction(functionId = "115011", apiUrl = "getDictTreeListByTenantId")
    List<TSysDictTree> getDictTreeListByTenantId(TSysDictTreeBean dictTreeBean);
}
