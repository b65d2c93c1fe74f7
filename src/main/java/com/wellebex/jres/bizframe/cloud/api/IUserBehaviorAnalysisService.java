/*
 * Declares the remote contract for user behaviour data. Each method is bound by @CloudFunction to
 * an id from 111410 to 111419 and to an apiUrl equal to its name. The ids follow declaration order
 * and none repeats. One method takes TSysUserBehaviorAnalysisBean and returns ReturnDto. The other
 * nine return DataSet pages, a List, UserBehaviorEchartsBean chart data or a String-keyed map.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.ExportUserBehaviorRecordBean;
import com.wellebex.jres.bizframe.bean.SimpleMenuBean;
import com.wellebex.jres.bizframe.bean.SimpleUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserBehaviorAnalysisBean;
import com.wellebex.jres.bizframe.bean.UserBehaviorAnalysisBean;
import com.wellebex.jres.bizframe.bean.UserBehaviorEchartsBean;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

@CloudService
public interface IUserBehaviorAnalysisService {

    @CloudFunction(functionId = "111410", apiUrl = "saveUserBehaviorLog")
    public ReturnDto saveUserBehaviorLog(TSysUserBehaviorAnalysisBean bean);

    @CloudFunction(functionId = "111411", apiUrl = "getUserBehaviorRecordListByPage")
    public DataSet<UserBehaviorAnalysisBean> getUserBehaviorRecordListByPage(UserBehaviorAnalysisBean userBehaviorAnalysisBean);

    /**
     * Both page queries take the same bean type they return, so SimpleUserBean and SimpleMenuBean
     * serve as both the filter and the row.
     */
    @CloudFunction(functionId = "111412", apiUrl = "getSearchUserListByPage")
    public DataSet<SimpleUserBean> getSearchUserListByPage(SimpleUserBean simpleUserBean);

    @CloudFunction(functionId = "111413", apiUrl = "getSearchMenuListByPage")
    public DataSet<SimpleMenuBean> getSearchMenuListByPage(SimpleMenuBean simpleMenuBean);

    @CloudFunction(functionId = "111414", apiUrl = "getControlListByMenu")
    public List<SimpleMenuBean> getControlListByMenu(SimpleMenuBean simpleMenuBean);

    /**
     * The four methods from 111415 to 111418 share one signature, UserBehaviorAnalysisBean in and
     * UserBehaviorEchartsBean out. They differ only in their id and apiUrl.
     */
    @CloudFunction(functionId = "111415", apiUrl = "getUserBehaviorLoginEchartsBean")
    public UserBehaviorEchartsBean getUserBehaviorLoginEchartsBean(UserBehaviorAnalysisBean userBehaviorAnalysisBean);

    @CloudFunction(functionId = "111416", apiUrl = "getUserBehaviorMenuEchartsBean")
    public UserBehaviorEchartsBean getUserBehaviorMenuEchartsBean(UserBehaviorAnalysisBean userBehaviorAnalysisBean);

    @CloudFunction(functionId = "111417", apiUrl = "getUserBehaviorControlEchartsBean")
    public UserBehaviorEchartsBean getUserBehaviorControlEchartsBean(UserBehaviorAnalysisBean userBehaviorAnalysisBean);

    @CloudFunction(functionId = "111418", apiUrl = "getUserBehaviorErrorEchartsBean")
    public UserBehaviorEchartsBean getUserBehaviorErrorEchartsBean(UserBehaviorAnalysisBean userBehaviorAnalysisBean);

    /**
     * The export takes its own bean, not UserBehaviorAnalysisBean, and returns a String-keyed map
     * whose keys this signature does not fix.
     */
    @CloudFunction(functionId = "111419", apiUrl = "exportUserBehaviorRecord")
    public Map<String, Object> exportUserBehaviorRecord(ExportUserBehaviorRecordBean exportUserBehaviorRecordBean);

}
