/*
 * Gives function records only the inherited tk.mybatis CRUD operations, with no custom queries.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysFunctions;

import tk.mybatis.mapper.common.Mapper;

public interface TSysFunctionsMapper extends Mapper<TSysFunctions> {
}
