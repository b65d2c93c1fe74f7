/*
 * Assigns users to a custom user group and removes them, either directly or by submitting the
 * change for approval. Add and remove both first reject a blank user ID list. They then ask
 * ApprovalUtil whether this operator's change needs approval. If it does, the group's approval
 * status is set to "9", the intended change is stored as JSON in an approval record, and a message
 * is sent instead of changing any links. Otherwise the links are written or deleted directly and a
 * "3104" message lists the affected users. setGroupUserMQModel builds the per-user message beans
 * for both paths.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysCustomGroupUserBean;
import com.wellebex.jres.bizframe.bean.TSysCustomGroupUserRequestBean;
import com.wellebex.jres.bizframe.bean.mq.GroupUserMqBean;
import com.wellebex.jres.bizframe.cache.service.BizCustomGroupService;
import com.wellebex.jres.bizframe.cloud.api.ICustomGroupUserService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupConfig;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysCustomGroupConfigMapper;
import com.wellebex.jres.bizframe.server.CustomGroupMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysCustomGroupUserService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 交易用户与用户组关系表接口实现
 */
@CloudComponent
public class CustomGroupUserServiceImpl implements ICustomGroupUserService {
	@Autowired
	private TSysCustomGroupUserService tSysCustomGroupUserService;
	/**
	 * Supplies group lookups when messages are built, and is refreshed after every direct add,
	 * including one that fails part way.
	 */
	@Autowired
	private BizCustomGroupService bizCustomGroupService;
	@Autowired
	private TSysUserService userService;
	/**
	 * Used only to set a group's approval status to "9" when an add or remove is sent for
	 * approval.
	 */
	@Autowired
	private TSysCustomGroupConfigMapper customGroupConfigMapper;
	@Autowired
	private TSysApprovalService approvalService;
	/**
	 * Every message here goes out with code "3104"; the last flag is true on the approval path and
	 * false after a direct change.
	 */
	@Autowired
	private CustomGroupMsgMQ customGroupMsgMQ;

    /**
    * 交易用户与用户组关系表接口新增实现
    * @param param
    * @return ReturnDto
    */
	@Override
	public ReturnDto saveCustomGroupUser(TSysCustomGroupUserBean param) {
		// Holds the latest save result, so after the loop it reflects the last user saved.
		ReturnDto rs = new ReturnDto();
		String userIds = param == null ? null : param.getUserIds();
		// The blank check also covers a null request; message 2107 is looked up with the operator
		// code when one is present.
		if (StringUtils.isBlank(userIds)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2107", param == null ? null : param.getOperatorCode()));
			return rs;
		}
		
		//待发送的消息列表
		List<GroupUserMqBean> list = new ArrayList<GroupUserMqBean>();
		//判断是否需要审批
		if(ApprovalUtil.isApproval(param.getOperatorCode(), ApprovalEnum.CUSTOMGROUP.getCode(), "4")){
			//查询审批表是否已存在未审批的数据
			if(this.approvalService.checkApprovalData(ApprovalEnum.CUSTOMGROUP.getCode(), param.getGroupId(), "4")){
				// An unapproved record for the same group and operate type "4" blocks a second
				// submission until it is handled.
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));
				return rs;
			}
			
			//预占
			this.customGroupConfigMapper.updateApprovalStatus("9", param.getGroupId());
			
			//新增审批表
			TSysApproval approval = new TSysApproval();
			// Operate type "4" is used for both add and remove; the opt_type inside the stored
			// JSON ("1" here) tells them apart.
			approval.setModelType(ApprovalEnum.CUSTOMGROUP.getCode());
			approval.setPrimaryValue(param.getGroupId());
			approval.setOperateType("4");
			//按本次提交的用户构建消息列表
			list = setGroupUserMQModel(param, "1");
			approval.setDataJson(com.alibaba.fastjson.JSON.toJSONString(list));
			approval.setCreateUserId(param.getOperatorCode());
			// Starts at "0" so that a ParseException stores create time 0 instead of failing;
			// otherwise the yyyyMMdd text parses to an eight-digit integer.
			String today = "0";
			try {
				today = DateUtil.getCurrentDateString("yyyyMMdd");
			} catch (ParseException e) {}
			approval.setCreateTime(Integer.parseInt(today));
			this.approvalService.insertApproval(approval);
			
