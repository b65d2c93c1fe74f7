/*
 * Publishes messages with MessageUtil on the listeners' bindings and reads the database or the
 * cache straight after publish returns, with no wait in between. User and role messages carry a
 * biz_type and a result map whose keys are column names. The licence message has an empty payload
 * and is checked through the permit menu entry of the program's cache. The licence test changes a
 * shared parameter and a shared cache entry, and its finally block puts both back.
 */
package com.wellebex.jres.bizframe.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.wellebex.bizframe.cloud.ProgramTestBase;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.mq.message.DefaultMessage;
import com.wellebex.jrescloud.mq.util.MessageUtil;

/**
 * The client listeners as other systems reach them: a message published on a listener's binding
 * reaches it in the running program, and the user or role it carries is saved.
 */
class ListenerTest extends ProgramTestBase {

    @Autowired
    private HSCacheManager cacheManager;

    /**
     * Wraps the record as the listeners receive it: biz_type next to the record under result.
     */
    private static void publish(String binding, String bizType, Map<String, String> result) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("biz_type", bizType);
        payload.put("result", result);
        DefaultMessage message = new DefaultMessage();
        message.setPayload(payload);
        MessageUtil.publish(binding, message);
    }

    @Test
    void aUserMessageSavesThenUpdatesTheUser() {
        // The id comes from nanoTime, so reruns on the same database add new rows instead of
        // meeting old ones.
        String userId = "lu" + System.nanoTime();
        String orgId = "O" + userId;
        // The user's organisation is stored first. insertOrg splits #bizroot#O<id># into "",
        // bizroot and O<id>, giving parent bizroot and level 1.
        insertOrg(orgId, "outside org", "#bizroot#" + orgId + "#");
        Map<String, String> user = new HashMap<>();
        user.put("user_id", userId);
        user.put("user_name", "from outside");
        user.put("org_id", orgId);
        user.put("user_type", "0");
        user.put("user_status", "0");
        user.put("mobile", "13900000000");
        publish("bizUserInfo", "2001", user);
        Map<String, Object> row = jdbc.queryForMap("select * from tsys_user where user_id = ?", userId);
        assertEquals("from outside", row.get("user_name"));
        assertEquals(orgId, row.get("org_id"));
        assertEquals("13900000000", row.get("mobile"));

        user.put("user_name", "renamed outside");
        // The same record, carrying the new name, is published with type 2003, and only the name
        // is read back.
        publish("bizUserInfo", "2003", user);
        assertEquals("renamed outside",
                jdbc.queryForObject("select user_name from tsys_user where user_id = ?", String.class, userId));
    }

    @Test
    void aRoleMessageSavesTheRole() {
        String roleCode = "lr" + System.nanoTime();
        Map<String, String> role = new HashMap<>();
        role.put("role_code", roleCode);
        role.put("role_name", "outside role");
        role.put("tenant_id", "BIZ");
        role.put("tenant_name", "biz");
        role.put("creator", "admin");
        role.put("role_type", "0");
        publish("bizRoleInfo", "2001", role);
        Map<String, Object> row = jdbc.queryForMap("select * from tsys_role where role_code = ?", roleCode);
        assertEquals("outside role", row.get("role_name"));
        assertEquals("admin", row.get("creator"));
        assertEquals("BIZ", row.get("tenant_id"));
    }

    @Test
    void aLicenceMessageRebuildsThePermitMenusWhichNoLicenceGrants() {
        // This is the cache the running program uses, taken from its own cache manager.
        HSCache cache = cacheManager.getCache();
        Map<String, String> stale = new HashMap<>();
        stale.put("STALE_MENU", "stale");
        // A stale entry is put in first, so finding an empty map afterwards shows that the
        // listener replaced the entry, not that it was simply absent.
        cache.put(BizConstants.PERMIT_MENU, stale);
        // The permit parameter is switched on through the program's parameter functions before the
        // message is published.
        setParam("permit_canter_accredit", "true");
        try {
            DefaultMessage message = new DefaultMessage();
            message.setPayload(new HashMap<String, String>());
            MessageUtil.publish("licenceInput", message);
            Map<?, ?> menus = cache.get(BizConstants.PERMIT_MENU, Map.class);
            // the permit centre finds no licence here, so the rebuilt map holds no menu
            assertTrue(menus != null && menus.isEmpty(), String.valueOf(menus));
        } finally {
            // a removed code keeps its last value in the cache, so it is switched off first
            setParam("permit_canter_accredit", "false");
            Map<String, Object> d = new HashMap<>();
            d.put("id", "permit_canter_accredit");
            d.put("operatorCode", "admin");
            // The delete's answer is not checked, so the cleanup still goes on to evict the cache
            // entry.
            post("deleteParamterById", d);
            // Evicting the entry leaves no stale or empty menu map for other tests in the shared
            // program.
            cache.evict(BizConstants.PERMIT_MENU);
        }
    }
}
