package app.purchase;

import android.app.Application;

import androidx.annotation.Nullable;

import c.o.o;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.fast.tools.nativec.vpntap.APP;

import d.c.a.a.i_2;
import app.locale.SingleLiveEvent;
import app.billing.purchase.PurchaseFinder;

import java.util.List;
import java.util.Map;

/**
 * Exposes the billing state held by the application's billing client lifecycle, so every screen
 * observes the same purchases, SKU details and error codes.
 */
public class PurchaseViewModel extends c.o.a {

  public SingleLiveEvent<BillingFlowParams> flowParams = new SingleLiveEvent<>();
  public o<List<Purchase>> purchases;
  public o<Map<String, i_2>> skuDetails;
  public SingleLiveEvent<Integer> errorCode = new SingleLiveEvent<>();


  public PurchaseViewModel(Application application) {
    super(application);
    new SingleLiveEvent<>();
    // The application must be an APP; any other Application fails this cast.
    APP app = (APP) application;
    purchases = app.getBillingClientLifecycle().purchases;
    skuDetails = app.getBillingClientLifecycle().skuDetailsLiveData;
    // Replaces the instance created at declaration, so errors posted by the billing lifecycle
    // reach this model's observers.
    errorCode = app.getBillingClientLifecycle().errorCode;
  }

  /**
   * Returns false and posts -1 for an SKU already among the purchases. Otherwise returns true,
   * even when the flow then stops for missing details.
   */
  public boolean startPurchase(String sku) {
    boolean hasSku = (PurchaseFinder.hasPurchase(purchases.d(), sku));
    String hasSkuMessage = "hasSku: " + hasSku;
    if (hasSku) {
      String errorMessage =
              "You cannot buy a SKU that is already owned: " + sku +
                      "This is an error in the application trying to use Google Play Billing.";
      errorCode.i(-1);
      return false;
    } else {
      launchBillingFlow(sku, null);
    }
    return true;
  }

  /**
   * Launching the billing flow.
   *
   * @param sku The ID of the SKU to purchase.
   */
  public final void launchBillingFlow(String sku, @Nullable String oldSku) {
    // Posts -2 when SKU details are not loaded yet or have no entry for this SKU. oldSku is not
    // read, so no replacement is set up.
    i_2 skuDetails = this.skuDetails.d() != null
            ? this.skuDetails.d().get(sku) : null;
    if (skuDetails == null) {
      errorCode.i(-2);
      return;
    }
    BillingFlowParams.Builder purchaseParamsBuilder =
            BillingFlowParams.newBuilder().setSkuDetails(skuDetails);

    BillingFlowParams purchaseParams = purchaseParamsBuilder.build();

    flowParams.i(purchaseParams);
  }
}
