package com.peldavik.kiwari;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;
import com.peldavik.qisme.auth.ui.verification.QismeAuthVerificationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the sign-in tests share: driving the sign-in screens and reading what they show. */
public abstract class SignInBase extends ServerTest {

    protected final Application app = RuntimeEnvironment.getApplication();

    /** The next screen the app starts (waiting up to 5 s for it), checked to be of that class. */
    protected Intent nextStarted(Class<?> expected) {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** On the sign-in screen: types the number, taps the button and opens the verification screen. */
    protected QismeAuthVerificationActivity requestCode(String typed) {
        QismeAuthActivity signIn = Robolectric.buildActivity(QismeAuthActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.etPhoneNumber)).setText(typed);
        signIn.findViewById(R.id.btnAuth).performClick();
        Intent next = nextStarted(QismeAuthVerificationActivity.class);
        return Robolectric.buildActivity(QismeAuthVerificationActivity.class, next).setup().get();
    }

    /** Runs the main looper while background work goes on, until the condition holds or 5 s have passed. */
    protected static boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            idle(Duration.ofMillis(10));
        }
        return true;
    }

    protected static void typeCode(Activity verification, String code) {
        ((EditText) verification.findViewById(R.id.pinView)).setText(code);
        idle(Duration.ofSeconds(1));
    }

    /** A code of the same length that is not the right one. */
    protected static String wrong(String code) {
        return (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
    }

    protected static void tapLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    /** Whether a view with that text is showing in the activity's window (a snackbar, a label...). */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() == View.GONE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
