/*
 * Runs data preparation once when Spring finishes injecting the bean, through afterPropertiesSet.
 * If isOpenTenant is set it runs the tenant UUID batch updates on user rights, role rights and
 * user right exclusions. If detailedLog is set it enables logging for three transaction codes.
 * Role numbering always runs last.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.wellebex.jres.bizframe.cache.service.DataPretreatmentService;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.mapper.TSysLogMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightExcludeMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * <pre>
 *   数据预处理 实现
 * </pre>
 *
 */
@Service
public class DataPretreatmentServiceImpl implements DataPretreatmentService,InitializingBean {

    private static final Logger logger = LoggerFactory.getLogger(DataPretreatmentServiceImpl.class);

    @Autowired
    private TSysRoleRightMapper roleRightMapper;
    @Autowired
    private TSysUserRightMapper userRightMapper;
    @Autowired
    private TSysUserRightExcludeMapper userRightExcludeMapper;
    @Autowired
    private TSysLogMapper logMapper;
    @Autowired
    private TSysRoleMapper roleMapper;

    /**
     * Empty; all work happens in afterPropertiesSet.
     */
    public void init(){}

    @Override
    public void afterPropertiesSet() throws Exception {
        logger.info("=========OMC:数据预处理开始!!!===============");
        //开启租户处理
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        if (isOpenTenant) {
            // Each of the three mappers runs its batchUpdateTenantUuid as a separate call.
            userRightMapper.batchUpdateTenantUuid();
            roleRightMapper.batchUpdateTenantUuid();
            userRightExcludeMapper.batchUpdateTenantUuid();
        }
        //详细日志打印
        boolean detailedLog = SysParameterUtil.getBoolProperty("detailedLog", false);
        if (detailedLog) {
            List<TSysSubTrans> list = new ArrayList<>();
            //角色更新日志(权限)
            TSysSubTrans roleItem = new TSysSubTrans();
            // For each of the three entries the transaction code and sub-transaction code are set
            // to the same enum code.
            roleItem.setTransCode(BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode());
            roleItem.setSubTransCode(BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode());
            list.add(roleItem);
            //菜单更新日志(菜单)
            TSysSubTrans menuItem = new TSysSubTrans();
            menuItem.setTransCode(BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode());
            menuItem.setSubTransCode(BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode());
            list.add(menuItem);
            //用户信息日志(用户管理)
            TSysSubTrans userItem = new TSysSubTrans();
            userItem.setTransCode(BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode());
            userItem.setSubTransCode(BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode());
            list.add(userItem);
            // All three entries go to the log mapper in one startLog call.
            logMapper.startLog(list);
        }
        //处理角色编号
        handleRoleNo();
        // This line runs only after handleRoleNo has been called, because that method is invoked
        // directly from inside the same object.
        logger.info("=========OMC:数据预处理执行完毕!!!===============");
    }

    /**
     * 处理角色表中的角色编号
     */
    @Async
    private void handleRoleNo() {

        // The codes are processed in the order the query returns them, and that order decides
        // which role gets which number.
        List<String> roleCodeList = roleMapper.getRoleCodeByRoleNoNotNull();
        if (null != roleCodeList && roleCodeList.size() > 0) {
            Long maxRoleNo = roleMapper.getMaxRoleNo();
            // A missing or zero maximum makes numbering start at 1.
            if (null == maxRoleNo || maxRoleNo == 0) {
                maxRoleNo = 1L;
            }
            for (int i = 0; i < roleCodeList.size(); i++) {
                // Numbers are maxRoleNo + i, so the first code gets maxRoleNo itself, e.g. a
                // maximum of 5 and three codes gives 5, 6 and 7.
                roleMapper.updateRoleNo(maxRoleNo + i, roleCodeList.get(i));
            }
        }
    }


}
