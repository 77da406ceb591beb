/*
 * Base for server clients: builds request URLs, encodes request bodies and wraps HttpClient calls
 * so each reports a (success, code, body) callback. Base URLs come from the domain cached in
 * AppConfigCache, while getCtUrl uses a static current upload domain that rotateDomain cycles
 * through. Constructing an instance logs the user's country and retention as analytics properties
 * and fixes the package and version query string. Every HTTP helper passes a "ci" response header
 * to ServerApi.INSTANCE.setClientId when it differs from that object's current id.
 */
package app.domain;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import app.analytics.EventTracker;
import app.cache.AppConfigCache;
import app.locale.RetentionCalculator;
import app.net.HttpClient;
import app.net.ResponseWrapper;
import app.net.api.HttpCallback;
import app.network.CaseSwapper;

import com.bralemex.framework.lib.BaseApp;

import framework.util.AppVersionInfo;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NetworkApi {
    @NotNull
    public static final NetworkApiCompanion companion = new NetworkApiCompanion(null);
    /**
     * Candidate hosts for getCtUrl; with the single entry here rotateDomain always lands back on
     * it.
     */
    @NotNull private static final ArrayList<String> uploadDomains = CollectionsKt.arrayListOf("upload.example");
    /**
     * Shared by all instances and set to the first upload domain by the static block at the end of
     * the class, which runs after uploadDomains is filled because static initialisers run in
     * source order.
     */
    @NotNull private static String currentDomain;
    /**
     * Starts as the construction time in milliseconds and can be replaced through setClientId;
     * buildQueryParams sends it as the ci parameter.
     */
    @NotNull private String clientId;
    @NotNull private final String settingsPath;
    @NotNull private final String versionsPath;
    @NotNull private final String connPath;
    @NotNull private final String choPath;
    @NotNull private final String dataPath;
    @NotNull private final String mpPath;
    @NotNull private final String gpPath;
    @NotNull private final String oiPath;
    /**
     * Fixed at construction as "p=<package>&vs=<versionName>", so a changed version name is only
     * picked up by a new instance.
     */
    private final String baseParams;

    public static final class NetworkApiCompanion {
        private NetworkApiCompanion() {
        }

        public /* synthetic */ NetworkApiCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final String getBaseUrl() {
            // Reads the cache on each call, so a domain change there applies to the next URL
            // built; it does not use currentDomain.
            return "https://" + AppConfigCache.Companion.getInstance().getRecentlyAvailableDomain();
        }

        @NotNull
        public final String buildHealthUrl(@NotNull String domain) {
            Intrinsics.checkNotNullParameter(domain, "domain");
            return "https://" + domain + "/health";
        }

        @NotNull
        public final String getCtUrl() {
            return "https://" + NetworkApi.currentDomain + "/m1/ct1/";
        }

        // Switches to the domain after the current one, wrapping around to the first.
        public final synchronized void rotateDomain() {
            // idex stays 0 when currentDomain is not in the list, so an unknown domain resets to
            // the first entry. Synchronization on the companion keeps two rotations from
            // interleaving their read and write of currentDomain.
            int idex = 0;
            int size = NetworkApi.uploadDomains.size();
            for (int index = 0; index < size; index++) {
                if (Intrinsics.areEqual(NetworkApi.currentDomain, NetworkApi.uploadDomains.get(index))) {
                    idex = index + 1;
                    break;
                }
            }
            // Past the last entry the index wraps to 0; with one domain, index 0 matches, idex
            // becomes 1, and the wrap picks entry 0 again.
            Object domain = NetworkApi.uploadDomains.get((idex < NetworkApi.uploadDomains.size()) ? idex : 0);
            Intrinsics.checkNotNullExpressionValue(domain, "uploadDomains[idex]");
            NetworkApi.currentDomain = (String) domain;
        }
    }

    public NetworkApi() {
        this.clientId = String.valueOf(System.currentTimeMillis());
        this.settingsPath = "ent/cf/settings/";
        this.versionsPath = "ent/cf/versions/";
        this.connPath = "ent/sr/conn/";
        this.choPath = "ent/sr/cho/";
        this.dataPath = "ent/sr/data/";
        this.mpPath = "ent/cf/mp/";
        this.gpPath = "ent/p/gp/";
        this.oiPath = "ent/cf/oi/";
        String cCode = AppConfigCache.Companion.getInstance().getIpCountryCode();
        // An empty cached country code is reported as "no" rather than a blank property.
        if (cCode.length() == 0) {
            cCode = "no";
        }
        EventTracker.companion.getInstance().logProperty("really_country", cCode);
        // The retention value is prefixed with "d"; if calculate returns 3, the property is "d3".
        String retention = "d" + RetentionCalculator.calculate(AppConfigCache.Companion.getInstance().getFirstUseTime(), System.currentTimeMillis());
        EventTracker.companion.getInstance().logProperty("retention_user", retention);
        String pName = BaseApp.getInstance().getPackageName();
        this.baseParams = "p=" + pName + "&vs=" + AppVersionInfo.INSTANCE.versionName(BaseApp.getInstance());
    }

    @NotNull
    public final String getClientId() {
        return this.clientId;
    }

    public final void setClientId(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.clientId = value;
    }

    @NotNull
    public final String getMpPath() {
        return this.mpPath;
    }

    @NotNull
    public final String getChoPath() {
        return this.choPath;
    }

    @NotNull
    public final String getDataPath() {
        return this.dataPath;
    }

    @NotNull
    public final String getSettingsPath() {
        return this.settingsPath;
    }

    @NotNull
    public final String getConnPath() {
        return this.connPath;
    }

    @NotNull
    public final String getVersionsPath() {
        return this.versionsPath;
    }

    @NotNull
    public final String getGpPath() {
        return this.gpPath;
    }

    @NotNull
    public final String getOiPath() {
        return this.oiPath;
    }

    public final void runOnMainThread(@NotNull final Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // On the main thread the action runs at once, before this method returns; elsewhere it is
        // posted and runs later, so callers cannot rely on it having run.
        if (Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper())) {
            action.invoke();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    action.invoke();
                }
            });
        }
    }

    @NotNull
    public final String buildUrl(@NotNull String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        // No query string is added, and path is appended after one slash, so a path starting with
        // "/" yields a double slash.
        return companion.getBaseUrl() + '/' + path;
    }

    @NotNull
    public final String buildSignedUrl(@NotNull String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        // Path "ent/cf/settings/" gives base +
        // "/ent/cf/settings/?p=<package>&vs=<version>&ci=<clientId>"; none of the values are
        // URL-encoded here.
        return companion.getBaseUrl() + '/' + path + '?' + buildQueryParams();
    }

    private final String buildQueryParams() {
        // Reads clientId at call time, so an id set after construction is used.
        return this.baseParams + "&ci=" + this.clientId;
    }

    // Base64 (NO_WRAP) then encrypt; falls back to the plain JSON when encryption yields nothing.
    @NotNull
    public final String encodeParams(@NotNull String paramsJSON) {
        Intrinsics.checkNotNullParameter(paramsJSON, "paramsJSON");
        byte[] bytes = paramsJSON.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        String encoded = Base64.encodeToString(bytes, 2);
        String encrypted = CaseSwapper.INSTANCE.swapCase(encoded);
        // The fallback is the raw JSON, not the Base64 text, so callers can receive either form.
        return encrypted != null ? encrypted : paramsJSON;
    }

    public final void okhttpGetAsync(@NotNull String url, @Nullable HashMap<String, String> headers, @NotNull final Function3<? super Boolean, ? super Integer, ? super String, Unit> action) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(action, "action");
        HttpClient.getInstance().getAsync(url, headers, new HttpCallback() {
            @Override
            public void onSuccess(@NotNull ResponseWrapper result) {
                String ci;
                Intrinsics.checkNotNullParameter(result, "result");
                // A response that arrived but is not successful reports its real code and a null
                // body, unlike onFailure, which reports -1.
                if (result.isSuccessful()) {
                    Function3<? super Boolean, ? super Integer, ? super String, Unit> callback = action;
                    HashMap<String, String> responseHeaders = result.getHeaders();
                    if (responseHeaders != null) {
                        ci = responseHeaders.get("ci");
                    } else {
                        ci = null;
                    }
                    // The client id is updated before the callback runs, so code inside the
                    // callback already sees the server's id.
                    storeClientId(ci);
                    callback.invoke(true, result.getCode(), result.getBody());
                    return;
                }
                action.invoke(false, result.getCode(), null);
            }

            @Override
            public void onFailure(@NotNull ResponseWrapper error) {
                Intrinsics.checkNotNullParameter(error, "error");
                // -1 marks that no HTTP response was obtained.
                action.invoke(false, -1, null);
            }
        });
    }

    public final void okhttpPostAsync(@NotNull String url, @Nullable HashMap<String, String> headers, @NotNull String jsonParams, @NotNull final Function3<? super Boolean, ? super Integer, ? super String, Unit> action) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(jsonParams, "jsonParams");
        Intrinsics.checkNotNullParameter(action, "action");
        HttpClient.getInstance().postAsync(url, headers, jsonParams, new HttpCallback() {
            @Override
            public void onSuccess(@NotNull ResponseWrapper result) {
                String ci;
                Intrinsics.checkNotNullParameter(result, "result");
                // Same success, status and failure handling as okhttpGetAsync, applied to a POST
                // with jsonParams as the body.
                if (result.isSuccessful()) {
                    Function3<? super Boolean, ? super Integer, ? super String, Unit> callback = action;
                    HashMap<String, String> responseHeaders = result.getHeaders();
                    if (responseHeaders != null) {
                        ci = responseHeaders.get("ci");
                    } else {
                        ci = null;
                    }
                    storeClientId(ci);
                    callback.invoke(true, result.getCode(), result.getBody());
                    return;
                }
                action.invoke(false, result.getCode(), null);
            }

            @Override
            public void onFailure(@NotNull ResponseWrapper error) {
                Intrinsics.checkNotNullParameter(error, "error");
                action.invoke(false, -1, null);
            }
        });
    }

    public final void okhttpPostSync(@NotNull String url, @Nullable HashMap<String, String> headers, @NotNull String jsonParams, @NotNull Function3<? super Boolean, ? super Integer, ? super String, Unit> action) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(jsonParams, "jsonParams");
        Intrinsics.checkNotNullParameter(action, "action");
        // Blocks the caller until HttpClient.postSync returns, and the callback runs on that same
        // thread before this method returns.
        ResponseWrapper response = HttpClient.getInstance().postSync(url, headers, jsonParams);
        HashMap<String, String> responseHeaders = response.getHeaders();
        // Unlike the async helpers, the ci header is stored even when the response is not
        // successful.
        storeClientId(responseHeaders != null ? responseHeaders.get("ci") : null);
        if (response.isSuccessful()) {
            action.invoke(true, response.getCode(), response.getBody());
        } else {
            // Failure reports -1 here even when an HTTP status was received, unlike the async
            // helpers.
            action.invoke(false, -1, null);
        }
    }

    // Keeps the shared client id in sync with the one the server sent back.
    private final void storeClientId(String newCI) {
        // Null or unchanged ids are skipped, so a response without the header keeps the current
        // id.
        if (newCI != null && !Intrinsics.areEqual(newCI, ServerApi.INSTANCE.getClientId())) {
            ServerApi.INSTANCE.setClientId(newCI);
        }
    }

    public static void okhttpGetAsync$default(NetworkApi api, String url, HashMap headers, Function3 action, int mask, Object marker) {
        // A non-null marker means a super call with defaults and is rejected; otherwise bit 2 of
        // mask resets headers, so mask 2 calls okhttpGetAsync(url, null, action).
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: okhttpGetAsync");
        }
        if ((mask & 2) != 0) {
            headers = null;
        }
        api.okhttpGetAsync(url, headers, action);
    }

    static {
        // Needs uploadDomains to be non-empty, since get(0) throws on an empty list.
        Object o = uploadDomains.get(0);
        Intrinsics.checkNotNullExpressionValue(o, "uploadDomains[0]");
        currentDomain = (String) o;
    }
}
