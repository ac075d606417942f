package com.bellevex.rihaoar.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.module.login.LoginActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void asksTheVersionThenRoutesToLoginWithoutUser() throws Exception {
        answer("/front/appmr/checkVersion", 1, null, Collections.singletonMap("updateNeed", 0), null);
        start(WelcomeActivity.class);
        assertNull(started());
        later(1000);
        settle();
        Map<String, Object> sent = sent("/front/appmr/checkVersion");
        assertEquals(1.0, sent.get("appVersion"));
        assertEquals(2.0, sent.get("appType"));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }
}
