/*
 * Drives PermitCenterRequestUtil three ways, and each way must end in null. The first is the
 * product-level call for "bizframe". The second is a direct request to a local JDK HttpServer that
 * answers with code NACK, then to the same URL after that server has stopped. The third is reading
 * a local licence file that is missing, or that holds content the reader does not accept.
 */
package com.wellebex.jres.bizframe.common.util;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;
import com.wellebex.bizframe.cloud.ProgramTestBase;
import com.wellebex.jres.bizframe.common.permit.dto.LicenceRequestDTO;
import com.wellebex.jres.bizframe.common.permit.util.PermitCenterRequestUtil;

/**
 * The permit centre client as the menu-permit task and the permit listener use it: with no licence to
 * be had, every way in ends in the code's own refusal (no product).
 */
class PermitCenterRequestUtilTest extends ProgramTestBase {

    @Test
    void noPermitCentreNoProduct() {
        // The product-level call for "bizframe" yields null instead of throwing.
        assertNull(PermitCenterRequestUtil.callPermitCenterApi("bizframe"));
    }

    @Test
    void centreRefusalGivesNoLicenceContent() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back from getAddress when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/permit/toSDK", ex -> {
            // Status 200 with code "NACK" and null data, so the refusal is carried in the body
            // rather than in the HTTP status.
            byte[] body = "{\"code\":\"NACK\",\"message\":\"no licence\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        LicenceRequestDTO req = new LicenceRequestDTO();
        req.setProductNo("bizframe");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/permit/toSDK";
        try {
            assertNull(PermitCenterRequestUtil.request(url, req));
        } finally {
            // The server is stopped in finally so its port is released even when the assertion
            // fails; the request after this one then reaches no listener.
            server.stop(0);
        }
        // nobody answers at all
        assertNull(PermitCenterRequestUtil.request(url, req));
    }

    @Test
    void localLicenceFileRefused(@TempDir Path dir) throws Exception {
        // A licence file that does not exist gives null.
        assertNull(PermitCenterRequestUtil.readLocaLicenceApi(new File(dir.toFile(), "missing.lic")));
        Path lic = dir.resolve("bizframe.lic");
        // Writes content that the licence reader does not accept as a licence.
        Files.write(lic, "TWFkZSB1cCBsaWNlbmNl".getBytes(StandardCharsets.UTF_8));
        assertNull(PermitCenterRequestUtil.readLocaLicenceApi(lic.toFile()));
    }
}
