package com.dorvalia.prompterdark.mvp.view;

/**
 * mvp里面是m v p
 * |____m 负责数据存取
 * |____p 负责数据刷新，通常是调用构造方法传参使用，写成接口v去执行操作
 * |____v 用户可以看到的页面，写相应的回调方法
 */

public interface BaseView {
}
