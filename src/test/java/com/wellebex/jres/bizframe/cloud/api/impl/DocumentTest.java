/*
 * Checks uploaded documents and user avatars through upload, post and the jdbc helper. An uploaded
 * file's tsys_documents row gives the id and file path used to list and name it, and to check that
 * deleting by uuid removes both the row and the file on disk. Avatar uploads are sent with the
 * session token, and must be stored for the session's user as a data URL or refused when the
 * picture is too small.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Documents (TSysDocuments) of uploaded files: listed and named by their id, deleted by uuid with their file;
 * the user avatar upload keeps the picture of the session's user.
 */
class DocumentTest extends FileJobsBase {

    /**
     * Builds a square PNG of the given side with random pixel colours, seeded by the side so that
     * equal sides give equal pixels.
     */
    private static byte[] png(int side) throws Exception {
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(side);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                image.setRGB(x, y, random.nextInt(0xFFFFFF));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    void uploadedDocumentIsListedNamedAndDeletedWithItsFile() {
        // The upload's return_info is the new document's uuid.
        String uuid = JSON.parseObject(upload("omcUploadFile", "doc.txt", "doc".getBytes(StandardCharsets.UTF_8), "operator_code", user)).getString("return_info");
        String id = jdbc.queryForObject("select id from tsys_documents where uuid = ?", String.class, uuid);
        // The stored file_path is resolved against BASE to find the file on disk.
        Path file = Paths.get(BASE, jdbc.queryForObject("select file_path from tsys_documents where uuid = ?", String.class, uuid));

        JSONObject list = JSON.parseObject(post("getFileList", DictEntryTest.map("id", id)));
        assertEquals(1, list.getIntValue("total"));
        assertEquals(uuid, list.getJSONArray("rows").getJSONObject(0).getString("uuid"));
        // File names come back each followed by ';', so one file gives "doc.txt;".
        assertEquals("doc.txt;", JSON.parseObject(post("getFileNames", DictEntryTest.map("id", id, "type", "99"))).getString("fileNames"));

        assertTrue(Files.exists(file));
        assertEquals("0", JSON.parseObject(post("deleteFilesByUuid", DictEntryTest.map("uuids", uuid))).getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_documents where uuid = ?", Integer.class, uuid));
        assertFalse(Files.exists(file));
    }

    @Test
    void avatarOfTheSessionUserIsStoredAsADataUrl() throws Exception {
        byte[] picture = png(80);
        JSONObject answer = JSON.parseObject(upload("uploadUserAvatar", "me.png", picture, "user_token", token));
        assertEquals("0", answer.getString("return_code"), answer.toJSONString());
        String stored = jdbc.queryForObject("select user_avatar from tsys_user_avatar where user_id = ?", String.class, user);
        // On failure the message is the first 30 characters of the stored value.
        assertTrue(stored.startsWith("data:"), stored.substring(0, 30));
        // The part after ";base64," (8 characters) must be the exact base64 of the uploaded bytes.
        assertEquals(Base64.getEncoder().encodeToString(picture), stored.substring(stored.indexOf(";base64,") + 8));
    }

    @Test
    void avatarOutsideTheSizeRangeIsRefusedAndNotStored() throws Exception {
        // A 4-pixel picture must be refused with -1 and leave no avatar row for the user.
        JSONObject answer = JSON.parseObject(upload("uploadUserAvatar", "tiny.png", png(4), "user_token", token));
        assertEquals("-1", answer.getString("return_code"), answer.toJSONString());
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_user_avatar where user_id = ?", Integer.class, user));
    }
}
