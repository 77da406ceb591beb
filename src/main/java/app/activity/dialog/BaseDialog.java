/*
 * Builds a dialog from settings collected in a nested Builder, which inflates the content view,
 * wires click listeners and sets size and theme. create() then copies those fields into a
 * BaseDialog. onCreate applies the view, outside-touch cancelling and a centred window size, and
 * dismiss notifies an optional listener afterwards.
 */
package app.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.free.unlimited.tapvpn.proxy.R;

public class BaseDialog extends Dialog {
    public View contentView;
    public int height;
    public int width;
    public boolean cancelable;
    public Context context;
    public OnDismissListener dismissListener;

    /**
     * Both builder constructors copy the same fields; this one also applies themeResId, while the
     * other uses the context's default dialog theme.
     */
    public BaseDialog(Builder builder, int themeResId) {
        super(Builder.getContext(builder), themeResId);
        this.context = Builder.getContext(builder);
        this.height = Builder.getHeight(builder);
        this.width = Builder.getWidth(builder);
        this.cancelable = Builder.isCancelable(builder);
        this.contentView = Builder.getView(builder);
        this.dismissListener = Builder.getDismissListener(builder);
    }

    public BaseDialog(@NonNull Builder builder) {
        super(Builder.getContext(builder));
        this.context = Builder.getContext(builder);
        this.height = Builder.getHeight(builder);
        this.width = Builder.getWidth(builder);
        this.cancelable = Builder.isCancelable(builder);
        this.contentView = Builder.getView(builder);
        this.dismissListener = Builder.getDismissListener(builder);
    }

    /**
     * Leaves contentView and dismissListener null, width and height 0 and cancelable false.
     */
    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // cancelable only governs touches outside the window here; back-key cancelling is left as
        // Dialog sets it.
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Height and width take layout constants or pixel sizes; with the Builder defaults the
        // height is WRAP_CONTENT and the width is 0 unless fullScreen or a direct assignment
        // changes it.
        lp.height = height;
        lp.width = width;
        window.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // The listener runs after the window is dismissed, on each call to dismiss.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public static final class Builder {
        public View view;
        public Context context;
        /**
         * By default the height wraps its content, the width stays 0, outside touches cancel, and
         * Dialog_style is the theme.
         */
        public int height = WindowManager.LayoutParams.WRAP_CONTENT;
        public int width;
        public boolean cancelable = true;
        public int themeResId = R.style.Dialog_style;
        public OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        public static OnDismissListener getDismissListener(Builder builder) {
            return builder.dismissListener;
        }

        public BaseDialog create() {
            // A themeResId of -1 selects the constructor without a theme argument.
            if (themeResId != -1) {
                return new BaseDialog(this, themeResId);
            } else {
                return new BaseDialog(this);
            }
        }

        public Builder fullScreen() {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        public Builder setLayout(@LayoutRes int layout) {
            // Inflates with no parent, so the layout's root params are not applied; this must run
            // before setClickListener.
            view = LayoutInflater.from(context).inflate(layout, null);
            return this;
        }

        public Builder setClickListener(@IdRes int id, View.OnClickListener l) {
            // Throws NullPointerException if setLayout has not run or the id is not in the
            // inflated view.
            view.findViewById(id).setOnClickListener(l);
            return this;
        }

    }
}
