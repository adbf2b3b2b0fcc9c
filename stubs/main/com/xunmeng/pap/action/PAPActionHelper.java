// Stand-in for the PAP conversion SDK's event helper (com.xunmeng.pap.action), which cannot be had
// here: it keeps what it is told and does nothing else. Only the members the app calls are present.
package com.xunmeng.pap.action;

import java.util.ArrayList;
import java.util.List;

public class PAPActionHelper {

    /** Each reported event with its arguments, e.g. "register 3 true". */
    public static final List<String> events = new ArrayList<>();

    public static void onEventRegister(int way, boolean success) {
        events.add("register " + way + " " + success);
    }

    public static void onEventOrderWay(int way, int price, boolean success) {
        events.add("order " + way + " " + price + " " + success);
    }
}
