/*
 * Base for HTTP API classes: a subclass supplies only the OkHttpClient. Each request method hands
 * that client, the URL and the headers to the shared HttpGetClient or HttpPostClient. The async
 * variants return at once and report later through the optional HttpCallback.
 */
package app.net.client;

import app.net.ResponseWrapper;
import app.net.api.HttpApi;
import app.net.api.HttpCallback;

import okhttp3.OkHttpClient;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseHttpApi implements HttpApi {
    /**
     * Called anew for every request, so each request uses whatever client this returns at that
     * moment.
     */
    @NotNull
    public abstract OkHttpClient getClient();


    @NotNull
    @Override
    public ResponseWrapper getSync(@NotNull String url, @Nullable HashMap<String, String> header) {
        return HttpGetClient.INSTANCE.getSync(this.getClient(), url, header);
    }

    public void getAsync(@NotNull String url, @Nullable HashMap<String, String> header, @Nullable HttpCallback callback) {
        HttpGetClient.INSTANCE.getAsync(this.getClient(), url, header, callback);
    }

    @NotNull
    public ResponseWrapper postSync(@NotNull String url, @Nullable HashMap<String, String > header, @NotNull String json) {
        // POST bodies here are always labelled as JSON; an empty json string is not sent and comes
        // back as an error wrapper.
        return HttpPostClient.INSTANCE.postSync(this.getClient(), url, header, json,contentTypeJson);
    }

    public void postAsync(@NotNull String url, @Nullable HashMap<String, String > header, @NotNull String json, @Nullable HttpCallback callback) {
        HttpPostClient.INSTANCE.postAsync(this.getClient(), url, header, json, this.contentTypeJson , callback);
    }

    public final String contentTypeJson = "application/json; charset=utf-8";

    public final String contentTypeText = "text/plain; charset=utf-8";
}
