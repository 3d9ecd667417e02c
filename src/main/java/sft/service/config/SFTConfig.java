package sft.service.config;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Endpoints, credentials and timeouts of the secure-file-transfer client: the JSON API, the
 * object store (S3-style, path-style buckets) and the HTTP timeouts in milliseconds.
 */
public class SFTConfig {

    /** TLS settings for a private CA; while the trust manager is null the platform default is used. */
    public static SSLSocketFactory mTLSSocketFactory;
    public static X509TrustManager mX509TrustManager;

    private final String apiUrl;
    private final String url;
    private final String bucketName;
    private final String realBucket;
    private final String accessKey;
    private final String secretKey;
    private final long connectTimeout;
    private final long readTimeOut;
    private final long callTimeout;

    /**
     * @param apiUrl     base of the JSON API, ending with "/" (paths are appended)
     * @param url        base of the object store, ending with "/" (bucket and object are appended)
     * @param bucketName API secret sent in the Secret-Key header
     * @param realBucket object-store bucket holding the files
     * @param accessKey  object-store access key; empty sends unsigned requests
     * @param secretKey  object-store secret key used to sign requests
     */
    public SFTConfig(String apiUrl, String url, String bucketName, String realBucket,
                     String accessKey, String secretKey,
                     long connectTimeout, long readTimeOut, long callTimeout) {
        this.apiUrl = apiUrl;
        this.url = url;
        this.bucketName = bucketName;
        this.realBucket = realBucket;
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.connectTimeout = connectTimeout;
        this.readTimeOut = readTimeOut;
        this.callTimeout = callTimeout;
    }

    public static X509TrustManager getmX509TrustManager() {
        return mX509TrustManager;
    }

    public String buildApi(String path) {
        return apiUrl + path;
    }

    public String getUrl() {
        return url;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getRealBucket() {
        return realBucket;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public long getCallTimeout() {
        return callTimeout;
    }
}
