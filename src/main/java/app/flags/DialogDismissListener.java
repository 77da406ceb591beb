package app.flags;

import android.app.Dialog;

import app.ui.dialog.CommonDialog;

/**
 * No-op listener: dismissing a dialog that carries it triggers nothing. A button click arrives as
 * onDismiss(dialog, isConfirmed).
 */
public class DialogDismissListener implements CommonDialog.CommonDialogListener {
    public DialogDismissListener() {
    }

    @Override
    public void onButtonClick(Dialog dialog, boolean confirm) {
        onDismiss(dialog, confirm);
    }

    public void onDismiss(Dialog dialog, boolean isConfirmed) {
    }

    @Override
    public void onDismiss() {

    }
}
