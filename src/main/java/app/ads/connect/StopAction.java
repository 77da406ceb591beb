/*
 * Refreshes the view after every updateState call by calling UpgradeViewDefaults.dismissDefault
 * with a null state and mask 1. The mask flags that state argument as omitted so its default
 * applies.
 */
package app.ads.connect;

import vpncore.state.ServiceState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StopAction extends Lambda implements Function1 {

    public static final StopAction instance = new StopAction();

    public final void invokeStop(UpgradeView it) {
        UpgradeView.UpgradeViewDefaults.dismissDefault(it, (ServiceState) null, 1, (Object) null);
    }

    @Override
    public final Object invoke(Object instance1) {

        invokeStop((UpgradeView) instance1);
        return Unit.INSTANCE;

    }

    public StopAction() {
        super(1);
    }

}
