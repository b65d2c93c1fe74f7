/*
 * Expands a user's duty-to-funcset assignments into permission rows in three stages run in order.
 * First the duty-funcset pairs are joined with the global funcset-module list, then that result is
 * joined with the global module-service list, and finally those rows are reduced to front-end
 * module actions. Each join groups the global list into a map once, looks up each user row in it,
 * and copies fields from both sides into a new object. Null or empty inputs give an empty list,
 * except that distinceModuleAndAction needs a non-null list; the static methods share no state.
 */
package com.wellebex.jres.bizframe.common.utils;

import com.wellebex.jres.bizframe.common.permission.module.DutyFuncsetPO;
import com.wellebex.jres.bizframe.common.permission.module.FuncsetModuleBO;
import com.wellebex.jres.bizframe.common.permission.module.FuncsetModuleDTO;
import com.wellebex.jres.bizframe.common.permission.module.ModuleActionVO;
import com.wellebex.jres.bizframe.common.permission.module.ModuleServiceBO;
import com.wellebex.jres.bizframe.common.permission.module.ModuleServiceDTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 数据转换
 */
public class PermissionTransfer {


    /**
     * 职责-功能集-模块 转换为 功能集-模块
     *
     * @param funcsetModuleList 全局缓存里的功能集-模块列表
     * @param dutyFuncsetList   用户职责-功能集列表
     * @return 功能集-模块
     */
    public static List<FuncsetModuleDTO> transferDutyFuncsetToFuncsetModule(List<FuncsetModuleBO> funcsetModuleList, List<DutyFuncsetPO> dutyFuncsetList) {
        List<FuncsetModuleDTO> fmDtoList = new ArrayList<>();

        // Null funset codes are filtered out because Collectors.groupingBy throws on a null key,
        // so entries without a code never match any duty.
        Map<String, List<FuncsetModuleBO>> funcsetModuleMap = funcsetModuleList == null ? null
                : funcsetModuleList.stream().filter(fm -> fm.getFunsetCode() != null)
                        .collect(Collectors.groupingBy(FuncsetModuleBO::getFunsetCode));
        if (funcsetModuleMap != null && funcsetModuleMap.size() > 0
                && dutyFuncsetList != null && dutyFuncsetList.size() > 0) {
            for (DutyFuncsetPO df : dutyFuncsetList) {
                String key = df.getFuncsetCode();
                // A duty whose funcset code has no modules adds nothing.
                List<FuncsetModuleBO> fmList = funcsetModuleMap.get(key);
                if (fmList != null && fmList.size() > 0) {
                    for (FuncsetModuleBO fm : fmList) {
                        FuncsetModuleDTO fmDto = new FuncsetModuleDTO();
                        //职责
                        fmDto.setDutyId(df.getDutyId());
                        fmDto.setFuncsetCode(df.getFuncsetCode());
                        fmDto.setDutyType(df.getDutyType());
                        //功能集
                        fmDto.setModuleCode(fm.getModuleCode());
                        fmDto.setActionCode(fm.getActionCode());
                        //产品
                        fmDto.setFundId(df.getFundId());
                        // moduleAction is the dedup key, so the same module and action granted on
                        // the same fund by two duties collapses into one row (for example
                        // M1-query-F9).
                        fmDto.setModuleAction(fm.getModuleCode() + "-" + fm.getActionCode() + "-" + df.getFundId());

                        fmDtoList.add(fmDto);
                    }
                }
            }
        }
        return distinceModuleAndAction(fmDtoList);
    }

    /**
     * Keeps the first row for each moduleAction and preserves input order; later duplicates are
     * dropped even if their dutyId or dutyType differ, and a null moduleAction counts as one key.
     */
    public static List<FuncsetModuleDTO> distinceModuleAndAction(List<FuncsetModuleDTO> fmDtoList) {
        List<FuncsetModuleDTO> newFmDtoList = new ArrayList<FuncsetModuleDTO>(fmDtoList.size());
        Set<String> moduleActions = new HashSet<String>();
        for (FuncsetModuleDTO fmDto : fmDtoList) {
            if (moduleActions.add(fmDto.getModuleAction())) {
                newFmDtoList.add(fmDto);
            }
        }
        return newFmDtoList;
    }

