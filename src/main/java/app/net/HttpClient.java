/*
 * Builds one shared OkHttpClient with equal connect, read and write timeouts and no retry on
 * connection failure. It adds a logging interceptor, a network interceptor that asks for each
 * connection to be closed, and optional custom TLS settings. getInstance creates the instance
 * lazily with double-checked locking, and the constructor stores the built client in a static
 * field that getClient returns.
 */
package app.net;

import app.net.log.interceptor.LoggingInterceptor;
import app.net.client.BaseHttpApi;
import base.net.ssl.SslSettings;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import org.jetbrains.annotations.NotNull;

public final class HttpClient extends BaseHttpApi {

    /**
     * sslEnabled and timeoutSeconds are read only in the constructor, so changes after the first
     * getInstance call do not reach the client.
     */
    public static boolean sslEnabled = false;

    /**
     * 连接、读取、写入的超时秒数。
     */
    public static int timeoutSeconds = 15;
    public static volatile HttpClient instance;
    public static volatile OkHttpClient client;

    public HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(false);
        addConnectionCloseHeader(builder);
        addInterceptor(builder);
        configureSsl(builder);
        client = builder.build();
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * 获取OkHttp实例。
     */
    @Override
    @NotNull
    public  OkHttpClient getClient() {
        return client;
    }

    public final void addInterceptor(OkHttpClient.Builder builder) {
        builder.addInterceptor(new LoggingInterceptor());
    }

    public final void configureSsl(OkHttpClient.Builder builder) {
        // The factory, its first trust manager and its hostname verifier are installed only when
        // sslEnabled is set and SslSettings returns a factory; otherwise OkHttp's defaults stay.
        if (sslEnabled) {
            SSLSocketFactory factory = SslSettings.INSTANCE.socketFactory();
            if (factory != null) {
                builder.sslSocketFactory(
                        factory,
                        SslSettings.INSTANCE.trustManagers()[0]
                );
                builder.hostnameVerifier(
                        SslSettings.INSTANCE.hostnameVerifier()
                );
            }
        }
    }

    /**
     * 关闭长连接。
     */
    public final void addConnectionCloseHeader(OkHttpClient.Builder builder) {
        // As a network interceptor this runs for each request actually sent, including redirects,
        // so each one carries Connection: close.
        builder.addNetworkInterceptor(new Interceptor() {
            @NotNull
            @Override
            public Response intercept(@NotNull Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                builder.addHeader("Connection", "close");
                return chain.proceed(builder.build());
            }
        });
    }
}
