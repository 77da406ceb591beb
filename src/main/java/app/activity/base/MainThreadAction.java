/*
 * Runs a caller's function against a view callback on a Handler's thread and stores its return
 * value in a shared ObjectRef. It then releases a semaphore, so a thread waiting on that permit
 * can read the result once it gets it.
 */
package app.activity.base;

import android.os.Handler;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

import java.util.concurrent.Semaphore;

import org.jetbrains.annotations.NotNull;

public final class MainThreadAction extends Lambda implements kotlin.jvm.functions.Function1 {
    public final ViewCallback viewCallback;
    public final Ref.ObjectRef result;
    public final Semaphore semaphore;
    public final kotlin.jvm.functions.Function1 action;

    public final void postTo(final Handler handler) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    result.element = action.invoke(viewCallback);
                } finally {
                    // Releasing in finally wakes the waiting thread even when the action throws.
                    semaphore.release();
                }
            }
        });
    }

    @Override
    public Object invoke(@NotNull Object p1) {
        postTo((Handler)p1);
        return Unit.INSTANCE;
    }

    public MainThreadAction(ViewCallback callback, Ref.ObjectRef result, Semaphore semaphore, ViewPresenter presenter, kotlin.jvm.functions.Function1 action) {
        super(1);
        viewCallback = callback;
        this.result = result;
        this.semaphore = semaphore;
        this.action = action;
    }
}
