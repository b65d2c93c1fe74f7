/*
 * Copies the admin role's rights onto each role named in the comma-separated "assignedToUser"
 * system parameter, once at startup and again whenever refresh is called. Roles with no row in the
 * role table are skipped, and each copy is timed and logged.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class AsyncCopyRoleRightByRoleCodeTask {

    private static final Log log = LogFactory.getLog(AsyncCopyRoleRightByRoleCodeTask.class);

    @Autowired
    private TSysRoleRightMapper tSysRoleRightMapper;
    @Autowired
    private TSysRoleMapper roleMapper;

    @PostConstruct
    public void init() {
        // This is a self-invocation that bypasses the Spring proxy, so @Async does not apply here
        // and the copy runs synchronously while the bean is being initialized.
        refresh();
    }

    @Async
    public void refresh() {
        //读取需要复制admin权限的角色列表（逗号分隔）
        String assignedToUser = SysParameterUtil.getProperty("assignedToUser", "");
        if (StringUtils.isNotBlank(assignedToUser)) {
            // Entries are not trimmed, so "r1, r2" looks up " r2" with its leading space.
            String[] roles = assignedToUser.split(",");
            try {
                for (String role : roles) {
                    TSysRole roleObj = roleMapper.selectByPrimaryKey(role);
                    if (roleObj != null) {
                        long start = System.currentTimeMillis();
                        log.info("把admin角色权限复制给" + role + "角色开始....");
                        // 复制权限
                        tSysRoleRightMapper.copyRoleRightByRoleCode(role);
                        log.info("把admin角色权限复制给" + role + "角色结束....");
                        long end = System.currentTimeMillis();
                        long total = end - start;
                        log.info("把admin角色权限复制给" + role + "角色总消耗时间为：" + total + "毫秒");
                    }
                }
            } catch (Exception e) {
                // One try wraps the whole loop, so a failure on one role stops the roles after it.
                // Only the exception message is logged, next to the full parameter value.
                log.info("把admin角色权限复制给" + assignedToUser + "角色出错!" + e.getMessage());
            }
        }
    }

}
