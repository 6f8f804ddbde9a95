/*
 * Returns a new array with every byte XORed against one fixed byte and leaves the input unchanged;
 * XOR with the same byte twice restores it, so decode just calls encode.
 */
package com.QZ.mimisend.biz;

/**
 * 报文传输编码：每个字节与固定密钥字节异或，decode(encode(x)) == x
 */
public class ByteEncoder {
    private static final byte KEY = 0x5A;

    public static byte[] encode(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) out[i] = (byte) (data[i] ^ KEY);
        return out;
    }

    public static byte[] decode(byte[] data) {
        return encode(data);
    }
}
