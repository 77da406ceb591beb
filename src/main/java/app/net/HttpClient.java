package app.net;

import app.net.log.interceptor.LoggingInterceptor;
import app.net.model.SslSupport;
import app.net.client.BaseHttpApi;

import i.b0;
import i.d0;
import i.f0;
import i.y;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import org.jetbrains.annotations.NotNull;

public final class HttpClient extends BaseHttpApi {

    /**
     * sslEnabled and timeoutSeconds are read only while the single instance is built, so changing
     * them after getInstance() has run has no effect.
     */
    public static boolean sslEnabled = false;

    /**
     * 连接、读取、写入的超时秒数。
     */
    public static int timeoutSeconds = 15;
    public static volatile HttpClient instance;
    /**
     * Static, and replaced each time the constructor runs.
     */
    public static volatile b0 client;

    public HttpClient() {
        b0.a builder = new b0.a();
        builder.e(timeoutSeconds, TimeUnit.SECONDS);
        builder.K(timeoutSeconds, TimeUnit.SECONDS);
        builder.N(timeoutSeconds, TimeUnit.SECONDS);
        builder.L(false);
        addConnectionCloseHeader(builder);
        addInterceptor(builder);
        configureSsl(builder);
        client = builder.c();
    }

    /**
     * Double-checked locking. The volatile field makes other threads see a fully built instance.
     */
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
    public  b0 getClient() {
        return client;
    }

    public final void addInterceptor(b0.a builder) {
        builder.a(new LoggingInterceptor());
    }

    public final void configureSsl(b0.a builder) {
        if (sslEnabled) {
            SSLSocketFactory factory = SslSupport.SslConfig.getSocketFactory();
            if (factory != null) {
                // Only the first trust manager is paired with the socket factory. When the factory
                // is null, nothing SSL-specific is configured.
                builder.M(
                        factory,
                        SslSupport.SslConfig.getTrustManagers()[0]
                );
                builder.J(
                        SslSupport.SslConfig.getTrustManager()
                );
            }
        }
    }

    /**
     * 关闭长连接。
     */
    public final void addConnectionCloseHeader(b0.a builder) {
        builder.b(new y() {
            @NotNull
            @Override
            public f0 a(@NotNull a chain) {
                d0.a builder = chain.M().h();
                // Every request carries "Connection: close", so the server closes the socket after
                // each response and connections are not reused.
                builder.a("Connection", "close");
                return chain.a(builder.b());
            }
        });
    }
}
