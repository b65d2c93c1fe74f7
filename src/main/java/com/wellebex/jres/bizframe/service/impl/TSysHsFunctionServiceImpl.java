/*
 * Reads, updates and pages function records through TSysHsFunctionMapper, and fills their display
 * text from dictionary lists held by BizDictItemCacheService. Each paged query starts PageHelper,
 * runs one mapper query, and hands the rows to convertHsFunction. That method fetches six
 * dictionary lists once per call, then edits every row in place. It splits the packed flag string,
 * expands enSysStatus into comma-joined codes and prompts, formats the rest times through
 * timeTrans, and translates the password type, access level and business type. Query failures are
 * logged and returned as null, while update reports its failures as MessageUtil message codes.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysHsFunction;
import com.wellebex.jres.bizframe.mapper.TSysHsFunctionMapper;
import com.wellebex.jres.bizframe.service.TSysHsFunctionService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysHsFunctionServiceImpl extends BaseServiceImpl<TSysHsFunction> implements TSysHsFunctionService {

	@Autowired
	private TSysHsFunctionMapper tsysHsFunctionMapper;

	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;

	@Override
	protected Mapper<TSysHsFunction> getMapper() {
		return null;
	}

	@Override
	public ReturnDto save(TSysHsFunction t, String currUserId) {
		return null;
	}

	@Override
	public ReturnDto update(TSysHsFunction t, String currUserId) {
		// On success this fresh, untouched ReturnDto is returned. A null entity gets message 1034
		// and any exception from the mapper update gets 1035, both filled through MessageUtil for
		// currUserId.
		ReturnDto returnDto = new ReturnDto();
		if (null == t) {
			return MessageUtil.getMessage(returnDto, "1034", currUserId);
		}
		try {
			tsysHsFunctionMapper.updateHsFunction(t);
		} catch (Exception e) {
			return MessageUtil.getMessage(returnDto, "1035", currUserId);
		}
		return returnDto;
	}

	@Override
	public ReturnDto deleteById(Serializable id, String operatorCode) {
		return null;
	}

	@Override
	public TSysHsFunction getById(Serializable id) {
		try {
			// The id is cast to String and is the only property set on the probe entity, so
			// selectOne matches on functionStr alone. A non-String id throws ClassCastException
			// inside the try, which is logged and turned into null.
			TSysHsFunction t = new TSysHsFunction();
			t.setFunctionStr((String) id);
			return tsysHsFunctionMapper.selectOne(t);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}

	@Override
	public List<TSysHsFunction> getList() {
		try {
			// Returns every row without paging or dictionary text, so the derived Txt and Code
			// fields stay unset.
			return tsysHsFunctionMapper.selectAll();
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}

	@Override
	public PageInfo<TSysHsFunction> getListByPage(int currentNum, int pageSize) {
		return null;
	}
	/**
	 * 分页查询功能信息
	 * @param currentNum 当前页码
	 * @param pageSize 每页条数
	 * @param tsysHsFunction 查询条件
	 * @return 分页结果，查询失败时为null
	 */
	public PageInfo<TSysHsFunction> getHsFunctionListByPage(int currentNum, int pageSize, TSysHsFunction tsysHsFunction) {
		try {
			//PageHelper对后面的第一条sql查询生效
			//PageHelper只针对非嵌套的查询,紧跟在PageHelper给定参数后的第一个查询。
			PageHelper.startPage(currentNum, pageSize);
			// convertHsFunction edits this returned list in place and wraps the same list, so the
			// PageInfo still sees the total count that PageHelper attached to it.
			List<TSysHsFunction> hsFunctionList = tsysHsFunctionMapper.getHsFunctionListByPage(tsysHsFunction);
			return convertHsFunction(hsFunctionList);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}

	public PageInfo<TSysHsFunction> queryHsFunctionListByPage(int currentNum, int pageSize, String searchStr) {
		try {
			//PageHelper对后面的第一条sql查询生效
			//PageHelper只针对非嵌套的查询,紧跟在PageHelper给定参数后的第一个查询。
			PageHelper.startPage(currentNum, pageSize);
			// Same paging flow as getHsFunctionListByPage, but the only filter is the raw search
			// string handed to a different mapper query.
			List<TSysHsFunction> hsFunctionList = tsysHsFunctionMapper.queryHsFunctionListByPage(searchStr);
			return convertHsFunction(hsFunctionList);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}

	/**
	 * The dictionary lists are loaded before the loop so every row's lookups reuse them instead of
	 * asking the cache again per row. A null list throws in the loop; this method does not catch
	 * it, but both paged callers do, and they return null.
	 */
	public PageInfo<TSysHsFunction> convertHsFunction(List<TSysHsFunction> hsFunctionList) {
		//获取是否开启多租户
		boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
		List<TSysDictItem> activateStatusItemList=bizDictItemCacheService.getSysDictItemList("ACTIVATE_STATUS", "BIZ");
		List<TSysDictItem> requireStatusItemList=bizDictItemCacheService.getSysDictItemList("REQUIRE_STATUS", "BIZ");
		List<TSysDictItem> enSysStatusItemList=bizDictItemCacheService.getSysDictItemList("EN_SYS_STATUS", "BIZ");
		List<TSysDictItem> passwordTypeItemList=bizDictItemCacheService.getSysDictItemList("PASSWORD_TYPE", "BIZ");
		List<TSysDictItem> accessLevelItemList=bizDictItemCacheService.getSysDictItemList("ACCESS_LEVEL", "BIZ");
		List<TSysDictItem> funcBusiTypeItemList=bizDictItemCacheService.getSysDictItemList("FUNC_BUSI_TYPE", "BIZ");
		//将查询结果处理并返回
		//funcFlagStr第一位代表是否需要评估，第二位代表是否对应同名柜台功能号，第三位代表是否需要合同
		for (TSysHsFunction hsFunction :hsFunctionList) {
			String funcFlagStr = hsFunction.getFuncFlagStr();
			//判断字符串长度是否至少为3
			if(funcFlagStr!=null && funcFlagStr.length()>=3){
				String evaluate = hsFunction.getFuncFlagStr().substring(0, 1);
				String counter = hsFunction.getFuncFlagStr().substring(1, 2);
				String docFlag = hsFunction.getFuncFlagStr().substring(2, 3);

				hsFunction.setEvaluateCode(evaluate);
				hsFunction.setEvaluateTxt(bizDictItemCacheService.getPromptFromList(evaluate,isOpenTenant,"BIZ",activateStatusItemList));

				hsFunction.setCounterCode(counter);
				hsFunction.setCounterTxt(bizDictItemCacheService.getPromptFromList(counter,isOpenTenant,"BIZ",activateStatusItemList));

				hsFunction.setDocFlagCode(docFlag);
				hsFunction.setDocFlagTxt(bizDictItemCacheService.getPromptFromList(docFlag,isOpenTenant,"BIZ",requireStatusItemList));
			}

			//获取并解析enSysStatus，每个单元只有一位长度，多个之间需要用逗号隔开
			String enSysStatus = hsFunction.getEnSysStatus();
			List<String> enSysStatusCodeList=new ArrayList<>();
			List<String> enSysStatusTxtList=new ArrayList<>();
			if(enSysStatus!= null && enSysStatus.length()>0){
				// Every character of the stored value becomes its own code, so a stored "123" is
				// rewritten as "1,2,3", with its prompts joined in the same order. A null or empty
				// value is left as it is and gets no text.
				for(int i=0;i<enSysStatus.length();i++){
					String enSysStatusCode=String.valueOf(enSysStatus.charAt(i));
					enSysStatusCodeList.add(enSysStatusCode);
					enSysStatusTxtList.add(bizDictItemCacheService.getPromptFromList(enSysStatusCode,isOpenTenant,"BIZ",enSysStatusItemList));
				}
				hsFunction.setEnSysStatus(StringUtils.join(enSysStatusCodeList,","));
				hsFunction.setEnSysStatusTxt(StringUtils.join(enSysStatusTxtList,","));
			}
			//处理服务起止时间
			int restStartTime=hsFunction.getReststartTime();
			int restEndTime=hsFunction.getRestendTime();
			// The stored integers are read as HHMMSS digits whose leading zeros have been dropped,
			// which timeTrans pads back.
			hsFunction.setReststartTimeTxt(timeTrans(restStartTime));
			hsFunction.setRestendTimeTxt(timeTrans(restEndTime));
			//密码类型
			hsFunction.setPasswordTypeTxt(bizDictItemCacheService.getPromptFromList(hsFunction.getPasswordType(),isOpenTenant,"BIZ",passwordTypeItemList));
			//访问级别
			hsFunction.setAccessLevelTxt(bizDictItemCacheService.getPromptFromList(hsFunction.getAccessLevel(),isOpenTenant,"BIZ",accessLevelItemList));
			//业务类型
			hsFunction.setFuncBusiTypeTxt(bizDictItemCacheService.getPromptFromList(hsFunction.getFuncBusiType(),isOpenTenant,"BIZ",funcBusiTypeItemList));
		}
		return new PageInfo<>(hsFunctionList);
	}

	//公共方法,用于将服务起止时间数字转时间字符串
	public String timeTrans(int time){
		// Padding is chosen by the number of digits. For example, 5 gives "00:00:05", 130 gives
		// "00:01:30" and 93000 gives "09:30:00". Zero has one digit and gives "00:00:00", and any
		// value longer than six characters also falls back to "00:00:00".
		StringBuffer strBuffer=new StringBuffer();
		String timeStr=String.valueOf(time);

		int len=timeStr.length();
		if(len==1){
			strBuffer.append("00:00:0").append(time);
		}else if(len==2){
			strBuffer.append("00:00:").append(time);
		}else if(len==3){
			strBuffer.append("00:0").append(timeStr.substring(0,1)).append(":").append(timeStr.substring(1,3));
		}else if(len==4){
			strBuffer.append("00:").append(timeStr.substring(0,2)).append(":").append(timeStr.substring(2,4));
		}else if(len==5){
			strBuffer.append("0").append(timeStr.substring(0,1)).append(":").append(timeStr.substring(1,3)).append(":").append(timeStr.substring(3,5));
		}else if(len==6){
			strBuffer.append(timeStr.substring(0,2)).append(":").append(timeStr.substring(2,4)).append(":").append(timeStr.substring(4,6));
		}else{
			strBuffer.append("00:00:00");
		}

		return strBuffer.toString();
	}
}
