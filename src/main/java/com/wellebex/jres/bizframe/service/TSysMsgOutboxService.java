/*
 * Declares the outbox-message operations. Save, send and update take a whole TSysMsgOutbox; delete
 * and withdraw take message IDs plus a tenant, and each of these reports its outcome through a
 * ReturnDto. Reads return one message, a cascade list for an ID, or pages of regular or temporary
 * messages.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysMsgOutboxBean;
import com.wellebex.jres.bizframe.domain.TSysMsgOutbox;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

public interface TSysMsgOutboxService {

    ReturnDto saveOutboxMsg(TSysMsgOutbox sysMsgOutbox);

    ReturnDto sendOutboxMsg(TSysMsgOutbox sysMsgOutbox);

    ReturnDto updateOutboxMsg(TSysMsgOutbox sysMsgOutbox);

    /**
     * Here the IDs come as one String, not as the String[] arrays used by the other services.
     */
    ReturnDto deleteOutboxMsgByIds(String arrId, String tenantId);

    PageInfo<TSysMsgOutbox> getOutboxMsgListByPage(TSysMsgOutboxBean outboxBean);

    TSysMsgOutbox getOutboxMsgById(String sId, String tenantId);

    List<TSysMsgOutbox> getCascadeOutboxMsgById(String sId, String tenantId);

    PageInfo<TSysMsgOutbox> getTemporaryOutboxMsgListByPage(TSysMsgOutboxBean outboxMsgBean);

    ReturnDto withdrawOutboxMsgByIds(String arrId, String tenantId);
}
