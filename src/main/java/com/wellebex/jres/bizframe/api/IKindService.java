/*
 * Declares the kind service: save, update, delete and lookup by a Serializable id, paged and
 * unpaged queries that return TSysKindObj views, and a batch delete by id array. Several methods
 * return tree nodes built by parent id and user, by a TSysKindBean filter, or as the children of a
 * given kind.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysKindBean;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysKindObj;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysKindDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jres.bizframe.vo.TsysKindTreeNode;

import java.io.Serializable;
import java.util.List;

public interface IKindService {
	public ReturnDto save(TSysKind tSysKind,String systemName);
	
	
	public ReturnDto update(TSysKind tSysKind,String systemName);	
	
	public ReturnDto deleteById(Serializable id,String systemName);
	
	public TSysKind getById(Serializable id);
	
	public DataSet<TSysKindObj> getKindListByPage(int page, int pageSize, TSysKind tSysKind);
	
	public List<TSysKindObj> getKindList(TSysKind tSysKind);
	
	ReturnDto deleteBatchByIds(String[] ids);
	
//	子系统编码
	public List<TSysKind> getKindType();
	
	public List<TreeNode> getKindTreeByParentId(String id, String userID);

	public List<TreeNode> getKindTreeByKindType(TSysKindBean kindBean);
	
	/**
	 * The kind codes arrive as one string, not a list.
	 */
	public List<TSysKindDto> getSubsystem(String kindCodes);
	
	List<TsysKindTreeNode> getSonKind(TSysKind tSysKind);

}
