package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Part of the okhttputils replacement: the answer of a request as a string, or its error.
 */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
