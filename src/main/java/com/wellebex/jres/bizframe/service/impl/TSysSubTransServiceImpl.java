/*
 * Manages sub-function records (TSysSubTrans), which are keyed by a transCode and subTransCode
 * pair. It also manages the user rights, role rights, menu rows and URL bindings tied to that
 * pair. Rows are read and written through tk.mybatis mappers. The save, update, sub-function
 * delete and URL-binding writes finish by asking AsyncCommonRefreshCacheTask to rebuild cached
 * data, and the URL-binding writes also set an update flag in a shared HSCache that is kept in
 * LocalCacheManager. save() validates a row, rejects a duplicate pair, may derive ctrlFlag from
 * the menu's kind, inserts the row and then calls authorizeUserRight to seed admin rights. The
 * JSON import methods normalise and regex-check each row and then call save() or update() for it.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysMenuSubTransBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.cache.service.BizKindCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncCommonRefreshCacheTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubtransRelurlMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysSubTransService;
import com.wellebex.jres.bizframe.ui.shell.FileUtil;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

/**
 * 操作功能服务实现类
 */
@Service
public class TSysSubTransServiceImpl extends BaseServiceImpl<TSysSubTrans> implements TSysSubTransService {
    /**
     * Mapper for the sub-function rows; getMapper() hands it to BaseServiceImpl, and the custom
     * paging, batch-delete and code-list queries are called on it directly.
     */
    @Autowired
    private TSysSubTransMapper tSysSubTransMapper;

    /**
     * User-right rows keyed by transCode and subTransCode; authorizeUserRight writes them and the
     * delete methods clear them.
     */
    @Autowired
    private TSysUserRightMapper tSysUserRightMapper;

    /**
     * Menu rows are looked up in save() by menu code and deleted together with a sub-function
     * pair.
     */
    @Autowired
    private TSysMenuMapper tSysMenuMapper;

    /**
     * Role-right rows; authorizeUserRight and insertBatchRoleRightBySubTransList write them, and
     * the delete methods clear them.
     */
    @Autowired
    private TSysRoleRightMapper tSysRoleRightMapper;

    /**
     * Used only in save() to read the menu's kind and its isAllAuth value.
     */
    @Autowired
    private BizKindCacheService bizKindCacheService;

    /**
     * URL bindings of a sub-function pair, read by getApiList and written by the relurl batch
     * methods.
     */
    @Autowired
    private TSysSubtransRelurlMapper tSysSubtransRelurlMapper;

    /**
     * Used only to check that the role passed to insertBatchRoleRightBySubTransList exists.
     */
    @Autowired
    private TSysRoleMapper tSysRoleMapper;

    /**
     * Source of the HSCache when LocalCacheManager has nothing stored under "redis-cache-key".
     */
    @Autowired
    private HSCacheManager cacheManager;

    /**
     * Used in save() to find child resources of a resource that has no menu.
     */
    @Autowired
    private TSysTransMapper tSysTransMapper;

    /**
     * Supplies a menu and its children for getAllSubTransByMenuCode.
     */
    @Autowired
    private BizMenuCacheService menuCacheService;


    /**
     * The methods here call it after their mapper writes, so a write that throws skips the
     * refresh.
     */
    @Autowired
    private AsyncCommonRefreshCacheTask asyncCommonRefreshCacheTask;

    /**
     * Seeds admin rights for a newly saved pair; which rows are written depends on the
     * assignedToAdmin system parameter, which defaults to true when unset.
     */
    @Override
    public void authorizeUserRight(String currUserId, String transCode, String subTransCode) {
        TSysUserRight userRight = new TSysUserRight();

        try {
            userRight.setTransCode(transCode);
            userRight.setSubTransCode(subTransCode);
            userRight.setCreateBy(currUserId);
            // Zero begin and end dates and createBy go only on the user right; the role right
            // below gets neither, so currUserId is recorded only on user rows.
            userRight.setBeginDate(0L);
            userRight.setEndDate(0L);
            userRight.setRightFlag("1");

            TSysRoleRight roleRight = new TSysRoleRight();
            roleRight.setTransCode(transCode);
            roleRight.setSubTransCode(subTransCode);

            // With the parameter true, four rows are written: a user row and a role row, each with
            // right flags "1" and "2". With it false, only the two flag-"2" rows are written.
            boolean assignedToAdmin = SysParameterUtil.getBoolProperty("assignedToAdmin", true);

            if (!assignedToAdmin) { //将操作功能权限授权到admin禁权
                userRight.setRightFlag("2");
                userRight.setUserId("admin");
                tSysUserRightMapper.insert(userRight);

                roleRight.setRightFlag("2");
                roleRight.setRoleCode("admin");
                tSysRoleRightMapper.insert(roleRight);
            } else {
                //将操作功能权限默认授权到admin下的授权与禁权
                userRight.setUserId("admin");
                tSysUserRightMapper.insert(userRight);

                // The same object is inserted again after only its flag changes, so both rows
                // share codes, user and dates.
                userRight.setRightFlag("2");
                tSysUserRightMapper.insert(userRight);

                roleRight.setRoleCode("admin");
                roleRight.setRightFlag("1");
                tSysRoleRightMapper.insert(roleRight);
                roleRight.setRightFlag("2");
                tSysRoleRightMapper.insert(roleRight);

            }

        } catch (Exception e) {
            // Nothing is rethrown, so save() goes on as if the grant succeeded, and rows inserted
            // before the error are not removed here.
            LoggerUtils.info(getClass(), "用户授权失败" + e);
        }


    }

