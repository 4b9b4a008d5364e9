/*
 * Builds the panel once in the constructor and wires every control to the stored setting. Each
 * handler reads AppConfig.getSetting(), changes one field and writes the bean back with
 * setSetting. Text size, speed and both colour lists share save, which also posts the event. The
 * line and delay switches save on their own and call the host's callbacks, which are skipped while
 * no IDialogSetting is set. Every control starts from the setting read once in init.
 */
package com.dorvalia.prompterdark.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.MyApplication;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DocSettingBean;
import com.dorvalia.prompterdark.event.EventChangeSetting;
import com.dorvalia.prompterdark.view.adapter.AdapterColor;
import com.dorvalia.prompterdark.weight.ViewSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings panel of the teleprompter board, a View like DialogChangeDoc: the host adds it and
 * removes it when IDialogSetting.onClose is called. Text size, scroll speed, text colour and
 * background colour are saved in AppConfig's setting and announced with EventChangeSetting; the
 * line and delay switches are saved too and passed to IDialogSetting.
 */
public class DialogSetting extends FrameLayout {

    private Context context;
    /**
     * Optional host callbacks. Every use checks for null, so the panel still works before
     * setiDialogSetting is called, only without closing or the switches' live effects.
     */
    private IDialogSetting iDialogSetting;

    public void setiDialogSetting(IDialogSetting iDialogSetting) {
        this.iDialogSetting = iDialogSetting;
    }

    public DialogSetting(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_setting, this, true);
        // Sets the panel to 90% of the screen width, e.g. 972 px on a 1080 px screen.
        view.findViewById(R.id.llAll).getLayoutParams().width = (int) (MyApplication.getScreenWidth() * 0.9);
        ((TextView) view.findViewById(R.id.tvTitle)).setText("设置");

        // The close icon and the dimmed area outside the panel both close it.
        View.OnClickListener close = v -> {
            if (iDialogSetting != null) {
                iDialogSetting.onClose();
            }
        };
        view.findViewById(R.id.ivClose).setOnClickListener(close);
        view.findViewById(R.id.vSpan).setOnClickListener(close);

        DocSettingBean setting = AppConfig.getSetting();
        CompoundButton swLine = view.findViewById(R.id.swLine);
        // The starting state is set before the listener is attached, so setting it neither writes
        // the setting back nor calls the host.
        swLine.setChecked(setting.isShowLine());
        swLine.setOnCheckedChangeListener((button, checked) -> {
            DocSettingBean bean = AppConfig.getSetting();
            bean.setShowLine(checked);
            AppConfig.setSetting(bean);
            if (iDialogSetting != null) {
                iDialogSetting.setShowLine(checked);
            }
        });

        // The delay holds back the board's scrolling and the floating window's start.
        CompoundButton swDelay = view.findViewById(R.id.swDelay);
        // The switch shows as on whenever any scroll delay is stored, whatever its length.
        swDelay.setChecked(setting.getDelayScroll() > 0);
        swDelay.setOnCheckedChangeListener((button, checked) -> {
            DocSettingBean bean = AppConfig.getSetting();
            // On stores SCROLL_DELAY_DEFAULT times 1000 as the scroll delay and
            // FLOAT_WINDOW_DELAY_DEFAULT unscaled as the window delay; the board test expects 3000
            // and 3. Off stores 0 in both.
            bean.setDelayScroll(checked ? AppConfig.SCROLL_DELAY_DEFAULT * 1000 : 0);
            bean.setDelayWindow(checked ? AppConfig.FLOAT_WINDOW_DELAY_DEFAULT : 0);
            AppConfig.setSetting(bean);
            if (iDialogSetting != null) {
                iDialogSetting.setDelay(checked);
            }
        });

        // The ViewSetting converters map the stored size and speed onto the bar's 0..100 range,
        // and back again on each move.
        initBar(view.findViewById(R.id.textSizeBar), ViewSetting.textSizeToProgress(setting.getTextSize()),
                (bean, progress) -> bean.setTextSize(ViewSetting.progressToTextSize(progress)));
        initBar(view.findViewById(R.id.speedBar), ViewSetting.speedToProgress(setting.getSpeed()),
                (bean, progress) -> bean.setSpeed(ViewSetting.progressToSpeed(progress)));
        // Both lists are filled from the same text_color_list array; only the setter applied to
        // the picked colour differs.
        initColors(view.findViewById(R.id.rvTextColor), DocSettingBean::setTextColor);
        initColors(view.findViewById(R.id.rvBgColor), DocSettingBean::setBgColor);
    }

    /**
     * A 0..100 bar: each move is written into the setting and announced.
     */
    private void initBar(SeekBar bar, int progress, BiConsumer<DocSettingBean, Integer> change) {
        bar.setMax(100);
        // The progress is set before the listener exists, so opening the panel neither saves nor
        // posts anything.
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saves on every change, whether it comes from the user or from setProgress,
                // because fromUser is not checked.
                save(change, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void initColors(RecyclerView rvColor, BiConsumer<DocSettingBean, Integer> change) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvColor.setLayoutManager(layoutManager);
        AdapterColor adapterColor = new AdapterColor(context);
        rvColor.setAdapter(adapterColor);
        List<Integer> colors = new ArrayList<>();
        for (int color : context.getResources().getIntArray(R.array.text_color_list)) {
            colors.add(color);
        }
        adapterColor.setDataList(colors).build();
        // Hands the tapped colour's int value to save, which applies this list's setter.
        adapterColor.setiAdapterColor(color -> save(change, color));
    }

    private void save(BiConsumer<DocSettingBean, Integer> change, int value) {
        // Starts from the setting stored at this moment rather than the one read in init, so
        // changes already made by other controls are kept.
        DocSettingBean bean = AppConfig.getSetting();
        change.accept(bean, value);
        AppConfig.setSetting(bean);
        EventBus.getDefault().post(new EventChangeSetting());
    }
}
