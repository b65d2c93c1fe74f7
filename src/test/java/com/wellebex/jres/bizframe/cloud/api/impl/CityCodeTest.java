/*
 * Checks the city lookup by province: two cities are stored under one province and one under
 * another, and getCitybyProvince must answer only the first province's two. The city with id
 * ending in 1 must come first although it was inserted second.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * The cities of a province, as the address forms ask for them.
 */
class CityCodeTest extends ProgramTestBase {

    @Test
    void citiesOfTheGivenProvinceOnlyAreAnswered() {
        String province = unique("P");
        String other = unique("P");
        // The 'second' city is inserted before the 'first' one, so index 0 holding city 1 shows
        // the answer is not in insertion order.
        jdbc.update("insert into tsys_city_code(city_id, city_name, province_code) values(?, 'second', ?)", province + "2", province);
        jdbc.update("insert into tsys_city_code(city_id, city_name, province_code) values(?, 'first', ?)", province + "1", province);
        jdbc.update("insert into tsys_city_code(city_id, city_name, province_code) values(?, 'elsewhere', ?)", other + "1", other);

        JSONArray cities = JSON.parseArray(post("getCitybyProvince", map("provinceCode", province)));
        // A count of 2 depends on the two province codes differing, since the 'elsewhere' city
        // must be left out.
        assertEquals(2, cities.size());
        assertEquals(province + "1", cities.getJSONObject(0).getString("cityId"));
        assertEquals("first", cities.getJSONObject(0).getString("cityName"));
    }
}
