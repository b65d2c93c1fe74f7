package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.domain.TSysFunctionTimeout;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * Function timeout settings. save takes a tenantId, while deleteTimeoutByCode takes every code in
 * one string.
 */
public interface TSysFunctionTimeoutService extends BaseService<TSysFunctionTimeout> {
    /**
     * Declared again with the same signature as the save inherited from BaseService.
     */
    ReturnDto save(TSysFunctionTimeout tSysFunctionTimeout, String tenantId);

    /**
     * 分页查询，含查询条件
     *
     * @param pageNum             页数
     * @param pageSize            每页条数
     * @param tSysFunctionTimeout param
     * @return list
     */
    PageInfo<TSysFunctionTimeout> getTimeoutListByPage(int pageNum, int pageSize, TSysFunctionTimeout tSysFunctionTimeout);

    /**
     * 查询所有超时配置列表
     *
     * @param tSysFunctionTimeout param
     * @return list
     */
    List<TSysFunctionTimeout> getTimeoutList(TSysFunctionTimeout tSysFunctionTimeout);

    /**
     * 根据code批量删除
     *
     * @param codes codes
     * @return ReturnDto
     */
    ReturnDto deleteTimeoutByCode(String codes);

    /**
     * 修改超时配置
     *
     * @param tSysFunctionTimeout param
     * @return ReturnDto
     */
    ReturnDto updateTimeout(TSysFunctionTimeout tSysFunctionTimeout);

    /**
     * 原功能模块分页查询
     *
     * @param pageNum      页数
     * @param pageSize     每页条数
     * @param tSysSubTrans 集合
     * @return
     */
    PageInfo<TSysSubTrans> getSubTransListByPageForTimeout(int pageNum, int pageSize, TSysSubTrans tSysSubTrans);
}
