/*
 * Sets the app up at startup and tracks activity visibility to decide when a return from the
 * background should go through SplashActivity. onCreate applies the language and loads timing
 * values from cached settings. It then stops in any process other than the main one. In the main
 * process it registers the lifecycle tracker, initializes the ad SDKs and starts a one-time
 * install referrer upload. The tracker and the public setters share foregroundCount and three
 * flags. loadingInterval sets both background timers, so loadRemoteConfig runs before the tracker
 * is registered.
 */
package com.fast.tools.nativec.vpntap

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ads.base.AdConfigStore
import app.analytics.EventTracker
import app.cache.AccountCache
import app.cache.AppConfigCache
import app.domain.DomainChecker
import app.domain.RemoteConfigManager
import app.analytics.report.InstallReporter
import app.locale.LanguageUtils
import framework.util.event.BusMessage
import app.net.log.interceptor.StatisticNetFilter
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity
import com.facebook.ads.AudienceNetworkActivity
import com.facebook.ads.AudienceNetworkAds
import com.fast.tools.nativec.vpntap.ads.NativeADActivity
import com.fast.tools.nativec.vpntap.billing.BillingClientLifecycle
import com.fast.tools.nativec.vpntap.main.MainActivity
import com.fast.tools.nativec.vpntap.makeold.FaceAdjustActivity
import com.fast.tools.nativec.vpntap.makeold.MakeOldActivity
import com.fast.tools.nativec.vpntap.makeold.ResultScreenActivity
import com.fast.tools.nativec.vpntap.others.SplashActivity
import com.fast.tools.nativec.vpntap.purchase.PaymentActivity
import com.free.unlimited.tapvpn.proxy.R
import com.google.android.gms.ads.AdActivity
import com.bralemex.framework.lib.BaseApp
import vpncore.control.NetworkUtil
import com.google.android.gms.ads.MobileAds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class APP : BaseApp() {
    /**
     * When false, pauses start no timer, starts open no splash and stops finish nothing.
     */
    private var lifecycleEnabled: Boolean = true
    /**
     * Set by enableFilterHotResume and cleared at the end of every onActivityStarted, so it covers
     * only the next start.
     */
    private var filterHotResume = false
    /**
     * Consumed once on a qualifying return, in place of opening SplashActivity.
     */
    private var needsSplash = false
    // Kept on the main thread and read by the background check after the loading interval.
    @Volatile
    private var foregroundCount = 0

    /**
     * Returns null when the process list is null or no entry has this pid; onCreate then treats
     * the process as another process.
     */
    private fun getProcessNameForPid(pid: Int): String? {
        val runningAppProcesses = (getSystemService(ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses

        if (runningAppProcesses != null) {
            for (info in runningAppProcesses) {
                if (info.pid == pid) {
                    return info.processName
                }
            }
        }
        return null
    }

    private inner class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
        // Set once the app has stayed in the background for the loading interval.
        private var hotResumeFlag = false
        private var pauseJob: Job? = null
        private var stopJob: Job? = null

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            // A return cancels the pending finish scheduled when the last activity stopped.
            stopJob?.cancel()
            // A zero count means no activity was started, so this start brings the app back.
            if (foregroundCount == 0 && lifecycleEnabled) {
                // With hotResumeFlag false the app came back before loadingInterval elapsed, so
                // the timer is dropped and no splash is shown.
                if (!hotResumeFlag || filterHotResume) {
                    pauseJob?.cancel()
                } else if (needsSplash) {
                    needsSplash = false
                } else if (activity !is SplashActivity &&
                    activity !is PaymentActivity &&
                    activity !is NativeADActivity &&
                    activity !is AudienceNetworkActivity &&
                    activity !is AdActivity &&
                    activity !is TTFullScreenVideoActivity) {

                    MainActivity.setBackToApp(true)

                    // Splash, payment and ad screens are excluded, so returning to one of them
                    // shows no splash.
                    with(Intent(activity, SplashActivity::class.java)) {
                        putExtra("back_app", true)
                        activity.startActivity(this)
                    }
                }
            }
            // The count is raised only after the check, so zero still marks the first visible
            // activity.
            ++foregroundCount
            filterHotResume = false
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {
            if (!lifecycleEnabled) return
            // Each pause restarts the timer, so the flag is set only if loadingInterval passes
            // after the last pause; with loading_interval 5 that is 5000 ms.
            pauseJob?.cancel()
            hotResumeFlag = false
            pauseJob = GlobalScope.launch {
                delay(loadingInterval)
                hotResumeFlag = true
            }
        }

        override fun onActivityStopped(activity: Activity) {
            --foregroundCount
            if (foregroundCount <= 0) {
                // This message is posted whenever the count drops to zero or below, even when
                // lifecycle handling is off.
                org.greenrobot.eventbus.EventBus.getDefault().post(BusMessage(65540))
                if (!lifecycleEnabled ||
                    activity is ResultScreenActivity ||
                    activity is MakeOldActivity ||
                    activity is FaceAdjustActivity) return

                if (!filterHotResume && !activity.isFinishing && !activity.isDestroyed) {
                    // Finish the activity if the app is still in the background after the interval.
                    stopJob = GlobalScope.launch {
                        delay(loadingInterval)
                        if (!activity.isDestroyed && !activity.isFinishing) {
                            // Re-checks the count, so a start that came in during the delay keeps
                            // the activity alive.
                            if (!hasForegroundActivity()) {
                                activity.finish()
                            }
                        }
                    }
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    override fun onCreate() {
        super.onCreate()
        LanguageUtils.applyLanguage(this)
        EventTracker.setEnabled(true)
        NetworkUtil.init(this, MainActivity::class.java)

        // Must run before the tracker is registered, since both timers read loadingInterval.
        loadRemoteConfig()
        isOtherProcess = getProcessNameForPid(android.os.Process.myPid()) != packageName

        // Only the main process sets up lifecycle tracking and ad SDKs.
        if (isOtherProcess) {
            return
        }
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        AudienceNetworkAds.initialize(this)
        MobileAds.initialize(this)
        // The init callbacks are empty, so an SDK failure is ignored.
        TTAdSdk.init(this,
        TTAdConfig.Builder().apply {
            appId(getString(R.string.pangle_id))
            useTextureView(true)
            appName(getString(R.string.app_name))
            allowShowPageWhenScreenLock(false)
            supportMultiProcess(false)
        }.build(), object : TTAdSdk.InitCallback {
            override fun success() {

            }

            override fun fail(code: Int, msg: String?) {
            }
        })

        AdConfigStore.COMPANION.instance.checkSameDayAndReset()
        RemoteConfigManager.instance.fetchConfig()
        // Runs only in the main process, after the ad SDKs.
        connectInstallReferrer()
    }

    override fun getServiceClasses(): Array<Class<*>> {
        return arrayOf(StatisticNetFilter::class.java, DomainChecker::class.java)
    }

    /**
     * Non-null throwables are recorded before the base class decides the return value.
     */
    override fun handleError(t: Throwable?): Boolean {
        if (t != null) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
        return super.handleError(t)
    }

    override fun onTick(lastVerCode: Long) {
        super.onTick(lastVerCode)
    }

    /**
     * Reads the volatile count, which the stop timer checks from a background coroutine.
     */
    fun hasForegroundActivity(): Boolean {
        return foregroundCount > 0
    }

    fun enableFilterHotResume() {
        filterHotResume = true
    }

    fun setLifecycleEnabled(need: Boolean) {
        lifecycleEnabled = need
    }

    fun markNeedsSplash() {
        needsSplash = true
    }

    /**
     * Calls BillingClientLifecycle.getInstance on every access.
     */
    val billingLifecycle : BillingClientLifecycle
        get() = BillingClientLifecycle.getInstance(this)

    /**
     * Marks the referrer uploaded only on success, so a failed report is sent again on a later
     * launch.
     */
    private object ReferrerCallback : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            if (success) AccountCache.instance.markReferrerUploaded()
        }
    }

    private fun connectInstallReferrer() {
        // Skips the connection once an upload has been recorded.
        if (AccountCache.instance.isReferrerUploaded()) return

        val referrerClient = InstallReferrerClient.newBuilder(this).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    val detail = referrerClient.installReferrer
                    // A missing detail gives an empty string, 0 or false for each field.
                    val r = detail?.installReferrer ?: ""
                    val rct = detail?.referrerClickTimestampSeconds ?: 0L
                    val rcts = detail?.referrerClickTimestampServerSeconds ?: 0L
                    val ibt = detail?.installBeginTimestampSeconds ?: 0L
                    val ibts = detail?.installBeginTimestampServerSeconds ?: 0L
                    val ig = detail?.googlePlayInstantParam ?: false
                    val iv = detail?.installVersion ?: ""

                    // The install-begin timestamps are passed before the click timestamps.
                    InstallReporter.reportReferrer(r, ibt, ibts, rct, rcts, iv, ig, ReferrerCallback)
                }
                // Runs for every response code; a non-OK response sends no report and leaves the
                // flag unset.
                referrerClient.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {}
        })
    }

    companion object {
        @JvmStatic
        public var isOtherProcess = false

        /**
         * Both lazy values read BaseApp.getInstance on first use; instance assumes that object is
         * an APP.
         */
        val appContext: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BaseApp.getInstance().applicationContext
        }

        val instance: APP by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BaseApp.getInstance() as APP
        }

        /**
         * These initial values apply only while settingConfig is null. When settingConfig exists
         * but lacks a key, the optInt defaults apply, so loadingInterval becomes 5000 rather than
         * 10000.
         */
        var loadingWaitTime: Long = 10000
        var loadingInterval: Long = 10000
        var connectWaitTime: Int = 8
        var disconnectWaitTime: Int = 5

        /**
         * The two loading values are read in seconds and stored in milliseconds, for example
         * loading_wait_time 10 gives 10000. The two wait counts are stored as read.
         */
        fun loadRemoteConfig() {
            AppConfigCache.instance.settingConfig?.let {
                loadingWaitTime = it.optInt("loading_wait_time", 10) * 1000L
                loadingInterval = it.optInt("loading_interval", 5) * 1000L
                connectWaitTime = it.optInt("connect_wait_time", 8)
                disconnectWaitTime = it.optInt("disconnect_wait_time", 5)
            }
        }
    }
}
