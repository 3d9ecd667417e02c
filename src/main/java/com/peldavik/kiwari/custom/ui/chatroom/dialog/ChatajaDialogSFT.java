/*
 * Runs a waiting dialog that gets a one-time code for an unlock request, either read automatically
 * from an SMS or typed into a 4-character PIN view. init builds the view, records the send time on
 * the user and starts the SMS Retriever. When the retriever starts, onSuccess registers a
 * broadcast receiver and calls show, and show sends the unlock request before the dialog appears.
 * Both the received code and the typed code go to the presenter's downloadFile with this dialog.
 * The shared cancelled flag and the receiver registration link dismiss, the PIN watcher and the
 * timeout handling.
 */
package com.peldavik.kiwari.custom.ui.chatroom.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.custom.sdk.peldavik.SFTQiscustChatPresenter;
import com.peldavik.kiwari.custom.ui.chatroom.SFTChatRoomActivity;
import com.peldavik.kiwari.databinding.DialogWaitingOtpBinding;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

/**
 * init must run before show or onSuccess, because both use the presenter, comment and activity
 * that only init assigns.
 */
public class ChatajaDialogSFT extends AlertDialog implements DialogInterface.OnClickListener, OnSuccessListener<Void> {
  private Activity mContext;
  private DialogWaitingOtpBinding mDialogWaitingOtpBinding;
  private Callback mCallback;
  private SmsRetrieverClient client;
  private Task<Void> smsTask;
  private PinViewTextChangeListener mPinViewTextChangeListener;
  private SFTQiscustChatPresenter mSftQiscustChatPresenter;
  /**
   * This field is package-private, and the nested SMS receiver reads it when it starts a download.
   */
  PeldavikComment requestingPeldavikComment;
  private SftSmsReceiver mSftSmsReceiver;
  private User mUser;

  public ChatajaDialogSFT(@NonNull Context context) {
    super(context);
  }

  public ChatajaDialogSFT(@NonNull Context context, int i) {
    super(context, i);
  }

  public ChatajaDialogSFT(@NonNull Context context, boolean b, @Nullable OnCancelListener onCancelListener) {
    super(context, b, onCancelListener);
  }

