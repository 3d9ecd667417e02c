/*
 * A splash screen that decides where to send the user at launch by overriding the hooks of
 * SplashActivity. getContentView supplies the layout, and getNextActivity chooses onboarding or
 * auth by a config switch. handleNext walks the routing rules in order, and gotoActivity swaps the
 * app's configured main activity class for MainTabbedActivity. onCreate also schedules
 * ForceUpdateActivity when the stored must-update flag is set. onActivityResult handles the result
 * for one request code by checking the battery-optimization exemption and, when it is missing,
 * asking the auto-start helper for permission.
 */
package com.peldavik.kiwari.custom.ui.splash;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.ui.forceupdate.ForceUpdateActivity;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.ui.splash.SplashActivity;
import com.peldavik.kiwari.custom.ui.pager.ChatAjaOnBoardingActivity;
import com.peldavik.kiwari.custom.utils.AutoStartPermissionHelper;
import com.peldavik.qisme.auth.data.local.QAuthCache;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;
import com.peldavik.qisme.auth.ui.verification.QismeAuthVerificationActivity;
import com.peldavik.sdk.Peldavik;
import com.peldavik.tracker.Tracker;

public class ChatAjaSplashActivity extends SplashActivity {

    /**
     * Request code that onActivityResult matches to run the battery-optimization check.
     */
    private static final int MY_IGNORE_OPTIMIZATION_REQUEST = 22;
    boolean isIgnoringBatteryOptimizations = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        long creationStartTime = System.currentTimeMillis();

        super.onCreate(savedInstanceState);
        Tracker.track("splashscreen");
        Log.e("RLOG","isMustUpdate= "+PreferencesHelper.getInstance().isMustUpdateApp());
        // When the flag is set, ForceUpdateActivity opens after 500 ms with the default animation.
        // handleNext checks the same flag as its first rule.
        if (PreferencesHelper.getInstance().isMustUpdateApp()) {
            Handler handler = new Handler();
            handler.postDelayed(() -> gotoActivity(ForceUpdateActivity.class, false), 500);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PowerManager.isIgnoringBatteryOptimizations exists only from API 23, so older devices
        // skip this result entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == MY_IGNORE_OPTIMIZATION_REQUEST) {
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                // The result is kept in the field. When the exemption is missing, the auto-start
                // helper is asked to get the permission instead.
                isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(getPackageName());
                if (isIgnoringBatteryOptimizations) {
                    Log.e("RLOG", "autostart = true");
                } else {
                    Log.e("RLOG", "autostart = false");
                    //Dapatkan permisi
                    AutoStartPermissionHelper manager = AutoStartPermissionHelper.getInstance();
                    manager.getAutoStartPermission(this);
                }
            }
        }
    }

    @Override
    protected Class<? extends AppCompatActivity> getNextActivity() {
        // The config switch decides whether a first-time user sees onboarding or lands straight on
        // the auth screen.
        return SpecificAppConfig.ONBOARDING_FEATURE ? ChatAjaOnBoardingActivity.class : QismeAuthActivity.class;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void gotoActivity(Class<?> targetActivity, boolean isClearTopActivity) {
        // A request through this overload for the app's configured main activity class always
        // opens MainTabbedActivity instead. Every other target passes through unchanged.
        if (KiwariMasterApp.mainActivityClass.equals(targetActivity)) {
            super.gotoActivity(MainTabbedActivity.class, isClearTopActivity);
        } else {
            super.gotoActivity(targetActivity, isClearTopActivity);
        }
    }

    /**
     * The first matching rule wins. A required update beats a logged-in user. A logged-in user
     * beats an SDK user who lacks the logged-in flag, and that user is signed out through the
     * superclass's signOut. Next, a non-empty cached phone number resumes verification. Anyone
     * else goes to getNextActivity after 1.5 s.
     */
    @Override
    protected void handleNext() {
        if (PreferencesHelper.getInstance().isMustUpdateApp()) {
            Log.e("XLOGC", "1");
            gotoActivity(ForceUpdateActivity.class, false, 1500);
        } else if (PreferencesHelper.getInstance().getLoggedInStatus()) {
            Log.e("XLOGC", "2");
            gotoActivity(KiwariMasterApp.mainActivityClass, false, 500);
        } else if (Peldavik.hasSetupUser()) {
            Log.e("XLOGC", "3");
            signOut();
        } else if (!QAuthCache.Companion.getPhoneNumber().equals("")) {
            final ChatAjaSplashActivity activity = this;
            // The same 1500 ms delay as the other routes, after which verification opens with the
            // auth screen stacked beneath it.
            new Handler().postDelayed(() ->
                    startActivity(
                            activity,
                            QismeAuthVerificationActivity.class,
                            QismeAuthActivity.class
                    ), 1500);
        } else {
            Log.e("XLOGC", "4");
            gotoActivity(getNextActivity(), false, 1500);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.chataja_activity_splash;
    }

    /**
     * Builds a two-activity task with the parent as the root and the target on top, so pressing
     * back from the target lands on the parent instead of leaving the app. TaskStackBuilder starts
     * both activities at once in a fresh task.
     */
    private static void startActivity(Context context,
                                      Class targetActivity, Class parentActivity) {
        Intent parentIntent = new Intent(context, parentActivity);
        parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent targetIntent = new Intent(context, targetActivity);
        TaskStackBuilder builder = TaskStackBuilder.create(context);
        builder.addNextIntent(parentIntent);
        builder.addNextIntent(targetIntent);
        builder.startActivities();
    }
}
