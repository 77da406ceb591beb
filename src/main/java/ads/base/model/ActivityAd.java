/*
 * Base for ads that display themselves on an Activity; subclasses report readiness and show
 * themselves, while load does nothing here.
 */
package ads.base.model;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ActivityAd extends BaseAd {
    public ActivityAd(@NotNull String position, int type){
        super(position,type);
    }

    public abstract boolean isReady();

    public abstract boolean show(@Nullable Activity activity);

    @Override
    public void load(){}
}
