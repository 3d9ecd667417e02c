package sft.service.api;

import java.io.File;

import sft.service.api.entity.Receiver;
import sft.service.response.api.StoreDataFileResponseError;

/**
 * Methods here return nothing, so callers get outcomes only through the callback they pass in.
 */
public interface SFTApiService {
    void resendOtp(long fileId, String receiver);
    /**
     * Verdict a receiver gives a file through updateStatusFile; ACCEPT and REJECT are the only
     * values.
     */
    enum FILE_STATUS {
        ACCEPT,
        REJECT
    }

    void getKey(String sender, String receiver, long roomID);

    interface UpdateStatusCallback {
        void onStatusUpdated(long fileId, String receiver, FILE_STATUS status);

        void onStatusUpdateFailure(Exception error);
    }

    //verifyDataFile
    void updateStatusFile(long fileId, String receiver, FILE_STATUS status, UpdateStatusCallback callback);


    /**
     * Download original un-timestamp file
     *
     * @param fileId   server Id
     * @param file     local file
     * @param otp      OTP Number
     * @param receiver current user id
     */
    void downloadFile(Long fileId, File file, String otp, String receiver, DownloadCallback callback);

    /**
     * Download original un-timestamp file
     *
     * @param fileId server Id
     * @param file   local file
     */
    void downloadFile(Long fileId, File file, DownloadCallback callback);


    //===========callback


    interface DownloadCallback {
        void onDownloaded(File destination, Long fileId);

        void onFileUnavailable(File destination, Long fileId);

        void onFileLocked(File destination, Long fileId);

        void onFailueDownload(File destination, Long fileId, Exception e);

        /**
         * Boxed Long arguments, so progress and total can be null where primitives could not.
         */
        void onTransferDownload(File destination, Long fileId, Long progress, Long total);
    }

    /**
     * Upload original un-timestamp file
     *
     * @param file source file
     * @param remoteName remote name in Cloud, endow by timestamp
     */
    void uploadFile(File file, String remoteName, String fileKey, String sender, UploadCallback callback, Receiver... receivers);


    void uploadFile(File file, String name, UploadCallback callback);

    interface GetKeyCallback {

        void onGetKey();
    }


    interface UploadCallback {
        void onUploadDone(String fileKey, Long fileId);

        void onUploadFailure(Exception e);

        /**
         * Server error responses arrive here as a parsed body, while onUploadFailure gets an
         * exception; callers must handle both.
         */
        void onUploadError(StoreDataFileResponseError error);

        /**
         * Primitive longs, unlike DownloadCallback, so neither value can be null.
         */
        void onUploadTransfered(long progress, long total);
    }



    String generateKey();
}
