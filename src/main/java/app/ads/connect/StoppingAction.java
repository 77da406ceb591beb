/*
 * Sets the view's UI to ServiceState.Stopping. onConnectEntity runs it on the UI thread as soon as
 * it finds the tunnel running, before stopping the service or queuing the disconnect ad.
 */
package app.ads.connect;

import vpncore.state.ServiceState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StoppingAction extends Lambda implements Function1 {

    public static final StoppingAction instance = new StoppingAction();

    public final void invokeStopping(UpgradeView it) {
        it.updateUiState(ServiceState.Stopping);
    }

    @Override
    public final Object invoke(Object view) {

        invokeStopping((UpgradeView) view);
        return Unit.INSTANCE;
    }

    public StoppingAction() {
        super(1);
    }

}
