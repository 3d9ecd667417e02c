/*
 * Receives incoming SMS broadcasts, decodes each PDU into a message and pulls a four-digit code
 * from any body that contains the app tag. Each code is passed to the listener set by
 * bindListener, and with no listener bound it is dropped. getIntentFilter supplies the filter to
 * register this receiver with.
 */
package com.peldavik.kiwari.appmaster.otp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
    private SmsListener smsListener;


    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // 2147483647 is Integer.MAX_VALUE, the highest priority, so this receiver ranks ahead of
        // receivers with lower priority.
        intentFilter.setPriority(2147483647);

        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage currentSMS;
        String otpCode;
        Bundle extras = intent.getExtras();
        if (extras == null || context == null) {
            return;
        }
        Object[] messages = (Object[]) extras.get("pdus");
        if (messages == null) {
            return;
        }
        // One broadcast can carry several PDUs, and each is decoded and parsed on its own, so the
        // listener may be called more than once per broadcast.
        for (Object pdus : messages) {
            currentSMS = this.createCurrentMessageFromPdu(pdus, extras);
            otpCode = parseOtpCode(getMessageBody(currentSMS));
            if (otpCode != null && smsListener != null) {
                smsListener.messageReceived(otpCode);
            }
        }
    }

    private String parseOtpCode(String message) {
        message = message.toLowerCase();
        if (message.contains(SpecificAppConfig.APP_TAG)) {
            // Takes the first run of four digits, so a body "tag code 123456" yields "1234".
            Pattern pattern = Pattern.compile("\\d{4}");
            Matcher matcher = pattern.matcher(message);
            if (matcher.find()) {
                return matcher.group();
            }
        }
        return null;
    }

    private SmsMessage createCurrentMessageFromPdu(Object pdu, Bundle bundle) {
        SmsMessage currentSMS;

        // From API 23 the two-argument createFromPdu is used, with the broadcast's "format" extra
        // (3gpp or 3gpp2).
        if (Build.VERSION.SDK_INT >= 23) {
            String format = bundle.getString("format");
            currentSMS = SmsMessage.createFromPdu((byte[]) pdu, format);
        } else {
            currentSMS = SmsMessage.createFromPdu((byte[]) pdu);
        }
        return currentSMS;
    }

    private String getMessageBody(SmsMessage smsMessage) {
        // A null body becomes an empty string, so parseOtpCode can lowercase it without a null
        // check.
        String messageBody = smsMessage.getDisplayMessageBody() != null ? smsMessage.getDisplayMessageBody().toLowerCase() : "";

        return messageBody;
    }

    public void bindListener(SmsListener listener) {
        this.smsListener = listener;
    }


}
