// Stand-in for OkGo 3.x (com.lzy.okgo): small own replacement over okhttp3 with only the members this app calls.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Network only. */
    NO_CACHE,
    /** A cached body (if any) goes to onCacheSuccess, then the network body to onSuccess. */
    FIRST_CACHE_THEN_REQUEST
}
