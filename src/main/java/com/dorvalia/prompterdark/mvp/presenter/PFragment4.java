/*
 * Presenter bound to VFragment4, with no model and no operations of its own.
 */
package com.dorvalia.prompterdark.mvp.presenter;

import com.dorvalia.prompterdark.mvp.view.VFragment4;

public class PFragment4 extends BasePresenter<VFragment4> {



}
