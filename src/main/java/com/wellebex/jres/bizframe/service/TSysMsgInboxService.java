/*
 * Declares the inbox message service: saving, tenant-scoped deletion and lookup, updating the read
 * flag, and counting unread messages. Unlike the other services in this package, it does not
 * extend BaseService.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysMsgInboxBean;
import com.wellebex.jres.bizframe.domain.TSysMsgInbox;
import com.wellebex.jres.bizframe.vo.ReturnDto;

public interface TSysMsgInboxService {
    ReturnDto saveInboxMsg(TSysMsgInbox tSysMsgInbox);

    ReturnDto deleteInboxMsgByIds(String ids, String tenantId);

    PageInfo<TSysMsgInbox> getInboxMsgListByPage(TSysMsgInboxBean tSysMsgInboxBean);

    TSysMsgInbox getInboxMsgById(String id, String tenantId);

    /**
     * The read flag is a boxed Boolean, so null can be passed.
     */
    ReturnDto updateIsReadSataus(String id, Boolean is_read, String tenantId);

    int getInboxNoReadMsgList(String tenantId);
}
