/*
 * Builds the OkHttp client that service subclasses use, taking its connect, read and call timeouts
 * from an SFTConfig and registering this object as a network interceptor that passes each request
 * through unchanged. When SFTConfig holds a static trust manager, the client uses SFTConfig's
 * static TLS socket factory and checks hostnames with the platform default verifier; otherwise it
 * uses the platform default socket factory. A second constructor takes a prebuilt client, and this
 * class adds nothing to it. Subclasses use the protected client field and getConfig(). The file
 * also defines a response body wrapper that reports cumulative bytes read to a listener.
 */
package sft.service;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import sft.service.config.SFTConfig;

public class BaseSFTService implements Interceptor{

    /**
     * Set by both constructors and handed back by getConfig(), so subclasses build their requests
     * against the same config.
     */
    private SFTConfig mSFTConfig;
    /**
     * Subclasses enqueue their calls directly on this client.
     */
    protected OkHttpClient mOkHttpClient;

    /**
     * All three timeouts are read as milliseconds; in OkHttp a value of 0 means no timeout for
     * that phase.
     */
    public BaseSFTService(SFTConfig sftConfig) {
        mSFTConfig = sftConfig;
System.out.println("XLOG creating OKHTTP WITH TIMEOUT "
        + sftConfig.getConnectTimeout() + " " + sftConfig.getReadTimeOut() + " "+ sftConfig.getCallTimeout());

        // Without a configured trust manager the platform default socket factory is used.
        if(SFTConfig.getmX509TrustManager() == null){
            // Registering this object as a network interceptor makes intercept() run for each
            // request that goes out over the network.
            mOkHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(this)
                    .connectTimeout(sftConfig.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(sftConfig.getReadTimeOut(), TimeUnit.MILLISECONDS)
                    .callTimeout(sftConfig.getCallTimeout(), TimeUnit.MILLISECONDS)
                    .build();


        }else {
            // The socket factory and trust manager come from static SFTConfig members, so the
            // sftConfig instance only supplies the timeouts here.
            mOkHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(this)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            // The default verifier is looked up on each check, so a replacement
                            // installed later through HttpsURLConnection also applies to this
                            // client.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                        }
                    })
                    .sslSocketFactory(SFTConfig.mTLSSocketFactory, SFTConfig.getmX509TrustManager())
                    .connectTimeout(sftConfig.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(sftConfig.getReadTimeOut(), TimeUnit.MILLISECONDS)
                    .callTimeout(sftConfig.getCallTimeout(), TimeUnit.MILLISECONDS)
                    .build();
        }

        // The client is already built at this point, so a failure here is only logged at SEVERE
        // with no message and construction still completes.
        try {

            // Initializes a TLSv1.2 context; the created engine is not kept.
            SSLContext instance = SSLContext.getInstance("TLSv1.2");
            instance.init(null, null, null);
            instance.createSSLEngine();

        } catch (Exception ex) {
            Logger.getLogger(BaseSFTService.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    /**
     * The given client is used as it is: this constructor adds no interceptor, timeouts or TLS
     * settings, and the config is kept only for getConfig().
     */
    public BaseSFTService(OkHttpClient httpClient, SFTConfig sftConfig) {
        mSFTConfig = sftConfig;
        mOkHttpClient = httpClient;
    }

    public OkHttpClient getHttpClient(){
        return mOkHttpClient;
    }

    /**
     * Forwards the request and returns the response without reading or changing either.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        return response;
    }

    /**
     * done becomes true on the read that finds the source exhausted.
     */
    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Type and length come straight from the wrapped body; only reads are counted.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapper is created once and reused, because a fresh ForwardingSource on each
            // call would restart totalBytesRead at zero.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                // Cumulative across all reads through this one wrapper.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // Reports on every read, including the final -1 read. For example, reads of
                    // 8192 and 8192 bytes on a 16384-byte body give (8192,16384,false),
                    // (16384,16384,false), then (16384,16384,true). contentLength is -1 when the
                    // body's length is unknown.
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

    public void sendRequestHttpGet(){

    }

    protected SFTConfig getConfig(){
        return mSFTConfig;
    }


}
