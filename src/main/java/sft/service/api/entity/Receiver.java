/*
 * Jackson maps this bean to JSON with snake_case keys, and NON_NULL drops any field that is still
 * null.
 */
package sft.service.api.entity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One receiver of a secure file: the phone number that may unlock it, with the chat message and
 * room it was sent in.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Receiver {

    @JsonProperty("phone_number")
    private String phoneNumber;
    /**
     * messageId is a boxed Long, so a receiver without a message leaves out the message_id key
     * entirely.
     */
    @JsonProperty("message_id")
    private Long messageId;
    /**
     * roomId is a primitive, so room_id is always written, as 0 when it was never set.
     */
    @JsonProperty("room_id")
    private long roomId;
    @JsonProperty("target")
    private String target;

    /**
     * Jackson needs this no-argument constructor to create an instance before filling its fields.
     */
    public Receiver() {
    }

    public Receiver(String phoneNumber, Long messageId, long roomId, String target) {
        this.phoneNumber = phoneNumber;
        this.messageId = messageId;
        this.roomId = roomId;
        this.target = target;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
