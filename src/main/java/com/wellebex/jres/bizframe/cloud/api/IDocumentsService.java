package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.domain.TSysDocuments;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.Map;

/**
 * @Description: 文档服务类
 */
@CloudService
public interface IDocumentsService {
    /**
     * 下载文件
     *
     * @param vo (INPUT:deptId:部门id, fileName:前台提交的文件名, tableName:关联表
     *           , tableKey:关联表键值)
     * @return
     */
    @CloudFunction(functionId = "117001", apiUrl = "downLoadFile")
    Map<String, String> downLoadFile(TSysDocuments vo);

    /**
     * 获取部门下的文件列表
     *
     * @param vo
     * @return
     */
    @CloudFunction(functionId = "117002", apiUrl = "getFileList")
    DataSet<TSysDocuments> getFileList(TSysDocuments vo);

    /**
     * @param vo
     * @return 返回删除结果
     */
    @CloudFunction(functionId = "117003", apiUrl = "deleteFilesByUuid")
    ReturnDto deleteFilesByUuid(TSysDocuments vo);

    /**
     * 获取文件路径
     *
     * @param vo
     * @return
     */
    @CloudFunction(functionId = "117004", apiUrl = "getFileNames")
    TSysDocuments getFileNames(TSysDocuments vo);
}
