/*
 * Paywall screen that shows subscription prices, starts a billing flow when a plan is tapped, and
 * checks the resulting purchase with the server before acknowledging it. onCreate fills the labels
 * with fixed defaults, then observes the app-wide billing lifecycle and the view model. SKU
 * details replace the labels, flow params from the view model launch the billing flow, and
 * purchase events go to processPurchases. A loading dialog covers the time from the tap until
 * server verification finishes or an error code arrives. The processing flag stops a second
 * verification from starting while one is still running.
 */
package com.fast.tools.nativec.vpntap.purchase

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.fast.tools.nativec.vpntap.APP
import com.fast.tools.nativec.vpntap.billing.BillingClientLifecycle
import com.free.unlimited.tapvpn.proxy.R
import com.bralemex.framework.lib.baseui.activity.BaseMVPActivity

import app.activity.dialog.BaseDialog
import app.analytics.EventTracker
import app.purchase.PurchasePresenter
import app.purchase.PurchaseCallback
import app.purchase.PurchaseViewModel
import app.domain.ServerApi
import app.vpn.tap.core.main.util.PurchaseEventRecorder

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Activity that show payment details
 */
class PaymentActivity : BaseMVPActivity<PurchasePresenter>(), PurchaseCallback, View.OnClickListener {

    private var purchaseViewModel: PurchaseViewModel? = null

    private var billingLifecycle: BillingClientLifecycle? = null

    private var loadingDialog: BaseDialog? = null
    /**
     * Set by getAndSet before verification and cleared in the server callback, so purchase events
     * that repeat while a request is in flight are dropped.
     */
    private var processing = AtomicBoolean(false)
    private val tv_year_total by lazy { findViewById<TextView>(R.id.tv_year_total) }
    private val tv_year_per by lazy { findViewById<TextView>(R.id.tv_year_per) }
    private val tv_month by lazy { findViewById<TextView>(R.id.tv_month) }
    private val tv_trial_price by lazy { findViewById<TextView>(R.id.tv_trial_price) }

    /**
     * Only the first purchase in the list is handled. An empty list only dismisses the loading
     * dialog, and an already acknowledged purchase is skipped.
     */
    private fun processPurchases(purchaseList: List<Purchase>) {
        if (purchaseList.isEmpty()) {
            showLoading(false)
            return
        }
        val purchase = purchaseList[0]
        if (purchase.isAcknowledged) return
        // getAndSet returns the previous value, so true means another verification has already
        // claimed the flag.
        if (processing.getAndSet(true)) return
        PurchaseEventRecorder.reportPendingEvent()
        ServerApi.verifyPurchase(purchase) { success, responseCode ->
            processing.set(false)
            showLoading(false)
            // Both the success flag and a response code of 0 are required. Otherwise an error
            // message is shown and the screen closes.
            if (!success || responseCode != 0) {
                showShortMessage(getString(R.string.binding_error))
                onBackPressed()
                return@verifyPurchase
            }
            // Acknowledgement is sent only after the server has accepted the purchase.
            billingLifecycle?.acknowledgePurchase(purchase.purchaseToken)
            // Declared before the builder so the click lambdas can capture it and dismiss the
            // dialog once it exists. Both buttons dismiss it and leave the screen.
            var successDialog: BaseDialog? = null
            val builder = BaseDialog.Builder(this)
            builder.setLayout(R.layout.layout_purchase_success)
            builder.fullScreen()
            builder.setClickListener(R.id.tv_ok) { successDialog?.dismiss();onBackPressed() }
            builder.setClickListener(R.id.img_close) { successDialog?.dismiss();onBackPressed() }
            successDialog = builder.create()
            successDialog?.show()

        }
    }

    override fun createPresenter(): PurchasePresenter {
        return PurchasePresenter(this)
    }

    /**
     * The presenter's boolean is passed straight through as the loading state.
     */
    override fun onResult(data: Boolean) = showLoading(data)


    /**
     * Each of the three SKU ids is optional, and a missing one leaves that label at its default.
     * The yearly price also fills a per-month label through parsePrice.
     */
    private fun updatePriceLabels(detailMap: Map<String, SkuDetails>) {
        val yearDetails = detailMap["premium_year_new"]
        if (yearDetails != null) {
            val price = yearDetails.originalPrice
            tv_year_total.text = String.format(getString(R.string.total_price_year), price)
            val priceEntity = parsePrice(price)
            // A price of 0 means parsing failed, and the per-month default is kept.
            if (priceEntity.price > 0f) {
                // Example: "$35.99" parses to code "$" and 35.99/12, which is about 2.99917. The
                // dot is at index 1, so the cut index becomes 4 and the text is "2.99", giving
                // "$2.99". The value is truncated, not rounded.
                var indexOfDot = priceEntity.price.toString().indexOf(".")
                if (indexOfDot > 0) {
                    indexOfDot += 3
                    // A shorter value such as "2.5" has no third character after the cut point, so
                    // the whole string is used.
                    if (indexOfDot < priceEntity.price.toString().length) {
                        tv_year_per.text = String.format(
                            getString(R.string.total_price_month),
                            priceEntity.code + priceEntity.price.toString().substring(0, indexOfDot)
                        )
                    } else {
                        tv_year_per.text = String.format(
                            getString(R.string.total_price_month), priceEntity.code + priceEntity.price.toString()
                        )
                    }
                } else {
                    tv_year_per.text = String.format(
                        getString(R.string.total_price_month), priceEntity.code + priceEntity.price.toString()
                    )
                }
            }
        }
        val monthDetails = detailMap["premium_monthly_new"]
        if (monthDetails != null) {
            tv_month.text = String.format(getString(R.string.total_price_month), monthDetails.originalPrice)
        }
        val trialDetails = detailMap["premium_trial_monthly_new"]
        if (trialDetails != null) {
            val price = trialDetails.originalPrice
            tv_trial_price.text = String.format(getString(R.string.trial_3_days_price), price)
        }
    }

