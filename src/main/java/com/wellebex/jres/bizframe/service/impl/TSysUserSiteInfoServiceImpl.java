/*
 * Manages login sites and the links that tie each site to users, all through one mapper that reads
 * and writes both the site rows and the user-site link rows. Write methods validate the request,
 * check whether the same site already exists, write through the mapper, and then, if the
 * ReturnDto's return code equals "0", record an audit entry through the log service. Every early
 * exit returns a ReturnDto that MessageUtil fills from a message code. The query methods call
 * PageHelper.startPage just before the mapper query they page, then rewrite lastLoginTime for
 * display, and some of them also sort by it. The system parameters "siteControlModel" and "isO45"
 * decide which identifiers are required and which query path runs.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.BatchInsertUserSiteInfoBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.UserSite;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysUserSite;
import com.wellebex.jres.bizframe.domain.TSysUserSiteInfo;
import com.wellebex.jres.bizframe.mapper.TSysUserSiteInfoMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserSiteInfoService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

/**
 * 用户登录站点信息Service实现
 */
@Service
public class TSysUserSiteInfoServiceImpl extends BaseServiceImpl<TSysUserSiteInfo> implements TSysUserSiteInfoService{

    /**
     * One mapper serves both tables: the generic example-based insert/select/selectOne on site
     * rows, plus the custom link calls (insertUserSite, deleteUserSite, updateSiteInfoState,
     * getUserSiteList); getMapper hands it to BaseServiceImpl as well.
     */
    @Autowired
    private TSysUserSiteInfoMapper userSiteInfoMapper;

    /**
     * Writes the audit records through saveLogNew, and in update supplies compareObj to find which
     * fields changed.
     */
    @Autowired
    private TSysLogService tSysLogService;

