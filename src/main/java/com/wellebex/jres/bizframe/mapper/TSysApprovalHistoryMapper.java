/*
 * Gives approval history records only the generic CRUD operations inherited from the tk.mybatis
 * Mapper, with no custom queries.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysApprovalHistory;

import tk.mybatis.mapper.common.Mapper;

public interface TSysApprovalHistoryMapper extends Mapper<TSysApprovalHistory> {
}
