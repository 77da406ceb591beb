/*
 * Implements Future by forwarding every call, including cancel and both get variants, to the
 * Future that the subclass supplies from h. h is called again on each use and nothing here caches
 * its result, so this class keeps no state of its own.
 */
package d.h.b.b.i.a;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class hu1<V> extends vr1 implements Future<V> {
  public abstract Future<? extends V> h();

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    return h().cancel(mayInterruptIfRunning);
  }

  @Override
  public V get() throws InterruptedException, ExecutionException {
    return h().get();
  }

  @Override
  public boolean isCancelled() {
    return h().isCancelled();
  }

  @Override
  public boolean isDone() {
    return h().isDone();
  }

  @Override
  public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    return h().get(timeout, unit);
  }
}
