package com.wellebex.jres.bizframe.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

import com.wellebex.jres.bizframe.domain.TSysUser;

/**
 * Sha1Encrypt (login hash) against the standard vector, and EncryptUtils as the user service stores
 * passwords: digest of user id + password in the algorithm of userPwdEncryptModel, lower-case hex.
 */
class DigestTest {

    @Test
    void sha1KnownVector() {
        // SHA-1 of "abc", answered as lower-case hex.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Sha1Encrypt.sha1("abc"));
    }

    @Test
    void storedPasswordDigests() {
        // default model MD5, default password 111111 for user admin
        assertEquals("efd9d1b8bfb00e8e3647990f7d74d1d8", EncryptUtils.encryptString("MD5", "admin" + "111111"));
        // The same user id + password input under SHA-256, the other model the stored password may
        // use.
        assertEquals("20138182995d4ee021e50f6deec917a1ac48b5dae07870893d5b837f2d9dd0de",
                EncryptUtils.encryptString("SHA-256", "admin" + "111111"));
        // SM3 must be accepted as an algorithm name by the same call.
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                EncryptUtils.encryptString("SM3", "abc"));
    }

    @Test
    void encryptFieldTakesUserPropertyIntoDigest() {
        TSysUser user = new TSysUser();
        user.setUserId("u1");
        user.setEmail("a@x.cn");
        // With "email" named, the user's email goes into the digest: same inputs give the same
        // result, which differs from user id + password alone and changes when the email changes.
        String withEmail = EncryptUtils.getEncryptpwd(user, "MD5", "pw", "email");
        assertEquals(withEmail, EncryptUtils.getEncryptpwd(user, "MD5", "pw", "email"));
        assertNotEquals(EncryptUtils.encryptString("MD5", "u1pw"), withEmail);
        user.setEmail("b@x.cn");
        assertNotEquals(withEmail, EncryptUtils.getEncryptpwd(user, "MD5", "pw", "email"));
    }
}
