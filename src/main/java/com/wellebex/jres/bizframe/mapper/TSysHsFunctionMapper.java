/*
 * Keeps hs_function records. It offers a list filtered by an entity, a search by one searchStr, an
 * update returning the affected row count, and a single-row lookup by function string. That lookup
 * returns null when nothing matches and throws TooManyResultsException when several rows match.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysHsFunction;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysHsFunctionMapper extends Mapper<TSysHsFunction> {

    /**
     * 条件分页查询hs_function列表
     * @param tSysHsFunction
     * @return
     */
    List<TSysHsFunction> getHsFunctionListByPage(TSysHsFunction tSysHsFunction);

    /**
     * Takes one search string instead of an entity, bound as searchStr.
     */
    List<TSysHsFunction> queryHsFunctionListByPage(@Param("searchStr") String searchStr);

    /**
     * Returns the affected row count MyBatis reports.
     */
    int updateHsFunction(TSysHsFunction tSysHsFunction);

    /**
     * 根据function_str查询单条数据
     * @param functionStr
     * @return
     */
    TSysHsFunction queryByFunctionStr(@Param("functionStr") String functionStr);
}
