/*
 * Declares the service contract for fund right records of type TSysFundRight, adding insert,
 * delete, update and paged listing of TSysFundRightBean results to the operations inherited from
 * BaseService.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysFundRightBean;
import com.wellebex.jres.bizframe.domain.TSysFundRight;
import com.wellebex.jres.bizframe.vo.ReturnDto;

public interface TSysFundRightService extends BaseService<TSysFundRight>{
     ReturnDto insertFundRight(TSysFundRight    tSysFundRight);

     ReturnDto deleteFundRight(String[] kindId, String[] operatorId, String[] fundId,String type);

     ReturnDto updateFundRight(TSysFundRight tSysFundRight);

     PageInfo<TSysFundRightBean> getFundRightListByPage(int pageNum, int pageSize, TSysFundRight tSysFundRight);

}
