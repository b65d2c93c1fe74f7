/*
 * Adds to the inherited CRUD one read that returns only function codes, as plain strings, for a
 * given parent code.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysFuncSet;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysFuncSetMapper extends Mapper<TSysFuncSet> {
    List<String> getFuncCodeByParentCode(@Param("parentCode") String parentCode);
}
