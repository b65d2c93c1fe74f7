/*
 * Declares MyBatis queries and an update over TSysReplaceJob rows beyond tk.mybatis Mapper's
 * generic CRUD. All but one method take a TSysReplaceJob whose properties feed the mapped
 * statement.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysReplaceJob;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysReplaceJobMapper extends Mapper<TSysReplaceJob> {
    List<TSysReplaceJob> getReplaceJobList(TSysReplaceJob tSysReplaceJob);
    void updateReplaceJob(TSysReplaceJob tSysReplaceJob);
    List<TSysReplaceJob> getUnderwayReplaceJobList(TSysReplaceJob tSysReplaceJob);
    /**
     * This is the only method here with named parameters. userId and replaceUserId are bound
     * separately, and the list return allows several jobs for one pair.
     */
    List<TSysReplaceJob> getByUserIdAndReplaceUserId(@Param("userId")String userId, @Param("replaceUserId")String replaceUserId);
    List<TSysReplaceJob> getHaveInHandGrant(TSysReplaceJob tSysReplaceJob);
    List<TSysReplaceJob> getReplaceListByDateAndUserId(TSysReplaceJob tSysReplaceJob);
}
