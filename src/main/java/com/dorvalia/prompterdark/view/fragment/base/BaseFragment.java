/*
 * Base fragment that inflates its layout once and keeps the same view for the life of the fragment
 * instance, so a view recreated from the back stack reuses the earlier tree. It registers with the
 * default EventBus on that first inflation and unregisters in onDestroy, and it calls the
 * subclass's init() only after the first onViewCreated. Helper methods start activities with an
 * optional Bundle stored under one shared intent key and then apply a fade transition. Both
 * onAttach overloads feed one onAttachToContext hook.
 */
package com.dorvalia.prompterdark.view.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.event.EventEmpty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment{

    /**
     * Survives onDestroyView, so each later onCreateView returns this same tree and not a fresh
     * inflation.
     */
    protected View rootView;
    /**
     * Becomes true after the first onViewCreated, which keeps init() to one run per instance even
     * though onViewCreated fires on every view recreation.
     */
    private boolean hasLoad;

    protected abstract int setLayoutId();
    protected abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only the first call inflates and registers, so layout inflation and EventBus
        // registration each happen once per instance.
        if(rootView == null)
        {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(setLayoutId(), container, false);

            // EventBus throws if the same subscriber registers twice, so the check comes first.
            if(!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(!hasLoad)
            init();
        hasLoad = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void redirectTo(Class<? extends Activity> clazz) {
        this.redirectTo(clazz, false);
    }

    public void redirectTo(Class<? extends Activity> clazz, boolean closeSelf){
        redirectTo(clazz, closeSelf, null);
    }

    /**
     * The caller's Bundle is nested under Constant.IntentKeys.BUNDLE, so the target reads the
     * whole Bundle from that key. The fade is applied after startActivity so it affects this
     * launch. closeSelf finishes the host activity, not only this fragment.
     */
    public void redirectTo(Class<? extends Activity> clazz, boolean closeSelf, Bundle extra)
    {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        if (extra != null) {
            intent.putExtra(Constant.IntentKeys.BUNDLE, extra);
        }
        startActivity(intent);
        setAnimationIn();
        if (closeSelf) {
            getActivity().finish();
        }
    }

    protected void redirectToForResult(Class<? extends Activity> clazz, int requestCode) {
        redirectToForResult(clazz, null, requestCode);
    }

    /**
     * The result comes back to this fragment's onActivityResult with the given requestCode, and
     * extra is also handed to startActivityForResult as its third argument.
     */
    protected void redirectToForResult(Class<? extends Activity> clazz, Bundle extra, int requestCode){
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        if (extra != null) {
            intent.putExtra(Constant.IntentKeys.BUNDLE, extra);
        }
        startActivityForResult(intent, requestCode, extra);
        setAnimationIn();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 this overload forwards to onAttachToContext; from API 23 on, only the
        // Context overload does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * Empty hook for subclasses; it receives the context the fragment is attached to.
     */
    protected void onAttachToContext(Context context) {

    }

    public View getRootView()
    {
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration comes from onCreateView, so the fragment keeps receiving events while only
        // its view is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void setAnimationIn(){
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void setAnimationOut(){
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Subscribe
    public void onEvent(EventEmpty eventObj)
    {

    }
}
