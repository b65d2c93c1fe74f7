/*
 * Records user behaviour events (login, menu open or switch, control click, exception) and answers
 * queries over them: paged record lists, menu and control pick lists, chart series and Excel
 * exports. Most query paths share one preparation: comma lists in the filter bean become arrays,
 * start and end date strings become long bounds through DateUtil, and, when no menu name is given,
 * the allowed menu codes are looked up first according to the tenant and menu-template system
 * parameters. The prepared bean then goes to the mapper. The rows are either reformatted for
 * display or folded by the private grouping helpers into count maps, which the chart methods turn
 * into one point per date, menu or control. Most query methods catch their own exceptions, log
 * them and return null, an empty result or a message instead of throwing.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ExportUserBehaviorRecordBean;
import com.wellebex.jres.bizframe.bean.SimpleMenuBean;
import com.wellebex.jres.bizframe.bean.UserBehaviorAnalysisBean;
import com.wellebex.jres.bizframe.bean.UserBehaviorEchartsBean;
import com.wellebex.jres.bizframe.bean.UserBehaviorEchartsObj;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SnowflakeIdWorker;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysUserBehaviorAnalysis;
import com.wellebex.jres.bizframe.mapper.TSysUserBehaviorAnalysisMapper;
import com.wellebex.jres.bizframe.service.TSysUserBehaviorAnalysisService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户行为日志实现类
 */
@Service
public class TSysUserBehaviorAnalysisServiceImpl implements TSysUserBehaviorAnalysisService {
    /**
     * Injected mapper that runs every insert and select of this service; the private grouping
     * helpers never call it and only work on rows it has already returned.
     */
    @Autowired
    private TSysUserBehaviorAnalysisMapper tSysUserBehaviorAnalysisMapper;