    /**
     * 功能集-模块 转换为 模块-服务
     *
     * @param moduleServiceList 全局缓存里的模块-服务列表
     * @param fmDtoList         用户功能集-模块列表
     * @return 模块-服务
     */
    public static List<ModuleServiceDTO> transferFuncsetModuleToModuleService(
            List<ModuleServiceBO> moduleServiceList,
            List<FuncsetModuleDTO> fmDtoList) {

        List<ModuleServiceDTO> msDtoList = new ArrayList<>();

        // The grouping key is moduleCode and actionCode concatenated with no separator (M1 and
        // query give M1query), and the lookup below builds its key the same way so that matches
        // are found.
        Map<String, List<ModuleServiceBO>> moduleServiceMap = moduleServiceList == null ? null
                : moduleServiceList.stream().collect(Collectors.groupingBy(ms -> ms.getModuleCode() + ms.getActionCode()));
        if (moduleServiceMap != null && moduleServiceMap.size() > 0
                && fmDtoList != null && fmDtoList.size() > 0) {
            for (FuncsetModuleDTO fm : fmDtoList) {
                String key = fm.getModuleCode() + fm.getActionCode();
                List<ModuleServiceBO> msList = moduleServiceMap.get(key);
                if (msList != null && msList.size() > 0) {
                    for (ModuleServiceBO ms : msList) {
                        ModuleServiceDTO msDto = new ModuleServiceDTO();
                        String dutyType = fm.getDutyType();
                        String moduleType = ms.getModuleType();
                        msDto.setDutyId(fm.getDutyId());
                        msDto.setDutyType(dutyType);
                        msDto.setFuncsetCode(fm.getFuncsetCode());
                        msDto.setModuleCode(fm.getModuleCode());
                        msDto.setActionCode(fm.getActionCode());
                        msDto.setServiceName(ms.getServiceName());
                        msDto.setFunctionId(ms.getFunctionId());
                        msDto.setFundId(fm.getFundId());
                        msDto.setModuleType(moduleType);

                        // checkType comes from moduleType and dutyType: book gives 3, fund gives
                        // 2, and either becomes 4 when dutyType is 4, while system always gives 1.
                        // Any other or null moduleType leaves checkType unset, and because
                        // StringUtils.equals is null-safe, null values simply fall through.
                        if (StringUtils.equals(moduleType, "book")) {
                            if (StringUtils.equals(dutyType, "4")) {
                                msDto.setCheckType("4");
                            } else {
                                msDto.setCheckType("3");
                            }
                        } else if (StringUtils.equals(moduleType, "fund")) {
                            if (StringUtils.equals(dutyType, "4")) {
                                msDto.setCheckType("4");
                            } else {
                                msDto.setCheckType("2");
                            }
                        } else if (StringUtils.equals(moduleType, "system")) {
                            msDto.setCheckType("1");
                        }

                        msDtoList.add(msDto);
                    }
                }
            }
        }
        return msDtoList;
    }

    /**
     * 模块-服务 转换为前端模块权限
     *
     * @param msDtoList 用户模块-服务列表
     * @return 去重后的前端模块权限
     */
    public static List<ModuleActionVO> transferModuleServiceToModuleAction(List<ModuleServiceDTO> msDtoList) {
        List<ModuleActionVO> maList = new ArrayList<>();
        if (msDtoList != null && msDtoList.size() > 0) {
            for (ModuleServiceDTO ms : msDtoList) {
                ModuleActionVO ma = new ModuleActionVO();
                ma.setModuleCode(ms.getModuleCode());
                ma.setActionCode(ms.getActionCode());
                ma.setCheckType(ms.getCheckType());
                ma.setFundId(ms.getFundId());
                // Duplicates are detected by ModuleActionVO.equals across the whole list, so that
                // class decides what counts as a duplicate, and each new row costs a linear scan.
                if (!maList.contains(ma)) {
                    maList.add(ma);
                }
            }
        }
        return maList;
    }
}
