package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Small replacement for the okhttputils library on real okhttp3: get()/post() … url(url).build()
 * .execute(callback). Answers arrive on the main thread; a non-2xx status is an error.
 */
public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public static class RequestBuilder {
        private final boolean post;
        private String url;

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            Request.Builder builder = new Request.Builder().url(url);
            if (post) {
                builder.post(new FormBody.Builder().build());
            }
            return new RequestCall(CLIENT.newCall(builder.build()));
        }
    }

    public static class RequestCall {
        private final Call call;

        RequestCall(Call call) {
            this.call = call;
        }

        /**
         * Unlike okhttputils, which swaps a null callback for a do-nothing default and calls
         * onBefore and onAfter around the answer, this execute only ever calls onError or
         * onResponse.
         */
        public void execute(final StringCallback callback) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    MAIN.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            throw new IOException("request failed, response code is " + r.code());
                        }
                        String body = r.body().string();
                        MAIN.post(() -> callback.onResponse(body, 0));
                    } catch (IOException e) {
                        MAIN.post(() -> callback.onError(call, e, 0));
                    }
                }
            });
        }
    }
}
