/*
 * Extends the chat presenter so that file attachments travel through mSftApiService, keyed by
 * phone numbers, instead of the plain attachment path, and can be fetched back with an OTP. A send
 * runs in stages: a connectivity check, a contact lookup that turns the other member's email into
 * a User with a phone number, the upload in doUpload, and then a posted comment whose payload
 * carries the returned sft_id. Downloads run doDownload under downloadFile, record the local path
 * and open the file through openFile. Running uploads and unlock requests are stored in the
 * inherited pendingTask map under their comment, and every failure ends in commentFail plus a view
 * callback.
 */
package com.peldavik.kiwari.custom.sdk.peldavik;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.peldavik.kiwari.KiwariApp;
import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.util.DataUtil;
import com.peldavik.kiwari.custom.utils.SFTUtils;
import com.peldavik.kiwari.databinding.DialogWaitingOtpBinding;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.PeldavikCore;
import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;
import com.peldavik.sdk.chat.core.util.PeldavikAndroidUtil;
import com.peldavik.sdk.chat.core.util.PeldavikFileUtil;
import com.peldavik.sdk.chat.core.util.PeldavikTextUtil;
import com.peldavik.sdk.presenter.PeldavikChatPresenter;
import com.peldavik.sdk.util.PeldavikImageUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import sft.service.api.SFTApiService;
import sft.service.api.entity.Receiver;
import sft.service.response.api.StoreDataFileResponseError;

/**
 * Works with the view handed to the constructor, which must implement the extended View below;
 * sendRequestUnlockSFT and sendRequestResponseUnlockSFT cast this.view to it.
 */
public class SFTQiscustChatPresenter extends PeldavikChatPresenter {
    /**
     * Taken from the application object, so the constructor expects an Activity whose
     * getApplication() is a KiwariApp; otherwise the cast throws a ClassCastException.
     */
    private SFTApiService mSftApiService;
    /**
     * Held only to reach the connectivity service in sendFile.
     */
    private Activity mActivity;

    public SFTQiscustChatPresenter(SFTQiscustChatPresenter.View view, PeldavikChatRoom room, Activity activity) {
        super(view, room);
        mSftApiService = ((KiwariApp) activity.getApplication()).getSftApiService();
        this.mActivity = activity;
    }

    /**
     * Adds one callback to the base view: it is called on the main thread after an unlock request
     * or its response has been posted.
     */
    public interface View extends PeldavikChatPresenter.View {
        void setCommentToRequestingState(PeldavikComment comment);
    }

    /**
     * Resends a failed comment, choosing between the SFT re-upload and the inherited resend by the
     * flag in its extra payload.
     */
    public void resendComment(PeldavikComment peldavikComment, PeldavikChatRoom mPeldavikChatRoom) {
        Log.e("XLOG", "RESENT " + peldavikComment.getType() + " " + peldavikComment.getExtraPayload());
        try {
            String payload = peldavikComment.getExtraPayload();
            // A null or empty payload is parsed as "{}", so such comments fall through to the
            // inherited resend instead of failing to parse.
            JSONObject extras = new JSONObject(payload == null || payload.isEmpty() ? "{}" : payload);
            // SFT comments are re-uploaded through the secure transfer service
            if (extras.optBoolean("sft")) {
                // A missing "url" key throws JSONException here, so the comment is left as it is
                // and the exception is only printed.
                File file = new File(extras.getString("url"));
                // Passing the existing comment makes sendFile reuse it instead of generating and
                // showing a new one.
                sendFile(file, mPeldavikChatRoom, peldavikComment);
            } else {
                super.resendComment(peldavikComment);
            }
        } catch (JSONException e) {
            // A malformed payload lands here as well, and nothing is resent or reported to the
            // view.
            e.printStackTrace();
        }
    }

