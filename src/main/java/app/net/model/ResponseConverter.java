/*
 * Turns an OkHttp Response into a ResponseWrapper. A null response or a non-2xx status either
 * throws an IOException, when throwOnError is true, or yields an error wrapper whose message
 * embeds response.toString(). Only a successful response gives a plain wrapper. Every caller in
 * these files passes false.
 */
package app.net.model;

import app.net.ResponseWrapper;

import okhttp3.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResponseConverter {

    @NotNull
    public final ResponseWrapper parseResponse(@Nullable Response response,boolean throwOnError) {
        try {
            ResponseWrapper result;
            if (response == null) {
                if (throwOnError) {
                    throw new IOException("Response is null");
                }else {
                    result = new ResponseWrapper("Response is null");
                }
            }else if (!response.isSuccessful()) {
                if (throwOnError) {
                    throw new IOException("Unexpected code '" + response +'\'');
                }else
                result = new ResponseWrapper("Unexpected code '" + response +'\'', response);
            }else {
                result = new ResponseWrapper(response);
            }
            return result;
        } catch (Throwable thrown) {
            // The checked IOException is rethrown unchanged even though the method declares no
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final static ResponseConverter INSTANCE;



    static {
        INSTANCE = new ResponseConverter();
    }
}