    /**
     * Validates and stores one behaviour record. A missing operator code, token, app key, consumer
     * id or action id stops with the matching message code in the returned ReturnDto. A missing IP
     * address or port is not an error and gets the placeholder "0" or 0. The Snowflake id is
     * assigned only after every check passes. On success the freshly created ReturnDto is returned
     * unchanged; a failed insert is logged and answered with message code 1000.
     */
    @Override
    public ReturnDto saveUserBehaviorLog(TSysUserBehaviorAnalysis param) {
        ReturnDto rs = new ReturnDto();
        // A null record is answered with code 1009 and a null operator code, since there is none
        // to read.
        if (param == null) {
            return MessageUtil.getMessage(rs, "1009", null);
        }
        // Checks run in a fixed order and stop at the first failure, so a record missing several
        // fields reports only the first; the operator code is passed to MessageUtil as it stands,
        // even when it is the blank value being reported.
        if (StringUtils.isBlank(param.getOperatorCode())) {
            return MessageUtil.getMessage(rs, "30010", param.getOperatorCode());
        }
        if (StringUtils.isBlank(param.getToken())) {
            return MessageUtil.getMessage(rs, "30011", param.getOperatorCode());
        }
        if (StringUtils.isBlank(param.getAppKey())) {
            return MessageUtil.getMessage(rs, "30012", param.getOperatorCode());
        }
        if (StringUtils.isBlank(param.getConsumerId())) {
            return MessageUtil.getMessage(rs, "30013", param.getOperatorCode());
        }
        // IP address and port are optional; blank or null values are normalised to "0" and 0
        // before the insert instead of rejecting the record.
        if (StringUtils.isBlank(param.getIpAddr())) {
            param.setIpAddr("0");
        }
        if (param.getIpPort() == null) {
            param.setIpPort(0);
        }
        if (StringUtils.isBlank(param.getActionId())) {
            return MessageUtil.getMessage(rs, "30016", param.getOperatorCode());
        }
        //设置id唯一主键
        param.setId(SnowflakeIdWorker.getId());
        if (StringUtils.isBlank(param.getOperatorCode())) {
            param.setOperatorCode("admin");
        }

        // Only the insert is guarded. The exception is logged at info level through string
        // concatenation, which uses its toString, and the caller sees code 1000 rather than the
        // exception.
        try {
            //插入操作用户行为日志
            tSysUserBehaviorAnalysisMapper.insert(param);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "1000", param.getOperatorCode());
        }
        return rs;
    }


    /**
     * Returns one page of behaviour records for the list screen. The filter bean is changed in
     * place: action ids are split on commas, and when isSearch is "true" the user ids are split
     * too and consumerId is cleared so only the id array filters. Start and end dates each become
     * two long bounds. With no menu name and an action id other than exactly "login", the allowed
     * menu codes are fetched and set on the filter. Any exception yields null, so callers must
     * handle a null page.
     */
    @Override
    public PageInfo<UserBehaviorAnalysisBean> getUserBehaviorRecordListByPage(int pageNo, int pageSize, UserBehaviorAnalysisBean param) {
        try {
            // A value such as "openmenu,altermenu" becomes the array {"openmenu","altermenu"}; the
            // original string stays on the bean as well.
            if (StringUtils.isNotBlank(param.getActionId())) {
                param.setActionIds(param.getActionId().split(","));
            }
            // The user id list replaces the single consumer id only when the request marks itself
            // as a search; otherwise getUserIds is ignored and any consumerId stays as given.
            if (StringUtils.isNotBlank(param.getUserIds()) && StringUtils.equals("true", param.getIsSearch())) {
                param.setConsumerIds(param.getUserIds().split(","));
                param.setConsumerId("");
            }
            //登录时间查询<=start<end
            if (StringUtils.isNotBlank(param.getStartDate())) {
                // Each bound is converted twice, once with the three-argument call for TimeStart
                // and once with the two-argument call for ShortTimeStart; the second argument is
                // true for the start bound and false for the end bound.
                param.setTimeStart(DateUtil.convertStringToLong(param.getStartDate(), true, true));
                param.setShortTimeStart(DateUtil.convertStringToLong(param.getStartDate(), true));
            }
            if (StringUtils.isNotBlank(param.getEndDate())) {
                param.setTimeEnd(DateUtil.convertStringToLong(param.getEndDate(), false, true));
                param.setShortTimeEnd(DateUtil.convertStringToLong(param.getEndDate(), false));

            }
            //判断菜单名称是否存在查询菜单列表
            if (StringUtils.isNotBlank(param.getMenuName())) {
                // An explicit menu name list is used directly as the menu codes and the
                // tenant-aware menu lookup is skipped.
                param.setMenuCodes(param.getMenuName().split(","));
            } else {
                // Only an action id equal to "login" skips the menu restriction; a combined value
                // such as "login,openmenu" does not match and still gets it.
                if(!StringUtil.equals("login",param.getActionId())){
                    //若查询条件没有菜单名称，判断是否开启多租户功能判断是否可通过模板表过滤菜单，或者多租户开启非用管理员可通过菜单关联表过滤
                    boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
                    boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate",false);
                    boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant",false);
                    SimpleMenuBean menuBean = new SimpleMenuBean();
                    // With tenancy on, the lookup is narrowed by the request's tenant id and by
                    // its system number, passed as kind code; with tenancy off only the flag
                    // "false" is set.
                    if(isOpenTenant){
                        menuBean.setIsOpenTenant("true");
                        menuBean.setTenantId(param.getTenantId());
                        menuBean.setKindCode(param.getSystemNo());
                    }else{
                        menuBean.setIsOpenTenant("false");
                    }
                    menuBean.setParentCode(param.getParentCode());
                    List<SimpleMenuBean> menuList = new ArrayList<>();
                    // The template query runs only when templates are enabled and a tenant id is
                    // present; otherwise, and whenever tenancy is off, the plain menu query runs.
                    if (isOpenTenant && !StringUtil.equals("admin",menuBean.getOperatorCode())) {
                        if (isUseMenuTemplate && StringUtils.isNotBlank(param.getTenantId())) {
                            if(isMenuTemplateToManyTenant){
                                menuBean.setIsMenuTemplateToManyTenant("true");
                            }
                            menuList = tSysUserBehaviorAnalysisMapper.getSearchMenuListFromTemplate(menuBean);
                        } else {
                            //否则通过菜单关联表过滤
                            menuList = tSysUserBehaviorAnalysisMapper.getSearchMenuListByPage(menuBean);
                        }
                    } else {
                        menuList = tSysUserBehaviorAnalysisMapper.getSearchMenuListByPage(menuBean);
                    }
                    // Menu codes are collected in a set, so repeats from the lookup collapse. If
                    // the lookup returns null or nothing, menuCodes is left as it was rather than
                    // set to an empty array.
                    Set<String> menuCodes = new HashSet<>();
                    if (menuList != null && menuList.size() > 0) {
                        for (SimpleMenuBean s : menuList) {
                            menuCodes.add(s.getMenuCode());
                        }
                        param.setMenuCodes(menuCodes.toArray(new String[menuCodes.size()]));
                    }
                }
            }
            //设置分页
            PageHelper.startPage(pageNo, pageSize);
            //查询用户行为日志
            List<UserBehaviorAnalysisBean> list = tSysUserBehaviorAnalysisMapper.getUserBehaviorRecordList(param);
            // list is the page started just above. PageHelper binds startPage to the next select
            // only, so no other mapper call may sit between them, or that call would be paged
            // instead. The loop below rewrites each row for display before the page is wrapped.
            if (list != null && list.size() > 0) {
                //格式化时间、动作名称并清除令牌
                for (UserBehaviorAnalysisBean bean : list) {
                    Long timeStart = bean.getTimeStart();
                    Long timeEnd = bean.getTimeEnd();
                    // The start value's decimal digits are split at position eight: the first
                    // eight go to dateStr and the rest to timeStr. A zero or negative start leaves
                    // both display fields unset.
                    if (timeStart > 0) {
                        bean.setLoginDate(DateUtil.dateStr((timeStart + "").substring(0, 8)));
                        bean.setLoginTime(DateUtil.timeStr((timeStart + "").substring(8)));
                    }
                    // A duration is computed only for a positive start and a strictly later end;
                    // any other row shows "0s". Otherwise the text is whatever diffTwoDate returns
                    // for the "second" unit followed by "s".
                    long diff = 0l;
                    if (timeStart > 0 && timeEnd > 0 && timeEnd > timeStart) {
                        diff = DateUtil.diffTwoDate(timeStart + "", timeEnd + "", "second");
                    }
                    bean.setOpenMenuTime(diff + "s");
                    // Only the two menu actions get a display name here; rows with other actions
                    // keep whatever action_name the query returned.
                    if ("openmenu".equals(bean.getActionId())) {
                        bean.setAction_name("打开");
                    } else if ("altermenu".equals(bean.getActionId())) {
                        bean.setAction_name("切换");
                    }
                    if ("mainIndex".equals(bean.getMenuName())) {
                        bean.setRelMenuName("首页");
                    }
                    // Both token fields are cleared on every row, so no token is sent back with
                    // the page.
                    bean.setToken(null);
                    bean.setUserToken(null);
                }

            }
            // PageInfo is built from the PageHelper result list, so its total and page counts
            // describe the whole query, not just the rows on this page.
            return new PageInfo<>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * Returns a page of menus for a picker. searchType "1" asks for the searchable menu list; any
     * other value, null included, asks for the parent menu list. The isO45 switch selects its own
     * pair of queries and ignores the template flags. Without it, the template queries are used
     * only for a non-admin operator with tenancy and templates enabled and a tenant id present.
     * Errors are logged and give null.
     */
    @Override
    public PageInfo<SimpleMenuBean> getSearchMenuListByPage(SimpleMenuBean menuBean) {
        // Paging uses the bean's own page number and size and sits outside the try, so an
        // exception here reaches the caller; the list queries below must remain the first mapper
        // select after it.
        PageHelper.startPage(menuBean.getPageNo(), menuBean.getPageSize());
        try {
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
            boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate",false);
            boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant",false);
            List<SimpleMenuBean> list = new ArrayList<>();
            if(isOpenTenant){
                menuBean.setIsOpenTenant("true");
                // Unlike the other lookups, the caller's bean is passed on directly, so its tenant
                // id is used as it stands; only the kind code is filled from systemNo.
                menuBean.setKindCode(menuBean.getSystemNo());
            }else{
                menuBean.setIsOpenTenant("false");
            }
            // isO45 is a boxed Boolean assigned from a primitive result, so it is never null when
            // unboxed in the test below.
            Boolean isO45 = SysParameterUtil.getBoolProperty("isO45",false);
            if(!isO45){
                // Here the operator code is read from the caller's bean, so an "admin" operator
                // always gets the plain, non-template queries.
                if (isOpenTenant && isUseMenuTemplate && !StringUtil.equals("admin",menuBean.getOperatorCode()) && StringUtils.isNotBlank(menuBean.getTenantId())) {
                    if(isMenuTemplateToManyTenant){
                        menuBean.setIsMenuTemplateToManyTenant("true");
                    }
                    if("1".equals(menuBean.getSearchType())){
                        list = tSysUserBehaviorAnalysisMapper.getSearchMenuListFromTemplate(menuBean);
                    }else{
                        list = tSysUserBehaviorAnalysisMapper.getParentMenuListFromTemplate(menuBean);
                    }
                }else{
                    if("1".equals(menuBean.getSearchType())){
                        list = tSysUserBehaviorAnalysisMapper.getSearchMenuListByPage(menuBean);
                    }else{
                        list = tSysUserBehaviorAnalysisMapper.getParentMenuListByPage(menuBean);
                    }
                }
            }else{
                if("1".equals(menuBean.getSearchType())){
                    list = tSysUserBehaviorAnalysisMapper.getSearchO45MenuListByPage(menuBean);
                }else{
                    list = tSysUserBehaviorAnalysisMapper.getParentO45MenuListByPage(menuBean);
                }
            }
            return new PageInfo<>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * Lists distinct menu and control name pairs for a control picker. When tenancy is on, the
     * operator is not "admin" and no menu name is given, the allowed menu codes are loaded first
     * and set on the caller's bean to narrow the control query. Rows are then kept only if both
     * names are present, and deduplicated on the pair so the first row of each pair in query order
     * wins. On error the pairs gathered so far are returned; the result is never null.
     */
    @Override
    public List<SimpleMenuBean> getControlListByMenu(SimpleMenuBean menuBean) {
        List<SimpleMenuBean> result = new ArrayList<>();
        Set<String> sets = new HashSet<>();
        try {
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
            boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate",false);
            boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant",false);
            SimpleMenuBean obj = new SimpleMenuBean();
            if(isOpenTenant){
                obj.setIsOpenTenant("true");
                obj.setTenantId(menuBean.getTenantId());
                obj.setKindCode(menuBean.getSystemNo());
            }else{
                obj.setIsOpenTenant("false");
            }
            List<SimpleMenuBean> menuList = new ArrayList<>();
            // Unlike the other lookups, nothing is queried when tenancy is off, the operator is
            // "admin" or a menu name is given; menuList then stays empty and menuCodes on the
            // caller's bean is left untouched.
            if (isOpenTenant && !StringUtil.equals("admin",menuBean.getOperatorCode())&& StringUtil.isBlank(menuBean.getMenuName())) {
                if (isUseMenuTemplate && StringUtils.isNotBlank(menuBean.getTenantId())) {
                    if(isMenuTemplateToManyTenant){
                        obj.setIsMenuTemplateToManyTenant("true");
                    }
                    menuList = tSysUserBehaviorAnalysisMapper.getSearchMenuListFromTemplate(obj);
                } else {
                    //若查询条件没有添加租户id,可通过菜单关联表过滤
                    menuList = tSysUserBehaviorAnalysisMapper.getSearchMenuListByPage(obj);
                }
            }
            Set<String> menuCodes = new HashSet<>();
            if (menuList.size() > 0) {
                for (SimpleMenuBean s : menuList) {
                    menuCodes.add(s.getMenuCode());
                }
                menuBean.setMenuCodes(menuCodes.toArray(new String[menuCodes.size()]));
            }
            List<SimpleMenuBean> list = tSysUserBehaviorAnalysisMapper.getSearchControlListByMenu(menuBean);
            if (list != null && list.size() > 0) {
                //针对返回值进行过滤
                for (SimpleMenuBean b : list) {
                    if (StringUtils.isNotBlank(b.getMenuName()) && StringUtils.isNotBlank(b.getControlName())) {
                        // The pair key joins both names with "&". Example: rows (M, Save), (M,
                        // Save), (M, Delete) give two results, because the second row repeats the
                        // key "M&Save".
                        String string = b.getMenuName() + "&" + b.getControlName();
                        if (!sets.contains(string)) {
                            sets.add(string);
                            result.add(b);
                        }
                    }
                }
            }
            return result;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        // Reached only after an exception; result may already hold the rows added before the
        // failure.
        return result;
    }

    /**
     * Builds the login chart. Bucket boundary strings are generated for the requested range,
     * getGroupLoginMap counts records into those buckets, and one point per boundary carries the
     * login count (or error count), the distinct user count and an axis label. With a timeType,
     * the bucket width comes from the preset. Without one, it is chosen from the span in days:
     * hourly for one day, daily up to 31, weekly below 365, monthly beyond. Empty data, a span
     * below one day or any exception return the bean with no series.
     */
    @Override
    public UserBehaviorEchartsBean getUserBehaviorLoginEchartsBean(UserBehaviorAnalysisBean param) {
        UserBehaviorEchartsBean result = new UserBehaviorEchartsBean();
        List<String> totalDates = new ArrayList<>();
        List<UserBehaviorEchartsObj> resultEcharts = new ArrayList<>();
        // flag selects the axis label format passed to convertStringToString; it turns false only
        // for the one-day hourly buckets.
        boolean flag = true;
        try {
            if (StringUtils.isNotBlank(param.getActionId())) {
                param.setActionIds(param.getActionId().split(","));
            }
            //登录时间查询<start<end
            if (StringUtils.isNotBlank(param.getStartDate())) {
                param.setTimeStart(DateUtil.convertStringToLong(param.getStartDate(), true, true));
                param.setShortTimeStart(DateUtil.convertStringToLong(param.getStartDate(), true));
            }
            if (StringUtils.isNotBlank(param.getEndDate())) {
                param.setTimeEnd(DateUtil.convertStringToLong(param.getEndDate(), false, true));
                param.setShortTimeEnd(DateUtil.convertStringToLong(param.getEndDate(), false));
            }
            //查询用户行为日志
            List<UserBehaviorAnalysisBean> list = tSysUserBehaviorAnalysisMapper.getUserBehaviorRecordList(param);
            // With no records the bean is returned without result_echarts, so callers get no
            // points rather than a row of zeros.
            if (list == null || list.size() == 0) {
                return result;
            }
            //登录异常判断 true：真 false：伪
            boolean searchflag = true;
            // searchType "3" marks an error search; the same counts then fill date_error_num
            // instead of login_num.
            if ("3".equals(param.getSearchType())) {
                searchflag = false;
            }
            if (StringUtils.isNotBlank(param.getTimeType())) {   //用户登录趋势
                // The preset span is measured in days between the short start and end values, but
                // boundaries are stepped from the full start value. Example: with diff 30, "oneM"
                // yields 31 daily boundaries; with diff 90, "threeM" steps i = 0, 7, …, 84, giving
                // 13 boundaries. "oneY" always yields 13 monthly ones, whatever diff is.
                long diff = DateUtil.diffTwoDate(param.getShortTimeStart() + "", param.getShortTimeEnd() + "", "day");
                switch (param.getTimeType()) {
                    case "oneM":
                        for (int i = 0; i <= diff; i++) {
                            String date = DateUtil.getThisDay(param.getTimeStart() + "", i);
                            totalDates.add(date);
                        }
                        break;
                    case "threeM":
                        for (int i = 0; i <= diff; i = i + 7) {
                            String date = DateUtil.getThisDay(param.getTimeStart() + "", i);
                            totalDates.add(date);
                        }
                        break;
                    case "halfY":
                        for (int i = 0; i <= diff; i = i + 7) {
                            String date = DateUtil.getThisDay(param.getTimeStart() + "", i);
                            totalDates.add(date);
                        }
                        break;
                    case "oneY":
                        // 12个月
                        for (int i = 0; i <= 12; i++) {
                            String date = DateUtil.getThisMonth(param.getTimeStart() + "", i);
                            totalDates.add(date);
                        }
                        break;
                    default:
                        break;
                }
                // The end value's first eight digits followed by "000000" form a closing boundary.
                // It is appended only if it sorts after the last generated boundary, so a final
                // partial week or month still gets an upper edge.
                String lastTime = (param.getTimeEnd() + "").substring(0, 8) + "000000";
                if (totalDates.get(totalDates.size() - 1).compareTo(lastTime) < 0) {
                    totalDates.add(lastTime);
                }
                // flag true lets the grouping also count records falling within one day from the
                // last boundary.
                UserBehaviorEchartsBean maps = getGroupLoginMap(list, totalDates, true);
                // 按日(oneM)的末点是截止日的次日，只作截止日统计的边界，不作为一天画出
                if ("oneM".equals(param.getTimeType())) {
                    // The removal happens after grouping, so counts stored under that boundary
                    // stay in the map but are not plotted.
                    totalDates.remove(totalDates.size() - 1);
                }
                if (maps != null) {
                    Map<String, Integer> loginMap = maps.getLoginMap();
                    Map<String, Integer> userMap = maps.getUserMap();
                    if (totalDates.size() > 0) {
                        for (String str : totalDates) {
                            UserBehaviorEchartsObj obj = new UserBehaviorEchartsObj();
                            // Boundaries with no records get an explicit zero, so every point on
                            // the axis has a value.
                            if (loginMap != null && loginMap.size() > 0 && loginMap.containsKey(str)) {
                                Integer loginValue = loginMap.get(str);
                                if (searchflag) {
                                    obj.setLogin_num(loginValue);
                                } else {
                                    obj.setDate_error_num(loginValue);
                                }

                            } else {
                                if (searchflag) {
                                    obj.setLogin_num(0);
                                } else {
                                    obj.setDate_error_num(0);
                                }
                            }
                            if (userMap != null && userMap.size() > 0 && userMap.containsKey(str)) {
                                Integer userValue = userMap.get(str);
                                obj.setUser_num(userValue);
                            } else {
                                obj.setUser_num(0);
                            }
                            // The axis label is derived from the boundary string; flag is still
                            // true on this path, so every preset shares one label format.
                            String xDate = DateUtil.convertStringToString(str, flag);
                            obj.setAxis_date(xDate);
                            resultEcharts.add(obj);
                        }
                    }
                    result.setResult_echarts(resultEcharts);
                }

            } else {
                // Without a preset, both bounds must be present and positive; otherwise nothing is
                // charted.
                if (param.getTimeStart() == null || param.getTimeStart() <= 0 || param.getTimeEnd() == null || param.getTimeEnd() <= 0) {
                    return result;
                }
                String timeStart = param.getTimeStart() + "";
                String timeEnd = param.getTimeEnd() + "";
                // 17-digit values are cut to 14 by dropping the last three digits before the span
                // is measured in days, matching the per-record trimming in getGroupLoginMap.
                if (timeStart.length() == 17) {
                    timeStart = timeStart.substring(0, timeStart.length() - 3);
                }
                if (timeEnd.length() == 17) {
                    timeEnd = timeEnd.substring(0, timeEnd.length() - 3);
                }
                //用户登录数时间默认为总时间
                long diff = DateUtil.diffTwoDate(timeStart, timeEnd, "day");
                boolean addflag = true;
                // A span below one day charts nothing and returns the empty bean.
                if (diff >= 1) {
                    // One-day span: 24 hourly boundaries are built from the untrimmed start, then
                    // a closing boundary is made by overwriting characters 8 and 9 of the start
                    // string with "24". addflag false prevents a second closing boundary here and
                    // also turns off the extra last-day bucket in getGroupLoginMap.
                    if (diff == 1) {// 时间相隔一天
                        flag = false;
                        String start = param.getTimeStart() + "";
                        for (int i = 0; i < 24; i++) {
                            String date = DateUtil.getThisHour(start, i);
                            totalDates.add(date);

                        }
                        StringBuffer str = new StringBuffer(start);
                        str.replace(8, 10, "24");
                        totalDates.add(str.toString());
                        addflag = false;
                    } else if (diff > 1 && diff <= 31) {// 时间范围小于一个月
                        for (int i = 0; i <= diff; i++) {
                            String date = DateUtil.getThisDay(param.getTimeStart() + "", i);
                            totalDates.add(date);

                        }

                    } else if (diff > 31 && diff < 365) {// 时间范围大于一个月小于一年
                        // Example: diff 100 gives boundaries at day offsets 0, 7, …, 98, fifteen
                        // in all; the closing boundary added below covers the remaining days.
                        for (int i = 0; i <= diff; i = i + 7) {

                            String date = DateUtil.getThisDay(param.getTimeStart() + "", i);
                            totalDates.add(date);

                        }
                    } else {// 大于一年

                        // The month count uses the untrimmed start and end values; countMonth + 1
                        // monthly boundaries are generated.
                        int countMonth = DateUtil.countMonths(param.getTimeStart() + "", param.getTimeEnd() + "");

                        for (int i = 0; i <= countMonth; i++) {
                            String date = DateUtil.getThisMonth(param.getTimeStart() + "", i);
                            totalDates.add(date);

                        }
                    }
                    // Same closing-boundary rule as the preset path, skipped in the hourly case,
                    // where addflag is false.
                    String lastTime = (param.getTimeEnd() + "").substring(0, 8) + "000000";
                    if (addflag && totalDates.get(totalDates.size() - 1).compareTo(lastTime) < 0) {
                        totalDates.add(lastTime);
                    }

                    // addflag is passed on, so only the day, week and month cases count records
                    // that fall within one day from the final boundary.
                    UserBehaviorEchartsBean maps = getGroupLoginMap(list, totalDates, addflag);
                    if (maps != null) {
                        Map<String, Integer> loginMap = maps.getLoginMap();
                        Map<String, Integer> userMap = maps.getUserMap();
                        if (totalDates.size() > 0) {
                            for (String str : totalDates) {
                                UserBehaviorEchartsObj obj = new UserBehaviorEchartsObj();
                                if (loginMap != null && loginMap.size() > 0 && loginMap.containsKey(str)) {
                                    Integer loginValue = loginMap.get(str);
                                    if (searchflag) {
                                        obj.setLogin_num(loginValue);
                                    } else {
                                        obj.setDate_error_num(loginValue);
                                    }

                                } else {
                                    if (searchflag) {
                                        obj.setLogin_num(0);
                                    } else {
                                        obj.setDate_error_num(0);
                                    }
                                }
                                if (userMap != null && userMap.size() > 0 && userMap.containsKey(str)) {
                                    Integer userValue = userMap.get(str);
                                    obj.setUser_num(userValue);
                                } else {
                                    obj.setUser_num(0);
                                }
                                String xDate = DateUtil.convertStringToString(str, flag);
                                obj.setAxis_date(xDate);
                                resultEcharts.add(obj);
                            }
                        } else {
                            return result;
                        }
                        result.setResult_echarts(resultEcharts);
                    } else {
                        return result;
                    }
                } else {
                    return result;
                }
            }
            return result;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return result;
        }
    }

    /**
     * Builds the menu usage chart. Unlike the record list, it always runs the tenant-aware menu
     * lookup, even when a menu name is given. It then queries records and groups them with
     * getGroupOpenMenuMap. Each menu key seen in the records becomes one point with its display
     * name, parent name, open count (or error count for searchType "3") and distinct user count.
     * Points follow the HashMap key order, which is not fixed.
     */
    @Override
    public UserBehaviorEchartsBean getUserBehaviorMenuEchartsBean(UserBehaviorAnalysisBean param) {
        UserBehaviorEchartsBean result = new UserBehaviorEchartsBean();
        List<UserBehaviorEchartsObj> resultEcharts = new ArrayList<>();
        try {
            if (StringUtils.isNotBlank(param.getActionId())) {
                param.setActionIds(param.getActionId().split(","));
            }
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
            boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate",false);
            boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant",false);
            SimpleMenuBean menuBean = new SimpleMenuBean();
            if(isOpenTenant){
                menuBean.setIsOpenTenant("true");
                menuBean.setTenantId(param.getTenantId());
                menuBean.setKindCode(param.getSystemNo());
            }else{
                menuBean.setIsOpenTenant("false");
            }
            menuBean.setParentCode(param.getParentCode());
            List<SimpleMenuBean> menuList = new ArrayList<>();
            if (isOpenTenant && !StringUtil.equals("admin",menuBean.getOperatorCode())) {
                if (isUseMenuTemplate && StringUtils.isNotBlank(param.getTenantId())) {
                    if(isMenuTemplateToManyTenant){
                        menuBean.setIsMenuTemplateToManyTenant("true");
                    }
                    menuList = tSysUserBehaviorAnalysisMapper.getSearchMenuListFromTemplate(menuBean);
                } else {
                    //若查询条件没有添加租户id,可通过菜单关联表过滤
                    menuList = tSysUserBehaviorAnalysisMapper.getSearchMenuListByPage(menuBean);
                }
            }else{
                menuList = tSysUserBehaviorAnalysisMapper.getSearchMenuListByPage(menuBean);
            }
            Set<String> menuCodes = new HashSet<>();
            if (menuList.size() > 0) {
                for (SimpleMenuBean s : menuList) {
                    menuCodes.add(s.getMenuCode());
                }
                param.setMenuCodes(menuCodes.toArray(new String[menuCodes.size()]));
            }
            //登录时间查询<=start<end
            if (StringUtils.isNotBlank(param.getStartDate())) {
                param.setTimeStart(DateUtil.convertStringToLong(param.getStartDate(), true, true));
                param.setShortTimeStart(DateUtil.convertStringToLong(param.getStartDate(), true));
            }
            if (StringUtils.isNotBlank(param.getEndDate())) {
                param.setTimeEnd(DateUtil.convertStringToLong(param.getEndDate(), false, true));
                param.setShortTimeEnd(DateUtil.convertStringToLong(param.getEndDate(), false));
            }
            //查询用户行为日志
            List<UserBehaviorAnalysisBean> list = tSysUserBehaviorAnalysisMapper.getUserBehaviorRecordList(param);
            if (list == null || list.size() == 0) {
                return result;
            }
            UserBehaviorEchartsBean resultGroup = getGroupOpenMenuMap(list);
            if (resultGroup == null) {
                return result;
            }
            // All four maps share the same key. menus decides which points exist; the other maps
            // supply values, with zero for a key they lack.
            Map<String, String> menus = resultGroup.getMenusMap();
            Map<String, Integer> openmenuMaps = resultGroup.getOpenMenuMap();
            Map<String, Integer> userMaps = resultGroup.getUserMap();
            Map<String, String> parentMenus = resultGroup.getParentMenusMap();
            if (menus != null && menus.size() != 0) {
                boolean flag = true;
                // As in the login chart, searchType "3" routes the same counts into menu_error_num
                // instead of open_menu_num.
                if ("3".equals(param.getSearchType())) {
                    flag = false;
                }
                for (String key : menus.keySet()) {
                    String value = menus.get(key);
                    UserBehaviorEchartsObj obj = new UserBehaviorEchartsObj();
                    obj.setMenu_name(value);
                    obj.setParent_name(parentMenus.get(key));

                    if (openmenuMaps != null && openmenuMaps.size() > 0 && openmenuMaps.containsKey(key)) {
                        if (flag) {
                            obj.setOpen_menu_num(openmenuMaps.get(key));
                        } else {
                            obj.setMenu_error_num(openmenuMaps.get(key));
                        }
                    } else {
                        if (flag) {
                            obj.setOpen_menu_num(0);
                        } else {
                            obj.setMenu_error_num(0);
                        }
                    }
                    if (userMaps != null && userMaps.size() > 0 && userMaps.containsKey(key)) {
                        obj.setUser_num(userMaps.get(key));
                    } else {
                        obj.setUser_num(0);
                    }
                    resultEcharts.add(obj);
                }
                result.setResult_echarts(resultEcharts);

            } else {
                return result;
            }
            return result;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return result;
        }
    }

    /**
     * Builds the control click chart. Menu codes come from the menu name list when given,
     * otherwise from the tenant-aware menu lookup. Records are then grouped per control name by
     * getGroupClickControlMap. Each control name becomes one point with its menu name, click count
     * and distinct user count, and searchType has no effect here. Empty results or any exception
     * return the bean with no series.
     */
    @Override
    public UserBehaviorEchartsBean getUserBehaviorControlEchartsBean(UserBehaviorAnalysisBean param) {
        UserBehaviorEchartsBean result = new UserBehaviorEchartsBean();
        List<UserBehaviorEchartsObj> resultEcharts = new ArrayList<>();
        try {
            if (StringUtils.isNotBlank(param.getActionId())) {
                param.setActionIds(param.getActionId().split(","));
            }
            //判断菜单名称是否存在查询菜单列表
            if (StringUtils.isNotBlank(param.getMenuName())) {
                param.setMenuCodes(param.getMenuName().split(","));
            } else {
                //若查询条件没有菜单名称，判断是否开启多租户功能判断是否可通过模板表过滤菜单，或者多租户开启非用管理员可通过菜单关联表过滤
                boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
                boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate",false);
                boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant",false);
                SimpleMenuBean menuBean = new SimpleMenuBean();
                if(isOpenTenant){
                    menuBean.setIsOpenTenant("true");
                    menuBean.setTenantId(param.getTenantId());
                    menuBean.setKindCode(param.getSystemNo());
                }else{
                    menuBean.setIsOpenTenant("false");
                }
                menuBean.setParentCode(param.getParentCode());
                List<SimpleMenuBean> menuList = new ArrayList<>();
                if (isOpenTenant && !StringUtil.equals("admin",menuBean.getOperatorCode())) {
                    if (isUseMenuTemplate && StringUtils.isNotBlank(param.getTenantId())) {
                        if(isMenuTemplateToManyTenant){
                            menuBean.setIsMenuTemplateToManyTenant("true");
                        }
                        menuList = tSysUserBehaviorAnalysisMapper.getSearchMenuListFromTemplate(menuBean);
                    } else {
                        //否则通过菜单关联表过滤
                        menuList = tSysUserBehaviorAnalysisMapper.getSearchMenuListByPage(menuBean);
                    }
                } else {
                    menuList = tSysUserBehaviorAnalysisMapper.getSearchMenuListByPage(menuBean);
                }
                Set<String> menuCodes = new HashSet<>();
                if (menuList.size() > 0) {
                    for (SimpleMenuBean s : menuList) {
                        menuCodes.add(s.getMenuCode());
                    }
                    param.setMenuCodes(menuCodes.toArray(new String[menuCodes.size()]));
                }
            }
            //登录时间查询<=start<end
            if (StringUtils.isNotBlank(param.getStartDate())) {
                param.setTimeStart(DateUtil.convertStringToLong(param.getStartDate(), true, true));
                param.setShortTimeStart(DateUtil.convertStringToLong(param.getStartDate(), true));
            }
            if (StringUtils.isNotBlank(param.getEndDate())) {
                param.setTimeEnd(DateUtil.convertStringToLong(param.getEndDate(), false, true));
                param.setShortTimeEnd(DateUtil.convertStringToLong(param.getEndDate(), false));
            }
            //查询用户行为日志
            List<UserBehaviorAnalysisBean> list = tSysUserBehaviorAnalysisMapper.getUserBehaviorRecordList(param);
            if (list == null || list.size() == 0) {
                return result;
            }
            UserBehaviorEchartsBean resultGroup = getGroupClickControlMap(list);
            if (resultGroup == null) {
                return result;
            }
            Map<String, String> controls = resultGroup.getControlsMap();
            Map<String, Integer> clickControlMaps = resultGroup.getClickControlMap();
            Map<String, Integer> userMaps = resultGroup.getUserMap();
            Map<String, String> menus = resultGroup.getMenusMap();
            if (controls != null && controls.size() != 0) {
                for (String key : controls.keySet()) {
                    String value = controls.get(key);
                    UserBehaviorEchartsObj obj = new UserBehaviorEchartsObj();
                    obj.setControl_name(value);
                    // The menu name comes from the first record seen for that control, so a
                    // control name used on several menus is charted once, under a single menu.
                    obj.setMenu_name(menus.get(key));
                    if (clickControlMaps != null && clickControlMaps.size() > 0 && clickControlMaps.containsKey(key)) {
                        obj.setUser_control_num(clickControlMaps.get(key));
                    } else {
                        obj.setUser_control_num(0);
                    }
                    if (userMaps != null && userMaps.size() > 0 && userMaps.containsKey(key)) {
                        obj.setUser_num(userMaps.get(key));
                    } else {
                        obj.setUser_num(0);
                    }
                    resultEcharts.add(obj);
                }
                result.setResult_echarts(resultEcharts);

            } else {
                return result;
            }
            return result;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return result;
        }
    }

    /**
     * Builds the error view from two charts by setting searchType "3" on the filter bean, which
     * both chart methods read. The login chart runs first and its bean is returned; the menu
     * chart's points are attached to it as error_echarts. The bean is changed in place, so
     * afterwards the caller's filter carries searchType "3" and the ids, bounds and menu codes the
     * chart methods set.
     */
    @Override
    public UserBehaviorEchartsBean getUserBehaviorErrorEchartsBean(UserBehaviorAnalysisBean param) {
        param.setSearchType("3");
        UserBehaviorEchartsBean loginBean = getUserBehaviorLoginEchartsBean(param);
        UserBehaviorEchartsBean menuBean = getUserBehaviorMenuEchartsBean(param);
        // A menu chart with no data leaves result_echarts unset, and that value is passed on
        // unchanged as error_echarts.
        List<UserBehaviorEchartsObj> resultEcharts1 = menuBean.getResult_echarts();
        loginBean.setError_echarts(resultEcharts1);
        return loginBean;
    }


    /**
     * Counts records into date buckets. Each adjacent pair of boundaries [front, after) forms a
     * bucket keyed by front; a record falls in it when its start string sorts at or after front
     * and before after. When flag is true, the last boundary also gets a bucket from itself to one
     * day later. Besides login counts, a per-bucket set of operator codes gives the distinct user
     * count. Comparison is by string order, so boundaries and record times must have the same
     * length.
     */
    private UserBehaviorEchartsBean getGroupLoginMap(List<UserBehaviorAnalysisBean> list,
                                                     List<String> totalDates, boolean flag) {
        UserBehaviorEchartsBean userloginbean = new UserBehaviorEchartsBean();
        Map<String, Map<String, Integer>> usermaps = new HashMap<>();
        Map<String, Integer> userMap = new HashMap<>();
        Map<String, Integer> loginMap = new HashMap<>();

        for (UserBehaviorAnalysisBean u : list) {
            String timeStart = u.getTimeStart() + "";
            //当时间超过毫秒级别的去掉
            if (timeStart.length() == 17) {
                timeStart = timeStart.substring(0, timeStart.length() - 3);
            }
            // Example: boundaries B0, B1, B2 and a record between B1 and B2 add one to
            // loginMap[B1]. A record before B0 is never counted; one at or after B2 is counted
            // only by the last-day bucket when flag is true.
            for (int i = 0; i < totalDates.size() - 1; i++) {
                String frontDate = totalDates.get(i);
                String afterDate = totalDates.get(i + 1);
                if (timeStart.compareTo(frontDate) >= 0
                        && timeStart.compareTo(afterDate) < 0) {
                    if (loginMap.containsKey(frontDate)) {
                        Integer value = loginMap.get(frontDate);
                        loginMap.put(frontDate, value + 1);
                    } else {
                        loginMap.put(frontDate, 1);
                    }
                    // 用户数
                    if (usermaps.containsKey(frontDate)) {
                        // 判断用户是否存在
                        Map<String, Integer> onemap = usermaps.get(frontDate);
                        // The inner map serves as a set of operator codes; every value is 1 and
                        // only its size is read.
                        if (!onemap.containsKey(u.getOperatorCode())) {
                            onemap.put(u.getOperatorCode(), 1);
                        }
                    } else {
                        Map<String, Integer> users = new HashMap<>();
                        users.put(u.getOperatorCode(), 1);
                        usermaps.put(frontDate, users);
                    }

                }
                // 有效期的最后一位时间需要判断是否需要加入到登录列表中
                if (flag && i == totalDates.size() - 2) {

                    String afterDate1 = DateUtil.getThisDay(afterDate, 1);
                    if (timeStart.compareTo(afterDate) >= 0
                            && timeStart.compareTo(afterDate1) < 0) {
                        if (loginMap.containsKey(afterDate)) {
                            Integer value = loginMap.get(afterDate);
                            loginMap.put(afterDate, value + 1);
                        } else {
                            loginMap.put(afterDate, 1);
                        }
                        // 用户数
                        if (usermaps.containsKey(afterDate)) {
                            // 判断用户是否存在
                            Map<String, Integer> onemap = usermaps.get(afterDate);
                            if (!onemap.containsKey(u.getOperatorCode())) {
                                onemap.put(u.getOperatorCode(), 1);
                            }
                        } else {
                            Map<String, Integer> users = new HashMap<>();
                            users.put(u.getOperatorCode(), 1);
                            usermaps.put(afterDate, users);
                        }
                    }
                }
            }

        }
        userloginbean.setLoginMap(loginMap);
        // Buckets become distinct user counts. userMap is set only when at least one record was
        // counted; otherwise the bean's user map is left unset, and the chart callers then fall
        // back to zero users.
        if (usermaps.size() > 0) {
            for (String key : usermaps.keySet()) {
                Map<String, Integer> one = usermaps.get(key);
                if (one.size() > 0) {
                    userMap.put(key, one.size());
                }
            }
            userloginbean.setUserMap(userMap);
        }
        return userloginbean;

    }


    /**
     * Groups menu records keyed by each record's menuName value. It counts records and distinct
     * operators per key, and keeps the display and parent names from the first record seen for
     * each key. Records with a blank menuName are skipped entirely.
     */
    private UserBehaviorEchartsBean getGroupOpenMenuMap(List<UserBehaviorAnalysisBean> list) {
        //对用户登录数的处理和登录数的处理
        UserBehaviorEchartsBean userloginbean = new UserBehaviorEchartsBean();
        Map<String, Map<String, Integer>> usermaps = new HashMap<>();
        Map<String, Integer> userMap = new HashMap<>();
        Map<String, Integer> openMenuMap = new HashMap<>();
        Map<String, String> menusMap = new HashMap<>();
        Map<String, String> parentMenusMap = new HashMap<>();

        for (UserBehaviorAnalysisBean u : list) {
            String menuCode = u.getMenuName();
            //垃圾数据过滤处理
            if (StringUtils.isNotBlank(menuCode)) {
                if (openMenuMap.containsKey(menuCode)) {
                    Integer value = openMenuMap.get(menuCode);
                    openMenuMap.put(menuCode, value + 1);
                } else {
                    openMenuMap.put(menuCode, 1);
                }
                // 用户数
                if (usermaps.containsKey(menuCode)) {
                    // 判断用户是否存在
                    Map<String, Integer> onemap = usermaps.get(menuCode);
                    if (!onemap.containsKey(u.getOperatorCode())) {
                        onemap.put(u.getOperatorCode(), 1);
                    }
                } else {
                    Map<String, Integer> users = new HashMap<>();
                    users.put(u.getOperatorCode(), 1);
                    usermaps.put(menuCode, users);
                }
                // 所有的菜单数据
                if (!menusMap.containsKey(menuCode)) {
                    String menuName = u.getRelMenuName();
                    // The "mainIndex" key gets the fixed home-page label, the same label the
                    // record list gives that menu.
                    if ("mainIndex".equals(menuCode)) {
                        menuName = "首页";
                    }
                    menusMap.put(menuCode, menuName);
                    parentMenusMap.put(menuCode, u.getParentName());
                }

            }
        }
        userloginbean.setOpenMenuMap(openMenuMap);
        userloginbean.setMenusMap(menusMap);
        userloginbean.setParentMenusMap(parentMenusMap);
        if (usermaps.size() > 0) {
            for (String key : usermaps.keySet()) {
                Map<String, Integer> one = usermaps.get(key);
                if (one.size() > 0) {
                    userMap.put(key, one.size());
                }
            }
            userloginbean.setUserMap(userMap);
        }
        return userloginbean;

    }

    /**
     * Same grouping as getGroupOpenMenuMap, but keyed by control name: clicks per name, distinct
     * operators per name, and the menu name from the first record seen. controlsMap maps each name
     * to itself and supplies the key set the chart iterates. Blank control names are skipped.
     */
    private UserBehaviorEchartsBean getGroupClickControlMap(List<UserBehaviorAnalysisBean> list) {
        //对用户登录数的处理和登录数的处理
        UserBehaviorEchartsBean userloginbean = new UserBehaviorEchartsBean();
        Map<String, Map<String, Integer>> usermaps = new HashMap<>();
        Map<String, Integer> userMap = new HashMap<>();
        Map<String, Integer> clickControlMap = new HashMap<>();
        Map<String, String> controlsMap = new HashMap<>();
        Map<String, String> menusMap = new HashMap<>();

        for (UserBehaviorAnalysisBean u : list) {
            String controlName = u.getControlName();
            //垃圾数据过滤处理
            if (StringUtils.isNotBlank(controlName)) {
                if (clickControlMap.containsKey(controlName)) {
                    Integer value = clickControlMap.get(controlName);
                    clickControlMap.put(controlName, value + 1);
                } else {
                    clickControlMap.put(controlName, 1);
                }
                // 用户数
                if (usermaps.containsKey(controlName)) {
                    // 判断用户是否存在
                    Map<String, Integer> onemap = usermaps.get(controlName);
                    if (!onemap.containsKey(u.getOperatorCode())) {
                        onemap.put(u.getOperatorCode(), 1);
                    }
                } else {
                    Map<String, Integer> users = new HashMap<>();
                    users.put(u.getOperatorCode(), 1);
                    usermaps.put(controlName, users);
                }
                // 所有的菜单数据
                if (!controlsMap.containsKey(controlName)) {
                    controlsMap.put(controlName, controlName);
                    menusMap.put(controlName, u.getRelMenuName());
                }
            }
        }
        userloginbean.setClickControlMap(clickControlMap);
        userloginbean.setControlsMap(controlsMap);
        userloginbean.setMenusMap(menusMap);
        if (usermaps.size() > 0) {
            for (String key : usermaps.keySet()) {
                Map<String, Integer> one = usermaps.get(key);
                if (one.size() > 0) {
                    userMap.put(key, one.size());
                }
            }
            userloginbean.setUserMap(userMap);
        }
        return userloginbean;

    }
    /**
     * Builds an Excel export of behaviour records. downloadType "1" fetches every matching record
     * without paging; any other value fetches one page using the bean's page number and size.
     * Above 30000 rows the by-page workbook builder is used. The sheet layout is picked from the
     * action id by substring, checked in the order login, menu actions, controlclick, exception,
     * so a value containing several uses the first match. exportResult holds "success" or a
     * message for no data or failure.
     */
    @Override
    public Map<String, Object> exportUserBehaviorRecord(ExportUserBehaviorRecordBean t) {
        String operatorCode = t.getOperatorCode();
        Map<String,Object> result = new HashMap<>();
        try {
            List<ExportUserBehaviorRecordBean> list = new ArrayList<>();
            if("1".equals(t.getDownloadType())){
                // The page arguments 0 and 0 have no effect, because isPage "0" skips startPage.
                list = getUserBehaviorAnalysisList(0,0, t, "0");
            }else{
                list = downloadBehaviorByPage(t);
            }
            if (list != null && list.size() > 0) {
                //数据量较大时分页生成excel
                if(list.size()>30000){
                    // In the large-export branch, a blank action id builds no workbook, and the
                    // result still gets "success" below.
                    if(StringUtils.isNotBlank(t.getActionId())){
                        if(t.getActionId().contains("login")){
                            result = ExportExcel.buildXSLExcelByPage(ExportExcelUtil.EXPORT_BEHAVIOR_LOGIN,ExportExcelUtil.EXPORT_BEHAVIOR_LOGIN_KEY,"用户登录记录列表信息","用户登录记录列表信息",list);
                        }else if(t.getActionId().contains("openmenu") || t.getActionId().contains("altermenu")){
                            result = ExportExcel.buildXSLExcelByPage(ExportExcelUtil.EXPORT_BEHAVIOR_MENU,ExportExcelUtil.EXPORT_BEHAVIOR_MENU_KEY,"菜单使用记录列表信息","菜单使用记录列表信息",list);
                        }else if(t.getActionId().contains("controlclick")){
                            result = ExportExcel.buildXSLExcelByPage(ExportExcelUtil.EXPORT_BEHAVIOR_CONTROL,ExportExcelUtil.EXPORT_BEHAVIOR_CONTROL_KEY,"控件使用记录列表信息","控件使用记录列表信息",list);
                        }else if(t.getActionId().contains("exception")){
                            result = ExportExcel.buildXSLExcelByPage(ExportExcelUtil.EXPORT_BEHAVIOR_ERROR,ExportExcelUtil.EXPORT_BEHAVIOR_ERROR_KEY,"异常捕获记录列表信息","异常捕获记录列表信息",list);
                        }
                    }
                }else{
                    if(t.getActionId().contains("login")){
                        result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_BEHAVIOR_LOGIN,ExportExcelUtil.EXPORT_BEHAVIOR_LOGIN_KEY,"用户登录记录列表信息","用户登录记录列表信息",list);
                    }else if(t.getActionId().contains("openmenu") || t.getActionId().contains("altermenu")){
                        result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_BEHAVIOR_MENU,ExportExcelUtil.EXPORT_BEHAVIOR_MENU_KEY,"菜单使用记录列表信息","菜单使用记录列表信息",list);
                    }else if(t.getActionId().contains("controlclick")){
                        result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_BEHAVIOR_CONTROL,ExportExcelUtil.EXPORT_BEHAVIOR_CONTROL_KEY,"控件使用记录列表信息","控件使用记录列表信息",list);
                    }else if(t.getActionId().contains("exception")){
                        result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_BEHAVIOR_ERROR,ExportExcelUtil.EXPORT_BEHAVIOR_ERROR_KEY,"异常捕获记录列表信息","异常捕获记录列表信息",list);
                    }
                }
                // Put after the builder's map is assigned, so the status is added to the map the
                // builder returned, or to the initial empty map when no layout matched.
                result.put("exportResult", "success");
            } else {
                //导出数据量为0不能导出
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237",operatorCode));
            }
        } catch (Exception e) {
            // Failures print the stack trace and return message 8026 in exportResult instead of
            // throwing.
            e.printStackTrace();
            //导出异常
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("8026",operatorCode));
        }
        return result;

    }

    /**
     * Uses an empty filter for a null bean and page 1 with 10 rows when the page number or size is
     * missing, then fetches only that page.
     */
    private List<ExportUserBehaviorRecordBean> downloadBehaviorByPage(ExportUserBehaviorRecordBean tSysBehavior){
        tSysBehavior = tSysBehavior != null ? tSysBehavior : new ExportUserBehaviorRecordBean();
        int pageNo = tSysBehavior.getPageNo() == null ? 1 : tSysBehavior.getPageNo();
        int pageSize = tSysBehavior.getPageSize() == null ? 10 : tSysBehavior.getPageSize();
        List<ExportUserBehaviorRecordBean> list = getUserBehaviorAnalysisList(pageNo, pageSize, tSysBehavior, "1");
        return list;
    }

    /**
     * Export counterpart of the record-list query, with the same preparation of action ids, dates
     * and menu codes. Consumer ids always come from splitting consumerId, and paging applies only
     * when isPage is "1". Rows get the same display formatting and token clearing. Any exception
     * returns null, which the export reports as no data.
     */
    private List<ExportUserBehaviorRecordBean> getUserBehaviorAnalysisList(int pageNo, int pageSize, ExportUserBehaviorRecordBean param,String isPage) {
        try {
            if (StringUtils.isNotBlank(param.getActionId())) {
                param.setActionIds(param.getActionId().split(","));
            }
            if (StringUtils.isNotBlank(param.getConsumerId())) {
                param.setConsumerIds(param.getConsumerId().split(","));
            }
            //登录时间查询<=start<end
            if (StringUtils.isNotBlank(param.getStartDate())) {
                param.setTimeStart(DateUtil.convertStringToLong(param.getStartDate(), true, true));
                param.setShortTimeStart(DateUtil.convertStringToLong(param.getStartDate(), true));
            }
            if (StringUtils.isNotBlank(param.getEndDate())) {
                param.setTimeEnd(DateUtil.convertStringToLong(param.getEndDate(), false, true));
                param.setShortTimeEnd(DateUtil.convertStringToLong(param.getEndDate(), false));
            }
            //判断菜单名称是否存在查询菜单列表
            if (StringUtils.isNotBlank(param.getMenuName())) {
                param.setMenuCodes(param.getMenuName().split(","));
            } else {
                if(!StringUtil.equals("login",param.getActionId())){
                    //若查询条件没有菜单名称，判断是否开启多租户功能判断是否可通过模板表过滤菜单，或者多租户开启非用管理员可通过菜单关联表过滤
                    boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
                    boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate",false);
                    boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant",false);
                    SimpleMenuBean menuBean = new SimpleMenuBean();
                    if(isOpenTenant){
                        menuBean.setIsOpenTenant("true");
                        menuBean.setTenantId(param.getTenantId());
                        menuBean.setKindCode(param.getSystemNo());
                    }else{
                        menuBean.setIsOpenTenant("false");
                    }
                    menuBean.setParentCode(param.getParentCode());
                    List<SimpleMenuBean> menuList = new ArrayList<>();
                    if (isOpenTenant && !StringUtil.equals("admin",menuBean.getOperatorCode())) {
                        if (isUseMenuTemplate && StringUtils.isNotBlank(param.getTenantId())) {
                            if(isMenuTemplateToManyTenant){
                                menuBean.setIsMenuTemplateToManyTenant("true");
                            }
                            menuList = tSysUserBehaviorAnalysisMapper.getSearchMenuListFromTemplate(menuBean);
                        } else {
                            //否则通过菜单关联表过滤
                            menuList = tSysUserBehaviorAnalysisMapper.getSearchMenuListByPage(menuBean);
                        }
                    } else {
                        menuList = tSysUserBehaviorAnalysisMapper.getSearchMenuListByPage(menuBean);
                    }
                    Set<String> menuCodes = new HashSet<>();
                    if (menuList != null && menuList.size() > 0) {
                        for (SimpleMenuBean s : menuList) {
                            menuCodes.add(s.getMenuCode());
                        }
                        param.setMenuCodes(menuCodes.toArray(new String[menuCodes.size()]));
                    }
                }
            }
            //设置分页
            if("1".equals(isPage)){
                // Paging starts only for isPage "1" and directly precedes the Excel query, so
                // PageHelper applies it to that select.
                PageHelper.startPage(pageNo,pageSize);
            }
            //查询用户行为日志
            List<ExportUserBehaviorRecordBean> list = tSysUserBehaviorAnalysisMapper.getUserBehaviorRecordExcel(param);
            if (list != null && list.size() > 0) {
                //格式化时间、动作名称并清除令牌
                for (ExportUserBehaviorRecordBean bean : list) {
                    Long timeStart = bean.getTimeStart();
                    Long timeEnd = bean.getTimeEnd();
                    if(timeStart > 0){
                        bean.setLoginDate(DateUtil.dateStr((timeStart + "").substring(0,8)));
                        bean.setLoginTime(DateUtil.timeStr((timeStart + "").substring(8)));
                    }
                    long diff = 0l;
                    if(timeStart > 0 && timeEnd > 0 && timeEnd > timeStart){
                        diff = DateUtil.diffTwoDate(timeStart+"",timeEnd+"","second");
                    }
                    bean.setOpenMenuTime(diff +"s");
                    if("openmenu".equals(bean.getActionId())){
                        bean.setAction_name("打开");
                    }else if("altermenu".equals(bean.getActionId())){
                        bean.setAction_name("切换");
                    }
                    // This if has no braces and covers only the label line; token clearing below
                    // runs for every row.
                    if("mainIndex".equals(bean.getMenuName()))
                        bean.setRelMenuName("首页");
                    bean.setToken(null);
                    bean.setUserToken(null);
                }
            }
            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

}
