package com.peldavik.kiwari.appmaster.util;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.qisme.appmaster.R;

/**
 * Small helpers the screens share: toolbar set-up, snackbar messages and error texts.
 */
public class ChatajaCommonUtil {

    /**
     * Makes the screen's R.id.toolbar its action bar, with the title and an up arrow (the screens
     * handle the up arrow as back).
     */
    public static void setToolbar(AppCompatActivity activity, String title) {
        View toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar instanceof Toolbar) {
            activity.setSupportActionBar((Toolbar) toolbar);
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public static void showSnackbarToast(String message, View view, Context context) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * The message of a failed request: the server's error message (ErrorInterceptor puts it in the
     * exception), else a general text.
     */
    public static String findErrorMessageFromResponse(Throwable throwable) {
        if (throwable != null && throwable.getMessage() != null && !throwable.getMessage().isEmpty()) {
            return throwable.getMessage();
        }
        return KiwariMasterApp.getInstance().getString(R.string.core_error_general);
    }
}
