/*
 * Adds no-op hooks named after the Activity lifecycle to ViewPresenter; the view callback given to
 * the constructor is handed to the base unchanged.
 */
package framework.presenter;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;

import app.activity.base.ViewCallback;
import app.activity.base.ViewPresenter;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter whose hooks follow the Activity lifecycle. Every hook is empty here, so subclasses
 * override only what they need.
 */
public class BasePresenter<activityView extends ViewCallback> extends ViewPresenter<activityView> {

    public BasePresenter(@NotNull activityView callback) {
        super(callback);
    }

    /**
     * 销毁当前Presenter
     */
    public void onDestroy() {
        // A subclass that overrides onDestroy must call super, or the base destroy() is never
        // reached.
        super.destroy();
    }

    /**
     * Presenter层的监听方法，结合Activity的生命周期。
     */
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // The persistable bundle is dropped and only savedInstanceState reaches onCreate, so
        // subclasses handle both creation paths by overriding onCreate alone.
        onCreate(savedInstanceState);
    }

    /**
     * Empty here; both onCreate overloads end in this one, so it is the single override point for
     * creation.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
