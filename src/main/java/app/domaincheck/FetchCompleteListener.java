/*
 * Completion listener for the remote-config fetch. It only null-checks the finished task and
 * ignores its result, so neither success nor failure triggers anything.
 */
package app.domaincheck;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FetchCompleteListener<TResult> implements OnCompleteListener<Boolean> {


    public static final FetchCompleteListener INSTANCE = new FetchCompleteListener();

    @Override
    public final void onComplete(@NotNull Task<Boolean> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");

    }

}
