package sft.service.api.entity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The "file" object of a secure file registration: a regular file plus the encryption key, the
 * sender and the receivers allowed to unlock it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SecureFile extends RegularFile {

    @JsonProperty("file_key")
    private String fileKey;
    @JsonProperty("sender")
    private String sender;
    @JsonProperty("receiver")
    private List<Receiver> receiver;

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public List<Receiver> getReceiver() {
        return receiver;
    }

    public void setReceiver(List<Receiver> receiver) {
        this.receiver = receiver;
    }
}
