package com.peldavik.kiwari;

import android.app.Application;
import android.content.Intent;

import com.peldavik.kiwari.appmaster.otp.SmsReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** An SMS carrying the app tag yields its 4-digit code to the bound listener. */
public class SmsCodeTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A GSM SMS-DELIVER PDU (7-bit text) from a sender, as the radio hands it to Android. */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);                       // no SMSC address
        out.write(0x04);                       // SMS-DELIVER, no more messages
        out.write(from.length());
        out.write(0x91);                       // international number
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);                       // protocol id
        out.write(0x00);                       // GSM 7-bit alphabet
        for (int b : new int[]{0x42, 0x50, 0x21, 0x91, 0x00, 0x00, 0x82}) out.write(b);
        out.write(text.length());
        int bits = 0, value = 0;
        for (char c : text.toCharArray()) {    // letters, digits and spaces keep their codes
            value |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(value & 0xff);
                value >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) out.write(value & 0xff);
        return out.toByteArray();
    }

    private void receive(String text) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("6281299999999", text)})
                .putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        idle(Duration.ofMillis(200));
    }

    @Test
    public void codeOfAnSmsWithTheAppTagGoesToTheBoundListener() {
        List<String> codes = new ArrayList<>();
        SmsReceiver receiver = new SmsReceiver();
        receiver.bindListener(codes::add);
        app.registerReceiver(receiver, receiver.getIntentFilter());

        String tag = app.getString(R.string.app_tag);
        receive("Kode " + tag + " anda 4821 berlaku 5 menit");
        receive("Kode bank anda 7310");
        receive(tag + " 123456");
        assertEquals(List.of("4821", "1234"), codes);
    }
}
