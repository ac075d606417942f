/*
 * Keeps app-wide state in one shared instance: the current user, an untyped map and a language
 * flag. The user is read lazily on first access and written through to storage on every set.
 */
package com.bellevex.rihaoar.common;

import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.utils.UserUtils;
import com.zenlenix.base.GlobalObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 全局变量：登录的用户（经UserUtils加密保存，重启后仍在）、第三方登录信息、语言
 */
public class GlobalVar extends GlobalObject {
    private static final GlobalVar INSTANCE = new GlobalVar();

    /**
     * 系统语言为中文时为true
     */
    public static boolean mIsZhLan = "zh".equals(Locale.getDefault().getLanguage());

    private User mUser;
    private Map mMap;

    public static GlobalVar getInstance() {
        return INSTANCE;
    }

    public User getUser() {
        // Only a non-null result is cached. While no user is stored, each call reads storage
        // again.
        if (mUser == null) {
            mUser = UserUtils.readUser();
        }
        return mUser;
    }

    /**
     * null表示退出登录
     */
    public void setUser(User user) {
        mUser = user;
        if (user == null) {
            UserUtils.clearUser();
        } else {
            UserUtils.saveUser(user);
        }
    }

    public Map getMap() {
        return mMap;
    }

    public void setMap(Map map) {
        mMap = map;
    }

    @Override
    public Map<String, String> getCommonParams() {
        return new HashMap<>();
    }
}
