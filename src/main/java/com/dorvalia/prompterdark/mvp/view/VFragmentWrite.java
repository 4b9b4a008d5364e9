package com.dorvalia.prompterdark.mvp.view;

/**
 * 编辑界面
 */

public interface VFragmentWrite extends VDocOperate {

}
