/*
 * Declares the license service over TSysLicenseInfo: paged listing, import from an uploaded
 * FileEntity into LicenseInfoBean values, tenant-scoped batch deletion, and saving and checking a
 * license.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.FileEntity;
import com.wellebex.jres.bizframe.bean.LicenseInfoBean;
import com.wellebex.jres.bizframe.domain.TSysLicenseInfo;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

public interface TSysLicenseInfoService  extends BaseService<TSysLicenseInfo> {
    PageInfo<LicenseInfoBean> getLicenseListByPage(int pageNum, int pageSize, TSysLicenseInfo tSysLicenseinfo);

    List<LicenseInfoBean> licenseImport(FileEntity file);

    ReturnDto deleteBatchByIds(String[] ids, String tenantId);

    ReturnDto saveLicense(LicenseInfoBean licenseInfoBean);

    /**
     * Checking, like saving, takes a whole LicenseInfoBean and reports its outcome through
     * ReturnDto.
     */
    ReturnDto licenseCheck(LicenseInfoBean licenseInfoBean);
}
