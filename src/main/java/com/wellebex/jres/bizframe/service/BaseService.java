package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.util.List;

/**
 * Generic CRUD contract for one entity type. Writes take a tenantId, while getById, getList and
 * getListByPage take none.
 */
public interface BaseService<T> {
    /**
     * 新增T
     *
     * @param t
     */
    ReturnDto save(T t, String tenantId);

    /**
     * 根据条件更新T
     *
     * @param t
     */
    ReturnDto update(T t, String tenantId);

    /**
     * 根据id删除T
     *
     * @param id
     */
    ReturnDto deleteById(Serializable id, String tenantId);

    /**
     * 根据id查询T
     *
     * @param id
     * @return
     */
    T getById(Serializable id);

    /**
     * 查询T全部数据
     *
     * @return
     */
    List<T> getList();

    /**
     * 分页查询
     *
     * @param pageNum  页数
     * @param pageSize 每页条数
     * @return
     */
    PageInfo<T> getListByPage(int pageNum, int pageSize);

    /**
     * 验证租户权限
     *
     * @param id
     */
    ReturnDto checkTenantRight(String modelName, String tableName, String id);
}
