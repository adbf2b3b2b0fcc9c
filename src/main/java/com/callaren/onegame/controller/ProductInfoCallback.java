/*
 * Turns a product-info reply into the parameter map for the pay WebView dialog and opens that
 * dialog. It combines the server's product id and price with order fields from the PayController
 * entity held by the outer PayProductCallback, in the same way as the inline callback in
 * PayController.payInitNew.
 */
package com.callaren.onegame.controller;

import com.callaren.onegame.api.response.ProductInfoResponse;
import com.callaren.onegame.dialog.PayWebViewDialog;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;

import java.util.HashMap;

class ProductInfoCallback implements MrCallback<ProductInfoResponse> {

    final PayProductCallback outer;

    ProductInfoCallback(PayProductCallback pay) {
        outer = pay;
    }

    @Override
    public void onFail(MrError error) {
    }

    @Override
    public void onSuccess(ProductInfoResponse data) {
        String productId = data.getProductId();
        data.getProductName();
        String price = data.getPrice();
        // The keys match those built in payInitNew, so both paths give the dialog the same fields.
        // The dialog reports back through the outer callback's mrCallback and is opened with the
        // outer url.
        HashMap datas = new HashMap<>();
        datas.put("productid", productId);
        datas.put("price", price);
        datas.put("gamecno", outer.payController.getMrPayEntity().getGamecno());
        datas.put("serverid", outer.payController.getMrPayEntity().getServerid());
        datas.put("roleid", outer.payController.getMrPayEntity().getRoleid());
        datas.put("roleName", outer.payController.getMrPayEntity().getRolename());
        datas.put("roleLevel", outer.payController.getMrPayEntity().getRolelevel());
        datas.put("extradata", outer.payController.getMrPayEntity().getExtradata());
        datas.put("notifyurl", outer.payController.getMrPayEntity().getNotifyurl());
        System.out.println("测试：" + datas.toString());
        new PayWebViewDialog(outer.payController.getActivity(), outer.mrCallback, outer.url, datas).show();
    }
}
