/*
 * Wraps the process-wide FirebaseRemoteConfig in a lazily created singleton that sets a minimum
 * fetch interval and in-app defaults from an XML resource. fetchConfig fetches and activates new
 * values in the background, and the getters read whatever values are active at the moment of the
 * call. Until a fetch has been activated, those reads return the XML defaults. The instance is
 * created when the class is first loaded, through the static field that reads the lazy.
 */
package app.domain;

import com.free.unlimited.tapvpn.proxy.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class RemoteConfigManager {

    @NotNull public static final RemoteConfigCompanion companion = new RemoteConfigCompanion(null);
    /**
     * Declared before instance because static initialisers run in source order; instance then
     * forces creation of the manager as soon as the class loads.
     */
    @NotNull private static final Lazy<RemoteConfigManager> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, RemoteConfigFactory.INSTANCE);
    @NotNull public static final RemoteConfigManager instance = companion.getInstance();

    @NotNull private final FirebaseRemoteConfig remoteConfig;

    public static final class RemoteConfigCompanion {
        private RemoteConfigCompanion() {
        }

        public /* synthetic */ RemoteConfigCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final RemoteConfigManager getInstance() {
            return (RemoteConfigManager) RemoteConfigManager.instanceLazy.getValue();
        }
    }

    public static final class RemoteConfigFactory extends Lambda<RemoteConfigManager> implements Function0<RemoteConfigManager> {
        public static final RemoteConfigFactory INSTANCE = new RemoteConfigFactory();

        RemoteConfigFactory() {
            super(0);
        }

        @Override
        @NotNull
        public final RemoteConfigManager invoke() {
            return new RemoteConfigManager(null);
        }
    }

    public final void fetchConfig() {
        // Returns at once without waiting for the fetch. Within the 300-second minimum interval
        // Firebase can serve cached values instead of contacting the server, and the listener does
        // not inspect the outcome, so a failed fetch leaves the current values in place.
        this.remoteConfig.fetchAndActivate().addOnCompleteListener(FetchCompleteListener.INSTANCE);
    }

    @NotNull
    public final String getAdAbTestControl() {
        // FirebaseRemoteConfig.getString returns the active remote value, otherwise the XML
        // default, otherwise an empty string.
        String string = this.remoteConfig.getString("ad_abtest_control");
        Intrinsics.checkNotNullExpressionValue(string, "remoteConfig.getString(\"ad_abtest_control\")");
        return string;
    }

    @NotNull
    public final String getAdminDomainsConfig() {
        String string = this.remoteConfig.getString("admin_domains_config");
        Intrinsics.checkNotNullExpressionValue(string, "remoteConfig.getString(\"admin_domains_config\")");
        return string;
    }

    public final boolean isPaymentPageEnabled() {
        // Only the exact string "1" enables it; "true", " 1" or a missing key all give false.
        return Intrinsics.areEqual(this.remoteConfig.getString("payment_page_control"), "1");
    }

    private RemoteConfigManager() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        Intrinsics.checkNotNullExpressionValue(firebaseRemoteConfig, "FirebaseRemoteConfig.getInstance()");
        this.remoteConfig = firebaseRemoteConfig;
        // 300 seconds is the shortest gap between real network fetches.
        FirebaseRemoteConfigSettings settings = (new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder()).setMinimumFetchIntervalInSeconds(300L).build();
        Intrinsics.checkNotNullExpressionValue(settings, "FirebaseRemoteConfigSett\u2026InSeconds(minTms).build()");
        this.remoteConfig.setConfigSettings(settings);
        // Set in the constructor so the defaults apply before any fetch completes.
        this.remoteConfig.setDefaults(R.xml.default_remote_config);
    }

    private RemoteConfigManager(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    private static final class FetchCompleteListener implements OnCompleteListener<Boolean> {
        public static final FetchCompleteListener INSTANCE = new FetchCompleteListener();

        FetchCompleteListener() {
        }

        @Override
        public final void onComplete(@NotNull Task<Boolean> task) {
            // Only the null check runs; the task's result and any exception are not read.
            Intrinsics.checkNotNullParameter(task, "it");
        }
    }

}
