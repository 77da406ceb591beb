/*
 * Sets mediation metadata on the TTAdSdk ad manager. buildMediationData builds a JSON array of two
 * name/value objects, and initialize passes that string to setData before returning the manager.
 */
package app.ads.base;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkInitializer {

    public static TTAdManager initialize() {
        TTAdSdk.getAdManager().setData(buildMediationData());
        return TTAdSdk.getAdManager();
    }

    public static String buildMediationData() {
        // If building the JSON throws, this stays empty, and setData then receives an empty
        // string.
        String mediationData = "";
        try {
            JSONArray dataArray = new JSONArray();

            JSONObject mediationInfo = new JSONObject();
            mediationInfo.putOpt("name", "mediation");
            mediationInfo.putOpt("value", "admob");

            dataArray.put(mediationInfo);

            JSONObject adapterVersion = new JSONObject();
            adapterVersion.putOpt("name", "adapter_version");
            adapterVersion.putOpt("value", "1.3.0");

            dataArray.put(adapterVersion);

            // The result is a two-element array string:
            // [{"name":"mediation","value":"admob"},{"name":"adapter_version","value":"1.3.0"}].
            mediationData = dataArray.toString();
        } catch (Exception e) {
        }

        return mediationData;
    }
}
