/*
 * Wraps any exception as a checked service failure, keeping its localized message and cause.
 */
package app.net.dns;

public final class ServiceException extends java.lang.Exception implements app.net.dns.ServiceFailure {
    
    public ServiceException(@org.jetbrains.annotations.NotNull()
    java.lang.Exception e) {
        super(e.getLocalizedMessage(), e);
    }
}
