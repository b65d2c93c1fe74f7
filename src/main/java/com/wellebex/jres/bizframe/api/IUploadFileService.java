/*
 * Declares upload entry points for dictionary, sub-transaction and menu files and for a tenant
 * logo. Each takes one MultipartFile plus tenant and operator, and reports the result through a
 * ReturnDto.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.vo.ReturnDto;

import org.springframework.web.multipart.MultipartFile;

public interface IUploadFileService {

    ReturnDto uploadDictFile(MultipartFile multiFiles, String operatorNo, String tenantId);

    ReturnDto uploadSubTransFile(MultipartFile multiFiles, String tenantId, String systemCode, String operatorNo ,String orgId, String language);

    ReturnDto uploadMenuFile(MultipartFile multiFiles, String tenantId, String systemCode, String operatorNo,String orgId, String language);

    /**
     * Takes one MultipartFile, as the other three calls do, even though their parameter is named
     * multiFiles.
     */
    ReturnDto uploadTenantLogo(MultipartFile multiFile, String tenantId, String operatorNo);
}
