/*
 * Scans the permission tables for gaps and collects each gap as a RightExceptionScanResult row.
 * execut runs four passes in a fixed order: subsystem kinds, menus, non-menu transactions, then
 * sub-transactions. One list is threaded through all four, so each pass appends to what the
 * earlier passes found and the output is grouped by pass. Most passes look up related rows through
 * the mappers and services and add a row with a code, a level and a remark for each lookup that
 * comes back null or empty. Role-right lookups are always made for the "admin" role, and a count
 * of fewer than two rows is also reported.
 */
package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.bean.RightExceptionScanResult;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.mapper.TSysKindMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.service.TSysSubTransService;
import com.wellebex.jres.bizframe.service.TSysTransService;
import com.wellebex.jres.bizframe.vo.TSysKindDto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 功能权限错误监控主逻辑
 */
@Service
public class PermissionErrorMonitorService {

	
    @Autowired
    private TSysKindMapper kindMapper;
    
    @Autowired
    private TSysMenuMapper menuMapper;
    
    @Autowired
    private TSysTransMapper transMapper;
    
    @Autowired
    private TSysSubTransMapper subTransMapper;
    
    @Autowired
    private TSysMenuService menuService;
    
    @Autowired
    private TSysTransService transService;
    
    @Autowired
    private TSysSubTransService subTransService;
    
    /**
     * Queried with the role "admin" in every pass; the remarks treat two rows, one operation and
     * one authorization, as complete.
     */
    @Autowired
    private TSysRoleRightMapper roleRightMapper;
    
    /**
     * 错误级别
     */
    final static String LEVEL_1 = "1";
    /**
     * Levels stored on each result: the passes over kinds, menus and transactions report level 3,
     * and the sub-transaction pass reports level 1.
     */
    final static String LEVEL_2 = "2";
    final static String LEVEL_3 = "3";

    /**
     * Starts from an empty list and reassigns it from each check. Every check adds to and returns
     * that same list and none reads it, so reordering the calls changes only the order of rows,
     * while dropping one loses that pass's rows.
     */
    public List<RightExceptionScanResult> execut(){
    	List<RightExceptionScanResult> resultList = new ArrayList<RightExceptionScanResult>();
    	
    	//1.tsys_kind代码生成，检查tsys_menu、tsys_trans、tsys_subtrans、
    	//  tsys_role_right中，是否有对应菜单、交易、操作、授权
    	resultList = kindRightCheck(resultList);

    	//2.tsys_menu代码生成，检查tsys_trans、tsys_subtrans、
    	//  tsys_role_right中，是否有对应交易、操作、授权
    	resultList = menuRightCheck(resultList);

    	//3.非tsys_menu数据，即不是新建菜单及功能，检查tsys_subtrans、
    	//  tsys_role_right中，是否有对应操作、授权
    	resultList = transRightCheck(resultList);

    	//4.所有的tsys_subtrans中tsys_sub_trans与另外两张表做对比，
    	//  检查tsys_trans、tsys_role_right中，是否有对应交易、授权
    	resultList = subTransRightCheck(resultList);

    	return resultList;
    }
    

