/*
 * Exposes remote operations for per-user custom column settings. Both calls pass the request
 * straight to TSysDictDefineColumnsService and return its result unchanged.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.cloud.api.IDefineColumnsService;
import com.wellebex.jres.bizframe.domain.TSysDefineColumns;
import com.wellebex.jres.bizframe.service.TSysDefineColumnsService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 自定义列功能接口实现
 */
@CloudComponent
public class DefineColumnsServiceImpl implements IDefineColumnsService {
	@Autowired
	private TSysDefineColumnsService tSysDefineColumnsService;

    /**
    * 用户自定义列新增/修改实现
    * @param t
    * @return ReturnDto
    */
	@Override
	public ReturnDto saveDefineColumns(TSysDefineColumns t){
		// A single call covers both creating and updating the settings.
		return tSysDefineColumnsService.saveDefineColumns(t);
	}

    /**
    * 根据菜单URL查询自定义列
    * @param t
    * @return List<TSysDefineColumns>
    */
	@Override
	public List<TSysDefineColumns> getDefineColumnsList(TSysDefineColumns t){
		return tSysDefineColumnsService.getDefineColumnsList(t);
	}
	
}
