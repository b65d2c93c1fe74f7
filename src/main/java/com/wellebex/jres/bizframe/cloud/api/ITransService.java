/*
 * Declares the remote contract for transaction items. Each method is bound by @CloudFunction to an
 * id from 110501 to 110509, and to an apiUrl equal to its name. The ids follow declaration order
 * and none repeats. Seven of the nine methods take a TSysTransBean, while the records they return
 * are TSysTrans.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysTransBean;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

/**
 * 交易项service接口
 */
@CloudService
public interface ITransService {
    @CloudFunction(functionId = "110501", apiUrl = "saveTrans")
    public ReturnDto saveTrans(TSysTransBean sysTransBean);

    @CloudFunction(functionId = "110502", apiUrl = "updateTrans")
    public ReturnDto updateTrans(TSysTransBean sysTransBean);

    @CloudFunction(functionId = "110503", apiUrl = "deleteTransById")
    public ReturnDto deleteTransById(TSysTransBean sysTransBean);

    @CloudFunction(functionId = "110504", apiUrl = "getTransById")
    public TSysTrans getTransById(TSysTransBean sysTransBean);

    @CloudFunction(functionId = "110505", apiUrl = "getTransListByPage")
    public DataSet<TSysTrans> getTransListByPage(TSysTransBean sysTransBean);

    @CloudFunction(functionId = "110506", apiUrl = "deleteTransBatchByIds")
    public ReturnDto deleteTransBatchByIds(TSysTransBean sysTransBean);

    /**
     * This is the only method here that takes the TSysTrans record type itself. Its result is a
     * String-keyed map whose keys this signature does not fix.
     */
    @CloudFunction(functionId = "110507", apiUrl = "exportTransExcel")
    public Map<String, Object> exportTransExcel(TSysTrans Trans);

    /**
     * This method takes no argument, so a caller cannot narrow the returned TreeNode list through
     * this signature.
     */
    @CloudFunction(functionId = "110508", apiUrl = "getNonMenuTransTree")
    public List<TreeNode> getNonMenuTransTree();

    /**
     * It shares its argument type with deleteTransBatchByIds but has its own id, so the two are
     * separate remote functions.
     */
    @CloudFunction(functionId = "110509", apiUrl = "deleteAllTransBatchByIds")
    public ReturnDto deleteAllTransBatchByIds(TSysTransBean sysTransBean);


}
