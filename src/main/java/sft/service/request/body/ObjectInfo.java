package sft.service.request.body;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;
import java.util.TreeMap;

/**
 * Object metadata read from the response headers of a stat (HEAD) request, fed in as a JSON object
 * of header name to value. Header names are matched ignoring case.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ObjectInfo {

    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    @JsonAnySetter
    public void setHeader(String name, Object value) {
        headers.put(name, value == null ? null : value.toString());
    }

    /**
     * Size of the object in bytes, from Content-Length; -1 when the store sent none.
     */
    public long getLength() {
        String length = headers.get("Content-Length");
        return length == null ? -1 : Long.parseLong(length.trim());
    }
}
