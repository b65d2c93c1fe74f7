package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GrantRightBean;
import com.wellebex.jres.bizframe.bean.SimpleUserBean;
import com.wellebex.jres.bizframe.bean.TSysGrantBean;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
 * 授权管理业务
 */
public interface IGrantService {

    /**
     * 添加授权
     * 
     * @param grant
     * @return
     */
    public ReturnDto saveGrant(TsysGrant grant);

    /**
     * 更新授权
     * 
     * @param grant
     * @return
     */
    public ReturnDto updateGrant(TsysGrant grant);

    /**
     * 分页查询
     * 
     * @param bean
     * @return
     */
    public DataSet<TsysGrant> getGrantListByPage(TSysGrantBean bean);

    /**
     * 删除
     * 
     * @param bean
     * @return
     */
    public ReturnDto deleteGrantBatchByIds(SimpleUserBean bean);
    
    /**
     * 查询授权信息
     * 
     * @param userBean
     * @return
     */
    public DataSet<SimpleUserBean> getUserGrantListByPage(SimpleUserBean userBean);

    /**
     * 获取被授权人的权限集合
     * 
     * @param boundBean
     * @return
     */
    public AuthsObj getUserRightsGrant(GrantRightBean boundBean);
    
}
