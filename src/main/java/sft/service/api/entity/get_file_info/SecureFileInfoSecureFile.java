package sft.service.api.entity.get_file_info;

/**
 * The OTP the receiver got and the receiver's phone number.
 */
public class SecureFileInfoSecureFile {
    String otp_code;
    String receiver;

    public String getOtp_code() {
        return otp_code;
    }

    public void setOtp_code(String otp_code) {
        this.otp_code = otp_code;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
}
