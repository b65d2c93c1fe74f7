/*
 * Declares the contract for sub-transactions. It covers save, update, delete by one id or by
 * several, paged and plain listing, an Excel template, a batch import from a String payload, and
 * reading and batch-saving the related URL rows returned by getApiList.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface ISubTransService {
    ReturnDto save(TSysSubTrans domain);

    ReturnDto update(TSysSubTrans domain);

    ReturnDto deleteById(Serializable id, String operatorNo);

    TSysSubTrans getById(Serializable id);

    DataSet<TSysSubTrans> getSubTransListByPage(TSysSubTransBean tSysSubTrans);

    List<TSysSubTrans> getSubTransList(TSysSubTrans tSysSubTrans);

    ReturnDto deleteBatchByIds(String ids, String operatorNo, String tenantId);

    Map<String, Object> downloadSubTransExcelTemplate();

    /**
     * Both batch saves take the data as one String plus the operator and no tenant argument.
     * deleteBatchByIds, by contrast, also takes tenantId.
     */
    ReturnDto batchSaveSubTrans(String tSysSubTransData, String operatorNo);

    List<TSysSubtransRelurl> getApiList(TSysSubtransRelurl tSysSubtransRelurl);

    ReturnDto batchSaveRelurl(String tSysSubtransRelurlData, String operatorNo);
}
