/*
 * Integration tests for fund calls posted as maps, with the outcomes checked in the tables through
 * jdbc. They cover the full save, page, update and delete cycle, a duplicate code, a fund right
 * delete with tenants switched on, and a role fund grant with mismatched lists.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Funds: saved, paged, updated and deleted by code and kind; a code already there is refused; role fund grants whose lists
 * don't match are refused as a whole; with tenants on, fund rights of a kind the operator lacks are not deleted.
 */
class FundTest extends ProgramTestBase {

    private JSONObject save(String code, String name) {
        return JSON.parseObject(post("saveFund", map("fundCode", code, "fundName", name, "kindCode", "BIZ")));
    }

    @Test
    void fundIsSavedPagedUpdatedAndDeleted() {
        String code = unique("F");
        assertEquals("0", save(code, "Fund").getString("return_code"));
        JSONObject page = JSON.parseObject(post("getFundListByPage", map("fundCode", code, "pageNo", 1, "pageSize", 10)));
        // Paging by the fresh unique code matches only this fund, so total is 1.
        assertEquals(1, page.getIntValue("total"));
        assertEquals("Fund", page.getJSONArray("rows").getJSONObject(0).getString("fundName"));

        assertEquals("0", JSON.parseObject(post("updateFund", map("fundCode", code, "fundName", "Renamed", "kindCode", "BIZ"))).getString("return_code"));
        assertEquals("Renamed", jdbc.queryForObject("select fund_name from tsys_fund where fund_code = ?", String.class, code));

        // The delete names both the code and the kind of the fund.
        assertEquals("0", JSON.parseObject(post("batchDeleteFund", map("fundCodes", code, "kindCodes", "BIZ"))).getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_fund where fund_code = ?", Integer.class, code));
    }

    @Test
    void duplicateCodeIsRefused() {
        String code = unique("F");
        save(code, "Kept");
        assertEquals("-1", save(code, "Other").getString("return_code"));
        assertEquals("Kept", jdbc.queryForObject("select fund_name from tsys_fund where fund_code = ?", String.class, code));
    }

    @Test
    void fundRightDeleteByAnOperatorWithoutTheKindIsRefusedWithTenantsOn() {
        String fund = unique("F");
        // The right is inserted straight into the table so that the delete has a row to refuse.
        jdbc.update("insert into tsys_fund_right(right_code, fund_code, right_type, kind_code) values('R', ?, '1', 'BIZ')", fund);
        setParam("isOpenTenant", "true");
        try {
            // The operator is a freshly inserted user, which the test relies on to lack kind BIZ.
            assertEquals("-1", JSON.parseObject(post("deleteFundRight", map("kindCodes", "BIZ", "fundCodes", fund, "rightCodes", "R",
                    "operatorCode", insertUser("fo")))).getString("return_code"));
        } finally {
            setParam("isOpenTenant", "false");
        }
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_fund_right where fund_code = ?", Integer.class, fund));
    }

    @Test
    void roleFundGrantsOfListsThatDoNotMatchAreRefusedAndNoneKept() {
        String role = unique("R");
        // ids lists two roles but fundCodes lists only one fund, so the lists differ in length and
        // the whole grant is refused with no row kept.
        assertEquals("-1", JSON.parseObject(post("insertRoleFund", map("ids", role + "," + role, "fundCodes", "F1", "kindCodes", "BIZ,BIZ",
                "rightCodes", "1,1", "rightTypes", "1,1"))).getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_role_fund where role_code = ?", Integer.class, role));
    }
}
