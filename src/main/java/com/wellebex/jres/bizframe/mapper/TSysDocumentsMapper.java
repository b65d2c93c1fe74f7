/*
 * Reads document file records filtered by a TSysDocuments entity and updates a document's status
 * through updateByDocumentsByuuId, beside the inherited tk.mybatis CRUD.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysDocuments;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;

public interface TSysDocumentsMapper extends Mapper<TSysDocuments> {
    /**
     * 根据公文管理查询文件信息
     * @param documents
     * @return
     */
    List<TSysDocuments> getFileInfoList(TSysDocuments documents);

    /**
     * 根据文件id更新文件状态
     * @param documents
     */
    void updateByDocumentsByuuId(TSysDocuments documents);

}
