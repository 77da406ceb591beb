// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here): no server, so the values are the defaults from the XML resource.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>();
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        setConfigSettingsAsync(settings);
    }

    /** Reads <defaultsMap><entry><key/><value/></entry>... from res/xml. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) tag = parser.getName();
                else if (event == XmlPullParser.END_TAG) tag = null;
                else if (event == XmlPullParser.TEXT && "key".equals(tag)) key = parser.getText();
                else if (event == XmlPullParser.TEXT && "value".equals(tag)) values.put(key, parser.getText());
            }
        } catch (Exception e) {
            Log.w("FirebaseRemoteConfig", "defaults not read", e);
        }
        return new Task<>();
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        defaults.forEach((k, v) -> values.put(k, String.valueOf(v)));
        return new Task<>();
    }

    public void setDefaults(int resourceId) {
        setDefaultsAsync(resourceId);
    }

    /** Nothing is fetched, so nothing new is activated. */
    public Task<Boolean> fetchAndActivate() {
        return new Task<>();
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
