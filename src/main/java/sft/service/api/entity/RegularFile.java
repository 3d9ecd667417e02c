/*
 * Jackson serialises this bean with the snake_case keys below. Because of NON_NULL, any field left
 * null is omitted from the JSON rather than sent as null, and SecureFile inherits this behaviour.
 */
package sft.service.api.entity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "file" object of a plain (not secure) file registration.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegularFile {

    /**
     * isSecure is a boxed Boolean, so leaving it unset omits is_secure instead of sending false.
     */
    @JsonProperty("is_secure")
    private Boolean isSecure;
    @JsonProperty("raw_name")
    private String rawName;
    @JsonProperty("remote_name")
    private String remoteName;
    @JsonProperty("type")
    private String type;
    /**
     * url is passed through as given, with no check here that it is a well-formed address.
     */
    @JsonProperty("url")
    private String url;

    public Boolean getIsSecure() {
        return isSecure;
    }

    public void setIsSecure(Boolean isSecure) {
        this.isSecure = isSecure;
    }

    public String getRawName() {
        return rawName;
    }

    public void setRawName(String rawName) {
        this.rawName = rawName;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
