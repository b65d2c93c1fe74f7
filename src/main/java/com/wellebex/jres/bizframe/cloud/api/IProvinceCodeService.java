/*
 * Declares a single remote read, getProvinceInfo under id 113511, which takes no argument and
 * returns a list of TSysProvinceCode records.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.domain.TSysProvinceCode;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface IProvinceCodeService {
    /**
     * 查询省份信息
     *
     * @return
     */
    @CloudFunction(functionId = "113511", apiUrl = "getProvinceInfo")
    List<TSysProvinceCode> getProvinceInfo();

}
