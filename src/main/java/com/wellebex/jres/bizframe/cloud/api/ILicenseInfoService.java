package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.FileEntity;
import com.wellebex.jres.bizframe.bean.LicenseInfoBean;
import com.wellebex.jres.bizframe.domain.TSysLicenseInfo;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * @ClassName ILicenseInfoService
 * @Description 证书服务接口
 */
@CloudService
public interface ILicenseInfoService {

    /**
     * 分页获取证书信息列表
     *
     */
    @CloudFunction(functionId ="122101", apiUrl = "getLicenseListByPage")
    DataSet<LicenseInfoBean> getLicenseListByPage(LicenseInfoBean license);

    /**
     * 证书导入
     *
     */
    @CloudFunction(functionId ="122102", apiUrl = "licenseImport")
    List<LicenseInfoBean> licenseImport(FileEntity fileInfo);

    /**
     * 证书新增
     *
     */
    @CloudFunction(functionId ="122103", apiUrl = "insertLicense")
    ReturnDto insertLicense(TSysLicenseInfo license);

    /**
     * 证书批量删除
     *
     */
    @CloudFunction(functionId ="122104", apiUrl = "deleteLicenseBatchByIds")
    ReturnDto deleteLicenseBatchByIds(@CloudFunctionParam("ids")String ids, @CloudFunctionParam("operator_code")String operatorCode);

    /**
     * 证书修改
     *
     */
    @CloudFunction(functionId ="122105", apiUrl = "saveLicense")
    ReturnDto saveLicense(LicenseInfoBean license);

    /**
     * 证书确认
     *
     */
    @CloudFunction(functionId ="122106", apiUrl = "licenseCheck")
    ReturnDto licenseCheck(LicenseInfoBean license);
}
