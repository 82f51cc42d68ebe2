/*
 * Checks EncryptUtil's digests, an AES round trip, a fixed AES result and how empty input is
 * handled, each against an expected string.
 */
package com.evdelix.union.dl_common.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.evdelix.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void digestsAreLowerCaseHex() {
        // Expected digests are lowercase hex: 32 characters for the 16 bytes of MD5 and 64 for the
        // 32 bytes of SHA-256.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtil.md5("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", EncryptUtil.sha256("abc"));
    }

    @Test
    public void aesRoundTripsAndEcbMatchesKnownVector() {
        String encrypted = EncryptUtil.aesEncrypt("测试 text");
        assertNotEquals("测试 text", encrypted);
        // Decrypting the encrypted text, which includes non-ASCII characters, must give it back
        // unchanged.
        assertEquals("测试 text", EncryptUtil.aesDecrypt(encrypted));
        assertEquals("6609493ba5966379040627d99949ba54", EncryptUtil.applistAesEncrypt("hello world", "1234567890abcdef"));
    }

    @Test
    public void emptyInputOrKeyGivesEmpty() {
        assertEquals("", EncryptUtil.aesEncrypt(""));
        assertEquals("", EncryptUtil.applistAesEncrypt("", "1234567890abcdef"));
        // An empty key yields an empty string rather than an exception.
        assertEquals("", EncryptUtil.applistAesEncrypt("hello world", ""));
    }
}
