/*
 * Implements the asynchronous service on the client built by BaseSFTService. Each operation builds
 * an SFTHttpRequest through a builder, enqueues it, and lets an inner OkHttp Callback turn the
 * HTTP outcome into calls on the caller's callback, on OkHttp's background threads. A download
 * runs in two stages. First a stat request goes out, and InternalGetObjectInfoCallback turns the
 * response headers into an ObjectInfo. Then InternalDownloadFileCallback.onGetObjectInfo issues
 * the get request with itself as the Callback and streams the body to the destination, using the
 * stat length as the progress total. Keys are carried as Base64 strings and decoded to bytes just
 * before a builder receives them.
 */
package sft.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONObject;

import sft.service.config.SFTConfig;
import sft.service.request.SFTHttpRequest;
import sft.service.request.body.ObjectInfo;
import sft.service.request.body.SFTEmptyRequestBody;
import sft.service.request.body.SFTFileRequestBody;
import sft.service.response.SFTResponseError;
import sft.service.response.SFTStatObjectError;
import sft.service.response.ServerError;
import sft.utils.HashingAndroid;

public class SFTServiceImpl extends BaseSFTService implements SFTAsyncService {

    /**
     * Uses a client built by BaseSFTService from the config's timeouts and TLS settings.
     */
    public SFTServiceImpl(SFTConfig sftConfig) {
        super(sftConfig);
    }

    /**
     * Matched as a substring of Content-Type, so a value such as "application/xml; charset=UTF-8"
     * still counts as XML.
     */
    private static final String XML_CONTENT_TYPE = "application/xml";

    public SFTServiceImpl( OkHttpClient aOkHttpClient, SFTConfig sftConfig) {
        super( aOkHttpClient,sftConfig);
    }

    /**
     * The bucket callback may be null; BucketCreationNetCallback checks it before each call.
     */
    public void makeBucket(String bucketName, BucketCreationCallback callback){
        SFTHttpRequest request = new SFTHttpRequest.CreateBucketBuilder().bucketName(bucketName).body(new SFTEmptyRequestBody()).config(getConfig())
                .build();
        mOkHttpClient.newCall(request.getRequest()).enqueue(new BucketCreationNetCallback(callback, bucketName));
    }

    @Override
    public void uploadFile(File file , SFTFileRequestBody.SFTFileTransferProgressCallback callback) {
        // A null key makes the builder receive a null key instead of decoded bytes.
        uploadFile(file,null,callback);
    }
    @Override
    public void uploadFile(File file, String key , SFTFileRequestBody.SFTFileTransferProgressCallback callback) {
        System.out.println("uploading file " + file.getName());
        // Uses the last dot: "report.pdf" gives ".pdf", "archive.tar.gz" gives ".gz", "README"
        // (index -1) gives "", and ".bashrc" (index 0) keeps the whole name.
        int dotIndex = file.getName().lastIndexOf(".");
        String extension = dotIndex >= 0 ? file.getName().substring(dotIndex) : "";
        // The object is stored under a random UUID plus the extension, not under the local file
        // name; this name is what onDoneUpload receives.
        String localName = UUID.randomUUID().toString() +extension ;
        SFTHttpRequest request = new SFTHttpRequest.PutObjectBuilder()
                .length(file.length())
                .key(key == null ? null : HashingAndroid.decodeBase64(key))
                .objectName(localName)
                .bucketName(getConfig().getRealBucket())
                .config(getConfig()).body(new SFTFileRequestBody(file , callback))
                .build();
        // The same progress callback goes to the request body and to the response handler.
        mOkHttpClient.newCall(request.getRequest()).enqueue(new InternalUploadFileCallback(callback , file, localName));
    }

