/*
 * Maps an UpgradeView to the activity its getActivity returns. ConnectPresenter hands the shared
 * instance to runOnUiThread and casts the value that call returns to get the activity for the
 * fullscreen ad calls.
 */
package app.ads.connect;

import com.bralemex.framework.lib.baseui.activity.BaseCompatActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ActivityGetter extends Lambda<BaseCompatActivity> implements Function1<UpgradeView, BaseCompatActivity> {

    public static final ActivityGetter instance = new ActivityGetter();

    @Override
    @NotNull
    public final BaseCompatActivity invoke(UpgradeView view) {
        BaseCompatActivity activity = view.getActivity();
        return activity;
    }

    public ActivityGetter() {
        super(1);
    }

}
