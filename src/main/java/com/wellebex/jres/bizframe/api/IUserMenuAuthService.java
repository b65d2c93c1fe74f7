/*
 * Declares one lookup returning the menu tree nodes for an operator number.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.MenuTreeNode;

import java.util.List;

public interface IUserMenuAuthService {
    List<MenuTreeNode> findUserMenuAuths(String operatorNo);
}
