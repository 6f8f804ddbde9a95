/*
 * Eagerly created singleton whose clear overwrites two copies of the file key with an empty string
 * at once: the one passed to EncryptedFileCodec and the "filekey" value in ConfigStore.
 */
package com.QZ.mimisend.biz;

import com.QZ.mimisend.base.BaseApplication;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.util.ConfigStore;

/**
 * 会话密钥管理，退出登录时清除
 */
public class CipherUtil {
    private static final CipherUtil instance = new CipherUtil();

    public static CipherUtil getInstance() {
        return instance;
    }

    // 清除加解密用的密钥和保存的文件密钥
    public void clear() {
        EncryptedFileCodec.setCipherKey("");
        ConfigStore.putString(BaseApplication.getContext(), "filekey", "");
    }
}
