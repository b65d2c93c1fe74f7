package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.BaseBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysFundBean;
import com.wellebex.jres.bizframe.domain.TSysFund;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * 基金服务类
 */
@CloudService
public interface IFundService {
    /**
     * 查询基金
     * @param fundBean
     * @return
     */
    @CloudFunction(functionId = "112151", apiUrl = "getFundListByPage")
    DataSet<TSysFund> getFundListByPage(TSysFundBean fundBean);

    /**
     * 获取用户有权限的基金
     * @param fundBean
     * @return
     */
    @CloudFunction(functionId = "112150", apiUrl = "getFundList")
    DataSet<TSysFund> getFundList(TSysFundBean fundBean);

    /**
     * 保存基金
     *
     * @param fund
     * @return
     */
    @CloudFunction(functionId = "112152", apiUrl = "saveFund")
    ReturnDto saveFund(TSysFund fund);

    /**
     * 更新基金
     *
     * @param fund
     * @return
     */
    @CloudFunction(functionId = "112153", apiUrl = "updateFund")
    ReturnDto updateFund(TSysFund fund);

    /**
     * 删除基金
     * @param fundBean
     * @return
     */
    @CloudFunction(functionId = "112154", apiUrl = "batchDeleteFund")
    ReturnDto batchDeleteFund(TSysFundBean fundBean);

    /**
     * 通过baseID查询基金类型树
     * @param base
     * @return
     */
    @CloudFunction(functionId = "112167", apiUrl = "getFundKindTree")
    List<TreeNode> getFundKindTree(BaseBean base);
}
