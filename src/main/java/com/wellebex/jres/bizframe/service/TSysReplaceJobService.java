package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ReplaceJobApprovalBean;
import com.wellebex.jres.bizframe.bean.TSysReplaceJobLogBean;
import com.wellebex.jres.bizframe.domain.TSysReplaceJob;
import com.wellebex.jres.bizframe.domain.TSysReplaceJobLog;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.Map;

/**
 * Replacement job service: records of one user standing in for another, with their approval and
 * audit log.
 */
public interface TSysReplaceJobService extends BaseService<TSysReplaceJob> {

	/**
	 * @description 获取替岗信息列表分页
	 * @param page
	 * @param pageRows
	 * @param TSysReplaceJob
	 * @return
	 */
	PageInfo<TSysReplaceJob> getReplaceJobListByPage(int page, int pageRows, TSysReplaceJob TSysReplaceJob);

	 /**
	  * Saves a new replacement job; the outcome is carried in the returned ReturnDto.
	  */
	 ReturnDto saveReplaceJob(TSysReplaceJob tSysReplaceJob);

	 /**
	  * Reports whether the given replacement job may be saved; the result is a boxed Boolean, so
	  * callers must handle null before unboxing.
	  */
	 Boolean checkReplaceJob(TSysReplaceJob replaceJob);

	 /**
	  * Updates an existing replacement job; the outcome is carried in the returned ReturnDto.
	  */
	 ReturnDto updateReplaceJob(TSysReplaceJob replaceJob);


	/**
	 * @description 开始替岗信息
	 * @param replaceJob
	 * @return
	 */
	 ReturnDto processStartReplaceJob(TSysReplaceJob replaceJob);

	/**
	 * @description 结束替岗信息
	 * @param replaceJob
	 * @return
	 */
	 ReturnDto processEndReplaceJob(TSysReplaceJob replaceJob);

	/**
	 * @description 更新待审批替岗信息
	 * @param replaceJobApprovalBean
	 * @return
	 */
	 ReturnDto updateApprovalStatus(ReplaceJobApprovalBean replaceJobApprovalBean);

	/**
	 * @description 获取替岗审计日志信息列表分页
	 * @param page
	 * @param pageRows
	 * @param tSysReplaceJobLogBean
	 * @return
	 */
	 Map<String,Object> getReplaceJobLogRightListByPage(int page, int pageRows, TSysReplaceJobLogBean tSysReplaceJobLogBean);

   /**
    * Writes one audit log entry for a replacement job.
    */
   ReturnDto saveReplaceJobLog(TSysReplaceJobLog logEntry);

   /**
    *判断是否有替岗权限
    */
   TSysReplaceJobLog willDoReplaceJobLogAuth(TSysReplaceJobLog logEntry);

   /**
    * 获取角色角色对应的替岗信息中用户的编号
    */
   String getReplaceJobUser(String roleCode);

}
