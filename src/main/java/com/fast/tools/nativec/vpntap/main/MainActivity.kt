/*
 * Drives the home screen of a VPN app. It forwards connect requests to a ConnectPresenter and
 * draws the service state that the presenter reports back through the ConnectView callbacks. It
 * also watches billing purchase updates to grant or revoke premium status. Every connect request
 * goes through requestConnect, which checks VPN permission, the isClickable flag and network
 * availability before calling connectEntity with the selected server. updatePremiumState copies
 * premium status from AccountCache into isPremium, and ads, result pages and payment prompts all
 * read that field. Companion-object flags hold state shared across instances, such as whether the
 * result page or native ad was already shown.
 */
package com.fast.tools.nativec.vpntap.main

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer

import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.Purchase
import com.facebook.ads.NativeAdLayout
import com.fast.tools.nativec.vpntap.APP
import com.fast.tools.nativec.vpntap.at.entity.EntityUpgrade
import com.fast.tools.nativec.vpntap.base.view.ConnectButton
import com.fast.tools.nativec.vpntap.billing.BillingClientLifecycle
import com.fast.tools.nativec.vpntap.`fun`.VideoH5Activity
import com.fast.tools.nativec.vpntap.`fun`.browser.BrowserHomeActivity
import com.fast.tools.nativec.vpntap.`fun`.wallpaper.WallPaperActivity
import com.fast.tools.nativec.vpntap.main.result.ResultActivity
import com.fast.tools.nativec.vpntap.makeold.MakeOldActivity
import com.fast.tools.nativec.vpntap.others.SplashActivity
import com.fast.tools.nativec.vpntap.others.WebActivity
import com.fast.tools.nativec.vpntap.purchase.PaymentActivity
import com.fast.tools.nativec.vpntap.servers.ServerListActivity
import com.free.unlimited.tapvpn.proxy.R
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.material.navigation.NavigationView
import com.bralemex.framework.lib.baseui.activity.BaseCompatActivity
import com.bralemex.framework.lib.baseui.activity.BaseMVPActivity