	/**
	 * Treats each subsystem kind code as a menu code, a transaction code and a sub-transaction
	 * code at once, and checks four tables for it, so one kind can yield up to four level 3 rows.
	 * A null or empty kind list yields nothing.
	 */
	private List<RightExceptionScanResult> kindRightCheck (List<RightExceptionScanResult> resultList){
		List<TSysKindDto> kindList = kindMapper.getSubsystemAll();
		if (null != kindList && kindList.size() > 0) {
			for(TSysKindDto kind : kindList) {
				RightExceptionScanResult result = new RightExceptionScanResult();
				TSysMenu menu = menuService.getMenuByMenuCode(kind.getKindCode());
				if (null == menu) {
					result.setTransCode(kind.getKindCode());
					result.setLevel(LEVEL_3);
					result.setRemark("tsys_menu缺少数据");
					resultList.add(result);
					// A fresh result is needed after each add, because the list holds this
					// reference and the next gap would otherwise overwrite this row's fields.
					result = new RightExceptionScanResult();
				}
				// Looks up by a one-element id array; only a null or empty answer counts as
				// missing.
				List<TSysTrans> tranList = transMapper.getTransListByIds(new String[]{kind.getKindCode()});
				if(null == tranList || tranList.size() == 0) {
					result.setTransCode(kind.getKindCode());
					result.setLevel(LEVEL_3);
					result.setRemark("tsys_trans缺少数据");
					resultList.add(result);
					result = new RightExceptionScanResult();
				}
				// Probe for the pair in which both the transaction and sub-transaction codes equal
				// the kind code.
				TSysSubTrans subTrans=new TSysSubTrans();
				subTrans.setTransCode(kind.getKindCode());
				subTrans.setSubTransCode(kind.getKindCode());
				List<TSysSubTrans> subTranList = subTransMapper.getSubTransList(subTrans);
				if (null == subTranList || subTranList.size() == 0) {
					result.setTransCode(kind.getKindCode());
					result.setLevel(LEVEL_3);
					result.setRemark("tsys_subtrans缺少数据");
					resultList.add(result);
					result = new RightExceptionScanResult();
				}
				// Example: one admin row for this code gives size 1 and the second remark, zero
				// rows give the first remark, and two or more add nothing. No new result is made
				// after these adds, since the loop creates one per kind.
				List<TSysSubTrans> rightList = roleRightMapper.getSubTransByParams("admin", kind.getKindCode(), kind.getKindCode());
				if (null == rightList || rightList.size() == 0) {
					result.setTransCode(kind.getKindCode());
					result.setLevel(LEVEL_3);
					result.setRemark("tsys_role_right缺少数据");
					resultList.add(result);
				} else if(rightList.size() < 2) {
					result.setTransCode(kind.getKindCode());
					result.setLevel(LEVEL_3);
					result.setRemark("tsys_role_right缺少一条操作或授权数据");
					resultList.add(result);
				}
			}
		}
    	return resultList;
    }
    
    
	/**
	 * Runs the same checks as kindRightCheck, keyed by menu code, on each menu returned for an
	 * empty filter, but skips the tsys_menu check.
	 */
	private List<RightExceptionScanResult> menuRightCheck (List<RightExceptionScanResult> resultList){
		TSysMenu menu = new TSysMenu();
		List<TSysMenu> menuList = menuMapper.getAllMenuList(menu);
		if (null != menuList && menuList.size() > 0) {
			for(TSysMenu m : menuList) {
				RightExceptionScanResult result = new RightExceptionScanResult();
				List<TSysTrans> tranList = transMapper.getTransListByIds(new String[]{m.getMenuCode()});
				if(null == tranList || tranList.size() == 0) {
					result.setTransCode(m.getMenuCode());
					result.setLevel(LEVEL_3);
					result.setRemark("tsys_trans缺少数据");
					resultList.add(result);
					result = new RightExceptionScanResult();
				}
				TSysSubTrans subTrans = new TSysSubTrans();
				subTrans.setTransCode(m.getMenuCode());
				subTrans.setSubTransCode(m.getMenuCode());
				List<TSysSubTrans> subTranList = subTransMapper.getSubTransList(subTrans);
				if (null == subTranList || subTranList.size() == 0) {
					result.setTransCode(m.getMenuCode());
					result.setLevel(LEVEL_3);
					result.setRemark("tsys_subtrans缺少数据");
					resultList.add(result);
					result = new RightExceptionScanResult();
				}
				List<TSysSubTrans> rightList = roleRightMapper.getSubTransByParams("admin", m.getMenuCode(), m.getMenuCode());
				if (null == rightList || rightList.size() == 0) {
					result.setTransCode(m.getMenuCode());
					result.setLevel(LEVEL_3);
					result.setRemark("tsys_role_right缺少数据");
					resultList.add(result);
				} else if(rightList.size() < 2) {
					result.setTransCode(m.getMenuCode());
					result.setLevel(LEVEL_3);
					result.setRemark("tsys_role_right缺少一条操作或授权数据");
					resultList.add(result);
				}
			}
		}
		return resultList;
	}
	
