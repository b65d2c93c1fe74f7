package com.wellebex.jres.bizframe.common.util;

/**
 * 描述:审批数据常量
 */
public class ApprovalConstant {

    /********************审批  start***********************************/
    /**
     * 用户增加审批标识
     */
    public static final String APPROVAL_USER_ADD = "1";

    /**
     * 用户编辑审批标识
     */
    public static final String APPROVAL_USER_UPDATE = "2";

    /**
     * 用户删除审批标识
     */
    public static final String APPROVAL_USER_DELETE = "3";

    /**
     * 用户授权审批标识
     */
    public static final String APPROVAL_USER_ALLOTRIGHT = "4";

    /**
     * 用户设置特权
     */
    public static final String APPROVAL_USER_SPECRIGHT = "5";

    /**
     * 用户激活审批标识
     */
    public static final String APPROVAL_USER_ACTIVE = "6";

    /**
     * 用户取消审批标识
     */
    public static final String APPROVAL_USER_CANCEL = "7";

    /**
     * 用户冻结审批标识
     */
    public static final String APPROVAL_USER_FREEZE = "8";

    /**
     * 用户解冻审批标识
     */
    public static final String APPROVAL_USER_UNFREEZE = "9";

    /**
     * 用户绑定角色审批标识
     */
    public static final String APPROVAL_USER_BIND_ROLE = "10";

    /**
     * 用户绑定组织审批标识
     */
    public static final String APPROVAL_USER_BIND_ORG = "11";

    /**
     * 用户绑定岗位审批标识
     */
    public static final String APPROVAL_USER_BIND_POS = "12";

    /**
     * 用户绑定权限审批标识
     */
    public static final String APPROVAL_USER_BIND_RIGHT = "13";
    /**
     * 用户直接中止/暂停审批标识
     */
    public static final String APPROVAL_USER_STOP = "14";




    /**
     * 角色增加审批标识
     */
    public static final String APPROVAL_ROLE_ADD = "1";

    /**
     * 角色编辑审批标识
     */
    public static final String APPROVAL_ROLE_UPDATE = "2";

    /**
     * 角色删除审批标识
     */
    public static final String APPROVAL_ROLE_DELETE = "3";

    /**
     * 角色授权/授权人审批标识
     */
    public static final String APPROVAL_ROLE_RIGHT = "4";

    /**
     * 角色分配用户审批标识
     */
    public static final String APPROVAL_ROLE_USER = "5";



    /**
     * 组织增加审批标识
     */
    public static final String APPROVAL_ORG_ADD = "1";

    /**
     * 组织编辑审批标识
     */
    public static final String APPROVAL_ORG_UPDATE = "2";

    /**
     * 组织删除审批标识
     */
    public static final String APPROVAL_ORG_DELETE = "3";

    /**
     * 组织注销审批标识
     */
    public static final String APPROVAL_ORG_CANCEL = "4";

    /**
     * 组织激活审批标识
     */
    public static final String APPROVAL_ORG_ACTIVE = "5";

    /**
     * 组织绑定用户审批标识
     */
    public static final String APPROVAL_ORG_BIND_USER = "6";
    /******************  审批岗位  start  *****************************/
    /**
     * 岗位信息添加
     */
    public static final String APPROVAL_POS_ADD = "1";
    /**
     * 岗位信息编辑
     */
    public static final String APPROVAL_POS_UPDATE = "2";
    /**
     * 岗位信息删除
     */
    public static final String APPROVAL_POS_DEL = "3";
    /**
     * 岗位绑定组织角色
     */
    public static final String APPROVAL_POS_ORG_ROLE = "4";
    /**
     * 分配岗位给用户
     */
    public static final String APPROVAL_POS_USER = "5";
    /**
     * 用户申请岗位
     */
    public static final String APPROVAL_POS_USER_APPLY = "1";
    /**
     * 用户取消申请岗位
     */
    public static final String APPROVAL_POS_USER_CANCEL = "0";
    /**
     *分配岗位角色
     */
    public static final String APPROVAL_POS_ROLE = "6";
    /**
     *设置岗位类型
     */
    public static final String APPROVAL_POS_TYPE = "7";

    /******************  审批岗位  end  *****************************/

    /****************** 审批临时替岗开始 **************************/
    /**
     * 临时给添加
     */
    public static final String APPROVAL_GRANT_ADD = "1";
    /**
     * 临时给编辑
     */
    public static final String APPROVAL_GRANT_UPDATE = "2";
    /**
     * 临时给删除
     */
    public static final String APPROVAL_GRANT_DELETE = "3";
    /**
     * 临时给离岗
     */
    public static final String APPROVAL_GRANT_RIGHT = "4";
    /******************** 审批临时替岗结束 **************************/

    /******************** 审批岗位交接开始 **************************/
    /**
     * 岗位交接添加
     */
    public static final String APPROVAL_HANDOVER_ADD = "1";
    /**
     * 岗位交接编辑
     */
    public static final String APPROVAL_HANDOVER_UPDATE = "2";
    /**
     * 岗位交接取消
     */
    public static final String APPROVAL_HANDOVER_CANCEL = "3";
    /**
     * 岗位交接确认
     */
    public static final String APPROVAL_HANDOVER_CONFIRM = "4";
    /******************** 审批岗位交接结束 **************************/

    /******************** 审批用户顶/离岗开始 **************************/
    /**
     * 顶岗
     */
    public static final String APPROVAL_REPLACE_JOB_ADD = "1";
    /**
     * 离岗
     */
    public static final String APPROVAL_REPLACE_JOB_STOP = "2";

    /******************** 审批用户顶/离岗结束 **************************/

    /******************** 审批定制分组开始 **************************/
    /**
     * 增加
     */
    public static final String APPROVAL_CUSTOMGROUP_ADD = "1";
    /**
     * 编辑
     */
    public static final String APPROVAL_CUSTOMGROUP_UPDATE = "2";
    /**
     * 删除
     */
    public static final String APPROVAL_CUSTOMGROUP_DELETE = "3";
    /**
     * 分配用户
     */
    public static final String APPROVAL_CUSTOMGROUP_ASSIGN_USER = "4";
    /**
     * 分配定制对象
     */
    public static final String APPROVAL_CUSTOMGROUP_ASSIGN_SYSTEM = "5";
    /******************** 审批定制分组结束 **************************/


    /*******************  审批业务定义   start ***********************/
    /**
     * 流程审批增加
     */
    public static final String APPROVAL_STATUS_ADD = "1";

    /**
     * 审批执行
     */
    public static final String APPROVAL_STATUS_EXECUTE = "9";

    /**
     * 审批成功
     */
    public static final String APPROVAL_STATUS_SUCCESS = "0";

    /********************* 审批业务定义   end **************************/

    /*********************** 业务定义    start ****************************/
    /**
     * 启用状态
     */
    public static final String APPROVAL_ENABLE_STATUS = "0";

    /**
     * 停用状态
     */
    public static final String APPROVAL_DISABLE_STATUS = "1";

    /********************** 业务定义    end *****************************/

}
