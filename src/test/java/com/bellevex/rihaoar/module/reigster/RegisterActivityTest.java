/*
 * Exercises RegisterActivity's two sign-up routes, chosen by whether the username holds a mobile
 * number or an email address. Phone codes go to the addSms path and email codes to regisEmail.
 * Both routes then post to registerUser, with businessType 1 or 2. The tests also cover the
 * 60-second resend countdown on the code button, server refusals and failures, and input checks
 * that must stop before any request leaves.
 */
package com.bellevex.rihaoar.module.reigster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class RegisterActivityTest extends AppTest {
    /**
     * open resets both fields before each test by starting a fresh activity.
     */
    private RegisterActivity screen;
    private TextView codeButton;

    @Before
    public void open() throws Exception {
        screen = start(RegisterActivity.class);
        codeButton = (TextView) screen.findViewById(R.id.btn_register_code);
    }

    private void fill(String name, String password, String code) {
        ((EditText) screen.findViewById(R.id.et_username)).setText(name);
        ((EditText) screen.findViewById(R.id.et_register_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_register_code)).setText(code);
    }

    /**
     * Returns the toast the submit produced, so callers can compare it directly with the expected
     * message.
     */
    private String submit(String name, String password, String code) throws Exception {
        fill(name, password, code);
        click(screen, R.id.btn_sure_register);
        return toast();
    }

    @Test
    public void phoneCodeWithCountdownThenRegister() throws Exception {
        answer("/front/sms/Msms/addSms", 1, null, null, null);
        // Spaces in the number are stripped before sending, as the later assertion on phone shows.
        fill("138 0000 0000", "", "");
        click(screen, R.id.btn_register_code);
        Map<String, Object> sent = sent("/front/sms/Msms/addSms");
        assertEquals("13800000000", sent.get("phone"));
        // Numbers in the sent body arrive as Double, hence 1.0.
        assertEquals(1.0, sent.get("businessType"));
        assertEquals(screen.getString(R.string.code_success), toast());
        // One second after a successful send, the button reads 59 followed by the countdown suffix
        // and ignores clicks. After 60 more seconds it goes back to the resend text and is
        // clickable again.
        later(1000);
        assertEquals("59" + screen.getString(R.string.time_count_down), codeButton.getText().toString());
        assertFalse(codeButton.isClickable());
        later(60000);
        assertEquals(screen.getString(R.string.send_code_again), codeButton.getText().toString());
        assertTrue(codeButton.isClickable());

        answer("/front/sys/Muser/registerUser", 1, null, null, null);
        assertEquals(screen.getString(R.string.register_success), submit("13800000000", "pw 1", "1234"));
        sent = sent("/front/sys/Muser/registerUser");
        assertEquals("13800000000", sent.get("phone"));
        // The password loses its space before sending: "pw 1" becomes "pw1".
        assertEquals("pw1", sent.get("password"));
        assertEquals("1234", sent.get("smsCode"));
        assertEquals(1.0, sent.get("businessType"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emailCodeAndRegisterAndFailures() throws Exception {
        // Reply code 2 counts as a failed send, so the code_fail toast appears, yet the button
        // stays unclickable.
        answer("/front/sms/Msms/regisEmail", 2, null, null, null);
        fill("tom@mail.com", "", "");
        click(screen, R.id.btn_register_code);
        Map<String, Object> sent = sent("/front/sms/Msms/regisEmail");
        assertEquals("tom@mail.com", sent.get("smsContent"));
        assertEquals(2.0, sent.get("businessType"));
        assertEquals(screen.getString(R.string.code_fail), toast());
        assertFalse(codeButton.isClickable());

        // A refused registration shows the server's message and keeps the screen open.
        answer("/front/sys/Muser/registerUser", 2, "account exists", null, null);
        assertEquals("account exists", submit("tom@mail.com", "pw", "1234"));
        sent = sent("/front/sys/Muser/registerUser");
        assertEquals("tom@mail.com", sent.get("email"));
        assertEquals(2.0, sent.get("businessType"));
        assertFalse(screen.isFinishing());

        // No reply is staged for the phone-code path in this test, so the request fails.
        // internet_error is shown, and the button returns to its resend state at once.
        fill("13900000000", "", "");
        click(screen, R.id.btn_register_code);
        assertEquals(screen.getString(R.string.internet_error), toast());
        assertEquals(screen.getString(R.string.send_code_again), codeButton.getText().toString());
        assertTrue(codeButton.isClickable());
    }

    @Test
    public void inputChecks() throws Exception {
        String noName = screen.getString(R.string.mobile_is_null);
        String badName = screen.getString(R.string.no_mobile_num);
        click(screen, R.id.btn_register_code);
        assertEquals(noName, toast());
        fill("12345", "", "");
        click(screen, R.id.btn_register_code);
        assertEquals(badName, toast());
        // A blank name counts as empty. A ten-digit number and an address without a dotted domain
        // both count as malformed.
        assertEquals(noName, submit(" ", "pw", "1234"));
        assertEquals(screen.getString(R.string.password_is_null), submit("13800000000", "", "1234"));
        assertEquals(screen.getString(R.string.code_is_null), submit("13800000000", "pw", ""));
        assertEquals(badName, submit("1380000000", "pw", "1234"));
        assertEquals(badName, submit("tom@mail", "pw", "1234"));
        // Each check must fail before the network is reached, so no request is recorded.
        assertTrue(requests.isEmpty());
    }
}
