/*
 * Sends files to and fetches files from a remote store, and reports every outcome through
 * caller-supplied callbacks. File bytes move through an asynchronous transfer service built on the
 * shared HTTP client. Metadata, status changes and file lookups go as JSON requests to endpoints
 * under api/v1, each carrying the configured bucket name in a Secret-Key header. An upload runs in
 * two steps: the transfer finishes first, and only then is the metadata posted to file_sdks. A
 * download runs the other way: a lookup on file/{id} must succeed before the transfer starts, and
 * the lookup callback then relays transfer progress and completion. Network calls are enqueued,
 * and every relay skips quietly when the caller's callback is null.
 */
package sft.service.api.spi;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import sft.SFTLog;
import sft.service.BaseSFTService;
import sft.service.SFTAsyncService;
import sft.service.SFTServiceImpl;
import sft.service.api.SFTApiService;
import sft.service.api.entity.Receiver;
import sft.service.api.entity.SFTRequestStoreRegularDataFile;
import sft.service.api.entity.SFTRequestStoreSecureDataFile;
import sft.service.api.entity.download.SecureDownloadResponse;
import sft.service.api.entity.get_file_info.SecureFileInfo;
import sft.service.api.entity.get_file_info.SecureFileInfoSecureFile;
import sft.service.api.entity.verify.VerifyStatusFileRequest;
import sft.service.config.SFTConfig;
import sft.service.request.JsonMarshallRequestBody;
import sft.service.request.body.SFTFileRequestBody;
import sft.service.response.api.Data;
import sft.service.response.api.StoreDataFileResponseError;
import sft.service.response.api.StoreDataFileResponseSuccess;
import sft.utils.HashingAndroid;

/**
 * Methods return at once and never hand back results directly; the nested callback classes carry
 * each request's context (file, ids, caller callback) until the response or transfer event
 * arrives.
 */
public class SFTApiServiceImpl extends BaseSFTService implements SFTApiService {

    /**
     * Created once in the constructor and used for every byte transfer, both uploads and
     * downloads.
     */
    private SFTAsyncService mSFTAsyncService;


    public SFTApiServiceImpl(SFTConfig config) {
        super(config);
        // Passing getHttpClient() means transfers and the JSON API calls share one client and one
        // config.
        mSFTAsyncService = new SFTServiceImpl(getHttpClient(), config);
    }


    /**
     * Turns the reply to a file_sdks metadata post into one caller event: done on 200, error on
     * 500, and failure on any other status or on any exception.
     */
    class UploadFileCallback implements Callback {

        SFTApiService.UploadCallback mUploadCallback;

        public UploadFileCallback(UploadCallback mUploadCallback) {
            this.mUploadCallback = mUploadCallback;
        }

        @Override
        public void onFailure(Call call, IOException e) {

            if (mUploadCallback != null) {
                System.out.println("sync failure ");
                mUploadCallback.onUploadFailure(e);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                System.out.println("sync resp " + response.code());
                // The branch follows the HTTP status code only. For example, a 201 goes to the
                // else branch and is reported as a failure even if the upload itself went through.
                if (response.code() == 200) {
                    ObjectMapper mapper = new ObjectMapper();
                    // string() reads the whole body and closes it, so this branch needs no
                    // explicit close.
                    StoreDataFileResponseSuccess resp = mapper.readValue(response.body().string(), StoreDataFileResponseSuccess.class);
                    if (mUploadCallback != null) {
                        Data data = resp.getData();
                        // A reply without a data object throws here. The catch below turns that
                        // into onUploadFailure, and it does the same if onUploadDone itself throws
                        // after being called.
                        mUploadCallback.onUploadDone(data.getRawName(), data.getId());
                    }
                } else if (response.code() == 500) {
                    ObjectMapper mapper = new ObjectMapper();
                    StoreDataFileResponseError resp = mapper.readValue(response.body().string(), StoreDataFileResponseError.class);
                    if (mUploadCallback != null) {
                        mUploadCallback.onUploadError(resp);
                    }

                } else {
                    // The body is never read on this path, so the response is closed before the
                    // failure is reported.
                    response.close();
                    onFailure(call, new IOException("Unknown status code"));
                }


            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or callback exception is wrapped as an IOException so the caller
                // receives the single onUploadFailure event.
                onFailure(call, new IOException(e));
            }
        }

    }

