/*
 * Keeps user permission data and global permission catalogs in a shared cache through static
 * HSCache and HSCollectionCache handles. Per-user data lives under keys built as
 * userKey-number-suffix, where number is a counter stored for that user in the user-online hash;
 * global data lives under fixed keys. Load methods evict the old entry before writing, so each
 * load replaces the old data rather than merging with it. Get and exist methods read single hash
 * fields or whole entries. setHSCacheManager must run first, and every method catches any
 * exception, logs it, and returns null, false, 0 or an empty string instead of throwing.
 */
package com.wellebex.jres.bizframe.common.utils;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.common.permission.module.ActionWhitePO;
import com.wellebex.jres.bizframe.common.permission.module.FuncsetModuleBO;
import com.wellebex.jres.bizframe.common.permission.module.ModuleActionVO;
import com.wellebex.jres.bizframe.common.permission.module.ModuleServiceBO;
import com.wellebex.jres.bizframe.common.permission.module.ModuleServiceDTO;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Redis方式读写用户缓存权限数据，依赖于HSCache operations
 */
public class PermissionRedis {

    private static Logger log = LoggerFactory.getLogger(PermissionRedis.class);

    /**
     * These three fields are set together by setHSCacheManager; until then they are null, and
     * every call below fails inside its try block and only logs.
     */
    private static HSCacheManager cacheManager = null;
    private static HSCache hsCache = null;
    private static HSCollectionCache collectionCache = null;

    /**
     * Joins the parts of every cache key and hash field; for example, user u1 with number 2 gives
     * key u1-2-function and field svcA-F100.
     */
    private static final String SERARATOR = "-";
    /**
     * Used only for the token key, which becomes spl:<userName>.
     */
    private static final String SERARATOR_COLON = ":";
    /**
     * These are suffixes appended to a per-user key (function, fund, client-function, client-fund)
     * or used alone as a global key (module-service, module-service-detail, funcset-module,
     * action-white, user-online).
     */
    private static final String KEYFIX_FUNCTION = "function";
    private static final String KEYFIX_FUND = "fund";
    private static final String KEYFIX_CLIENT_FUNCTION = "client-function";
    private static final String KEYFIX_CLIENT_FUND = "client-fund";
    private static final String KEYFIX_MODULE_SERVICE = "module-service";
    private static final String KEYFIX_MODULE_SERVICE_DETAIL = "module-service-detail";
    private static final String KEYFIX_FUNCSET_MODULE = "funcset-module";
    private static final String KEYFIX_ACTION_WHITE = "action-white";
    private static final String KEYFIX_BOOK_FUND = "book-fund";
    private static final String KEYFIX_USER_ONLINE = "user-online";
    private static final String KEYFIX_USER_TOEKN = "spl";


    /**
     * Must be called before any other method; it keeps the cache and its collection view in static
     * fields shared by all callers, so a later call replaces them for everyone.
     */
    public static void setHSCacheManager(HSCacheManager hSCacheManager) {
        cacheManager = hSCacheManager;
        hsCache = cacheManager.getCache();
        collectionCache = hsCache.getCollectionCache();
    }

    /**
     * 接口权限数据全量加载到Redis
     */
    public static void loadFunctionPermissionData(String userKey, int number, List<ModuleServiceDTO> msDtoList) {
        // Evicting first makes the load a full replacement, so fields from a previous load that
        // are missing from msDtoList do not survive. A null list leaves the key absent, and an
        // exception partway through leaves only the entries added so far.
        try {
            if (hsCache.exists(userKey + SERARATOR + number + SERARATOR + KEYFIX_FUNCTION)) {
                hsCache.evict(userKey + SERARATOR + number + SERARATOR + KEYFIX_FUNCTION);
            }
            if (msDtoList != null) {
                for (ModuleServiceDTO item : msDtoList) {
                    // The field name serviceName-functionId is the lookup key that
                    // getFunctionPermissionData and existFunctionPermissionData rebuild from their
                    // arguments.
                    collectionCache.mapAdd(userKey + SERARATOR + number + SERARATOR + KEYFIX_FUNCTION,
                            item.getServiceName() + SERARATOR + item.getFunctionId(),
                            item);
                }
            }
        } catch (Exception e) {
            log.error("用户缓存-功能权限数据加载到redis异常,exception:{}", e);
        }
    }

