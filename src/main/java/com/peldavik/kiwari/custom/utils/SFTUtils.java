package com.peldavik.kiwari.custom.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.custom.sft.SFTService;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

import org.json.JSONObject;

/**
 * Reads the secure-file payloads of chat comments: a sent file is
 * {"type":"sft","content":{"sft_id","sender","file_name","local_path"}}, an unlock request or its
 * answer is {"type":"req_unlock_sft","content":{"sft_id","from","my_number","file_name","my_name"[,"accept"]}}.
 * Payloads that are missing or not JSON are neither.
 */
public class SFTUtils {

    public static final String TYPE_SFT = "sft";
    public static final String TYPE_REQUEST_UNLOCK = "req_unlock_sft";

    public static boolean isSFTPayloadType(String extraPayload) {
        return TYPE_SFT.equals(getPayloadType(extraPayload));
    }

    public static boolean isSFTRequestUnlockType(String extraPayload) {
        return TYPE_REQUEST_UNLOCK.equals(getPayloadType(extraPayload));
    }

    private static String getPayloadType(String extraPayload) {
        if (extraPayload == null) {
            return null;
        }
        try {
            return new JSONObject(extraPayload).optString("type", null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The secure file a comment carries, or null when its payload has no content.
     */
    public static SFTFile getSftFile(PeldavikComment peldavikComment) {
        try {
            JSONObject content = new JSONObject(peldavikComment.getExtraPayload()).getJSONObject("content");
            return new SFTFile(content.getLong("sft_id"), content.getString("file_name"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hands an unlock comment received from another user to the open secure chat room
     * (SFTChatRoomFragment listens for "<package>.sft.unlock_file"): a request asks the file owner to
     * agree, an answer moves the requester's waiting dialog to "accepting" or "rejecting".
     */
    public static void broadcastUnlockComment(Context context, PeldavikComment peldavikComment) {
        if (!isSFTRequestUnlockType(peldavikComment.getExtraPayload())
                || peldavikComment.getSenderEmail().equals(Peldavik.getPeldavikAccount().getEmail())) {
            return;
        }
        try {
            JSONObject content = new JSONObject(peldavikComment.getExtraPayload()).getJSONObject("content");
            String state = !content.has("accept") ? "requesting"
                    : content.getBoolean("accept") ? "accepting" : "rejecting";
            Intent intent = new Intent(context.getPackageName() + ".sft.unlock_file");
            intent.setPackage(context.getPackageName());
            intent.putExtra("extra_file_name", content.optString("file_name"));
            intent.putExtra("extra_my_number", content.optString("my_number"));
            intent.putExtra("extra_my_name", content.optString("my_name"));
            intent.putExtra("extra_sft_id", content.optLong("sft_id", -1));
            intent.putExtra("extra_from", content.optString("from"));
            intent.putExtra("extra_state", state);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id of the room's comment that carries the secure file sftId (-1 when it is not stored):
     * its bubble shows the file, so the downloaded copy is kept under this id.
     */
    public static long getSftFileCommentId(long roomId, long sftId) {
        for (PeldavikComment comment : Peldavik.getDataStore().getComments(roomId, -1)) {
            if (isSFTPayloadType(comment.getExtraPayload())) {
                SFTFile file = getSftFile(comment);
                if (file != null && file.getId() == sftId) {
                    return comment.getId();
                }
            }
        }
        return -1;
    }

    /**
     * Outside the room (where the room's notification shows) an unlock request gets its own text
     * and the owner's answers as actions: each starts SFTService with the request's file, room and
     * requester. Other comments are left as they are.
     */
    public static void addUnlockActions(Context context, NotificationCompat.Builder builder, PeldavikComment peldavikComment) {
        try {
            JSONObject content = new JSONObject(peldavikComment.getExtraPayload()).getJSONObject("content");
            if (!isSFTRequestUnlockType(peldavikComment.getExtraPayload()) || content.has("accept")) {
                return;
            }
            builder.setContentText(context.getString(R.string.txt_request_unlock_sft,
                    content.optString("my_name"), content.optString("file_name")));
            String[] statuses = {"accept", "reject"};
            int[] labels = {R.string.txt_agree, R.string.txt_disagree};
            for (int i = 0; i < statuses.length; i++) {
                Intent intent = new Intent(context, SFTService.class)
                        .putExtra(SFTService.FLAG, SFTService.FLAG_REQUEST_SFT)
                        .putExtra("EXTRA_SFTID", content.getLong("sft_id"))
                        .putExtra("EXTRA_ROOM_ID", peldavikComment.getRoomId())
                        .putExtra("EXTRA_FNAME", content.optString("file_name"))
                        .putExtra("EXTRA_FROM", content.optString("from"))
                        .putExtra("EXTRA_RECEIVER", content.optString("my_number"))
                        .putExtra("EXTRA_STATUS", statuses[i]);
                PendingIntent action = PendingIntent.getService(context, (int) peldavikComment.getId() * 2 + i, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.addAction(0, context.getString(labels[i]), action);
            }
        } catch (Exception e) {
            // not an unlock request
        }
    }

    public static class SFTFile {
        private final long id;
        private final String name;

        public SFTFile(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
