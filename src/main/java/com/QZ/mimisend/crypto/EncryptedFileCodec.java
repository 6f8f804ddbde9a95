/*
 * Reads and writes a container format: a fixed 512-byte header followed by a payload that is
 * scrambled and ciphered in chunks. All settings live in static fields, so header fields set
 * through the setters and the key set by setCipherKey apply to every file this process writes
 * afterwards. Encryption goes buildHeader, then encryptPayload per chunk. Decryption skips the
 * header and calls decryptPayload per chunk, using the 4-byte key stored at header offset 122. For
 * layouts 2 and 3 the call order is setCipherKey, refreshRandomToken, computeKeyDigest, then
 * encryption, so that verifyFile can later rebuild the digest from the stored token.
 */
package com.QZ.mimisend.crypto;

import android.content.Context;
import android.util.Log;

import com.QZ.mimisend.biz.RsaUtil;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.FileUtils;
import com.QZ.mimisend.util.PasswordEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Holds no instance state; every member is static, so concurrent callers share one key, one layout
 * and one token.
 */
public class EncryptedFileCodec{
    /**
     * Both codes go through Integer.parseInt in buildHeader, so they must stay decimal strings
     * that fit in an int.
     */
    private static String typeCodeOne = "1111";
    private static String typeCodeTwo = "1111";
    /**
     * Generated once when the class loads and not changed by any shown code, so every header
     * written in the same process carries the same four bytes at offsets 122-125.
     */
    private static byte[] xorKey=generateRandomKey();
    /**
     * Both payload methods divide by its length, so setCipherKey must run before any payload call.
     */
    private static String cipherKey= "";
    /**
     * Written little-endian at header offsets 128-129, after the header checksum has already been
     * taken.
     */
    private static short version = 1;
    /**
     * Selects which fields fill header offsets 132-215 (1, 2 or 3); readLayoutFromFile reads it
     * back from offsets 130-131.
     */
    private static short layout = 1;
    /**
     * Written at offsets 132-135, but only when layout is 3.
     */
    private static int mode = 1;
    //产品代码
    private static String productCode = "10000";
    //创建时间
    private static String createTimeFormat = "yyyyMMddHHmmss";

    //修改时间
    private static String modifyTimeFormat = "yyyyMMddHHmmss";
    /**
     * Set only by computeKeyDigest; written to offsets 168-199 for layouts 2 and 3.
     */
    private static String keyDigest = "";
    /**
     * Set only by refreshRandomToken; it is always 16 characters from that generator, so it fills
     * offsets 200-215 exactly.
     */
    private static String randomToken="";

    //int转换为四字节（小端）
    private static byte[] intToLittleEndianBytes(int a)
    {
        // Least significant byte first, e.g. 0x12345678 gives {0x78, 0x56, 0x34, 0x12}; the
        // unsigned shift keeps negative values from smearing sign bits into the mask.
        byte[] tmp = new byte[4];
        tmp[0] = (byte) (a & 0xFF);
        tmp[1] = (byte) (a >>> 8 & 0xFF);
        tmp[2] = (byte) (a >>> 16 & 0xFF);
        tmp[3] = (byte) (a >>> 24 & 0xFF);
        return tmp;
    }
    //int 转换为2字节
    public  static byte[] intToTwoBytes(int a){
        // Keeps only the low 16 bits, low byte first, e.g. 512 (0x0200) gives {0x00, 0x02}; higher
        // bits are dropped silently.
        byte[] b = new byte[2];
        b[1] = (byte) (a >>>8 &0xff);
        b[0] = (byte) (a &0xff);
        return b;
    }

    //long 转换为2字节
    public  static byte[] longToTwoBytes(long a){
        // Same low-16-bit little-endian split as intToTwoBytes; used for the checksum, which
        // computeChecksum already limits to 0xFFFF.
        byte[] b = new byte[2];
        b[1] = (byte) (a >>>8 &0xff);
        b[0] = (byte) (a &0xff);
        return b;
    }

    private static byte[] shortToBytes(short a){
        // Little-endian, like the other writers; the (byte) cast keeps only the low 8 bits of each
        // shift.
        byte[] b = new byte[2];
        b[0] = (byte) (a >>0);
        b[1] = (byte) (a >>8);
        return b;
    }
    //工具函数：16位反码求和校验
    public static long computeChecksum(byte[] c, int size) {
        // Adds 16-bit little-endian words, folds the carries back in twice and returns the ones'
        // complement. For example {0x01,0x00,0xFF,0xFF} sums to 0x10000, folds to 1, and returns
        // 0xFFFE. With an odd size the last byte is not added; buildHeader passes 126, so no byte
        // is left out there.
        long cksum = 0;
        int counter=0;//位置计数
        while (size > 1) {
            cksum += bytesToLong(new byte[]{c[counter],c[counter+1]});//双字节相加
            counter+=2;//指针后移
            size -= 2;//字节数减少
        }
        // The first fold can itself produce a carry, e.g. 0x1FFFF becomes 0x10000, which is why
        // the next line folds a second time.
        cksum = (cksum >>> 16) + (cksum & 0xffff);//进位折返加到结果中
        cksum += (cksum >>> 16); //进位折返
        return ~cksum & 0xffff;
    }
    //只补零
    private  static byte[] padBytes32(String digest){
        // Copies the default-charset bytes and leaves the rest zero; an input longer than 32 bytes
        // throws ArrayIndexOutOfBoundsException.
        byte[] src = digest.getBytes();
        byte[] tmp = new byte[32];
        for (int i=0; i<src.length; i++){
            tmp[i] = src[i];
        }
        return tmp;
    }

    private static byte[] padBytes5(String productCode) {
        // Same zero-fill copy into 5 bytes; a product code longer than 5 bytes throws instead of
        // being truncated.
        byte[] src = productCode.getBytes();
        byte[] tmp = new byte[5];
        for (int i=0; i<src.length; i++) tmp[i] = src[i];
        return tmp;
    }

