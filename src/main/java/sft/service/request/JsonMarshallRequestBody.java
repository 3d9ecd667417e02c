/*
 * The object is turned into bytes once, in the constructor, and those same bytes are reused
 * afterwards. contentType reports UTF-8 JSON, contentLength reports the byte count, and each
 * writeTo call sends identical content.
 */
package sft.service.request;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * JSON request body: the object is serialised by Jackson when the body is made. Objects without
 * properties are allowed and give "{}".
 */
public class JsonMarshallRequestBody extends RequestBody {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The body is kept as bytes so its length is known before writing.
     */
    private final byte[] content;

    public JsonMarshallRequestBody(Object object) {
        ObjectMapper mapper = new ObjectMapper();
        // Turning this feature off is what lets Jackson serialise a bean without properties.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        try {
            content = mapper.writeValueAsBytes(object);
        } catch (JsonProcessingException e) {
            // Jackson's checked exception is rethrown as an unchecked one, so creating a body
            // never declares a checked exception.
            throw new IllegalArgumentException("Cannot serialise " + object.getClass().getName(), e);
        }
    }

    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content);
    }
}
