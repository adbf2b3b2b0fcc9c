package com.callaren.onegame.controller;

import com.callaren.sdk.callback.MrCallback;

/**
 * What ProductInfoCallback reads to open the pay page: the controller, the pay callback and the page url.
 */
class PayProductCallback {
    final PayController payController;
    final MrCallback mrCallback;
    final String url;

    PayProductCallback(PayController payController, MrCallback mrCallback, String url) {
        this.payController = payController;
        this.mrCallback = mrCallback;
        this.url = url;
    }
}
