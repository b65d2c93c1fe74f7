/*
 * Declares the contract for transactions: save and update from a TSysTransBean, delete by one id
 * or by several, paging, Excel export and a TreeNode tree.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysTransBean;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface ITransService {
     ReturnDto save(TSysTransBean domain);
     ReturnDto update(TSysTransBean domain);
     ReturnDto deleteById(Serializable id,String operatorNo);
     TSysTrans getById(Serializable id);
     DataSet<TSysTrans> getTransListByPage(TSysTransBean tSysTransBean);
     ReturnDto deleteBatchByIds(String ids,String tenantId,String systemCode,String operatorNo);
     Map<String,Object> exportTransExcel(TSysTrans tSysTransBean);
     /**
      * Takes no arguments, so any scoping by tenant or system has to come from the implementation
      * itself.
      */
     List<TreeNode> getNonMenuTransTree();
}
