package app.activity.base;

import android.os.Handler;

import g.e0.c.l;
import g.e0.c.p;
import g.v;

import java.util.concurrent.Semaphore;

import org.jetbrains.annotations.NotNull;

/**
 * Posts the action to the handler's thread, stores its return value in the shared holder, then
 * releases the semaphore the caller waits on.
 */
public final class MainThreadAction extends l implements g.e0.b.l {
    public final ViewCallback viewCallback;
    public final p result;
    public final Semaphore semaphore;
    public final g.e0.b.l action;

    public final void postTo( final Handler $receiver) {

        $receiver.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    result.f = action.i(viewCallback);
                } finally {
                    // Released in finally so the waiting thread wakes even when the action throws.
                    // In that case the result stays null.
                    semaphore.release();
                }
            }
        });
    }

    @Override
    public Object i(@NotNull Object p1) {
        postTo((Handler)p1);
        return v.a;
    }

    /**
     * The presenter argument is not kept.
     */
    public MainThreadAction(ViewCallback $callback, p $result, Semaphore $semaphore, ViewPresenter presenter, g.e0.b.l $action) {
        super(1);
        viewCallback = $callback;
        result = $result;
        semaphore = $semaphore;
        action = $action;
    }
}
