/*
 * Manages positions as a cloud component: create, edit, delete and retype positions, add and
 * remove position users, and run paged, tree and lookup queries, mostly by delegating to
 * TSysPositionService. Each write first asks ApprovalUtil whether the operator's change needs
 * approval. If it does, the code stores a TSysApproval with a JSON payload, usually marks the
 * position with status "9", and sends an approval-flagged PosMsgMQ message. If it does not, the
 * service writes and a message follows on return code "0". Failures are logged through
 * TSysLogService, and user changes raise HSCache flags and UF3 permission notices.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApplyPosBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.PositionByUserIdReqBean;
import com.wellebex.jres.bizframe.bean.PositionByUserIdRespBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.mq.PosUserMqBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPosUserCacheService;
import com.wellebex.jres.bizframe.cloud.api.IPositionService;
import com.wellebex.jres.bizframe.cloud.bean.GetAllPosUserListBean;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionOrgRole;
import com.wellebex.jres.bizframe.domain.TSysPositionRole;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionOrgRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionRoleMapper;
import com.wellebex.jres.bizframe.server.PosMsgMQ;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysPositionService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Each entry point takes a request bean that also serves as the audit source. Its operator code
 * drives the approval check and the log entry, and its IP and client-machine fields fill the
 * LogExtBean used in log calls. Results travel in ReturnDto: return code "0" is treated as
 * success, and every rejection produced in this class sets "-1".
 */
@CloudComponent
public class PositionServiceImpl implements IPositionService {


    /**
     * Publishes position change messages. In every call here the trailing boolean is true on an
     * approval branch and false when the change was written directly. Each operation passes its
     * own fixed code string.
     */
    @Autowired
    private PosMsgMQ posMsgMQ;

    /**
     * Used only for permission-change notices, and every call sits behind the UF3 systemName
     * check.
     */
    @Autowired
    private UserMsgMQ userMsgMQ;

    /**
     * Performs the direct, non-approval writes and most queries. Its ReturnDto reaches the caller
     * unless a later message call replaces it.
     */
    @Autowired
    private TSysPositionService tSysPositionService;

    /**
     * Source for getAllPosUserListByPosCode, which reads position users from this cache service,
     * not from the mappers.
     */
    @Autowired
    private BizPosUserCacheService bizPosUserCacheService;


    /**
     * Fallback source of the HSCache when LocalCacheManager holds none under "redis-cache-key".
     * The fetched cache is then stored there for reuse.
     */
    @Autowired
    private HSCacheManager cacheManager;

    /**
     * Supplies the tenant rows checked by bindPosUserCheck and the user's organization used by
     * getPosListForApplyPermissionByPage.
     */
    @Autowired
    private TSysUserService tsysUserService;

    /**
     * Used for direct primary-key lookups and for setting a position's approval status to "9" when
     * a change is queued for approval.
     */
    @Autowired
    private TSysPositionMapper tSysPositionMapper;

    /**
     * Stores approval records and reports whether a pending record already exists for a model
     * type, primary value and operate type. That check is what blocks a second queued change of
     * the same kind on the same position.
     */
    @Autowired
    private TSysApprovalService approvalService;

    /**
     * Read only by deletePositionBatchByIds, where any role bound to one of the positions rejects
     * the whole batch.
     */
    @Autowired
    private TSysPositionRoleMapper tSysPositionRoleMapper;

    /**
     * Read only during batch deletion on UF3 systems, where any organization-role binding for a
     * position rejects the batch.
     */
    @Autowired
    private TSysPositionOrgRoleMapper tSysPositionOrgRoleMapper;

    /**
     * Turns POSITION_TYPE and BIZ_ORG_CATE codes into display names for the retype snapshot in
     * updatePosTypeById.
     */
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    /**
     * Resolves the managing organization's name when a position is retyped to type "1". If the
     * organization is not found, the name stays unset.
     */
    @Autowired
    private BizOrgCacheService bizOrgCacheService;

    /**
     * Lists a position's users so that a UF3 retype to type "2" can notify each of them.
     */
    @Autowired
    private TSysPosUserMapper posUserMapper;

    /**
     * Writes the audit log. In this class it is called on failure paths, and on success only after
     * a direct batch delete.
     */
    @Autowired
    private TSysLogService tSysLogService;


