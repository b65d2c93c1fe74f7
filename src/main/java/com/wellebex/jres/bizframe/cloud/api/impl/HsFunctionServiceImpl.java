/*
 * Wraps TSysHsFunctionService for paged and full queries of TSysHsFunction records and for
 * updating them. A successful update is also published through HSFunctionMQ as message code
 * "8002".
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.cloud.api.IHsFunctionService;
import com.wellebex.jres.bizframe.domain.TSysHsFunction;
import com.wellebex.jres.bizframe.server.HSFunctionMQ;
import com.wellebex.jres.bizframe.service.TSysHsFunctionService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class HsFunctionServiceImpl implements IHsFunctionService {

    @Autowired
    private TSysHsFunctionService tsysHsFunctionService;

    @Autowired
    private HSFunctionMQ hsfunctionMQ;

    @Override
    public DataSet<TSysHsFunction> getHsFunctionListByPage(TSysHsFunction tsysHsFunction) {
        // A null filter becomes an empty TSysHsFunction, so the query runs without conditions.
        if(null == tsysHsFunction) {
            tsysHsFunction = new TSysHsFunction();
        }
        // Missing paging values default to page 1 with 10 rows, like the other paged queries.
        int currentNum = tsysHsFunction.getPageNo() != null ? tsysHsFunction.getPageNo().intValue() : 1;
        int pageSize = tsysHsFunction.getPageSize() != null ? tsysHsFunction.getPageSize().intValue() : 10;
        PageInfo<TSysHsFunction> pageInfo = tsysHsFunctionService.getHsFunctionListByPage(currentNum,pageSize,tsysHsFunction);
        DataSet<TSysHsFunction> dataSet = new DataSet<>();
        if(null != pageInfo) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    @Override
    public List<TSysHsFunction> getHsFunctionList(TSysHsFunction tsysHsFunction) {
        return tsysHsFunctionService.getList();
    }

    @Override
    public DataSet<TSysHsFunction> queryHsFunctionListByPage(int pageNo, int pageSize, String searchStr) {
        PageInfo<TSysHsFunction> pageInfo = tsysHsFunctionService.queryHsFunctionListByPage(pageNo,pageSize,searchStr);
        DataSet<TSysHsFunction> dataSet = new DataSet<>();
        if(null != pageInfo) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    @Override
    public ReturnDto updateHsFunction(TSysHsFunction tsysHsFunction) {
        ReturnDto rs = new ReturnDto();
        tsysHsFunction=tsysHsFunction!=null?tsysHsFunction:new TSysHsFunction();
        // The record is looked up by functionStr. If none is found, nothing is updated and rs is
        // returned as constructed.
        TSysHsFunction t = tsysHsFunctionService.getById(tsysHsFunction.getFunctionStr());
        if(t != null){
            // The stored rightType overwrites whatever the caller sent, so an update never changes
            // it.
            tsysHsFunction.setRightType(t.getRightType());
            rs = tsysHsFunctionService.update(tsysHsFunction,null);
            // The message is sent only when the update returns "0".
            if("0".equals(rs.getReturn_code())){
                hsfunctionMQ.saveHsFunctionSendMsg(tsysHsFunction, "8002");
            }
        }
        return rs;
    }
}
