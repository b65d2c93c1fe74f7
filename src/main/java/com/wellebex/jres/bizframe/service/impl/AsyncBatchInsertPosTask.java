/*
 * Builds the default positions for each organization in a list. Each organization gets a manager
 * position, a common position under it, and any custom positions named in the myPositionName
 * parameter. The manager position's parent and path come from the parent organization's position,
 * read through the position cache; without one it hangs under the "bizroot" root. Before each
 * insert, an existing row with the same code is deleted together with its position-user links. The
 * position cache is refreshed once, after the whole list has been processed.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.UserGroupConstants;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 批量构造机构岗位为异步处理
 */
@Component
public class AsyncBatchInsertPosTask {

    /**
     * Resolves the parent organization's position by code and is refreshed after all inserts.
     */
    @Autowired
    private BizPositionCacheService bizPositionCacheService;

    @Autowired
    private TSysPositionMapper positionMapper;
    @Autowired
    private TSysOrganizationMapper organizationMapper;


    @Async
    public void batchInsertPos(List<TSysOrganization> list) {

        // A null or empty list does nothing, not even a cache refresh.
        if (list != null && list.size() > 0) {
            for (TSysOrganization org : list) {
                //查询上级机构
                TSysOrganization tmpOrg = new TSysOrganization();
                // The lookup probe carries only the parent id; getOrgInfo also clears tenantId and
                // orgOrder so that they are not used as conditions.
                tmpOrg.setOrgId(org.getParentId());
                tmpOrg.setOrgOrder(null);
                TSysOrganization parent = getOrgInfo(tmpOrg);

                //1、默认构造部门经理、普通岗位
                TSysPosition managerPos = new TSysPosition();
                String managerNameSuffix = UserGroupConstants.MANAGER_POSITION_NAME_SUFFIX;
                String managerCodeSuffix = UserGroupConstants.MANAGER_POSITION_CODE_SUFFIX;
                managerPos.setOrgId(org.getOrgId());
                managerPos.setPositionCode(org.getOrgId() + managerCodeSuffix);
                managerPos.setPositionName(org.getOrgName() + managerNameSuffix);
                // Example: for org "D01" with no resolvable parent position, the manager code is
                // "D01" + MANAGER_POSITION_CODE_SUFFIX and its path is "#bizroot#" + that code +
                // "#". If the parent position's path is "#bizroot#P#", the path becomes
                // "#bizroot#P#" + code + "#".
                TSysPosition parentPos = parent == null ? null
                        : this.bizPositionCacheService.getPosition(parent.getPositionCode());
                if (null == parentPos) {
                    managerPos.setPositionPath("#bizroot#" + managerPos.getPositionCode() + "#");
                    managerPos.setParentCode("bizroot");
                } else {
                    managerPos.setPositionPath(parentPos.getPositionPath() + managerPos.getPositionCode() + "#");
                    managerPos.setParentCode(parentPos.getPositionCode());
                }

                //部门岗位默认放为部门管理岗位
                if (StringUtil.isBlank(org.getPositionCode())) {
                    // Changes only the passed-in organization object; this method never writes the
                    // organization back to the database.
                    org.setPositionCode(managerPos.getPositionCode());
                }

                TSysPosition commonPos = new TSysPosition();
                commonPos.setOrgId(org.getOrgId());
                commonPos.setPositionCode(org.getOrgId() + UserGroupConstants.COMMON_POSITION_CODE_SUFFIX);
                commonPos.setPositionName(org.getOrgName() + UserGroupConstants.COMMON_POSITION_NAME_SUFFIX);
                commonPos.setParentCode(managerPos.getPositionCode());
                // The common position is a child of the manager position, so its path is the
                // manager path plus its own code and "#".
                commonPos.setPositionPath(managerPos.getPositionPath() + commonPos.getPositionCode() + "#");

                // 自定义岗位，格式为 岗位编码后缀:岗位名称后缀，多个以逗号分隔
                String myPosNames = SysParameterUtil.getProperty("myPositionName", "");
                if (StringUtils.isNotBlank(myPosNames)) {
                    String[] myPosNameList = myPosNames.split(",");
                    // One TSysPosition object serves every custom item, and each iteration
                    // overwrites the fields it sets before inserting.
                    TSysPosition myPostion = new TSysPosition();
                    if (myPosNameList.length > 0) {
                        for (int i = 0; i <= myPosNameList.length - 1; i++) {
                            String posName = myPosNameList[i];
                            String[] pos = posName.split(":");
                            if (pos.length == 2) {
                                String myPosId = pos[0];
                                String myPosName = pos[1];

                                myPostion.setOrgId(org.getOrgId());
                                myPostion.setPositionCode(org.getOrgId() + myPosId);
                                myPostion.setPositionName(org.getOrgName() + myPosName);
                                myPostion.setParentCode(managerPos.getPositionCode());
                                myPostion.setPositionPath(managerPos.getPositionPath() + myPostion.getPositionCode() + "#");

                                //已存在，则删除岗位信息及岗位人员对应信息
                                if (null != positionMapper.selectByPrimaryKey(myPostion.getPositionCode())) {
                                    TSysPositionUser posUser = new TSysPositionUser();
                                    posUser.setPositionCode(myPostion.getPositionCode());
                                    positionMapper.deletePosUser(posUser);
                                    positionMapper.deleteByPrimaryKey(myPostion.getPositionCode());
                                }
                                myPostion.setKindCode(org.getKindCode());
                                myPostion.setTenantId(org.getTenantId());
                                // Custom positions are inserted before the manager position they
                                // name as parent.
                                positionMapper.insert(myPostion);
                            }
                        }
                    }
                }

                //已存在，则删除岗位信息及岗位人员对应信息
                if (null != positionMapper.selectByPrimaryKey(managerPos.getPositionCode())) {
                    TSysPositionUser posUser = new TSysPositionUser();
                    posUser.setPositionCode(managerPos.getPositionCode());
                    positionMapper.deletePosUser(posUser);
                    positionMapper.deleteByPrimaryKey(managerPos.getPositionCode());
                }

                //已存在，则删除岗位信息及岗位人员对应信息
                if (null != positionMapper.selectByPrimaryKey(commonPos.getPositionCode())) {
                    TSysPositionUser posUser = new TSysPositionUser();
                    posUser.setPositionCode(commonPos.getPositionCode());
                    positionMapper.deletePosUser(posUser);
                    positionMapper.deleteByPrimaryKey(commonPos.getPositionCode());
                }


                //2、保存数据
                //2.1 保存部门经理、普通岗位
                managerPos.setKindCode(org.getKindCode());
                commonPos.setKindCode(org.getKindCode());
                managerPos.setTenantId(org.getTenantId());
                commonPos.setTenantId(org.getTenantId());
                // The manager row is inserted before the common position that refers to it.
                positionMapper.insert(managerPos);
                positionMapper.insert(commonPos);
            }
            //刷新岗位缓存
            bizPositionCacheService.refresh();
        }
    }

    /**
     * Changes the passed argument by clearing tenantId and orgOrder, then asks selectOne to match
     * on the remaining non-null fields. Any exception, for example from several matching rows, is
     * logged and gives null, the same result as no match.
     */
    private TSysOrganization getOrgInfo(TSysOrganization tSysOrganization) {
        TSysOrganization item = null;
        try {
            tSysOrganization.setTenantId(null);
            tSysOrganization.setOrgOrder(null);
            item = organizationMapper.selectOne(tSysOrganization);
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "查询失败" + e);
        }

        return item;

    }
}
