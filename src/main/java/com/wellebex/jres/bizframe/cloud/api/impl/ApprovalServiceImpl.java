/*
 * Serves approval screens and approval updates as a cloud component over several business
 * services. Most methods hand their argument straight to TSysApprovalService. The paged methods
 * default to page 1 with 10 rows and copy the returned PageInfo into a DataSet. The approval-view
 * methods first fetch a list of users, organisations or positions. When the request carries an
 * approval id, they load that approval, parse its data JSON into MQ beans and mark each matching
 * row with an HTML-coloured label taken from the BIZ_ALLOT_TYPE dictionary.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApprovalBean;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.CustomGroupApprovalBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetMyApprovalStartBean;
import com.wellebex.jres.bizframe.bean.GrantApprovalBean;
import com.wellebex.jres.bizframe.bean.GrantRightBean;
import com.wellebex.jres.bizframe.bean.HandoverApprovalBean;
import com.wellebex.jres.bizframe.bean.OrgApprovalBean;
import com.wellebex.jres.bizframe.bean.PosApprovalBean;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.ReplaceJobApprovalBean;
import com.wellebex.jres.bizframe.bean.RoleApprovalBean;
import com.wellebex.jres.bizframe.bean.RoleUserBean;
import com.wellebex.jres.bizframe.bean.TSysApprovalBean;
import com.wellebex.jres.bizframe.bean.TSysCustomGroupUserBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysPositionRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.UpdateApprovalStatusBean;
import com.wellebex.jres.bizframe.bean.UserApprovalBean;
import com.wellebex.jres.bizframe.bean.mq.GroupUserMqBean;
import com.wellebex.jres.bizframe.bean.mq.OrgUserMqBean;
import com.wellebex.jres.bizframe.bean.mq.PosUserMqBean;
import com.wellebex.jres.bizframe.bean.mq.RoleUserMqBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cloud.api.IApprovalService;
import com.wellebex.jres.bizframe.cloud.api.IPositionService;
import com.wellebex.jres.bizframe.cloud.api.IRoleService;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysApprovalDetail;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserRightExclude;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysCustomGroupUserService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysPositionService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.TsysGrantService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Apart from the injected services the class holds no state, so each call depends only on its
 * argument and on what those services return.
 */
@CloudComponent
public class ApprovalServiceImpl implements IApprovalService {

	/**
	 * Backs every approval read and write here, including getApprovalInfo; only the first record
	 * that call returns is used, for its data JSON or its ext info.
	 */
	@Autowired
	private TSysApprovalService tSysApprovalService;
	
	/**
	 * Used only by getUserAssociateRoleApproval.
	 */
	@Autowired
	private TSysUserService tSysUserService;
	
	/**
	 * Supplies the user's associated organisations and positions, which the organisation and
	 * position approval views then mark.
	 */
	@Autowired
	private IUserService userService;
	
	/**
	 * Supplies the paged role-user list that getRoleUserListApproval marks.
	 */
	@Autowired
	private IRoleService roleService;
	
	/**
	 * Supplies the paged position-user list that getPosUserListApproval marks.
	 */
	@Autowired
	private IPositionService posService;
	
	@Autowired
	private TSysPositionService tsysPositionService;
	
	/**
	 * Turns an allot-type code into display text from the BIZ_ALLOT_TYPE dictionary in the BIZ
	 * category; that text goes inside every coloured label built below.
	 */
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	
	/**
	 * Builds the rights result once the user id has been taken from the approval's ext info.
	 */
	@Autowired
	private TsysGrantService tsysGrantService;
	
	@Autowired
	private TSysOrganizationService tSysOrganizationService;

	@Autowired
	private TSysCustomGroupUserService tSysCustomGroupUserService;