    /*
     * callback after upload process finished with minio
     */
    class MinioUploadCallback implements SFTFileRequestBody.SFTFileTransferProgressCallback {

        File source;
        String type;
        SFTApiService.UploadCallback mUploadCallback;

        /**
         * Private, but still callable from the enclosing class, which builds it in uploadFile and
         * as the super call of the secure subclass.
         */
        private MinioUploadCallback(File source, String type, SFTApiService.UploadCallback mUploadCallback) {
            this.source = source;
            this.type = type;
            this.mUploadCallback = mUploadCallback;
        }

        @Override
        public void onTransfered(long uploaded, long total) {
            if (mUploadCallback != null) {
                mUploadCallback.onUploadTransfered(uploaded, total);
            }
        }

        @Override
        public void onFailedUpload(Exception e) {
            if (mUploadCallback != null) {
                mUploadCallback.onUploadFailure(e);
            }
        }

        @Override
        public void onDoneUpload(File file, String remoteName) {

            // The display name comes from the local source file, while remoteName is the name the
            // transfer service gave the stored object. The metadata record links the two.
            SFTRequestStoreRegularDataFile requestFile = new SFTRequestStoreRegularDataFile.Builder()
                    .config(getConfig())
                    .remoteName(remoteName)
                    .name(source.getName())
                    .type(type)
                    .build();

            Request request = new Request.Builder()
                    .url(getConfig().buildApi("api/v1/file_sdks"))
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Secret-Key", getConfig().getBucketName())
                    .post(new JsonMarshallRequestBody(requestFile)).build();

            // Step two of the upload: the metadata reply goes through UploadFileCallback, so the
            // caller hears onUploadDone only after both the transfer and the metadata post
            // succeed.
            getHttpClient().newCall(request).enqueue(new UploadFileCallback(mUploadCallback));
        }

    }

    /*
     * sync to the server before database metadata
     */
    class MinioSecureUploadCallback extends MinioUploadCallback {

        /**
         * These fields share their names with the parent's fields and hide them. The constructor
         * fills both sets with the same values, so either set gives the same data.
         */
        File source;

        String type;
        String sender;
        String key;

        SFTApiService.UploadCallback mUploadCallback;

        Receiver[] receivers;

        public MinioSecureUploadCallback(File source, String type, String sender, String key,
                                         SFTApiService.UploadCallback mUploadCallback, Receiver[] receivers) {
            super(source, type, mUploadCallback);
            this.source = source;
            this.type = type;
            this.sender = sender;
            this.key = key;
            this.mUploadCallback = mUploadCallback;
            this.receivers = receivers;
        }

        @Override
        public void onDoneUpload(File file, String remoteName) {
            System.out.println("done upload. syncing ");

            SFTRequestStoreSecureDataFile.SecureBuilder requestBuilder = new SFTRequestStoreSecureDataFile.SecureBuilder();
            // Receivers come from the varargs of uploadFile. Called with no receivers, the array
            // is empty and the request carries none.
            for (Receiver r : receivers) {
                requestBuilder = requestBuilder.addReceiver(r);
            }
            // Unlike the plain upload, the name here is taken from the file handed back by the
            // transfer, not from source.
            requestBuilder
                    .sender(sender)
                    .fileKey(key)
                    .remoteName(remoteName)
                    .config(getConfig())
                    .type(type)
                    .name(file.getName());

            SFTRequestStoreSecureDataFile requestFile = requestBuilder.build();

            Request request = new Request.Builder()
                    .url(getConfig().buildApi("api/v1/file_sdks"))
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Secret-Key", getConfig().getBucketName())
                    .post(new JsonMarshallRequestBody(requestFile)).build();

            // Same endpoint, headers and reply handling as the plain upload. Only the body
            // differs, adding sender, receivers and the file key.
            getHttpClient().newCall(request).enqueue(new UploadFileCallback(mUploadCallback));

        }

    }

