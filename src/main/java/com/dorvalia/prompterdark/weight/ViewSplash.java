/*
 * Hosts a splash ad inside an inflated layout. The constructors inflate view_splash and keep its
 * splash_container, and showSplash builds an ad view into that container, wires in the caller's
 * callback and shows it at once.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.ido.news.splashlibrary.callback.SplashCallBack;
import com.ido.news.splashlibrary.view.SplashView;
import com.ido.news.splashlibrary.view.SplashViewBuilder;
import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.R;

public class ViewSplash extends FrameLayout {

    private SplashView idoSplash;

    public ViewSplash(Context context) {
        super(context);
        // context must be set before init(), which inflates with it.
        this.context = context;
        init();
    }

    private Context context;

    public ViewSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private FrameLayout splashContainer;

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_splash, this, true);
        splashContainer = view.findViewById(R.id.splash_container);
    }

    public void showSplash(SplashCallBack splashCallBack){
        // The stored context must be a FragmentActivity or this cast throws; the ad fills
        // splashContainer without an icon and not full screen.
        idoSplash = new SplashViewBuilder((FragmentActivity) context).setViewGroup(splashContainer)
                .setIsShowIcon(false)
                .setTxNativePosID(Constant.GDT_SPLASH_ID)
                .setTtAppId("YOUR_TT_APP_ID")
                .setTtNativePosID(Constant.TT_SPLASH_ID)
                .setIsFullShow(false)
                .setCallBack(splashCallBack)
                .creat();
        idoSplash.show();
    }

    public interface IViewSplash{
        void isSplashAdOpen(boolean isOpen);
    }
}
