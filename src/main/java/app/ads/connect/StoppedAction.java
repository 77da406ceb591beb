/*
 * Hides the view's progress indicator. onConnectEntity queues it as the pending action before
 * starting the disconnect fullscreen ad when the view is not ready.
 */
package app.ads.connect;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StoppedAction extends Lambda implements Function1 {

    public static final StoppedAction instance = new StoppedAction();

    public final void invokeStopped(UpgradeView it) {
        it.setProgressVisible(false);
    }

    @Override
    public final Object invoke(Object view) {
        invokeStopped((UpgradeView) view);
        return Unit.INSTANCE;
    }

    public StoppedAction() {
        super(1);
    }

}
