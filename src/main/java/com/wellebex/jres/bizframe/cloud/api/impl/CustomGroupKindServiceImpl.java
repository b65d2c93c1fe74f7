/*
 * Maintains which systems, identified by kind codes, a customer group is assigned to. It supports
 * assignment from a comma-separated list, queries of assigned and unassigned kinds, and deletion.
 * Assignment saves one kind at a time through TSysCustomGroupKindService and refreshes the
 * BizCustomGroupService cache after the loop or at the first failure. Queries and deletion
 * delegate straight to the service.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.bean.CustomGroupKindBean;
import com.wellebex.jres.bizframe.bean.TSysCustomGroupKindResult;
import com.wellebex.jres.bizframe.cache.service.BizCustomGroupService;
import com.wellebex.jres.bizframe.cloud.api.ICustomGroupKindService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupKind;
import com.wellebex.jres.bizframe.service.TSysCustomGroupKindService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class CustomGroupKindServiceImpl implements ICustomGroupKindService {

	@Autowired
	private TSysCustomGroupKindService tSysCustomGroupKindService ;
	@Autowired
	private BizCustomGroupService bizCustomGroupService ;

	/**
	 * 
	 * 保存分组所属系统信息
	 * 
	 * @param param
	 *        分组ID及逗号分割的所属系统编码
	 * @return ReturnDto
	 *         非空
	 */
	public ReturnDto saveCustomGroupKind(CustomGroupKindBean param) {
		String kindCodes = (param == null) ? null : param.getKindCodes();
		ReturnDto rs = new ReturnDto();
		
		// A blank or missing kind list fails with message 2119 before anything is saved.
		if(StringUtils.isBlank(kindCodes)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2119", (param == null) ? null : param.getOperatorCode()));
			return rs;
		}
		
		// The group id is passed through unchecked; only the kind list is validated.
		String groupId = param.getGroupId();
		String[] kindCodeArray = kindCodes.split(",");
		
		// For "A,B,C" each code is saved separately. If B fails, A stays saved and C is never
		// tried.
		for(int i=0;i<kindCodeArray.length;i++){
			TSysCustomGroupKind t=new TSysCustomGroupKind();
			t.setGroupId(groupId);
			t.setKindCode(kindCodeArray[i]);
			rs = tSysCustomGroupKindService.save(t);
			//当保存错误时
			if("-1".equals(rs.getReturn_code()) || "-1".equals(rs.getError_no())){
				//更新缓存内容
				bizCustomGroupService.refresh();	
			    rs.setReturn_info("分配系统"+kindCodeArray[i]+"时候发生错误："+rs.getReturn_info()+"跳过剩余系统");
			    rs.setError_info("分配系统"+kindCodeArray[i]+"时候发生错误："+rs.getError_info()+"跳过剩余系统");
				return rs;
			}
		}
		//更新缓存内容
		bizCustomGroupService.refresh();	
		// On success this is the result of the last kind's save.
		return rs;
	}
	
	/**
	 *
	 * 查询分组中的所属系统信息
	 *
	 * @param t
	 * @return List<TSysCustomGroupKind>
	 *         非空
	 */
	public List<TSysCustomGroupKind> getCustomGroupKindInGroup(TSysCustomGroupKind t) {
		return tSysCustomGroupKindService.getCustomGroupKindInGroup(t);
	}

	/**
	 *
	 * 查询未在分组中的所属系统信息
	 *
	 * @param t
	 * @return List<TSysCustomGroupKind>
	 *         非空
	 */
	public List<TSysCustomGroupKind> getCustomGroupKindNotInGroup(TSysCustomGroupKind t) {
		return tSysCustomGroupKindService.getCustomGroupKindNotInGroup(t);
	}
	


	/**
	 *
	 * 查询所有系统信息
	 *
	 * @param t
	 * @return TSysCustomGroupKindResult
	 *         已分配和未分配的所属系统
	 */
	public TSysCustomGroupKindResult getAllCustomGroupKind(TSysCustomGroupKind t) {
		TSysCustomGroupKindResult result = new TSysCustomGroupKindResult();
		// The assigned and unassigned lists come from two separate service calls with the same
		// filter.
		result.setAssignedKinds(tSysCustomGroupKindService.getCustomGroupKindInGroup(t));
		result.setUnassignedKinds(tSysCustomGroupKindService.getCustomGroupKindNotInGroup(t));
		return result;
	}

	/**
	 * 
	 * 根据主键删除所属系统配置
	 * 
	 * @param param
	 *        kindCodes中多个ID用逗号分割
	 * @return ReturnDto
	 *         非空
	 */
	public ReturnDto deleteCustomGroupKindByKindCodes(CustomGroupKindBean param) {
		String kindCodes = (param == null) ? null : param.getKindCodes();
		if(StringUtils.isBlank(kindCodes)){
			ReturnDto rs = new ReturnDto();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2119", (param == null) ? null : param.getOperatorCode()));
			return rs;
		}
		// The kind list is split on commas just as in save; the two trailing arguments are passed
		// as null.
		return tSysCustomGroupKindService.deleteCustomGroupKindByKindCodes(param.getGroupId(), kindCodes.split(","), null, null);
	}

}
