/*
 * Declares the MyBatis mapper for TSysNotice records, adding a list query taking the entity and a
 * delete taking a noticeIds array.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysNotice;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysNoticeMapper extends Mapper<TSysNotice>{

	public List<TSysNotice> getNoticeListByPage(TSysNotice tSysNotice);

	public void deleteNoticeByNoticeIds(@Param("noticeIds")String[] noticeIds);
	
}
