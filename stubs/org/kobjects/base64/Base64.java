// Stand-in for kObjects' Base64 encoder.
package org.kobjects.base64;

public class Base64 {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /** Standard alphabet with '=' padding; "\r\n" follows every 15th full group of 4 chars. */
    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i += 3) {
            int n = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) n |= (data[i + 1] & 0xff) << 8;
            if (i + 2 < data.length) n |= data[i + 2] & 0xff;
            sb.append(ALPHABET.charAt(n >> 18 & 63)).append(ALPHABET.charAt(n >> 12 & 63));
            sb.append(i + 1 < data.length ? ALPHABET.charAt(n >> 6 & 63) : '=');
            sb.append(i + 2 < data.length ? ALPHABET.charAt(n & 63) : '=');
            if (i + 2 < data.length && i % 45 == 42) sb.append("\r\n");
        }
        return sb.toString();
    }
}
