/*
 * Drives secure file transfer in a direct room from the signed-in user's side, while the other
 * user's device is played through the server state and the app's SFT client. Each test calls
 * twoUsers first, which sets me and other, creates the room, and lets the first poll pass.
 * openRoom then launches the room the way the chat list does and returns its fragment. Outgoing
 * files go through sendSecureFile and are checked as server comments. Incoming ones come from
 * secureFileFrom, and the unlock exchange is played out with unlockComment, ownerAgrees, and the
 * SMS the SFT side records.
 */
package com.peldavik.kiwari.sft;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.peldavik.kiwari.KiwariApp;
import com.peldavik.kiwari.R;
import com.peldavik.kiwari.ServerTest;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.kiwari.appmaster.util.DataUtil;
import com.peldavik.kiwari.custom.sft.SFTService;
import com.peldavik.kiwari.custom.ui.adapter.viewholder.SFTPeldavikFileViewHolder;
import com.peldavik.kiwari.custom.ui.adapter.viewholder.SFTPeldavikSelfFileViewHolder;
import com.peldavik.kiwari.custom.ui.chatroom.ChatAjaChatRoomActivity;
import com.peldavik.kiwari.custom.ui.chatroom.SFTChatRoomFragment;
import com.peldavik.kiwari.custom.ui.chatroom.dialog.ChatajaDialogSFT;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.adapter.PeldavikChatAdapter;
import com.peldavik.sdk.ui.fragment.PeldavikBaseChatFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import sft.service.api.SFTApiService;
import sft.service.api.entity.Receiver;
import sft.service.response.api.StoreDataFileResponseError;

import standin.server.SftApi;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Secure file transfer in a 1:1 room (ChatAjaChatRoomActivity, SFTChatRoomFragment) against the
 * stand-in server: the app is signed in as one member, the other member's device is played through
 * the server's state and the SFT client. Native graphics, so only real images decode as images.
 */
