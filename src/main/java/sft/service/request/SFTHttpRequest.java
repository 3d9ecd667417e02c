/*
 * build() runs every request through one path. It reads the body's hashes, forms the URL, and
 * collects all headers in a sorted map. It adds an AWS Signature V4 authorization when the config
 * has an access key, then copies the headers into an OkHttp request. Subclasses only choose the
 * method and, through a hook, add headers before signing. body, bucketName and config must be set
 * before build(); objectName and key are optional.
 */
package sft.service.request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

import sft.S3Escaper;
import sft.service.config.SFTConfig;
import sft.service.request.body.SFTRequestBody;
import sft.utils.HashingAndroid;

/**
 * A request to the object store, path style: {url}{bucket}[/{object}]. Each request carries the
 * payload hashes, the customer encryption key when one is given (SSE-C: the store encrypts the
 * object with it and asks for it again on read) and, when the config has an access key, an AWS
 * Signature V4 authorization.
 */
public class SFTHttpRequest {

    /**
     * The region and service both enter the credential scope and the derived signing key.
     */
    private static final String REGION = "us-east-1";
    private static final String SERVICE = "s3";

    private final Request request;

    private SFTHttpRequest(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public Headers headers() {
        return request.headers();
    }

    /**
     * Each setter returns the subclass type B, so a chain keeps it. For example, new
     * PutObjectBuilder().key(k).length(n) compiles because key returns PutObjectBuilder.
     */
    public abstract static class Builder<B extends Builder<B>> {
        /**
         * When key is non-null, build adds the three customer-key headers derived from it.
         */
        protected byte[] key;
        protected String objectName;
        protected String bucketName;
        protected SFTRequestBody body;
        protected SFTConfig config;

        protected abstract String method();

        @SuppressWarnings("unchecked")
        private B self() {
            // The cast holds because each of the four subclasses below passes itself as B.
            return (B) this;
        }

        public B key(byte[] key) {
            this.key = key;
            return self();
        }

        public B objectName(String objectName) {
            this.objectName = objectName;
            return self();
        }

        public B bucketName(String bucketName) {
            this.bucketName = bucketName;
            return self();
        }

        public B body(SFTRequestBody body) {
            this.body = body;
            return self();
        }

        public B config(SFTConfig config) {
            this.config = config;
            return self();
        }

        /**
         * This hook runs after the standard headers and before signing, so whatever a subclass
         * adds here is signed too.
         */
        protected void addHeaders(Map<String, String> headers) {
        }

        public SFTHttpRequest build() {
            // The body's hashes must be computed before the payload hash and MD5 headers read them
            // below.
            body.readHashing();
            // The object name is encoded one segment at a time, keeping the slashes. For example,
            // bucket b with object "a b/c" gives "b/a%20b/c". Without an object name, the path is
            // just the bucket.
            String path = bucketName + (objectName == null ? "" : "/" + S3Escaper.encodePath(objectName));
            // The base URL and path are concatenated directly, so the configured url needs its
            // trailing slash.
            HttpUrl url = HttpUrl.get(config.getUrl() + path);

            // The timestamp is in UTC basic format; its first eight characters later become the
            // scope date.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String amzDate = format.format(new Date());

            // A TreeMap sorts the header names, which gives the order that signing requires. Every
            // name put in it is lowercase, so that order holds.
            Map<String, String> headers = new TreeMap<>();
            // host is recorded only so it can be signed. The port is appended only when it is not
            // the scheme's default: http on port 9000 gives host:9000, while port 80 gives just
            // the host.
            headers.put("host", url.port() == HttpUrl.defaultPort(url.scheme()) ? url.host() : url.host() + ":" + url.port());
            headers.put("x-amz-date", amzDate);
            headers.put("x-amz-content-sha256", body.getSha256());
            // The customer key is sent Base64-encoded, along with the Base64 of its MD5 digest.
            if (key != null) {
                headers.put("x-amz-server-side-encryption-customer-algorithm", "AES256");
                headers.put("x-amz-server-side-encryption-customer-key", HashingAndroid.encodeBase64(key));
                headers.put("x-amz-server-side-encryption-customer-key-md5", HashingAndroid.encodeBase64(digest("MD5", key)));
            }
            addHeaders(headers);

            // A null or empty access key skips signing, so the request is sent unsigned.
            if (config.getAccessKey() != null && !config.getAccessKey().isEmpty()) {
                // The signature covers only the headers collected so far; authorization itself is
                // added afterwards and is not among the signed names.
                headers.put("authorization", authorization(url, amzDate, headers));
            }

            Request.Builder builder = new Request.Builder().url(url);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // host is skipped because OkHttp derives the Host header from the same URL.
                if (!header.getKey().equals("host")) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            // Only PUT carries the body; HEAD and GET are built with none, since OkHttp refuses a
            // body on those methods.
            builder.method(method(), method().equals("PUT") ? body : null);
            return new SFTHttpRequest(builder.build());
        }

        private String authorization(HttpUrl url, String amzDate, Map<String, String> headers) {
            // The first eight characters of amzDate are its yyyyMMdd part.
            String date = amzDate.substring(0, 8);
            String scope = date + "/" + REGION + "/" + SERVICE + "/aws4_request";
            StringBuilder canonicalHeaders = new StringBuilder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Each header becomes a line of the form name:trimmed-value, in sorted order.
                canonicalHeaders.append(header.getKey()).append(':').append(header.getValue().trim()).append('\n');
            }
            // For example, a GET without a key signs host;x-amz-content-sha256;x-amz-date.
            String signedHeaders = String.join(";", headers.keySet());
            // The canonical request is, in order: the method, the encoded path, an empty query
            // line, the header lines, a blank line, the signed names and the payload hash.
            String canonicalRequest = method() + "\n" + url.encodedPath() + "\n\n" + canonicalHeaders + "\n"
                    + signedHeaders + "\n" + body.getSha256();
            String stringToSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n"
                    + HashingAndroid.bytesToHex(digest("SHA-256", canonicalRequest.getBytes(StandardCharsets.UTF_8)));

            // The signing key is built by chained HMAC-SHA256. The secret, prefixed with AWS4,
            // keys the date; each result then keys the region, the service and aws4_request, in
            // that order.
            byte[] signingKey = hmac(("AWS4" + config.getSecretKey()).getBytes(StandardCharsets.UTF_8), date);
            signingKey = hmac(signingKey, REGION);
            signingKey = hmac(signingKey, SERVICE);
            signingKey = hmac(signingKey, "aws4_request");
            // The signature is the lowercase hex of the HMAC of stringToSign under the derived
            // key.
            String signature = HashingAndroid.bytesToHex(hmac(signingKey, stringToSign));
            return "AWS4-HMAC-SHA256 Credential=" + config.getAccessKey() + "/" + scope
                    + ", SignedHeaders=" + signedHeaders + ", Signature=" + signature;
        }
    }