    /**
     * Saves the position in every case. When approval applies for operate type "1", the saved row
     * carries approval status "1", and an approval record plus an approval-flagged message follow.
     * On a "0" save result the message call's ReturnDto replaces the save result, so the caller
     * receives whatever that call returns even though the row is already saved.
     */
    public ReturnDto savePosition(TSysPosition t) {
        // The status must be set before the save so that both the persisted row and the JSON
        // payload below carry it.
        if (ApprovalUtil.isApproval(t.getOperatorCode(), ApprovalEnum.POS.getCode(), "1")) {
            t.setApprovalStatus("1");
        }
        ReturnDto rs = tSysPositionService.save(t, t.getOperatorCode());
        if (rs.getReturn_code().equals("0")) {
            // The null check is needed because the status stays unset when approval is not
            // required.
            if (null != t.getApprovalStatus() && t.getApprovalStatus().equals("1")) {
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.POS.getCode());
                approval.setPrimaryValue(t.getPositionCode());
                approval.setOperateType("1");
                // The whole request bean is serialized as the payload stored with the approval
                // record.
                approval.setDataJson(JSON.toJSONString(t));

                approval.setCreateUserId(t.getOperatorCode());

                // Creation time is the current date as a yyyyMMdd number, and eight digits fit in
                // an int. If formatting throws ParseException, the fallback "0" is kept and the
                // record gets creation time 0.
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }

                //创建时间
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                rs = posMsgMQ.savePosSendMsg(t, "5001", true);
            } else {
                rs = posMsgMQ.savePosSendMsg(t, "5001", false);
            }
        }else {
            // Only a failed save is logged here. The LogExtBean copies the caller's volume serial,
            // computer name, CPU and MAC.
            LogExtBean extInfo= new LogExtBean();
            extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
            extInfo.setComputerName(t.getComputerName());
            extInfo.setCpu(t.getCpu());
            extInfo.setCurrMac(t.getCurrMac());
            String positionCode = (t==null?"":t.getPositionCode());
            tSysLogService.saveLogNew(t.getOperatorCode(),
                    t.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ADD.getCode(),
                    "岗位编号:" + positionCode +"新增失败，失败原因:"+rs.getReturn_info(),
                    null,
                    extInfo);
        }
        return rs;
    }

    /**
     * Requires an existing row for the position code; without one it logs and returns message
     * 2011. With approval for operate type "2", it refuses if an edit is already pending.
     * Otherwise it marks the row "9", stores the request JSON and sends an approval-flagged
     * message, leaving the row's data as it was. Without approval the service updates, and on "0"
     * the old and new versions are published.
     */
    public ReturnDto updatePosition(TSysPosition t) {
        ReturnDto rs = new ReturnDto();

        //消息模型
        TSysPosition oldPosition = this.tSysPositionMapper.selectByPrimaryKey(t.getPositionCode());
        LogExtBean extInfo= new LogExtBean();
        extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
        extInfo.setComputerName(t.getComputerName());
        extInfo.setCpu(t.getCpu());
        extInfo.setCurrMac(t.getCurrMac());
        String positionCode = (t==null?"":t.getPositionCode());
        if (null == oldPosition) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2011", "admin"));
            tSysLogService.saveLogNew(t.getOperatorCode(),
                    t.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_EDIT.getCode(),
                    "岗位编号:" + positionCode +"修改失败，失败原因:"+rs.getReturn_info(),
                    null,
                    extInfo);
            return rs;
        }

        if (ApprovalUtil.isApproval(t.getOperatorCode(), ApprovalEnum.POS.getCode(), "2")) {
            //存在待审数据
            if (approvalService.checkApprovalData(ApprovalEnum.POS.getCode(), t.getPositionCode() + "", "2")) {

                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", t.getOperatorCode()));
                tSysLogService.saveLogNew(t.getOperatorCode(),
                        t.getIp(),
                        BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_EDIT.getCode(),
                        "岗位编号:" + positionCode +"修改失败，失败原因:"+rs.getReturn_info(),
                        null,
                        extInfo);
            } else {
                // Marks the unchanged row as under approval. The edit itself is held only in the
                // JSON payload stored below.
                tSysPositionMapper.updateApprovalStatus("9", t.getPositionCode());

                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.POS.getCode());
                approval.setPrimaryValue(t.getPositionCode());

                approval.setOperateType("2");
                approval.setDataJson(JSON.toJSONString(t));

                approval.setCreateUserId(t.getOperatorCode());

                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }

                //创建时间
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                rs = posMsgMQ.updatePosSendMsg(t, oldPosition, "5002", true);
            }
            // The approval branch always returns here, so the direct update below never runs when
            // approval applies.
            return rs;
        }


        rs = tSysPositionService.update(t, t.getOperatorCode());
        if (rs.getReturn_code().equals("0")) {
            // The message result is not assigned, so the caller receives the service's own update
            // result.
            posMsgMQ.updatePosSendMsg(t, oldPosition, "5002", false);
        }else{
            tSysLogService.saveLogNew(t.getOperatorCode(),
                    t.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_EDIT.getCode(),
                    "岗位编号:" + positionCode +"修改失败，失败原因:"+rs.getReturn_info(),
                    null,
                    extInfo);
        }
        return rs;
    }

    /**
     * Deletes a single position with no approval check and no role-binding check, unlike the batch
     * variant. A null bean is rejected with a literal message. On success the id is wrapped in a
     * one-element array for the same message call the batch delete uses, and that call's result is
     * returned.
     */
    public ReturnDto deletePositionById(PosBean param) {
        if (param == null) {
            ReturnDto rd = new ReturnDto();
            rd.setReturn_code("-1");
            rd.setReturn_info("id is not null");
            return rd;
        }
        String id = param.getId();

        String loginName = param.getOperatorCode();
        // The operator code serves both as the actor for the delete and as the login name sent
        // with the message.
        ReturnDto rs = tSysPositionService.deleteById(id, param.getOperatorCode());

        if (rs.getReturn_code().equals("0")) {
            //消息服务
            String[] posId = new String[1];
            posId[0] = id;
            rs = posMsgMQ.delPosSendMsg(posId, "5003", loginName, false);
        }
        return rs;
    }

    /**
     * Returns null for a null bean or a blank id, so callers must expect null rather than an
     * exception.
     */
    public TSysPosition getPositionById(PosBean param) {
        if (param == null || StringUtils.isBlank(param.getId())) {
            return null;
        }
        return tSysPositionService.getById(param.getId());
    }

    public List<TSysPosition> getList() {
        // Unfiltered list passed straight through from the service.
        return tSysPositionService.getList();
    }

    public List<TSysPosition> getPosList(PosBean param) {
        // PosBean is assigned to TSysPosition without a cast, so it is a subtype, and the same
        // object is passed on as the filter.
        TSysPosition position = param;
        return tSysPositionService.getPosList(position);
    }

    public PageInfo<TSysPosition> getListByPage(int currentNum, int pageSize) {
        // Paging is left entirely to the service, with no defaults applied to the arguments.
        return tSysPositionService.getListByPage(currentNum, pageSize);
    }

    public DataSet<TSysPosition> getPositionListByPage(PosBean tSysPosition) {
        // Defaults: a null bean becomes an empty PosBean, a null page number becomes 1 and a null
        // page size becomes 10. For example, a bean with pageNo 3 and no pageSize asks for page 3
        // with 10 rows.
        tSysPosition = tSysPosition != null ? tSysPosition : new PosBean();
        int pageNo =  tSysPosition.getPageNo() == null ? 1 : tSysPosition.getPageNo();
        int pageSize = tSysPosition.getPageSize() == null ? 10 : tSysPosition.getPageSize();

        TSysPosition posBean = tSysPosition;
        // The PosBean itself is the filter; its paging fields were already read above.
        PageInfo<TSysPosition> pageInfo =  tSysPositionService.getPositionListByPage(pageNo, pageSize, posBean);
        DataSet<TSysPosition> dataSet = new DataSet<TSysPosition>();
        // A null PageInfo yields a DataSet with neither rows nor total set, rather than null.
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }

        return dataSet;
    }

    /**
     * Takes comma-separated position codes in ids and rejects the whole request at the checking
     * stage if any code is bound to a role, or on UF3 to an organization role, before anything is
     * deleted or queued. With approval for operate type "3", a pending deletion on any existing
     * position also rejects the batch; otherwise each existing position gets its own approval
     * record, status "9" and message. Without approval the service deletes all codes together, and
     * both outcomes are logged.
     */
    public ReturnDto deletePositionBatchByIds(PosBean param) {
        ReturnDto rs = new ReturnDto();
        String ids = param == null? null : param.getIds();

        LogExtBean extInfo= new LogExtBean();
        extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        extInfo.setComputerName(param.getComputerName());
        extInfo.setCpu(param.getCpu());
        extInfo.setCurrMac(param.getCurrMac());

        // Blank or missing ids reject with message 30083 before any lookup.
        if (StringUtils.isBlank(ids)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30083", param.getOperatorCode()));
            tSysLogService.saveLogNew(param.getOperatorCode(),
                    param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_DEL.getCode(),
                    "岗位编号:" + ids+"删除失败，失败原因:"+rs.getReturn_info(),
                    null,
                    extInfo);
            return rs;
        }
        param = param == null ? new PosBean() : param;

        // Split drops trailing empty strings. "P1,P2" gives two codes, "P1,,P2" keeps an empty
        // middle code, and a string of only commas gives an empty array, so no binding checks run.
        String[] posCodes = ids.split(",");
        if (null != posCodes && posCodes.length > 0) {
            for (int i = 0; i < posCodes.length; i++) {

                //是否绑定角色
                List<TSysPositionRole> prlist = tSysPositionRoleMapper.getPosRoleByPosCode(posCodes[i]);
                if (null != prlist && prlist.size() > 0) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(posCodes[i]+ExceptionPropertiesUtil.getMessage("2012", param.getOperatorCode()));
                    tSysLogService.saveLogNew(param.getOperatorCode(),
                            param.getIp(),
                            BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                            BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_DEL.getCode(),
                            "岗位编号:" + posCodes[i]+"删除失败，失败原因:"+rs.getReturn_info(),
                            null,
                            extInfo);
                    return rs;
                }


                //是否绑定组织机构角色
                boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName",""));
                if (isUF3) {
                    List<TSysPositionOrgRole> porlist = tSysPositionOrgRoleMapper.getPositionOrgRole(posCodes[i], null);
                    if (null != porlist && porlist.size() > 0) {
                        rs.setReturn_code("-1");
                        rs.setReturn_info(posCodes[i]+ExceptionPropertiesUtil.getMessage("2013", param.getOperatorCode()));
                        tSysLogService.saveLogNew(param.getOperatorCode(),
                                param.getIp(),
                                BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_DEL.getCode(),
                                "岗位编号:" + ids+"删除失败，失败原因:"+rs.getReturn_info(),
                                null,
                                extInfo);
                        return rs;
                    }
                }
            }
        }

        if (ApprovalUtil.isApproval(param.getOperatorCode(), ApprovalEnum.POS.getCode(), "3")) {
            // Codes are split again. Positions missing from the table are skipped in both loops,
            // so unknown codes neither block the batch nor get an approval record.
            String[] positionCodes = ids.split(",");
            TSysPosition position;

            // When the split yields no codes, this block is skipped and the method continues to
            // the direct batch delete even though approval applies.
            if (null != positionCodes && positionCodes.length > 0) {
                //审批检查
                for (int i = 0; i < positionCodes.length; i++) {
                    position = tSysPositionMapper.selectByPrimaryKey(positionCodes[i]);
                    if (null == position) {
                        continue;
                    }
                    if (approvalService.checkApprovalData(ApprovalEnum.POS.getCode(), position.getPositionCode(), "3")) {
                        rs.setReturn_code("-1");

                        rs.setReturn_info(position.getPositionName()
                                + ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));
                        tSysLogService.saveLogNew(param.getOperatorCode(),
                                param.getIp(),
                                BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_DEL.getCode(),
                                "岗位编号:" + position.getPositionCode()+"删除失败，失败原因:"+rs.getReturn_info(),
                                null,
                                extInfo);
                        return rs;
                    }
                }

                //创建审批数据
                for (int i = 0; i < positionCodes.length; i++) {
                    position = tSysPositionMapper.selectByPrimaryKey(positionCodes[i]);
                    if (null == position) {
                        continue;
                    }
                    TSysApproval approval = new TSysApproval();
                    approval.setModelType(ApprovalEnum.POS.getCode());
                    approval.setPrimaryValue(position.getPositionCode());
                    approval.setOperateType("3");
                    // Only the position code is serialized, so the payload is a JSON string
                    // literal rather than an object.
                    approval.setDataJson(JSON.toJSONString(position.getPositionCode()));

                    approval.setCreateUserId(param.getOperatorCode());

                    String today = "0";
                    try {
                        today = DateUtil.getCurrentDateString("yyyyMMdd");
                    } catch (ParseException e) {
                    }

                    //创建时间
                    approval.setCreateTime(Integer.parseInt(today));
                    approvalService.insertApproval(approval);

                    tSysPositionMapper.updateApprovalStatus("9", position.getPositionCode());
                    // The current rs is passed in and replaced by the returned one on each
                    // iteration, so the last existing position's result is returned. If no
                    // position exists, the untouched ReturnDto created at the start is returned.
                    rs = posMsgMQ.delPositionSendMsg(position.getPositionCode(), "5003", param.getOperatorCode(), true, rs);

                }
                return rs;
            }
        }

        String loginName = param.getOperatorCode();
        // Tenant and system number come from the bean, and the service decides the outcome for the
        // whole list in one call.
        rs = tSysPositionService.deleteBatchByIds(ids.split(","), param.getOperatorCode(), param.getTenantId(), param.getSystemNo());
        if (rs.getReturn_code().equals("0")) {
            // On success the message result replaces the service result, and then the deleted ids
            // are logged as a success entry.
            rs = posMsgMQ.delPosSendMsg(ids.split(","), "5003", loginName, false);
            String conten = "删除成功，删除的positionCode(岗位编号)是：{" + ids+"};";
            tSysLogService.saveLogNew(param.getOperatorCode(),
                    param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_DEL.getCode(),
                    conten,
                    null,
                    extInfo);

        }else{
            tSysLogService.saveLogNew(param.getOperatorCode(),
                    param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_DEL.getCode(),
                    "岗位编号:" + ids+"删除失败，失败原因:"+rs.getReturn_info(),
                    null,
                    extInfo);
        }
        return rs;
    }

    /**
     * Removes the users in userIds (comma-separated) from the position named by posId. With
     * approval for operate type "5", it refuses if a user change is pending for the position;
     * otherwise it queues the removal as user/position pairs flagged "0". Without approval it
     * raises a per-user update flag in the cache and deletes the pairs through the service. On
     * success it sends a message, a UF3 permission notice and a workflow flag.
     */
    public ReturnDto deletePositionUser(PosBean param) {
        ReturnDto rs = new ReturnDto();
        String userIds = param == null? null : param.getUserIds();

        LogExtBean extInfo= new LogExtBean();
        extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        extInfo.setComputerName(param.getComputerName());
        extInfo.setCpu(param.getCpu());
        extInfo.setCurrMac(param.getCurrMac());

        // The log text uses posId here, the same field the removal keys on.
        String extInfoPositionCode = (param==null?"":param.getPosId());

        // Users are checked before the position, so a request missing both reports message 30085.
        if (StringUtils.isBlank(userIds)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30085", param.getOperatorCode()));
            tSysLogService.saveLogNew(param.getOperatorCode(),
                    param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_USER.getCode(),
                    "岗位编号:" + extInfoPositionCode+"分配用户失败，失败原因:"+rs.getReturn_info(),
                    null,
                    extInfo);
            return rs;
        }

        String positionCode = param.getPosId();

        String loginName = param.getOperatorCode();
        if (StringUtils.isBlank(positionCode)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30086", param.getOperatorCode()));
            tSysLogService.saveLogNew(param.getOperatorCode(),
                    param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_USER.getCode(),
                    "岗位编号:" + extInfoPositionCode+"分配用户失败，失败原因:"+rs.getReturn_info(),
                    null,
                    extInfo);
            return rs;
        }

        List<TSysPositionUser> list = new ArrayList<TSysPositionUser>();

        // Each split element becomes one user id. Duplicates are kept, so "u1,u1" yields two
        // pairs.
        String[] tmpUserIds = userIds.split(",");
        TSysPositionUser posUser;

        if (ApprovalUtil.isApproval(loginName, ApprovalEnum.POS.getCode(), "5")) {
            // The pending check shares operate type "5" with addPositionUser, so a queued addition
            // also blocks a removal on the same position, and the reverse.
            if (approvalService.checkApprovalData(ApprovalEnum.POS.getCode(), positionCode, "5")) {
                rs.setReturn_code("-1");

                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));
                tSysLogService.saveLogNew(param.getOperatorCode(),
                        param.getIp(),
                        BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_USER.getCode(),
                        "岗位编号:" + extInfoPositionCode+"分配用户失败，失败原因:"+rs.getReturn_info(),
                        null,
                        extInfo);
                return rs;
            } else {
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.POS.getCode());
                approval.setPrimaryValue(positionCode);
                approval.setOperateType("5");
                // Flag "0" in each pair is what tells this queued removal apart from
                // addPositionUser's flag "1" under the same operate type.
                approval.setDataJson(JSON.toJSONString(
                        setPosUserMQModel(positionCode, tmpUserIds, "0", param.getOperatorCode())));
                approval.setCreateUserId(loginName);

                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }

                //创建时间
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);

                // Marks the position as under approval only after the approval record has been
                // inserted.
                tSysPositionMapper.updateApprovalStatus("9", positionCode);
                rs = posMsgMQ.posAllotUserSendMsg(positionCode, 	tmpUserIds, "5005", loginName, true);
                return rs;
            }
        }

        // The cache is fetched lazily from the manager and stored in LocalCacheManager under
        // "redis-cache-key", so later calls reuse it.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

        // Flags are written before the delete and are not reverted if it fails, so a failed
        // removal still marks each listed user as changed. Each key is the USER_INFO_UPDATE_FLAG
        // prefix plus the user id.
        for(String userId : tmpUserIds){
            posUser = new TSysPositionUser();
            posUser.setPositionCode(positionCode);
            posUser.setUserId(userId);

            list.add(posUser);
            //用户信息变更
            String userCacheUpdateFlag= BizConstants.USER_INFO_UPDATE_FLAG + userId;
            hsCache.put(userCacheUpdateFlag,"true");
        }


        rs = tSysPositionService.deletePosUser(list, param.getOperatorCode(), param.getTenantId(), param.getSystemNo(),param.getIp(),extInfo);
        if (rs.getReturn_code().equals("0")) {
            // The message result is not assigned, so rs stays the service result.
            posMsgMQ.posAllotUserSendMsg(positionCode, 	tmpUserIds, "5005", loginName, false);

            // 消息服务权限变更通知
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName",""));// 是否是UF3
            // Permission notices go out only on UF3 systems, and the whole id list is sent in one
            // call.
            if (isUF3 && (null != tmpUserIds && tmpUserIds.length > 0)) {
                List<String> ids = Arrays.asList(tmpUserIds);
                userMsgMQ.permissionChangeSendMsg(ids, "9999", loginName, "5005");
            }
            //岗位发生变化,对岗位下工作流进行刷新
            rs.setReturn_info("");
            // After the return info has been cleared, one workflow flag for the whole change, not
            // one per user, marks that position membership changed.
            String userCacheUpdateFlag= BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
            hsCache.put(userCacheUpdateFlag,"true");
        }else{
            tSysLogService.saveLogNew(param.getOperatorCode(),
                    param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_USER.getCode(),
                    "岗位编号:" + extInfoPositionCode+"分配用户失败，失败原因:"+rs.getReturn_info(),
                    null,
                    extInfo);
        }
        return rs;
    }

    /**
     * Mirrors deletePositionUser for additions, with one extra step: bindPosUserCheck validates
     * tenant and business-subject consistency before any approval or write. With approval for
     * operate type "5", the additions are queued as pairs flagged "1". Otherwise cache flags are
     * raised per user and the service inserts the pairs; on success a message, a UF3 notice and
     * the workflow flag follow.
     */
    public ReturnDto addPositionUser(PosBean param) {
        ReturnDto rs = new ReturnDto();
        String userIds = param == null? null : param.getUserIds();

        LogExtBean extInfo= new LogExtBean();
        extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        extInfo.setComputerName(param.getComputerName());
        extInfo.setCpu(param.getCpu());
        extInfo.setCurrMac(param.getCurrMac());

        // The log text reads getPositionCode, while the assignment itself keys on getPosId, so the
        // two can differ.
        String extInfoPositionCode = (param==null?"":param.getPositionCode());
        if (StringUtils.isBlank(userIds)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30085", param.getOperatorCode()));
            tSysLogService.saveLogNew(param.getOperatorCode(),
                    param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_USER.getCode(),
                    "岗位编号:" + extInfoPositionCode+"分配用户失败，失败原因:"+rs.getReturn_info(),
                    null,
                    extInfo);
            return rs;
        }

        String positionCode = param.getPosId();

        String loginName = param.getOperatorCode();
        if (StringUtils.isBlank(positionCode)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30086", param.getOperatorCode()));
            tSysLogService.saveLogNew(param.getOperatorCode(),
                    param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_USER.getCode(),
                    "岗位编号:" + extInfoPositionCode+"分配用户失败，失败原因:"+rs.getReturn_info(),
                    null,
                    extInfo);
            return rs;
        }
        //租户多主体相关校验
        rs = this.bindPosUserCheck(userIds, positionCode, param.getTargetPosTenantId(), param.getTargetPosKindCode(),param.getOperatorCode());
        // Any return code other than "0", including an unset one, counts as rejection.
        if (!"0".equals(rs.getReturn_code())) {
            tSysLogService.saveLogNew(param.getOperatorCode(),
                    param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_USER.getCode(),
                    "岗位编号:" + positionCode+"分配用户失败，失败原因:"+rs.getReturn_info(),
                    null,
                    extInfo);
            return rs;
        }
        String[] tmpUserIds = userIds.split(",");
        if (ApprovalUtil.isApproval(param.getOperatorCode(), ApprovalEnum.POS.getCode(), "5")) {
            if (approvalService.checkApprovalData(ApprovalEnum.POS.getCode(), positionCode, "5")) {
                rs.setReturn_code("-1");

                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));
                tSysLogService.saveLogNew(param.getOperatorCode(),
                        param.getIp(),
                        BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_USER.getCode(),
                        "岗位编号:" + extInfoPositionCode+"分配用户失败，失败原因:"+rs.getReturn_info(),
                        null,
                        extInfo);
                return rs;
            } else {
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.POS.getCode());
                approval.setPrimaryValue(positionCode);
                approval.setOperateType("5");
                approval.setDataJson(JSON.toJSONString(
                        setPosUserMQModel(positionCode, tmpUserIds, "1", param.getOperatorCode())));

                approval.setCreateUserId(param.getOperatorCode());

                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }

                //创建时间
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                // The position is marked "9" after the approval record is inserted, so both exist
                // before the message is sent.
                tSysPositionMapper.updateApprovalStatus("9", positionCode);
                rs = posMsgMQ.posAllotUserSendMsg(positionCode, 	tmpUserIds, "5004", loginName, true);
                return rs;
            }
        }

        List<TSysPositionUser> list = new ArrayList<TSysPositionUser>();

        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

        // As with removal, the update flags are raised before the insert and are kept even if the
        // insert fails.
        for(String userId : tmpUserIds){
            TSysPositionUser posUser = new TSysPositionUser();
            posUser.setPositionCode(positionCode);
            posUser.setUserId(userId);

            list.add(posUser);
            //用户信息变更
            String userCacheUpdateFlag= BizConstants.USER_INFO_UPDATE_FLAG + userId;
            hsCache.put(userCacheUpdateFlag,"true");
        }

        rs = tSysPositionService.addPosUser(list, param.getOperatorCode(), param.getTenantId(), param.getSystemNo(),param.getIp(),extInfo);
        if (rs.getReturn_code().equals("0")) {
            // The result is ignored, so rs keeps the service outcome.
            posMsgMQ.posAllotUserSendMsg(positionCode, 	tmpUserIds, "5004", loginName, false);
            // 消息服务权限变更通知
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName",""));// 是否是UF3
            if (isUF3 && (null != tmpUserIds && tmpUserIds.length > 0)) {
                List<String> ids = Arrays.asList(tmpUserIds);
                userMsgMQ.permissionChangeSendMsg(ids, "9999", loginName, "5004");
            }
            //岗位发生变化,对岗位下工作流进行刷新
            String userCacheUpdateFlag= BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
            hsCache.put(userCacheUpdateFlag,"true");
        }else{
            tSysLogService.saveLogNew(param.getOperatorCode(),
                    param.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_USER.getCode(),
                    "岗位编号:" + extInfoPositionCode+"分配用户失败，失败原因:"+rs.getReturn_info(),
                    null,
                    extInfo);
        }
        return rs;
    }

    /**
     * Uses the same page defaults as getPositionListByPage. The operator code and position code
     * passed to the service come from the user bean itself.
     */
    @Override
    public DataSet<TSysUser> getAllotIUserListByPage(TSysUserBean user) {
        user = user != null ? user : new TSysUserBean();
        int pageNo =  user.getPageNo() == null ? 1 : user.getPageNo();
        int pageSize = user.getPageSize() == null ? 10 : user.getPageSize();

        PageInfo<TSysUser> pageInfo =  tSysPositionService.getAllotByPage(pageNo, pageSize, user, user.getOperatorCode(), user.getPositionCode());
        DataSet<TSysUser> dataSet = new DataSet<TSysUser>();
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }

        return dataSet;
    }

    public List<TSysUser> getAllotIUserList(TSysUserBean user) {
        // Unpaged form of the allotment query, with the same three arguments taken from the bean.
        return tSysPositionService.getAllotIUserList(user, user.getOperatorCode(), user.getPositionCode());
    }

    /**
     * Builds tree nodes from getPosList. A node is a leaf only when no position in the same list
     * names it as parent, and because this is a nested scan the cost grows with the square of the
     * list size. For example, A with no parent and B with parent A give A as non-leaf and B as
     * leaf. If TreeBuilder returns null or an empty list, the flat node list is returned instead.
     */
    public List<TreeNode> getPositionTree(PosBean param) {
        List<TSysPosition> list = this.getPosList(param);
        List<TreeNode> jsonList = new ArrayList<>();
        TreeNode orgBean = null;
        for (TSysPosition obj : list) {

            orgBean  = new TreeNode();
            orgBean.setId(obj.getPositionCode());
            orgBean.setTitle(obj.getPositionName());
            orgBean.setParent_id(obj.getParentCode());

            orgBean.setLeaf(true);
            for (TSysPosition child : list) {
                // Calling equals on obj's code tolerates a null parent code on child, but every
                // position code must be non-null.
                if (obj.getPositionCode().equals( child.getParentCode())) {
                    orgBean.setLeaf(false);
                    break;
                }
            }

            jsonList.add(orgBean);
        }

        List<TreeNode> treeList = TreeBuilder.buildByRecursive(jsonList);
        return (null != treeList && treeList.size() > 0) ? treeList : jsonList;
    }

    public List<TSysPosition> getPositionListByUserId(PosBean param) {
        // Returns null, not an empty list, when the bean or user id is missing.
        if (param != null && !StringUtils.isBlank(param.getUserId())) {
            return tSysPositionService.getPositionListByUserId(param.getUserId(), param.getOperatorCode(), param.getTenantId(), param.getSystemNo());
        }
        return null;
    }

    public List<TSysUserBean> getAllUserListByPositionCode(PosBean param) {
        String positionCodes = param == null? null : param.getPositionCodes();
        String loginName = param == null? null : param.getOperatorCode();
        // Both position codes and operator code are required. Missing either returns an empty
        // list, unlike the null returned by getPositionListByUserId.
        if (!StringUtils.isBlank(positionCodes) && !StringUtils.isBlank(loginName)) {
            return tSysPositionService.getAllUserListByPositionCode(positionCodes, loginName, param.getTenantId(), param.getSystemNo());
        }
        return new ArrayList<>();
    }

    public ReturnDto batchSavePosition(PosBean params) {
        // The import result is returned untouched. Logging covers both an outright failure and a
        // "0" result that still carries error_info; only error_info goes into the log text.
        ReturnDto returnDto = tSysPositionService.saveBatchSavePosition(params);
        if (!returnDto.getReturn_code().equals("0") || StringUtil.isNotBlank(returnDto.getError_info())){// 存在错误信息,记录日志
            LogExtBean extInfo= new LogExtBean();
            extInfo.setCurrVolserialNo(params.getCurrVolserialNo());
            extInfo.setComputerName(params.getComputerName());
            extInfo.setCpu(params.getCpu());
            extInfo.setCurrMac(params.getCurrMac());
            tSysLogService.saveLogNew(params.getOperatorCode(),
                    params.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_IMPORT.getCode(),
                    "批量新增岗位失败，失败原因:"+returnDto.getError_info(),
                    null,
                    extInfo);
        }
        return returnDto;
    }

    public Map<String, Object> exportPositionExcel(PosBean t) {
        // Export and template download are pure delegations, and the map contents come from the
        // service.
        return tSysPositionService.exportPositionExcel(t);
    }

    public Map<String, Object> downloadPositionExcelTemplate() {
        return tSysPositionService.downloadPositionExcelTemplate();
    }


    /**
     * Reads each comma-separated position's users from the cache service and concatenates them in
     * code order, so a user in two positions appears twice. Returns null when the bean or codes
     * are missing, and an empty list when no position has cached users.
     */
    public List<TSysUserBean> getAllPosUserListByPosCode(GetAllPosUserListBean param) {
        if (param != null && !StringUtils.isBlank(param.getPositionCodes())) {
            String[] posIds = param.getPositionCodes().split(",");
            List<TSysUserBean> userList = new ArrayList<TSysUserBean>();
            for (String id : posIds) {
                // Null or empty cache results are skipped rather than added.
                List<TSysUserBean> posUserList = bizPosUserCacheService.getUserPosListByPosId(id);
                if (posUserList != null && posUserList.size() > 0) {
                    userList.addAll(posUserList);
                }
            }

            return userList;
        }
        return null;
    }

    //多租户模式下查询是否在同一租户下，否则不能分配
    private ReturnDto bindPosUserCheck(String userIds, String positionCode, String targetPosTenantId, String targetPosKindCode,String operatorCode) {
        // Runs only when isOpenTenant is true, scanning each user's tenant rows in order. A row
        // for user "admin" counts as a match. A blank kind code fails with 1056, and a kind
        // differing from the target fails at once with 1067, even if a later row would match. A
        // matching kind passes when no target tenant is given or the tenant ids are equal;
        // otherwise 1068 follows. Example: target kind K, tenant T1, rows (K,T2),(K,T1) pass,
        // while (K,T2) alone gives 1068.
        ReturnDto rs = new ReturnDto();
        // The literal strings "null" and "undefined" are treated as absent. A null target kind
        // then fails the equals test below against any non-blank kind code.
        if ("null".equals(targetPosKindCode) || "undefined".equals(targetPosKindCode)) {
            targetPosKindCode = null;
        }
        if ("null".equals(targetPosTenantId) || "undefined".equals(targetPosTenantId)) {
            targetPosTenantId = null;
        }

        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        if (isOpenTenant) {
            String[] userIdsTemp = userIds.split(",");
            for (int i=0; i<userIdsTemp.length; i++) {

                List<TSysUserTenant> userTenantList = tsysUserService.getUserTenantInfo(userIdsTemp[i]);
                boolean flag = false;
                // A user with no tenant rows skips the scan and passes.
                if (null != userTenantList && userTenantList.size()>0) {
                    for (TSysUserTenant u: userTenantList) {
                        // 如果是总管理员admin
                        if ("admin".equals(u.getUserId())) {
                            flag = true;
                            continue;
                        }
                        if (StringUtils.isBlank(u.getKindCode())) {
                            rs.setReturn_code("-1");
                            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1056", operatorCode));
                            return rs;
                        } else{
                            if (!u.getKindCode().equals(targetPosKindCode)) {
                                rs.setReturn_code("-1");
                                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1067", operatorCode));
                                return rs;
                            } else {
                                //同业务主体时判断租户
                                if (StringUtils.isNotBlank(targetPosTenantId)) {
                                    if (targetPosTenantId.equals(u.getTenantId())) {
                                        flag = true;
                                    }
                                } else {
                                    flag = true;
                                }
                            }
                        }

                    }
                    if (!flag) {
                        rs.setReturn_code("-1");
                        rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1068", operatorCode));
                        return rs;
                    }
                }
            }
        }


        // On success the fresh ReturnDto is returned without any code being set on it.
        return rs;
    }

    /**
     * Builds one PosUserMqBean per user id, in input order and without removing duplicates. Each
     * bean carries the position code and the caller's flag.
     */
    private List<PosUserMqBean> setPosUserMQModel(String posId, String[] userIds, String flag, String loginName) {
        List<PosUserMqBean> resultList = new ArrayList<PosUserMqBean>();

        PosUserMqBean obj = null;
        for (String s : userIds) {
            obj = new PosUserMqBean();
            obj.setUser_id(s);
            obj.setPosition_code(posId);
            obj.setFlag(flag);
            resultList.add(obj);
        }
        return resultList;
    }

    /**
     * Same paging as getPositionListByPage, except for one step. A non-blank userId whose user
     * exists sets manageId on the request bean to that user's organization, overwriting any
     * manageId the caller sent.
     */
    public DataSet<TSysPosition> getPosListForApplyPermissionByPage(PosBean tSysPosition) {
        tSysPosition = tSysPosition != null ? tSysPosition : new PosBean();
        int pageNo =  tSysPosition.getPageNo() == null ? 1 : tSysPosition.getPageNo();
        int pageSize = tSysPosition.getPageSize() == null ? 10 : tSysPosition.getPageSize();
        TSysPosition posBean = tSysPosition;
        if (StringUtil.isNotBlank(posBean.getUserId())){
            TSysUser tuser = tsysUserService.getUserByUserId(posBean.getUserId());
            if (tuser!=null){
                posBean.setManageId(tuser.getOrgId());
            }
        }
        PageInfo<TSysPosition> pageInfo =  tSysPositionService.getPositionListByPage(pageNo, pageSize, posBean);
        DataSet<TSysPosition> dataSet = new DataSet<TSysPosition>();
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }

        return dataSet;
    }

    public List<TSysPosition> getPositionByPositionName(TSysPosition tSysPosition) {
        // Delegates the name lookup, with the bean acting as the filter.
        return tSysPositionService.getPositionByPositionName(tSysPosition);
    }

    // 岗位类型调整，开启审批时先生成审批数据
    public ReturnDto updatePosTypeById(PosBean param) {
        // Checks run in this order: operator code (1601), position code (2003), existing row
        // (1640), new type (2015), current kind must be "2" (2016), and the new type must differ
        // from the current one (2017). None of these rejections is logged.
        ReturnDto rs = new ReturnDto();
        String currUserId = param==null?null:param.getOperatorCode();
        if(StringUtils.isBlank(currUserId)){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601", currUserId));
            return rs;
        }
        String positionCode = param.getPositionCode();
        if (StringUtils.isBlank(positionCode)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2003", currUserId));
            return rs;
        }
        TSysPosition pos = tSysPositionService.getById(positionCode);
        if (null == pos) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1640", currUserId));
            return rs;
        }
        String newPositionType = param.getNewPositionType();
        if(StringUtils.isBlank(newPositionType)){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2015", currUserId));
            return rs;
        }
        if (!StringUtils.equals("2", pos.getPositionKind())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2016", currUserId));
            return rs;
        }
        if (StringUtils.equals(newPositionType, pos.getPositionType())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2017", currUserId));
            return rs;
        }
        // The ApplyPosBean captures the old and new type with dictionary display names. It serves
        // both as the approval payload and as the message body.
        ApplyPosBean a = new ApplyPosBean();
        a.setPositionCode(positionCode);
        a.setPositionName(pos.getPositionName());
        a.setPositionType(pos.getPositionType());
        a.setPositionTypeName(bizDictItemCacheService.getPrompt("POSITION_TYPE", pos.getPositionType(), "BIZ"));
        a.setNewPositionType(newPositionType);
        a.setNewPositionTypeName(bizDictItemCacheService.getPrompt("POSITION_TYPE", newPositionType, "BIZ"));
        // Only a move to type "1" needs a category (2018) and a managing organization (2019). Any
        // other type clears the four fields to empty strings.
        if (StringUtil.equals("1", newPositionType)) {
            if (StringUtil.isBlank(param.getPosCate())) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2018", currUserId));
                return rs;
            }
            if (StringUtils.isBlank(param.getManageId())) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2019", currUserId));
                return rs;
            }
            a.setPosCate(param.getPosCate());
            a.setManageId(param.getManageId());
            TSysOrganization org1 = bizOrgCacheService.getOrgById(param.getManageId());
            if (org1 != null) {
                a.setManageOrgName(org1.getOrgName());
            }
            a.setPosCateName(bizDictItemCacheService.getPrompt("BIZ_ORG_CATE", a.getPosCate(), "BIZ"));
        }else{
            a.setManageId("");
            a.setManageOrgName("");
            a.setPosCate("");
            a.setPosCateName("");
        }

        if(ApprovalUtil.isApproval(currUserId, ApprovalEnum.POS.getCode(), "7")){
            // A pending type change returns 18001 without logging and without touching the row.
            if (approvalService.checkApprovalData(ApprovalEnum.POS.getCode(), positionCode,"7")){
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", currUserId));

            } else {
                // Attachment, attachment name and reason are stored with the approval record and
                // also passed to the message.
                tSysPositionMapper.updateApprovalStatus("9", positionCode);
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.POS.getCode());
                approval.setPrimaryValue(positionCode);
                approval.setOperateType("7");
                approval.setDataJson(JSON.toJSONString(a));
                approval.setAttachment(param.getAttachment());
                approval.setAttachmentName(param.getAttachmentName());
                approval.setReason(param.getReason());

                approval.setCreateUserId(currUserId);

                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }

                //创建时间
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                rs = posMsgMQ.posTypeSendMsgNew(a, "5011", currUserId, true, param.getAttachment(),param.getAttachmentName(), param.getReason());

            }
            return rs;
        }

        // The direct path uses a's manageId and posCate, so for types other than "1" the service
        // receives empty strings.
        rs = tSysPositionService.updatePosTypeById(positionCode,newPositionType,a.getManageId(),a.getPosCate(),currUserId);
        if("0".equals(rs.getReturn_code())){
            rs = posMsgMQ.posTypeSendMsgNew(a, "5011", currUserId, false, param.getAttachment(),param.getAttachmentName(), param.getReason());
            // 消息服务权限变更通知
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName",""));// 是否是UF3
            // On UF3, only a move to type "2" notifies the position's current users. The message
            // result already held in rs is what gets returned.
            if (isUF3 && StringUtil.equals("2", newPositionType)) {
                List<TSysPositionUser> userList = this.posUserMapper.getUserByPositionCode(positionCode);
                if (null != userList && userList.size() > 0) {
                    List<String> userIds = new ArrayList<String>();
                    for (TSysPositionUser u : userList) {
                        userIds.add(u.getUserId());
                    }
                    userMsgMQ.permissionChangeSendMsg(userIds, "9999", currUserId, "5011");
                }
            }
        }
        return rs;
    }

    public List<PositionByUserIdRespBean> getPositionByUserIds(PositionByUserIdReqBean param) {
        // A null bean is replaced by an empty one, which then fails the checks, so the method
        // returns null. Both operator code and user ids must be non-blank before the service is
        // called.
        if (param == null) {
            param = new PositionByUserIdReqBean();
        }
        if (!StringUtils.isBlank(param.getOperatorCode()) && !StringUtils.isBlank(param.getUserIds())) {
            return tSysPositionService.getPositionByUserIds(param);
        }
        return null;
    }
}
