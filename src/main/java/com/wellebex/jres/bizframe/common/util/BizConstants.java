/*
 * Holds cache key names, status values and return codes for the business framework. Most keys are
 * built when the class initializes, by putting getBizframeFix() in front of a fixed suffix. Each
 * such call runs init(), which loads omcRedisFix.properties once, stores the result in
 * LocalCacheManager, and can replace the "bizframe" and "omc_auth" prefixes. Static fields
 * initialize in textual order, so the prefix fields and props must stay declared above the first
 * key that calls getBizframeFix().
 */
package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * 类功能描述:有关业务框架常用的常量定义
 */
public class BizConstants {

    //用于桥接  框架引用时，redis key的前缀
    public static String BIZFRAME_FIX="bizframe";
    /**
     * Not final: init() may overwrite it from the omc.auth.fix property. OMC_AUTH further down
     * reads it after init() has already run, so it sees any override.
     */
    public static String OMC_AUTH_FIX="omc_auth";
    /**
     * Name of the LocalCacheManager entry that holds the loaded Properties. A non-null entry tells
     * init() to skip reading files.
     */
    public static final String LOCALCACHEPROPS = "localcacheprops";

    /**
     * Looked up on the classpath.
     */
    public static final String PATH = "omcRedisFix.properties";
    /**
     * Resolved against the process working directory, not the classpath. When this file exists it
     * is used instead of the classpath copy.
     */
    public static final String TEMP_PATH = "config/omcRedisFix.properties";
    /**
     * Set only on a cache miss in init(). On later calls that hit the cache, the override step
     * reuses whatever an earlier call in this class loaded. Its "= null" initializer runs before
     * the first key constant calls init(), so it does not wipe the loaded values.
     */
    private static Properties props = null;
    public static void init() {
        // A hit means an earlier call stored a non-empty Properties object, so no file is read
        // again.
        Properties redisFix = (Properties) LocalCacheManager.get(LOCALCACHEPROPS);
        if (redisFix == null) {
            props = new Properties();
            InputStream inputStream = null;
            Resource resource = new ClassPathResource(PATH);
            try {
                //加载classpath下的
                if (resource.exists()) {
                    // Opened first, so the classpath copy is the fallback.
                    inputStream = resource.getInputStream();
                }

                //加载config下的properties文件，存在时优先使用
                File file = new File(TEMP_PATH);
                if (file.exists()) {
                    // Replaces the classpath stream, so the config directory file wins when both
                    // are present.
                    inputStream = new FileInputStream(file);
                }

                // If neither file exists, props stays empty and the prefix defaults are kept.
                if (inputStream != null) {
                    props.load(inputStream);
                }
            } catch (IOException ingore) {
            } finally {
                // Closes only the stream that was finally chosen. A close failure is ignored.
                try {
                    if (null != inputStream) {
                        inputStream.close();
                    }
                } catch (Exception e2) {
                }
            }

            // Only non-empty properties are cached. With a missing or empty file, every
            // getBizframeFix() call repeats the file lookup, which happens once for each key
            // constant during class initialization.
            if (props != null && props.size() > 0) {
                LocalCacheManager.set(LOCALCACHEPROPS, props);
            }
        }

        // Example: bizframe.fix=abc makes BIZ_PARAM_CONFIG "abc:bizParamConfig". If the property
        // is absent or blank, the value stays "bizframe:bizParamConfig".
        if (props != null && props.size() > 0) {
            BIZFRAME_FIX = StringUtils.isNotBlank(props.getProperty("bizframe.fix")) ? props.getProperty("bizframe.fix") : BizConstants.BIZFRAME_FIX;
            OMC_AUTH_FIX =  StringUtils.isNotBlank(props.getProperty("omc.auth.fix"))? props.getProperty("omc.auth.fix") : BizConstants.OMC_AUTH_FIX;
        }
    }

    /**
     * Runs init() on every call before returning the prefix, so any caller gets the overridden
     * value even if init() was never called explicitly.
     */
    public static String getBizframeFix() {
        init();
        return BIZFRAME_FIX;
    }

    /**
     * 业务参数缓存到redis或者本地缓存中的key值
     */
    public static final String BIZ_PARAM_CONFIG = getBizframeFix() + ":bizParamConfig";
    /**
     * The map-shaped counterpart of BIZ_PARAM_CONFIG, stored under its own key.
     */
    public static final String BIZ_PARAM_CONFIG_MAP = getBizframeFix() + ":bizParamConfigMap";
    /**
     * 系统参数缓存到redis或者本地缓存中的key值
     */
    public static final String TSYS_PARAMETER = getBizframeFix() + ":tsys_parameter";
    /**
     * Example with the default prefix: "bizframe:tsys_parameter_map".
     */
    public static final String TSYS_PARAMETER_MAP = getBizframeFix() + ":tsys_parameter_map";

