/*
 * Provides the no-argument factory that the synchronized lazy in ConnectionCache runs once to
 * create its only instance.
 */
package app.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ConnectionCacheFactory extends Lambda<ConnectionCache> implements Function0<ConnectionCache> {
    public static final ConnectionCacheFactory INSTANCE = new ConnectionCacheFactory();

    public ConnectionCacheFactory() {
        // Arity 0 matches the no-argument invoke().
        super(0);
    }

    @Override
    @NotNull
    public final ConnectionCache invoke() {
        return new ConnectionCache();
    }
}