    private static byte[] padBytes16(String text) {
        // Zero-fill copy into 16 bytes; used for the time strings and the random token, which must
        // encode to at most 16 bytes.
        byte[] src = text.getBytes();
        byte[] tmp = new byte[16];
        for (int i=0; i<src.length; i++) tmp[i] = src[i];
        return tmp;
    }

    //两字节转换为long（小端）
    public static long bytesToLong(byte[] a)
    {
        // Low byte first, masked so a negative byte does not sign-extend: {0x34, 0x12} gives
        // 0x1234, and {0xFF, 0xFF} gives 65535, not -1.
        return ((a[0] & 0xff) |
                (a[1] <<8 & 0xff00));
    }

    public static byte[] buildHeader() {
        // A fresh array starts as all zeros, so any range not written below (e.g. offsets 132-215
        // for an unknown layout) stays zero.
        byte[] header = new byte[512];
        byte[] name = new byte[]{'Q','Z','M','F','i','l','e', 0};
        // Offsets 0-7 hold the fixed name, including its trailing 0 byte; isEncryptedFile checks
        // the first seven of them.
        for (int i = 0; i < 8; i++) header[i] = name[i];
        //格式版本
        byte[] formatVersion = intToTwoBytes(1);
        header[8] = formatVersion[0];
        header[9] = formatVersion[1];
        //头部大小
        byte[] headerSize = intToTwoBytes(512);
        // Records 512 as the header size; every reader in this class skips or reads exactly 512
        // bytes regardless of this value.
        header[10] = headerSize[0];
        header[11] = headerSize[1];
        //保留区
        byte[] reserved = new byte[20];
        // Only the first of the 20 reserved bytes (offsets 12-31) is set, to the character '0'.
        reserved[0] = '0';
        for (int i = 0; i < 20; i++) header[i + 12] = reserved[i];

        //类型代ID码
        byte[] typeId = new byte[40];
        for (int i = 0; i < 40; i++) header[i + 32] = typeId[i];
        byte[] status = intToLittleEndianBytes(0);
        for (int i = 0; i < 4; i++) header[i + 72] = status[i];
        // Offsets 76-79 carry typeCodeOne and are read back by readFileType; offsets 80-83 and
        // 84-87 both carry typeCodeTwo.
        byte[] fileType = intToLittleEndianBytes(Integer.parseInt(typeCodeOne));
        for (int i = 0; i < 4; i++) header[i + 76] = fileType[i];
        byte[] fileHelper = intToLittleEndianBytes(Integer.parseInt(typeCodeTwo));
        for (int i = 0; i < 4; i++) header[i + 80] = fileHelper[i];
        byte[] fileClass = intToLittleEndianBytes(Integer.parseInt(typeCodeTwo));
        for (int i = 0; i < 4; i++) header[i + 84] = fileClass[i];
        //
        byte[] errorCheckType = new byte[]{16};
        for (int i = 0; i < 1; i++) header[88 + i] = errorCheckType[i];
        //
        byte[] checkSum = new byte[32];
        // Offsets 89-120 are left as zeros here; this range is not the checksum that is actually
        // computed at offset 126.
        for (int i = 0; i < 32; i++) header[89 + i] = checkSum[i];
        //解密方法
        byte[] decryptType = new byte[]{2};
        for (int i = 0; i < 1; i++) header[121 + i] = decryptType[i];
        //还原密钥
        byte[] reductionKey = xorKey;
        // Stores the process-wide xorKey in the header so that decryption reads the key from the
        // file rather than from this static field.
        for (int i = 0; i < 4; i++) header[122 + i] = reductionKey[i];//密钥写入头文件
        //头部校验
        byte[] crc = longToTwoBytes(computeChecksum(header,126));//校验前126字节
        for (int i = 0; i < 2; i++) header[126 + i] = crc[i];
        //文件格式版本
        byte[] formatVersionNumber = shortToBytes(EncryptedFileCodec.getVersion());
        for (int i = 0; i < 2; i++) header[128 + i] = formatVersionNumber[i];
        //加密方式布局
        byte[] layoutNumber = shortToBytes(EncryptedFileCodec.getLayout());
        for (int i = 0; i < 2; i++) header[130 + i] = layoutNumber[i];

        // For layout 1, offsets 132-215 are explicitly zeroed, which leaves the same result as the
        // fresh array.
        if(EncryptedFileCodec.getLayout() == (short)1){
            byte[] reservedArea = new byte[84];
            for (int i = 0; i < 84; i++) header[132 + i] = reservedArea[i];
        }else if(EncryptedFileCodec.getLayout() == (short)2){
            //保留区
            byte[] reservedAreaInit = new byte[36];
            for (int i = 0; i < 36; i++) header[132 + i] = reservedAreaInit[i];
            //密钥摘要
            byte[] keyDigest = padBytes32(EncryptedFileCodec.getKeyDigest());
            for (int i = 0; i < 32; i++) header[168 + i] = keyDigest[i];
            //随机串文本
            byte[] randomToken = padBytes16(EncryptedFileCodec.getRandomToken());
            for (int i = 0; i < 16; i++) header[200 + i] = randomToken[i];
        }else if(EncryptedFileCodec.getLayout() == (short)3){
            //加密模式
            byte[] encryptMode = intToLittleEndianBytes(EncryptedFileCodec.getMode());
            for (int i = 0; i < 4; i++) header[132+i] = encryptMode[i];
            //创建时间16
            byte[] createTime = padBytes16(EncryptedFileCodec.getCreateTimeFormat());
            for (int i = 0; i < 16; i++) header[136+i] = createTime[i];
            //修改时间16
            byte[] modifyTime = padBytes16(EncryptedFileCodec.getModifyTimeFormat());
            for (int i = 0; i < 16; i++) header[152+i] = modifyTime[i];
            //密钥摘要
            byte[] keyDigest = padBytes32(EncryptedFileCodec.getKeyDigest());
            for (int i = 0; i < 32; i++) header[168 + i] = keyDigest[i];
            //随机串文本16
            byte[] randomToken = padBytes16(EncryptedFileCodec.getRandomToken());
            for (int i = 0; i < 16; i++) header[200 + i] = randomToken[i];
        }

            byte[] productCodeBytes = padBytes5(EncryptedFileCodec.getProductCode());//产品代码5字节
            // The cipher key is RSA-encrypted with the fixed public key loaded below, and the
            // first 128 bytes of the result go to offsets 216-343.
            RsaUtil rsaUtil = new RsaUtil();
            // Pre-sized to 128 so that if loading or encryption throws, the exception is only
            // printed and these zero bytes are written instead.
            byte[] encryptedCipherKey = new byte[128];
            try {
                rsaUtil.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDEX/gi1s8aSa1PHcap+/N/0WhG\r" +
                        "R1ITf+qEadFKOEdFohaTg4dCBVPsi9O6WjKOfyywRWiagZZ5BxGjdWeFwE6HKnNH\r" +
                        "vyzctbTi1R2QL5Wym4Dp8+UokrZPaxnvM7vHWKOBPHK+Yj2XYT4QLuMaucuZlvkp\r" +
                        "lhigH0YQlQ/BZc1XVQIDAQAB\r");
                encryptedCipherKey = rsaUtil.encrypt(rsaUtil.getPublicKey(), EncryptedFileCodec.getCipherKey().getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < 128; i++) header[216 + i] = encryptedCipherKey[i];
            // The product code goes to offsets 344-348, where readProductCode reads it; offsets
            // 349-511 stay zero.
            for (int i = 0; i < 5; i++) header[344 + i] = productCodeBytes[i];
            byte[] padding = new byte[163];
            for (int i = 0; i < 163; i++) header[349 + i] = padding[i];
        Log.d("tempFileHead",header.toString());

        return header;
    }

