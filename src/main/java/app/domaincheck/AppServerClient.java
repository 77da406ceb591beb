/*
 * Base for calls to the app's backend. It builds request URLs from a host, fixed endpoint paths
 * and common query parameters, sends GET and POST requests through HttpClient, and reports each
 * outcome to a callback as (success, code, body). The static domain field and Companion.getRootUrl
 * toggle between a main and an alternate host, while buildUrl takes its host from MainConfigStore
 * instead. The "ci" response header is copied into VpnApi.INSTANCE's session id, which is a
 * separate value from this object's own sessionId sent in query strings.
 */
package app.domaincheck;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.bralemex.framework.lib.BaseApp;

import app.storage.config.MainConfigStore;
import app.net.HttpClient;
import app.net.ResponseWrapper;
import app.net.api.HttpCallback;
import app.network.CaseSwapper;
import framework.util.AppVersionInfo;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AppServerClient {


    /**
     * Static, so one value is shared by every instance and by Companion. getRootUrl(true) flips it
     * through setDomain, while getDomainUrl and buildUrl never read it.
     */
    public static String domain = "api-main.example";

    public static final String getDomain() {
        return domain;
    }

    public static final void setDomain(@NotNull String domain) {
        AppServerClient.domain = domain;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final String getDomainUrl() {
            // Uses MainConfigStore's recently available domain rather than the static domain
            // field. The result has no trailing slash, and buildUrl adds one.
            return "https://" + MainConfigStore.companion.getInstance().getRecentlyAvailableDomain();
        }

        @NotNull
        public final String healthUrl(@NotNull String domain) {
            Intrinsics.checkParameterIsNotNull(domain, "domain");
            return "https://" + domain + "/health";
        }

        @NotNull
        public final String getRootUrl(boolean switchDomain) {
            // 在主域名与备用域名之间切换
            if (switchDomain) {
                String nextDomain = "api-alt.example";
                if (StringsKt.contains(getDomain(), "alt", false)) {
                    nextDomain = "api-main.example";
                }
                AppServerClient.setDomain(nextDomain);
            }
            return "https://" + getDomain() + "/";
        }
    }

    public static final AppServerClient.Companion companion = new AppServerClient.Companion(null);


    /**
     * Defaults to the construction time in milliseconds, as text, and is sent as ci by
     * buildParams. storeCi does not update this field.
     */
    @NotNull
    public String sessionId = String.valueOf(System.currentTimeMillis());

    /**
     * 常用到的参数
     */
    public final String baseParams;

    /**
     * Endpoint paths relative to the host. Each ends in "/" so that buildUrl can append "?" and
     * the parameters directly.
     */
    @NotNull
    public final String settingsPath = "ent/cf/settings/";
    @NotNull
    public final String versionsPath = "ent/cf/versions/";

    @NotNull
    public final String connPath = "ent/sr/conn/";
    @NotNull
    public final String choPath = "ent/sr/cho/";
    @NotNull
    public final String dataPath = "ent/sr/data/";
    @NotNull
    public final String adsPath = "ent/cf/ads/";
    @NotNull
    public final String gpPath = "ent/p/gp/";


    public AppServerClient() {
        String pn = BaseApp.getInstance().getPackageName();
        String vs = AppVersionInfo.INSTANCE.versionName(BaseApp.getInstance());
        // Computed once per instance. For package com.example.app at version 1.2, this is
        // "p=com.example.app&vs=1.2".
        baseParams = "p=" + pn + "&vs=" + vs;
    }

    /**
     * @param url    接口地址
     * @param header http请求的header参数
     * @param action 请求结果的回调
     */
    public final void okhttpGetAsync(@NotNull String url, @Nullable HashMap<String, String> header, @NotNull final Function3<? super Boolean, ? super Integer, ? super String, Unit> action) {
        // Returns at once and action runs later from the callback. An HTTP error passes its status
        // code with a null body, and a transport failure passes -1.
        HttpClient.getInstance().getAsync(url, header, new HttpCallback() {
            @Override
            public void onSuccess(@NotNull ResponseWrapper response) {
                Intrinsics.checkParameterIsNotNull(response, "result");

                if (!response.isSuccessful()) {
                    action.invoke(false, response.getCode(), null);
                } else {
                    //记录响应头中的ci
                    String ci = null;
                    HashMap headers = response.getHeaders();
                    if (headers != null) {
                        ci = (String) headers.get("ci");
                    }
                    // storeCi runs before action, so the callback already sees the updated VpnApi
                    // session id.
                    storeCi(ci);
                    action.invoke(true, response.getCode(), response.getBody());
                }
            }

            @Override
            public void onFailure(@NotNull ResponseWrapper error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                action.invoke(false, -1, null);
            }
        });
    }

    /**
     * POST JSON数据
     *
     * @param url        接口地址
     * @param header     http请求的header参数
     * @param jsonParams 传入的json格式的数据
     * @param action     请求结果的回调
     */
    public final void postJsonSync(@NotNull String url, @Nullable HashMap<String, String> header, @NotNull String jsonParams, @NotNull final Function3<? super Boolean, ? super Integer, ? super String, Unit> action) {

        // Waits on the calling thread for postSync's response. It stores ci before checking
        // success, so even an error response can update the session id.
        ResponseWrapper response = HttpClient.getInstance().postSync(url, header, jsonParams);
        //记录响应头中的ci
        String ci = null;
        HashMap headers = response.getHeaders();

        if (headers != null) {
            ci = (String) headers.get("ci");
        }
        storeCi(ci);

        if (response.isSuccessful()) {
            action.invoke(true, response.getCode(), response.getBody());
        } else {
            // Unlike okhttpGetAsync, an unsuccessful response here reports -1 rather than its HTTP
            // status.
            action.invoke(false, -1, null);
        }
    }


    /**
     * Skips null and unchanged values, so a missing header never clears the stored id.
     */
    public final void storeCi(String ci) {
        if (ci != null && !Intrinsics.areEqual(ci, VpnApi.INSTANCE.getSessionId())) {
            VpnApi.INSTANCE.setSessionId(ci);
        }
    }

    public final void runOnMain(@NotNull Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        // On the main thread the action runs at once. Otherwise it is posted to the main looper
        // and runs after this method has returned.
        if (Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper())) {
            action.invoke();
        } else {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public final void run() {
                    action.invoke();
                }
            });
        }

    }

    @NotNull
    public final String buildUrl(@NotNull String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        return AppServerClient.companion.getDomainUrl() + "/" + path + "?" + this.buildParams();
    }


    public final String buildParams() {
        return baseParams + "&ci=" + sessionId;
    }

    @NotNull
    public final String encryptParams(@NotNull String paramsJSON) {
        Intrinsics.checkParameterIsNotNull(paramsJSON, "paramsJSON");
        byte[] bytes = paramsJSON.getBytes(Charsets.UTF_8);
        Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
        // Flag 2 is Base64.NO_WRAP, so the output is a single line with no line breaks.
        String encoded = Base64.encodeToString(bytes, 2);
        String swapped = CaseSwapper.INSTANCE.swapCase(encoded);
        // If CaseSwapper returns null, the plain JSON is returned unencoded.
        return swapped != null ? swapped : paramsJSON;
    }

    @NotNull
    public final String getSessionId() {
        return this.sessionId;
    }

    public final void setSessionId(@NotNull String sessionId) {
        Intrinsics.checkParameterIsNotNull(sessionId, "<set-?>");
        this.sessionId = sessionId;
    }

    @NotNull
    public final String getAdsPath() {
        return this.adsPath;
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
}
