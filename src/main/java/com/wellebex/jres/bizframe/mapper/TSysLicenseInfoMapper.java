/*
 * Reads license records as LicenseInfoBean rows or TSysLicenseInfo lists and deletes them in batch
 * by an ids array, beside the inherited tk.mybatis CRUD.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.LicenseInfoBean;
import com.wellebex.jres.bizframe.domain.TSysLicenseInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysLicenseInfoMapper extends Mapper<TSysLicenseInfo> {


    /**
     * Takes a TSysLicenseInfo filter but returns LicenseInfoBean rows, a different type from
     * getLicenseList below.
     */
    List<LicenseInfoBean> getLicenseListByPage(TSysLicenseInfo tSysLicenseInfo);

    List<TSysLicenseInfo> getLicenseList(TSysLicenseInfo uaLicenseInfo);

    void deleteBatchByIds(@Param("ids")String[] ids);
}
