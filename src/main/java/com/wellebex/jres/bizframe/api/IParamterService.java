/*
 * Declares the contract for system parameter records. It covers save, update and delete by a
 * single id with the acting operator, lookup by id or by TSysParameterBean, paged and unpaged
 * listing, batch delete and an SQL export of the parameter table.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysParameterBean;
import com.wellebex.jres.bizframe.domain.TSysParameter;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IParamterService {
    ReturnDto save(TSysParameter domain,String operId);
    ReturnDto update(TSysParameter domain,String operId);
    ReturnDto deleteById(Serializable id,String operId);
    TSysParameter getById(Serializable id);
    /**
     * The page arguments come first, pageIndex then pageSize, followed by the filter object.
     * IPositionService.getParamListByPage declares the same two ints in the opposite order.
     */
    DataSet<TSysParameter> getParamListByPage(int pageIndex, int pageSize, TSysParameter tSysParameter);
    List<TSysParameter> getParamList(TSysParameter param);
    /**
     * Takes ids, paramCodes and ywlxCodes as three separate arrays, together with tenant, system
     * and language Strings.
     */
    ReturnDto deleteBatchByIds(String[] ids,String[] paramCodes,String[] ywlxCodes,String tenantId,String systemCode,String language);

    List<TSysParameter> getTSysParamSystemList(String paraId, String operId, String language);
    TSysParameter getParamterById(TSysParameterBean tSysParameterBean);
    /**
     * Returns a String rather than a boolean, so each caller does its own comparison on the
     * returned value.
     */
    String getIsHideAuthRight(String paramCode);
    Map<String, Object> exportParamTableSql(TSysParameterBean tSysParameterBean);
}
