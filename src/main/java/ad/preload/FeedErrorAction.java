/*
 * Turns a failed feed ad load into a result with no ad. It calls
 * FullScreenAndFeedAdLoader.notifyResult with null instead of a renderer, for the captured space
 * and callback.
 */
package ad.preload;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class FeedErrorAction extends Lambda implements Function1 {
  public final String space;
  public final Function1 resultAction;

  public FeedErrorAction(String space, Function1 resultAction) {
    super(1);
    this.space = space;
    this.resultAction = resultAction;
  }

  public final void onFeedError(@NotNull String it) {
    FullScreenAndFeedAdLoader.INSTANCE.notifyResult(space, null, resultAction);
  }

  @Override public Object invoke(Object o) {
    onFeedError((String) o);
    return Unit.INSTANCE;
  }
}
