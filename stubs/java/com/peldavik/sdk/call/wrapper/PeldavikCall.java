// Stand-in for the chat SDK's call builder and call object (written from the app's calls).
package com.peldavik.sdk.call.wrapper;

import android.content.Context;
import android.content.Intent;

import com.peldavik.sdk.call.wrapper.ui.PeldavikCallActivity;

import java.io.Serializable;

/**
 * One call: its room, which side this device is on, voice or video, and both parties (username is
 * the chat email). Built fluently, then show(Context) opens the call screen.
 */
public class PeldavikCall implements Serializable {
    private final String roomId;
    private PeldavikRtc.CallAs callAs = PeldavikRtc.CallAs.CALLER;
    private PeldavikRtc.CallType callType = PeldavikRtc.CallType.VOICE;
    private String callerUsername;
    private String calleeUsername;
    private String callerDisplayName;
    private String callerDisplayAvatar;
    private String calleeDisplayName;
    private String calleeDisplayAvatar;

    PeldavikCall(String roomId) {
        this.roomId = roomId;
    }

    public PeldavikCall setCallAs(PeldavikRtc.CallAs callAs) {
        this.callAs = callAs;
        return this;
    }

    public PeldavikCall setCallType(PeldavikRtc.CallType callType) {
        this.callType = callType;
        return this;
    }

    public PeldavikCall setCallerUsername(String callerUsername) {
        this.callerUsername = callerUsername;
        return this;
    }

    public PeldavikCall setCalleeUsername(String calleeUsername) {
        this.calleeUsername = calleeUsername;
        return this;
    }

    public PeldavikCall setCallerDisplayName(String callerDisplayName) {
        this.callerDisplayName = callerDisplayName;
        return this;
    }

    public PeldavikCall setCallerDisplayAvatar(String callerDisplayAvatar) {
        this.callerDisplayAvatar = callerDisplayAvatar;
        return this;
    }

    public PeldavikCall setCalleeDisplayName(String calleeDisplayName) {
        this.calleeDisplayName = calleeDisplayName;
        return this;
    }

    public PeldavikCall setCalleeDisplayAvatar(String calleeDisplayAvatar) {
        this.calleeDisplayAvatar = calleeDisplayAvatar;
        return this;
    }

    public String getRoomId() {
        return roomId;
    }

    public PeldavikRtc.CallAs getCallAs() {
        return callAs;
    }

    public PeldavikRtc.CallType getCallType() {
        return callType;
    }

    public String getCallerUsername() {
        return callerUsername;
    }

    public String getCalleeUsername() {
        return calleeUsername;
    }

    /** Name shown for the other party: the callee for a caller, the caller for a callee. */
    public String getOtherDisplayName() {
        if (callAs == PeldavikRtc.CallAs.CALLER) {
            return calleeDisplayName != null ? calleeDisplayName : calleeUsername;
        }
        return callerDisplayName != null ? callerDisplayName : callerUsername;
    }

    public String getOtherDisplayAvatar() {
        return callAs == PeldavikRtc.CallAs.CALLER ? calleeDisplayAvatar : callerDisplayAvatar;
    }

    /** Opens the call screen: outgoing for a caller, incoming for a callee. */
    public void show(Context context) {
        Intent intent = new Intent(context, PeldavikCallActivity.class)
                .putExtra(PeldavikCallActivity.EXTRA_CALL, this);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
