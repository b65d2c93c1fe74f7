package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.SimpleUserBean;
import com.wellebex.jres.bizframe.bean.TSysHandoverBean;
import com.wellebex.jres.bizframe.domain.TsysHandover;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
 * 移交和申请业务
 */
public interface IHandoverService {

    /**
     * 添加移交
     * 
     * @param handover
     * @return
     */
    public ReturnDto saveHandover(TsysHandover handover);

    /**
     * 更新移交
     * 
     * @param handover
     * @return
     */
    public ReturnDto updateHandover(TsysHandover handover);

    /**
     * 分页查询
     * 
     * @param bean
     * @return
     */
    public DataSet<TsysHandover> getHandoverListByPage(TSysHandoverBean bean);
    
    /**
     * 批量停用
     * 
     * @param ids
     * @param systemId
     * @return
     */
    ReturnDto batchRemoveHandoverByIds(String ids, String systemId);
    
    /**
     * 批量启用
     * 
     * @param ids
     * @param systemId
     * @return
     */
    ReturnDto batchActiveHandoverByIds(String ids, String systemId);
    
    /**
     * 查询授权者相关信息列表
     * 
     * @param userBean
     * @return
     */
    public DataSet<SimpleUserBean> getUserHandoverListByPage(SimpleUserBean userBean);
}
