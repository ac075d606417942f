/*
 * Thin wrappers over RegularExpUtils for account checks. checkEmail gives exactly the same answer
 * as isEmail.
 */
package com.bellevex.rihaoar.utils;

import com.zenlenix.utils.RegularExpUtils;

/**
 * 账号格式判断
 */
public class JudgeFormat {
    public static boolean isEmail(String text) {
        return RegularExpUtils.isMail(text);
    }

    public static boolean isMobile(String text) {
        return RegularExpUtils.isMobile(text);
    }

    public static boolean checkEmail(String text) {
        return isEmail(text);
    }
}