    @Override
    public void uploadFile(File file, String type, final UploadCallback callback) {
        // Only the transfer starts here. The metadata post follows from
        // MinioUploadCallback.onDoneUpload once the transfer reports it is done.
        mSFTAsyncService.uploadFile(file, new MinioUploadCallback(file, type, callback));

    }

    /**
     * Only an HTTP 200 reaches onStatusUpdated. Any other status is reported as a failure.
     */
    class InternalUpdateStatusCallback implements Callback {

        UpdateStatusCallback callback;
        long fileId;
        String receiver;
        FILE_STATUS status;

        private InternalUpdateStatusCallback(UpdateStatusCallback callback, long fileId, String receiver, FILE_STATUS status) {
            this.callback = callback;
            this.fileId = fileId;
            this.receiver = receiver;
            this.status = status;
        }


        @Override
        public void onFailure(Call call, IOException e) {
            if (callback != null) {
                callback.onStatusUpdateFailure(e);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

            if (response.code() == 200) {

                // Printing the body also reads and closes it, which the 200 branch needs because
                // it never closes the response otherwise.
                System.out.println(response.body().string());
                if (callback != null) {
                    // The reported fileId, receiver and status are the values this request was
                    // made with, not values parsed from the reply.
                    callback.onStatusUpdated(fileId, receiver, status);
                }
            } else {
                response.close();
                onFailure(call, new IOException("Unknown status code"));
            }
        }

    }


    /*
     * update status. accept or decline transfer
     */
    @Override
    public void updateStatusFile(long fileId, String receiver, FILE_STATUS status, UpdateStatusCallback callback) {
        // The status goes over the wire as the enum constant's name in lower case. For example, a
        // constant named FOO is sent as foo.
        VerifyStatusFileRequest requestFile = new VerifyStatusFileRequest.Builder().fileId(fileId).receiver(receiver).status(status.name().toLowerCase()).build();
        Request request = new Request.Builder()
                .url(getConfig().buildApi("api/v1/update_file_status"))
                .addHeader("Content-Type", "application/json")
                .addHeader("Secret-Key", getConfig().getBucketName())
                .put(new JsonMarshallRequestBody(requestFile)).build();

        // The request values are stored in the callback so that onStatusUpdated can echo them
        // back.
        getHttpClient().newCall(request).enqueue(new InternalUpdateStatusCallback(callback, fileId, receiver, status));

    }

    @Override
    public void uploadFile(File file, String type, String sender, String key, UploadCallback callback, Receiver... receivers) {
        System.out.println("Minio: uploading file");
        // The key goes twice: to the transfer call, and through the callback into the metadata
        // request as fileKey.
        mSFTAsyncService.uploadFile(file, key, new MinioSecureUploadCallback(file, type, sender, key, callback, receivers));

    }


