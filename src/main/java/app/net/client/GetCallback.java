/*
 * Bridges OkHttp's callback to an optional HttpCallback for GET requests. Failures are logged by
 * the parent first, then passed on as a wrapper built from the IOException. Responses are parsed
 * without throwing and go to onSuccess when successful, otherwise to onFailure. With a null
 * callback, failures are only logged.
 */
package app.net.client;

import app.net.ResponseWrapper;
import app.net.api.HttpCallback;
import app.net.model.ResponseConverter;
import app.util.BaseResult;
import app.util.EmptyResult;
import app.util.SuccessResult;

import kotlin.Unit;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class GetCallback extends DefaultCallback {
    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        // Calling the parent first means the failure is logged even when no callback is set.
        super.onFailure(call, e);
        if (this.callback != null) {
            this.callback.onFailure(new ResponseWrapper(e));
        }
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) {
        // With no callback, the response is never parsed, only closed.
        if (this.callback == null) {
            response.close();
        } else {
            ResponseWrapper responseWrapper = ResponseConverter.INSTANCE.parseResponse(response, false);
            Object value;
            BaseResult baseResult;
            // Each response reaches exactly one of onSuccess or onFailure: success records a
            // SuccessResult, anything else the shared EmptyResult, which the check below turns
            // into onFailure.
            if (responseWrapper.isSuccessful()) {
                this.callback.onSuccess(responseWrapper);
                value = Unit.INSTANCE;
                baseResult = new SuccessResult(value);
            } else {
                baseResult = EmptyResult.instance;
            }

            if (baseResult instanceof EmptyResult) {
                this.callback.onFailure(responseWrapper);
            } else {
                value = ((SuccessResult) baseResult).getValue();
            }

        }

    }

    public GetCallback(HttpCallback callback) {
        super();
        this.callback = callback;
    }

    /**
     * Nullable; set once in the constructor and read by both handlers.
     */
    public final HttpCallback callback;

}
