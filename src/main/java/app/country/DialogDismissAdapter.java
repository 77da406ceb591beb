/*
 * No-op CommonDialogListener: both button presses and dismissal do nothing, so an extension
 * overrides only the callbacks it needs.
 */
package app.country;

import android.app.Dialog;

import app.ui.dialog.CommonDialog.CommonDialogListener;

public class DialogDismissAdapter implements CommonDialogListener {

    @Override
    public void onBtnIPressed(Dialog dialog) {

    }

    @Override
    public void onBtnIIPressed(Dialog dialog) {

    }

    @Override
    public void onDismiss() {

    }
}
