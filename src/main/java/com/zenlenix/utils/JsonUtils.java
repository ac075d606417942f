/*
 * An enum singleton that shares one Gson; fromJson takes a Type so generic targets keep their
 * element types.
 */
package com.zenlenix.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public enum JsonUtils {
    INSTANCE;

    private final Gson mGson = new Gson();

    public String toJson(Object obj) {
        return mGson.toJson(obj);
    }

    public <T> T fromJson(String json, Type type) {
        return mGson.fromJson(json, type);
    }
}
