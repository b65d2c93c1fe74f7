/*
 * Serves the province code list as a cloud component by delegating straight to
 * TSysProvinceCodeService, with no filtering or transformation.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.cloud.api.IProvinceCodeService;
import com.wellebex.jres.bizframe.domain.TSysProvinceCode;
import com.wellebex.jres.bizframe.service.TSysProvinceCodeService;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class ProvinceCodeServiceImpl  implements IProvinceCodeService{

	@Autowired 
	private TSysProvinceCodeService tsysProvinceCodeService;

	/**
	 * 获取省份信息
	 * 
	 * @return
	 */
	@Override
	public List<TSysProvinceCode> getProvinceInfo() {
		// The list is returned exactly as the service provides it, including null or empty
		// results.
		List<TSysProvinceCode> list = tsysProvinceCodeService.getProvinceList();
		return list;
	}
}
