/*
 * Stores and removes the links between a custom group and the subsystem kinds assigned to it, and
 * lists which kinds a group has or lacks. Writes go through TSysCustomGroupKindMapper. save checks
 * for an existing row before it inserts, and both delete methods call
 * bizCustomGroupService.refresh() only after the mapper delete returns. The not-in-group listing
 * combines the mapper's list of assigned kinds with the kind tree from TSysKindService, so both
 * must be readable for it to work. Outcomes are reported as ReturnDto message codes, or as a null
 * list for the queries.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.cache.service.BizCustomGroupService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupKind;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysKindObj;
import com.wellebex.jres.bizframe.mapper.TSysCustomGroupKindMapper;
import com.wellebex.jres.bizframe.service.TSysCustomGroupKindService;
import com.wellebex.jres.bizframe.service.TSysKindService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysCustomGroupKindServiceImpl extends BaseServiceImpl<TSysCustomGroupKind> implements TSysCustomGroupKindService{
	//定义系统树的kindType的值
	private static String SUB_SYSTEM_KIND_TYPE = "5";
	//定义本系统的编码
	private static String SUB_SYSTEM_ROOT = "0006";
	//系统注入
	@Autowired
	private TSysKindService tSysKindService;

	@Autowired
	private TSysCustomGroupKindMapper tSysCustomGroupKindMapper;
	
	//群组缓存服务
	@Autowired
	private BizCustomGroupService bizCustomGroupService;
	
	@Override
	protected Mapper<TSysCustomGroupKind> getMapper() {
		return tSysCustomGroupKindMapper;
	}
	
	/**
	 * 保存群组分配系统信息
	 */
	public ReturnDto save(TSysCustomGroupKind t) {
		ReturnDto rs = new ReturnDto();
		// 检查参数
		if (null == t) {
			return MessageUtil.getMessage(rs, "2120", null);
		}
		if (StringUtils.isBlank(t.getGroupId())) {
			return MessageUtil.getMessage(rs, "2101", null);
		}
		if (StringUtils.isBlank(t.getKindCode())) {
			return MessageUtil.getMessage(rs, "2117", null);
		}
		
		//检查群组是否已分配该系统
		TSysCustomGroupKind tSysCustomGroupKind=tSysCustomGroupKindMapper.selectOne(t);

		if (null != tSysCustomGroupKind) {
			return MessageUtil.getMessage(rs, "2118", t.getOperatorCode());
		}

		try {
			tSysCustomGroupKindMapper.insert(t);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"保存群组分配系统失败"+e);
			return MessageUtil.getMessage(rs, "1000",t.getOperatorCode());
		}
		
		return rs;
	}
	
	/**
	 * 查询群组已分配的系统信息
	 */
	@Override
	public List<TSysCustomGroupKind> getCustomGroupKindInGroup(TSysCustomGroupKind tSysCustomGroupKind) {		
		try {
			// A failed query returns null, not an empty list, so callers must check for null.
			List<TSysCustomGroupKind> list=tSysCustomGroupKindMapper.getCustomGroupKindList(tSysCustomGroupKind);
			return list;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询群组信息失败"+ e);
			return null;
		}
	}
	
	/**
	 * 查询群组未分配的系统信息
	 */
	@Override
	public List<TSysCustomGroupKind> getCustomGroupKindNotInGroup(TSysCustomGroupKind tSysCustomGroupKind) {		
		try {
			// Collects the kind codes already assigned, e.g. [A, B], to filter the full kind list
			// below.
			List<TSysCustomGroupKind> inGroupList=tSysCustomGroupKindMapper.getCustomGroupKindList(tSysCustomGroupKind);
			List<String> inGrouKindCodes =new ArrayList<String>();
			for(TSysCustomGroupKind customGroupKind : inGroupList){
				inGrouKindCodes.add(customGroupKind.getKindCode());
			}
			List<TSysCustomGroupKind> notInGroupList=new ArrayList<TSysCustomGroupKind>();
			 
			// Asks for kinds of the subsystem type, narrowed by the code and name given in the
			// request, so those request fields act as search filters.
			TSysKind param =new TSysKind();
			param.setKindType(SUB_SYSTEM_KIND_TYPE);
			param.setKindCode(tSysCustomGroupKind.getKindCode());
			param.setKindName(tSysCustomGroupKind.getKindName());
			List<TSysKindObj> allTSysKinds = tSysKindService.getKindList(param);
			for(TSysKindObj tSysKind : allTSysKinds){
				// Keeps only kinds that are neither assigned nor the root code: with assigned [A,
				// B] and kinds A, B, C and the root, only C is returned. A kind with a null code
				// throws here, and the method then returns null.
				if(!inGrouKindCodes.contains(tSysKind.getKindCode())&&!tSysKind.getKindCode().equals(SUB_SYSTEM_ROOT)){
					// Each result row carries the request's groupId plus the kind's own code, name
					// and parent.
					TSysCustomGroupKind groupKind =new TSysCustomGroupKind();
					groupKind.setGroupId(tSysCustomGroupKind.getGroupId());
					groupKind.setKindCode(tSysKind.getKindCode());
					groupKind.setKindName(tSysKind.getKindName());
					groupKind.setParentCode(tSysKind.getParentCode());
					groupKind.setParentName(tSysKind.getParentName());
					notInGroupList.add(groupKind);
				}
			}		
			return notInGroupList;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询群组信息失败"+ e);
			return null;
		}
	}
	
	/**
	 * 根据群组ID删除群组系统对象
	 */
	public ReturnDto deleteCustomGroupKindByGroupId(String groupId,String operatorCode, String tenantId) {
		ReturnDto rs=new ReturnDto();
		// Only null is rejected; an empty groupId still goes on to the mapper.
		if(groupId==null){
			return MessageUtil.getMessage(rs, "2101",operatorCode);
		}
		try {
			tSysCustomGroupKindMapper.deleteCustomGroupKindByGroupId(groupId);
			///刷新群组缓存
			bizCustomGroupService.refresh();
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "根据群组ID删除群组系统失败" + e);
			// If refresh throws after the delete, the rows are already removed but this error code
			// is still returned.
			return MessageUtil.getMessage(rs, "1000",operatorCode);
		}
	}

	/**
	 * 根据群组ID、系统编号列表删除群组系统对象
	 */
	public ReturnDto deleteCustomGroupKindByKindCodes(String groupId, String[] kindCodes,String operatorCode, String tenantId) {
		ReturnDto rs=new ReturnDto();
		if(groupId==null){
			return MessageUtil.getMessage(rs, "2101",operatorCode);
		}
		// An empty array passes this check and is handed to the mapper unchanged.
		if(kindCodes==null){
			return MessageUtil.getMessage(rs, "2119",operatorCode);
		}
		try {
			tSysCustomGroupKindMapper.deleteCustomGroupKindByKindCodes(groupId,kindCodes);
			///刷新群组缓存
			bizCustomGroupService.refresh();
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "根据群组ID和系统编号批量取消系统失败" + e);
			return MessageUtil.getMessage(rs, "1000",operatorCode);
		}
	}
}
