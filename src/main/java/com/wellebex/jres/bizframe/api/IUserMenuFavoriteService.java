/*
 * Declares adding, deleting, listing and reordering a user's favourite menus, each keyed by
 * operator number.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

public interface IUserMenuFavoriteService {
    ReturnDto insertUserMenuFavorite(String menuCode,String operatorNo);
    ReturnDto deleteByMenuCodeAndUserId(String menuCode,String operatorNo);
    List<MenuTreeNode> getUserMenuFavoriteListByUserId(String operatorNo);
    /**
     * Receives the menu codes as one String, not a list.
     */
    ReturnDto sortMenuFavoriteByUserId(String menuCodes,String operatorNo);
}
