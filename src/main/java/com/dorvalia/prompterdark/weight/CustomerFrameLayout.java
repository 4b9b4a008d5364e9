/*
 * FrameLayout that carries two caller-set references, a Class and a Fragment, which it exposes
 * through getters and setters. Its own code never reads them. Each constructor only forwards to
 * FrameLayout.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class CustomerFrameLayout extends FrameLayout {
    /**
     * These references are stored as given and never cleared by the layout itself.
     */
    private Class<?> mClass;
    private Fragment mFragment;

    public CustomerFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CustomerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Class<?> getmClass() {
        return mClass;
    }

    public void setmClass(Class<?> mClass) {
        this.mClass = mClass;
    }

    public Fragment getmFragment() {
        return mFragment;
    }

    public void setmFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }
}
