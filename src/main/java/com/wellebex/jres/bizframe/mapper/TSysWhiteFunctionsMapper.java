/*
 * Adds a batch insert to the tk.mybatis generic Mapper for TSysWhiteFunctions, with the passed
 * strings bound under the name list.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysWhiteFunctions;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysWhiteFunctionsMapper extends Mapper<TSysWhiteFunctions> {

	void insertWhiteFunctions(@Param("list") List<String> insertList);

}