    /**
     * 获取redis中缓存的服务权限
     */
    public static ModuleServiceDTO getFunctionPermissionData(String userId, int number, String serviceName, String functionId) {
        ModuleServiceDTO msDto = null;
        try {
            // Data is found only if number matches the number used when it was loaded; the method
            // returns null when the read throws.
            msDto = collectionCache.mapGet(userId + SERARATOR + number + SERARATOR + KEYFIX_FUNCTION,
                    serviceName + SERARATOR + functionId,
                    ModuleServiceDTO.class);
        } catch (Exception e) {
            log.error("redis用户缓存-功能权限数据不存在,prefixKey:{}, key:{}",
                    userId + SERARATOR + number + SERARATOR + KEYFIX_FUNCTION,
                    serviceName + SERARATOR + functionId
            );
        }
        return msDto;
    }


    /**
     * 清除单个用户的缓存的服务权限
     */
    public static void delFunctionPermissionData(String userId, int number) {
        try {
            // Removes the whole hash for one counter value; hashes stored under other numbers for
            // the same user are left untouched.
            if (hsCache.exists(userId + SERARATOR + number + SERARATOR + KEYFIX_FUNCTION)) {
                hsCache.evict(userId + SERARATOR + number + SERARATOR + KEYFIX_FUNCTION);
            }
        } catch (Exception e) {
            log.error("用户缓存-功能权限数据清空异常,exception:{}", userId + SERARATOR + number + SERARATOR + KEYFIX_FUNCTION);
        }
    }

    /**
     * 判断缓存是否含有数据
     */
    public static boolean existFunctionPermissionData(String userId, int number, String serviceName, String functionId) {
        boolean result = false;
        try {
            // Checks only whether the field is present, without reading the stored DTO, and
            // returns false on any exception.
            result = collectionCache.mapContainsField(userId + SERARATOR + number + SERARATOR + KEYFIX_FUNCTION,
                    serviceName + SERARATOR + functionId);
        } catch (Exception e) {
            log.error("用户缓存-功能权限缓存数据不存在,excetion:{}", e);
        }
        return result;
    }


    /**
     * 资产权限数据全量加载到Redis
     */
    public static void loadFundPermissionData(String userKey, int number, List<ModuleServiceDTO> msDtoList) {
        // Uses the same replace-on-load scheme as the function data, but the field adds fundId
        // (for example svcA-F100-FUND1), so one service function can hold one entry per fund.
        try {
            if (hsCache.exists(userKey + SERARATOR + number + SERARATOR + KEYFIX_FUND)) {
                hsCache.evict(userKey + SERARATOR + number + SERARATOR + KEYFIX_FUND);
            }
            if (msDtoList != null) {
                for (ModuleServiceDTO item : msDtoList) {
                    collectionCache.mapAdd(userKey + SERARATOR + number + SERARATOR + KEYFIX_FUND,
                            item.getServiceName() + SERARATOR + item.getFunctionId() + SERARATOR + item.getFundId(),
                            item);
                }
            }
        } catch (Exception e) {
            log.error("加载用户缓存-产品权限数据加载到redis异常,exception:{}", e);
        }
    }

