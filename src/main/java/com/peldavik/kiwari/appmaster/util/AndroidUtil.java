/*
 * Static helpers for UI and device state. The public createShortcut loads a chat room's avatar,
 * makes it circular or falls back to the app logo, and hands it to a private overload. That
 * overload builds a ShortcutActivity intent carrying the room id and the logged-in user's id, then
 * adds the shortcut by the method that fits the SDK level. The remaining helpers stand alone:
 * phone-number normalization with the stored prefix, a contact count, a single reusable toast,
 * call room ids, and Play services, network, keyboard and highlight helpers.
 */
package com.peldavik.kiwari.appmaster.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.shortcut.ShortcutActivity;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.util.PeldavikImageUtil;

public final class AndroidUtil {

    /**
     * Holds the last toast shown by toast so the next call can cancel it; messages replace each
     * other instead of queueing.
     */
    private static Toast mToast;

    public static void createShortcut(PeldavikChatRoom peldavikChatRoom) {
        // The load is asynchronous, so the shortcut is made later in one of the callbacks and this
        // method returns at once.
        Nirmana.getInstance().get()
                .asBitmap()
                .load(peldavikChatRoom.getAvatarUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Bitmap circularBitmap = PeldavikImageUtil.getCircularBitmap(resource);
                        createShortcut(peldavikChatRoom, circularBitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // fall back to the app logo when the avatar can't be loaded
                        Bitmap defaultIcon = BitmapFactory.decodeResource(Peldavik.getApps().getResources(), R.drawable.ic_logo_chat_aja_28);
                        createShortcut(peldavikChatRoom, defaultIcon);
                    }
                });
    }

    /**
     * Precondition: a user is logged in, since their id goes into the intent and ShortcutActivity
     * refuses to open the room for any other user.
     */
    private static void createShortcut(PeldavikChatRoom chatRoom, Bitmap icon) {

        long userId = PreferencesHelper.getInstance().getLoggedInUser().getId();

        Intent shorcutIntent = ShortcutActivity.generateIntent(
                KiwariMasterApp.getInstance().getApplicationContext(), chatRoom.getId(), userId);
        shorcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shorcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shorcutIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // ShortcutInfo rejects an intent without an action, so one is set here for both paths.
        shorcutIntent.setAction(Intent.ACTION_MAIN);
        String name = chatRoom.getName();
        // A room with a null or empty name is labelled with the app name.
        if (TextUtils.isEmpty(name)) {
            name = Peldavik.getAppsName();
        }
        // Below Android O the legacy install broadcast is used; from O on, a pin request is made
        // only when the launcher supports it, and otherwise the method returns without the toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            createShortcutPreOreo(chatRoom, icon, shorcutIntent, name);
        } else if (KiwariMasterApp.getInstance().getApplicationContext()
                .getSystemService(ShortcutManager.class).isRequestPinShortcutSupported()) {
            createShortcutOreo(chatRoom, icon, shorcutIntent, name);
        } else {
            return;
        }

        // Shown as soon as the request is sent; on O and later the user is still asked to confirm,
        // so the shortcut may not be added.
        Toast.makeText(KiwariMasterApp.getInstance(), "Chat shortcut added to your home screen", Toast.LENGTH_SHORT).show();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createShortcutOreo(PeldavikChatRoom chatRoom, Bitmap icon, Intent shorcutIntent, String name) {
        ShortcutManager shortcutManager = KiwariMasterApp.getInstance().getApplicationContext().getSystemService(ShortcutManager.class);
        if (shortcutManager.isRequestPinShortcutSupported()) {
            // The room id is the shortcut id, so requests for the same room share one id.
            ShortcutInfo pinShortcutInfo =
                    new ShortcutInfo.Builder(KiwariMasterApp.getInstance().getApplicationContext(), String.valueOf(chatRoom.getId()))
                            .setIntent(shorcutIntent)
                            .setIcon(Icon.createWithBitmap(icon))
                            .setShortLabel(name)
                            .build();
            // With a null callback the app is not told whether the user accepted.
            shortcutManager.requestPinShortcut(pinShortcutInfo, null);
        }
    }


    private static void createShortcutPreOreo(PeldavikChatRoom chatRoom, Bitmap icon, Intent shorcutIntent, String name) {
        // The icon is scaled to a square of the platform's launcher icon size, without filtering.
        int width = (int) Peldavik.getApps().getResources().getDimension(android.R.dimen.app_icon_size);

        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shorcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                Bitmap.createScaledBitmap(icon, width, width, false));
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        KiwariMasterApp.getInstance().getApplicationContext().sendBroadcast(addIntent);
    }

    public static int getContactCount(Context context) {
        // Starts from the stored count, which is returned unchanged if the query throws or yields
        // no cursor.
        int count = PreferencesHelper.getInstance().getContactCount();

        Cursor cursor = null;
        try {
            // Counts rows of the phone-number table, so a contact with two numbers counts twice.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            // keep the last known count
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Keeps only digits and '+', turns a single leading zero into the country code, then turns a
     * remaining run of one to four leading zeros into '+'. With code 62, '0812-345' becomes
     * '0812345' and then '+62812345'; '0062812' skips the first step because its second digit is
     * zero and becomes '+62812' in the second.
     */
    public static String normalizePhoneNumber(String phoneNumber, String countryCode) {
        String normalizePhoneNumber = phoneNumber.replaceAll("[^+0-9]", "");
        if (isNumberWithZeroFirst(normalizePhoneNumber)) {
            normalizePhoneNumber = "+" + countryCode + normalizePhoneNumber.substring(1);
        }

        return normalizePhoneNumber.replaceAll("^[0]{1,4}", "+");
    }

    public static String normalizePhoneNumber(String phoneNumber) {
        return normalizePhoneNumber(phoneNumber, getCountryCode());
    }

    private static String getCountryCode() {
        // The stored prefix may start with '+', which is dropped because normalizePhoneNumber adds
        // its own.
        String countryCode = PreferencesHelper.getInstance().getPhonePrefix();
        if (countryCode.startsWith("+")) {
            countryCode = countryCode.substring(1);
        }
        return countryCode;
    }

    /**
     * True only for at least two characters where a zero is followed by a non-zero, such as '08';
     * '0' and '00' give false.
     */
    public static boolean isNumberWithZeroFirst(String phoneNumber) {
        return phoneNumber.length() > 1
                && phoneNumber.substring(0,1).compareTo("0") == 0 && phoneNumber.substring(1,2).compareTo("0") != 0;
    }

    public static void toast(Context context, String message) {
        if (mToast != null) {
            mToast.cancel();
        }

        mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * Builds appId-userId-opponentId-millis, for example appId-12-34-<current millis>; the
     * timestamp keeps repeated calls between the same two users apart.
     */
    public static String generateRoomCall(User opponent) {
        return SpecificAppConfig.PELDAVIK_SDK_APP_ID
                 + "-" + PreferencesHelper.getInstance().getLoggedInUser().getId()
                + "-" + opponent.getId() + "-" + System.currentTimeMillis();
    }

    public static boolean checkPlayServices(Context context) {
        int result = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context);

        // Any status other than SUCCESS, such as one needing an update, counts as unavailable.
        return result == ConnectionResult.SUCCESS;
    }

    public static void setSpannableHighlightText(String text, String highlightText, TextView textView) {
            // The match is case-insensitive only when highlightText is already lowercase, since
            // only text is lowercased. Offsets come from text but the span goes on the view's
            // current text, so both must hold the same string; the whole view turns gray and only
            // the first match turns black.
            if (text != null && text.toLowerCase().contains(highlightText)) {
                textView.setTextColor(Color.GRAY);
                int start = text.toLowerCase().indexOf(highlightText);
                int end = start + highlightText.length();
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(textView.getText());
                spannable.setSpan(new ForegroundColorSpan(Color.BLACK), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannable);
            }
    }

    public static boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo;
        ConnectivityManager cm = (ConnectivityManager)
                    KiwariMasterApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            activeNetworkInfo = cm.getActiveNetworkInfo();
        } else {
            activeNetworkInfo = null;
        }

        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static void showKeyboard(Context context, View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested only if the view actually takes focus.
        if (editText.requestFocus() && inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

}
