/*
 * Routes an approval request (TSysProcessApproval) to the service that handles its process type,
 * once when the process starts and once when the approved change is applied. createStart stamps
 * the bean with the display text of its type. It then runs that type's preparation and
 * processStart calls and, if both succeed, sends a start message through ProcessApprovalMQ with a
 * per-type message code. createExecute later applies the approved change through the matching
 * service. Success at every step is a return code of "0", and the first step that returns anything
 * else ends the chain with its result returned unchanged.
 */
package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.server.ProcessApprovalMQ;
import com.wellebex.jres.bizframe.service.IGrantProcessApprovalService;
import com.wellebex.jres.bizframe.service.IPosProcessApprovelService;
import com.wellebex.jres.bizframe.service.IReplaceJobProcessApprovelService;
import com.wellebex.jres.bizframe.service.IRoleAddProcessApprovelService;
import com.wellebex.jres.bizframe.service.IRoleRightProcessApprovelService;
import com.wellebex.jres.bizframe.service.IUserProcessApprovelService;
import com.wellebex.jres.bizframe.service.IUserStopProcessApprovelService;
import com.wellebex.jres.bizframe.service.UserAuthService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 流程任务工厂类 
 */
@Component
public class ProcessApprovaFactory {
    
    /**
     * Injected by Spring. These services are the class's only fields, and the factory keeps no
     * per-call state between the two methods.
     */
    @Autowired
    private IPosProcessApprovelService posProcessApprovelService;
    
    /**
     * Sends the start message that ends every successful branch of createStart.
     */
    @Autowired
    private ProcessApprovalMQ processApprovalMQ;
    
    @Autowired
    private IUserProcessApprovelService userProcessApprovelService;
    
    @Autowired
    private UserAuthService userAuthService;
    
    @Autowired
    private IRoleAddProcessApprovelService roleAddProcessApprovelService;
    
    @Autowired
    private IRoleRightProcessApprovelService roleRightProcessApprovelService;
    
    @Autowired
    private IUserStopProcessApprovelService userStopProcessApprovelService;
    
    @Autowired
    private IReplaceJobProcessApprovelService replaceJobProcessApprovelService;
    
    @Autowired
    private IGrantProcessApprovalService grantProcessApprovalService;
    
    /**
     * Mutates the bean: processName is overwritten before any service sees it, so the services and
     * the message get the enum text rather than a caller value. A process type that matches no
     * branch gets back the empty ReturnDto built below, and no service is called.
     */
    public ReturnDto createStart(TSysProcessApproval bean){
        
        // Placeholder result that reaches the caller only when no type matches, because each
        // branch reassigns it and returns.
        ReturnDto rs = new ReturnDto();
        
        //修改岗位类型
        if(ProcessApprovalEnum.PROCESS_APPROVAL_1.getCode().equals(bean.getProcessType())){
        	 bean.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_1.getText());
            // For this type the process is started first and the position-type change is prepared
            // second. Types 5 and 6 use the same order, while the other types with a preparation
            // step run it before processStart.
            rs = posProcessApprovelService.processStart(bean);
            // Each step runs only if the previous one returned "0". For example, if processStart
            // returns code "1", handlePosType and the message are skipped and that code-"1" result
            // is returned.
            if(StringUtil.equals("0", rs.getReturn_code())){
                rs = posProcessApprovelService.handlePosType(bean);
                if(StringUtil.equals("0", rs.getReturn_code())){
                    // The message code differs per type: 1801 here, 1802 to 1804 for types 2 to 4,
                    // 1807 and 1808 for types 5 and 6, 1809 and 1810 for types 7 and 8, 1805 and
                    // 1806 for types 9 and 10, and 1816 for type 16.
                    rs = processApprovalMQ.startProcessMsgSync(bean, "1801", bean.getOperatorCode());
                }
            }
            return rs;
        }
        
