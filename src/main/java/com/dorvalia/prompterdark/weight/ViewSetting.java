/*
 * Builds a three-tab settings panel for a floating window: it inflates view_setting, then swaps
 * one freshly inflated page into vContainer each time a tab is tapped. The settings page reads the
 * shared DocSettingBean through AppConfig and writes it back on every color pick or slider move.
 * After each write it posts EventChangeSettingOutWindow so listeners can redraw. The document page
 * posts EventChangeDoc for the chosen document, and the shortcut page loads installed apps on a
 * worker thread and returns the result through a Handler. A host implementing IDialogSettingOut
 * supplies the document list and receives shortcut taps and close requests.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocSettingBean;
import com.dorvalia.prompterdark.db.bean.PackageBean;
import com.dorvalia.prompterdark.event.EventChangeDoc;
import com.dorvalia.prompterdark.event.EventChangeSettingOutWindow;
import com.dorvalia.prompterdark.util.LogUtil;
import com.dorvalia.prompterdark.util.SystemUtil;
import com.dorvalia.prompterdark.util.UMUtil;
import com.dorvalia.prompterdark.view.OnMultiClickListener;
import com.dorvalia.prompterdark.view.adapter.AdapterApp;
import com.dorvalia.prompterdark.view.adapter.AdapterColor;
import com.dorvalia.prompterdark.view.adapter.AdapterDocChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ViewSetting extends FrameLayout {

    /**
     * Host callback; it may be null and every use is guarded, so without a host the document page
     * stays empty and the close icon only sends its analytics event.
     */
    private IDialogSettingOut iDialogSettingOut;

    public void setiDialogSettingOut(IDialogSettingOut iDialogSettingOut) {
        this.iDialogSettingOut = iDialogSettingOut;
    }

    private Context context;

    public ViewSetting(Context context) {
        this(context, null);
    }

    public ViewSetting(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here, so context is stored before init() inflates the
     * layout and builds the first page.
     */
    public ViewSetting(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private TextView tvSet;
    private TextView tvWord;
    private TextView tvKey;
    private FrameLayout vContainer;

    /**
     * Tab currently drawn as selected; null only until the first changeTab call in init.
     */
    private TextView lastCheckTab;

    private ImageView ivClose;

    /**
     * Each tab tap both marks the tab and rebuilds the container, while the close icon only
     * notifies the host.
     */
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_setting, this, true);

        tvSet = view.findViewById(R.id.tvSet);
        tvWord = view.findViewById(R.id.tvWord);
        tvKey = view.findViewById(R.id.tvKey);
        vContainer = view.findViewById(R.id.vContainer);
        ivClose = view.findViewById(R.id.ivClose);

        // The settings tab is selected and its page built during construction, before any host can
        // be set, which is why this page never needs the host.
        changeTab(tvSet);
        loadSettingPage();

        tvSet.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                changeTab(tvSet);
                loadSettingPage();
            }
        });

        tvWord.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                changeTab(tvWord);
                loadChangeDocPage();
            }
        });

        tvKey.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                changeTab(tvKey);
                loadFastAppPage();
            }
        });

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left to the host; without one, only the analytics event below is
                // sent.
                if(null != iDialogSettingOut) {
                    iDialogSettingOut.onClose();
                }
                UMUtil.getInstance(context).functionAction("XFC_SZ_GuanBi", "悬浮窗设置页_点击_关闭悬浮窗");
            }
        });
    }

    /**
     * 加载设置页面
     */
    private void loadSettingPage() {
        // Clearing first means the container only ever holds the page just inflated; each visit
        // rebuilds the page from scratch, including new listeners.
        vContainer.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.patch_dialog_setting1, null);

        RoundRect vTextColor = view.findViewById(R.id.vTextColor);
        RecyclerView rvColor = view.findViewById(R.id.rvColor);
        LinearLayout llColor = view.findViewById(R.id.llColor);
        SeekBar textSizeBar = view.findViewById(R.id.textSizeBar);
        SeekBar transparentBar = view.findViewById(R.id.transparentBar);
        SeekBar speedBar = view.findViewById(R.id.speedBar);

        // All three sliders share a 0..100 scale; the static helpers below convert between that
        // scale and the stored values.
        speedBar.setMax(100);
        textSizeBar.setMax(100);
        transparentBar.setMax(100);

        // Progress is set before the listeners below are attached, so showing the saved values
        // writes nothing back and posts no event.
        vTextColor.setColor(AppConfig.getSetting().getTextColor());
        textSizeBar.setProgress(textSizeToProgress(AppConfig.getSetting().getTextSize()));
        speedBar.setProgress(speedToProgress(AppConfig.getSetting().getSpeed()));
        // Same linear map as the transparency listener, run backwards; the int cast truncates, so
        // a saved value between two steps shows at the lower step.
        transparentBar.setProgress((int) ((AppConfig.getSetting().getWindowTrans() - AppConfig.TRANS_MIN) * 100 / (AppConfig.TRANS_MAX - AppConfig.TRANS_MIN)));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvColor.setLayoutManager(linearLayoutManager);
        AdapterColor adapterColor = new AdapterColor(context);
        rvColor.setAdapter(adapterColor);

        int[] colorLists = context.getResources().getIntArray(R.array.text_color_list);
        List<Integer> colors = new ArrayList<>();

        for (int colorList : colorLists) {
            colors.add(colorList);
        }
        adapterColor.setDataList(colors).build();
        // Picking a color collapses the list back into the single swatch, persists the color and
        // posts the change; tapping the swatch reopens the list.
        adapterColor.setiAdapterColor(new AdapterColor.IAdapterColor() {
            @Override
            public void clickItem(int color) {
                llColor.setVisibility(VISIBLE);
                vTextColor.setColor(color);
                rvColor.setVisibility(GONE);

                DocSettingBean docSettingBean = AppConfig.getSetting();
                docSettingBean.setTextColor(color);
                AppConfig.setSetting(docSettingBean);
                EventBus.getDefault().post(new EventChangeSettingOutWindow());
            }
        });

        llColor.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                llColor.setVisibility(GONE);
                rvColor.setVisibility(VISIBLE);
            }
        });

        textSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so any progress change after this listener is attached
                // is persisted and broadcast.
                float size = progressToTextSize(progress);
                LogUtil.i(AppConfig.APP_TAG + "TEXT_SIZE_SEEKBAR", size + "");
                DocSettingBean docSettingBean = AppConfig.getSetting();
                docSettingBean.setTextSize(size);
                AppConfig.setSetting(docSettingBean);
                EventBus.getDefault().post(new EventChangeSettingOutWindow());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Analytics fires once when the thumb is released, not on every intermediate step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UMUtil.getInstance(context).functionAction("XFC_SZ_ZiTiDaXiao", "悬浮窗设置页_滑动_字体大小");
            }
        });

        speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each step goes through progressToSpeed, whose end points are the magnitudes of
                // the two speed limits.
                int speed = progressToSpeed(progress);
                LogUtil.i(AppConfig.APP_TAG + "SPEED_SEEKBAR", speed + "");
                DocSettingBean docSettingBean = AppConfig.getSetting();
                docSettingBean.setSpeed(speed);
                AppConfig.setSetting(docSettingBean);
                EventBus.getDefault().post(new EventChangeSettingOutWindow());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UMUtil.getInstance(context).functionAction("XFC_SZ_GunDongSuDu", "悬浮窗设置页_滑动_滚动速度");
            }
        });

        transparentBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Linear map: progress 0 gives TRANS_MIN, 100 gives TRANS_MAX, and 50 gives their
                // midpoint.
                double trans = (AppConfig.TRANS_MAX - AppConfig.TRANS_MIN) * progress * 0.01 + AppConfig.TRANS_MIN;
                DocSettingBean docSettingBean = AppConfig.getSetting();
                docSettingBean.setWindowTrans((float) trans);
                AppConfig.setSetting(docSettingBean);

                LogUtil.i(AppConfig.APP_TAG + "TRANSPARENT_SEEKBAR", (float) trans + "");
                EventBus.getDefault().post(new EventChangeSettingOutWindow());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UMUtil.getInstance(context).functionAction("XFC_SZ_TouMingDu", "悬浮窗设置页_滑动_透明度");
            }
        });
        // The page is attached only after every listener is in place.
        vContainer.addView(view);
    }

    /**
     * Text size to a 0..100 progress, linear over TEXT_SIZE_MIN..TEXT_SIZE_MAX.
     */
    public static int textSizeToProgress(float size) {
        // Progress 0 and 100 match TEXT_SIZE_MIN and TEXT_SIZE_MAX; the int cast truncates, and a
        // size outside that range yields a value outside 0..100, which SeekBar clamps.
        return (int) ((size - AppConfig.TEXT_SIZE_MIN) * 100 / (AppConfig.TEXT_SIZE_MAX - AppConfig.TEXT_SIZE_MIN));
    }

    public static float progressToTextSize(int progress) {
        // Progress 0 gives TEXT_SIZE_MIN, 100 gives TEXT_SIZE_MAX, and each step adds one
        // hundredth of the range.
        return (float) ((AppConfig.TEXT_SIZE_MAX - AppConfig.TEXT_SIZE_MIN) * progress * 0.01 + AppConfig.TEXT_SIZE_MIN);
    }

    /**
     * The speed bar maps through a negated range between READ_SPEED_MIN and READ_SPEED_MAX;
     * progressToSpeed must stay the inverse of this expression, or reopening the panel will move
     * the thumb away from the saved speed.
     */
    public static int speedToProgress(int speed) {
        // Unlike the other converters this uses only integer arithmetic, so the division truncates
        // before READ_SPEED_MAX is subtracted.
        return Math.abs(speed - AppConfig.READ_SPEED_MIN - AppConfig.READ_SPEED_MAX) * 100 / (AppConfig.READ_SPEED_MIN - AppConfig.READ_SPEED_MAX) - AppConfig.READ_SPEED_MAX;
    }

    /**
     * Gives a signed value whose absolute value is the speed; the sign is dropped, so only the
     * magnitude matters.
     */
    public static int progressToSpeed(int progress) {
        // Progress 0 gives abs(-READ_SPEED_MIN) and 100 gives abs(-READ_SPEED_MAX); the int cast
        // truncates toward zero before abs is taken.
        return Math.abs((int) ((AppConfig.READ_SPEED_MIN - AppConfig.READ_SPEED_MAX) * progress * 0.01 - AppConfig.READ_SPEED_MIN));
    }

    /**
     * 加载切换文稿页面
     */
    private void loadChangeDocPage() {
        vContainer.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.patch_dialog_setting2, null);

        RecyclerView rvDoc = view.findViewById(R.id.rvDoc);
        rvDoc.setLayoutManager(new LinearLayoutManager(context));
        AdapterDocChange adapterDocChange = new AdapterDocChange(context);
        rvDoc.setAdapter(adapterDocChange);

        adapterDocChange.setiAdapterChange(new AdapterDocChange.IAdapterChange() {
            @Override
            public void changeDoc(DocBean docBean, int pos) {
                // Choosing a document only broadcasts it; this view keeps no record of the choice.
                EventChangeDoc eventChangeDoc = new EventChangeDoc();
                eventChangeDoc.setDocBean(docBean);
                EventBus.getDefault().post(eventChangeDoc);
            }
        });
        // The list is taken from the host each time the tab is opened; with no host the adapter
        // gets no data.
        if (null != iDialogSettingOut)
            adapterDocChange.setDataList(iDialogSettingOut.getDocChangeList()).build();
        vContainer.addView(view);
    }

    /**
     * 加载快捷键界面
     */
    private void loadFastAppPage() {
        vContainer.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.patch_dialog_setting3, null);

        RecyclerView rvKey = view.findViewById(R.id.rvKey);
        ProgressBar vProgress = view.findViewById(R.id.vProgress);
        TextView tvException = view.findViewById(R.id.tvException);

        // Filled by the worker thread, then read by the Handler and by item clicks, which index
        // into it by adapter position.
        final List<PackageBean> packageBeanList = new ArrayList<>();
        rvKey.setLayoutManager(new GridLayoutManager(context, 3));
        final AdapterApp adapterApp = new AdapterApp(context);
        adapterApp.setiApp(new AdapterApp.IApp() {
            @Override
            public void clickItem(int pos) {
                // The camera entry stores its label as its package name, so for position 0 the
                // host receives that label rather than an installed package.
                if (null != iDialogSettingOut)
                    iDialogSettingOut.clickFastApp(packageBeanList.get(pos).getPackageName());
                UMUtil.getInstance(context).functionAction("XFC_SZ_KuaiJieJian", "悬浮窗设置页_点击_快捷键_" + packageBeanList.get(pos).getAppName());
            }
        });
        rvKey.setAdapter(adapterApp);

        // Created on the thread running this method, so handleMessage runs there too and may touch
        // the views; message 1 means the list is ready, 0 means loading failed.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: //异常
                        vProgress.setVisibility(GONE);
                        tvException.setVisibility(VISIBLE);
                        break;
                    case 1: //完成
                        vProgress.setVisibility(GONE);
                        adapterApp.setDataList(packageBeanList);
                        break;
                    default:
                        break;
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The configured names set the shortcut order: the outer loop follows this array
                // and the inner loop stops at the first installed match, so uninstalled names are
                // skipped and a name listed twice is added twice.
                List<String> packageName = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.fast_app_package)));
                try {
                    PackageManager packageManager = context.getPackageManager();
                    List<PackageInfo> packageInfoList = SystemUtil.getInstallItems(context);

                    // A camera shortcut always comes first, before any installed app is checked.
                    PackageBean packageBean = new PackageBean();
                    packageBean.setAppName("系统相机");
                    packageBean.setPackageName("系统相机");
                    packageBean.setIcon(context.getResources().getDrawable(R.drawable.ic_camera_fast));
                    packageBeanList.add(packageBean);

                    for (int i = 0; i < packageName.size(); i++) {
                        for (int j = 0; j < packageInfoList.size(); j++) {
                            if (packageName.get(i).equals(packageInfoList.get(j).packageName)) {
                                packageBean = new PackageBean();
                                packageBean.setAppName(packageInfoList.get(j).applicationInfo.loadLabel(packageManager).toString());
                                packageBean.setPackageName(packageInfoList.get(j).packageName);
                                packageBean.setIcon(packageInfoList.get(j).applicationInfo.loadIcon(packageManager));
                                packageBeanList.add(packageBean);
                                break;
                            }
                        }
                    }
                    // Sent only after the whole list is built; any exception sends 0 instead, and
                    // entries already added are never handed to the adapter.
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
        vContainer.addView(view);
    }

    /**
     * Deselects and un-bolds the previous tab before marking the new one, so one tab looks
     * selected; passing the current tab again just reapplies its state.
     */
    private void changeTab(TextView textView) {
        if (null != lastCheckTab) {
            lastCheckTab.setSelected(false);
            lastCheckTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        textView.setSelected(true);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        lastCheckTab = textView;
    }

    /**
     * Implemented by the embedding host: getDocChangeList is read each time the document tab
     * opens, clickFastApp receives the tapped shortcut's package name, and onClose is called from
     * the close icon.
     */
    public interface IDialogSettingOut {
        List<DocBean> getDocChangeList();

        void clickFastApp(String packageName);

        void onClose();
    }
}
