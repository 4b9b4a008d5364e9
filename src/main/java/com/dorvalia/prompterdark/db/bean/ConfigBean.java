/*
 * Models two remote-config replies as read-only beans with no setters: an ad reply whose untyped
 * data only counts when code is 200, and a push reply whose nested flag only counts when status is
 * 1.
 */
package com.dorvalia.prompterdark.db.bean;

/**
 * 远程配置：广告配置与推送配置
 */
public class ConfigBean {

    /**
     * 广告配置，code 为 200 时 data 有效
     */
    public static class AdConfigBean {
        private int code;
        private Object data;

        public int getCode() {
            return code;
        }

        public Object getData() {
            return data;
        }
    }

    /**
     * 推送配置，status 为 1 时 data 有效
     */
    public static class PushConfigBean {
        private int status;
        private DataBean data;

        public int getStatus() {
            return status;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private int flag;

            public int getFlag() {
                return flag;
            }
        }
    }
}
