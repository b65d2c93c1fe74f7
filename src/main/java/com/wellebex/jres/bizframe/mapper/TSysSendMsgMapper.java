package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysSendMsg;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;

/**
 * 发送短信操作
 */
public interface TSysSendMsgMapper extends Mapper<TSysSendMsg> {

    /**
     * @Description 获取信息列表
     * @Param [pushStatus]
     * @Return java.util.List<com.wellebex.jres.bizframe.domain.TSysSendMsg>
     **/
    List<TSysSendMsg> findListByPushStatus(String pushStatus);

    /**
     * 插入短信信息
     *
     * @param sendMsg
     */
    void insertTSysSendMsg(TSysSendMsg sendMsg);

    /**
     * 修改发送短信的内容
     *
     * @param sendMsg
     */
    void updateSendMsg(TSysSendMsg sendMsg);

}
