package com.dorvalia.prompterdark.view.dialog;

/**
 * Callbacks of the board's settings panel.
 */
public interface IDialogSetting {
    /**
     * Called only after the new value is saved in AppConfig.
     */
    void setShowLine(boolean isShowLine);

    void setDelay(boolean isDelay);

    void onClose();
}
