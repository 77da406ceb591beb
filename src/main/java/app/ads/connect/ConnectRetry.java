/*
 * Fallback for one connection attempt. retry stores a pending action that shows the connect error
 * for the captured code, then calls onConnectRequested. That either runs the action after a 32 ms
 * post or starts a new connect and leaves it queued. invoke simply calls retry.
 */
package app.ads.connect;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConnectRetry extends Lambda implements Function0 {

    public final int errorCode;

    public final ConnectPresenter presenter;

    public final void retry() {
        ConnectPresenter.setPendingAction(presenter, new Function0<Unit>() {

            @Override
            public final Unit invoke() {
                ConnectPresenter.showConnectFailure(presenter, errorCode);
                return Unit.INSTANCE;
            }

        });

        ConnectPresenter.finishStop(presenter);
    }

    @Override
    public final Object invoke() {
        retry();
        return Unit.INSTANCE;
    }

    public ConnectRetry(ConnectPresenter presenter, int errorCode) {
        super(0);
        this.presenter = presenter;
        this.errorCode = errorCode;
    }

}
