/*
 * Stores which roles a position grants in which organisation and with which right flag, and copies
 * these grants onto a user's org roles when the user joins or leaves the position. It also applies
 * approved or rejected pending position requests and lists a position's roles with
 * dictionary-resolved display text. A pending request is looked up by model type, position code
 * and operate type, and its dataJson payload is parsed into the bean type for that operation. The
 * payload is then applied through the position services or this class's own save and delete
 * methods, a log entry is written, and approvalCompleteExecute removes the request. Every list
 * query first loads the position to copy its category into the search bean and forces right flag
 * "1". Each query then enriches every row from the dictionary cache.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApplyPosBean;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleBean;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleSearchBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysPositionOrgRoleLogBean;
import com.wellebex.jres.bizframe.bean.TSysPositionRoleBean;
import com.wellebex.jres.bizframe.bean.UserRoleBean;
import com.wellebex.jres.bizframe.bean.mq.PosRoleMqBean;
import com.wellebex.jres.bizframe.bean.mq.PosUserMqBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPosUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysLog;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionOrgRole;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionOrgRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysPositionOrgRoleService;
import com.wellebex.jres.bizframe.service.TSysPositionRoleService;
import com.wellebex.jres.bizframe.service.TSysPositionService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysPositionOrgRoleServiceImpl extends BaseServiceImpl<TSysPositionOrgRole> implements TSysPositionOrgRoleService {
    /**
     * Generic mapper for the position-org-role table; getMapper hands it to the base class, and
     * this class also calls its custom statements.
     */
    @Autowired
    private TSysPositionOrgRoleMapper tSysPositionOrgRoleMapper;
    @Autowired
    private TSysPositionMapper tSysPositionMapper;
    /**
     * Reads and writes a user's org-role rows; used when users are added to or removed from a
     * position.
     */
    @Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;
    @Autowired
    private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;
    /**
     * Holds pending approval rows whose dataJson carries the requested change for
     * updatePosApprovalStatus.
     */
    @Autowired
    private TSysApprovalMapper approvalMapper;
    @Autowired
    private TSysLogService tSysLogService;
    @Autowired
    private BizUserCacheService bizUserCacheService;
    @Autowired
    private TSysPositionService tSysPositionService;
    @Autowired
    private BizRoleUserCacheService bizRoleUserCacheService;
    @Autowired
    private BizPosUserCacheService bizPosUserCacheService;
    @Autowired
    private TSysPositionRoleService tSysPositionRoleService;
    @Autowired
    private BizOrgCacheService bizOrgCacheService;
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;
    /**
     * Position cache; refreshed only when a pending position addition is approved.
     */
    @Autowired
    private BizPositionCacheService positionCacheService;


    /**
     * Lets the inherited CRUD methods of BaseServiceImpl run against the position-org-role mapper.
     */
    @Override
    protected Mapper<TSysPositionOrgRole> getMapper() {
        return tSysPositionOrgRoleMapper;
    }

    /**
     * Finds one row by its full key of position code, org id, role code and right flag. A null
     * entity or any blank key part returns null before the database is touched. So null can mean
     * an incomplete key, no match, or a caught query failure.
     */
    @Override
    public TSysPositionOrgRole getItemById(TSysPositionOrgRole t) {
        if (null == t) {
            return null;
        }
        if (StringUtils.isBlank(t.getPositionCode())) {
            return null;
        }
        if (StringUtils.isBlank(t.getOrgId())){
            return null;
        }
        if (StringUtils.isBlank(t.getRoleCode())){
            return null;
        }
        if (StringUtils.isBlank(t.getRightFlag())){
           return  null;
        }
        try {
            // If the mapper returns several rows for the key, only the first is used.
            List<TSysPositionOrgRole> list = tSysPositionOrgRoleMapper.getPosOrgRoleByKey(t);

            if (list != null && list.size() > 0) {
                return list.get(0);
            }
            return null;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询岗位组织角色失败" + e);
            return null;
        }
    }

    /**
     * Checks the four key fields in a fixed order and returns the message for the first blank one.
     * A null entity gets its own message before any field is read. On success the empty ReturnDto
     * is returned unchanged, which callers read as success.
     */
    @Override
    public ReturnDto savePositionOrgRole(TSysPositionOrgRole t) {
        ReturnDto rs = new ReturnDto();
        if (null == t) {
            return MessageUtil.getMessage(rs, "2010",null);
        }
        if (StringUtils.isBlank(t.getPositionCode())) {
            return MessageUtil.getMessage(rs, "2003",t.getOperatorCode());
        }
        if (StringUtils.isBlank(t.getOrgId())){
            return MessageUtil.getMessage(rs, "2206",t.getOperatorCode());
        }
        if (StringUtils.isBlank(t.getRoleCode())){
            return MessageUtil.getMessage(rs, "2005",t.getOperatorCode());
        }
        if (StringUtils.isBlank(t.getRightFlag())){
            return MessageUtil.getMessage(rs, "1628",t.getOperatorCode());
        }
        try {
            // Inserts the entity as given, so creator and createDate must already be filled in by
            // the caller, as the org-assignment approval branch does.
            tSysPositionOrgRoleMapper.insert(t);
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "保存岗位组织角色失败" + e);
            return MessageUtil.getMessage(rs, "1000",t.getOperatorCode());
        }
    }

    /**
     * Passes both arguments straight to the mapper; callers in this class pass a null orgId when
     * they want every org row of the position.
     */
    @Override
    public List<TSysPositionOrgRole> getPositionOrgRole(String positionCode, String orgId) {
        return tSysPositionOrgRoleMapper.getPositionOrgRole(positionCode, orgId);
    }

    /**
     * Unlike savePositionOrgRole there is no null check on the entity, so t must not be null. Only
     * a complete key is accepted, and a blank part returns an error message without deleting
     * anything.
     */
    @Override
    public ReturnDto deletePositionOrgRole(TSysPositionOrgRole t) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(t.getPositionCode())) {
            return MessageUtil.getMessage(rs, "2003",t.getOperatorCode());
        }
        if (StringUtils.isBlank(t.getOrgId())){
            return MessageUtil.getMessage(rs, "2206",t.getOperatorCode());
        }
        if (StringUtils.isBlank(t.getRoleCode())){
            return MessageUtil.getMessage(rs, "2005",t.getOperatorCode());
        }
        if (StringUtils.isBlank(t.getRightFlag())){
               return MessageUtil.getMessage(rs, "1628",t.getOperatorCode());
        }
        try {
            // The tk.mybatis delete builds its where clause from the entity's non-null properties,
            // so any extra field set on t also narrows the delete.
            tSysPositionOrgRoleMapper.delete(t);
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "删除岗位组织角色失败" + e);
            return MessageUtil.getMessage(rs, "1000",t.getOperatorCode());
        }
    }

    /**
     * Gives a user every org role the position grants that the user does not already hold. The
     * user's current roles are loaded once before the loop and each missing grant is inserted on
     * its own. For example, take a position granting (byAllottedUserOrg, R1, 1) and (ORG9, R2, 1)
     * to a user in ORG3 who already holds (ORG3, R1, 1). Only (ORG9, R2, 1) is inserted and
     * returned in return_info.
     */
    @Override
    public ReturnDto addUserOrgRoleByPosition(String positionCode, String userId, String currUserId) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(positionCode)) {
            return MessageUtil.getMessage(rs, "2003",currUserId);
        }
        if (StringUtils.isBlank(userId)) {
            return MessageUtil.getMessage(rs, "1601",currUserId);
        }
        List<TSysPositionOrgRole> positionRoleList =this. getPositionOrgRole(positionCode,null);
        List<UserRoleBean> userOrgRoleList = tsysUserAuthMapper.getRolebyUserOrg(userId, null);
        // The user must be found in the user cache; its org id replaces the byAllottedUserOrg
        // marker in every grant below.
        String userOrgId = bizUserCacheService.getUserInfoByUserId(userId).getOrgId();
          List<UserRoleBean> addList=new ArrayList<>();
        for (TSysPositionOrgRole positionOrgRole : positionRoleList) {
            TSysPositionOrgRole newPositionOrgRole = new TSysPositionOrgRole();
            newPositionOrgRole.setRoleCode(positionOrgRole.getRoleCode());
            newPositionOrgRole.setRightFlag(positionOrgRole.getRightFlag());
            // A grant stored with org id byAllottedUserOrg means "the org of whichever user gets
            // the position", so it is resolved per user here.
            if (positionOrgRole.getOrgId().equals("byAllottedUserOrg")) {
                newPositionOrgRole.setOrgId(userOrgId);
            } else {
                newPositionOrgRole.setOrgId(positionOrgRole.getOrgId());
            }
            // The check runs against the roles loaded before the loop, not against rows inserted
            // earlier in this loop.
            if (isPositionOrgRoleNoExist(newPositionOrgRole, userOrgRoleList)) {
                List<UserRoleBean> list = new ArrayList<UserRoleBean>();
                UserRoleBean userOrgRole = new UserRoleBean();
                userOrgRole.setUserCode(userId);
                userOrgRole.setOrgId(newPositionOrgRole.getOrgId());
                userOrgRole.setRoleCode(newPositionOrgRole.getRoleCode());
                userOrgRole.setRightFlag(newPositionOrgRole.getRightFlag());
                // Marks the row as an addition in the returned JSON, the counterpart of the "0"
                // set by removeUserOrgRoleByPosition.
                userOrgRole.setCheckedStr("1");
                list.add(userOrgRole);
                addList.add(userOrgRole);
                tsysUserAuthMapper.addRoleUser(list);
            }
        } if (!addList.isEmpty()){
            rs.setReturn_info(JSONObject.toJSONString(addList));
        }
        return rs;
    }

    /**
     * Takes roles away from a user leaving a position; the system parameter
     * cancelPosRemoveAllRoles, which defaults to true, picks one of two modes. In the default mode
     * every org role of the user is deleted, together with the user's role-org-user rows, whatever
     * position granted them. Otherwise only the triples this position grants are rebuilt for the
     * user and deleted.
     */
    @Override
    public ReturnDto removeUserOrgRoleByPosition(String positionCode, String userId, String currUserId) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(positionCode)) {
            return MessageUtil.getMessage(rs, "2003",currUserId);
        }
        if (StringUtils.isBlank(userId)) {
            return MessageUtil.getMessage(rs, "1601",currUserId);
        }
        boolean cancelPosRemoveAllRoles = SysParameterUtil.getBoolProperty("cancelPosRemoveAllRoles", true);
        if (cancelPosRemoveAllRoles) {
            // Loaded before the delete so the removed roles can still be reported in return_info
            // with checkedStr "0".
            List<UserRoleBean> userOrgRoleList = tsysUserAuthMapper.getOrgRolebyUserCode(userId);
            for (UserRoleBean userRoleBean : userOrgRoleList) {
                userRoleBean.setCheckedStr("0");
            }
            // Both delete statements take an array of user codes; here it holds only this user.
            String[] deleteUserIds = {userId};
            tsysUserAuthMapper.deleteByUserIds(deleteUserIds);
            tSysRoleOrgUserMapper.deleteByUserCodes(deleteUserIds);
            if (!userOrgRoleList.isEmpty()) {
                rs.setReturn_info(JSONObject.toJSONString(userOrgRoleList));
            }
        } else {
            List<TSysPositionOrgRole> positionRoleList =this.getPositionOrgRole(positionCode,null);
            List<UserRoleBean> userOrgRoleList = new ArrayList<>();
            // The user must exist in the user cache, since its org id resolves byAllottedUserOrg
            // grants exactly as in addUserOrgRoleByPosition.
            String userOrgId = bizUserCacheService.getUserInfoByUserId(userId).getOrgId();
            for (TSysPositionOrgRole positionOrgRole : positionRoleList) {
                UserRoleBean userOrgRole = new UserRoleBean();
                userOrgRole.setUserCode(userId);
                if (positionOrgRole.getOrgId().equals("byAllottedUserOrg")) {
                    userOrgRole.setOrgId(userOrgId);
                } else {
                    userOrgRole.setOrgId(positionOrgRole.getOrgId());
                }
                userOrgRole.setRoleCode(positionOrgRole.getRoleCode());
                userOrgRole.setRightFlag(positionOrgRole.getRightFlag());
                userOrgRole.setCheckedStr("0");
                userOrgRoleList.add(userOrgRole);
            }
            // Nothing is deleted when the position grants no roles, and return_info then stays
            // unset.
            if (!userOrgRoleList.isEmpty()) {
                tsysUserAuthMapper.deleteRoleUser(userOrgRoleList);
                rs.setReturn_info(JSONObject.toJSONString(userOrgRoleList));
            }
        }
        return rs;
    }

    /**
     * Returns true when the list is null or empty, or when no entry matches the grant on all three
     * of org id, role code and right flag. The user code of the entries is not compared. Entries
     * must have non-null org id, role code and right flag, because equals is called on the entry's
     * values.
     */
    @Override
    public Boolean isPositionOrgRoleNoExist(TSysPositionOrgRole positionOrgRole, List<UserRoleBean> userOrgRoleList) {
        if (null == userOrgRoleList || userOrgRoleList.isEmpty()) {
            return true;
        }
        for (UserRoleBean userRoleBean : userOrgRoleList) {
            if (userRoleBean.getOrgId().equals(positionOrgRole.getOrgId())) {
                if (userRoleBean.getRoleCode().equals(positionOrgRole.getRoleCode())) {
                    if (userRoleBean.getRightFlag().equals(positionOrgRole.getRightFlag())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Validates the same four key fields as savePositionOrgRole, minus the null-entity check, then
     * passes the whole entity to the mapper's updateApprovalStatus statement. Errors are logged
     * and mapped to a generic failure message.
     */
    @Override
    public ReturnDto updateApprovalStatus(TSysPositionOrgRole posRole) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(posRole.getPositionCode())) {
            return MessageUtil.getMessage(rs, "2003",posRole.getOperatorCode());
        }
        if (StringUtils.isBlank(posRole.getOrgId())){
            return MessageUtil.getMessage(rs, "2206",posRole.getOperatorCode());
        }
        if (StringUtils.isBlank(posRole.getRoleCode())){
            return MessageUtil.getMessage(rs, "2005",posRole.getOperatorCode());
        }
        if (StringUtils.isBlank(posRole.getRightFlag())){
            return MessageUtil.getMessage(rs, "1628",posRole.getOperatorCode());
        }
        try {
            tSysPositionOrgRoleMapper.updateApprovalStatus(posRole);
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "修改岗位组织角色复核状态失败" + e);
            return MessageUtil.getMessage(rs, "1000",posRole.getOperatorCode());
        }
    }

    /**
     * Applies the reviewer's decision on a pending position request, where status "0" approves and
     * anything else rejects. The position must already exist and a pending approval row must match
     * (POS, positionCode, operateType), otherwise an error message is returned. Each branch parses
     * dataJson for its operate type and applies or discards it. An early return inside a branch
     * skips the final clean-up, so the pending request stays in place. An unrecognised operate
     * type changes nothing but still has its approval rows removed.
     */
    @Override
    public ReturnDto updatePosApprovalStatus(String positionCode, String operateType, String status, String processId,
                                             String operatorCode,String ip, LogExtBean extInfo) {
        ReturnDto rs = new ReturnDto();
        if(StringUtils.isBlank(positionCode)){
            return MessageUtil.getMessage(rs, "2003",operatorCode);
        }
        if(StringUtils.isBlank(status)){
            return MessageUtil.getMessage(rs, "7033",operatorCode);
        }
        if(StringUtils.isBlank(operateType)){
            return MessageUtil.getMessage(rs, "7034",operatorCode);
        }
        //查询岗位
        TSysPosition position = tSysPositionMapper.selectByPrimaryKey(positionCode);
        if(null== position){
            return MessageUtil.getMessage(rs, "8001",operatorCode);
        }
        TSysApproval approval = new TSysApproval();
        approval.setModelType(ApprovalEnum.POS.getCode());
        approval.setPrimaryValue(positionCode);
        approval.setOperateType(operateType);
        // The approval key built here is reused at the end to delete the request, so its three
        // fields must keep describing this request.
        List<TSysApproval> app = approvalMapper.getApprovalInfo(approval);
        if(null == app || app.size() ==0){
            return MessageUtil.getMessage(rs, "18011",operatorCode);
        }
        // True only when the systemName parameter is UF3; it decides whether role changes from
        // user assignments are carried back in the response.
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        TSysLog tSysLog = tSysLogService.getLogModel(operatorCode);
        // Serialised into error_info by the org-assignment branch.
        Map<String, List<UserRoleBean>> userRoleData = new IdentityHashMap<String, List<UserRoleBean>>();
        // For an addition the position row was already written before review, which is why it
        // could be loaded above. Approval only refreshes the position cache and logs, while
        // rejection deletes that row.
        if("1".equals(operateType)){//新增
            if("0".equals(status)){
                positionCacheService.refresh();
                String conten="新增岗位成功，新增的positionCode(岗位编号)是：{"+positionCode+"};";
                this.tSysLogService.saveLogNew(operatorCode,ip,
                                BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ADD.getCode(),conten,null,extInfo);
                rs.setReturn_info(JSON.toJSONString(position));

            }else{
                tSysPositionMapper.deleteByPrimaryKey(positionCode);
                tSysLog.setOperContents("新增岗位失败，新增岗位" + positionCode + "复核未通过，流程号：" + processId);
            }
        }else if ("2".equals(operateType)) {//修改
            if(null== app || app.size() ==0){
                return MessageUtil.getMessage(rs, "18011",operatorCode);
            }
            // dataJson holds the complete requested position; if the position service does not
            // return code "0", the error is returned and the request stays pending.
            if("0".equals(status)){
                //获取临时岗位数据
                TSysPosition newPosition = JSONObject.parseObject(app.get(0).getDataJson(), TSysPosition.class);
                rs = tSysPositionService.update(newPosition,operatorCode);
                //成功则删除数据库审批岗位相关信息
                if (!rs.getReturn_code().equals("0")) {
                    return rs;
                }
                //判断 审批表无该岗位数据则修改审批状态为已复核（0）,有数据时不修改
                TSysApproval temp = new TSysApproval();
                approval.setModelType(ApprovalEnum.POS.getCode());
                approval.setPrimaryValue(positionCode);
                List<TSysApproval> templist = approvalMapper.getApprovalInfo(temp);
                if (null == templist || templist.size() <= 0) {
                    tSysPositionMapper.updateApprovalStatus("0", positionCode);
                }
                approvalMapper.deleteApproval(approval.getModelType(), approval.getPrimaryValue(), approval.getOperateType());
                tSysLog.setOperContents("修改岗位"+positionCode+"复核通过，流程号："+processId+"，岗位变更为:"+app.get(0).getDataJson());
                //返回修改后及修改前的岗位实体
                List<TSysPosition> positions = new ArrayList<>();
                positions.add(newPosition);
                positions.add(position);
                rs.setReturn_info(JSON.toJSONString(positions));
            }else{
                //修改岗位数据不变更
                tSysLog.setOperContents("修改岗位"+positionCode+"复核未通过，流程号："+processId+"，岗位数据不变更");
            }
        }else if ("3".equals(operateType)) {//删除
            // Deletion happens only on approval; because operateType is "3" with status "0",
            // approvalCompleteExecute also purges every other pending request for this position.
            if("0".equals(status)){
                //复核通过才真正删除岗位
                rs = tSysPositionService.deleteBatchByIds(new String[]{positionCode},operatorCode, null, null);
                if(!StringUtils.equals("0", rs.getReturn_code())){
                    return rs;
                }
                String conten="删除岗位成功，删除的positionCode(岗位编号)是：{"+positionCode+"};";
                this.tSysLogService.saveLogNew(operatorCode,ip,
                		BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_DEL.getCode(),conten,null,extInfo);
                // Returns the position as it was loaded before deletion.
                rs.setReturn_info(JSON.toJSONString(position));
            }else{
                tSysLog.setOperContents("删除岗位成功，删除岗位"+positionCode+"复核未通过，流程号："+processId);
            }
        }else if ("4".equals(operateType)) {//分配组织
            if(null== app || app.size() ==0){
                return MessageUtil.getMessage(rs, "18011",operatorCode);
            }
            // These lists only feed the log text; they record each change with its org id even for
            // removals.
            List<TSysPositionOrgRoleLogBean> addList=new ArrayList<>();
            List<TSysPositionOrgRoleLogBean> delectList=new ArrayList<>();
            if("0".equals(status)){
                // dataJson is an array of position-org-role entries in which checkedStr "1" means
                // assign and any other value means remove.
                List<TSysPositionOrgRole> posOrgRoleList = JSONArray.parseArray(app.get(0).getDataJson(), TSysPositionOrgRole.class);
                for ( TSysPositionOrgRole positionOrgRole:posOrgRoleList) {
                    if ("1".equals(positionOrgRole.getCheckedStr())) {
                        // A creator already present in the payload is kept; only an empty one
                        // falls back to the operator approving the request.
                        if(StringUtils.isNotBlank(positionOrgRole.getCreator())){
                            positionOrgRole.setCreator(positionOrgRole.getCreator());
                        }else{
                            positionOrgRole.setCreator(operatorCode);
                        }
                        
                        // DateUtil format 21 must produce only digits within int range, or
                        // parseInt throws and the whole approval aborts.
                        positionOrgRole.setCreateDate(Integer.parseInt(DateUtil.dateString(new Date(),21)));
                        // The ReturnDto from the insert is not inspected, so a failed insert still
                        // appears in addList and the log.
                        savePositionOrgRole(positionOrgRole);
                        TSysPositionOrgRoleLogBean addBean=new TSysPositionOrgRoleLogBean();
                        addBean.setPositionCode(positionOrgRole.getPositionCode());
                        addBean.setOrgId(positionOrgRole.getOrgId());
                        addBean.setRoleCode(positionOrgRole.getRoleCode());
                        addBean.setRightFlag(positionOrgRole.getRightFlag());
                        addList.add(addBean);
                    } else {
                        // Only position, role and right flag are set, so the removal is not
                        // limited to the entry's org id, even though the log bean below records
                        // it.
                        TSysPositionOrgRole t = new TSysPositionOrgRole();
                        t.setPositionCode(positionOrgRole.getPositionCode());
                        t.setRoleCode(positionOrgRole.getRoleCode());
                        t.setRightFlag(positionOrgRole.getRightFlag());
                        deleteByPositionAndRole(t);
                        TSysPositionOrgRoleLogBean delectBean=new TSysPositionOrgRoleLogBean();
                        delectBean.setPositionCode(positionOrgRole.getPositionCode());
                        delectBean.setOrgId(positionOrgRole.getOrgId());
                        delectBean.setRoleCode(positionOrgRole.getRoleCode());
                        delectBean.setRightFlag(positionOrgRole.getRightFlag());
                        delectList.add(delectBean);
                    }
                }
                rs.setReturn_info(JSONObject.toJSONString(posOrgRoleList));
                rs.setError_info(JSONObject.toJSONString(userRoleData));
                StringBuffer conten = new StringBuffer();
                if(addList!=null&&addList.size()>0){
                    conten.append("岗位分配组织角色成功，positionCode(岗位编号)分配的orgId(组织编号)、roleCode(角色编号)及rightFlag(权限类型)为："+JSON.toJSONString(addList) + ";");
                }
                if(delectList!=null&&delectList.size()>0){
                    conten.append("岗位分配组织角色成功，positionCode(岗位编号)取消分配的orgId(组织编号)、roleCode(角色编号)及rightFlag(权限类型)为："+JSON.toJSONString(delectList) + ";");
                }
                // A log entry is saved only if the payload contained at least one entry; the text
                // lists additions first, then removals.
                if(addList.size()>0||delectList.size()>0){
                    this.tSysLogService.saveLogNew(operatorCode,ip,
                    		BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_POS_ROLE.getCode(),conten.toString(),null,extInfo);
                }
            }else{
                //岗位数据不变更
                tSysLog.setOperContents("岗位"+positionCode+"分配组织角色复核未通过，流程号："+processId+"，岗位数据不变更。");
            }
        }else if ("5".equals(operateType)) {//分配用户
            if(null== app || app.size() ==0){
                return MessageUtil.getMessage(rs, "18011",operatorCode);
            }
            if("0".equals(status)){
            	// dataJson is an array of position-user beans; flag "1" adds the user to the
            	// position, flag "0" removes them, and other flags change nothing. For example,
            	// [u1 flag 1, u2 flag 0] sends u1 to addPosUser and u2 to deletePosUser, while
            	// userIds holds both.
            	List<PosUserMqBean> list = JSONArray.parseArray(app.get(0).getDataJson(), PosUserMqBean.class);
                String[] userIds = new String[list.size()];
                if(null!=list&&list.size()>0){
                    List<TSysPositionUser> posUserList1 = new ArrayList<TSysPositionUser>();
                    List<TSysPositionUser> posUserList2 = new ArrayList<TSysPositionUser>();
                    for(int i=0;i<list.size();i++){
                        PosUserMqBean posUser = list.get(i);
                        TSysPositionUser param = new TSysPositionUser();
                        param.setPositionCode(posUser.getPosition_code());
                        param.setUserId(posUser.getUser_id());
                        // Every user id is collected whatever its flag, so the role-user cache
                        // refresh below covers all users in the payload.
                        userIds[i]=posUser.getUser_id();
                        if("1".equals(posUser.getFlag())){
                            posUserList1.add(param);
                        }
                        if("0".equals(posUser.getFlag())){
                            posUserList2.add(param);
                        }
                    }
                    if(null!=posUserList1&&posUserList1.size()>0){
                        ReturnDto returnDto = tSysPositionService.addPosUser(posUserList1,operatorCode,null, null,ip,extInfo);
                        // Under UF3 the role changes that addPosUser reports are appended to the
                        // first bean's userRoleList, so they reach the caller through the JSON
                        // returned below.
                        if(isUF3 && StringUtil.isNotBlank(returnDto.getReturn_info())){
                            List<UserRoleBean> userRoleBeans = JSON.parseArray(returnDto.getReturn_info(),UserRoleBean.class);
                            PosUserMqBean posUserMqBean = list.get(0);
                            if(null == posUserMqBean.getUserRoleList()){
                            	posUserMqBean.setUserRoleList(new ArrayList<UserRoleBean>());
                            }
                            posUserMqBean.getUserRoleList().addAll(userRoleBeans);
                        }
                    }
                    if(null!=posUserList2&&posUserList2.size()>0){
                        ReturnDto returnDto = tSysPositionService.deletePosUser(posUserList2,operatorCode, null, null, ip, extInfo);
                        if(isUF3 && StringUtil.isNotBlank(returnDto.getReturn_info())){
                            List<UserRoleBean> userRoleBeans = JSON.parseArray(returnDto.getReturn_info(),UserRoleBean.class);
                            PosUserMqBean posUserMqBean = list.get(0);
                            if(null == posUserMqBean.getUserRoleList()){
                            	posUserMqBean.setUserRoleList(new ArrayList<UserRoleBean>());
                            }
                            posUserMqBean.getUserRoleList().addAll(userRoleBeans);
                        }
                    }
                }
                // The role-user cache is refreshed for the affected users and the position-user
                // cache is refreshed in full after both bulk calls.
                this.bizRoleUserCacheService.refreshRoleUser(userIds);
                this.bizPosUserCacheService.refresh();
                tSysLog.setOperContents("岗位"+positionCode+"分配组织用户复核通过，流程号："+processId+"，数据为"+app.get(0).getDataJson());
                rs.setReturn_info(JSONObject.toJSONString(list));
            }else{
                //岗位数据不变更
                tSysLog.setOperContents("岗位"+positionCode+"分配用户复核未通过，流程号："+processId+"，岗位数据不变更。");
            }
        }else if ("6".equals(operateType)) {//分配角色
            if(null== app || app.size() ==0){
                return MessageUtil.getMessage(rs, "18011",operatorCode);
            }
            if("0".equals(status)){
            	// dataJson is an array of position-role beans; flag "1" attaches the role to the
            	// position and any other flag removes it.
            	List<PosRoleMqBean> prlist = JSONArray.parseArray(app.get(0).getDataJson(), PosRoleMqBean.class);
                if(null!=prlist&&prlist.size()>0){
                    StringBuffer roleCodeString=new StringBuffer();
                	for(PosRoleMqBean posRole :prlist){
                        TSysPositionRoleBean  pr=new TSysPositionRoleBean ();
                        pr.setPositionCode(posRole.getPosition_code());
                        pr.setRoleCode(posRole.getRole_code());
                        pr.setRoleCodes(posRole.getRole_code());
                        pr.setRightFlag(posRole.getRight_flag());
                        if("1".equals(posRole.getFlag())){//挂接角色
                           // rs is replaced on every iteration, so after the loop it holds only
                           // the last call's result.
                           rs= tSysPositionRoleService.savePositionRoles(pr);
                        	if(StringUtils.equals(rs.getReturn_code(), "0")){
                        	    // Only role codes whose own call returned "0" are listed, each
                        	    // followed by a comma, for example "R1,R2,".
                        	    roleCodeString.append(posRole.getRole_code()).append(",");
                        	}
                        }else{//取消角色
                            // The removal uses this method's positionCode rather than the bean's,
                            // and the single role code becomes a one-element array after the
                            // split.
                            rs=tSysPositionRoleService.deletePositionRoleByRoleCodes(positionCode,pr.getRoleCodes().split(","),pr.getRightFlag(),operatorCode, null);
                        	if(StringUtils.equals(rs.getReturn_code(), "0")){
                        	    roleCodeString.append(posRole.getRole_code()).append(",");
                        	}
                        }
                	}
                    // The log wording is taken from the first bean: its flag selects assign or
                    // remove, and right flag "1" selects the operation-permission text, otherwise
                    // the grant-permission text.
                    if(rs.getReturn_code().equals("0")){    
                    	if("1".equals(prlist.get(0).getFlag())){//分配角色成功
                            String conten="";
                            if(StringUtils.equals(prlist.get(0).getRight_flag(), "1")){
                            	conten="分配角色成功，positionCode(岗位编号)为：{"+positionCode+"}的rightFlag=1(操作权限)分配给以下roleCode(角色编号):" + roleCodeString.toString();
                            }else{
                            	conten="分配角色成功，positionCode(岗位编号)为：{"+positionCode+"}的rightFlag=2(授权权限)分配给以下roleCode(角色编号):" + roleCodeString.toString();
                            }
                            this.tSysLogService.saveLogNew(operatorCode,ip,
                            		BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_ROLE.getCode(),conten,null,extInfo);
                        }else{//取消分配角色成功
                            String conten="";
                            if(StringUtils.equals(prlist.get(0).getRight_flag(), "1")){
                            	conten="分配角色成功，positionCode(岗位编号)为：{"+positionCode+"}的rightFlag=1(操作权限)取消以下roleCode(角色编号):" + roleCodeString;
                            }else{
                            	conten="分配角色成功，positionCode(岗位编号)为：{"+positionCode+"}的rightFlag=2(授权权限)取消以下roleCode(角色编号):"+roleCodeString;
                            }
                            this.tSysLogService.saveLogNew(operatorCode,ip,
                            		BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_ROLE.getCode(),conten,null,extInfo);
                        }
                    }
                }
                // Whatever the individual results, return_info is overwritten with the raw
                // payload.
                rs.setReturn_info(app.get(0).getDataJson());
            }else{
                //岗位数据不变更
                tSysLog.setOperContents("岗位"+positionCode+"分配角色复核未通过，流程号："+processId+"");
            }
        }else if ("7".equals(operateType)) {//修改岗位类别
            if("0".equals(status)){
                // dataJson is parsed as an attribute-change request carrying the new position
                // type, manager, category and the applicant's operator code.
                ApplyPosBean newPosition = JSONObject.parseObject(app.get(0).getDataJson(), ApplyPosBean.class);
                // The service's return code is passed through without an early return, so the
                // request is cleared even if this update reports an error.
                rs =  tSysPositionService.updatePosTypeById(positionCode,newPosition.getNewPositionType(), newPosition.getManageId(), newPosition.getPosCate(),newPosition.getOperatorCode());
                tSysLog.setOperContents("岗位"+positionCode+"变更属性复核通过，流程号："+processId+"");
                rs.setReturn_info(app.get(0).getDataJson());
            }else{
                //岗位数据不变更
                tSysLog.setOperContents("岗位"+positionCode+"变更属性复核未通过，流程号："+processId+"");
            }
        }
        // Runs for both approval and rejection, so a rejected request is removed as well.
        approvalCompleteExecute(approval.getModelType(), approval.getPrimaryValue(), approval.getOperateType(),status);
        if (null!=app){
            // Deletes the pending row for the same key a second time after
            // approvalCompleteExecute.
            approvalMapper.deleteApproval(approval.getModelType(),approval.getPrimaryValue(),approval.getOperateType());
        }
        return rs;
    }

    /**
     * 审批完成后的处理
     *
     * @param modelType    业务模块类型 code
     * @param primaryValue 业务主键值
     * @param operateType  操作类型
     *                     1：新增 2：修改 3：删除 4：分配组织角色 5：分配用户 6：分配角色 7：变更属性
     * @param status       0：审核通过 其他：审核未通过
     */
    private void approvalCompleteExecute(String modelType, String primaryValue, String operateType,
                                         String status) {
        // Does nothing unless all three key parts are non-blank. Otherwise it deletes this
        // request, then resets the position's approval status to "0" only if no other request for
        // the same position is still pending. For example, with a pending edit and a pending role
        // assignment, finishing the edit leaves the status untouched until the assignment is also
        // finished.
        if (StringUtils.isNotBlank(modelType) && StringUtils.isNotBlank(primaryValue) && StringUtils.isNotBlank(operateType)) {
            approvalMapper.deleteApproval(modelType, primaryValue, operateType);
            //判断 审批表无该岗位数据则修改审批状态为已复核（0）,有数据时不修改
            TSysApproval app = new TSysApproval();
            app.setModelType(modelType);
            app.setPrimaryValue(primaryValue);
            List<TSysApproval> list = approvalMapper.getApprovalInfo(app);
            if (null == list || list.size() <= 0) {
                tSysPositionMapper.updateApprovalStatus("0", primaryValue);
            }
            // The check runs after the status update, so an approved deletion first updates the
            // status and then purges every remaining request of the position.
            if ("3".equals(operateType) && "0".equals(status)) {//删除成功则删除所有相关审批数据
                approvalMapper.deleteAllApproval(modelType, primaryValue);
            }
        }
    }

    /**
     * Returns an empty page when the operator code or position code is blank, or when the position
     * is missing or has no category. It sets right flag "1" and the position's category on the
     * caller's search bean, so that bean is changed by the call. Any exception is logged and null
     * is returned, unlike the empty page used for bad input.
     */
    @Override
    public PageInfo<ApplyPosRoleBean> getAuthPosRoleListByPage(int currentNum, int pageSize, ApplyPosRoleSearchBean t) {
        String currUserId = t.getOperatorCode();
        if (StringUtils.isBlank(currUserId)) {
            return new PageInfo(new ArrayList<ApplyPosRoleBean>());
        }
        if (StringUtils.isBlank(t.getPositionCode())) {
            return new PageInfo(new ArrayList<ApplyPosRoleBean>());
        }
        try {
            t.setRightFlag("1");
            TSysPosition p = tSysPositionMapper.selectByPrimaryKey(t.getPositionCode());
            if(p==null||StringUtil.isBlank(p.getPosCate())){
                return new PageInfo(new ArrayList<ApplyPosRoleBean>());
            }
            t.setPosCate(p.getPosCate());
            // PageHelper paginates only the next query run on this thread, so nothing may run
            // between startPage and the mapper call.
            PageHelper.startPage(currentNum, pageSize);
            List<ApplyPosRoleBean> list = tSysPositionOrgRoleMapper.getAuthPosRoleListByPage(t);
            if (list != null && list.size() > 0) {
                // The use-scope dictionary is loaded once per page instead of once per row.
                List<TSysDictItem> useScopeDictList = bizDictItemCacheService.getSysDictItemList("BIZ_USE_SCOPE","BIZ");
                for (ApplyPosRoleBean r : list) {//角色属性
                    r.setRoleFlagName(this.bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",r.getRoleFlag(),"BIZ"));
                    String useScope = r.getUseScope();
                    if (!StringUtils.isBlank(useScope)) {
                        // Use scope is a comma list of dictionary codes; codes with no prompt are
                        // dropped. For example "A,B,X" where X is unknown becomes
                        // "promptA,promptB".
                        String[] useScopeArr = useScope.split(",");
                        List<String> useScopeList = new ArrayList<String>();
                        for (String useScopeStr : useScopeArr) {
                            String str = bizDictItemCacheService.getPromptFromList(useScopeStr,"BIZ",useScopeDictList);
                            if(StringUtil.isNotBlank(str)){
                                useScopeList.add(str);
                            }
                        }
                        r.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                    }
                }
            }
            return new PageInfo(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * Same guards, search-bean changes, paging and enrichment as getAuthPosRoleListByPage, but
     * runs the mapper statement for roles not yet authorised.
     */
    @Override
    public PageInfo<ApplyPosRoleBean> getNotAuthPosRoleListByPage(int currentNum, int pageSize, ApplyPosRoleSearchBean t) {
        String currUserId = t.getOperatorCode();
        if (StringUtils.isBlank(currUserId)) {
            return new PageInfo(new ArrayList<ApplyPosRoleBean>());
        }
        if (StringUtils.isBlank(t.getPositionCode())) {
            return new PageInfo(new ArrayList<ApplyPosRoleBean>());
        }
        try {
            t.setRightFlag("1");
            TSysPosition p = tSysPositionMapper.selectByPrimaryKey(t.getPositionCode());
            if(p==null||StringUtil.isBlank(p.getPosCate())){
                return new PageInfo(new ArrayList<ApplyPosRoleBean>());
            }
            t.setPosCate(p.getPosCate());
            PageHelper.startPage(currentNum, pageSize);
            List<ApplyPosRoleBean> list = tSysPositionOrgRoleMapper.getNotAuthPosRoleListByPage(t);
            if (list != null && list.size() > 0) {
                List<TSysDictItem> useScopeDictList = bizDictItemCacheService.getSysDictItemList("BIZ_USE_SCOPE","BIZ");
                for (ApplyPosRoleBean r : list) {//角色属性
                    r.setRoleFlagName(this.bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",r.getRoleFlag(),"BIZ"));
                    String useScope = r.getUseScope();
                    if (!StringUtils.isBlank(useScope)) {
                        String[] useScopeArr = useScope.split(",");
                        List<String> useScopeList = new ArrayList<String>();
                        for (String useScopeStr : useScopeArr) {
                            String str = bizDictItemCacheService.getPromptFromList(useScopeStr,"BIZ",useScopeDictList);
                            if(StringUtil.isNotBlank(str)){
                                useScopeList.add(str);
                            }
                        }
                        r.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                    }
                }
            }
            return new PageInfo(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * Returns every authorised row without paging by running the same statement as
     * getAuthPosRoleListByPage without startPage. Bad input yields an empty list. On an exception
     * the list is returned as it stood: empty if the query failed, or the partly enriched result
     * if enrichment failed.
     */
    @Override
    public List<ApplyPosRoleBean> getAllAuthPosRoleList(ApplyPosRoleSearchBean t) {
    	List<ApplyPosRoleBean> list = new ArrayList<>();
        String currUserId = t.getOperatorCode();
        if (StringUtils.isBlank(currUserId)) {
            return list;
        }
        if (StringUtils.isBlank(t.getPositionCode())) {
            return list;
        }
        try {
            t.setRightFlag("1");
            TSysPosition p = tSysPositionMapper.selectByPrimaryKey(t.getPositionCode());
            if(p==null||StringUtil.isBlank(p.getPosCate())){
                return list;
            }
            t.setPosCate(p.getPosCate());
            list = tSysPositionOrgRoleMapper.getAuthPosRoleListByPage(t);
            if (list != null && list.size() > 0) {
                List<TSysDictItem> useScopeDictList = bizDictItemCacheService.getSysDictItemList("BIZ_USE_SCOPE","BIZ");
                for (ApplyPosRoleBean r : list) {//角色属性
                    r.setRoleFlagName(this.bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",r.getRoleFlag(),"BIZ"));
                    String useScope = r.getUseScope();
                    if (!StringUtils.isBlank(useScope)) {
                        String[] useScopeArr = useScope.split(",");
                        List<String> useScopeList = new ArrayList<String>();
                        for (String useScopeStr : useScopeArr) {
                            String str = bizDictItemCacheService.getPromptFromList(useScopeStr,"BIZ",useScopeDictList);
                            if(StringUtil.isNotBlank(str)){
                                useScopeList.add(str);
                            }
                        }
                        r.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                    }
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return list;
    }

    /**
     * Unlike the paged queries, no guard runs before the mapper call, and errors are logged while
     * the list gathered so far is returned. Role flag, position kind and position type are turned
     * into dictionary keys by appending an empty string. Each is looked up only when non-null.
     */
    @Override
    public List<TSysPositionOrgRole> getPositionOrgRoleByPosCode(TSysPositionOrgRole t) {
    	List<TSysPositionOrgRole> list = new ArrayList<>();
        try {
            list = tSysPositionOrgRoleMapper.getPositionOrgRoleByPosCode(t);
            if (null != list && list.size() > 0) {
                for (TSysPositionOrgRole p : list) {
                    if (p.getRoleFlag()!=null){//角色属性
                        String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",p.getRoleFlag()+"","BIZ");
                        p.setRoleFlagName(roleFlagName);
                    }
                    String useScope = p.getUseScope();
                    if (!StringUtils.isBlank(useScope)) {
                        String[] useScopeArr = useScope.split(",");
                        List<String> useScopeList = new ArrayList<String>();
                        for (String useScopeStr : useScopeArr) {
                        	// Each use-scope code is looked up once for the check and once more to
                        	// add its prompt; codes with a null prompt are skipped.
                        	if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE",useScopeStr,"BIZ")!= null){
                        		   useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE",useScopeStr,"BIZ"));
                        	  }
                        }
                        p.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                    }
                    if (p.getPositionKind()!=null){//岗位种类
                        String positionKind = bizDictItemCacheService.getPrompt("POSITION_KIND",p.getPositionKind()+"","BIZ");
                        p.setPositionKindName(positionKind);
                    }
                    if (p.getPositionType()!=null){//岗位类别
                        String positionType = bizDictItemCacheService.getPrompt("POSITION_TYPE",p.getPositionType()+"","BIZ");
                        p.setPositionTypeName(positionType);
                    }
                    // The byAllottedUserOrg marker is replaced by the operator's org, and its name
                    // is added when the org is cached. If the operator code is blank the marker
                    // stays in the result.
                    if ("byAllottedUserOrg".equals(p.getOrgId())&& StringUtils.isNotBlank(t.getOperatorCode())){//取操作员所属机构
                     // The operator must be found in the user cache, because its org id is read
                     // without a null check.
                     TSysUser user =   bizUserCacheService.getUserInfoByUserId(t.getOperatorCode());
                        p.setOrgId(user.getOrgId());
                        if (StringUtils.isNotBlank(user.getOrgId())){
                            TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
                            if (org!=null){
                                p.setOrgName(org.getOrgName());
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return list;
    }

    /**
     * Uses the same guards, search-bean changes and paging as getAuthPosRoleListByPage, and also
     * labels each role as authorised or not. An authType of "0" or "1" on the search bean labels
     * every row the same way. Otherwise each row is checked with its own extra query.
     */
    @Override
    public PageInfo<TSysPositionOrgRole> getAllPosRoleListByPage(int currentNum, int pageSize, ApplyPosRoleSearchBean t) {
        String currUserId = t.getOperatorCode();
        if (StringUtils.isBlank(currUserId)) {
            return new PageInfo(new ArrayList<ApplyPosRoleBean>());
        }
        if (StringUtils.isBlank(t.getPositionCode())) {
            return new PageInfo(new ArrayList<ApplyPosRoleBean>());
        }
        try {
            t.setRightFlag("1");
            TSysPosition p = tSysPositionMapper.selectByPrimaryKey(t.getPositionCode());
            if(p==null||StringUtil.isBlank(p.getPosCate())){
                return new PageInfo(new ArrayList<ApplyPosRoleBean>());
            }
            t.setPosCate(p.getPosCate());
            PageHelper.startPage(currentNum, pageSize);
            List<TSysPositionOrgRole> list = tSysPositionOrgRoleMapper.getAllPosRoleListByPage(t);
            if (list != null && list.size() > 0) {
                List<TSysDictItem> useScopeDictList = bizDictItemCacheService.getSysDictItemList("BIZ_USE_SCOPE","BIZ");
                // Auth names come from the BIZ_ALLOT_TYPE dictionary items, loaded once per page
                // and looked up with the codes "0" and "1".
                List<TSysDictItem> authTypeDictList = bizDictItemCacheService.getSysDictItemList("BIZ_ALLOT_TYPE","BIZ");
                for (TSysPositionOrgRole r : list) {//角色属性
                    r.setRoleFlagName(this.bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",r.getRoleFlag()+"","BIZ"));
                    String useScope = r.getUseScope();
                    if (!StringUtils.isBlank(useScope)) {
                        String[] useScopeArr = useScope.split(",");
                        List<String> useScopeList = new ArrayList<String>();
                        for (String useScopeStr : useScopeArr) {
                            String str = bizDictItemCacheService.getPromptFromList(useScopeStr,"BIZ",useScopeDictList);
                            if(StringUtil.isNotBlank(str)){
                                useScopeList.add(str);
                            }
                        }
                        r.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                    }
                    if ("0".equals(t.getAuthType())) {
                        r.setAuthType("0");
                        r.setAuthName(bizDictItemCacheService.getPromptFromList("0", "BIZ", authTypeDictList));
                    } else if ("1".equals(t.getAuthType())) {
                        r.setAuthType("1");
                        r.setAuthName(bizDictItemCacheService.getPromptFromList("1", "BIZ", authTypeDictList));
                    } else {
                        // The per-row check queries authorised roles for this position and role
                        // with right flag "1" and the requested org category. Because startPage
                        // was used up by the paged query, these extra queries are not paginated.
                        ApplyPosRoleSearchBean obj = new ApplyPosRoleSearchBean();
                        obj.setPositionCode(t.getPositionCode());
                        obj.setRoleCode(r.getRoleCode());
                        obj.setRightFlag(t.getRightFlag());
                        obj.setOrgCate(t.getOrgCate());
                        List<ApplyPosRoleBean> roleList = tSysPositionOrgRoleMapper.getAuthPosRoleListByPage(obj);
                        // Any matching row marks the role as authorised ("1"); no match marks it
                        // "0".
                        if (roleList != null && roleList.size() > 0) {
                            r.setAuthType("1");
                            r.setAuthName(bizDictItemCacheService.getPromptFromList("1", "BIZ", authTypeDictList));
                        } else {
                            r.setAuthType("0");
                            r.setAuthName(bizDictItemCacheService.getPromptFromList("0", "BIZ", authTypeDictList));
                        }
                    }
                }
            }
            return new PageInfo(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * 根据岗位和角色删除岗位组织角色
     */
    public ReturnDto deleteByPositionAndRole(TSysPositionOrgRole t) {
        // Only position code and role code are required; org id and right flag may be blank, and
        // the whole entity goes to the mapper's deleteByPositionAndRole statement. Errors are
        // logged and mapped to a generic failure message.
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(t.getPositionCode())) {
            return MessageUtil.getMessage(rs, "2003",t.getOperatorCode());
        }

        if (StringUtils.isBlank(t.getRoleCode())){
            return MessageUtil.getMessage(rs, "2005",t.getOperatorCode());
        }

        try {
            tSysPositionOrgRoleMapper.deleteByPositionAndRole(t);
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "删除岗位组织角色失败" + e);
            return MessageUtil.getMessage(rs, "1000",t.getOperatorCode());
        }
    }
}
