package com.peldavik.kiwari.appmaster.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

/**
 * Reads the extra payload of system-event comments: {"type": "remove_member"|"left_room"|…,
 * "object_email": …, "room_name": …, "payload": {"system_event_type": "call"|…, …}}.
 */
public class SystemEventUtil {

    /**
     * True for a system-event comment whose extra payload is a JSON object.
     */
    public static boolean isSystemEvent(PeldavikComment comment) {
        return comment.getType() == PeldavikComment.Type.SYSTEM_EVENT && getExtraPayload(comment) != null;
    }

    /**
     * The extra payload as an object, or null when it is missing or not a JSON object.
     */
    public static JsonObject getExtraPayload(PeldavikComment comment) {
        String extraPayload = comment.getExtraPayload();
        if (extraPayload == null) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(extraPayload);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getExtraPayloadType(PeldavikComment comment) {
        return getExtraPayloadType(getExtraPayload(comment));
    }

    /**
     * The "type" of the extra payload, "" when there is none.
     */
    public static String getExtraPayloadType(JsonObject extraPayload) {
        if (extraPayload == null || !extraPayload.has("type") || !extraPayload.get("type").isJsonPrimitive()) {
            return "";
        }
        return extraPayload.get("type").getAsString();
    }

    /**
     * The "payload" object inside the extra payload, or null.
     */
    public static JsonObject getPayloadInsideExtraPayload(PeldavikComment comment) {
        JsonObject extraPayload = getExtraPayload(comment);
        if (extraPayload == null || !extraPayload.has("payload") || !extraPayload.get("payload").isJsonObject()) {
            return null;
        }
        return extraPayload.getAsJsonObject("payload");
    }

    public static boolean isSystemEventType(PeldavikComment comment, String type) {
        JsonObject payload = getPayloadInsideExtraPayload(comment);
        return payload != null && payload.has("system_event_type")
                && type.equals(payload.get("system_event_type").getAsString());
    }
}
