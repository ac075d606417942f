package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo 2.x CacheMode (not served by any registry): only the modes the app uses.
 */
public enum CacheMode {
    /** 不缓存 */
    NO_CACHE,
    /** 先回调缓存, 再请求网络, 成功后更新缓存 */
    FIRST_CACHE_THEN_REQUEST
}
