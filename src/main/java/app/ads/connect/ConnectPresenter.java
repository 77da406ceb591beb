/*
 * Runs one connect or disconnect cycle for the main screen. onConnectEntity either stops a running
 * tunnel or fetches connection info, and that info ends in onConnectInfo, which checks for a
 * forced upgrade and then picks a server. UI steps are queued in the single pendingAction slot and
 * run later by runPendingAction, either directly or after a 32 ms post. Every state change goes
 * through updateState, which writes TunnelManager and then refreshes the view on the UI thread.
 * onCreate binds the tunnel service and registers for EventBus messages; destroy drops the delayed
 * posts, unbinds and unregisters.
 */
package app.ads.connect;

import android.app.Dialog;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;

import ads.base.model.BaseAd;
import app.domaincheck.VpnApi;
import vpncore.state.ServiceState;
import app.net.server.ServerInfo;
import app.net.server.core.TunnelManager;
import app.net.service.TunnelConnection;
import app.net.service.TunnelService;
import app.server.select.ServerSelector;
import app.country.DialogDismissAdapter;
import app.ui.dialog.CommonDialog;
import app.storage.config.AccountStore;

import com.fast.tools.nativec.vpntap.at.entity.EntityConnInfo;
import com.fast.tools.nativec.vpntap.at.entity.EntityUpgrade;
import com.fast.tools.nativec.vpntap.main.MainActivity;
import com.free.unlimited.tapvpn.proxy.R;
import com.github.shadowsocks.aidl.TrafficStats;
import com.bralemex.framework.lib.baseui.activity.BaseCompatActivity;

