/*
 * Keeps the live state of one service host: its current ServiceState, a Stats object built around
 * this controller, a broadcast receiver, and nullable slots for a coroutine job, a notification
 * and three callbacks. State changes go through setState, which hands each change to Stats before
 * storing it. The receiver, built in the constructor, turns reload, close, error and shutdown
 * broadcasts into calls on the ServiceHost. This class never registers the receiver itself;
 * receiverRegistered only holds what callers set.
 */
package app.net.dns;

import android.content.Context;
import android.content.Intent;

import com.github.shadowsocks.utils.UtilsKt;

import kotlin.Unit;

public final class ServiceController {
    /**
     * Host that every broadcast action handled by the receiver is forwarded to; fixed at
     * construction.
     */
    public final app.net.dns.ServiceHost service;
    @org.jetbrains.annotations.NotNull()
    public vpncore.state.ServiceState state;
    @org.jetbrains.annotations.NotNull()
    public final app.net.dns.Stats stats;
    @org.jetbrains.annotations.NotNull()
    public final android.content.BroadcastReceiver receiver;
    /**
     * Only changed through setReceiverRegistered; nothing in this class sets it when the receiver
     * is registered or unregistered.
     */
    public boolean receiverRegistered;
    @org.jetbrains.annotations.Nullable()
    public kotlinx.coroutines.Job job;
    @org.jetbrains.annotations.Nullable()
    public com.github.shadowsocks.bg.ServiceNotification notification;
    @org.jetbrains.annotations.Nullable()
    public app.net.dns.ServiceCallback callback;
    @org.jetbrains.annotations.Nullable()
    public app.net.dns.ConnectionCallback proxyCallback;
    @org.jetbrains.annotations.Nullable()
    public app.net.dns.ConnectionCallback testCallback;
    
    // Same as setState, with msg replaced by null when bit 2 of mask is set.
    public static void setState$default(app.net.dns.ServiceController controller,
    vpncore.state.ServiceState s, java.lang.String msg, int mask, java.lang.Object marker) {
        controller.setState(s, (mask & 2) != 0 ? null : msg);
    }
    
    public final void setState(@org.jetbrains.annotations.NotNull()
    vpncore.state.ServiceState s, @org.jetbrains.annotations.Nullable()
    java.lang.String msg) {
        // The call is skipped only when the state is unchanged and there is no message. A message
        // alone still reaches Stats: with state Connected, setState(Connected, null) does nothing,
        // but setState(Connected, "x") calls onStateChanged.
        if (state == s && msg == null) {
            return;
        }
        // Stats is told first, so while onStateChanged runs the state field still holds the
        // previous value.
        stats.onStateChanged(s, msg);
        state = s;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final app.net.dns.Stats getStats() {
        return stats;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.content.BroadcastReceiver getReceiver() {
        return receiver;
    }
    
    public final boolean isReceiverRegistered() {
        return receiverRegistered;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final kotlinx.coroutines.Job getJob() {
        return job;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.github.shadowsocks.bg.ServiceNotification getNotification() {
        return notification;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final app.net.dns.ServiceCallback getCallback() {
        return callback;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final app.net.dns.ConnectionCallback getProxyCallback() {
        return proxyCallback;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final vpncore.state.ServiceState getState() {
        return state;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final app.net.dns.ConnectionCallback getTestCallback() {
        return testCallback;
    }
    
    public final void setReceiverRegistered(boolean p0) {
        receiverRegistered = p0;
    }
    
    public final void setJob(@org.jetbrains.annotations.Nullable()
    kotlinx.coroutines.Job p0) {
        job = p0;
    }
    
    public final void setNotification(@org.jetbrains.annotations.Nullable()
    com.github.shadowsocks.bg.ServiceNotification p0) {
        notification = p0;
    }
    
    public final void setCallback(@org.jetbrains.annotations.Nullable()
    app.net.dns.ServiceCallback p0) {
        callback = p0;
    }
    
    public final void setProxyCallback(@org.jetbrains.annotations.Nullable()
    app.net.dns.ConnectionCallback p0) {
        proxyCallback = p0;
    }
    
    public final void setTestCallback(@org.jetbrains.annotations.Nullable()
    app.net.dns.ConnectionCallback p0) {
        testCallback = p0;
    }
    
    public ServiceController(@org.jetbrains.annotations.NotNull()
    app.net.dns.ServiceHost service) {
        super();
        this.service = service;
        // Set before the receiver and Stats are built, so neither ever sees a null state.
        state = vpncore.state.ServiceState.Stopped;
        // The lambda captures this controller and reads this.service on each broadcast, so it acts
        // on the host given to the constructor.
        receiver = UtilsKt.broadcastReceiver((Context context, Intent intent) -> {
            String action = intent.getAction();
            // Intents with no action are ignored.
            if (action != null) {
                switch (action) {
                    case "com.github.shadowsocks.RELOAD":
                        this.service.reloadService();
                        break;
                    case "com.github.shadowsocks.CLOSE":
                        // In the Kotlin default-argument convention, mask 3 marks both leading
                        // arguments as defaulted, so the interface's default values replace the
                        // false and null passed here.
                        app.net.dns.ServiceHost.DefaultImpls.closeRunner(this.service, false, null, 3, null);
                        // finishStop runs after the runner is closed, the same order as in the
                        // error case.
                        this.service.finishStop();
                        break;
                    case "com.github.shadowsocks.ERROR":
                        // Unlike the close case, this stops the runner directly with an explicit
                        // "error" message before finishStop.
                        this.service.stopRunner(false, "error");
                        this.service.finishStop();
                        break;
                    case "android.intent.action.ACTION_SHUTDOWN":
                        // Shutdown only notifies the host; no finishStop follows here.
                        this.service.onShutdown();
                        break;
                    default:
                        break;
                }
            }
            // The Kotlin function type expects a Unit result, so the Java lambda returns
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        // Must be assigned because the field is final; it is built after state and receiver so
        // Stats receives a fully set-up controller.
        stats = new app.net.dns.Stats(this);
    }
}
