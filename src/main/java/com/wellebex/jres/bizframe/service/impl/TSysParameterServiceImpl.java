/*
 * Manages system parameter records: it validates and inserts or updates them, pages and lists
 * them, deletes them in batches, picks the best tenant match for one code, and exports selected
 * rows as an SQL script. Every public entry point first calls checkTenantRight, and a return_code
 * other than "0" stops it early with that result, an empty result or null. The "isOpenTenant"
 * switch decides whether tenant fields reach the mapper queries. Each write refreshes
 * BizParameterCacheService. The export path builds MySQL or Oracle statements that insert a row
 * only if it is absent, writes them to a temporary file and returns the file as Base64.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysParameterBean;
import com.wellebex.jres.bizframe.bean.UserLoginBean;
import com.wellebex.jres.bizframe.cache.service.BizParameterCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysParameter;
import com.wellebex.jres.bizframe.mapper.TSysParameterMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserLoginMapper;
import com.wellebex.jres.bizframe.service.TSysParamterService;
import com.wellebex.jres.bizframe.ui.shell.FileUtil;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

/**
 * Spring service over TSysParameterMapper; it inherits generic CRUD from BaseServiceImpl through
 * getMapper and adds tenant-aware rules on top.
 */
@Service
public class TSysParameterServiceImpl extends BaseServiceImpl<TSysParameter> implements TSysParamterService {

    @Autowired
    private TSysParameterMapper parameterMapper;
    /**
     * Refreshed after every successful insert, update and batch delete so cached parameter lookups
     * see the change.
     */
    @Autowired
    private BizParameterCacheService bizParameterCacheService;
    /**
     * Supplies the comma-separated business tenant id list that filters queries and ranks
     * candidates in getParameterByCodeAndTenant.
     */
    @Autowired
    private BizPropertiesUtil bizPropertiesUtil;
    /**
     * Read only to find the operator's current language when paging.
     */
    @Autowired
    private TSysUserLoginMapper userLoginMapper;

    /**
     * Replaces the injected mapper; getMapper and every query below use whatever instance was set
     * last.
     */
    public void setParameterMapper(TSysParameterMapper parameterMapper) {
        this.parameterMapper = parameterMapper;
    }

