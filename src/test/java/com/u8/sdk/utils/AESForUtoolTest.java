/*
 * Checks that encryptByPName output begins with "ccb", differs from the input and decrypts back,
 * and that once the SDK params give real_channel GooglePlay the text is returned unchanged.
 */
package com.u8.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESForUtoolTest {

    /** Off the "GooglePlay" real channel text is encrypted with the package's key and comes back. */
    @Test
    public void encryptsByPackageNameAndDecryptsBack() {
        String secret = AESForUtool.encryptByPName("level=12&coins=300");
        assertTrue(secret.startsWith("ccb"));
        assertNotEquals("level=12&coins=300", secret);
        assertEquals("level=12&coins=300", AESForUtool.decryptByPName(secret));

        // Set after the first round, so it changes only the final call.
        U8SDK.getInstance().getSDKParams().put("real_channel", "GooglePlay");
        assertEquals("plain", AESForUtool.encryptByPName("plain"));
    }
}
