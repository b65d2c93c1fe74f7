/*
 * Exposes the task handover operations: creating a handover from one user to another, applying for
 * one, ending one, recording approval outcomes, and paging handover records and log rights.
 * Create, apply and end each take one of two paths, chosen by ApprovalUtil. One path parks the
 * record in status 5 beside a TSysApproval whose dataJson holds the serialized job. The other
 * carries the change straight through TSysReplaceJobService. Each new record gets a log built
 * alongside it with both users' position codes and names. A ReplaceJobMsgMQ notice (1701 create,
 * 1702 end, 1703 pending application) follows each filed approval or successful change.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.ReplaceJobApprovalBean;
import com.wellebex.jres.bizframe.bean.TSysReplaceJobBean;
import com.wellebex.jres.bizframe.bean.TSysReplaceJobLogBean;
import com.wellebex.jres.bizframe.cloud.api.IReplaceJobService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysReplaceJob;
import com.wellebex.jres.bizframe.domain.TSysReplaceJobLog;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysReplaceJobLogMapper;
import com.wellebex.jres.bizframe.server.ReplaceJobMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysProcessApprovalService;
import com.wellebex.jres.bizframe.service.TSysReplaceJobService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.common.exception.BaseBizException;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 任务转接服务
 */
@CloudComponent
public class ReplaceJobServiceImpl implements IReplaceJobService {
    
    /**
     * Persists handover records and logs and performs their state changes; every write in this
     * class goes through it.
     */
    @Autowired
    private TSysReplaceJobService tSysReplaceJobService; 
    
    /**
     * Sends the handover notices; in every call here the boolean is true when the request was only
     * filed for approval and false when the change took effect.
     */
    @Autowired
    private ReplaceJobMsgMQ replaceJobMsgMQ; 
    
    /**
     * Lists a user's positions so the log can store both users' position codes and names.
     */
    @Autowired
    private TSysPosUserMapper tSysPosUserMapper;
    
    /**
     * Reads a stored handover log by its replaceId.
     */
    @Autowired
    private TSysReplaceJobLogMapper tSysReplaceJobLogMapper;
    
    /**
     * Resolves a single position by its code.
     */
    @Autowired
    private TSysPositionMapper tSysPositionMapper;
    
    /**
     * Its checkUsers result decides whether a user id may take part in a new handover.
     */
    @Autowired
    private TSysProcessApprovalService tSysProcessApprovalService;
    
    /**
     * Stores the approval records that keep a pending request until it is decided.
     */
    @Autowired
    private TSysApprovalService approvalService;
    
    /**
     * Checks run in a fixed order: user, target user, the two being different, both dates set,
     * begin not after end, then both users valid. The first failure sets code -1 and a message for
     * the operator. Dates are yyyyMMdd integers. The job, log and approval writes all happen
     * inside this one transactional call.
     */
    @Transactional
	@Override
	public ReturnDto saveReplaceJob(TSysReplaceJob t) {
		ReturnDto rs = new ReturnDto();
		// A null request fails here and falls through to the final return; every later check
		// returns at once.
		if(null == t || StringUtils.isBlank(t.getUserId())) {
			rs.setReturn_code("-1");
			//用户不能为空[操作员：[{0}]]
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("41001",t == null ? null : t.getOperatorCode()));
		}else {
			if(StringUtils.isBlank(t.getReplaceUserId())) {
				rs.setReturn_code("-1");
				//转接到用户id不能为空[操作员：[{0}]]
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("41002",t.getOperatorCode()));
				return rs;
			}
		
