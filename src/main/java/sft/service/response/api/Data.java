package sft.service.response.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A stored file record: its id and its local and remote names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Data {

    @JsonProperty("id")
    private Long id;
    @JsonProperty("raw_name")
    private String rawName;
    @JsonProperty("remote_name")
    private String remoteName;

    public Long getId() {
        return id;
    }

    public String getRawName() {
        return rawName;
    }

    public String getRemoteName() {
        return remoteName;
    }
}
