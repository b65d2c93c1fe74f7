/*
 * Declares one cloud function, id 113501, that takes a CityCodeBean and returns a list of
 * TSysCityCode rows for a province.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.CityCodeBean;
import com.wellebex.jres.bizframe.domain.TSysCityCode;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface ICityCodeService {

    /**
     * 根据省份代码获取区域码
     * 
     * @param cityCodeBean
     * @return
     */
    @CloudFunction(functionId = "113501", apiUrl = "getCitybyProvince")
    List<TSysCityCode> getCitybyProvince(CityCodeBean cityCodeBean);
}