    /**
     * 获取redis中缓存的产品权限
     */
    public static ModuleServiceDTO getFundPermissionData(String userId, int number, String serviceName, String functionId, String fundId) {
        ModuleServiceDTO msDto = null;
        try {
            // The lookup field must be serviceName-functionId-fundId, in the same order used at
            // load time.
            msDto = collectionCache.mapGet(userId + SERARATOR + number + SERARATOR + KEYFIX_FUND,
                    serviceName + SERARATOR + functionId + SERARATOR + fundId,
                    ModuleServiceDTO.class);
        } catch (Exception e) {
            log.error("redis用户缓存-产品权限数据不存在,prefixKey:{}, key:{}",
                    userId + SERARATOR + number + SERARATOR + KEYFIX_FUND,
                    serviceName + SERARATOR + functionId + SERARATOR + fundId
            );
        }
        return msDto;
    }

    /**
     * 清除单个用户的缓存的产品权限
     */
    public static void delFundPermissionData(String userId, int number) {
        try {
            if (hsCache.exists(userId + SERARATOR + number + SERARATOR + KEYFIX_FUND)) {
                hsCache.evict(userId + SERARATOR + number + SERARATOR + KEYFIX_FUND);
            }
        } catch (Exception e) {
            log.error("用户缓存-功能权限数据清空异常,exception:{}", userId + SERARATOR + number + SERARATOR + KEYFIX_FUND);
        }
    }

    /**
     * 判断数据是否存在
     */
    public static boolean existFundPermissionData(String userId, int number, String serviceName, String functionId, String fundId) {
        boolean result = false;
        try {
            result = collectionCache.mapContainsField(userId + SERARATOR + number + SERARATOR + KEYFIX_FUND,
                    serviceName + SERARATOR + functionId + SERARATOR + fundId);
        } catch (Exception e) {
            log.error("用户缓存-产品权限数据不存在, exception:{}", e);
        }
        return result;
    }

    /**
     * 全局缓存加载:模块功能与微服务数据加载到Redis
     */
    public static void loadModuleServiceData(List<ModuleServiceBO> moduleServiceList) {
        // Refreshes two global entries together: the whole list under module-service, and a
        // per-item hash under module-service-detail keyed by serviceName-functionId. Both are
        // evicted first even when the list is null, which leaves both absent.
        try {
            if (hsCache.exists(KEYFIX_MODULE_SERVICE)) {
                hsCache.evict(KEYFIX_MODULE_SERVICE);
            }

            if (hsCache.exists(KEYFIX_MODULE_SERVICE_DETAIL)) {
                hsCache.evict(KEYFIX_MODULE_SERVICE_DETAIL);
            }

            if (moduleServiceList != null) {
                hsCache.put(KEYFIX_MODULE_SERVICE, moduleServiceList);
                for (ModuleServiceBO item : moduleServiceList) {
                    collectionCache.mapAdd(KEYFIX_MODULE_SERVICE_DETAIL,
                            item.getServiceName() + SERARATOR + item.getFunctionId(),
                            item);
                }
            }
        } catch (Exception e) {
            log.error("加载全局缓存-模块功能与微服务数据加载到redis异常,exception:{}", e);
        }
    }

    /**
     * 获取redis中缓存的模块与微服务数据
     */
    public static List<ModuleServiceBO> getModuleServiceData() {
        List<ModuleServiceBO> moduleServiceList = null;
        try {
            // Reads the entry back as a String and parses it with fastjson as a JSON array;
            // returns null when either the read or the parse throws.
            String entity = hsCache.get(KEYFIX_MODULE_SERVICE, String.class);
            moduleServiceList = JSON.parseArray(entity, ModuleServiceBO.class);
        } catch (Exception e) {
            log.error("redis全局缓存-模块与微服务数据不存在, key:{}", KEYFIX_MODULE_SERVICE);
        }
        return moduleServiceList;
    }


