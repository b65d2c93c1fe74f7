/*
 * Declares file operations on top of BaseService for TSysDocuments. Every added method takes a
 * TSysDocuments as its request, whether downloading, listing into a DataSet, deleting by UUID or
 * reading file names.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.domain.TSysDocuments;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.Map;

public interface TSysDocunmentsService extends BaseService<TSysDocuments>{

	/** 批量下载文件*/
	Map<String, String> downLoadFile(TSysDocuments TSysDocuments);

	/** 查询文件列表*/
	DataSet<TSysDocuments> getFileList(TSysDocuments TSysDocuments);

	/** 删除文件*/
	ReturnDto deleteFilesByUuid(TSysDocuments TSysDocuments);
	
	/** 根据文件UUID 查询文件路径和文件名称*/
	TSysDocuments getFileNames(TSysDocuments TSysDocuments);
	
}
