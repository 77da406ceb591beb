package app.purchase;

import app.activity.base.ViewCallback;

/**
 * Purchase screen callback; adds nothing to ViewCallback.
 */
public interface PurchaseCallback extends ViewCallback {
}