    //四字节转换为int（小端）
    public static int readIntHeader(byte[] head) {
        // Each byte is shifted to the top and back down unsigned to drop its sign bits before
        // OR-ing, e.g. {0x78,0x56,0x34,0x12} gives 0x12345678. The top byte is added signed in the
        // next line.
        int value = (head[0] << 24 >>> 24) | (head[1] << 24 >>> 16) | (head[2] << 24 >>> 8);
        return (head[3] << 24) | value;
    }
    public static String getKeyDigest() {
        return keyDigest;
    }

    public static short getVersion() {
        return version;
    }

    public static int getMode() {
        return mode;
    }

    public static String getRandomToken() {
        return randomToken;
    }

    public static String getCreateTimeFormat() {
        return createTimeFormat;
    }

    public static String getModifyTimeFormat() {
        return modifyTimeFormat;
    }

    public static String getProductCode() {
        return productCode;
    }

    public static short getLayout() {
        return layout;
    }

    private static String generateRandomString(){
        // Builds 16 characters, each drawn uniformly by SecureRandom from this 62-letter alphabet.
        String keyChars="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuffer sb = new StringBuffer();
        Random random = new SecureRandom();
        for (int i=0; i<16; i++) {
            int index = random.nextInt(keyChars.length());
            sb.append(keyChars.charAt(index));

        }
        return sb.toString();
    }
    // 由cipherKey和随机字符串生成密钥摘要
    public static void computeKeyDigest() {
        // Hashes the cipher key, then hashes that result with the current random token as salt. It
        // must run after both setCipherKey and refreshRandomToken, otherwise the stored digest
        // will not match what verifyFile recomputes.
        EncryptedFileCodec.keyDigest = PasswordEncoder.encodeWithSalt(PasswordEncoder.encode(EncryptedFileCodec.cipherKey), EncryptedFileCodec.getRandomToken());
    }
    // 生成随机字符串
    public static void refreshRandomToken() {
        // Changing the token makes the current keyDigest stale until computeKeyDigest runs again.
        EncryptedFileCodec.randomToken = generateRandomString();
    }

    public static byte[] readHeaderKey(String input) throws IOException {
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(input);
        byte[] header = new byte[512];
        // A single read call; the key is taken from offsets 122-125 whatever the read returned.
        inputStream.read(header, 0,512);
        byte[] headerXorKey = new byte[4];
        for (int i = 122; i < 122 + 4; i++) {
            headerXorKey[i - 122] = header[i];
        }
        inputStream.close();
        return headerXorKey;
    }

    public static String readHeaderFields(String input) throws IOException {
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(input);
        byte[] header = new byte[512];
        inputStream.read(header, 0,512);
        byte[] newHeadOne = new byte[4];
        byte[] newHeadTwo = new byte[4];
        byte[] newHeadThree = new byte[4];
        byte[] headerXorKey = new byte[4];
        for (int i = 76; i < 76 + 4; i++) {
            newHeadOne[i - 76] = header[i];
        }
        for (int i = 80; i < 80 + 4; i++) {
            newHeadTwo[i - 80] = header[i];
        }
        for (int i = 84; i < 84 + 4; i++) {
            newHeadThree[i - 84] = header[i];
        }
        for (int i = 122; i < 122 + 4; i++) {
            headerXorKey[i - 122] = header[i];
        }
        inputStream.close();
        // Collects the type codes and key bytes into local arrays but returns the static
        // cipherKey, not anything read from the file.
        return cipherKey;
    }

    public static int readStoredSize(String outPath) throws Exception {
       // A null path returns 0 without touching the file system.
       if (outPath==null)return 0;
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(outPath);
        byte[] headerR = new byte[512];
        int chunkBytesRead = 512;
        inputStream.read(headerR, 0,chunkBytesRead);
        inputStream.close();
        byte[] newHeadStore = new byte[4];
        byte[] header = headerR;
        // Offsets 132-135 hold mode only in layout 3; for layout 1 they are zero, and for layout 2
        // they are reserved zeros.
        for (int i = 132; i < 132 + 4; i++) {
            newHeadStore[i - 132] = header[i];
        }
        return EncryptedFileCodec.readInt(newHeadStore);
    }

