package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysParameterBean;
import com.wellebex.jres.bizframe.domain.TSysParameter;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 系统参数领域服务 IParamterService.java
 */
@CloudService
public interface IParamterService {

    /** 保存系统参数 */
    @CloudFunction(functionId = "110901", apiUrl = "saveParamter")
    ReturnDto saveParamter(TSysParameter param);

    /** 修改系统参数 */
    @CloudFunction(functionId = "110902", apiUrl = "updateParamter")
    ReturnDto updateParamter(TSysParameter param);

    /**
     * @Description: 根据ID删除系统参数
     * @param param
     * @return ReturnDto
     */
    @CloudFunction(functionId = "110903", apiUrl = "deleteParamterById")
    ReturnDto deleteParamterById(TSysParameterBean param);

    /**
     * @Description: 根据ID查询系统参数
     * @param param
     * @return TSysParameter
     */
    @CloudFunction(functionId = "110904", apiUrl = "getParamterById")
    TSysParameter getParamterById(TSysParameterBean param);

    /**
     * @Description: 系统参数分页查询
     * @param param
     * @return DataSet<TSysParameter>
     */
    @CloudFunction(functionId = "110905", apiUrl = "getParamListByPage")
    DataSet<TSysParameter> getParamListByPage(TSysParameterBean param);

    /**
     * @Description: 系统参数的list
     * @param tSysParameterBean
     * @return List<TSysParameter>
     */
    @CloudFunction(functionId = "110906", apiUrl = "getParamList")
    List<TSysParameter> getParamList(TSysParameterBean tSysParameterBean);

    /** 系数参数列表批量删除 */
    @CloudFunction(functionId = "110907", apiUrl = "deleteParamterBatchByIds")
    ReturnDto deleteParamterBatchByIds(TSysParameterBean param);

    /** 根据userID获取user对象 */
    @CloudFunction(functionId = "110908", apiUrl = "getUserInfoByUserId")
    TSysUser getUserInfoByUserId(TSysParameterBean param);

    /**
     * @Title: getTSysParamSystemList
     * @Description: 得到平台参数树，用于UF2.0同步用户
     * @param param
     * @return List<TSysParameter>
     */
    @CloudFunction(functionId = "110909", apiUrl = "getTSysParamSystemList")
    List<TSysParameter> getTSysParamSystemList(TSysParameterBean param);

    /**
     * @Title: exportParamTableSql
     * @Description: 导出系统参数表的SQL
     * @param param
     * @return Map<String,Object> 
     */
    @CloudFunction(functionId = "110910", apiUrl = "exportParamTableSql")
    Map<String, Object> exportParamTableSql(TSysParameterBean param);

    /**
     * @Title: getParamtValues
     * @Description:  通过paramIds获取对应的paramValue
     * @param paramBean
     * @return Map<String,String> 
     */
    @CloudFunction(functionId = "110911", apiUrl = "getParamtValues")
    Map<String, String> getParamtValues(TSysParameterBean paramBean);

}
