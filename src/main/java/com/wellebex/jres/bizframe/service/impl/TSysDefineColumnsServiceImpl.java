/*
 * Saves and lists the column selection a user keeps for a menu. saveDefineColumns checks its input
 * and uses the operator as the user when none is given. It then looks for a row for that user and
 * menu, and updates its column codes or inserts the entity. getMapper gives the base class this
 * mapper for its generic operations.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysDefineColumns;
import com.wellebex.jres.bizframe.mapper.TSysDefineColumnsMapper;
import com.wellebex.jres.bizframe.service.TSysDefineColumnsService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysDefineColumnsServiceImpl extends BaseServiceImpl<TSysDefineColumns> implements TSysDefineColumnsService {

	@Autowired
    private TSysDefineColumnsMapper  tSysDefineColumnsMapper;
	
	/**
	 * Returns an empty ReturnDto on success and when there are no column codes to save. Any other
	 * outcome returns a message looked up by code.
	 */
	public ReturnDto saveDefineColumns(TSysDefineColumns t) {
		ReturnDto rs = new ReturnDto();
		if(null==t){
			return MessageUtil.getMessage(rs, "30082", null);
	    }
		
		if(StringUtils.isBlank(t.getMenuCode())){
			return MessageUtil.getMessage(rs, "6114", null);
		}
		
		// This must run before the probe below is built, since the probe copies t's user id;
		// otherwise a blank user would match nothing and always cause an insert.
		if(StringUtils.isBlank(t.getUserId())){
			t.setUserId(t.getOperatorCode());
		}
		
		// Blank column codes return success without touching the database, so any stored selection
		// stays as it is.
		if(StringUtils.isBlank(t.getColumnCodes())){
			return rs;
		}
		
		TSysDefineColumns d = new TSysDefineColumns();
		d.setUserId(t.getUserId());
		d.setMenuCode(t.getMenuCode());
		// The probe carries only the user and the menu, so any row for that pair makes this an
		// update instead of an insert.
		List<TSysDefineColumns> tSysDefineColumns = tSysDefineColumnsMapper.getDefineColumnsByConditions(d);
		
		try {
			if(tSysDefineColumns.size()>0){
				//更新
				tSysDefineColumnsMapper.updateColumnCodes(t);
			}else{
				tSysDefineColumnsMapper.insert(t);
			}
		} catch (Exception e) {
			// Marks the current transaction rollback-only instead of rethrowing, so the caller
			// still gets the error ReturnDto. Spring's currentTransactionStatus throws if no
			// transaction is active.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            LoggerUtils.info(this.getClass(), "保存失败" + e);
            return MessageUtil.getMessage(rs, "1000", t.getOperatorCode());
		}
		
		return rs;
	}
	
	public List<TSysDefineColumns> getDefineColumnsList(TSysDefineColumns t) {
		List<TSysDefineColumns> list=new ArrayList<>();
		list=tSysDefineColumnsMapper.getDefineColumnsList(t);
		return list;
	}
	
	@Override
	protected Mapper<TSysDefineColumns> getMapper() {
		return tSysDefineColumnsMapper;
	}

}
