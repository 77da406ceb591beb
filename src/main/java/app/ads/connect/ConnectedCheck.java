/*
 * Passed to runOnUiThread when event 65537 arrives. It returns the view's isUpgrading result as a
 * Boolean, which that caller does not use.
 */
package app.ads.connect;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConnectedCheck extends Lambda implements Function1 {

    public static final ConnectedCheck instance = new ConnectedCheck();


    public final boolean isConnected(UpgradeView upgradeView) {
        return upgradeView.isUpgrading();
    }

    @Override
    public final Object invoke(Object view) {

        return isConnected((UpgradeView) view);


    }

    public ConnectedCheck() {
        super(1);
    }

}
