/*
 * Handles phone-state broadcasts by reading the current call state and sending a text flag through
 * the static MainActivity.avicEvents sink, doing nothing while that sink is null.
 */
package com.dalverio.zhjw.meeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

//电话状态监听
public class PhoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "android.intent.action.PHONE_STATE")) {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE); //TelephonyManager object
            String state = intent.getStringExtra(telephonyManager.EXTRA_STATE); //获取状态
            String number = intent.getStringExtra("incoming_number"); //获取手机号
            if (MainActivity.avicEvents != null) {
                // Queries the system for the call state at handling time, not the broadcast
                // extras.
                int callState = telephonyManager.getCallState();
                switch (callState) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        MainActivity.avicEvents.success("isTelephonyCalling=false");
                        break;
                    // Ringing and off-hook both count as calling; only idle sends false, and any
                    // other state sends nothing.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        MainActivity.avicEvents.success("isTelephonyCalling=true");
                        break;
                }
            }

        }
    }
}
