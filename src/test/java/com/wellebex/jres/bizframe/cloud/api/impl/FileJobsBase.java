package com.wellebex.jres.bizframe.cloud.api.impl;

import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.wellebex.jres.bizframe.login.LoginSupport;

/**
 * Jobs that take files: a logged-in operator of its own, the file server path and allowed extensions as system
 * parameters, and files sent as multipart requests as the browser sends them.
 */
abstract class FileJobsBase extends LoginSupport {

    /**
     * One folder under the system temp dir, shared by every test that sends files.
     */
    static final String BASE = Paths.get(System.getProperty("java.io.tmpdir"), "bizframe-test-files").toString();

    protected String token;
    protected String user;

    /**
     * Runs before each test, so each test has a fresh operator and session. The extension list
     * admits the .txt and .png files these tests send.
     */
    @BeforeEach
    void operatorAndFileParameters() {
        user = operatorInDb();
        token = token(user);
        setParam("noticeFilePath", BASE);
        setParam("noticeFileExtension", "txt,png");
    }

    /** Sends a file and fields as a multipart request in the operator's session. */
    protected String upload(String apiUrl, String fileName, byte[] content, String... fields) {
        MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        // ByteArrayResource has no file name of its own. Without this override the part would be
        // sent without a filename, not as a file.
        body.add("file", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return fileName;
            }
        });
        // Fields come as name, value pairs. An odd count throws on the missing value.
        for (int i = 0; i < fields.length; i += 2) {
            body.add(fields[i], fields[i + 1]);
        }
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        // The session travels as the JSESSIONID cookie carrying the operator's token.
        headers.add(HttpHeaders.COOKIE, "JSESSIONID=" + token);
        return http.postForObject("/" + apiUrl, new HttpEntity<>(body, headers), String.class);
    }
}
