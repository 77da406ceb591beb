/*
 * Base OkHttp callback that reports transport failures: onFailure logs a failed RequestLog to
 * NetFilterManager with the call's URL, method and headers, the elapsed time, code -1, no bodies
 * and the exception. Subclasses add their own handling. Because the method is marked CallSuper,
 * they must still call it so the log is sent.
 */
package app.net.client;

import androidx.annotation.CallSuper;

import app.filter.NetFilterManager;
import app.net.model.RequestLog;

import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public abstract class DefaultCallback  implements Callback {
    // Made just before the call is enqueued, so the failure's time counts from the request.
    private final long startNanos = System.nanoTime();

    @Override
    @CallSuper
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        // Nanoseconds divided by 1,000,000 give whole milliseconds, truncating: 1,999,999 ns
        // becomes 1 ms.
        long took = (System.nanoTime() - startNanos) / 1000000;
        NetFilterManager.INSTANCE
                .dispatchResult(
                        new RequestLog(call.request().url().toString(),
                                false,
                                call.request().method(),
                                call.request().headers().toString(),
                                took,
                                null,
                                null,
                                -1,
                                null,
                                e
                        )
                );
    }

}
