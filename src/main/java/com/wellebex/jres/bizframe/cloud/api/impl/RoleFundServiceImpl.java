/*
 * Exposes role-fund queries and changes as a cloud component and hands each call to
 * TSysRoleFundService after light preparation. The paged query fills in default paging and copies
 * the PageInfo list and total into a DataSet. Insert and delete first check five string fields in
 * a fixed order: ids, kind codes, fund codes, right codes and right types. They stop at the first
 * blank one with return code -1 and a message looked up by code for the operator. The service call
 * runs only when all five are present.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysRoleFundBean;
import com.wellebex.jres.bizframe.cloud.api.IRoelFundService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.service.TSysRoleFundService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class RoleFundServiceImpl implements IRoelFundService {

    /**
     * Injected service that does the actual paging, insert and delete work; this class keeps no
     * other state.
     */
    @Autowired
    private TSysRoleFundService tSysRoleFundService;

    /**
     * 分页获取用户角色基金信息
     *
     * @param t
     * @return
     */
    @Override
    public DataSet<TSysRoleFundBean> getRoleFundByPage(TSysRoleFundBean t) {
        // A null filter is replaced with an empty bean so the page fields below can be read and
        // the service gets a request with no filter values.
        if (t == null) {
            t = new TSysRoleFundBean();
        }
        // Missing page fields default to page 1 of 10 rows; e.g. pageNo null and pageSize 25
        // queries page 1 with 25 rows.
        int pageNo = t.getPageNo() == null ? 1 : t.getPageNo().intValue();
        int pageSize = t.getPageSize() == null ? 10 : t.getPageSize().intValue();
        PageInfo<TSysRoleFundBean> pageInfo = tSysRoleFundService.getRoleFundByPage(pageNo, pageSize, t);
        DataSet<TSysRoleFundBean> dataSet = new DataSet<TSysRoleFundBean>();
        // When the service returns no PageInfo the caller still gets a DataSet, just with rows and
        // total left unset.
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    /**
     * 添加角色基金
     *
     * @param t
     * @return
     */
    @Override
    public ReturnDto insertRoleFund(TSysRoleFundBean t) {
        ReturnDto rs = new ReturnDto();
        // Checks run in order and return at the first blank field, so a request missing both ids
        // and fund codes reports only the ids message; blank covers null, empty and
        // whitespace-only strings.
        if (StringUtils.isBlank(t.getIds())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30052", t.getOperatorCode()));
            return rs;
        }
        if (StringUtils.isBlank(t.getKindCodes())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30053", t.getOperatorCode()));
            return rs;
        }
        if (StringUtils.isBlank(t.getFundCodes())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30054", t.getOperatorCode()));
            return rs;
        }
        if (StringUtils.isBlank(t.getRightCodes())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30058", t.getOperatorCode()));
            return rs;
        }
        if (StringUtils.isBlank(t.getRightTypes())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30059", t.getOperatorCode()));
            return rs;
        }
        // The service's ReturnDto is passed back unchanged, whether it reports success or failure.
        return tSysRoleFundService.insertRoleFund(t);
    }

    /**
     * 删除角色基金
     *
     * @param t
     * @return
     */
    @Override
    public ReturnDto deleteRoleFund(TSysRoleFundBean t) {
        ReturnDto rs = new ReturnDto();
        // These are the same five checks as insertRoleFund in the same order, but each failure
        // uses its own message code, so delete errors can be worded apart from insert errors.
        if (StringUtils.isBlank(t.getIds())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30055", t.getOperatorCode()));
            return rs;
        }
        if (StringUtils.isBlank(t.getKindCodes())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30056", t.getOperatorCode()));
            return rs;
        }
        if (StringUtils.isBlank(t.getFundCodes())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30057", t.getOperatorCode()));
            return rs;
        }
        if (StringUtils.isBlank(t.getRightCodes())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30060", t.getOperatorCode()));
            return rs;
        }
        if (StringUtils.isBlank(t.getRightTypes())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30061", t.getOperatorCode()));
            return rs;
        }
        return tSysRoleFundService.deleteRoleFund(t);
    }
}
