/*
 * Wraps a ResendOtpRequestBody under resend_otp. The body can be passed to the constructor, set
 * later, or made by Builder from a file id and a receiver.
 */
package sft.service.api.entity.verify.resend_otp;

public class ResendOtpRequest {
    ResendOtpRequestBody resend_otp;

    public ResendOtpRequest(ResendOtpRequestBody resend_otp) {
        this.resend_otp = resend_otp;
    }

    public ResendOtpRequest() {

    }

    public ResendOtpRequestBody getResend_otp() {
        return resend_otp;
    }

    public void setResend_otp(ResendOtpRequestBody resend_otp) {
        this.resend_otp = resend_otp;
    }

    public static class Builder {
        long file_id;
        String receiver;

        public Builder fileId(long file_id) {
            this.file_id = file_id;
            return this;
        }

        public Builder receiver(String receiver) {
            this.receiver = receiver;
            return this;
        }

        /**
         * Each build() makes a new body from the current values; if nothing was set, file_id is 0
         * and receiver is null.
         */
        public ResendOtpRequest build() {
            ResendOtpRequest r = new ResendOtpRequest();
            r.setResend_otp(new ResendOtpRequestBody(file_id, receiver));
            return r;
        }
    }
}
