// Stand-in for the chat SDK's call screen fragment (written from the app's calls). No media: it
// shows whom you call and runs the app's cancel/reject listeners.
package com.peldavik.sdk.call.wrapper.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.peldavik.nirmana.Nirmana;
import com.peldavik.sdk.R;
import com.peldavik.sdk.call.wrapper.PeldavikCall;
import com.peldavik.sdk.call.wrapper.PeldavikCallConfig;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;

/**
 * The call screen: the other party's avatar and name, the call state, and the buttons. A caller
 * can cancel; a callee can accept or reject, and end an accepted call. Cancel and reject run the
 * call config's listeners, then tell the host (an OnCallingListener) to close.
 */
public class CallingFragment extends Fragment {
    private static final String ARG_CALL = "call";

    /** The host's hooks: the call was cancelled (by the caller) or rejected (by the callee). */
    public interface OnCallingListener {
        void onCancelPressed();

        void onRejectPressed();
    }

    private PeldavikCall call;
    private boolean connected;

    public static CallingFragment newInstance(PeldavikCall call) {
        CallingFragment fragment = new CallingFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CALL, call);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.peldavik_fragment_calling, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        call = (PeldavikCall) requireArguments().getSerializable(ARG_CALL);
        PeldavikCallConfig config = PeldavikRtc.getCallConfig();
        if (config.getBackgroundDrawable() != 0) {
            view.setBackgroundResource(config.getBackgroundDrawable());
        }
        ((TextView) view.findViewById(R.id.peldavik_call_name)).setText(call.getOtherDisplayName());
        ImageView avatar = view.findViewById(R.id.peldavik_call_avatar);
        if (call.getOtherDisplayAvatar() != null) {
            Nirmana.getInstance().get().load(call.getOtherDisplayAvatar()).into(avatar);
        }
        TextView status = view.findViewById(R.id.peldavik_call_status);
        Button accept = view.findViewById(R.id.peldavik_call_accept);
        Button end = view.findViewById(R.id.peldavik_call_end);
        boolean caller = call.getCallAs() == PeldavikRtc.CallAs.CALLER;
        if (caller) {
            status.setText(R.string.peldavik_call_outgoing);
            accept.setVisibility(View.GONE);
            end.setText(R.string.peldavik_call_cancel);
        } else {
            status.setText(call.getCallType() == PeldavikRtc.CallType.VIDEO
                    ? R.string.peldavik_call_incoming_video : R.string.peldavik_call_incoming_voice);
            end.setText(R.string.peldavik_call_reject);
        }
        accept.setOnClickListener(v -> {
            connected = true;
            status.setText(R.string.peldavik_call_connected);
            accept.setVisibility(View.GONE);
            end.setText(R.string.peldavik_call_end);
        });
        end.setOnClickListener(v -> {
            OnCallingListener host = (OnCallingListener) requireActivity();
            if (connected) {
                requireActivity().finish();
            } else if (caller) {
                if (config.getOnCancelCallClickListener() != null) {
                    config.getOnCancelCallClickListener().onClick(call);
                }
                host.onCancelPressed();
            } else {
                if (config.getOnRejectCallClickListener() != null) {
                    config.getOnRejectCallClickListener().onClick(call);
                }
                host.onRejectPressed();
            }
        });
    }
}
