/*
 * Provides the no-argument factory that the synchronized lazy in AppConfigCache runs once to build
 * its only instance.
 */
package app.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class AppConfigCacheFactory extends Lambda<AppConfigCache> implements Function0<AppConfigCache> {
    public static final AppConfigCacheFactory INSTANCE = new AppConfigCacheFactory();

    public AppConfigCacheFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final AppConfigCache invoke() {
        // Running this constructor reads the app's files directory.
        return new AppConfigCache();
    }
}