    /**
     * Lookup failures are wrapped as IllegalStateException; MD5 and SHA-256 are both algorithms
     * the Java platform must provide.
     */
    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(byte[] key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** PUT {bucket}: creates the bucket. */
    public static class CreateBucketBuilder extends Builder<CreateBucketBuilder> {
        @Override
        protected String method() {
            return "PUT";
        }
    }

    /** PUT {bucket}/{object}: stores the body as the object. */
    public static class PutObjectBuilder extends Builder<PutObjectBuilder> {
        /**
         * length stays 0 unless length() is called, and because it goes into the headers it is
         * signed.
         */
        private long length;

        public PutObjectBuilder length(long length) {
            this.length = length;
            return this;
        }

        @Override
        protected String method() {
            return "PUT";
        }

        @Override
        protected void addHeaders(Map<String, String> headers) {
            // These three headers are added through the hook, so they are signed; content-md5
            // takes the MD5 that readHashing computed.
            headers.put("content-length", String.valueOf(length));
            headers.put("content-md5", body.getMd5());
            headers.put("content-type", body.contentType().toString());
        }
    }

    /** HEAD {bucket}/{object}: reads the object's metadata. */
    public static class StatObjectBuilder extends Builder<StatObjectBuilder> {
        @Override
        protected String method() {
            return "HEAD";
        }
    }

    /** GET {bucket}/{object}: reads the object. */
    public static class GetObjectBuilder extends Builder<GetObjectBuilder> {
        @Override
        protected String method() {
            return "GET";
        }
    }
}
