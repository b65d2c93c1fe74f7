/*
 * Single lookup that unwraps the province code from the request and hands it to
 * TSysCityCodeService.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.bean.CityCodeBean;
import com.wellebex.jres.bizframe.cloud.api.ICityCodeService;
import com.wellebex.jres.bizframe.domain.TSysCityCode;
import com.wellebex.jres.bizframe.service.TSysCityCodeService;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Read-only access to the city codes of a province, passing the service's list straight through.
 */
@CloudComponent
public class CityCodeServiceImpl implements ICityCodeService {

	@Autowired
	private TSysCityCodeService tSysCityCodeService;

	/**
	 * 根据省份代码获取区域码
	 * 
	 * @return
	 */
	@Override
	public List<TSysCityCode> getCitybyProvince(CityCodeBean cityCodeBean) {
		// A null bean yields a null province code instead of an exception; the service alone
		// decides what a null code returns.
		String provinceCode = cityCodeBean == null ? null : cityCodeBean.getProvinceCode();
		return tSysCityCodeService.getCityList(provinceCode);
	}
}
