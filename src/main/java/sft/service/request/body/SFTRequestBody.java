/*
 * Base for OkHttp request bodies: it labels bodies application/octet-stream and requires
 * subclasses to compute and expose SHA-256 and MD5 digests.
 */
package sft.service.request.body;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class SFTRequestBody extends RequestBody {

    private final static String MIME_TYPE = "application/octet-stream";

    @Override
    public MediaType contentType() {
        return MediaType.parse(MIME_TYPE);
    }

    public abstract void readHashing();
    public abstract String getSha256();
    public abstract String getMd5();

}
