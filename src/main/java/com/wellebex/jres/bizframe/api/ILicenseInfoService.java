/*
 * Declares license-record operations: save one record, batch delete by id array, paged listing as
 * LicenseInfoBean views, and an import fed by a map that reports back as a String, not a
 * ReturnDto.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.LicenseInfoBean;
import com.wellebex.jres.bizframe.domain.TSysLicenseInfo;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.Map;

public interface ILicenseInfoService {
	/**
	 * 保存记录
	 * @param tSysLicenseInfo license记录实体
	 * @param systemName 
	 * @return
	 */
	ReturnDto save(TSysLicenseInfo tSysLicenseInfo, String systemName);
	
	ReturnDto deleteBatchByIds(String[] ids,String systemName);
	
	DataSet<LicenseInfoBean> getLicenseListByPage(int page, int pageSize, TSysLicenseInfo tSysLicenseInfo);
	
	String licenseImport(Map<String, Object> map);
}
