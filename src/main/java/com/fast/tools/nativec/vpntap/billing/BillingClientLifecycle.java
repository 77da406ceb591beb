/*
 * Wraps a Play Billing client as a lifecycle observer and turns its callbacks into LiveData for
 * the UI, with getInstance sharing one instance. ON_CREATE builds the client and connects. A
 * successful setup queries subscription details into skuDetailsMap and owned subscriptions into
 * purchases and purchaseEvents. Purchase flow results post error codes to billingErrors. Every
 * method that touches billingClient needs create to have run first, since the field is set nowhere
 * else.
 */
package com.fast.tools.nativec.vpntap.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.fast.tools.nativec.vpntap.base.SkuCategory;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import app.locale.SingleLiveEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @explain: Google 支付管理
 */
public class BillingClientLifecycle implements LifecycleObserver,
        PurchasesUpdatedListener,
        BillingClientStateListener,
        SkuDetailsResponseListener {
    private static final String TAG = "BillingLifecycle";
    /**
     * Volatile so the double-checked lock in getInstance sees a fully built instance from any
     * thread.
     */
    public static volatile BillingClientLifecycle INSTANCE;
    /**
     * 支付参数
     * <p>
     * Purchase: 购买信息
     * LiveData: 监听
     */
    public SingleLiveEvent<List<Purchase>> purchaseEvents = new SingleLiveEvent<>();
    /**
     * purchases and purchaseEvents receive the same list, null included, from processPurchases.
     */
    public MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();
    /**
     * Carries response codes 1, 5 and 7 from onPurchasesUpdated, and -3 when that callback gets a
     * null result.
     */
    public SingleLiveEvent<Integer> billingErrors = new SingleLiveEvent<>();

    /**
     * SkuDetails: 创建购买页面
     * LiveData: 监听
     */
    public MutableLiveData<Map<String, com.android.billingclient.api.SkuDetails>> skuDetailsMap = new MutableLiveData<>();
    public Application application;
    /**
     * Null until create runs; each ON_CREATE replaces it with a new client.
     */
    public BillingClient billingClient;

    public BillingClientLifecycle(Application application) {
        this.application = application;
    }

    /**
     * 外部进行初始化设置
     */
    public static BillingClientLifecycle getInstance(Application application) {
        // Only the first call's application is used; later calls return the existing instance
        // whatever they pass.
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(application);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 创建Google-billing支付相关信息
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        // Each ON_CREATE builds a new client; startConnection(this) runs only while isReady() is
        // false, and its callback onBillingSetupFinished starts both queries.
        BillingClient.Builder builder = BillingClient.newBuilder(application);
        // Routes purchase flow results to onPurchasesUpdated on this object.
        builder.setListener(this);
        builder.enablePendingPurchases();
        billingClient = builder.build();
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    /**
     * 销毁连接信息
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Ends the connection only while the client reports ready.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * [SkuDetailsResponseListener] Google-billing
     * 调用'querySkuDetailsAsync' 创建需要展示的商品
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult,
                  List<com.android.billingclient.api.SkuDetails> skuDetailsList) {
        if (billingResult == null) {
            // A null result returns without posting, leaving skuDetailsMap as it was.
            Log.wtf(TAG, "onSkuDetailsResponse: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        // Only code 0, the library's OK code, changes skuDetailsMap; for any other code the
        // previous map stays. Codes 7, 8 and unknown codes also go to Log.wtf.
        switch (responseCode) {
            case 0:
                String logOK = "onSkuDetailsResponse: " + responseCode + " " + debugMessage;
                if (skuDetailsList == null) {
                    Log.w(TAG, "onSkuDetailsResponse: null SkuDetails list");
                    // A null list still posts an empty map, so observers get a map rather than no
                    // update.
                    skuDetailsMap.postValue(Collections.emptyMap());
                } else {
                    // Keyed by details.getSku(); two entries with the same key leave only the later
                    // one.
                    Map<String, com.android.billingclient.api.SkuDetails> newSkuDetailsMap = new HashMap<String, com.android.billingclient.api.SkuDetails>();
                    for (com.android.billingclient.api.SkuDetails details : skuDetailsList) {
                        newSkuDetailsMap.put(details.getSku(), details);
                    }
                    skuDetailsMap.postValue(newSkuDetailsMap);
                    String logCount = "onSkuDetailsResponse: count " + newSkuDetailsMap.size();
                }
                break;
            // Code 1, like -1 and 2 through 6 below, only builds a local log string.
            case 1:
                String logUSER = "onSkuDetailsResponse: " + responseCode + " " + debugMessage;
                break;
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                String logError = "onSkuDetailsResponse: " + responseCode + " " + debugMessage;
                break;
            case 7:
            case 8:
            default:
                Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }

    /**
     * [PurchasesUpdatedListener] Google-billing
     * 购买成功之后 更新用户信息(purchases)
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
                  List<Purchase> purchases) {
        if (billingResult == null) {
            // Observers of billingErrors receive -3 for a missing result, and any purchase list
            // passed with it is ignored.
            billingErrors.postValue(-3);
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        // Code 0 hands the list, null included, to processPurchases. Codes 1, 5 and 7 post the
        // code to billingErrors. Every other code is dropped without a post.
        switch (responseCode) {
            case 0:
                if (purchases == null)
                    processPurchases(null);
                else
                    processPurchases(purchases);
                break;
            case 1:
                billingErrors.postValue(responseCode);
                break;
            case 7:
                billingErrors.postValue(responseCode);
                break;
            case 5:
                billingErrors.postValue(responseCode);
                break;
            case -1:
            case 2:
            case 3:
            case 4:
            case 6:
                break;
            case 8:
            default:
                break;
        }
    }

    /**
     * [BillingClientStateListener] Google-billing
     * 是否启动成功
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Unlike onSkuDetailsResponse and onPurchasesUpdated, this assumes a non-null result.
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        String log = "onBillingSetupFinished: " + responseCode + " " + debugMessage;
        // Any nonzero code stops here, so the two queries run only after a successful setup.
        if (responseCode == 0) {
            //获取商品信息
            querySkuDetails();
            //查询历史信息
            queryPurchases();
        }
    }

    /**
     * Google-billing
     * 重新连接
     */
    @Override
    public void onBillingServiceDisconnected() {
        // Reconnects only while isReady() is false, the same condition used in create.
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    /**
     * Google-billing
     * 确认购买
     */
    public void acknowledgePurchase(String purchaseToken) {
        // The callback only builds a local log string; the outcome reaches neither the caller nor
        // any LiveData.
        AcknowledgePurchaseParams.Builder params =
                AcknowledgePurchaseParams.newBuilder();
        params.setPurchaseToken(purchaseToken);
        AcknowledgePurchaseParams acknowledgePurchaseParams = params.build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, (AcknowledgePurchaseResponseListener) billingResult -> {
            int response = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            String log = "acknowledgePurchase: " + response + " " + debugMessage;
        });
    }

    /**
     * Google-billing
     * 发起购买
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // sku and oldSku are read only to build the log string.
        String sku = params.getSku();
        String oldSku = params.getOldSku();
        String log = "launchBillingFlow: sku: " + sku + ", oldSku: " + oldSku;

        billingClient.isReady();
        // The response code goes to the caller; 0 is the code both listener callbacks treat as success.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        // Returned as is; the purchase itself is reported later through onPurchasesUpdated.
        int response = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        String logMsg = "launchBillingFlow: BillingResponse " + response + " " + debugMessage;
        return response;
    }

    /**
     * Google-billing
     * 是否确认购买
     */
    public final void logAcknowledgementStatus(List<Purchase> purchasesList) {
        // Counts by purchase.isAcknowledged(); an empty list gives 0 and 0. Null is not accepted, so callers
        // check first.
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : purchasesList) {
            if (purchase.isAcknowledged()) {
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        String log = "logAcknowledgementStatus: acknowledged=" + ack_yes + " unacknowledged=" + ack_no;
    }

    /**
     * Null passes through to both LiveData fields as a value; only a non-null list is counted by
     * logAcknowledgementStatus. postValue lets this run on a background thread.
     */
    public final void processPurchases(List<Purchase> purchasesList) {
        if (purchasesList != null) {
            String log = "processPurchases: " + purchasesList.size() + " purchase(s)";
        }
        if (shouldSkipPurchases(purchasesList)) {
            return;
        }
        //成功后回调购买成功
        purchaseEvents.postValue(purchasesList);
        // purchaseEvents is posted first, then purchases, both with the same list reference.
        purchases.postValue(purchasesList);
        if (purchasesList != null) {
            logAcknowledgementStatus(purchasesList);
        }
    }


    /**
     * Returns false for every input, so processPurchases never stops early.
     */
    public final boolean shouldSkipPurchases(List<Purchase> purchasesList) {
        return false;
    }

    /**
     * Google-billing
     * 从缓存中查询购买信息
     */
    public void queryPurchases() {
        billingClient.isReady();
        // Reads the subscriptions the client already holds, with no listener. A null result and a
        // null list both end as processPurchases(null), which posts null to both purchase LiveData
        // fields.
        Purchase.PurchasesResult result = billingClient.queryPurchases("subs");
        if (result == null) {
            processPurchases(null);
        } else if (result.getPurchasesList() == null) {
            processPurchases(null);
        } else {
            processPurchases(result.getPurchasesList());
        }
    }

    /**
     * Google-billing
     * 查询用户信息
     * 再次调用
     */
    public void querySkuDetails() {
        // Lists every id in SkuCategory; an id added there is not requested until it is
        // added here.
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(SkuCategory.SKU_MONTH);
        skuList.add(SkuCategory.SKU_MONTH_TRIAL);
        skuList.add(SkuCategory.SKU_HALF_YEAR);
        skuList.add(SkuCategory.SKU_YEAR);
        skuList.add(SkuCategory.SKU_NEW_MONTH);
        skuList.add(SkuCategory.SKU_NEW_MONTH_TRIAL);
        skuList.add(SkuCategory.SKU_NEW_YEAR);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Uses the same "subs" type as queryPurchases, so details and owned purchases cover the
        // same kind of product.
        params.setType("subs");
        params.setSkusList(skuList);
        SkuDetailsParams skuDetailsParams = params.build();
        // The reply arrives in onSkuDetailsResponse, which replaces skuDetailsMap with a new map.
        billingClient.querySkuDetailsAsync(skuDetailsParams, this);
    }
}
