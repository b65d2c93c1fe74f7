package com.wellebex.jres.bizframe.common.menu.integration.dao;

import com.wellebex.jres.bizframe.common.module.AtomBaseParam;
import com.wellebex.jres.bizframe.common.result.bean.AtomServiceResult;

/**
 * Each method takes the process and its XML in AtomBaseParam and returns the raw result; the
 * matching process names are in ModuleConstants.
 */
public interface ModuleDao {
	/**
	 * 流程：查询用户登录后的模块信息
	 * @param atomParam
	 * @return
	 */
	AtomServiceResult listModule(AtomBaseParam atomParam);

    /**
     * 根据userId查询dutyId
     * @param atomParam
     * @return
     */
    AtomServiceResult listUserDutyId(AtomBaseParam atomParam);

    /**
     * 根据userId查询被授权的dutyId
     * @param atomParam
     * @return
     */
    AtomServiceResult listUserGrantDutyId(AtomBaseParam atomParam);

    /**
     * 查询人工产品
     * @param atomParam
     * @return
     */
    AtomServiceResult listUserHandDutyId(AtomBaseParam atomParam);

    /**
     * 查询dutyId与功能集映射关系
     *
     * @param atomParam
     * @return
     */
    AtomServiceResult listUserDutyFuncset(AtomBaseParam atomParam);

}