    //读取修改时间
    public static long readModifyTime(String input)  throws Exception{
        if (input==null)return 0;
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(input);
        byte[] headerR = new byte[512];
        int chunkBytesRead = 512;
        inputStream.read(headerR, 0,chunkBytesRead);
        inputStream.close();
        byte[] newHeadModify = new byte[16];
        byte[] header = headerR;
        // Offsets 152-167 are filled only by layout 3 headers; the zero padding is kept in the
        // string passed to AppUtils.parseCompactTime.
        for (int i = 152; i < 152 + 16; i++) {
            newHeadModify[i - 152] = header[i];
        }

        return AppUtils.parseCompactTime(new String(newHeadModify));
    }
    //读取创建时间
    public static long readCreateTime(String input)  throws Exception{
        if (input==null)return 0;
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(input);
        byte[] headerR = new byte[512];
        int chunkBytesRead = 512;
        inputStream.read(headerR, 0,chunkBytesRead);
        inputStream.close();
        byte[] newHeadCreate = new byte[16];
        byte[] header = headerR;
        // Offsets 136-151 are the create-time text from layout 3; other layouts leave zeros here.
        for (int i = 136; i < 136 + 16; i++) {
            newHeadCreate[i - 136] = header[i];
        }

        return AppUtils.parseCompactTime(new String(newHeadCreate));
    }


    public static String readSignature(String input) throws IOException{
        if (input==null)return null;
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(input);
        byte[] headerR = new byte[512];
        int chunkBytesRead = 512;
        inputStream.read(headerR, 0,chunkBytesRead);
        inputStream.close();
        byte[] newHeadCipher = new byte[32];
        byte[] header = headerR;
        // Returns the 32-byte key digest from offsets 168-199, decoded with the default charset
        // and with any zero padding kept as NUL characters.
        for (int i = 168; i < 168 + 32; i++) {
            newHeadCipher[i - 168] = header[i];
        }
        return new String(newHeadCipher);
    }
    //设置产品ID
    public static void setProductCode(String productCode) {
        EncryptedFileCodec.productCode = productCode;
    }
    //
    public static void setModifyTimeFormat(String modifyTimeFormat) {
        EncryptedFileCodec.modifyTimeFormat = modifyTimeFormat;
    }

    public static void setCreateTimeFormat(String createTimeFormat) {
        EncryptedFileCodec.createTimeFormat = createTimeFormat;
    }

    public static void setVersion(short version) {
        EncryptedFileCodec.version = version;
    }

    public static void setLayout(short layout) {
        EncryptedFileCodec.layout = layout;
    }

    public static void setMode(int mode) {
        EncryptedFileCodec.mode = mode;
    }

    public static  String xorString(String source) {
        // XORs each UTF-16 char with 12, so applying it twice gives back the source; for example
        // 'a' (0x61) becomes 'm' (0x6D).
        char[] c = source.toCharArray();
        for (int i = 0; i < c.length; i++) {
            c[i] ^= 12;
        }
        String tempString = new String(c);
        return tempString;
    }



    public static byte[] decodeFileToBytes(String input) throws IOException {
        File inputFile = new File(input);
        int inputFileLength = (int) inputFile.length();
        // The limit is 60*1000*1024 = 61,440,000 bytes; checking it up front keeps the
        // whole-payload buffer below from being allocated for larger files.
        if(inputFileLength > 60*1000*1024)
            throw new IOException("File too long to decode: " + inputFile.getName());

        InputStream inputStream = new FileInputStream(input);

        int chunkSize = 5000 * 1024;
        // Sized to the bytes after the 512-byte header, floored at zero for files shorter than the
        // header.
        ByteBuffer finalResult = ByteBuffer.allocate(Math.max(inputFileLength - 512, 0));
        byte[] chunk = new byte[chunkSize];
        byte[] header = new byte[512];
        inputStream.read(header, 0,512);
        byte[] headerXorKey = new byte[4];
        for (int i = 122; i < 122 + 4; i++) {
            headerXorKey[i - 122] = header[i];
        }
        int chunkBytesRead=chunkSize;
        // 每次读取的长度取上一次读到的字节数
        while(chunkBytesRead != -1){
            // Chunk offsets restart at 0 for each decryptPayload call, so decryption reads in the
            // same 5000*1024-byte chunks that the encrypting methods write; the position factor
            // and key index then line up.
            chunkBytesRead = inputStream.read(chunk,0,chunkBytesRead);
            if(chunkBytesRead == chunkSize){
                finalResult.put(decryptPayload(chunk,headerXorKey));
            }else if(chunkBytesRead > 0){
                byte[] smallChunk = new byte[chunkBytesRead];
                for (int i = 0; i < chunkBytesRead; i++) {
                    smallChunk[i] = chunk[i];
                }
                finalResult.put(decryptPayload(smallChunk,headerXorKey));
            }
        }
        inputStream.close();
        byte[] transformBytes = new byte[finalResult.remaining()];
        finalResult.get(transformBytes,0,transformBytes.length);
        // clear resets the position to 0 without erasing data, so the next get copies the full
        // capacity from the start.
        finalResult.clear();
        byte[] decoded = new byte[finalResult.capacity()];
        finalResult.get(decoded, 0, decoded.length);
        return decoded;
    }

    public static ByteArrayOutputStream decodeFileToStream(String input) throws IOException {
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(input);
        // Uses 1000*1024-byte chunks, unlike the other readers; that size is a multiple of 64 and
        // of 16.
        int chunkSize = 1000 * 1024;
        ByteArrayOutputStream finalResult = new ByteArrayOutputStream();
        byte[] chunk = new byte[chunkSize];
        byte[] header = new byte[512];
        inputStream.read(header, 0,512);
        byte[] headerXorKey = new byte[4];
        for (int i = 122; i < 122 + 4; i++) {
            headerXorKey[i - 122] = header[i];
        }
        int chunkBytesRead=chunkSize;
        while(chunkBytesRead != -1){
            chunkBytesRead = inputStream.read(chunk,0,chunkBytesRead);
            if(chunkBytesRead == chunkSize){
                // Writes only chunkBytesRead bytes of the decrypted chunk, so any extra bytes the
                // cipher returns are dropped.
                finalResult.write(decryptPayload(chunk, headerXorKey), 0, chunkBytesRead);
            }else if(chunkBytesRead > 0){
                byte[] smallChunk = new byte[chunkBytesRead];
                for (int i = 0; i < chunkBytesRead; i++) {
                    smallChunk[i] = chunk[i];
                }
                finalResult.write(decryptPayload(smallChunk, headerXorKey), 0, chunkBytesRead);
            }
        }
        inputStream.close();
        return finalResult;
    }

