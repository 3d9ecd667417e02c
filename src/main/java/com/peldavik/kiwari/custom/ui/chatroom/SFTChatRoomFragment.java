/*
 * Adds secure file transfer (SFT) to the base chat room screen. Picking a file through the SFT
 * entry routes the result to the SFT presenter instead of the base handler. Tapping an SFT comment
 * either opens its local copy, when the current account sent it, or starts an unlock request with
 * an OTP dialog. A broadcast receiver, registered while the fragment is attached, shows an
 * agree/disagree dialog to the file holder or moves the OTP dialog to its next state. The SFT
 * methods share requestingPeldavikComment, mAlertDialogOTP and mDialogWaitingOtpBinding, which
 * sendSFTUnlockMessage sets and later callbacks read. The fragment also handles runtime
 * permissions through EasyPermissions, the emoji popup and the progress bar.
 */
package com.peldavik.kiwari.custom.ui.chatroom;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.chatroom.ChatRoomFragment;
import com.peldavik.kiwari.custom.sdk.peldavik.SFTPeldavikComment;
import com.peldavik.kiwari.custom.sdk.peldavik.SFTQiscustChatPresenter;
import com.peldavik.kiwari.custom.ui.adapter.SFTPeldavikChatAdapter;
import com.peldavik.kiwari.custom.ui.chatroom.dialog.ChatajaDialogSFT;
import com.peldavik.kiwari.custom.utils.SFTUtils;
import com.peldavik.kiwari.databinding.DialogWaitingOtpBinding;
import com.peldavik.kiwari.databinding.SftFragmentPeldavikChatBinding;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.util.PeldavikAndroidUtil;
import com.peldavik.sdk.emoji.ChatAjaEmojiPopupFix;
import com.peldavik.sdk.ui.adapter.PeldavikChatAdapter;
import com.peldavik.sdk.util.PeldavikPermissionsUtil;
import com.vanniktech.emoji.EmojiEditText;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import sft.service.api.SFTApiService;

/**
 * Implements the SFT presenter's View so the presenter can call showProgress, hideProgress and
 * setCommentToRequestingState, and implements the dialog callback so the OTP dialog can hand back
 * an OTP through submitOTP.
 */
