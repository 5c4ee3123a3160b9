/*
 * Watches incoming SMS broadcasts for a sign-in PIN message and rebroadcasts the first number in
 * it, only within this app, under the SMS_NIP action with the digits in the "nip" extra. Each PDU
 * in the broadcast is parsed on its own.
 */
package com.tallavik.android.auth.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

    public static final String KEY_FILTER = "SMS_NIP";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                // The pdus extra holds one raw PDU per message part. Any parse error, including a
                // missing extra, is swallowed by the outer catch.
                Object[] smsObj = (Object[]) extras.get("pdus");
                for (int i = 0; i < smsObj.length; i++) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) smsObj[i]);
                    String senderNum = sms.getDisplayOriginatingAddress();
                    String message = sms.getDisplayMessageBody();
                    String nip = null;
                    // Only bodies that contain both marker words, matched case-sensitively, are
                    // used. The first run of digits is taken, so "pin 4821 valid 5 min" gives
                    // "4821".
                    if (message != null && message.contains("pin") && message.contains("Razer")) {
                        Pattern pattern = Pattern.compile("\\d+");
                        Matcher matcher = pattern.matcher(message);// get number from message
                        if (matcher.find()) {
                            nip = matcher.group();
                        }
                        if (nip != null) {
                            Intent completeIntent = new Intent(KEY_FILTER);
                            // setPackage limits delivery of the code broadcast to components in
                            // this app's own package.
                            completeIntent.setPackage(context.getPackageName());
                            completeIntent.putExtra("nip", nip);
                            context.sendBroadcast(completeIntent);
                        }
                    }
                    Log.i("SmsReceiver", "senderNum: " + senderNum);
                }
            } catch (Exception e) {
            }
        }
    }
}
