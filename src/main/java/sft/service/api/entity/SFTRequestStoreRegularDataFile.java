/*
 * Builds the request body that registers a non-secure file: a wrapper whose one mapped property,
 * "file", holds a RegularFile that the nested Builder fills from a name, a remote name, a type and
 * an SFTConfig. Builder.build() marks the file as not secure and derives its URL from the config,
 * so config() must be called before build(). The Jackson annotations control how the wrapper is
 * written and read, and any unmapped properties are carried in a side map.
 */
package sft.service.api.entity;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

import sft.service.config.SFTConfig;

/**
 * Null properties are left out when written, so a wrapper with no file serializes with only its
 * extra properties.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "file"
})
public class SFTRequestStoreRegularDataFile {

    @JsonProperty("file")
    private RegularFile file;
    // Not written as a property of its own; the any-getter and any-setter below move its entries
    // in and out of JSON.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    // Package-private, so code outside this package creates instances through Builder.
    SFTRequestStoreRegularDataFile() {

    }


    @JsonProperty("file")
    public RegularFile getFile() {
        return file;
    }

    @JsonProperty("file")
    public void setFile(RegularFile file) {
        this.file = file;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Collects each JSON property that is not "file" when a payload is read; a repeated name
    // overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public static class Builder {
        private String name;
        private String remoteName;
        private String type;
        private SFTConfig mSFTConfig;



        public Builder config(SFTConfig mSFTConfig) {
            this.mSFTConfig = mSFTConfig;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder remoteName(String remoteName) {
            this.remoteName = remoteName;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public SFTRequestStoreRegularDataFile build() {
            SFTRequestStoreRegularDataFile f = new SFTRequestStoreRegularDataFile();
            RegularFile file = new RegularFile();
            file.setIsSecure(Boolean.FALSE);
            file.setRawName(name);
            file.setRemoteName(remoteName);
            file.setType(type);
            // The URL is the config URL, then the bucket, a slash and the raw name, not the remote
            // name. With name "a.pdf" and bucket "b", the URL ends in "b/a.pdf". No separator is
            // added after getUrl(). A null config throws a NullPointerException here.
            file.setUrl(mSFTConfig.getUrl() + mSFTConfig.getRealBucket() + "/" + name);
            f.setFile(file);
            return f;
        }
    }
}
