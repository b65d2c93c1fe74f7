/*
 * Reads and edits kind records that form a tree. It offers a filtered list, batch delete by ids,
 * child and node queries returning TsysKindTreeNode objects, an update by kind code, and a delete
 * of children under a treeIdx. It also lists subsystems per user or for all users.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysKindObj;
import com.wellebex.jres.bizframe.vo.TSysKindDto;
import com.wellebex.jres.bizframe.vo.TsysKindTreeNode;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysKindMapper extends Mapper<TSysKind> {

    /**
     * 条件分页查询列表
     * @param tSysKind
     * @return
     */
    List<TSysKindObj> getKindListByPage(TSysKind tSysKind);

    /**
     * 根据ids批量删除节点
     * @param ids
     */
    void deleteBatchByIds(@Param("ids") String[] ids);

    /**
     * 查询所有子系统
     * @param userId
     * @return
     */
    List<TSysKindDto> getSubsystem(@Param("userId")String userId);

    List<TSysKind> getAllChildKindList(TSysKind tSysKind);

    /**
     * Updates by kind code rather than by primary key as the inherited updateByPrimaryKeySelective
     * does, and returns the affected row count.
     */
    int updateByKindCodeSelective(TSysKind kind);

    /**
     * Identifies the children by a treeIdx string, not by an id.
     */
    void deleteChildrenListByParentId(@Param("treeIdx")String treeIdx);

    List<TsysKindTreeNode> getSonKind(TSysKind tSysKind);

    List<TsysKindTreeNode> getKindNode(TSysKind tSysKind);

    /**
     * The Java parameter activeRight is bound as rightFlag.
     */
    List<TSysKind> getOperatorAuthSystemList(@Param("userId")String userId, @Param("rightFlag") String activeRight);

    /**
     * Takes no user, unlike getSubsystem, which is given a userId.
     */
    List<TSysKindDto> getSubsystemAll();
}
