package com.QZ.mimisend.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.QZ.mimisend.AppTest;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.FileUtils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

public class CodecTest extends AppTest {

    @Test
    public void vaultFileDecryptsBackToTheSameBytes() throws Exception {
        // more than one read chunk, and a tail that is not a whole AES block
        byte[] plain = new byte[5000 * 1024 + 37];
        new Random(7).nextBytes(plain);
        File source = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        Files.write(source.toPath(), plain);

        AppUtils.saveSendConfig(app, "k3yf1le", (short) 1, (short) 1, 0, "0", "0");
        assertTrue(EncryptedFileCodec.encryptToAppDir(app, source.getPath()));
        assertFalse(source.exists());
        File vault = new File(FileUtils.getSaveDirectory(app, 8, "", ""), "photo.jpg");
        assertTrue(EncryptedFileCodec.isEncryptedFile(vault.getPath()));
        assertEquals(1, EncryptedFileCodec.readLayoutFromFile(vault.getPath()));
        assertEquals(plain.length + 512, vault.length());

        EncryptedFileCodec.decryptFileAndDeleteSource(vault.getPath(), source.getPath());
        assertArrayEquals(plain, Files.readAllBytes(source.toPath()));
        assertFalse(vault.exists());
    }
}
