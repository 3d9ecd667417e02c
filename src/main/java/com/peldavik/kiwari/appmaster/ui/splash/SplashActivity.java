/*
 * Shows the splash layout, then picks one next screen from stored state and replaces itself with
 * it. onCreate sets the layout from getContentView and calls handleNext, which checks in order for
 * a forced update, then a logged-in user, then a leftover SDK user with no login, and otherwise
 * uses the first-run screen from getNextActivity. Every route except the sign-out one waits 1500
 * ms on a Handler before gotoActivity starts the target and finishes the splash.
 */
package com.peldavik.kiwari.appmaster.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.ui.forceupdate.ForceUpdateActivity;
import com.peldavik.kiwari.custom.ui.pager.ChatAjaOnBoardingActivity;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;
import com.peldavik.sdk.Peldavik;
import com.peldavik.tracker.Tracker;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        handleNext();
    }

    protected void handleNext() {
        Tracker.track("splashscreen");

        if (PreferencesHelper.getInstance().isMustUpdateApp()) {
            Log.e("XLOGS", "1");
            gotoActivity(ForceUpdateActivity.class, false, 1500L);
        } else if (PreferencesHelper.getInstance().getLoggedInStatus()) {
            Log.e("XLOGS", "2");
            gotoActivity(KiwariMasterApp.mainActivityClass, false, 1500L);
        } else if (Peldavik.hasSetupUser()) {
            Log.e("XLOGS", "3");
            signOut();
        } else {
            Log.e("XLOGS", "4");
            gotoActivity(getNextActivity(), false, 1500L);
        }
    }

    // Layout ID
    @LayoutRes
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    protected void signOut() {
        KiwariMasterApp.getInstance().getDataManager().signOut(true);
        gotoActivity(QismeAuthActivity.class, false);
    }

    protected Class<? extends AppCompatActivity> getNextActivity() {
        return SpecificAppConfig.ONBOARDING_FEATURE ? ChatAjaOnBoardingActivity.class : QismeAuthActivity.class;
    }

    /**
     * Posts the jump to the current thread's looper, so the splash stays on screen for the given
     * delay.
     */
    protected void gotoActivity(Class<?> clazz, boolean noAnimation, long delay) {
        new Handler().postDelayed(() -> gotoActivity(clazz, noAnimation), delay);
    }

    protected void gotoActivity(Class<?> clazz, boolean noAnimation) {
        Log.e("XLOGS", "GOTO " + clazz.getName());
        Intent intent = new Intent(this, clazz);
        if (noAnimation) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        startActivity(intent);
        if (noAnimation) {
            overridePendingTransition(0, 0);
        }
        // Finishing removes the splash, so Back from the next screen does not return here.
        finish();
    }
}
