/*
 * Manages fund records and their links. List and tree queries first pass the operator, tenant and
 * systemNo to the inherited checkTenantRight and return empty results unless it answers code "0".
 * When the "isOpenTenant" system parameter is on, non-admin callers are narrowed to their systemNo
 * as kind code. Save and update check the fund, fill tenantId from tenantCode and replace kindCode
 * with systemNo when those are given, then write through the fund mapper. Batch delete removes
 * each fund with its function rights and user grants, and the tree hangs every fund kind under the
 * kind read by code "0006".
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.BaseBean;
import com.wellebex.jres.bizframe.bean.TSysFundBean;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysFund;
import com.wellebex.jres.bizframe.domain.TSysFundRight;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysUserFund;
import com.wellebex.jres.bizframe.mapper.TSysFundMapper;
import com.wellebex.jres.bizframe.mapper.TSysFundRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserFundMapper;
import com.wellebex.jres.bizframe.service.TSysFundService;
import com.wellebex.jres.bizframe.service.TSysKindService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysFundServiceImpl extends BaseServiceImpl<TSysFund> implements TSysFundService {

    /**
     * The fund mapper serves fund rows. The rights and user-fund mappers are used only to clear a
     * fund's links during batch delete.
     */
    @Autowired
    private TSysFundMapper tSysFundMapper;
    @Autowired
    private TSysFundRightMapper tSysFundRightMapper;
    @Autowired
    private TSysUserFundMapper tSysUserFundMapper;
    @Autowired
    private TSysKindService tSysKindService;

    @Override
    protected Mapper<TSysFund> getMapper() {
        return null;
    }

    /**
     * 根据条件查询基金信息
     */
    @Override
    public PageInfo<TSysFund> getFundListByPage(int currentNum, int pageSize, TSysFundBean tSysFundBean) {

        try {
            //校验权限
            String tenantId = tSysFundBean.getTenantId();
            String operatorCode = tSysFundBean.getOperatorCode();
            String kindCode = tSysFundBean.getSystemNo();
            // Any code other than "0" from the tenant check gives an empty page, while null is
            // kept for query failures below.
            ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                return new PageInfo<TSysFund>();
            }
            // The flag is false when the parameter is unset. The string "true" is passed on to the
            // mapper query, and "admin" keeps whatever kindCode it sent.
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            if (isOpenTenant) {
                if (!StringUtils.equals("admin", operatorCode)) {
                    tSysFundBean.setKindCode(tSysFundBean.getSystemNo());
                }
                tSysFundBean.setIsOpenTenant("true");
            }
            // PageHelper pages only the next query, so nothing may run between startPage and the
            // mapper call.
            PageHelper.startPage(currentNum, pageSize);
            List<TSysFund> list = tSysFundMapper.getFundListByPage(tSysFundBean);
            return new PageInfo<TSysFund>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * 基金新增
     *
     * @param t          新增信息
     * @param currUserId 当前用户Id
     */
    @Override
    public ReturnDto save(TSysFund t, String currUserId) {
        ReturnDto rs = new ReturnDto();

        // Checks stop at the first failure: a null fund gives 20013, a blank fund code 20012, a
        // blank name 20014, and a blank kind code 1312.
        if (t == null) {
            return MessageUtil.getMessage(rs, "20013", currUserId);
        }
        if (StringUtils.isBlank(t.getFundCode())) {
            return MessageUtil.getMessage(rs, "20012", currUserId);
        }
        if (StringUtils.isBlank(t.getFundName())) {
            return MessageUtil.getMessage(rs, "20014", currUserId);
        }
        if (StringUtils.isBlank(t.getKindCode())) {
            return MessageUtil.getMessage(rs, "1312", currUserId);
        }

        // 验证是否存在
        TSysFund tf = tSysFundMapper.selectOneFund(t);
        // The duplicate lookup uses the fund as submitted, before its kindCode may be replaced by
        // systemNo below.
        if (tf != null) {
            return MessageUtil.getMessage(rs, "20020", currUserId);
        }

        try {
            // tenantId wins over tenantCode, and systemNo wins over kindCode. With tenantId blank,
            // tenantCode "T1", systemNo "S1" and kindCode "K1", the fund is stored with tenant
            // "T1" and kind "S1".
            String tenantId = (StringUtils.isNotBlank(t.getTenantId()) ? t.getTenantId() : t.getTenantCode());
            t.setTenantId(tenantId);
            String kindCode = (StringUtils.isNotBlank(t.getSystemNo()) ? t.getSystemNo() : t.getKindCode());
            t.setKindCode(kindCode);
            tSysFundMapper.insert(t);
        } catch (Exception e) {
            // An insert failure answers 20015, and unlike batch delete the transaction is not
            // marked rollback-only here.
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "20015", currUserId);
        }
        return rs;
    }

    /**
     * 基金修改保存
     *
     * @param t          修改信息
     * @param currUserId 修改用户
     */
    @Override
    public ReturnDto update(TSysFund t, String currUserId) {
        ReturnDto rs = new ReturnDto();

        // Same checks and codes as save. No duplicate lookup is made, and the failure code is
        // 20016.
        if (t == null) {
            return MessageUtil.getMessage(rs, "20013", currUserId);
        }
        if (StringUtils.isBlank(t.getFundCode())) {
            return MessageUtil.getMessage(rs, "20012", currUserId);
        }
        if (StringUtils.isBlank(t.getFundName())) {
            return MessageUtil.getMessage(rs, "20014", currUserId);
        }
        if (StringUtils.isBlank(t.getKindCode())) {
            return MessageUtil.getMessage(rs, "1312", currUserId);
        }

        // 修改操作无需验证是否存在
        try {

            // Same tenant and kind handling as save, so an update sent with a systemNo carries
            // that value as its kindCode.
            String tenantId = (StringUtils.isNotBlank(t.getTenantId()) ? t.getTenantId() : t.getTenantCode());
            t.setTenantId(tenantId);
            String kindCode = (StringUtils.isNotBlank(t.getSystemNo()) ? t.getSystemNo() : t.getKindCode());
            t.setKindCode(kindCode);
            tSysFundMapper.updateFund(t);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "20016", currUserId);
        }
        return rs;
    }

    /**
     * 批量删除基金
     *
     * @param fundCodes  基金代码组
     * @param kindCodes  基金类别代码组
     * @param loginName  当前操作用户
     */
    @Override
    public ReturnDto batchDeleteFund(String[] fundCodes, String[] kindCodes, String loginName) {

        // fundCodes and kindCodes are parallel arrays, and entry i of each names one fund. A
        // kindCodes array shorter than fundCodes throws inside the loop and is handled like any
        // other failure.
        ReturnDto rs = new ReturnDto();

        try {
            //循环处理,删除基金表中的基金
            for (int i = 0; i < fundCodes.length; i++) {
                // 根据条件删除基金
                TSysFund tSysFund = new TSysFund();
                // Each fund is deleted by its code and kind pair, then its function rights, then
                // its user grants, all matched on that same pair.
                tSysFund.setFundCode(fundCodes[i]);
                tSysFund.setKindCode(kindCodes[i]);

                tSysFundMapper.delete(tSysFund);

                //删除基金对应的功能权限信息
                TSysFundRight tSysFundRight = new TSysFundRight();
                tSysFundRight.setFundCode(fundCodes[i]);
                tSysFundRight.setKindCode(kindCodes[i]);
                tSysFundRightMapper.delete(tSysFundRight);

                //删除基金对应的授权信息
                TSysUserFund tSysUserFund = new TSysUserFund();
                tSysUserFund.setFundCode(fundCodes[i]);
                tSysUserFund.setKindCode(kindCodes[i]);
                tSysUserFundMapper.delete(tSysUserFund);
            }

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // Any failure marks the whole transaction rollback-only, so deletes already done for
            // earlier funds in the batch are undone too, and 20011 is returned.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "20011", loginName);
        }
        return rs;
    }

    /**
     * 根据条件查询基金列表
     */
    @Override
    public PageInfo<TSysFund> getFundList(TSysFundBean tSysFundBean) {

        //校验权限
        String tenantId = tSysFundBean.getTenantId();
        // Same tenant check and narrowing as the paged query, but outside the try, so exceptions
        // from them reach the caller.
        String operatorCode = tSysFundBean.getOperatorCode();
        String kindCode = tSysFundBean.getSystemNo();
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new PageInfo<TSysFund>();
        }

        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        if (isOpenTenant) {
            if (!StringUtils.equals("admin", operatorCode)) {
                tSysFundBean.setKindCode(tSysFundBean.getSystemNo());
            }
            tSysFundBean.setIsOpenTenant("true");
        }
        try {

            // There is no startPage here, so the PageInfo wraps every matching fund in one page.
            List<TSysFund> list = tSysFundMapper.getFundListByPage(tSysFundBean);
            return new PageInfo<TSysFund>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * 查询基金树信息
     */
    @Override
    public List<TreeNode> getFundKindTree(BaseBean param) {

        String tenantId = param.getTenantId();
        String operatorCode = param.getOperatorCode();
        String kindCode = param.getSystemNo();
        // A refused tenant check gives an empty list, while a missing root kind below gives null.
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new ArrayList<TreeNode>();
        }
        //查出基金树信息

        List<TSysKind> fundKindList = tSysFundMapper.getFundKindTree();
        //拼装为treeNode类型
        List<TreeNode> list = new ArrayList<TreeNode>();
        // The tree has a single root built from kind "0006". Its children are all the fund kinds
        // from the mapper, kept flat with no nesting of their own.
        List<TreeNode> sonList = new ArrayList<TreeNode>();
        TreeNode treeNode = new TreeNode();

        TSysKind kind = tSysKindService.getById("0006");

        if (kind == null) {
            return null;
        }

        treeNode.setId(kind.getKindCode());
        treeNode.setLabel(kind.getKindName());
        // The root is a leaf only when there are no fund kinds, and child nodes get no leaf flag
        // here.
        treeNode.setLeaf((fundKindList.size() > 0) ? false : true);
        treeNode.setParent_id(kind.getParentCode());
        treeNode.setTitle(kind.getKindName());
        treeNode.setType(kind.getKindType());
        for (TSysKind k : fundKindList) {
            TreeNode t = new TreeNode();
            // The kind name fills both label and title, and parent_id keeps each kind's stored
            // parentCode.
            t.setId(k.getKindCode());
            t.setLabel(k.getKindName());
            t.setParent_id(k.getParentCode());
            t.setTitle(k.getKindName());
            t.setType(k.getKindType());
            sonList.add(t);
        }
        treeNode.setChildren(sonList);
        list.add(treeNode);


        return list;
    }

}
