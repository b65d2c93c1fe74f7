/*
 * Stores LDAP users in the database. It offers a filtered list through a TSysLdapUserBean, a batch
 * insert of a whole list bound under the name list, and a delete that takes no filter and removes
 * all stored LDAP user rows.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.TSysLdapUserBean;
import com.wellebex.jres.bizframe.domain.TSysLdapUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysLdapUserMapper extends Mapper<TSysLdapUser> {


    /**
     * 条件查询LDAP用户信息
     * @param ldapUserBean
     * @return
     */
    List<TSysLdapUser> getLdapUsersListByPage(TSysLdapUserBean ldapUserBean);
    /**
     * 批量保存LDAP用户到数据库中
     * @param adapter
     */
    void insertLdapUsersBatchByList(@Param("list") List<TSysLdapUser> adapter);

    /**
     * 删除数据库中LDAP用户信息
     */
    void deleteAllLdapUsers();
}
