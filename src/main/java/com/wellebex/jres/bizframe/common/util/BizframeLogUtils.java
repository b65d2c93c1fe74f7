/*
 * Formats one-line operation log summaries from an operator code, the transaction and
 * sub-transaction codes, and content text. Both overloads look up the sub-transaction and
 * transaction records in BizTransCacheService first and query the mappers only on a cache miss.
 * They then insert the names into a fixed Chinese template. As a Spring component it gets its
 * three collaborators by injection, so it must be used as the managed bean.
 */
package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BizframeLogUtils {

	@Autowired
	private BizTransCacheService transCacheService;
	@Autowired
	private TSysTransMapper transMapper;
	@Autowired
	private TSysSubTransMapper subTransMapper;
	
	/**
	 * 
	 * @param operatorCode 操作人编号
	 * @param transCode 交易码
	 * @param subTransCode 子交易
	 * @param content 日志详细内容
	 */
	public String summaryContent(String operatorCode,String transCode,String subTransCode,String content){
//		通过transCode和subTransCode得到对应的交易码及功能子交易
		TSysSubTrans subTrans = null;
		TSysTrans trans = null;
		// The cache is checked first; the example-based selectOne below runs only when the cache
		// returns null.
		subTrans = transCacheService.getSysSubTrans(transCode,subTransCode);
		if(null == subTrans) {
			TSysSubTrans s = new TSysSubTrans();
			s.setTransCode(transCode);
			s.setSubTransCode(subTransCode);
			subTrans = subTransMapper.selectOne(s);
		}
		
		trans = transCacheService.getSysTrans(transCode);
		if(null == trans) {
			TSysTrans s = new TSysTrans();
			s.setTransCode(transCode);
			trans = transMapper.selectOne(s);
		}
		
		
		String val = "";
		String subTransName = "";
		
		
		// These literals label the two login-control codes when no record is resolved; a found
		// record replaces them at the next check.
		if(subTransCode!=null && StringUtils.equals(subTransCode, "113001")) {
			subTransName="新增用户登录控制";
		}
		if(subTransCode!=null && StringUtils.equals(subTransCode, "113006")) {
			subTransName="删除用户登录控制";
		}
		if(subTrans!=null){
			subTransName=subTrans.getSubTransName();
		}
		// When the transaction and sub-transaction codes are equal, or the transaction code is
		// bizSign, the transaction name is left out: operator u1, name 登录 and content ok give
		// 操作人：<u1>，操作内容：【登录】功能，ok. This branch reads the name from subTrans itself, so a record
		// must have been found.
		if(transCode.equals(subTransCode) || StringUtils.equals(transCode, "bizSign")){
			val ="操作人：<" +operatorCode+ ">，操作内容：【" +subTrans.getSubTransName()+ "】功能，"+content+"";
		}else{
			// Otherwise the text shows transName_subTransName with the content in brackets; if no
			// record was resolved, subTransName stays empty, giving e.g. 【用户设置_】.
			val = "操作人：<"+operatorCode+">，操作内容：【"+trans.getTransName()+"_"+subTransName+"】功能，结果为：【"+content+"】";
		}
		return val;
	}
	
	
	/**
	 * Variant for edits: it does the same lookups but shows the old and new content together, and
	 * both records must resolve.
	 */
	public String summaryContent(String operatorCode,String transCode,String subTransCode,String newContent,String oldContent){
//		通过transCode得到对应的交易码及功能子交易
		TSysSubTrans subTrans = null;
		TSysTrans trans = null;
		subTrans = transCacheService.getSysSubTrans(transCode,subTransCode);
		if(null == subTrans) {
			TSysSubTrans s = new TSysSubTrans();
			s.setTransCode(transCode);
			s.setSubTransCode(subTransCode);
			subTrans = subTransMapper.selectOne(s);
		}
		
		trans = transCacheService.getSysTrans(transCode);
		if(null == trans) {
			TSysTrans s = new TSysTrans();
			s.setTransCode(transCode);
			trans = transMapper.selectOne(s);
		}
		String val = "";
		val = "操作人：<"+operatorCode+">，操作内容：【"+trans.getTransName()+"_"+subTrans.getSubTransName()+"】功能，结果为：修改前【"+oldContent+"】，修改后【"+newContent+"】";
		return val;
	}
	

	
}
