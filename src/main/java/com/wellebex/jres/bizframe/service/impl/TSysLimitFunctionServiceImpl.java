/*
 * Stores and queries pairs of mutually incompatible transaction codes, each row linking a
 * transaction code to a limit transaction code. Listing wraps a mapper query in PageHelper paging.
 * Save refuses a pair already stored in either direction, then inserts it under a generated
 * 31-character id. Save and update mark the surrounding Spring transaction rollback-only when the
 * mapper throws. Lookups return transaction names for a set of codes, or the rows whose
 * comma-separated limit list contains a given code.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysLimitFunction;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.mapper.TSysLimitFunctionMapper;
import com.wellebex.jres.bizframe.service.TSysLimitFunctionService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysLimitFunctionServiceImpl extends BaseServiceImpl<TSysLimitFunction> implements TSysLimitFunctionService {

    @Autowired
    private TSysLimitFunctionMapper tSysLimitFunctionMapper;

    public PageInfo<TSysLimitFunction> getLimitFunctionListByPage(final int currentNum, final int pageSize,
                                                                  final TSysLimitFunction tSysLimitFunction) {
        // PageHelper pages only the next query run on this thread, so startPage must stay directly
        // before the mapper call; PageInfo then reads the total and page numbers from that paged
        // list.
        PageHelper.startPage(currentNum, pageSize);
        List<TSysLimitFunction> list = tSysLimitFunctionMapper.getLimitFunctionListByPage(tSysLimitFunction);

        return new PageInfo<TSysLimitFunction>(list);
    }

    @Override
    public ReturnDto save(final TSysLimitFunction t, final String currUserId) {
        ReturnDto rs = new ReturnDto();
        if (t == null) {
            return MessageUtil.getMessage(rs, "15005", currUserId);
        }
        try {
            // One probe entity is reused: it first matches the pair as given, then its two fields
            // are swapped to match the mirror. Saving (A, B) is therefore refused when either (A,
            // B) or (B, A) already exists.
            TSysLimitFunction tSysLimitFunction=new TSysLimitFunction();
            tSysLimitFunction.setTransCode(t.getTransCode());
            tSysLimitFunction.setLimitTransCode(t.getLimitTransCode());
            List<TSysLimitFunction> temFunctions = tSysLimitFunctionMapper.select(tSysLimitFunction);
            tSysLimitFunction.setTransCode(t.getLimitTransCode());
            tSysLimitFunction.setLimitTransCode(t.getTransCode());
            List<TSysLimitFunction> provisionallFunctions = tSysLimitFunctionMapper.select(tSysLimitFunction);
			if((null != temFunctions && temFunctions.size() > 0) || (null != provisionallFunctions && provisionallFunctions.size() > 0)){
                return MessageUtil.getMessage(rs, "30114", currUserId);
			}
            // The id is assigned only after both checks pass, so a refused pair leaves the table
            // unchanged.
            t.setLimitFuncId(getLimitFuncId());
            tSysLimitFunctionMapper.insert(t);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "新增功能不相容失败" + e);
            // Marking rollback through TransactionAspectSupport needs an active Spring transaction
            // around this call; the caller then gets the 1003 message instead of the exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1003", currUserId);
        }
        return rs;
    }

    @Override
    public ReturnDto update(final TSysLimitFunction t, final String currUserId) {
        ReturnDto rs = new ReturnDto();
        if (t == null) {
            return MessageUtil.getMessage(rs, "15005", currUserId);
        }
        // Update runs only null checks; unlike save, it does not look for an existing or mirrored
        // pair before writing the row by primary key.
        if (t.getLimitFuncId() == null) {
            return MessageUtil.getMessage(rs, "15001", currUserId);
        }
        try {
            if (t.getTransCode() == null) {
                return MessageUtil.getMessage(rs, "15002", currUserId);
            }
            if (t.getLimitTransCode() == null) {
                return MessageUtil.getMessage(rs, "15003", currUserId);
            }
            tSysLimitFunctionMapper.updateByPrimaryKey(t);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "修改功能不相容失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1004", currUserId);
        }
        return rs;
    }

    public ReturnDto deleteBatchByIds(final String[] idsStr, String operatorCode) {

        ReturnDto rs = new ReturnDto();
        // Null or empty input is answered before the mapper runs. A mapper failure returns 15004
        // and, unlike save and update, leaves the transaction unmarked.
        if (idsStr == null || idsStr.length == 0) {// 参数为空
            return MessageUtil.getMessage(rs, "15001", operatorCode);
        }

        try {
            tSysLimitFunctionMapper.deleteBatchByIds(idsStr);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "15004", operatorCode);
        }
        return rs;
    }

    @Override
    protected Mapper<TSysLimitFunction> getMapper() {
        return tSysLimitFunctionMapper;
    }

    @Override
    public ReturnDto deleteById(final Serializable id, final String currUserId) {

        ReturnDto rs = new ReturnDto();
        try {
            tSysLimitFunctionMapper.deleteByPrimaryKey(id);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "15004", currUserId);
        }
        return rs;
    }

    private static String getLimitFuncId() {
        // A UUID string is 36 characters with hyphens; keeping the first 31 keeps the four leading
        // groups and seven digits of the last group.
        String uuid = UUID.randomUUID().toString();
        return uuid.substring(0, 31);
    }

    public List<TSysSubTrans> getTransNameList(final String[] subTranCodes) {
        // Null or empty input yields null rather than an empty list, so callers must check for
        // null.
        if (subTranCodes == null || subTranCodes.length == 0) {
            return null;
        }
        return tSysLimitFunctionMapper.getTransNameList(subTranCodes);
    }

    // 返回不相容交易及名称
    public List<TSysLimitFunction> getLimitSubTransCode(final String subTranCodes) {
        List<TSysLimitFunction> transCodeList = new ArrayList<TSysLimitFunction>();
        // The mapper narrows rows by the code, and the loop keeps only exact list items: a limit
        // list "A01,A02" is kept for "A02" but not for "A0".
        List<TSysLimitFunction> list = tSysLimitFunctionMapper.getLimitSubTransCode(subTranCodes);

        for (TSysLimitFunction t : list) {
			// The stored limit code is split on commas and matched by exact item; a null limit
			// code throws here.
			if(Arrays.asList(t.getLimitTransCode().split(",")).contains(subTranCodes)){
				// Result beans carry only the transaction code, its name and the limit list; other
				// fields of the mapper row are dropped.
				TSysLimitFunction limitBean = new TSysLimitFunction();
				limitBean.setTransCode(t.getTransCode());
				limitBean.setTransName(t.getTransName());
				limitBean.setLimitTransCode(t.getLimitTransCode());
				transCodeList.add(limitBean);
			}

        }
        return transCodeList;
    }
}
