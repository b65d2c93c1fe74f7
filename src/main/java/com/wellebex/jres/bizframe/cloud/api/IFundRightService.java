package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysFundRightBean;
import com.wellebex.jres.bizframe.domain.TSysFundRight;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

/**
 * 基金权限服务类
 */
@CloudService
public interface IFundRightService {
    /**
     * 保存基金授权
     *
     * @param fundRight
     * @return
     */
    @CloudFunction(functionId = "112155", apiUrl = "insertFundRight")
    ReturnDto insertFundRight(TSysFundRight fundRight);

    /**
     * 删除基金授权
     *
     * @param fundRightBean
     * @return
     */
    @CloudFunction(functionId = "112156", apiUrl = "deleteFundRight")
    ReturnDto deleteFundRight(TSysFundRightBean fundRightBean);

    /**
     * 更新基金授权
     * @param fundRight
     * @return
     */
    @CloudFunction(functionId = "112157", apiUrl = "updateFundRight")
    ReturnDto updateFundRight(TSysFundRight fundRight);

    /**
     * 查询基金授权
     * @param fundRightBean
     * @return
     */
    @CloudFunction(functionId = "112158", apiUrl = "getFundRightListByPage")
    DataSet<TSysFundRightBean> getFundRightListByPage(TSysFundRightBean fundRightBean);
}
