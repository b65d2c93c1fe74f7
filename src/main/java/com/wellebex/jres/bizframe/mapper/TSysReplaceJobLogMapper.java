/*
 * Declares MyBatis statements for TSysReplaceJobLog rows beyond tk.mybatis Mapper's generic CRUD.
 * The log list is filtered by the properties of a TSysReplaceJob rather than a log entity. The
 * update takes a log entity. A query by userId returns TSysUserOrgRight rows.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysReplaceJob;
import com.wellebex.jres.bizframe.domain.TSysReplaceJobLog;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysReplaceJobLogMapper extends Mapper<TSysReplaceJobLog> {
    List<TSysReplaceJobLog> getReplaceJobLogList(TSysReplaceJob tSysReplaceJob);
    void updateReplaceJobLog(TSysReplaceJobLog tSysReplaceJobLog);
    List<TSysUserOrgRight> getRoleAndUserRightsByUserId( @Param("userId")String userId);
}
