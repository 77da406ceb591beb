/*
 * Supplies the no-argument factory that the synchronized lazy in AccountCache calls once to create
 * its single instance.
 */
package app.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class AccountCacheFactory extends Lambda<AccountCache> implements Function0<AccountCache> {
    public static final AccountCacheFactory INSTANCE = new AccountCacheFactory();

    public AccountCacheFactory() {
        // Arity 0 matches invoke().
        super(0);
    }

    @Override
    @NotNull
    public final AccountCache invoke() {
        return new AccountCache();
    }
}
