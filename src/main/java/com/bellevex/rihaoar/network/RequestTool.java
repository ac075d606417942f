/*
 * Builds OkGo GET and POST requests to ServerApi.BASE_URL plus a relative path. The parameter map
 * is serialized to JSON, passed through Algorithm.DesEncrypt and sent as a single content field: a
 * query parameter for GET and a form body for POST. A null cacheKey sets NO_CACHE; otherwise the
 * key is set and the cache mode is left at OkGo's default. The tag is attached so requests can be
 * grouped, for example by calling activity.
 */
package com.bellevex.rihaoar.network;

import com.zenlenix.utils.JLog;
import com.zenlenix.utils.JsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.bellevex.rihaoar.utils.Algorithm;

import java.util.Map;

import okhttp3.FormBody;

public class RequestTool {
    private static final String TAG = RequestTool.class.getSimpleName();

    public static void get(String uri, Map params, String cacheKey, Object tag, CommonCallback commonCallback) {
        HttpParams httpParams = new HttpParams();
        // GET always encrypts the map, so a null map is also passed to encryptParams.
        httpParams.put("content", encryptParams(params));

        String url = ServerApi.BASE_URL + uri;
        JLog.d(TAG, url);

        GetRequest request = OkGo.get(url).tag(tag).params(httpParams);
        if (cacheKey != null) {
            request.cacheKey(cacheKey);
        } else {
            request.cacheMode(CacheMode.NO_CACHE);
        }

        request.execute(commonCallback);
    }

    public static void post(String uri, Map params, String cacheKey, Object tag, CommonCallback commonCallback) {
        String url = ServerApi.BASE_URL + uri;
        PostRequest request = null;
        JLog.i(TAG, url + "  \n parmas: " + params);

        // POST with a null map is sent with no body at all rather than an encrypted empty map.
        if (params == null) {
            request = OkGo.post(url).tag(tag);
        } else {
            if (params != null) {
                String content = encryptParams(params);
                JLog.w(TAG, content);

                FormBody.Builder formBody = new FormBody.Builder().add("content", content);
                request = OkGo.post(url).tag(tag).requestBody(formBody.build());
            }
        }

        if (cacheKey != null) {
            request.cacheKey(cacheKey);
        } else {
            request.cacheMode(CacheMode.NO_CACHE);
        }

        request.execute(commonCallback);
    }

    private static String encryptParams(Map params) {
        String content;
        // Both branches produce the same ciphertext; the first also logs the plain JSON and the
        // result when logging is enabled.
        if (JLog.isEnable()) {
            String reqJson = JsonUtils.INSTANCE.toJson(params);
            JLog.i(TAG, reqJson);
            content = Algorithm.DesEncrypt(reqJson, "YOUR_KEY", "UTF-8");
            JLog.i(TAG, content);
        } else {
            content = Algorithm.DesEncrypt(JsonUtils.INSTANCE.toJson(params), "YOUR_KEY", "UTF-8");
        }
        return content;
    }
}
