/*
 * Frames one message of the protocol described below. buildHeader makes the 14-byte header,
 * encodeBody appends the CRC32 of the XML, and joinPacket puts header and body together. unpack
 * reverses encodeBody on a received body. The ByteEncoder step is not done in this class.
 */
package com.QZ.mimisend.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * 报文封包（server.example:9009，每次连接一个请求，客户端 shutdownOutput 后读到 EOF）
 *
 * request: header(14) ‖ ByteEncoder.encode(xml ‖ crc)
 * reply:   header(14) ‖ ByteEncoder.encode(xml ‖ crc)   (客户端跳过回复的 header)
 * header:  int version (1) ‖ short command ‖ int body length (编码后) ‖ int 0 (保留)，大端
 * crc:     CRC32(xml)，4 字节大端
 * ByteEncoder: 每个字节 ^ 0x5A
 */
public class PacketCodec {

    public static byte[] buildHeader(int version, short command, int bodyLength) {
        // Ten bytes are written and the last four stay zero from allocate, giving the reserved
        // int: version 1, command 3, length 20 give 00000001 0003 00000014 00000000, big-endian.
        return ByteBuffer.allocate(14).putInt(version).putShort(command).putInt(bodyLength).array();
    }

    // 正文后追加 CRC32
    public static byte[] encodeBody(byte[] xml) {
        CRC32 crc = new CRC32();
        crc.update(xml);
        // getValue holds the unsigned CRC in a long, and the int cast keeps its low 32 bits.
        return ByteBuffer.allocate(xml.length + 4).put(xml).putInt((int) crc.getValue()).array();
    }

    // 校验并去掉 CRC32，不符时抛异常
    public static byte[] unpack(byte[] data) throws IOException {
        // data needs at least the four CRC bytes.
        byte[] xml = Arrays.copyOf(data, data.length - 4);
        CRC32 crc = new CRC32();
        crc.update(xml);
        if (ByteBuffer.wrap(data, xml.length, 4).getInt() != (int) crc.getValue()) {
            throw new IOException("crc mismatch");
        }
        return xml;
    }

    public static byte[] joinPacket(byte[] header, byte[] body) {
        return ByteBuffer.allocate(header.length + body.length).put(header).put(body).array();
    }
}
