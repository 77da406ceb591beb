/*
 * A two-button message dialog whose settings are collected by CommonDialogBuilder and copied into
 * a new dialog by build() through the static apply helpers. Fields only hold values until onCreate
 * inflates the layout, applies outside-touch cancelling, binds the views and sets a 280dp width.
 * Setters called after that do not redraw anything, except content shown again through
 * refreshContent. Clicks on confirm or cancel report to the listener and then dismiss the dialog,
 * and dismiss notifies the listener again before dropping the context reference.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.free.unlimited.tapvpn.proxy.R;

import app.util.ContextExtKt;

public class CommonDialog extends Dialog implements View.OnClickListener {
    /**
     * Optional; every callback site checks it for null before calling it.
     */
    public CommonDialogListener listener;
    public TextView contentView;
    public TextView titleView;
    public String title;
    public int titleColor;
    public String content;
    public int contentGravity;
    public String confirmText;
    public String cancelText;
    public int confirmColor;
    public int cancelColor;
    /**
     * Both buttons default to shown, but bindViews still hides each one whose text is empty.
     */
    public boolean showConfirm = true;
    public boolean showCancel = true;
    public Context context;
    public boolean cancelOnTouchOutside = true;

    /**
     * Holds dialog options with their defaults. The setters return the builder for chaining and
     * have no effect until build() copies the values into a dialog.
     */
    public static class CommonDialogBuilder {
        public String title;
        public String content;
        public String confirmText;
        public String cancelText;
        /**
         * Builder defaults. Content is centred horizontally, and both buttons are
         * shown unless turned off.
         */
        public int titleColor = Color.parseColor("#6592FA");
        public int contentGravity = Gravity.CENTER_HORIZONTAL;
        public int confirmColor = Color.parseColor("#FFFFFF");
        public int cancelColor = Color.parseColor("#6592FA");
        public int unusedOption = 0;
        public boolean showConfirm = true;
        public boolean showCancel = true;
        public boolean unusedFlag = false;
        public boolean cancelOnTouchOutside = true;

        /**
         * Returns null rather than a dialog for a null context, so callers must check the result.
         */
        public CommonDialog build(Context context) {
            if (context == null) {
                return null;
            }

            // Values are copied in a fixed sequence; cancelOnTouchOutside is only stored here and
            // reaches the window in onCreate.
            CommonDialog dialog = new CommonDialog(context, R.style.MyDialog);
            applyTitle(dialog, this.title, this.titleColor);
            applyOptionInt(dialog, this.unusedOption);
            applyContent(dialog, this.content, this.contentGravity);
            applyConfirmVisible(dialog, this.showConfirm);
            applyCancelVisible(dialog, this.showCancel);
            applyConfirmButton(dialog, this.confirmText, this.confirmColor);
            applyCancelButton(dialog, this.cancelText, this.cancelColor);
            applyOptionBool(dialog, this.unusedFlag);
            applyCancelOnTouchOutside(dialog, this.cancelOnTouchOutside);

            return dialog;
        }

        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setContent(String content) {
            // Resets gravity to CENTER_HORIZONTAL, overriding any gravity set earlier with
            // setContentAndGravity.
            return setContentAndGravity(content, Gravity.CENTER_HORIZONTAL);
        }

        public CommonDialogBuilder setContentAndGravity(String content, int gravity) {
            this.content = content;
            this.contentGravity = gravity;
            return this;
        }

        public CommonDialogBuilder setConfirmText(String confirm) {
            this.confirmText = confirm; return this;
        }

        public CommonDialogBuilder setShowConfirm(boolean show) {
            this.showConfirm = show; return this;
        }

        public CommonDialogBuilder setCancelOnTouchOutside(boolean cancel) {
            this.cancelOnTouchOutside = cancel; return this;
        }

        public CommonDialogBuilder setCancelTextAndColor(String cancel, int cancelColor) {
            this.cancelText = cancel;
            this.cancelColor = cancelColor;
            return this;
        }

        /**
         * Keeps whatever cancel colour is already set, which is the builder default unless it was
         * changed earlier.
         */
        public CommonDialogBuilder setCancelText(String cancel) {
            return setCancelTextAndColor(cancel, this.cancelColor);
        }

        public CommonDialogBuilder setShowCancel(boolean show) {
            this.showCancel = show; return this;
        }
    }

    // static helpers used by the builder to configure a new dialog
    public static CommonDialog applyTitle(CommonDialog dialog, String title, int titleColor) {
        dialog.setTitle(title, titleColor); return dialog;
    }

    /**
     * Only stores the values; the title view reads them in bindViews.
     */
    public final CommonDialog setTitle(String title, int titleColor) {
        this.title = title;
        this.titleColor = titleColor;
        return this;
    }

    public static CommonDialog applyOptionInt(CommonDialog dialog, int option) {
        dialog.setUnusedValue(option); return dialog;
    }

    public final CommonDialog setUnusedValue(int intValue) {
        return this;
    }

    public static CommonDialog applyContent(CommonDialog dialog, String content, int gravity) {
        dialog.setContent(content, gravity); return dialog;
    }

    public static CommonDialog applyConfirmVisible(CommonDialog dialog, boolean show) {
        dialog.setShowConfirm(show); return dialog;
    }

    public final CommonDialog setShowConfirm(boolean show) {
        this.showConfirm = show;
        return this;
    }

    public static CommonDialog applyCancelVisible(CommonDialog dialog, boolean show) {
        dialog.setShowCancel(show); return dialog;
    }

    public static CommonDialog applyConfirmButton(CommonDialog dialog, String text, int color) {
        dialog.setConfirmText(text, color); return dialog;
    }

    public static CommonDialog applyCancelButton(CommonDialog dialog, String text, int color) {
        dialog.setCancelText(text, color); return dialog;
    }

    public static CommonDialog applyOptionBool(CommonDialog dialog, boolean option) {
        dialog.setUnusedFlag(option); return dialog;
    }

    public final CommonDialog setUnusedFlag(boolean flag) {
        return this;
    }

    public static CommonDialog applyCancelOnTouchOutside(CommonDialog dialog, boolean cancel) {
        dialog.setCancelOnTouchOutside(cancel); return dialog;
    }

    /**
     * Notifies the listener after the window is dismissed, so a button click produces
     * onButtonClick followed by onDismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (this.listener != null) {
            this.listener.onDismiss();
        }

        // Dropping the reference stops the dialog from holding the caller's context once it is
        // closed.
        if (this.context != null) {
            this.context = null;
        }
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Must run after setContentView, because every findViewById here looks in the inflated layout.
     * The layout must contain tv_confirm and tv_cancel, which are used directly.
     */
    public final void bindViews() {
        this.contentView = this.findViewById(R.id.tv_content);
        this.titleView = this.findViewById(R.id.tv_title);

        TextView confirmTextView = this.findViewById(R.id.tv_confirm);
        confirmTextView.setOnClickListener(this);

        TextView cancelTextView = this.findViewById(R.id.tv_cancel);
        cancelTextView.setOnClickListener(this);

        if (this.titleView != null) {
            // An empty or null title hides the title view instead of showing a blank line.
            if (TextUtils.isEmpty(this.title)) {
                this.titleView.setVisibility(View.GONE);
            } else {
                this.titleView.setVisibility(View.VISIBLE);
                this.titleView.setTextColor(this.titleColor);
                this.titleView.setText(this.title);
            }
        }

        this.refreshContent();
        // With both buttons switched off, the whole button row is hidden. Otherwise each button is
        // hidden on its own when it is switched off or has no text; for example, showCancel true
        // with no cancel text still hides cancel.
        if (!this.showConfirm && !this.showCancel) {
            this.findViewById(R.id.layout_click).setVisibility(View.GONE);
        } else {
            if (!this.showConfirm || TextUtils.isEmpty(this.confirmText)) {
                confirmTextView.setVisibility(View.GONE);
            } else {
                confirmTextView.setVisibility(View.VISIBLE);
                confirmTextView.setTextColor(this.confirmColor);
                confirmTextView.setText(this.confirmText);
            }

            if (!this.showCancel || TextUtils.isEmpty(this.cancelText)) {
                cancelTextView.setVisibility(View.GONE);
            } else {
                cancelTextView.setVisibility(View.VISIBLE);
                cancelTextView.setText(this.cancelText);
                cancelTextView.setTextColor(this.cancelColor);
            }

        }
    }

    /**
     * Height -2 is WRAP_CONTENT, so only the width is fixed and the window grows to fit its
     * content.
     */
    public void setWidth(int width) {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = width;
        params.height = -2;
        this.getWindow().setAttributes(params);
    }

    public final CommonDialog setShowCancel(boolean show) {
        this.showCancel = show;
        return this;
    }

    public final CommonDialog setCancelOnTouchOutside(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the two buttons fall through without effect.
        int id = v.getId();

        // Cancel passes false and confirm passes true to onButtonClick; both then dismiss the
        // dialog.
        if (id != R.id.tv_cancel) {
            if (id == R.id.tv_confirm) {
                if (this.listener != null) {
                    this.listener.onButtonClick(this, true);
                }

                this.dismiss();
            }
        } else {
            if (this.listener != null) {
                this.listener.onButtonClick(this, false);
            }

            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.setContentView(R.layout.layout_common_dialog);
        // Applies the value chosen through the builder or setCancelOnTouchOutside; changing the
        // field after this has no effect on the window.
        this.setCanceledOnTouchOutside(this.cancelOnTouchOutside);
        this.bindViews();

        // 280 dp is converted to pixels with the context saved by the constructor.
        this.setWidth(ContextExtKt.dipToPx(this.context, 280));
    }

    /**
     * Replaces any earlier listener and returns the dialog, so it can be chained after build().
     */
    public CommonDialog setListener(CommonDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only stores the values; call refreshContent afterwards to show them in a dialog that is
     * already created.
     */
    public final CommonDialog setContent(String content, int gravity) {
        this.content = content;
        this.contentGravity = gravity;
        return this;
    }

    public final void refreshContent() {
        // Does nothing until bindViews has found the content view.
        if (this.contentView == null) {
            return;
        }

        // Gravity is applied only when there is content to show.
        if (TextUtils.isEmpty(this.content)) {
            this.contentView.setVisibility(View.GONE);
        } else {
            this.contentView.setVisibility(View.VISIBLE);
            this.contentView.setGravity(this.contentGravity);
        }

        // Content containing a CDATA marker is rendered as HTML through Html.fromHtml; anything
        // else, including null, is set as plain text.
        if (this.content != null && this.content.contains("<![CDATA")) {
            this.contentView.setText(Html.fromHtml(this.content));
        } else {
            this.contentView.setText(this.content);
        }

    }

    /**
     * Sets the label and colour together; the label is shown only if showCancel is also true.
     */
    public final CommonDialog setCancelText(String cancel, int color) {
        this.cancelText = cancel;
        this.cancelColor = color;
        return this;
    }

    public final CommonDialog setConfirmText(String confirm, int color) {
        this.confirmText = confirm;
        this.confirmColor = color;
        return this;
    }

    public interface CommonDialogListener {
        /**
         * confirm is true for the confirm button and false for cancel.
         */
        void onButtonClick(Dialog dialog, boolean confirm);

        void onDismiss();
    }

    /**
     * Stores the context so that onCreate can convert the dialog width from dp.
     */
    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.setContext(context);
    }

    public CommonDialog(@NonNull Context context) {
        super(context);
        this.setContext(context);
    }
}
