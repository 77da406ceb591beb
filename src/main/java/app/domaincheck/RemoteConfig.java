/*
 * Wraps FirebaseRemoteConfig as a lazily created shared object. Companion.getInstance builds it on
 * first use through RemoteConfigFactory, and the constructor sets a minimum fetch interval and
 * in-app defaults. Callers read string values by key, and fetchConfig asks Firebase to fetch and
 * activate newer values without acting on the outcome.
 */
package app.domaincheck;

import com.free.unlimited.tapvpn.proxy.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RemoteConfig {

    /**
     * SYNCHRONIZED means concurrent first calls to getInstance still build only one RemoteConfig.
     */
    @NotNull
    public static final Lazy<RemoteConfig> lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, RemoteConfigFactory.INSTANCE);

    public final FirebaseRemoteConfig remoteConfig;

    public static final RemoteConfig.Companion companion = new RemoteConfig.Companion(null);

    @NotNull
    public final String getAdminDomainsConfig() {
        String value = this.remoteConfig.getString("admin_domains_config");
        Intrinsics.checkExpressionValueIsNotNull(value, "remoteConfig.getString(\"admin_domains_config\")");
        return value;
    }

    @NotNull
    public final String getAdControl() {
        String value = this.remoteConfig.getString("ad_control_tap");
        Intrinsics.checkExpressionValueIsNotNull(value, "remoteConfig.getString(\"ad_control_tap\")");
        return value;
    }

    public final boolean isPaymentPageEnabled() {
        // Only the exact string "1" enables the page. "true", "0" and an empty value all return
        // false.
        return Intrinsics.areEqual(this.remoteConfig.getString("payment_page_control"), "1");
    }

    public final void fetchConfig() {
        // Fetched values reach the getters only after activation completes. Until then the getters
        // return the defaults set in the constructor.
        Task<Boolean> task = this.remoteConfig.fetchAndActivate();
        task
                .addOnCompleteListener(FetchCompleteListener.INSTANCE);

    }


    public RemoteConfig() {
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseRemoteConfig.getInstance()");
        this.remoteConfig = instance;
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        //设置Remote Config的最小拉取间隔为300s
        builder.setMinimumFetchIntervalInSeconds(300L);
        FirebaseRemoteConfigSettings settings = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(settings, "FirebaseRemoteConfigSett…InSeconds(minTms).build()");
        this.remoteConfig.setConfigSettingsAsync(settings);
        // The defaults from default_remote_config are applied asynchronously, so getters called
        // very early may not see them yet.
        this.remoteConfig.setDefaultsAsync(R.xml.default_remote_config);
    }

    public RemoteConfig(DefaultConstructorMarker marker) {
        this();
    }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final RemoteConfig getInstance() {
            return RemoteConfig.lazyInstance.getValue();
        }

    }
}
