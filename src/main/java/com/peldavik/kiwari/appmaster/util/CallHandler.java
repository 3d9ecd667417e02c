/*
 * Turns received chat comments that are call system events into call actions. handle checks
 * isValidCall, reads the nested payload and branches on its call_event: 'incoming' opens the
 * callee screen for the given call room, 'cancel' and 'reject' go to the listener, and any other
 * event is ignored. isValidCall needs both a system event and the 'call' type.
 */
package com.peldavik.kiwari.appmaster.util;

import android.content.Context;

import com.google.gson.JsonObject;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;
import com.peldavik.sdk.call.wrapper.ui.fragment.CallingFragment;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.event.PeldavikCommentReceivedEvent;

import timber.log.Timber;

public class CallHandler {
    private static final String TAG = "CallHandler";

    public static void handle(PeldavikCommentReceivedEvent event, Context context, CallingFragment.OnCallingListener callingListener) {
        PeldavikComment comment = event.getPeldavikComment();
        if (CallHandler.isValidCall(comment)) {
            JsonObject payload = SystemEventUtil.getPayloadInsideExtraPayload(comment);
            String callEvent = payload.get("call_event").getAsString();

            Timber.tag(TAG).d(payload.toString());

            if (callEvent.equals("incoming")) {
                // The payload must carry is_video, call_room_id, caller_user and callee_user,
                // since JsonObject.get returns null for a missing key.
                boolean isVideoCall = payload.get("is_video").getAsBoolean();
                String callRoomId = payload.get("call_room_id").getAsString();
                User caller = parseUser(payload, "caller_user");
                User callee = parseUser(payload, "callee_user");

                // The RTC layer identifies both parties by their Peldavik emails. The display name
                // and avatar shown come from the caller.
                PeldavikRtc.buildCallWith(callRoomId)
                        .setCallAs(PeldavikRtc.CallAs.CALLEE)
                        .setCallType(isVideoCall ? PeldavikRtc.CallType.VIDEO : PeldavikRtc.CallType.VOICE)
                        .setCalleeUsername(callee.getPeldavikEmail())
                        .setCallerUsername(caller.getPeldavikEmail())
                        .setCallerDisplayName(caller.getFullname())
                        .setCallerDisplayAvatar(caller.getAvatarUrl())
                        .show(context);
            } else if (callEvent.equals("cancel")) {
                // The listener must be non-null for cancel and reject events; incoming calls do
                // not use it.
                callingListener.onCancelPressed();
            } else if (callEvent.equals("reject")) {
                callingListener.onRejectPressed();
            }
        }
    }

    /**
     * Maps the nested JSON object under key onto User with the shared Gson instance.
     */
    private static User parseUser(JsonObject payload, String key) {
        JsonObject userData = payload.get(key).getAsJsonObject();
        return DataUtil.getGson().fromJson(userData, User.class);
    }

    public static boolean isValidCall(PeldavikComment comment) {
        return SystemEventUtil.isSystemEvent(comment)
                && SystemEventUtil.isSystemEventType(comment, "call");
    }
}
