/*
 * Exposes license management to cloud callers by forwarding to the license service. Paged listing
 * defaults to page 1 of 10 rows and wraps the PageInfo result in a DataSet. Batch deletion rejects
 * a blank id string before splitting it on commas. Import, save and check pass their arguments
 * through unchanged.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.FileEntity;
import com.wellebex.jres.bizframe.bean.LicenseInfoBean;
import com.wellebex.jres.bizframe.cloud.api.ILicenseInfoService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysLicenseInfo;
import com.wellebex.jres.bizframe.service.TSysLicenseInfoService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/** 
* @ClassName: LicenseInfoServiceImpl 
* @Description: 许可证管理接口
 */
@CloudComponent  
public class LicenseInfoServiceImpl implements ILicenseInfoService {

	/**许可证管理service**/
	@Autowired
	private TSysLicenseInfoService tSysLicenseInfoService;

	/**
	 * Lets the service be supplied directly, replacing the autowired instance.
	 */
	public void settSysLicenseInfoService(TSysLicenseInfoService tSysLicenseInfoService) {
		this.tSysLicenseInfoService = tSysLicenseInfoService;
	}

	@Override
	public DataSet<LicenseInfoBean> getLicenseListByPage(LicenseInfoBean tSysLicenseInfo) {
		if(tSysLicenseInfo == null){
			tSysLicenseInfo = new LicenseInfoBean();
		}
		// A null request becomes an empty bean, and missing paging defaults to page 1 and 10 rows.
		// For example, pageNo 3 with pageSize null queries page 3 of 10.
		int pageNo = tSysLicenseInfo.getPageNo()==null?1:tSysLicenseInfo.getPageNo();
		int pageSize = tSysLicenseInfo.getPageSize()==null?10:tSysLicenseInfo.getPageSize();
		PageInfo<LicenseInfoBean> pageInfo = tSysLicenseInfoService.getLicenseListByPage(pageNo, pageSize, tSysLicenseInfo);
		
		DataSet<LicenseInfoBean> dataSet = new DataSet<LicenseInfoBean>();
		// A null PageInfo leaves the DataSet with its default rows and total.
		if(pageInfo != null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public List<LicenseInfoBean> licenseImport(FileEntity upfile) {
		return tSysLicenseInfoService.licenseImport(upfile);
	}

	@Override
	public ReturnDto insertLicense(TSysLicenseInfo t) {
		// The license is saved with a null operator code.
		return tSysLicenseInfoService.save(t,null);
	}

	@Override
	public ReturnDto deleteLicenseBatchByIds(String ids, String loginName) {
        ReturnDto rs = new ReturnDto();
        // Blank or null ids return -1 with message 1101, resolved through loginName, before any
        // split.
        if(StringUtils.isBlank(ids)){
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1101",loginName));
        	return rs;
        }
        // Ids are comma-separated, so "a,b" deletes two licenses under loginName.
        return tSysLicenseInfoService.deleteBatchByIds(ids.split(","), loginName);
	}

	@Override
	public ReturnDto saveLicense(LicenseInfoBean tSysLicenseInfo) {
		return tSysLicenseInfoService.saveLicense(tSysLicenseInfo);
	}

	@Override
	public ReturnDto licenseCheck(LicenseInfoBean t) {
		return tSysLicenseInfoService.licenseCheck(t);
	}
}
