package com.dorvalia.prompterdark.view.dialog;

/**
 * Button callbacks of the notice dialogs.
 */
public interface ICommonDialog {
    /**
     * Each is called when the matching button of the dialog is pressed.
     */
    void onSurePressed();

    void onCancelPressed();

    void onClosePressed();
}
