/*
 * Extracts a numeric code from incoming SMS messages and rebroadcasts it inside the app. Each raw
 * PDU in the received intent is parsed into a message. When a body contains both expected
 * keywords, the first run of digits is sent as the "nip" extra of a KEY_FILTER broadcast that is
 * limited to this app's package.
 */
package com.tallavik.android.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
    /**
     * Action of the in-app broadcast sent when a code is found; components that want the code
     * register for this string.
     */
    public static final String KEY_FILTER = "SMS_NIP";

    @Override
    public void onReceive(Context context, Intent intent) {
        String add = "";
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                // The platform delivers received SMS data as an array of raw PDUs under "pdus",
                // and one SMS may span several of them.
                Object[] smsextras = (Object[]) extras.get("pdus");
                for (int i = 0; i < smsextras.length; i++) {
                    SmsMessage smsmsg = SmsMessage.createFromPdu((byte[]) smsextras[i]);

                    String strMsgBody = smsmsg.getDisplayOriginatingAddress();
                    String strMsg = smsmsg.getDisplayMessageBody();
                    add = strMsg;
                    if (add != null) {
                        // Both substrings must appear, and String.contains is case-sensitive.
                        if (add.contains("pin") && add.contains("Examplecorp")) {
                            // Takes the first run of digits anywhere in the body; e.g. "pin 4821
                            // valid 5 min" yields "4821".
                            Pattern pattern = Pattern.compile("\\d+");
                            Matcher matcher = pattern.matcher(add);
                            String val = null;
                            if (matcher.find())
                                val = matcher.group();

                            if (val != null) {
                                Intent intent1 = new Intent(KEY_FILTER);
                                // With setPackage, only this app's receivers get the broadcast.
                                intent1.setPackage(context.getPackageName());
                                intent1.putExtra("nip", val);
                                context.sendBroadcast(intent1);
                            }
                        }
                    }

                    Log.i("SmsReceiver", "senderNum: " + strMsgBody);
                }
            } catch (Exception e) {
            }
        }
    }
}
