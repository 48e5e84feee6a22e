package com.u8.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class EncryptUtils {
    /** The lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        return com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(text.getBytes(StandardCharsets.UTF_8))
                .toLowerCase(Locale.ROOT);
    }
}