    /**
     * Uploads a file to the other member of the room and posts a comment that refers to it;
     * peldavikComment is null for a new send and set for a resend. The method returns at once, and
     * the result reaches the view through onSuccessSendComment or onFailedSendComment.
     */
    public void sendFile(File file, PeldavikChatRoom mPeldavikChatRoom, PeldavikComment peldavikComment) {
        try {
            PeldavikAccount peldavikAccount = Peldavik.getPeldavikAccount();
            File uploadingFile = file;
            // Only non-GIF images are compressed. GIFs and all other files go through
            // PeldavikFileUtil.saveFile, so uploadingFile can differ from the file the user chose.
            if (PeldavikImageUtil.isImage(uploadingFile) && !uploadingFile.getName().endsWith(".gif")) {
                try {
                    uploadingFile = PeldavikImageUtil.compressImage(uploadingFile);
                } catch (NullPointerException e) {
                    view.showError(PeldavikTextUtil.getString(R.string.peldavik_corrupted_file));
                    return;
                }
            } else {
                uploadingFile = PeldavikFileUtil.saveFile(uploadingFile);
            }

            // The check is made on the original file, while the upload uses uploadingFile.
            if (!file.exists()) {
                view.showError(PeldavikTextUtil.getString(R.string.peldavik_corrupted_file));
                return;
            }

            // Stays null when every member shares the current account's email, and the null then
            // goes to the contact search.
            String receiver = null;
            DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance());
            // the receiver is the first room member that is not the current account
            for (PeldavikRoomMember member : mPeldavikChatRoom.getMember()) {
                Log.e("XLOGEM", " " + member.getEmail() + " " + peldavikAccount.getEmail());

                // The members are checked in the order the room returns them, and the loop breaks
                // on the first match, so only one receiver is ever used.
                if (!member.getEmail().equals(peldavikAccount.getEmail())) {
                    String sender_username = member.getUsername();
                    receiver = member.getEmail();
                    break;
                }
            }
            Log.e("XLOGRX", "PRE  ");
            // Copies the values into locals that are never reassigned so that the lambdas below
            // can capture them.
            PeldavikComment currentTaskComment = peldavikComment;
            String finalReceiver = receiver;
            File finalUploadingFile = uploadingFile;
            if (peldavikComment == null) {
                // Only a new send builds and shows a comment; on a resend the existing comment is
                // used unchanged at this stage.
                currentTaskComment = SFTPeldavikComment.generateFileAttachmentMessage(room.getId(), finalUploadingFile.getPath(), "", file.getName());
                currentTaskComment.setMessage(file.getName());

                // Marks the new comment as busy before it is shown so that the view can show it in
                // progress.
                currentTaskComment.setDownloading(true);
                try {
                    // A failure of the view here is swallowed so that the upload still starts.
                    view.onSendingComment(currentTaskComment);
                } catch (Exception e) {

                }

                try {
                    // Marks the payload sft and failed from the start, so a copy stored by a
                    // failure path already carries the flag that resendComment checks. The failure
                    // paths below store finalComment in the data store before reporting it.
                    JSONObject extras = new JSONObject(currentTaskComment.getExtraPayload());
                    extras.put("sft", "true");
                    extras.put("state", "failed");
                    currentTaskComment.setExtraPayload(extras.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            final PeldavikComment finalComment = currentTaskComment;
            SFTQiscustChatPresenter presenter = SFTQiscustChatPresenter.this;
            // Emits one Boolean with the current connectivity. Because of subscribeOn at the end
            // of the chain, this check runs on the main thread, and observeOn moves the following
            // steps to the io scheduler.
            Observable.create(e -> {
                ConnectivityManager cm =
                        (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

                // getActiveNetworkInfo can return null when there is no network, which counts as
                // not connected.
                boolean isConnected = cm.getActiveNetworkInfo() != null &&
                        cm.getActiveNetworkInfo().isConnected();

                e.onNext(isConnected);
            }, Emitter.BackpressureMode.BUFFER)
                    .observeOn(Schedulers.io())
                    .cast(Boolean.class)
                    .doOnNext(connected -> {
                        Log.e("XLOGFX", "NEXT SUB " + String.valueOf(connected) + " " + finalReceiver);
                        if (connected) {
                            // Looks up the receiver's account by email with the stored access
                            // token, because the upload needs phone numbers and the room members
                            // give only emails.
                            dataManager.getRetrofitService()
                                    .searchContactByPeldavikEmail(dataManager.getPreferencesHelper().getAccessToken(), finalReceiver)
                                    .doOnError(throwable -> {
                                        Log.e("XLOGFX", "FX ERR1 ", throwable);
                                        Peldavik.getDataStore().addOrUpdate(finalComment);
                                        presenter.commentFail(throwable, finalComment);
                                        PeldavikAndroidUtil.runOnUIThread(() -> presenter.view.onFailedSendComment(finalComment));



                                    })
                                    .doOnNext(o1 -> {
                                        Log.e("XLOGFX", "FX ERR2 ");

                                        // Turns the lookup response into a User, whose phone
                                        // number becomes the upload's receiver number.
                                        User user = DataUtil.getData(o1, User.class);
                                        Log.e("XLOGRX", "GETTT  " + user.getPeldavikEmail());
                                        // The sender number is the logged-in user's phone number
                                        // from preferences, and the receiver number comes from the
                                        // user just looked up.
                                        Subscription subscription = doUpload(finalUploadingFile, finalComment, new PeldavikApi.ProgressListener() {
                                            @Override
                                            public void onProgress(long progress) {
                                                Log.e("XLOGFX", "FX ERR3 ");
                                                // doUpload reports whole percentages, 0 to 100,
                                                // which are cast to int for the comment's progress.
                                                finalComment.setProgress((int) progress);
                                                Log.e("XLOGRX", "UPLOAD  " + progress);
                                            }
                                        }, dataManager.getPreferencesHelper().getLoggedInUser().getPhoneNumber(), user.getPhoneNumber())
                                                .doOnNext(o -> Log.e("XLOGFX", "FX ERR4 "))
                                                .subscribeOn(Schedulers.io())
                                                .doOnSubscribe(() -> {
                                                    Log.e("XLOGFX", "FX ERR5 ");
                                                    Log.e("LOGRX", " SUB1");
                                                })
                                                .flatMap(o -> {
                                                    Log.e("XLOGFX", "FX ERR6 ");
                                                    Log.e("LOGRX", " FLATMAP");
                                                    Log.e("XLOG", "SENT " + o);
                                                    finalComment.setRawType("custom");


                                                    // A fresh object, so "sft", "state" and "url" are
                                                    // not part of the payload that gets posted.
                                                    JSONObject extras = new JSONObject();
                                                    finalComment.setMessage(file.getName());
                                                    try {
                                                        JSONObject content = new JSONObject()
                                                                .put("sft_id", o)
                                                                .put("sender", peldavikAccount.getUsername())
                                                                .put("file_name",finalUploadingFile.getName())
                                                                .put("local_path",file.getAbsolutePath());

                                                        extras
                                                                .put("type", "sft")
                                                                .put("content", content);

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    finalComment.setExtraPayload(extras.toString());
                                                    // The attachment URL is set to the sft_id in text
                                                    // form, for example 42 becomes "42".
                                                    finalComment.updateAttachmentUrl(o.toString());

                                                    return PeldavikApi.getInstance()
                                                            .postComment(finalComment);
                                                })
                                                .doOnNext(postedComment -> {
                                                    // After the post, the raw type is set back to
                                                    // "file_attachment" before the comment is saved, so
                                                    // the stored copy shows as an attachment.
                                                    finalComment.setRawType("file_attachment");
                                                    Peldavik.getDataStore().addOrUpdate(finalComment);
                                                })
                                                .doOnError(throwable -> {
                                                    Log.e("XLOGFX", "FX ERR8 ");

                                                    Log.e("LOGRX", " ERR 1");
                                                    Log.e("XLOGERRC", " " + finalComment.getExtraPayload());
                                                    Peldavik.getDataStore().addOrUpdate(finalComment);
                                                    presenter.commentFail(throwable, finalComment);
                                                })
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(postedComment -> {
                                                    Log.e("XLOGFX", "FX ERR9 " + room + " " + postedComment.getRoomId() + " " + room.getId());
                                                    Log.e("LOGRX", " SUB3");

                                                    if (room != null && postedComment.getRoomId() == room.getId()) {
                                                        view.onSuccessSendComment(postedComment);
                                                    }
                                                }, throwable -> {
                                                    Log.e("XLOGFX", "FX ERR10 ");

                                                    Log.e("LOGRX", " ERR x");
                                                    throwable.printStackTrace();
                                                    presenter.commentFail(new Exception("no connection"), finalComment);
                                                    presenter.view.onFailedSendComment(finalComment);

                                                });
                                        // Stores the upload's Subscription in pendingTask under
                                        // the comment, the same map that the unlock requests below
                                        // use.
                                        pendingTask.put(finalComment, subscription);
                                    })
                                    .subscribe(o1 -> { }, throwable -> Log.e("XLOGFX", "FX ERR11 ", throwable));
                        } else {
                            // With no network, the comment is stored and failed right away, and no
                            // lookup or upload is made.
                            Peldavik.getDataStore().addOrUpdate(finalComment);
                            presenter.commentFail(new Exception("no connection"), finalComment);
                            PeldavikAndroidUtil.runOnUIThread(() -> presenter.view.onFailedSendComment(finalComment));
                        }
                    })

                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        } catch (Exception e) {
            Log.e("XUPLOAD", "ERROR ", e);
            e.printStackTrace();
            view.showError(PeldavikTextUtil.getString(R.string.peldavik_corrupted_file));
            if (peldavikComment != null) {
                commentFail(e, peldavikComment);
                view.onFailedSendComment(peldavikComment);
            }
        }

    }


    /**
     * Wraps one callback-based upload in an Observable that emits the sft_id once and completes,
     * or fails with the service's error. A new key is generated for each call, and nothing starts
     * until a subscriber is attached.
     */
    private Observable<Object> doUpload(File uploadingFile, PeldavikComment peldavikComment, PeldavikApi.ProgressListener progressListener, String my_number, String receiverNumber) {
        return Observable.create(e -> {
            try {
                String keyF = mSftApiService.generateKey();
                PeldavikAccount peldavikAccount = PeldavikCore.getPeldavikAccount();

                Log.e("XLOGREC", "RECEIVER = " + receiverNumber + " " + my_number);
                // Pairs the receiver's phone number with the sender's number for the service; the
                // two 1L arguments are passed as they stand.
                Receiver receiver = new Receiver(receiverNumber,
                        1L,
                        1L,
                        my_number);

                // The extension comes from the file path, for example "photo.jpg" gives "jpg", and
                // the sender is the account's username.
                mSftApiService.uploadFile(uploadingFile, MimeTypeMap.getFileExtensionFromUrl(uploadingFile.getAbsolutePath()), peldavikAccount.getUsername(), keyF, new SFTApiService.UploadCallback() {
                    @Override
                    public void onUploadDone(String message, Long sftId) {
                        JSONObject extras = new JSONObject();
                        try {
                            extras.put("url", "")
                                    .put("caption", uploadingFile.getName())
                                    .put("sft", true)
                                    .put("sft_id", sftId)
                                    .put("file_name",uploadingFile.getName())
                                    .put("local_path",uploadingFile.getAbsolutePath());


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Writes a payload with the sft flag, the sft_id and the file names before
                        // emitting. sendFile's flatMap then replaces it with its own type and
                        // content payload.
                        peldavikComment.setExtraPayload(extras.toString());
                        e.onNext(sftId);
                        e.onCompleted();

                    }

                    @Override
                    public void onUploadError(StoreDataFileResponseError error) {
                        // Turns the service's error object into an Exception so that it reaches
                        // doOnError in sendFile.
                        e.onError(new Exception(error.getException()));
                    }

                    @Override
                    public void onUploadFailure(Exception e0) {
                        e.onError(e0);
                    }

                    @Override
                    public void onUploadTransfered(long bytesTransfered, long size) {
                        // Scales to a percentage with long arithmetic; for example 512 of 2048
                        // bytes gives 512*100/2048 = 25.
                        int progress = (int) (bytesTransfered * 100 / size);
                        progressListener.onProgress(progress);
                    }
                }, receiver);
            } catch (Exception eSFT) {
                e.onError(eSFT);
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Changes the stored status of an SFT file for a receiver, and only after the service confirms
     * does it post responseComment through sendRequestUnlockSFT. On failure the error is only
     * logged, so the response comment is not sent.
     */
    public void updateStatus(long sftId, String receiver, SFTApiService.FILE_STATUS status, PeldavikComment responseComment) {
        Log.e("XLOG", "UPDATING STATUS " + sftId + " " + receiver + " " + status.name());
        mSftApiService.updateStatusFile(sftId, receiver, status, new SFTApiService.UpdateStatusCallback() {
            @Override
            public void onStatusUpdated(long sftSender, String status, SFTApiService.FILE_STATUS fileStatus) {
                Log.e("XLOG", ">>> UPDATED " + sftSender + " " + status);
                sendRequestUnlockSFT(responseComment);
            }

            @Override
            public void onStatusUpdateFailure(Exception e) {
                Log.e("XLOG", "ERR", e);

            }
        });
    }

    /**
     * Wraps one OTP-gated download in an Observable that emits the saved File and completes.
     * "unavailable" and "locked" files become errors with those messages, and the download starts
     * only when the Observable is subscribed.
     */
    public Observable<File> doDownload(String fileName, long sftId, String otp, String senderNumber, PeldavikApi.ProgressListener progressListener) {
        return Observable.create(e -> {
            // The target path comes from the bare file name, so the caller passes a name without
            // directories.
            File fileToDownload = new File(PeldavikFileUtil.generateFilePath(fileName));
            Log.e("XSFT", " " + sftId + " " + fileToDownload + " " + senderNumber);
            mSftApiService.downloadFile(sftId, fileToDownload, otp, senderNumber, new SFTApiService.DownloadCallback() {
                @Override
                public void onDownloaded(File file, Long sftId) {
                    e.onNext(file);
                    e.onCompleted();
                }

                @Override
                public void onFileUnavailable(File file, Long sftId) {
                    e.onError(new Exception("unavailable"));

                }

                @Override
                public void onFileLocked(File file, Long sftId) {
                    e.onError(new Exception("locked"));
                }

                @Override
                public void onTransferDownload(File file, Long sftId, Long current, Long total) {
                    // Percent of total bytes, for example 3000 of 4000 gives 75.
                    progressListener.onProgress(current * 100 / total);
                }

                @Override
                public void onFailueDownload(File peldavikFile, Long sftId, Exception throwable) {
                    e.onError(throwable);
                }
            });

        }, Emitter.BackpressureMode.BUFFER);
    }


    /**
     * Downloads an SFT attachment with the given OTP, saves its local path and opens it; the
     * waiting-dialog binding and the dialog may be null. Progress goes to the comment and to the
     * binding.
     */
    public void downloadFile(Context context, PeldavikComment peldavikComment, String otp, DialogWaitingOtpBinding mBinding, AlertDialog mDialogWaitingOtpBinding) {
        String fileName;
        long sftId;
        String senderNumber;
        String mySenderNumber;
        // Ignores a second tap while a download for this comment is running, so the same file is
        // not fetched twice at once.
        if (peldavikComment.isDownloading()) return;
        try {
            JSONObject extras = new JSONObject(peldavikComment.getExtraPayload());
            JSONObject content = extras.getJSONObject("content");
            sftId = content.getLong("sft_id");
            // Keeps only the last path part, for example "/a/b/report.pdf" becomes "report.pdf",
            // because doDownload builds its own directory.
            fileName = new File(content.getString("file_name")).getName();
            // The value under "my_number" is what goes to doDownload as the sender number; the one
            // under "from" is only logged.
            mySenderNumber = content.getString("my_number");
            senderNumber = content.getString("from");

            // Set only after all keys have been parsed, so a payload with a missing key leaves the
            // comment free to try again. The flag is cleared on success and on error below.
            peldavikComment.setDownloading(true);
            Log.e("XLOG", "DOWNLOAD " + peldavikComment.getExtraPayload() + " " + fileName + " " + sftId + " " + senderNumber );
            doDownload(fileName, sftId, otp, mySenderNumber, new PeldavikApi.ProgressListener() {
                @Override
                public void onProgress(long progress) {
                    peldavikComment.setProgress((int) progress);
                    if (mBinding != null)
                        mBinding.setProgress((int) progress);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .doOnNext(file -> {
                        PeldavikFileUtil.notifySystem(file);
                        peldavikComment.setDownloading(false);
                        // Saves the path under the id that SFTUtils derives from the room and the
                        // sft_id, not under the comment's own id.
                        Peldavik.getDataStore().addOrUpdateLocalPath(peldavikComment.getRoomId(), SFTUtils.getSftFileCommentId(peldavikComment.getRoomId(), sftId), file.getAbsolutePath());
                    })
                    .subscribe(file -> {
                        view.notifyDataChanged();
                        if(mDialogWaitingOtpBinding != null){
                            mDialogWaitingOtpBinding.dismiss();
                        }
                        // Opens the file only after the list has been refreshed and the OTP dialog
                        // dismissed.
                        openFile(context, file);
                    }, throwable -> {
                        throwable.printStackTrace();
                        peldavikComment.setDownloading(false);
                        // The dialog cannot be cancelled by tapping outside it, so the user must
                        // press the dismiss button, which closes it and does nothing else.
                        new AlertDialog.Builder(context)
                                .setMessage(context.getResources().getString(R.string.peldavik_failed_download_file))
                                .setPositiveButton(context.getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs right after the download has been started, without waiting for it, so it acts only
        // on a path already stored under this comment's own id; the type decides how that file is
        // shown.
        File localPath = Peldavik.getDataStore().getLocalPath(peldavikComment.getId());
        if (localPath != null) {
            if (peldavikComment.getType() == PeldavikComment.Type.AUDIO) {
                peldavikComment.playAudio();
            } else if (peldavikComment.getType() == PeldavikComment.Type.IMAGE) {
                view.startPhotoViewer(peldavikComment);
            } else {
                view.onFileDownloaded(localPath, MimeTypeMap.getSingleton().getMimeTypeFromExtension(peldavikComment.getExtension()));
            }
        }
    }


    /**
     * Posts an unlock request comment on the io scheduler and, on the main thread, moves it to the
     * requesting state in the view. The Subscription is kept in pendingTask under the comment.
     */
    public void sendRequestUnlockSFT(PeldavikComment comment) {
        Log.e("XFLOW4", "SENT UNLOCK");
        // The cast holds because the constructor accepts only the extended View.
        View view = (View) this.view;
        SFTQiscustChatPresenter presenter = this;
        Subscription subscription = PeldavikApi.getInstance().postComment(comment)
                .doOnError(throwable -> presenter.commentFail(throwable, comment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(peldavikComment -> {
                    Log.e("XFLOW4", "XSENT");
                    view.setCommentToRequestingState(comment);
                }, throwable -> {
                    throwable.printStackTrace();
                    // The view hears about the failure only when the comment belongs to the room
                    // this presenter shows.
                    if (comment.getRoomId() == presenter.room.getId()) {
                        presenter.view.onFailedSendComment(comment);
                    }
                });
        pendingTask.put(comment, subscription);
    }

    /**
     * Posts the answer to an unlock request in the same way as sendRequestUnlockSFT, with the same
     * view update, failure handling and pendingTask entry.
     */
    public void sendRequestResponseUnlockSFT(PeldavikComment comment, boolean approved) {
        Log.e("XFLOW4", "SENT UNLOCK");
        View view = (View) this.view;
        SFTQiscustChatPresenter presenter = this;
        Subscription subscription = PeldavikApi.getInstance().postComment(comment)
                .doOnError(throwable -> presenter.commentFail(throwable, comment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(peldavikComment -> {
                    Log.e("XFLOW4", "XSENT");
                    view.setCommentToRequestingState(comment);
                }, throwable -> {
                    throwable.printStackTrace();
                    if (comment.getRoomId() == presenter.room.getId()) {
                        presenter.view.onFailedSendComment(comment);
                    }
                });
        pendingTask.put(comment, subscription);
    }

    /**
     * Starts a viewer or the package installer for a downloaded file. The file must lie under a
     * path that the FileProvider authority covers, or getUriForFile throws.
     */
    public void openFile(Context context, File downloadedFile) {
        // open the file where it is kept, through the FileProvider and a read grant
        Uri downloadedFileUri = FileProvider.getUriForFile(context, Peldavik.getProviderAuthorities(), downloadedFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String path = Uri.fromFile(downloadedFile).toString();
        // The MIME type is taken from the file name's extension, for example "report.pdf" gives
        // "pdf" and then "application/pdf"; an unknown extension gives a null type.
        String extensionFile = MimeTypeMap.getFileExtensionFromUrl(path);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionFile);
        Log.e("XYZ", "MIMETYPE " + mimeType);

        Log.e("XYZ", "");
        // APK files skip the MIME lookup and go to the installer.
        if (downloadedFile.getName().endsWith(".apk")) {
            // From API 24 ACTION_INSTALL_PACKAGE is used with a read grant on the content URI;
            // older versions use ACTION_VIEW with the package archive type and a new task.
            if (Build.VERSION.SDK_INT >= 24) {
                Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                install.setData(downloadedFileUri);
                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);

            } else {
                Intent promptInstall = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(downloadedFileUri, "application/vnd.android.package-archive")
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(promptInstall);

            }

        } else {
            intent.setDataAndType(downloadedFileUri, mimeType);
            // setFlags replaces all flags, so the read grant is the only flag set on this intent.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(downloadedFileUri, mimeType);
            try {
                // With no app able to handle the type, startActivity throws and a toast names the
                // file instead.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context,
                        "No Activity To Handle for file " + downloadedFile.getName(),
                        Toast.LENGTH_LONG).show();
            }
            Log.e("XYZ", "DOWNLOADED " + downloadedFile.getAbsolutePath());

        }
    }




    /**
     * Re-sends each selected comment to the current room, marked as forwarded. Each one is
     * scheduled on the UI thread 100 ms after the one before it, so the third comment runs at 200
     * ms.
     */
    @Override
    public void forward(List<PeldavikComment> selectedComments) {
        Log.e("RLOG", "isForward: TRUE!!!");
        if (room == null) {
            return;
        }
        SFTQiscustChatPresenter presenter = this;
        for (int j = 0; j < selectedComments.size(); j++) {
            // Copies the loop index into a local that the delayed lambda can capture.
            int position = j;
            PeldavikAndroidUtil.runOnUIThread(() -> {
                PeldavikComment peldavikComment = selectedComments.get(position);
                PeldavikComment commentSend = null;
                // Contacts and locations are rebuilt from their data, image, audio, file and video
                // comments from their attachment URI, caption and name, and every other type from
                // its text.
                if (peldavikComment.getType() == PeldavikComment.Type.CONTACT) {
                    commentSend = PeldavikComment.generateContactMessage(room.getId(), peldavikComment.getContact());
                } else if (peldavikComment.getType() == PeldavikComment.Type.LOCATION) {
                    commentSend = PeldavikComment.generateLocationMessage(room.getId(), peldavikComment.getLocation());
                } else if (peldavikComment.getType() == PeldavikComment.Type.IMAGE) {
                    commentSend = PeldavikComment.generateFileAttachmentMessage(room.getId(), peldavikComment.getAttachmentUri().toString(), peldavikComment.getCaption(), peldavikComment.getAttachmentName());
                } else if (peldavikComment.getType() == PeldavikComment.Type.AUDIO) {
                    commentSend = PeldavikComment.generateFileAttachmentMessage(room.getId(), peldavikComment.getAttachmentUri().toString(), peldavikComment.getCaption(), peldavikComment.getAttachmentName());
                } else if (peldavikComment.getType() == PeldavikComment.Type.FILE) {
                    commentSend = PeldavikComment.generateFileAttachmentMessage(room.getId(), peldavikComment.getAttachmentUri().toString(), peldavikComment.getCaption(), peldavikComment.getAttachmentName());
                } else if (peldavikComment.getType() == PeldavikComment.Type.VIDEO) {
                    commentSend = PeldavikComment.generateFileAttachmentMessage(room.getId(), peldavikComment.getAttachmentUri().toString(), peldavikComment.getCaption(), peldavikComment.getAttachmentName());
                } else if (room != null) {
                    commentSend = PeldavikComment.generateMessage(room.getId(), peldavikComment.getMessage());
                }
                // The new comment carries only the "is_forwarded" flag in its extras.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("is_forwarded", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                commentSend.setExtras(jsonObject);

                // The one-argument resendComment is not defined in this class, so the inherited
                // version sends the comment, not the SFT branch of the two-argument method above.
                presenter.resendComment(commentSend);

            }, j * 100);
        }
    }


}