import app.ads.base.AdEventBase
import app.ads.model.AdBase
import app.ads.model.FullScreenAd
import app.ads.model.ViewAd
import ad.preload.AdPreloadManager
import ads.provider.networks.AdmobNativeAd
import ads.provider.networks.FacebookNativeProvider
import ads.provider.networks.FeedAdRenderer
import ad.binding.AdViewBinder
import app.domain.ServerApi
import app.domain.RemoteConfigManager
import app.tordevo.ConnectPresenter
import app.tordevo.ConnectView
import app.tordevo.ConnectFullscreenAd
import app.tordevo.ServerInfo
import app.analytics.report.InstallReporter
import app.flags.CountryFlags
import app.cache.AccountCache
import app.cache.AppConfigCache
import app.cache.ConnectionCache
import app.ui.dialog.CommonDialog
import app.analytics.EventTracker
import app.util.AppHelper
import vpncore.control.NetworkUtil
import vpncore.state.ServiceState
import app.activity.dialog.BaseDialog
import framework.util.AppVersionInfo
import app.network.NetworkUtils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class MainActivity : BaseMVPActivity<ConnectPresenter>(), ConnectView, View.OnClickListener {

    // ConnectPresenter 负责连接/状态；MainActivity 通过 ConnectView 接口交互
    override fun createPresenter(): ConnectPresenter = ConnectPresenter(this)

    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun provideActivity(): BaseCompatActivity = this

    override fun onResult(data: Boolean) {}

    /**
     * Set by showUpgrade from the entity type. While it is true and the upgrade panel is visible,
     * onBackPressed swallows the back key, so the panel cannot be dismissed that way.
     */
    private var isForceUpgrade = false

    /**
     * Reacts to purchase-list updates in one of three ways. An empty list revokes VIP. A non-empty
     * list sends its first purchase to the server for verification. A null list, or an update
     * within 50 s of a recorded purchase success, only finishes a pending restore request.
     */
    private val purchaseObserver = object : Observer<List<Purchase>> {
        override fun onChanged(purchases: List<Purchase>?) {
            // Updates that arrive while the activity is paused are dropped here. onResume only
            // re-reads cached premium state and does not replay them.
            if (!isResumed) return

            // 购买成功后 50 秒内跳过验证
            val elapsed = System.currentTimeMillis() - AccountCache.instance.purchaseSuccessTime
            // Example: if a purchase success was recorded 30,000 ms ago, elapsed is 30,000 <
            // 50,000, so justPurchased is true and verification is skipped. At 50,000 ms or more
            // it runs again.
            val justPurchased = elapsed < 50_000
            if (purchases != null && !justPurchased) {
                // An empty list means no active purchase. The VIP check must come before resetVip,
                // because it decides whether the overlay is shown to a user who was VIP until now.
                if (purchases.isEmpty()) {
                    setLoadingVisible(false)
                    if (AccountCache.instance.isVipUserValue) {
                        showVipOverlay()
                    }
                    AccountCache.instance.resetVip()
                    updatePremiumState()
                    // getAndSet(false) reads and clears the restore flag in one step, so the
                    // message appears once per restore tap.
                    if (restoreRequested.getAndSet(false)) {
                        showShortMessage(getString(R.string.restore_success))
                    }
                    return
                }

                // Only the first purchase in the list is verified. Any others are ignored.
                val purchase = purchases[0]
                val now = System.currentTimeMillis()
                val orderId = purchase.orderId
                // The flag is only read here, not cleared, so the verify callback below can still
                // clear it and show the restore message. Example of the skip check: the same order
                // id last handled 20 minutes ago gives 1,200,000 < 3,600,000 ms, so it is skipped,
                // unless a restore was requested.
                val isRestore = restoreRequested.get()
                // 非恢复模式下，同一订单1小时内不重复验证
                if (!isRestore && lastOrderId == orderId && now - lastPurchaseTime < 3600_000L) {
                    setLoadingVisible(false)
                    return
                }
                // These are recorded before verification finishes. A repeat of this order within
                // the hour is therefore skipped even if this verification fails.
                lastOrderId = orderId
                lastPurchaseTime = now

                // The callback hides the loading dialog and re-reads premium state from the cache.
                // It acknowledges the purchase only if it is not yet acknowledged. Result code
                // 100014 shows the VIP overlay, and a pending restore gets its success or failure
                // message.
                ServerApi.verifyPurchase(purchase) { success, code ->
                    setLoadingVisible(false)
                    updatePremiumState()
                    if (!purchase.isAcknowledged) {
                        billingLifecycle?.acknowledgePurchase(purchase.purchaseToken)
                    }
                    if (code == 100014) {
                        showVipOverlay()
                    }
                    // 恢复购买结果提示
                    if (restoreRequested.getAndSet(false)) {
                        val msg = if (success) getString(R.string.restore_success) else getString(R.string.restore_fail)
                        showShortMessage(msg)
                    }
                }
                // Returning here keeps a verified update out of the restore-only branch below.
                return
            }
            // 列表为空引用或刚购买时，只结束恢复请求
            if (restoreRequested.get()) {
                // Reached for a null list or during the 50 s window after a purchase. A pending
                // restore is reported as successful without any verification.
                setLoadingVisible(false)
                restoreRequested.set(false)
                showShortMessage(getString(R.string.restore_success))
            }
        }
    }

    /**
     * Inflated from a ViewStub on first use and reused after that. It is null until showUpgrade
     * first needs it.
     */
    private var upgradeView: View? = null

    /**
     * Inflated lazily by showVipOverlay. onBackPressed hides it before touching the drawer.
     */
    private var vipView: View? = null

    /**
     * Holds the dialog made by the latest setLoadingVisible(true) call. Each show call assigns a
     * new dialog here.
     */
    private var loadingDialog: BaseDialog? = null

    /**
     * Parsed from the cached server string in onCreate and replaced after a server-list result.
     * requestConnect passes it to connectEntity.
     */
    private var serverSelection: ServerInfo = ServerInfo()
    /**
     * lastOrderId and lastPurchaseTime form the one-hour window in which purchaseObserver skips
     * repeat verification of the same order.
     */
    private var lastOrderId = ""
    private var lastPurchaseTime = 0L
    /**
     * Taken from the application object in onCreate. Calls on it are null-safe, except for
     * addObserver.
     */
    private var billingLifecycle: BillingClientLifecycle? = null
    private val restoreRequested = AtomicBoolean(false)  // 手动恢复购买请求，结果提示一次后清除
    /**
     * Written only by updatePremiumState. It gates ads, the result page and the payment detour on
     * the connect button.
     */
    private var isPremium = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isNativeAdShown = false
        billingLifecycle = (application as APP).billingLifecycle
        // The observer is registered before the drawer and views are set up. Updates are still
        // ignored until onResume sets isResumed.
        billingLifecycle?.purchases?.observe(this, purchaseObserver)
        try {
            // The !! throws if the application has no billing lifecycle. The empty catch absorbs
            // that, and any addObserver failure, so onCreate carries on.
            lifecycle.addObserver(billingLifecycle!!)
        } catch (_: Exception) {
        }

        // 侧边栏宽度为屏幕宽度的 4/5
        val drawerLp = findViewById<NavigationView>(R.id.nav_view).layoutParams
        val screenW = resources.displayMetrics.widthPixels
        // Example: on a 1080 px wide screen the drawer is 1080 * 4 / 5 = 864 px wide.
        drawerLp.width = screenW * 4 / 5
        findViewById<NavigationView>(R.id.nav_view).layoutParams = drawerLp

        // Sets the shared restoreInProgress flag each time this activity is created.
        restoreInProgress.set(true)
        serverSelection = ServerInfo.fromString(AccountCache.instance.cachedServer)
        refreshServerLabel()
        // Shows the version name with a "V" prefix.
        findViewById<TextView>(R.id.txt_version).text = "V${AppVersionInfo.versionName(this)}"

        // The open is reported only when the splash screen did not show an ad.
        if (!SplashActivity.adShown) {
            InstallReporter.reportOpen()
        }

        // A true first_startup extra opens the payment page right away.
        val first = intent.getBooleanExtra("first_startup", false)
        if (first) {
            openPaymentPage()
        }

        // 首次启动展示引导
        if (AppConfigCache.instance.consumeFirstOpenApp()) {
            // The animation and the mask both call requestConnect, and requestConnect hides the
            // guide group again once its checks pass.
            findViewById<Group>(R.id.group_guide).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.lottie_guide).playAnimation()
            val guideClick = View.OnClickListener {
                requestConnect()
                EventTracker.instance.logAction("guide_click")
            }
            findViewById<LottieAnimationView>(R.id.lottie_guide).setOnClickListener(guideClick)
            findViewById<View>(R.id.guide_mask).setOnClickListener(guideClick)
            EventTracker.instance.logAction("guide_exp")
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent clears the shared native-ad flag, just as onCreate does.
        isNativeAdShown = false
    }

    override fun onPause() {
        super.onPause()
        // isResumed gates purchaseObserver.
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        updatePremiumState()
        // Like the Connected branch of updateState, an already-running connection stops
        // CompanionService.
        if (NetworkUtil.instance.isConnected()) {
            stopService(Intent(this, CompanionService::class.java))
        }
    }

    override fun showResult(isConnect: Boolean) {
        // Premium users skip the result flow entirely, including markConnected.
        if (isPremium) return
        if (isConnect) {
            ConnectionCache.instance.markConnected()
        }
        // 没有前台 Activity 时不展示 ResultActivity，只同步状态
        if (!APP.instance.hasForegroundActivity()) {
            withPresenter { syncServiceState() }
            return
        }
        // 结果页只展示一次
        if (!isResultShown) {
            // The flag lives in the companion object, so all instances of this activity share it.
            isResultShown = true
            // Missing config gives empty country and region strings.
            val country = NetworkUtil.instance.currentConfig()?.country() ?: ""
            val region = NetworkUtil.instance.currentConfig()?.region() ?: ""
            ResultActivity.start(this, country, region, isConnect)
        }
    }

    // ---- ConnectView 实现 ----

    override fun onConnectRequested() {
        requestConnect()
    }

    override fun isNetworkAvailable(): Boolean {
        // Besides returning availability, this shows or hides the no-network label as a side
        // effect.
        val available = NetworkUtils.isNetworkAvailable
        showNoNetwork(!available)
        return available
    }

    override fun isPremiumUser(): Boolean {
        return isPremium
    }

    // 需要 VPN 授权时先发起授权，返回 false
    fun prepareVpnService(): Boolean {
        if (isFinishing || isDestroyed) return false
        val intent = VpnService.prepare(this)
        if (intent != null) {
            startActivityForResult(intent, CODE_REQUEST_VPN)
            APP.instance.markNeedsSplash()
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatch is on resultCode first. RESULT_SEVER_SELECT and RESULT_CONNECT are handled
        // whatever request code produced them. requestCode is only checked under RESULT_OK.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    CODE_REQUEST_VPN -> requestConnect()
                }
            }

            RESULT_SEVER_SELECT -> {
                val config = data?.getStringExtra("data")
                config?.let {
                    AccountCache.instance.cachedServer = it
                    serverSelection = ServerInfo.fromString(it)
                    refreshServerLabel()
                    // When already connected, the app reconnects straight to the new server and
                    // bypasses the checks in requestConnect. Otherwise it goes through the full
                    // requestConnect path.
                    if (NetworkUtil.instance.isConnected()) {
                        withPresenter { connectEntity(serverSelection) }
                    } else {
                        requestConnect()
                    }
                }
            }

            RESULT_CONNECT -> {
                requestConnect()
            }
        }
    }

    fun showNoNetwork(show: Boolean) {
        findViewById<TextView>(R.id.tv_no_network).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Cleared while Connecting or Stopping and set again for Connected and all other states in
     * updateState.
     */
    private var isClickable = true

    fun requestConnect() {
        // The permission check runs first. A missing permission therefore opens the consent screen
        // even when isClickable is false or the network is down.
        if (!prepareVpnService()) return
        if (!isClickable) {
            return
        }
        if (!isNetworkAvailable()) {
            return
        }
        val guideGroup = findViewById<Group>(R.id.group_guide)
        if (guideGroup.visibility == View.VISIBLE) {
            findViewById<LottieAnimationView>(R.id.lottie_guide).cancelAnimation()
            findViewById<Group>(R.id.group_guide).visibility = View.GONE
        }
        withPresenter { connectEntity(serverSelection) }
    }

    fun refreshServerLabel() {
        // The flag comes from the selected server's country code.
        findViewById<ImageView>(R.id.img_flag).setImageResource(CountryFlags.instance.getFlagResource(serverSelection.countryCode))
        // fastest 用本地字符串，节点用 serverName
        findViewById<TextView>(R.id.tv_location).text =
            if (serverSelection.isInComplete) getString(R.string.fastest_server) else serverSelection.serverName
    }

    /**
     * Hiding dismisses only the dialog held in loadingDialog. Showing builds a new full-screen
     * dialog from the loading layout on every call.
     */
    fun setLoadingVisible(visible: Boolean) {
        if (!visible) {
            loadingDialog?.dismiss()
            return
        }
        val builder = BaseDialog.Builder(this)
        builder.setLayout(R.layout.dialog_loading)
        builder.fullScreen()
        loadingDialog = builder.create()
        loadingDialog?.show()
    }

    override fun updateState(state: ServiceState?) {
        // The background is reset first, so only the Connecting branch leaves the connecting
        // background in place.
        findViewById<TextView>(R.id.tv_connect).setBackgroundResource(R.drawable.bg_btn_common)
        // A null state falls back to the state NetworkUtil currently reports.
        when (state ?: NetworkUtil.instance.currentState()) {
            ServiceState.Connecting -> {
                isClickable = false
                findViewById<TextView>(R.id.tv_connect).setBackgroundResource(R.drawable.bg_btn_connecting)
                findViewById<TextView>(R.id.tv_connect).text = getString(R.string.connecting)
                findViewById<ConnectButton>(R.id.connect_button).setState(ServiceState.Connecting)
            }

            ServiceState.Connected -> {
                isClickable = true
                findViewById<TextView>(R.id.tv_connect).text = getString(R.string.disconnect)
                findViewById<ConnectButton>(R.id.connect_button).setState(ServiceState.Connected)
                // 连接成功后停止 CompanionService
                stopService(Intent(this, CompanionService::class.java))
                EventTracker.instance.logKeyValueAction("connect_success_t", "country", currentCountry)
            }

            ServiceState.Stopping -> {
                isClickable = false
                findViewById<TextView>(R.id.tv_connect).text = getString(R.string.disconnecting)
                findViewById<ConnectButton>(R.id.connect_button).setState(ServiceState.Stopping)
            }

            else -> {
                NetworkUtil.instance.connectingFlag.set(false)
                isClickable = true
                findViewById<TextView>(R.id.tv_connect).text = getString(R.string.connect)
                findViewById<ConnectButton>(R.id.connect_button).setState(ServiceState.Idle)
                CompanionService.start()
            }
        }
    }

    override fun showUpgrade(entity: EntityUpgrade?, isActiveBehavior: Boolean) {
        // Nothing is shown for a null entity or while NetworkUtil reports busy.
        if (entity == null) return
        if (NetworkUtil.instance.isBusy()) return
        if (EntityUpgrade.isNewest(entity)) {
            // When already up to date, a dialog appears only for user-started checks, such as the
            // menu's check-update item.
            if (isActiveBehavior) {
                val alert = CommonDialog.CommonDialogBuilder()
                alert.setTitle(getString(R.string.is_newest))
                alert.setShowCancel(false)
                alert.setConfirmText(getString(R.string.ok))
                alert.setCancelOnTouchOutside(true)
                alert.build(this)?.show()
            }
            return
        }
        isForceUpgrade = EntityUpgrade.isForceUpgrade(entity.type)
        if (upgradeView == null) {
            upgradeView = findViewById<ViewStub>(R.id.upgrade_stub).inflate()
        }
        upgradeView?.visibility = View.VISIBLE
        upgradeView?.findViewById<TextView>(R.id.tv_title)?.text = entity.title
        upgradeView?.findViewById<TextView>(R.id.upgrade_content)?.text = entity.content
        // The confirm button opens the store through rateApp. The panel stays visible afterwards.
        upgradeView?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            rateApp()
        }
    }

    override fun onBackPressed() {
        // Back is handled in this order: upgrade panel, VIP overlay, drawer, then the default
        // action. A forced upgrade blocks back entirely while shown.
        if (upgradeView?.visibility == View.VISIBLE) {
            if (isForceUpgrade) return
            upgradeView?.visibility = View.GONE
            return
        }
        if (vipView?.visibility == View.VISIBLE) {
            vipView?.visibility = View.GONE
            return
        }
        // 关闭打开的侧边栏
        if (closeDrawerIfOpen()) {
            return
        }
        super.onBackPressed()
    }

    // 关闭侧边栏（如果打开），返回是否执行了关闭
    fun closeDrawerIfOpen(): Boolean {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val nav = findViewById<NavigationView>(R.id.nav_view)
        if (drawer.isDrawerOpen(nav)) {
            drawer.closeDrawer(nav)
            return true
        }
        return false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lottie_connect, R.id.tv_connect -> {
                // The conditions short-circuit, so isNetworkAvailable runs last. Its no-network
                // label only updates when the earlier conditions pass. In the payment detour the
                // back2connect extra is true.
                if (!isClickable) return
                // 非会员且满足条件时先跳支付页，返回后再连接
                if (!isPremium &&
                    NetworkUtil.instance.canQuickConnect() &&
                    RemoteConfigManager.instance.isPaymentPageEnabled() &&
                    isNetworkAvailable()
                ) {
                    openPaymentPage(back2Connect = true)
                    return
                }
                requestConnect()
            }

            R.id.img_menu -> {
                findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(findViewById<NavigationView>(R.id.nav_view))
            }

            R.id.view_location -> {
                startActivityForResult(Intent(this, ServerListActivity::class.java), CODE_SEVER_SELECT)
            }

            R.id.img_premium -> {
                EventTracker.instance.logAction("tap_click_top_premium")
                openPaymentPage()
            }

            R.id.tv_restore -> {
                // The result arrives in purchaseObserver, which hides the loading dialog and
                // clears the restore flag.
                setLoadingVisible(true)
                restoreRequested.set(true)
                closeDrawerIfOpen()
                billingLifecycle?.queryPurchases()
            }

            R.id.tv_rate -> {
                closeDrawerIfOpen()
                AppHelper.openStore(packageName)
            }

            R.id.tv_contact -> {
                closeDrawerIfOpen()
                AppHelper.sendFeedback(this, "support@mail.example", "")
            }

            R.id.tv_check_update -> {
                closeDrawerIfOpen()
                setLoadingVisible(true)
                // true marks this as a user-started check, so an up-to-date result still shows a
                // dialog.
                ServerApi.checkUpgrade { upgrade ->
                    setLoadingVisible(false)
                    showUpgrade(upgrade, true)
                }
            }

            R.id.tv_privacy -> {
                closeDrawerIfOpen()
                WebActivity.start(this, "http://app-site.example/privacy/")
            }

            R.id.tv_browser -> {
                // An extra event is logged when wasConnected is false. The click event is logged
                // either way.
                if (!wasConnected) {
                    EventTracker.instance.logAction("click_browse_noconnect")
                }
                EventTracker.instance.logAction("click_browse")
                showInterstitialThen { startActivity(Intent(this, BrowserHomeActivity::class.java)) }
            }

            R.id.tv_video -> {
                if (!wasConnected) {
                    EventTracker.instance.logAction("click_video_noconnect")
                }
                EventTracker.instance.logAction("click_video")
                // 进入视频页前先尝试展示插屏广告
                showInterstitialThen { startActivity(Intent(this, VideoH5Activity::class.java)) }
            }

            R.id.tv_wallpaper -> {
                if (!wasConnected) {
                    EventTracker.instance.logAction("click_wallpaper_noconnect")
                }
                EventTracker.instance.logAction("click_wallpaper")
                // 进入壁纸页前先尝试展示插屏广告
                showInterstitialThen { startActivity(Intent(this, WallPaperActivity::class.java)) }
            }

            R.id.tv_make_old -> {
                EventTracker.instance.logAction("click_old")
                // 进入变老页前先尝试展示插屏广告
                showInterstitialThen { startActivity(Intent(this, MakeOldActivity::class.java)) }
            }
        }
    }

    override fun showNativeAd(ad: AdBase?, closeAdSpace: Boolean) {
        // Passing null, or a premium state, hides all three ad containers. For a recognised
        // provider, the matching container is shown and the other two are hidden before binding.
        if (!isPremiumUser() && ad is ViewAd<*>) {
            ConnectFullscreenAd.logger.d("showNativeAd Success: $ad")
            val layout: ViewGroup
            // Set before the provider check. An unrecognised ViewAd type still marks the ad as
            // shown and returns without changing any container.
            isNativeAdShown = true
            when (ad) {
                is AdmobNativeAd -> {
                    findViewById<View>(R.id.layout_main_fb).visibility = View.GONE
                    findViewById<View>(R.id.layout_main_pangle).visibility = View.GONE
                    findViewById<View>(R.id.layout_main_admob).visibility = View.VISIBLE
                    layout = findViewById<UnifiedNativeAdView>(R.id.layout_main_admob)
                }

                is FacebookNativeProvider -> {
                    findViewById<View>(R.id.layout_main_admob).visibility = View.GONE
                    findViewById<View>(R.id.layout_main_pangle).visibility = View.GONE
                    findViewById<View>(R.id.layout_main_fb).visibility = View.VISIBLE
                    layout = findViewById<NativeAdLayout>(R.id.layout_main_fb)
                }

                is FeedAdRenderer -> {
                    findViewById<View>(R.id.layout_main_admob).visibility = View.GONE
                    findViewById<View>(R.id.layout_main_fb).visibility = View.GONE
                    findViewById<View>(R.id.layout_main_pangle).visibility = View.VISIBLE
                    layout = findViewById(R.id.layout_main_pangle)
                }

                else -> return
            }
            AdViewBinder.instance.bindView(ad, layout, ad.nativeConfig)
        } else {
            findViewById<View>(R.id.layout_main_fb).visibility = View.GONE
            findViewById<View>(R.id.layout_main_pangle).visibility = View.GONE
            findViewById<View>(R.id.layout_main_admob).visibility = View.GONE
        }
    }

    override fun isPremiumFlag(): Boolean = isPremium

    private var isResumed = false
    /**
     * Locale.US keeps digits stable. Expiry times show as, for example, 2024-01-31 08:05:00 in
     * this pattern.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    fun updatePremiumState() {
        val expiredTime = AccountCache.instance.vipExpiredTime
        val isVip = AccountCache.instance.isVipUserValue
        // The VIP badge and end date show only when the expiry is positive and the account is VIP.
        // In that case any native ad is hidden through showNativeAd(null, false).
        if (expiredTime <= 0L || !isVip) {
            findViewById<Group>(R.id.group_vip).visibility = View.GONE
            findViewById<ImageView>(R.id.img_premium).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.img_premium).visibility = View.GONE
            findViewById<Group>(R.id.group_vip).visibility = View.VISIBLE
            // DateFormat.format accepts the Long as epoch milliseconds.
            findViewById<TextView>(R.id.tv_end_date).text = dateFormat.format(expiredTime)
            showNativeAd(null, false)
        }
        // isPremium follows isVip alone, apart from the expiry check above.
        isPremium = isVip
        APP.instance.setLifecycleEnabled(!isVip)
    }

    fun showInterstitialThen(action: () -> Unit) {
        // Premium users get the action at once. Others first load the "recommend_ad" slot, and the
        // callbacks decide when the action runs.
        if (isPremium) { action(); return }
        AdPreloadManager.loadAd(APP.appContext, "recommend_ad", object : AdEventBase() {
            fun proceed() {
                // The action always runs on the UI thread: on close, on error, or when the loaded
                // ad is not a ready FullScreenAd. When an ad is shown, the action waits for
                // onAdClosed.
                runOnUiThread { action() }
            }
            override fun onAdClosed() { proceed() }
            override fun onAdError(error: String, slotId: Int) { proceed() }
            override fun showAd(ad: AdBase, loadFromCache: Boolean) {
                if (ad is FullScreenAd && ad.isReady()) {
                    ad.showAd(this@MainActivity)
                    return
                }
                proceed()
            }
        }, true)
    }

    fun showVipOverlay() {
        // Any active connection is stopped before the overlay appears.
        if (NetworkUtil.instance.isConnected()) {
            NetworkUtil.instance.stop()
        }
        if (vipView == null) {
            vipView = findViewById<ViewStub>(R.id.vip_stub).inflate()
        }
        vipView?.visibility = View.VISIBLE
        // The listeners are set again on each call. Both buttons hide the overlay, and the first
        // also opens the payment page.
        vipView?.findViewById<TextView>(R.id.tv_go_vip)?.setOnClickListener {
            vipView?.visibility = View.GONE
            openPaymentPage()
        }
        vipView?.findViewById<ImageView>(R.id.img_close)?.setOnClickListener {
            vipView?.visibility = View.GONE
        }
    }

    fun openPaymentPage(back2Connect: Boolean = false) {
        // back2connect tells the payment page whether this launch came from the connect button.
        startActivityForResult(Intent(this, PaymentActivity::class.java).apply {
            putExtra("back2connect", back2Connect)
        }, CODE_REQUEST_PAY)
    }

    override fun rateApp() {
        // The store opens only when AppHelper reports that it can be opened.
        if (AppHelper.canOpenStore(this)) {
            AppHelper.openStore(packageName)
        }
    }

    companion object {
        /**
         * The first three are request codes for startActivityForResult. The RESULT_ values are
         * custom result codes that onActivityResult matches.
         */
        private const val CODE_REQUEST_VPN = 0x101
        private const val CODE_SEVER_SELECT = 0x102
        private const val CODE_REQUEST_PAY = 1001
        private const val RESULT_SEVER_SELECT = 0x201
        private const val RESULT_CONNECT = 0x202

        /**
         * Shared by every MainActivity instance for as long as the class is loaded.
         */
        var isSessionActive = false
        var isPremiumShown = false
        var isNativeAdShown = false
        var mainNativeAdClicked = false
        // Set by APP on a hot start; the home native ad is then loaded anew.
        var back2Home = false
        fun setBackToApp(back: Boolean) { back2Home = back }
        var isResultShown = false
        var wasConnected = false
        /**
         * Atomic, and set to true in onCreate.
         */
        val restoreInProgress = AtomicBoolean(false)

        var currentCountry = ""
        var currentRegion = ""

    }
}
