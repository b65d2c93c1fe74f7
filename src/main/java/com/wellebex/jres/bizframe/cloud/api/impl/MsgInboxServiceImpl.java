/*
 * Adapts inbox message RPC calls to TSysMsgInboxService by unpacking fields from the request bean
 * into plain arguments. Each field read is guarded, so a null request gives null arguments instead
 * of an exception here, and any validation is left to the service. Paged results are copied from
 * PageInfo into a DataSet (rows plus total); the unread count travels in the total alone.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysMsgInboxBean;
import com.wellebex.jres.bizframe.cloud.api.IMsgInboxService;
import com.wellebex.jres.bizframe.domain.TSysMsgInbox;
import com.wellebex.jres.bizframe.service.TSysMsgInboxService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>
 * 消息平台收件箱 服务实现类
 * </p>
 *
 */
@CloudComponent
public class MsgInboxServiceImpl implements IMsgInboxService {

    @Autowired
    private TSysMsgInboxService msgInboxService;

    @Override
    public ReturnDto saveInboxMsg(TSysMsgInbox t) {
        return msgInboxService.saveInboxMsg(t);
    }

    @Override
    public ReturnDto deleteInboxMsgByIds(TSysMsgInboxBean param) {
        // The ids go on as one string; splitting them is up to the service.
        String ids = (param == null) ? null : param.getIds();
        String operatorCode = (param == null) ? null : param.getOperatorCode();
        return msgInboxService.deleteInboxMsgByIds(ids,operatorCode);
    }

    @Override
    public DataSet<TSysMsgInbox> getInboxMsgListByPage(TSysMsgInboxBean msgInbox) {
        // Replacing a null query with an empty bean means the service always receives a non-null
        // filter.
        if(null == msgInbox){
            msgInbox = new TSysMsgInboxBean();
        }
        PageInfo<TSysMsgInbox> pageInfo = msgInboxService.getInboxMsgListByPage(msgInbox);
        DataSet<TSysMsgInbox> dataSet = new DataSet<>();
        // A null page leaves the DataSet empty, with no rows and an unset total.
        if(pageInfo != null ){
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    @Override
    public DataSet<Integer> getInboxNoReadMsgList(TSysMsgInboxBean param) {
        String operatorCode = (param == null) ? null : param.getOperatorCode();
        // The count is placed in total with no rows, so callers must read getTotal for the number
        // of unread messages.
        int count = msgInboxService.getInboxNoReadMsgList(operatorCode);
        DataSet<Integer> dataSet = new DataSet<>();
        dataSet.setTotal(count);
        return dataSet;
    }

    @Override
    public TSysMsgInbox getInboxMsgById(TSysMsgInboxBean param) {
        String operatorCode = (param == null) ? null : param.getOperatorCode();
        String msgId = (param == null) ? null : param.getMsgId();
        // The operator code is passed with the message id, so the lookup gets both.
        return msgInboxService.getInboxMsgById(msgId,operatorCode);
    }

    @Override
    public ReturnDto updateIsReadSataus(TSysMsgInboxBean param) {
        // The ids go on as one string, as in delete.
        String msgIds = (param == null) ? null : param.getMsgIds();
        // Only true marks as read; a missing isRead gives false. isRead is null only when the
        // request itself is null.
        Boolean isRead = (param == null) ? null : Boolean.TRUE.equals(param.getIsRead());
        String operatorCode = (param == null) ? null : param.getOperatorCode();
        return msgInboxService.updateIsReadSataus(msgIds,isRead,operatorCode);
    }
}
