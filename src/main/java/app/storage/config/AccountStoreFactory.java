/*
 * Zero-argument Kotlin function that AccountStore's synchronized lazy invokes once to construct
 * the singleton; super(0) declares that arity.
 */
package app.storage.config;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class AccountStoreFactory extends Lambda<AccountStore> implements Function0<AccountStore> {
    public AccountStoreFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final AccountStore invoke() {
        return new AccountStore();
    }

    public static final AccountStoreFactory INSTANCE = new AccountStoreFactory();
}
