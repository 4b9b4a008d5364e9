/*
 * Switches tab pages inside one container using fragment transactions. Each tab view of type T
 * holds its fragment class and, once created, its fragment instance. changeTabs detaches the
 * previous tab's fragment and either attaches the new tab's fragment or creates it on first use,
 * so each tab keeps one fragment instance. clearTabs removes every fragment the manager holds.
 */
package com.dorvalia.prompterdark.view.activity.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorvalia.prompterdark.weight.CustomerFrameLayout;

import java.util.List;

/**
 * Tab framelayout的activity基础类，尽量用fragment来模拟tab页面
 */
public abstract class BaseTabActivity<T extends CustomerFrameLayout> extends BaseActivity {
    /**
     * Context used to instantiate tab fragments by class name.
     */
    protected abstract Context getContext();

    /**
     * 切换tab
     *
     * @param lastTab     上次tab
     * @param currentTab  现在tab
     * @param contentView content view
     */
    protected T changeTabs(T lastTab, T currentTab, int contentView) {
        // Selecting the tab that is already current returns at once, with no detach and reattach.
        if (lastTab == currentTab) {
            return currentTab;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (lastTab != null) {
            // Detach keeps the fragment and its state in the manager but drops its view, and a
            // later attach reuses it. This expects lastTab to already hold a fragment.
            ft.detach(lastTab.getmFragment());
            lastTab.setSelected(false);
        }
        if (currentTab != null) {
            if (currentTab.getmFragment() == null) {
                // On a tab's first selection, the fragment is built from the tab's class name,
                // cached on the tab, and added to the container tagged with that class name.
                Fragment cf = Fragment.instantiate(getContext(), currentTab.getmClass().getName(), null);
                currentTab.setmFragment(cf);
                ft.add(contentView, cf, currentTab.getmClass().getName());
            } else {
                ft.attach(currentTab.getmFragment());
            }
            currentTab.setSelected(true);
        }
        // commitAllowingStateLoss lets the switch run even after onSaveInstanceState, but the
        // change may be lost if the activity is restored.
        ft.commitAllowingStateLoss();
        return currentTab;
    }

    protected void clearTabs() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // With no fragments there is nothing to commit. Otherwise commitNow removes them all
        // synchronously.
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commitNow();
        }
    }
}
