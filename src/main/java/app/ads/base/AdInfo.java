/*
 * Describes an ad that reports AdMob paid events: implementers supply their source config,
 * position, id and filled flag, and receive onPaidEvent from the SDK.
 * AdReportHelper.reportPaidEvent hands a logger to InstallReporter.buildSessionInfo. When that
 * logger is called with a JSON object, it adds an "ev" object built from the config, value and
 * base-info builders and posts the result through InstallReporter.postJson. The builders read the
 * ad's getters plus the current NetworkUtil, AccountCache and EventTracker state.
 */
package app.ads.base;

import ad.config.AdSourceConfig;

import app.analytics.EventTracker;
import app.analytics.report.InstallReporter;
import app.cache.AccountCache;

import com.google.android.gms.ads.AdValue;

import com.google.android.gms.ads.OnPaidEventListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import vpncore.control.NetworkUtil;
import vpn.core.config.ProxyConfig;

public interface AdInfo extends OnPaidEventListener {

    @NotNull
    AdSourceConfig getSourceConfig();

    @NotNull
    String getAdPosition();

    @NotNull
    String getId();

    boolean isAdFilled();

    final class AdReportHelper {
        /**
         * buildBaseInfo, buildConfigInfo and buildValueInfo pass straight through to the three
         * builders below. reportPaidEvent calls them through these names.
         */
        public static JSONObject buildBaseInfo(AdInfo ad) throws JSONException {
            return buildSdkInfo(ad);
        }

        public static JSONObject buildConfigInfo(AdInfo ad, AdValue val) throws JSONException {
            return buildAdConfigInfo(ad, val);
        }

        public static JSONObject buildValueInfo(AdInfo ad, AdValue val) throws JSONException {
            return buildAdValueInfo(ad, val);
        }

        public static JSONObject buildSdkInfo(AdInfo ad) throws JSONException {
            JSONObject obj = new JSONObject();
            // The network fields below reflect connectivity when the report is built, not when the
            // ad was bound.
            obj.put("mubiao", AccountCache.Companion.getInstance().getDeviceId());

            NetworkUtil network = NetworkUtil.instance;
            if (network.isConnected()) {
                String proxyHost = "";
                ProxyConfig proxy = network.currentConfig();

                if (proxy != null) {
                    String hostName = proxy.getIp();
                    // A null proxy config and a null IP both give an empty "sa".
                    proxyHost = hostName != null ? hostName : "";
                }

                obj.put("sa", proxyHost);
                obj.put("sf", "S");
                obj.put("cr", 1);
            } else {
                obj.put("sa", "");
                obj.put("sf", "");
                obj.put("cr", 0);
            }

            // In the wrappers here, isAdFilled returns the connectivity captured at bind time, so
            // "ifad" and "cr" can differ if the network changed after binding.
            if (ad.isAdFilled()) {
                obj.put("ifad", 1);
            } else {
                obj.put("ifad", 0);
            }

            return obj;
        }

        public static JSONObject buildAdConfigInfo(AdInfo ad, AdValue val) throws JSONException {
            JSONObject obj = new JSONObject();
            AdSourceConfig cfg = ad.getSourceConfig();

            obj.put("tzmz", cfg.getSource());
            obj.put("nznd", cfg.getId());
            obj.put("poad", ad.getAdPosition());

            String adType = cfg.getAdType();
            // Only the exact value "open" is rewritten to "app open"; every other type passes
            // through unchanged.
            if (Intrinsics.areEqual(adType, "open")) {
                adType = "app open";
            }
            obj.put("atp", adType);

            String precision = "UNKNOWN";
            int precisionType = val.getPrecisionType();
            // Codes 0 to 3 follow AdValue's precision-type constants. Any other code keeps the
            // "UNKNOWN" default.
            if (precisionType == 0) {
                precision = "UNKNOWN";
            } else if (precisionType == 1) {
                precision = "ESTIMATED";
            } else if (precisionType == 2) {
                precision = "PUBLISHER_PROVIDED";
            } else if (precisionType == 3) {
                precision = "PRECISE";
            }

            obj.put("ptp", precision);
            return obj;
        }

        public static JSONObject buildAdValueInfo(AdInfo ad, AdValue val) throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("ad1", ad.getId());
            // In the wrappers here, "ad1" is the getOverrideIpOrNone value captured at bind time
            // and "ad2" is its value now, so the two differ only if it changed in between.
            obj.put("ad2", EventTracker.companion.getOverrideIpOrNone());
            // The amount is in micros, so 1500 means 0.0015 in the currency. A null currency code
            // is reported as "USD".
            obj.put("px", val.getValueMicros());

            String currencyCode = val.getCurrencyCode();
            String priceUnit = "USD";

            if (currencyCode != null) {
                priceUnit = currencyCode;
            }

            obj.put("pcr", priceUnit);
            return obj;
        }

        public static void reportPaidEvent(@NotNull AdInfo ad, @Nullable AdValue val) {
            // A null AdValue sends nothing.
            if (val == null) {
                return;
            }

            final class PaidEventLogger extends Lambda implements kotlin.jvm.functions.Function1 {
                public PaidEventLogger() {
                    super(1);
                }

                public final void sendPaidEvent(@NotNull JSONObject jsonObj) {
                    try {
                        Intrinsics.checkNotNullParameter(jsonObj, "it");
                        JSONObject eventObj = new JSONObject();

                        try {
                            eventObj.put("ct", "long");
                            eventObj.put("ch", buildConfigInfo(ad, val));
                            eventObj.put("hu", buildValueInfo(ad, val));
                            eventObj.put("at", buildBaseInfo(ad));
                        } catch (Exception error) {
                            error.getMessage();
                            error.printStackTrace();
                        }

                        // Adds to the JSON that buildSessionInfo passes in; an existing "ev" key
                        // would be replaced.
                        jsonObj.put("ev", eventObj);

                        InstallReporter reporter = InstallReporter.INSTANCE;
                        String jsonString = jsonObj.toString();
                        Intrinsics.checkNotNullExpressionValue(jsonString, "it.toString()");
                        // No callback: the report is sent once, with no retry.
                        reporter.postJson(jsonString, null);
                    } catch (Throwable t) {
                        // Checked exceptions escape unwrapped through rethrow, because invoke declares
                        // none.
                        throw rethrow(t);
                    }
                }

                @Override
                public Object invoke(Object obj) {
                    // This is the Function1 entry point. The cast throws ClassCastException if
                    // buildSessionInfo passes anything but a JSONObject.
                    sendPaidEvent((JSONObject) obj);
                    return Unit.INSTANCE;
                }

                // Rethrows checked exceptions unchanged without declaring them
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }

            // Nothing is sent unless buildSessionInfo calls the logger's invoke with a JSON object.
            InstallReporter.INSTANCE.buildSessionInfo(new PaidEventLogger());
        }
    }
}
