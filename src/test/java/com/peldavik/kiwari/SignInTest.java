/*
 * Tests drive the sign-in and verification screens under Robolectric, and compare what they show
 * with what the server state and PreferencesHelper hold. They cover number validation, a new
 * account, a number already signed in on another device, resending the code, the server being
 * unreachable, the hidden logo dialog and the terms link. Codes come from AuthApi.lastCodeFor, and
 * server-side accounts are read or changed only while holding the state lock.
 */
package com.peldavik.kiwari;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.ui.contactsync.ContactSyncActivity;
import com.peldavik.kiwari.appmaster.ui.profile.ProfileActivity;
import com.peldavik.qisme.auth.QAuth;
import com.peldavik.qisme.auth.data.local.QAuthCache;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;
import com.peldavik.qisme.auth.ui.verification.QismeAuthVerificationActivity;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.ui.ChatajaWebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.AuthApi;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone sign-in: the number, the code, the switch-device question, resend, and the sign-in screen's logo and link. */
public class SignInTest extends SignInBase {

    @Test
    public void buttonEnablesForANumberAndTheServerRejectsAnInvalidOne() {
        QismeAuthActivity signIn = Robolectric.buildActivity(QismeAuthActivity.class).setup().get();
        Button button = signIn.findViewById(R.id.btnAuth);
        EditText number = signIn.findViewById(R.id.etPhoneNumber);
        // With an empty field the button starts off; "081" keeps it off and "1234" turns it on.
        assertFalse(button.isEnabled());
        number.setText("081");
        assertFalse(button.isEnabled());
        assertEquals(View.GONE, signIn.findViewById(R.id.ivCancel).getVisibility());
        number.setText("1234");
        assertTrue(button.isEnabled());

        // The server rejects "1234": its message is shown, nothing is started, the button comes
        // back on and no phone number is cached.
        button.performClick();
        assertTrue(waitUntil(() -> shows(signIn, "The phone number is not valid")));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(button.isEnabled());
        assertEquals("", QAuthCache.Companion.getPhoneNumber());

        // The cancel icon empties the field, which turns the button off again.
        signIn.findViewById(R.id.ivCancel).performClick();
        assertEquals("", number.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void newNumberSignsInWithTheLoggedCodeAfterAWrongOne() {
        QismeAuthVerificationActivity verification = requestCode("0812345678");
        String code = AuthApi.lastCodeFor("+62812345678");
        assertTrue(((TextView) verification.findViewById(R.id.tv_description)).getText().toString().contains("+62812345678"));
        // The countdown reads 00:00 to 00:39 while it runs, and resend stays off until it ends.
        assertTrue(((TextView) verification.findViewById(R.id.tv_timer_tick)).getText().toString().matches("00:[0-3][0-9]"));
        assertFalse(verification.findViewById(R.id.tv_timer_desc_resend).isEnabled());

        // Five digits start no verification; typeCode idles a second so any reply would have
        // arrived.
        typeCode(verification, "12345");
        assertNull(shadowOf(app).getNextStartedActivity());
        // wrong() shifts the first digit by one (4→5, 9→0), so the code keeps its length and the
        // server rejects it.
        typeCode(verification, wrong(code));
        assertEquals(View.VISIBLE, verification.findViewById(R.id.invalid_pin).getVisibility());
        assertEquals("The code is not valid", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(Peldavik.hasSetupUser());

        // With the right code, the profile screen opens because the account has no name yet, and
        // the token stored in preferences equals the server's.
        typeCode(verification, code);
        Intent next = nextStarted(ProfileActivity.class);
        State.Account account = state.byPhone("+62812345678");
        assertNull(account.fullname);
        assertEquals(account.accessToken, PreferencesHelper.getInstance().getAccessToken());
        assertEquals("+62812345678", PreferencesHelper.getInstance().getLoggedInUser().getPhoneNumber());
        assertTrue(PreferencesHelper.getInstance().isFirstRegisterAccount());
        assertTrue(Peldavik.hasSetupUser());
        Robolectric.buildActivity(ProfileActivity.class, next).setup();
    }

    @Test
    public void numberSignedInElsewhereAsksAndYesMovesTheSessionHere() {
        State.Account account;
        // An existing named account whose token stands for a session on another device.
        synchronized (state) {
            account = state.newAccount("+62811111111", null);
            account.fullname = "Budi";
            account.accessToken = state.token();
        }
        String otherDevice = account.accessToken;
        QismeAuthVerificationActivity verification = requestCode("0811111111");
        String code = AuthApi.lastCodeFor("+62811111111");

        typeCode(verification, code);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        // Answering no leaves the other device's token in place and opens nothing.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ofMillis(500));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(otherDevice, account.accessToken);

        // Typing the same code again asks the question again.
        typeCode(verification, code);
        question = (AlertDialog) ShadowDialog.getLatestDialog();
        // Yes gives the account a new token, which is stored; this named account goes to contact
        // sync rather than to the profile screen.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ofSeconds(1));
        Intent next = nextStarted(ContactSyncActivity.class);
        assertNotEquals(otherDevice, account.accessToken);
        assertEquals(account.accessToken, PreferencesHelper.getInstance().getAccessToken());
        assertTrue(PreferencesHelper.getInstance().getLoggedInStatus());
        Robolectric.buildActivity(ContactSyncActivity.class, next).setup();
    }

    @Test
    public void resendAfterTheCountdownSendsANewCodeAndChangeNumberGoesBack() {
        QismeAuthVerificationActivity verification = requestCode("0812222222");
        String first = AuthApi.lastCodeFor("+62812222222");
        TextView resend = verification.findViewById(R.id.tv_timer_desc_resend);
        assertFalse(resend.isEnabled());

        // 31 s of main-looper time runs the countdown out and turns resend on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(resend.isEnabled());
        resend.performClick();
        // The resend reply is shown; the countdown restarts, so resend is off again, and the
        // server logged a different code.
        assertTrue(waitUntil(() -> shows(verification, "A new code has been sent")));
        assertFalse(resend.isEnabled());
        String second = AuthApi.lastCodeFor("+62812222222");
        assertNotEquals(first, second);

        // The change-number link closes the verification screen, which goes back to the sign-in
        // screen below it.
        tapLink(verification.findViewById(R.id.tv_change_number));
        assertTrue(verification.isFinishing());
    }

    @Test
    public void unreachableServerShowsTheConnectionMessage() {
        // QAuth is set up again with the same config except for the base URL, a local port with
        // nothing listening, so requests fail to connect.
        QAuth.Config c = QAuth.Companion.getInstance().getConfig();
        QAuth.Companion.init(app, new QAuth.Config(c.getAppId(), "http://127.0.0.1:1/", c.getAuthType(), c.getLogo(),
                c.isSetLogoInVerify(), c.getTextLabel(), c.getCustomEmailSpinner(), c.getVerificationCallback(),
                c.getOnClickLogo(), c.isShowAppName()));
        // The verification screen reads the cached number, so it is put there directly instead of
        // going through the sign-in screen.
        QAuthCache.Companion.putPhoneNumber("+62812345678");
        QismeAuthVerificationActivity verification = Robolectric.buildActivity(QismeAuthVerificationActivity.class).setup().get();
        // The failed request shows the check-your-internet dialog and starts no screen.
        typeCode(verification, "123456");
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_please_check_internet),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sevenTapsOnTheLogoOfferTheBackyardAndProceedFlipsProduction() {
        QismeAuthActivity signIn = Robolectric.buildActivity(QismeAuthActivity.class).setup().get();
        View logo = signIn.findViewById(R.id.ivLogo);
        // Six taps show no dialog; the seventh brings up the dialog.
        for (int i = 0; i < 6; i++) logo.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        logo.performClick();
        AlertDialog backyard = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(backyard.isShowing());
        // Production is on before the dialog's positive button switches it off.
        assertTrue(PreferencesHelper.getInstance().isProduction());
        backyard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ofMillis(100));
        assertFalse(PreferencesHelper.getInstance().isProduction());
    }

    @Test
    public void termsLinkOpensTheWebViewScreen() {
        QismeAuthActivity signIn = Robolectric.buildActivity(QismeAuthActivity.class).setup().get();
        // The footnote's link opens the web view titled with the terms text and loading the policy
        // link.
        tapLink(signIn.findViewById(R.id.tv_footnote));
        Intent next = nextStarted(ChatajaWebviewActivity.class);
        ChatajaWebviewActivity web = Robolectric.buildActivity(ChatajaWebviewActivity.class, next).setup().get();
        assertEquals(signIn.getString(R.string.txt_term_and_condition), web.getTitle().toString());
        assertEquals(signIn.getString(R.string.link_chataja_policy),
                shadowOf((android.webkit.WebView) web.findViewById(com.peldavik.sdk.R.id.webView)).getLastLoadedUrl());
    }
}
