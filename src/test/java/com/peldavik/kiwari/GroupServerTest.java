package com.peldavik.kiwari;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.util.DataUtil;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the group and channel tests share: accounts, contacts, groups and other users' calls. */
public abstract class GroupServerTest extends ServerTest {

    /** Makes others contacts of me on the server and in the app's store, as a contact sync does. */
    protected void contacts(State.Account me, State.Account... others) {
        List<User> users = new ArrayList<>();
        synchronized (state) {
            for (State.Account other : others) {
                me.contacts.add(other.id);
                users.add(DataUtil.getGson().fromJson(state.engineUser(other, me), User.class));
            }
        }
        RealmHelper.getInstance().saveContacts(users);
    }

    /** A group on the server made by creator (its admin) with those members. */
    protected State.Room group(String name, State.Account creator, State.Account... members) {
        synchronized (state) {
            State.Room r = state.newRoom(name, true, false);
            r.addMember(creator.chatEmail);
            for (State.Account m : members) r.addMember(m.chatEmail);
            r.creatorId = creator.id;
            r.admins.add(creator.id);
            return r;
        }
    }

    /** The room as the engine API sends it to viewer, parsed as the app does. */
    protected Chatroom chatroom(State.Room room, State.Account viewer) {
        synchronized (state) {
            return DataUtil.getGson().fromJson(state.engineChatroom(room, viewer), Chatroom.class);
        }
    }

    /** An engine call made by another user's app: form fields in pairs, answer body as JSON. */
    protected JsonObject engine(String method, String path, State.Account as, String... fields) throws IOException {
        String base = RuntimeEnvironment.getApplication().getString(R.string.stand_in_server_url);
        HttpUrl.Builder url = HttpUrl.parse(base).newBuilder(path);
        FormBody.Builder form = new FormBody.Builder().add("access_token", as.accessToken);
        url.addQueryParameter("access_token", as.accessToken);
        for (int i = 0; i < fields.length; i += 2) {
            if (method.equals("POST")) form.add(fields[i], fields[i + 1]);
            else url.addQueryParameter(fields[i], fields[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(url.build());
        if (method.equals("POST")) request.post(form.build());
        else request.method(method, null);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new com.google.gson.JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** A chat API call (GET) made by another user's app; the answer as JSON. */
    protected JsonObject chat(String path, State.Account as) throws IOException {
        String base = RuntimeEnvironment.getApplication().getString(R.string.stand_in_server_url);
        Request request = new Request.Builder().url(base + path).header("X-Peldavik-Token", as.chatToken).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new com.google.gson.JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            idle(Duration.ofMillis(100));
        }
    }

    /** The first view under root showing that text. */
    protected static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a view as a user does: one tap per frame, as ButterKnife's click debouncing needs. */
    protected static void tap(View view) {
        idle(Duration.ofMillis(50));
        assertTrue("tap not taken", view.performClick());
        idle(Duration.ofMillis(100));
    }

    /** Taps the row of a list that shows that name. */
    protected static void tapRow(RecyclerView list, String name) {
        idle(Duration.ofMillis(200));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (viewWithText(row, name) != null) {
                tap(row);
                return;
            }
        }
        fail("no row shows " + name);
    }

    /** The names the rows of a list show in their tv_name. */
    protected static List<String> names(RecyclerView list) {
        idle(Duration.ofMillis(200));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            names.add(name.getText().toString());
        }
        return names;
    }

    /** The next screen the app started, or null; the chat screen's permission requests are passed over. */
    protected static Intent started() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null && next.getAction() != null
                && next.getAction().endsWith("REQUEST_PERMISSIONS"));
        return next;
    }

    /** Waits for the next screen the app starts, checked for its class. */
    protected static Intent nextStarted(Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        await(expected.getSimpleName(), () -> (next[0] = started()) != null);
        assertEquals(expected.getName(), next[0].getComponent() == null ? next[0].toString() : next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Picks a picture as the user does: "from gallery" in the source dialog, the gallery's answer,
     * then the crop step, whose result goes back to the screen.
     */
    protected static void pickFromGallery(Activity screen) throws IOException {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "gallery";
        info.activityInfo.name = "Gallery";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(gallery, info);
        File picture = File.createTempFile("picture", ".png", screen.getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ((androidx.appcompat.app.AlertDialog) lastDialog()).getListView().performItemClick(null, 1, 1);
        Intent asked = started();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = nextStarted(CropImageActivity.class);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The dialog shown last. */
    protected static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
