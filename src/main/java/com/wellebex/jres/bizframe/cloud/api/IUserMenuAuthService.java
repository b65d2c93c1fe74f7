/*
 * Declares one lookup returning the menu tree nodes granted to a user id.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.MenuTreeNode;

import java.util.List;

public interface IUserMenuAuthService {
    /**
     * 获取用户菜单权限
     * @param userId
     */
    List<MenuTreeNode> findUserMenuAuths(String userId);
}
