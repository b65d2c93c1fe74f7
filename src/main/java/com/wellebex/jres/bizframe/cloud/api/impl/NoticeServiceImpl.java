/*
 * Exposes notice operations as a cloud RPC component. Writes, paging, deletion and attachment
 * calls go to TSysNoticeService, reads of enabled notices go to BizNoticeCacheService, and user
 * paging goes to TSysUserService. Both paging methods fill in page 1 and size 10 when the caller
 * leaves them unset, then copy the PageInfo rows and total into a DataSet.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysNoticeBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.cache.service.BizNoticeCacheService;
import com.wellebex.jres.bizframe.cloud.api.INoticeService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDocuments;
import com.wellebex.jres.bizframe.domain.TSysNotice;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.service.TSysNoticeService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class NoticeServiceImpl implements INoticeService{
	
	@Autowired
	private TSysNoticeService tSysNoticeService;
	@Autowired
	private BizNoticeCacheService bizNoticeCacheService;
	@Autowired
	private TSysUserService tSysUserService;

	@Override
	public ReturnDto saveNotice(TSysNotice t) {
		
		return tSysNoticeService.save(t);
	}

	@Override
	public ReturnDto updateNotice(TSysNotice t) {

		return tSysNoticeService.update(t);
	}

	@Override
	public DataSet<TSysNotice> getNoticeListByPage(TSysNoticeBean t) {
		// A null request is replaced with an empty bean so the paging defaults below still apply
		// and an empty bean serves as the filter.
		if(t==null){
			t = new TSysNoticeBean();
		}
		// Unset values fall back to page 1 and 10 rows, so a bean with pageNo 3 and no pageSize
		// asks for page 3 with 10 rows per page.
		int pageNo = t.getPageNo()==null?1:t.getPageNo().intValue();
		int pageSize = t.getPageSize()==null?10:t.getPageSize().intValue();
		// The request bean is a TSysNotice subtype, so it is passed on directly as the query
		// criteria.
		TSysNotice tSysNotice = t;
		PageInfo<TSysNotice> pageInfo = tSysNoticeService.getNoticeListByPage(pageNo, pageSize, tSysNotice);
		DataSet<TSysNotice> dataSet = new DataSet<TSysNotice>();
		// When the service returns no PageInfo, an empty DataSet with rows and total unset is
		// returned instead of null.
		if(pageInfo!=null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public ReturnDto deleteNoticeByIds(TSysNoticeBean param) {
		// Codes holds a comma-separated id list; a null bean or blank list is rejected with return
		// code -1 and the message under key 2403 for the operator.
		String noticeIds = param==null?null:param.getCodes();
		if(StringUtils.isBlank(noticeIds)){
			ReturnDto rs = new ReturnDto();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2403",param==null?null:param.getOperatorCode()));
			return rs;
		}
		// For codes "n1,n2" the service receives the array [n1, n2] together with the original
		// bean.
		return tSysNoticeService.deleteNoticeByIds(noticeIds.split(","),param);
	}

	@Override
	public List<TSysNotice> getAllEnabledNotice(TSysNoticeBean param) {
		// The argument is ignored; the whole enabled list comes from the cache.
		return bizNoticeCacheService.getAllEnabledNotice();
	}

	@Override
	public List<TSysNotice> getEnabledNotice(TSysNoticeBean param) {
		// A null request yields null rather than an empty list.
		if(param==null){
			return null;
		}
		String isNew = param.getIsNew();
		String noticeType = param.getNoticeType();		
		String noticeShowType = param.getNoticeShowType();
		// The three filters go to the cache unchanged, so any of them may be null.
		return bizNoticeCacheService.getEnabledNotice(isNew,noticeType,noticeShowType);
	}

	@Override
	public TSysNotice getEnabledNoticeByNoticeId(TSysNoticeBean param) {
		if(param==null){
			return null;
		}
		return bizNoticeCacheService.getEnabledNoticeByNoticeId(param.getNoticeId());
	}

	@Override
	public DataSet<TSysUser> getUserNoticeListByPage(TSysUserBean userBean) {
		DataSet<TSysUser> dataSet = new DataSet<TSysUser>();
		userBean = userBean!=null?userBean:new TSysUserBean();
		int pageNo = userBean.getPageNo()==null?1:userBean.getPageNo().intValue();
		int pageSize = userBean.getPageSize()==null?10:userBean.getPageSize().intValue();

		// With dataAccessFlag on (default false) and the operator found by id, the bean's orgCode
		// is overwritten with the operator's org to narrow the user page; the operator is looked
		// up even when the flag is off.
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		TSysUser user = tSysUserService.getById(userBean.getOperatorCode());
		if(isDataAccess && user!=null) {
			userBean.setOrgCode(user.getOrgId());
		}

		PageInfo<TSysUser> pageInfo = tSysUserService.getListByPage(pageNo,pageSize,userBean);
		if(pageInfo!=null){
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		
		return dataSet;
	}

	@Override
	public DataSet<TSysDocuments> getNoticeFileList(TSysNoticeBean tSysNoticeBean) {
		return tSysNoticeService.getNoticeFileList(tSysNoticeBean);
	}

	@Override
	public Map<String, String> downLoadNoticeFile(TSysDocuments tSysDocuments) {
		return tSysNoticeService.downLoadNoticeFile(tSysDocuments);
	}

	@Override
	public ReturnDto deleteNoticeFile(TSysNoticeBean tSysNoticeBean) {
		return tSysNoticeService.deleteNoticeFileByNames(tSysNoticeBean);
	}

	@Override
	public TSysNoticeBean getNoticeFileNames(TSysNoticeBean tSysNoticeBean) {
		return tSysNoticeService.getNoticeFileNames(tSysNoticeBean);
	}


}
