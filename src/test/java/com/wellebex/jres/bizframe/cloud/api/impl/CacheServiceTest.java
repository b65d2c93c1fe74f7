/*
 * Integration tests for the cache administration calls. They cover the list of registered caches,
 * refreshing caches by id with a minimum interval between refreshes, reading one cache's items by
 * key, the user cache that fills after a user save, and org children found through managing orgs.
 * Rows inserted through jdbc bypass the service, so they appear in a cache only after a refresh.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

/**
 * The cache page: the registered caches listed, one refreshed by its id, and the items of one cache read by key; the user
 * cache holds what its readers take from a user.
 */
class CacheServiceTest extends ProgramTestBase {

    private static final String DICT_CACHE = "03_DictItemCache";

    @Autowired
    private HSCollectionCache collectionCache;

    /**
     * Returns the first object whose id matches, or null when no object does.
     */
    private static JSONObject byId(JSONArray list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.getJSONObject(i).getString("id"))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private String dictCacheItems(String entry) {
        // Reads the dictionary cache with the dictionary entry code as the cache key.
        return post("getOneCacheInfoList", map("cacheId", DICT_CACHE, "cacheKey", entry, "operatorCode", OPERATOR));
    }

    @Test
    void cachesAreListedWithTheirNames() {
        JSONArray caches = JSON.parseArray(post("getCacheRefreshList", map("operatorCode", OPERATOR)));
        assertTrue(caches.size() > 10, caches.toJSONString());
        assertTrue(byId(caches, DICT_CACHE).getString("name").length() > 0);
    }

    @Test
    void refreshOfTheDictionaryCacheTakesInAnItemSavedStraightIntoTheDatabase() {
        String entry = unique("CE");
        jdbc.update("insert into tsys_dict_item(dict_entry_code, dict_item_code, dict_item_name, dict_item_order, tenant_id)"
                + " values(?, '1', 'cached', 1, 'BIZ')", entry);
        // not in the cache yet
        JSONArray before = JSON.parseArray(dictCacheItems(entry));
        // An unknown key may answer null or an empty array, and both count as not cached.
        assertTrue(before == null || before.isEmpty(), String.valueOf(before));

        JSONArray answer = JSON.parseArray(post("freshCacheInfo", map("ids", DICT_CACHE, "operatorCode", OPERATOR)));
        // The answer holds one object per refreshed id, and its is_fresh_sucess text carries the
        // message under code 11003 that an accepted refresh returns.
        assertTrue(byId(answer, DICT_CACHE).getString("is_fresh_sucess").contains(ExceptionPropertiesUtil.getMessage("11003", OPERATOR)));

        JSONArray items = JSON.parseArray(dictCacheItems(entry));
        assertEquals(1, items.size());
        assertEquals("cached", items.getJSONObject(0).getString("dictItemName"));
    }

    @Test
    void aSecondRefreshWithinTheIntervalIsRefused() {
        String cache = "05_KindCache";
        JSONObject first = byId(JSON.parseArray(post("freshCacheInfo", map("ids", cache, "operatorCode", OPERATOR))), cache);
        // The second call follows at once, so it falls inside the interval and gets the message
        // under code 11004.
        JSONObject second = byId(JSON.parseArray(post("freshCacheInfo", map("ids", cache, "operatorCode", OPERATOR))), cache);
        assertTrue(first.getString("is_fresh_sucess").contains(ExceptionPropertiesUtil.getMessage("11003", OPERATOR)));
        assertTrue(second.getString("is_fresh_sucess").contains(ExceptionPropertiesUtil.getMessage("11004", OPERATOR)));
        // The regex strips markup tags so that only the time text is compared. Equal times show
        // that the refused call left the last refresh time unchanged.
        assertEquals(first.getString("fresh_last_time").replaceAll("<[^>]*>", ""), second.getString("fresh_last_time").replaceAll("<[^>]*>", ""));
    }

    @Test
    void theUserCacheEntryOfASavedUserCarriesItsNameAndEmail() throws Exception {
        String id = unique("cu");
        assertEquals("0", JSON.parseObject(post("saveUser", map("userId", id, "userName", "Cached " + id, "orgId", "0_000000",
                "email", id + "@example.com", "userPwd", "secret1", "operatorCode", OPERATOR))).getString("return_code"));
        // the entry is written after the save, asynchronously
        for (int i = 0; i < 100 && collectionCache.mapGet(BizConstants.TSYS_USER_LOGIN, id, String.class) == null; i++) {
            // The loop polls up to 100 times at 100 ms, about ten seconds, until the login map
            // holds the new user. If the user never appears, the assertions below still run.
            Thread.sleep(100L);
        }
        JSONObject user = JSON.parseObject(post("getOneCacheInfoList", map("cacheId", "17_UserCache", "cacheKey", id, "operatorCode", OPERATOR)));
        assertEquals("Cached " + id, user.getString("userName"));
        assertEquals(id + "@example.com", user.getString("email"));
        assertEquals("root", user.getString("orgName"));
        // This call answers a JSON string, so JSON.parse yields the bare name.
        assertEquals("Cached " + id, JSON.parse(call("getCacheUserNameById", map("id", id))));
    }

    @Test
    void allOrgChildrenByManageIdFollowTheManagingOrgsNotTheParents() {
        String head = unique("mh"), child = unique("mc"), managed = unique("mm"), subManaged = unique("ms");
        insertOrg(head, head, "#bizroot#0_000000#" + head + "#");
        insertOrg(child, child, "#bizroot#0_000000#" + head + "#" + child + "#");
        insertOrg(managed, managed, "#bizroot#0_000000#" + managed + "#");
        insertOrg(subManaged, subManaged, "#bizroot#0_000000#" + subManaged + "#");
        // The management links form the chain head, managed, subManaged, while child sits under
        // head only in its path string. The expected result follows the chain, so child is left
        // out and subManaged is reached through managed.
        jdbc.update("update tsys_organization set manage_id = ? where org_id = ?", head, managed);
        jdbc.update("update tsys_organization set manage_id = ? where org_id = ?", managed, subManaged);

        JSONArray orgs = JSON.parseArray(call("getCacheAllOrgChildsByManageId", map("parent_id", head)));
        // Comparing with a List also checks order, so managed must come before subManaged.
        assertEquals(List.of(managed, subManaged), orgs.stream().map(o -> ((JSONObject) o).getString("orgId")).collect(Collectors.toList()));
    }
}
