// Stand-in for the ReYun tracking SDK (com.reyun.tracking.sdk), which cannot be had here: it keeps
// what it is told and does nothing else. Only the members the app calls are present.
package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Tracking {

    public static String appKey;
    public static String channelId;
    public static String registerAccountId;
    /** Each payment as "transactionId paymentType currency amount". */
    public static final List<String> payments = new ArrayList<>();
    public static final List<String> events = new ArrayList<>();

    public static void initWithKeyAndChannelId(Context context, String key, String channel) {
        appKey = key;
        channelId = channel;
    }

    public static void setRegisterWithAccountID(String accountId) {
        registerAccountId = accountId;
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        payments.add(transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
    }

    public static void setEvent(String event) {
        events.add(event);
    }
}