    /**
     * Shares the configurable prefix, so changing bizframe.fix moves this key together with all
     * the others.
     */
    public static final String LOGN_PARAM = getBizframeFix() + ":login_param";

    /**
     * 系统字典缓存到redis或者本地缓存中的key值
     */
    public static final String TSYS_DICT_ITEM = getBizframeFix() + ":tsys_dict_item";
    public static final String TSYS_DICT_ITEM_MAP = getBizframeFix() + ":tsys_dict_item_map";

    /**
     * 树形系统字典缓存到redis或者本地缓存中的key值
     */
    public static final String TSYS_DICT_TREE_ITEM = getBizframeFix() + ":tsys_dict_tree_item";
    public static final String TSYS_DICT_TREE_ITEM_MAP = getBizframeFix() + ":tsys_dict_tree_item_map";


    /**
     * 租户缓存
     */
    public static final String TSYS_TENANT = getBizframeFix() + ":tsys_tenant";

    /**
     * 套餐缓存
     */
    public static final String TSYS_KIND = getBizframeFix() + ":tsys_kind";

    /**
     * 菜单缓存
     */
    public static final String TSYS_MENU = getBizframeFix() + ":tsys_menu";

    /**
     * 组织机构树数据
     */
    public static final String TSYS_ORG = getBizframeFix() + ":tsys_organization";

    /**
     * 组织机构map结构信息
     */
    public static final String TSYS_ORG_MAP = getBizframeFix() + ":tsys_organization_map";

    /**
     * 角色
     */
    public static final String TSYS_ROLE = getBizframeFix() + ":tsys_role";

    /**
     * 空间
     */
    public static final String TSYS_SPACE = getBizframeFix() + ":tsys_space";

    /**
     * 用户组织树
     */
    public static final String TSYS_ORG_USER = getBizframeFix() + ":tsys_org_user";


    /**
     * 岗位用户关系
     */
    public static final String TSYS_POS_USER = getBizframeFix() + ":tsys_pos_user";

    /**
     * 用户岗位关系的redis key
     */
    public static final String TSYS_USER_POS = getBizframeFix() + ":tsys_user_pos";

    /**
     * 角色用户关系的redis key
     */
    public static final String TSYS_ROLE_USER = getBizframeFix() + ":tsys_role_user";

    /**
     * 交易redis key
     */
    public static final String TSYS_TRANS = getBizframeFix() + ":tsys_trans";

    /**
     * 子交易redis key
     */
    public static final String TSYS_SUB_TRANS = getBizframeFix() + ":tsys_sub_trans";

    /**
     * 岗位redis key
     */
    public static final String TSYS_POSITION = getBizframeFix() + ":tsys_position";

    /**
     * 营业网点redis key
     */
    public static final String TSYS_BRANCH = getBizframeFix() + ":tsys_branch";


    /**
     * 省份缓存
     */
    public static final String TSYS_PROVICE = getBizframeFix() + ":tsys_provice_code";

    /**
     * 租户用户关系
     */
    public static final String TSYS_USER_TENANT = getBizframeFix() + ":tsys_user_tenant";
    /**
     * Its value reads "tsys_user_tenant_map" even though the field name starts with TSY_. Look it
     * up by the field name.
     */
    public static final String TSY_USER_TENANT_MAP = getBizframeFix() + ":tsys_user_tenant_map";


    public static final String TSYS_CUSTOM_GROUP_MAP = getBizframeFix() + ":tsys_custom_group_map";
    public static final String TSYS_CUSTOM_GROUP_USER_MAP = getBizframeFix() + ":tsys_custom_group_user_map";
    public static final String TSYS_CUSTOM_GROUP_KIND_MAP = getBizframeFix() + ":tsys_custom_group_kind_map";




    /**
     * 城市缓存
     */
    public static final String TSYS_CITY = getBizframeFix() + ":tsys_city_code";

    /**
     * 租户公告
     */
    public static final String TSYS_NOTICE = getBizframeFix() + ":tsys_notice";

    /**
     * 子交易对应资源器缓存
     */
    public static final String TSYS_SUbTRANSRELURLALL = getBizframeFix() + ":tsys_subtrans_relurl_all";