			if (t.getUserId().equals(t.getReplaceUserId())) {
                rs.setReturn_code("-1");
                //转接到用户不能是当前用户[操作人：[{0}]]
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("41004",t.getOperatorCode()));
                return rs;
            }		
			// Zero is refused just like null, so 0 cannot stand for an open date.
			if(null == t.getBeginDate()||0 == t.getBeginDate()) {
				rs.setReturn_code("-1");
				//设置开始时间[操作员：[{0}]]
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13002",t.getOperatorCode()));
				return rs;
			}
			if(null == t.getEndDate()||0 == t.getEndDate()) {
				rs.setReturn_code("-1");
				//设置结束时间[操作员：[{0}]]
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13003",t.getOperatorCode()));
				return rs;
			}
			// Plain integer comparison follows calendar order because both values are yyyyMMdd.
			if(t.getBeginDate()>t.getEndDate()) {
				rs.setReturn_code("-1");
				//开始日期不能大于结束日期[操作员：[{0}]]
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30080",t.getOperatorCode()));
				return rs;
			}
			// Creator is set before the log is built, so the log copies the operator as its
			// creator.
			t.setCreator(t.getOperatorCode());
			
			//检查有效用户
			if(!tSysProcessApprovalService.checkUsers(t.getUserId())) {
				rs.setReturn_info(t.getUserId()+ExceptionPropertiesUtil.getMessage("51022", t.getOperatorCode()));
				rs.setReturn_code("-1");
	            return rs;
			}
			if(!tSysProcessApprovalService.checkUsers(t.getReplaceUserId())) {
				rs.setReturn_info(t.getReplaceUserId()+ExceptionPropertiesUtil.getMessage("51022", t.getOperatorCode()));
				rs.setReturn_code("-1");
	            return rs;
			}
			//新增	
			t.setReplaceId(UUID.randomUUID().toString().replaceAll("-", ""));//设置转接主键
         	TSysReplaceJobLog tlog = covertToReplaceJobLogBean(t);
         	
         	 //是否需要审批
            boolean isDataApproval = SysParameterUtil.getBoolProperty("isDataApproval",false); 
            String systemName = SysParameterUtil.getProperty("systemName","");
            boolean isUF3=("UF3").equals(systemName);
            // Operate type "1" marks creation, both in the approval lookup and on the stored
            // approval record.
            if (ApprovalUtil.isApproval(t.getOperatorCode(), ApprovalEnum.REPLACEJOB.getCode(), "1")) {
                

                //创建一个审批实例
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.REPLACEJOB.getCode());
                approval.setPrimaryValue(t.getReplaceId()+ "");
                approval.setOperateType("1");
                
                // Job and log are saved as status 5 before the job is serialized, so dataJson
                // holds status 5 and the generated replaceId.
                t.setStatus("5");
                tSysReplaceJobService.saveReplaceJob(t);
                tlog.setStatus("5");
                //创建日志行权
                tlog = tSysReplaceJobService.willDoReplaceJobLogAuth(tlog);
                tSysReplaceJobService.saveReplaceJobLog(tlog);
                //将对象序列化成json保存
                approval.setDataJson(JSON.toJSONString(t));

                approval.setAttachment(t.getAttachment());
                approval.setAttachmentName(t.getAttachmentName());
                approval.setReason(t.getReason());
                approval.setCreateUserId(t.getOperatorCode());
                // If the date string cannot be produced, "0" stays and the approval's createTime
                // becomes 0 instead of the request failing.
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                // In this branch the notice result is what the method returns.
                if(isUF3&&isDataApproval) {
                	rs=replaceJobMsgMQ.replaceJobSendNewMsg(t, "1701", true, t.getAttachment(), t.getAttachmentName(), t.getReason());
                }else {
                	rs = replaceJobMsgMQ.replaceJobSendMsg(t, "1701", true);
                }
                return rs;
            }
            //与当前时间比较判断是否为激活状态
           int today = DateUtil.getYearMonthDay(new Date());
	        if(today>=t.getBeginDate()) {
	        	t.setStatus("2");//正常转接
				tSysReplaceJobService.saveReplaceJob(t);
				tlog.setStatus("2");
				tSysReplaceJobService.saveReplaceJobLog(tlog);
				rs = tSysReplaceJobService.processStartReplaceJob(t);
	        }else {
	        	t.setStatus("1");//转接未开始
	        	rs =  tSysReplaceJobService.saveReplaceJob(t);
				tlog.setStatus("1");
				tlog = tSysReplaceJobService.willDoReplaceJobLogAuth(tlog);
				tSysReplaceJobService.saveReplaceJobLog(tlog);
	        }
	        // The notice goes out only on return code "0", with flag false, and its own result is
	        // not returned.
	        if(rs.getReturn_code().equals("0")) {
	        	if(isUF3&&isDataApproval) {
	        		replaceJobMsgMQ.replaceJobSendNewMsg(t, "1701", false, t.getAttachment(), t.getAttachmentName(), t.getReason());
	        	}else {
	        		replaceJobMsgMQ.replaceJobSendMsg(t, "1701", false);
	        	}
	        }
		} 
		return rs;
	}

	/**
	 * A null filter is replaced by an empty bean; paging defaults to page 1 with 10 rows.
	 */
	@Override
	public DataSet<TSysReplaceJob> getReplaceJobListByPage(TSysReplaceJobBean t) {
	    if(t==null){
            t=new TSysReplaceJobBean();
        }
        int pageNo = t.getPageNo() == null ? 1 : t.getPageNo();
        int pageSize = t.getPageSize() == null ? 10 : t.getPageSize();
        //状态数组
        if(StringUtils.isNotBlank(t.getStatusArrays())) {
        	t.setStatusArray(t.getStatusArrays().split(","));
        }
        //查询转接申请日期
        if(t.getBeginDate() == null && StringUtils.isNotBlank(t.getBeginDateFmt())) { //取申请转接开始日期
        	String beginDateFmt = t.getBeginDateFmt().replaceAll("-", "");
        	
        	// Guards against text made only of hyphens, which would be blank after stripping.
        	if(StringUtils.isNotBlank(beginDateFmt)) {
        		t.setBeginDate(Integer.parseInt(beginDateFmt));
        	}
        }
        	
        if(t.getEndDate() == null && StringUtils.isNotBlank(t.getEndDateFmt())) { //取申请转接结束日期
        	String endDateFmt = t.getEndDateFmt().replaceAll("-", "");
        	
        	if(StringUtils.isNotBlank(endDateFmt)) {
        		t.setEndDate(Integer.parseInt(endDateFmt));
        	}
        }
        
        PageInfo<TSysReplaceJob> pageInfo = tSysReplaceJobService.getReplaceJobListByPage(pageNo, pageSize, t);
        DataSet<TSysReplaceJob> dataSet = new DataSet<TSysReplaceJob>();
        // A null page result gives an empty DataSet with neither rows nor total set.
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
	}

	/**
	 * Ending works from the stored record loaded by replaceId, not from the request. Stored
	 * statuses 3, 4, 5 and 6 are refused with 41006.
	 */
	@Transactional
	@Override
	public ReturnDto processEndReplaceJob(TSysReplaceJob t) {
        ReturnDto rs=new ReturnDto();
        if(null==t || StringUtils.isBlank(t.getReplaceId())) {
            rs.setReturn_code("-1");
          //转接信息不能为空[操作员：[{0}]]
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("41005",t == null ? null : t.getOperatorCode()));
            return rs;
        }else {
            TSysReplaceJob replaceJob = tSysReplaceJobService.getById(t.getReplaceId());
            //转接信息的状态，不是取回，不是转接完,不是审批中的才能办理转接结束操作
            if("3".equals(replaceJob.getStatus()) || "6".equals(replaceJob.getStatus()) || 
        			"4".equals(replaceJob.getStatus()) || "5".equals(replaceJob.getStatus())) {
                rs.setReturn_code("-1");
                //该转接信息已经取回或者已经结束,或者正在审批中[操作员：[{0}]]
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("41006",t.getOperatorCode()));
                return rs;
            }
            //校验是否需要审批
            if (ApprovalUtil.isApproval(t.getOperatorCode(), ApprovalEnum.REPLACEJOB.getCode(), "2")) {
                

                //创建一个审批实例
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.REPLACEJOB.getCode());
                approval.setPrimaryValue(t.getReplaceId()+ "");
                approval.setOperateType("2");
                replaceJob.setOperatorCode(t.getOperatorCode());
                //将对象序列化成json保存
                approval.setDataJson(JSON.toJSONString(replaceJob));
                approval.setCreateUserId(t.getOperatorCode());
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                t.setStatus("5");
                tSysReplaceJobService.updateReplaceJob(t);
                rs = replaceJobMsgMQ.replaceJobSendMsg(replaceJob, "1702", true);
                return rs;
            }
            // Without approval the loaded record is set to 6 and ended by the service. Its result
            // is returned, and only a "0" result triggers replaceJobSendMsgForProcess.
            t.setStatus("6");
            replaceJob.setStatus("6");
            rs = tSysReplaceJobService.processEndReplaceJob(replaceJob);
            
            if(rs.getReturn_code().equals("0")) {
            	//标准化转接生效，增加情管接口上报
            	replaceJob.setOperatorCode(t.getOperatorCode());
            	replaceJobMsgMQ.replaceJobSendMsgForProcess(replaceJob, "1702", false);
            }
        }
        return rs;
    }
    
    

    
	/**
	 * Applies an approval outcome through the service; a null bean is refused with 30084, using
	 * the fixed operator "admin" in the message.
	 */
	@Override
	public ReturnDto updateReplaceJobApprovalStatus(ReplaceJobApprovalBean t) {
		if(t==null){
			ReturnDto returnDto = new ReturnDto();
	        returnDto.setReturn_code("-1");
	      //审批实体不能为空[操作员：[{0}]]
	        returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("30084","admin"));
	        return returnDto;
		}
        ReturnDto rs  = tSysReplaceJobService.updateApprovalStatus(t);
        //标准化转接生效，增加情管接口上报
        if(rs.getReturn_code().equals("0")) {
            // On success the service's return_info is parsed as a TSysReplaceJob JSON. Operate
            // type 1 sends 1701, type 2 sends 1702, both with flag false. Blank info or any other
            // type sends nothing.
            if(StringUtils.isNotBlank(rs.getReturn_info())) {
                if("1".equals(t.getOperateType())) {
                	TSysReplaceJob replaceJob = JSONObject.parseObject(rs.getReturn_info(), TSysReplaceJob.class);
                	replaceJob.setOperatorCode(t.getOperatorCode());
                	replaceJobMsgMQ.replaceJobSendMsg(replaceJob, "1701", false);
                }else if("2".equals(t.getOperateType())) {
                	TSysReplaceJob replaceJob = JSONObject.parseObject(rs.getReturn_info(), TSysReplaceJob.class);
                	replaceJob.setOperatorCode(t.getOperatorCode());
                	replaceJobMsgMQ.replaceJobSendMsg(replaceJob, "1702", false);
                }
               
            }
        }

      //T3版本异常抛出方式配置
        boolean isT3 = SysParameterUtil.getBoolProperty("isT3",false);
    	String returnCode = rs.getReturn_code();
    	if(isT3) {
    		 if(!StringUtils.equals("0", returnCode)) {
    	        		BaseBizException  bizErr = new BaseBizException(rs.getError_no(), new String[] {rs.getReturn_info() });
    	        		throw bizErr;
    	    	}
    	}
    	
        return rs;
	}

	/**
	 * 根据参数日期，分页查询转接日志权限信息
	 */
	@Override
	public DataSet<TSysUserOrgRight> getReplaceJobLogRightListByPage(TSysReplaceJobLogBean t) {
		DataSet<TSysUserOrgRight> dataSet = new DataSet<TSysUserOrgRight>();
	    if(t == null){
            t = new TSysReplaceJobLogBean();
        }
	    // Both userIdOrReplace and rightPeriod must be non-blank; otherwise an empty DataSet is
	    // returned without any error code.
	    if(StringUtils.isBlank(t.getUserIdOrReplace()) || StringUtils.isBlank(t.getRightPeriod())) {
	    	return dataSet;
	    }
        int pageNo = t.getPageNo() == null ? 1 : t.getPageNo();
        int pageSize = t.getPageSize() == null ? 10 : t.getPageSize();
        // The service answers with a map keyed "list" and "total". Total is read through toString,
        // so any numeric type parses.
        Map<String,Object> map = tSysReplaceJobService.getReplaceJobLogRightListByPage(pageNo, pageSize, t);
        
        if (map != null) {
            dataSet.setRows((List<TSysUserOrgRight>)map.get("list"));
            long total = Long.parseLong(map.get("total").toString());
            dataSet.setTotal(total);
        }
        return dataSet;
	}

	/**
	 * 将任务转接信息转换为转接日志，并附带双方的岗位编码与名称
	 */
	private TSysReplaceJobLog covertToReplaceJobLogBean(TSysReplaceJob bean) {
		TSysReplaceJobLog tlog = new TSysReplaceJobLog();
		tlog.setReplaceId(bean.getReplaceId());
    	tlog.setUserId(bean.getUserId());
    	tlog.setReplaceUserId(bean.getReplaceUserId());
    	tlog.setBeginDate(bean.getBeginDate());
    	tlog.setEndDate(bean.getEndDate());
    	tlog.setCreator(bean.getCreator());
    	// Status is copied as it stands at call time; the callers set the real status on the log
    	// afterwards.
    	tlog.setStatus(bean.getStatus());
    	tlog.setUserAuth(bean.getUserAuth());//存储转接权限
    	tlog.setRemark(bean.getRemark());
    	
        // Codes and names are joined with commas in the order returned. For example, positions P1
        // and P2 give "P1,P2", and no positions give an empty string.
        List<TSysPosition> userPositions = tSysPosUserMapper.getPositionListByUserId(bean.getUserId());
        StringBuffer userPosCodes = new StringBuffer();
        StringBuffer userPosNames = new StringBuffer();
        for(int i=0;i<userPositions.size();i++) {
        	String positionCode = userPositions.get(i).getPositionCode();
        	String positionName = userPositions.get(i).getPositionName();
        	if(i==0) {
        		userPosCodes.append(positionCode);
        		userPosNames.append(positionName);
        	}else {
        		userPosCodes.append(","+positionCode);
        		userPosNames.append(","+positionName);
        	}
        }
        // Code strings longer than 1000 characters keep only their first 1000, which may end
        // partway through a code. Name strings are stored at full length.
        if(null != userPosCodes && userPosCodes.toString().length()>1000) {
        	tlog.setUserPosCode(userPosCodes.toString().substring(0,1000));	
        }else {
        	tlog.setUserPosCode(userPosCodes.toString());
        }
        
        tlog.setUserPosName(userPosNames.toString());
        
        List<TSysPosition> replaceUserPositions = tSysPosUserMapper.getPositionListByUserId(bean.getReplaceUserId());
        StringBuffer replaceUserPosCodes = new StringBuffer();
        StringBuffer replaceUserPosNames = new StringBuffer();
        for(int j=0;j<replaceUserPositions.size();j++) {
        	String posCode = replaceUserPositions.get(j).getPositionCode();
        	String posName = replaceUserPositions.get(j).getPositionName();
        	if(j==0){
        		replaceUserPosCodes.append(posCode);
        		replaceUserPosNames.append(posName);
        	}else {
        		replaceUserPosCodes.append(","+posCode);
        		replaceUserPosNames.append(","+posName);
        	}
        }
        // The target user's code string is cut at 1000 characters in the same way.
        if(null != replaceUserPosCodes && replaceUserPosCodes.toString().length()>1000) {
        	tlog.setReplaceUserPosCode(replaceUserPosCodes.toString().substring(0,1000));
        }else {
        	tlog.setReplaceUserPosCode(replaceUserPosCodes.toString());
        }
	    tlog.setReplaceUserPosName(replaceUserPosNames.toString());     
		return tlog;
	}

	
	/**
	 * Rebuilds position names from the codes stored in the log. A blank replaceId or a missing log
	 * gives an empty map. Otherwise both userPosName and replaceUserPosName are always present,
	 * possibly as empty strings.
	 */
	public Map<String, String> getReplaceJobPosNames(TSysReplaceJobLog bean) {
		if(StringUtils.isBlank(bean.getReplaceId())) {
			return new HashMap<String, String>();
		}
		Map<String, String> map = new HashMap<String, String>();
		TSysReplaceJobLog tSysReplaceJobLog = tSysReplaceJobLogMapper.selectByPrimaryKey(bean.getReplaceId());
		if(null == tSysReplaceJobLog ) {
			return new HashMap<String, String>();
		}
		String userPosCode = tSysReplaceJobLog.getUserPosCode();
		String replaceUserPosCode = tSysReplaceJobLog.getReplaceUserPosCode();
		
		StringBuffer userPosNames = new StringBuffer();
		if(StringUtils.isNotBlank(userPosCode)) {
			String[] posIds = userPosCode.split(",");
			for(int i=0;i<posIds.length;i++) {
				// Each code costs one primary-key query, and codes with no matching position add
				// nothing to the names.
				TSysPosition pos = tSysPositionMapper.selectByPrimaryKey(posIds[i]);
				if(null != pos) {
					if(i == 0) {
						userPosNames.append(pos.getPositionName());
					}else {
						userPosNames.append(","+pos.getPositionName());
					}
				}
			}
		}
		map.put("userPosName", userPosNames.toString());
		
		StringBuffer replaceUserPosNames = new StringBuffer();
		if(StringUtils.isNotBlank(replaceUserPosCode)) {
			String[] reposIds = replaceUserPosCode.split(",");
			for(int j=0;j<reposIds.length;j++) {
				TSysPosition position = tSysPositionMapper.selectByPrimaryKey(reposIds[j]);
				if(null != position) {
					if(j == 0) {
						replaceUserPosNames.append(position.getPositionName());
					}else {
						replaceUserPosNames.append(","+position.getPositionName());
					}
				}
			}
		}
		map.put("replaceUserPosName", replaceUserPosNames.toString());

		return map;
	}

	/**
	 * Runs the same input checks as saveReplaceJob. It then refuses, with 41003, a pair that
	 * checkReplaceJob reports as already having a handover in effect. There are three outcomes:
	 * filed for approval, applied directly by an admin approver, or refused.
	 */
	@Override
	public ReturnDto applyReplaceJob(TSysReplaceJob t) {
		ReturnDto rs = new ReturnDto();
		if(null == t || StringUtils.isBlank(t.getUserId())) {
			rs.setReturn_code("-1");
			//用户不能为空[操作员：[{0}]]
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("41001",t == null ? null : t.getOperatorCode()));
		}else {
			if(StringUtils.isBlank(t.getReplaceUserId())) {
				rs.setReturn_code("-1");
				//转接到用户id不能为空[操作员：[{0}]]
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("41002",t.getOperatorCode()));
				return rs;
			}
		
			if (t.getUserId().equals(t.getReplaceUserId())) {
                rs.setReturn_code("-1");
                //转接到用户不能是当前用户[操作人：[{0}]]
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("41004",t.getOperatorCode()));
                return rs;
            }		
			if(null == t.getBeginDate()||0 == t.getBeginDate()) {
				rs.setReturn_code("-1");
				//设置开始时间[操作员：[{0}]]
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13002",t.getOperatorCode()));
				return rs;
			}
			if(null == t.getEndDate()||0 == t.getEndDate()) {
				rs.setReturn_code("-1");
				//设置结束时间[操作员：[{0}]]
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13003",t.getOperatorCode()));
				return rs;
			}
			if(t.getBeginDate()>t.getEndDate()) {
				rs.setReturn_code("-1");
				//开始日期不能大于结束日期[操作员：[{0}]]
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30080",t.getOperatorCode()));
				return rs;
			}
			t.setCreator(t.getOperatorCode());
			//校验是否已存在转接关系
			if(tSysReplaceJobService.checkReplaceJob(t)) {
				rs.setReturn_code("-1");
				//当前转接用户和被转接用户已存在生效时间段的转接关系，不能再申请任务转接[操作员：[{0}]]
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("41003",t.getOperatorCode()));
				return rs;
			}
			//新增	
			t.setReplaceId(UUID.randomUUID().toString().replaceAll("-", ""));//设置转接主键
         	TSysReplaceJobLog tlog = covertToReplaceJobLogBean(t);
         	 //是否需要审批
            if (ApprovalUtil.isApproval(t.getOperatorCode(), ApprovalEnum.REPLACEJOB.getCode(), "1")) {
                

                //创建一个审批实例
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.REPLACEJOB.getCode());
                approval.setPrimaryValue(t.getReplaceId()+ "");
                approval.setOperateType("1");
                
                t.setStatus("5");
                tSysReplaceJobService.saveReplaceJob(t);
                tlog.setStatus("5");
                //创建日志行权
                tlog = tSysReplaceJobService.willDoReplaceJobLogAuth(tlog);
                tSysReplaceJobService.saveReplaceJobLog(tlog);
                //将对象序列化成json保存
                approval.setDataJson(JSON.toJSONString(t));
                approval.setCreateUserId(t.getOperatorCode());
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                rs = replaceJobMsgMQ.replaceJobSendMsg(t, "1703", true);//新增申请中标志
                return rs;
            }else if (ApprovalUtil.isAdminApproval(t.getOperatorCode(), ApprovalEnum.REPLACEJOB.getCode(), "1")) {
                //与当前时间比较判断是否为激活状态
                int today = DateUtil.getYearMonthDay(new Date());
    	        if(today>=t.getBeginDate()) {
    	        	t.setStatus("2");//正常转接
    				tSysReplaceJobService.saveReplaceJob(t);
    				tlog.setStatus("2");
    				tSysReplaceJobService.saveReplaceJobLog(tlog);
    				rs = tSysReplaceJobService.processStartReplaceJob(t);
    	        }else {
    	        	t.setStatus("1");//转接未开始
    	        	rs=  tSysReplaceJobService.saveReplaceJob(t);
    				tlog.setStatus("1");
    				tlog = tSysReplaceJobService.willDoReplaceJobLogAuth(tlog);
    				tSysReplaceJobService.saveReplaceJobLog(tlog);
    	        }
                if(rs.getReturn_code().equals("0")) {
                    replaceJobMsgMQ.replaceJobSendMsg(t, "1701", false);
                }

                return rs;
            }else {
    			rs.setReturn_code("-1");
    			//无任务转接申请权限[操作员：[{0}]]
    			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("41007",t.getOperatorCode()));
            	return rs;		
            }
           
		} 
		return rs;
	}
}
