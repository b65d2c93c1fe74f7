package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysSubTrans;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * Extends the common Mapper, so the generic CRUD methods on TSysSubTrans come along with it. Its
 * own deleteById therefore sits next to the inherited delete methods and does not replace them.
 */
public interface TSysSubTransMapper extends Mapper<TSysSubTrans> {

    /**
     * @Description 分页获取子功能信息
     * @Param [tSysSubTrans]
     * @Return java.util.List<TSysSubTrans>
     **/
    List<TSysSubTrans> getSubTransListByPage(TSysSubTrans tSysSubTrans);

    /**
     * @Description 根据条件获取子功能列表
     * @param tSysSubTrans
     * @Return java.util.List<TSysSubTrans>
     **/
    List<TSysSubTrans> getSubTransList(TSysSubTrans tSysSubTrans);

    /**
     * @Description 批量删除子功能信息
     * @Param [transList]
     * @Return void
     **/
    void deleteBatchByIds(@Param("list") List<TSysSubTrans> transList);

    /**
     * 批量插入子功能的
     * @param subTransList
     */
    void insertBatchListByList(@Param("list")List<TSysSubTrans> subTransList);

    /**
     * 删除子功能和功能的对应关系
     * @param id
     */
    void deleteById(@Param("id")String id);

    /**
     * 删除子功能和功能的对应关系
     * @param subTransCode
     * @param transCode
     */
    void deleteByIdOrTransCode(@Param("subTransCode")String subTransCode, @Param("transCode")String transCode);

    /**
     * 更新对应子功能信息
     * @param tSysSubTrans
     */
    void updateSubTrans(TSysSubTrans tSysSubTrans);

    /**
     * @Description 根据实体属性更新实体
     * @param subTrans
     */
    void updateSubTransSelective(TSysSubTrans subTrans);

    /**
     * @Description 根据子功能编号择获取子功能信息
     * @Param [strings]
     * @Return java.util.List<TSysSubTrans>
     **/
    List<TSysSubTrans> getSubTransListBySubTransCodes(@Param("list")List<String> strings);

    /**
     * The array is bound as "ids" for a foreach in the SQL. Callers should not pass an empty array
     * unless the statement guards against an empty IN clause.
     */
    List<TSysSubTrans> getSubTransListByIds(@Param("ids") String[] ids);

    /**
     * 获取所有的子功能信息
     *
     * @return
     */
    List<TSysSubTrans> getAllSubTransList();

    /**
     * 获取没有存在该功能下的子功能
     * @param transCode
     * @return
     */
    List<TSysSubTrans> getSubTransListNotOwn(@Param("transCode") String transCode);
    /**
     * @Description 根据功能编号删除子功能
     * @Param [ids]
     * @Return void
     **/
    void deleteBatchByTransCodes(@Param("ids") String[] ids);

    /**
     * @Description 根据功能类型更新子功能的控制标志
     * @Param [kindCode, ctrlFlag]
     * @Return void
     **/
    void updateSubTransCtrlFlagByKind(@Param("kindCode") String kindCode, @Param("ctrlFlag") String ctrlFlag);

    /**
     * 获取所有的uf3子功能
     * @return
     */
    List<TSysSubTrans> getAllUF3SubTrans();

    /**
     * 删除子功能
     * @param transCodes
     */
    void deleteAllSubTrans(@Param("transCodes") List<String> transCodes);
    
    /**
     * Takes no parameters, so it runs over the whole table on every call. The cost grows with the
     * number of sub-functions.
     */
    List<TSysSubTrans> getSubTransNotTransCode();

    List<TSysSubTrans> getSubTransListByTranscode(@Param("transCode")String transCode);

}
