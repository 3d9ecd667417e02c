package sft.service.api.entity.download;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * File info returned once the OTP is accepted: where the object is stored and the key it was
 * encrypted with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SecureDownloadResponse {

    @JsonProperty("raw_name")
    private String rawName;
    @JsonProperty("remote_name")
    private String remoteName;
    @JsonProperty("file_key")
    private String fileKey;

    public String getRawName() {
        return rawName;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getFileKey() {
        return fileKey;
    }
}
