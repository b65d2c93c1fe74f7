/*
 * Exposes dictionary-tree operations as a cloud component and delegates the storage work and the
 * queries to TsysDictTreeService. After a save, update or delete returns code "0", it publishes a
 * change message through DictTreeMsgMQ. Each write picks one of two message codes depending on
 * whether the node's parent code is "#". Update and delete also read the stored row through the
 * mapper so the message can carry its data. Paged listing defaults to page 1 of 10 and copies the
 * PageHelper result into a DataSet.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysDictTreeBean;
import com.wellebex.jres.bizframe.cloud.api.IDictTreeService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysDictTree;
import com.wellebex.jres.bizframe.mapper.TSysDictTreeMapper;
import com.wellebex.jres.bizframe.server.DictTreeMsgMQ;
import com.wellebex.jres.bizframe.service.TsysDictTreeService;
import com.wellebex.jres.bizframe.vo.DictTreeNode;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Application: 树状字典
 * @Description: 树状字典接口实现
 */
@CloudComponent
public class DictTreeServiceImpl implements IDictTreeService {

	/**
	 * Publishes change messages, but only after a write has succeeded.
	 */
	@Autowired
	private DictTreeMsgMQ dictTreeMsgMQ;

	/**
	 * Used only to load a stored row by primary key so that a message can carry it.
	 */
	@Autowired
	private TSysDictTreeMapper tsysDictTreeMapper;

	@Autowired
	private TsysDictTreeService tSysDictTreeService;

	/**
	 * Lets the service be set directly instead of through field injection.
	 */
	public void setTsysDictTreeService(TsysDictTreeService tSysDictTreeService) {
		this.tSysDictTreeService = tSysDictTreeService;
	}

	/**
	 * @Description: 保存树形字典
	 */
	@Override
	public ReturnDto saveDictTree(TSysDictTree t) {
		// A null argument becomes an empty entity, so the request still goes to the service
		// instead of throwing here.
		if (t == null)
			t = new TSysDictTree();

		ReturnDto rs = tSysDictTreeService.save(t, t.getOperatorCode());
		// Only return code "0" leads to a message. Any other result is returned without
		// publishing.
		if ("0".equals(rs.getReturn_code())) {
			// A parent code of "#" sends "7001". Any other value, null included, sends "7004".
			if ("#".equals(t.getParentCode())) {
				dictTreeMsgMQ.saveDictTreeSendMsg(t, "7001");
			} else {
				dictTreeMsgMQ.saveDictTreeSendMsg(t, "7004");
			}
		}
		return rs;
	}

	/**
	 * 修改树形字典
	 */
	@Override
	public ReturnDto updateDictTree(TSysDictTree t) {
		if (t == null)
			t = new TSysDictTree();

		ReturnDto rs = tSysDictTreeService.update(t, t.getOperatorCode());

		if ("0".equals(rs.getReturn_code())) {
			// Reloads the row after the update so the message carries the stored values. The
			// branch below still tests the parent code that was passed in.
			TSysDictTree obj = tsysDictTreeMapper.selectByPrimaryKey(t);

			if ("#".equals(t.getParentCode())) {
				dictTreeMsgMQ.saveDictTreeSendMsg(obj, "7002");
			} else {
				dictTreeMsgMQ.saveDictTreeSendMsg(obj, "7005");
			}
		}
		return rs;
	}

	/**
	 * @Description: 根据字典条目和项目编号 删除指定的树形字典
	 */
	@Override
	public ReturnDto deleteDictTreeById(TSysDictTreeBean param) {
		// A null request returns "-1" with message "30084" and never reaches the service.
		if (param == null) {
			ReturnDto rs = new ReturnDto();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30084", ""));
			return rs;
		}
		String dictEntry = param.getDictEntry();
		String dictCode = param.getDictCode();
		String loginName = param.getOperatorCode();
		// Builds a key from the entry and item codes and reads the row before deleting it. This
		// makes its tenant id and parent code available for the message.
		TSysDictTree tree = new TSysDictTree();
		tree.setDictEntryCode(param.getDictEntry());
		tree.setDictItemCode(param.getDictCode());
		TSysDictTree obj = tsysDictTreeMapper.selectByPrimaryKey(tree);
		// The delete is scoped by operator, tenant and system number, all taken from the request.
		ReturnDto rs = tSysDictTreeService.deleteByDictTree(dictEntry, dictCode, param.getOperatorCode(),
				param.getTenantId(), param.getSystemNo());

		// Here the branch tests the stored parent code and uses the stored tenant id. "#" sends
		// "7003" and anything else sends "7006".
		if ("0".equals(rs.getReturn_code())) {
			if ("#".equals(obj.getParentCode())) {
				dictTreeMsgMQ.delDictTreeSendMsg(obj.getTenantId(), dictEntry, dictCode, "7003", loginName);
			} else {
				dictTreeMsgMQ.delDictTreeSendMsg(obj.getTenantId(), dictEntry, dictCode, "7006", loginName);
			}
		}
		return rs;
	}

	/**
	 * @Description: 根据字典条目获取树节点的方法
	 */
	@Override
	public List<DictTreeNode> getDictTreeByDictEntry(TSysDictTreeBean param) {
		// A null request returns null rather than an empty list.
		if (param == null) {
			return null;
		}
		String dictEntry = param.getDictEntry();
		String dictCode = param.getDictCode();
		String dictName = param.getDictName();
		return tSysDictTreeService.getDictTreeByDictEntry(dictEntry, dictCode, dictName, param.getOperatorCode(),
				param.getTenantId(), param.getSystemNo());
	}

	/**
	 * @Description: 分页查询树形字典目录
	 */
	@Override
	public DataSet<TSysDictTree> getDictTreeListByPage(TSysDictTreeBean tSysDictEntry) {
		if (tSysDictEntry == null) {
			tSysDictEntry = new TSysDictTreeBean();
		}
		// Missing paging values fall back to page 1 and size 10. For example, pageNo null and
		// pageSize 25 gives page 1 of 25.
		int pageNo = tSysDictEntry.getPageNo() == null ? 1 : tSysDictEntry.getPageNo();
		int pageSize = tSysDictEntry.getPageSize() == null ? 10 : tSysDictEntry.getPageSize();
		// The request bean is itself a TSysDictTree, so it serves directly as the query filter.
		TSysDictTree dictTree=tSysDictEntry;
		PageInfo<TSysDictTree> pageInfo = tSysDictTreeService.getDictEntryListByPage(pageNo, pageSize,dictTree);

		DataSet<TSysDictTree> dataSet = new DataSet<TSysDictTree>();
		// A null page result leaves the DataSet empty rather than returning null.
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;

	}

	/**
	 * @Description: 导出树形字典Excel
	 */
	@Override
	public Map<String, Object> ExportEcxel(TSysDictTreeBean param) {
		if (param == null) {
			return null;
		}
		String dictEntry = param.getDictEntry();
		String dictCode = param.getDictCode();
		String dictName = param.getDictName();
		// Only entry, code and name filter the export. The three trailing arguments are passed as
		// null.
		return tSysDictTreeService.ExportEcxel(dictEntry, dictCode, dictName, null, null, null);
	}
	
	@Override
	public List<TSysDictTree> getDictTreeListByTenantId(TSysDictTreeBean param) {
		if (param == null) {
			return null;
		}
		// Filters by tenant id only. Both other criteria are passed as null.
		return tSysDictTreeService.getDictTreeListByTenantId(param.getTenantId(),null,null);
	}

}
