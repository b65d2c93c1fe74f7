/*
 * Declares the MyBatis mapper for TSysMsgInbox records; its delete and read-flag update take
 * message ids together with a receiveUserId under @Param names.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.TSysMsgInboxBean;
import com.wellebex.jres.bizframe.domain.TSysMsgInbox;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysMsgInboxMapper extends Mapper<TSysMsgInbox>{

	public void deleteInboxMsgByIds(@Param("ids")String[] ids,@Param("receiveUserId")String receiveUserId);

	public List<TSysMsgInbox> getInboxMsgListByPage(TSysMsgInboxBean msgBean);

	/**
	 * Primitive int return, so MyBatis throws a BindingException if the statement yields null
	 * instead of a number.
	 */
	public int getInboxNoReadMsgList(@Param("receiveUserId")String receiveUserId);

	public void updateIsReadSataus(@Param("ids")String[] ids, @Param("receiveUserId")String receiveUserId, @Param("isRead")Boolean isRead, @Param("readTime")Date readTime);
	
}
