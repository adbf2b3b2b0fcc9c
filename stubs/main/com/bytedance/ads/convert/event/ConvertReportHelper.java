// Stand-in for the Bytedance conversion SDK's event reporter (com.bytedance.ads.convert.event), which
// cannot be had here: it keeps what it is told and does nothing else. Only the members the app calls
// are present.
package com.bytedance.ads.convert.event;

import java.util.ArrayList;
import java.util.List;

public class ConvertReportHelper {

    /** Each reported event with its arguments, space separated. */
    public static final List<String> events = new ArrayList<>();

    public static void onEventRegister(String method, boolean isSuccess) {
        events.add("register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
            String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        events.add("purchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber + " "
                + paymentChannel + " " + currency + " " + isSuccess + " " + currencyAmount);
    }
}
