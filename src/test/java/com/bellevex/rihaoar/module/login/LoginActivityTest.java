/*
 * Tests the login screen: phone and email logins with their input checks, browsing without an
 * account, and a third-party login through the qq_login button. Successful logins start
 * MainActivity, finish the login screen and store the user DES-encrypted in the user preferences,
 * where UserUtils.readUser reads it back. The third-party test sets its profile as umeng.qq.*
 * system properties, which @After clears, and the login request carries those values. The qq_login
 * button goes on to log in only once a package of the expected name is installed.
 */
package com.bellevex.rihaoar.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.module.main.MainActivity;
import com.bellevex.rihaoar.utils.Algorithm;
import com.bellevex.rihaoar.utils.UserUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoginActivityTest extends AppTest {
    private static final String LOGIN = "/front/sys/Muser/login";
    /**
     * Profile keys of the third-party login, in the same order as the values the last test sets.
     */
    private static final String[] KEYS = {"uid", "screen_name", "iconurl", "gender"};
    private LoginActivity login;

    @Before
    public void open() throws Exception {
        login = start(LoginActivity.class);
    }

    @After
    public void clearProfile() {
        for (String key : KEYS) {
            // System properties live for the whole JVM, so the profile is removed to keep it out
            // of later tests.
            System.clearProperty("umeng.qq." + key);
        }
    }

    private void submit(String name, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login, R.id.btn_login);
    }

    /**
     * Checks that MainActivity was started and returns the toast shown with it.
     */
    private String startedMain() {
        Intent intent = started();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return toast();
    }

    @Test
    public void phoneLoginStoresUserEncryptedAndOpensMain() throws Exception {
        answer(LOGIN, 1, null, Collections.singletonMap("name", "Tom"), null);
        // The spaces around the number are trimmed before sending.
        submit(" 13800000000 ", "123456");
        Map<String, Object> sent = sent(LOGIN);
        assertEquals("13800000000", sent.get("phone"));
        assertEquals("123456", sent.get("password"));
        // businessType is 1 for a phone login, 2 for email and 3 for third-party, as these tests
        // assert.
        assertEquals(1.0, sent.get("businessType"));
        assertEquals(login.getString(R.string.login_success), startedMain());
        assertTrue(login.isFinishing());
        String stored = login.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user", null);
        // The stored value shows the user's name only once it is DES-decrypted.
        assertTrue(Algorithm.DesDecrypt(stored, "DES_KEY_", null).contains("\"Tom\""));
        assertEquals("Tom", UserUtils.readUser().getName());
        // Setting a null user clears the stored copy as well as the global one.
        GlobalVar.getInstance().setUser(null);
        assertNull(UserUtils.readUser());
        assertNull(GlobalVar.getInstance().getUser());
    }

    @Test
    public void inputChecksAndServerRefusal() throws Exception {
        // Each bad input is stopped with its own message before any request: an empty name, a
        // password of one space, and a five-digit name.
        submit("", "123456");
        assertEquals(login.getString(R.string.user_name_is_null), toast());
        submit("13800000000", " ");
        assertEquals(login.getString(R.string.password_is_null), toast());
        submit("12345", "123456");
        assertEquals(login.getString(R.string.account_is_not_valid), toast());
        assertTrue(requests.isEmpty());
        answer(LOGIN, 2, "wrong password", null, null);
        submit("tom@mail.com", "bad");
        Map<String, Object> sent = sent(LOGIN);
        // An email name is sent as email with businessType 2; the server's refusal message is
        // toasted and no user is set.
        assertEquals("tom@mail.com", sent.get("email"));
        assertEquals(2.0, sent.get("businessType"));
        assertEquals("wrong password", toast());
        assertNull(started());
        assertNull(GlobalVar.getInstance().getUser());
    }

    @Test
    public void browseWithoutLoginOpensMain() throws Exception {
        click(login, R.id.no_login);
        startedMain();
        assertNull(GlobalVar.getInstance().getUser());
    }

    @Test
    public void thirdPartyNeedsTheAppThenLogsInWithItsProfile() throws Exception {
        click(login, R.id.qq_login);
        // With none of the apps installed, qq_login and weix_login report a missing app while
        // weib_login reports a cancelled login, and no request goes out.
        assertEquals(login.getString(R.string.qq_is_not_install), toast());
        click(login, R.id.weix_login);
        assertEquals(login.getString(R.string.mm_is_not_install), toast());
        click(login, R.id.weib_login);
        assertEquals(login.getString(R.string.cancel_login_by_user), toast());
        assertTrue(requests.isEmpty());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package under this name lets the qq_login tap go on to log in.
        shadowOf(login.getPackageManager()).installPackage(qq);
        String[] values = {"q1", "Amy", "http://img/a.png", "女"};
        for (int i = 0; i < KEYS.length; i++) {
            System.setProperty("umeng.qq." + KEYS[i], values[i]);
        }
        Map<String, Object> account = new HashMap<>();
        account.put("id", "u9");
        account.put("name", "server");
        answer(LOGIN, 1, null, account, null);
        click(login, R.id.qq_login);
        Map<String, Object> sent = sent(LOGIN);
        // uid is sent as mobile, screen_name as thirdName and iconurl as thirdHead.
        assertEquals("q1", sent.get("mobile"));
        assertEquals("Amy", sent.get("thirdName"));
        assertEquals("http://img/a.png", sent.get("thirdHead"));
        assertEquals(3.0, sent.get("businessType"));
        startedMain();
        User user = UserUtils.readUser();
        assertEquals("Amy", user.getName());
        assertEquals("u9", user.getId());
        // The gender text from the profile becomes gender 2, and the user keeps the server's id
        // but the profile's name rather than the server's.
        assertEquals(2, user.getGender());
        // The login type 3 is also kept in the global map.
        assertEquals(3, GlobalVar.getInstance().getMap().get("loginType"));
    }
}
