package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysLogBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.domain.TSysLog;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

/**
 * @ClassName ILogService
 * @Description 日志接口
 */
@CloudService
public interface ILogService {


    /**
     * 新增日志信息
     *
     * @param sysLog 日志实体对象
     * @return
     */
    @CloudFunction(functionId ="111401", apiUrl = "saveLog")
    ReturnDto saveLog(TSysLog sysLog);

    /**
     * 更新日志信息
     *
     * @param sysLog 日志实体对象
     * @return
     */
    @CloudFunction(functionId ="111402", apiUrl = "updateLog")
    ReturnDto updateLog(TSysLog sysLog);

    /**
     * 根据id删除日志
     *
     * @param logBean id封装桥接对象
     * @return
     */
    @CloudFunction(functionId ="111403", apiUrl = "deleteLogById")
    ReturnDto deleteLogById(TSysLogBean logBean);

    /**
     * 根据id查询日志信息
     *
     * @param logBean id封装桥接对象
     * @return
     */
    @CloudFunction(functionId ="111404", apiUrl = "getLogById")
    TSysLog getLogById(TSysLogBean logBean);

    /**
     * 返回分页日志对象
     *
     * @param logBean 查询所需的日志对象
     * @return
     */
    @CloudFunction(functionId ="111405", apiUrl = "getLogListByPage")
    DataSet<TSysLog> getLogListByPage(TSysLogBean logBean);

    /**
     * 批量删除日志
     *
     * @param logBean id封装的日志桥接对象
     * @return
     */
    @CloudFunction(functionId ="111406", apiUrl = "deleteLogBatchByIds")
    ReturnDto deleteLogBatchByIds(TSysLogBean logBean);

    /**
     * 批量启用日志
     *
     * @param logBean id封装的日志桥接对象
     * @return
     */
    @CloudFunction(functionId ="111407", apiUrl = "startLogBatchByIds")
    ReturnDto startLogBatchByIds(TSysLogBean logBean);

    /**
     * 批量停止日志
     *
     * @param logBean id封装的日志桥接对象
     * @return
     */
    @CloudFunction(functionId ="111408", apiUrl = "stopLogBatchByIds")
    ReturnDto stopLogBatchByIds(TSysLogBean logBean);

    /**
     * @category 加载日志所属事务信息
     * @param subTransBean 查询请求所需对象
     */
    @CloudFunction(functionId ="111409", apiUrl = "getLogSubStrans")
    DataSet<TSysSubTrans> getLogSubStrans(TSysSubTransBean subTransBean);

    /**
     * @category 导出日志Excel表格
     * @param sysLogBean 导出所需的参数对象
     */
    @CloudFunction(functionId ="111420", apiUrl = "exportLogExcel")
    Map<String, Object> exportLogExcel(TSysLogBean sysLogBean);


    /**
     * 提供日志的批量插入方法
     * @param logList
     * @return
     */
    @CloudFunction(functionId ="111421", apiUrl = "batchInsertLogs")
    ReturnDto batchInsertLogs(@CloudFunctionParam("log_list")List<TSysLog> logList, @CloudFunctionParam("operator_code")String operatorCode);

    /**
     * @category 加载日志所有事务子项
     */
    @CloudFunction(functionId ="111422", apiUrl = "getLogSubStransNew")
    DataSet<TSysSubTrans> getLogSubStransNew(TSysSubTransBean subTransBean);

    /**
     * @category 事务枚举子类
     */
    @CloudFunction(functionId ="111423", apiUrl = "getOptTypeListByEnumCode")
    DataSet<TSysSubTrans> getOptTypeListByEnumCode(TSysSubTransBean subTransBean);
}
