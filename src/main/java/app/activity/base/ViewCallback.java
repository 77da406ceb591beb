/*
 * Declares what a presenter's view must offer: a boolean result callback and its current activity.
 */
package app.activity.base;

import androidx.annotation.NonNull;

import com.bralemex.framework.lib.baseui.activity.BaseCompatActivity;

public interface ViewCallback {

    /**
     * response data.
     */
    void onResult(@NonNull Boolean data);

    /**
     * 获取当前上下文。
     *
     * @return 上下文对象。
     */
    BaseCompatActivity getContext();
}
