package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.PositionByUserIdReqBean;
import com.wellebex.jres.bizframe.bean.PositionByUserIdRespBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.cloud.bean.GetAllPosUserListBean;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

/**
 * 岗位相关接口：新增、修改、删除、详情、树、列表
 */
@CloudService
public interface IPositionService {

    /**
     * 新增
     *
     * @param position
     * @return
     */
    @CloudFunction(functionId = "111001", apiUrl = "savePosition")
    ReturnDto savePosition(TSysPosition position);

    /**
     * 更新
     *
     * @param position
     * @return
     */
    @CloudFunction(functionId = "111002", apiUrl = "updatePosition")
    ReturnDto updatePosition(TSysPosition position);

    /**
     * 删除
     *
     * @param posBean
     * @return
     */
    @CloudFunction(functionId = "111003", apiUrl = "deletePositionById")
    ReturnDto deletePositionById(PosBean posBean);

    /**
     * 根据ID获取
     *
     * @param posBean PosBean
     * @return TSysPosition
     */
    @CloudFunction(functionId = "111004", apiUrl = "getPositionById")
    TSysPosition getPositionById(PosBean posBean);

    /**
     * 分页查询
     *
     * @param posBean 岗位信息
     * @return
     */
    @CloudFunction(functionId = "111005", apiUrl = "getPositionListByPage")
    DataSet<TSysPosition> getPositionListByPage(PosBean posBean);

    /**
     * 获取岗位树
     *
     * @param posBean PosBean
     * @return List<TreeNode>
     */
    @CloudFunction(functionId = "111006", apiUrl = "getPositionTree")
    List<TreeNode> getPositionTree(PosBean posBean);

    /**
     * 功能说明：批量删除岗位
     *
     * @param posBean PosBean
     * @return ReturnDto
     */
    @CloudFunction(functionId = "111007", apiUrl = "deletePositionBatchByIds")
    ReturnDto deletePositionBatchByIds(PosBean posBean);

    /**
     * 功能说明：删除岗位用户
     *
     * @param posBean PosBean
     * @return ReturnDto
     */
    @CloudFunction(functionId = "111008", apiUrl = "deletePositionUser")
    ReturnDto deletePositionUser(PosBean posBean);

    /**
     * 功能说明：添加岗位用户
     *
     * @param posBean PosBean
     * @return ReturnDto
     */
    @CloudFunction(functionId = "111009", apiUrl = "addPositionUser")
    ReturnDto addPositionUser(PosBean posBean);

    /**
     * 获取岗位用户列表
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "111010", apiUrl = "getAllotIUserListByPage")
    DataSet<TSysUser> getAllotIUserListByPage(TSysUserBean bean);

    /**
     * 获取岗位用户列表
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "111015", apiUrl = "getAllotIUserList")
    List<TSysUser> getAllotIUserList(TSysUserBean bean);

    /**
     * 根据用户id获取岗位
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "111504", apiUrl = "getPositionListByUserId")
    List<TSysPosition> getPositionListByUserId(PosBean bean);

    /**
     * 根据岗位id获取该岗位下所有用户
     * @param posBean
     * @return
     */
    @CloudFunction(functionId = "111016", apiUrl = "getAllUserListByPositionCode")
    List<TSysUserBean> getAllUserListByPositionCode(PosBean posBean);

    /**
     * 功能说明：上传Excel 转化成Json then 批量保存 to db
     *
     * @param posBean PosBean
     * @return ReturnDto
     */
    @CloudFunction(functionId = "111017", apiUrl = "batchSavePosition")
    ReturnDto batchSavePosition(PosBean posBean);

    /**
     * 功能说明：获取所有岗位信息，用于生成excel
     *
     * @param posBean PosBean
     * @return Map
     */
    @CloudFunction(functionId = "111018", apiUrl = "exportPositionExcel")
    Map<String, Object> exportPositionExcel(PosBean posBean);

    /**
     * 功能说明：获取Excel模板，用于前端展示
     */
    @CloudFunction(functionId = "111019", apiUrl = "downloadPositionExcelTemplate")
    Map<String, Object> downloadPositionExcelTemplate();

    /**
     * 根据岗位编号获取
     *
     * @param getAllPosUserListBean getAllPosUserListBean
     */
    @CloudFunction(functionId = "111020", apiUrl = "getAllPosUserListByPosCode")
    List<TSysUserBean> getAllPosUserListByPosCode(GetAllPosUserListBean getAllPosUserListBean);

    /**
     * 获取岗位列表：给申请岗位角色使用
     * @param posBean
     * @return
     */
    @CloudFunction(functionId = "111041", apiUrl = "getPosListForApplyPermissionByPage")
    DataSet<TSysPosition> getPosListForApplyPermissionByPage(PosBean posBean);

    /**
     * 根据岗位名字，获取岗位详情
     * @param position
     * @return
     */
    @CloudFunction(functionId = "111042", apiUrl = "getPositionByPositionName")
    List<TSysPosition> getPositionByPositionName(TSysPosition position);

    /**
     * 根据岗位id，更新岗位类型positionType(0:线下岗;1:线上岗)
     * @param posBean
     * @return
     */
    @CloudFunction(functionId = "111043", apiUrl = "updatePosTypeById")
    ReturnDto updatePosTypeById(PosBean posBean);

    /**
     * 根据用户id列表，获取岗位列表，多个岗位以";"进行分割
     * @param positionByUserIdReqBean
     * @return
     */
    @CloudFunction(functionId = "111044", apiUrl = "getPositionByUserIds")
    List<PositionByUserIdRespBean> getPositionByUserIds(PositionByUserIdReqBean positionByUserIdReqBean);

}
