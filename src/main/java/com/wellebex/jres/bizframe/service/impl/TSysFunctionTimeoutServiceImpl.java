/*
 * Maintains function timeout records keyed by sub-transaction code. Save and update check the
 * record field by field and return the first failing message code, and save also refuses a code
 * that already exists. A write that throws is logged, the current Spring transaction is marked
 * rollback-only and message 1000 is returned, so these methods must run inside an active
 * transaction. Queries log failures and return null instead of throwing. The paged queries rely on
 * PageHelper applying to the mapper query that follows startPage.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysFunctionTimeout;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.mapper.TSysFunctionTimeoutMapper;
import com.wellebex.jres.bizframe.service.TSysFunctionTimeoutService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

/**
 * 功能超时时间业务服务处理类
 *
 */
@Service
public class TSysFunctionTimeoutServiceImpl extends
        BaseServiceImpl<TSysFunctionTimeout> implements TSysFunctionTimeoutService {

    @Autowired
    private TSysFunctionTimeoutMapper tSysFunctionTimeoutMapper;

    /**
     * 保存超时时间
     *
     * @param tSysFunctionTimeout 超时时间对象
     * @param operatorCode        操作员代码
     */
    @Override
    public ReturnDto save(TSysFunctionTimeout tSysFunctionTimeout, String operatorCode) {
        ReturnDto rs = new ReturnDto();
        try {
            // Checks stop at the first failure: a null object gives 2504, a blank code 6005, a
            // blank name 2503, and a zero period 2505. Only zero is tested for the period.
            if (null == tSysFunctionTimeout) {
                return MessageUtil.getMessage(rs, "2504", operatorCode);
            }
            if (StringUtils.isBlank(tSysFunctionTimeout.getSubTransCode())) {
                return MessageUtil.getMessage(rs, "6005", operatorCode);
            }
            if (StringUtils.isBlank(tSysFunctionTimeout.getSubTransName())) {
                return MessageUtil.getMessage(rs, "2503", operatorCode);
            }
            if (tSysFunctionTimeout.getTimeoutPeriod() == 0) {
                return MessageUtil.getMessage(rs, "2505", operatorCode);
            }
            //判断是否重复
            if (tSysFunctionTimeoutMapper.selectByPrimaryKey(tSysFunctionTimeout.getSubTransCode()) != null) {
                // The sub-transaction code is the primary key, so an existing row with that code
                // ends the save with 2506 before the insert.
                return MessageUtil.getMessage(rs, "2506", operatorCode);
            }
            tSysFunctionTimeoutMapper.insert(tSysFunctionTimeout);
            return rs;

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "新增超时时间处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", null);
        }

    }

    /**
     * 分页查询超时时间列表
     *
     * @param pageNo             页码
     * @param pageSize           每页几条数据
     * @param tSysFunctionTimeout 超时时间对象
     */
    @Override
    public PageInfo<TSysFunctionTimeout> getTimeoutListByPage(int pageNo, int pageSize, TSysFunctionTimeout tSysFunctionTimeout) {

        try {

            // PageHelper pages only the next query, so startPage must come directly before the
            // mapper call. For example, pageNo 2 with pageSize 10 gives rows 11 to 20, and
            // PageInfo carries the totals.
            PageHelper.startPage(pageNo, pageSize);
            List<TSysFunctionTimeout> list = tSysFunctionTimeoutMapper.getTimeoutListByPage(tSysFunctionTimeout);
            return new PageInfo<TSysFunctionTimeout>(list);

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * 查询超时时间列表
     *
     * @param tSysFunctionTimeout 超时时间对象
     */
    @Override
    public List<TSysFunctionTimeout> getTimeoutList(TSysFunctionTimeout tSysFunctionTimeout) {
        try {

            // Runs the same mapper query as the paged method but without startPage, so every
            // matching row is returned.
            List<TSysFunctionTimeout> list = tSysFunctionTimeoutMapper.getTimeoutListByPage(tSysFunctionTimeout);
            return list;

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * 根据子交易码删除超时时间
     *
     * @param subTransCode 子交易码
     */
    @Override
    public ReturnDto deleteTimeoutByCode(String subTransCode) {
        ReturnDto rs = new ReturnDto();

        try {
            // Deleting a code that has no row still returns the default answer.
            tSysFunctionTimeoutMapper.deleteByPrimaryKey(subTransCode);
            return rs;

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "删除超时时间处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", null);
        }
    }

    /**
     * 根据子交易码修改超时时间
     *
     * @param tSysFunctionTimeout 超时时间对象
     */
    @Override
    public ReturnDto updateTimeout(TSysFunctionTimeout tSysFunctionTimeout) {
        ReturnDto rs = new ReturnDto();
        try {
            // Same checks and codes as save, except that no operator code is passed and no
            // existence lookup is made before the update.
            if (null == tSysFunctionTimeout) {
                return MessageUtil.getMessage(rs, "2504", null);
            }
            if (StringUtils.isBlank(tSysFunctionTimeout.getSubTransCode())) {
                return MessageUtil.getMessage(rs, "6005", null);
            }
            if (StringUtils.isBlank(tSysFunctionTimeout.getSubTransName())) {
                return MessageUtil.getMessage(rs, "2503", null);
            }
            if (tSysFunctionTimeout.getTimeoutPeriod() == 0) {
                return MessageUtil.getMessage(rs, "2505", null);
            }
            tSysFunctionTimeoutMapper.updateTimeout(tSysFunctionTimeout);
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "修改超时时间失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", null);
        }
    }

    @Override
    protected Mapper<TSysFunctionTimeout> getMapper() {
        // Supplies this mapper to the base class.
        return tSysFunctionTimeoutMapper;
    }

    /**
     * 分页查询出子交易列表，并且标识是否记录状态
     *
     * @param currentNum 页码
     * @param pageSize 每页几条
     * @param tSysSubTrans 子交易params
     */
    @Override
    public PageInfo<TSysSubTrans> getSubTransListByPageForTimeout(int currentNum, int pageSize, TSysSubTrans tSysSubTrans) {

        try {
            // PageHelper pages this query. A failure returns null, not an empty page.
            PageHelper.startPage(currentNum, pageSize);
            List<TSysSubTrans> list = tSysFunctionTimeoutMapper.getSubTransListByPageForTimeout(tSysSubTrans);
            return new PageInfo<TSysSubTrans>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }
}
