/*
 * Contract for province codes: an init call, a province list, and code-to-name lookup.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysProvinceCode;

import java.util.List;

public interface TSysProvinceCodeService {
    public void init();

    public List<TSysProvinceCode> getProvinceList();

    public String getProviceName(String code);
}
