/*
 * Calls clearDialogs on the view. ConnectPresenter runs it on the UI thread when the left button
 * of the low-version upgrade dialog is clicked.
 */
package app.ads.connect;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShowFailureAction extends Lambda implements Function1 {

    public static final ShowFailureAction instance = new ShowFailureAction();

    public final void invokeShowFailure(UpgradeView it) {
        it.clearDialogs();
    }

    @Override
    public final Object invoke(Object instance) {
        invokeShowFailure((UpgradeView) instance);
        return Unit.INSTANCE;
    }

    public ShowFailureAction() {
        super(1);
    }

}
