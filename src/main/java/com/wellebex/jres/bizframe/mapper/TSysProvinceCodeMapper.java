/*
 * Declares two MyBatis reads for province codes, one returning every TSysProvinceCode row and one
 * returning a single name for a code bound as province_code; unlike the other mappers here, it
 * inherits no generic CRUD.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysProvinceCode;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TSysProvinceCodeMapper {

    /**
     * [查询所有省码]
     *
     * @return List<TSysProvinceCode>
     */
    List<TSysProvinceCode> getProvinceCodeList();

    /**
     * [根据省码查询省名称]
     *
     * @return String
     */
    String getProvinceName(@Param("province_code") String province_code);
}
