/*
 * Drives the connect screen by turning user taps, proxy-service state callbacks and EventBus
 * messages into state updates, analytics and dialogs on the view. A connect goes from
 * connectEntity through a connection-info request to handleServerInfo, then
 * ProxyTester.selectServers, and ends either in startStatusPolling or in the connectManager path
 * through handlePrepared. Failure and result UI is not shown right away: it is stored in
 * pendingAction and run later by runPendingAction, either from startConnect or when bus message
 * 65538 arrives. onCreate binds the service and registers on EventBus, and onDestroy reverses
 * both, so the two must stay paired.
 */
package app.tordevo

import android.app.Dialog
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.os.Looper
import app.analytics.EventTracker
import app.cache.AccountCache
import app.ui.dialog.CommonDialog
import app.domain.ServerApi
import app.flags.DialogDismissListener
import app.locale.TimeProvider
import app.proxy.speedtest.ProxyTester
import com.fast.tools.nativec.vpntap.at.entity.EntityConnInfo
import com.fast.tools.nativec.vpntap.at.entity.EntityUpgrade
import com.fast.tools.nativec.vpntap.main.MainActivity
import com.free.unlimited.tapvpn.proxy.R
import framework.presenter.BasePresenter
import framework.util.AppVersionInfo
import framework.util.event.BusMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vpncore.control.NetworkUtil
import vpncore.service.ProxyService
import vpncore.service.ServiceConnector
import vpncore.state.ServiceState

