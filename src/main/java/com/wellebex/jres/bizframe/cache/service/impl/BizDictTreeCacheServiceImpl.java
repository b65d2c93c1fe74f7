/*
 * Keeps the dictionary-tree items in the shared cache and answers item lookups and subtree queries
 * from it. init runs after injection and again on refresh: it evicts the old entries, loads every
 * item from TsysDictTreeService, stores the whole list under one key and, when the cache offers
 * collection support, also stores each item in a map keyed by entry code and item code joined with
 * "#". getPrompt and getSysDictTree read that map, or scan the list when there is no collection
 * cache. The tree queries parse the list, link parents to children with connectDictNodes, then
 * pick root nodes.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.cache.service.BizDictTreeCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysDictTree;
import com.wellebex.jres.bizframe.service.TsysDictTreeService;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 字典树缓存
 *
 */
@Service
public class BizDictTreeCacheServiceImpl implements BizDictTreeCacheService {

    private static Logger log = LoggerFactory.getLogger(BizDictTreeCacheServiceImpl.class);

    /**
     * Identifier this service answers to in getOneCacheInfoByKey; getCacheId returns it too.
     */
    private static final String CACHE_ID = "04_DictTreeCache";

    private static final String CACHE_NAME = "字典树缓存";

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private TsysDictTreeService tsysDictTreeService;

    /**
     * 初始化缓存
     */
    @PostConstruct
    public void init() {
        // The HSCache instance is shared through LocalCacheManager under "redis-cache-key", so the
        // manager is asked only when no instance is stored there yet; every method here repeats
        // this lookup.
        HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

        // Fetched before eviction so the map write below can be skipped when the cache has no
        // collection support.
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
        //判断是否存在旧缓存，存在则删除
        try {
            if (hsCache.exists(BizConstants.TSYS_DICT_TREE_ITEM)) {
                hsCache.evict(BizConstants.TSYS_DICT_TREE_ITEM);
            }
            if (hsCache.exists(BizConstants.TSYS_DICT_TREE_ITEM_MAP)) {
                hsCache.evict(BizConstants.TSYS_DICT_TREE_ITEM_MAP);
            }
        } catch (Exception ex) {
            // A failed eviction is only logged; loading continues and the list key is overwritten
            // below.
            LoggerUtils.info(this.getClass(), "DictTree初始化缓存时剔除缓存失败：" + ex.getMessage());
        }

        LoggerUtils.info(this.getClass(), "设置数据字典树缓存开始...");

        // When the service returns null or an empty list nothing is written, so after the eviction
        // both keys stay absent and readers get an empty list or null.
        List<TSysDictTree> list = tsysDictTreeService.getList();
        if (list != null && list.size() > 0) {

            hsCache.put(BizConstants.TSYS_DICT_TREE_ITEM, list);

            // 额外写入一份 mapCache，供 getPrompt/getSysDictTree 按 key 获取
            if (hSCollectionCache != null) {
                for (TSysDictTree item : list) {
                    // Example key: entry "A01" with item "2" gives "A01#2", the same form
                    // getPrompt and getSysDictTree build.
                    String key = item.getDictEntryCode() + "#" + item.getDictItemCode();
                    hSCollectionCache.mapAdd(BizConstants.TSYS_DICT_TREE_ITEM_MAP, key, item);
                }
            }
        }

        LoggerUtils.info(this.getClass(), "设置数据字典树缓存结束...");
    }

    /**
     * 刷新缓存
     */
    @Override
    public void refresh() {
        init();
    }


