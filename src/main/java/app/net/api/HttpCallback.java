/*
 * Receives the result of a queued request, success or failure, each wrapped in a ResponseWrapper.
 */
package app.net.api;

import app.net.ResponseWrapper;

import org.jetbrains.annotations.NotNull;

public interface HttpCallback {
    void onSuccess(@NotNull ResponseWrapper response);

    void onFailure(@NotNull ResponseWrapper response);
}
