/*
 * Adapts a provider of string sets into a Supplier: each get call pulls a set from the provider
 * and wraps it in a new SetFactory, caching nothing between calls.
 */
package ads.injection;

import java.util.Set;

/**
 * Builds a SetFactory from the set of strings supplied by a provider.
 */
public final class SetSupplierFactory
  implements Supplier
{
  public final Provider<Set<String>> provider;

  public SetSupplierFactory( final Provider<Set<String>> provider )
  {
    this.provider = provider;
  }

  public static SetSupplierFactory create( final Provider<Set<String>> provider )
  {
    return new SetSupplierFactory( provider );
  }

  public static SetFactory newInstance( final Set<String> values )
  {
    return new SetFactory( values );
  }

  @Override
  public final Object get()
  {
    // The provider is read here on every call, not when this factory is built.
    return newInstance( provider.get() );
  }
}
