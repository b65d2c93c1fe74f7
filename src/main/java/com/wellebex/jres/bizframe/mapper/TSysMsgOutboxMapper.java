/*
 * Declares the MyBatis mapper for TSysMsgOutbox records. Unlike the inbox mapper, its delete and
 * update take message codes as a List bound under the name list, not as an array.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.TSysMsgOutboxBean;
import com.wellebex.jres.bizframe.domain.TSysMsgOutbox;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysMsgOutboxMapper extends Mapper<TSysMsgOutbox>{

	public void deleteOutboxMsgByIds(@Param("list")List<String> msgCodeList);

	public List<TSysMsgOutbox> getOutboxMsgListByPage(TSysMsgOutboxBean msgBean);
	
	public List<TSysMsgOutbox> getTemporaryOutboxMsgListByPage(TSysMsgOutboxBean msgBean);

	public void updateOutboxMsgByIds(@Param("list")List<String> msgCodeList);

}
