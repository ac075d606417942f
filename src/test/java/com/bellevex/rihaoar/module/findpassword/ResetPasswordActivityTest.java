/*
 * Tests the reset-password screen, where one name field takes either a phone number or an email
 * and decides which code request and which reset body are sent. Phone numbers go with businessType
 * 4 and the addSms path, emails with businessType 5 and the regisEmail path. The code button
 * counts down once a code request succeeds and returns to a resend button when one fails. Input
 * checks reject bad fields before any request is made.
 */
package com.bellevex.rihaoar.module.findpassword;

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

public class ResetPasswordActivityTest extends AppTest {
    private static final String RESET = "/front/sys/Muser/resetPwd";
    private ResetPasswordActivity screen;
    private TextView codeButton;

    @Before
    public void open() throws Exception {
        screen = start(ResetPasswordActivity.class);
        codeButton = (TextView) screen.findViewById(R.id.btn_verification_code);
    }

    private EditText field(int id) {
        return (EditText) screen.findViewById(id);
    }

    /**
     * Writes the three fields in one go; the code-request steps pass an empty password and code
     * because only the name matters there.
     */
    private void fill(String name, String password, String code) {
        field(R.id.et_username).setText(name);
        field(R.id.et_recovered_password).setText(password);
        field(R.id.et_verification_code).setText(code);
    }

    /**
     * Fills the fields, taps the confirm button and returns the toast, which carries either an
     * input-check message or the server's answer.
     */
    private String submit(String name, String password, String code) throws Exception {
        fill(name, password, code);
        click(screen, R.id.btn_sure);
        return toast();
    }

    @Test
    public void phoneCodeThenReset() throws Exception {
        answer("/front/sms/Msms/addSms", 1, null, null, null);
        fill("13800000000", "", "");
        click(screen, R.id.btn_verification_code);
        Map<String, Object> sent = sent("/front/sms/Msms/addSms");
        assertEquals("13800000000", sent.get("phone"));
        assertEquals(4.0, sent.get("businessType"));
        assertEquals(screen.getString(R.string.code_success), toast());
        later(1000);
        // One second after a successful request the button reads 59 followed by the countdown
        // text, and it cannot be clicked.
        assertEquals("59" + screen.getString(R.string.time_count_down), codeButton.getText().toString());
        assertFalse(codeButton.isClickable());

        answer(RESET, 1, null, null, null);
        assertEquals(screen.getString(R.string.recovered_success), submit("13800000000", "new1", "1234"));
        sent = sent(RESET);
        assertEquals("13800000000", sent.get("phone"));
        assertEquals("new1", sent.get("password"));
        assertEquals("1234", sent.get("smsCode"));
        assertEquals(4.0, sent.get("businessType"));
        // A successful reset closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emailCodeAndRefusedResetAndNetworkError() throws Exception {
        answer("/front/sms/Msms/regisEmail", 1, null, null, null);
        fill("tom@mail.com", "", "");
        click(screen, R.id.btn_verification_code);
        Map<String, Object> sent = sent("/front/sms/Msms/regisEmail");
        // An email goes out as smsContent, not as phone.
        assertEquals("tom@mail.com", sent.get("smsContent"));
        assertEquals(5.0, sent.get("businessType"));

        answer(RESET, 2, "wrong code", null, null);
        assertEquals("wrong code", submit("tom@mail.com", "new1", "9999"));
        sent = sent(RESET);
        assertEquals("tom@mail.com", sent.get("email"));
        assertEquals(5.0, sent.get("businessType"));
        // A refused reset shows the server's message, empties all three fields and keeps the
        // screen open.
        assertEquals("", field(R.id.et_username).getText().toString());
        assertEquals("", field(R.id.et_verification_code).getText().toString());
        assertEquals("", field(R.id.et_recovered_password).getText().toString());
        assertFalse(screen.isFinishing());

        fill("13900000000", "", "");
        // No answer is stubbed for addSms in this test, so the request fails; the button returns
        // to its resend text and becomes clickable again.
        click(screen, R.id.btn_verification_code);
        assertEquals(screen.getString(R.string.internet_error), toast());
        assertEquals(screen.getString(R.string.send_code_again), codeButton.getText().toString());
        assertTrue(codeButton.isClickable());
    }

    @Test
    public void inputChecks() throws Exception {
        String badName = screen.getString(R.string.no_mobile_num);
        fill("", "", "");
        click(screen, R.id.btn_verification_code);
        assertEquals(badName, toast());
        // A name of a single space counts as empty, so the value is trimmed before this check.
        assertEquals(screen.getString(R.string.mobile_is_null), submit(" ", "pw", "1234"));
        assertEquals(screen.getString(R.string.password_is_null), submit("13800000000", " ", "1234"));
        assertEquals(screen.getString(R.string.code_is_null), submit("13800000000", "pw", ""));
        // Eleven digits not starting with 1 are refused with the same message the code button
        // gives for an empty name.
        assertEquals(badName, submit("23800000000", "pw", "1234"));
        // None of the rejected inputs reached the server.
        assertTrue(requests.isEmpty());
    }
}
