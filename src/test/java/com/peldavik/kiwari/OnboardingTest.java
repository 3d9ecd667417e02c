/*
 * Walks the onboarding pager from the splash screen to the sign-in screen under Robolectric. The
 * splash screen is set up first, and the intent it starts is used to build the onboarding
 * activity. The test then clicks next, back and finish, checking the pager index and which two of
 * the four buttons are visible at each step. Finishing must start the auth activity and close
 * onboarding.
 */
package com.peldavik.kiwari;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.peldavik.kiwari.custom.ui.pager.ChatAjaOnBoardingActivity;
import com.peldavik.kiwari.custom.ui.splash.ChatAjaSplashActivity;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The three onboarding pages from a signed-out start, then the sign-in screen. */
public class OnboardingTest extends SignInBase {

    @Test
    public void nextBackAndFinishWalkThePagesToSignIn() {
        // Setting up the splash is what launches onboarding. The captured intent builds a fresh
        // activity, so any extras the splash passed are kept.
        Robolectric.buildActivity(ChatAjaSplashActivity.class).setup();
        Intent next = nextStarted(ChatAjaOnBoardingActivity.class);
        ChatAjaOnBoardingActivity onboarding = Robolectric.buildActivity(ChatAjaOnBoardingActivity.class, next).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.container);
        View skip = onboarding.findViewById(R.id.intro_btn_skip), back = onboarding.findViewById(R.id.intro_btn_back),
                nextButton = onboarding.findViewById(R.id.intro_btn_next), finish = onboarding.findViewById(R.id.intro_btn_finish);
        // Page 0 offers skip and next. Back and finish are removed from the layout entirely.
        assertShown(skip, nextButton, back, finish);

        nextButton.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertShown(back, nextButton, skip, finish);
        nextButton.performClick();
        assertEquals(2, pager.getCurrentItem());
        // Index 2 is the last of the three pages, so finish takes the place of next there.
        assertShown(back, finish, skip, nextButton);
        back.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertShown(back, nextButton, skip, finish);

        // Returning to the last page is required, because finish is only visible there.
        nextButton.performClick();
        finish.performClick();
        nextStarted(QismeAuthActivity.class);
        assertEquals(true, onboarding.isFinishing());
    }

    /** The first two views are shown, the other two are not. */
    private static void assertShown(View a, View b, View hiddenA, View hiddenB) {
        // The first two arguments must be VISIBLE and the last two GONE. INVISIBLE fails this
        // check, since it still takes up layout space.
        assertEquals(View.VISIBLE, a.getVisibility());
        assertEquals(View.VISIBLE, b.getVisibility());
        assertEquals(View.GONE, hiddenA.getVisibility());
        assertEquals(View.GONE, hiddenB.getVisibility());
    }
}
