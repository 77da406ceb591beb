/*
 * Checks whether a SKU is already owned and turns a SKU into billing flow parameters for the
 * purchase screen. The constructor takes the purchases, SKU details and error stream from the
 * application's billing lifecycle, so this model shares that state rather than owning it. buy
 * posts -1 to errorCode for a SKU already in the current purchases. Otherwise launchBillingFlow
 * looks up the SKU's details and posts built BillingFlowParams to flowParams, or posts -2 when no
 * details are loaded.
 */
package app.purchase;

import android.app.Application;

import androidx.annotation.Nullable;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.fast.tools.nativec.vpntap.APP;

import com.android.billingclient.api.SkuDetails;
import app.locale.SingleLiveEvent;
import app.billing.purchase.PurchaseFinder;

import java.util.List;
import java.util.Map;

public class PurchaseViewModel extends androidx.lifecycle.AndroidViewModel {

  public SingleLiveEvent<BillingFlowParams> flowParams = new SingleLiveEvent<>();
  public MutableLiveData<List<Purchase>> purchases;
  public MutableLiveData<Map<String, SkuDetails>> skuDetails;
  public SingleLiveEvent<Integer> errorCode = new SingleLiveEvent<>();


  /**
   * The application must be an APP instance or the cast throws ClassCastException; errorCode's
   * initial value is replaced here, so codes posted below reach the lifecycle's billingErrors.
   */
  public PurchaseViewModel(Application application) {
    super(application);
    new SingleLiveEvent<>();
    APP app = (APP) application;
    purchases = app.getBillingLifecycle().purchases;
    skuDetails = app.getBillingLifecycle().skuDetailsMap;
    errorCode = app.getBillingLifecycle().billingErrors;
  }

  public boolean buy(String sku) {
    boolean hasSku = (PurchaseFinder.hasPurchase(purchases.getValue(), sku));
    String hasSkuMessage = "hasSku: " + hasSku;
    if (hasSku) {
      String errorMessage =
              "You cannot buy a SKU that is already owned: " + sku +
                      "This is an error in the application trying to use Google Play Billing.";
      errorCode.postValue(-1);
      return false;
    } else {
      launchBillingFlow(sku, null);
    }
    // True means the flow was attempted; a missing-details failure is still reported only through
    // errorCode as -2.
    return true;
  }

  /**
   * Launching the billing flow.
   *
   * @param sku The ID of the SKU to purchase.
   */
  public final void launchBillingFlow(String sku, @Nullable String oldSku) {
    // A null details map and a map without this SKU both end in -2.
    SkuDetails skuDetails = this.skuDetails.getValue() != null
            ? this.skuDetails.getValue().get(sku) : null;
    if (skuDetails == null) {
      errorCode.postValue(-2);
      return;
    }
    BillingFlowParams.Builder purchaseParamsBuilder =
            BillingFlowParams.newBuilder().setSkuDetails(skuDetails);

    BillingFlowParams purchaseParams = purchaseParamsBuilder.build();

    // Nothing is launched here; observers of flowParams receive the params and start the flow.
    flowParams.postValue(purchaseParams);
  }
}
