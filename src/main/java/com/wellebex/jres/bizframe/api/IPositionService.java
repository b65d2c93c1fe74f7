/*
 * Declares the contract for positions. It covers single and batch create, update and delete, a
 * TreeNode tree, adding users to and removing users from a position, paging users for allotment,
 * and listing the positions of an operator. It also covers Excel export, a template download and a
 * batch import from a String payload.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IPositionService {
    ReturnDto save(TSysPosition domain,String userId);
    ReturnDto update(TSysPosition domain,String userId);
    ReturnDto deleteById(Serializable id,String operatorNo);
    TSysPosition getById(Serializable id);
    /**
     * Takes pageSize before pageIndex, the reverse of IParamterService.getParamListByPage.
     * Swapping the two ints still compiles, so callers must keep this order.
     */
    DataSet<TSysPosition> getParamListByPage(int pageSize, int pageIndex, TSysPosition tSysPosition);
    List<TreeNode> getPosTree(TSysPosition pos);
    ReturnDto deleteBatchByIds(String[] ids,String tenantId,String systemCode,String operatorNo);
    /**
     * User ids come as a String array here, while the role-user calls in IRoleService take user
     * ids as one String.
     */
    ReturnDto deletePosUser(String[] userIds,String positionCode,String tenantId,String systemCode,String operatorNo);
    ReturnDto addPosUser(String[] userIds,String positionCode,String tenantId,String systemCode,String operatorNo,String orgId,String language);
    /**
     * The page arguments are pageNumber then pageSize, and they are followed by the filter bean,
     * positionCode and tenantId.
     */
    DataSet<TSysUser> getAllotByPage(int pageNumber, int pageSize, TSysUserBean tSysUser,String positionCode,String tenantId);
    List<TSysPosition> getPositionListByUserId(String operatorNo,String systemCode,String tenantId,String language);
    ReturnDto batchSavePosition(String tSysPositionData,String tenantId,String systemCode,String operatorNo,String orgId,String language);

	Map<String, Object> exportPositionExcel(PosBean posBean);

    Map<String, Object> downloadPositionExcelTemplate();

}
