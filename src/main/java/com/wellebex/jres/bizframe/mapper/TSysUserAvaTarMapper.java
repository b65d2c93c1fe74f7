/*
 * Gives TSysUserAvatar records only the generic CRUD operations inherited from tk.mybatis Mapper.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysUserAvatar;

import tk.mybatis.mapper.common.Mapper;

public interface TSysUserAvaTarMapper extends Mapper<TSysUserAvatar> {

}
