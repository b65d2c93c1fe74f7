/*
 * Manages system notices and their file attachments. It validates and stores notice rows, records
 * attachment references, lists notices a page at a time with formatted dates and dictionary
 * labels, and serves, removes and lists attached files. Every public method first calls
 * checkTenantRight with the operator, the tenant and a kind or system code, and goes on only when
 * that returns code "0". An attachment is a documents row keyed by the notice id with type "1".
 * Its relative path is resolved against the noticeFilePath parameter and checked with isInsideBase
 * before any disk access. Methods that change notices call bizNoticeCacheService.refresh() after
 * their database writes.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysNoticeBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizNoticeCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizSecurity;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDocuments;
import com.wellebex.jres.bizframe.domain.TSysNotice;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysDocumentsMapper;
import com.wellebex.jres.bizframe.mapper.TSysNoticeMapper;
import com.wellebex.jres.bizframe.service.TSysNoticeService;
import com.wellebex.jres.bizframe.ui.shell.FileUtil;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

/**
 * Spring service bean; getMapper gives BaseServiceImpl the same notice mapper this class uses
 * directly.
 */
@Service
public class TSysNoticeServiceImpl extends BaseServiceImpl<TSysNotice> implements TSysNoticeService {
    /**
     * 公告mapper
     */
    @Autowired
    private TSysNoticeMapper tSysNoticeMapper;

    /**
     * 公告缓存服务
     */
    @Autowired
    private BizNoticeCacheService bizNoticeCacheService;

    /**
     * 字典缓存服务
     */
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    /**
     * 公告文件关联mapper
     */
    @Autowired
    private TSysDocumentsMapper tSysDocumentsMapper;

    /**
     * 用户缓存服务
     */
    @Autowired
    private BizUserCacheService bizUserCacheService;

    /**
     * 返回mapper
     *
     * @return
     */
    @Override
    protected Mapper<TSysNotice> getMapper() {
        // The same injected mapper that the methods below use for their own inserts, updates and
        // queries.
        return tSysNoticeMapper;
    }

