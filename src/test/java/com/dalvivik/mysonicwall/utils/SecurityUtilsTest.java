/*
 * Rebuilds the token with the JDK's own DESede cipher from the app's encryption_key resource and
 * requires AppUtils.getEncryptedToken to return exactly the same string.
 */
package com.dalvivik.mysonicwall.utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;

/** The token sign-in sends: 3DES-CBC of the text under the app's hex key (zero-filled to 24 bytes), IV "12345678", Base64 on one line. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SecurityUtilsTest {

    @Test
    public void encryptedTokenMatchesTripleDes() throws Exception {
        String hexKey = RuntimeEnvironment.getApplication().getString(R.string.encryption_key);
        byte[] key = new byte[24];
        // Each pair of hex digits becomes one byte; for example "0A1B" gives 10 and 27 followed by
        // 22 zero bytes. A key longer than 48 hex digits would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < hexKey.length() / 2; i++) {
            key[i] = (byte) Integer.parseInt(hexKey.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec("12345678".getBytes(StandardCharsets.US_ASCII)));
        // These 61 ASCII bytes pad to 64, which Base64 turns into 88 characters. That is past the
        // 76 at which MIME-style encoders break lines, and java.util.Base64's basic encoder never
        // breaks.
        String password = "A password long enough to need a second line of Base64 output";
        String expected = Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)));

        assertEquals(expected, AppUtils.getEncryptedToken(password, hexKey));
    }
}