  /**
   * Returns this so construction, init and later calls can be chained. The retriever is started
   * last, after the view is in place.
   */
  public ChatajaDialogSFT init(Activity context, Callback callback, User user, SFTQiscustChatPresenter mSftQiscustChatPresenter, PeldavikComment requestingPeldavikComment) {
    this.mContext = context;
    this.mSftQiscustChatPresenter = mSftQiscustChatPresenter;
    this.requestingPeldavikComment = requestingPeldavikComment;
    this.mCallback = callback;
    this.mUser = user;
    setTitle(context.getString(R.string.waiting_for_response));
    client = SmsRetriever.getClient(context);
    mDialogWaitingOtpBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_waiting_otp, null, false);
    // The dialog starts in the "requesting" state; only this string is set here.
    mDialogWaitingOtpBinding.setState("requesting");
    // With cancelable false, back and outside taps do nothing, so the dialog closes only through
    // the dismiss button or a dismiss call.
    setCancelable(false);
    setButton(BUTTON_POSITIVE, context.getString(R.string.dismiss), this);
    mPinViewTextChangeListener = new PinViewTextChangeListener(mDialogWaitingOtpBinding, mSftQiscustChatPresenter, requestingPeldavikComment);
    mDialogWaitingOtpBinding.pinView.addTextChangedListener(mPinViewTextChangeListener);
    // With a null user, no send time is recorded in Realm.
    if (mUser != null) {
      mUser.setLastOTPSFTSent(System.currentTimeMillis());
      RealmHelper.getInstance().updateUser(mUser);
    }
    setView(mDialogWaitingOtpBinding.getRoot());
    smsTask = client.startSmsRetriever();
    // Success of the start task, not the arrival of an SMS, triggers onSuccess.
    smsTask.addOnSuccessListener(this);
    return this;
  }

  public DialogWaitingOtpBinding getBinding() {
    return mDialogWaitingOtpBinding;
  }

  @Override
  public void show() {
    // Each call to show sends one unlock request, so showing the dialog twice sends the request
    // twice.
    mSftQiscustChatPresenter.sendRequestUnlockSFT(requestingPeldavikComment);
    super.show();
  }

  /**
   * Set by dismiss and by a complete PIN entry. It is read only in the TIMEOUT branch, where it
   * suppresses the retry message.
   */
  boolean cancelled = false;
  @Override
  public void dismiss() {
    cancelled = true;
    if (mSftSmsReceiver != null) {
      // The PIN path may already have unregistered this receiver. A second unregister throws, and
      // the empty catch absorbs that.
      try {
        mContext.unregisterReceiver(mSftSmsReceiver);
      }catch (Exception e){
      }
    }
    super.dismiss();
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // Only the positive button is set, and it closes the dialog through the overriding dismiss.
    dismiss();
  }

  @Override
  public void onSuccess(Void aVoid) {
    mSftSmsReceiver = new SftSmsReceiver();
    // The receiver is registered on the activity passed to init, so unregistering must also use
    // mContext.
    mContext.registerReceiver(mSftSmsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
    show();
  }

  public interface Callback {
    void submitOTP(String otp);
  }

  class SftSmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
        Bundle extras = intent.getExtras();
        Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        Log.e("XLOG", "WSMS " + smsRetrieverStatus.getStatusCode());
        // Only SUCCESS and TIMEOUT are handled; any other status code does nothing.
        switch (smsRetrieverStatus.getStatusCode()) {
          case CommonStatusCodes.SUCCESS:
            // substring(52, 56) takes the 4 characters at indexes 52 to 55, which matches the
            // 4-character PIN. A message shorter than 56 characters is ignored.
            String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
            if (message == null || message.length() < 56) {
              break;
            }
            // the OTP digits sit at a fixed position in the SMS text
            final String otp = message.substring(52, 56);
            Log.e("XLOGSMS", " " + context + " " + (context instanceof SFTChatRoomActivity));
            // The download runs on the UI thread and only when init received a non-null callback.
            // A null binding is passed here, while the typed path passes the binding.
            mContext.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (mCallback != null) {
                  mSftQiscustChatPresenter.downloadFile(mContext, requestingPeldavikComment, otp, null, ChatajaDialogSFT.this);
                }
              }
            });

            break;
          // A timeout after a dismiss or a full PIN entry is ignored, because both set cancelled.
          case CommonStatusCodes.TIMEOUT:
            if (!cancelled) {
              mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // dismiss sets cancelled and unregisters the receiver before the retry message
                  // opens as a separate non-cancelable dialog whose button only closes it.
                  dismiss();
                  new Builder(mContext).setMessage(mContext.getString(R.string.txt_otp_retry_timeout))
                    .setPositiveButton(R.string.dismiss, new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {

                      }
                    })
                    .setOnDismissListener(new OnDismissListener() {
                      @Override
                      public void onDismiss(DialogInterface dialog) {

                      }
                    })
                    .setCancelable(false)
                    .show();
                }
              });
            }
            break;
        }
      }
    }
  }

  /**
   * This is an inner class so it can set the outer cancelled flag and unregister the outer
   * receiver. It keeps its own copies of the binding, presenter and comment passed by init.
   */
  class PinViewTextChangeListener implements TextWatcher {

    DialogWaitingOtpBinding mBinding;
    SFTQiscustChatPresenter mSftQiscustChatPresenter;
    private PeldavikComment requestingPeldavikComment;

    public PinViewTextChangeListener(DialogWaitingOtpBinding binding, SFTQiscustChatPresenter sftQiscustChatPresenter, PeldavikComment requestingPeldavikComment) {
      this.mBinding = binding;
      this.mSftQiscustChatPresenter = sftQiscustChatPresenter;
      this.requestingPeldavikComment = requestingPeldavikComment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    @Override
    public void afterTextChanged(Editable editable) {
      // At exactly 4 characters the input is locked, SMS listening stops so an arriving SMS cannot
      // submit a second time, and the typed code is submitted. The dismiss button stays enabled,
      // so the dialog can be closed before a code is typed and after a wrong one.
      if (mBinding.pinView.getText().length() == 4) {
        mBinding.pinView.setEnabled(false);
        cancelled = true;
        if (mSftSmsReceiver != null) {
          try {
          mContext.unregisterReceiver(mSftSmsReceiver);
        }catch (Exception e){
        }
        }
        // The binding is passed so the presenter can work with the PIN view. getContext is the
        // dialog's context, not the activity stored in mContext.
        mSftQiscustChatPresenter.downloadFile(getContext(), requestingPeldavikComment, mBinding.pinView.getText().toString(), mBinding, ChatajaDialogSFT.this);
      }

    }
  }

}
