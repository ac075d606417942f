/*
 * Turns OkGo's string callbacks into typed results: the raw body is parsed by JsonUtils into
 * Result<T> using the Type given at construction and passed to onResult for network responses or
 * onCacheResult for cached ones. Both string hooks are final, so subclasses see only parsed
 * results.
 */
package com.bellevex.rihaoar.network;

import android.content.Intent;

import com.zenlenix.utils.JLog;
import com.zenlenix.utils.JsonUtils;
import com.lzy.okgo.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class CommonCallback<T> extends StringCallback {

    /**
     * Must describe the whole Result<T> type, not T alone, since resolveData treats the parsed
     * object as Result<T>.
     */
    private Type mType;


    public CommonCallback(Type type)
    {
        mType = type;
    }

    private Result<T> resolveData(String data)
    {
        Result<T> result = JsonUtils.INSTANCE.fromJson(data, mType);
        return result;
    }

    @Override
    public final void onCacheSuccess(String s, Call call) {
        JLog.i("Callback", s);
        onCacheResult(resolveData(s), call);
    }

    @Override
    public final void onSuccess(String s, Call call, Response response) {
        JLog.i("Callback", s + "sssssssss");
        Intent intent = new Intent();
        onResult(resolveData(s), call, response);
    }

    public void onCacheResult(Result<T> result, Call call) {
    }

    public abstract void onResult(Result<T> result, Call call, Response response);
}
