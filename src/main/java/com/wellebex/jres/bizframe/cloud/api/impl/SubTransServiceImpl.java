/*
 * Exposes sub-transaction operations by forwarding each request to TSysSubTransService and, after
 * save, update and batch delete, publishing a change message through ResourceMsgMQ. A message is
 * sent only when the service returns code "0", so a failed write publishes nothing. Update first
 * reads the stored record so that it can compare the control flag, adjust user rights when the
 * flag changes, and hand the old record to the message. Paging requests get default page values
 * and are wrapped into a DataSet, and several calls pass null in the service's trailing arguments.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysMenuSubTransBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.cloud.api.ISubTransService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.server.ResourceMsgMQ;
import com.wellebex.jres.bizframe.service.TSysSubTransService;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class SubTransServiceImpl implements ISubTransService {
	
	@Autowired
	private TSysSubTransService tSysSubTransService;
	@Autowired
	private ResourceMsgMQ resourceMsgMQ;

	/**
	 * Replaces the autowired service. The message publisher has no setter and keeps its injected
	 * instance.
	 */
	public void settSysSubTransService(TSysSubTransService tSysSubTransService) {
		this.tSysSubTransService = tSysSubTransService;
	}

	/**
	 * Saves the record with null as the service's second argument, then publishes a save message
	 * only on success.
	 */
	@Override
	public ReturnDto saveSubTrans(TSysSubTrans t) {
		ReturnDto rs = tSysSubTransService.save(t, null);
		if ("0".equals(rs.getReturn_code())){
			resourceMsgMQ.saveSubTransSendMsg(t, "1201");
		}
		return rs;
	}
	/**
	 * Works in three steps: read the current record by transCode and subTransCode, adjust user
	 * rights if ctrlFlag changed, then write the update. Only the first match of the lookup is
	 * used.
	 */
	@Override
	public ReturnDto updateSubTrans(TSysSubTrans t) {
		TSysSubTrans subtrans = new TSysSubTrans();
		subtrans.setTransCode(t.getTransCode());
		subtrans.setSubTransCode(t.getSubTransCode());
		List<TSysSubTrans> list = tSysSubTransService.getSubTransList(subtrans);
		// If no stored record matches, rights are left alone and no message is sent, but the
		// update call below still runs.
		if (null != list && list.size()>0 ) {
			// StringUtils.equals is null-safe, so a stored null and an incoming null count as
			// unchanged. For example, stored "1" and incoming "0" differ and take the delete
			// branch.
			if(!StringUtils.equals(list.get(0).getCtrlFlag(), t.getCtrlFlag())){
				// An incoming "0" removes the existing rights for this pair. Any other value, null
				// included, grants the pair to the operator instead.
				if (StringUtils.equals("0", t.getCtrlFlag())){
					//菜单下已授权的权限删除
					TSysUserRight u = new TSysUserRight();
					// The codes come from the stored record, not the request, so the rights that
					// are removed match what is persisted.
					u.setTransCode(list.get(0).getTransCode());
					u.setSubTransCode(list.get(0).getSubTransCode());
					List<TSysUserRight> delList = new ArrayList<>();
					delList.add(u);
					tSysSubTransService.deleteBatchBySubTransCode(delList);
				}else{
					//授权给用户
					tSysSubTransService.authorizeUserRight(t.getOperatorCode(), list.get(0).getTransCode(), list.get(0).getSubTransCode());
				}
			}
		}
		// The rights change is made before the record itself is updated.
		ReturnDto rs = tSysSubTransService.update(t, null);
		
		if ("0".equals(rs.getReturn_code()) && null != list && list.size()>0 ) {
			// The message gets both the incoming values and the record as it was read before the
			// update.
			resourceMsgMQ.updateSubTransSendMsg(t, list.get(0), "1202");
		}
		return rs;
	}
	/**
	 * Deletes through the service only. Unlike the batch delete, this path publishes no message.
	 */
	@Override
	public ReturnDto deleteSubTransById(TSysSubTransBean param) {
		String id = (param==null)?null:param.getId();
		ReturnDto rs = tSysSubTransService.deleteById(id, param.getOperatorCode());
		return rs;
	}

	@Override
	public TSysSubTrans getSubTransById(TSysSubTransBean param) {
		String id = (param==null)?null:param.getId();
		return tSysSubTransService.getById(id);
	}
	/**
	 * The ids string is passed on unchanged, with null for the service's other two arguments.
	 */
	public List<TSysSubTrans> getSubTransByIds(TSysSubTransBean param) {
		String ids = (param==null)?null:param.getIds();
		return tSysSubTransService.getSubTransListByIds(ids, null, null);
	}
	public List<TSysSubTrans> getList() {
		return tSysSubTransService.getList();
	}
	public PageInfo<TSysSubTrans> getListByPage(int currentNum, int pageSize) {

		return tSysSubTransService.getListByPage(currentNum, pageSize);
	}
	/**
	 * Missing paging values default to page 1 and size 10. For example, pageNo 3 with a null
	 * pageSize queries page 3 with 10 rows. Only transCode, subTransCode and subTransName are
	 * copied into the filter.
	 */
	@Override
	public DataSet<TSysSubTrans> getSubTransListByPage(TSysSubTransBean tSysSubTrans) {
		DataSet<TSysSubTrans> dataSet = new DataSet<TSysSubTrans>();
		tSysSubTrans = (tSysSubTrans != null) ? tSysSubTrans : new TSysSubTransBean();
		int pageNo = (tSysSubTrans.getPageNo() == null) ? 1 : tSysSubTrans.getPageNo();
		int pageSize = (tSysSubTrans.getPageSize() == null) ? 10 : tSysSubTrans.getPageSize();
		TSysSubTrans subTrans = new TSysSubTrans();
		subTrans.setTransCode(tSysSubTrans.getTransCode());
		subTrans.setSubTransCode(tSysSubTrans.getSubTransCode());
		subTrans.setSubTransName(tSysSubTrans.getSubTransName());
		PageInfo<TSysSubTrans> pageInfo = tSysSubTransService.getSubTransListByPage(pageNo, pageSize, subTrans);
		// A null PageInfo leaves the DataSet with no rows and no total set.
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	/**
	 * Deletes several sub-transactions that share one transCode, given as a comma-separated
	 * subTranCodes string. The codes are checked before transCode, so when both are blank the
	 * codes message is returned.
	 */
	@Override
	public ReturnDto deleteSubTransBatchByIds(TSysSubTransBean param) {
		ReturnDto rs = new ReturnDto();
		String subTransCodes = (param==null)?null:param.getSubTranCodes();
        if (StringUtils.isBlank(subTransCodes)) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1032", param.getOperatorCode()));
        	return rs;
        }
        String transCode = param.getTransCode();
        // The operator is captured here so that it can be passed to every delete message.
        String loginName = param.getOperatorCode();
        if (StringUtils.isBlank(transCode)) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1031", param.getOperatorCode()));
        	return rs;
        }
        // For example, "A1,A2" under transCode T becomes the pairs (T,A1) and (T,A2). String.split
        // keeps empty segments in the middle, such as the one in "A1,,A2", but drops trailing
        // empty ones.
        String[] tmpCodes = subTransCodes.split(",");
        List<TSysSubTrans> list = new ArrayList<>();
        for (String subTransCode : tmpCodes) {
        	TSysSubTrans tSysSubTrans = new TSysSubTrans();
        	tSysSubTrans.setTransCode(transCode);
        	tSysSubTrans.setSubTransCode(subTransCode);
        	list.add(tSysSubTrans);
		}
		rs = tSysSubTransService.deleteBatchByIds(list, null, null);
		// On success, one delete message is sent per pair, in input order.
		if ("0".equals(rs.getReturn_code()) && null != list && list.size()>0 ) {
			for(TSysSubTrans subTrans : list) {
				resourceMsgMQ.delSubTransSendMsg(subTrans.getTransCode(), subTrans.getSubTransCode(), "1203", loginName);
			}
        }
		return rs;
	}

	/**
	 * Expects a non-null bean, because its fields are read directly. Only three filter fields are
	 * copied.
	 */
	@Override
	public List<TSysSubTrans> getSubTransList(TSysSubTransBean tSysSubTrans) {
		TSysSubTrans subTrans = new TSysSubTrans();
		subTrans.setTransCode(tSysSubTrans.getTransCode());
		subTrans.setSubTransCode(tSysSubTrans.getSubTransCode());
		subTrans.setSubTransName(tSysSubTrans.getSubTransName());
		return tSysSubTransService.getSubTransList(subTrans);
	}
	
	@Override
	public Map<String, Object> downloadSubTransExcelTemplate() {
		return tSysSubTransService.downloadSubTransExcelTemplate();
	}

	/**
	 * Passes the raw param string and the operator, with null in the service's third argument.
	 */
	@Override
	public ReturnDto batchSaveSubTrans(TSysSubTransBean params) {
		String param = (params==null)?null:params.getParam();
		String operatorCode = (params==null)?null:params.getOperatorCode();
		return tSysSubTransService.batchSaveSubTrans(param, operatorCode, null);
	}

	@Override
	public List<TSysSubtransRelurl> getApiList(TSysSubtransRelurl tSysSubtransRelurl) {
		return tSysSubTransService.getApiList(tSysSubtransRelurl);
	}

	/**
	 * Forwards the raw api list string and the operator, with null in the service's third
	 * argument.
	 */
	@Override
	public ReturnDto batchSaveRelurl(TSysSubTransBean param) {
		String apis = (param==null)?null:param.getApiList();
		String operatorCode = (param==null)?null:param.getOperatorCode();
		return tSysSubTransService.saveBatchSaveRelurl(apis, operatorCode, null);
	}

	@Override
	public ResultDto batchInsertRoleRightBySubTransList(String roleCode, List<TSysSubTrans> subTransList, String operatorCode, String tenantId) {
		return tSysSubTransService.insertBatchRoleRightBySubTransList(roleCode, subTransList, operatorCode, null);
	}
	@Override
	public List<TSysSubTrans> getUserPermissionBySubtransCodes(TSysMenuSubTransBean menuSubTransBean) {
		return tSysSubTransService.getUserPermissionBySubtransCodes(menuSubTransBean);
	}

	/**
	 * Checks every entry before anything is saved. The first entry with a blank transCode,
	 * subTransCode or url stops processing and returns error "-1", so nothing is persisted.
	 */
	@Override
	public ResultDto insertRelurlForBatch(List<TSysSubtransRelurl> apiList,String loginName){

		ResultDto rs = new ResultDto();

		if(apiList == null || apiList.size() == 0){
			rs.setError_no("-1");
			rs.setError_info("功能关联api信息列表为空");
			return rs;
		}

		List<TSysSubtransRelurl> addApiList = new ArrayList<>();
		List<TSysSubtransRelurl> editApiList = new ArrayList<>();
		List<TSysSubtransRelurl> delApiList = new ArrayList<>();

		// Validation and sorting share one pass, but persistence waits for the service call after
		// the loop. This is why a bad entry anywhere in the list aborts the whole batch.
		for (TSysSubtransRelurl t : apiList) {
			if(StringUtil.isBlank(t.getTransCode())){
				rs.setError_no("-1");
				rs.setError_info("资源编号为空");
				return rs;
			}
			if(StringUtil.isBlank(t.getSubTransCode())){
				rs.setError_no("-1");
				rs.setError_info(t.getTransCode()+":资源编号为空");
				return rs;
			}
			if(StringUtil.isBlank(t.getUrl())){
				rs.setError_no("-1");
				rs.setError_info(t.getSubTransCode()+":url为空");
				return rs;
			}
			// Builds urlName from the two codes, for example "T01#S01". Entries that were already
			// processed keep this change even if a later entry fails validation.
			t.setUrlName(t.getTransCode() + "#" + t.getSubTransCode());

			// mdbOperateType "3" is routed to delete and "1" to add. Every other value, null
			// included, is treated as an edit.
			if(StringUtil.equals(t.getMdbOperateType(),"3")){
				delApiList.add(t);
				continue;
			}
			if(StringUtil.equals(t.getMdbOperateType(),"1")){
				addApiList.add(t);
				continue;
			}
			editApiList.add(t);
		}
		// Copies the service's return code into error_no and its error_info into error_info.
		ReturnDto rd = tSysSubTransService.insertRelurlForBatchByList(addApiList,editApiList,delApiList,loginName);
		rs.setError_no(rd.getReturn_code());
		rs.setError_info(rd.getError_info());
		return rs;
	}

	@Override
	public ReturnDto batchSaveRelurlForeach(TSysSubTransBean param){
		return tSysSubTransService.batchSaveRelurlForeach(param);
	}
}
