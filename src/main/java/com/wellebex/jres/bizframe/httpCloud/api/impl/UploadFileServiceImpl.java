/*
 * Accepts uploaded multipart files for dictionaries, sub-transactions, menus, notices, tenant
 * logos, user avatars and signatures, and hands each one straight to the upload-file service,
 * returning its result unchanged. Menu import is the only call that adds behaviour. When its
 * return code is not "0", it writes a failure record through the log service before returning. The
 * two injected services are the class's only state.
 */
package com.wellebex.jres.bizframe.httpCloud.api.impl;

import com.wellebex.jres.bizframe.bean.FileToBase64InfoBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.httpCloud.api.IUploadFileService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUploadFileService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.multipart.MultipartFile;

@CloudComponent
public class UploadFileServiceImpl implements IUploadFileService {

	@Autowired
	private TSysUploadFileService tSysUploadFileService;
	
	/**
	 * Used only to record failed menu imports in uploadMenuFile.
	 */
	@Autowired
	private TSysLogService tSysLogService;
	
	@Override
	public ReturnDto uploadDictFile(MultipartFile file, String operatorCode, String modifyDict) {
		return tSysUploadFileService.uploadDictFile(file, operatorCode, modifyDict);
	}

	@Override
	public ReturnDto uploadSubTransFile(MultipartFile file, String operatorCode, String tenantId, String systemNo,
			String tenantCode, String kindCode) {
		return tSysUploadFileService.uploadSubTransFile(file, operatorCode, tenantId, systemNo, tenantCode, kindCode);
	}

	@Override
	public ReturnDto uploadMenuFile(MultipartFile file, String operatorCode, String tenantId, String systemNo,String tenantCode, String kindCode, String ip) {
		ReturnDto rs = tSysUploadFileService.uploadMenuFile(file, operatorCode, tenantId, systemNo, tenantCode, kindCode,ip);
		// Any return code other than "0", including null, counts as a failure and is logged; a
		// successful import writes no log entry here.
		if(!"0".equals(rs.getReturn_code())) {
			// No fields are set on the extension bean, so the log entry carries an empty one.
			LogExtBean extInfo = new LogExtBean();
			// Logs under the menu-info transaction code and the menu-import sub-transaction code,
			// with a message reading "system menu batch import failed, reason:" followed by the
			// service's return info.
			tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_IMPORT.getCode(), "系统菜单批量导入失败，失败原因:"+rs.getReturn_info(),null,
					extInfo);
		}
		// The service's result is returned whether or not a log entry was written, so callers
		// still see its code and info.
		return rs;
	}

	@Override
	public String uploadNoticeFile(MultipartFile file, String operatorCode) {
		return tSysUploadFileService.uploadNoticeFile(file, operatorCode);
	}

	@Override
	public ReturnDto uploadTenantLogo(MultipartFile file, String operatorCode, String tenantCode) {
		return tSysUploadFileService.uploadTenantLogo(file, operatorCode, tenantCode);
	}

	@Override
	public ReturnDto uploadFile(MultipartFile file, String operatorCode) {
		return tSysUploadFileService.uploadFile(file, operatorCode);
	}

	@Override
	public FileToBase64InfoBean uploadFileEncodeBase64Info(MultipartFile file, String operatorCode) {
		// Forwards to the service method named uploadFileEncodeBase64.
		return tSysUploadFileService.uploadFileEncodeBase64(file, operatorCode);
	}

	@Override
	public ReturnDto uploadUserAvatar(MultipartFile file, String userToken) {
		// The user token goes where other methods pass an operator code, and an empty string fills
		// the service's third argument.
		return tSysUploadFileService.uploadUserAvatar(file,  userToken,"");
	}

	@Override
	public FileToBase64InfoBean uploadUserSignature(MultipartFile file, String operatorCode) {
		return tSysUploadFileService.uploadUserSignature(file, operatorCode);
	}

	@Override
	public FileToBase64InfoBean uploadUserAvatarByUserId(MultipartFile file) {
		// Only the file is forwarded; no operator or user argument is passed.
		return tSysUploadFileService.uploadUserAvatarByUserId(file);
	}
}
