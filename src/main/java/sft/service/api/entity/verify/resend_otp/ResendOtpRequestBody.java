/*
 * Holds the file id and receiver of a resend OTP request, set through the two-argument constructor
 * or the setters.
 */
package sft.service.api.entity.verify.resend_otp;

public class ResendOtpRequestBody {
    long file_id;
    String receiver;

    public ResendOtpRequestBody(long file_id, String receiver) {
        this.file_id = file_id;
        this.receiver = receiver;
    }

    /**
     * Leaves file_id at 0 and receiver null until the setters run.
     */
    public ResendOtpRequestBody() {

    }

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
}
