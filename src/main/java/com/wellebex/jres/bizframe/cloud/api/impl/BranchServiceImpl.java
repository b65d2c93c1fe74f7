/*
 * Thin RPC layer over TSysBranchService. It fills defaults for missing request beans and paging
 * values, converts PageInfo to DataSet, and splits the delete id list. Lookups return null before
 * calling the service when their key is blank.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysBranchBean;
import com.wellebex.jres.bizframe.cloud.api.IBranchService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.domain.TSysBranch;
import com.wellebex.jres.bizframe.service.TSysBranchService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Application:分支机构管理
 * @description:分支机构增删改查，以及按组织机构、用户向上查找最近的分支机构
 */
@CloudComponent
public class BranchServiceImpl implements IBranchService {

	@Autowired
	private TSysBranchService tSysBranchService;

	@Override
	public ReturnDto saveBranch(TSysBranch tSysBranch) {
		// 校验（必填项、编号重复、一个组织机构一个分支机构、机构类型）都在服务中
		return tSysBranchService.save(tSysBranch);
	}

	@Override
	public ReturnDto updateBranch(TSysBranch tSysBranch) {
		return tSysBranchService.update(tSysBranch);
	}

	@Override
	public DataSet<TSysBranch> getBranchListByPage(TSysBranchBean tSysBranchBean) {
		// A null bean is replaced by an empty one, so the query runs with no conditions.
		if (tSysBranchBean == null) {
			tSysBranchBean = new TSysBranchBean();
		}
		// Missing paging values default to page 1 with 10 rows.
		int pageNo = tSysBranchBean.getPageNo() == null ? 1 : tSysBranchBean.getPageNo();
		int pageSize = tSysBranchBean.getPageSize() == null ? 10 : tSysBranchBean.getPageSize();

		PageInfo<TSysBranch> pageInfo = tSysBranchService.getBranchListByPage(pageNo, pageSize, tSysBranchBean);
		DataSet<TSysBranch> dataSet = new DataSet<TSysBranch>();
		// A null page gives an empty DataSet with neither rows nor total set.
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public ReturnDto deleteBranchByIds(TSysBranchBean tSysBranchBean) {
		// 分支机构编号以逗号分隔
		String ids = tSysBranchBean == null ? null : tSysBranchBean.getIds();
		String operatorCode = tSysBranchBean == null ? null : tSysBranchBean.getOperatorCode();
		if (StringUtils.isBlank(ids)) {
			// Blank ids return the message for code 2203 without calling the service.
			return MessageUtil.getMessage(new ReturnDto(), "2203", operatorCode);
		}
		// tSysBranchBean is non-null here because ids was non-blank. Ids are split on commas
		// without trimming, so "B1, B2" passes " B2" with its leading space.
		return tSysBranchService.deleteBranchByIds(ids.split(","), operatorCode, tSysBranchBean.getTenantId(),
				tSysBranchBean.getSystemNo());
	}

	/**
	 * The same query and conditions as getBranchListByPage, all in one page.
	 */
	@Override
	public List<TSysBranch> getAllBranch(TSysBranchBean tSysBranchBean) {
		if (tSysBranchBean == null) {
			tSysBranchBean = new TSysBranchBean();
		}
		PageInfo<TSysBranch> pageInfo = tSysBranchService.getBranchListByPage(1, Integer.MAX_VALUE, tSysBranchBean);
		// Never returns null: a missing page or list becomes an empty list.
		return pageInfo == null || pageInfo.getList() == null ? new ArrayList<TSysBranch>() : pageInfo.getList();
	}

	@Override
	public TSysBranch getBranchByBranchId(TSysBranchBean tSysBranchBean) {
		if (tSysBranchBean == null || StringUtils.isBlank(tSysBranchBean.getBranchId())) {
			return null;
		}
		return tSysBranchService.getById(tSysBranchBean.getBranchId());
	}

	@Override
	public TSysBranch getNearestBranchByOrgId(TSysBranchBean tSysBranchBean) {
		// A blank org id returns null; operator code and tenant id are passed on as given, even
		// when null.
		if (tSysBranchBean == null || StringUtils.isBlank(tSysBranchBean.getOrgId())) {
			return null;
		}
		return tSysBranchService.getNearestBranchByOrgId(tSysBranchBean.getOrgId(), tSysBranchBean.getOperatorCode(),
				tSysBranchBean.getTenantId());
	}

	@Override
	public TSysBranch getNearestBranchByUserId(TSysBranchBean tSysBranchBean) {
		// Same guard as the org lookup, keyed by user id.
		if (tSysBranchBean == null || StringUtils.isBlank(tSysBranchBean.getUserId())) {
			return null;
		}
		return tSysBranchService.getNearestBranchByUserId(tSysBranchBean.getUserId(), tSysBranchBean.getOperatorCode(),
				tSysBranchBean.getTenantId());
	}
}
