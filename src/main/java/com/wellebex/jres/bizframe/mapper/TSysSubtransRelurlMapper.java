package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * <p>module:功能url中间表</p>
 */
public interface TSysSubtransRelurlMapper extends Mapper<TSysSubtransRelurl> { 
     /**
     * @Description 批量删除功能url关联信息
     * @Param [list]
     * @Return void
     **/
    void deleteBatchByIds(@Param("list") List<TSysSubtransRelurl> list);


    /**
     * @Description 批量插入功能url关联信息
     * @Param [sysSubtransRelurlList]
     * @Return void
     **/
    void insertRelUrl(@Param("list") List<TSysSubtransRelurl> sysSubtransRelurlList);

    /**
     * 更新接口的描述
     * @param sysSubtransRelurl
     */
    void updateRelUrl(TSysSubtransRelurl sysSubtransRelurl);

    /**
     * @Description 根据功能编号删除接口信息
     * @Param [ids]
     * @Return void
     **/
    void deleteBatchByTransCodes(@Param("ids") String[] ids);

    /**
     * 根据子功能和url地址批量删除关联信息
     * @param list
     */
    void deleteRelUrlBatch(@Param("list")List<TSysSubtransRelurl> list);

    /**
     * 删除uf3子功能
     * @param kinds
     */
    void deleteAllSubTransReurl(@Param("transCodes") List<String> kinds);

    /**
     * 根据批量功能获取api接口
     * @return
     */
    List<TSysSubtransRelurl> getApiListByTransCodes(@Param("ids") String[] ids);

    List<TSysSubtransRelurl> getTSysSubtransRelurlByTransCode(
            String transCode);
}
