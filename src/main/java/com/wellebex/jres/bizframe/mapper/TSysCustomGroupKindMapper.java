/*
 * Holds links between custom groups and kinds. Links are listed by a filter entity. They are
 * removed either for a whole group through its groupId, or for an array of kind codes bound as
 * kindCodes together with one groupId.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysCustomGroupKind;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysCustomGroupKindMapper extends Mapper<TSysCustomGroupKind> {

    List<TSysCustomGroupKind> getCustomGroupKindList(TSysCustomGroupKind tSysCustomGroupKind);

    /**
     * 根据客户分组id批量删除节点
     * @param groupId
     */
    void deleteCustomGroupKindByGroupId(@Param("groupId") String groupId);

    void deleteCustomGroupKindByKindCodes(@Param("groupId") String groupId, @Param("kindCodes") String[] kindCodes);

}
