/*
 * Robolectric drives the launch path with no sign-in setup. The splash screen is set up and the
 * main looper is advanced, after which onboarding must be the next started activity. Tapping skip
 * there and advancing again must start the sign-in activity.
 */
package com.peldavik.kiwari;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.peldavik.kiwari.custom.ui.pager.ChatAjaOnBoardingActivity;
import com.peldavik.kiwari.custom.ui.splash.ChatAjaSplashActivity;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void signedOutUserGoesFromSplashThroughOnboardingToSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        // This assertion guards that Robolectric built the app's own application class.
        assertTrue(app instanceof KiwariApp);

        Robolectric.buildActivity(ChatAjaSplashActivity.class).setup();
        // The main looper's clock is advanced by two seconds, so delayed work posted up to then
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getNextStartedActivity removes the intent from the shadow's queue, so the later call
        // sees only activities started after this one.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatAjaOnBoardingActivity.class.getName(), next.getComponent().getClassName());

        // Onboarding is built from the exact intent the splash sent, so any extras reach it.
        ChatAjaOnBoardingActivity onboarding = Robolectric.buildActivity(ChatAjaOnBoardingActivity.class, next).setup().get();
        onboarding.findViewById(R.id.intro_btn_skip).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(QismeAuthActivity.class.getName(), next.getComponent().getClassName());
    }
}