	/**
	 * Covers the transactions returned by getAllNonMenuTrans. Each one is checked only for its
	 * self-pair in tsys_subtrans and for its admin rights, and each gap is reported at level 3.
	 */
	private List<RightExceptionScanResult> transRightCheck (List<RightExceptionScanResult> resultList){
		TSysTrans tSysTrans = new TSysTrans();
		List<TSysTrans> transList = transMapper.getAllNonMenuTrans(tSysTrans);
		if (null != transList && transList.size() > 0) {
			for(TSysTrans t : transList) {
				RightExceptionScanResult result = new RightExceptionScanResult();
				TSysSubTrans subTrans = new TSysSubTrans();
				subTrans.setTransCode(t.getTransCode());
				subTrans.setSubTransCode(t.getTransCode());
				List<TSysSubTrans> subTranList = subTransMapper.getSubTransList(subTrans);
				if (null == subTranList || subTranList.size() == 0) {
					result.setTransCode(t.getTransCode());
					result.setLevel(LEVEL_3);
					result.setRemark("tsys_subtrans缺少数据");
					resultList.add(result);
					result = new RightExceptionScanResult();
				}
				List<TSysSubTrans> rightList = roleRightMapper.getSubTransByParams("admin", t.getTransCode(), t.getTransCode());
				if (null == rightList || rightList.size() == 0) {
					result.setTransCode(t.getTransCode());
					result.setLevel(LEVEL_3);
					result.setRemark("tsys_role_right缺少数据");
					resultList.add(result);
				} else if(rightList.size() < 2) {
					result.setTransCode(t.getTransCode());
					result.setLevel(LEVEL_3);
					result.setRemark("tsys_role_right缺少一条操作或授权数据");
					resultList.add(result);
				}
			}
		}
		return resultList;
	}
	
	/**
	 * Reports at level 1. First it reports sub-transactions whose owning transaction is absent,
	 * then admin rights for every sub-transaction pair.
	 */
	private List<RightExceptionScanResult> subTransRightCheck(List<RightExceptionScanResult> resultList) {
		TSysTrans tSysTrans = new TSysTrans();

		//检查子交易表中是否有错误数据,出现的是trans_code子交易所属交易在交易表中不存在
		List<TSysSubTrans> subTransList1 = subTransMapper.getSubTransNotTransCode();
		if (null != subTransList1 && subTransList1.size() > 0) {
			for(TSysSubTrans t : subTransList1) {
				RightExceptionScanResult result = new RightExceptionScanResult();
				result.setTransCode(t.getTransCode());
				result.setLevel(LEVEL_1);
				result.setRemark("tsys_trans表中缺少数据");
				resultList.add(result);
			}
		}
		
		List<TSysSubTrans> subTransList = subTransMapper.getAllSubTransList();
		
		// Unlike the earlier passes, rights are checked for each real transaction and
		// sub-transaction pair rather than a self-pair, so the result also carries the
		// sub-transaction code.
		for(TSysSubTrans t : subTransList) {
			RightExceptionScanResult result = new RightExceptionScanResult();
			List<TSysSubTrans> rightList = roleRightMapper.getSubTransByParams("admin", t.getTransCode(), t.getSubTransCode());
			if (null == rightList || rightList.size() == 0) {
				result.setTransCode(t.getTransCode());
				result.setSubTransCode(t.getSubTransCode());
				result.setLevel(LEVEL_1);
				result.setRemark("tsys_role_right缺少数据");
				resultList.add(result);
			} else if(rightList.size() < 2) {
				result.setTransCode(t.getTransCode());
				result.setSubTransCode(t.getSubTransCode());
				result.setLevel(LEVEL_1);
				result.setRemark("tsys_role_right缺少一条操作或授权数据");
				resultList.add(result);
			}
		}
		return resultList;
	}
}
