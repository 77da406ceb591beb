package app.purchase;

import framework.presenter.BasePresenter;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter for the purchase screen; no behaviour beyond BasePresenter.
 */
public final class PurchasePresenter extends BasePresenter<PurchaseCallback> {

  public PurchasePresenter(@NotNull PurchaseCallback callback) {
    super(callback);
  }
}
