/*
 * Builds the platform-default X509 trust managers once, lazily, and shares them between
 * trustManagers() and every socket factory, so a client built from both accepts the same
 * certificates.
 */
package base.net.ssl

import okhttp3.internal.tls.OkHostnameVerifier
import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS settings for the OkHttp clients: the platform's trusted certificates and host name check.
 */
object SslSettings {
    private val trustManagers: Array<X509TrustManager> by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null key store makes the factory fall back to the platform's default trusted
        // certificates.
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().toTypedArray()
    }

    fun trustManagers(): Array<X509TrustManager> = trustManagers

    fun socketFactory(): SSLSocketFactory? = try {
        // Each call builds a fresh SSLContext; any failure gives null rather than an exception.
        SSLContext.getInstance("TLS").apply { init(null, trustManagers, null) }.socketFactory
    } catch (e: Exception) {
        null
    }

    fun hostnameVerifier(): HostnameVerifier = OkHostnameVerifier
}
