/*
 * Runs fixed samples through check, which asserts that JudgeFormat and RegularExpUtils agree on
 * whether each string is a mobile number or an e-mail address.
 */
package com.bellevex.rihaoar.utils;

import static org.junit.Assert.assertEquals;

import com.zenlenix.utils.RegularExpUtils;

import org.junit.Test;

public class JudgeFormatTest {

    @Test
    public void phoneAndEmailFormats() {
        String[] mobiles = {"13800000000", "19912345678"};
        String[] mails = {"tom@mail.com", "a.b+c@x-y.com.cn"};
        // Each of these must fail both kinds of check: null, the empty string, an 11-digit number
        // starting with 12, ten and twelve digits, a trailing letter, and malformed addresses (no
        // dot after the @, nothing before it, a doubled @, a space).
        String[] neither = {null, "", "12800000000", "1380000000", "138000000001", "1380000000a",
                "tom@mail", "@mail.com", "tom@@mail.com", "tom mail@x.com"};
        for (String s : mobiles) {
            check(s, true, false);
        }
        for (String s : mails) {
            check(s, false, true);
        }
        for (String s : neither) {
            check(s, false, false);
        }
    }

    private static void check(String text, boolean mobile, boolean mail) {
        // The sample itself is the assertion message, so a failure names the string that broke,
        // shown as "null" for the null case.
        assertEquals(text, mobile, JudgeFormat.isMobile(text));
        assertEquals(text, mobile, RegularExpUtils.isMobile(text));
        assertEquals(text, mail, JudgeFormat.isEmail(text));
        assertEquals(text, mail, JudgeFormat.checkEmail(text));
        assertEquals(text, mail, RegularExpUtils.isMail(text));
    }
}
