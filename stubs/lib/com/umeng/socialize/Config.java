package com.umeng.socialize;

/**
 * Stand-in for Umeng Social SDK 6.x Config (not served by any registry): the two settings the app sets.
 */
public class Config {
    public static boolean DEBUG = false;
    public static String REDIRECT_URL = "";
}
