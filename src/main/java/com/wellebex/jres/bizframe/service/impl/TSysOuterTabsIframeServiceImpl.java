/*
 * Stores records of external pages embedded as iframe tabs, with query, insert, update and batch
 * delete through TSysOuterTabsIframeMapper. The query rewrites an out-system type of "o45", in any
 * letter case, to "ipsauth" when the system parameter isO45 is true. The three write methods check
 * their input in the same order: null object, then name, out-system type and model type. Each
 * returns the MessageUtil code of the first failed check. On a mapper exception each logs it,
 * marks the Spring transaction rollback-only and returns its own error code.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysOuterTabsIframe;
import com.wellebex.jres.bizframe.mapper.TSysOuterTabsIframeMapper;
import com.wellebex.jres.bizframe.service.TSysOuterTabsIframeService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

/**
* 外部页面以iframe形式嵌套的对象信息 的service
*/
@Service
public class TSysOuterTabsIframeServiceImpl extends BaseServiceImpl<TSysOuterTabsIframe> implements TSysOuterTabsIframeService{

    /**
     * 自动注入mapper对象
     */
	@Autowired
	private TSysOuterTabsIframeMapper tSysOuterTabsIframeMapper;

	/**
	 * 根据条件查询外部页面以iframe形式嵌套的对象信息
	 */
	@Override
	public List<TSysOuterTabsIframe> getOuterTabsIframeList(TSysOuterTabsIframe tSysOuterTabsIframe) {
	    List<TSysOuterTabsIframe> list = tSysOuterTabsIframeMapper.getOuterTabsIframeList(tSysOuterTabsIframe);
	    // The flag defaults to false when the parameter is absent, and then the list is returned
	    // exactly as the mapper gave it.
	    boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);
        if(isO45 && null != list && list.size() > 0){
            for (TSysOuterTabsIframe bean : list) {
                // The type is lowercased before comparing, so "O45" and "o45" both become
                // "ipsauth". The beans in the returned list are changed in place.
                if(StringUtils.isNotBlank(bean.getOutSystemType()) && "o45".equals(bean.getOutSystemType().toLowerCase())){
                    bean.setOutSystemType("ipsauth");
                }
            }
        }
        return list;
	    
	}
	
    /**
     * 外部页面以iframe形式嵌套的对象信息 新增方法
     */
	@Override
    public ReturnDto save(TSysOuterTabsIframe t) {
        ReturnDto rs = new ReturnDto();
        if(t == null){
            // The operator code is null here because there is no object to read it from.
            return MessageUtil.getMessage(rs, "30017", null);
        }
        if(StringUtils.isBlank(t.getName())){
            return MessageUtil.getMessage(rs, "30018", t.getOperatorCode());
        }
        if(StringUtils.isBlank(t.getOutSystemType())){
            return MessageUtil.getMessage(rs, "30019", t.getOperatorCode());
        }
        if(StringUtils.isBlank(t.getModelType())){
            return MessageUtil.getMessage(rs, "30020", t.getOperatorCode());
        }
        try {
            // Success returns the ReturnDto unchanged; only failures set a message code.
            tSysOuterTabsIframeMapper.insert(t);
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "外部页面以iframe形式嵌套的对象新增失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "30021", t.getOperatorCode());
        }
    }
    
    /**
     * 外部页面以iframe形式嵌套的对象信息 修改方法
     */
    @Override
    public ReturnDto update(TSysOuterTabsIframe t) {
        ReturnDto rs = new ReturnDto();
        if(t == null){
            return MessageUtil.getMessage(rs, "30017", null);
        }
        if(StringUtils.isBlank(t.getName())){
            return MessageUtil.getMessage(rs, "30018", t.getOperatorCode());
        }
        if(StringUtils.isBlank(t.getOutSystemType())){
            return MessageUtil.getMessage(rs, "30019", t.getOperatorCode());
        }
        if(StringUtils.isBlank(t.getModelType())){
            return MessageUtil.getMessage(rs, "30020", t.getOperatorCode());
        }
        try {
            // The update goes through the mapper's own updateOuterTabsIframe, not the generic
            // update of the base mapper.
            tSysOuterTabsIframeMapper.updateOuterTabsIframe(t);
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "外部页面以iframe形式嵌套的对象更新失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "30022", t.getOperatorCode());
        }
    }

    /**
     * 外部页面以iframe形式嵌套的对象信息 删除方法
     */
    @Override
    public ReturnDto deleteOuterTabsIframe(TSysOuterTabsIframe t) {
        ReturnDto rs = new ReturnDto();
        if(t == null){
            return MessageUtil.getMessage(rs, "30017", null);
        }
        // Delete needs the same three fields because they act as comma-separated keys that pick
        // the rows to remove.
        if(StringUtils.isBlank(t.getName())){
            return MessageUtil.getMessage(rs, "30018", t.getOperatorCode());
        }
        if(StringUtils.isBlank(t.getOutSystemType())){
            return MessageUtil.getMessage(rs, "30019", t.getOperatorCode());
        }
        if(StringUtils.isBlank(t.getModelType())){
            return MessageUtil.getMessage(rs, "30020", t.getOperatorCode());
        }
        try {
            List<TSysOuterTabsIframe> iframeList = new ArrayList<TSysOuterTabsIframe>();
            // The three values are read as parallel comma lists. Names "A,B", types "x,y" and
            // models "m,n" give keys (A,x,m) and (B,y,n). A shorter type or model list throws
            // inside the try and ends in code 30024 with rollback.
            String[] nameArray = t.getName().split(",");
            String[] outSystemTypeArray = t.getOutSystemType().split(",");
            String[] modelTypeArray = t.getModelType().split(",");
            for (int i = 0; i < nameArray.length; i++) {
                TSysOuterTabsIframe tt = new TSysOuterTabsIframe();
                tt.setName(nameArray[i]);
                tt.setOutSystemType(outSystemTypeArray[i]);
                tt.setModelType(modelTypeArray[i]);
                iframeList.add(tt);
            }
            // Rows are deleted one key at a time. Rollback-only undoes the earlier deletes if a
            // later one throws.
            for(TSysOuterTabsIframe to : iframeList) {
                tSysOuterTabsIframeMapper.deleteOuterTabsIframe(to);
            }
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "外部页面以iframe形式嵌套的对象批量删除失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "30024", t.getOperatorCode());
        }
    }

    @Override
    protected Mapper<TSysOuterTabsIframe> getMapper() {
        // Hands the base class the iframe mapper for its generic operations.
        return tSysOuterTabsIframeMapper;
    }
    
}
