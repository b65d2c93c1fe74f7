/*
 * Maintains dictionary entries and their items through MyBatis mappers: it validates and inserts
 * or updates entries, looks them up, deletes them together with their items, and exports them.
 * Before saving, listing or exporting, the code looks up the kind by kind code and copies that
 * kind's tree index onto the entry or filter. The two exports share the tenancy settings that are
 * passed to the item queries. One builds a two-sheet Excel result. The other builds a MySQL or
 * Oracle script of insert-if-absent statements, writes it to a temporary file, returns the file as
 * base64 and deletes it. Errors come back as ReturnDto message codes or as an exportResult map
 * value, not as exceptions. batchSave and deleteBatchByIds also mark the current transaction
 * rollback-only when they fail.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DictEntryBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictEntry;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.mapper.TSysDictEntryMapper;
import com.wellebex.jres.bizframe.mapper.TSysDictItemMapper;
import com.wellebex.jres.bizframe.mapper.TSysKindMapper;
import com.wellebex.jres.bizframe.service.TSysDictEntryService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.ui.shell.FileUtil;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

/**
 * 字典条目接口实现类
 */

@Service
public class TSysDictEntryServiceImpl extends BaseServiceImpl<TSysDictEntry> implements TSysDictEntryService {

    /**
     * Entry table access; selectOne, select and delete match a record by turning each of its
     * non-null properties into an equality condition.
     */
    @Autowired
    private TSysDictEntryMapper tSysDictEntryMapper;

    /**
     * Item table access, used to fetch item rows for both exports and to remove the items of
     * deleted entries.
     */
    @Autowired
    private TSysDictItemMapper tSysDictItemMapper;

    /**
     * Finds a kind by kind code so its tree index can be copied onto entries and onto query
     * filters.
     */
    @Autowired
    private TSysKindMapper tSysKindMapper;

    /**
     * Turns status codes into display text through the BIZ_OPT_STATUS and BIZ_ENABLED
     * dictionaries; it is refreshed after deletes so cached items follow the table.
     */
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    /**
     * Supplies the comma-separated business tenant ids, read only when tenancy is switched on.
     */
    @Autowired
    private BizPropertiesUtil bizPropertiesUtil;

