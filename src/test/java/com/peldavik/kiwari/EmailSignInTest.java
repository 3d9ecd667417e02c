/*
 * Runs sign-in by email, with the app started as EmailApp, whose config switches SIGN_IN_METHOD to
 * EMAIL after the base setup. The auth button is enabled only for a valid address. A click caches
 * the address and starts the verification screen, which is then built from that intent and fed the
 * code the server issued. A wrong code shows a toast and starts nothing; the right one opens the
 * profile, stores the account's access token and leaves the account without a phone number.
 */
package com.peldavik.kiwari;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavik.kiwari.appmaster.config.SignInMethod;
import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.ui.profile.ProfileActivity;
import com.peldavik.qisme.auth.data.local.QAuthCache;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;
import com.peldavik.qisme.auth.ui.verification.QismeAuthVerificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.AuthApi;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by email, as a build whose SIGN_IN_METHOD is email runs it. */
@Config(application = EmailSignInTest.EmailApp.class)
public class EmailSignInTest extends SignInBase {

    /** The app built for email sign-in. */
    public static class EmailApp extends KiwariApp {
        @Override
        public void setSpecificAppConfig() {
            // The base setup runs first, then its sign-in method is overwritten; in the reverse
            // order the base value would stay.
            super.setSpecificAppConfig();
            SpecificAppConfig.SIGN_IN_METHOD = SignInMethod.EMAIL;
        }
    }

    @Test
    public void emailIsCheckedThenItsCodeSignsIn() {
        QismeAuthActivity signIn = Robolectric.buildActivity(QismeAuthActivity.class).setup().get();
        Button button = signIn.findViewById(R.id.btnAuth);
        EditText email = signIn.findViewById(R.id.etEmail);
        // The button stays disabled for an empty field and for an address without a domain.
        assertFalse(button.isEnabled());
        email.setText("ana@");
        assertFalse(button.isEnabled());
        email.setText("ana@example.com");
        assertTrue(button.isEnabled());
        button.performClick();
        // The returned intent is used below to build the verification screen.
        Intent next = nextStarted(QismeAuthVerificationActivity.class);
        assertEquals("ana@example.com", QAuthCache.Companion.getEmail());

        QismeAuthVerificationActivity verification = Robolectric.buildActivity(QismeAuthVerificationActivity.class, next).setup().get();
        // The link under the code reads as the change-email message, since the sign-in used an
        // email.
        assertEquals(signIn.getString(R.string.msg_change_email),
                ((TextView) verification.findViewById(R.id.tv_change_number)).getText().toString());
        // The code the server issued for this address, read from the server side.
        String code = AuthApi.lastCodeFor("ana@example.com");
        // A code that differs from the issued one is rejected with a toast, and no activity is
        // started.
        typeCode(verification, wrong(code));
        assertEquals("The code is not valid", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        typeCode(verification, code);
        nextStarted(ProfileActivity.class);
        // The account is looked up by email; it has no phone number because the sign-in used email
        // only.
        State.Account account = state.byEmail("ana@example.com");
        assertEquals(account.accessToken, PreferencesHelper.getInstance().getAccessToken());
        assertNull(account.phoneNumber);
    }
}
