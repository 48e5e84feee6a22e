/*
 * Encryption turns the UTF-8 text into little-endian words plus a length word, mixes them with the
 * 16-byte key over several rounds, and packs them back into bytes. Decryption reverses the rounds,
 * then checks the length word before cutting the bytes to the plain length.
 */
package com.norvira.tkg.util;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA (corrected block TEA), the payload cipher of the user server protocol. The key is taken
 * as 16 bytes (UTF-8, zero-padded or cut); the plain length travels in the last 32-bit word.
 */
public final class XXTEA {

    private static final int DELTA = 0x9E3779B9;

    private XXTEA() {
    }

    public static byte[] encrypt(String data, String key) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        if (bytes.length == 0) {
            return bytes;
        }
        // The length word makes at least two words, so the rounds always run. For example, 5 bytes
        // become 2 data words plus 1 length word, which is 12 output bytes.
        return toBytes(encrypt(toInts(bytes, true), toInts(fixKey(key), false)), false);
    }

    /** The plain text, or null when data is not a payload of this key. */
    public static String decryptToString(byte[] data, String key) {
        if (data == null || data.length == 0) {
            return "";
        }
        // Ciphertext is whole 32-bit words, so a length that is not a multiple of 4 cannot be a
        // payload.
        if ((data.length & 3) != 0) {
            return null;
        }
        byte[] bytes = toBytes(decrypt(toInts(data, false), toInts(fixKey(key), false)), true);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] fixKey(String key) {
        byte[] fixed = new byte[16];
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        // A key shorter than 16 bytes is followed by zeros; bytes beyond the 16th are ignored.
        System.arraycopy(bytes, 0, fixed, 0, Math.min(bytes.length, 16));
        return fixed;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z = v[n];
        int y;
        int sum = 0;
        // Fewer words get more rounds: 3 words give 6 + 52/3 = 23 rounds, and 53 or more words
        // give 6.
        int rounds = 6 + 52 / (n + 1);
        while (rounds-- > 0) {
            sum += DELTA;
            int e = (sum >>> 2) & 3;
            int p;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                // Each word is updated from its new left neighbour z and its old right neighbour
                // y. The last word wraps round to use v[0].
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z;
        int y = v[0];
        int rounds = 6 + 52 / (n + 1);
        // Starts from encryption's final sum and steps back one DELTA per round until it reaches
        // zero; int overflow wraps the same way in both directions.
        int sum = rounds * DELTA;
        while (sum != 0) {
            int e = (sum >>> 2) & 3;
            int p;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }

    /** Little-endian words; with length, one more word holding the byte count. */
    private static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length + 3) >>> 2;
        int[] result = new int[withLength ? n + 1 : n];
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        if (withLength) {
            result[n] = data.length;
        }
        return result;
    }

    private static byte[] toBytes(int[] data, boolean withLength) {
        int n = data.length << 2;
        if (withLength) {
            int m = data[data.length - 1];
            n -= 4;
            // The stored length must fall within the last data word. With 8 data bytes it may be 5
            // to 8; anything else means the key or the data does not match, and null is returned.
            if (m < n - 3 || m > n) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