    /**
     * 子交易对应资源器缓存 key的老版本
     */
    public static final String TSYS_SUbTRANSRELURL = getBizframeFix() + ":tsys_subtrans_relurl";


    /**
     * 子交易对应资源器 jvm缓存
     */
    public static final String TSYS_SUbTRANSRELURL_LOCAL_CACHE = getBizframeFix() + ":tsys_subtrans_relurl_local_cache";



    /**
     * 功能专区缓存
     */
    public static final String TSYS_FUNCSET = getBizframeFix() + ":tsys_funcset";

    /**
     * 角色权限
     */
    public static final String TSYS_ROLERIGHT = getBizframeFix() + ":tsys_role_right";

    /**
     * 子交易对应的交易、请求方式等信息
     */
    public static final String SUBTRANS_API = getBizframeFix() + ":subtrans_api";


    /**
     * 用户信息的redis key
     */
    public static final String USER_INFO = getBizframeFix() + ":user_info";

    /**
     * 用户交易优先级的redis key
     */
    public static final String USER_TRANS = getBizframeFix() + ":user_trans";


    /**
     * 用户菜单缓存的redis key
     */
    public static final String USER_MENUS = getBizframeFix() + ":user_menu";

    /**
     * 国际化异常提示信息，存储在redis中 中文版
     */
    public static final String BIZFRAME_LANGUAGE_ZH = getBizframeFix() + ":exception-language:zh";

    /**
     * 国际化异常提示信息，存储在redis中 英文版
     */
    public static final String BIZFRAME_LANGUAGE_EN = getBizframeFix() + ":exception-language:en";


    /**
     * 用户邮箱信息
     */
    public static final String BIZFRAME_LOGIN_EMIAL = getBizframeFix() + ":login_email";


    /**
     * 用于判断系统参数配置是否被修改的标志值
     */
    public static final String PARAM_CONF_UPDATE_FLAG = getBizframeFix() + ":param_conf_update_flag";

    /**
     * 系统参数数据库数据的更新标志
     */
    public static final String PARAM_DB_UPDATE_FLAG = getBizframeFix() + ":param_db_update_flag";

    /**
     * 存储的是交易码和子交易码的对应关系值
     */
    public static final String TRANS_CODE_NAD_SUB_TRANS_CODE = getBizframeFix() + ":transCodeAndSubTransCode";

    /**
     * 存储的是子交易码和权限码的对应关系值
     */
    public static final String AUTH_TRANS_CODE_NAD_SUB_TRANS_CODE = getBizframeFix() + ":authTransCodeAndSubTransCode";

    /**
     * 用户序优化权限系统的key值
     */
    public static final String OPT_RIGHT_KEY = getBizframeFix() + ":optRightKey";
    /**
     * 以前用户权限系统权限key值
     */
    public static final String AUTH_RIGHT_KEY = getBizframeFix() + ":authRightKey";

    /**
     * Redis-side list of authorised URLs. AUTH_URL_LOCAL_CACHE below is a separate key with an
     * uppercase suffix.
     */
    public static final String AUTH_URL = getBizframeFix() + ":auth_urls";

    public static final String AUTH_URL_LOCAL_CACHE = getBizframeFix() + ":AUTH_URLS_LOCAL_CACHE";


    //菜单对应的权限缓存
    public static final String MENU_AUTH_URL = getBizframeFix() + ":menu_auth_urls";
    //iar 对应的权限缓存
    public static final String IAR_AUTH_URL = getBizframeFix() + ":iar_auth_urls";
    //基金六专区菜单
    public static final String TSYS_FA_MENU = getBizframeFix() + ":fa_menu";

    //用户权限缓存
    public static final String USER_AUTH = getBizframeFix() + ":user_auth";
    /**
     * A separate key from USER_AUTH, so the two are cached independently.
     */
    public static final String USER_FUND_AUTH = getBizframeFix() + ":user_fund_auth";


    //流程角色的key值缓存
    public static final String APPROVAL_KEY = getBizframeFix() + ":approval_key";

    //流程角色历史的key值缓存
    public static final String APPROVAL_HISTORY_KEY = getBizframeFix() + ":approval_history_key";


    /**
     * 用户的redis key
     */
    public static final String TSYS_USER = getBizframeFix() + ":tsys_user";
    /**
     * The login-related user entry, separate from TSYS_USER.
     */
    public static final String TSYS_USER_LOGIN = getBizframeFix() + ":tsys_user_login";

