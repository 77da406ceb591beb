package app.purchase;

import app.activity.presenter.ActivityPresenter;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter for the purchase screen; no behaviour beyond ActivityPresenter.
 */
public final class PurchasePresenter extends ActivityPresenter<PurchaseCallback> {

  public PurchasePresenter(@NotNull PurchaseCallback callback) {
    super(callback);
  }
}
