package app.net;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Carries request failures as a checked exception, built from a message or from a cause whose
 * toString becomes the message; a null cause gives a null message.
 */
public final class HttpException extends Exception {
    public HttpException(@NotNull String detailMessage) {
        super(detailMessage);
        Intrinsics.checkParameterIsNotNull(detailMessage, "detailMessage");
    }

    public HttpException(@Nullable Throwable e) {
        super(e != null ? e.toString() : null, e);
    }

}