    @Override
    public ReturnDto deleteById(Serializable id, String operatorCode) {
        // id is the subTransCode; its transCode is read from the stored sub-function.
        TSysSubTrans subTrans = getById(id);
        // If no row matches, transCode is null and deleteByIdOrTransCode returns 13201 without
        // deleting anything. The same happens when getById swallowed an error.
        return deleteByIdOrTransCode(id + "", subTrans == null ? null : subTrans.getTransCode(), operatorCode, null);
    }

    @Override
    public TSysSubTrans getById(Serializable id) {
        // selectOne filters on subTransCode alone. If two resources share that code, MyBatis
        // raises a too-many-results error, which is caught below and becomes null.
        try {
            //该方法根据id(subTransCode)查询 不用加 transCode 查询条件
            TSysSubTrans record = new TSysSubTrans();
            record.setSubTransCode(id + "");
            return tSysSubTransMapper.selectOne(record);
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    public List<TSysSubTrans> getList() {
        // Errors give null rather than an empty list, so callers must null-check.
        try {
            return tSysSubTransMapper.getAllSubTransList();
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    public PageInfo<TSysSubTrans> getListByPage(int currentNum, int pageSize) {
        return null;
    }

    /**
     * Pages the sub-functions of one resource; a null argument throws inside the try and comes
     * back as null.
     */
    public PageInfo<TSysSubTrans> getSubTransListByPage(int currentNum, int pageSize, TSysSubTrans tSysSubTrans) {
        try {
            //未传transCode时直接返回空结果
            if (StringUtils.isBlank(tSysSubTrans.getTransCode())) {
                // The method returns before startPage, so no page setting is left pending for a
                // later query on this thread.
                return new PageInfo(new ArrayList<TSysSubTrans>());
            }


            // PageHelper applies the page to the next MyBatis query on this thread, so nothing may
            // run between these two lines. For example, currentNum 2 with pageSize 10 fetches rows
            // 11 to 20, and PageInfo carries the total.
            PageHelper.startPage(currentNum, pageSize);
            List<TSysSubTrans> list = tSysSubTransMapper.getSubTransListByPage(tSysSubTrans);
            return new PageInfo(list);
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    public ReturnDto deleteBatchByIds(List<TSysSubTrans> list, String operatorCode, String tenantId) {

        // A null or empty list returns 13202 before any database work.
        ReturnDto rs = new ReturnDto();
        if (list == null || list.size() == 0) {
            return MessageUtil.getMessage(rs, "13202", operatorCode);
        }

        List<TSysSubtransRelurl> urlList = new ArrayList<TSysSubtransRelurl>();
        try {

            // Rights and menu rows are deleted item by item. The sub-function rows and their URL
            // bindings are collected and removed in two batch calls after the loop.
            for (TSysSubTrans item : list) {
                String transCode = item.getTransCode();
                String subTransCode = item.getSubTransCode();
                //根据操作功能编号删除所有权限
                TSysUserRight userRight = new TSysUserRight();
                userRight.setTransCode(transCode);
                userRight.setSubTransCode(subTransCode);

                // Clearing these fields leaves the two codes as the only non-null properties, and
                // tk.mybatis delete turns those into its WHERE conditions.
                userRight.setBeginDate(null);
                userRight.setCreateDate(null);
                userRight.setEndDate(null);
                userRight.setTenantUuid(null);

                tSysUserRightMapper.delete(userRight);


                TSysRoleRight roleRight = new TSysRoleRight();
                roleRight.setTransCode(transCode);
                roleRight.setSubTransCode(subTransCode);

                roleRight.setBeginDate(null);
                roleRight.setCreateDate(null);
                roleRight.setEndDate(null);
                roleRight.setTenantUuid(null);

                tSysRoleRightMapper.delete(roleRight);


                TSysMenu menu = new TSysMenu();
                menu.setTransCode(transCode);
                menu.setSubTransCode(subTransCode);
                tSysMenuMapper.delete(menu);

                // Only the two codes are filled in on each URL entry handed to the batch delete.
                TSysSubtransRelurl url = new TSysSubtransRelurl();
                url.setTransCode(transCode);
                url.setSubTransCode(subTransCode);
                urlList.add(url);
            }

            tSysSubTransMapper.deleteBatchByIds(list);//删除操作功能
            //同步删除操作功能关联的url
            tSysSubtransRelurlMapper.deleteBatchByIds(urlList);

            // Reached only when every delete succeeded, because the catch returns before this
            // line.
            asyncCommonRefreshCacheTask.refreshTransAndAuthApi();

            return rs;
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "处理失败" + e);
            //回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "13203", operatorCode);
        }
    }

    @Override
    protected Mapper<TSysSubTrans> getMapper() {
        return tSysSubTransMapper;
    }

    @Override
    public List<TSysSubTrans> getSubTransList(TSysSubTrans tSysSubTrans) {
        try {
            // Runs the same query as the paged variant with no PageHelper call, so all matching
            // rows come back, and a blank transCode is not short-circuited.
            List<TSysSubTrans> list = tSysSubTransMapper.getSubTransListByPage(tSysSubTrans);
            return list;
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "查询失败" + e);
            return null;
        }

    }

    /**
     * Validates and inserts one sub-function, then seeds admin rights and refreshes caches. Each
     * failed check returns its own message code.
     */
    @Override
    public ReturnDto save(TSysSubTrans tSysSubTrans, String currUserId) {
        ReturnDto rs = new ReturnDto();

        if (tSysSubTrans == null) {
            return MessageUtil.getMessage(rs, "13207", currUserId);
        }

        if (StringUtils.isBlank(tSysSubTrans.getSubTransCode())) {
            return MessageUtil.getMessage(rs, "13201", currUserId);
        }

        if (StringUtils.isBlank(tSysSubTrans.getTransCode())) {
            return MessageUtil.getMessage(rs, "13200", currUserId);
        }

        if (StringUtils.isBlank(tSysSubTrans.getSubTransName())) {
            return MessageUtil.getMessage(rs, "13204", currUserId);
        }
        //同资源下操作功能编号不能重复
        TSysSubTrans param = new TSysSubTrans();
        param.setSubTransCode(tSysSubTrans.getSubTransCode());
        param.setTransCode(tSysSubTrans.getTransCode());
        // The duplicate check runs outside the try, so a mapper error here goes to the caller
        // instead of becoming 13206.
        TSysSubTrans subtrans = tSysSubTransMapper.selectOne(param);
        if (subtrans != null) {
            return MessageUtil.getMessage(rs, "13205", currUserId);
        }
        try {

            // orderNo, isHidden and isKeepAlivea are nulled so that selectOne filters on menuCode
            // alone; the resource's transCode is used as the menu code.
            TSysMenu m = new TSysMenu();
            m.setOrderNo(null);
            m.setMenuCode(tSysSubTrans.getTransCode());
            m.setIsHidden(null);
            m.setIsKeepAlivea(null);
            TSysMenu menu = tSysMenuMapper.selectOne(m);


            // When the resource has no menu, it may take sub-functions only if it has no child
            // resources. A resource without children goes straight to the insert.
            if (null == menu) {
                //校验，当前资源下已有子资源时不能新增操作功能
                List<TSysTrans> tList = tSysTransMapper.getTransListByParentCode(tSysSubTrans.getTransCode());
                if (null != tList && tList.size() > 0) {
                    return MessageUtil.getMessage(rs, "13227", currUserId);
                }

            } else if (StringUtils.isBlank(tSysSubTrans.getCtrlFlag())
                    && StringUtils.isNotBlank(menu.getKindCode())) {
                //控制类型为空且所属分类为全部授权时，控制类型置为0
                TSysKind kind = bizKindCacheService.getKind(menu.getKindCode());
                if (null != kind && "1".equals(kind.getIsAllAuth())) {
                    tSysSubTrans.setCtrlFlag("0");
                }

            }


            // Any exception from here on marks rollback-only and returns 13206. Errors inside
            // authorizeUserRight never reach this catch because that method swallows them.
            tSysSubTransMapper.insert(tSysSubTrans);

            //控制类型是空或者为1时，给admin授权

            if (StringUtils.isBlank(tSysSubTrans.getCtrlFlag()) || "1".equals(tSysSubTrans.getCtrlFlag())) {
                authorizeUserRight(currUserId, tSysSubTrans.getTransCode(), tSysSubTrans.getSubTransCode());

            }

            asyncCommonRefreshCacheTask.refreshTransAndAuthApi();


            return rs;

        } catch (Exception e) {
            LoggerUtils.info(getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "13206", currUserId);
        }
    }

    /**
     * Updates by the code pair through updateSubTrans. The row isn't looked up first and the
     * mapper's result isn't checked, so a pair with no row still returns the plain rs.
     */
    @Override
    public ReturnDto update(TSysSubTrans tSysSubTrans, String currUserId) {
        ReturnDto rs = new ReturnDto();

        if (tSysSubTrans == null) {
            return MessageUtil.getMessage(rs, "13207", currUserId);
        }

        if (StringUtils.isBlank(tSysSubTrans.getTransCode())) {
            return MessageUtil.getMessage(rs, "13201", currUserId);
        }

        if (StringUtils.isBlank(tSysSubTrans.getSubTransCode())) {
            return MessageUtil.getMessage(rs, "13200", currUserId);
        }

        if (StringUtils.isBlank(tSysSubTrans.getSubTransName())) {
            return MessageUtil.getMessage(rs, "13204", currUserId);
        }

        /*
         * 根据交易编码与交易名称更新操作权限
         */
        try {
            tSysSubTransMapper.updateSubTrans(tSysSubTrans);

            asyncCommonRefreshCacheTask.refreshTransAndAuthApi();

            return rs;
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "13208", currUserId);
        }


    }

    /**
     * Returns fileName in every case, but base64 only when the classpath template was read and
     * encoded, so callers should check for the base64 key.
     */
    public Map<String, Object> downloadSubTransExcelTemplate() {

        Map<String, Object> result = new HashMap<String, Object>(16);

        String fileName = "操作功能设置模板.xlsx";
        result.put("fileName", fileName);

        ClassPathResource classPathResource = new ClassPathResource("exceltemplate/subtransFuncTemplate.xlsx");
        try {
            InputStream in = classPathResource.getInputStream();
            String base64 = FileUtil.encodeBase64String(in);
            result.put("base64", base64);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
        }

        return result;
    }

    /**
     * Imports a JSON array of sub-functions. Each new pair is saved through save(), existing pairs
     * are recorded as failures, and all failures are joined into one message.
     */
    public ReturnDto batchSaveSubTrans(String param, String operatorCode, String tenantId) {
        ReturnDto rs = new ReturnDto();
        StringBuilder failedMsg = new StringBuilder();

        List<TSysSubTrans> list = new ArrayList<TSysSubTrans>();
        try {
            // JSON that fails to parse returns message 1000.
            list = JSON.parseArray(param, TSysSubTrans.class);
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "转换list失败" + e);
            return MessageUtil.getMessage(rs, "1000", operatorCode);
        }

        if (list.isEmpty()) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13217", operatorCode));
            return rs;
        }
        for (TSysSubTrans sub : list) {
            // "是" becomes "1", and any other value, null included, becomes "0". Imported rows
            // therefore get the admin grant in save() only when marked "是".
            if ("是".equals(sub.getCtrlFlag())) {
                sub.setCtrlFlag("1");
            } else {
                sub.setCtrlFlag("0");
            }

            // The code must be one or more ASCII letters, digits, '_', '.' or '/'; a blank code is
            // tested as "" and fails because of '+'. The name may hold word characters, Chinese
            // characters, ASCII or full-width parentheses, '-' and whitespace, zero or more. A
            // blank name therefore passes here and is rejected later by save() with 13204.
            String subTransCodePattern = "^[A-Za-z0-9_./]+$";
            String subTransNamePattern = "^[\\w\\u4e00-\\u9fa5\\（\\）\\(\\)\\-\\s]*$";

            //判断subTransCode subTransName字段的正则是否符合
            boolean subTransCodeMatches = Pattern
                    .matches(subTransCodePattern, StringUtils.isNotBlank(sub.getSubTransCode()) ? sub.getSubTransCode() : "");
            boolean subTransNameMatches = Pattern
                    .matches(subTransNamePattern, StringUtils.isNotBlank(sub.getSubTransName()) ? sub.getSubTransName() : "");

            // The first row failing either pattern ends the whole import with 30104 or 30105, and
            // rows before it have already gone through save().
            try {
                if (!subTransCodeMatches) {
                    throw new Exception(ExceptionPropertiesUtil.getMessage("30104", operatorCode));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "30104", operatorCode);
            }

            try {
                if (!subTransNameMatches) {
                    throw new Exception(ExceptionPropertiesUtil.getMessage("30105", operatorCode));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "30105", operatorCode);
            }

            //使用 transCode  subTranCode  node查询是否有同名的节点
            TSysSubTrans item = new TSysSubTrans();
            item.setSubTransCode(sub.getSubTransCode());
            item.setTransCode(sub.getTransCode());


            // Checked here, before save(), so an existing pair is reported with messages 13218 and
            // 13219 rather than save()'s 13205.
            TSysSubTrans subtrans = tSysSubTransMapper.selectOne(item);
            if (subtrans != null) {
                failedMsg.append(ExceptionPropertiesUtil.getMessage("13218", operatorCode) + sub.getTransCode()
                        + ExceptionPropertiesUtil.getMessage("13219", operatorCode) + sub.getSubTransCode())
                        .append("；\r\n");
            } else {
                // rs is replaced by each save result, so after the loop it holds the codes of the
                // last save; its info is then overwritten below.
                rs = save(sub, operatorCode);
                if (!rs.getReturn_code().equals("0")) {
                    failedMsg.append(ExceptionPropertiesUtil.getMessage("13220", operatorCode) + sub.getSubTransCode()
                            + ExceptionPropertiesUtil.getMessage("13221", operatorCode) + rs.getReturn_info())
                            .append("；\r\n");
                }
            }

        }
        // Example: with three rows, one of them an existing pair, failedMsg holds one line ending
        // in "；\r\n", and return_code and error_no become "-1". The other two rows stay saved.
        if (failedMsg.length() == 0) {
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13222", operatorCode));
        } else {
            rs.setReturn_code("-1");
            rs.setError_no("-1");
            rs.setReturn_info(failedMsg.toString());
        }

        return rs;
    }

    /**
     * Splits on commas: "a,b" gives ["a","b"], "a,,b" keeps an empty code, and String.split drops
     * the trailing empty in "a,b,". A null ids throws inside the try and yields null.
     */
    public List<TSysSubTrans> getSubTransListByIds(String ids, String operatorCode, String tenantId) {
        try {
            List<String> subtrans = new ArrayList<String>();
            subtrans = Arrays.asList(ids.split(","));
            List<TSysSubTrans> list = tSysSubTransMapper.getSubTransListBySubTransCodes(subtrans);
            return list;
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "查询失败" + e);
            return null;
        }
    }


