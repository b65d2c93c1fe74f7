/*
 * Declares a cache lookup service over branches, dictionary items and trees, kinds, menus,
 * organizations, parameters, positions, transactions, tenants and users. Each method carries a
 * @CloudFunction with a numeric functionId and an apiUrl that repeats the method name exactly.
 * Scalar arguments are named in snake_case through @CloudFunctionParam, so the wire names, not the
 * Java parameter names, are what the two sides share. The interface holds no state and declares no
 * required call order. Ids run in consecutive blocks by subject; for example, branch calls use
 * 112140 to 112142 and organization calls use 110850 to 110867.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.domain.TSysBranch;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysDictTree;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysParameter;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUserCache;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

@CloudService
public interface IGetAllCacheService {

    /**
     * Takes no argument and returns the whole branch list. The next two calls each narrow the
     * result to a single TSysBranch, one by branch_id and one by org_id.
     */
    @CloudFunction(functionId = "112140", apiUrl = "getAllCacheBranch")
    public List<TSysBranch> getAllCacheBranch();

    @CloudFunction(functionId = "112141", apiUrl = "getCacheBranchByBranchId")
    public TSysBranch getCacheBranchByBranchId(@CloudFunctionParam("branch_id") String branchId);
    /**
     * Returns one TSysBranch rather than a list for a given org_id, so the signature allows at
     * most one branch per organization id in a reply.
     */
    @CloudFunction(functionId = "112142", apiUrl = "getCacheBranchByOrgId")
    public TSysBranch getCacheBranchByOrgId(@CloudFunctionParam("org_id") String orgId);
    /**
     * Dictionary item calls in the 111220 block are all scoped by tenant_id alongside
     * dict_entry_code. This one takes a dict_item_value, where getCacheDictItemPrompt takes a
     * dict_item_code; both return a plain String.
     */
    @CloudFunction(functionId = "111220", apiUrl = "getCacheItemCode")
    public String getCacheItemCode(@CloudFunctionParam("dict_entry_code") String dictEntryCode, @CloudFunctionParam("dict_item_value") String dictItemValue, @CloudFunctionParam("tenant_id") String tenantId);
    @CloudFunction(functionId = "111221", apiUrl = "getCacheDictItemPrompt")
    public String getCacheDictItemPrompt(@CloudFunctionParam("dict_entry_code") String dictEntryCode, @CloudFunctionParam("dict_item_code") String dictItemCode, @CloudFunctionParam("tenant_id") String tenantId);
    /**
     * Takes only the entry code and the tenant, with no item key, and returns every TSysDictItem
     * the service sends back as a list.
     */
    @CloudFunction(functionId = "111222", apiUrl = "getCacheSysDictItemList")
    public List<TSysDictItem> getCacheSysDictItemList(@CloudFunctionParam("dict_entry_code") String dictEntryCode, @CloudFunctionParam("tenant_id") String tenantId);
    /**
     * Returns a primitive boolean, so the answer is always true or false. The dictionary-tree
     * check isCacheDictTreeExists returns a Boolean instead, which can also arrive as null.
     */
    @CloudFunction(functionId = "111223", apiUrl = "isCacheDictItemExist")
    public boolean isCacheDictItemExist(@CloudFunctionParam("dict_entry_code") String dictEntryCode, @CloudFunctionParam("dict_item_code") String dictItemCode, @CloudFunctionParam("tenant_id") String tenantId);
    /**
     * From here the dictionary calls in the 115007 block take no tenant_id. They are keyed by
     * dict_entry_code and dict_item_code only, unlike the item calls above.
     */
    @CloudFunction(functionId = "115007", apiUrl = "getCacheDictNameByDictEntry")
    public String getCacheDictNameByDictEntry(@CloudFunctionParam("dict_entry_code") String dictEntryCode, @CloudFunctionParam("dict_item_code") String dictItemCode);
    @CloudFunction(functionId = "115008", apiUrl = "isCacheDictTreeExists")
    public Boolean isCacheDictTreeExists(@CloudFunctionParam("dict_entry_code") String dictEntryCode, @CloudFunctionParam("dict_item_code") String dictItemCode);
    /**
     * Returns a list of TSysDictTree for an entry code and item code pair. getCacheSysDictTree, at
     * 110637, takes the same two keys and returns a single node.
     */
    @CloudFunction(functionId = "115009", apiUrl = "getCacheSysDictTreeList")
    public List<TSysDictTree> getCacheSysDictTreeList(@CloudFunctionParam("dict_entry_code") String dictEntryCode, @CloudFunctionParam("dict_item_code") String dictItemCode);
    /**
     * Shares its argument pair with getCacheSysDictTreeList but has its own id and apiUrl, so the
     * two calls cannot be told apart by argument shape alone.
     */
    @CloudFunction(functionId = "115010", apiUrl = "getCacheSysDictTreeRootNode")
    public List<TSysDictTree> getCacheSysDictTreeRootNode(@CloudFunctionParam("dict_entry_code") String dictEntryCode, @CloudFunctionParam("dict_item_code") String dictItemCode);

    /**
     * Kind calls key on parent_code or kind_code, except getCacheKindList, which filters by
     * kind_type instead.
     */
    @CloudFunction(functionId = "111320", apiUrl = "getCacheDirectKindChildsByParentId")
    public List<TSysKind> getCacheDirectKindChildsByParentId(@CloudFunctionParam("parent_code") String parentCode);
    @CloudFunction(functionId = "111321", apiUrl = "getCacheKindList")
    public List<TSysKind> getCacheKindList(@CloudFunctionParam("kind_type") String kindType);
    @CloudFunction(functionId = "111322", apiUrl = "getCacheKind")
    public TSysKind getCacheKind(@CloudFunctionParam("kind_code") String kindCode);
    /**
     * Returns a primitive boolean for a kind_code, so the answer is never null.
     */
    @CloudFunction(functionId = "111323", apiUrl = "isCacheKindExist")
    public boolean isCacheKindExist(@CloudFunctionParam("kind_code") String kindCode);

    /**
     * Most menu calls pair kind_code with either menu_code or parent_code. getCacheAllsMenu and
     * getCacheRootMenus take no argument.
     */
    @CloudFunction(functionId = "110350", apiUrl = "isCacheMenuExists")
    public boolean isCacheMenuExists(@CloudFunctionParam("kind_code") String kindCode, @CloudFunctionParam("menu_code") String menuCode);
    @CloudFunction(functionId = "110351", apiUrl = "isCacheExistsChildrenMenu")
    public boolean isCacheExistsChildrenMenu(@CloudFunctionParam("kind_code") String kindCode, @CloudFunctionParam("parent_code") String parentCode);
    /**
     * Takes the same kind_code and parent_code pair as isCacheExistsChildrenMenu, but returns the
     * matching TSysMenu list instead of a yes-or-no answer.
     */
    @CloudFunction(functionId = "110352", apiUrl = "getCacheAllChildrenMenu")
    public List<TSysMenu> getCacheAllChildrenMenu(@CloudFunctionParam("kind_code") String kindCode, @CloudFunctionParam("parent_code") String parentCode);
    @CloudFunction(functionId = "110353", apiUrl = "getCacheAllParentsMenu")
    public List<TSysMenu> getCacheAllParentsMenu(@CloudFunctionParam("kind_code") String kindCode, @CloudFunctionParam("menu_code") String menuCode);
    @CloudFunction(functionId = "110354", apiUrl = "getCacheAllsMenu")
    public List<TSysMenu> getCacheAllsMenu();

    @CloudFunction(functionId = "110355", apiUrl = "getCacheMaxOrderNoInSmall")
    public int getCacheMaxOrderNoInSmall(TSysMenu menu);
    @CloudFunction(functionId = "110356", apiUrl = "getCacheMinOrderNoInLarge")
    public int getCacheMinOrderNoInLarge(TSysMenu menu);
    /**
     * Finds a menu by a trans_code and sub_trans_code pair, the same pair that the transaction
     * calls at 110631 and 110632 take.
     */
    @CloudFunction(functionId = "110357", apiUrl = "getCacheSysMenuByTransCode")
    public TSysMenu getCacheSysMenuByTransCode(@CloudFunctionParam("trans_code") String transCode, @CloudFunctionParam("sub_trans_code") String subTransCode);
    @CloudFunction(functionId = "110358", apiUrl = "getCacheSysMenu")
    public TSysMenu getCacheSysMenu(@CloudFunctionParam("kind_code") String kindCode, @CloudFunctionParam("menu_code") String menuCode);
    /**
     * Keys on a single service_alias string instead of a kind and menu code pair.
     */
    @CloudFunction(functionId = "110359", apiUrl = "getCacheSysMenuByServiceAlias")
    public TSysMenu getCacheSysMenuByServiceAlias(@CloudFunctionParam("service_alias") String serviceAlias);
    @CloudFunction(functionId = "110360", apiUrl = "getCacheRootMenus")
    public List<TSysMenu> getCacheRootMenus();

    /**
     * Several organization calls take a dimension string next to the id.
     * getCacheDirectOrgChildsByManageId, at 110854, is the same lookup without the dimension.
     */
    @CloudFunction(functionId = "110850", apiUrl = "getCacheDirectOrgChildsByManageIdAndDimension")
    public List<TSysOrganization> getCacheDirectOrgChildsByManageIdAndDimension(@CloudFunctionParam("manage_id") String manageId, @CloudFunctionParam("dimension") String dimension);
    /**
     * Takes parent_id with a dimension. getCacheDirecOrgtChildsByParentId, at 110855, takes
     * parent_id alone.
     */
    @CloudFunction(functionId = "110851", apiUrl = "getCacheDirectOrgChildsByParentId")
    public List<TSysOrganization> getCacheDirectOrgChildsByParentId(@CloudFunctionParam("parent_id") String parentId, @CloudFunctionParam("dimension") String dimension);
    @CloudFunction(functionId = "110852", apiUrl = "getCacheOrgById")
    public TSysOrganization getCacheOrgById(@CloudFunctionParam("org_id") String orgId);
    /**
     * Takes no argument and returns a single TSysOrganization rather than a list.
     */
    @CloudFunction(functionId = "110853", apiUrl = "getCacheOrgRoot")
    public TSysOrganization getCacheOrgRoot();
    @CloudFunction(functionId = "110854", apiUrl = "getCacheDirectOrgChildsByManageId")
    public List<TSysOrganization> getCacheDirectOrgChildsByManageId(@CloudFunctionParam("manage_id") String manageId);
    @CloudFunction(functionId = "110855", apiUrl = "getCacheDirecOrgtChildsByParentId")
    public List<TSysOrganization> getCacheDirecOrgtChildsByParentId(@CloudFunctionParam("parent_id") String parentId);
    @CloudFunction(functionId = "110856", apiUrl = "isCacheOrgExists")
    public boolean isCacheOrgExists(@CloudFunctionParam("org_id") String orgId);
    /**
     * Returns a primitive boolean for one org_id. isCacheOrgExists, just above, has the same
     * signature shape under a different id.
     */
    @CloudFunction(functionId = "110857", apiUrl = "checkCacheOrgLeaf")
    public boolean checkCacheOrgLeaf(@CloudFunctionParam("org_id") String orgId);
    @CloudFunction(functionId = "110858", apiUrl = "getCacheAllOrgChildsByParentId")
    public List<TSysOrganization> getCacheAllOrgChildsByParentId(@CloudFunctionParam("parent_id") String parentId);
    /**
     * Takes org_id together with a dimension, while the next call, 110860, takes a dimension
     * alone.
     */
    @CloudFunction(functionId = "110859", apiUrl = "getCacheAllOrgChildsByOrgId")
    public List<TSysOrganization> getCacheAllOrgChildsByOrgId(@CloudFunctionParam("org_id") String orgId, @CloudFunctionParam("dimension") String dimension);
    @CloudFunction(functionId = "110860", apiUrl = "getCacheAllOrgChildsByDimension")
    public List<TSysOrganization> getCacheAllOrgChildsByDimension(@CloudFunctionParam("dimension") String dimension);
    @CloudFunction(functionId = "110861", apiUrl = "getCacheAllOrgChildsByManageId")
    public List<TSysOrganization> getCacheAllOrgChildsByManageId(@CloudFunctionParam("parent_id") String manageId);
    /**
     * Returns a Map keyed by String rather than a list. The List form of this lookup by child_id
     * is 110863.
     */
    @CloudFunction(functionId = "110862", apiUrl = "getCacheAllOrgParentsByChildId")
    public Map<String, TSysOrganization> getCacheAllOrgParentsByChildId(@CloudFunctionParam("child_id") String childId);
    @CloudFunction(functionId = "110863", apiUrl = "getCacheAllOrgParentsListByChildId")
    public List<TSysOrganization> getCacheAllOrgParentsListByChildId(@CloudFunctionParam("child_id") String childId);
    /**
     * Also returns a String-keyed Map for a child_id, parallel to 110862 but with its own id.
     */
    @CloudFunction(functionId = "110864", apiUrl = "getCacheAllOrgManagesByChildId")
    public Map<String, TSysOrganization> getCacheAllOrgManagesByChildId(@CloudFunctionParam("child_id") String childId);

    /**
     * Takes a whole TSysOrganization as its only unnamed argument and returns a primitive int,
     * matching the menu pair at 110355 and 110356.
     */
    @CloudFunction(functionId = "110865", apiUrl = "getCacheMaxMenuOrderNoInSmall")
    public int getCacheMaxMenuOrderNoInSmall(TSysOrganization organization);
    @CloudFunction(functionId = "110866", apiUrl = "getCacheMinMenuOrderNoInLarge")
    public int getCacheMinMenuOrderNoInLarge(TSysOrganization organization);
    /**
     * Returns a single String for a user_id rather than a list of TSysOrganization.
     */
    @CloudFunction(functionId = "110867", apiUrl = "getCacheOrgNames")
    public String getCacheOrgNames(@CloudFunctionParam("user_id") String userId);

    /**
     * Every parameter call in the 110920 block takes tenant_id. This is the widest form, keyed by
     * param_code, kind_code, org_id and tenant_id together.
     */
    @CloudFunction(functionId = "110920", apiUrl = "getCacheSysParameterByCondition")
    public TSysParameter getCacheSysParameterByCondition(@CloudFunctionParam("param_code") String paramCode, @CloudFunctionParam("kind_code") String kindCode, @CloudFunctionParam("org_id") String orgId, @CloudFunctionParam("tenant_id") String tenantId);
    @CloudFunction(functionId = "110921", apiUrl = "getCacheSysParameterName")
    public String getCacheSysParameterName(@CloudFunctionParam("param_code") String paramCode, @CloudFunctionParam("tenant_id") String tenantId);
    @CloudFunction(functionId = "110922", apiUrl = "getCacheSysParameterValue")
    public String getCacheSysParameterValue(@CloudFunctionParam("param_code") String paramCode, @CloudFunctionParam("org_id") String orgId, @CloudFunctionParam("tenant_id") String tenantId);
    /**
     * Keyed by an argument named code rather than param_code. The call at 110924 adds org_id to
     * the same pair.
     */
    @CloudFunction(functionId = "110923", apiUrl = "getCacheSysParameterByParamCode")
    public TSysParameter getCacheSysParameterByParamCode(@CloudFunctionParam("code") String code, @CloudFunctionParam("tenant_id") String tenantId);
    @CloudFunction(functionId = "110924", apiUrl = "getCacheSysParameterByCode")
    public TSysParameter getCacheSysParameterByCode(@CloudFunctionParam("code") String code, @CloudFunctionParam("org_id") String orgId, @CloudFunctionParam("tenant_id") String tenantId);

    /**
     * Position calls key on parent_id, position_code or child_id. Each list result is a List of
     * TSysPosition and each existence check returns a primitive boolean.
     */
    @CloudFunction(functionId = "111030", apiUrl = "getCacheDirectPositionChildsByParentId")
    public List<TSysPosition> getCacheDirectPositionChildsByParentId(@CloudFunctionParam("parent_id") String parentId);
    @CloudFunction(functionId = "111031", apiUrl = "getCachePosition")
    public TSysPosition getCachePosition(@CloudFunctionParam("position_code") String positionCode);
    @CloudFunction(functionId = "111032", apiUrl = "isCachePositionExists")
    public boolean isCachePositionExists(@CloudFunctionParam("position_code") String positionCode);
    @CloudFunction(functionId = "111033", apiUrl = "checkCachePositionLeaf")
    public boolean checkCachePositionLeaf(@CloudFunctionParam("org_id") String positionCode);
    @CloudFunction(functionId = "111034", apiUrl = "getCacheAllPositionChildsByParentId")
    public List<TSysPosition> getCacheAllPositionChildsByParentId(@CloudFunctionParam("parent_id") String parentId);
    /**
     * Returns a List here, whereas the organization counterpart at 110862 returns a Map for the
     * same kind of child_id lookup.
     */
    @CloudFunction(functionId = "111035", apiUrl = "getCacheAllPositionParentsByChildId")
    public List<TSysPosition> getCacheAllPositionParentsByChildId(@CloudFunctionParam("child_id") String childId);

    /**
     * Checks on transactions return a primitive boolean. isCacheExistSubTrans, next, adds
     * sub_trans_code to the key.
     */
    @CloudFunction(functionId = "110630", apiUrl = "isCacheExistTrans")
    public boolean isCacheExistTrans(@CloudFunctionParam("trans_code") String transCode);
    @CloudFunction(functionId = "110631", apiUrl = "isCacheExistSubTrans")
    public boolean isCacheExistSubTrans(@CloudFunctionParam("trans_code") String transCode, @CloudFunctionParam("sub_trans_code") String subTransCode);
    @CloudFunction(functionId = "110632", apiUrl = "getCacheSysSubTrans")
    public TSysSubTrans getCacheSysSubTrans(@CloudFunctionParam("trans_code") String transCode, @CloudFunctionParam("sub_trans_code") String subTransCode);
    /**
     * With only a trans_code, one call returns a single TSysSubTrans and the next, 110634, returns
     * the whole list.
     */
    @CloudFunction(functionId = "110633", apiUrl = "getCacheSysSubTransByTransCode")
    public TSysSubTrans getCacheSysSubTransByTransCode(@CloudFunctionParam("trans_code") String transCode);
    @CloudFunction(functionId = "110634", apiUrl = "getCacheSysSubTransList")
    public List<TSysSubTrans> getCacheSysSubTransList(@CloudFunctionParam("trans_code") String transCode);
    
    /**
     * Both this call and getParamConfig take a bare id and return a String, and the signature says
     * nothing about the string's format.
     */
    @CloudFunction(functionId = "110635", apiUrl = "getIsHideAuthRight")
    public String getIsHideAuthRight(@CloudFunctionParam("id") String id);
    @CloudFunction(functionId = "110636", apiUrl = "getParamConfig")
    public String getParamConfig(@CloudFunctionParam("id") String id);
    @CloudFunction(functionId = "110637", apiUrl = "getCacheSysDictTree")
    public TSysDictTree getCacheSysDictTree(@CloudFunctionParam("dict_entry_code") String dictEntryCode, @CloudFunctionParam("dict_item_code") String dictItemCode);

    /**
     * Returns a list of TSysTenant even though it takes a single target_tenant_id.
     */
    @CloudFunction(functionId = "110638", apiUrl = "getTenantInfoByTenantId")
    public List<TSysTenant> getTenantInfoByTenantId(@CloudFunctionParam("target_tenant_id") String targetTenantId);
    
    /**
     * Takes no argument, like getAllCacheBranch and getCacheAllsMenu, and returns a list of
     * TSysUserCache.
     */
    @CloudFunction(functionId = "110642", apiUrl = "getAllCacheUser")
    public List<TSysUserCache> getAllCacheUser();

}
