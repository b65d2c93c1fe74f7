/*
 * Manages a user's favorite menus: adding and removing favorites, listing them as menu tree nodes,
 * and saving a new sort order. Each action is delegated to TSysUserMenuFavoriteService, with the
 * operator code passed as the acting user. An add or remove that reports return code "0" also
 * publishes a message through UserMsgMQ with the original request bean. Listing and sorting
 * publish nothing. A new favorite's order number is one more than the maximum the mapper reports.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.UserMenuFavoriteBean;
import com.wellebex.jres.bizframe.cloud.api.IUserMenuFavoriteService;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.domain.TSysUserMenuFavorite;
import com.wellebex.jres.bizframe.mapper.TSysUserMenuFavoriteMapper;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysUserMenuFavoriteService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class UserMenuFavoriteServiceImpl implements IUserMenuFavoriteService {
    @Autowired
    private TSysUserMenuFavoriteService tSysUserMenuFavoriteService;

    @Autowired
    private TSysUserMenuFavoriteMapper tSysUserMenuFavoriteMapper;
    @Autowired
    private UserMsgMQ userMsgMQ;


    @Override
    public ReturnDto insertUserMenuFavorite(UserMenuFavoriteBean param) {
        ReturnDto rs = new ReturnDto();
        String menuCode = param == null?null:param.getMenuCode();
        String currUserId = param == null?null:param.getOperatorCode();
        TSysUserMenuFavorite t= new TSysUserMenuFavorite();
        t.setMenuCode(menuCode);
        // The order number is computed before saving: a stored maximum of 7 gives the new favorite
        // 8, and a null maximum gives 1.
        Integer maxOrderNo = getMaxOrderNo();
        t.setOrderNo(maxOrderNo);
        t.setHasChildren(param.getHasChildren());
        // The target user defaults to the operator, but a non-blank user id in the request files
        // the favorite under that user instead.
        if(StringUtil.isNotBlank(param.getUserId())){
        	t.setUserId(param.getUserId());
        }else{
        	t.setUserId(currUserId);
       }
        rs= tSysUserMenuFavoriteService.save(t, currUserId);

        //用户菜单收藏夹新增成功后，需要向消息队列中添加消息
        if(rs.getReturn_code().equals("0")){
            // The second argument marks the action, "1" for this insert and "0" for the delete
            // path, and both pass the same third argument.
            userMsgMQ.userMenuFavoriteSendMsg(param,"1","1029");
        }
        return rs;
    }

    @Override
    public ReturnDto deleteByMenuCodeAndUserId(UserMenuFavoriteBean param) {
        ReturnDto rs = new ReturnDto();
        String menuCode = param == null?null:param.getMenuCode();
        String currUserId = param == null?null:param.getOperatorCode();
        TSysUserMenuFavorite t = new TSysUserMenuFavorite();
        t.setMenuCode(menuCode);
        t.setHasChildren(param.getHasChildren());
        // Unlike the insert, the entity carries no user id here, so the operator code passed
        // alongside is the only user the service receives.
        rs = tSysUserMenuFavoriteService.deleteByMenuCodeAndUserId(t,currUserId);
        //用户菜单收藏夹删除成功后，需要向消息队列中添加消息
        if(rs.getReturn_code().equals("0")){
            userMsgMQ.userMenuFavoriteSendMsg(param,"0","1029");
        }
        return rs;
    }

    @Override
    public List<MenuTreeNode> getUserMenuFavoriteListByUserId(UserMenuFavoriteBean param) {
        // The list is looked up by the operator code, not by the bean's user id field.
        String userId = param == null?null:param.getOperatorCode();
        return tSysUserMenuFavoriteService.getListByUserId(userId);
    }

    @Override
    public ReturnDto sortMenuFavoriteByUserId(UserMenuFavoriteBean param) {
       // The menu list is passed through unparsed as a string, together with the operator code.
       String menuListJson = param == null?null:param.getMenuList();
       String currUserId = param == null?null:param.getOperatorCode();
       return tSysUserMenuFavoriteService.upateMenuFavoriteSortByUserId(menuListJson,currUserId);
    }

    private Integer getMaxOrderNo(){
        try {
            Integer maxOrderNo = tSysUserMenuFavoriteMapper.getMaxOrderNo();
            return maxOrderNo!=null?maxOrderNo+1:1;
        } catch(Exception e){
            // Any query failure is logged at info level and yields null, so the insert then goes
            // ahead with a null order number.
            LoggerUtils.info(this.getClass(),"查询失败"+ e);
            return null;
        }
    }
}