			//消息通知审批中心
	        rs = this.customGroupMsgMQ.assingUserSendMsg(list, "3104", param.getOperatorCode(), true);
			// On this path no link rows are written; the caller gets the message-sending result.
			return rs;
		}
		
		// split drops trailing empty pieces, so "u1,u2," gives two IDs, while "u1,,u2" keeps an
		// empty middle ID.
		String[] userIdArray=userIds.split(",");
		// Records which IDs were actually saved, so that only those reach the final message.
		boolean[] saved = new boolean[userIdArray.length];
		for(int i=0;i<userIdArray.length;i++){
			TSysCustomGroupUser t=new TSysCustomGroupUser();
			//解析json
			JSONArray jsonArray = JSONArray.parseArray(param.getJson());
			// With a non-empty JSON list, a user is saved only if some entry has a matching
			// user_id. For example, userIds "u1,u2" with one JSON entry for u2 saves u2 and
			// silently skips u1, which stays false in saved.
			if(null!=jsonArray&&jsonArray.size()>0){
				for(int s=0;s<jsonArray.size();s++){
                    try{
                    // The cast and the parseInt calls below can throw; the catch block turns that
                    // into a -1 result.
                    JSONObject object = (JSONObject) jsonArray.get(s);
					String userId=(String) object.get("user_id");
					if(StringUtils.equals(userId, userIdArray[i])){
						//如果json中有，则去json中的begin_date和end_date
						if(object.get("begin_date") != null && object.get("end_date") != null){
							// Dates come from the JSON entry only when both are present.
							// String.valueOf lets numeric values and numeric strings parse the
							// same way.
							t.setBeginDate(Integer.parseInt(String.valueOf(object.get("begin_date"))));
							t.setEndDate(Integer.parseInt(String.valueOf(object.get("end_date"))));
						}else{
							t.setBeginDate(param.getBeginDate());
							t.setEndDate(param.getEndDate());
						}
						t.setGroupId(param.getGroupId());
						t.setUserId(userIdArray[i]);
						// A failed save is detected by "-1" in either return_code or error_no.
						rs=tSysCustomGroupUserService.save(t);
						if("-1".equals(rs.getReturn_code()) || "-1".equals(rs.getError_no())){
		    				//如果没有分配成功，则reset缓存
		    				bizCustomGroupService.refresh();
		    				rs.setReturn_info("分配用户"+userIdArray[i]+"时候发生错误："+rs.getReturn_info()+"跳过剩余用户");
		    				rs.setError_info("分配用户"+userIdArray[i]+"时候发生错误："+rs.getError_info()+"跳过剩余用户");
		    				// Stops at the first failing user, so later users are never tried and
		    				// no assignment message is sent.
		    				return rs;
		    			}
						saved[i]=true;
						// The first matching JSON entry wins; later entries for the same user are
						// ignored.
						break;
					}
                    }catch (Exception e) {
                        // Any exception while matching or saving ends the whole call with -1 and
                        // the exception text.
                        e.printStackTrace();
                        bizCustomGroupService.refresh();
                        rs=new ReturnDto();
                        rs.setReturn_code("-1");
                        rs.setReturn_info("分配用户"+userIdArray[i]+"时候发生错误："+e.getMessage()+"跳过剩余用户");
                        rs.setError_info("分配用户"+userIdArray[i]+"时候发生错误："+e.getMessage()+"跳过剩余用户");
                        return rs;
                    }
				}
			}else{
				// Without JSON entries, every user gets the request's begin and end dates.
				t.setBeginDate(param.getBeginDate());
				t.setEndDate(param.getEndDate());
				t.setGroupId(param.getGroupId());
				t.setUserId(userIdArray[i]);
				rs=tSysCustomGroupUserService.save(t);
				if("-1".equals(rs.getReturn_code()) || "-1".equals(rs.getError_no())){
    				//如果没有分配成功，则reset缓存
    				bizCustomGroupService.refresh();
    				rs.setReturn_info("分配用户"+userIdArray[i]+"时候发生错误："+rs.getReturn_info()+"跳过剩余用户");
    				rs.setError_info("分配用户"+userIdArray[i]+"时候发生错误："+rs.getError_info()+"跳过剩余用户");
    				return rs;
    			}
				saved[i]=true;
			}
		}
		//刷新用户组缓存
		bizCustomGroupService.refresh();
		//如果成功，发送消息
        if(rs.getReturn_code().equals("0")){	
        	//按本次提交的用户构建消息列表
			List<GroupUserMqBean> built = setGroupUserMQModel(param, "1");
			// built holds one bean per element of the same split of userIds, so index i lines up
			// with userIdArray and saved.
			for(int i=0;i<built.size();i++){
				if(saved[i]){
					list.add(built.get(i));
				}
			}
	        // The message only carries the users that were saved above.
	        rs = this.customGroupMsgMQ.assingUserSendMsg(list, "3104", param.getOperatorCode(), false);
        }
		return rs;
	}

    /**
    * 根据组ID查询分页列表
    * @param t
    * @return DataSet<TSysCustomGroupUser>
    */
	@Override
	public DataSet<TSysCustomGroupUser> getCustomGroupUserListByPage(TSysCustomGroupUserBean t) {
		// A null request is treated as an empty filter, with page 1 and page size 10 as defaults.
		if(t ==null)
		{
			t = new TSysCustomGroupUserBean();
		}
		int pageNo=t.getPageNo()==null?1:t.getPageNo().intValue();
		int pageSize=t.getPageSize()==null?10:t.getPageSize().intValue();
		// The request bean itself serves as the query filter.
		TSysCustomGroupUser customGroupUser = t;
		PageInfo<TSysCustomGroupUser> pageInfo = tSysCustomGroupUserService.getCustomGroupUserListByPage(pageNo, pageSize, customGroupUser);
		DataSet<TSysCustomGroupUser> dataSet = new DataSet<TSysCustomGroupUser>();
		// A null page result yields an empty DataSet with rows and total unset.
		if(pageInfo != null ){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

    /**
    * 批量删除用户组下的用户
    * @param param
    * @return ReturnDto
    */
	@Override
	public ReturnDto deleteCustomGroupUserByUserIds(TSysCustomGroupUserBean param) {
		// Follows the same validation and approval steps as the add path, but stores opt_type "2"
		// in the approval JSON.
		ReturnDto rs = new ReturnDto();
		String userIds = param == null ? null : param.getUserIds();
		if (StringUtils.isBlank(userIds)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2107", param == null ? null : param.getOperatorCode()));
			return rs;
		}
		
		//待发送的消息列表
		List<GroupUserMqBean> list = new ArrayList<GroupUserMqBean>();
		//判断是否需要审批
		if(ApprovalUtil.isApproval(param.getOperatorCode(), ApprovalEnum.CUSTOMGROUP.getCode(), "4")){
			//查询审批表是否已存在未审批的数据
			if(this.approvalService.checkApprovalData(ApprovalEnum.CUSTOMGROUP.getCode(), param.getGroupId(), "4")){
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));
				return rs;
			}
			
			//预占
			this.customGroupConfigMapper.updateApprovalStatus("9", param.getGroupId());
			
			//新增审批表
			TSysApproval approval = new TSysApproval();
			approval.setModelType(ApprovalEnum.CUSTOMGROUP.getCode());
			approval.setPrimaryValue(param.getGroupId());
			approval.setOperateType("4");
			//按本次提交的用户构建消息列表
			list = setGroupUserMQModel(param, "2");
			approval.setDataJson(com.alibaba.fastjson.JSON.toJSONString(list));
			approval.setCreateUserId(param.getOperatorCode());
			String today = "0";
			try {
				today = DateUtil.getCurrentDateString("yyyyMMdd");
			} catch (ParseException e) {}
			approval.setCreateTime(Integer.parseInt(today));
			this.approvalService.insertApproval(approval);
			
			//消息通知审批中心
	        rs = this.customGroupMsgMQ.assingUserSendMsg(list, "3104", param.getOperatorCode(), true);
			return rs;
		}

		// Removes all requested IDs from the group in one call; the last two arguments are passed
		// as null.
		rs = tSysCustomGroupUserService.deleteCustomGroupUserByUserIds(param.getGroupId(), userIds.split(","),null,null);
		
		//发送消息
		if(rs.getReturn_code().equals("0")){
			//按本次提交的用户构建消息列表
			list = setGroupUserMQModel(param, "2");
			rs = this.customGroupMsgMQ.assingUserSendMsg(list, "3104", param.getOperatorCode(), false);
		}
		return rs;
	}

    /**
    * 根据ID修改交易用户与用户组关系表接口实现
    * @param t
    * @return ReturnDto
    */
	@Override
	public ReturnDto updateCustomGroupUserById(TSysCustomGroupUserRequestBean t) {
		// Passes straight through, with no cache refresh and no message.
		return tSysCustomGroupUserService.updateCustomGroupUserById(t);
	}
	
    /**
     * 创建发送消息MQ的list
     * @param param
     * @param optType
     * @return
     */
	private List<GroupUserMqBean> setGroupUserMQModel(TSysCustomGroupUserBean param, String optType) {
		// Returns an empty list when userIds is blank; otherwise it builds one bean per
		// comma-separated ID, in order.
		List<GroupUserMqBean> resultList = new ArrayList<>();
		
		if(StringUtils.isNotBlank(param.getUserIds())){
			//每个用户创建一个MQBean
			String[] userIdArray=param.getUserIds().split(",");
			for(int i=0;i<userIdArray.length;i++){
				//根据用户组编号查询到用户组名称
				TSysCustomGroupConfig groupVO=bizCustomGroupService.getCustomGroupByGroupId(param.getGroupId());
				//根据用户编号查询到用户名称
				TSysUser userVO=userService.getUserByUserId(userIdArray[i]);
				
				GroupUserMqBean t = new GroupUserMqBean();
				// A group or user that is not found leaves the matching name unset, but the bean
				// is still added.
				if(null!=groupVO)
					t.setGroup_name(groupVO.getGroupName());  //用户组名称
				if(null!=userVO)
					t.setUser_name(userVO.getUserName());  //用户名称
				t.setGroup_id(param.getGroupId());//用户组编号
				t.setUser_id(userIdArray[i]);//用户编号
				t.setOpt_type(optType);
				// The request dates are defaults, and a matching JSON entry can override them
				// below.
				t.setBegin_date(param.getBeginDate());
				t.setEnd_date(param.getEndDate());
				
				//解析json
				JSONArray jsonArray = JSONArray.parseArray(param.getJson());
				if(null!=jsonArray&&jsonArray.size()>0){
					for(int s=0;s<jsonArray.size();s++){
	                    JSONObject object = (JSONObject) jsonArray.get(s);
						String userId=(String) object.get("user_id");
						// Unlike the save loop, a user with no matching JSON entry still gets a
						// bean with the request dates, which is why the add path filters by saved.
						if(StringUtils.equals(userId, userIdArray[i])){
							//如果json中有，则去json中的begin_date和end_date
							if(object.get("begin_date") != null && object.get("end_date") != null){
								t.setBegin_date(Integer.parseInt(String.valueOf(object.get("begin_date"))));
								t.setEnd_date(Integer.parseInt(String.valueOf(object.get("end_date"))));
							}
							break;
						}
					}
				}
				resultList.add(t);
			}
		}
		return resultList;
	}
}
