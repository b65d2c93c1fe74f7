/*
 * Declares one lookup that maps a single string key to a list of MenuTreeNode entries.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.bean.MenuTreeNode;

import java.util.List;

public interface IUserMenuAuthService {

	List<MenuTreeNode> findUserMenuAuths(String string);

}
