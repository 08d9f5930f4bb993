/*
 * Holds the server's install answer as public strings. parse reads them from JSON, copyFrom
 * overwrites them with another config's values, and toString writes them back as JSON. Keys
 * missing from the JSON become empty strings through optString, and text that is not a JSON object
 * becomes an IllegalArgumentException.
 */
package com.pelnotec.xinstall.api.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's install data as the server answers it.
 */
public final class AppConfig {

    public String appId;
    public String channel;
    public String scheme;
    public String host;
    public String extra;
    public String installId;

    /**
     * Set by commit once the values have been applied.
     */
    public boolean applied;

    public static AppConfig parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            AppConfig config = new AppConfig();
            config.appId = object.optString("appId");
            config.channel = object.optString("channel");
            config.scheme = object.optString("scheme");
            config.host = object.optString("host");
            config.extra = object.optString("extra");
            config.installId = object.optString("installId");
            return config;
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a config: " + json, e);
        }
    }

    /**
     * Copies the six value fields but not applied, so the target keeps its own applied flag.
     */
    public void copyFrom(AppConfig other) {
        appId = other.appId;
        channel = other.channel;
        scheme = other.scheme;
        host = other.host;
        extra = other.extra;
        installId = other.installId;
    }

    public void commit() {
        applied = true;
    }

    @Override
    public String toString() {
        try {
            // JSONObject.put removes a key whose value is null, so a field that is still null is
            // left out of the output rather than written as null.
            return new JSONObject().put("appId", appId).put("channel", channel).put("scheme", scheme)
                    .put("host", host).put("extra", extra).put("installId", installId).toString();
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number. Neither can occur with these
            // literal keys and string values.
            throw new IllegalStateException(e);
        }
    }
}
