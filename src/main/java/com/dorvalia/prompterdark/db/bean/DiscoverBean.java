/*
 * Read-only bean for the discover page's trending list, nested as data, then list, then one title
 * per item. No field has an initial value, so data and list stay null until filled; check both
 * before iterating.
 */
package com.dorvalia.prompterdark.db.bean;

import java.util.List;

/**
 * 发现页热搜列表：data.list 中每一项有标题
 */
public class DiscoverBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
