/*
 * Shows the view's progress indicator. startConnect queues it as the pending action when
 * autoConnect is true, and StoppedAction hides the same indicator.
 */
package app.ads.connect;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReconnectAction extends Lambda implements Function1 {

    public static final ReconnectAction instance = new ReconnectAction();

    public final void invokeReconnect(UpgradeView it) {
        it.setProgressVisible(true);
    }

    @Override
    public final Object invoke(Object instance) {

        invokeReconnect((UpgradeView) instance);
        return Unit.INSTANCE;

    }

    public ReconnectAction() {
        super(1);
    }

}
