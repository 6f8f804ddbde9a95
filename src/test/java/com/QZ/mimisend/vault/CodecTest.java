/*
 * Round-trip tests for the file codec and for AesCipher. seal saves a send config, seals the file,
 * and checks the fields every layout shares. It then decrypts with the right key and with a wrong
 * one, and returns the 512-byte header so each test can check the bytes that its layout leaves
 * zero. The cipher key is static state in EncryptedFileCodec, so seal sets it again before each
 * decryption.
 */
package com.QZ.mimisend.vault;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.QZ.mimisend.crypto.AesCipher;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.util.AppUtils;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class CodecTest extends VaultBase {

    /** Writes plain as a file of the layout, checks the fields every layout shares, returns its header. */
    private byte[] seal(File plain, String key, int layout, int count, String expiry, String product) throws Exception {
        AppUtils.saveSendConfig(app, key, (short) 1, (short) layout, count, expiry, product);
        File sealed = new File(plain.getPath() + layout + ".qz");
        EncryptedFileCodec.encryptToFileAlt(plain.getPath(), sealed.getPath());
        String path = sealed.getPath();
        assertTrue(EncryptedFileCodec.isEncryptedFile(path));
        assertEquals(layout, EncryptedFileCodec.readLayoutFromFile(path));
        assertEquals(product, EncryptedFileCodec.readProductCode(path).trim());
        // The sealed file is the plain length plus a 512-byte header, so the body is not padded
        // even when the tail is shorter than a block.
        assertEquals(plain.length() + 512, sealed.length());
        File back = new File(plain.getPath() + layout);
        EncryptedFileCodec.setCipherKey(key);
        EncryptedFileCodec.decryptFile(path, back.getPath());
        assertArrayEquals(read(plain), read(back));
        assertArrayEquals(read(plain), EncryptedFileCodec.decodeFileToBytes(path));
        // A wrong key ("x" + key) still decrypts without error but gives different bytes, and
        // verifyFile then fails.
        EncryptedFileCodec.setCipherKey("x" + key);
        EncryptedFileCodec.decryptFile(path, back.getPath());
        assertFalse(Arrays.equals(read(plain), read(back)));
        assertFalse(EncryptedFileCodec.verifyFile(path));
        EncryptedFileCodec.setCipherKey(key);
        // With the right key, verifyFile passes for layouts 2 and 3 but not for layout 1.
        assertEquals(layout != 1, EncryptedFileCodec.verifyFile(path));
        return Arrays.copyOf(read(sealed), 512);
    }

    @Test
    public void eachLayoutWritesItsFieldsAndReadsThemBack() throws Exception {
        // more than one 5000 KB chunk, and a tail shorter than an AES block
        File plain = file(android.provider.MediaStore.Files.getContentUri("external"), "big.bin", 5 * 1024 * 1024 + 7);
        byte[] vault = seal(plain, "c5faec48831b06cd", 1, 0, "0", "0");
        // Layout 1 leaves the 84 header bytes from 132 to 215 zero.
        assertArrayEquals(new byte[84], Arrays.copyOfRange(vault, 132, 216));

        byte[] keyOnly = seal(plain, "abcd", 2, 0, "0", "Z70D1");
        // Layout 2 leaves the 36 header bytes from 132 to 167 zero.
        assertArrayEquals(new byte[36], Arrays.copyOfRange(keyOnly, 132, 168));

        // The expiry is cut to whole seconds and set three days ahead, and readModifyTime must
        // return exactly this value.
        long end = System.currentTimeMillis() / 1000 * 1000 + 3 * 86400000L;
        seal(plain, "abcd", 3, 7, String.valueOf(end), "Z70D1");
        String path = plain.getPath() + "3.qz";
        // Layout 3 stores the open count, which readStoredSize reads back as 7.
        assertEquals(7, EncryptedFileCodec.readStoredSize(path));
        assertEquals(end, EncryptedFileCodec.readModifyTime(path));
        long start = EncryptedFileCodec.readCreateTime(path);
        // The create time is the moment of sealing, so it must fall within the last five seconds.
        assertTrue(start <= System.currentTimeMillis() && start > System.currentTimeMillis() - 5000);
    }

    @Test
    public void stringsOfAnyLengthEncryptAsWholeBlocks() throws Exception {
        AesCipher cipher = AesCipher.fromKey("abcd");
        byte[] sealed = cipher.encryptString("meet at noon");
        // The 12-byte string is padded to a single 16-byte block, and trim removes that padding
        // after decryption.
        assertEquals(16, sealed.length);
        assertEquals("meet at noon", new String(cipher.decrypt(sealed), "GBK").trim());
        // a string of whole blocks encrypts as before
        assertArrayEquals(cipher.encrypt("0123456789abcdef".getBytes("GBK")), cipher.encryptString("0123456789abcdef"));
    }
}
