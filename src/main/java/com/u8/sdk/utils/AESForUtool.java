/*
 * Encrypts text with AES in ECB mode with PKCS5 padding and returns it as lowercase hex, and
 * decrypt reverses that. The 128-bit key is the MD5 digest of a password. encryptByPName and
 * decryptByPName take the password from the package name and mark ciphertext with a "ccb" prefix,
 * except on the "GooglePlay" real channel, where text passes through unchanged. Failures are
 * rethrown as the original exception through sneakyThrow, so checked exceptions escape undeclared.
 */
package com.u8.sdk.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.u8.sdk.U8SDK;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES工具类
 */
public class AESForUtool {
    /**
     * 默认的字符编码
     */
    public static final String DEFAULT_CODING = "utf-8";

    /**
     * AES 加密操作
     *
     * @param content  待加密内容
     * @param password 加密密码
     * @return 返回十六进制编码的加密数据
     */
    public  static String encrypt(String password, String content) {
        try {

            byte[] byteContent = content.getBytes(DEFAULT_CODING);

            // MD5 always yields 16 bytes, so the key is AES-128 whatever the password length.
            byte[] enCodeFormat = MessageDigest.getInstance("MD5")
                    .digest(password.getBytes(DEFAULT_CODING));//生成一个MD5加密计算摘要

            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化为加密模式的密码器

            // With PKCS5 padding, 5 input bytes give 16 output bytes and 16 input bytes give 32,
            // because a full padding block is added.
            byte[] result = new byte[cipher.getOutputSize(byteContent.length)];
            int ctlength = cipher.update(byteContent, 0, byteContent.length, result, 0);
            // doFinal writes the padded last block at offset ctlength, right after the whole
            // blocks that update wrote.
            cipher.doFinal(result, ctlength);
            return parseByte2HexStr(result);

        } catch (Throwable e) {
            // sneakyThrow throws by itself, so this throw is never reached and only satisfies the
            // compiler.
            throw sneakyThrow(e);
        }
    }

    public static String encryptByPName(String content) {
        if (isHCGChannel()) {
            return content;
        } else {
            // The "ccb" marker is what decryptByPName strips before decoding.
            return "ccb" + encrypt(getKey(), content);
        }
    }

    public static String decryptByPName(String content) {
        // A null or empty input returns "" without decrypting.
        if (TextUtils.isEmpty(content)) {
            return "";
        } else if (isHCGChannel()) {
            return content;
        } else {
            // Input without the prefix is decrypted as it is.
            if(content.startsWith("ccb")){
                content = content.substring(3);
            }
            return decrypt(getKey(), content);
        }
    }

    public static boolean isHCGChannel() {
        return "GooglePlay".equals(U8SDK.getInstance().getRealChannel());
    }

    private static String getKey() {
        // The password is the 32-character uppercase MD5 hex of the package name, which encrypt
        // and decrypt hash again with MD5.
        return EncryptUtils.encryptMD5ToString(AppUtils.getPackage(U8SDK.getInstance().getApplication())).toUpperCase();
    }

    /**
     * AES 解密操作
     *
     * @param content  十六进制编码的加密数据
     * @param password 解密密码
     * @return 解密后的明文
     */
    public static String decrypt(String password, String content) {

        try {
            //生成KEY
            byte[] enCodeFormat = password.getBytes(DEFAULT_CODING);
            enCodeFormat = MessageDigest.getInstance("MD5").digest(enCodeFormat);
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");

            // 创建密码器
            Cipher cipher = Cipher.getInstance("AES");

            // 初始化
            cipher.init(Cipher.DECRYPT_MODE, key);

            // Decryption works only where the provider's defaults for plain "AES" match the ECB
            // mode and PKCS5 padding that encrypt uses.
            byte[] result = cipher.doFinal(toByte(content));

            return new String(result); // 明文

        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }


    public static byte[] toByte(String hexStr) {
        // An odd length drops the last character, so "0a1" gives one byte, 0x0a; "ff" parses to
        // 255, and byteValue turns it into -1.
        int len = (hexStr.length() / 2);
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            int begin = i * 2;
            int end = i * 2 + 2;
            result[i] = Integer.valueOf(hexStr.substring(begin, end), 16).byteValue();
        }
        return result;
    }

    private static String parseByte2HexStr(byte[] buf) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF maps a negative byte to 0–255, so -1 becomes "ff", and 0x0a is
            // padded to "0a".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 不包装地重新抛出原异常（包括受检异常）
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the compiler accepts any Throwable as an unchecked throw.
        throw (T) thrown;
    }
}