    public static ModuleServiceBO getModuleServiceDetailData(String serviceName, String functionId) {
        ModuleServiceBO msBo = null;
        try {
            // Looks up a single item in the detail hash filled by loadModuleServiceData, so there
            // is no need to parse the whole list.
            msBo = collectionCache.mapGet(KEYFIX_MODULE_SERVICE_DETAIL,
                    serviceName + SERARATOR + functionId,
                    ModuleServiceBO.class);
        } catch (Exception e) {
            log.error("redis全局缓存-模块与微服务明细数据不存在, prefixKey:{}, key:{}",
                    KEYFIX_MODULE_SERVICE_DETAIL,
                    serviceName + SERARATOR + functionId
            );
        }
        return msBo;
    }


    /**
     * 全局缓存加载：功能集模块数据加载到Redis
     */
    public static void loadFuncsetModuleData(List<FuncsetModuleBO> funcsetModuleList) {
        try {
            if (hsCache.exists(KEYFIX_FUNCSET_MODULE)) {
                hsCache.evict(KEYFIX_FUNCSET_MODULE);
            }
            // The whole list is stored as one entry, and getFuncsetModuleData reads it back whole
            // and parses it with fastjson.
            hsCache.put(KEYFIX_FUNCSET_MODULE, funcsetModuleList);
        } catch (Exception e) {
            log.error("加载全局缓存-功能集模块数据加载到redis异常 ,exception:{}", e);
        }
    }

    public static List<FuncsetModuleBO> getFuncsetModuleData() {
        List<FuncsetModuleBO> funcsetModuleList = null;
        try {
            String entity = hsCache.get(KEYFIX_FUNCSET_MODULE, String.class);
            funcsetModuleList = JSON.parseArray(entity, FuncsetModuleBO.class);
        } catch (Exception e) {
            log.error("redis全局缓存-功能集模块数据不存在, key:{}", KEYFIX_FUNCSET_MODULE);
        }
        return funcsetModuleList;
    }


    /**
     * 装载白名单数据
     */
    public static void loadActionWhiteData(List<ActionWhitePO> actionWhiteList) {
        try {
            if (hsCache.exists(KEYFIX_ACTION_WHITE)) {
                hsCache.evict(KEYFIX_ACTION_WHITE);
            }
            if (actionWhiteList != null) {
                for (ActionWhitePO item : actionWhiteList) {
                    // Whitelist fields are serviceName-serviceCode, and existActionWhiteDate
                    // matches only that exact pair.
                    collectionCache.mapAdd(KEYFIX_ACTION_WHITE,
                            item.getServiceName() + SERARATOR + item.getServiceCode(),
                            item);
                }
            }
        } catch (Exception e) {
            log.error("加载全局缓存-白名单数据加载到redis异常 ", e);
        }
    }

    /**
     * 检查白名单缓存数据是否存在
     */
    public static boolean existActionWhiteDate(String serviceName, String serviceCode) {
        boolean result = false;
        try {
            // Returns false both when the pair is absent and when the check throws.
            result = collectionCache.mapContainsField(KEYFIX_ACTION_WHITE,
                    serviceName + SERARATOR + serviceCode);
        } catch (Exception e) {
            log.error("redis全局缓存-白名单数据不存在, prefixkey:{}, key:{}",
                    KEYFIX_ACTION_WHITE,
                    serviceName + SERARATOR + serviceCode
            );
        }
        return result;
    }


    /**
     * 加载客户端功能权限数据到Redis
     */
    public static void loadClientFunctionPermissionData(String userKey, List<ModuleActionVO> maList) {
        try {
            // Client permission keys carry no number, so they are keyed only by userKey and
            // replaced on each load.
            if (hsCache.exists(userKey + SERARATOR + KEYFIX_CLIENT_FUNCTION)) {
                hsCache.evict(userKey + SERARATOR + KEYFIX_CLIENT_FUNCTION);
            }

            if (maList != null) {
                hsCache.put(userKey + SERARATOR + KEYFIX_CLIENT_FUNCTION, maList);
            }
        } catch (Exception e) {
            log.error("用户缓存-客户端功能权限数据加载到redis异常,exception:{}", e);
        }
    }