	/**
	 * This method and the six list methods after it pass the filter through unchanged, so any null
	 * handling is left to the service.
	 */
	@Override
	public List<UserApprovalBean> getUserApprovalList(TSysApproval tSysApproval) {
		return tSysApprovalService.getUserApprovalList(tSysApproval);
	}

	@Override
	public List<RoleApprovalBean> getRoleApprovalList(TSysApproval tSysApproval) {
		return tSysApprovalService.getRoleApprovalList(tSysApproval);
	}

	@Override
	public List<OrgApprovalBean> getOrgApprovalList(TSysApproval tSysApproval) {
		return tSysApprovalService.getOrgApprovalList(tSysApproval);
	}

	@Override
	public List<PosApprovalBean> getPosApprovalList(TSysApproval tSysApproval) {
		return tSysApprovalService.getPosApprovalList(tSysApproval);
	}

	@Override
	public List<HandoverApprovalBean> getHandoverApprovalList(TSysApproval tSysApproval) {
		return tSysApprovalService.getHandoverApprovalList(tSysApproval);
	}

	@Override
	public List<GrantApprovalBean> getGrantApprovalList(TSysApproval tSysApproval) {
		return tSysApprovalService.getGrantApprovalList(tSysApproval);
	}

	@Override
	public List<ReplaceJobApprovalBean> getReplaceJobApprovalList(TSysApproval tSysApproval) {
		return tSysApprovalService.getReplaceJobApprovalList(tSysApproval);
	}
	