    /**
     * Also built on the prefix, so it is namespaced like the other user keys.
     */
    public static final String TSYS_USER_OUTSIDE = getBizframeFix() + ":tsys_user_outside";


    //不用校验权限的功能点

    public static final String TSYS_WIHTE_FUNCTIONS = getBizframeFix() + ":tsys_white_functions";

    /**
     * 权限系统  权限禁用名单
     */
    public static final String TSYS_USER_RIGHT_BLACK = getBizframeFix() + ":tsys_user_right_black";

    /**
     * iar 是否启用新的交易流程标识
     */
    public static final String IAR_IS_NEW = getBizframeFix() + ":iar_is_new";

    /**
     * 会话token前缀，取系统参数tokenPrefix，默认gw
     */
    public static final String SESSION_AUTH = SysParameterUtil.getProperty("tokenPrefix", "gw");

    /**
     * 切换空间标识的key
     */
    public static final String IS_CHANGE_SPACE = "is_change_space_key";


    /**
     * 常量定义:角色、菜单、权限 可用不可用
     */
    public static final String ENABLE = "1";
    /**
     * Status values are strings, so compare them with equals against "1" and "0", not with
     * numbers.
     */
    public static final String DISABLE = "0";


    /**
     * 流程审批
     */
    public static final String APPROVALING = "1";
    /**
     * Note the direction: "1" means approval is in progress and "0" means it is finished.
     */
    public static final String APPROVALED = "0";


    /**
     * 常量定义:常规
     */
    public static final String ADMIN = "admin";
    /**
     * Matches the code that ResultUtil.success() puts in a reply.
     */
    public static final String SUCCESS_CODE = "0";
    /**
     * Fixed value with no prefix; bizframe.fix does not affect it.
     */
    public static final String OMC_TENANT = "BIZ";
    /**
     * Plain constant; init() does not change it.
     */
    public static final String ROOT = "bizroot";

    /**
     * 用于存储用户权限列表和用户具备的权限码信息
     */
    public static final String USER_AUTH_MENU = getBizframeFix() + ":user-auth-menu:";



    /**
     * 工作流用户信息的redis key
     */
    public static final String WORKFLOW_USER = getBizframeFix() + ":workflow-user-info";


    /**
     * Machine key paired with the display label on the next line.
     */
    public static final String BY_ALLOTTED_USER_ORG = "byAllottedUserOrg";
    public static final String BY_ALLOTTED_USER_ORG_CN = "关联到被分配用户的组织";

    /**
     * 操作日志 开启或者关闭
     */
    public static final String OPEN_OPT_LOG = getBizframeFix() + ":open_opt_log";


    //ladp用户登录标识
    public static final String LADP_USER = getBizframeFix() + ":ladp_user";
    /**
     * Prefixed like the other keys, so it moves with bizframe.fix.
     */
    public static final String PERMIT_MENU = getBizframeFix() + ":permit_menu";


    /** 配置文件中分隔符 */
    public static final String DATESEPARATOR = "~";



    /**
     * 返回码描述信息
     */
    public static final Integer NOT_AUTH = 9008;

    /**
     * These codes are boxed Integers. Compare them with equals or intValue(), because == between
     * boxed Integers compares references.
     */
    public static final Integer NOT_LOGIN = 9006;
    /*用户已登录*/
    public static final Integer HAS_LOGIN = 9005;

    //用户被踢出的返回码
    public static final Integer HAS_KICKOUT = 9004;

    //账户被锁定的返回码
    public static final Integer HAS_LOCK = 9021;


    //替代授权 待执行
    public static final String REPLACE_WILL_DO = "1";

    //替代授权 执行中
    public static final String REPLACE_DOING = "2";

    //替代授权 执行完毕
    public static final String REPLACE_DONE = "3";

    //替代授权 授权失败
    public static final String REPLACE_APPROVAL_FAIL = "4";

    //替代授权审批中
    public static final String REPLACE_APPROVALING = "5";
    //替代授权停止
    public static final String REPLACE_STOP = "6";
    //替代授权待审批
    public static final String REPLACE_APPLY = "8";


    /**
     * Short type tag with no prefix, unlike the cache keys above.
     */
    public static final String ROLE_KEY = "role";

    /**
     * 关联授权停止
     */
    public static final String GRANT_STOP = "6";

    /**
     * 关联授权执行中
     */
    public static final String GRANT_DOING = "2";