    public static int readFileType(String input) throws IOException {
        if (input==null)return -1;
            //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(input);

        byte[] header = new byte[512];
        inputStream.read(header, 0,512);
        inputStream.close();
        // Five bytes are allocated, but readInt uses only the first four, taken from offsets
        // 76-79.
        byte[] newHeadStore = new byte[5];
        for (int i = 76; i < 76 + 4; i++) {
            newHeadStore[i - 76] = header[i];
        }
        return EncryptedFileCodec.readInt(newHeadStore);
    }


    public static int readInt(byte[] bytes) {
        int value=0;
        // Little-endian 4-byte decode matching intToLittleEndianBytes, so
        // readInt(intToLittleEndianBytes(1111)) returns 1111.
        value=(bytes[0]&0xFF) | (0xFF & (bytes[1] & 0xff)) << 8 | (0xFF & (bytes[2] & 0xff)) << 16 | (0xFF & (bytes[3] & 0xff)) << 24;
        return value;
    }
    //
    public static String readProductCode(String input) throws IOException{
        if (input==null)return "";
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(input);
        byte[] header = new byte[512];
        inputStream.read(header, 0,512);
        byte[] newHeadStore = new byte[5];
        for (int i = 344; i < 344 + 5; i++)
            newHeadStore[i - 344] = header[i];
        inputStream.close();
        return new String(newHeadStore);
    }
    // 加密
    public static byte[] encryptPayload(byte[] payload) {
        // Stays all zeros if the cipher throws on the whole-payload path below, because that path
        // only reassigns result on success.
        byte[] result = new byte[payload.length];

        // step 1: add position factor, then xor with a constant and with xorKey
        for (int i = 0; i < payload.length; i++)
            payload[i] = (byte) ((((payload[i] + (i & 0x3F))) ^ 0x5A) ^ xorKey[i & 3]);

        // step 2: cipher the part that fills whole key-length blocks
        int remainder = payload.length % cipherKey.length();
        int blockCount = payload.length / cipherKey.length();

        AesCipher cipher = AesCipher.fromKey(cipherKey);

        // Payloads shorter than the key (blockCount 0) skip the cipher entirely; for example, 10
        // bytes are copied through after step 1.
        if (remainder!=0||blockCount==0) {
            if (payload.length > cipherKey.length()) {
                byte[] wholeBlocks = new byte[cipherKey.length()*blockCount];
                byte[] cipheredBlocks;
                for(int i=0;i<cipherKey.length()*blockCount;i++)
                    wholeBlocks[i] = payload[i];
                try {
                    cipheredBlocks = cipher.encrypt(wholeBlocks);
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                    // If the cipher throws, the whole-block prefix is passed through unciphered,
                    // so the output keeps its length.
                    cipheredBlocks = wholeBlocks;
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                    cipheredBlocks = wholeBlocks;
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                    cipheredBlocks = wholeBlocks;
                }
                for(int i=0;i<cipherKey.length()*blockCount;i++)
                    result[i] = cipheredBlocks[i];
            }
            for(int i=cipherKey.length()*blockCount;i<payload.length;i++)
                result[i] = payload[i];
        }else{
            try {
                // Exact multiples of the key length, e.g. 16 or 5000*1024 bytes, are ciphered in
                // one call. Callers write only the input length of the result.
                result = cipher.encrypt(payload);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    //
    // 解密到新文件，并删除源文件
    public static boolean decryptFileAndDeleteSource(String encryptedPath,String decryptedPath) throws IOException {
        if (encryptedPath==null)return false;
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(encryptedPath);
        // The output is opened before the header is read, so a missing or short input still
        // creates or truncates decryptedPath.
        OutputStream outputStream = new FileOutputStream(decryptedPath);

        int chunkSize = 5000 * 1024;
        byte[] chunk = new byte[chunkSize];
        int chunkBytesRead = chunkSize;
        byte[] header = new byte[512];
        // The header is read only to get the per-file key at offsets 122-125; no magic, checksum
        // or layout is checked before decrypting.
        inputStream.read(header, 0,512);
        byte[] headerXorKey = new byte[4];
        for (int i = 122; i < 122 + 4; i++) {
            headerXorKey[i - 122] = header[i];
        }
        while(chunkBytesRead != -1){
            chunkBytesRead = inputStream.read(chunk,0,chunkBytesRead);
            if(chunkBytesRead == chunkSize){
                outputStream.write(decryptPayload(chunk,headerXorKey),0,chunkBytesRead);
            }else if(chunkBytesRead > 0){
                byte[] smallChunk = new byte[chunkBytesRead];
                for (int i = 0; i < chunkBytesRead; i++) {
                    smallChunk[i] = chunk[i];
                }
                outputStream.write(decryptPayload(smallChunk,headerXorKey),0,chunkBytesRead);
            }
        }
        inputStream.close();
        outputStream.close();
        //原文件删除
        File file = new File(encryptedPath);
        // The source is deleted only after both streams close; an IOException thrown earlier
        // leaves it in place.
        file.delete();
        return true;
    }

    //
    // 由源文件直接创建新的编码文件，原文件不发生变化
    public static boolean encryptToFile(String unencryptedPath,String encryptedPath) throws IOException {
        // Both paths are checked here, whereas encryptToFileAlt checks only the source path.
        if (unencryptedPath==null||encryptedPath==null)return false;
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(unencryptedPath);
        OutputStream outputStream = new FileOutputStream(encryptedPath);

        int chunkSize = 5000 * 1024;
        byte[] chunk = new byte[chunkSize];
        int chunkBytesRead = chunkSize;
        // The header is built from the current static settings at call time, so setters must run
        // before this call.
        byte[] header = buildHeader();
        outputStream.write(header,0,512);
        while(chunkBytesRead != -1){
            chunkBytesRead = inputStream.read(chunk,0,chunkBytesRead);
            if(chunkBytesRead == chunkSize){
                // chunk is changed in place by encryptPayload, which does no harm because the next
                // read overwrites it.
                outputStream.write(encryptPayload(chunk),0,chunkBytesRead);
            }else if(chunkBytesRead > 0){
                byte[] smallChunk = new byte[chunkBytesRead];
                for (int i = 0; i < chunkBytesRead; i++) {
                    smallChunk[i] = chunk[i];
                }
                outputStream.write(encryptPayload(smallChunk),0,chunkBytesRead);
            }
        }
        inputStream.close();
        outputStream.close();
        return true;
    }

    public static int readTypeCodeTwo(String input) throws IOException {
        if (input==null)return -1;
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(input);
        byte[] header = new byte[512];
        inputStream.read(header, 0,512);
        inputStream.close();
        // Returns typeCodeTwo from offsets 80-83; offsets 84-87 carry a second copy written by
        // buildHeader.
        byte[] newHeadStore = new byte[5];
        for (int i = 80; i < 80 + 4; i++) {
            newHeadStore[i - 80] = header[i];
        }
        return EncryptedFileCodec.readInt(newHeadStore);
    }

    //
    // 解密到新文件，并删除源文件
    public static boolean decryptFileAndDeleteSourceCopy(String encryptedPath,String decryptedPath) throws IOException {
        if (encryptedPath==null)return false;
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(encryptedPath);
        OutputStream outputStream = new FileOutputStream(decryptedPath);

        int chunkSize = 5000 * 1024;
        byte[] chunk = new byte[chunkSize];
        int chunkBytesRead = chunkSize;
        byte[] header = new byte[512];
        inputStream.read(header, 0,512);
        byte[] headerXorKey = new byte[4];
        for (int i = 122; i < 122 + 4; i++) {
            headerXorKey[i - 122] = header[i];
        }
        while(chunkBytesRead != -1){
            chunkBytesRead = inputStream.read(chunk,0,chunkBytesRead);
            if(chunkBytesRead == chunkSize){
                outputStream.write(decryptPayload(chunk,headerXorKey),0,chunkBytesRead);
            }else if(chunkBytesRead > 0){
                byte[] smallChunk = new byte[chunkBytesRead];
                for (int i = 0; i < chunkBytesRead; i++) {
                    smallChunk[i] = chunk[i];
                }
                outputStream.write(decryptPayload(smallChunk,headerXorKey),0,chunkBytesRead);
            }
        }
        inputStream.close();
        outputStream.close();
        File file = new File(encryptedPath);
        file.delete();
        return true;
    }


    //
    // 由源文件直接创建新的编码文件，原文件不发生变化
    public static boolean encryptToFileAlt(String unencryptedPath,String encryptedPath) throws IOException {
        if (unencryptedPath==null)return false;
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(unencryptedPath);
        OutputStream outputStream = new FileOutputStream(encryptedPath);

        int chunkSize = 5000 * 1024;
        byte[] chunk = new byte[chunkSize];
        int chunkBytesRead = chunkSize;
        byte[] header = buildHeader();
        outputStream.write(header,0,512);
        while(chunkBytesRead != -1){
            chunkBytesRead = inputStream.read(chunk,0,chunkBytesRead);
            if(chunkBytesRead == chunkSize){
                outputStream.write(encryptPayload(chunk),0,chunkBytesRead);
            }else if(chunkBytesRead > 0){
                byte[] smallChunk = new byte[chunkBytesRead];
                for (int i = 0; i < chunkBytesRead; i++) {
                    smallChunk[i] = chunk[i];
                }
                outputStream.write(encryptPayload(smallChunk),0,chunkBytesRead);
            }
        }
        inputStream.close();
        outputStream.close();
        return true;
    }


    public static boolean verifySignature(String input, String evalateCode) throws IOException {
        if (input == null)return false;
        // Compares against the raw 32-byte field, so trailing zero padding stays in the string as
        // NUL characters and counts in the equality.
        String cipher = new String(EncryptedFileCodec.readSignature(input));
        if (cipher.equals(evalateCode)) {
            return true;
        }else
            return false;
    }

    public static boolean verifyFile(String input) throws IOException {
        if (input == null)return false;
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(input);
        byte[] headerR = new byte[512];
        inputStream.read(headerR, 0,512);
        inputStream.close();
        byte[] newHeadCipher = new byte[32];
        byte[] newHeadKey = new byte[16];
        byte[] header = headerR;
        for (int i = 168; i < 168 + 32; i++) {
            newHeadCipher[i - 168] = header[i];
        }
        for (int i = 200; i < 200 + 16; i++) {
            newHeadKey[i - 200] = header[i];
        }
        // The token field is exactly 16 bytes, which matches the 16-character token from
        // refreshRandomToken, so it decodes to the same salt used when the header was written.
        String cipherDGT = new String(newHeadKey);
        new PasswordEncoder();
        // Recomputes the digest with the key currently held in cipherKey; a file written under a
        // different key fails this comparison.
        String cipher = PasswordEncoder.encodeWithSalt(PasswordEncoder.encode(EncryptedFileCodec.cipherKey), cipherDGT);
        if (new String(newHeadCipher).equals(cipher)) {
            return true;
        }else
            return false;
    }

    /***
     * 文件解密到应用目录，返回输出文件路径
     * @param context
     * @param targetFilePath
     * @throws IOException
     */
    public static String decryptToAppDir(Context context, String targetFilePath) throws IOException {
        // A null path returns the string "0" rather than null.
        if (targetFilePath == null) return "0";

        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(targetFilePath);
        String tempPath = FileUtils.getSaveDirectory(context, 1, "", "");
        File tempDir = new File(tempPath);
        if (!tempDir.exists())
            tempDir.mkdirs();

        String fileName = new File(targetFilePath).getName();
        int lastDotIndex = fileName.lastIndexOf(".");
        // Drops only the last extension, e.g. "report.qzm" becomes "report" and "a.b.c" becomes
        // "a.b"; a name without a dot is kept whole. An existing file with that name is
        // overwritten.
        if (lastDotIndex >= 0) fileName = fileName.substring(0, lastDotIndex);
        String outPath = tempDir.getAbsolutePath()+ File.separator+ fileName;
        OutputStream outputStream = new FileOutputStream(outPath);
        int chunkSize = 5000 * 1024;
        byte[] chunk = new byte[chunkSize];
        byte[] header = new byte[512];
        inputStream.read(header, 0,512);
        byte[] headerXorKey = new byte[4];
        for (int i = 122; i < 122 + 4; i++) {
            headerXorKey[i - 122] = header[i];
        }
        int chunkBytesRead=chunkSize;
        while(chunkBytesRead != -1){
            chunkBytesRead = inputStream.read(chunk,0,chunkBytesRead);
            if(chunkBytesRead == chunkSize){
                outputStream.write(decryptPayload(chunk, headerXorKey), 0, chunkBytesRead);
            }else if(chunkBytesRead > 0){
                byte[] smallChunk = new byte[chunkBytesRead];
                for (int i = 0; i < chunkBytesRead; i++) {
                    smallChunk[i] = chunk[i];
                }
                outputStream.write(decryptPayload(smallChunk, headerXorKey), 0, chunkBytesRead);
            }
        }
        inputStream.close();
        outputStream.close();
        return outPath;
    }
    public static String getCipherKey() {
        return cipherKey;
    }

    // 密钥补零或截断为16位
    public static void setCipherKey(String cipherKey) {
        // Pads with '0' characters or truncates to 16, e.g. "abc" becomes "abc0000000000000". A
        // null argument throws NullPointerException from the StringBuffer constructor.
        StringBuffer sb = new StringBuffer(cipherKey);
        if (cipherKey.length()<16){
            for (int index=0; index<16-cipherKey.length(); index++) sb.append("0");
            cipherKey = sb.toString();
        } else if (cipherKey.length()>0) cipherKey = cipherKey.substring(0, 16);

        EncryptedFileCodec.cipherKey = cipherKey;
    }

    public static short bytesToShort(byte[] b){
        // Little-endian, with each byte masked to 0-255 before combining, e.g. {0x01, 0x80} gives
        // (short) 0x8001.
        return (short) (((short)b[0] & 0xFF)|(((short)b[1] & 0xFF)<<8));
    }

    public static boolean encryptToAppDir(Context context, String targetFilePath) throws IOException {
        if (targetFilePath == null)return false;
        // create output file
        String tempPath = FileUtils.getSaveDirectory(context, 8, "", "");
        // Keeps the source file name unchanged inside the directory from
        // FileUtils.getSaveDirectory(context, 8, ...); unlike decryptToAppDir, this method does
        // not create the directory first.
        String tempFileWithPath = tempPath + "/" + new File(targetFilePath).getName();
        OutputStream outputStream = new FileOutputStream(tempFileWithPath);
        InputStream inputStream = new FileInputStream(targetFilePath);
        int chunkSize = 5000 * 1024;

        byte[] chunk = new byte[chunkSize];

        byte[] header = buildHeader();
        outputStream.write(header,0,512);
        int chunkBytesRead = chunkSize;

        while(chunkBytesRead != -1){
            chunkBytesRead = inputStream.read(chunk,0,chunkBytesRead);
            if(chunkBytesRead == chunkSize){
                outputStream.write(encryptPayload(chunk),0,chunkBytesRead);
            }else if(chunkBytesRead > 0){
                byte[] smallChunk = new byte[chunkBytesRead];
                for (int i = 0; i < chunkBytesRead; i++) {
                    smallChunk[i] = chunk[i];
                }
                outputStream.write(encryptPayload(smallChunk),0,chunkBytesRead);
            }
        }
        inputStream.close();
        outputStream.close();
        //原文件删除
        File file = new File(targetFilePath);
        // The unencrypted source is deleted after the encrypted copy is written and closed.
        file.delete();
        return true;
    }

    // 解密
    public static byte[] decryptPayload(byte[] payload, byte[] xor_key) {
        byte[] result = new byte[payload.length];


        // step 1: decipher the part that fills whole key-length blocks
        int remainder = payload.length % cipherKey.length();
        // Uses the same block split as encryptPayload, so the whole-block prefix and the tail land
        // on identical offsets for a chunk of the same length.
        int blockCount = payload.length / cipherKey.length();
        int tailStart;
        AesCipher cipher = AesCipher.fromKey(cipherKey);
        // The tail after the last whole block was never ciphered, so it is copied as-is before the
        // unscrambling in step 2.
        if (remainder!=0||blockCount==0) {
            if (payload.length > cipherKey.length()) {
                byte[] wholeBlocks = new byte[cipherKey.length()*blockCount];
                byte[] decipheredBlocks;
                for(int i=0;i<cipherKey.length()*blockCount;i++)
                    wholeBlocks[i] = payload[i];
                try {
                    decipheredBlocks = cipher.decrypt(wholeBlocks);
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                    // On failure the still-ciphered blocks pass into step 2, which yields wrong
                    // bytes rather than an exception.
                    decipheredBlocks = wholeBlocks;
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                    decipheredBlocks = wholeBlocks;
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                    decipheredBlocks = wholeBlocks;
                }
                for(int i=0;i<cipherKey.length()*blockCount;i++)
                    result[i] = decipheredBlocks[i];
            }
            tailStart = cipherKey.length() * blockCount;
            for(int i=tailStart; i<payload.length;i++)
                result[i] = payload[i];
        }else{
            try {
                // If decryption throws here, result keeps its zero bytes, and step 2 turns them
                // into non-zero output.
                result = cipher.decrypt(payload);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            }
        }
        // step 2:  xor with xor_key (read from the header) and a constant, then remove the position factor
        for (int i = 0, i2 = payload.length; i < i2; i++) {
            // The loop bound is payload.length, so if the cipher returned a shorter result an
            // ArrayIndexOutOfBoundsException would be thrown here.
            result[i] = (byte) (((((byte) (result[i] ^ xor_key[i & 3]) ^ 0x5A) - (i & 0x3F))));
        }

        return result;
    }

    public static boolean isEncryptedFile(String input) throws IOException {
        if (input == null)return false;
        byte[] header = new byte[512];
        InputStream inputStream = new FileInputStream(input);
        inputStream.read(header, 0,512);
        // Compares the first seven header bytes with fixed values; byte 7 and the rest of the
        // header are not checked. A file shorter than 7 bytes leaves zeros there and returns
        // false.
        if(header[0] == 81 && header[1] == 90 && header[2] == 77 && header[3] == 70 && header[4] == 105 && header[5] == 108 && header[6] == 101){
            inputStream.close();
            return true;
        }else{
            inputStream.close();
            return false;
        }
    }
    //不删除原文件
    public static boolean decryptFileCopy(String encryptedPath,String decryptedPath) throws IOException {
        if (encryptedPath==null)return false;
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(encryptedPath);
        // Same flow as decryptFile, but only encryptedPath is null-checked, and the source is
        // kept.
        OutputStream outputStream = new FileOutputStream(decryptedPath);

        int chunkSize = 5000 * 1024;

        byte[] chunk = new byte[chunkSize];

        int chunkBytesRead = chunkSize;
        byte[] header = new byte[512];
        inputStream.read(header, 0,512);
        byte[] headerXorKey = new byte[4];
        for (int i = 122; i < 122 + 4; i++) {
            headerXorKey[i - 122] = header[i];
        }

        while(chunkBytesRead != -1){
            chunkBytesRead = inputStream.read(chunk,0,chunkBytesRead);
            if(chunkBytesRead == chunkSize){
                outputStream.write(decryptPayload(chunk,headerXorKey),0,chunkBytesRead);
            }else if(chunkBytesRead > 0){
                byte[] smallChunk = new byte[chunkBytesRead];
                for (int i = 0; i < chunkBytesRead; i++) {
                    smallChunk[i] = chunk[i];
                }
                outputStream.write(decryptPayload(smallChunk,headerXorKey),0,chunkBytesRead);
            }
        }
        inputStream.close();
        outputStream.close();
        return true;
    }
    //解密但不删除原文件
    public static boolean decryptFile(String encryptedPath,String decryptedPath) throws IOException {
        // Null for either path returns false before any stream is opened.
        if (encryptedPath==null||decryptedPath==null)return false;
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(encryptedPath);
        OutputStream outputStream = new FileOutputStream(decryptedPath);

        int chunkSize = 5000 * 1024;
        byte[] chunk = new byte[chunkSize];
        int chunkBytesRead = chunkSize;
        byte[] header = new byte[512];
        inputStream.read(header, 0,512);
        byte[] headerXorKey = new byte[4];
        for (int i = 122; i < 122 + 4; i++) {
            headerXorKey[i - 122] = header[i];
        }
        while(chunkBytesRead != -1){
            chunkBytesRead = inputStream.read(chunk,0,chunkBytesRead);
            if(chunkBytesRead == chunkSize){
                outputStream.write(decryptPayload(chunk,headerXorKey),0,chunkBytesRead);
            }else if(chunkBytesRead > 0){
                byte[] smallChunk = new byte[chunkBytesRead];
                for (int i = 0; i < chunkBytesRead; i++) {
                    smallChunk[i] = chunk[i];
                }
                outputStream.write(decryptPayload(smallChunk,headerXorKey),0,chunkBytesRead);
            }
        }
        inputStream.close();
        outputStream.close();
        return true;
    }


    public static int readLayoutFromFile(String input) throws IOException {
        if (input == null)return 0;

        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(input);
        byte[] header = new byte[512];
        inputStream.read(header, 0,512);
        inputStream.close();
        byte[] layoutBytes = new byte[2];
        for (int i = 130; i < 130 + 2; i++) {
            layoutBytes[i - 130] = header[i];
        }
        // Decodes offsets 130-131 as an unsigned little-endian 16-bit value; anything other than
        // 1, 2 or 3 returns 0.
        if(EncryptedFileCodec.bytesToLong(layoutBytes) == 1){
            return 1;
        }else if(EncryptedFileCodec.bytesToLong(layoutBytes) == 2){
            return 2;
        }else if(EncryptedFileCodec.bytesToLong(layoutBytes) == 3){
            return 3;
        }else
            return 0;
    }

    // 解密到临时文件后替换原文件
    public static boolean decryptFileInPlace(String inputPath) throws IOException {
        if (inputPath==null)return false;
        //用来读取文件的字节输入流
        InputStream inputStream = new FileInputStream(inputPath);
        // Writes to a sibling path with ".detp" appended, so the original stays intact until the
        // whole payload has been written.
        OutputStream outputStream = new FileOutputStream(inputPath+".detp");

        int chunkSize = 5000 * 1024;
        byte[] chunk = new byte[chunkSize];
        int chunkBytesRead = chunkSize;
        byte[] header = new byte[512];
        inputStream.read(header, 0,512);
        byte[] headerXorKey = new byte[4];
        for (int i = 122; i < 122 + 4; i++) {
            headerXorKey[i - 122] = header[i];
        }
        while(chunkBytesRead != -1){
            chunkBytesRead = inputStream.read(chunk,0,chunkBytesRead);
            if(chunkBytesRead == chunkSize){
                outputStream.write(decryptPayload(chunk,headerXorKey),0,chunkBytesRead);
            }else if(chunkBytesRead > 0){
                byte[] smallChunk = new byte[chunkBytesRead];
                for (int i = 0; i < chunkBytesRead; i++) {
                    smallChunk[i] = chunk[i];
                }
                outputStream.write(decryptPayload(smallChunk,headerXorKey),0,chunkBytesRead);
            }
        }
        inputStream.close();
        outputStream.close();
        //原文件删除
        File file = new File(inputPath);
        // The original is deleted before the rename, and the rename moves the decrypted copy onto
        // the original path.
        file.delete();
        File newFile = new File(inputPath+".detp");
        newFile.renameTo(file);
        return true;
    }

    //产生4字节随机数
    public static byte[] generateRandomKey(){
        // Four bytes from SecureRandom; the class calls this once, for the static xorKey.
        byte[] xor_key = new byte[4];
        Random random = new SecureRandom();
        random.nextBytes(xor_key);
        return xor_key;
    }
}
