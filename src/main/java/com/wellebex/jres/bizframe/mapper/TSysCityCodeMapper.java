/*
 * Reads city codes, either all of them or those under one province code, which is bound under the
 * snake_case name province_code. The interface does not extend Mapper, so these two reads are its
 * only operations.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysCityCode;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TSysCityCodeMapper {

    /**
     * 查询城市列表
     * @return
     */
    List<TSysCityCode> getCityCodeList(@Param("province_code") String provinceCode);

    /**
     * 获取所有城市
     * @return
     */
    List<TSysCityCode> getAllCityList();
}
