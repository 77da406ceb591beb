/*
 * Zero-argument Kotlin function object that RemoteConfig's lazy holder calls to build the shared
 * RemoteConfig on the first getInstance.
 */
package app.domaincheck;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class RemoteConfigFactory extends Lambda<RemoteConfig> implements Function0<RemoteConfig> {

    public static final RemoteConfigFactory INSTANCE = new RemoteConfigFactory();

    @Override
    @NotNull
    public final RemoteConfig invoke() {
        return new RemoteConfig(null);
    }

    public RemoteConfigFactory() {
        super(0);
    }

}
