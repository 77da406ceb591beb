package app.activity.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the view callback and a main-looper handler. After destroy() both are null, and
 * runWithHandler and withView return null without running anything.
 */
public class ViewPresenter<CallbackType extends ViewCallback> {

    public CallbackType view;
    public volatile WeakHandler handler;
    // The handler holds its callback weakly; this field keeps it for the presenter's lifetime.
    public final Function1<Message, Unit> messageCallback = (msg) -> {
        onMessage(msg);
        return Unit.INSTANCE;
    };

    /**
     * 保存当前View的回调，并初始化一个在主线程分发消息的 handler。
     *
     * @param viewCallback 当前View的回调。
     */
    public ViewPresenter(@NotNull CallbackType viewCallback) {
        this.view = viewCallback;
        handler = new WeakHandler(messageCallback);
    }

    /**
     * 执行异步任务,此处已传入 Handler。
     */
    @Nullable
    public Unit runWithHandler(@NotNull Function1<? super Handler, Unit> action) {
        // After destroy() the action is not run and null is returned.
        if (handler != null) {
            return action.invoke(handler);
        }
        return null;
    }

    /**
     * 销毁当前Presenter
     */
    public void destroy() {
        if (handler != null) {
            handler.clear();
        }
        handler = null;
        view = null;
    }

    /**
     * 在主线程执行Action 并返回结果。
     */
    @Nullable
    public final <E> E withView(@NotNull Function1<? super CallbackType, ? extends E> action) {
        Object result = null;
        CallbackType viewRef = view;
        if (viewRef != null) {
            // On the main thread the action runs directly, because blocking here while waiting for
            // the main looper would deadlock.
            if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                result = action.invoke(viewRef);
            } else {
                // The single permit is taken at once, so the second acquire below blocks until the
                // posted runnable releases it after running the action, or until destroy() has
                // dropped the handler and with it the runnable.
                Semaphore semaphore = new Semaphore(1);
                try {
                    semaphore.acquire();
                } catch (Exception ignore) {
                }
                Ref.ObjectRef resultRef = new Ref.ObjectRef();
                resultRef.element = null;
                this.runWithHandler(new MainThreadAction(
                        viewRef,
                        resultRef,
                        semaphore,
                        this,
                        action
                ));
                try {
                    while (!semaphore.tryAcquire(100, TimeUnit.MILLISECONDS) && handler != null) {
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } finally {
                    semaphore.release();
                }
                // The runnable writes the result before releasing the permit, and the
                // release/acquire pair makes that write visible to this thread.
                result = resultRef.element;
            }
        }
        // Null when the view has already been cleared by destroy().
        return (E) result;
    }

    public void onMessage(@NotNull Message msg) {
    }

    public static final class WeakHandler extends Handler {
        public WeakReference<Function1<Message, Unit>> callbackRef;

        public WeakHandler(@NotNull Function1<? super Message, Unit> callback) {
            // Always bound to the main looper, whatever thread creates the presenter.
            super(Looper.getMainLooper());
            callbackRef = new WeakReference(callback);
        }

        public final void clear() {
            // A null token removes every pending message and runnable. Dropping the callback makes
            // any later message a no-op.
            this.removeCallbacksAndMessages(null);
            callbackRef = null;
        }

        @Override
        public void handleMessage(@NotNull Message msg) {
            WeakReference<Function1<Message, Unit>> weakReference = callbackRef;
            Function1<Message, Unit> callback;
            if (weakReference != null) {
                callback = weakReference.get();
            } else {
                callback = null;
            }
            if (callback != null) {
                callback.invoke(msg);
            }
        }
    }
}
