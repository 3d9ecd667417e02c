package com.peldavik.kiwari;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.sdk.chat.core.data.local.PeldavikCacheManager;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of the main screen, contacts, profiles and settings share. */
public abstract class MainAreaTest extends ServerTest {

    /** The next started activity with a component (permission requests and the like skipped). */
    protected static Intent nextStarted() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** The class names of every activity started since the last look. */
    protected static List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent next; (next = nextStarted()) != null; ) names.add(next.getComponent().getClassName());
        return names;
    }

    /** The first activity of that class started since the last look, waited for up to 10 s, or null. */
    protected static Intent startedOf(Class<?> type) {
        long end = System.currentTimeMillis() + 10000;
        do {
            for (Intent next; (next = nextStarted()) != null; ) {
                if (next.getComponent().getClassName().equals(type.getName())) return next;
            }
            idle(java.time.Duration.ofMillis(100));
        } while (System.currentTimeMillis() < end);
        return null;
    }

    protected static View find(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
    }

    protected static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    protected static boolean visible(Object root, int id) {
        return find(root, id).getVisibility() == View.VISIBLE;
    }

    /** The class name of the next started activity. */
    protected static String startedName() {
        return nextStarted().getComponent().getClassName();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void offline(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Clicks a view; ButterKnife's click listeners take one click per main-looper turn. */
    protected static void click(View view) {
        idle(java.time.Duration.ofMillis(20));
        view.performClick();
    }

    /** Another account on the server, a contact of owner when owner isn't null. */
    protected State.Account account(String phone, String fullname, State.Account owner) {
        State.Account a = account(phone, fullname);
        synchronized (state) {
            if (owner != null) owner.contacts.add(a.id);
        }
        return a;
    }

    /** The laid-out row views of a list. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) rows.add(holder.itemView);
        }
        return rows;
    }

    /** The text of the view with that id in each row. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    protected static View row(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            if (((TextView) row.findViewById(id)).getText().toString().equals(text)) return row;
        }
        throw new AssertionError("no row " + text + " in " + texts(list, id));
    }

    /** A device app handles intents like this one. */
    protected static void handled(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "device.apps";
        info.activityInfo.name = String.valueOf(intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Sets a new avatar on that screen as the user does: from the gallery (item 1) or the camera
     * (item 0) a picture of w x h, through the crop step; answers the avatar url the server keeps.
     */
    protected String newAvatar(Activity screen, int item, int w, int h) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        handled(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        handled(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        click(screen.findViewById(R.id.iv_input_photo));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle(Duration.ofMillis(100));
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(item == 1 ? Intent.ACTION_GET_CONTENT : MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        // The camera writes where it was told; the gallery answers the picked file.
        Uri picture = item == 1 ? Uri.fromFile(new File(screen.getCacheDir(), "picked.png"))
                : Uri.parse(PeldavikCacheManager.getInstance().getLastImagePath());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(picture.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, item == 1 ? new Intent().setData(picture) : null);
        Intent cropIntent = startedOf(CropImageActivity.class);
        assertEquals(picture, cropIntent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));
        CropImageActivity crop = open(CropImageActivity.class, cropIntent);
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle(Duration.ofSeconds(2));
        synchronized (state) {
            return state.byPhone("+6281200000001").avatarUrl;
        }
    }

    /** The avatar the server serves at that url, decoded. */
    protected static Bitmap served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The one highlighted part of a text view's text. */
    protected static String highlighted(View root, int id) {
        Spanned text = (Spanned) ((TextView) root.findViewById(id)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        return text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
    }
}
