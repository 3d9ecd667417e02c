/*
 * Tests the system share entry point. ShareActivity receives a SEND or SEND_MULTIPLE intent, the
 * user searches for and taps one target, and the chosen room opens. For text, the room opens with
 * the text in its composer. For files, it shows a confirm dialog whose positive button uploads
 * them, and each upload is read back over its URL and compared by content. With no one signed in,
 * a share goes to the sign-in screen.
 */
package com.peldavik.kiwari.chat;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.ui.groupchatroom.GroupChatRoomActivity;
import com.peldavik.kiwari.appmaster.ui.share.ShareActivity;
import com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity;
import com.peldavik.qisme.auth.ui.auth.QismeAuthActivity;
import com.peldavik.sdk.ui.fragment.PeldavikBaseChatFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.server.State;

import static org.junit.Assert.assertEquals;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ShareTest extends ChatTestBase {

    /**
     * setClass points the share intent at ShareActivity, so the test opens that activity with the
     * action, type and extras already built.
     */
    private static ShareActivity share(Intent intent) {
        return open(ShareActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), ShareActivity.class));
    }

    /** Taps the share target with that name. */
    private static void pick(ShareActivity share, String name) {
        // Waits for the list to load, then filters by name until exactly one row remains, so that
        // the tap at position 0 can only hit that target. The short idle lets the filtered row
        // bind before the click.
        RecyclerView targets = share.findViewById(R.id.rv_chatrooms);
        waitFor("the share targets", () -> targets.getAdapter().getItemCount() > 0);
        ((EditText) share.findViewById(R.id.etSearch)).setText(name);
        waitFor(name, () -> targets.getAdapter().getItemCount() == 1);
        idle(java.time.Duration.ofMillis(100));
        targets.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /**
     * Writes the text as UTF-8 to a file in the app's cache and returns a file Uri, the form the
     * multiple-share test puts into EXTRA_STREAM. Writing a name again overwrites the earlier
     * file.
     */
    private static Uri file(String name, String text) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Uri.fromFile(file);
    }

    @Test
    public void sharedTextOpensTheChosenGroupWithTheTextInTheComposer() {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob Builder");
        State.Room team = group("Team", bob, me);
        say(team, bob, "welcome");
        openFromList("Team", GroupChatRoomActivity.class);

        ShareActivity share = share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "check this out"));
        pick(share, "Team");
        GroupChatRoomActivity room = open(GroupChatRoomActivity.class, nextStarted(GroupChatRoomActivity.class));
        TextView composer = fragment(room, PeldavikBaseChatFragment.class).getView().findViewById(R.id.field_message);
        assertEquals("check this out", composer.getText().toString());
    }

    @Test
    public void sharedFilesAreSentToTheChosenContactAfterTheConfirm() throws Exception {
        State.Account me = signIn("+6281100000001", "Me");
        State.Account bob = account("+6281100000002", "Bob Builder");
        saveContact(bob, me, "Bob Builder");
        ArrayList<Uri> files = new ArrayList<>(List.of(file("notes.txt", "first file"), file("plan.txt", "second file")));

        // "Bob" matches the one saved contact. Tapping it opens that contact's direct room, which
        // asks for confirmation before sending the files.
        pick(share(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, files)),
                "Bob");
        open(ChatAjaChatRoomActivity.class, nextStarted(ChatAjaChatRoomActivity.class));
        waitFor("the confirm", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        List<String> urls = new ArrayList<>();
        // Each poll rebuilds the URL list from scratch under the lock, so a partial earlier scan
        // never leaves duplicates. Polling stops once two file_attachment comments exist.
        waitFor("both files on the server", () -> {
            synchronized (state) {
                urls.clear();
                for (State.Comment c : state.comments) {
                    if ("file_attachment".equals(c.type)) urls.add(c.payload.get("url").getAsString());
                }
            }
            return urls.size() == 2;
        });
        List<String> contents = new ArrayList<>();
        for (String url : urls) {
            try (InputStream in = new URL(url).openStream()) {
                contents.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // The test does not assume any upload order, so the contents are sorted before they are
        // compared.
        contents.sort(null);
        assertEquals(List.of("first file", "second file"), contents);
    }

    @Test
    public void signedOutASharedTextGoesToSignIn() {
        share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "check this out"));
        // nextStarted is the whole check: the share must lead to the sign-in activity.
        nextStarted(QismeAuthActivity.class);
    }
}
