/*
 * One-argument function object that puts a server list view into its loading state by calling
 * onResult with true; the presenter passes INSTANCE to withView before fetching servers.
 */
package app.serverlist;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class LoadingStateAction extends Lambda implements kotlin.jvm.functions.Function1 {

    public static final LoadingStateAction INSTANCE = new LoadingStateAction();

    public LoadingStateAction() {
        super(1);
    }

    public final void showLoading(ServerListCallback it) {
        it.onResult(Boolean.TRUE);
    }

    @Override
    public Object invoke(Object callback) {
        // The argument must be a ServerListCallback or the cast throws.
        this.showLoading((ServerListCallback) callback);
        return Unit.INSTANCE;
    }
}
