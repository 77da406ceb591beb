/*
 * One-argument function object that empties a server list view by passing null to showServers; the
 * presenter uses INSTANCE when loading fails.
 */
package app.serverlist;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ClearListAction extends Lambda implements kotlin.jvm.functions.Function1 {

    public static final ClearListAction INSTANCE = new ClearListAction();

    public ClearListAction() {
        super(1);
    }

    public final void clearList(ServerListCallback it) {
        it.showServers(null);
    }

    @Override
    public Object invoke(Object callback) {
        // The argument must be a ServerListCallback or the cast throws; Unit is returned to
        // satisfy Function1.
        this.clearList((ServerListCallback) callback);
        return Unit.INSTANCE;
    }

}
