/*
 * Keeps one User in the "user" preferences file under the key "user". It is stored as JSON passed
 * through Algorithm.DesEncrypt with a fixed key string, and read back through
 * Algorithm.DesDecrypt.
 */
package com.bellevex.rihaoar.utils;

import android.text.TextUtils;

import com.zenlenix.utils.JLog;
import com.zenlenix.utils.JsonUtils;
import com.zenlenix.utils.PreferencesUtils;
import com.bellevex.rihaoar.MyApp;
import com.bellevex.rihaoar.bean.User;

public class UserUtils {
    public static void saveUser(User user) {
        // A null user leaves any stored value in place.
        if (user == null) {
            JLog.w("UserUtils", "user is null, return");
            return;
        } else {
            String userInfoString = JsonUtils.INSTANCE.toJson(user);
            userInfoString = Algorithm.DesEncrypt(userInfoString, "DES_KEY_", null);
            PreferencesUtils.getInstance(MyApp.getInstance(), "user")
                    .putString("user", userInfoString)
                    .apply();
        }
    }

    public static User readUser() {
        User user = null;
        String userInfoString = PreferencesUtils.getInstance(MyApp.getInstance(), "user").getString("user", null);
        // A missing or empty entry gives null, meaning no saved user.
        if (!TextUtils.isEmpty(userInfoString)) {
            userInfoString = Algorithm.DesDecrypt(userInfoString, "DES_KEY_", null);
            user = JsonUtils.INSTANCE.fromJson(userInfoString, User.class);
        }

        return user;
    }

    public static void clearUser() {
        // Clears the whole "user" file, not only the one key.
        PreferencesUtils.getInstance(MyApp.getInstance(), "user")
                .clear()
                .apply();
    }
}
