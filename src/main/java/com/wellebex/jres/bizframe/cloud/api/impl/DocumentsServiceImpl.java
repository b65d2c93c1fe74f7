/*
 * Exposes document operations as a cloud component: download, file listing, deletion by UUID and
 * file-name lookup. Each request passes unchanged to TSysDocunmentsService and its result comes
 * back as is. No checks or conversions happen here, so null arguments and empty results are
 * handled entirely by that service.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.cloud.api.IDocumentsService;
import com.wellebex.jres.bizframe.domain.TSysDocuments;
import com.wellebex.jres.bizframe.service.TSysDocunmentsService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class DocumentsServiceImpl implements IDocumentsService{

	/**
	 * The only collaborator here. Every method delegates to it.
	 */
	@Autowired
	private TSysDocunmentsService tSysDocunmentsService;

	@Override
	public Map<String,String> downLoadFile(TSysDocuments tSysDocuments){
		 return tSysDocunmentsService.downLoadFile(tSysDocuments);
	}

	@Override
	public DataSet<TSysDocuments> getFileList(TSysDocuments tSysDocuments) {
		return tSysDocunmentsService.getFileList(tSysDocuments);
	}

	@Override
	public ReturnDto deleteFilesByUuid(TSysDocuments tSysDocuments) {
		return tSysDocunmentsService.deleteFilesByUuid(tSysDocuments);
	}
	@Override
	public  TSysDocuments  getFileNames(TSysDocuments tSysDocuments){
		return tSysDocunmentsService.getFileNames(tSysDocuments);
	}
}