    /**
     * Removes one pair: its user rights, role rights and menu rows first, then the sub-function
     * through the mapper's deleteByIdOrTransCode.
     */
    @Override
    public ReturnDto deleteByIdOrTransCode(String subTransCode, String transCode, String operatorCode,
            String tenantId) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(transCode)) {
            return MessageUtil.getMessage(rs, "13201", operatorCode);
        }

        if (StringUtils.isBlank(subTransCode)) {
            return MessageUtil.getMessage(rs, "13200", operatorCode);
        }

        try {
            //根据操作功能编号删除所有权限
            TSysUserRight userRight = new TSysUserRight();
            userRight.setTransCode(transCode);
            userRight.setSubTransCode(subTransCode);

            // These nulls keep the delete conditions to the two codes, as in deleteBatchByIds.
            userRight.setBeginDate(null);
            userRight.setCreateDate(null);
            userRight.setEndDate(null);
            userRight.setTenantUuid(null);

            tSysUserRightMapper.delete(userRight);


            TSysRoleRight roleRight = new TSysRoleRight();
            roleRight.setTransCode(transCode);
            roleRight.setSubTransCode(subTransCode);

            roleRight.setBeginDate(null);
            roleRight.setCreateDate(null);
            roleRight.setEndDate(null);
            roleRight.setTenantUuid(null);

            tSysRoleRightMapper.delete(roleRight);


            TSysMenu menu = new TSysMenu();
            menu.setTransCode(transCode);
            menu.setSubTransCode(subTransCode);
            tSysMenuMapper.delete(menu);

            tSysSubTransMapper.deleteByIdOrTransCode(subTransCode, transCode);//根据操作功能编号删除一个操作功能

            asyncCommonRefreshCacheTask.refreshTransAndAuthApi();
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "处理失败" + e);
            //回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "13203", operatorCode);
        }
    }

    public List<TSysSubtransRelurl> getApiList(TSysSubtransRelurl tSysSubtransRelurl) {
        if (tSysSubtransRelurl == null) {
            return null;
        }

        // A fresh probe is built so that only transCode and subTransCode, not other fields of the
        // argument, become equality filters.
        TSysSubtransRelurl param = new TSysSubtransRelurl();
        param.setTransCode(tSysSubtransRelurl.getTransCode());
        param.setSubTransCode(tSysSubtransRelurl.getSubTransCode());

        List<TSysSubtransRelurl> list = tSysSubtransRelurlMapper.select(param);
        return list;
    }

    /**
     * A blank string returns an empty result without touching the cache.
     */
    public ReturnDto saveBatchSaveRelurl(String apis, String operatorCode, String tenantId) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(apis)) {
            return rs;
        }

        try {
            List<TSysSubtransRelurl> list = JSONArray.parseArray(apis, TSysSubtransRelurl.class);
            if (list != null) {
                // The first element decides the mode for the whole list. A null url there means
                // delete only; otherwise the listed bindings are replaced by a delete and then an
                // insert. An empty array makes get(0) throw, which lands in the catch as 13216.
                if (list.get(0).getUrl() == null) {
                    tSysSubtransRelurlMapper.deleteBatchByIds(list);
                } else {
                    for (TSysSubtransRelurl item : list) {
                        // Example: transCode "T01" and subTransCode "add" give urlName "T01#add".
                        item.setUrlName(item.getTransCode() + "#" + item.getSubTransCode());
                    }
                    tSysSubtransRelurlMapper.deleteBatchByIds(list);
                    tSysSubtransRelurlMapper.insertRelUrl(list);
                }

                String authUrlUpdateFlag = BizConstants.AUTHURL_UPDATE_FLAG;
                // The HSCache is fetched from cacheManager once and then reused from
                // LocalCacheManager under this key.
                HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
                if (null == hsCache) {
                    hsCache = cacheManager.getCache();
                    LocalCacheManager.set("redis-cache-key", hsCache);
                }

                // The flag is set only when absent, so an existing value is left as it is.
                if (!hsCache.exists(authUrlUpdateFlag)) {
                    hsCache.put(authUrlUpdateFlag, "true");
                }

            }

        } catch (Exception e) {
            LoggerUtils.info(getClass(), "处理失败" + e);
            //回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "13216", operatorCode);
        }
        // Reached only when no exception occurred, because the catch returns first.
        asyncCommonRefreshCacheTask.refreshRelUrlAndAuthApi();

        return rs;
    }


    /**
     * Grants a role both right flags "1" and "2" for each listed pair. Only rows that
     * selectRoleRight does not find are queued, and they are inserted in one batch after the loop.
     */
    public ResultDto insertBatchRoleRightBySubTransList(String roleCode, List<TSysSubTrans> subTransList,
            String operatorCode, String tenantId) {
        ResultDto rs = new ResultDto();
        if (StringUtils.isBlank(roleCode)) {
            rs.setError_no("-1");
            rs.setError_info(ExceptionPropertiesUtil.getMessage("2005", operatorCode));
            return rs;
        }
        if (subTransList == null || subTransList.size() == 0) {
            rs.setError_no("-1");
            rs.setError_info(ExceptionPropertiesUtil.getMessage("13202", operatorCode));
            return rs;
        }
        // A blank operator falls back to "admin", which is used both for message lookup and as
        // createBy.
        if (StringUtils.isBlank(operatorCode)) {
            operatorCode = "admin";
        }


        StringBuffer errInfo = new StringBuffer();
        List<TSysRoleRight> roleRightList = new ArrayList<TSysRoleRight>();

        try {
            //传进来的角色验证
            TSysRole role = tSysRoleMapper.selectByPrimaryKey(roleCode);
            if (role == null) {
                rs.setError_no("-1");
                rs.setError_info(ExceptionPropertiesUtil.getMessage("5003", operatorCode));
                return rs;
            }

            for (TSysSubTrans subTrans : subTransList) {

                // Items with missing codes or no stored sub-function are skipped with a note in
                // errInfo, and valid items are still processed.
                if (StringUtils.isBlank(subTrans.getTransCode()) || StringUtils.isBlank(subTrans.getSubTransCode())) {
                    errInfo.append("存在" + ExceptionPropertiesUtil.getMessage("13215", operatorCode) + ",");
                    continue;
                }

                TSysSubTrans param = new TSysSubTrans();
                param.setTransCode(subTrans.getTransCode());
                param.setSubTransCode(subTrans.getSubTransCode());
                TSysSubTrans item = tSysSubTransMapper.selectOne(param);
                if (item == null) {
                    errInfo.append("资源编号为：" + subTrans.getTransCode() + ",操作功能编号为:" + subTrans.getSubTransCode() + "的信息不存在,");
                    continue;
                }

                //查看是否存在权限，如果没有则新增
                TSysRoleRight rr = new TSysRoleRight();
                rr.setTransCode(subTrans.getTransCode());
                rr.setSubTransCode(subTrans.getSubTransCode());
                rr.setRoleCode(roleCode);
                // createDate stays null while selectRoleRight looks for an existing row, and it is
                // set to 0 only on rows queued for insert.
                rr.setCreateDate(null);
                rr.setBeginDate(0L);
                rr.setEndDate(0L);
                rr.setRightFlag("1");

                List<TSysRoleRight> List1 = tSysRoleRightMapper.selectRoleRight(rr);
                if (List1 == null || List1.size() == 0) {
                    rr.setCreateDate(0L);
                    rr.setCreateBy(operatorCode);
                    // Each queued row gets a new random UUID as its tenantUuid.
                    rr.setTenantUuid(UUID.randomUUID().toString());
                    roleRightList.add(rr);
                }

                //禁权
                TSysRoleRight rr2 = new TSysRoleRight();
                rr2.setTransCode(subTrans.getTransCode());
                rr2.setSubTransCode(subTrans.getSubTransCode());
                rr2.setRoleCode(roleCode);
                rr2.setCreateDate(null);
                rr2.setBeginDate(0L);
                rr2.setEndDate(0L);
                rr2.setRightFlag("2");

                List<TSysRoleRight> List2 = tSysRoleRightMapper.selectRoleRight(rr2);
                if (List2 == null || List2.size() == 0) {
                    rr2.setCreateDate(0L);
                    rr2.setCreateBy(operatorCode);
                    rr2.setTenantUuid(UUID.randomUUID().toString());
                    roleRightList.add(rr2);
                }

            }

            // All queued rows go in one insert; when nothing was queued, no insert runs.
            if (roleRightList.size() > 0) {
                tSysRoleRightMapper.insertRoleRight(roleRightList);

            }

        } catch (Exception e) {
            LoggerUtils.info(getClass(), "处理失败" + e);
            //回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            errInfo.append("插入角色功能权限失败");
        }
        //生成结果
        if (errInfo.length() == 0) {
            rs.setError_no("0");
            rs.setError_info("角色功能权限插入成功");
        } else {
            // "-2" covers both skipped items and exceptions. Example: with two pairs, one of them
            // unknown, the known pair's missing rows are inserted and the result is still "-2".
            rs.setError_no("-2");
            rs.setError_info("有部分角色功能权限未插入成功,错误信息如下:" + errInfo);
        }
        return rs;
    }


    /**
     * Runs one permission query per comma-separated code and joins the results without removing
     * duplicates.
     */
    public List<TSysSubTrans> getUserPermissionBySubtransCodes(TSysMenuSubTransBean menuSubTransBean) {
        menuSubTransBean = null == menuSubTransBean ? new TSysMenuSubTransBean() : menuSubTransBean;
        List<TSysSubTrans> subTransList = new ArrayList<TSysSubTrans>();
        // A null bean or null codes becomes "", and split turns that into [""], so one query still
        // runs with an empty subTransCode.
        String subtransCodeString = menuSubTransBean.getSubTransCodes() == null ? "" : menuSubTransBean.getSubTransCodes();
        String[] subStringsList = subtransCodeString.split(",");
        for (int i = 0; i < subStringsList.length; i++) {
            TSysUserRight userRight = new TSysUserRight();
            userRight.setUserId(menuSubTransBean.getUserId());
            userRight.setSubTransCode(subStringsList[i]);
            userRight.setRightFlag(menuSubTransBean.getRightFlag());
            List<TSysSubTrans> resultSubTrans = tSysUserRightMapper.getPermissionsOfSubTrans(userRight);
            subTransList.addAll(resultSubTrans);
        }
        return subTransList;
    }


    /**
     * Applies adds, then edits, then deletes; null or empty lists are skipped.
     */
    public ReturnDto insertRelurlForBatchByList(List<TSysSubtransRelurl> addApiList,
            List<TSysSubtransRelurl> editApiList, List<TSysSubtransRelurl> delApiList, String operatorCode) {

        ReturnDto rs = new ReturnDto();
        try {
            // 新增的列表先删除再插入
            if (addApiList != null && addApiList.size() > 0) {
                tSysSubtransRelurlMapper.deleteRelUrlBatch(addApiList);
                tSysSubtransRelurlMapper.insertRelUrl(addApiList);
            }
            if (editApiList != null && editApiList.size() > 0) {
                // Edits go one row at a time through updateRelUrl.
                for (TSysSubtransRelurl t : editApiList) {
                    tSysSubtransRelurlMapper.updateRelUrl(t);
                }
            }
            if (delApiList != null && delApiList.size() > 0) {
                tSysSubtransRelurlMapper.deleteRelUrlBatch(delApiList);
            }
        } catch (Exception e) {
            // Any failure marks rollback-only and returns 19001 before the cache refresh.
            LoggerUtils.info(getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "19001", operatorCode);
        }
        asyncCommonRefreshCacheTask.refreshRelUrlAndAuthApi();
        return rs;
    }

    /**
     * Runs the same import as batchSaveSubTrans, except that an existing pair is updated through
     * update() instead of being reported.
     */
    public ReturnDto batchInsertSubTrans(String param, String operatorCode, String tenantId) {
        ReturnDto rs = new ReturnDto();
        StringBuilder failedMsg = new StringBuilder();

        List<TSysSubTrans> list = new ArrayList<TSysSubTrans>();
        try {
            list = JSON.parseArray(param, TSysSubTrans.class);
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "转换list失败" + e);
            return MessageUtil.getMessage(rs, "1000", operatorCode);
        }

        if (list.isEmpty()) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13217", operatorCode));
            return rs;
        }
        for (TSysSubTrans sub : list) {
            if ("是".equals(sub.getCtrlFlag())) {
                sub.setCtrlFlag("1");
            } else {
                sub.setCtrlFlag("0");
            }

            String subTransCodePattern = "^[A-Za-z0-9_./]+$";
            String subTransNamePattern = "^[\\w\\u4e00-\\u9fa5\\（\\）\\(\\)\\-\\s]*$";

            //判断subTransCode subTransName字段的正则是否符合
            boolean subTransCodeMatches = Pattern
                    .matches(subTransCodePattern, StringUtils.isNotBlank(sub.getSubTransCode()) ? sub.getSubTransCode() : "");
            boolean subTransNameMatches = Pattern
                    .matches(subTransNamePattern, StringUtils.isNotBlank(sub.getSubTransName()) ? sub.getSubTransName() : "");

            try {
                if (!subTransCodeMatches) {
                    throw new Exception(ExceptionPropertiesUtil.getMessage("30104", operatorCode));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "30104", operatorCode);
            }

            try {
                if (!subTransNameMatches) {
                    throw new Exception(ExceptionPropertiesUtil.getMessage("30105", operatorCode));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "30105", operatorCode);
            }

            //使用 transCode  subTranCode  node查询是否有同名的节点
            TSysSubTrans item = new TSysSubTrans();
            item.setSubTransCode(sub.getSubTransCode());
            item.setTransCode(sub.getTransCode());

            /*
             * 数据重复时直接修改
             */

            TSysSubTrans subtrans = tSysSubTransMapper.selectOne(item);
            // Only save() failures go into failedMsg. An update returning an error is not listed,
            // and its rs is what the loop carries forward.
            if (subtrans != null) {
                //根据交易编码与交易名称更新操作权限
                rs = update(sub, operatorCode);

            } else {
                rs = save(sub, operatorCode);
                if (!rs.getReturn_code().equals("0")) {
                    failedMsg.append(ExceptionPropertiesUtil.getMessage("13220", operatorCode) + sub.getSubTransCode()
                            + ExceptionPropertiesUtil.getMessage("13221", operatorCode) + rs.getReturn_info())
                            .append("；\r\n");
                }
            }

        }
        // Example: for rows A (existing) and B (new), A is updated and B is saved. failedMsg stays
        // empty, and the final rs, taken from B's save, gets info 13222.
        if (failedMsg.length() == 0) {
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13222", operatorCode));
        } else {
            rs.setReturn_code("-1");
            rs.setError_no("-1");
            rs.setReturn_info(failedMsg.toString());
        }

        return rs;
    }

    public ReturnDto batchSaveRelurlForeach(TSysSubTransBean param) {
        ReturnDto rs = new ReturnDto();
        // Adds URL bindings one by one and deletes nothing. A null param or a blank apiList
        // returns an empty result with no refresh or flag.
        if (param != null && !StringUtils.isBlank(param.getApiList())) {
            List<TSysSubtransRelurl> list = null;

            try {
                // Parse errors are swallowed and leave list null, but the refresh and the flag
                // below still run.
                list = JSONArray.parseArray(param.getApiList(), TSysSubtransRelurl.class);
            } catch (Exception e) {
            }

            if (list != null && list.size() > 0) {
                for (TSysSubtransRelurl item : list) {
                    // 只有资源号、操作功能号和URL都不为空时，才保存
                    if (StringUtils.isNotBlank(item.getTransCode()) && StringUtils
                            .isNotBlank(item.getSubTransCode()) && StringUtils.isNotBlank(item.getUrl())) {

                        TSysSubtransRelurl apiParam = new TSysSubtransRelurl();
                        apiParam.setTransCode(item.getTransCode());
                        apiParam.setSubTransCode(item.getSubTransCode());
                        apiParam.setUrl(item.getUrl());

                        // An entry is inserted only when no binding with the same transCode,
                        // subTransCode and url exists.
                        List<TSysSubtransRelurl> apiList = tSysSubtransRelurlMapper.select(apiParam);
                        if (apiList == null || apiList.size() == 0) {
                            item.setUrlName(item.getTransCode() + "#" + item.getSubTransCode());
                            tSysSubtransRelurlMapper.insertSelective(item);
                        }

                    }

                }
            }
            // Here the refresh is requested before the update flag is set, the reverse of
            // saveBatchSaveRelurl.
            asyncCommonRefreshCacheTask.refreshRelUrlAndAuthApi();
            String authUrlUpdateFlag = BizConstants.AUTHURL_UPDATE_FLAG;
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (null == hsCache) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }

            if (!hsCache.exists(authUrlUpdateFlag)) {
                hsCache.put(authUrlUpdateFlag, "true");
            }

        }
        return rs;

    }

    /**
     * Passes the list straight to the mapper; no cache refresh follows.
     */
    public void deleteBatchBySubTransCode(List<TSysUserRight> params) {
        tSysUserRightMapper.deleteBatchBySubTransCode(params);
    }


    /**
     * Collects the codes of the child menus returned by the menu cache and loads sub-functions by
     * those codes; with no children, the result is an empty list.
     */
    public List<TSysSubTrans> getAllSubTransByMenuCode(String menuCode) {
        List<TSysSubTrans> subList = new ArrayList<>();
        // A null menu from the cache makes getKindCode() throw, and nothing here catches it.
        TSysMenu menu = menuCacheService.getMenuByMenuCode(menuCode);
        List<TSysMenu> menuList = menuCacheService.getAllChildrenMenu(menu.getKindCode(), menuCode);
        if (null != menuList && menuList.size() > 0) {
            String[] ids = new String[menuList.size()];
            for (int i = 0; i < menuList.size(); i++) {
                ids[i] = menuList.get(i).getMenuCode();
            }
            subList = tSysSubTransMapper.getSubTransListByIds(ids);
        }
        return subList;
    }

}
