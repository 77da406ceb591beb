package app.flags;

import app.flags.dialog.DialogListeners;

/**
 * No-op listener: dismissing a dialog that carries it triggers nothing.
 */
public class DialogDismissListener implements DialogListeners.OnDismissListener{
    public DialogDismissListener() {
    }

    @Override
    public void onDismiss() {

    }
}
