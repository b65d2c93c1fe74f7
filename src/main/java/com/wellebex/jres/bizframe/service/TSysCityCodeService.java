/*
 * Declares city code lookups by province and by city code, plus an init step.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysCityCode;

import java.util.List;

public interface TSysCityCodeService {

    void init();

    List<TSysCityCode> getCityList(String provinceCode);

    String getCityName(String cityCode);
}
