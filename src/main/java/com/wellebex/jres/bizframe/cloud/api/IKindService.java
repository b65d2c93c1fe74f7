/*
 * Declares the remote operations for kind records, which the framework exposes through
 * `@CloudService` and `@CloudFunction`. Each method is bound to a string function ID and an
 * apiUrl. The operations cover saving, updating, deleting by one id or by a batch of ids, single
 * and paged lookups, and list and tree queries. Other operations return subsystem lists for a kind
 * bean or for a user. The interface holds no state and fixes no calling order.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysKindBean;
import com.wellebex.jres.bizframe.cloud.bean.GetSubSystemBean;
import com.wellebex.jres.bizframe.cloud.bean.GetSubSystemResultBean;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysKindObj;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysKindDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jres.bizframe.vo.TsysKindTreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * @ClassName IKindService
 * @Description 菜单种类服务接口
 */
@CloudService
public interface IKindService {

    /**
     * 保存菜单
     *
     * @param sysKind 菜单对象
     * @return
     */
    @CloudFunction(functionId ="111301", apiUrl = "saveKind")
    ReturnDto saveKind(TSysKind sysKind);

    /**
     * 更新菜单
     *
     * @param sysKind 菜单对象
     * @return
     */
    @CloudFunction(functionId ="111302", apiUrl = "updateKind")
    ReturnDto updateKind(TSysKind sysKind);

    /**
     * 根据id删除菜单
     *
     * @param kindBean id对象
     * @return
     */
    @CloudFunction(functionId ="111303", apiUrl = "deleteKindById")
    ReturnDto deleteKindById(TSysKindBean kindBean);

    /**
     * 根据id查询菜单
     *
     * @param kindBean id对象
     * @return
     */
    @CloudFunction(functionId ="111304", apiUrl = "getKindById")
    TSysKind getKindById(TSysKindBean kindBean);

    /**
     * 分页查询菜单
     *
     * @param kindBean 菜单桥接对象
     * @return
     */
    @CloudFunction(functionId ="111305", apiUrl = "getKindListByPage")
    DataSet<TSysKindObj> getKindListByPage(TSysKindBean kindBean);

    /**
     * 获取菜单列表，包含了查询参数
     *
     * @param sysKind 查询参数
     * @return
     */
    @CloudFunction(functionId ="111306", apiUrl = "getKindList")
    List<TSysKindObj> getKindList(TSysKind sysKind);

    /**
     * 根据id列表批量删除菜单
     *
     * @param kindBean 菜单id列表
     * @return
     */
    @CloudFunction(functionId ="111307", apiUrl = "deleteKindBatchByIds")
    ReturnDto deleteKindBatchByIds(TSysKindBean kindBean);

    /**
     * 获取菜单分类列表
     *
     * @return
     */
    @CloudFunction(functionId ="111308", apiUrl = "getKindType")
    List<TSysKind> getKindType();

    /**
     * The remote binding comes from the function ID and apiUrl strings in the annotation, so
     * renaming the Java method alone does not change what callers address. This method takes the
     * same TSysKindBean input as the paged query but returns TreeNode items instead of a DataSet.
     */
    @CloudFunction(functionId ="111309", apiUrl = "getKindTreeByParentIdOrKindType")
    List<TreeNode> getKindTreeByParentIdOrKindType(TSysKindBean kindBean);

    /**
     * The ID 111500 falls outside the 1113xx sequence used by every other method here. The result
     * element type is TSysKindDto rather than TSysKind or a tree node.
     */
    @CloudFunction(functionId ="111500", apiUrl = "getSubsystem")
    List<TSysKindDto> getSubsystem(TSysKindBean kindBean);


    /**
     * This is the only tree-style query here that takes a full TSysKind entity as input instead of
     * a TSysKindBean. The result type TsysKindTreeNode differs from TreeNode and is spelled as
     * declared.
     */
    @CloudFunction(functionId ="111333", apiUrl = "getSonKind")
    List<TsysKindTreeNode> getSonKind(TSysKind tSysKind);

    /**
     * @category 加载用户有权限的子系统
     */
    @CloudFunction(functionId ="111334", apiUrl = "getOptSubsystemByUserId")
    List<GetSubSystemResultBean> getOptSubsystemByUserId(GetSubSystemBean getSubSystemBean);


    /**
     * @category 加载用户有操作权限的子系统
     */
    @CloudFunction(functionId ="111335", apiUrl = "getAuthSubsystemByUserId")
    List<GetSubSystemResultBean> getAuthSubsystemByUserId(GetSubSystemBean getSubSystemBean);

    /**
     * This method has the same input and output types as getKindTreeByParentIdOrKindType, but it
     * is bound to its own function ID 111336 and apiUrl.
     */
    @CloudFunction(functionId ="111336", apiUrl = "getKindTreeByMenu")
    List<TreeNode> getKindTreeByMenu(TSysKindBean kindBean);
}