    @Override
    public String generateKey() {
        try {
            // KeyGenerator.getInstance or init(256) can throw if AES or that key size is
            // unavailable; the catch below then turns this into a null return.
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(256);
            SecretKey key = keyGen.generateKey();
            return HashingAndroid.encodeBase64(key.getEncoded());
        } catch (Exception ex) {
            Logger.getLogger(SFTServiceImpl.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    @Override
    public void downloadFile(String remoteFileName, File destination, DownloadFileCallback downloadFileCallback) {
        // A null key here means the later get request is built without a key.
        getObjectInfo(getConfig().getRealBucket(), remoteFileName, new InternalDownloadFileCallback(remoteFileName, downloadFileCallback, null,destination));
    }

    @Override
    public void downloadFile(String remoteFileName, File destination, String key, DownloadFileCallback downloadFileCallback) {
        System.out.println("Downloading " );
        // The Base64 key is decoded twice: in getObjectInfoWithKey for the stat request, and again
        // in onGetObjectInfo for the get request.
        getObjectInfoWithKey(getConfig().getRealBucket(), remoteFileName, key , new InternalDownloadFileCallback(remoteFileName, downloadFileCallback, key , destination));
    }

    public void getObjectInfo(String bucketName , String objectName , SFTAsyncService.StatObjectCallback callback){
        getObjectInfo(bucketName,objectName,null,callback);
    }
    public void getObjectInfo(String bucketName , String objectName ,byte[] key, SFTAsyncService.StatObjectCallback callback){

        SFTHttpRequest request = new SFTHttpRequest.StatObjectBuilder()
                .key(key)
                .objectName(objectName).bucketName(bucketName).body(new SFTEmptyRequestBody())
                .config(getConfig()).build();
        // Prints only header names, not their values.
        for (int i = 0; i < request.headers().size(); i++) {
            System.out.println(request.headers().name(i));
        }
        mOkHttpClient.newCall(request.getRequest()).enqueue(new InternalGetObjectInfoCallback(callback));
    }

    /**
     * Same as the byte[] overload, except that it takes the key as a Base64 string and decodes it
     * first.
     */
    public void getObjectInfoWithKey(String bucketName , String objectName ,String key, SFTAsyncService.StatObjectCallback callback){
        byte[] byteKey = HashingAndroid.decodeBase64(key);
        SFTHttpRequest request = new SFTHttpRequest.StatObjectBuilder()
                .key(byteKey)
                .objectName(objectName).bucketName(bucketName).body(new SFTEmptyRequestBody())
                .config(getConfig()).build();
        mOkHttpClient.newCall(request.getRequest()).enqueue(new InternalGetObjectInfoCallback(callback));
    }



    public static void main(String ...arg){
        // Prints ".test", showing the lastIndexOf extension rule that uploadFile uses.
        System.out.println("ddd.test".substring("ddd.test".lastIndexOf(".")));
    }


    class InternalUploadFileCallback implements Callback{

        SFTFileRequestBody.SFTFileTransferProgressCallback mCallback;
        File file;
        String remoteName;

        public InternalUploadFileCallback(SFTFileRequestBody.SFTFileTransferProgressCallback callback , File file , String remoteName) {
            mCallback = callback;
            this.file = file;
            this.remoteName = remoteName;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            System.out.println("failure upload file ");
            // mCallback is used without a null check, so upload callers must pass a non-null
            // callback.
            mCallback.onFailedUpload( e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // string() reads the body and closes it. The status code is not consulted: a body that
            // trims to empty means done, and any other text means failure.
            String result = response.body().string();
            result = result.toLowerCase().trim();
            if(result.length() == 0){
                mCallback.onDoneUpload(file, remoteName);
            }else {
                mCallback.onFailedUpload(new Exception("invalid response " + result));
            }
            System.out.println("get response upload file " + result);
        }
    }

    class BucketCreationNetCallback implements Callback{

        String name;
        private BucketCreationCallback mBucketCreationCallback;

        public BucketCreationNetCallback(BucketCreationCallback callback , String name) {
            mBucketCreationCallback = callback;
            this.name = name;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if(mBucketCreationCallback != null)
                mBucketCreationCallback.onBucketFaiedToCreate(name,e);
            call.cancel();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

            // A 200 status means created. Any other status with an XML Content-Type is parsed as
            // SFTResponseError and wrapped in ServerError, for example a 409 XML error body.
            // Anything else becomes an IOException carrying the code. The "" default keeps indexOf
            // working when the header is missing.
            if(response.code() == 200){
                if(mBucketCreationCallback != null)
                    mBucketCreationCallback.onBucketCreated(name);
            }else if(response.header("Content-Type", "").indexOf(XML_CONTENT_TYPE)> -1){
                ObjectMapper xmlObjectMapper = new XmlMapper();
                // If the XML does not map to SFTResponseError, readValue throws and the exception
                // leaves onResponse before the bucket callback hears anything.
                SFTResponseError error = xmlObjectMapper.readValue(response.body().string(), SFTResponseError.class);
                if(mBucketCreationCallback != null)
                    mBucketCreationCallback.onBucketFaiedToCreate(name, new ServerError(error));
            }else if(mBucketCreationCallback != null){
                mBucketCreationCallback.onBucketFaiedToCreate(name, new IOException("unexpected response code " + response.code()));
            }
            response.close();
            call.cancel();
        }
    }

    /**
     * Serves both stages of a download: it is the StatObjectCallback for the stat request, and
     * then the OkHttp Callback for the get request it enqueues.
     */
    class InternalDownloadFileCallback implements StatObjectCallback, Callback{

        String name;
        DownloadFileCallback mCallback;
        String key;
        String localName;
        File destination;

        public InternalDownloadFileCallback( String remoteName ,DownloadFileCallback callback , String key , File destination) {
            name = remoteName;
            this.mCallback = callback;
            this.key = key;

            this.destination = destination;
        }

        @Override
        public void onStatObjectError(SFTStatObjectError e) {

            System.out.println("stat object error ");

            if(mCallback != null) {
                mCallback.onFailureDownload(e);

            }
        }

        @Override
        public void onStatObjectErrorInternal(IOException e) {
            System.out.println("error internal");
            if(mCallback != null)
                mCallback.onFailureDownload(e);
        }

        /**
         * Set before the get request is enqueued, so onResponse can read the stat length as the
         * progress total.
         */
        ObjectInfo mObjectInfo;
        @Override
        public void onGetObjectInfo(ObjectInfo info) {
            System.out.println("get object info");
            this.mObjectInfo = info;
            SFTHttpRequest.GetObjectBuilder builder = new SFTHttpRequest.GetObjectBuilder();
            // The stored key is still Base64 and must be decoded again for this request.
            if(key != null)
                builder.key(HashingAndroid.decodeBase64(key));
            SFTHttpRequest request = builder
                    .objectName(name)
                    .bucketName(getConfig().getRealBucket()).body(new SFTEmptyRequestBody())
                    .config(getConfig())
                    .build();

            for (int i = 0; i < 10; i++) {
            }
            // Passing this routes the get response to onResponse and onFailure below.
            mOkHttpClient.newCall(request.getRequest()).enqueue(this);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            System.out.println("failure");
            if(mCallback !=null)
                mCallback.onFailureDownload(e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            System.out.println("resp");
            if(response.code() == 200){

                InputStream inputStream = response.body().byteStream();
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(destination);
                    byte [] buffer = new byte[1024];
                    int actuallyReaded = 0;
                    long totalRead = 0;
                    // Reads into a 1 KB buffer until read returns -1. If reads return 1024, 1024
                    // and 452 bytes, progress reports 1024, 2048 and 2500. The final -1 is added
                    // to totalRead but is never reported.
                    while(actuallyReaded != -1){
                        actuallyReaded = inputStream.read(buffer);
                        totalRead += actuallyReaded;
                        if(actuallyReaded != -1){
                            fileOutputStream.write(buffer, 0 , actuallyReaded );
                            if(mCallback != null)
                                mCallback.onProgressDownload(totalRead, mObjectInfo.getLength());
                        }
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    if(fileOutputStream != null)
                        try { fileOutputStream.close(); } catch (IOException ignored) { }
                    inputStream.close();
                    response.close();
                }
                // Passes the destination file's name first and the remote name second.
                if(mCallback != null)
                    mCallback.onDownloaded(destination.getName() , name  ,  destination);

            }else if(response.code() == 400){
                onFailure(call, new SFTStatObjectError(-1));
            }else if(response.code() == 404){
                onFailure(call, new SFTStatObjectError(SFTStatObjectError.STATE_NO_OBJECT));
            }else if(response.code() == 403){
                onFailure(call, new SFTStatObjectError(-3));
            }else{
                onFailure(call, new IOException("unexpected response code " + response.code()));
            }
            response.close();

        }
    }

    public class InternalGetObjectInfoCallback implements Callback{

        StatObjectCallback mStatObjectCallback;

        public InternalGetObjectInfoCallback(StatObjectCallback statObjectCallback) {
            mStatObjectCallback = statObjectCallback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            System.out.println("internal stat err");
            e.printStackTrace();
            if(mStatObjectCallback != null){
                // Only SFTStatObjectError instances, which onResponse creates from status codes,
                // reach onStatObjectError; network failures and other IOExceptions go to
                // onStatObjectErrorInternal.
                if(SFTStatObjectError.class.isAssignableFrom(e.getClass())){
                    SFTStatObjectError sftStatObjectError = (SFTStatObjectError) e;
                    mStatObjectCallback.onStatObjectError(sftStatObjectError);
                }else{
                    mStatObjectCallback.onStatObjectErrorInternal(e);
                }
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            System.out.println("rspns code " + response.code());

            if(response.code() == 400){
                onFailure(call, new SFTStatObjectError(-1));
            }else if(response.code() == 404){
                onFailure(call, new SFTStatObjectError(SFTStatObjectError.STATE_NO_OBJECT));
            }else if(response.code() == 200){
                // Each header name is stored with its last value, and Jackson maps the resulting
                // JSON onto ObjectInfo. The ObjectInfo properties therefore have to match the
                // header names, and a mapping failure throws out of onResponse without calling the
                // stat callback.
                Headers headers = response.headers();
                JSONObject jsonObject = new JSONObject();
                for (String key : headers.names()) {
                    jsonObject.put(key , headers.get(key));
                }
                ObjectMapper jsonObjectMapper = new ObjectMapper();
                ObjectInfo objectInfo = jsonObjectMapper.readValue(jsonObject.toString(), ObjectInfo.class);
                if(mStatObjectCallback != null){
                    mStatObjectCallback.onGetObjectInfo(objectInfo);
                }
            }else if(response.code() == 403){
                // The 403 body is printed and then reported as -1, the same code as a 400.
                System.out.println(response.body().string());
                onFailure(call, new SFTStatObjectError(-1));
            }else{
                response.close();
                onFailure(call, new IOException("unexpected response code " + response.code()));
            }

        }
    }

}