    @Override
    public String generateKey() {
        try {
            // A 256-bit AES key is drawn fresh on each call and returned as Base64 text.
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(256);
            SecretKey secretKey = keyGen.generateKey();

            return HashingAndroid.encodeBase64(secretKey.getEncoded());
        } catch (Exception ex) {
            // Any failure, such as the provider being unavailable, is logged under
            // SFTServiceImpl's logger name, and the method returns null. Callers must check for
            // null.
            Logger.getLogger(SFTServiceImpl.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

    }


    /**
     * Acts as the lookup response handler and as the transfer listener. The same instance is
     * passed to the transfer service, so progress, completion and transfer failure come back into
     * its methods.
     */
    class GetInfoCallback implements Callback, SFTAsyncService.DownloadFileCallback {

        File destination;
        DownloadCallback mDownloadCallback;
        Long fileId;

        public GetInfoCallback(File destination, DownloadCallback mDownloadCallback, Long fileId) {
            this.destination = destination;
            this.mDownloadCallback = mDownloadCallback;
            this.fileId = fileId;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (mDownloadCallback != null) {
                mDownloadCallback.onFailueDownload(destination, fileId, e);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

            try {
            JSONObject body = new JSONObject(response.body().string());
            System.out.println(body.toString());
            // The branch follows the "status" field inside the JSON body, not the HTTP code. A
            // missing field throws a JSONException, which is reported as a failure. A status other
            // than 404, 200 or 500 reaches no callback.
            if (body.getInt("status") == 404) {
                if (mDownloadCallback != null) {
                    mDownloadCallback.onFileUnavailable(destination, fileId);
                }
            } else if (body.getInt("status") == 200) {
                if (mDownloadCallback != null) {
                    // Jackson parse errors are not caught by the JSONException handler and leave
                    // this method as IOException. The transfer starts only when a caller callback
                    // is present.
                    downloadFile(new ObjectMapper().readValue(body.toString(), StoreDataFileResponseSuccess.class));
                }
            } else if (body.getInt("status") == 500) {
                if (mDownloadCallback != null) {
                    mDownloadCallback.onFileLocked(destination, fileId);
                }

            }
            } catch (JSONException e) {
                onFailure(call, new IOException(e));
            }

        }

        protected void downloadFile(StoreDataFileResponseSuccess resp) {
            String remoteName = resp.getData().getRemoteName();
            String rawName = resp.getData().getRawName();

            System.out.println("remoteName = " + remoteName);
            // Passing GetInfoCallback.this routes later transfer events into this same object. In
            // the secure subclass, that object is the subclass instance.
            mSFTAsyncService.downloadFile(remoteName, destination, GetInfoCallback.this);
        }

        @Override
        public void onDownloaded(String remoteName, String fileName, File destination) {
            System.out.println("downloaded");
            if (mDownloadCallback != null) {
                // Reports the destination this lookup was created with, not the destination passed
                // in by the transfer service.
                mDownloadCallback.onDownloaded(this.destination, fileId);

            }
        }

        @Override
        public void onFailureDownload(Exception e) {
            System.out.println("failure");
            // There is no Call for a transfer error, so null is passed. onFailure never reads it
            // and forwards the error to onFailueDownload.
            onFailure(null, new IOException(e));
        }

        @Override
        public void onProgressDownload(long offset, long downloaded) {
            System.out.println("progress");
            if (mDownloadCallback != null) {
                // Transfer progress is forwarded together with this request's destination and
                // fileId so the caller can tell concurrent downloads apart.
                mDownloadCallback.onTransferDownload(destination, fileId, offset, downloaded);
            }
        }

    }

    class GetInfoSecureFileCallback extends GetInfoCallback {

        /**
         * Kept from the secure download request. The overridden onResponse below does not read
         * them.
         */
        String otp;
        String receiver;

        public GetInfoSecureFileCallback(String otp, String receiver, File destination, DownloadCallback mDownloadCallback, Long fileId) {
            super(destination, mDownloadCallback, fileId);
            this.otp = otp;
            this.receiver = receiver;

        }

        /**
         * A body with "status" is an error reply. A body without it but with "raw_name" is the
         * file info. A body with neither, or a status other than 404 or 500, reaches no callback;
         * a body that is not JSON is reported as a failure.
         */
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
            JSONObject body = new JSONObject(response.body().string());
            SFTLog.addLogs("GETTING RESPONSE");
            // Unlike the parent, this handler needs no 200 status. Success is recognised by the
            // status field being absent.
            if (body.has("status")) {

                if (body.getInt("status") == 404) {
                    if (mDownloadCallback != null) {
                        mDownloadCallback.onFileUnavailable(destination, fileId);
                    }
                } else if (body.getInt("status") == 500) {
                    if (mDownloadCallback != null) {
                        mDownloadCallback.onFileLocked(destination, fileId);
                    }
                }

            } else {
                //downloading. with key
                System.out.println(body.has("raw_name"));
                if (body.has("raw_name")) {
                    System.out.println(mDownloadCallback);
                    if (mDownloadCallback != null) {

                        // The reply is re-serialised from the JSONObject and read into
                        // SecureDownloadResponse for its remote name and file key.
                        SecureDownloadResponse secureDownload = new ObjectMapper().readValue(body.toString(), SecureDownloadResponse.class);
                        String remoteName = secureDownload.getRemoteName();

                        System.out.println("XREMOTE " + URLEncoder.encode(remoteName, "UTF-8"));

                        // The raw name is handed on; the request path-escapes it once. The
                        // file key from the response is handed to the transfer along with the
                        // name.
                        mSFTAsyncService.downloadFile(remoteName, destination, secureDownload.getFileKey(), GetInfoSecureFileCallback.this);

                    }
                }

            }
            } catch (JSONException e) {
                // Only JSON syntax errors are caught here. A Jackson mapping error or an
                // unsupported-encoding error leaves the method as IOException.
                onFailure(call, new IOException(e));
            }
        }
    }


    /*
     * download file with unsecure manner
     */
    @Override
    public void downloadFile(Long fileId, File destination, DownloadCallback callback) {

        // An empty object is posted as the body, so this lookup carries no receiver or OTP, unlike
        // the secure variant.
        Object emptyBody = new Object();

        // The id is appended by string concatenation after buildApi, so a null fileId becomes the
        // text null in the path.
        Request.Builder request = new Request.Builder()
                .url(getConfig().buildApi("api/v1/file/") + fileId)
                .addHeader("Content-Type", "application/json")
                .addHeader("Secret-Key", getConfig().getBucketName())
                .post(new JsonMarshallRequestBody(emptyBody));

        // Only the lookup is sent here. GetInfoCallback starts the actual transfer if the reply's
        // status field is 200.
        getHttpClient().newCall(request.build()).enqueue(new GetInfoCallback(destination, callback, fileId));

    }

    @Override
    public void downloadFile(Long fileId, File destination, String otp_code, String receiver, DownloadCallback callback) {

        // The OTP and receiver are nested under a secure_file object in the JSON posted to the
        // same file/{id} endpoint the plain download uses.
        SecureFileInfo fileInfo = new SecureFileInfo();
        SecureFileInfoSecureFile secure_info = new SecureFileInfoSecureFile();
        secure_info.setOtp_code(otp_code);
        secure_info.setReceiver(receiver);
        fileInfo.setSecure_file(secure_info);

        SFTLog.addLogs("sending to 1st server " + receiver + " " + fileId + " " + destination.getAbsolutePath());
        Request.Builder request = new Request.Builder()
                .url(getConfig().buildApi("api/v1/file/") + fileId)
                .addHeader("Content-Type", "application/json")
                .addHeader("Secret-Key", getConfig().getBucketName())
                .post(new JsonMarshallRequestBody(fileInfo));

        System.out.println("requesting");

        // GetInfoSecureFileCallback handles the lookup reply and then serves as the transfer
        // listener, so its inherited methods deliver progress and completion to the caller.
        getHttpClient().newCall(request.build()).enqueue(new GetInfoSecureFileCallback(otp_code, receiver, destination, callback, fileId));
    }

    public static void main(String[] args) throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        // do special configuration:
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    }


    @Override
    public void getKey(String otp_code, String receiver, long fileId) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void resendOtp(long fileId, String receiver) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