class ConnectPresenter(callback: ConnectView) :
    BasePresenter<ConnectView>(callback), ServiceConnector.Callback {

    private val view = callback
    private val activity = callback.context
    /**
     * Takes a main-looper handler, so service callbacks such as onStateChanged arrive on the main
     * thread.
     */
    private val serviceConnector = ServiceConnector(Handler(Looper.getMainLooper()), true)
    private val connectManager = ConnectFullscreenAd(this)
    /**
     * Only startStatusPolling posts on this handler, so onDestroy cancels just that delayed
     * preload.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Chooses how runPendingAction runs the stored action. startConnect sets it to true, and a new
     * connect in connectEntity clears it.
     */
    private var deferred = false
    /**
     * Holds at most one deferred UI step. Each assignment replaces the previous one, and it is
     * cleared after it runs.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Measured on the elapsed clock, and only ever subtracted from another elapsed reading in
     * onStateChanged.
     */
    private var connectStartTime = 0L
    /**
     * Measured on the wall clock, and used only for the session length logged when disconnecting.
     */
    private var connectedTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        serviceConnector.bind(activity, this)
        EventBus.getDefault().register(this)
        observeUpgrade()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        unbindService()
        connectManager.discardAd()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Tells connectManager whether the view reports a premium user on each resume.
        connectManager.onHomeVisibilityChanged(isViewAttached())
        connectManager.loadMainNativeAd("home_native_ad") { provider, adView ->
            withView { view -> view.showNativeAd(provider, adView) }
        }
    }

    override fun unbindService() {
        serviceConnector.unbind(activity)
    }

    override fun onServiceConnected(service: ProxyService) {
        val state = try {
            // The service reports its state as an ordinal, which is mapped back through the enum's
            // declaration order.
            ServiceState.values()[service.state]
        } catch (e: DeadObjectException) {
            // If the remote service process has died, the screen falls back to Idle.
            ServiceState.Idle
        }
        applyState(state)
    }

    override fun onServiceBound() {
        super.onServiceBound()
    }

    override fun onStateChanged(state: ServiceState, profileName: String?, msg: String?) {
        when (state) {
            ServiceState.Connected -> {
                // A stop requested while the connection was being set up wins. The screen shows
                // Stopping, the service is stopped, and the early return skips both the analytics
                // and the Connected update.
                if (NetworkUtil.stopFlag.get()) {
                    applyState(ServiceState.Stopping)
                    stopService()
                    return
                }
                val tracker = EventTracker.instance
                tracker.reportUseGeo(MainActivity.currentCountry, MainActivity.currentRegion)
                tracker.logKeyValueAction(
                    "connect_cost_time_t", "time",
                    (TimeProvider.elapsedMillis() - connectStartTime).toString()
                )
                connectedTime = TimeProvider.wallClockMillis()
            }

            ServiceState.Stopped -> {
                EventTracker.instance.reportRequestGeo()
            }

            else -> {}
        }
        // Every state except a stop-flagged Connected reaches NetworkUtil and the view.
        applyState(state)
    }

    // --- State ---

    private fun applyState(state: ServiceState) {
        NetworkUtil.setState(state)
        withView { view -> view.updateState(state) }
    }

    private fun observeUpgrade() {
        ServerApi.checkUpgrade { upgrade ->
            withView { view -> view.showUpgrade(upgrade, false) }
        }
    }

    // --- Server Info ---

    fun requestServerInfo() {
        ServerApi.fetchDefaultConnInfo { code, info ->
            handleServerInfo(code, info)
        }
    }

    fun requestServerInfoFor(entity: ServerInfo) {
        ServerApi.requestConnInfo(entity) { code, info ->
            handleServerInfo(code, info)
        }
    }

    private fun handleServerInfo(code: Int, serverInfo: EntityConnInfo?) {
        // Server info can arrive after a stop was requested through the bus, so the result is
        // dropped at that point.
        if (stopIfRequested()) return
        // On a failure the connect error dialog is queued and startConnect decides when it is
        // shown.
        val fail: () -> Unit = {
            pendingAction = { showConnectError(code) }
            startConnect()
        }
        // The force-upgrade check comes first, so a valid server list is ignored and the dialog's
        // confirm opens the store page.
        val isForceUpgrade = EntityUpgrade.isForceUpgrade(serverInfo?.version?.type)
        if (isForceUpgrade) {
            pendingAction = {
                val msg = activity.getString(R.string.fail_low_version)
                val button = activity.getString(R.string.upgrade)
                showConfirmDialog(msg, button) { withView { v -> v.rateApp() } }
            }
            startConnect()
        } else {
            val servers = serverInfo?.serverList
            // A null info, a null list and an empty list all take the same failure path.
            if (serverInfo == null || servers == null || servers.isEmpty()) {
                fail()
            } else {
                ProxyTester.instance.selectServers(serverInfo.serverList) { config ->
                    if (stopIfRequested()) return@selectServers
                    if (config == null) {
                        fail()
                    } else {
                        MainActivity.currentCountry = config.country()
                        MainActivity.currentRegion = config.region()
                        // Premium users start the service directly, and all other users go through
                        // connectManager with a prepared result.
                        if (isViewAttached()) {
                            startStatusPolling()
                        } else {
                            handlePrepared(true, false)
                        }
                    }
                }
            }
        }
    }

    private fun stopIfRequested(): Boolean {
        if (NetworkUtil.stopFlag.get()) {
            // Reports Stopped rather than Stopping, because at this point nothing has started yet.
            applyState(ServiceState.Stopped)
            return true
        }
        return false
    }

    // --- Ad Callbacks ---

    fun handlePrepared(isPrepared: Boolean = false, isError: Boolean = false) {
        // Only a successful preparation queues the success result. Failures leave whatever
        // pendingAction already holds.
        if (isPrepared) pendingAction = { withView { view -> view.showResult(true) } }
        connectManager.beginConnect(isPrepared, isError)
    }

    fun startConnect() {
        // Marks that the pending action must be posted with a delay instead of run inline.
        deferred = true
        EventTracker.instance.reportRequestGeo()
        EventTracker.instance.logAction("connect_false_t")
        if (isViewAttached()) {
            // Runs the queued failure or upgrade dialog and then resets the screen to Stopped.
            runPendingAction()
            applyState(ServiceState.Stopped)
        } else {
            // For other users, connectManager runs with the error flag set and the queued action
            // is left for a later bus message.
            handlePrepared(false, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(message: BusMessage) {
        when (message.code) {
            65537 -> {
                withView { view -> view.isNetworkAvailable() }
            }

            65538 -> {
                // A payload of 1 marks the result as shown, and any other value clears it.
                MainActivity.isResultShown = message.payload == 1
                runPendingAction()
            }

            65539 -> stopService()

            65540 -> {
                // Has no effect for premium users. Otherwise it stops an active service and raises
                // the stop flags that stopIfRequested and the Connected handling check.
                if (isViewAttached()) return
                if (NetworkUtil.isActive()) stopService()
                if (NetworkUtil.hasProxy()) NetworkUtil.stopFlag.set(true)
                ConnectFullscreenAd.logger.flag().set(true)
            }

            65541 -> {
                // Raising the stop flag makes any in-flight server info or probe result abort
                // through stopIfRequested.
                if (NetworkUtil.hasProxy()) NetworkUtil.stopFlag.set(true)
                applyState(ServiceState.Stopped)
            }

            65542 -> startStatusPolling()
        }
    }

    private fun startStatusPolling() {
        val version = AppVersionInfo
        // The query joins the app version name, the server endpoint and the device id as key=value
        // pairs separated by "&".
        serviceConnector.sendQuery(
            "vs=${version.versionName(activity)}" +
                    "&ci=${ServerApi.getEndpoint()}" +
                    "&d=${AccountCache.instance.deviceId}"
        )
        // The service is started only after the query has been sent.
        NetworkUtil.start()
        handler.postDelayed({ connectManager.preloadTordeVo() }, 1000L)
    }

    // --- UI Actions ---

    private fun runPendingAction() {
        if (!deferred) {
            pendingAction?.invoke()
            pendingAction = null
        } else {
            // The action is posted 32 ms later on a fresh main-thread handler, so the
            // handler.removeCallbacksAndMessages call in onDestroy does not cancel it.
            Handler(Looper.getMainLooper()).postDelayed({
                pendingAction?.invoke()
                pendingAction = null
            }, 32L)
        }
    }

    private fun stopService() {
        NetworkUtil.stop()
    }

    /**
     * Returns whether the view reports a premium user. Every branch in this class that skips
     * connectManager depends on it.
     */
    fun isViewAttached(): Boolean = view.isPremiumUser()

    fun getActivityContext() = withView { view -> view.provideActivity() }

    // --- User Actions ---

    fun connectEntity(entity: ServerInfo) {
        MainActivity.wasConnected = true
        // A tap while the service is running acts as a disconnect, and otherwise it starts a
        // connect.
        if (NetworkUtil.isRunning()) {
            val tracker = EventTracker.instance
            tracker.logAction("disconnect_times_t")
            tracker.logKeyValueAction(
                "connect_use_time_t", "time",
                (TimeProvider.wallClockMillis() - connectedTime + 1).toString()
            )
            withView { view -> view.updateState(ServiceState.Stopping) }
            if (isViewAttached()) {
                stopService()
            } else {
                // For non-premium users the service is not stopped here. The disconnect result is
                // queued and the flow is handed to connectManager.
                pendingAction = { withView { view -> view.showResult(false) } }
                connectManager.startDisconnectAd(getActivityContext())
            }
        } else {
            connectStartTime = TimeProvider.elapsedMillis()
            EventTracker.instance.logAction("connect_times_t")
            applyState(ServiceState.Connecting)
            connectManager.startTordeVo(getActivityContext())
            // Resetting this means that a pending action reached from this connect is run inline
            // unless startConnect sets the flag again.
            deferred = false
            // Smart or incomplete entities use the default connection info. Any other entity
            // requests its own.
            if (entity.isInComplete()) {
                requestServerInfo()
            } else {
                requestServerInfoFor(entity)
            }
        }
    }

    fun syncServiceState() {
        val boundService = serviceConnector.boundService()
        // When the service is already bound, this replays the connect callback so the view picks
        // up the current state.
        if (boundService != null) onServiceConnected(boundService)
    }

    private fun showConnectError(code: Int) {
        var msg = activity.getString(R.string.fail_try_again)
        // By default, confirming the dialog starts a new connect request through the view.
        var confirmAction: (() -> Unit)? = { withView { view -> view.onConnectRequested() } }
        // Forbidden: the dialog offers no retry action
        if (code == 100021) {
            msg = activity.getString(R.string.fail_forbidden)
            confirmAction = null
        }
        val button = activity.getString(R.string.try_again)
        showConfirmDialog(msg, button, confirmAction)
        // The screen returns to Stopped even if showConfirmDialog skips the dialog because the
        // activity is paused.
        applyState(ServiceState.Stopped)
    }

    private fun showConfirmDialog(content: String, confirmBtn: String, confirmAction: (() -> Unit)?) {
        // No dialog is built while the activity is paused, so the confirm action is dropped.
        if (activity.isPaused()) return
        val builder = CommonDialog.CommonDialogBuilder()
        builder.setTitle(activity.getString(R.string.connect_fail))
        builder.setContent(content)
        builder.setCancelOnTouchOutside(true)
        builder.setCancelText(activity.getString(R.string.cancel))
        builder.setShowCancel(true)
        builder.setConfirmText(confirmBtn)
        builder.setShowConfirm(true)
        val dialog = builder.build(activity)
        dialog?.setListener(object : DialogDismissListener() {
            override fun onDismiss(dialog: Dialog?, isConfirmed: Boolean) {
                // Cancelling or touching outside the dialog dismisses it without running any
                // action, and a null action makes confirm behave the same way.
                if (!isConfirmed) return
                confirmAction?.invoke()
            }
        })
        dialog?.show()
    }
}
