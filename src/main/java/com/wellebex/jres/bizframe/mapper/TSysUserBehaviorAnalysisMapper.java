/*
 * Declares MyBatis queries on top of the generic single-table CRUD that tk.mybatis Mapper supplies
 * for TSysUserBehaviorAnalysis. Each added method takes one bean whose properties the bound
 * statement reads by name. Each returns a list, which MyBatis gives back empty, not null, when no
 * row matches.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.ExportUserBehaviorRecordBean;
import com.wellebex.jres.bizframe.bean.SimpleMenuBean;
import com.wellebex.jres.bizframe.bean.UserBehaviorAnalysisBean;
import com.wellebex.jres.bizframe.domain.TSysUserBehaviorAnalysis;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;

public interface TSysUserBehaviorAnalysisMapper extends Mapper<TSysUserBehaviorAnalysis> {

	List<UserBehaviorAnalysisBean> getUserBehaviorRecordList(UserBehaviorAnalysisBean bean);

	List<SimpleMenuBean> getParentMenuListByPage(SimpleMenuBean bean);

	List<SimpleMenuBean> getSearchMenuListByPage(SimpleMenuBean bean);

    List<SimpleMenuBean> getSearchControlListByMenu(SimpleMenuBean bean);

	List<SimpleMenuBean> getParentO45MenuListByPage(SimpleMenuBean bean);

	List<SimpleMenuBean> getSearchO45MenuListByPage(SimpleMenuBean bean);

	List<SimpleMenuBean> getParentMenuListFromTemplate(SimpleMenuBean bean);

	List<SimpleMenuBean> getSearchMenuListFromTemplate(SimpleMenuBean bean);

	List<ExportUserBehaviorRecordBean> getUserBehaviorRecordExcel(ExportUserBehaviorRecordBean bean);
}