	@Override
	public DataSet<TSysApproval> getApprovalListByPage(TSysApprovalBean tSysApproval) {
		// A null filter becomes an empty bean, so the page defaults and the query still run.
		tSysApproval = tSysApproval == null ? new TSysApprovalBean() : tSysApproval;
		// Missing paging values fall back to page 1 with 10 rows. Values that are supplied,
		// including zero or negatives, reach the service unchanged.
		int pageNo = tSysApproval.getPageNo() == null ? 1 : tSysApproval.getPageNo();
		int pageSize = tSysApproval.getPageSize() == null ? 10 : tSysApproval.getPageSize();
		PageInfo<TSysApproval> pageInfo = tSysApprovalService.getApprovalListByPage(pageNo, pageSize, tSysApproval);
		DataSet<TSysApproval> dataSet = new DataSet<>();
		// If the service returns null, the new DataSet is returned with its rows and total left at
		// their defaults.
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public List<CustomGroupApprovalBean> getCustomGroupApprovalList(TSysApproval tSysApproval) {
		return tSysApprovalService.getCustomGroupApprovalList(tSysApproval);
	}

	@Override
	public DataSet<TSysApproval> getMyApprovalStart(GetMyApprovalStartBean bean) {
		// Uses the same null handling, page defaults and PageInfo-to-DataSet copy as
		// getApprovalListByPage, applied to the approvals the bean selects.
		bean = bean == null ? new GetMyApprovalStartBean() : bean;
		int pageNo = bean.getPageNo() == null ? 1 : bean.getPageNo();
		int pageSize = bean.getPageSize() == null ? 10 : bean.getPageSize();
		PageInfo<TSysApproval> pageInfo = tSysApprovalService.getMyApprovalStart(pageNo, pageSize, bean);
		DataSet<TSysApproval> dataSet = new DataSet<>();
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}
	
	/**
	 * 更新审批情况
	 */
	@Override
	public ReturnDto updateApprovalStatus(UpdateApprovalStatusBean bean){
		return tSysApprovalService.updateApprovalStatus(bean);
	}
	
	@Override
	public ReturnDto updateApprovalInfo(TSysApproval tSysApproval) {
		ReturnDto rs = new ReturnDto();
		rs=tSysApprovalService.updateApprovalInfo(tSysApproval);
		return rs;
	}
	
	@Override
	public ReturnDto abandonApprovalInfoByProcessId(TSysApproval tSysApproval) {
		
		return tSysApprovalService.abandonApprovalInfoByProcessId(tSysApproval);
	}


	/**
	 * The org argument must not be null, because its approval id is read for every row.
	 */
	@Override
	public DataSet<TSysOrganization> getUserAssociateOrgApproval(TSysOrgBean org) {
		DataSet<TSysOrganization> dataSet = new DataSet<>();
		dataSet = userService.getUserAssociateOrg(org);
		// Rows are walked only when the total is positive. The approval lookup and JSON parse are
		// repeated for each row.
		if(dataSet.getTotal() >0){
			for (TSysOrganization o : dataSet.getRows()) {
				if(StringUtils.isNotBlank(org.getApprovalId())){
					TSysApproval tSysApproval = new TSysApproval();
					tSysApproval.setApprovalId(org.getApprovalId());
					List<TSysApproval> approvalList = tSysApprovalService.getApprovalInfo(tSysApproval);
					if(null != approvalList && approvalList.size() >0){
						// The approval's data JSON is read as a list of OrgUserMqBean entries.
						List<OrgUserMqBean> orgUserApprovalList = JSON.parseArray(approvalList.get(0).getDataJson(),OrgUserMqBean.class);
						if(null != orgUserApprovalList && orgUserApprovalList.size() >0){
							for (OrgUserMqBean ou : orgUserApprovalList) {
								// Matching is by organisation id, and the break keeps only the
								// first matching entry. Rows with no match keep the values
								// userService gave them.
								if(o.getOrgId().equals(ou.getOrg_id())){
									String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", ou.getFlag(), "BIZ");
									// A flag of "1" renders green and any other flag, null
									// included, renders red. For example, flag "1" gives <font
									// color=green>P</font>, where P is the dictionary prompt for
									// "1".
									String color = StringUtils.equals("1", ou.getFlag()) ? "green" : "red";
									o.setAuthTypeName("<font color="+color+">"+authName+"</font>");
									o.setAuthType("1");//新增权限，其权限类型改为1
									break;
								}
							}
						}			
					}
				}
			}
		}
		return dataSet;
	}

	/**
	 * Applies the same marking as the organisation view to positions, matching payload entries on
	 * position code instead of organisation id.
	 */
	@Override
	public DataSet<TSysPosition> getUserAssociatePosApproval(PosBean pos) {
		DataSet<TSysPosition> dataSet = new DataSet<>();
		dataSet = userService.getUserAssociatePos(pos);
		if(dataSet.getTotal()>0){
			for (TSysPosition o : dataSet.getRows()) {
				if(StringUtils.isNotBlank(pos.getApprovalId())){
					TSysApproval tSysApproval = new TSysApproval();
					tSysApproval.setApprovalId(pos.getApprovalId());
					List<TSysApproval> approvalList = tSysApprovalService.getApprovalInfo(tSysApproval);
					if(null != approvalList && approvalList.size() >0){
						List<PosUserMqBean> posUserApprovalList = JSON.parseArray(approvalList.get(0).getDataJson(),PosUserMqBean.class);
						if(null != posUserApprovalList && posUserApprovalList.size() >0){
							for (PosUserMqBean ou : posUserApprovalList) {
								if(o.getPositionCode().equals(ou.getPosition_code())){
									String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", ou.getFlag(), "BIZ");
									String color = StringUtils.equals("1", ou.getFlag()) ? "green" : "red";
									o.setAuthTypeName("<font color="+color+">"+authName+"</font>");
									// A matched position always gets auth type "1" whatever its
									// flag; only the label colour and text follow the flag.
									o.setAuthType("1");
									break;
								}
							}
						}			
					}
				}
			}
		}
		return dataSet;
	}

	@Override
	public DataSet<TSysRoleUser> getUserAssociateRoleApproval(RoleUserBean roleUser) {
		DataSet<TSysRoleUser> dataSet = new DataSet<>();
		// A null bean becomes an empty one, and the page defaults are written back into it because
		// the service reads paging only from the bean.
		roleUser = roleUser == null ? new RoleUserBean() : roleUser;
		int pageNo = roleUser.getPageNo() == null ? 1 : roleUser.getPageNo();
		int pageSize = roleUser.getPageSize() == null ? 10 : roleUser.getPageSize();
		roleUser.setPageNo(pageNo);
		roleUser.setPageSize(pageSize);
		// Without a user id, an empty DataSet is returned and no query runs.
		if(StringUtils.isBlank(roleUser.getUserId()))
			return dataSet;
		if(StringUtils.isBlank(roleUser.getUserId()))
			return dataSet;
		PageInfo<TSysRoleUser> pageInfo = tSysUserService.getUserAssociateRoleApproval(roleUser);
		if (pageInfo != null) {
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}

	@Override
	public DataSet<TSysUser> getRoleUserListApproval(TSysUserBean user) {
		DataSet<TSysUser> dataSet = new DataSet<>();
		// The user argument must not be null, since its right flag and approval id are read for
		// every row.
		dataSet = roleService.getRoleUserListByPage(user);
		if(dataSet.getTotal()>0){
			for (TSysUser o : dataSet.getRows()) {
				// Every row is first labelled from its own current auth type. Rows found in the
				// approval payload are then relabelled from the payload's opt_type.
				String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", o.getAuthType(), "BIZ");
				String color = StringUtils.equals("1", o.getAuthType()) ? "green" : "red";
				o.setAuthName("<font color="+color+">"+authName+"</font>");
				// Each row takes the request's right flag, which is also part of the payload match
				// below.
				o.setRightFlag(user.getRightFlag());
				if(StringUtils.isNotBlank(user.getApprovalId())){
					TSysApproval tSysApproval = new TSysApproval();
					tSysApproval.setApprovalId(user.getApprovalId());
					List<TSysApproval> approvalList = tSysApprovalService.getApprovalInfo(tSysApproval);
					if(null != approvalList && approvalList.size() >0){
						List<RoleUserMqBean> roleUserApprovalList = JSON.parseArray(approvalList.get(0).getDataJson(),RoleUserMqBean.class);
						if(null != roleUserApprovalList && roleUserApprovalList.size() >0){
							for (RoleUserMqBean ru : roleUserApprovalList) {
								// An entry matches only when its right_flag equals the request's
								// and its user_id equals the row's. The request's right flag must
								// not be null whenever an approval id is given.
								if(user.getRightFlag().equals(ru.getRight_flag()) &&o.getUserId().equals(ru.getUser_id())){
									authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", ru.getOpt_type(), "BIZ");
									color = StringUtils.equals("1", ru.getOpt_type()) ? "green" : "red";
									o.setAuthName("<font color="+color+">"+authName+"</font>");
									o.setAuthType("1");//新增的权限，一律标记为非锁定权限
									break;
								}
							}
						}			
					}
				}
			}
		}
		return dataSet;
	}

	@Override
	public DataSet<TSysUser> getPosUserListApproval(TSysUserBean user) {
		DataSet<TSysUser> dataSet = new DataSet<>();
		// Works like getRoleUserListApproval, except the payload is read as PosUserMqBean, matched
		// on user id alone, and labelled from flag instead of opt_type.
		dataSet = posService.getAllotIUserListByPage(user);
		if(dataSet.getTotal()>0){
			for (TSysUser o : dataSet.getRows()) {
				String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", o.getAuthType(), "BIZ");
				String color = StringUtils.equals("1", o.getAuthType()) ? "green" : "red";
				o.setAuthName("<font color="+color+">"+authName+"</font>");
				if(StringUtils.isNotBlank(user.getApprovalId())){
					TSysApproval tSysApproval = new TSysApproval();
					tSysApproval.setApprovalId(user.getApprovalId());
					List<TSysApproval> approvalList = tSysApprovalService.getApprovalInfo(tSysApproval);
					if(null != approvalList && approvalList.size() >0){
						List<PosUserMqBean> roleUserApprovalList = JSON.parseArray(approvalList.get(0).getDataJson(),PosUserMqBean.class);
						if(null != roleUserApprovalList && roleUserApprovalList.size() >0){
							for (PosUserMqBean ru : roleUserApprovalList) {
								if(o.getUserId().equals(ru.getUser_id())){
									authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", ru.getFlag(), "BIZ");
									color = StringUtils.equals("1", ru.getFlag()) ? "green" : "red";
									o.setAuthName("<font color="+color+">"+authName+"</font>");
									o.setAuthType("1");//新增的权限，一律标记为非锁定权限
									break;
								}
							}
						}			
					}
				}
			}
		}
		return dataSet;
	}

	@Override
	public DataSet<TSysRole> getPositionRoleListApproval(TSysPositionRoleBean tSysPosRoleBean) {
		DataSet<TSysRole> dataSet = new DataSet<>();
		// A null bean becomes an empty one, and the defaults are stored back into it because the
		// service reads paging from the bean.
		tSysPosRoleBean = tSysPosRoleBean == null ? new TSysPositionRoleBean() : tSysPosRoleBean;
		int pageNo = tSysPosRoleBean.getPageNo() == null ? 1 : tSysPosRoleBean.getPageNo();
		int pageSize = tSysPosRoleBean.getPageSize() == null ? 10 : tSysPosRoleBean.getPageSize();
		tSysPosRoleBean.setPageNo(pageNo);
		tSysPosRoleBean.setPageSize(pageSize);
		PageInfo<TSysRole> pageInfo = tsysPositionService.getPositionRoleListApproval(tSysPosRoleBean);
		if (pageInfo != null) {
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
		
	}

	@Override
	public AuthsObj getUserRightsGrantApproval(GrantRightBean grantRightBean) {
		// The grantRightBean must not be null. Its approval id selects the approval whose ext info
		// names the target user.
		TSysApproval tSysApproval = new TSysApproval();
		tSysApproval.setApprovalId(grantRightBean.getApprovalId());
		List<TSysApproval> list =tSysApprovalService.getApprovalInfo(tSysApproval);
		// When the approval exists, its ext info is parsed as TSysUserRightExclude and that user
		// id replaces the request's own. When no approval is found, the caller's user id is kept.
		if(null != list && list.size() >0){
			TSysUserRightExclude t = JSON.parseObject(list.get(0).getExtInfo(),TSysUserRightExclude.class);
			grantRightBean.setUserId(t.getUserId());
		}
		return tsysGrantService.getUserRightsGrant(grantRightBean);
	}

	@Override
	public DataSet<TSysUser> getOrgAllotUserListApproval(TSysUserBean tSysUser) {
		DataSet<TSysUser> dataSet = new DataSet<>();
		if (tSysUser == null) {
			tSysUser = new TSysUserBean();
		}
		int pageNo = tSysUser.getPageNo() == null ? 1 : tSysUser.getPageNo();
		int pageSize = tSysUser.getPageSize() == null ? 10 : tSysUser.getPageSize();
		// Operator code and authorised organisation id are taken from the same bean and passed
		// beside it to narrow the organisation's users.
		PageInfo<TSysUser> pageInfo = tSysOrganizationService.getOrgAllotUserListByPage(pageNo, pageSize, tSysUser,tSysUser.getOperatorCode(),tSysUser.getAuthOrgId());
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		
		if(dataSet.getTotal()>0){
			for (TSysUser o : dataSet.getRows()) {
				if(StringUtils.isNotBlank(tSysUser.getApprovalId())){
					TSysApproval tSysApproval = new TSysApproval();
					tSysApproval.setApprovalId(tSysUser.getApprovalId());
					List<TSysApproval> approvalList = tSysApprovalService.getApprovalInfo(tSysApproval);
					if(null != approvalList && approvalList.size() >0){
						List<OrgUserMqBean> orgUserApprovalList = JSON.parseArray(approvalList.get(0).getDataJson(),OrgUserMqBean.class);
						if(null != orgUserApprovalList && orgUserApprovalList.size() >0){
							for (OrgUserMqBean ru : orgUserApprovalList) {
								// Payload entries are matched to rows by user id.
								if(o.getUserId().equals(ru.getUser_id())){
									String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", ru.getFlag(), "BIZ");
									String color = StringUtils.equals("1", ru.getFlag()) ? "green" : "red";
									o.setAuthName("<font color="+color+">"+authName+"</font>");
									// The auth type here takes the payload flag itself rather than
									// a fixed "1", so it always agrees with the label colour
									// chosen just above.
									o.setAuthType(ru.getFlag());
									break;
								}
							}
						}			
					}
				}
			}
		}
		return dataSet;
	}

	@Override
	public DataSet<TSysCustomGroupUser> getCustomGroupUserListApproval(TSysCustomGroupUserBean t) {
		if (t == null) {
			t = new TSysCustomGroupUserBean();
		}
		int pageNo = t.getPageNo() == null ? 1 : t.getPageNo();
		int pageSize = t.getPageSize() == null ? 10 : t.getPageSize();
		// The bean is passed to the service as its TSysCustomGroupUser supertype.
		TSysCustomGroupUser customGroupUser = t;
		PageInfo<TSysCustomGroupUser> pageInfo = tSysCustomGroupUserService
				.getCustomGroupUserListApproval(pageNo, pageSize, customGroupUser);
		DataSet<TSysCustomGroupUser> dataSet = new DataSet<>();
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		//组用户授予还是取消
		if (dataSet.getTotal() > 0) {
			for (TSysCustomGroupUser o : dataSet.getRows()) {
				// Rows without a group id have their dates cleared, so no validity period is shown
				// for them unless a payload entry below supplies one.
				if (StringUtils.isBlank(o.getGroupId())) {
					o.setBeginDate(null);
					o.setEndDate(null);
				}
				if (StringUtils.isNotBlank(t.getApprovalId())) {
					TSysApproval tSysApproval = new TSysApproval();
					tSysApproval.setApprovalId(t.getApprovalId());
					List<TSysApproval> approvalList = tSysApprovalService.getApprovalInfo(tSysApproval);
					if (null != approvalList && approvalList.size() > 0) {
						List<GroupUserMqBean> orgUserApprovalList = JSON
								.parseArray(approvalList.get(0).getDataJson(), GroupUserMqBean.class);
						if (null != orgUserApprovalList && orgUserApprovalList.size() > 0) {
							for (GroupUserMqBean ru : orgUserApprovalList) {
								if (o.getUserId().equals(ru.getUser_id())) {
									// An opt_type of "1" marks the user as in the group (green 是,
									// status "1"). Any other value marks them as out (red 否,
									// status "0"). Both branches copy the payload's begin and end
									// dates, which overrides the clearing above, and stop at the
									// first matching entry.
									if (StringUtils.equals("1", ru.getOpt_type())) {
										o.setIfInGroup("<font color=green>是</font>");
										o.setGroupStatus("1");
										o.setBeginDate(ru.getBegin_date());
										o.setEndDate(ru.getEnd_date());	
										break;
									}
									o.setIfInGroup("<font color=red>否</font>");
									o.setGroupStatus("0");
									o.setBeginDate(ru.getBegin_date());
									o.setEndDate(ru.getEnd_date());									
									break;
								}
							}
						}
					}
				}
			}
		}
		return dataSet;
	}

	@Override
	public List<TSysApprovalDetail> getApprovalDetailList(ApprovalBean bean) {
		// Delegates unchanged to the approval service.
		return tSysApprovalService.getApprovalDetailList(bean);
	}	

}
