package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.mapper.TSysFuncSetMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysPermissionServiceImpl implements TSysPermissionService {
    @Autowired
    private TSysMenuMapper menuMapper;
    @Autowired
    private BizTransCacheService bizTransCacheService;
    @Autowired
    private TSysTransMapper tSysTransMapper;
    @Autowired
    private TSysFuncSetMapper tSysFuncSetMapper;
    /**
     * 判断功能节点按钮的是否都全部有权限
     */
    private boolean isAllCheckedRoleRights(String parentMenuCode, String rightFlag, List<TSysSubTrans> subList,
                                          boolean flag,List<RightBean> roleList,List<RightBean> currAllList) {
        List<String> menuCodes = null;
        StringBuffer menuStr = new StringBuffer();
        menuStr.append(parentMenuCode);
        if ("fa6FunctionCode".equals(parentMenuCode)) {//系统设置
            menuCodes = tSysFuncSetMapper.getFuncCodeByParentCode(parentMenuCode);
            if (menuCodes != null && menuCodes.size() > 0) {
                for (int i = 0; i < menuCodes.size(); i++) {
                    String subTransCode = menuCodes.get(i);
                    // These sub-codes are kept out of the code string passed to the cache lookup
                    // for this node.
                    if (!StringUtils.equals("7280",subTransCode)
                            && !StringUtils.equals("ALL001",subTransCode)
                            && !StringUtils.equals("FUNDBUILD",subTransCode)
                            && !StringUtils.equals("FS011",subTransCode)
                            && !StringUtils.equals("7930",subTransCode)) {
                        menuStr.append("," + menuCodes.get(i));
                    }
                }
                // The parent is added only after the loop, so menuStr already starts with it once
                // while menuCodes still gets it for the role filter. The excluded codes are left
                // out of menuStr but stay in menuCodes.
                menuCodes.add(parentMenuCode);
            } else {
                menuCodes = new ArrayList<>();
                menuCodes.add(parentMenuCode);
            }
        } else if ("common".equals(parentMenuCode)) {//没挂到菜单下的公共功能节点按钮
            menuCodes = tSysTransMapper.getNotMenuTransList();
            if (menuCodes != null && menuCodes.size() > 0) {
                for (int i = 0; i < menuCodes.size(); i++) {
                    menuStr.append("," + menuCodes.get(i));
                }
                menuCodes.add(parentMenuCode);// 把本身也加入
            } else {
                menuCodes = new ArrayList<>();
                menuCodes.add(parentMenuCode);
            }
        } else {//其他，根据左边的树取其他
            menuCodes = new ArrayList<>();
            TSysMenu param = new TSysMenu();
            param.setOrderNo(null);
            param.setMenuCode(parentMenuCode);//如果是第1级的parentMenuCode为菜单编码，其他功能节点都为功能节点编码,打勾子节点查出是否有打钩操作
            param.setIsHidden(null);
            param.setIsKeepAlivea(null);
            TSysMenu menu = menuMapper.selectOne(param);
            if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {//为菜单
                param.setMenuCode(null);
                param.setTreeIdx(menu.getTreeIdx());
                param.setKindCode(menu.getKindCode());
                List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
                if (menuList != null && menuList.size() > 0) {
                    // The parent code is dropped here. menuStr then holds only child menus that
                    // pass isCehckPermit, so when none pass, both menuStr and menuCodes stay
                    // empty.
                    menuStr.setLength(0);
                    for (int i = 0; i < menuList.size(); i++) {
                        boolean falg = isCehckPermit(menuList.get(i).getMenuCode());//判断菜单对应的功能节点按钮是否有权限
                        if (falg) {
                            if (i == 0) {
                                menuStr.append(menuList.get(i).getMenuCode());
                            } else {
                                menuStr.append("," + menuList.get(i).getMenuCode());
                            }
                            menuCodes.add(menuList.get(i).getMenuCode());
                        }
                    }
                }
            } else {//为功能节点
                TSysTrans trans= tSysTransMapper.selectByPrimaryKey(parentMenuCode);
                if(trans!=null&&StringUtils.isNotBlank(trans.getTreeIdx())){
                    trans.setParentCode(null);
                    List<TSysTrans> transList=tSysTransMapper.getNonMenuTransTree(trans);
                    if (transList != null && transList.size() > 0){
                        // The parent code is replaced by the codes from the non-menu trans tree.
                        // If that query returns nothing, menuStr keeps the parent and menuCodes
                        // stays empty.
                        menuStr.setLength(0);// 清空
                        for (int i = 0; i < transList.size(); i++) {
                            if (i == 0) {
                                menuStr.append(transList.get(i).getTransCode());
                            } else {
                                menuStr.append("," + transList.get(i).getTransCode());
                            }
                            menuCodes.add(transList.get(i).getTransCode());
                        }
                    }
                }else{
                    // No menu and no trans with a tree index was found, so the code itself is the
                    // only one checked.
                    menuCodes.add(parentMenuCode);
                }
            }
        }
        Map<String, String> hasmap = new HashMap<>();
        if (roleList != null && roleList.size() > 0) {
            for (RightBean bean : roleList) {//查询roleList里是否包含
                // rightFlag must not be null, since equals is called on it. Only rights with this
                // exact flag whose trans code is among the collected menuCodes are recorded.
                if (rightFlag.equals(bean.getRightFlag()) && menuCodes.contains(bean.getTransCode())) {// 操作为rightFlag且传过来的是要判断的节点权限
                    // The key is transCode$subTransCode, for example "A1$B2". The lookups below
                    // build their keys the same way, so both formats must stay in step.
                    hasmap.put(bean.getTransCode()+"$"+bean.getSubTransCode(), "1");
                }
            }
        }
        // When flag is true, every controlled button under the collected codes is checked.
        // Otherwise only trans codes that also appear in currAllList are checked.
        if (flag) {//是否检查所有节点
            List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr.toString(),subList);//因为要权限判断所有把菜单加进去一起查
            if (subTransList != null && subTransList.size() > 0) {
                for (TSysSubTrans subTrans : subTransList) {
                    // A ctrlFlag of "0" marks a button not under button permission, so it needs no
                    // right.
                    if ("0".equals(subTrans.getCtrlFlag())) {// 不挂在按钮权限下面的
                        continue;
                    }
                    String authCode=subTrans.getTransCode() + "$" + subTrans.getSubTransCode();
                    // One controlled button missing from the role's rights makes the whole node
                    // count as not fully checked.
                    if (!hasmap.containsKey(authCode)) {
                        return false;
                    }
                }
            }
        } else {//只检查不为根节点的
            // The map is used as a set, so each trans code is listed once even if currAllList
            // repeats it.
            Map<String, String> map = new HashMap<>();
            if (currAllList != null && currAllList.size() > 0) {
                for (RightBean right : currAllList) {
                    if (menuCodes.contains(right.getTransCode())) {
                        map.put(right.getTransCode(), "1");
                    }
                }
            }
            StringBuffer transStr = new StringBuffer();
            if (map != null && map.size() > 0) {
                // HashMap order is unspecified, so the code order in transStr can vary between
                // calls. Each code is followed by a comma, so "A,B," ends with a trailing comma.
                // If nothing matched, an empty string is passed.
                for (String key : map.keySet()) {
                    transStr.append(key + ",");
                }
            }
            List<TSysSubTrans> subTransList=bizTransCacheService.getSysSubTransListFromList(transStr.toString(),subList);//判断按钮是否都全部有权限
            if(subTransList != null && subTransList.size() > 0) {
                for (TSysSubTrans sub : subTransList) {
                    // Uncontrolled buttons and these combined-menu sub-codes are never required
                    // for the result.
                    if ("0".equals(sub.getCtrlFlag())//不为挂在功能节点下的
                            //组合菜单特殊处理
                            || StringUtils.equals("7280",sub.getSubTransCode())
                            || StringUtils.equals("ALL001",sub.getSubTransCode())
                            || StringUtils.equals("7930#FUNDBUILD",sub.getSubTransCode())
                            || StringUtils.equals("FS011",sub.getSubTransCode())
                            || StringUtils.equals("7930",sub.getSubTransCode())) {  
                        continue;
                    }
                    String authCode=sub.getTransCode()+"$"+sub.getSubTransCode();
                    if (!hasmap.containsKey(authCode)) {
                        return false;
                    }
                }
            }
        }
        // This is also reached when there was nothing to check, so an empty sub-trans list counts
        // as fully granted.
        return true;
    }
}