public class SFTChatRoomFragment extends ChatRoomFragment
        implements SFTQiscustChatPresenter.View, EasyPermissions.RationaleCallbacks, ChatajaDialogSFT.Callback {
    /**
     * Argument key for the reject flag; onViewCreated passes its inverse to the binding as
     * allowSFT.
     */
    public static final String EXTRA_REJECT_SFT = "EXTRA_REJECT_SFT";
    /**
     * Sub-types returned by getSubType: an SFT comment sent by the current account, an SFT comment
     * sent by someone else, and everything else, including payloads that fail to parse.
     */
    protected static final int SFT_ME = 0;
    protected static final int SFT_OTHER = 1;
    protected static final int NON_SFT = 2;
    /**
     * requestPermissions checks these together, and the prompt starts as soon as any one of them
     * is not granted.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Stays true until the first requestPermissions pass that finds a missing permission, so the
     * send-to-settings dialog is not shown on that first pass.
     */
    private boolean firstCreated = true;
    private SmsRetrieverClient client;
    private Task<Void> smsTask;
    private BroadcastReceiver mSmsBroadcastReceiver;
    /**
     * Built only in setupEmojiPopup and otherwise left null, which is why dismissEmoji, onStop and
     * safeToggleEmoji check it for null.
     */
    private ChatAjaEmojiPopupFix emojiPopup;
    private SFTQiscustChatPresenter mSftQiscustChatPresenter;
    private SftFragmentPeldavikChatBinding mBinding;
    boolean rejectSFT;
    /**
     * Marks the pending file pick as an SFT pick; addSFT sets it and onActivityResult reads it to
     * decide who handles the result.
     */
    boolean secure = false;
    protected Context mContext;
    /**
     * Created and registered in onAttach(Context) and unregistered in onDetach; the fragment
     * writes its unlockAlertDialog field.
     */
    protected SFTRequestUnlockBroadcastReceiver mBroadcastReceiver;
    /**
     * Request comment and file id of the current unlock request, both set by sendSFTUnlockMessage;
     * the comment is later handed to downloadFile together with the OTP.
     */
    private PeldavikComment requestingPeldavikComment;
    private long requestingSFTId;
    /**
     * OTP dialog created by sendSFTUnlockMessage; when it is non-null, submitOTP and
     * setStateDialogToAccepting treat an unlock request as pending.
     */
    private AlertDialog mAlertDialogOTP;
    DialogWaitingOtpBinding mDialogWaitingOtpBinding;
    PeldavikAccount mPeldavikAccount;
    private PinViewTextChangeListener mPinViewTextChangeListener;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so getSubType can compare each comment's sender email with this account's email.
        mPeldavikAccount = Peldavik.getPeldavikAccount();
        client = SmsRetriever.getClient(getActivity());
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override public void onResume() {
        super.onResume();
        if (mAlertDialogOTP != null) {

        }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                                 Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the view the base class inflated; the assignment only works if that view comes
        // from the layout returned by getResourceLayout.
        mBinding = DataBindingUtil.bind(view);
        // Exposes the fragment to the layout's binding expressions.
        mBinding.setFragment(this);
        // Relies on arguments being present, which newInstance guarantees.
        Log.e("XLOG", "REJECT SFT ? " + getArguments().getBoolean(EXTRA_REJECT_SFT));
        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // allowSFT is the inverse of the reject flag, so a chat created with rejectSft=true gets
        // allowSFT=false.
        mBinding.setAllowSFT(!getArguments().getBoolean(EXTRA_REJECT_SFT));
    }

    /**
     * Order matters here: addFile resets secure to false, so secure must be set after it. The flag
     * stays set until the picker result reaches onActivityResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT) public void addSFT() {
        addFile();
        secure = true;
    }

    @Override protected void addFile() {
        // Clears the SFT flag so a plain attachment, started here directly, takes the base result
        // path.
        secure = false;
        super.addFile();
    }

    @Override protected void onCreateChatComponents(Bundle savedInstanceState) {
        super.onCreateChatComponents(savedInstanceState);
        // Created after the base components so peldavikChatRoom is already available to the
        // presenter.
        mSftQiscustChatPresenter = new SFTQiscustChatPresenter(this, peldavikChatRoom, getActivity());
        Log.e("XLOGCS", "CHAT  WITH " + user + " / " + currentUser + " !!!! " + peldavikChatRoom);
    }

    @Override protected void handleForward() {
        // Does nothing when there are no forward comments; otherwise it forwards them through the
        // SFT presenter on the UI thread after an 800 ms delay.
        if (forwardComments != null) {
            Log.e("RLOG", "handleForward: TRUE!!!!");
            PeldavikAndroidUtil.runOnUIThread(() -> mSftQiscustChatPresenter.forward(forwardComments), 800);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 234 with RESULT_OK is intercepted, and only when secure is set; every
        // other result goes to the base class.
        if (requestCode == 234 && resultCode == Activity.RESULT_OK) {
            if (secure) {
                if (data == null) {
                    showError(getString(R.string.peldavik_chat_error_failed_open_file));
                    return;
                }
                // Only the first selected path is sent as an SFT file; an empty list sends
                // nothing.
                ArrayList<String> docPaths = data.getStringArrayListExtra("SELECTED_DOCS");
                if (docPaths.size() > 0) {
                    sendSFTFile(new File(docPaths.get(0)));
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void sendSFTFile(File file) {
        // Sends through the SFT presenter rather than the base presenter, with null as the third
        // argument.
        mSftQiscustChatPresenter.sendFile(file, peldavikChatRoom, null);
    }

    /**
     * Function create peldavik chat
     *
     * @param peldavikChatRoom peldavik chat room
     * @return chat room fragment
     */
    public static ChatRoomFragment newInstance(PeldavikChatRoom peldavikChatRoom, String startingMessage,
                                               List<File> shareFiles, boolean allowAutoSendingShareFile,
                                               List<PeldavikComment> forwardComments, PeldavikComment scrollToComment,
                                               User user, boolean rejectSft) {
        // Stores each argument under its key. shareFiles must be Serializable and forwardComments
        // an ArrayList of Parcelables, or the casts below throw ClassCastException; null lists
        // pass the casts.
        ChatRoomFragment fragment = new SFTChatRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("chat_room_data", peldavikChatRoom);
        bundle.putString("extra_starting_message", startingMessage);
        bundle.putSerializable("extra_share_files", (Serializable) shareFiles);
        bundle.putBoolean("extra_auto_send", allowAutoSendingShareFile);
        bundle.putParcelableArrayList("extra_forward_comments", (ArrayList<? extends Parcelable>) forwardComments);
        bundle.putParcelable("extra_scroll_to_comment", scrollToComment);
        bundle.putParcelable("extra_user", user);
        bundle.putBoolean(EXTRA_REJECT_SFT, rejectSft);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override protected PeldavikChatAdapter onCreateChatAdapter() {
        // Adapter receives the room's group and channel flags at creation.
        return new SFTPeldavikChatAdapter(
                getActivity(),
                peldavikChatRoom.isGroup(),
                peldavikChatRoom.isChannel()
        );
    }

    @Override public void onRefresh() {
        super.onRefresh();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT) @Override
    protected void onItemCommentClick(PeldavikComment peldavikComment) {
        // The base click handling runs first, and then the SFT sub-type decides the extra action.
        super.onItemCommentClick(peldavikComment);
        int sub = getSubType(peldavikComment);
        Log.e("XLOG",
                        "MCLICK " + peldavikComment.getType().name()+" "+peldavikComment.getExtraPayload()+" "+peldavikComment.getType().name()+" STYPE "+sub);
        switch (sub) {
            case SFT_ME:
                try {
                    // Reads content.local_path from the payload, so a payload like
                    // {"type":"sft","content":{"local_path":"/x/a.pdf"}} opens /x/a.pdf. Malformed
                    // JSON, a missing key or a failure to open all end in the same error message.
                    String localPath = new JSONObject(peldavikComment.getExtraPayload()).getJSONObject("content").getString("local_path");
                    mSftQiscustChatPresenter.openFile(getActivity(), new File(localPath));
                } catch (Exception e) {
                    showError(getString(R.string.peldavik_chat_error_failed_open_file));
                }
                break;
            case SFT_OTHER:
                // Pulls the file id and name from the comment and starts an unlock request for
                // that file.
                SFTUtils.SFTFile sftFile = SFTUtils.getSftFile(peldavikComment);
                sendSFTUnlockMessage(sftFile.getId(), sftFile.getName());
                break;
            case NON_SFT:

                break;
            default:

                break;
        }
    }

    /**
     * Parses the extra payload; when its "type" is "sft" the result is SFT_ME if the sender email
     * equals the account email, else SFT_OTHER. Any parse exception is printed and the result
     * stays NON_SFT.
     */
    private int getSubType(PeldavikComment peldavikComment) {
        int resultType = NON_SFT;
        try {
            JSONObject object = new JSONObject(peldavikComment.getExtraPayload());
            if (object.has("type") && object.getString("type").equals("sft")) {
                resultType =
                        peldavikComment.getSenderEmail().equals(mPeldavikAccount.getEmail()) ? SFT_ME : SFT_OTHER;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultType;
    }

    public void sendSFTUnlockMessage(long fileId, String fileName) {
        if (user != null) {
            long currentTime = System.currentTimeMillis();
            long lastTime = user.getLastOTPSFTSent();
        }
        // Builds the request-unlock comment for this file in the current room and remembers the
        // file id.
        requestingPeldavikComment = SFTPeldavikComment.generateRequestUnlockSFT(fileId, peldavikChatRoom.getId(), fileName);
        requestingSFTId = fileId;

        // Opens the OTP dialog with this fragment as callback; the dialog and its binding are kept
        // so broadcasts and submitOTP can update it later.
        ChatajaDialogSFT dialogSFT = new ChatajaDialogSFT(getActivity()).init(getActivity(), this, user, mSftQiscustChatPresenter,
                requestingPeldavikComment);
        mAlertDialogOTP = dialogSFT;
        mDialogWaitingOtpBinding = dialogSFT.getBinding();
    }

    @Override public void onRationaleDenied(int requestCode) {
        // Declining the permission rationale closes the host activity.
        getActivity().finish();
    }

    @Override public void setCommentToRequestingState(PeldavikComment peldavikComment) {
        Log.e("XLOG", "SEND TO REQUEST STATE " + peldavikComment);
    }

    @Override public void onAttach(Context context) {
        mContext = context;
        mBroadcastReceiver = new SFTRequestUnlockBroadcastReceiver(this);
        // Registered before super.onAttach. The action is the package name plus
        // ".sft.unlock_file", and RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        ContextCompat.registerReceiver(mContext, mBroadcastReceiver,
                new IntentFilter(context.getPackageName() + ".sft.unlock_file"), ContextCompat.RECEIVER_NOT_EXPORTED);
        super.onAttach(context);
    }

    @Override public void onDetach() {
        // mContext is the context saved in onAttach(Context), so the receiver is unregistered from
        // the same context it was registered on.
        mContext.unregisterReceiver(mBroadcastReceiver);
        super.onDetach();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @Override public void submitOTP(String otp) {
        // With an OTP dialog open, the OTP is written into its PIN view so the dialog handles it.
        // Otherwise the download starts directly with the OTP, and the dialog argument is null in
        // that branch.
        if (mAlertDialogOTP != null) {
            mDialogWaitingOtpBinding.pinView.setText(otp);
        } else {
            mSftQiscustChatPresenter.downloadFile(getContext(), requestingPeldavikComment, otp, null, mAlertDialogOTP);
        }
    }

    @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("XPERM ", " DAT " + requestCode);
        // Hands the result to EasyPermissions so its onPermissionsGranted or onPermissionsDenied
        // callbacks fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override protected void hideAttachmentPanel() {
        // Closes the emoji popup before the base class hides the attachment panel.
        if (emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        super.hideAttachmentPanel();
    }

    private void setStateDialogToRejecting() {
        // Does nothing when no OTP dialog binding exists; otherwise it puts the dialog's binding
        // into the "rejecting" state.
        if (mDialogWaitingOtpBinding != null) {
            mDialogWaitingOtpBinding.setState("rejecting");
        }
    }

    private void setStateDialogToAccepting() {
        // Acts only when an OTP dialog has been created, then puts its binding into the
        // "accepting" state.
        if (mAlertDialogOTP != null) {
            mDialogWaitingOtpBinding.setState("accepting");
        }
    }

    /**
     * Shows the file holder a non-cancelable agree/disagree dialog and stores it in the receiver.
     * While it is stored, the receiver ignores repeated broadcasts for the same file id. senderId
     * is only logged.
     */
    private void showDialogUnlockFile(String fileName, String myNumber, long sftId, String from, String senderId,
                                      String senderName) {
        Log.e("XLOG123", " " + fileName + " " + myNumber + " " + sftId + " " + from + " " + senderId);
        mBroadcastReceiver.unlockAlertDialog = new AlertDialog.Builder(mContext).setMessage(
                getString(R.string.txt_request_unlock_sft, senderName, fileName)).setPositiveButton(R.string.txt_agree,
                new SFTChatRoomFragmentUnlockClickListener(this, fileName, myNumber, sftId, from)).setCancelable(false).setNegativeButton(R.string.txt_disagree, (dialog, which) -> {
            dialog.dismiss();
            long roomId = peldavikChatRoom.getId();
            // Disagree builds a response with accepted=false in the current room and sends it
            // through the presenter.
            PeldavikComment peldavikComment =
                            SFTPeldavikComment.generateResponseUnlockSFT(fileName, myNumber, sftId, from, false, roomId);

            mSftQiscustChatPresenter.sendRequestUnlockSFT(peldavikComment);
            mBroadcastReceiver.unlockAlertDialog = null;
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                // Any dismissal clears the stored dialog, so the next request for the same file
                // can open a new one.
                mBroadcastReceiver.unlockAlertDialog = null;
            }
        }).setCancelable(false).show();
    }

    /**
     * Static handler for the agree choice that takes the fragment explicitly. It builds an
     * accepted=true response, posts the ACCEPT status for sftId together with that response, then
     * dismisses the dialog and clears the receiver's reference.
     */
    static void onUnlockAccepted(SFTChatRoomFragment fragment, String fileName, String myNumber,
                                 long sftId, String from, DialogInterface dialog, int which) {
                    long roomId = fragment.peldavikChatRoom.getId();
                    PeldavikComment peldavikComment =
                                    SFTPeldavikComment.generateResponseUnlockSFT(fileName, myNumber, sftId, from, true,
                                            roomId);
                    fragment.mSftQiscustChatPresenter.updateStatus(sftId, from, SFTApiService.FILE_STATUS.ACCEPT, peldavikComment);
                    dialog.dismiss();
                    fragment.mBroadcastReceiver.unlockAlertDialog = null;
    }

    /**
     * Returns early without a context or when the chat config disables permission requests, and
     * does nothing when every permission is granted.
     */
    @Override protected void requestPermissions() {

        Context context = getContext();
        if (context == null) {
            return;
        }

        if (!Peldavik.getChatConfig().isEnableRequestPermission()) {
            return;
        }

        if (!PeldavikPermissionsUtil.hasPermissions(getActivity(), PERMISSIONS)) {
            boolean anyGranted = false;
            boolean anyPermanentlyDenied = false;

            for (String permission : PERMISSIONS) {
                // The "permanently denied" flag is set whenever any permission is currently
                // denied, whether or not the user blocked it for good; the "granted" flag is set
                // when any permission is granted.
                if (ContextCompat.checkSelfPermission(getActivity(), permission)
                        == PackageManager.PERMISSION_DENIED) {
                    if (!anyPermanentlyDenied) {
                        anyPermanentlyDenied = true;
                    }
                } else if (ContextCompat.checkSelfPermission(getActivity(), permission)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (!anyGranted) {
                        anyGranted = true;
                    }
                }
            }

            // Example: on the first pass with all permissions denied, firstCreated is true, so
            // this branch is skipped and the next one requests permissions. On a later pass that
            // is still all denied, this dialog sends the user to the app's settings screen and
            // finishes the activity.
            if (!anyGranted
                    && anyPermanentlyDenied && !firstCreated) {
                // Take user to settings to manually enable the permissions

                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.peldavik_info)
                        .setMessage(R.string.peldavik_no_permission_granted)
                        .setCancelable(false)
                        .setPositiveButton(R.string.peldavik_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (getContext() != null) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getContext().getPackageName(), null));
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        })
                        .create()
                        .show();
            } else if ((!anyGranted && anyPermanentlyDenied)
                    || (anyGranted && anyPermanentlyDenied)
                    || (!anyGranted && anyPermanentlyDenied && firstCreated)) {
                // Ask for the permissions again

                EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.peldavik_permission_request_title),
                        127,
                        PERMISSIONS);
            }

            // Cleared only on passes that found a missing permission.
            firstCreated = false;
        }
    }

    @Override public void onPermissionsDenied(int requestCode, List<String> perms) {

        for (String permission : perms) {
            Log.e("XLOG", "PERM DENIED " + permission);
        }
        // After the base handling, a non-cancelable dialog re-runs requestPermissions. Since
        // firstCreated is false by then, a user who granted nothing is sent to the settings
        // dialog.
        super.onPermissionsDenied(requestCode, perms);

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.peldavik_info)
                .setMessage(R.string.peldavik_permission_request_title)
                .setCancelable(false)
                .setPositiveButton(R.string.peldavik_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions();
                    }
                })
                .create()
                .show();

    }

    @Override protected void showFailedCommentDialog(PeldavikComment peldavikComment) {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.peldavik_failed_send_message_dialog_title)
                .setItems(new CharSequence[] {
                                getString(R.string.peldavik_resend),
                                getString(R.string.peldavik_delete)
                }, (dialog, which) -> {
                    // Item 0 resends through the SFT presenter, and any other item deletes through
                    // the base presenter.
                    if (which == 0) {
                        mSftQiscustChatPresenter.resendComment(peldavikComment, peldavikChatRoom);
                    } else {
                        peldavikChatPresenter.deleteComment(peldavikComment);
                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }

    @Override public void showProgress() {
        // The try blocks cover calls made before onCreateView has bound mBinding, which would
        // otherwise throw a NullPointerException.
        try {
            mBinding.progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void hideProgress() {
        try {
            mBinding.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onSuccessClearChat() {
        super.onSuccessClearChat();
        // The progress bar is hidden once the chat has been cleared.
        hideProgress();
    }

    @Override protected void onItemCommentLongClick(PeldavikComment peldavikComment) {
        Log.e("XLOG", ">>> "+peldavikComment.getType());
        // A long-press on a CUSTOM comment with an SFT payload toggles selection directly; other
        // comments get the base long-press behavior.
        if (peldavikComment.getType() == PeldavikComment.Type.CUSTOM
                    && SFTUtils.isSFTPayloadType(peldavikComment.getExtraPayload())) {
            toggleSelectComment(peldavikComment);
        } else {
            super.onItemCommentLongClick(peldavikComment);
        }
    }

    @Override protected void toggleEmoji() {
        Log.e("XLOG", "EMOJJJ " + emojiPopup.isShowing());
        // Toggles the popup on the message field and then hides the attachment panel.
        emojiPopup.toggle(mBinding.fieldMessage);
        hideAttachmentPanel();
    }

    @Override protected void dismissEmoji() {
        // Null-safe close, also used as the soft-keyboard-close listener.
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
    }

    @Override public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("XLOG", "CONFCHANGE");
    }

    @Override protected void focusEditText() {
        super.focusEditText();
    }

    @Override protected void setupEmojiPopup() {
        // Creates the popup only when the message field is an EmojiEditText and the toggle button
        // exists. Its listeners swap the toggle icon between the keyboard icon and the emoji icon
        // from chatConfig.
        if (messageEditText instanceof EmojiEditText && toggleEmojiButton != null) {
            emojiPopup = ChatAjaEmojiPopupFix.Builder.fromRootView(rootView)
                    .setOnSoftKeyboardCloseListener(this::dismissEmoji)
                    .setOnEmojiPopupShownListener(() -> {
                        toggleEmojiButton.setImageResource(chatConfig.getShowKeyboardIcon());
                    })
                    .setOnEmojiPopupDismissListener(() -> {
                        toggleEmojiButton.setImageResource(chatConfig.getShowEmojiIcon());
                    })
                    .build(((EmojiEditText) messageEditText));

        }
    }

    @Override public void onStop() {
        // Closes the popup before the fragment stops.
        if (emojiPopup != null) {
            emojiPopup.dismiss();
        }
        super.onStop();
    }

    @Override protected void safeToggleEmoji() {
        // Toggles only when the popup is showing, so in effect it only closes the popup.
        if (emojiPopup != null && emojiPopup.isShowing()) {
            toggleEmoji();
        }
    }

    @Override protected int getResourceLayout() {
        // Layout id given to the base class; onCreateView binds the resulting view as
        // SftFragmentPeldavikChatBinding.
        return R.layout.sft_fragment_peldavik_chat;
    }

    @Override public void onRationaleAccepted(int requestCode) {
    }

    /**
     * Listens for unlock broadcasts and forwards them to the fragment. The no-argument constructor
     * leaves mFragment null.
     */
    public static class SFTRequestUnlockBroadcastReceiver extends BroadcastReceiver {

        /**
         * File id from the previous broadcast; together with unlockAlertDialog it suppresses
         * repeated requests for the same file.
         */
        long lastFileId;

        /**
         * The holder's open agree/disagree dialog, which the fragment sets and clears.
         */
        private AlertDialog unlockAlertDialog;
        SFTChatRoomFragment mFragment;

        public SFTRequestUnlockBroadcastReceiver() {
        }

        public SFTRequestUnlockBroadcastReceiver(SFTChatRoomFragment fragment) {
            mFragment = fragment;
        }

        public SFTRequestUnlockBroadcastReceiver(long lastFileId, AlertDialog unlockAlertDialog,
                                                 SFTChatRoomFragment fragment) {
            this.lastFileId = lastFileId;
            this.unlockAlertDialog = unlockAlertDialog;
            mFragment = fragment;
        }

        @Override public void onReceive(Context context, Intent intent) {
            String fileName = intent.getStringExtra("extra_file_name");
            String myNumber = intent.getStringExtra("extra_my_number");
            String myName = intent.getStringExtra("extra_my_name");
            // sftId defaults to -1 when the extra is missing.
            long sftId = intent.getLongExtra("extra_sft_id", -1);
            String from = intent.getStringExtra("extra_from");
            String state = intent.getStringExtra("extra_state");
            Log.e("XLOG",
                            "REQQUNLOCK " + fileName + " " + unlockAlertDialog + " " + lastFileId + " " + fileName
                                            + " " + myNumber + " " + sftId + " " + from + " " + state + " " + myName);
            // A broadcast is skipped only while an unlock dialog is open and the file id matches
            // the previous one. Otherwise a null file name or the "rejecting" state sets the OTP
            // dialog to rejecting, "requesting" shows the unlock dialog, and "accepting" sets it
            // to accepting.
            if (unlockAlertDialog == null || lastFileId != sftId) {
                if (fileName == null) {
                    mFragment.setStateDialogToRejecting();
                } else if (state.equals("requesting")) {
                    mFragment.showDialogUnlockFile(fileName, myNumber, sftId, myNumber, from, myName);
                } else if (state.equals("rejecting")) {
                    mFragment.setStateDialogToRejecting();
                } else if (state.equals("accepting")) {
                    mFragment.setStateDialogToAccepting();
                }
            }
            // Updated after every broadcast, including skipped ones. Example: two "requesting"
            // broadcasts for file 7 show one dialog, while a later one for file 8 opens another.
            lastFileId = sftId;
        }
    }

    /**
     * Inner class, so it uses the fragment's presenter, requestingPeldavikComment and
     * mAlertDialogOTP.
     */
    class PinViewTextChangeListener implements TextWatcher {
        DialogWaitingOtpBinding mBinding;
        AlertDialog mAlertDialog;

        public PinViewTextChangeListener(DialogWaitingOtpBinding binding, AlertDialog alertDialog) {
            mBinding = binding;
            mAlertDialog = alertDialog;
        }

        @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override public void afterTextChanged(Editable editable) {
            // A download starts on every change that leaves exactly 4 characters, using that text
            // as the OTP. Typing 1, 12, 123, 1234 starts one download, with "1234".
            if (mBinding.pinView.getText().length() == 4) {
                mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                mSftQiscustChatPresenter.downloadFile(getContext(), requestingPeldavikComment,
                                mBinding.pinView.getText().toString(), mBinding, mAlertDialogOTP);
            }
            // The positive button's enabled state follows whether the PIN has exactly 4
            // characters.
            mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(mBinding.pinView.getText().length() == 4);
        }

    }
}
