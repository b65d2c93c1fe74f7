/*
 * Serves bank organisation requests on top of BankOrganizationService, adding message publishing,
 * pre-delete checks and tree building around its calls. Write operations convert the incoming
 * BankOrganizationBean into a TSysOrganization and hand it to the service. Only when the returned
 * code is "0" do they publish a message through OrgMsgMQ with an operation code such as 4001 or
 * 4002. Deletion is stricter: every id is first checked against the org cache, the user table and
 * the position table, and a synchronous message must succeed before rows are removed. The tree
 * method combines the full org list, the set of permitted org ids and dictionary labels into
 * TreeNode objects, nesting them with TreeBuilder only for a root or unspecified request.
 */
package com.wellebex.jres.bizframe.cloud.api.bank.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.AssignOrgRightByOrgIdAsynBean;
import com.wellebex.jres.bizframe.bean.BankOrganizationBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.bean.TreeRightSearchBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cloud.api.bank.IBankOrganizationService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.server.OrgMsgMQ;
import com.wellebex.jres.bizframe.service.BankOrganizationService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class BankOrganizationServiceImpl implements IBankOrganizationService {

    /**
     * Performs the actual persistence and queries; this class wraps its results with messaging and
     * validation.
     */
    @Autowired
    private BankOrganizationService bankOrganizationService;

    /**
     * Cache lookups of an organisation by id and of its direct children, used by the delete check
     * and for parent names in the tree.
     */
    @Autowired
    private BizOrgCacheService bizOrgCacheService;
    /**
     * Queried in the delete check for users attached to an organisation with status "0".
     */
    @Autowired
    private TSysUserMapper tSysUserMapper;
    /**
     * Queried in the delete check for positions that still belong to an organisation.
     */
    @Autowired
    private TSysPositionMapper positionMapper;
    @Autowired
    private TSysOrganizationService tSysOrganizationService;

    /**
     * Supplies the rights-filtered organisation list and the per-node child lookup when building
     * the tree.
     */
    @Autowired
    private TSysOrganizationMapper organizationMapper;

    /**
     * Holds dictionary items that turn dimension, category, type, level and status codes into
     * display names in the tree.
     */
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;


    /**
     * Publishes change messages after successful writes. Its synchronous delete send also gates
     * the batch delete.
     */
    @Autowired
    private OrgMsgMQ orgMsgMQ;



    @Override
    public DataSet<TSysOrganization> getBankOrgListByPage(BankOrganizationBean tSysOrganization) {

        // A null request is treated as an empty filter, so callers get the first page with no
        // conditions.
        if(tSysOrganization==null){
            tSysOrganization = new BankOrganizationBean();
        }
        // Missing paging values fall back to page 1 with 10 rows. For example, pageNo 3 with no
        // pageSize asks for the third page of 10.
        int pageNo = tSysOrganization.getPageNo()==null ? 1 : tSysOrganization.getPageNo();
        int pageSize = tSysOrganization.getPageSize()==null ? 10 : tSysOrganization.getPageSize();
        PageInfo<TSysOrganization> pageInfo = this.bankOrganizationService.
                getBankOrgListByPage(pageNo,pageSize,tSysOrganization);
        DataSet<TSysOrganization> dataSet = new DataSet<>();
        // If the service returns no PageInfo, the caller gets an empty DataSet with rows and total
        // left unset rather than null.
        if(pageInfo != null){
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;

    }

    @Override
    public ReturnDto addBankOrg(BankOrganizationBean tSysOrganization) {
        ReturnDto result = new ReturnDto();
        // Only non-blank fields of the bean are carried into the entity; see covertOrgObj.
        TSysOrganization tsysOrg = covertOrgObj(tSysOrganization);
        result = bankOrganizationService.addBankOrg(tsysOrg,tSysOrganization.getOperatorCode());
        // The add message with code 4001 is sent only when the service reports "0". On any other
        // code the service result is returned and nothing is published.
        if (result.getReturn_code().equals("0")) {
            this.orgMsgMQ.saveOrgSendMsg(tsysOrg, "4001", false);
        }
        return result;
    }

    @Override
    public ReturnDto updateBankOrg(BankOrganizationBean tSysOrganization) {
        ReturnDto rs = new ReturnDto();
        TSysOrganization tsysOrg = covertOrgObj(tSysOrganization);
        // The stored record is read before the update, so the message can carry both the previous
        // and the new state of the organisation.
        TSysOrganization oldOrg = this.bankOrganizationService.getById(tSysOrganization.getOrgId());
        rs = bankOrganizationService.updateBankOrg(tsysOrg,tSysOrganization.getOperatorCode());
        // Code 4002 is published with the new and old entities only after a "0" result from the
        // update.
        if(rs.getReturn_code().equals("0")){
            this.orgMsgMQ.updateOrgSendMsg(tsysOrg, oldOrg, "4002", false);
        }
        return rs;
    }

    @Override
    public ReturnDto deleteBankOrgBatchByIds(BankOrganizationBean param) {
        ReturnDto rs = new ReturnDto();
        // A null request is rejected with message 30084 before any id parsing.
        if(param == null){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30084","admin"));
            return rs;
        }
        String ids = param.getIds();
        // Ids arrive as one comma-separated string, so "a,b" becomes two ids. A blank string gives
        // null, which checkDeleteOrg rejects. Parts are not trimmed, so "a, b" yields the id " b".
        String[] orgIds = StringUtils.isNotBlank(ids) ? ids.split(",") : null;
        String operatorCode = param.getOperatorCode();
        // All ids must pass validation before anything is sent or deleted. The first failing id
        // decides the returned error.
        ReturnDto returnDto = this.checkDeleteOrg(orgIds,operatorCode);
        if(returnDto.getReturn_code().equals("0")){
            // A synchronous message goes out before the rows are removed, and only its "0" result
            // lets the delete proceed. Any other result is returned as is and nothing is deleted.
            rs = this.orgMsgMQ.delOrgSendMsgSync(orgIds, "4003", operatorCode);

            if(rs.getReturn_code().equals("0")){
                ReturnDto result = bankOrganizationService.deleteBankOrgBatchByIds(orgIds,operatorCode);
                if (result.getReturn_code().equals("0")){
                    // After a successful delete, a second message with the same code 4003 is sent.
                    // The delete result is returned either way.
                    orgMsgMQ.delOrgSendMsg(orgIds, "4003", operatorCode, false);
                }
                return result;
            }else {
                return rs;
            }

        }else {
            return returnDto;
        }

    }

    @Override
    public ReturnDto reorganizationOrg(BankOrganizationBean param) {
        ReturnDto rs = new ReturnDto();
        // Unlike the other write methods, a null request returns null rather than an error
        // ReturnDto.
        if(param == null){
            return null;
        }
        rs = this.bankOrganizationService.reorganizationOrg(param);
        if(rs.getReturn_code().equals("0")){
            // The move type picks the message code: "1" sends 4007 and "2" sends 4008. Any other
            // value sends nothing, even though the reorganisation itself succeeded.
            if(StringUtil.equals(param.getMoveType(), "1")){
                this.orgMsgMQ.orgReorganizationSendMsg(param.getOrgId(),param.getTargetOrgId(),"4007", param.getOperatorCode());
            }

            if(StringUtil.equals(param.getMoveType(), "2")){
                this.orgMsgMQ.orgReorganizationSendMsg(param.getOrgId(),param.getTargetOrgId(),"4008", param.getOperatorCode());
            }
        }

        return rs;
    }

    @Override
    public ReturnDto syncOrg(BankOrganizationBean param) {
        ReturnDto rs = new ReturnDto();
        // The operator code is required. A null request or a blank code returns -1 with message
        // 1863, and no sync message is sent.
        String currUserId = param != null ?  param.getOperatorCode() : null;
        if(StringUtil.isBlank(currUserId)){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1863",currUserId));
            return rs;

        }else {
            // The sync is only published through OrgMsgMQ with code 4009, and the publish result
            // becomes this method's result.
            rs = this.orgMsgMQ.sendOrgSyncInfoSendMsg("4009", currUserId);
            return rs;
        }
    }

    @Override
    public TreeRightReturnBean getBankOrgRightsAsynchronous(TreeRightSearchBean param) {
        return bankOrganizationService.getBankOrgRightsAsynchronous(param);
    }

    @Override
    public ReturnDto assignOrgRightByOrgIdAsyn(AssignOrgRightByOrgIdAsynBean param) {
        return this.bankOrganizationService.assignOrgRightByOrgIdAsyn(param);
    }

    @Override
    public ResultDto insertBankOrgBatch(List<BankOrganizationBean> orgList, String operatorCode) {

        List<TSysOrganization> tsysOrgList = new ArrayList<TSysOrganization>();
        // A null or empty list still reaches the service, as an empty list. Each bean is converted
        // the same way as in a single add, and no messages are published for batch inserts.
        if (null != orgList && orgList.size() > 0) {
            for (BankOrganizationBean bank : orgList) {
                TSysOrganization tsysOrg = this.covertOrgObj(bank);
                tsysOrgList.add(tsysOrg);
            }
        }

        return bankOrganizationService.insertBankOrgBatch(tsysOrgList,operatorCode);
    }

    /**
     * Builds a new entity and copies ten fields from the bean only when they are non-blank. A
     * blank or empty value therefore leaves that field as the fresh entity holds it instead of
     * overwriting it. The bean itself must not be null, since its getters are called directly.
     */
    private TSysOrganization covertOrgObj(BankOrganizationBean tSysOrganization){
        TSysOrganization tsysOrg = new TSysOrganization();
        if (StringUtils.isNotBlank(tSysOrganization.getOrgId())){
            tsysOrg.setOrgId(tSysOrganization.getOrgId());
        }
        if (StringUtils.isNotBlank(tSysOrganization.getDimension())){
            tsysOrg.setDimension(tSysOrganization.getDimension());
        }
        if (StringUtils.isNotBlank(tSysOrganization.getOrgCode())){
            tsysOrg.setOrgCode(tSysOrganization.getOrgCode());
        }
        if (StringUtils.isNotBlank(tSysOrganization.getOrgName())){
            tsysOrg.setOrgName(tSysOrganization.getOrgName());
        }
        if (StringUtils.isNotBlank(tSysOrganization.getParentId())){
            tsysOrg.setParentId(tSysOrganization.getParentId());
        }
        if (StringUtils.isNotBlank(tSysOrganization.getParentName())){
            tsysOrg.setParentName(tSysOrganization.getParentName());
        }
        if (StringUtils.isNotBlank(tSysOrganization.getOrgLevel())){
            tsysOrg.setOrgLevel(tSysOrganization.getOrgLevel());
        }
        if (StringUtils.isNotBlank(tSysOrganization.getOrgLevelName())){
            tsysOrg.setOrgLevelName(tSysOrganization.getOrgLevelName());
        }

        if (StringUtils.isNotBlank(tSysOrganization.getAddress())){
            tsysOrg.setAddress(tSysOrganization.getAddress());
        }
        if (StringUtils.isNotBlank(tSysOrganization.getRemark())){
            tsysOrg.setRemark(tSysOrganization.getRemark());
        }

        return tsysOrg;
    }

    /**
     * Reverse of covertOrgObj for nine fields, again skipping blank values; the org id is not
     * among the copied fields.
     */
    private BankOrganizationBean covertOrgBean(TSysOrganization tSysOrganization){
        BankOrganizationBean tsysOrg = new BankOrganizationBean();

        if (StringUtils.isNotBlank(tSysOrganization.getDimension())){
            tsysOrg.setDimension(tSysOrganization.getDimension());
        }
        if (StringUtils.isNotBlank(tSysOrganization.getOrgCode())){
            tsysOrg.setOrgCode(tSysOrganization.getOrgCode());
        }
        if (StringUtils.isNotBlank(tSysOrganization.getOrgName())){
            tsysOrg.setOrgName(tSysOrganization.getOrgName());
        }
        if (StringUtils.isNotBlank(tSysOrganization.getParentId())){
            tsysOrg.setParentId(tSysOrganization.getParentId());
        }
        if (StringUtils.isNotBlank(tSysOrganization.getParentName())){
            tsysOrg.setParentName(tSysOrganization.getParentName());
        }
        if (StringUtils.isNotBlank(tSysOrganization.getOrgLevel())){
            tsysOrg.setOrgLevel(tSysOrganization.getOrgLevel());
        }
        if (StringUtils.isNotBlank(tSysOrganization.getOrgLevelName())){
            tsysOrg.setOrgLevelName(tSysOrganization.getOrgLevelName());
        }

        if (StringUtils.isNotBlank(tSysOrganization.getAddress())){
            tsysOrg.setAddress(tSysOrganization.getAddress());
        }
        if (StringUtils.isNotBlank(tSysOrganization.getRemark())){
            tsysOrg.setRemark(tSysOrganization.getRemark());
        }


        return tsysOrg;
    }

    /**
     * Returns -1 at the first failing id, with a message code naming the reason. If every id
     * passes, the fresh ReturnDto is returned untouched, and the caller proceeds only if its code
     * is "0".
     */
    private ReturnDto checkDeleteOrg(String[] ids,String operatorCode){
        ReturnDto rs = new ReturnDto();
        // A null or empty id array fails at once with message 30083.
        if(null != ids && ids.length >= 1){
            for(String orgId : ids){
                TSysOrganization org = this.bizOrgCacheService.getOrgById(orgId);

                if(null != org){
                    // An organisation with any direct child cannot be deleted (60021). Only direct
                    // children are checked, and they come from the cache.
                    List<TSysOrganization> childs = this.bizOrgCacheService.getDirectChildsByParentId(orgId);
                    if(null != childs && childs.size() > 0){
                        rs.setReturn_code("-1");
                        rs.setReturn_info(ExceptionPropertiesUtil.getMessage("60021",operatorCode));
                        return rs;
                    }
                    // A probe user with only org id and status "0" set serves as the select
                    // filter, so any matching user blocks the delete with 60019.
                    TSysUser tempUser = new TSysUser();
                    tempUser.setOrgId(orgId);
                    tempUser.setUserStatus("0");
                    List<TSysUser> users = this.tSysUserMapper.select(tempUser);
                    if(users != null && users.size() > 0){
                        rs.setReturn_code("-1");
                        rs.setReturn_info(ExceptionPropertiesUtil.getMessage("60019",operatorCode));
                        return rs;
                    }
                    //查询当前组织下有没有岗位
                    String[] orgIds = new String[1];
                    orgIds[0] = orgId;
                    // The position query takes an array, so the single id is wrapped in one. Any
                    // position found blocks the delete with 60020.
                    List<String> posList = this.positionMapper.getPositionByOrgId(orgIds);
                    if(posList != null && posList.size() > 0){
                        rs.setReturn_code("-1");
                        rs.setReturn_info(ExceptionPropertiesUtil.getMessage("60020",operatorCode));
                        return rs;
                    }
                }else{
                    // An id not found in the org cache fails with 1222, even if later ids would be
                    // valid.
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1222",operatorCode));
                    return rs;
                }

            }
        }else{
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30083",operatorCode));
            return rs;
        }

        return rs;
    }

    @Override
    public List<TreeNode> orgTreeForBank(TSysOrgBean param) {
        // A null request returns null instead of an empty list.
        if(param == null){
            return null;
        }

        List<TreeNode> jsonList = new ArrayList<TreeNode>();
        // The root id comes from system parameters and defaults to bizroot. It decides below
        // whether the flat list is nested into a tree.
        String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
        String dimension = param.getDimension();
        String currUserId = param.getOperatorCode();
        // The requested node id is used as the org filter. It may be blank, "undefined" or the
        // root id, and each of these leads to a full tree build.
        String id = param.getId();
        // 异常手动捕获并写日志
        try {
            TSysOrgBean org1 = new TSysOrgBean();
            org1.setDimension(dimension);
            org1.setOperatorCode(currUserId);
            org1.setOrgId(id);
            if(param.getStatus() != null){
                Integer status = param.getStatus();
                org1.setStatus(status);
            }
            org1.setTenantId(param.getTenantId());
            org1.setSystemNo(param.getSystemNo());
            // The kind code filter is filled from the system number as well.
            org1.setKindCode(param.getSystemNo());
            List<TSysOrganization> list = this.tSysOrganizationService.getAllOrgList(org1);
            TreeNode orgBean = null;
            TSysOrganization obj = null;
            // Dictionary lists are fetched once before the loop, so each node's label lookup
            // searches these lists instead of calling the cache per field.
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
            List<TSysDictItem> orgDimenItemList = this.bizDictItemCacheService.getSysDictItemList("BIZ_ORG_DIMEN", "BIZ");
            List<TSysDictItem> orgCateitemList = this.bizDictItemCacheService.getSysDictItemList("BIZ_ORG_CATE", "BIZ");
            List<TSysDictItem> orgTypeItemList = this.bizDictItemCacheService.getSysDictItemList("BIZ_ORG_TYPE", "BIZ");
            List<TSysDictItem> orgLevelItemList = this.bizDictItemCacheService.getSysDictItemList("BIZ_ORG_LEVEL", "BIZ");
            List<TSysDictItem> orgStatusItemList = this.bizDictItemCacheService.getSysDictItemList("BIZ_ORG_STATUS", "BIZ");
            // Organisations returned by the rights query for the same filter form a set of ids.
            // Nodes in the full list that are not in this set are still returned but marked
            // disabled.
            List<TSysOrganization> orgList = this.organizationMapper.getOrgRightListByPage(org1);
            Set<String> orgSet = new HashSet<String>();
            for(TSysOrganization o : orgList){
                orgSet.add(o.getOrgId());
            }
            for(int i=0;i<list.size();i++) {
                obj = list.get(i);
                orgBean = new TreeNode();
                orgBean.setId(obj.getOrgId());
                orgBean.setTitle(obj.getOrgName());
                orgBean.setLangTitle(obj.getLangOrgName());
                orgBean.setParent_id(obj.getParentId());
                // The parent name comes from the cache. When the parent is not found there, as for
                // a top node, the name stays unset.
                TSysOrganization parentObj = this.bizOrgCacheService.getOrgById(obj.getParentId());
                if (null != parentObj) {
                    orgBean.setParentOrgName(parentObj.getOrgName());
                }
                orgBean.setTenantId(obj.getTenantId());
                orgBean.setDimension(obj.getDimension());
                orgBean.setDimensionName(this.bizDictItemCacheService.getPromptFromList(obj.getDimension(),
                        isOpenTenant,"BIZ", orgDimenItemList));
                orgBean.setOrgCode(obj.getOrgCode());
                orgBean.setSsoOrgCode(obj.getSsoOrgCode());
                orgBean.setSsoParentCode(obj.getSsoParentCode());
                orgBean.setOrgCate(obj.getOrgCate());
                orgBean.setOrgCateName(this.bizDictItemCacheService.getPromptFromList(obj.getOrgCate(),
                        isOpenTenant,"BIZ", orgCateitemList));
                orgBean.setOrgType(obj.getOrgType());
                orgBean.setOrgTypeName(this.bizDictItemCacheService.getPromptFromList(obj.getOrgType(),
                        isOpenTenant,"BIZ", orgTypeItemList));
                orgBean.setOrgLevel(obj.getOrgLevel());
                orgBean.setOrgLevelName(this.bizDictItemCacheService.getPromptFromList(obj.getOrgLevel(),
                        isOpenTenant,"BIZ", orgLevelItemList));
                orgBean.setStatus(obj.getStatus());
                // Status is converted with toString, so a node without a status throws, which ends
                // the loop through the catch below.
                orgBean.setStatusName(this.bizDictItemCacheService.getPromptFromList(obj.getStatus().toString(),
                        isOpenTenant,"BIZ", orgStatusItemList));
                if(!orgSet.contains(obj.getOrgId())){
                    orgBean.setDisabled(true);
                }
                // One select per node checks for children. None marks the node a leaf; otherwise
                // an empty children list is set so the node shows as expandable, without loading
                // the children here.
                TSysOrganization parentParam = new TSysOrganization();
                parentParam.setParentId(obj.getOrgId());
                parentParam.setOrgOrder(null);
                List<TSysOrganization> childList = this.organizationMapper.select(parentParam);
                if(null == childList || childList.size() == 0){
                    orgBean.setLeaf(true);
                }else{
                    orgBean.setChildren(new ArrayList<>());
                }
                jsonList.add(orgBean);
            }
        }catch (Exception e){
            // Any exception is logged and the nodes built so far are kept, so the caller may
            // receive a partial list rather than an error.
            LoggerUtils.error(this.getClass(),"查询出错",e);
        }
        // 请求的既不是全部节点也不是根节点时，跳过递归建树直接返回
        if(StringUtils.isNotBlank(id)
                && !StringUtils.equals("undefined", id.toLowerCase())
                && !StringUtils.equals(rootId, id.toLowerCase())){
            return jsonList;
        }

        // TreeBuilder nests the nodes by parent id. If it yields nothing, the flat list is
        // returned instead, so an empty build never hides the loaded nodes.
        List<TreeNode> buildJsonList = TreeBuilder.buildByRecursive(jsonList);
        if(buildJsonList != null && buildJsonList.size() > 0){
            return buildJsonList;
        }else{
            return jsonList;
        }
    }
}
