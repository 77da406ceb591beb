package com.fast.tools.nativec.vpntap.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.OnLifecycleEvent;

import c.o.f_2;
import c.o.i_2;
import c.o.o;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.fast.tools.nativec.vpntap.base.Constant$SkuCategory;

import d.c.a.a.a;
import d.c.a.a.b_2;
import d.c.a.a.d_2;
import d.c.a.a.e_2;
import d.c.a.a.h_2;
import d.c.a.a.j_2;
import d.c.a.a.k_2;

import app.locale.SingleLiveEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @explain: Google 支付管理
 */
public class BillingClientLifecycle implements i_2,
        h_2,
        d_2,
        k_2 {
    private static final String TAG = "BillingLifecycle";
    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile BillingClientLifecycle INSTANCE;
    /**
     * 支付参数
     * <p>
     * Purchase: 购买信息
     * LiveData: 监听
     */
    public SingleLiveEvent<List<Purchase>> purchaseEvents = new SingleLiveEvent<>();
    public o<List<Purchase>> purchases = new o<>();
    public SingleLiveEvent<Integer> billingErrors = new SingleLiveEvent<>();

    /**
     * SkuDetails: 创建购买页面
     * LiveData: 监听
     */
    public o<Map<String, d.c.a.a.i_2>> skuDetailsMap = new o<>();
    public Application application;
    public BillingClient billingClient;

    public BillingClientLifecycle(Application application) {
        this.application = application;
    }

    /**
     * 外部进行初始化设置
     */
    public static BillingClientLifecycle getInstance(Application application) {
        // Only the first caller's Application is kept; the argument of any later call is ignored.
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
    @OnLifecycleEvent(f_2.a.ON_CREATE)
    public void create() {
        // Each ON_CREATE builds a new client; h(this) runs only while c() is false, and its
        // callback j starts both queries.
        BillingClient.a builder = BillingClient.e(application);
        builder.c(this);
        builder.b();
        billingClient = builder.a();
        if (!billingClient.c()) {
            billingClient.h(this);
        }
    }

    /**
     * 销毁连接信息
     */
    @OnLifecycleEvent(f_2.a.ON_DESTROY)
    public void destroy() {
        // Precondition: create must have run, since billingClient is assigned only there.
        if (billingClient.c()) {
            billingClient.b();
        }
    }

    /**
     * [SkuDetailsResponseListener] Google-billing
     * 调用'querySkuDetailsAsync' 创建需要展示的商品
     */
    @Override
    public void e(e_2 billingResult,
                  List<d.c.a.a.i_2> skuDetailsList) {
        // A null result is only logged; skuDetailsMap keeps whatever value it held before.
        if (billingResult == null) {
            Log.wtf(TAG, "onSkuDetailsResponse: null BillingResult");
            return;
        }
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        switch (responseCode) {
            case 0:
                String logOK = "onSkuDetailsResponse: " + responseCode + " " + debugMessage;
                // A success with a null list still publishes an empty map, so observers get a
                // value on every success.
                if (skuDetailsList == null) {
                    Log.w(TAG, "onSkuDetailsResponse: null SkuDetails list");
                    skuDetailsMap.i(Collections.emptyMap());
                } else {
                    // Keyed by details.d(); two entries with the same key leave only the later
                    // one.
                    Map<String, d.c.a.a.i_2> newSkuDetailsMap = new HashMap<String, d.c.a.a.i_2>();
                    for (d.c.a.a.i_2 details : skuDetailsList) {
                        newSkuDetailsMap.put(details.d(), details);
                    }
                    skuDetailsMap.i(newSkuDetailsMap);
                    String logCount = "onSkuDetailsResponse: count " + newSkuDetailsMap.size();
                }
                break;
            // Codes -1 and 1 to 6 only build log text here; nothing is published for them.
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
    public void h(e_2 billingResult,
                  List<Purchase> purchases) {
        // -3 is published only here; otherwise just 1, 5 and 7 reach billingErrors, so -3 marks a
        // missing result.
        if (billingResult == null) {
            billingErrors.i(-3);
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        switch (responseCode) {
            case 0:
                // Success forwards the list, null included, to processPurchases.
                if (purchases == null)
                    processPurchases(null);
                else
                    processPurchases(purchases);
                break;
            case 1:
                billingErrors.i(responseCode);
                break;
            case 7:
                billingErrors.i(responseCode);
                break;
            case 5:
                billingErrors.i(responseCode);
                break;
            // These codes and any unknown one reach no observer.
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
    public void j(e_2 billingResult) {
        // Unlike e and h, this assumes a non-null result.
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        String log = "onBillingSetupFinished: " + responseCode + " " + debugMessage;
        // Products are requested first; queryPurchases gets its result directly, so purchases are
        // published within this callback.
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
    public void k() {
        // Reconnects only while c() is false, the same condition used in create.
        if (!billingClient.c()) {
            billingClient.h(this);
        }
    }

    /**
     * Google-billing
     * 确认购买
     */
    public void acknowledgePurchase(String purchaseToken) {
        // The outcome only becomes a local string; callers get no result back.
        a.a_2 params =
                a.b();
        params.b(purchaseToken);
        a acknowledgePurchaseParams = params.a();
        billingClient.a(acknowledgePurchaseParams, (b_2) billingResult -> {
            int response = billingResult.b();
            String debugMessage = billingResult.a();
            String log = "acknowledgePurchase: " + response + " " + debugMessage;
        });
    }

    /**
     * Google-billing
     * 发起购买
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.d();
        String oldSku = params.a();
        String log = "launchBillingFlow: sku: " + sku + ", oldSku: " + oldSku;

        billingClient.c();
        // The response code goes to the caller; 0 is the code e and h treat as success.
        e_2 billingResult = billingClient.d(activity, params);
        int response = billingResult.b();
        String debugMessage = billingResult.a();
        String logMsg = "launchBillingFlow: BillingResponse " + response + " " + debugMessage;
        return response;
    }

    /**
     * Google-billing
     * 是否确认购买
     */
    public final void logAcknowledgementStatus(List<Purchase> purchasesList) {
        // Counts by purchase.f(); an empty list gives 0 and 0. Null is not accepted, so callers
        // check first.
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : purchasesList) {
            if (purchase.f()) {
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        String log = "logAcknowledgementStatus: acknowledged=" + ack_yes + " unacknowledged=" + ack_no;
    }

    /**
     * Null is valid: it is published to both observers as-is, and only the logging and counting
     * are skipped.
     */
    public final void processPurchases(List<Purchase> purchasesList) {
        if (purchasesList != null) {
            String log = "processPurchases: " + purchasesList.size() + " purchase(s)";
        }
        if (shouldSkipPurchases(purchasesList)) {
            return;
        }
        //成功后回调购买成功
        purchaseEvents.i(purchasesList);
        purchases.i(purchasesList);
        if (purchasesList != null) {
            logAcknowledgementStatus(purchasesList);
        }
    }


    /**
     * Always false, so every list, null or not, is published.
     */
    public final boolean shouldSkipPurchases(List<Purchase> purchasesList) {
        return false;
    }

    /**
     * Google-billing
     * 从缓存中查询购买信息
     */
    public void queryPurchases() {
        billingClient.c();
        // Only the "subs" type is queried, the same type querySkuDetails uses.
        Purchase.a result = billingClient.f("subs");
        // A null result and a null list both end up publishing null.
        if (result == null) {
            processPurchases(null);
        } else if (result.a() == null) {
            processPurchases(null);
        } else {
            processPurchases(result.a());
        }
    }

    /**
     * Google-billing
     * 查询用户信息
     * 再次调用
     */
    public void querySkuDetails() {
        // Lists every id in Constant$SkuCategory; an id added there is not requested until it is
        // added here.
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(Constant$SkuCategory.SKU_MONTH);
        skuList.add(Constant$SkuCategory.SKU_MONTH_TRIAL);
        skuList.add(Constant$SkuCategory.SKU_HALF_YEAR);
        skuList.add(Constant$SkuCategory.SKU_YEAR);
        skuList.add(Constant$SkuCategory.SKU_NEW_MONTH);
        skuList.add(Constant$SkuCategory.SKU_NEW_MONTH_TRIAL);
        skuList.add(Constant$SkuCategory.SKU_NEW_YEAR);
        j_2.a params = j_2.c();
        params.c("subs");
        params.b(skuList);
        j_2 skuDetailsParams = params.a();
        // The reply arrives in e, which replaces skuDetailsMap with a new map.
        billingClient.g(skuDetailsParams, this);
    }
}
