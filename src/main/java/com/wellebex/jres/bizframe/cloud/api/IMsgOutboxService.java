/*
 * Declares the remote contract for the message outbox, with each method tied by its annotation to
 * a function id and api url. Save, send and update take a domain message, and the rest take
 * TSysMsgOutboxBean. Writes answer with a ReturnDto, and lookups answer with one record, a list or
 * a paged DataSet.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysMsgOutboxBean;
import com.wellebex.jres.bizframe.domain.TSysMsgOutbox;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * Msg outbox
 *
 */
@CloudService
public interface IMsgOutboxService {

    @CloudFunction(functionId = "115411", apiUrl = "saveOutboxMsg")
    ReturnDto saveOutboxMsg( TSysMsgOutbox tSysMsgOutbox );

    /**
     * Takes the same domain record as saveOutboxMsg, but its own function id keeps sending apart
     * from saving.
     */
    @CloudFunction(functionId = "115412", apiUrl = "sendOutboxMsg")
    ReturnDto sendOutboxMsg( TSysMsgOutbox tSysMsgOutbox );

    @CloudFunction(functionId = "115413", apiUrl = "updateOutboxMsg")
    ReturnDto updateOutboxMsg( TSysMsgOutbox tSysMsgOutbox );

    @CloudFunction(functionId = "115414", apiUrl = "deleteOutboxMsgByIds")
    ReturnDto deleteOutboxMsgByIds( TSysMsgOutboxBean tSysMsgOutboxBean );

    @CloudFunction(functionId = "115415", apiUrl = "getOutboxMsgListByPage")
    DataSet<TSysMsgOutbox> getOutboxMsgListByPage( TSysMsgOutboxBean tSysMsgOutboxBean );

    @CloudFunction(functionId = "115416", apiUrl = "getOutboxMsgById")
    TSysMsgOutbox getOutboxMsgById( TSysMsgOutboxBean tSysMsgOutboxBean );

    /**
     * Uses the same bean as getOutboxMsgById but answers a list of records instead of one. Its
     * function id is higher than that of the next declaration, so find methods by id, not by
     * order.
     */
    @CloudFunction(functionId = "115418", apiUrl = "getCascadeOutboxMsgById")
    List<TSysMsgOutbox> getCascadeOutboxMsgById( TSysMsgOutboxBean tSysMsgOutboxBean );

    @CloudFunction(functionId = "115417", apiUrl = "getTemporaryOutboxMsgListByPage")
    DataSet<TSysMsgOutbox> getTemporaryOutboxMsgListByPage( TSysMsgOutboxBean tSysMsgOutboxBean );

    @CloudFunction(functionId = "115419", apiUrl = "withdrawOutboxMsgByIds")
    ReturnDto withdrawOutboxMsgByIds( TSysMsgOutboxBean tSysMsgOutboxBean );
}
