/*
 * Exposes system parameter maintenance as a cloud RPC component, delegating storage and queries to
 * TSysParamterService and user data to TSysUserService. After a save, update or delete whose
 * return code is 0, it publishes the change through ParamsMsgMQ under code 3001, 3002 or 3003, so
 * a failed write sends nothing. The paging method defaults to page 1 of 10 rows. getParamtValues
 * reads current values through SysParameterUtil rather than the service.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysParameterBean;
import com.wellebex.jres.bizframe.cloud.api.IParamterService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysParameter;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.server.ParamsMsgMQ;
import com.wellebex.jres.bizframe.service.TSysParamterService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class ParamterServiceImpl implements IParamterService {


    @Autowired
    private ParamsMsgMQ paramsMsgMQ;
    @Autowired
    private TSysParamterService tSysParamterService;
    @Autowired
    private TSysUserService tSysUserService;

    /**
     * Replaces the autowired parameter service; every later call on this instance uses the one
     * passed here.
     */
    public void settSysParamterService(TSysParamterService tSysParamterService) {
        this.tSysParamterService = tSysParamterService;
    }

    @Override
    public ReturnDto saveParamter(TSysParameter t) {
        // A null parameter returns null, not a ReturnDto carrying an error code.
        if (t == null) {
            return null;
        }
        ReturnDto rs = tSysParamterService.save(t, t.getOperatorCode());
        if (rs.getReturn_code().equals("0")) {
            paramsMsgMQ.saveSystemParamsSendMsg(t, "3001");
        }
        return rs;
    }

    @Override
    public ReturnDto updateParamter(TSysParameter t) {
        if (t == null) {
            return null;
        }
        ReturnDto rs = tSysParamterService.update(t, t.getOperatorCode());
        if (rs.getReturn_code().equals("0")) {
            paramsMsgMQ.saveSystemParamsSendMsg(t, "3002");
        }
        return rs;
    }

    @Override
    public ReturnDto deleteParamterById(TSysParameterBean param) {
        if (param == null) {
            ReturnDto rd = new ReturnDto();
            rd.setReturn_code("-1");
            rd.setReturn_info("id is not null");
            return rd;
        }
        String id = param.getId();
        String[] paramCodesOrTenantIds = new String[1];
        // The record is read before deleteById so its code and tenant can still be taken for the
        // message; if no record matches, the single slot stays null and the delete and message
        // proceed with it.
        TSysParameter obj = tSysParamterService.getById(id);
        if (null != obj) {
            // For code sysTitle and tenant t1 the message entry is sysTitle|t1.
            String temp = obj.getParamCode() + "|" + obj.getTenantId();
            paramCodesOrTenantIds[0] = temp;
        }
        ReturnDto rs = tSysParamterService.deleteById(id, param.getOperatorCode());

        if (rs.getReturn_code().equals("0")) {
            paramsMsgMQ.delSystemParamsSendMsg(paramCodesOrTenantIds, "3003", param.getOperatorCode());
        }
        return rs;
    }

    @Override
    public TSysParameter getParamterById(TSysParameterBean param) {
        if (param == null) {
            return null;
        }
        // A blank id returns null; the id goes into the code position of the code-and-tenant
        // lookup.
        if (StringUtils.isBlank(param.getId())) {
            return null;
        }
        return tSysParamterService.getParameterByCodeAndTenant(param.getId(), param.getTenantId(), param.getOperatorCode(), param.getSystemNo());
    }

    @Override
    public DataSet<TSysParameter> getParamListByPage(TSysParameterBean tSysParameter) {
        // A null bean becomes an empty one, then unset paging falls back to page 1 and 10 rows.
        tSysParameter = tSysParameter != null ? tSysParameter : new TSysParameterBean();
        int pageNo = tSysParameter.getPageNo() == null ? 1 : tSysParameter.getPageNo().intValue();
        int pageSize = tSysParameter.getPageSize() == null ? 10 : tSysParameter.getPageSize().intValue();
        TSysParameter param = tSysParameter;
        PageInfo<TSysParameter> pageInfo = tSysParamterService.getParamListByPage(pageNo, pageSize, param);
        DataSet<TSysParameter> dataSet = new DataSet<TSysParameter>();
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    @Override
    public List<TSysParameter> getParamList(TSysParameterBean tSysParameter) {
        // The bean must not be null here, unlike the other methods; systemNo is passed as the kind
        // code, after the tenant.
        String operatorCode = tSysParameter.getOperatorCode();
        String kindCode = tSysParameter.getSystemNo();
        String tenantId = tSysParameter.getTenantId();
        return tSysParamterService.getParamList(operatorCode, tenantId, kindCode);
    }

    @Override
    public ReturnDto deleteParamterBatchByIds(TSysParameterBean param) {
        String paramCodes = param == null ? null : param.getIds();
        // Both the id list and the related org list are required, reported under keys 1301 and
        // 1303.
        if (StringUtils.isBlank(paramCodes)) {
            ReturnDto rs = new ReturnDto();
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1301", param == null ? null : param.getOperatorCode()));
            return rs;
        }
        String relOrgs = param.getRelOrgs();
        if (StringUtils.isBlank(relOrgs)) {
            ReturnDto rs = new ReturnDto();
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1303", param.getOperatorCode()));
            return rs;
        }

        // Both lists are split on commas and passed as separate arrays; their lengths are not
        // compared here.
        String[] tmpParamCodes = paramCodes.split(",");
        String[] tmpRelOrgs = relOrgs.split(",");
        String operatorCode = param.getOperatorCode();
        String kindCode = param.getSystemNo();
        String tenantId = param.getTenantId();
        ReturnDto re = new ReturnDto();
        // isOpenTenant (default false) also makes a comma-separated tenant list required, reported
        // under key 20000; when off, the tenant array passed is null.
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        if (isOpenTenant) {
            String tenantCodes = param.getTenantCodes();
            if (StringUtils.isBlank(tenantCodes)) {
                ReturnDto rs = new ReturnDto();
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("20000", param.getOperatorCode()));
                return rs;
            }

            String[] tmptenantCodes = tenantCodes.split(",");
            re = tSysParamterService.deleteBatchByIds(tmpParamCodes, tmpRelOrgs, tmptenantCodes, operatorCode, tenantId, kindCode);

        } else {
            re = tSysParamterService.deleteBatchByIds(tmpParamCodes, tmpRelOrgs, null, operatorCode, tenantId, kindCode);
        }

        if (re.getReturn_code().equals("0")) {
            // Unlike the single delete, this message carries the bare parameter codes, not
            // code|tenant pairs.
            paramsMsgMQ.delSystemParamsSendMsg(tmpParamCodes, "3003", param.getOperatorCode());
        }
        return re;
    }

    @Override
    public TSysUser getUserInfoByUserId(TSysParameterBean param) {
        if (param == null) {
            return null;
        }
        String userId = param.getUserId();
        // The user must exist, since its fields are read without a null check; the returned user
        // is a new object holding only id, name, org, business line and the joined org list.
        TSysUser user = tSysUserService.getUserByUserId(userId);
        List<String> orgList = tSysUserService.getRightOrgbyUser(userId);
        String orgListStr = "";
        if (orgList != null) {
            // Orgs [o1, o2] become "o1,o2"; a null list leaves the empty string.
            orgListStr = StringUtils.join(orgList, ",");
        }
        TSysUser returnUser = new TSysUser();
        returnUser.setUserId(user.getUserId());
        returnUser.setUserName(user.getUserName());
        returnUser.setOrgId(user.getOrgId());
        returnUser.setEnBusiLine(user.getEnBusiLine());
        returnUser.setOrgListStr(orgListStr);
        return returnUser;
    }

    @Override
    public List<TSysParameter> getTSysParamSystemList(TSysParameterBean param) {
        // A null request returns null.
        if (param == null) {
            return null;
        }
        String tenantId = param.getTenantId();
        String operatorCode = param.getOperatorCode();
        String kindCode = param.getSystemNo();
        return tSysParamterService.getTSysParamSystemList(tenantId, operatorCode, kindCode);
    }

    @Override
    public Map<String, Object> exportParamTableSql(TSysParameterBean tSysParameter) {
        return tSysParamterService.exportParamTableSql(tSysParameter);
    }

    @Override
    public Map<String, String> getParamtValues(TSysParameterBean param) {
        // A null bean has no codes, so it falls through to the empty map.
        param = param == null ? new TSysParameterBean() : param;
        String paramCodes = param.getPararmCodes();
        if (StringUtils.isBlank(paramCodes)) {
            return new HashMap<>();
        }
        String[] pararmCodeList = paramCodes.split(",");
        if (pararmCodeList == null || pararmCodeList.length < 1) {
            return new HashMap<>();
        }
        Map<String, String> resultMap = new HashMap<>();
        // Blank entries are skipped, each code is read with an empty string as the default, and a
        // repeated code keeps one key; "a,,b" yields keys a and b.
        for (int i = 0; i < pararmCodeList.length; i++) {
            String paramCode = pararmCodeList[i];
            if (StringUtils.isNotBlank(paramCode)) {
                String paramValue = SysParameterUtil.getProperty(paramCode, "");
                resultMap.put(paramCode, paramValue);
            }
        }
        return resultMap;
    }

}
