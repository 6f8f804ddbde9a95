package com.QZ.mimisend.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.QZ.mimisend.AppTest;
import com.QZ.mimisend.util.ConfigStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    @Test
    public void newUserRegistersThenLogsIn() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        assertTrue(ConfigStore.getBoolean2(app, "loginstate"));
        login(phone, "wrong12");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        login(phone, "secret1");
        waitFor(() -> ConfigStore.getBoolean2(app, "loginstate"));
        assertEquals(phone, ConfigStore.getString2(app, "phoneNum"));
        assertEquals(16, ConfigStore.getString2(app, "filekey").length());
    }
}
