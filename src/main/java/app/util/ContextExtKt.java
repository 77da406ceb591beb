/*
 * Converts density-independent pixels to pixels using the display density, and shows toasts; the
 * five-argument showToast picks the duration through a bit flag.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ContextExtKt {

    /**
     * dp => px 转换。
     *
     * @param dip 数量。
     * @return 像素值。
     */
    public static final float dipToPxFloat(@NotNull Context context, float dip) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Adding 0.5 makes a later truncation round to the nearest pixel: at density 1.5, 3dp
        // gives 4.5 + 0.5 = 5.0, so dipToPx returns 5 rather than 4.
        return dip * displayMetrics.density + 0.5f;
    }

    /**
     * dp => px 转换。
     *
     * @param dip 数量。
     * @return 像素值。
     */
    public static final int dipToPx(@NotNull Context context, int dip) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return (int) dipToPxFloat(context, dip);
    }

    /**
     * 打印吐司。
     *
     * @param msg      输出内容。
     * @param duration 时长。
     */
    public static final void showToast(
            @NotNull Context context,
             CharSequence msg,
            int duration
    ) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // A null msg fails this check before any toast is made.
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Toast.makeText(context, msg, duration).show();
    }

    /**
     * 打印吐司。
     *
     * @param msg      输出内容。
     * @param duration 时长。
     */
    public static  void showToast(
            Context context,
             CharSequence msg,
            int duration,int flag,Object object
    ) {
        // When bit value 2 of flag is set, the passed duration becomes 0, Toast.LENGTH_SHORT;
        // object is not read.
        if ((flag & 2) != 0) {
            duration = 0;
        }
        showToast(context, msg, duration);
    }
}
