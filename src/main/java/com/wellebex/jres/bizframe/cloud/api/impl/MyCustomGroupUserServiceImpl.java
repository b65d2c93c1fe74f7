/*
 * Manages user membership in custom groups through TSysMyCustomGroupUserService. Save splits a
 * comma-separated list of user ids and stores one group-user record per id, in order, stopping at
 * the first failure. Paging uses defaults and the query bean as the filter, as in the group
 * service. Delete requires a non-blank user id list, splits it and forwards it with the group id
 * and the operator code.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysMyCustomGroupUserBean;
import com.wellebex.jres.bizframe.cloud.api.IMyCustomGroupUserService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysMyCustomGroupUser;
import com.wellebex.jres.bizframe.service.TSysMyCustomGroupUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>
 * 我的分组用户服务实现类
 * </p>
 *
 */
@CloudComponent
public class MyCustomGroupUserServiceImpl implements IMyCustomGroupUserService {

	@Autowired
	private TSysMyCustomGroupUserService tSysMyCustomGroupUserService;
	
	@Override
	public ReturnDto saveMyCustomGroupUser(TSysMyCustomGroupUserBean param) {
		// rs is replaced by each save's result, so on success the caller gets the ReturnDto from
		// the last user saved.
		ReturnDto rs = new ReturnDto();

		String userIds = (param==null)?null:param.getUserIds();
		if (StringUtils.isBlank(userIds)) {//用户标识不能为空
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2107", param.getOperatorCode()));
			return rs;
		}	
		
		// The group id is not checked here; the same value goes into every record.
		String groupId = param.getGroupId();
		
		String[] userIdArray = userIds.split(",");
		
		for (int i = 0; i < userIdArray.length; i++) {
			TSysMyCustomGroupUser t = new TSysMyCustomGroupUser();
			t.setGroupId(groupId);
			t.setUserId(userIdArray[i]);
			rs = tSysMyCustomGroupUserService.save(t);
			
			// A failure shows up in either the return code or the error number. Earlier users stay
			// saved and later ones are never tried. For example, with "u1,u2,u3" and u2 failing,
			// u1 is stored, u2's message is returned, and u3 is skipped.
			if ("-1".equals(rs.getReturn_code()) ||
					"-1".equals(rs.getError_no())) {//如果保存出错，直接返回，不再做剩余的保存
				// Both the info and the error text get the failing user id as a prefix, so the
				// caller can tell where the run stopped.
				rs.setReturn_info("分配用户" + userIdArray[i] + "时候发生错误：" + rs.getReturn_info() + "跳过剩余用户");
				rs.setError_info("分配用户" + userIdArray[i] + "时候发生错误：" + rs.getError_info() + "跳过剩余用户");
				return rs;
			}
		}
		return rs;
	}

	@Override
	public DataSet<TSysMyCustomGroupUser> getMyCustomGroupUserListByPage(TSysMyCustomGroupUserBean t) {
		if(t == null){
			t = new TSysMyCustomGroupUserBean();
		}
		
		int pageNo = t.getPageNo() == null? 1: t.getPageNo();
		int pageSize = t.getPageSize() == null?10 : t.getPageSize();
		
		// The bean doubles as the filter entity, paging fields included, just as in the group
		// listing.
		TSysMyCustomGroupUser customGroupUser = t;
		PageInfo<TSysMyCustomGroupUser> pageInfo = tSysMyCustomGroupUserService.getMyCustomGroupUserListByPage(pageNo,pageSize,customGroupUser);
		DataSet<TSysMyCustomGroupUser> dataSet = new DataSet<TSysMyCustomGroupUser>();
		
		if(pageInfo != null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		
		return dataSet;
	}

	@Override
	public ReturnDto deleteMyCustomGroupUserByUserIds(TSysMyCustomGroupUserBean param) {
		String userIds = (param == null) ? null : param.getUserIds();
		if (StringUtils.isBlank(userIds)) {
			ReturnDto rs = new ReturnDto();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2107", param.getOperatorCode()));
			return rs;
		}
		param = (param == null) ? new TSysMyCustomGroupUserBean() : param; 
		// The user ids are split on commas the same way as in save, and go to the service with the
		// group id and the operator code.
		return tSysMyCustomGroupUserService.deleteMyCustomGroupUserByUserIds(param.getGroupId(),userIds.split(","),param.getOperatorCode());
	}
}