    /**
     * The code is the text before the first digit, and the price is every digit and dot
     * concatenated, then divided by 12. Grouping commas are dropped, so "$1,234.56" gives 1234.56.
     * Text with no digit, or with two dots, fails in toFloat and returns ("", 0).
     */
    private fun parsePrice(text: String): PriceEntity {
        var index: Int = 0
        val len = text.length
        for (i in 0 until len) {
            if (text[i].isDigit()) {
                index = i
                break
            }
        }
        try {
            val code = text.subSequence(0, index)
            val stringBuilder = StringBuilder()
            for (i in 0 until text.length) {
                if (text[i].isDigit() || text[i] == '.') {
                    stringBuilder.append(text[i])
                }
            }
            val rawPrice = stringBuilder.toString()
            val price = rawPrice.toFloat()
            return PriceEntity(code.toString(), price / 12)
        } catch (e: Exception) {
            return PriceEntity("", 0f)
        }
    }

    /**
     * code is the currency prefix and price is the yearly amount divided by 12.
     */
    data class PriceEntity(val code: String, val price: Float)

    /**
     * Each true call builds a new dialog and overwrites the reference, so a false call dismisses
     * only the most recent one.
     */
    override fun showLoading(show: Boolean) {
        if (!show) {
            loadingDialog?.dismiss()
            return
        }
        val builder = BaseDialog.Builder(this)
        builder.setLayout(R.layout.dialog_loading)
        builder.fullScreen()
        loadingDialog = builder.create()
        loadingDialog?.show()
    }

    override fun onBackPressed() {
        // Result code 514 is set only when the launching intent carried back2connect as true.
        // Every exit path of this screen, success and failure included, runs through here.
        if (intent.getBooleanExtra("back2connect", false)) {
            setResult(514)
        }
        finish()
    }

    /**
     * Each plan logs a click event and stores the success event name that processPurchases later
     * reports. It then shows the loading dialog and asks the view model to buy that SKU id, which
     * comes back through the flowParams observer. The SKU ids match those read in
     * updatePriceLabels.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_close -> onBackPressed()
            R.id.layout_month -> {
                EventTracker.companion.getInstance().logAction("tap_click_month_notrial")
                PurchaseEventRecorder.setPendingEvent("tap_month_notrial_success")
                showLoading(true)
                purchaseViewModel?.buy("premium_monthly_new")
            }
            R.id.layout_year -> {
                EventTracker.companion.getInstance().logAction("tap_click_year_notrial")
                PurchaseEventRecorder.setPendingEvent("tap_year_notrial_success")
                showLoading(true)
                purchaseViewModel?.buy("premium_year_new")
            }
            R.id.tv_month_trial -> {
                EventTracker.companion.getInstance().logAction("tap_click_month_3trial")
                PurchaseEventRecorder.setPendingEvent("tap_month_3trial_success")
                showLoading(true)
                purchaseViewModel?.buy("premium_trial_monthly_new")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These defaults stay visible until non-empty SKU details arrive.
        tv_year_total.text = String.format(getString(R.string.total_price_year), "$35.99")
        tv_year_per.text = String.format(getString(R.string.total_price_month), "$2.99")
        tv_month.text = String.format(getString(R.string.total_price_month), "$7.99")
        tv_trial_price.text = String.format(getString(R.string.trial_3_days_price), "$7.99")

        purchaseViewModel = ViewModelProviders.of(this).get(PurchaseViewModel::class.java)
        // The billing lifecycle is shared through the application and attached to this activity's
        // lifecycle. A null value fails at !! and the exception is swallowed.
        billingLifecycle = (application as APP).billingLifecycle
        try {
            lifecycle.addObserver(billingLifecycle!!)
        } catch (e: Exception) {
        }
        billingLifecycle?.purchaseEvents?.observe(this, Observer<List<Purchase>> {
            if (it != null) {
                processPurchases(it)
            }
        })
        billingLifecycle?.skuDetailsMap?.observe(this, Observer<Map<String, SkuDetails>> {
            // A null or empty map leaves the current labels unchanged.
            if (it == null || it.isEmpty()) return@Observer
            updatePriceLabels(it)
        })
        purchaseViewModel?.flowParams?.observe(this, Observer<BillingFlowParams> {
            if (it != null) {
                billingLifecycle?.launchBillingFlow(this@PaymentActivity, it)
            }
        })

        // Every error code dismisses the loading dialog, and none of the branches does anything
        // more.
        purchaseViewModel?.errorCode?.observe(
            this,
            object : Observer<Int> {
                override fun onChanged(t: Int?) {
                    showLoading(false)
                    when (t) {
                        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                        }
                        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                        }
                        BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> {
                        }
                        BillingClient.BillingResponseCode.USER_CANCELED -> {
                        }
                        else -> {
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Undoes the observer added in onCreate, with a null value swallowed the same way.
            lifecycle.removeObserver(billingLifecycle!!)
        }catch (e:Exception){}
    }

    override fun onResume() {
        super.onResume()
        // Purchases are re-queried on every resume, including the return from the billing UI.
        billingLifecycle?.queryPurchases()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_payment_new
    }
}
