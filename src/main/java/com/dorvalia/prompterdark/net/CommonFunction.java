/*
 * Sends plain HTTP GET requests through OkHttpUtils and hands each result to an onResult listener,
 * which may be null. Both public entry points share the one private get, so config and push-config
 * requests behave the same.
 */
package com.dorvalia.prompterdark.net;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.HttpURLConnection;

import okhttp3.Call;

/**
 * 远程配置的网络请求（HTTP GET），结果在主线程回调
 */
public class CommonFunction {

    public interface onResult {
        /**
         * As called by get, statusCode is always 200, because only successful responses reach
         * onSuccess.
         */
        void onSuccess(int statusCode, String response);

        void onFail(String error);
    }

    public static void getConfig(String url, onResult result) {
        get(url, result);
    }

    public static void getPushConfig(String url, onResult result) {
        get(url, result);
    }

    private static void get(String url, final onResult result) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (result != null) {
                            // Failures arrive here only as the exception's text, with no HTTP
                            // code.
                            result.onFail(e.toString());
                        }
                    }

                    /**
                     * Only successful (2xx) responses arrive here.
                     */
                    @Override
                    public void onResponse(String response, int id) {
                        if (result != null) {
                            result.onSuccess(HttpURLConnection.HTTP_OK, response);
                        }
                    }
                });
    }
}
