package com.peldavik.kiwari.appmaster.util;

import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;

/**
 * Keeps the user's feature list from /api/v1/me/features (a JSON array) in the preferences.
 */
public class FeatureFlagUtil {
    private static final String KEY = "me_features";

    public static void saveFeatures(String featuresJsonArray) {
        PreferencesHelper.getInstance().Pref().edit().putString(KEY, featuresJsonArray).apply();
    }
}
