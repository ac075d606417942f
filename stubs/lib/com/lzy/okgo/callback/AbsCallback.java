package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for OkGo 2.x AbsCallback (not served by any registry). onBefore runs inside execute();
 * the others run on the main thread in the order onCacheSuccess, onSuccess or onError, onAfter.
 */
public abstract class AbsCallback<T> {

    /** 把响应转换成结果 (缓存的内容也做成响应传入). */
    public abstract T convertSuccess(Response response) throws Exception;

    public void onBefore(BaseRequest request) {
    }

    public void onCacheSuccess(T t, Call call) {
    }

    public abstract void onSuccess(T t, Call call, Response response);

    /** response 为 null 表示没有拿到响应 (网络错误). */
    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(T t, Exception e) {
    }
}
