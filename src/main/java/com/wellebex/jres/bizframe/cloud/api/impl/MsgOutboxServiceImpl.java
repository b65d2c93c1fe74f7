/*
 * Forwards outbox message RPC calls to TSysMsgOutboxService. Save, send and update pass the entity
 * unchanged. Delete, withdraw and the single-message lookups unpack the ids and the operator code
 * from the request bean, giving nulls for a null request. Both paged queries first copy the
 * operator code into the sender id, so the caller is always the sender being filtered on, and then
 * wrap the PageInfo in a DataSet.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysMsgOutboxBean;
import com.wellebex.jres.bizframe.cloud.api.IMsgOutboxService;
import com.wellebex.jres.bizframe.domain.TSysMsgOutbox;
import com.wellebex.jres.bizframe.service.TSysMsgOutboxService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>
 * 发件箱 服务实现类
 * </p>
 *
 */
@CloudComponent
public class MsgOutboxServiceImpl implements IMsgOutboxService {

    @Autowired
    private TSysMsgOutboxService msgOutboxService;

    @Override
    public ReturnDto saveOutboxMsg(TSysMsgOutbox t) {
        return msgOutboxService.saveOutboxMsg(t);
    }

    @Override
    public ReturnDto sendOutboxMsg(TSysMsgOutbox t) {
        return msgOutboxService.sendOutboxMsg(t);
    }

    @Override
    public ReturnDto updateOutboxMsg(TSysMsgOutbox t) {
        return msgOutboxService.updateOutboxMsg(t);
    }

    @Override
    public ReturnDto deleteOutboxMsgByIds(TSysMsgOutboxBean param) {
        String ids = (param == null) ? null : param.getIds();
        String operatorCode = (param == null) ? null : param.getOperatorCode();
        return msgOutboxService.deleteOutboxMsgByIds(ids,operatorCode);
    }

    @Override
    public DataSet<TSysMsgOutbox> getOutboxMsgListByPage(TSysMsgOutboxBean msgOutbox) {
        if(null == msgOutbox){
            msgOutbox = new TSysMsgOutboxBean();
        }
        // Any sendUserId the client supplied is overwritten; a null operator code therefore clears
        // the sender filter rather than keeping the client's value.
        msgOutbox.setSendUserId(msgOutbox.getOperatorCode());
        PageInfo<TSysMsgOutbox> pageInfo = msgOutboxService.getOutboxMsgListByPage(msgOutbox);
        DataSet<TSysMsgOutbox> dataSet = new DataSet<>();
        // A null page gives back an empty DataSet with unset rows and total.
        if(pageInfo != null ){
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    @Override
    public TSysMsgOutbox getOutboxMsgById(TSysMsgOutboxBean param) {
        String msgId = param == null ? null : param.getMsgId();
        String operatorCode = param == null ? null : param.getOperatorCode();
        return msgOutboxService.getOutboxMsgById(msgId,operatorCode);
    }

    /**
     * Unlike getOutboxMsgById, this returns a list of messages for the id, as the service builds
     * it.
     */
    @Override
    public List<TSysMsgOutbox> getCascadeOutboxMsgById(TSysMsgOutboxBean param) {
        String msgId = param == null ? null : param.getMsgId();
        String operatorCode = param == null ? null : param.getOperatorCode();
        return msgOutboxService.getCascadeOutboxMsgById(msgId,operatorCode);
    }

    /**
     * 获取暂存消息
     */
    @Override
    public DataSet<TSysMsgOutbox> getTemporaryOutboxMsgListByPage(TSysMsgOutboxBean msgOutbox) {
        if(null == msgOutbox){
            msgOutbox = new TSysMsgOutboxBean();
        }
        // Same sender overwrite as the normal listing, so temporary messages are also limited to
        // the caller as sender.
        msgOutbox.setSendUserId(msgOutbox.getOperatorCode());
        PageInfo<TSysMsgOutbox> pageInfo = msgOutboxService.getTemporaryOutboxMsgListByPage(msgOutbox);
        DataSet<TSysMsgOutbox> dataSet = new DataSet<>();
        if(pageInfo != null ){
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    /**
     * 撤回消息
     */
    @Override
    public ReturnDto withdrawOutboxMsgByIds(TSysMsgOutboxBean param) {
        // The ids go on as one string, as in delete; null request fields arrive as null.
        String ids = (param == null) ? null : param.getIds();
        String operatorCode = (param == null) ? null : param.getOperatorCode();
        return msgOutboxService.withdrawOutboxMsgByIds(ids,operatorCode);
    }
}
