/*
 * Shows one document full screen: actionStart puts the document id into the intent, and init reads
 * it back and gives it to a Fragment2 that replaces the layout's container. Each resume hides the
 * system bars.
 */
package com.dorvalia.prompterdark.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.view.activity.base.BaseActivity;
import com.dorvalia.prompterdark.view.fragment.Fragment2;

/**
 * 全屏界面
 */
public class ActivityFullScreenScript extends BaseActivity {

    /**
     * Extra key shared by actionStart, which writes the id, and init, which reads it, so both
     * sides must use this one constant.
     */
    private static final String KEY_DOC_ID = "KEY_DOC_ID";

    private static final String TAG = "ActivityFullScreenScrip";

    private FrameLayout mFlContainer;

    private RelativeLayout viewContain;

    public static void actionStart(Context context, String docID) {
        Intent intent = new Intent(context, ActivityFullScreenScript.class);
        intent.putExtra(KEY_DOC_ID, docID);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        viewContain = findViewById(R.id.viewContain);

        // Null when the activity was started with an intent that lacks this extra; the value is
        // passed on to the fragment unchanged.
        String docID = getIntent().getStringExtra(KEY_DOC_ID);

        Fragment2 fragmentFull = new Fragment2();
        // The id is set before the transaction is committed, so the fragment already holds it when
        // it is attached.
        fragmentFull.setDocId(docID);

        /**
         * 用fragment替换容器fl_afss_container
         */
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_afss_container, fragmentFull)
                .commit();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_full_screen_script;
    }

    public View getBaseView() {
        return viewContain;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplied on every resume, so the status and navigation bars are hidden again after the
        // user comes back from another screen.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setRlBottomVisible(boolean isVisible) {
    }


}
