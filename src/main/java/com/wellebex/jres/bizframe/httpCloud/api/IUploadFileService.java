/*
 * Declares ten upload operations as a @CloudService interface, each a @CloudFunction that takes a
 * MultipartFile plus, in most cases, context values. Every parameter carries a @CloudFunctionParam
 * tag, in snake_case for multiword names such as operator_code for operatorCode, so the tag text
 * differs from the Java name and must be kept when a parameter is renamed. Function IDs run 121001
 * to 121008, then 121020 and 121010. Each apiUrl matches its method name except uploadFile, which
 * is published as omcUploadFile. Results are ReturnDto for six methods, FileToBase64InfoBean for
 * three and a bare String for one.
 */
package com.wellebex.jres.bizframe.httpCloud.api;

import com.wellebex.jres.bizframe.bean.FileToBase64InfoBean;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import org.springframework.web.multipart.MultipartFile;

/**
 * 上传文件
 * 
 */
@CloudService
public interface IUploadFileService {

    /**
     * 导入字典元素
     */
    @CloudFunction(functionId = "121001", apiUrl = "uploadDictFile")
    public ReturnDto uploadDictFile(@CloudFunctionParam("file") MultipartFile file, @CloudFunctionParam("operator_code") String operatorCode,
            @CloudFunctionParam("modifyDict") String modifyDict);

    /**
     * 上传功能明细
     */
    @CloudFunction(functionId = "121002", apiUrl = "uploadSubTransFile")
    public ReturnDto uploadSubTransFile(@CloudFunctionParam("file") MultipartFile file,
            @CloudFunctionParam("operator_code") String operatorCode, @CloudFunctionParam("tenant_id") String tenantId,
            @CloudFunctionParam("system_no") String systemNo, @CloudFunctionParam("tenant_code") String tenantCode,
            @CloudFunctionParam("kind_code") String kindCode);

    /**
     * 导入菜单
     */
    @CloudFunction(functionId = "121003", apiUrl = "uploadMenuFile")
    public ReturnDto uploadMenuFile(@CloudFunctionParam("file") MultipartFile file, @CloudFunctionParam("operator_code") String operatorCode,
            @CloudFunctionParam("tenant_id") String tenantId, @CloudFunctionParam("system_no") String systemNo,
            @CloudFunctionParam("tenant_code") String tenantCode, @CloudFunctionParam("kind_code") String kindCode,
            @CloudFunctionParam("ip") String ip);

    /**
     * Returns a plain String rather than the ReturnDto that most uploads here use, and needs only
     * the file and operator_code.
     */
    @CloudFunction(functionId = "121004", apiUrl = "uploadNoticeFile")
    public String uploadNoticeFile(@CloudFunctionParam("file") MultipartFile file, @CloudFunctionParam("operator_code") String operatorCode);

    /**
     * 上传租户Logo
     */
    @CloudFunction(functionId = "121005", apiUrl = "uploadTenantLogo")
    public ReturnDto uploadTenantLogo(@CloudFunctionParam("file") MultipartFile file,
            @CloudFunctionParam("operator_code") String operatorCode, @CloudFunctionParam("tenant_code") String tenantCode);
    
    /**
     * omc 文件上传
     */
    @CloudFunction(functionId = "121006", apiUrl = "omcUploadFile")
    public ReturnDto uploadFile(@CloudFunctionParam("file") MultipartFile file, @CloudFunctionParam("operator_code") String operatorCode);


    /**
     * omc 文件上传获取Base64
     */
    @CloudFunction(functionId = "121007", apiUrl = "uploadFileEncodeBase64Info")
    public FileToBase64InfoBean uploadFileEncodeBase64Info(@CloudFunctionParam("file") MultipartFile file, @CloudFunctionParam("operator_code") String operatorCode);

    /**
     * 上传用户头像
     * 
     */
    @CloudFunction(functionId = "121008", apiUrl = "uploadUserAvatar")
    public ReturnDto uploadUserAvatar(@CloudFunctionParam("file") MultipartFile file, @CloudFunctionParam("user_token") String userToken);
     
    /**
     * Only upload here whose sole argument is the file, with no operator_code or user_token; its
     * ID, 121020, sits outside the run of neighbouring IDs.
     */
    @CloudFunction(functionId = "121020", apiUrl = "uploadUserAvatarByUserId")
    public FileToBase64InfoBean uploadUserAvatarByUserId(@CloudFunctionParam("file")MultipartFile file);
    
    /**
     * Identifies the user by operator_code where uploadUserAvatar uses user_token, and returns
     * FileToBase64InfoBean rather than ReturnDto.
     */
    @CloudFunction(functionId = "121010", apiUrl = "uploadUserSignature")
    public FileToBase64InfoBean uploadUserSignature(@CloudFunctionParam("file") MultipartFile file, @CloudFunctionParam("operator_code")String operatorCode);
}
