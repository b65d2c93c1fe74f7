/*
 * Declares two paged queries over TSysHsFunction records, both returning PageInfo pages: one
 * filters by an example record, the other by a single string of function ids.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.domain.TSysHsFunction;

public interface TSysHsFunctionService extends BaseService<TSysHsFunction> {
    PageInfo<TSysHsFunction> getHsFunctionListByPage(int page, int limit, TSysHsFunction tSysHsFunction);

    PageInfo<TSysHsFunction> queryHsFunctionListByPage(int page, int limit, String functionIds);

}
