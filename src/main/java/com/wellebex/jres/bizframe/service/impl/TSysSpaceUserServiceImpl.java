/*
 * Manages links between users and spaces, each link holding an environment id and a user id. save
 * checks a link and inserts it only when no matching record exists. getSpaceUserByPage lists users
 * for one page and marks which ones already belong to the requested environment.
 * deleteSpaceUserByUserIds removes links in bulk. Input failures come back as a ReturnDto filled
 * by MessageUtil with a message code; query failures are logged and yield null, and the mapper is
 * handed to BaseServiceImpl through getMapper.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysSpaceUser;
import com.wellebex.jres.bizframe.mapper.TSysSpaceUserMapper;
import com.wellebex.jres.bizframe.service.TSysSpaceUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysSpaceUserServiceImpl extends BaseServiceImpl<TSysSpaceUser> implements TSysSpaceUserService {
    @Autowired
    private TSysSpaceUserMapper                                 tsysSpaceUserMapper;

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    @Override
    public ReturnDto save(TSysSpaceUser t) {
        ReturnDto rs = new ReturnDto();
        if(null == t){
            return MessageUtil.getMessage(rs,"2312",null);
        }
        if (StringUtils.isBlank(t.getEnvId())) {
            return MessageUtil.getMessage(rs,"2301",t.getOperatorCode());
        }
        if (StringUtils.isBlank(t.getUserId())) {
            return MessageUtil.getMessage(rs,"2105",t.getOperatorCode());
        }
        // selectOne matches on every non-null field of t, so a duplicate is a record equal in all
        // the fields set here. The call sits outside the try, so a mapper error, including more
        // than one match, propagates instead of returning a message.
        TSysSpaceUser item = tsysSpaceUserMapper.selectOne(t);
        if (item != null) {
            return MessageUtil.getMessage(rs,"2303",t.getOperatorCode());
        }
        try {
            tsysSpaceUserMapper.insert(t);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "新增空间用户关系失败"+e);
            // Marks the surrounding Spring transaction for rollback while still returning a normal
            // result; it needs an active transaction, since currentTransactionStatus throws when
            // none exists.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs,"2313",t.getOperatorCode());
        }
        return rs;
    }

    @Override
    public PageInfo<TSysSpaceUser> getSpaceUserByPage(int currentNum, int pageSize, TSysSpaceUser t) {
        try {
            // The page setting applies only to the next mapper query, so startPage must stay
            // directly before getSpaceUserListByPage.
            PageHelper.startPage(currentNum, pageSize);
            List<TSysSpaceUser> list = tsysSpaceUserMapper.getSpaceUserListByPage(t);
            for(TSysSpaceUser item : list){
                //判断用户是否在空间下
                if(null != item.getEnvId() && item.getEnvId().equals(t.getEnvId())){
                    item.setIfInSpace("1");
                }else {
                    item.setIfInSpace("0");
                }

                // Type and status codes become display names through the BIZ dictionary cache,
                // with one lookup per row.
                String userTypeName= bizDictItemCacheService.getPrompt("BIZ_USER_CATE",item.getUserType(),"BIZ");
                String userStatusName= bizDictItemCacheService.getPrompt("BIZ_USER_STATUS",item.getUserStatus(),"BIZ");
                item.setUserTypeName(userTypeName);
                item.setUserStatusName(userStatusName);
            }
            return new PageInfo<TSysSpaceUser>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败"+e);
            return null;
        }
    }

    @Override
    public ReturnDto deleteSpaceUserByUserIds(String spaceId,String[] userIds,String operatorCode) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(spaceId)) {
            return MessageUtil.getMessage(rs,"2301",operatorCode);
        }
        // Only null is rejected; an empty array is passed on to the mapper as it is.
        if (userIds == null) {
            return MessageUtil.getMessage(rs,"2105",operatorCode);
        }
        try {
            tsysSpaceUserMapper.deleteSpaceUserByUserIds(spaceId,userIds);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "根据空间ID和用户编号批量取消分配用户失败"+e);
            return MessageUtil.getMessage(rs,"2314",operatorCode);
        }
        return rs;
    }

    @Override
    protected Mapper<TSysSpaceUser> getMapper() {
        return tsysSpaceUserMapper;
    }
}
