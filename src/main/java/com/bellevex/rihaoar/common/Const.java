/*
 * Shared constants: list page size, SharedPreferences file and key names, object storage settings,
 * codes for gender and login types, folder names, and key strings for DES encryption. ENDPOINT and
 * OSS_PUBLIC_URL are read once from JVM system properties when the class is initialised, and fall
 * back to their built-in defaults when the property is unset.
 */
package com.bellevex.rihaoar.common;

public class Const {
    public static final int PAGE_SIZE = 10;

    public static final String PREF_FILE_COMMON = "guide";

    /**
     * PREF_FILE_USER and PREF_KEY_USER both hold "user", but one names a preferences file and the
     * other a key inside a file, so they do not clash.
     */
    public static final String PREF_FILE_USER = "user";
    public static final String PREF_FILE_USER1 = "user1";
    public static final String PREF_KEY_GUIDE="showGuide";
    public static final String PREF_KEY_USER = "user";
    public static final String PREF_KEY_USER1 = "user1";

    public static final String PREF_KEY_BLUESTICK = "bluestick";
    public static final String PREF_KEY_JOYSTICK="joystick";

    /**
     * Unlike the other keys, this key's stored name is the same as the constant's name.
     */
    public static final String PREF_KEY_JAPKLOADID="PREF_KEY_JAPKLOADID";

    //阿里OSS Endpoint
    public static final String ENDPOINT = System.getProperty("rihaoar.oss_endpoint", "http://oss-cn-shanghai.aliyuncs.com");
    // 头像等公开文件的访问地址前缀
    public static final String OSS_PUBLIC_URL = System.getProperty("rihaoar.avatar_base", "http://bucket.example/");
    // 空间
    public static final String BUCKET = "ar-holographic-test";
    // 头像目录
    public static final String ALI_FOLDER_AVATAR = "avatar/";

    /**
     * 用户性别
     */
    public static final int GENDER_MALE = 1;            //男
    /**
     * Gender codes are plain ints compared by value, and female is 0.
     */
    public static final int GENDER_FEMALE = 0;          //女

    /**
     * 用户登录类型
     */
    public static final int LOGIN_TYPE_MOBILE = 1;      //手机号登录
    /**
     * Login types run from 1 to 3.
     */
    public static final int LOGIN_TYPE_EMAIL = 2;       //邮箱登录
    public static final int LOGIN_TYPE_THIRD_PARTY = 3; //第三方登录

    /**
     * 第三方登录类型
     */
    public static final int THIRD_TYPE_WEIBO = 1;
    /**
     * Third-party codes are a separate set from the login types, although both start at 1.
     */
    public static final int THIRD_TYPE_WEIXIN = 2;
    public static final int THIRD_TYPE_QQ = 3;

    /**
     * SD卡操作目录
     */
    public static final String FOLDER_CAPTURE_IMAGE = "Photo";         //截屏
    public static final String FOLDER_IMG_CACHE = "ImageCache";         //相册缓存
    public static final String FOLDER_VIDEO_THUMB = "Thumb";            //视频缩略图
    public static final String FOLDER_DL_FILE = "Download";             //下载文件

    /**
     * DES加密Key
     */
    public static final String DES_KEY_API = "API_KEY_";            //网络请求数据加密用
    public static final String DES_KEY_USER = "USER_KEY";

}
