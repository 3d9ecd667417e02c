/*
 * Each test leaves sign-in in some state, starts the splash screen and checks which screens it
 * opens, using the SignInBase helpers against the in-process server state. One test ends a
 * signed-in session with a 401, and checks that the app signs out and that the sign-in screen then
 * shows the forced sign-out notice.
 */
package com.peldavik.kiwari;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.ui.profile.ProfileActivity;
import com.peldavik.kiwari.custom.ui.splash.ChatAjaSplashActivity;
import com.peldavik.qisme.auth.QAuth;
import com.peldavik.qisme.auth.data.local.QAuthCache;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;
import com.peldavik.qisme.auth.ui.verification.QismeAuthVerificationActivity;
import com.peldavik.sdk.Peldavik;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import standin.server.AuthApi;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Where a cold start goes by what sign-in left behind, and the forced sign-out. */
public class SignInStartTest extends SignInBase {


    @Test
    public void coldStartDuringVerificationReopensItOverSignIn() {
        // Closing the verification screen right after the code request leaves what the request
        // stored behind, as if the app had been killed mid-verification.
        requestCode("0813333333").finish();
        // Drops the starts recorded so far, so the checks below see only what the splash screen
        // starts.
        shadowOf(app).clearNextStartedActivities();

        Robolectric.buildActivity(ChatAjaSplashActivity.class).setup();
        // Robolectric hands out the latest start first: the top of the stack, then the screen below it.
        Intent next = nextStarted(QismeAuthVerificationActivity.class);
        nextStarted(QismeAuthActivity.class);
        QismeAuthVerificationActivity verification = Robolectric.buildActivity(QismeAuthVerificationActivity.class, next).setup().get();
        // The typed "0813333333" comes back as "+62813333333", the leading 0 replaced by +62, so
        // the restored screen still knows the number.
        assertTrue(((TextView) verification.findViewById(R.id.tv_description)).getText().toString().contains("+62813333333"));
        // The code AuthApi logged for this number; a new account has no name, so the right code
        // leads to the profile screen.
        typeCode(verification, AuthApi.lastCodeFor("+62813333333"));
        nextStarted(ProfileActivity.class);
    }

    @Test
    public void signedInColdStartOpensTheMainScreen() {
        signIn("+62814444444", "Citra");
        Robolectric.buildActivity(ChatAjaSplashActivity.class).setup();
        Intent next = nextStarted(MainTabbedActivity.class);
        // Building the main screen from that intent checks that it can start in this signed-in
        // state.
        Robolectric.buildActivity(MainTabbedActivity.class, next).setup();
    }

    @Test
    public void chatUserLeftFromASignedOutAppIsSignedOutOnStart() {
        signIn("+62815555555", "Dewi");
        // Signs out of QAuth only, so the chat SDK user set up by signIn is still there, as the
        // next line checks.
        QAuth.Companion.getInstance().logout();
        assertTrue(Peldavik.hasSetupUser());
        // The splash screen has to notice the mismatch, send the user to sign-in and clear the
        // chat user.
        Robolectric.buildActivity(ChatAjaSplashActivity.class).setup();
        nextStarted(QismeAuthActivity.class);
        assertFalse(Peldavik.hasSetupUser());
    }

    @Test
    public void engineCallAnswered401SignsOutWithTheNotice() {
        State.Account account = signIn("+62816666666", "Eka");
        // Giving the account a new token on the server, under the state lock, leaves the app
        // holding one the server no longer accepts.
        synchronized (state) {
            account.accessToken = state.token();
        }
        AtomicReference<Throwable> failed = new AtomicReference<>();
        // Any engine call will do; the failure is caught so the caller's own error path can be
        // checked too.
        KiwariMasterApp.getInstance().getDataManager().getRetrofitService()
                .registerDeviceToken(QAuthCache.Companion.getAccessToken(), "device-1", "android")
                .subscribe(answer -> { }, failed::set);
        Intent next = nextStarted(QismeAuthActivity.class);
        // The sign-in screen is started with isForceLogout set, which is what makes it show the
        // notice.
        assertTrue(next.getBooleanExtra("isForceLogout", false));
        assertTrue(waitUntil(() -> failed.get() != null));
        // Sign-out clears the cached access token to an empty string rather than null.
        assertEquals("", QAuthCache.Companion.getAccessToken());
        assertFalse(Peldavik.hasSetupUser());

        QismeAuthActivity signIn = Robolectric.buildActivity(QismeAuthActivity.class, next).setup().get();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(signIn.getString(R.string.dialog_forcelogout_message),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
    }
}
