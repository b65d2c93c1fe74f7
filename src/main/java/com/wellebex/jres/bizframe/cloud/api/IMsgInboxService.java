/*
 * Declares the remote contract for the message inbox, with each method tied by its annotation to a
 * function id and api url. Saving takes a domain message, while delete, lookup, paging and
 * read-status calls all take the same TSysMsgInboxBean as their query.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysMsgInboxBean;
import com.wellebex.jres.bizframe.domain.TSysMsgInbox;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

@CloudService
public interface IMsgInboxService {

    @CloudFunction(functionId = "115431", apiUrl = "saveInboxMsg")
    ReturnDto saveInboxMsg( TSysMsgInbox tSysMsgInbox );

    @CloudFunction(functionId = "115432", apiUrl = "deleteInboxMsgByIds")
    ReturnDto deleteInboxMsgByIds( TSysMsgInboxBean tSysMsgInboxBean );

    @CloudFunction(functionId = "115433", apiUrl = "getInboxMsgListByPage")
    DataSet<TSysMsgInbox> getInboxMsgListByPage(TSysMsgInboxBean tSysMsgInboxBean );

    @CloudFunction(functionId = "115434", apiUrl = "getInboxMsgById")
    TSysMsgInbox getInboxMsgById(TSysMsgInboxBean tSysMsgInboxBean );

    @CloudFunction(functionId = "115435", apiUrl = "updateIsReadSataus")
    ReturnDto updateIsReadSataus(TSysMsgInboxBean tSysMsgInboxBean );

    /**
     * Unlike getInboxMsgListByPage, the page it returns holds Integer values, not message records.
     */
    @CloudFunction(functionId = "115436", apiUrl = "getInboxNoReadMsgList")
    DataSet<Integer> getInboxNoReadMsgList(TSysMsgInboxBean tSysMsgInboxBean );
}