import app.activity.presenter.ActivityPresenter;
import framework.util.DeviceInfo;
import framework.util.event.EventMessage;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectPresenter extends ActivityPresenter<UpgradeView> implements TunnelConnection.Callback {

    /**
     * Taken from the view's getContext at construction; it supplies strings, hosts the error
     * dialog and is used to bind and unbind the service.
     */
    public final BaseCompatActivity activity;
    public final MainADLoader controller;
    public final TunnelConnection serviceConnection;
    /**
     * Main-looper handler used only for the 1000 ms stats follow-up; destroy clears everything
     * queued on it.
     */
    public Handler mainHandler;
    /**
     * Holds the next UI step to run, at most one at a time. Each assignment replaces any action
     * that has not run yet, and runPendingAction runs the slot and then clears it.
     */
    public Function0<Unit> pendingAction;
    public final UpgradeView view2;
    /**
     * When true, runPendingAction waits 32 ms before reading the slot. onConnectRequested sets it,
     * and the connect branch of onConnectEntity clears it.
     */
    public boolean deferCallback;

    public ConnectPresenter(@NotNull UpgradeView callback) {
        super(callback);
        BaseCompatActivity baseCompatActivity;
        // The no-argument Handler binds to the looper of the thread that builds the presenter, and
        // the tunnel connection uses that handler.
        final Handler handler = new Handler();
        final boolean oneWay = true;

        view2 = callback;

        baseCompatActivity = callback.getContext();
        activity = baseCompatActivity;
        serviceConnection = new TunnelConnection(handler, oneWay);
        controller = new MainADLoader(this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Used when the entity is incomplete. The fetchServerConn result reaches onConnectInfo through
     * the same route as connectWithEntity.
     */
    public final void observeConnection() {
        VpnApi.INSTANCE.fetchServerConn(new Function2<Integer, EntityConnInfo, Unit>() {

            @Override
            public Unit invoke(Integer code, EntityConnInfo info) {
                onInfo(code, info);
                return Unit.INSTANCE;
            }

            public void onInfo(int code, @Nullable EntityConnInfo info) {
                ConnectPresenter.handleConnectInfo(ConnectPresenter.this, code, info);
            }

        });
    }

    /**
     * TunnelManager is updated first, so the view refresh that StopAction runs on the UI thread
     * sees the new state.
     */
    public final void updateState(final ServiceState state) {
        TunnelManager.setState(state);
        runOnUiThread(StopAction.instance);
    }


    /**
     * Called once from onCreate. The fetched upgrade goes to the view on the UI thread, and mask 2
     * marks the boolean argument as not given, the same bridge layout as startConnectDefault.
     */
    public final void observeUpgrade() {
        VpnApi.INSTANCE.fetchUpgrade(new Function1<EntityUpgrade, Unit>() {

            @Override
            public Unit invoke(@Nullable final EntityUpgrade upgrade) {

                runOnUiThread(new Function1<UpgradeView, Unit>() {

                    @Override
                    public Unit invoke(UpgradeView upgradeView) {
                        UpgradeView upgradeView2 = upgradeView;

                        UpgradeView.UpgradeViewDefaults.showUpgradeInfoDefault(upgradeView2,
                                upgrade, false, 2, (Object) null);


                        return Unit.INSTANCE;

                    }

                });

                return Unit.INSTANCE;

            }

        });
    }


    @Override
    public void onUptime(long uptime) {
        // Both stats callbacks forward to the interface's default implementations; this class adds
        // nothing to them.
        TunnelConnection.Callback.DefaultImpls.onUptime(this, uptime);
    }

    @Override
    public void onTrafficStats(long uptime, @NotNull TrafficStats stats) {
        TunnelConnection.Callback.DefaultImpls.onTrafficStats(this, uptime, stats);
    }

    /**
     * Despite the name, this tests TunnelManager's stop flag. When the flag is set it publishes
     * Stopped and returns true, so the caller drops the result it was handling.
     */
    public final boolean stopIfRunning() {
        if (!TunnelManager.getStopFlag().get()) {
            return false;
        }
        updateState(ServiceState.Stopped);
        return true;
    }

    public final void startConnect(boolean autoConnect, boolean showAds) {
        // With autoConnect, showing the progress indicator is queued for later. showAds is only
        // passed on to the ad loader.
        if (autoConnect) {
            pendingAction = new Function0<Unit>() {

                @Override
                public Unit invoke() {
                    ConnectPresenter.this.runOnUiThread(ReconnectAction.instance);
                    return Unit.INSTANCE;
                }

            };
        }
        controller.setConnecting(autoConnect, showAds);
    }

    public final void onConnectInfo(int code, final EntityConnInfo info) {
        // A stop requested while the fetch ran ends the attempt here, before any dialog or server
        // pick.
        if (!stopIfRunning()) {
            // The retry captures the response code, so a later failure dialog is built from this
            // code.
            final ConnectRetry retry = new ConnectRetry(this, code);

            EntityUpgrade.Companion companion = EntityUpgrade.Companion;
            Integer upgradeType;
            // Reads the upgrade type without failing on null: a missing info or a missing version
            // both give a null type.
            if (info != null) {
                EntityUpgrade version = info.getVersion();
                if (version != null) {
                    upgradeType = version.getType();
                } else {
                    upgradeType = null;
                }
            } else {
                upgradeType = null;
            }


            // A forced upgrade wins over any server list: the low-version dialog is queued and no
            // server is picked.
            if (companion.isForceUpgrade(upgradeType)) {
                pendingAction = new Function0<Unit>() {

                    @Override
                    public Unit invoke() {

                        ConnectPresenter connectPresenter = ConnectPresenter.this;

                        String fail_low_version = ConnectPresenter.getActivity(connectPresenter).getString(R.string.fail_low_version);


                        String upgrade = ConnectPresenter.getActivity(ConnectPresenter.this).getString(R.string.upgrade);

                        ConnectPresenter.showErrorDialog(connectPresenter, fail_low_version, upgrade, new Function0<Unit>() {

                            @Override
                            public Unit invoke() {
                                ConnectPresenter.this.runOnUiThread(ShowFailureAction.instance);
                                return Unit.INSTANCE;

                            }

                        });

                        return Unit.INSTANCE;

                    }

                };
                // Sets deferCallback, so the upgrade dialog appears after the 32 ms post, or stays
                // queued while a new connect with ads starts.
                onConnectRequested();
            } else if (info != null) {
                Collection serverList = info.getServerList();
                boolean noServers;
                // A null list and an empty list are both treated as having no servers, and both
                // lead to retry.
                if (serverList != null && !serverList.isEmpty()) {
                    noServers = false;
                } else {
                    noServers = true;
                }

                if (!noServers) {
                    ServerSelector.INSTANCE.pickServer(info.getServerList(), new Function1<ServerInfo, Unit>() {

                        @Override
                        public Unit invoke(ServerInfo server) {
                            onServerPicked(server);
                            return Unit.INSTANCE;
                        }

                        public void onServerPicked(@Nullable ServerInfo pick) {
                            // The stop flag is checked again when the pick arrives, so a stop
                            // requested while picking ends the attempt quietly.
                            if (!ConnectPresenter.checkStopped(ConnectPresenter.this)) {
                                if (pick == null) {
                                    retry.retry();
                                } else if (ConnectPresenter.getView(ConnectPresenter.this).isReady()) {
                                    ConnectPresenter.startTracking(ConnectPresenter.this);
                                } else {
                                    startConnectDefault(ConnectPresenter.this, true, false, 2, (Object) null);
                                }

                            }
                        }

                    });
                } else {
                    retry.retry();
                }
            } else {
                retry.retry();
            }
        }
    }

    public final BaseCompatActivity getActivityContext() {
        // Goes through runOnUiThread with ActivityGetter and casts what it returns, rather than
        // reading the activity field directly.
        return (BaseCompatActivity) runOnUiThread(ActivityGetter.instance);
    }

    public final boolean isViewReady() {
        return view2.isReady();
    }


    /**
     * Example: errorCode 100021 gives the fail_forbidden text, and its confirm button does
     * nothing. Any other code gives fail_try_again, and confirm runs RetryAction, which resets the
     * view.
     */
    public final void onConnectError(int errorCode) {


        String fail_try_again = activity.getString(R.string.fail_try_again);

        String try_again = activity.getString(R.string.try_again);


        // The holder lets the anonymous confirm handler below read the action chosen in the branch
        // that follows.
        final Ref.ObjectRef<Function0<Unit>> pending = new Ref.ObjectRef<>();
        pending.element = null;
        // 100021 means access is forbidden: show that message and offer no retry
        if (errorCode != 100021) {
            pending.element = new Function0<Unit>() {

                @Override
                public Unit invoke() {
                    ConnectPresenter.this.runOnUiThread(RetryAction.instance);
                    return Unit.INSTANCE;

                }

            };
        } else {
            fail_try_again = activity.getString(R.string.fail_forbidden);
        }

        showErrorDialog(fail_try_again, try_again, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Function0<Unit> action = pending.element;
                if (action != null) {
                    action.invoke();
                }

                return Unit.INSTANCE;
            }
        });


        // The state becomes Stopped even when showErrorDialog returned early because the activity
        // was paused.
        updateState(ServiceState.Stopped);
    }

    public final void checkServiceState() {
        // Does nothing until the tunnel service is bound. Once it is bound, the service's current
        // state is pushed through updateState.
        TunnelService service = serviceConnection.getService();
        if (service != null) {
            onServiceAttached(service);
        }
    }

    public final void runPendingAction() {
        if (!deferCallback) {
            final Function0<Unit> action = pendingAction;
            if (action != null) {
                action.invoke();
            }

            pendingAction = null;
        } else {
            (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Function0<Unit> action = ConnectPresenter.getPendingAction(ConnectPresenter.this);
                    if (action != null) {
                        action.invoke();
                    }

                    ConnectPresenter.setPendingAction(ConnectPresenter.this, null);

                }

            }, 32L);
        }
    }

    public final void onConnectRequested() {
        // Forces the delayed path for any pending action run from here or by a later event 65538.
        deferCallback = true;
        if (view2.isReady()) {
            // With a ready view, the queued action runs after 32 ms and the state is set to
            // Stopped at once.
            runPendingAction();
            updateState(ServiceState.Stopped);
        } else {
            // Mask 1 turns autoConnect into false, so startConnect leaves the queued action in
            // place for the next runPendingAction.
            startConnectDefault(this, false, true, 1, (Object) null);
        }
    }

    public final void onConnectEntity(@NotNull ConnectionConfig entity) {
        // A running tunnel turns this request into a disconnect: the view shows Stopping right
        // away.
        if (TunnelManager.isRunning()) {
            runOnUiThread(StoppingAction.instance);
            if (view2.isReady()) {
                stopService();
            } else {
                // Without a ready view, hiding the progress indicator is queued and the disconnect
                // fullscreen ad starts first.
                pendingAction = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {

                        ConnectPresenter.this.runOnUiThread(StoppedAction.instance);

                        return Unit.INSTANCE;
                    }

                };
                controller.startDisconnectFullscreenAd(getActivityContext());
            }
        } else {
            // Connecting is published and the connect fullscreen ad starts before the connection
            // info is fetched.
            updateState(ServiceState.Connecting);
            controller.startConnectFullscreenAd(getActivityContext());
            // Cleared so that a later runPendingAction runs immediately unless onConnectRequested
            // sets it again.
            deferCallback = false;
            if (entity.isIncomplete()) {
                observeConnection();
            } else {
                connectWithEntity(entity);
            }
        }
    }

    public final void startStatsTracking() {
        // Sends one query string built from the device id, the API base URL and the stored app
        // device value, then resets TunnelManager's counters.
        serviceConnection.sendStats("vs=" + DeviceInfo.INSTANCE.getDeviceId(activity)
                + "&ci=" + VpnApi.INSTANCE.getBaseUrl()
                + "&d=" + AccountStore.companion.getLazyInstance().getAppDevice());
        TunnelManager.resetStats();
        // Posted on mainHandler, so destroy removes it if it has not run within the 1000 ms.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ConnectPresenter.getController(ConnectPresenter.this).cancelTordeVo();
            }

        }, 1000L);
    }

    public final void stopService() {
        TunnelManager.stopVpn();
    }

    public final void connectWithEntity(ConnectionConfig entity) {
        VpnApi.INSTANCE.fetchConnInfo(entity, new Function2<Integer, EntityConnInfo, Unit>() {

            @Override
            public Unit invoke(Integer code, EntityConnInfo info) {
                onInfo(code, info);
                return Unit.INSTANCE;
            }

            public void onInfo(int code, @Nullable EntityConnInfo entity) {
                ConnectPresenter.handleConnectInfo(ConnectPresenter.this, code, entity);
            }

        });
    }

    public final void showErrorDialog(String text, String okText, final Function0<Unit> onConfirm) {
        // A paused activity gets no dialog at all, and onConfirm then never runs.
        if (activity.isPaused()) {
            return;
        }

        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder();
        builder.setTitle(activity.getString(R.string.connect_fail));
        builder.setContent(text);
        builder.setCancelOnTouchOutside(true);
        builder.setCancelText(activity.getString(R.string.cancel));
        builder.setShowCancel(true);
        builder.setConfirmText(okText);
        builder.setShowConfirm(true);
        CommonDialog dialog = builder.build(activity);

        // build may return null, and then nothing is shown.
        if (dialog != null) {
            dialog.setListener(new DialogDismissAdapter() {

                @Override
                public void onButtonClick(@Nullable Dialog dialog, boolean isLeft) {
                    // Only a click reported with isLeft true runs onConfirm; other clicks are
                    // ignored here.
                    if (!isLeft) {
                        return;
                    }

                    Function0<Unit> confirm = onConfirm;
                    if (confirm != null) {
                        confirm.invoke();
                    }

                }

            });
            dialog.show();
        }

    }

    public final void onConnected() {
        updateState(ServiceState.Connected);
    }

    @Override
    public void onServiceConnected() {
        TunnelConnection.Callback.DefaultImpls.onServiceConnected(this);
    }

    @Override
    public void onServiceDisconnected() {
        serviceConnection.unbind(activity);
    }

    @Override
    public void onStateChanged(@NotNull ServiceState state, @Nullable String profileName, @Nullable String msg) {
        switch (state) {
            case Connected:
                // A Connected report that arrives after a stop request is turned into Stopping
                // plus a stop, and Connected is never published.
                if (TunnelManager.getStopFlag().get()) {
                    updateState(ServiceState.Stopping);
                    stopService();
                    return;
                }
                onConnected();
                return;
            default:
                // Every state other than Connected is mirrored into updateState unchanged.
                updateState(state);
                return;
        }
    }

    @Override
    public void onServiceAttached(@NotNull TunnelService service) {
        ServiceState state;
        try {
            if (false) {
                throw (DeadObjectException) null;
            }

            // The service's integer state is used as a ServiceState ordinal. If the remote service
            // has died (DeadObjectException), Idle is used instead.
            state = ServiceState.values()[service.getState()];
        } catch (DeadObjectException e) {
            state = ServiceState.Idle;
        }

        updateState(state);
    }

    /**
     * EventBus delivers these messages on the main thread. Codes not listed below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void eventBusReceive(@NotNull EventMessage message) {
        switch (message.getWhat()) {
            case 65537:
                // ConnectedCheck runs on the view; its Boolean result is not used here.
                runOnUiThread(ConnectedCheck.instance);
                break;
            case 65538:
                // areEqual compares without failing on null, so a null or non-1 arg marks the app
                // as not connected. Any queued action runs afterwards.
                MainActivity.Companion.setConnected(Intrinsics.areEqual(message.getArg(), 1));
                runPendingAction();
                break;
            case 65539:
                stopService();
                break;
            case 65540:
                // All three steps happen only when the view is not ready.
                if (!view2.isReady()) {
                    if (TunnelManager.isStarting()) {
                        stopService();
                    }

                    if (TunnelManager.isReconnectPending()) {
                        TunnelManager.getStopFlag().set(true);
                    }

                    MainADLoader.companion.getAdFlag().set(true);
                }
                break;
            case 65541:
                // A pending reconnect is cancelled by raising the stop flag, which later checks in
                // onConnectInfo and onStateChanged act on.
                if (TunnelManager.isReconnectPending()) {
                    TunnelManager.getStopFlag().set(true);
                }

                updateState(ServiceState.Stopped);
                break;
            case 65542:
                startStatsTracking();
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Pending stats follow-ups are removed before the service is unbound and the EventBus
        // registration is dropped.
        mainHandler.removeCallbacksAndMessages(null);


        serviceConnection.unbind(activity);

        controller.refreshTordeVo();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is bound with this presenter as its callback before EventBus registration,
        // then the upgrade check starts.
        serviceConnection.bind(activity, this);
        EventBus.getDefault().register(this);
        observeUpgrade();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad loader is disabled when the view reports ready, before the "home_native_ad"
        // native ad is requested. The loaded ad is shown on the UI thread.
        controller.setDisabled(isViewReady());
        controller.loadMainNativeAd("home_native_ad", new Function2<BaseAd, Boolean, Unit>() {

            @Override
            public Unit invoke(BaseAd ad, Boolean cached) {
                onAdLoaded(ad, cached);
                return Unit.INSTANCE;
            }

            public void onAdLoaded(@Nullable final BaseAd ad, final boolean cached) {
                runOnUiThread(new Function1<UpgradeView, Unit>() {

                    @Override
                    public Unit invoke(UpgradeView view) {
                        onUpgradeView(view);
                        return Unit.INSTANCE;
                    }

                    public void onUpgradeView(UpgradeView view) {
                        view.showNativeAd(ad, cached);
                    }

                });
            }
        });
    }

    /**
     * These static pass-throughs forward to instance members and are used from the anonymous
     * classes and from ConnectRetry.
     */
    public static final boolean checkStopped(ConnectPresenter that) {
        return that.stopIfRunning();
    }

    public static final void handleConnectInfo(ConnectPresenter that, int code, EntityConnInfo info) {
        that.onConnectInfo(code, info);
    }

    public static final Function0<Unit> getPendingAction(ConnectPresenter that) {
        return that.pendingAction;
    }

    public static final BaseCompatActivity getActivity(ConnectPresenter that) {
        return that.activity;
    }

    public static final UpgradeView getView(ConnectPresenter that) {
        return that.view2;
    }

    public static final MainADLoader getController(ConnectPresenter that) {
        return that.controller;
    }

    public static final void showConnectFailure(ConnectPresenter that, int errorCode) {
        that.onConnectError(errorCode);
    }

    /**
     * Forwards to onConnectRequested, not to stopService.
     */
    public static final void finishStop(ConnectPresenter that) {
        that.onConnectRequested();
    }

    public static final void setPendingAction(ConnectPresenter that, Function0<Unit> action) {
        that.pendingAction = action;
    }


    public static final void showErrorDialog(ConnectPresenter that, String text, String okText, Function0<Unit> onConfirm) {
        that.showErrorDialog(text, okText, onConfirm);
    }

    public static final void startTracking(ConnectPresenter that) {
        that.startStatsTracking();
    }

    // Default-argument bridge: mask bit 1 resets autoConnect, bit 2 resets showAds to false
    public static void startConnectDefault(ConnectPresenter presenter, boolean autoConnect, boolean showAds, int mask, Object unused) {
        if ((mask & 1) != 0) {
            autoConnect = false;
        }

        if ((mask & 2) != 0) {
            showAds = false;
        }


        // Example: startConnectDefault(p, true, false, 2, null) calls startConnect(true, false),
        // and startConnectDefault(p, false, true, 1, null) calls startConnect(false, true).
        presenter.startConnect(autoConnect, showAds);
    }

}
