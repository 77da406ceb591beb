package app.purchase;

import app.activity.base.ViewCallback;

/**
 * Purchase screen callback; adds the loading state to ViewCallback.
 */
public interface PurchaseCallback extends ViewCallback {
    void showLoading(boolean show);
}
