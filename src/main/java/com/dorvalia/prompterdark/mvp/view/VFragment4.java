/*
 * View interface with no callbacks, paired with PFragment4.
 */
package com.dorvalia.prompterdark.mvp.view;

public interface VFragment4 extends BaseView {



}
