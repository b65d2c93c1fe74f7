/*
 * Manages a user's favourite menus. It adds a favourite, plus the direct children of a menu
 * flagged as having children, removes favourites, lists them as menu-tree nodes, and rewrites
 * their order numbers from a JSON list. Add, delete and reorder take the user id from the
 * currUserId argument and override any id in the request object. After add and delete, three
 * per-user flags are set to "true" in a cache obtained from HSCacheManager and memoised in
 * LocalCacheManager under "redis-cache-key". Errors come back in ReturnDto, either as return code
 * -1 with the exception message or as a message code from MessageUtil.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysUserMenuFavorite;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMenuFavoriteMapper;
import com.wellebex.jres.bizframe.service.TSysUserMenuFavoriteService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysUserMenuFavoriteServiceImpl extends BaseServiceImpl<TSysUserMenuFavorite>
        implements TSysUserMenuFavoriteService {

    @Autowired
    private TSysUserMenuFavoriteMapper tSysUserMenuFavoriteMapper;

    @Autowired
    private TSysMenuMapper menuMapper;

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private TSysUserMapper userMapper;

    @Override
    public ReturnDto save(TSysUserMenuFavorite t, String currUserId) {

        // Checks run in order, each returning its own message code: null request 1021, blank menu
        // code 6114, blank user 16002, unknown user 1601, unknown menu 6002, favourite already
        // present 30032.
        ReturnDto rs = new ReturnDto();

        if (t == null) {
            return MessageUtil.getMessage(rs, "1021", currUserId);
        }

        if (StringUtils.isBlank(t.getMenuCode())) {
            return MessageUtil.getMessage(rs, "6114", currUserId);
        }

        if (StringUtils.isBlank(currUserId)) {
            return MessageUtil.getMessage(rs, "16002", currUserId);
        }
        t.setUserId(currUserId);

        // 判断用户是否存在
        if (userMapper.selectByPrimaryKey(t.getUserId()) == null) {
            return MessageUtil.getMessage(rs, "1601", currUserId);
        }

        TSysMenu param = new TSysMenu();
        param.setMenuCode(t.getMenuCode());
        param.setIsHidden(null);
        param.setIsKeepAlivea(null);
        param.setLeaf(null);

        // The menu counts as existing when getMenuListByPage returns at least one row for the
        // code, with the hidden, keep-alive and leaf fields set to null.
        if (menuMapper.getMenuListByPage(param).size() < 1) {
            return MessageUtil.getMessage(rs, "6002", currUserId);
        }

        TSysUserMenuFavorite obj = new TSysUserMenuFavorite();
        obj.setMenuCode(t.getMenuCode());
        obj.setUserId(t.getUserId());
        if (tSysUserMenuFavoriteMapper.selectOne(obj) != null) {
            return MessageUtil.getMessage(rs, "30032", currUserId);
        }

        try {
            // For a menu flagged "true", each direct child not yet among the user's favourites is
            // inserted first, then the menu itself with secondMenuStatus "1". When the menu has no
            // direct children, nothing is inserted.
            if ("true".equals(t.getHasChildren())) {
                TSysMenu menu = new TSysMenu();
                menu.setParentCode(t.getMenuCode());
                List<TSysMenu> menuList = menuMapper.getDirectChildrenMenuByParentId(menu);
                if ((null != menuList) && (menuList.size() > 0)) {
                    for (TSysMenu m : menuList) {
                        TSysUserMenuFavorite fav = new TSysUserMenuFavorite();
                        fav.setMenuCode(m.getMenuCode());
                        fav.setUserId(t.getUserId());
                        List<TSysUserMenuFavorite> favList = tSysUserMenuFavoriteMapper.getMenuFavoriteByCondition(fav);
                        if ((null != favList) && (favList.size() > 0)) {
                            continue;
                        }
                        // 获取最大的排序编码，在当前最大的排序编码基础上加 1
                        Integer maxOrderNo = tSysUserMenuFavoriteMapper.getMaxOrderNo();
                        maxOrderNo = maxOrderNo != null ? (maxOrderNo + 1) : 1;
                        fav.setOrderNo(maxOrderNo);
                        tSysUserMenuFavoriteMapper.insert(fav);
                    }
                    t.setSecondMenuStatus("1");
                    tSysUserMenuFavoriteMapper.insert(t);
                }
            } else {
                tSysUserMenuFavoriteMapper.insert(t);
            }
            // The cache handle is fetched from HSCacheManager only when LocalCacheManager holds
            // none, then kept there for later calls. The flags are set only after the inserts
            // succeed, since this block sits inside the try.
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (null == hsCache) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            String rightUpdateFlag = BizConstants.RIGHT_UPDATE_FLAG + t.getUserId();
            hsCache.put(rightUpdateFlag, "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + t.getUserId(), "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + t.getUserId(), "true");
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            rs.setReturn_code("-1");
            rs.setReturn_info(e.getMessage());
        }
        return rs;
    }

    public ReturnDto deleteByMenuCodeAndUserId(TSysUserMenuFavorite t, String currUserId) {

        ReturnDto rs = new ReturnDto();

        // A null request returns 1021 and a blank user 16002 before anything is deleted.
        if (t == null) {
            return MessageUtil.getMessage(rs, "1021", currUserId);
        }

        if (StringUtils.isBlank(currUserId)) {
            return MessageUtil.getMessage(rs, "16002", currUserId);
        }
        t.setUserId(currUserId);
        try {
            // Removing a menu flagged "true" deletes each direct child's favourite and then the
            // menu's own, but only when the menu has direct children.
            if (StringUtil.equals("true", t.getHasChildren())) {
                TSysMenu menu = new TSysMenu();
                menu.setParentCode(t.getMenuCode());
                List<TSysMenu> menuList = menuMapper.getDirectChildrenMenuByParentId(menu);
                if ((null != menuList) && (menuList.size() > 0)) {
                    for (TSysMenu m : menuList) {
                        TSysUserMenuFavorite fav = new TSysUserMenuFavorite();
                        fav.setMenuCode(m.getMenuCode());
                        fav.setUserId(currUserId);
                        tSysUserMenuFavoriteMapper.delete(fav);
                    }
                    tSysUserMenuFavoriteMapper.delete(t);
                }
            } else {
                // Removing a single menu also deletes the favourite of its parent menu, found
                // through the menu's parentCode.
                tSysUserMenuFavoriteMapper.delete(t);
                TSysMenu tMenu = menuMapper.selectByPrimaryKey(t.getMenuCode());
                if (tMenu != null) {
                    TSysUserMenuFavorite f = new TSysUserMenuFavorite();
                    f.setMenuCode(tMenu.getParentCode());
                    f.setUserId(currUserId);
                    tSysUserMenuFavoriteMapper.delete(f);
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            rs.setReturn_code("-1");
            rs.setReturn_info(e.getMessage());
        }
        // 设置用户对象重新加载权限信息
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (null == hsCache) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        String rightUpdateFlag = BizConstants.RIGHT_UPDATE_FLAG + currUserId;
        hsCache.put(rightUpdateFlag, "true");
        hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + currUserId, "true");
        hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + currUserId, "true");
        return rs;
    }

    public List<MenuTreeNode> getListByUserId(String userId) {
        List<MenuTreeNode> list = null;
        try {
            // Returns null when the query throws; the exception is only logged.
            list = this.tSysUserMenuFavoriteMapper.getListByUserId(userId);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
        }
        return list;
    }

    /**
     * 功能描述：更新菜单排序编号 <br>
     * @param menu_list
     * @param currUserId
     */
    public ReturnDto upateMenuFavoriteSortByUserId(String menu_list, String currUserId) {

        ReturnDto rs = new ReturnDto();

        // Blank JSON returns 1021, a blank user 16002, and unparseable JSON 1000.
        if (StringUtils.isBlank(menu_list)) {
            return MessageUtil.getMessage(rs, "1021", currUserId);
        }

        if (StringUtils.isBlank(currUserId)) {
            return MessageUtil.getMessage(rs, "16002", currUserId);
        }

        List<TSysUserMenuFavorite> menuList = new ArrayList<TSysUserMenuFavorite>();
        try {
            menuList = JSON.parseArray(menu_list, TSysUserMenuFavorite.class);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "转换list失败" + e);
            return MessageUtil.getMessage(rs, "1000", currUserId);
        }

        try {
            // Each item is updated by primary key with userId forced to currUserId; the first
            // failing update stops the loop and returns -1 with its message.
            for (TSysUserMenuFavorite item : menuList) {
                item.setUserId(currUserId);
                tSysUserMenuFavoriteMapper.updateByPrimaryKey(item);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            rs.setReturn_code("-1");
            rs.setReturn_info(e.getMessage());
        }
        return rs;
    }


    @Override
    protected Mapper<TSysUserMenuFavorite> getMapper() {
        // Raw cast hands BaseServiceImpl this mapper for its generic operations.
        return (Mapper) this.tSysUserMenuFavoriteMapper;
    }

}
