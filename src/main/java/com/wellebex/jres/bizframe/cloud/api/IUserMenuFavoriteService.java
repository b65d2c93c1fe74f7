/*
 * Declares four calls over a user's favorite menus (add, remove, list and reorder), each taking a
 * UserMenuFavoriteBean as its single argument; the add, remove and reorder calls return a
 * ReturnDto, while the list call returns menu tree nodes.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.UserMenuFavoriteBean;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface IUserMenuFavoriteService {
    /**
     * Function ids 114201 to 114204 follow declaration order, and each apiUrl repeats its method
     * name.
     */
    @CloudFunction(functionId = "114201", apiUrl = "insertUserMenuFavorite")
    ReturnDto insertUserMenuFavorite(UserMenuFavoriteBean bean);

    @CloudFunction(functionId = "114202", apiUrl = "deleteByMenuCodeAndUserId")
    ReturnDto deleteByMenuCodeAndUserId(UserMenuFavoriteBean bean);

    @CloudFunction(functionId = "114203", apiUrl = "getUserMenuFavoriteListByUserId")
    List<MenuTreeNode> getUserMenuFavoriteListByUserId(UserMenuFavoriteBean bean);

    @CloudFunction(functionId = "114204", apiUrl = "sortMenuFavoriteByUserId")
    ReturnDto sortMenuFavoriteByUserId(UserMenuFavoriteBean bean);
}
