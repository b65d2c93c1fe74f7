/*
 * Declares adding users to a space and removing them, each by space number, an ids String and the
 * operator, plus a paged list of TSysSpaceUser filtered by a bean.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysSpaceUserBean;
import com.wellebex.jres.bizframe.domain.TSysSpaceUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;

public interface ISpaceUserService {
    ReturnDto saveSpaceUser(String spaceNo, String ids, String operatorNo);

    DataSet<TSysSpaceUser> getSpaceUserByPage(TSysSpaceUserBean tSysSpaceUser);

    ReturnDto deleteSpaceUserByUserIds(String spaceNo, String ids, String operatorNo);
}
