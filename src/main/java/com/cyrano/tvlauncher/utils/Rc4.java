package com.cyrano.tvlauncher.utils;

import java.nio.charset.StandardCharsets;

/**
 * RC4 as the server speaks it: the key and the text are UTF-8, the cipher text travels as
 * lowercase hex.
 */
public class Rc4 {

    /** Hex cipher text back to plain text; a missing key or text that is not hex gives "". */
    public static String decry_RC4(String data, String key) {
        // Each byte is two hex digits, so text of odd length cannot be cipher text.
        if (data == null || key == null || data.length() % 2 != 0) {
            return "";
        }
        byte[] bytes = new byte[data.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(data.charAt(2 * i), 16);
            int lo = Character.digit(data.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return "";
            }
            // Example: "3f" gives hi 3 and lo 15, so the byte is 0x3f.
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return new String(rc4(bytes, key), StandardCharsets.UTF_8);
    }

    /** Plain text to hex cipher text; a missing key or text gives "". */
    public static String encry_RC4_string(String data, String key) {
        if (data == null || key == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : rc4(data.getBytes(StandardCharsets.UTF_8), key)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Encrypting and decrypting are the same XOR with this keystream.
     */
    private static byte[] rc4(byte[] input, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        // With an empty key this step is skipped and s stays the identity order.
        for (int i = 0, j = 0; i < 256 && k.length > 0; i++) {
            // The key bytes repeat across the 256 positions.
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[input.length];
        for (int n = 0, i = 0, j = 0; n < input.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
