package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheManager;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo 2.x BaseRequest (not served by any registry). execute() calls onBefore at
 * once, delivers a cached body (FIRST_CACHE_THEN_REQUEST with a cache key) through onCacheSuccess,
 * then runs the call on okhttp's dispatcher and delivers onSuccess or onError, then onAfter, all
 * on the main thread. A non-2xx response is an error; a cancelled call delivers nothing.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;
    protected CacheMode cacheMode;
    protected String cacheKey;

    public BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** 生成 okhttp 的请求 (下载任务也用它). */
    public abstract Request generateRequest();

    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        final Handler delivery = OkGo.getInstance().getDelivery();
        CacheMode mode = cacheMode != null ? cacheMode : OkGo.getInstance().getCacheMode();
        // This stub uses the cache only when cacheKey was set. OkGo itself builds a key from the
        // base URL and the params when none is given. So here a request without cacheKey never
        // reads or writes the cache, whatever the mode.
        final boolean useCache = cacheKey != null && mode == CacheMode.FIRST_CACHE_THEN_REQUEST;
        Request request;
        try {
            request = generateRequest();
        } catch (Exception e) {
            deliverError(callback, null, null, e);
            return;
        }
        final Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
        if (useCache) {
            String cached = CacheManager.get(cacheKey, OkGo.getInstance().getCacheTime());
            if (cached != null) {
                try {
                    final T data = callback.convertSuccess(bodyResponse(request, cached));
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCacheSuccess(data, call);
                        }
                    });
                } catch (Exception ignored) {
                    // 缓存无法解析时当作没有缓存
                }
            }
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (call.isCanceled()) return;
                final T data;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                    String text = body.string();
                    data = callback.convertSuccess(bodyResponse(call.request(), text));
                    if (useCache) CacheManager.put(cacheKey, text);
                } catch (Exception e) {
                    if (!call.isCanceled()) deliverError(callback, call, response, e);
                    return;
                }
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data, call, response);
                        callback.onAfter(data, null);
                    }
                });
            }
        });
    }

    private static <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response,
                                         final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }

    /** 用字符串内容做一个响应, 交给 callback 转换 (网络和缓存走同一条路). */
    private static Response bodyResponse(Request request, String text) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(null, text)).build();
    }
}
