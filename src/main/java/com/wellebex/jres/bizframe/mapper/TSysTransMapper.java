package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysTrans;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * t_sys_trans操作
 *
 */
public interface TSysTransMapper extends Mapper<TSysTrans> {

    /**
     * @Description 分页获取所有的功能code
     * @Param [tSysTrans]
     * @Return java.util.List<TSysTrans>
     **/
    List<TSysTrans> getTransListByPage(TSysTrans tSysTrans);

    /**
     * @Description 批量删除信息
     * @Param [ids]
     * @Return void
     **/
    void deleteBatchByIds(@Param("ids") String[] ids);

    /**
     * @Description 删除功能
     * @Param [id]
     * @Return void
     **/
    void deleteById(@Param("id") String id);

    /**
     * 更新菜单和部门编号的信息
     *
     * @param sysTrans
     */
    void updateKindCode(TSysTrans sysTrans);

    /**
     * 更新功能对应的模块信息
     *
     * @param transCodeList
     * @param modelCode
     */
    void updateModelCode(@Param("transCodes") String[] transCodeList, @Param("modelCode") String modelCode);
    
    /**
     * @Description 获取非菜单的功能编号列表
     * @Param []
     * @Return java.util.List<String>
     **/
    List<String> getNotMenuTransList();
    /**
     * 获取所有的非菜单的功能
     *
     * @param tSysTrans
     * @return
     */
    List<TSysTrans> getNonMenuTransTree(TSysTrans tSysTrans);

    /**
     * 根据父功能编号查找功能
     *
     * @param transCode
     * @return
     */
    List<TSysTrans> getTransListByParentCode(@Param("parentCode") String transCode);

    /**
     * 非菜单树的功能信息
     *
     * @param tSysTrans
     * @return
     */
    List<TSysTrans> getAllNonMenuTrans(TSysTrans tSysTrans);

    /**
     * 根据功能编号批量获取功能信息
     * @param ids
     */
    List<TSysTrans> getTransListByIds(@Param("ids") String[] ids);

    /**
     * 批量插入功能信息
     * @param needAddTransList
     */
    void insertBatchTransList(List<TSysTrans> needAddTransList);

    /**
     * 根据功能码查询功能信息
     * @param transCode
     */
    List<TSysTrans> getTransListByTransCode(@Param("transCode") String transCode);

}