        //岗位授权
        if(ProcessApprovalEnum.PROCESS_APPROVAL_2.getCode().equals(bean.getProcessType())){
        	bean.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_2.getText());
            // Here the preparation step runs before processStart, so processStart is never reached
            // when handlePosRole fails.
            rs = posProcessApprovelService.handlePosRole(bean);
            if(StringUtil.equals("0", rs.getReturn_code())){
                rs = posProcessApprovelService.processStart(bean);
                if(StringUtil.equals("0", rs.getReturn_code())){
                    rs = processApprovalMQ.startProcessMsgSync(bean, "1802", bean.getOperatorCode());
                }
            }
            return rs;
        }
        
        //创建角色
        if(ProcessApprovalEnum.PROCESS_APPROVAL_3.getCode().equals(bean.getProcessType())){
        	bean.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_3.getText());
            rs = roleAddProcessApprovelService.handleRoleType(bean);
            if(StringUtil.equals("0", rs.getReturn_code())){
                rs = roleAddProcessApprovelService.processStart(bean);
                if(StringUtil.equals("0", rs.getReturn_code())){
                    rs = processApprovalMQ.startProcessMsgSync(bean, "1803", bean.getOperatorCode());
                }
            }
            return rs;
        }
        
        //角色权限配置
        if(ProcessApprovalEnum.PROCESS_APPROVAL_4.getCode().equals(bean.getProcessType())){
        	bean.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_4.getText());
            rs = roleRightProcessApprovelService.handleRoleRightType(bean);
            if(StringUtil.equals("0", rs.getReturn_code())){
                rs = roleRightProcessApprovelService.processStart(bean);
                if(StringUtil.equals("0", rs.getReturn_code())){
                    rs = processApprovalMQ.startProcessMsgSync(bean, "1804", bean.getOperatorCode());
                }
            }
            return rs;
        }
        
        //用户停用
        if(ProcessApprovalEnum.PROCESS_APPROVAL_5.getCode().equals(bean.getProcessType())){
        	bean.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_5.getText());
            // Stop (type 5) and enable (type 6 below) make identical service calls. Only the
            // process name and the message code, 1807 versus 1808, tell them apart.
            rs = userStopProcessApprovelService.processStart(bean);
            if(StringUtil.equals("0", rs.getReturn_code())){
                rs = userStopProcessApprovelService.handleUserStop(bean);
                if(StringUtil.equals("0", rs.getReturn_code())){
                    rs = processApprovalMQ.startProcessMsgSync(bean, "1807", bean.getOperatorCode());
                }
            }
            return rs;
        }
        
        //用户启用
        if(ProcessApprovalEnum.PROCESS_APPROVAL_6.getCode().equals(bean.getProcessType())){
        	bean.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_6.getText());
            rs = userStopProcessApprovelService.processStart(bean);
            if(StringUtil.equals("0", rs.getReturn_code())){
                rs = userStopProcessApprovelService.handleUserStop(bean);
                if(StringUtil.equals("0", rs.getReturn_code())){
                    rs = processApprovalMQ.startProcessMsgSync(bean, "1808", bean.getOperatorCode());
                }
            }
            return rs;
        }

        //代岗
        if(ProcessApprovalEnum.PROCESS_APPROVAL_7.getCode().equals(bean.getProcessType())){
        	bean.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_7.getText());
            rs = replaceJobProcessApprovelService.handleReplaceJob(bean);
            if(StringUtil.equals("0", rs.getReturn_code())){
                rs = replaceJobProcessApprovelService.processStart(bean);
                if(StringUtil.equals("0", rs.getReturn_code())){
                    rs = processApprovalMQ.startProcessMsgSync(bean, "1809", bean.getOperatorCode());
                }
            }
            return rs;
        }

        //授权申请
        if(ProcessApprovalEnum.PROCESS_APPROVAL_8.getCode().equals(bean.getProcessType())){
        	bean.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_8.getText());
            rs = grantProcessApprovalService.handleGrant(bean);
            if(StringUtil.equals("0", rs.getReturn_code())){
                rs = grantProcessApprovalService.processStart(bean);
                if(StringUtil.equals("0", rs.getReturn_code())){
                    rs = processApprovalMQ.startProcessMsgSync(bean, "1810", bean.getOperatorCode());
                }
            }
            return rs;
        }

        //分配用户角色
        if(ProcessApprovalEnum.PROCESS_APPROVAL_9.getCode().equals(bean.getProcessType())){
        	bean.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_9.getText());
            // The same user service also starts types 10 and 16, each through its own preparation
            // method or none.
            rs = userProcessApprovelService.handleUserRole(bean);
            if(StringUtil.equals("0", rs.getReturn_code())){
                rs = userProcessApprovelService.processStart(bean);
                if(StringUtil.equals("0", rs.getReturn_code())){
                    rs = processApprovalMQ.startProcessMsgSync(bean, "1805", bean.getOperatorCode());
                }
            }
            return rs;
        }

        //分配用户岗位
        if(ProcessApprovalEnum.PROCESS_APPROVAL_10.getCode().equals(bean.getProcessType())){
        	bean.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_10.getText());
            // Type 10 has no preparation step, so processStart is followed directly by the
            // message.
            rs = userProcessApprovelService.processStart(bean);
            if(StringUtil.equals("0", rs.getReturn_code())){
                rs = processApprovalMQ.startProcessMsgSync(bean, "1806", bean.getOperatorCode());
                if(StringUtil.equals("0",rs.getReturn_code())){
                    // On success the returned info text is replaced with the message for key
                    // 51019, filled with the proposer user id. On failure the message call's own
                    // info is kept.
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51019",bean.getProposerUserId()));
                }
            }
            return rs;
        }

        //批量授权回收
        if(ProcessApprovalEnum.PROCESS_APPROVAL_16.getCode().equals(bean.getProcessType())){
        	bean.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_16.getText());
            // Batch revocation prepares with handleUserBan before processStart. It is applied
            // later by updateUserBan in createExecute.
            rs = userProcessApprovelService.handleUserBan(bean);
            if(StringUtil.equals("0", rs.getReturn_code())){
                rs = userProcessApprovelService.processStart(bean);
                if(StringUtil.equals("0", rs.getReturn_code())){
                    rs = processApprovalMQ.startProcessMsgSync(bean, "1816", bean.getOperatorCode());
                }
            }
            return rs;
        }

        // Reached for any type without a branch here, including 11 to 15, which only createExecute
        // handles.
        return rs;
        
    }
    
    /**
     * Applies the change of an approved process. Unlike createStart, it neither renames the bean
     * nor sends a message. It makes one service call and returns that result as is. Depending on
     * the type, the call gets either the whole bean or just its data JSON with a user id.
     */
    public ReturnDto createExecute(TSysProcessApproval bean){
        ReturnDto rs =new  ReturnDto(); 
        // Read once and reused by every comparison below.
        String processType = bean.getProcessType();
        //修改岗位类型
        if(ProcessApprovalEnum.PROCESS_APPROVAL_1.getCode().equals(processType)){
            // Only the data JSON and the creating user's id are passed, so the service sees no
            // other bean fields.
            rs = posProcessApprovelService.updatePosType(bean.getDataJson(),bean.getCreateUserId());
            return rs;
        }
        //岗位授权
        if(ProcessApprovalEnum.PROCESS_APPROVAL_2.getCode().equals(processType)){
            // The creating user's id is passed for both user arguments.
            rs = posProcessApprovelService.updatePosRole(bean.getDataJson(),bean.getCreateUserId(),bean.getCreateUserId());
            return rs;
        }
        //创建角色
        if(ProcessApprovalEnum.PROCESS_APPROVAL_3.getCode().equals(processType)){
            rs = roleAddProcessApprovelService.completeRoleAdd(bean.getDataJson(),bean.getCreateUserId());
            return rs;
        }
        //角色权限配置
        if(ProcessApprovalEnum.PROCESS_APPROVAL_4.getCode().equals(processType)){
            // This type passes the operator code instead of the creating user's id.
            rs = roleRightProcessApprovelService.complateRoleRight(bean.getDataJson(),bean.getOperatorCode());
            return rs;
        }
        //用户停用、用户启用
        if(ProcessApprovalEnum.PROCESS_APPROVAL_5.getCode().equals(processType) || ProcessApprovalEnum.PROCESS_APPROVAL_6.getCode().equals(processType) ){
            // Types 5 and 6 share one handler, which receives the whole bean.
            rs = userStopProcessApprovelService.updateStopUser(bean);
            return rs;
        }
        
        // 代岗流程审批通过
        if(ProcessApprovalEnum.PROCESS_APPROVAL_7.getCode().equals(processType)) {
        	rs = replaceJobProcessApprovelService.processReplaceJobAuth(bean);
        	return rs;
        }
        
        //用户分配角色
        if(ProcessApprovalEnum.PROCESS_APPROVAL_9.getCode().equals(processType)){
        	// Types 9 and 10 are applied by UserAuthService, not by the user process service that
        	// started them.
        	rs = userAuthService.processStartApplyUserAuth(bean);
            return rs;
        }
        //用户分配岗位
        if(ProcessApprovalEnum.PROCESS_APPROVAL_10.getCode().equals(processType)){
        	rs = userAuthService.processApplyUserPosAuth(bean);
            return rs;
        }
        
        //授权 审批通过
        if(ProcessApprovalEnum.PROCESS_APPROVAL_8.getCode().equals(processType)) {
        	rs = grantProcessApprovalService.updateGrant(bean);
        	return rs;
        }
        
        //岗位回收
        if(ProcessApprovalEnum.PROCESS_APPROVAL_11.getCode().equals(processType)) {
        	// Types 11 to 15 have only this execute step in this class. createStart has no branch
        	// for them.
        	rs = posProcessApprovelService.updateBackPosRole(bean);
        	return rs;
        }
        
        //回收，与用户停用回收同样处理
        if(ProcessApprovalEnum.PROCESS_APPROVAL_12.getCode().equals(processType)) {
        	// Types 12 and 13 make the same call with the whole bean.
        	rs = userStopProcessApprovelService.updateBackStopUser(bean);
        	return rs;
        }    
        
        //用户停用回收  
        if(ProcessApprovalEnum.PROCESS_APPROVAL_13.getCode().equals(processType)) {
        	rs = userStopProcessApprovelService.updateBackStopUser(bean);
        	return rs;
        }   
        
        //代岗流程结束
        if(ProcessApprovalEnum.PROCESS_APPROVAL_14.getCode().equals(processType)) {
        	rs = replaceJobProcessApprovelService.processEndApplyReplaceJobAuth(bean);
        	return rs;
        }   
        
        //主动授权结束
        if(ProcessApprovalEnum.PROCESS_APPROVAL_15.getCode().equals(processType)) {
        	rs = grantProcessApprovalService.processActiveEndApplyGrant(bean);
        	return rs;
        }  
        
        //批量授权回收 审批结束处理
        if(ProcessApprovalEnum.PROCESS_APPROVAL_16.getCode().equals(processType)) {
        	// Applied from the data JSON and the creating user's id, like types 1 and 3.
        	rs = userProcessApprovelService.updateUserBan(bean.getDataJson(),bean.getCreateUserId());
        	return rs;
        }   
        
        // Unknown types return the empty ReturnDto without calling any service.
        return rs;
    }
    

}
