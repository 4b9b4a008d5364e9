/*
 * Fetches a discover list over HTTP with an empty POST to the given url and reports the outcome to
 * VFragment3. Transport failures go to loadError; any reply is parsed with Gson into DiscoverBean,
 * and the view gets either the non-empty list or null.
 */
package com.dorvalia.prompterdark.mvp.model;

import android.content.Context;

import com.google.gson.Gson;
import com.dorvalia.prompterdark.db.bean.DiscoverBean;
import com.dorvalia.prompterdark.mvp.view.VFragment3;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MFragment3 {
    public void loadListByType(Context context, String url, VFragment3 view) {
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (view != null) {
                            view.loadError(e.toString());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            DiscoverBean discoverBean = gson.fromJson(response, DiscoverBean.class);
                            // Missing data, a missing list or an empty list all collapse to null,
                            // so the view cannot tell them apart.
                            if (discoverBean.getData() != null
                                    && discoverBean.getData().getList() != null
                                    && discoverBean.getData().getList().size() > 0) {
                                if (view != null) {
                                    view.loadListByType(discoverBean.getData().getList());
                                }
                            } else {
                                if (view != null) {
                                    view.loadListByType(null);
                                }
                            }
                        } catch (Exception e) {
                            if (view != null) {
                                view.loadListByType(null);
                            }
                        }
                    }
                });
    }
}
