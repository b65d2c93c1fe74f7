package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.domain.TSysSpaceUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
 * Service for binding a subject (user) to a space.
 */
public interface TSysSpaceUserService extends BaseService<TSysSpaceUser> {


    /**
     * @description 主体绑定环境接口
     * @param tSysSpaceUser
     * @return
     */
    ReturnDto save(TSysSpaceUser tSysSpaceUser);

    /**
     * @description 主体环境关联表分页查询
     * @param page
     * @param pageRows
     * @param queryParam
     * @return
     */
    PageInfo<TSysSpaceUser> getSpaceUserByPage(int page, int pageRows, TSysSpaceUser queryParam);
    /**
     * @description 删除主体环境关联表
     * @param loginToken
     * @param ids
     * @param user
     * @return
     */
    ReturnDto deleteSpaceUserByUserIds(String loginToken, String[] ids, String user);
}