    /**
     * 加载客户端产品权限数据到Redis
     */
    public static void loadClientFundPermissionData(String userKey, List<ModuleActionVO> maList) {
        try {
            if (hsCache.exists(userKey + SERARATOR + KEYFIX_CLIENT_FUND)) {
                hsCache.evict(userKey + SERARATOR + KEYFIX_CLIENT_FUND);
            }

            if (maList != null) {
                hsCache.put(userKey + SERARATOR + KEYFIX_CLIENT_FUND, maList);
            }
        } catch (Exception e) {
            log.error("用户缓存-客户端功能权限数据加载到redis异常,exception:{}", e);
        }
    }


    /**
     * 记录变更用户权限的次数到Redis
     */
    public static void loadOnlineUserNumber(String userId, int number) {
        try {
            // Stores number as the user's field in the user-online hash; that value is the number
            // part of the user's function and fund keys.
            collectionCache.mapAdd(KEYFIX_USER_ONLINE, userId, number);
        } catch (Exception e) {
            log.error("redis-加载在线用户缓存变更权限记录数异常,exception:{}", e);
        }
    }

    /**
     * 获取变更用户权限的次数
     */
    public static int getOnlineUserNumber(String userId) {
        int number = 0;
        try {
            // If mapGet yields null for a missing user, unboxing it into an int throws; the catch
            // then returns the initial 0, which resetOnlineUserData treats as nothing to delete.
            number = collectionCache.mapGet(KEYFIX_USER_ONLINE, userId, Integer.class);
        } catch (Exception e) {
            log.error("redis-获取在线用户缓存变更权限记录数不存在, key:{}", KEYFIX_USER_ONLINE + userId);
        }
        return number;
    }

    public static Map<String, String> loadAllOnlineUserData() {
        Map<String, String> userMap = null;
        try {
            // Reads the whole user-online hash with fields and values typed as strings, so
            // counters come back as text rather than ints; returns null on failure.
            userMap = collectionCache.mapGet(KEYFIX_USER_ONLINE, String.class, String.class);
        } catch (Exception e) {
            log.error("redis-获取所有在线用户ID信息异常,exception:{}", e);
        }
        return userMap;
    }

    /**
     * 重置在线用户的已缓存的权限数量
     */
    public static void resetOnlineUserData(String userId) {
        try {
            // Deletes the user's function and fund hashes for the current counter, then sets the
            // counter to 1. For example, counter 3 evicts u1-3-function and u1-3-fund and stores
            // 1, while a missing user (0) skips the deletes and only stores 1.
            int number = getOnlineUserNumber(userId);
            if (number > 0) {
                delFunctionPermissionData(userId, number);
                delFundPermissionData(userId, number);
            }
            loadOnlineUserNumber(userId, 1);
        } catch (Exception e) {
            log.error("redis-重置在线用户缓存权限变更记录数异常,exception:{}", e);
        }
    }

    /**
     * 删除在线用户记录
     */
    public static void delOnlineUserData(String userId) {
        try {
            // Removes only the counter field; the user's function and fund hashes stay in place.
            collectionCache.mapDel(KEYFIX_USER_ONLINE, userId);
        } catch (Exception e) {
            log.error("redis-删除在线用户记录异常, prefixKey:{}, key:{}",
                    KEYFIX_USER_ONLINE,
                    userId);
        }
    }

    /**
     * 获取用户的token值
     */
    public static String getUserToken(String userName) {
        String token = "";
        try {
            // The key is spl:<userName>; the method returns an empty string only when the read
            // throws, and otherwise returns whatever the cache yields.
            token = hsCache.get(KEYFIX_USER_TOEKN + SERARATOR_COLON + userName, String.class);
        } catch (Exception e) {
            log.error("用户缓存-获取用户token失败, exception:{}", e);
        }
        return token;
    }

}
