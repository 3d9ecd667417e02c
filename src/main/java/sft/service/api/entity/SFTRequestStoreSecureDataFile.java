/*
 * Builds the request body that registers a secure file shared with receivers: a wrapper around a
 * SecureFile under "file". The base Builder collects only the name, type and config. SecureBuilder
 * adds a file key, a sender, a remote name and receivers, and only SecureBuilder can build.
 * build() marks the file as secure and derives its URL from the config and the raw name.
 */
package sft.service.api.entity;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sft.service.config.SFTConfig;

/**
 * Nulls are omitted when written; the any-getter and any-setter pair carries properties other than
 * "file" through the side map.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "file"
})
public class SFTRequestStoreSecureDataFile {

    @JsonProperty("file")
    private SecureFile file;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    SFTRequestStoreSecureDataFile() {

    }


    @JsonProperty("file")
    public SecureFile getFile() {
        return file;
    }

    @JsonProperty("file")
    public void setFile(SecureFile file) {
        this.file = file;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Has no build() method, and its setters return Builder. When chaining on a SecureBuilder,
    // call the SecureBuilder methods before config(), name() or type(), or cast back, so that
    // build() is still reachable.
    public static class Builder {
        protected String name;
        protected String type;
        protected SFTConfig mSFTConfig;


        public Builder config(SFTConfig mSFTConfig) {
            this.mSFTConfig = mSFTConfig;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }


    }

    public static class SecureBuilder extends Builder {
        String file_key;
        String sender;
        String remoteName;
        String phoneNumber;
        String target;
        /**
         * Starts empty, so building with no receivers passes an empty list to setReceiver.
         */
        private List<Receiver> receivers = new ArrayList<>();

        public SecureBuilder fileKey(String file_key) {
            this.file_key = file_key;
            return this;
        }

        public SecureBuilder sender(String sender) {
            this.sender = sender;
            return this;
        }

        /**
         * Creates a Receiver from the given values and appends it; each call adds one entry, and
         * duplicates are kept.
         */
        public SecureBuilder addReceiver(Long message_id, long roomId, String phoneNumber, String target) {
            Receiver r = new Receiver();
            r.setMessageId(message_id);
            r.setPhoneNumber(phoneNumber);
            r.setRoomId(roomId);
            r.setTarget(target);
            receivers.add(r);
            return this;
        }

        public SecureBuilder addReceiver(Receiver r) {
            receivers.add(r);
            return this;
        }

        /**
         * Keeps the given list itself, so later addReceiver calls append to the caller's list.
         * After a null is passed, any later addReceiver throws a NullPointerException.
         */
        public SecureBuilder setReceivers(List<Receiver> receivers) {
            this.receivers = receivers;
            return this;
        }

        public SecureBuilder remoteName(String remoteName) {
            this.remoteName = remoteName;
            return this;
        }

        public SFTRequestStoreSecureDataFile build() {
            SFTRequestStoreSecureDataFile f = new SFTRequestStoreSecureDataFile();
            SecureFile file = new SecureFile();
            file.setFileKey(file_key);
            file.setIsSecure(Boolean.TRUE);
            file.setRawName(name);
            file.setRemoteName(remoteName);
            file.setSender(sender);
            file.setType(type);
            // Same URL rule as the regular file: config URL + bucket + "/" + raw name. Without
            // config() this throws a NullPointerException.
            file.setUrl(mSFTConfig.getUrl() + mSFTConfig.getRealBucket() + "/" + name);
            file.setReceiver(receivers);

            f.setFile(file);
            return f;
        }
    }

    // Turns a literal into bytes using the platform default charset, turns them back into a
    // String, and prints it.
    public static void main(String[] args) {
        byte[] byteArray = "KEY_PLACEHOLDER".getBytes();
        String otp = new String(byteArray);
        System.out.println(otp);
    }
}
