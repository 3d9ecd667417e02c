/*
 * Declares the asynchronous file-transfer operations and the callback interfaces they report
 * through. None of these methods returns a result directly, except generateKey. In SFTServiceImpl,
 * the overloads that take a key expect the Base64 string form produced by generateKey and decode
 * it before building requests.
 */
package sft.service;

import java.io.File;
import java.io.IOException;

import sft.service.request.body.ObjectInfo;
import sft.service.request.body.SFTFileRequestBody;
import sft.service.response.SFTStatObjectError;

public interface SFTAsyncService {

    /**
     * In SFTServiceImpl the remote name is generated from a random UUID and passed back to the
     * callback on success.
     */
    public void uploadFile(File file , SFTFileRequestBody.SFTFileTransferProgressCallback callback);

    public void uploadFile(File file ,String key, SFTFileRequestBody.SFTFileTransferProgressCallback callback);

    /**
     * In SFTServiceImpl this returns a Base64-encoded 256-bit AES key, or null if key generation
     * fails.
     */
    public String generateKey();

    public void downloadFile(String remotoFileName , File destination , DownloadFileCallback downloadFileCallback);

    public void downloadFile(String remoteFileName, File destination, String key, DownloadFileCallback downloadFileCallback);

    /**
     * The upload methods above report through SFTFileRequestBody.SFTFileTransferProgressCallback,
     * not through this interface.
     */
    interface UploadFileCallback{
        public void onUploaded(String remoteName, String localName);

        public void onProgress(long byteCountInt, long totalFileSize);

        public void onFailureUpload(Exception ex);
    }

    interface DownloadFileCallback{
        public void onDownloaded(String remoteFileName, String localFileName, File outputFile);

        public void onFailureDownload(Exception ex);
        public void onProgressDownload(long received,long total);
    }

    interface BucketCreationCallback{
        public void onBucketCreated(String bucketName);
        public void onBucketFaiedToCreate(String bucket ,Exception responseError);
    }

    /**
     * In SFTServiceImpl, errors mapped from HTTP status codes reach onStatObjectError, and network
     * or other IO errors reach onStatObjectErrorInternal.
     */
    interface StatObjectCallback{
        public void onGetObjectInfo(ObjectInfo mObjectInfo);
        public void onStatObjectError(SFTStatObjectError e);
        public void  onStatObjectErrorInternal(IOException e);

    }

}
