package com.peldavik.kiwari.custom.utils;

import android.content.Context;
import android.content.Intent;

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
