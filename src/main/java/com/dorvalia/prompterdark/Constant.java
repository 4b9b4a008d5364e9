/*
 * Groups the app's shared constants: database name, gallery path and editable file extensions,
 * page and service addresses, picker, sort, document-operation and rating codes, SharedPreferences
 * keys, Intent keys with request and result codes, and ad placement settings. Nearly every field
 * is public static but not final, so any code can reassign it at runtime and it cannot be a switch
 * case label; only TAKE_PHOTO, TAKE_PHOTO_CROP and TAKE_LOCAL_PIC are compile-time constants.
 * LOCAL_GALLERY_PATH is built from external storage at class load and ends with a separator.
 */
package com.dorvalia.prompterdark;

import android.os.Environment;

import java.io.File;
import java.util.List;

public class Constant {

    //文件
    //数据库名称
    public static String DB_NAME = "doc_data";

    //本机图库路径
    public static String LOCAL_GALLERY_PATH = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
    //可供操作的文件类型
    public static String[] operateDocType = new String[]{"txt", "doc", "docx"};

    public static String DOC_OCR = "https://www.kancloud.cn/example-user/prompterdark/2413937";//图片识别帮助
    public static String DOC_IMPORT = "https://www.kancloud.cn/example-user/prompterdark/2412022";//导入说明


    //公司协议
    public static String AGREEMENT_SERVICE = "http://wordpress.company.example/xieyi-pszs";//服务协议
    public static String AGREEMENT_PRIVATE = "http://wordpress.company.example/yinsi-pszs";//隐私协议


    //设置

    public static String SETTING_ABOUT = "https://www.kancloud.cn/example-user/prompterdark/2411969";//关于
    public static String SETTING_SUGGEST = "https://support.qq.com/product/348558";

    //存储
    public static class Storage {
        /**
         * Keeps the caller's list reference as is, so later changes to that list show through the
         * getter; null until set and gone after a process restart.
         */
        private static List<String> yearChooseArray;

        public static List<String> getYearChooseArray() {
            return yearChooseArray;
        }

        public static void setYearChooseArray(List<String> yearChooseArray) {
            Storage.yearChooseArray = yearChooseArray;
        }
    }

    //定义
    public static class Define {
        public static int DATE_PICK_YEAR_DATE = 1;
        public static int DATE_PICK_DATE_TIME = 2;
        public static int DATE_PICK_TIME = 3;
        public static int DATE_PICK_YEAR_MONTH = 4;

        public static int ORDER_DESC = 1;
        public static int ORDER_ASC = 2;

        /**
         * DELETE is 0, the same value an unassigned int field holds, so an operation code read
         * before assignment looks like a delete.
         */
        public static int DOC_OPERATE_DELETE = 0;
        public static int DOC_OPERATE_ADD = 1;
        public static int DOC_OPERATE_MODIFY = 2;
        public static int DOC_OPERATE_COPY = 3;

        /**
         * AppConfig.getLastRateShow uses RATE_IN as its fallback state.
         */
        public static int RATE_IN = 1;
        public static int RATE_CLOSE = 2;

    }

    //SharedPreferences
    public static class SharedPreferencesKey {
        /**
         * AppConfig reads each key with a fixed type, e.g. sp_first_launch as int and
         * sp_operate_save as boolean; renaming a key or storing another type under it strands old
         * data or makes those casts fail.
         */
        public static String sp_first_launch = "sp_first_launch";//是否首次启动应用
        public static String sp_last_version_value = "sp_last_version_value";//最后启动的应用版本
        public static String sp_last_launch_date = "sp_last_launch_date";//最后启动的应用日期
        public static String sp_clip_board = "sp_clip_board";//剪切板内容
        public static String sp_rate_app = "sp_rate_app";//评论
        /**
         * Holds a Gson-serialised RateBean written by AppConfig.setLastRateShow, just as
         * sp_setting and sp_push_menu hold JSON for their beans.
         */
        public static String sp_rate_app_date = "sp_rate_app_date";//评论日期
        public static String sp_push_menu = "sp_push_menu";//推送列表
        public static String sp_operate_save = "sp_operate_save";//是否保存悬浮窗生成位置


        public static String sp_setting = "sp_setting";//存储配置
        public static String sp_overlay = "sp_overlay";//是否显示悬浮窗
        public static String sp_permission_location = "sp_permission_location";//是否请求定位权限
        public static String sp_permission_phone_state = "sp_permission_phone_state";//是否请求电话状态权限
    }

    //Intent传递
    public static class IntentKeys {
        /**
         * Keys for Intent extras and bundles; sender and receiver must use the same constant.
         */
        public static String DOC_ID = "doc_id";
        public static String BUNDLE = "Bundle";
        public static String DATE = "date";
        public static String TITLE = "title";
        public static String DOC_CONTENT = "doc_content";
        public static String DOC_TYPE_ID = "doc_type_id";
        public static String DOC_TYPE_OPERATE = "doc_type_operate";
        public static String WEB_URL = "web_url";
        public static String WEB_URL_TYPE = "web_url_type";
        public static String WEB_CONTENT = "web_content";

        //请求
        public static class IntentRequest {
            /**
             * 0x01 is 1; with 10001, 1001, 1002 and 2001 every request code differs, so a result
             * handler can tell them apart.
             */
            public static int REQUEST_SYSTEM_PATH_OPEN = 0x01;
            public static int REQUEST_FLOAT_WINDOW_OPEN = 10001;

            public static final int TAKE_PHOTO = 1001;
            public static final int TAKE_PHOTO_CROP = 1002;

            public static final int TAKE_LOCAL_PIC = 2001;
        }

        //返回
        public static class IntentResult {
            /**
             * Result codes 101 and 10002 also differ from every request code above.
             */
            public static int RESULT_SYSTEM_PATH_OPEN = 101;
            public static int RESULT_FLOAT_WINDOW_OPEN = 10002;
        }
    }


    public static String GDT_SPLASH_ID = "YOUR_GDT_SPLASH_ID";//广点通开屏广告

    public static String AD_CONFIG = "http://config.company.example/json/conf.json";//广告链接
    public static String GIFT_LINK = "https://package.company.example:10000/index.html#/Yinliu/ticiqi-vlog";//应用链接
    public static String PUSH_CONFIG = "http://api.company.example/api/Recommendation/getinfo";//推荐列表

    public static String WXAPPID = "";


    //穿山甲广告
    public static String TT_SPLASH_ID = "YOUR_TT_SPLASH_ID";//开屏广告
    public static String TT_FETCH_ID = "YOUR_TT_FETCH_ID";//预热广告

    public static String TT_BANNER_DISCOVER_ID = "YOUR_TT_BANNER_DISCOVER_ID";//发现页面专用
    /**
     * The banner size gives a 3:2 ratio (600 by 400) and the flow size below gives 2:1 (640 by
     * 320).
     */
    public static int TT_BANNER_WIDTH = 600;
    public static int TT_BANNER_HEIGHT = 400;

    public static String TT_BANNER_DIALOG_ID = "YOUR_TT_BANNER_DIALOG_ID";//弹窗专用

    public static String TT_FLOW_ID = "YOUR_TT_FLOW_ID";//信息流广告
    public static int TT_FLOW_WIDTH = 640;
    public static int TT_FLOW_HEIGHT = 320;




    //穿山甲广告 End
}
