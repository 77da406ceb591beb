/*
 * Resets the view through resetState. It is the confirm action of the connect-failure dialog for
 * every error code except 100021.
 */
package app.ads.connect;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RetryAction extends Lambda implements Function1 {

    public static final RetryAction instance = new RetryAction();

    public final void invokeRetry(UpgradeView it) {
        it.resetState();
    }

    @Override
    public final Object invoke(Object instance) {
        invokeRetry((UpgradeView) instance);
        return Unit.INSTANCE;
    }

    public RetryAction() {
        super(1);
    }

}
