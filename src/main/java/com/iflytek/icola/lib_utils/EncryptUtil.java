/*
 * RC4 for the credentials another app hands over in an intent: the text arrives as hex of the RC4
 * bytes and is decrypted with the shared key.
 */
package com.iflytek.icola.lib_utils;

import java.nio.charset.Charset;

public class EncryptUtil {

    /** 与桌面端约定的 RC4 密钥：项目中没有这把密钥，留空（解出的文本为空） */
    public static final String ENCRYPT_KEY = "";

    public static String decryRC4(String data, String key) {
        if (StringUtils.isEmpty(data) || StringUtils.isEmpty(key)) {
            return "";
        }
        byte[] input = new byte[data.length() / 2];
        for (int i = 0; i < input.length; i++) {
            input[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(rc4(input, key.getBytes(Charset.forName("UTF-8"))), Charset.forName("UTF-8"));
    }

    private static byte[] rc4(byte[] input, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[input.length];
        for (int k = 0, i = 0, j = 0; k < input.length; k++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[k] = (byte) (input[k] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