    /**
     * Validation returns the first failing code in this order: null entry 1223, blank entry code
     * 1201, blank kind id 1204, blank entry name 1202. A stored entry with the same dictionary
     * entry code then gives 1203, and any exception from the lookup or the insert is logged and
     * gives 1224. On success the new ReturnDto is returned unchanged.
     */
    @Override
    public ReturnDto save(TSysDictEntry t, String currUserId) {

        ReturnDto rs = new ReturnDto();
        if (null == t) {
            return MessageUtil.getMessage(rs, "1223", currUserId);
        }
        //判断字典条目编码，字典种类编码，字典条目名称是否为空
        if (StringUtils.isBlank(t.getEntryCode())) {
            return MessageUtil.getMessage(rs, "1201", currUserId);
        }
        if (StringUtils.isBlank(t.getKindId())) {
            return MessageUtil.getMessage(rs, "1204", currUserId);
        }
        if (StringUtils.isBlank(t.getEntryName())) {
            return MessageUtil.getMessage(rs, "1202", currUserId);
        }
        try {
            //判断字典编码是否存在
            TSysDictEntry param = new TSysDictEntry();
            // Clearing the tenant makes selectOne match on the entry code alone, so a code already
            // used under any tenant counts as a duplicate. If several rows match, selectOne
            // throws, and the catch reports 1224.
            param.setTenantId(null);
            param.setDictEntryCode(t.getDictEntryCode());
            TSysDictEntry item = tSysDictEntryMapper.selectOne(param);
            // A matching row whose code is blank is not treated as a duplicate.
            if (item != null && StringUtils.isNotBlank(item.getDictEntryCode())) {
                return MessageUtil.getMessage(rs, "1203", currUserId);
            }

            //当新增字典时，增加treeIdx赋值
            if (StringUtils.isBlank(t.getDictTreeIdx()) || t.getDictTreeIdx() == null) {
                //根据kindcode查询出对应的的treeIdx下
                TSysKind tsysKind = tSysKindMapper.selectByPrimaryKey(t.getKindCode());
                // The tree index is filled only when the caller left it blank. If no kind exists
                // for the kind code, the index stays blank and the entry is still inserted.
                if (tsysKind != null) {
                    t.setDictTreeIdx(tsysKind.getTreeIdx());
                }
            }
            tSysDictEntryMapper.insert(t);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "1224", currUserId);
        }
        return rs;
    }

    /**
     * Saves entries one by one. The first entry that fails ends the batch with its result and
     * rolls back the entries saved before it. A null or empty list returns an empty result.
     */
    public ReturnDto batchSave(List<TSysDictEntry> dictEntryList, String currUserId) {
        // rs is replaced by each save result, so after a full run the last entry's result is
        // returned.
        ReturnDto rs = new ReturnDto();
        try {
            if (null != dictEntryList && dictEntryList.size() > 0) {
                //批量保存数据字典条目
                for(TSysDictEntry entry : dictEntryList) {
                    rs = save(entry,currUserId);
                    // Only return code "0" counts as success; any other code stops the loop at
                    // that entry.
                    if (!"0".equals(rs.getReturn_code())) {
                        // This needs an active Spring transaction. Without one,
                        // currentTransactionStatus throws, and the catch below turns that into
                        // 1224.
                        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                        return rs;
                    }
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "保存字典条目失败" + e);
            return MessageUtil.getMessage(rs, "1224", currUserId);
        }
        return rs;
    }

    /**
     * Uses the same checks and codes as save but skips the duplicate check; a failed update is
     * reported as 1208.
     */
    @Override
    public ReturnDto update(TSysDictEntry t, String currUserId) {
        ReturnDto rs = new ReturnDto();
        if (null == t) {
            return MessageUtil.getMessage(rs, "1223", currUserId);
        }
        //判断字典条目编码，字典种类编码，字典条目名称是否为空
        if (StringUtils.isBlank(t.getEntryCode())) {
            return MessageUtil.getMessage(rs, "1201", currUserId);
        }
        if (StringUtils.isBlank(t.getKindId())) {
            return MessageUtil.getMessage(rs, "1204", currUserId);
        }
        if (StringUtils.isBlank(t.getEntryName())) {
            return MessageUtil.getMessage(rs, "1202", currUserId);
        }
        //当修改字典时，增加更改treeIdx赋值，可以更改字典种类编码
        TSysKind tsysKind =  tSysKindMapper.selectByPrimaryKey(t.getKindCode());
        // Unlike save, the tree index is always replaced when the kind exists, so moving an entry
        // to another kind also moves it in the tree. The kind lookup sits outside the try, so its
        // exceptions reach the caller.
        if (tsysKind != null) {
            t.setDictTreeIdx(tsysKind.getTreeIdx());
        }
        try {
            // updateByPrimaryKey writes every column, so fields left null on t overwrite the
            // stored values with null.
            tSysDictEntryMapper.updateByPrimaryKey(t);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "1208", currUserId);
        }
        return rs;
    }

    /**
     * A mapper exception is logged and turned into null, so null means either not found or failed.
     */
    @Override
    public TSysDictEntry getById(Serializable id) {
        try {
            return tSysDictEntryMapper.selectByPrimaryKey(id);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "获取字典条目失败" + e);
            return null;
        }
    }

    /**
     * Only the bean's kind code is used as the filter; a failure gives null rather than an empty
     * list.
     */
    public List<TSysDictEntry> getDictEntryByKindCode(DictEntryBean t) {
        try {
            TSysDictEntry entry = new TSysDictEntry();
            entry.setKindCode(t.getKindCode());
            return tSysDictEntryMapper.getDictEntryListByKindCode(entry);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "获取字典条目失败" + e);
            return null;
        }
    }

    /**
     * Returns the map built by ExportExcel plus an exportResult key. Its value is "success",
     * message 16237 when no entry matches, or message 1236 on any exception; both messages are
     * resolved for the operator code.
     */
    public Map<String, Object> exportDictExcel(TSysDictEntry t) {
        Map<String, Object> result = new HashMap<>();
        try {
            //当导出时，增加treeIdx赋值
            if (StringUtils.isNotBlank(t.getKindCode()) && t.getKindCode() != null) {
                //根据kindcode查询出对应的的treeIdx下
                TSysKind tsysKind = tSysKindMapper.selectByPrimaryKey(t.getKindCode());
                if (tsysKind != null) {
                    // The filter's tree index is resolved from the kind in the same way as in
                    // getDictEntryListByPage.
                    t.setDictTreeIdx(tsysKind.getTreeIdx());
                }
            }
            String openTenant = "false";
            // Tenancy is off when the isOpenTenant parameter is absent. The item query gets the
            // flag as the string "true" or "false". It gets the business tenant ids only when the
            // property is non-blank, for example "T1,T2" becomes {"T1","T2"}.
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            String[] businessTenantIds = null;
            if (isOpenTenant) {
                openTenant = "true";
                //获取业务机构范围来源
                if (StringUtils.isNotBlank(bizPropertiesUtil.getBusinessTenantIds())) {
                    businessTenantIds = bizPropertiesUtil.getBusinessTenantIds().split(",");
                }
            }
            List<TSysDictItem> itemList = new ArrayList<TSysDictItem>();
            //下载类型为0时按页导出
            if ("0".equals(t.getDownloadType())) {
                // Download type "0" exports one page. PageHelper.startPage affects only the next
                // query, so it must stay directly before getDictEntryCodeListByPage. Any other
                // type exports every matching entry.
                int pageNo = t.getPageNo();
                int pageSize = t.getPageSize();
                PageHelper.startPage(pageNo, pageSize);
            }
            List<TSysDictEntry> list = tSysDictEntryMapper.getDictEntryCodeListByPage(t);
            if (list != null && list.size() > 0) {
                //获取数据字典条目编码组合
                String[] ids = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    // Collecting the codes lets all items be fetched with one query instead of one
                    // query per entry.
                    ids[i] = list.get(i).getDictEntryCode();
                    //将操作状态转化为汉字
                    TSysDictEntry entry = list.get(i);
                    entry.setOptStatusName(bizDictItemCacheService.getPrompt("BIZ_OPT_STATUS", entry.getOptStatus(), "BIZ"));
                }
                //根据组合查询对应的数据字典项信息
                if (ids.length > 0) {
                    // Items are filtered by the collected entry codes, the caller's tenant and the
                    // tenancy settings.
                    itemList = tSysDictItemMapper.getItemListByIds(ids, t.getTenantId(), businessTenantIds, openTenant);
                    //将操作状态转化为汉字
                    if (itemList != null && itemList.size() > 0) {
                        for (TSysDictItem d : itemList) {
                            // Both the enabled flag and the operation status get display names for
                            // the item sheet.
                            d.setIsEnabledName(bizDictItemCacheService.getPrompt("BIZ_ENABLED", d.getIsEnabled(), "BIZ"));
                            d.setOptStatusName(bizDictItemCacheService.getPrompt("BIZ_OPT_STATUS", d.getOptStatus(), "BIZ"));
                        }
                    }
                }

                //导出excel
                result = ExportExcel.buildTwoXSLExcel(ExportExcelUtil.EXPORT_DICT_ENTRY, "数据字典信息", list, ExportExcelUtil.EXPORT_DICT_ITEM, "数据字典项信息", itemList);
                // Both sheets are built in one call, so the result has an item sheet even when
                // itemList is empty.
                result.put("exportResult", "success");
            } else {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", t.getOperatorCode()));
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("1236", t.getOperatorCode()));
        }
        return result;
    }

    /**
     * Builds one script for the matching entries and their items and writes it to a timestamped
     * .sql file. It returns the file name and the file's base64 content, then deletes the file.
     * exportResult holds "success" or a text that names the failure; no exception leaves the
     * method.
     */
    public Map<String, Object> exportDictsSql(TSysDictEntry t) {
        // A null argument becomes an entry with no filter values set.
        t = (t == null) ? new TSysDictEntry() : t;
        Map<String, Object> result = new HashMap<String, Object>();
        OutputStreamWriter writer = null;
        FileOutputStream fout = null;
        try {
            //导出前端选中的数据字典条目
            if (t != null && t.getDictEntryCodes() != null) {
                // A selection such as "E1,E2" becomes the array {"E1","E2"}, and the single code
                // is blanked, so the filter carries the selected codes as an array instead of one
                // code.
                String[] split = t.getDictEntryCodes().split(",");
                if (StringUtil.isNotBlank(t.getDictEntryCodes())) {
                    t.setDictEntryCodeArray(split);
                    t.setDictEntryCode("");
                }
            }
            //当导出时，增加treeIdx赋值
            if (StringUtils.isNotBlank(t.getKindCode()) && t.getKindCode() != null) {
                //根据kindcode查询出对应的的treeIdx下
                TSysKind tsysKind = tSysKindMapper.selectByPrimaryKey(t.getKindCode());
                if (tsysKind != null) {
                    t.setDictTreeIdx(tsysKind.getTreeIdx());
                }
            }
            String openTenant = "false";
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            String[] businessTenantIds = null;
            if (isOpenTenant) {
                openTenant = "true";
                //获取业务机构范围来源
                if (StringUtils.isNotBlank(bizPropertiesUtil.getBusinessTenantIds())) {
                    businessTenantIds = bizPropertiesUtil.getBusinessTenantIds().split(",");
                }
            }
            List<TSysDictEntry> list = tSysDictEntryMapper.getDictEntryCodeListByPage(t);
            if (list != null && list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    // The requested dialect is copied onto each entry because
                    // getDictEntryAndItemTableSql chooses MySQL or Oracle from the entry's own
                    // export type.
                    list.get(i).setExportSqlType(t.getExportSqlType());
                    //导出数据字典条目和字典项数据
                    List<TSysDictItem> itemList = tSysDictItemMapper.getItemByEntryCode(list.get(i).getDictEntryCode(), t.getTenantId(), businessTenantIds, openTenant);
                    // Items are queried one entry at a time, so in the script each entry is
                    // followed by its own items.
                    sb.append(getDictEntryAndItemTableSql(list.get(i), itemList));
                }

                // The file is named tsys_dict_entry, then the formatted current time, then .sql.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
                String now = format.format(new Date());
                String exportSqlName = "tsys_dict_entry" + now + ".sql";
                // The directory is created under the working directory. The relative path below
                // resolves against the same working directory, so the file lands inside it.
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
                // The script is written as UTF-8 and flushed before encoding, so the file holds
                // every byte when FileUtil reads it.
                writer = new OutputStreamWriter(fout, "utf-8");
                writer.write(sb.toString());
                writer.flush();
                //编码成base64格式
                String base64 = FileUtil.fileToBase64(txt);
                //返回base64编码
                result.put("base64", base64);
                result.put("exportResult", "success");

                // 操作完成后  需要删除相关  .sql文件
                if (txt.exists()) {
                    // The file exists only to produce the base64 text; the caller gets the content
                    // through the map.
                    txt.delete();
                }

            } else {
                result.put("exportResult", "导出sql为空");
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException and UnsupportedEncodingException are subclasses of
            // IOException, so their handlers must stay above the IOException handler for the code
            // to compile.
            result.put("exportResult", "文件地址未找到");
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            result.put("exportResult", "未知错误");
            e.printStackTrace();
        } catch (IOException e) {
            result.put("exportResult", "IO操作失败，导出sql失败");
            e.printStackTrace();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            result.put("exportResult", "导出数据字典失败");
        } finally {
            try {
                // Closing the writer also closes the stream it wraps; the later close on fout then
                // has no further effect.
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
     * Export type "2" selects Oracle blocks, and any other value, null included, selects MySQL.
     * The entry statement comes first and is produced only when the entry has a non-blank code.
     * The items follow in list order, each as its own insert-if-absent statement.
     */
    private StringBuffer getDictEntryAndItemTableSql(TSysDictEntry t, List<TSysDictItem> list) {
        StringBuffer total = new StringBuffer();
        if (null != t && StringUtils.isNotBlank(t.getDictEntryCode())) {
            //生成数据字典条目内容
            if ("2".equals(t.getExportSqlType())) {
                //生成数据字典条目Oracle内容
                total = createEntryOracleSql(total, t);
            } else {
                //生成数据字典条目MySql内容
                total = createEntryMySql(total, t);
            }
        }
        //生成数据字典项内容
        if (list != null && list.size() > 0) {
            if ("2".equals(t.getExportSqlType())) {
                for (
                        TSysDictItem d : list) {
                    //生成数据字典项Oracle sql
                    total = createItemOracleSql(total, d);
                }
            } else {
                for (
                        TSysDictItem d : list) {
                    //生成数据字典项MySql sql
                    total = createItemMySql(total, d);
                }
            }
        }
        return total;
    }

    private StringBuffer createItemMySql(StringBuffer total, TSysDictItem
            t) {
        // Holds the tenant that the INSERT writes, so the existence check looks for the same
        // tenant; a blank tenant is written and checked as BIZ.
        String tenantIdTemp = "BIZ";
        total.append("set @hs_sql = 'select 1 from dual';\r\n");
        total.append("select 'INSERT INTO tsys_dict_item(dict_entry_code,dict_item_code,dict_item_name,is_enabled,tenant_id,rel_code,lifecycle,platform,lang_dict_item_name,hk_dict_item_name,dict_item_order)");
        total.append(" values(");
        if (StringUtils.isBlank(t.getDictEntryCode())) {
            total.append(" null,");
        } else {
            // Values are escaped twice because they sit in a literal inside the outer select
            // literal. O'Brien becomes O''''Brien in the script, O''Brien in @hs_sql, and O'Brien
            // once the prepared INSERT runs. A single backslash goes to four, then two, then one
            // in the same way.
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getDictEntryCode())) + "'',");
        }
        if (StringUtils.isBlank(t.getDictItemCode())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getDictItemCode())) + "'',");
        }
        if (StringUtils.isBlank(t.getDictItemName())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getDictItemName())) + "'',");
        }
        if (StringUtils.isBlank(t.getIsEnabled())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getIsEnabled())) + "'',");
        }
        if (StringUtils.isBlank(t.getTenantId())) {
            total.append(" ''BIZ'',");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getTenantId())) + "'',");
            tenantIdTemp = t.getTenantId();
        }
        if (StringUtils.isBlank(t.getRelCode())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getRelCode())) + "'',");
        }
        if (StringUtils.isBlank(t.getLifecycle())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getLifecycle())) + "'',");
        }
        if (StringUtils.isBlank(t.getPlatform())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getPlatform())) + "'',");
        }
        if (StringUtils.isBlank(t.getLangDictItemName())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getLangDictItemName())) + "'',");
        }
        if (StringUtils.isBlank(t.getHkDictItemName())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getHkDictItemName())) + "'',");
        }
        //将字典项顺序处理
        if (null == t.getDictItemOrder() || t.getDictItemOrder() == 0) {
            // A missing or zero order is written as 0; any other value is appended as a bare
            // number, which needs no quotes.
            total.append(" 0 ");
        } else {
            total.append(t.getDictItemOrder());
        }
        total.append(" );'");
        // The existence check is part of the outer query itself, so its values are escaped only
        // once.
        total.append(" into @hs_sql from dual where (select count(1) FROM tsys_dict_item where dict_entry_code='" + escapeMySqlLiteral(t.getDictEntryCode()) + "" + "' and dict_item_code='" + escapeMySqlLiteral(t.getDictItemCode()) + "" + "' and tenant_id='" + escapeMySqlLiteral(tenantIdTemp) + "" + "')=0");
        total.append(" and (select count(1) from information_schema.TABLES where table_name = 'tsys_dict_item' and TABLE_SCHEMA=database())>0;\r\n");
        // The statement is prepared, run and released one statement at a time, so the name hs_stmt
        // can be reused by the next statement.
        total.append("PREPARE hs_stmt FROM @hs_sql;\r\n");
        total.append("EXECUTE hs_stmt;\r\n");
        total.append("DEALLOCATE PREPARE hs_stmt;\r\n");
        total.append("commit;\r\n\r\n");
        return total;
    }

    /**
     * Emits an anonymous PL/SQL block that counts matching rows and inserts only when the count is
     * zero. The slash line ends the block for Oracle script runners. Values are escaped once
     * because they sit directly in the block.
     */
    private StringBuffer createItemOracleSql(StringBuffer total, TSysDictItem t) {
        // A blank tenant is checked as BIZ, which matches the BIZ written into the tenant column
        // below.
        String tenantIdTemp = "BIZ";
        if (StringUtils.isNotBlank(t.getTenantId())) {
            tenantIdTemp = t.getTenantId();
        }
        total.append("DECLARE\r\n");
        total.append(" V_COUNT INT;\r\n");
        total.append(" BEGIN\r\n");
        total.append(" SELECT COUNT(1) INTO V_COUNT FROM tsys_dict_item WHERE dict_entry_code = '" + escapeOracleLiteral(t.getDictEntryCode()) + "" + "" + "' and dict_item_code = '" + escapeOracleLiteral(t.getDictItemCode()) + "" + "' and tenant_id = '" + escapeOracleLiteral(tenantIdTemp) + "" + "';\r\n");
        total.append(" IF V_COUNT = 0 THEN \r\n");
        total.append(" INSERT INTO tsys_dict_item(dict_entry_code,dict_item_code,dict_item_name,is_enabled,tenant_id,rel_code,lifecycle,platform,lang_dict_item_name,hk_dict_item_name,dict_item_order)");
        total.append(" values( ");
        if (StringUtils.isBlank(t.getDictEntryCode())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getDictEntryCode()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getDictItemCode())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getDictItemCode()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getDictItemName())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getDictItemName()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getIsEnabled())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getIsEnabled()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getTenantId())) {
            total.append(" 'BIZ',");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getTenantId()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getRelCode())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getRelCode()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getLifecycle())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getLifecycle()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getPlatform())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getPlatform()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getLangDictItemName())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getLangDictItemName()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getHkDictItemName())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getHkDictItemName()) + "" + "',");
        }
        //将字典项顺序处理
        if (null == t.getDictItemOrder() || t.getDictItemOrder() == 0) {
            total.append(" 0 ");
        } else {
            total.append(t.getDictItemOrder());
        }
        total.append(" );\r\n");
        total.append("END IF;\r\n");
        total.append("END;\r\n");
        total.append("/\r\n");
        total.append("commit;\r\n\r\n");
        return total;
    }

    /**
     * Follows the same rerunnable pattern as createItemMySql. The difference is that an entry
     * counts as present when any row has its code, whatever the tenant, and a blank tenant is
     * written as null rather than BIZ.
     */
    private StringBuffer createEntryMySql(StringBuffer total, TSysDictEntry t) {
        total.append("set @hs_sql = 'select 1 from dual';\r\n");
        total.append("select 'INSERT INTO tsys_dict_entry(dict_entry_code,dict_entry_name,kind_code,ctrl_flag,tenant_id,dict_tree_idx,system_code,opt_status)");
        total.append(" values(");
        if (StringUtils.isBlank(t.getDictEntryCode())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getDictEntryCode())) + "'',");
        }
        if (StringUtils.isBlank(t.getDictEntryName())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getDictEntryName())) + "'',");
        }
        if (StringUtils.isBlank(t.getKindCode())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getKindCode())) + "'',");
        }
        if (StringUtils.isBlank(t.getCtrlFlag())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getCtrlFlag())) + "'',");
        }
        if (StringUtils.isBlank(t.getTenantId())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getTenantId())) + "'',");
        }
        if (StringUtils.isBlank(t.getDictTreeIdx())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getDictTreeIdx())) + "'',");
        }
        if (StringUtils.isBlank(t.getSystemCode())) {
            total.append(" null,");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getSystemCode())) + "'',");
        }
        if (StringUtils.isBlank(t.getOptStatus())) {
            // opt_status is the last column, so its value has no trailing comma.
            total.append(" null");
        } else {
            total.append(" ''" + escapeMySqlLiteral(escapeMySqlLiteral(t.getOptStatus())) + "''");
        }
        total.append(" );'");
        // This check sits in the outer query, so the code is escaped once.
        total.append(" into @hs_sql from dual where (select count(1) FROM tsys_dict_entry where dict_entry_code='" + escapeMySqlLiteral(t.getDictEntryCode()) + "" + "')=0");
        total.append(" and (select count(1) from information_schema.TABLES where table_name = 'tsys_dict_entry' and TABLE_SCHEMA=database())>0;\r\n");
        total.append("PREPARE hs_stmt FROM @hs_sql;\r\n");
        total.append("EXECUTE hs_stmt;\r\n");
        total.append("DEALLOCATE PREPARE hs_stmt;\r\n");
        total.append("commit;\r\n\r\n");
        return total;
    }

    /**
     * Oracle counterpart of createEntryMySql: the existence check looks at the entry code only,
     * and every blank field, tenant included, becomes null.
     */
    private StringBuffer createEntryOracleSql(StringBuffer total, TSysDictEntry t) {
        total.append("DECLARE\r\n");
        total.append(" V_COUNT INT;\r\n");
        total.append(" BEGIN\r\n");
        total.append(" SELECT COUNT(1) INTO V_COUNT FROM tsys_dict_entry WHERE dict_entry_code = '" + escapeOracleLiteral(t.getDictEntryCode()) + "" + "';\r\n");
        total.append(" IF V_COUNT = 0 THEN \r\n");
        total.append(" INSERT INTO tsys_dict_entry(dict_entry_code,dict_entry_name,kind_code,ctrl_flag,tenant_id,dict_tree_idx,system_code,opt_status) ");
        total.append(" values(");
        if (StringUtils.isBlank(t.getDictEntryCode())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getDictEntryCode()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getDictEntryName())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getDictEntryName()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getKindCode())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getKindCode()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getCtrlFlag())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getCtrlFlag()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getTenantId())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getTenantId()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getDictTreeIdx())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getDictTreeIdx()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getSystemCode())) {
            total.append(" null,");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getSystemCode()) + "" + "',");
        }
        if (StringUtils.isBlank(t.getOptStatus())) {
            total.append(" null");
        } else {
            total.append(" '" + escapeOracleLiteral(t.getOptStatus()) + "" + "'");
        }
        total.append(" );\r\n");
        total.append("END IF;\r\n");
        total.append("END;\r\n");
        total.append("/\r\n");
        total.append("commit;\r\n\r\n");
        return total;
    }

    /**
     * Doubles single quotes so a value can sit inside an Oracle string literal, for example it's
     * becomes it''s. Null stays null.
     */
    private static String escapeOracleLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Also doubles backslashes, because MySQL by default reads a backslash in a literal as an
     * escape. For example a\b becomes a\\b and it's becomes it''s. Null stays null.
     */
    private static String escapeMySqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns entries of every tenant; a failure gives null, not an empty list.
     */
    @Override
    public List<TSysDictEntry> getList() {
        try {
            return tSysDictEntryMapper.selectAll();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "获取字典条目失败" + e);
            return null;
        }
    }

    /**
     * Always returns null; paged listing goes through getDictEntryListByPage.
     */
    @Override
    public PageInfo<TSysDictEntry> getListByPage(int currentNum, int pageSize) {
        return null;
    }

    /**
     * Resolves the kind's tree index into the filter, pages the entry query and fills each entry's
     * status display name. PageHelper.startPage applies only to the very next query, so nothing
     * may run between it and the mapper call. Any exception, a null filter included, gives null.
     */
    public PageInfo<TSysDictEntry> getDictEntryListByPage(int currentNum, int
            pageSize, TSysDictEntry tSysDictEntry) {
        try {
            //当查询时，增加treeIdx赋值
            if (StringUtils.isNotBlank(tSysDictEntry.getKindCode()) && tSysDictEntry.getKindCode() != null) {
                //根据kindcode查询出对应的的treeIdx下
                TSysKind tsysKind = tSysKindMapper.selectByPrimaryKey(tSysDictEntry.getKindCode());
                if (tsysKind != null) {
                    tSysDictEntry.setDictTreeIdx(tsysKind.getTreeIdx());
                }
            }
            PageHelper.startPage(currentNum, pageSize);
            List<TSysDictEntry> list = tSysDictEntryMapper.getDictEntryCodeListByPage(tSysDictEntry);
            if (list != null && list.size() > 0) {
                //将状态转成汉字
                for (TSysDictEntry tsysDictEntry : list) {
                    TSysDictItem tsysDictItem = new TSysDictItem();
                    tsysDictItem.setDictEntryCode(tsysDictEntry.getEntryCode());
                    //转化操作状态
                    String optStatusName = bizDictItemCacheService.getPrompt("BIZ_OPT_STATUS", tsysDictEntry.getOptStatus(), "BIZ");
                    tsysDictEntry.setOptStatusName(optStatusName);
                }
            }
            // PageInfo reads the page number, page size and total from the paged list that
            // PageHelper returned.
            return new PageInfo<TSysDictEntry>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "根据字典条目失败" + e);
            return null;
        }
    }

    /**
     * Gives the base class the entry mapper for its generic operations.
     */
    @Override
    protected Mapper<TSysDictEntry> getMapper() {
        return tSysDictEntryMapper;
    }

    /**
     * Deletes the entries with the given codes, then each entry's items, then reloads the
     * dictionary cache. A null array is rejected with 1201. Any failure marks the transaction
     * rollback-only, so entries and items are removed together or not at all, and returns 1209.
     */
    public ReturnDto deleteBatchByIds(String[] idsStr, String operatorCode) {
        ReturnDto rs = new ReturnDto();
        if (idsStr == null) {
            return MessageUtil.getMessage(rs, "1201", operatorCode);
        }
        try {
            //删除数据字典条目
            tSysDictEntryMapper.deleteBatchByIds(idsStr);
            //同步删除数据字典项信息表相关数据
            for (String dictEntryCode : idsStr) {
                TSysDictItem param = new TSysDictItem();
                param.setDictEntryCode(dictEntryCode);
                // Only the entry code is set, so the items with that code are deleted for every
                // tenant.
                tSysDictItemMapper.delete(param);
            }
            //刷新数据字典缓存
            bizDictItemCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "删除字典条目失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1209", operatorCode);
        }
        return rs;
    }

    /**
     * Matches on kind code and tenant id together. A null field drops out of the match, so a bean
     * without a tenant returns the kind's entries for all tenants.
     */
    public List<TSysDictEntry> getDictEntryListByTenantId(DictEntryBean t) {
        try {
            TSysDictEntry entry = new TSysDictEntry();
            entry.setKindCode(t.getKindCode());
            entry.setTenantId(t.getTenantId());
            return tSysDictEntryMapper.select(entry);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "获取字典条目失败" + e);
            return null;
        }
    }

}
