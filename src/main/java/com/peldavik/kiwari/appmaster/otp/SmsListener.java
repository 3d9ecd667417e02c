/*
 * Callback through which SmsReceiver hands over each OTP code found.
 */
package com.peldavik.kiwari.appmaster.otp;

public interface SmsListener {
    void messageReceived(String messageText);

}