    @Override
    public ReturnDto save(TSysUserSiteInfo t){
        // On the success path nothing writes to rs, so its return code is whatever a new ReturnDto
        // holds; the logging step below depends on that code equalling "0".
        ReturnDto rs = new ReturnDto();
        if (t == null) {
            return MessageUtil.getMessage(rs, "14100", null);
        }
        if(StringUtils.isBlank(t.getOperatorCode())){
            return MessageUtil.getMessage(rs, "1670", null);
        }
        if(StringUtils.isBlank(t.getSiteName())){
            return MessageUtil.getMessage(rs, "14101", t.getOperatorCode());
        }
        if(StringUtils.isBlank(t.getUserId())){
            return MessageUtil.getMessage(rs, "16002", t.getOperatorCode());
        }
        // The parameter defaults to "3" when it is not set. "1" requires a MAC, "2" requires a
        // volume serial number, and "3" requires both. Any other value requires neither, so only
        // site name and userId are checked.
        String siteControlModel = SysParameterUtil.getProperty("siteControlModel","3");
        if(StringUtils.equals("1",siteControlModel)){
            if(StringUtils.isBlank(t.getMac())){
                return MessageUtil.getMessage(rs, "14102", t.getOperatorCode());
            }
        } else if(StringUtils.equals("2",siteControlModel)){
            if(StringUtils.isBlank(t.getVolserialNo())){
                return MessageUtil.getMessage(rs, "14103", t.getOperatorCode());
            }
        }else if(StringUtils.equals("3",siteControlModel)) {
            if (StringUtils.isBlank(t.getMac())) {
                return MessageUtil.getMessage(rs, "14102", t.getOperatorCode());
            }
            if (StringUtils.isBlank(t.getVolserialNo())) {
                return MessageUtil.getMessage(rs, "14103", t.getOperatorCode());
            }
        }
        // tk.mybatis builds the where clause from the example's non-null fields only. So under
        // model "2" with no MAC, the duplicate check matches on site name and volume serial alone.
        // Any match rejects the insert with 14104.
        TSysUserSiteInfo param = new TSysUserSiteInfo();
        param.setMac(t.getMac());
        param.setSiteName(t.getSiteName());
        param.setVolserialNo(t.getVolserialNo());
        TSysUserSiteInfo item = userSiteInfoMapper.selectOne(param);
        if(item != null){
            return MessageUtil.getMessage(rs, "14104", t.getOperatorCode());
        }
        try{
            // The siteId is generated before the insert so the link row built below can point at
            // the same id.
            t.setSiteId(UUID.randomUUID().toString());
            userSiteInfoMapper.insert(t);
            // The link row ties the new site to t's userId; a blank useFlag is stored as "0".
            TSysUserSite userSite = new TSysUserSite();
            userSite.setSiteId(t.getSiteId());
            if(StringUtils.isNotBlank(t.getUseFlag())){
                userSite.setUseFlag(t.getUseFlag());
            }else{
                userSite.setUseFlag("0");
            }
            userSite.setUserId(t.getUserId());
            userSiteInfoMapper.insertUserSite(userSite);
        }catch(Exception e){
            // A failure in either insert is logged and reported as 14105 rather than thrown, so
            // the caller sees a message instead of an exception.
            LoggerUtils.fmtError(getClass(), e,"新增用户登录站失败");
            return MessageUtil.getMessage(rs, "14105", t.getOperatorCode());
        }
        if(StringUtils.equals("0", rs.getReturn_code())){
            // 记录站点新增日志
            String contentNew = "新增成功，新增站点的编码(siteId)："+ t.getSiteId() +"，用户编码(userId): "+t.getUserId();
            // The extra log fields describe the operator's current workstation (curr volume
            // serial, computer name, CPU, curr MAC), not the MAC and serial of the site being
            // saved.
            LogExtBean extInfo = new LogExtBean();

            extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
            extInfo.setComputerName(t.getComputerName());
            extInfo.setCpu(t.getCpu());
            extInfo.setCurrMac(t.getCurrMac());

            tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(),
                    BizframeLogTransEnum.LOG_USER_SITE_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_USER_SITE_ADD.getCode(),
                    contentNew, "", extInfo);
        }
        return rs;
    }

    @Override
    public ReturnDto update(TSysUserSiteInfo t) {
        ReturnDto rs = new ReturnDto();
        if (t == null) {
            return MessageUtil.getMessage(rs, "14100", null);
        }
        // Unlike save, update requires siteId and useFlag but does not check operatorCode or
        // userId here.
        if(StringUtils.isBlank(t.getSiteId())){
            return MessageUtil.getMessage(rs, "14108", t.getOperatorCode());
        }
        if(StringUtils.isBlank(t.getUseFlag())){
            return MessageUtil.getMessage(rs, "14111", t.getOperatorCode());
        }
        if(StringUtils.isBlank(t.getSiteName())){
            return MessageUtil.getMessage(rs, "14101", t.getOperatorCode());
        }
        String siteControlModel = SysParameterUtil.getProperty("siteControlModel","3");
        if(StringUtils.equals("1",siteControlModel)){
            if(StringUtils.isBlank(t.getMac())){
                return MessageUtil.getMessage(rs, "14102", t.getOperatorCode());
            }
        } else if(StringUtils.equals("2",siteControlModel)){
            if(StringUtils.isBlank(t.getVolserialNo())){
                return MessageUtil.getMessage(rs, "14103", t.getOperatorCode());
            }
        }else if(StringUtils.equals("3",siteControlModel)) {
            if (StringUtils.isBlank(t.getMac())) {
                return MessageUtil.getMessage(rs, "14102", t.getOperatorCode());
            }
            if (StringUtils.isBlank(t.getVolserialNo())) {
                return MessageUtil.getMessage(rs, "14103", t.getOperatorCode());
            }
        }
        // A list query is used instead of selectOne so that several matches can be counted. Two or
        // more matches always conflict. A single match is allowed only when it is this same
        // siteId. For example, giving site A the name, MAC and serial of existing site B returns
        // 14104.
        TSysUserSiteInfo param = new TSysUserSiteInfo();
        param.setMac(t.getMac());
        param.setSiteName(t.getSiteName());
        param.setVolserialNo(t.getVolserialNo());
        List<TSysUserSiteInfo> item = userSiteInfoMapper.select(param);
        if(item != null && item.size() > 1){
            return MessageUtil.getMessage(rs, "14104", t.getOperatorCode());
        }
        if(item != null && item.size() == 1 && !StringUtils.equals(item.get(0).getSiteId(),t.getSiteId())){
            return MessageUtil.getMessage(rs, "14104", t.getOperatorCode());
        }
        // Loads the current state of the site by siteId alone, and the first row becomes info, the
        // before-image. If nothing is found, info stays an empty object, so every old value
        // compared below is null.
        TSysUserSiteInfo tSysUserSiteInfo = new TSysUserSiteInfo();
        tSysUserSiteInfo.setSiteId(t.getSiteId());
        List<TSysUserSiteInfo> list = userSiteInfoMapper.getUserSiteInfoListByPage(tSysUserSiteInfo);
        TSysUserSiteInfo info = new TSysUserSiteInfo();
        if(list!=null && list.size() > 0){
             info = list.get(0);
            if(info !=null){
                // Only site name, useFlag and wsCpu are compared. If all three are unchanged, 1871
                // is returned and nothing is written, even when MAC or volume serial differ.
                if(StringUtils.equals(info.getSiteName(),t.getSiteName()) && StringUtils.equals(info.getUseFlag(),t.getUseFlag())
                        && StringUtils.equals(info.getWsCpu(),t.getWsCpu())){
                    return MessageUtil.getMessage(rs, "1871", t.getOperatorCode());
                }
            }
        }
        try{
            // Existence check by siteId; a missing site row returns 14100 before any write.
            TSysUserSiteInfo userSiteInfo = userSiteInfoMapper.selectOne(tSysUserSiteInfo);
            if(userSiteInfo == null){
                return MessageUtil.getMessage(rs, "14100", t.getOperatorCode());
            }
            // A change of enabled state is allowed only when the request's userId equals the user
            // linked in info. Otherwise 14112 is returned before the site row is touched. When
            // allowed, the link state is written first and the site row after.
            if(StringUtils.isNotBlank(t.getUseFlag()) && !StringUtils.equals(t.getUseFlag(),info.getUseFlag())){
                // 用户编码与站点关联的用户不一致时不能修改启用状态
                if(!StringUtils.equals(t.getUserId(),info.getUserId())){
                    return MessageUtil.getMessage(rs, "14112", t.getOperatorCode());
                }
                userSiteInfoMapper.updateSiteInfoState(t.getUserId(),t.getSiteId(),t.getUseFlag());
            }
            // Reached on every non-returning path through the try, so the site row is updated
            // whether or not the state changed.
            userSiteInfoMapper.updateUserSiteInfo(t);
        }catch(Exception e){
            LoggerUtils.fmtError(getClass(), e,"修改用户站点失败");
            return MessageUtil.getMessage(rs, "14106", t.getOperatorCode());
        }
        if(StringUtils.equals("0", rs.getReturn_code())){
            LogExtBean extInfo = new LogExtBean();

            extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
            extInfo.setComputerName(t.getComputerName());
            extInfo.setCpu(t.getCpu());
            extInfo.setCurrMac(t.getCurrMac());

            // 当改变站点名称和CPU编号时更新站点信息记录日志
            if(!StringUtils.equals(info.getSiteName(),t.getSiteName()) || !StringUtils.equals(info.getWsCpu(),t.getWsCpu())){
                String contentNew = "";
                Map<String, String> newMap = new HashMap<String, String>();
                Map<String, String> oldMap = new HashMap<String, String>();
                Map<String, String> newMapMod = new HashMap<String, String>();
                Map<String, String> oldMapMod = new HashMap<String, String>();
                // compareObj fills newMap and oldMap. The loop below reads them by property name,
                // keeping only "siteName" and "wsCpu" and relabelling each with a description; any
                // other key is ignored.
                tSysLogService.compareObj(t, info, newMap, oldMap, false, false);
                // 只记录站点名称和CPU编号的变更
                if(newMap != null && newMap.size() > 0 && oldMap != null && oldMap.size() > 0) {
                    Set<String> keySet = newMap.keySet();
                    if (keySet != null && keySet.size() > 0) {
                        Iterator<String> it = keySet.iterator();
                        while (it.hasNext()) {
                            String key = it.next();
                            if (StringUtils.equals(key, "siteName")) {
                                String newKey = "siteName(站点名称)";
                                newMapMod.put(newKey, newMap.get(key));
                                oldMapMod.put(newKey, oldMap.get(key));
                                // Removing through the iterator is what allows the key set to
                                // shrink while it is being walked; at most one of the two branches
                                // can match a given key.
                                it.remove();
                            }
                            if (StringUtils.equals(key, "wsCpu")) {
                                String newKey = "wsCpu(工作站点CPU编号)";
                                newMapMod.put(newKey, newMap.get(key));
                                oldMapMod.put(newKey, oldMap.get(key));
                                it.remove();
                            }
                        }
                    }
                    // If either map came back empty, contentNew stays "" and the log entry is
                    // still saved, with empty content.
                    contentNew = "修改成功，修改站点编码(siteId)：" + t.getSiteId() + "，修改前：" + oldMapMod.toString() + "修改后：" + newMapMod.toString();
                }
                tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(),
                        BizframeLogTransEnum.LOG_USER_SITE_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_USER_SITE_UPDATE.getCode(),
                        contentNew, "", extInfo);
            }

            // 修改成功记录站点启用禁用日志
            if(!StringUtils.equals(t.getUseFlag(),info.getUseFlag()) && StringUtils.isNotBlank(t.getUseFlag())
                    && StringUtils.isNotBlank(info.getUseFlag())){
                if(StringUtils.equals("1",t.getUseFlag())){
                    // 记录启用用户站点信息日志
                    String content = "启用成功，启用站点的编码(siteId)："+ t.getSiteId()+",用户编码(userId):"+t.getUserId();
                    tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(),
                            BizframeLogTransEnum.LOG_USER_SITE_MENU_CODE.getCode(),
                            BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_USER_SITE_ACTIVE.getCode(),
                            content, "", extInfo);
                }else if(StringUtils.equals("0",t.getUseFlag())){
                    // 记录禁用用户站点信息日志
                    String content = "禁用成功，禁用站点的编码(siteId)："+ t.getSiteId()+",用户编码(userId):"+t.getUserId();
                    tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(),
                            BizframeLogTransEnum.LOG_USER_SITE_MENU_CODE.getCode(),
                            BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_USER_SITE_DISABLED.getCode(),
                            content, "", extInfo);
                }
            }
        }
        return rs;
    }

    @Override
    public ReturnDto deleteById(String id) {
        return null;
    }

    @Override
    public TSysUserSiteInfo getById(Serializable id) {
        return null;
    }

    @Override
    public PageInfo<TSysUserSiteInfo> getUserSiteInfoListByPage(TSysUserSiteInfo tSysParameter) {
        try {
            List<TSysUserSiteInfo> resultList = new ArrayList<TSysUserSiteInfo>();
            // Defaults to false, so unless the parameter is set, only the plain query at the
            // bottom runs.
            boolean isO45 = SysParameterUtil.getBoolProperty("isO45",false);
            Page<TSysUserSiteInfo> page = null;
            if (isO45){
                if (null!=tSysParameter.getIsSearchLogin() && tSysParameter.getIsSearchLogin()){//isSearchLogin为true时查询已登录的站点
                    // startPage must come right before the mapper call: PageHelper pages only the
                    // next query on this thread.
                    page = PageHelper.startPage(tSysParameter.getPageNo(), tSysParameter.getPageSize());
                    resultList = userSiteInfoMapper.getO45UserSiteInfoByPage(tSysParameter);
                    if(null != resultList && resultList.size() > 0){
                        for(TSysUserSiteInfo vo:resultList){
                            //lastLoginTime直接取数据库中的值
                            vo.setLastLoginTime(vo.getLastLoginTime());
                            vo.setUseFlag(vo.getUseFlag());
                            vo.setUserId(vo.getUserId());
                        }
                    }
                    // sort() orders by lastLoginTime, newest first, and rewrites it as "yyyy-MM-dd
                    // HH:mm:ss". It expects the raw yyyyMMddHHmmss number from the database.
                    resultList = sort(resultList);
                }else {
                    // Only the first query after startPage is paged; the getUserSiteList call
                    // below reads every link of the user unpaged.
                    if (StringUtils.isNotBlank(tSysParameter.getUserId())){//按用户查询站点信息
                        page = PageHelper.startPage(tSysParameter.getPageNo(), tSysParameter.getPageSize());
                        List<TSysUserSiteInfo> list = userSiteInfoMapper.getO45UserSiteInfoListByPage(tSysParameter);
                        //该用户关联的站点
                        List<TSysUserSite> list2 = userSiteInfoMapper.getUserSiteList(tSysParameter.getUserId(),null,null);
                        if(null != list && list.size() > 0 && null != list2 && list2.size() > 0){
                            // For each site, the link with the same siteId supplies lastLoginTime
                            // (null becomes "0") and useFlag. A site without a matching link keeps
                            // its own values. Every row gets the requested userId.
                            for(TSysUserSiteInfo vo:list){
                                for (TSysUserSite v:list2){
                                    if (vo.getSiteId().equals(v.getSiteId())){
                                        vo.setLastLoginTime(Objects.toString(v.getLastLoginTime(),"0"));
                                        vo.setUseFlag(v.getUseFlag());
                                        break;
                                    }
                                }
                                vo.setUserId(tSysParameter.getUserId());
                                resultList.add(vo);
                            }
                        }else{
                            // When either list is empty, page is dropped, so the result carries an
                            // empty list and none of the paging fields.
                            page = null;
                        }
                        resultList = sort(resultList);
                    }else {
                        page = PageHelper.startPage(tSysParameter.getPageNo(), tSysParameter.getPageSize());
                        List<TSysUserSiteInfo> list = userSiteInfoMapper.getUserSiteInfoListByPage(tSysParameter);
                        if(null != list && list.size() > 0){
                            for(TSysUserSiteInfo vo:list){
                                // 将登录时间格式化为日期和时间
                                if(StringUtils.isNoneBlank(vo.getLastLoginTime())){
                                    // lastLoginTime must be all digits: Long.parseLong throws
                                    // NumberFormatException otherwise, and the outer catch then
                                    // makes the whole method return null.
                                    vo.setLastLoginTime(DateUtil.dateStr(vo.getLastLoginTime())+" "+DateUtil.dateTimeLongToTime(Long.valueOf(Long.parseLong(vo.getLastLoginTime()))));
                                }
                                resultList.add(vo);
                            }
                        }
                    }
                }
            }else {
                page = PageHelper.startPage(tSysParameter.getPageNo(), tSysParameter.getPageSize());
                List<TSysUserSiteInfo> list = userSiteInfoMapper.getUserSiteInfoListByPage(tSysParameter);
                if (null != list && list.size() > 0) {
                    for (TSysUserSiteInfo vo : list) {
                        // 将登录时间格式化为日期和时间
                        if (StringUtils.isNoneBlank(vo.getLastLoginTime())) {
                            vo.setLastLoginTime(DateUtil.dateStr(vo.getLastLoginTime()) + " " + DateUtil.dateTimeLongToTime(Long.valueOf(Long.parseLong(vo.getLastLoginTime()))));
                        }
                        resultList.add(vo);
                    }
                }
            }
            // PageInfo is built by hand. commons-beanutils copyProperties takes the destination
            // first and copies the paging properties that Page and PageInfo share.
            PageInfo<TSysUserSiteInfo> pageInfo = new PageInfo<TSysUserSiteInfo>();
            pageInfo.setList(resultList);
            if (page != null) {
                BeanUtils.copyProperties(pageInfo,page);
            }
            return pageInfo;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    protected Mapper<TSysUserSiteInfo> getMapper() {
        // Supplies the mapper that BaseServiceImpl uses for its generic operations.
        return userSiteInfoMapper;
    }

    @Override
    public ReturnDto batchDeleteUserSiteInfo(TSysUserSiteInfo userSiteInfo) {
        ReturnDto rs = new ReturnDto();
        if (userSiteInfo == null) {
            return MessageUtil.getMessage(rs, "14100", null);
        }
        // siteIds and siteUserIds are parallel comma-separated lists, paired by position: "a,b"
        // with "u1,u2" means (a,u1) and (b,u2).
        String siteIds = userSiteInfo.getSiteIds();
        String userIds = userSiteInfo.getSiteUserIds();
        String loginName = userSiteInfo.getOperatorCode();
        if(StringUtils.isBlank(loginName)){
            return MessageUtil.getMessage(rs, "1670", null);
        }
        if(StringUtils.isBlank(siteIds)){
            return MessageUtil.getMessage(rs, "14108", loginName);
        }
        if(StringUtils.isBlank(userIds)){
            return MessageUtil.getMessage(rs, "16002", loginName);
        }
        List<String> itemIds = new ArrayList<String>();
        List<String> userItemIds = new ArrayList<String>();
        if(StringUtil.isNotBlank(siteIds)){
            itemIds = Arrays.asList(siteIds.split(","));

        }
        if(StringUtil.isNotBlank(userIds)){
            userItemIds = Arrays.asList(userIds.split(","));
        }
        try{
            // String.split drops trailing empty strings, so "a,b," counts as 2 ids. Lists of
            // unequal length, such as 2 site ids against 3 user ids, return 1009.
            if(itemIds.size() <= 0 || (userItemIds.size() <= 0) || itemIds.size() != userItemIds.size()){
                return MessageUtil.getMessage(rs, "1009", loginName);
            }
            for(int i=0;i<itemIds.size();i++){
                // "-1" is the unrestricted-site choice and is rejected as soon as the loop reaches
                // it.
                if (itemIds.get(i).equals("-1")){
                    return MessageUtil.getMessage(rs, "30112", loginName); //选择了不限站点
                }
                // Each pair must already have a link. If not, 16032 is returned with the siteId
                // prefixed to both error_info and return_info.
                List<TSysUserSite> siteList = userSiteInfoMapper.getUserSiteList(userItemIds.get(i), null, itemIds.get(i));
                if (siteList == null || siteList.size() == 0){
                    ReturnDto dto = MessageUtil.getMessage(rs, "16032", loginName);
                    String errInfo = "站点编码(siteId):" + itemIds.get(i) +","+ dto.getError_info();
                    dto.setError_info(errInfo);
                    dto.setReturn_info(errInfo);
                    return dto;
                }
                // The link is deleted before the site row. Checks run per pair inside the loop, so
                // a failing pair at index i is reached after the pairs before it have already gone
                // through both delete calls.
                userSiteInfoMapper.deleteUserSite(itemIds.get(i),userItemIds.get(i));
                userSiteInfoMapper.deleteUserSiteInfo(itemIds.get(i));
            }
        }catch (Exception e) {
            LoggerUtils.info(this.getClass(), "删除站点信息出错"+ e);
            return MessageUtil.getMessage(rs, "14107", loginName);
        }
        // The log lists every requested siteId joined with commas.
        if(StringUtils.equals("0", rs.getReturn_code())
                && itemIds.size() > 0 && itemIds != null){
            // 删除操作成功记录删除日志
            String contentNew = "删除成功，删除站点的编码(siteId)："+ StringUtils.join(itemIds,",");
            LogExtBean extInfo = new LogExtBean();

            extInfo.setCurrVolserialNo(userSiteInfo.getCurrVolserialNo());
            extInfo.setComputerName(userSiteInfo.getComputerName());
            extInfo.setCpu(userSiteInfo.getCpu());
            extInfo.setCurrMac(userSiteInfo.getCurrMac());

            tSysLogService.saveLogNew(loginName, userSiteInfo.getIp(),
                    BizframeLogTransEnum.LOG_USER_SITE_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_USER_SITE_DELETE.getCode(),
                    contentNew, "", extInfo);
        }
        return rs;
    }

    @Override
    public ReturnDto activeUserSiteInfo(TSysUserSiteInfo userSiteInfo) {
        ReturnDto rs = new ReturnDto();
        if (userSiteInfo == null) {
            return MessageUtil.getMessage(rs, "14100", null);
        }
        String siteId = userSiteInfo.getSiteId();
        String userId = userSiteInfo.getUserId();
        String loginName = userSiteInfo.getOperatorCode();
        if(StringUtils.isBlank(loginName)){
            return MessageUtil.getMessage(rs, "1670", null);
        }
        if(StringUtils.isBlank(siteId)){
            return MessageUtil.getMessage(rs, "14108", loginName);
        }
        if(StringUtils.isBlank(userId)) {
            return MessageUtil.getMessage(rs, "16002", loginName);
        }
        try{
            // In O45 mode, an existing link is set to "1" and a missing link is created with
            // useFlag "1". In any other mode, a missing link returns 16032.
            boolean isO45 = SysParameterUtil.getBoolProperty("isO45",false);
           //根据用户id和站点id查询到的用户站点信息
            List<TSysUserSite> siteList = userSiteInfoMapper.getUserSiteList(userId, null, siteId);
            //O45模式下用户未关联该站点时新增启用的关联
            if (isO45){
                if (null!=siteList && siteList.size()>0){
                    userSiteInfoMapper.updateSiteInfoState(userId,siteId,"1");
                }else{
                    TSysUserSite userSite = new TSysUserSite();
                    userSite.setSiteId(siteId);
                    userSite.setUserId(userId);
                    userSite.setUseFlag("1");
                    userSiteInfoMapper.insertUserSite(userSite);
                }
            }else {
                if (siteList == null || siteList.size() == 0){
                    return MessageUtil.getMessage(rs, "16032", loginName);
                }
                userSiteInfoMapper.updateSiteInfoState(userId,siteId,"1");
            }
        }catch (Exception e) {
            LoggerUtils.info(this.getClass(), "启用失败" + e);
            return MessageUtil.getMessage(rs, "14109", loginName);
        }
        if(StringUtils.equals("0", rs.getReturn_code())){
            // 记录启用用户站点信息日志
            String contentNew = "启用成功，启用站点的编码(siteId)："+ siteId +",用户编码(userId)："+userId;
            LogExtBean extInfo = new LogExtBean();

            extInfo.setCurrVolserialNo(userSiteInfo.getCurrVolserialNo());
            extInfo.setComputerName(userSiteInfo.getComputerName());
            extInfo.setCpu(userSiteInfo.getCpu());
            extInfo.setCurrMac(userSiteInfo.getCurrMac());

            tSysLogService.saveLogNew(loginName, userSiteInfo.getIp(),
                    BizframeLogTransEnum.LOG_USER_SITE_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_USER_SITE_ACTIVE.getCode(),
                    contentNew, "", extInfo);
        }
        return rs;
    }

    @Override
    public ReturnDto disabledUserSiteInfo(TSysUserSiteInfo userSiteInfo) {
        ReturnDto rs = new ReturnDto();
        if (userSiteInfo == null) {
            return MessageUtil.getMessage(rs, "14100", null);
        }
        String siteId = userSiteInfo.getSiteId();
        String userId = userSiteInfo.getUserId();
        String loginName = userSiteInfo.getOperatorCode();
        if(StringUtils.isBlank(loginName)){
            return MessageUtil.getMessage(rs, "1670", null);
        }
        if(StringUtils.isBlank(siteId)){
            return MessageUtil.getMessage(rs, "14108", loginName);
        }
        if(StringUtils.isBlank(userId)) {
            return MessageUtil.getMessage(rs, "16002", loginName);
        }
        try{
            // Disabling needs an existing link in every mode; it sets the link state to "0".
            List<TSysUserSite> userSiteList = userSiteInfoMapper.getUserSiteList(userId, null, siteId);
            if (userSiteList == null || userSiteList.size() == 0){
                return MessageUtil.getMessage(rs, "16032", loginName);
            }
            userSiteInfoMapper.updateSiteInfoState(userId,siteId,"0");
        }catch (Exception e) {
            LoggerUtils.info(this.getClass(), "禁用失败" + e);
            return MessageUtil.getMessage(rs, "14110", loginName);
        }
        if(StringUtils.equals("0", rs.getReturn_code())){
            // 记录禁用用户站点信息日志
            String contentNew = "禁用成功，禁用站点的编码(siteId)："+ siteId+",用户编码(userId):"+userId;
            LogExtBean extInfo = new LogExtBean();

            extInfo.setCurrVolserialNo(userSiteInfo.getCurrVolserialNo());
            extInfo.setComputerName(userSiteInfo.getComputerName());
            extInfo.setCpu(userSiteInfo.getCpu());
            extInfo.setCurrMac(userSiteInfo.getCurrMac());

            tSysLogService.saveLogNew(loginName, userSiteInfo.getIp(),
                    BizframeLogTransEnum.LOG_USER_SITE_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_USER_SITE_DISABLED.getCode(),
                    contentNew, "", extInfo);
        }
        return rs;
    }

    @Override
    public List<TSysUserSiteInfo> getUserSiteInfoByUserId(TSysUserSiteInfo userSiteInfo) {
        try {
            // Any failure is logged and returns null rather than an empty list.
            return userSiteInfoMapper.getUserSiteInfoByUserId(userSiteInfo);
        } catch ( Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    //按登录时间降序排列，并格式化登录时间
    private List<TSysUserSiteInfo>  sort(List<TSysUserSiteInfo> list){
        // Blank times compare as 0, so rows that never logged in sort last. Comparing with
        // explicit -1/0/1 avoids the overflow that subtracting two longs could cause. A
        // non-numeric time makes Long.parseLong throw out of Collections.sort, and the calling
        // method's catch handles it.
        Collections.sort(list,new Comparator<TSysUserSiteInfo>() {
            @Override
            public int compare(TSysUserSiteInfo o1, TSysUserSiteInfo o2) {
                long temp1 = StringUtils.isBlank(o1.getLastLoginTime())?0:Long.parseLong(o1.getLastLoginTime());
                long temp2 = StringUtils.isBlank(o2.getLastLoginTime())?0:Long.parseLong(o2.getLastLoginTime());
                if (temp1>temp2){
                    return -1;
                }
                else if (temp1 ==temp2){
                    return 0;
                }
                return 1;
            }
        });
        // Runs after sorting because formatting replaces the numeric string that the comparator
        // parses. The list is changed in place, and the same list is returned.
        for (TSysUserSiteInfo v:list){
            try {
                // 未登录的不用格式化显示，直接显示空串
                if ("0".equals(v.getLastLoginTime()) || StringUtils.isBlank(v.getLastLoginTime())){
                    v.setLastLoginTime("");
                }else{
                    SimpleDateFormat sdf_input = new SimpleDateFormat("yyyyMMddHHmmss");
                    SimpleDateFormat sdf_target = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    v.setLastLoginTime(sdf_target.format(sdf_input.parse(v.getLastLoginTime()+"")));
                }
            }catch (Exception e){

            }
        }
        return list;
    }

    @Override
    public ReturnDto userSiteCopy(String userId, String targetUserIds,String operatorCode) {
        ReturnDto rs = new ReturnDto();
        try{
            // These checks use the MessageUtil overload that takes a literal text with a null
            // code.
            if (StringUtils.isBlank(userId)){
                LoggerUtils.info(this.getClass(), "userId不能为空!");
                return MessageUtil.getMessage(rs, null, "userId不能为空!", operatorCode);
            }
            if (StringUtils.isBlank(targetUserIds)){
                LoggerUtils.info(this.getClass(), "targetUserId不能为空!");
                return MessageUtil.getMessage(rs, null, "targetUserId不能为空!", operatorCode);
            }
            // Every link of the source user is applied to every target. An existing target link
            // has its state overwritten with the source useFlag; otherwise a copy is inserted. For
            // example, 2 source links and targets "u2,u3" give 4 lookups and up to 4 writes. A
            // source user with no links changes nothing.
            String[] targetUserId = targetUserIds.split(",");//得到一个用户id的字符串数组
            List<TSysUserSite> userSiteList = userSiteInfoMapper.getUserSiteList(userId,null,null);//查询被复制用户的所有站点信息
            if (null != userSiteList && userSiteList.size()>0){
                for (TSysUserSite userSite:userSiteList) {//对每个站点信息进行处理
                    for (int i = 0; i < targetUserId.length; i++) {//对复制的对象数组进行遍历
                        List<TSysUserSite> targetUserSiteList = userSiteInfoMapper.getUserSiteList(targetUserId[i],null,userSite.getSiteId());//目标用户在该站点上的关联
                        if (null != targetUserSiteList && targetUserSiteList.size()>0){//目标用户已关联该站点，则更新启用状态
                            userSiteInfoMapper.updateSiteInfoState(targetUserId[i],userSite.getSiteId(),userSite.getUseFlag());//更新站点表，修改该用户站点状态标识
                        }else{//目标用户未关联该站点，则新增关联
                            TSysUserSite v = new TSysUserSite();//复制源站点关联
                            // All properties of the source link are copied first, then userId is
                            // replaced and lastLoginTime is reset to 0 so the copy starts out as
                            // never logged in.
                            BeanUtils.copyProperties(v,userSite);
                            v.setUserId(targetUserId[i]);//设置为目标用户id
                            v.setLastLoginTime(0L);
                            userSiteInfoMapper.insertUserSite(v);//插入新的用户站点信息
                        }
                    }
                }
            }
        }catch (Exception e){
            // Any failure is reported with one generic message, and the exception itself is not
            // logged.
            LoggerUtils.info(this.getClass(), "用户站点拷贝失败!");
            return MessageUtil.getMessage(rs, null, "用户站点拷贝失败!", operatorCode);
        }
        return rs;
    }

    @Override
    public PageInfo<TSysUserSiteInfo> getUserSiteByBatchUserIdByPage(TSysUserSiteInfo tSysParameter) {
        try {
            // The page is started before the user-id split so that the mapper query is the first
            // query after startPage.
            Page<TSysUserSiteInfo> page = PageHelper.startPage(tSysParameter.getPageNo(), tSysParameter.getPageSize());
            if(StringUtil.isNotBlank(tSysParameter.getUserId())){
                tSysParameter.setUserIds(tSysParameter.getUserId().split(","));
            }
            List<TSysUserSiteInfo> resultList = userSiteInfoMapper.getUserSiteByBatchUserIdByPage(tSysParameter);
            if(null != resultList && resultList.size() > 0){
                for(TSysUserSiteInfo vo:resultList){
                    // Blank times become "0" so the comparator reads them as 0 and sort then shows
                    // them as "".
                    vo.setLastLoginTime(StringUtils.isBlank(vo.getLastLoginTime())?"0":vo.getLastLoginTime());
                }
            }
            // Sorting reorders only the rows of the current page, not the whole result.
            resultList = sort(resultList);
            PageInfo<TSysUserSiteInfo> pageInfo = new PageInfo<TSysUserSiteInfo>();
            pageInfo.setList(resultList);
            BeanUtils.copyProperties(pageInfo,page);
            return pageInfo;
        } catch ( Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    public ReturnDto insertUserSiteInfo(List<BatchInsertUserSiteInfoBean> list,String loginName) {
        ReturnDto rs = new ReturnDto();
        // A null or empty list returns rs without any write or log.
        if(null != list && list.size() > 0 ) {
            try {
                for (BatchInsertUserSiteInfoBean userSiteInfoBean:list){
                    // Every bean needs site name, MAC and volume serial, whatever siteControlModel
                    // is set to.
                    if (StringUtils.isBlank(userSiteInfoBean.getSiteName())) {
                        return MessageUtil.getMessage(rs, "14101", loginName);
                    }
                    if (StringUtils.isBlank(userSiteInfoBean.getMac())) {
                        return MessageUtil.getMessage(rs, "14102", loginName);
                    }
                    if (StringUtils.isBlank(userSiteInfoBean.getVolserialNo())) {
                        return MessageUtil.getMessage(rs, "14103", loginName);
                    }
                    TSysUserSiteInfo param = new TSysUserSiteInfo();
                    param.setMac(userSiteInfoBean.getMac());
                    param.setSiteName(userSiteInfoBean.getSiteName());
                    param.setVolserialNo(userSiteInfoBean.getVolserialNo());
                    // This duplicate check also includes loginIp and wsCpu, so a site that differs
                    // from an existing one only in those fields is inserted.
                    param.setLoginIp(userSiteInfoBean.getLoginIp());
                    param.setWsCpu(userSiteInfoBean.getWsCpu());
                    //判断相同的站点是否已存在
                    TSysUserSiteInfo item = userSiteInfoMapper.selectOne(param);
                    // A validation or duplicate return for a later bean happens after earlier
                    // beans were inserted; only the exception path below marks the transaction for
                    // rollback.
                    if (item != null) {
                        return MessageUtil.getMessage(rs, "14104", loginName);
                    }
                    param.setSiteId(UUID.randomUUID().toString());//设置站点表的id uuid
                    userSiteInfoMapper.insert(param);
                    //遍历站点关联的用户并插入关联；没有关联用户时只插入站点
                    if (null != userSiteInfoBean.getUserSiteList() && userSiteInfoBean.getUserSiteList().size()>0){
                        for (UserSite user:userSiteInfoBean.getUserSiteList()) {
                            TSysUserSite userSite = new TSysUserSite();
                            userSite.setSiteId(param.getSiteId());
                            if(StringUtils.isNotBlank(user.getUseFlag())){
                                userSite.setUseFlag(user.getUseFlag());
                            }else{
                                userSite.setUseFlag("0");//启用标志默认为0
                            }
                            userSite.setUserId(user.getUserId());
                            userSiteInfoMapper.insertUserSite(userSite);
                        }
                    }
                }
            }catch(Exception e){
                LoggerUtils.fmtError(getClass(), e,"新增用户登录站失败");
                // Marks the current Spring transaction for rollback while still returning a normal
                // message. currentTransactionStatus throws if no transaction is active for this
                // call.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return MessageUtil.getMessage(rs, "14105", loginName);
            }
        }
        return rs;
    }
}