@Config(shadows = ShadowSmsRetriever.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecureFileTest extends ServerTest {

    /**
     * The application under test. Its cache holds the test files, it is cast to KiwariApp for the
     * SFT client, and it sends the SMS broadcasts and collects started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The signed-in account and the other member of the direct room. Both are set by twoUsers
     * before any helper reads them.
     */
    private State.Account me;
    private State.Account other;

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps the folders it shares in a static; each test has its own temporary ones.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // As on a device, the public folders (Pictures among them) are on the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The Pictures folder is created so that it exists as on a device. The decrypt test then
        // checks that no file was copied into it.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).mkdirs();
    }

    /**
     * A null phone creates an account with only an email, which is how the failed-upload tests get
     * a receiver that has no number. The account, its name and its direct room are set under the
     * state lock, like every other server-state change here.
     */
    private void twoUsers(String otherPhone) {
        me = signIn("+6281100000001", "Ana");
        synchronized (state) {
            other = state.newAccount(otherPhone, otherPhone == null ? "budi@example.com" : null);
            other.fullname = "Budi";
            state.directRoom(me, other);
        }
        // The room is known on the device, as after the chat list's sync.
        Peldavik.getDataStore().addOrUpdate(Peldavik.buildChatRoomWith(other.chatEmail).build().toBlocking().first());
        // The chat's first poll after sign-in only marks where new comments start.
        idle(Duration.ofSeconds(1));
    }

    /** Opens the 1:1 room with the other user as the chat list does. */
    private SFTChatRoomFragment openRoom() {
        // ChatRoomNavigator is started from a bare host activity, and the intent it launches is
        // built into a real ChatAjaChatRoomActivity. Each idle second lets loading finish. The
        // fragment is found by the base fragment's class-name tag and cast, so a room that uses
        // another fragment class would throw a ClassCastException here.
        PeldavikChatRoom room = Peldavik.buildChatRoomWith(other.chatEmail).build().toBlocking().first();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ChatRoomNavigator.openChatRoom(list, room).start();
        idle(Duration.ofSeconds(1));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatAjaChatRoomActivity.class.getName(), intent.getComponent().getClassName());
        ChatAjaChatRoomActivity activity = Robolectric.buildActivity(ChatAjaChatRoomActivity.class, intent).setup().get();
        idle(Duration.ofSeconds(1));
        return (SFTChatRoomFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PeldavikBaseChatFragment.class.getName());
    }

    /**
     * The file sits at the cache root and overwrites any earlier file with the same name.
     */
    private File localFile(String name, String text) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** Picks the file in the room's secure-file attachment. */
    private void sendSecureFile(SFTChatRoomFragment fragment, File file) {
        // Tapping add_sft starts the picker for a result, and the call after it pops the next
        // entry of the plain started-activity queue, so startedView will not meet it later. The
        // picked path is returned in the SELECTED_DOCS string list, and three seconds of idle time
        // let the upload and the post run.
        fragment.getView().findViewById(R.id.add_sft).performClick();
        Activity activity = fragment.getActivity();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file.getAbsolutePath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_DOCS", picked));
        idle(Duration.ofSeconds(3));
    }

    /**
     * Scans the server comments from newest to oldest, matching the sender's chat email without
     * regard to case. It returns null when that account has posted nothing, which the failure
     * tests assert.
     */
    private State.Comment lastCommentBy(State.Account sender) {
        synchronized (state) {
            for (int i = state.comments.size() - 1; i >= 0; i--) {
                if (state.comments.get(i).senderEmail.equalsIgnoreCase(sender.chatEmail)) return state.comments.get(i);
            }
        }
        return null;
    }

    /** The sender's device sends a secure file for the receiver: upload and registration through
     * the SFT client, then the file comment in their room. Returns the file's SFT id. */
    private long secureFileFrom(State.Account sender, State.Account receiver, String name, String text) throws Exception {
        // The sender's file goes in its own "sender" folder under the cache, apart from the files
        // localFile writes at the cache root.
        File file = new File(app.getCacheDir(), "sender");
        file.mkdirs();
        file = new File(file, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        SFTApiService sft = ((KiwariApp) app).getSftApiService();
        // The latch is released on success, on error and on failure. The id stays -1 unless
        // onUploadDone sets it, so after the ten-second wait the two asserts fail on any outcome
        // but success.
        CountDownLatch done = new CountDownLatch(1);
        AtomicLong id = new AtomicLong(-1);
        sft.uploadFile(file, "pdf", sender.name(), sft.generateKey(), new SFTApiService.UploadCallback() {
            @Override
            public void onUploadDone(String rawName, Long sftId) {
                id.set(sftId);
                done.countDown();
            }

            @Override
            public void onUploadError(StoreDataFileResponseError error) {
                done.countDown();
            }

            @Override
            public void onUploadFailure(Exception e) {
                done.countDown();
            }

            @Override
            public void onUploadTransfered(long sent, long size) {
            }
        }, new Receiver(receiver.phoneNumber, 1L, 1L, receiver.phoneNumber));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(id.get() > 0);
        // The sft comment content carries the upload's id, the sender, the file name and the
        // sender's local path, and post sends it as the sender.
        JsonObject content = new JsonObject();
        content.addProperty("sft_id", id.get());
        content.addProperty("sender", sender.name());
        content.addProperty("file_name", name);
        content.addProperty("local_path", file.getAbsolutePath());
        post(sender, "sft", content);
        return id.get();
    }

    /** A custom comment of that user in the 1:1 room, as their device posts it. */
    private void post(State.Account sender, String type, JsonObject content) {
        // Wraps the content in a payload of type and content, and posts it as a custom comment in
        // the direct room between me and other. For an sft comment with a file name, that name
        // becomes the comment text; any other comment gets an empty text.
        JsonObject payload = new JsonObject();
        payload.addProperty("type", type);
        payload.add("content", content);
        synchronized (state) {
            state.post(state.directRoom(me, other), sender.chatEmail, null, "custom",
                    content.has("file_name") && type.equals("sft") ? content.get("file_name").getAsString() : "", payload, null);
        }
    }

    /** The other user's unlock request, or with accept their answer to mine. */
    private void unlockComment(long sftId, String fileName, State.Account from, Boolean accept) {
        // With accept null the comment is a request from that user, carrying their own number.
        // With accept set it is their answer, naming my number as the one to receive the code.
        // Three seconds of idle time follow so the room or the notification can react.
        JsonObject content = new JsonObject();
        content.addProperty("sft_id", sftId);
        content.addProperty("from", from.name());
        content.addProperty("my_number", accept == null ? from.phoneNumber : me.phoneNumber);
        content.addProperty("file_name", fileName);
        content.addProperty("my_name", from.fullname);
        if (accept != null) content.addProperty("accept", accept);
        post(from, "req_unlock_sft", content);
        idle(Duration.ofSeconds(3));
    }

    /** Taps the other user's locked file: the unlock request goes out and the waiting dialog shows. */
    private ChatajaDialogSFT requestUnlock(SFTChatRoomFragment room) {
        // Position 0 is the other user's file, since each caller's room holds only that comment.
        bubble(room, 0).itemView.performClick();
        idle(Duration.ofSeconds(2));
        return (ChatajaDialogSFT) ShadowDialog.getLatestDialog();
    }

    private static String shownText(Dialog dialog) {
        // The status text is read as the first child of the pin view's parent layout.
        return ((TextView) ((ViewGroup) dialog.findViewById(R.id.pin_view).getParent()).getChildAt(0)).getText().toString();
    }

    /** The file viewer the app started last. */
    private Intent startedView() {
        // Drains the application's whole started-activity queue and keeps the last ACTION_VIEW
        // intent. It fails if no viewer was started.
        Intent view = null;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) view = started;
        }
        assertNotNull(view);
        return view;
    }

    /** The comment of the room's first bubble. */
    private PeldavikComment firstBubbleComment(SFTChatRoomFragment room) {
        // Reads the adapter's data directly, so no layout pass is needed.
        RecyclerView list = room.getView().findViewById(R.id.list_message);
        return ((PeldavikChatAdapter) list.getAdapter()).getData().get(0);
    }

    /** The bubble at that position, laid out as on a phone screen. */
    private RecyclerView.ViewHolder bubble(SFTChatRoomFragment fragment, int position) {
        // A RecyclerView creates view holders only during layout. A measure and layout of exactly
        // 1080 by 1920 pixels gives it room to bind the first rows before the holder is looked up.
        RecyclerView list = fragment.getView().findViewById(R.id.list_message);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void sentSecureFileIsRegisteredForTheReceiverAndOpensLocally() throws Exception {
        twoUsers("+6281100000002");
        SFTChatRoomFragment room = openRoom();
        assertEquals(View.VISIBLE, room.getView().findViewById(R.id.add_sft).getVisibility());

        sendSecureFile(room, localFile("report.pdf", "quarterly numbers"));

        State.Comment sent = lastCommentBy(me);
        assertNotNull(sent);
        assertEquals("custom", sent.type);
        assertEquals("sft", sent.payload.get("type").getAsString());
        JsonObject content = sent.payload.getAsJsonObject("content");
        assertEquals("report.pdf", content.get("file_name").getAsString());
        long sftId = content.get("sft_id").getAsLong();

        // Registered for the receiver's phone number: the owner's consent sends that number a code.
        ((KiwariApp) app).getSftApiService().updateStatusFile(sftId, other.phoneNumber,
                SFTApiService.FILE_STATUS.ACCEPT, null);
        idle(Duration.ofSeconds(1));
        // A non-null SMS for the receiver's number shows that the file was registered for that
        // number.
        assertNotNull(SftApi.lastSmsTo(state, other.phoneNumber));

        // The sender's own file uses the self view holder, and tapping it opens the local file in
        // a viewer.
        RecyclerView.ViewHolder holder = bubble(room, 0);
        assertTrue(holder instanceof SFTPeldavikSelfFileViewHolder);
        assertEquals("report.pdf", ((TextView) holder.itemView.findViewById(R.id.file_name)).getText().toString());
        holder.itemView.performClick();
        Intent view = startedView();
        assertTrue(view.getData().toString().endsWith("report.pdf"));
    }

    @Test
    public void failedUploadIsResentFromItsBubble() throws Exception {
        // The receiver signed up by email: no phone number to send a code to, so the file is refused.
        twoUsers(null);
        SFTChatRoomFragment room = openRoom();
        sendSecureFile(room, localFile("plan.pdf", "the plan"));
        // No server comment was posted. The refused upload leaves only a local bubble, in
        // STATE_FAILED.
        assertNull(lastCommentBy(me));
        PeldavikComment failed = firstBubbleComment(room);
        assertEquals(PeldavikComment.STATE_FAILED, failed.getState());

        synchronized (state) {
            // Giving the receiver a number lets the retry succeed. The first item of the bubble's
            // choice dialog resends.
            other.phoneNumber = "+6281100000002";
        }
        bubble(room, 0).itemView.performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(null, 0, 0);
        idle(Duration.ofSeconds(3));

        State.Comment sent = lastCommentBy(me);
        assertEquals("sft", sent.payload.get("type").getAsString());
        assertEquals("plan.pdf", sent.payload.getAsJsonObject("content").get("file_name").getAsString());
        // After the resend, the bubble is again the sender's own secure-file bubble.
        assertTrue(bubble(room, 0) instanceof SFTPeldavikSelfFileViewHolder);
    }

    @Test
    public void failedTextIsResentFromItsBubbleAsText() {
        twoUsers("+6281100000002");
        PeldavikChatRoom chat = Peldavik.buildChatRoomWith(other.chatEmail).build().toBlocking().first();
        // A failed plain-text comment is saved on the device before the room opens. Resending it
        // must post text, not a secure file.
        PeldavikComment text = PeldavikComment.generateMessage(chat.getId(), "See you at noon");
        text.setState(PeldavikComment.STATE_FAILED);
        Peldavik.getDataStore().addOrUpdate(text);
        SFTChatRoomFragment room = openRoom();
        bubble(room, 0).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle(Duration.ofSeconds(3));
        assertEquals("See you at noon", lastCommentBy(me).message);
    }

    @Test
    public void failedUploadsRetryIconResendsItSecurely() throws Exception {
        twoUsers(null);
        SFTChatRoomFragment room = openRoom();
        sendSecureFile(room, localFile("plan.pdf", "the plan"));
        synchronized (state) {
            other.phoneNumber = "+6281100000002";
        }
        // The iv_download retry icon opens the same choice dialog. Exactly one server comment
        // afterwards shows that the file was posted once and as sft.
        bubble(room, 0).itemView.findViewById(R.id.iv_download).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle(Duration.ofSeconds(3));
        synchronized (state) {
            assertEquals(1, state.comments.size());
        }
        assertEquals("sft", lastCommentBy(me).payload.get("type").getAsString());
    }

    @Test
    public void secureSendWhileOfflineShowsAsFailedWithItsRetry() throws Exception {
        twoUsers("+6281100000002");
        SFTChatRoomFragment room = openRoom();
        // Clearing the active network info makes the app see no connection. The original value is
        // kept so it can be restored later.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        sendSecureFile(room, localFile("plan.pdf", "the plan"));
        PeldavikComment failed = firstBubbleComment(room);
        assertEquals(PeldavikComment.STATE_FAILED, failed.getState());
        // The failed state is checked both in the list and in the data store, because the reopened
        // room below reads the stored comment.
        assertEquals(PeldavikComment.STATE_FAILED, Peldavik.getDataStore().getComment(failed.getUniqueId()).getState());
        assertEquals(View.VISIBLE, bubble(room, 0).itemView.findViewById(R.id.iv_download).getVisibility());

        // Opened again online, it is still there to resend, and was not sent on its own.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        room = openRoom();
        // Reopening builds a new activity and fragment. The same comment, still failed, and no
        // server comment show it was kept and not sent.
        assertEquals(failed, firstBubbleComment(room));
        assertEquals(PeldavikComment.STATE_FAILED, firstBubbleComment(room).getState());
        assertEquals(View.VISIBLE, bubble(room, 0).itemView.findViewById(R.id.iv_download).getVisibility());
        assertNull(lastCommentBy(me));
    }

    @Test
    public void tappingALockedFileRequestsItsUnlockAndWaits() throws Exception {
        twoUsers("+6281100000002");
        // With other as the sender and me as the receiver, the room gets one incoming, locked
        // file.
        long sftId = secureFileFrom(other, me, "salary.pdf", "confidential");
        SFTChatRoomFragment room = openRoom();

        RecyclerView.ViewHolder locked = bubble(room, 0);
        assertTrue(locked instanceof SFTPeldavikFileViewHolder);
        assertEquals("salary.pdf", ((TextView) locked.itemView.findViewById(R.id.file_name)).getText().toString());
        assertEquals(View.VISIBLE, locked.itemView.findViewById(R.id.iv_download).getVisibility());

        ChatajaDialogSFT waiting = requestUnlock(room);
        assertTrue(waiting.isShowing());
        assertEquals(app.getString(R.string.sft_state_requesting), shownText(waiting));
        State.Comment request = lastCommentBy(me);
        assertEquals("req_unlock_sft", request.payload.get("type").getAsString());
        JsonObject content = request.payload.getAsJsonObject("content");
        // The request names the file's SFT id and my own number as the one to receive the code.
        assertEquals(sftId, content.get("sft_id").getAsLong());
        assertEquals(me.phoneNumber, content.get("my_number").getAsString());
        // The request is no bubble of its own.
        assertEquals(1, ((RecyclerView) room.getView().findViewById(R.id.list_message)).getAdapter().getItemCount());
    }

    @Test
    public void ownerInTheRoomDeclinesOrAgreesToTheRequest() throws Exception {
        twoUsers("+6281100000002");
        long sftId = secureFileFrom(me, other, "deal.pdf", "terms");
        openRoom();

        // A request arriving while the room is open shows an ask dialog. Declining posts
        // accept=false with no SMS to the requester; agreeing posts accept=true, and the SFT side
        // texts the requester.
        unlockComment(sftId, "deal.pdf", other, null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.txt_request_unlock_sft, "Budi", "deal.pdf"),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(Duration.ofSeconds(2));
        JsonObject answer = lastCommentBy(me).payload.getAsJsonObject("content");
        assertFalse(answer.get("accept").getAsBoolean());
        assertNull(SftApi.lastSmsTo(state, other.phoneNumber));

        unlockComment(sftId, "deal.pdf", other, null);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ofSeconds(2));
        answer = lastCommentBy(me).payload.getAsJsonObject("content");
        assertTrue(answer.get("accept").getAsBoolean());
        assertEquals(sftId, answer.get("sft_id").getAsLong());
        assertNotNull(SftApi.lastSmsTo(state, other.phoneNumber));
    }

    @Test
    public void ownerOutsideTheRoomAnswersFromTheNotification() throws Exception {
        twoUsers("+6281100000002");
        // No room is opened in this test, so each request arrives as a notification.
        long sftId = secureFileFrom(me, other, "deal.pdf", "terms");

        unlockComment(sftId, "deal.pdf", other, null);
        answerFromNotification(R.string.txt_disagree);
        idle(Duration.ofSeconds(2));
        JsonObject answer = lastCommentBy(me).payload.getAsJsonObject("content");
        assertFalse(answer.get("accept").getAsBoolean());
        assertNull(SftApi.lastSmsTo(state, other.phoneNumber));

        unlockComment(sftId, "deal.pdf", other, null);
        answerFromNotification(R.string.txt_agree);
        idle(Duration.ofSeconds(2));
        assertNotNull(SftApi.lastSmsTo(state, other.phoneNumber));
        answer = lastCommentBy(me).payload.getAsJsonObject("content");
        assertTrue(answer.get("accept").getAsBoolean());
        assertEquals(sftId, answer.get("sft_id").getAsLong());
    }

    /** Runs the room notification's action with that label in SFTService, as the system would. */
    private void answerFromNotification(int label) {
        // Takes the first posted notification and checks its text. It then runs the action whose
        // title matches the label, by building SFTService with the action's saved intent and
        // handling that intent at once. Any other action is left alone.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.txt_request_unlock_sft, "Budi", "deal.pdf"),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        for (Notification.Action action : notification.actions) {
            if (action.title.toString().equals(app.getString(label))) {
                Intent intent = shadowOf(action.actionIntent).getSavedIntent();
                Robolectric.buildIntentService(SFTService.class, intent).create().handleIntent();
            }
        }
    }

    @Test
    public void requesterWaitingDialogFollowsTheOwnersAnswer() throws Exception {
        twoUsers("+6281100000002");
        long sftId = secureFileFrom(other, me, "salary.pdf", "confidential");
        SFTChatRoomFragment room = openRoom();

        ChatajaDialogSFT waiting = requestUnlock(room);
        // The owner's answers reach the open waiting dialog through the room. A refusal switches
        // its text to the rejecting string, and a later agreement to the accepting one.
        unlockComment(sftId, "salary.pdf", other, false);
        assertEquals(app.getString(R.string.sft_state_rejecting), shownText(waiting));

        unlockComment(sftId, "salary.pdf", other, true);
        assertEquals(app.getString(R.string.sft_state_accepting), shownText(waiting));
    }

    /** The owner agrees: the code goes by SMS to me, their answer to the room. Returns the SMS. */
    private String ownerAgrees(long sftId, String fileName) {
        ((KiwariApp) app).getSftApiService().updateStatusFile(sftId, me.phoneNumber, SFTApiService.FILE_STATUS.ACCEPT, null);
        // The consent registered with the SFT client for my number makes the SFT side record an
        // SMS to me. The idle inside unlockComment runs before lastSmsTo reads that SMS, which is
        // returned whole.
        unlockComment(sftId, fileName, other, true);
        return SftApi.lastSmsTo(state, me.phoneNumber);
    }

    @Test
    public void typedCodeDownloadsAndDecryptsTheFileAndUnlocksItsBubble() throws Exception {
        twoUsers("+6281100000002");
        long sftId = secureFileFrom(other, me, "salary.pdf", "confidential");
        SFTChatRoomFragment room = openRoom();
        ChatajaDialogSFT waiting = requestUnlock(room);
        String sms = ownerAgrees(sftId, "salary.pdf");

        // The four characters at positions 52 to 55 of the SMS are taken as the code. Entering
        // them starts the download and decryption.
        waiting.getBinding().pinView.setText(sms.substring(52, 56));
        idle(Duration.ofSeconds(3));

        // A progress of 100 and a closed dialog mark a finished download. The hidden iv_download
        // icon and the decrypted text at the data store's local path show that the bubble is
        // unlocked.
        assertEquals(100, waiting.getBinding().getProgress());
        assertFalse(waiting.isShowing());
        assertEquals(View.GONE, bubble(room, 0).itemView.findViewById(R.id.iv_download).getVisibility());
        File local = Peldavik.getDataStore().getLocalPath(firstBubbleComment(room).getId());
        assertEquals("confidential", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        Intent open = startedView();
        assertTrue(open.getData().toString().endsWith("salary.pdf"));
        // The decrypted file is opened where it was saved, not copied to a public folder.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "salary.pdf").exists());
    }

    @Test
    public void wrongCodeLeavesTheFileLockedWithItsMessage() throws Exception {
        twoUsers("+6281100000002");
        long sftId = secureFileFrom(other, me, "salary.pdf", "confidential");
        SFTChatRoomFragment room = openRoom();
        ChatajaDialogSFT waiting = requestUnlock(room);
        String code = ownerAgrees(sftId, "salary.pdf").substring(52, 56);
        // Two characters are typed first, and the positive button must already be enabled with
        // them.
        waiting.getBinding().pinView.setText("00");
        assertTrue(waiting.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        // The wrong code is chosen so it can never equal the real one: 1111 when the real code is
        // 0000, otherwise 0000.
        waiting.getBinding().pinView.setText(code.equals("0000") ? "1111" : "0000");
        idle(Duration.ofSeconds(3));
        assertTrue(waiting.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        // A failed unlock shows the download-failure dialog and stores no local path, so the
        // bubble stays locked.
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.peldavik_failed_download_file),
                ((TextView) failed.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, bubble(room, 0).itemView.findViewById(R.id.iv_download).getVisibility());
        assertNull(Peldavik.getDataStore().getLocalPath(firstBubbleComment(room).getId()));
    }

    @Test
    public void retrieverTimesOutWithItsMessageOrReadsTheCodeFromTheSms() throws Exception {
        twoUsers("+6281100000002");
        long sftId = secureFileFrom(other, me, "salary.pdf", "confidential");
        SFTChatRoomFragment room = openRoom();

        ChatajaDialogSFT waiting = requestUnlock(room);
        // The class config swaps in ShadowSmsRetriever. A broadcast with TIMEOUT status closes the
        // waiting dialog and shows the retry-timeout message.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT)));
        idle(Duration.ofSeconds(1));
        assertFalse(waiting.isShowing());
        AlertDialog timeout = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.txt_otp_retry_timeout),
                ((TextView) timeout.findViewById(android.R.id.message)).getText().toString());
        timeout.dismiss();

        waiting = requestUnlock(room);
        // A retrieved SMS without a code leaves the dialog open. The owner's real SMS, delivered
        // the same way, is then read for its code and unlocks the file without any typing.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "See you at noon"));
        idle(Duration.ofSeconds(1));
        assertTrue(waiting.isShowing());
        String sms = ownerAgrees(sftId, "salary.pdf");
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms));
        idle(Duration.ofSeconds(3));
        assertFalse(waiting.isShowing());
        assertEquals(View.GONE, bubble(room, 0).itemView.findViewById(R.id.iv_download).getVisibility());
    }

    @Test
    public void officialContactsRoomOffersNoSecureFile() {
        twoUsers("+6281100000002");
        synchronized (state) {
            // The other account is marked official before the room is built, and engineUser gives
            // its JSON as parsed into User for startChatWith.
            other.isOfficial = true;
        }
        User user = DataUtil.getGson().fromJson(state.engineUser(other, me), User.class);
        // The official's welcome is in the room already.
        JsonObject hello = new JsonObject();
        hello.addProperty("text", "Welcome");
        post(other, "text", hello);
        Peldavik.getDataStore().addOrUpdate(Peldavik.buildChatRoomWith(other.chatEmail).build().toBlocking().first());
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ChatRoomNavigator.startChatWith(list, user).start();
        idle(Duration.ofSeconds(1));
        ChatAjaChatRoomActivity activity = Robolectric.buildActivity(ChatAjaChatRoomActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idle(Duration.ofSeconds(1));
        View roomView = activity.getSupportFragmentManager().findFragmentByTag(PeldavikBaseChatFragment.class.getName()).getView();
        // In the official account's room, the secure-file button is hidden.
        assertEquals(View.GONE, roomView.findViewById(R.id.add_sft).getVisibility());
    }
}
