package app.serverlist;

import g.e0.c.l;
import g.v;

/**
 * Shared stateless action that empties the shown list by passing null.
 */
public final class ClearListAction extends l implements g.e0.b.l {

    public static final ClearListAction INSTANCE = new ClearListAction();

    public ClearListAction() {
        super(1);
    }

    public final void clearList(ServerListCallback it) {
        it.showServers(null);
    }

    @Override
    public Object i(Object callback) {
        this.clearList((ServerListCallback) callback);
        return v.a;
    }

}
