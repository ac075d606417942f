/*
 * Matches text against fixed mail and mobile patterns; null never matches.
 */
package com.zenlenix.utils;

import java.util.regex.Pattern;

public class RegularExpUtils {
    private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMail(String text) {
        return text != null && MAIL.matcher(text).matches();
    }

    /**
     * 中国大陆手机号：1开头的11位数字
     */
    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }
}
