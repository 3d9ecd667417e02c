/*
 * Static front end to Mixpanel. init stores the context and configuration, creates the Mixpanel
 * instance from the configured token and initializes the Facebook SDK. track then sends each event
 * with app_id and version attached. All state is static and shared, so init must run before any
 * track call; otherwise the null context makes getVersionName throw a NullPointerException, which
 * the catch does not cover.
 */
package com.peldavik.tracker;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.facebook.FacebookSdk;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class Tracker {
    private static MixpanelAPI mMixpanelAPI;
    private static Context mContext;
    private static Config mConfig;

    public static void init(Context context ,Config config){
        mContext = context;
        mConfig = config;
        mMixpanelAPI = MixpanelAPI.getInstance(mContext, config.mixpanelToken);

        FacebookSdk.sdkInitialize(mContext);
    }

    public static MixpanelAPI getMixpanel() {
        return mMixpanelAPI;
    }

    public static void track(String event, JSONObject additionalParams) {
        try {
            String app_version = getVersionName(mContext);
            JSONObject params = getParams(app_version, mConfig.appId);

            // Extra parameters are nested, not merged: passing {"screen":"home"} yields
            // {"app_id":…,"version":…,"additional_params":{"screen":"home"}}.
            if(additionalParams != null){
                params = params.put("additional_params", additionalParams);
            }

            mMixpanelAPI.track(event, params);

        } catch (PackageManager.NameNotFoundException | JSONException e) {
            e.printStackTrace();
        }
    }

    public static void track(String event) {
        track(event, null);
    }

    private static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionName;
    }

    @NonNull
    private static JSONObject getParams(String app_version, String app_id) throws JSONException {
        JSONObject params = new JSONObject();
        // With org.json, putting a null value removes the key, so an unset app id or a null
        // versionName leaves that field out.
        params.put("app_id", app_id);
        params.put("version", app_version);
        return params;
    }

    public static class Config {
        private String appId;
        private String mixpanelToken;

        private Config(Builder builder) {
            appId = builder.appId;
            mixpanelToken = builder.mixpanelToken;
        }

        public static Builder Builder() {
            return new Builder();
        }

        public static final class Builder {
            private String appId;
            private String mixpanelToken;

            private Builder() {
            }

            public Builder setPeldavikAppId(String val) {
                appId = val;
                return this;
            }

            public Builder setMixpanelToken(String val) {
                mixpanelToken = val;
                return this;
            }

            /**
             * No validation: fields never set on the builder stay null.
             */
            public Config build() {
                return new Config(this);
            }
        }
    }
}
