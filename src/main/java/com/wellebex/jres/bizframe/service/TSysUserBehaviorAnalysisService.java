package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ExportUserBehaviorRecordBean;
import com.wellebex.jres.bizframe.bean.SimpleMenuBean;
import com.wellebex.jres.bizframe.bean.UserBehaviorAnalysisBean;
import com.wellebex.jres.bizframe.bean.UserBehaviorEchartsBean;
import com.wellebex.jres.bizframe.domain.TSysUserBehaviorAnalysis;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;
import java.util.Map;

/**
 * User behaviour analysis: saves login/behaviour logs, pages records, and builds chart data for
 * logins, menus, control points and errors. getUserBehaviorRecordListByPage takes explicit page
 * index and size, while getSearchMenuListByPage takes only the bean.
 */
public interface TSysUserBehaviorAnalysisService {

	/**
	 * 保存登录日志，用户行为分析
	 *
	 * @param tSysUserBehaviorAnalysis 实体类
	 * @return ReturnDto
	 */
	ReturnDto saveUserBehaviorLog(TSysUserBehaviorAnalysis tSysUserBehaviorAnalysis);

	/**
	 * 获取用户行为分析记录（分页） 
	 * @param pageIndex 当前页数
	 * @param pageSize 每页显示的条目数
	 * @param bean  UserBehaviorAnalysisBean实体类
	 * @return PageInfo<UserBehaviorAnalysisBean>
	 */
	PageInfo<UserBehaviorAnalysisBean> getUserBehaviorRecordListByPage(int pageIndex, int pageSize, UserBehaviorAnalysisBean bean);

	/**
	 * 分页查询菜单
	 * @param bean SimpleMenuBean实体类
	 * @return PageInfo<SimpleMenuBean>
	 */
	PageInfo<SimpleMenuBean> getSearchMenuListByPage(SimpleMenuBean bean);

	/**
	 * 获取控制点
	 *
	 * @param bean SimpleMenuBean实体类
	 * @return List<SimpleMenuBean>
	 */
	List<SimpleMenuBean> getControlListByMenu(SimpleMenuBean bean);
	
	/**
	 * 获取用户行为分析登录次数echarts图表数据
	 *
	 * @param bean UserBehaviorAnalysisBean 实体类
	 * @return UserBehaviorEchartsBean
	 */
	UserBehaviorEchartsBean  getUserBehaviorLoginEchartsBean(UserBehaviorAnalysisBean bean);
	
	/**
	 * 获取用户行为分析-访问次数最多的菜单图表数据
	 *
	 * @param bean UserBehaviorAnalysisBean 实体类
	 * @return  UserBehaviorEchartsBean
	 */
	UserBehaviorEchartsBean  getUserBehaviorMenuEchartsBean(UserBehaviorAnalysisBean bean);
	
	/**
	 * 获取用户行为分析-访问次数最多的控制点图表数据
	 *
	 * @param bean UserBehaviorAnalysisBean 实体类
	 * @return UserBehaviorEchartsBean
	 */
	UserBehaviorEchartsBean  getUserBehaviorControlEchartsBean(UserBehaviorAnalysisBean bean);
	
	/**
	 * 获取用户行为分析-交易出错次数最多的图表数据
	 *
	 * @param bean UserBehaviorAnalysisBean 实体类
	 * @return UserBehaviorEchartsBean
	 */
	UserBehaviorEchartsBean  getUserBehaviorErrorEchartsBean(UserBehaviorAnalysisBean bean);

	/**
	 * 导出用户行为分析记录
	 *
	 * @param bean ExportUserBehaviorRecordBean实体类
	 * @return Map<String, Object>
	 */
    Map<String, Object> exportUserBehaviorRecord(ExportUserBehaviorRecordBean bean);

}
