package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for OkGo 2.x GetRequest (not served by any registry): params become query parameters.
 */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public Request generateRequest() {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            httpUrl.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(httpUrl.build()).tag(tag).get().build();
    }
}