    /**
     * 保存公告
     *
     * @param t
     * @return
     */
    @Override
    public ReturnDto save(TSysNotice t) {
        // A ReturnDto left untouched is the success result; each failure branch instead returns
        // what MessageUtil builds from its message code.
        ReturnDto rs = new ReturnDto();
        //必传字段判断
        if (null == t) {
            // The required-field checks run in the order null notice, blank notice id, blank
            // title, so the first missing one decides the code.
            return MessageUtil.getMessage(rs, "2407", null);
        }
        if (StringUtils.isBlank(t.getNoticeId())) {
            return MessageUtil.getMessage(rs, "2401", null);
        }
        if (StringUtils.isBlank(t.getTitle())) {
            return MessageUtil.getMessage(rs, "2404", null);
        }
        //租户权限判断
        String tenantId = t.getTenantId();
        String operatorCode = t.getOperatorCode();
        String kindCode = t.getSystemNo();
        // Here permission is checked with the system number, while update uses the kind code; any
        // return code other than "0" is passed back unchanged.
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        //判断是否已经存在
        TSysNotice param = new TSysNotice();
        param.setNoticeId(t.getNoticeId());
        // selectOne matches on the non-null fields of param, here only the notice id, so a second
        // save with the same id is refused with 2402 instead of inserting a duplicate.
        TSysNotice tSysNotice = tSysNoticeMapper.selectOne(param);
        if (null != tSysNotice) {
            return MessageUtil.getMessage(rs, "2402", t.getOperatorCode());
        }

        //保存公告
        try {
            String tenantCode = t.getTenantCode();
            // A non-blank tenant code takes precedence over the tenant id as the stored tenant.
            // For example, tenant id "T1" with tenant code "C1" stores "C1", and with a blank code
            // it stores "T1".
            String tmpTenantId = StringUtils.isNotBlank(tenantCode) ? tenantCode : tenantId;
            // When no kind code is given, the system number is stored as the kind code.
            kindCode = StringUtils.isNotBlank(t.getKindCode()) ? t.getKindCode() : t.getSystemNo();
            t.setKindCode(kindCode);
            t.setTenantId(tmpTenantId);
            // Both dates come from the current time formatted by DateUtil and parsed to int, so
            // the formatted text must be all digits that fit in an int; otherwise parseInt throws
            // and the outer catch returns 1000.
            t.setCreateDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
            t.setLastModifyDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
            TSysUser tSysUser = new TSysUser();
            tSysUser.setUserId(operatorCode);
            // The operator must exist in the user cache, whose user name becomes the releaser
            // name. The check comes before any insert, so an unknown operator leaves nothing
            // written.
            TSysUser userInfoByUserId = bizUserCacheService.getUserInfoByUserId(operatorCode);
            if(userInfoByUserId==null){
                return MessageUtil.getMessage(rs, "51031", operatorCode);
            }
            String userName = userInfoByUserId.getUserName();
            t.setReleaser(operatorCode);
            t.setReleaserName(userName);
            t.setCreator(operatorCode);
            t.setLastModifier(operatorCode);
            /**
             * 解密富文本内容
             * 前端传输过来的采用3DES来进行加密,所以消息内容为密文,需要按照约定的方式来进行解密
             */
            if (StringUtils.isNotBlank(t.getContent())) {
                // Content is decrypted unless the webEncryptType parameter is "AES"; when the
                // parameter is unset, the default "3DES" selects decryption.
                String web_encrypt_type = SysParameterUtil.getProperty("webEncryptType", "3DES");
                if(!StringUtils.equals("AES",web_encrypt_type)){
                    try {
                        String content = BizSecurity.desDecryptContainChinese(t.getContent(), BizSecurity.key1,
                       BizSecurity.key2, BizSecurity.key3);
                        // A blank decryption result or an exception leaves the content as
                        // received; the failure is only logged and the save goes on.
                        if(StringUtils.isNotBlank(content)){
                            t.setContent(content);
                        }
                    } catch (Exception e) {
                       LoggerUtils.info(this.getClass(),"处理失败"+e);
                    }
                }
            }
            // The notice row is inserted and the cache refreshed before attachments are written,
            // so an exception in the attachment loop returns 1000 while the notice itself stays
            // stored.
            tSysNoticeMapper.insert(t);
            bizNoticeCacheService.refresh();
            //存储附件
            TSysDocuments documents = new TSysDocuments();
            // uuid and file name are parallel comma-separated lists. Attachments are written only
            // when both are non-blank and split into the same count; otherwise they are skipped
            // without an error.
            if (StringUtils.isNotBlank(t.getUuid()) && StringUtils.isNotBlank(t.getFileName())) {
                String[] uuidLiStrings = t.getUuid().split(",");
                String[] fileNameLiStrings = t.getFileName().split(",");
                if (null != fileNameLiStrings && null != uuidLiStrings && uuidLiStrings.length == fileNameLiStrings.length) {
                    for (int i = 0; i < uuidLiStrings.length; i++) {
                        // One TSysDocuments instance is reused, and every field is overwritten
                        // before each insert.
                        documents.setUuid(uuidLiStrings[i]);
                        documents.setFileName(fileNameLiStrings[i]);
                        // The directory is the part of the uuid before its first File.separator,
                        // joined with the file name. With "/" as separator, uuid "d1/x9" and file
                        // name "a.pdf" give "d1/a.pdf". A uuid with no separator makes indexOf
                        // return -1, so substring throws and the outer catch returns 1000.
                        String uuidTime = uuidLiStrings[i].substring(0, uuidLiStrings[i].indexOf(File.separator));
                        String filePath = uuidTime + File.separator + fileNameLiStrings[i];
                        documents.setFilePath(filePath);
                        // The id column of the documents row holds the owning notice id; list,
                        // delete and name lookups filter on it.
                        documents.setId(t.getNoticeId());
                        //设置公告附件类型,1表示公告附件
                        documents.setType("1");
                        tSysDocumentsMapper.insert(documents);
                    }
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "保存公告失败" + e);
            return MessageUtil.getMessage(rs, "1000", t.getOperatorCode());
        }
        return rs;
    }

    /**
     * 修改公告
     *
     * @param t
     * @return
     */
    @Override
    public ReturnDto update(TSysNotice t) {
        ReturnDto rs = new ReturnDto();
        //必传字段判断
        if (null == t) {
            return MessageUtil.getMessage(rs, "2407", null);
        }
        if (StringUtils.isBlank(t.getNoticeId())) {
            return MessageUtil.getMessage(rs, "2401", null);
        }
        if (StringUtils.isBlank(t.getTitle())) {
            return MessageUtil.getMessage(rs, "2404", null);
        }
        //租户权限判断
        String tenantId = t.getTenantId();
        String operatorCode = t.getOperatorCode();
        // Permission uses the kind code as sent, with no fallback to the system number as in save.
        // No existence check precedes the update.
        String kindCode = t.getKindCode();
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }

        //修改公告
        try {
            //修改数据表
            String tenantCode = t.getTenantCode();
            // The tenant code takes precedence over the tenant id, as in save.
            String tmpTenantId = StringUtils.isNotBlank(tenantCode) ? tenantCode : tenantId;
            t.setTenantId(tmpTenantId);
            // Only the modification date and modifier are stamped from the request; creation
            // fields are handled after the stored row is read.
            t.setLastModifyDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
            t.setLastModifier(operatorCode);
            /**
             * 解密富文本内容
             * 前端传输过来的采用3DES来进行加密,所以消息内容为密文,需要按照约定的方式来进行解密
             */
            if (StringUtils.isNotBlank(t.getContent())) {
                String web_encrypt_type = SysParameterUtil.getProperty("webEncryptType", "3DES");
                if(!StringUtils.equals("AES",web_encrypt_type)){
                    try {
                        String content = BizSecurity.desDecryptContainChinese(t.getContent(), BizSecurity.key1,
                       BizSecurity.key2, BizSecurity.key3);
                        if(StringUtils.isNotBlank(content)){
                            t.setContent(content);
                        }
                    } catch (Exception e) {
                       LoggerUtils.info(this.getClass(),"处理失败"+e);
                    }
                }
            }
            //创建日期、创建人、发布人不随修改请求传入，沿用原公告的
            TSysNotice stored = tSysNoticeMapper.selectByPrimaryKey(t.getNoticeId());
            // Releaser name is not copied and keeps whatever the request carried; when no stored
            // row exists, all these fields stay as sent.
            if (null != stored) {
                t.setCreateDate(stored.getCreateDate());
                t.setCreator(stored.getCreator());
                t.setReleaser(stored.getReleaser());
            }
            // updateByPrimaryKey writes every column of t, null ones included, so any field not
            // set on the request or carried over above is written as received.
            tSysNoticeMapper.updateByPrimaryKey(t);

            //文件更新,如果传递过来的有变动,删除原来的绑定,重新绑定
            TSysDocuments documents = new TSysDocuments();
            // The same parallel-list rule as in save applies; lists of different length leave the
            // attachments unchanged.
            if (StringUtils.isNotBlank(t.getUuid()) && StringUtils.isNotBlank(t.getFileName())) {
                String[] uuidLiStrings = t.getUuid().split(",");
                String[] fileNameLiStrings = t.getFileName().split(",");
                if (null != fileNameLiStrings && null != uuidLiStrings && uuidLiStrings.length == fileNameLiStrings.length) {
                    for (int i = 0; i < uuidLiStrings.length; i++) {
                        //循环看一下数据库中是否存在这一条,根据filename比较,存在则删除,再重新新增
                        TSysDocuments doc = new TSysDocuments();
                        // The match uses notice id and type "1" as well as the name, so only this
                        // notice's rows are replaced. Attachments not named in the request keep
                        // their rows.
                        doc.setFileName(fileNameLiStrings[i]);
                        doc.setId(t.getNoticeId());
                        doc.setType("1");
                        List<TSysDocuments> docList = tSysDocumentsMapper.select(doc);
                        if (null != docList && docList.size() > 0) {
                            for (TSysDocuments updateDoc : docList) {
                                // A failed delete is printed and skipped, and the insert below
                                // still runs.
                                try {
                                    tSysDocumentsMapper.delete(updateDoc);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        //新增到数据库
                        documents.setFileName(fileNameLiStrings[i]);
                        // The path is built from the uuid prefix and the file name exactly as in
                        // save.
                        String uuidTime = uuidLiStrings[i].substring(0, uuidLiStrings[i].indexOf(File.separator));
                        String filePath = uuidTime + File.separator + fileNameLiStrings[i];
                        documents.setFilePath(filePath);
                        documents.setId(t.getNoticeId());
                        //设置公告附件类型,1表示公告附件
                        documents.setType("1");
                        documents.setUuid(uuidLiStrings[i]);
                        tSysDocumentsMapper.insert(documents);
                    }
                }
            }
            // The refresh runs only after the attachments are handled, so an exception before this
            // point skips it and returns 1000.
            bizNoticeCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "修改公告失败" + e);
            return MessageUtil.getMessage(rs, "1000", t.getOperatorCode());
        }
        return rs;
    }

    /**
     * 分页列表查询
     *
     * @param currentNum
     * @param pageSize
     * @param tSysNotice
     * @return
     */
    @Override
    public PageInfo<TSysNotice> getNoticeListByPage(int currentNum, int pageSize, TSysNotice tSysNotice) {
        String tenantId = tSysNotice.getTenantId();
        String operatorCode = tSysNotice.getOperatorCode();
        String kindCode = tSysNotice.getKindCode();
        // A refused permission yields an empty page, while an exception below yields null, so
        // callers get different results for the two failures.
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new PageInfo<>(new ArrayList<>());
        }
        PageInfo<TSysNotice> result = null;
        //分页结果
        List<TSysNotice> list;
        try {
            // PageHelper applies the page to the next query run on this thread, so no other query
            // may run between startPage and getNoticeListByPage.
            PageHelper.startPage(currentNum, pageSize);
            list = tSysNoticeMapper.getNoticeListByPage(tSysNotice);
            for (TSysNotice t : list) {
                //时间格式转换
                if (null != t.getBeginDate()) {
                    // Dates are stored as numbers; each non-null one is turned to text and passed
                    // to dateTimeStr for display.
                    t.setBeginDateFmt(dateTimeStr(t.getBeginDate() + ""));
                }
                if (null != t.getEndDate()) {
                    t.setEndDateFmt(dateTimeStr(t.getEndDate() + ""));
                }
                if (null != t.getPublishDate()) {
                    t.setPublishDateFmt(dateTimeStr(t.getPublishDate() + ""));
                }
                //前端展示的字段用字典缓存做转译
                String isNewName = bizDictItemCacheService.getPrompt("NOTICE_NEW", t.getIsNew(), "BIZ");
                // The labels come from the BIZ dictionaries NOTICE_NEW, BIZ_ENABLED, NOTICE_TYPE
                // and NOTICE_SHOW, looked up by each row's code.
                String isEnabledName = bizDictItemCacheService.getPrompt("BIZ_ENABLED", t.getIsEnabled(), "BIZ");
                String noticeTypeName = bizDictItemCacheService.getPrompt("NOTICE_TYPE", t.getNoticeType(), "BIZ");
                String showTypeName = bizDictItemCacheService.getPrompt("NOTICE_SHOW", t.getNoticeShowType(), "BIZ");
                t.setIsNewName(isNewName);
                t.setIsEnabledName(isEnabledName);
                t.setNoticeTypeName(noticeTypeName);
                t.setNoticeShowTypeName(showTypeName);
            }
            // PageInfo built from the list returned after startPage carries the query's total and
            // page details, not just the rows.
            result = new PageInfo<>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
        return result;
    }

    /**
     * 批量删除
     *
     * @param idsStr
     * @return
     */
    @Override
    public ReturnDto deleteNoticeByIds(String[] idsStr, TSysNoticeBean param) {
        // The tenant check runs before the null check on the ids, so a refused permission is
        // reported even when no ids are given.
        ReturnDto checkTenantRight = checkTenantRight(param.getOperatorCode(), param.getTenantId(), param.getSystemNo());
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        ReturnDto rs = new ReturnDto();
        if (null == idsStr) {
            return MessageUtil.getMessage(rs, "2403", param.getOperatorCode());
        }
        //删除
        try {
            // One notice object serves as the lookup filter for every id; only its notice id
            // changes between iterations.
            TSysNotice notice = new TSysNotice();

            for (String temp : idsStr) {
                // 删除附件
                notice.setNoticeId(temp);
                //先判断这一条是否存在
                List<TSysNotice> list = tSysNoticeMapper.getNoticeListByPage(notice);
                // Attachment cleanup runs only when the lookup returns exactly one notice. Other
                // ids skip it but are still passed to deleteNoticeByNoticeIds below.
                if (list.size() == 1) {
                    TSysDocuments documents = new TSysDocuments();
                    // 删除条件
                    documents.setId(temp);
                    // The filter of notice id and type "1" is used to list the attachments and,
                    // after the disk pass, to delete all their rows, whether or not each disk file
                    // was removed.
                    documents.setType("1");
                    // 先删除硬盘上的文件
                    List<TSysDocuments> documentsList = tSysDocumentsMapper.select(documents);
                    if (null != documentsList) {
                        for (TSysDocuments tempDocuments : documentsList) {
                            TSysDocuments doc = new TSysDocuments();
                            doc.setFileName(tempDocuments.getFileName());
                            // The reference count filters on file name alone, across all notices
                            // and types. The disk file is removed only when this is its only row,
                            // so a file named by another record stays on disk.
                            List<TSysDocuments> docList = tSysDocumentsMapper.select(doc);
                            if (docList.size() == 1) {
                                //该文件只被这一条记录引用时才删除磁盘文件
                                String basePath = SysParameterUtil.getProperty("noticeFilePath", "");
                                if (StringUtils.isBlank(basePath)) {
                                    return MessageUtil.getMessage(rs, "2408", param.getOperatorCode());
                                }
                                String noticePath = tempDocuments.getFilePath();
                                if (StringUtils.isNotBlank(noticePath) && noticePath.indexOf("../") != -1) {
                                    return MessageUtil.getMessage(rs, "61004", param.getOperatorCode());
                                }
                                String filePath = null;
                                // A base path that already ends in File.separator is used as is;
                                // otherwise a separator is appended. So "/data/notice" and
                                // "/data/notice/" both give "/data/notice/" before the relative
                                // path is added.
                                if (basePath.substring(basePath.length() - 1).equals(File.separator)) {
                                    filePath = basePath;
                                } else {
                                    filePath = basePath + File.separator;
                                }
                                filePath = filePath + tempDocuments.getFilePath();
                                File file = new File(filePath);
                                if (!isInsideBase(basePath, file)) {
                                    return MessageUtil.getMessage(rs, "61004", param.getOperatorCode());
                                }
                                // A missing file is not treated as an error, and the result of
                                // delete is not checked.
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                    }
                    // 再删除数据库中数据
                    tSysDocumentsMapper.delete(documents);
                }

            }
            // Notice rows for every given id are removed in one call, and then the cache is
            // refreshed.
            tSysNoticeMapper.deleteNoticeByNoticeIds(idsStr);
            bizNoticeCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "批量删除公告失败" + e);
            return MessageUtil.getMessage(rs, "1000", param.getOperatorCode());
        }
        return rs;
    }

    /**
     * Returns true when the canonical target equals the canonical base or lies beneath it. The
     * trailing separator in the prefix means that, for base "/data/notice", "/data/notice/x/a.pdf"
     * passes but "/data/notice2/a" does not. Canonical paths resolve ".." segments, and an
     * IOException counts as outside.
     */
    private boolean isInsideBase(String basePath, File file) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Turns numeric date text into display text. "0" becomes a single space. Text longer than
     * eight characters is split into the first eight as the date and the rest as the time, so a
     * 14-digit value gives an 8-digit date and a 6-digit time joined by a space. Otherwise the
     * first eight characters are read as the date alone.
     */
    private String dateTimeStr(String dateStr) {
        if (!StringUtils.equals(dateStr, "0")) {
            if (dateStr.length() > 8) {
                int date = Integer.parseInt(dateStr.substring(0, 8));
                int time = Integer.parseInt(dateStr.substring(8));
                String dataTime = DateUtil.dateStr(date) + " " + DateUtil.timeStr(time);
                return dataTime;
            } else {
                int date = Integer.parseInt(dateStr.substring(0, 8));
                String dataTime = DateUtil.dateStr(date);
                return dataTime;
            }
        } else {
            return " ";
        }
    }

    /**
     * 获取关联的附件列表
     *
     * @param tSysNoticeBean
     * @return
     */
    @Override
    public DataSet<TSysDocuments> getNoticeFileList(TSysNoticeBean tSysNoticeBean) {
        //租户权限判断
        String tenantId = tSysNoticeBean.getTenantId();
        String operatorCode = tSysNoticeBean.getOperatorCode();
        String kindCode = tSysNoticeBean.getKindCode();
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new DataSet<>();
        }
        // A blank notice id gives an empty DataSet rather than a search without the id filter.
        if (StringUtils.isBlank(tSysNoticeBean.getNoticeId())) {
            return new DataSet<>();
        }
        DataSet<TSysDocuments> t = new DataSet<>();
        TSysDocuments tSysDocuments = new TSysDocuments();
        tSysDocuments.setId(tSysNoticeBean.getNoticeId());
        tSysDocuments.setType("1");
        //1 表示公告附件
        try {
            // All of the notice's attachments come back at once, and total and total_count both
            // equal the row count since there is no paging. On an exception the trace is printed
            // and an empty DataSet is returned.
            List<TSysDocuments> documentList = tSysDocumentsMapper.select(tSysDocuments);
            t.setRows(documentList);
            t.setTotal(documentList.size());
            t.setTotal_count(documentList.size());
        } catch (Exception e) {
            e.printStackTrace();
            return new DataSet<>();
        }
        return t;
    }

    @Override
    /**
     * 下载公告附件
     */
    public Map<String, String> downLoadNoticeFile(TSysDocuments tSysDocuments) {
        // downLoadResult holds "success" or a message, and the base64 key is present only on
        // success.
        Map<String, String> map = new HashMap<>();
        //租户权限判断
        ReturnDto checkTenantRight = checkTenantRight(tSysDocuments.getOperatorCode(), tSysDocuments.getTenantId(), tSysDocuments.getSystemNo());
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            map.put("downLoadResult", checkTenantRight.getReturn_info());
            return map;
        }
        TSysDocuments tSysDocuments2 = new TSysDocuments();
        tSysDocuments2.setFileName(tSysDocuments.getFileName());
        tSysDocuments2.setUuid(tSysDocuments.getUuid());
        // The file is found by file name and uuid. No match returns an empty map without a
        // downLoadResult key, which callers must read as not found.
        List<TSysDocuments> list = tSysDocumentsMapper.select(tSysDocuments2);
        if (null == list || list.size() == 0) {
            return map;
        }
        String filePath = null;
        String basePath = SysParameterUtil.getProperty("noticeFilePath", "");
        if (StringUtils.isBlank(basePath)) {
            map.put("downLoadResult", ExceptionPropertiesUtil.getMessage("2408", ""));
            return map;
        }
        if (basePath.substring(basePath.length() - 1).equals(File.separator)) {
            filePath = basePath;
        } else {
            filePath = basePath + File.separator;
        }
        //获取文件全路径
        String noticePath = list.get(0).getFilePath();
        if (StringUtils.isNotBlank(noticePath) && noticePath.indexOf("../") != -1) {
            map.put("downLoadResult", ExceptionPropertiesUtil.getMessage("61004", ""));
            return map;
        }
        // filePath already ends with a separator, so the stored relative path is appended
        // directly. The checks run in this order: "../", isInsideBase, then existence.
        File txt = new File(filePath + noticePath);
        if (!isInsideBase(basePath, txt)) {
            map.put("downLoadResult", ExceptionPropertiesUtil.getMessage("61004", ""));
            return map;
        }
        if (!txt.exists()) {
            map.put("downLoadResult", ExceptionPropertiesUtil.getMessage("61003", ""));
            return map;
        }
        // The whole file is read into memory and returned as Base64 text in the map.
        String base64 = FileUtil.fileToBase64(txt);
        map.put("base64", base64);
        map.put("downLoadResult", "success");
        return map;
    }

    /**
     * 根据文件名删除文件
     *
     * @param tSysNoticeBean
     * @return
     */
    @Override
    public ReturnDto deleteNoticeFileByNames(TSysNoticeBean tSysNoticeBean) {
        ReturnDto checkTenantRight = checkTenantRight(tSysNoticeBean.getOperatorCode(), tSysNoticeBean.getTenantId(), tSysNoticeBean.getSystemNo());
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        ReturnDto rs = new ReturnDto();
        // UUIDs are required; a blank value yields return code "-1" without going through
        // MessageUtil.
        if (StringUtils.isBlank(tSysNoticeBean.getUuids())) {
            rs.setReturn_code("-1");
            rs.setReturn_info("UUIDS is nul");
            return rs;
        }
        //如果未传文件名字段，则只根据uuid查询
        String[] fileNames = null;
        // File names are optional; when given, they pair with uuids by position.
        if (StringUtils.isNotBlank(tSysNoticeBean.getFileNames())) {
            fileNames = tSysNoticeBean.getFileNames().split(",");
        }
        String[] uuids = tSysNoticeBean.getUuids().split(",");
        // The filter object is reused for every uuid. When file names are given, each pass
        // overwrites both the name and the uuid.
        TSysDocuments t = new TSysDocuments();
        for (int i = 0; i < uuids.length; i++) {
            if (null != fileNames) {
                t.setFileName(fileNames[i]);
            }
            t.setUuid(uuids[i]);
            // The lookup uses the uuid, plus the file name when given; a uuid with no match is
            // skipped silently.
            List<TSysDocuments> tmpList = tSysDocumentsMapper.select(t);
            // Only the first matching row is processed and deleted for each uuid, even when
            // several rows match.
            if (tmpList.size() > 0) {
                //先删除磁盘上的文件
                try {
                    TSysDocuments doc = new TSysDocuments();
                    // The reference count filters on file name alone, taken from the request or
                    // from the first matched row. The disk file is removed only when exactly one
                    // attachment row in the table names it.
                    doc.setFileName(null != fileNames ? fileNames[i] : tmpList.get(0).getFileName());
                    List<TSysDocuments> list = tSysDocumentsMapper.select(doc);
                    if (list.size() == 1) {
                        // A missing base path or a rejected path returns at once, leaving this
                        // row's database entry and all later uuids untouched.
                        String basePath = SysParameterUtil.getProperty("noticeFilePath", "");
                        if (StringUtils.isBlank(basePath)) {
                            return MessageUtil.getMessage(rs, "2408", tSysNoticeBean.getOperatorCode());
                        }
                        String noticePath = list.get(0).getFilePath();
                        if (StringUtils.isNotBlank(noticePath) && noticePath.indexOf("../") != -1) {
                            return MessageUtil.getMessage(rs, "61004", tSysNoticeBean.getOperatorCode());
                        }
                        String filePath = null;
                        if (basePath.substring(basePath.length() - 1).equals(File.separator)) {
                            filePath = basePath;
                        } else {
                            filePath = basePath + File.separator;

                        }
                        filePath = filePath + tmpList.get(0).getFilePath();
                        File file = new File(filePath);
                        if (!isInsideBase(basePath, file)) {
                            return MessageUtil.getMessage(rs, "61004", tSysNoticeBean.getOperatorCode());
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    //再删除数据库数据
                    tSysDocumentsMapper.delete(tmpList.get(0));
                } catch (Exception e) {
                    // Exceptions in this block are printed, and the loop moves on to the next
                    // uuid.
                    e.printStackTrace();
                }
            }
        }
        // When the loop finishes, the untouched ReturnDto signals success, even if some uuids
        // matched nothing.
        return rs;
    }

    /**
     * 获取文件名
     *
     * @param tSysNoticeBean
     * @return
     */
    @Override
    public TSysNoticeBean getNoticeFileNames(TSysNoticeBean tSysNoticeBean) {
        ReturnDto checkTenantRight = checkTenantRight(tSysNoticeBean.getOperatorCode(), tSysNoticeBean.getTenantId(), tSysNoticeBean.getSystemNo());
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            // A refused permission returns a new bean whose file names were never set.
            return new TSysNoticeBean();
        }

        TSysDocuments t = new TSysDocuments();
        t.setId(tSysNoticeBean.getNoticeId());
        t.setType("1");
        List<TSysDocuments> list = tSysDocumentsMapper.select(t);
        String fileNames = "";
        // Each name is followed by a comma, so two files "a.pdf" and "b.doc" give "a.pdf,b.doc,",
        // and a notice with no attachments gives an empty string.
        for (int i = 0; i < list.size(); i++) {
            fileNames += list.get(i).getFileName() + ",";
        }
        TSysNoticeBean noticeBean = new TSysNoticeBean();
        noticeBean.setFileNames(fileNames);
        return noticeBean;
    }
}
