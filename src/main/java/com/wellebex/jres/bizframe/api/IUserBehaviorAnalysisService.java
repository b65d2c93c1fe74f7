/*
 * Declares the contract for user behaviour tracking. It saves a behaviour log entry and pages
 * recorded entries. It also pages searchable users and menus and lists the controls under a menu.
 * It builds chart data for logins, menus, controls and errors.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.SimpleMenuBean;
import com.wellebex.jres.bizframe.bean.SimpleUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserBehaviorAnalysisBean;
import com.wellebex.jres.bizframe.bean.UserBehaviorAnalysisBean;
import com.wellebex.jres.bizframe.bean.UserBehaviorEchartsBean;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

public interface IUserBehaviorAnalysisService {
    ReturnDto saveUserBehaviorLog(TSysUserBehaviorAnalysisBean tSysUserBehaviorAnalysisBean);

    DataSet<UserBehaviorAnalysisBean> getUserBehaviorRecordListByPage(UserBehaviorAnalysisBean tSysUserBehaviorAnalysisBean);

    DataSet<SimpleUserBean> getSearchUserListByPage(SimpleUserBean simpleUserBean);

    DataSet<SimpleMenuBean> getSearchMenuListByPage(SimpleMenuBean simpleMenuBean);

    List<SimpleMenuBean> getControlListByMenu(SimpleMenuBean simpleMenuBean);

    /**
     * The four chart calls share one signature: each takes a UserBehaviorAnalysisBean as the
     * filter and returns a UserBehaviorEchartsBean.
     */
    UserBehaviorEchartsBean getUserBehaviorLoginEchartsBean(UserBehaviorAnalysisBean userBehaviorLoginBean);

    UserBehaviorEchartsBean getUserBehaviorMenuEchartsBean(UserBehaviorAnalysisBean userBehaviorLoginBean);

    UserBehaviorEchartsBean getUserBehaviorControlEchartsBean(UserBehaviorAnalysisBean userBehaviorLoginBean);

    UserBehaviorEchartsBean getUserBehaviorErrorEchartsBean(UserBehaviorAnalysisBean userBehaviorLoginBean);
}