    /**
     * 根据字典编号code及项目量值得到相对应的描述
     */
    public String getPrompt(String dictEntryCode, String dictItemCode) {
        String name = null;

        try {
            HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
            // With a collection cache the answer comes only from the map; a missing key returns
            // null without falling back to the list scan.
            if (hSCollectionCache != null) {
                String key = dictEntryCode + "#" + dictItemCode;
                TSysDictTree item = hSCollectionCache.mapGet(BizConstants.TSYS_DICT_TREE_ITEM_MAP, key, TSysDictTree.class);
                name = item != null ? item.getDictItemName() : null;
                return name;
            }
            else {
                List<TSysDictTree> list = getCacheList(dictEntryCode);
                if (list != null && list.size() > 0) {
                    for (TSysDictTree t : list) {
                        if (t.getDictEntryCode().equals(dictEntryCode) && t.getDictItemCode().equals(dictItemCode)) {
                            name = t.getDictItemName();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including an unreachable cache, is logged and yields null instead of
            // propagating.
            log.error("getPrompt失败:", e);
            name = null;
        }
        return name;
    }

    /**
     * @param dictEntryCode
     * @param dictItemCode  可为null
     * @return 如果dictItemCode为null，则返回所有节点包括根节点，否则返回相对应节点及其所有子节点
     */
    public List<TSysDictTree> getSysDictTreeList(String dictEntryCode, String dictItemCode) {
        // getCacheList parses new objects on each call, so the child links built here belong only
        // to this request.
        List<TSysDictTree> list = getCacheList(dictEntryCode);
        connectDictNodes(list);
        // A blank dictItemCode selects every node as a root, so each node is added once and its
        // children are not walked. A non-blank code gives that node followed by its subtree.
        List<TSysDictTree> root = getRootTreeNodes(list, dictItemCode);
        List<TSysDictTree> rootList = new ArrayList<TSysDictTree>();
        if (root != null && root.size() > 0) {
            for (TSysDictTree tt : root) {
                rootList.add(tt);
                if (StringUtils.isNotBlank(dictItemCode))
                    getAllListByRoot(tt, rootList);
            }
        }

        return rootList;
    }

    /**
     * Same parsing, linking and selection as getSysDictTreeList but without the subtree walk; a
     * blank dictItemCode returns every node, and no match gives null rather than an empty list.
     */
    public List<TSysDictTree> getSysDictTreeRootNode(String dictEntryCode, String dictItemCode) {
        List<TSysDictTree> list = getCacheList(dictEntryCode);
        connectDictNodes(list);
        List<TSysDictTree> root = getRootTreeNodes(list, dictItemCode);
        if (root != null && root.size() > 0) {
            return root;
        }
        return null;
    }

    public boolean isExist(String dictEntryCode, String dictItemCode) {
        // The list is read before the argument check, so even blank arguments cost a cache read
        // and parse.
        List<TSysDictTree> list = getCacheList(dictEntryCode);

        // Returns false when either code is blank; isNoneBlank with one argument behaves like
        // isNotBlank.
        if (!StringUtils.isNoneBlank(dictEntryCode) || !StringUtils.isNotBlank(dictItemCode)) {
            return false;
        }

        if (list != null && list.size() > 0) {
            for (TSysDictTree t : list) {
                if (t.getDictEntryCode().equals(dictEntryCode) && t.getDictItemCode().equals(dictItemCode)) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Parses the string form of the cached list as a JSON array and keeps only items whose entry
     * code equals dictEntryCode, or every item when it is blank; a missing key gives an empty
     * list, never null.
     */
    private List<TSysDictTree> getCacheList(String dictEntryCode) {
        HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        String dictStr = hsCache.get(BizConstants.TSYS_DICT_TREE_ITEM) != null
                && hsCache.get(BizConstants.TSYS_DICT_TREE_ITEM).get() != null ? hsCache.get(BizConstants.TSYS_DICT_TREE_ITEM).get().toString()
                : null;
        List<TSysDictTree> list = new ArrayList<TSysDictTree>();
        if (dictStr != null) {
            List<TSysDictTree> cacheList = JSONArray.parseArray(dictStr, TSysDictTree.class);
            for (TSysDictTree dictTree : cacheList) {
                if (StringUtils.isNotBlank(dictEntryCode)) {
                    if (dictTree.getDictEntryCode().equals(dictEntryCode))
                        list.add(dictTree);
                } else
                    list.add(dictTree);
            }
        }
        return list;
    }

    /**
     * 关联树结构的所有系统字典。
     *
     * @param list
     */
    private void connectDictNodes(List<TSysDictTree> list) {
        // Compares each pair once, earlier node i against later node j, and checks both directions
        // so a child is linked whatever its position. Example: A (item "1", parent "0") and B
        // (item "2", parent "1") in one entry: B's parent code equals A's item code, so B joins
        // A's children; with the order swapped the second branch links them the same way.
        if (list != null && list.size() > 1) {
            for (int i = 0; i < list.size() - 1; i++) {
                TSysDictTree nodeLast = list.get(i);

                for (int j = i + 1; j < list.size(); j++) {
                    TSysDictTree nodeNext = list.get(j);
                    if (nodeNext.getDictEntryCode().equals(nodeLast.getDictEntryCode())
                            && nodeNext.getParentCode().equals(nodeLast.getDictItemCode())) {
                        // The contains check keeps a node from being added twice to the same
                        // children list.
                        if (!nodeLast.getChildren().contains(nodeNext))
                            nodeLast.getChildren().add(nodeNext);
                    } else if (nodeNext.getDictEntryCode().equals(nodeLast.getDictEntryCode())
                            && nodeNext.getDictItemCode().equals(nodeLast.getParentCode())) {
                        if (!nodeNext.getChildren().contains(nodeLast))
                            nodeNext.getChildren().add(nodeLast);
                    }
                }
            }
        }
    }

    /**
     * 获取项编号为dictCode的节点，dictCode为空时返回全部节点。
     *
     * @param list
     * @return
     */
    private List<TSysDictTree> getRootTreeNodes(List<TSysDictTree> list, String dictCode) {
        // Can return more than one node when the list spans several entry codes that share the
        // item code dictCode.
        List<TSysDictTree> rootNodes = new ArrayList<TSysDictTree>();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            if (StringUtils.isNotBlank(dictCode)) {
                if (list.get(i).getDictItemCode().equals(dictCode))
                    rootNodes.add(list.get(i));
                else
                    continue;
            } else {
                rootNodes.add(list.get(i));
            }
        }
        return rootNodes;
    }

    /**
     * 获取根下所有子节点
     *
     * @param t
     * @param list
     * @return
     */
    private List<TSysDictTree> getAllListByRoot(TSysDictTree t, List<TSysDictTree> list) {
        // Appends descendants in depth-first preorder after what the list already holds and
        // returns that same list. Example: starting from [A], with A's child B and B's child C, it
        // adds B then C, giving [A, B, C].
        if (t.getChildren().size() > 0) {
            for (TSysDictTree child : t.getChildren()) {
                list.add(child);
                getAllListByRoot(child, list);
            }
        }
        return list;
    }

    public String getCacheId() {
        return CACHE_ID;
    }

    public String getCacheName() {
        return CACHE_NAME;
    }

    @Override
    public List<TSysDictTree> getOneCacheInfoByKey(String cacheId, String key) {
        // The key is used as an entry code, so this returns all items of that entry, or every item
        // when the key is blank; other cache ids give null.
        if (CACHE_ID.equals(cacheId)) {
            return getCacheList(key);
        }

        return null;
    }

    public TSysDictTree getSysDictTree(String dictEntryCode, String dictItemCode) {

        HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
        TSysDictTree tSysDictTree = null;
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();

        // Only item codes are compared because getCacheList already filtered by entry code; a
        // blank entry code leaves all entries in the list and the first item-code match wins.
        if (hSCollectionCache == null) {
            // 没有集合缓存时直接遍历
            List<TSysDictTree> list = getCacheList(dictEntryCode);
            for (TSysDictTree item : list) {
                if (StringUtils.equals(dictItemCode, item.getDictItemCode())) {
                    tSysDictTree = item;
                    break;
                }
            }
            return tSysDictTree;
        }

        // Same "#" key that init writes; a failure in mapGet is swallowed and null is returned.
        String key = dictEntryCode + "#" + dictItemCode;
        try {
            tSysDictTree = hSCollectionCache.mapGet(BizConstants.TSYS_DICT_TREE_ITEM_MAP, key, TSysDictTree.class);
        } catch (Exception ex) {

        }
        return tSysDictTree;
    }

}
