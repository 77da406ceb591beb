package app.serverlist;

import g.e0.c.l;
import g.v;

/**
 * Shared stateless action that signals the start of loading through onResult(TRUE).
 */
public final class LoadingStateAction extends l implements g.e0.b.l {

    public static final LoadingStateAction INSTANCE = new LoadingStateAction();

    public LoadingStateAction() {
        super(1);
    }

    public final void showLoading(ServerListCallback it) {
        it.onResult(Boolean.TRUE);
    }

    @Override
    public Object i(Object callback) {
        this.showLoading((ServerListCallback) callback);
        return v.a;
    }
}