    /**
     * Same style as ROLE_KEY: a fixed tag not touched by init().
     */
    public static final String RIGHT_KEY = "right";

    //流程待处理状态
    public static final String PROCESS_APPROVAL_WILL_DO = "0";
    //流程执行中
    public static final String PROCESS_APPROVAL_DOING = "1";
    //流程完毕
    public static final String PROCESS_APPROVAL_DONE = "2";

    /**
     * Fixed tag for the organisation type.
     */
    public static final String ORG_KEY = "org";


    /**
     * 标记是通过认证后，处于Session中的 标志位key。
     */
    public static final String OMC_AUTH = BizConstants.OMC_AUTH_FIX + ":";


    /**
     * 配置信息存放到redis中的key  用户登录信息
     */
    public static final String SESSION_USER = getBizframeFix() + ":bizframe-user-info:";

    /**
     * 本地缓存存储用户菜单信息的key
     */
    public static final String LOCALCACHE_USER_MENU = getBizframeFix() + ":localcache-user-menu:";

    //用户登录标识
    public static final String SESSION_USER_ONLINE = getBizframeFix() + ":user-online";

    /**
     * Fixed prefix that bizframe.fix does not change.
     */
    public static final String O45_SESSION_AUTH = "o45:";

    /**
     * 用户token缓存key前缀
     */
    public static final String USER_TOKEN = getBizframeFix() + ":user-token:";

    //授权系统token缓存key
    public static final String RAM_USER_TOKEN = getBizframeFix() + ":ram-user-token";


    /**
     * Fixed value with no configurable prefix. It ends in ":" like the other prefix-style keys.
     */
    public static final String F6_CHECKTYPE = "fa6-check-type:";
    /**
     * Not prefixed and has no trailing colon.
     */
    public static final String F6_FUNSETMODULE = "fa6-funset-module";


    /**
     * 权限系统角色、权限、组织的变更标志
     */
    public static final String RIGHT_UPDATE_FLAG = getBizframeFix() + ":right-update-flag:";

    /**
     * Built on the configurable prefix and ends with ":", like RIGHT_UPDATE_FLAG. The AUTH variant
     * on the next line is a separate key.
     */
    public static final String USER_RIGHT_UPDATE_OPT_FLAG = getBizframeFix() + ":user-right-update-opt-flag:";
    public static final String USER_RIGHT_UPDATE_AUTH_FLAG = getBizframeFix() + ":user-right-update-auth-flag:";

    //权限url更新标识
    public static final String AUTHURL_UPDATE_FLAG = getBizframeFix() + ":authurl-update-flag";

    /**
     * Plain name that is not namespaced by bizframe.fix.
     */
    public static final String REDIS_CACHE_KEY = "redis-cache-key";

    /**
     * Ends with ":" like the other update-flag prefixes in this class.
     */
    public static final String USER_INFO_UPDATE_FLAG = getBizframeFix() + ":user-info-update-flag:";

    /**
     * Same prefix pattern as USER_INFO_UPDATE_FLAG, with a distinct suffix.
     */
    public static final String CHANGE_TENANT_UPDATE_FLAG = getBizframeFix() + ":change-tenant-update-flag:";
    /**
     * 配置信息存放到本地缓存存储登录信息的key
     */
    public static final String LOCALCACHE_USER_INFO = getBizframeFix() + ":localcache-user-info:";


    /**
     * With the default prefix this is "bizframe:auths:".
     */
    public static final String AUTHS = getBizframeFix() + ":auths:";

    /**
     * 系统参数修改标识
     */
    public static final String SYSTEM_PARAM_UPDATE_FLAG = getBizframeFix() + ":system-param-update-flag";

    /**
     * 登录时的校验码
     */
    public static final String VERIFY_CODE = getBizframeFix() + ":verify-code:";

    /**
     * 会话超时时间的key
     */
    public static final String OMC_AUTH_SESSON_TIMEOUT = getBizframeFix() + ":omc_auth_session_timeout";

    /**
     * Prefixed key ending in ":".
     */
    public static final String CURR_OUT_USER = getBizframeFix() + ":out-site-user:";

    /**
     * Distinct from CURR_OUT_USER through its own suffix, though both share the prefix.
     */
    public static final String CHANGE_OUT_USER_FLAG = getBizframeFix() + ":change-out-user-flag:";

    /**
     * Unlike several other update flags, this one has no trailing ":".
     */
    public static final String WORKFLOW_CACHE_UPDATE_FLAG = getBizframeFix() + ":workflow-cache-update-flag";
}
