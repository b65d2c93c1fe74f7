package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.bean.FileToBase64InfoBean;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import org.springframework.web.multipart.MultipartFile;

/**
 * Upload entry points for dictionary, transaction, menu, notice, tenant logo, attachment, avatar
 * and signature files. Return types differ: the notice upload returns a String, the Base64,
 * signature and avatar-by-id uploads return FileToBase64InfoBean, and the rest return ReturnDto.
 * uploadUserAvatarByUserId takes no user id parameter, unlike uploadUserAvatar.
 */
public interface TSysUploadFileService {
	/**
	 * 上传数据字典文件
	 * @param file
	 * @param userId
	 * @return
	 */
	ReturnDto uploadDictFile(MultipartFile file,String language,String userId);
	
	/**
	 * 上传交易文件
	 * @param file
	 * @param userId
	 * @return
	 */
	ReturnDto uploadSubTransFile(MultipartFile file,String subtransCode,String systemCode,String language,String loginToken,String userId);
	
	/**
	 * 上传菜单控制点文件
	 * @param file
	 * @param menuCode
	 * @param systemCode
	 * @param tenantId
	 * @param userId
	 * @param language
	 * @param loginToken
	 * @return
	 */
	ReturnDto uploadMenuFile(MultipartFile file,String menuCode,String systemCode,String tenantId,String userId,String language,String loginToken);
	
	/**
	 * 上传公告通知
	 * @param file
	 * @param userId
	 * @return
	 */
	String uploadNoticeFile(MultipartFile file,String userId);
	
	/**
	 * 上传租户logo
	 * @param file
	 * @param userId
	 * @return
	 */
	ReturnDto uploadTenantLogo(MultipartFile file,String userId,String loginToken);
	
	/**
	 * 上传附件
	 * @param file
	 * @param userId
	 * @return
	 */
	ReturnDto uploadFile(MultipartFile file,String userId);
	
	/**
	 * 以base64格式上传附件
	 * @param file
	 * @param userId
	 * @return
	 */
	FileToBase64InfoBean uploadFileEncodeBase64(MultipartFile file,String userId);
	
	/**
	 * 上传用户头像
	 * @param file
	 * @param userId
	 * @return
	 */
	ReturnDto uploadUserAvatar(MultipartFile file,String userId,String loginToken);
	
	/**
	 * 上传用户签名
	 * @param file
	 * @param userId
	 * @return
	 */
	FileToBase64InfoBean uploadUserSignature(MultipartFile file,String userId);
	
	/**
	 * 上传用户头像 依据用户id
	 * @param file
	 * @return
	 */
	FileToBase64InfoBean uploadUserAvatarByUserId(MultipartFile file);
	
}