    /**
     * Returns rs filled by MessageUtil with a message code on any failure, or the untouched rs on
     * success.
     */
    @Override
    public ReturnDto save(TSysParameter t, String currUserId) {
        ReturnDto rs = new ReturnDto();
        TSysParameter ts = null;
        // Required fields are checked in a fixed order, and only the first blank one is reported,
        // so a caller missing both name and value sees only the name's code.
        if (t == null) {
            return MessageUtil.getMessage(rs, "1318", currUserId);
        }
        if (StringUtils.isBlank(t.getParamCode())) {
            return MessageUtil.getMessage(rs, "1301", currUserId);
        }
        if (StringUtils.isBlank(t.getParamName())) {
            return MessageUtil.getMessage(rs, "1310", currUserId);
        }
        if (StringUtils.isBlank(t.getParamValue())) {
            return MessageUtil.getMessage(rs, "1311", currUserId);
        }
        if (StringUtils.isBlank(t.getKindCode())) {
            return MessageUtil.getMessage(rs, "1312", currUserId);
        }
        if (StringUtils.isBlank(t.getRelOrg())) {
            return MessageUtil.getMessage(rs, "1303", currUserId);
        }

        String tenantId = t.getTenantId();
        String operatorCode = t.getOperatorCode();
        // The tenant check receives systemNo, not kindCode, although the local is called kindCode;
        // kindCode itself is only required to be non-blank above.
        String kindCode = t.getSystemNo();
        ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        // 是否开启多租户
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        try {
            // The tenant resolves in priority order: tenantCode, then tenantId, then "BIZ". For
            // example tenantCode "" and tenantId "T1" give "T1", and both blank give "BIZ".
            String tenantCode = t.getTenantCode();
            tenantId = StringUtils.isNotBlank(tenantCode) ? tenantCode : tenantId;
            tenantId = StringUtils.isNotBlank(tenantId) ? tenantId : "BIZ";
            t.setTenantId(tenantId);
            // Probes by paramCode alone, or by code and tenant when tenancy is on, so with tenancy
            // off the same code cannot exist twice across tenants.
            TSysParameter p = new TSysParameter();
            p.setParamCode(t.getParamCode());
            if (isOpenTenant) {
                p.setTenantId(t.getTenantId());
            }
            // selectOne is the tk.mybatis lookup by non-null fields of the probe.
            ts = parameterMapper.selectOne(p);
            if (ts != null && StringUtils.isNotBlank(ts.getParamCode())) {
                return MessageUtil.getMessage(rs, "1302", currUserId);
            } else {
                parameterMapper.insertSelective(t);
                // Runs only after a successful insert; a duplicate returns before touching the
                // cache.
                bizParameterCacheService.refresh();
            }
        } catch (Exception e) {
            // Any mapper or cache failure is logged at info level and mapped to a single
            // save-failure code; the exception is not rethrown.
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "1307", currUserId);
        }
        return rs;
    }

    @Override
    public ReturnDto update(TSysParameter t, String currUserId) {
        ReturnDto rs = new ReturnDto();
        if (t == null) {
            return MessageUtil.getMessage(rs, "1318", currUserId);
        }
        if (StringUtils.isBlank(t.getParamCode())) {
            return MessageUtil.getMessage(rs, "1301", currUserId);
        }
        if (StringUtils.isBlank(t.getParamName())) {
            return MessageUtil.getMessage(rs, "1310", currUserId);
        }
        if (StringUtils.isBlank(t.getParamValue())) {
            return MessageUtil.getMessage(rs, "1311", currUserId);
        }
        if (StringUtils.isBlank(t.getKindCode())) {
            return MessageUtil.getMessage(rs, "1312", currUserId);
        }
        if (StringUtils.isBlank(t.getRelOrg())) {
            return MessageUtil.getMessage(rs, "1303", currUserId);
        }

        String tenantId = t.getTenantId();
        String operatorCode = t.getOperatorCode();
        String kindCode = t.getSystemNo();
        ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);

        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        // 是否开启多租户
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

        try {
            String tenantCode = t.getTenantCode();
            tenantId = StringUtils.isNotBlank(tenantCode) ? tenantCode : tenantId;
            tenantId = StringUtils.isNotBlank(tenantId) ? tenantId : "BIZ";
            t.setTenantId(tenantId);
            // The mapper receives the tenant switch as the string "true" on the record, not as a
            // separate argument; when the switch is off the field is left as the caller sent it.
            if (isOpenTenant) {
                t.setIsOpenTenant("true");
            }
            parameterMapper.updateParam(t);
            bizParameterCacheService.refresh();
            // Besides the shared cache refresh, any entry in the local cache keyed by
            // TSYS_PARAMETER_MAP plus the code is evicted. Without this, a reader of
            // LocalCacheManager would keep the old value.
            String cacheKey = BizConstants.TSYS_PARAMETER_MAP + t.getParamCode();
            if (LocalCacheManager.get(cacheKey) != null) {
                LocalCacheManager.remove(cacheKey);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "1308", currUserId);
        }
        return rs;
    }

    /**
     * A failed tenant check yields an empty page, while a failure inside the query yields null, so
     * callers must handle both.
     */
    public PageInfo<TSysParameter> getParamListByPage(int currentNum, int pageSize, TSysParameter tSysParameter) {
        String tenantId = tSysParameter.getTenantId();
        String operatorCode = tSysParameter.getOperatorCode();
        String kindCode = tSysParameter.getSystemNo();
        ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            // 返回空
            return new PageInfo<>(new ArrayList<>());
        }

        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

        // The tenant switch and the caller's identifiers are passed to CovertUtils together with
        // the query object itself before any tenant fields are added here.
        CovertUtils.setCommonObjByDictOrParams(isOpenTenant, tSysParameter.getOperatorCode(), tSysParameter.getTenantId(),
                tSysParameter.getSystemNo(), tSysParameter.getTenantCode(), tSysParameter);
        if (isOpenTenant) {
            tSysParameter.setIsOpenTenant("true");
            if (StringUtils.isNotBlank(bizPropertiesUtil.getBusinessTenantIds())) {
                // The configured list is split on commas without trimming, so "T1, T2" yields "T1"
                // and " T2".
                String[] str = bizPropertiesUtil.getBusinessTenantIds().split(",");
                tSysParameter.setBusinessTenantIds(str);
            }
        }

        try {
            // PageHelper pages the next MyBatis query run on this thread, so startPage must come
            // directly before getParamListByPage with no other query between them.
            PageHelper.startPage(currentNum, pageSize);
            List<TSysParameter> list = parameterMapper.getParamListByPage(tSysParameter);
            // The operator's stored language overrides the "zh-CN" default when it is non-blank.
            // "en-US" copies langParamName into currParamName and "zh-TW" copies hkParamName; any
            // other language leaves currParamName unset.
            String currLanguage = "zh-CN";
            UserLoginBean loginBean = userLoginMapper.getUserLoginInfo(operatorCode);
            if (null != loginBean && StringUtils.isNotBlank(loginBean.getCurrLanguage())) {
                currLanguage = loginBean.getCurrLanguage();
            }
            if (StringUtil.equals(currLanguage, "zh-CN")) {
                for (TSysParameter li : list) {
                    li.setCurrParamName(li.getParamName());
                }
            }
            if (StringUtil.equals(currLanguage, "en-US")) {
                for (TSysParameter li : list) {
                    li.setCurrParamName(li.getLangParamName());
                }
            }
            if (StringUtil.equals(currLanguage, "zh-TW")) {
                for (TSysParameter li : list) {
                    li.setCurrParamName(li.getHkParamName());
                }
            }
            // PageInfo wraps the Page list that PageHelper returned, so totals and page numbers
            // come from the paged query.
            return new PageInfo<>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * Hands the parameter mapper to BaseServiceImpl so its inherited generic methods act on the
     * same table.
     */
    @Override
    protected Mapper<TSysParameter> getMapper() {
        return parameterMapper;
    }

    /**
     * paramCodes, relOrgs and tenantCodes are parallel arrays matched by index. relOrgs must be at
     * least as long as paramCodes, and tenantCodes is read only when tenancy is on.
     */
    public ReturnDto deleteBatchByIds(String[] paramCodes, String[] relOrgs, String[] tenantCodes, String operatorCode,
                                      String tenantId, String kindCode) {
        ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);

        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        // 是否开启多租户
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

        ReturnDto rs = new ReturnDto();
        try {
            String paramCode;
            String relOrg;
            for (int i = 0; i < paramCodes.length; i++) {
                paramCode = paramCodes[i];
                relOrg = relOrgs[i];
                TSysParameter tSysParameter = new TSysParameter();
                tSysParameter.setParamCode(paramCode);
                // Each delete matches on code and rel_org, plus tenant when tenancy is on. With
                // tenancy off, one code and org pair removes the rows of every tenant.
                tSysParameter.setRelOrg(relOrg);
                if (isOpenTenant) {
                    String tenantCode = tenantCodes[i];
                    tSysParameter.setTenantId(tenantCode);
                    tSysParameter.setIsOpenTenant("true");
                }
                parameterMapper.delete(tSysParameter);
            }
            // The cache is refreshed once after the whole loop. If any delete throws, the refresh
            // is skipped and the delete-failure code is returned for the whole batch.
            bizParameterCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "1309", operatorCode);
        }
        return rs;
    }

    @Override
    public List<TSysParameter> getParamList(String operatorCode, String tenantId, String kindCode) {
        ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new ArrayList<TSysParameter>();
        }
        try {
            TSysParameter parameter = new TSysParameter();
            // The switch is read inside the try, unlike the other methods, so a failure reading it
            // also ends in the null return.
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

            CovertUtils.setCommonObj(isOpenTenant, operatorCode, tenantId, kindCode, parameter);
            if (isOpenTenant) {
                parameter.setIsOpenTenant("true");
                if (StringUtils.isNotBlank(bizPropertiesUtil.getBusinessTenantIds())) {
                    String[] str = bizPropertiesUtil.getBusinessTenantIds().split(",");
                    parameter.setBusinessTenantIds(str);
                }
            }
            List<TSysParameter> list = parameterMapper.getParamListByPage(parameter);
            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * Parameter order here is tenantId, operatorCode, kindCode, unlike getParamList; the rows come
     * straight from a lookup by tenantId.
     */
    public List<TSysParameter> getTSysParamSystemList(String tenantId, String operatorCode, String kindCode) {
        ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);

        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new ArrayList<TSysParameter>();
        }
        try {
            return parameterMapper.getParamListByTenantId(tenantId);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * 获取最近租户的参数
     * 优先租户维度查询参数
     *
     * @param paramCode
     * @param tenantId
     * @return
     */
    public TSysParameter getParameterByCodeAndTenant(String paramCode, String tenantId, String operatorCode, String kindCode) {
        // A failed tenant check returns an empty TSysParameter, not null, so callers cannot tell
        // it apart from a blank record without inspecting fields; query failures and no match
        // return null.
        ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);

        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new TSysParameter();
        }
        try {
            TSysParameter param = new TSysParameter();
//            查询条件
            param.setParamCode(paramCode);
            // Candidates are fetched by code alone and the tenant choice happens in memory below.
            List<TSysParameter> list = parameterMapper.getParamListByParamsCodeOrTenantId(param);
//			有租户业务租户过滤
            List<String> tenantIds = new ArrayList<>();
            if (StringUtils.isNotBlank(bizPropertiesUtil.getBusinessTenantIds())) {
                String[] str = bizPropertiesUtil.getBusinessTenantIds().split(",");
                tenantIds = Arrays.asList(str);
            }
            if (list != null && list.size() > 0) {
                // Selection order is the exact tenantId match, then the first row whose tenant is
                // in the business list, then the first row. For example, with rows for tenants A
                // and BIZ, tenantId "C" and business list "BIZ", the BIZ row is returned.
                if (StringUtils.isNotBlank(tenantId)) {
                    for (TSysParameter t : list) {
                        if (tenantId.equals(t.getTenantId())) {
                            return t;
                        }
                    }
                }
                if (tenantIds != null && tenantIds.size() > 0) {
                    for (TSysParameter t : list) {
                        if (tenantIds.contains(t.getTenantId())) {
                            return t;
                        }
                    }
                }
                return list.get(0);
            }

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * Always returns a map whose exportResult holds "success" or a failure text. fileName and
     * base64 are present only when rows were found and the file write got that far.
     */
    public Map<String, Object> exportParamTableSql(TSysParameterBean tSysParameter) {
        tSysParameter = tSysParameter == null ? new TSysParameterBean() : tSysParameter;
        Map<String, Object> result = new HashMap<>();
        // 是否开启多租户
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

        if (isOpenTenant) {
            tSysParameter.setIsOpenTenant("true");
            if (StringUtils.isNotBlank(bizPropertiesUtil.getBusinessTenantIds())) {
                String[] str = bizPropertiesUtil.getBusinessTenantIds().split(",");
                tSysParameter.setBusinessTenantIds(str);
            }
        }

        OutputStreamWriter writer = null;
        FileOutputStream fout = null;
        try {
            //导出参数sql勾选的部分
            if (tSysParameter != null && tSysParameter.getPararmCodes() != null) {
                String[] paramCodesplit = tSysParameter.getPararmCodes().split(",");
                if (StringUtil.isNotBlank(tSysParameter.getPararmCodes())) {
                    tSysParameter.setPararmCodeArray(paramCodesplit);
                    tSysParameter.setParamCode("");
                }
            }
            // Same mapper query as paging, run without startPage, so every matching row is
            // exported.
            List<TSysParameter> list = parameterMapper.getParamListByPage(tSysParameter);
            if (list != null && !list.isEmpty()) {
                // exportSqlType "2" produces Oracle PL/SQL blocks and any other value produces
                // MySQL statements.
                StringBuffer sb = this.getParameterTableSqlString(list, tSysParameter.getExportSqlType());
                // The name is "tsys_parameter" followed by fourteen timestamp digits and ".sql",
                // so two exports in the same second share a name and the second overwrites the
                // first.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
                String now = format.format(new Date());
                String exportSqlName = "tsys_parameter" + now + ".sql";
                // The directory is created under user.dir, while the file is opened by the
                // relative path "downloadSql", which resolves against the same working directory.
                String classPath = System.getProperty("user.dir") + File.separator + "downloadSql";
                File dirs = new File(classPath);
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
                File txt = new File("downloadSql" + File.separator + exportSqlName);
                if (!txt.exists()) {
                    txt.createNewFile();
                }
                fout = new FileOutputStream(txt);
                result.put("fileName", exportSqlName);
                // The script is written as UTF-8 so non-ASCII parameter names survive the Base64
                // round trip.
                writer = new OutputStreamWriter(fout, "utf-8");
                writer.write(sb.toString());
                writer.flush();
                // The file is read back as Base64 for the response and then deleted, so nothing
                // persists on disk after a successful export.
                String base64 = FileUtil.fileToBase64(txt);
                result.put("base64", base64);
                result.put("exportResult", "success");
                if (txt != null && txt.exists()) {
                    txt.delete();
                }
            } else {
                result.put("exportResult", "导出sql为空");
            }
        } catch (FileNotFoundException e) {
            result.put("exportResult", "文件地址未找到");
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            result.put("exportResult", "未知错误");
            e.printStackTrace();
        } catch (IOException e) {
            result.put("exportResult", "IO操作失败，导出sql失败");
            e.printStackTrace();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            result.put("exportResult", "导出系统参数失败");
        } finally {
            // Both the writer and the stream are closed here on every path, and a failure while
            // closing is only logged.
            try {
                if (null != writer) {
                    writer.close();
                }
                if (null != fout) {
                    fout.close();
                }
            } catch (Exception e) {
                LoggerUtils.info(this.getClass(), "关闭流失败" + e);
            }
        }
        return result;
    }

    /**
     * 组装导出参数sql
     *
     * @param list
     * @param downloadSqlType
     * @return
     */
    private StringBuffer getParameterTableSqlString(List<TSysParameter> list, String downloadSqlType) {
        // Statements for all rows are appended to one buffer in list order, and each row's
        // statement ends with its own commit.
        StringBuffer total = new StringBuffer();
        for (TSysParameter p : list) {
            if ("2".equals(downloadSqlType)) {
                total = this.createParamsOracleSql(total, p);
            } else {
                total = this.createParamsMySql(total, p);
            }
        }
        return total;
    }

    /*
     * mysql sql语法
     * 目标库已存在的数据不插入
     * */
    private StringBuffer createParamsMySql(StringBuffer total, TSysParameter t) {
        // The script sets @hs_sql to a harmless query, then selects the INSERT text into @hs_sql
        // only when no row with the same code, org and tenant exists. PREPARE and EXECUTE then run
        // either the insert or the harmless query.
        String tenantIdTemp = "BIZ";
        total.append("set @hs_sql = 'select 1 from dual';\r\n");
        total.append("select 'INSERT INTO tsys_parameter(param_code,param_value,param_name,hk_param_name,lang_param_name,tenant_id,kind_code,rel_org,platform,lifecycle,param_regex,ext_flag,param_desc)");
        total.append(" values(");
        if (StringUtils.isBlank(t.getParamCode())) {
            total.append(" null,");
        } else {
            // Values are escaped twice because the INSERT is itself text inside the outer select
            // literal. For example, O'Neil becomes O''Neil and then O''''Neil; the outer literal
            // yields O''Neil, and the INSERT then stores O'Neil.
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getParamCode())) + "'',");
        }
        if (StringUtils.isBlank(t.getParamValue())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getParamValue())) + "'',");
        }
        if (StringUtils.isBlank(t.getParamName())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getParamName())) + "'',");
        }
        if (StringUtils.isBlank(t.getHkParamName())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getHkParamName())) + "'',");
        }
        if (StringUtils.isBlank(t.getLangParamName())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getLangParamName())) + "'',");
        }
        if (StringUtils.isBlank(t.getTenantId())) {
            // A blank tenant is written as BIZ so the inserted row matches the existence check
            // below, which also falls back to BIZ.
            total.append(" ''BIZ'',");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getTenantId())) + "'',");
            tenantIdTemp = t.getTenantId();
        }
        if (StringUtils.isBlank(t.getKindCode())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getKindCode())) + "'',");
        }
        if (StringUtils.isBlank(t.getRelOrg())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getRelOrg())) + "'',");
        }
        if (StringUtils.isBlank(t.getPlatform())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getPlatform())) + "'',");
        }
        if (StringUtils.isBlank(t.getLifecycle())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getLifecycle())) + "'',");
        }
        if (StringUtils.isBlank(t.getParamRegex())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getParamRegex())) + "'',");
        }
        if (StringUtils.isBlank(t.getExtFlag())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getExtFlag())) + "'',");
        }
        if (StringUtils.isBlank(t.getParamDesc())) {
            total.append(" null");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getParamDesc())) + "''");
        }
        total.append(" );'");
        // The existence check sits directly in the outer select, so it needs only one level of
        // escaping.
        total.append(" into @hs_sql from dual where (select count(1) FROM tsys_parameter where param_code='" + escapeMySqlLiteral(t.getParamCode()) + "' and rel_org='" + escapeMySqlLiteral(t.getRelOrg()) + "' and tenant_id='" + escapeMySqlLiteral(tenantIdTemp) + "')=0;");
        total.append("PREPARE hs_stmt FROM @hs_sql;\r\n");
        total.append("EXECUTE hs_stmt;\r\n");
        total.append("DEALLOCATE PREPARE hs_stmt;\r\n");
        total.append("commit;\r\n\r\n");
        return total;
    }

    /*
     * oracale sql语法
     * 目标库已存在的数据不插入
     * */
    private StringBuffer createParamsOracleSql(StringBuffer total, TSysParameter t) {
        // The Oracle form is an anonymous PL/SQL block that counts matches on code, org and tenant
        // and inserts only when the count is zero. The tenant defaults to BIZ as in the MySQL
        // form.
        String tenantIdTemp = "BIZ";
        if (StringUtils.isNotBlank(t.getTenantId())) {
            tenantIdTemp = t.getTenantId();
        }
        total.append("DECLARE\r\n");
        total.append(" V_COUNT INT;\r\n");
        total.append(" BEGIN\r\n");
        // Each value sits in a single literal here, so one level of quote escaping is enough.
        total.append(" SELECT COUNT(1) INTO V_COUNT FROM tsys_parameter WHERE param_code = '" + escapeOracleLiteral(t.getParamCode()) + "' and rel_org = '" + escapeOracleLiteral(t.getRelOrg()) + "' and tenant_id = '" + escapeOracleLiteral(tenantIdTemp) + "';\r\n");
        total.append(" IF V_COUNT = 0 THEN \r\n");
        total.append(" INSERT INTO tsys_parameter(param_code,param_value,param_name,hk_param_name,lang_param_name,tenant_id,kind_code,rel_org,platform,lifecycle,param_regex,ext_flag,param_desc)");
        total.append(" values( ");
        if (StringUtils.isBlank(t.getParamCode())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getParamCode()) + "',");
        }
        if (StringUtils.isBlank(t.getParamValue())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getParamValue()) + "',");
        }
        if (StringUtils.isBlank(t.getParamName())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getParamName()) + "',");
        }
        if (StringUtils.isBlank(t.getHkParamName())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getHkParamName()) + "',");
        }
        if (StringUtils.isBlank(t.getLangParamName())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getLangParamName()) + "',");
        }
        if (StringUtils.isBlank(t.getTenantId())) {
            total.append(" 'BIZ',");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getTenantId()) + "',");
            tenantIdTemp = t.getTenantId();
        }
        if (StringUtils.isBlank(t.getKindCode())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getKindCode()) + "',");
        }
        if (StringUtils.isBlank(t.getRelOrg())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getRelOrg()) + "',");
        }
        if (StringUtils.isBlank(t.getPlatform())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getPlatform()) + "',");
        }
        if (StringUtils.isBlank(t.getLifecycle())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getLifecycle()) + "',");
        }
        if (StringUtils.isBlank(t.getParamRegex())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getParamRegex()) + "',");
        }
        if (StringUtils.isBlank(t.getExtFlag())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getExtFlag()) + "',");
        }
        if (StringUtils.isBlank(t.getParamDesc())) {
            total.append(" null");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getParamDesc()) + "'");
        }
        total.append(" );\r\n");
        total.append("END IF;\r\n");
        total.append("END;\r\n");
        // The slash line ends the PL/SQL block so script runners execute it before the following
        // commit.
        total.append("/\r\n");
        total.append("commit;\r\n\r\n");
        return total;
    }

    /**
     * Backslashes are doubled before quotes, so a\'b becomes a\\''b; MySQL's default mode treats
     * backslash as an escape character, and doubling it stops it from consuming the quote. A null
     * input returns null, which string concatenation turns into the text null.
     */
    private static String escapeMySqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Oracle literals treat backslash as ordinary text, so only single quotes are doubled; a null
     * input returns null.
     */
    private static String escapeOracleLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }
}
