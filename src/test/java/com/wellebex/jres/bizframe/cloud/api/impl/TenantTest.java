/*
 * Checks the tenant services. One test takes a tenant and its child through saving, reading,
 * listing under the parent, renaming, locking, unlocking and deleting. Another checks that a
 * second save of a code, an unknown parent and an empty name are refused and leave the table as it
 * was. A third checks that paging reports the total of all matches. save sends each tenant through
 * saveTenant with kind BIZ, and status reads tenant_status straight from the table.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Tenants: a tenant and a child tenant saved, read, listed under the parent, renamed, locked, unlocked and deleted;
 * a tenant code already there, a missing parent and a tenant without name are refused.
 */
class TenantTest extends ProgramTestBase {

    private JSONObject save(String code, String name, String parent) {
        // An empty parentId is used for top-level tenants; every save uses kind BIZ.
        return JSON.parseObject(post("saveTenant", map("tenantCode", code, "tenantName", name, "parentId", parent, "kindCode", "BIZ")));
    }

    private String status(String code) {
        return jdbc.queryForObject("select tenant_status from tsys_tenant where tenant_id = ?", String.class, code);
    }

    @Test
    void tenantWithChildIsSavedReadListedLockedAndDeleted() {
        String parent = unique("tp");
        String child = unique("tc");
        assertEquals("0", save(parent, "Parent", "").getString("return_code"));
        assertEquals("0", save(child, "Child", parent).getString("return_code"));
        // A new tenant starts with status "0"; locking sets "1" and unlocking brings back "0".
        assertEquals("0", status(child));

        assertEquals("Parent", JSON.parseObject(post("getTenantByTenantId", map("tenantId", parent))).getString("tenantName"));
        JSONArray children = JSON.parseArray(post("getTenantListByParentId", map("tenantId", parent)));
        assertEquals(1, children.size());
        assertEquals(child, children.getJSONObject(0).getString("tenantId"));

        assertEquals("0", JSON.parseObject(post("updateTenant", map("tenantCode", child, "tenantName", "Renamed", "parentId", parent, "kindCode", "BIZ")))
                .getString("return_code"));
        assertEquals("Renamed", jdbc.queryForObject("select tenant_name from tsys_tenant where tenant_id = ?", String.class, child));

        // The lock and unlock answers are not checked; only the status column is.
        post("batchLockTenantByIds", map("ids", child));
        assertEquals("1", status(child));
        post("batchUnlockTenantByIds", map("ids", child));
        assertEquals("0", status(child));

        // Both ids go in one comma-separated call, child first.
        assertEquals("0", JSON.parseObject(post("deleteTenantIds", map("ids", child + "," + parent))).getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_tenant where tenant_id in (?, ?)", Integer.class, child, parent));
    }

    @Test
    void duplicateCodeMissingParentAndMissingNameAreRefused() {
        String code = unique("td");
        // The first save is not checked; the second with the same code must fail and leave the
        // name Kept.
        save(code, "Kept", "");
        assertEquals("-1", save(code, "Other", "").getString("return_code"));
        assertEquals("Kept", jdbc.queryForObject("select tenant_name from tsys_tenant where tenant_id = ?", String.class, code));

        String orphan = unique("to");
        // A parent id that no tenant has, then an empty name, are each refused, and no row exists
        // for the code afterwards.
        assertEquals("-1", save(orphan, "Orphan", unique("none")).getString("return_code"));
        assertEquals("-1", save(orphan, "", "").getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_tenant where tenant_id = ?", Integer.class, orphan));
    }

    @Test
    void pageHoldsTheTotalOfAllMatches() {
        String prefix = unique("tg");
        // Three tenants share one name; pageSize 2 returns two rows while total counts all three.
        for (int i = 0; i < 3; i++) {
            save(prefix + i, "Paged " + prefix, "");
        }
        JSONObject page = JSON.parseObject(post("getTenantListByPage", map("tenantName", "Paged " + prefix, "pageNo", 1, "pageSize", 2)));
        assertEquals(3, page.getIntValue("total"));
        assertEquals(2, page.getJSONArray("rows").size());
    }
}
