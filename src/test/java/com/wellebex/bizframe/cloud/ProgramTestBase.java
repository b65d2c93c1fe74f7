package com.wellebex.bizframe.cloud;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.alibaba.fastjson.JSON;

/**
 * The program as ServerStarter starts it, against the test database; cloud functions are called over HTTP as users call them.
 * Every test class extends this one, so all share one started program.
 */
@SpringBootTest(classes = ServerStarter.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ProgramTestBase {

    @Autowired
    protected TestRestTemplate http;

    /** Calls a cloud function with request parameters; answers the JSON text. */
    protected String call(String apiUrl, Map<String, ?> params) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        params.forEach((k, v) -> form.add(k, v instanceof String ? v : JSON.toJSONString(v)));
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        return http.postForObject("/" + apiUrl, new HttpEntity<>(form, headers), String.class);
    }

    /** Calls a cloud function whose single bean argument is the JSON body; answers the JSON text. */
    protected String post(String apiUrl, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return http.postForObject("/" + apiUrl, new HttpEntity<>(JSON.toJSONString(body), headers), String.class);
    }
}
