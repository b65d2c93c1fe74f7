/*
 * Exposes remote create, update, delete, query and export operations for dictionary entries. Write
 * operations delegate to TSysDictEntryService and publish a DictMsgMQ message only when the
 * returned code is "0". Add and batch add use code 6001, update uses 6002, both deletes use 6003,
 * and resending existing entries uses 6007. Lookups return null for a null request. Paging
 * defaults to page 1 with size 10, and exports pass straight through.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.DictEntryBean;
import com.wellebex.jres.bizframe.bean.SendDictEntryMsgBean;
import com.wellebex.jres.bizframe.bean.TSysDictEntryBean;
import com.wellebex.jres.bizframe.cloud.api.IDictEntryService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysDictEntry;
import com.wellebex.jres.bizframe.mapper.TSysDictEntryMapper;
import com.wellebex.jres.bizframe.server.DictMsgMQ;
import com.wellebex.jres.bizframe.service.TSysDictEntryService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class DictEntryServiceIpml  implements IDictEntryService {

	

	@Autowired
	private DictMsgMQ dictMsgMQ;
	@Autowired
	private TSysDictEntryService tSysDictEntryService;
	@Autowired
    private TSysDictEntryMapper dictEntryMapper;
	
	
	/**
	 * Replaces the injected entry service, and every delegating method then uses the replacement.
	 */
	public void settSysDictEntryService(TSysDictEntryService tSysDictEntryService) {
		this.tSysDictEntryService = tSysDictEntryService;
	}

	/**
	 * 新增字典条目
	 * @param t
	 * @return
	 */
	public ReturnDto saveDictEntry(TSysDictEntry t){
		// A null entry passes a null operator to the service.
		String currUserId = t == null ? null : t.getOperatorCode();
		ReturnDto rs = tSysDictEntryService.save(t, currUserId);
		if("0".equals(rs.getReturn_code())){
			//保存成功，发送消息
			dictMsgMQ.saveDictEntrySendMsg(t, "6001");
		}
		return rs;
	}
	
	/**
	 * 批量新增字典条目
	 * @param entryList
	 * @return
	 */
	public ReturnDto batchSaveDictEntry(List<TSysDictEntry> entryList,String operatorCode){
		ReturnDto rs = new ReturnDto();
		if(entryList!=null && entryList.size()>0){
			// The whole batch is saved in one call, and messages follow only if that call reports
			// "0".
			rs = tSysDictEntryService.batchSave(entryList, operatorCode);
			if("0".equals(rs.getReturn_code())){
				//保存成功，发送消息
				for(TSysDictEntry entry:entryList){
					// One 6001 message is sent per entry, in list order.
					dictMsgMQ.saveDictEntrySendMsg(entry, "6001");
				}
			}
		}else{
			// A null or empty list is reported through error_no and error_info, not return_code,
			// with message 1237.
			rs.setError_no("-1");
			rs.setError_info(ExceptionPropertiesUtil.getMessage("1237", operatorCode));
		}
		return rs;
	}

	/**
	 * 修改字典条目
	 * @param t
	 * @return
	 */
	public ReturnDto updateDictEntry(TSysDictEntry t){
		String currUserId = t == null ? null : t.getOperatorCode();
		ReturnDto rs = tSysDictEntryService.update(t, currUserId);
		if("0".equals(rs.getReturn_code())){
			//更新成功，发送消息
			dictMsgMQ.saveDictEntrySendMsg(t, "6002");
		}
		return rs;
	}

	/**
	 * 根据id删除字典条目
	 * @param t
	 * @return
	 */
	public ReturnDto deleteDictEntryById(DictEntryBean t){
		String id = t == null ? null : t.getId();
		String currUserId = t == null ? null : t.getOperatorCode();
		//先做校验
		if(StringUtils.isBlank(id)){
			ReturnDto rs = new ReturnDto();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18004", currUserId));
			return rs;
		}
		// The delete result decides whether the 6003 message is sent.
		ReturnDto rs = tSysDictEntryService.deleteById(id, currUserId);
		if("0".equals(rs.getReturn_code())){
			//删除成功，发送消息
			dictMsgMQ.delDictEntrySendMsg(new String[]{id}, "6003", t.getOperatorCode());
		}
		return rs;
	}

	/**
     * 根据ID查询字典条目
     * 说明：修改页面显示字典条目具体信息使用
     * @param t
     * @return
     */
	public TSysDictEntry getDictEntryById(DictEntryBean t){
		if(t==null){
			return null;
		}
		// A null ID inside a non-null request is passed on to the service as is.
		return tSysDictEntryService.getById(t.getId());
	}

	/**
	 * 根据字典编码查询字典条目
     * @param t
     * @return
	 */
	public List<TSysDictEntry> getDictEntryByKindCode(DictEntryBean t){
		if(t==null){
			return null;
		}
		return tSysDictEntryService.getDictEntryByKindCode(t);
	}

	/**
	 * 字典条目维护页面左侧的展示列表
	 * @param tSysDictEntry
	 * @return
	 */
	public DataSet<TSysDictEntry> getDictEntryListByPage(TSysDictEntryBean tSysDictEntry){
		if(tSysDictEntry==null){
			tSysDictEntry = new TSysDictEntryBean();
		}
		// Missing page number or size fall back to 1 and 10.
		int pageNo = tSysDictEntry.getPageNo()==null?1:tSysDictEntry.getPageNo().intValue();
		int pageSize = tSysDictEntry.getPageSize()==null?10:tSysDictEntry.getPageSize().intValue();
		TSysDictEntry dict = tSysDictEntry;
		PageInfo<TSysDictEntry> pageInfo = tSysDictEntryService.getDictEntryListByPage(pageNo, pageSize, dict);
		DataSet<TSysDictEntry> dataSet = new DataSet<TSysDictEntry>();
		if(pageInfo != null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	/**
	 * 根据id批量删除字典条目
	 * @param t
	 * @return
	 */
	public ReturnDto deleteDictEntryBatchByIds(DictEntryBean t){
		String ids = t == null ? null : t.getCodes();
		String currUserId = t == null ? null : t.getOperatorCode();
		ReturnDto rs = new ReturnDto();
		
		//先做校验
		if(StringUtils.isBlank(ids)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1201", currUserId));
			return rs;
		}
		// The same ID array is passed to both the delete and the message, so the message lists
		// exactly the requested IDs.
		String[] dictEntryIds = ids.split(",");
		rs = tSysDictEntryService.deleteBatchByIds(dictEntryIds, currUserId);
		if("0".equals(rs.getReturn_code())){
			//删除成功，发送消息
			dictMsgMQ.delDictEntrySendMsg(dictEntryIds, "6003", t.getOperatorCode());
		}
		return rs;
	}

	/**
	 * 根据kindCode和租户ID查询字典条目列表
	 * @param t
	 * @return
	 */
	public List<TSysDictEntry> getDictEntryListByTenantId(DictEntryBean t){
		if(t==null){
			return null;
		}
		return tSysDictEntryService.getDictEntryListByTenantId(t);
	}

	/**
	 * 导出字典数据
	 * @param t
	 * @return
	 */
	public Map<String,Object> exportDictExcel(TSysDictEntry t){
		return tSysDictEntryService.exportDictExcel(t);
	}

	/**
	 * 字典导出成sql语句(发布功能)
	 * @param t
	 * @return
	 */
	public Map<String,Object> exportDictsSql(TSysDictEntry t){
		return tSysDictEntryService.exportDictsSql(t);
	}

	/**
	 * 发送字典数据消息履历
	 * @param bean
	 * @return
	 */
	public ReturnDto sendDictEntryMsg(SendDictEntryMsgBean bean){
		ReturnDto rs = new ReturnDto();
		
		if(null == bean){
			rs.setReturn_code("-1");
			// A null request is reported with message 1201 and no operator code.
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1201", null));
			return rs;
		}
		
		String entryCodes = bean.getDictEntryCodes();
		
		//先做校验
		if(StringUtils.isBlank(entryCodes)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1201", bean.getOperatorCode()));
			return rs;
		}
		//根据字典条目编码查询字典条目VO
		List<TSysDictEntry> list  = this.dictEntryMapper.sendDictEntryMsgByEntryCodes(entryCodes.split(","));
		return this.dictMsgMQ.sendDictEntryMsg(list, "6007", bean.getOperatorCode());
	}
}
