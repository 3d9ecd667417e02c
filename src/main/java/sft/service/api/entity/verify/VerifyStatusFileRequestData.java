/*
 * Holds the file id, receiver and status, with accessors named after the snake_case fields.
 */
package sft.service.api.entity.verify;

/**
 * The owner's verdict on a receiver's unlock request: "accept" or "reject".
 */
public class VerifyStatusFileRequestData {
    /**
     * file_id is a primitive long, so it reads 0 until it is set.
     */
    long file_id;
    String receiver;
    /**
     * The status string is not checked here; any value is kept.
     */
    String status;

    public long getFile_id() {
        return file_id;
    }

    public void setFile_id(long file_id) {
        this.file_id = file_id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
