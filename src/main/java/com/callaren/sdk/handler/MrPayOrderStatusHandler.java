/*
 * Re-sends stored payment orders to the server on a background thread until the local table is
 * empty. work() starts a thread that runs working(), which waits 15 seconds and then repeatedly
 * loads all rows from MrPayOrderDBHandler. Each row is sent through OrderStateAndUploadModel and
 * deleted once the reply's clearCno is 1. Replies with status 2 are passed as JSON to the callback
 * given to setMrCallback. getInstance keeps one shared instance, and isWorking stops a second loop
 * from starting while one is running.
 */
package com.callaren.sdk.handler;

import android.content.Context;
import android.os.SystemClock;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.api.model.OrderStateAndUploadModel;
import com.callaren.onegame.api.request.OrderStateAndUploadRequest;
import com.callaren.onegame.api.response.OrderStateAndUploadResponse;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;

import java.util.List;

public class MrPayOrderStatusHandler {

    /**
     * Volatile so that the unlocked check in work() sees the value working() sets on the worker
     * thread.
     */
    private volatile boolean isWorking;
    private Context mCtx;
    private MrPayOrderDBHandler mDBHelper;
    private MrCallback<String> mrCallback;
    private List<MrPayOrderDBHandler.PayOrderEntity> mAllPayOrders;

    /**
     * The context passed on the first getInstance call is kept for the database and every request;
     * contexts passed on later calls are ignored.
     */
    private MrPayOrderStatusHandler(Context ctx) {
        this.mCtx = ctx;
        this.mDBHelper = new MrPayOrderDBHandler(ctx);
    }

    private volatile static MrPayOrderStatusHandler SINGLETON;

    /**
     * Double-checked locking: the volatile field and the second null check under the class lock
     * make concurrent first calls build only one instance.
     */
    public static MrPayOrderStatusHandler getInstance(Context ctx) {
        if (SINGLETON == null) {
            synchronized (MrPayOrderStatusHandler.class) {
                if (SINGLETON == null) {
                    SINGLETON = new MrPayOrderStatusHandler(ctx);
                }
            }
        }
        return SINGLETON;
    }

    /**
     * 判断服务器是否接收过充值单号
     */
    private void isServerResponsedNew(final MrPayOrderDBHandler.PayOrderEntity payOrderEntity, final MrCallback callback) {
        String token = MrLoginTokenUtil.getToken2(mCtx);
        String uid = payOrderEntity.getUid();
        String cno = payOrderEntity.getCno();
        OrderStateAndUploadRequest orderRequest = new OrderStateAndUploadRequest(mCtx);
        orderRequest.setUserId(uid);
        orderRequest.setToken(token);
        orderRequest.setCno(cno);
        OrderStateAndUploadModel orderStateAndUploadModel = new OrderStateAndUploadModel(null, orderRequest);
        orderStateAndUploadModel.setCallback(new MrCallback<OrderStateAndUploadResponse>() {
            @Override
            public void onFail(MrError error) {
                callback.onFail(error);
            }

            @Override
            public void onSuccess(OrderStateAndUploadResponse result) {
                int status = result.getStatus();
                int isResponsed = result.getClearCno();
                // mrCallback is called here without a null check, so setMrCallback needs to have
                // run before a reply with status 2 arrives.
                if (status == 2) {
                    mrCallback.onSuccess(result.toJsonString());
                }
                // Only clearCno 1 leads to deletion; any other value keeps the row, so it is sent
                // again in the next round.
                boolean flag = isResponsed == 1;
                OneLogger.d("OneSdk", "订单状态clearCno：" + isResponsed, "safe");
                OneLogger.d("OneSdk", "订单状态isResponsed：" + flag, "safe");
                callback.onSuccess(flag);
            }
        });
        orderStateAndUploadModel.executeTask();
    }


    /**
     * Synchronized on the instance, so two threads that both passed the check in work() run the
     * loop one after the other, not together.
     */
    private synchronized void working() {
        OneLogger.d("OneSdk", "MrPayOrderStatusHandler working() called", "safe");
        if (isWorking) {
            OneLogger.e("OneSdk", "THREAD FOR SENDING PAY RESULTS IS ALREADY RUNNING", "safe");
            return;
        }
        isWorking = true;
        SystemClock.sleep(15 * 1000); //等待15s后，再上传数据库中的单号
        // getAllPayOrder returns a list, never null, so the loop ends only when the table is
        // empty. Replies arrive asynchronously, so a row whose reply has not come back before the
        // table is read again is sent again.
        while ((mAllPayOrders = mDBHelper.getAllPayOrder()) != null && mAllPayOrders.size() >= 1) {
            OneLogger.d("OneSdk", "some pay orders in the db, so notify sdk server", "safe");
            for (final MrPayOrderDBHandler.PayOrderEntity entity : mAllPayOrders) {
                isServerResponsedNew(entity, new MrCallback<Boolean>() {
                    // A failed request leaves the row in place for the next round.
                    @Override
                    public void onFail(MrError error) {
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            OneLogger.d("OneSdk", "执行删除：" + entity.toString(), "safe");
                            mDBHelper.deletePayOrder(entity);
                        }
                    }
                });
                SystemClock.sleep(2 * 1000);
            }
            // Pause between rounds: with 3 stored orders, one round takes about 3 × 2 s plus 25 s,
            // roughly 31 s, before the table is read again.
            SystemClock.sleep(25000);
        }
        OneLogger.d("OneSdk", "no pay order in the db, so stop", "safe");
        isWorking = false;
    }

    public void setMrCallback(MrCallback<String> callback) {
        this.mrCallback = callback;
    }

    public void work() {
        OneLogger.d("OneSdk", "isWorking: " + isWorking, "safe");
        if (isWorking) {
            OneLogger.d("OneSdk", "MrPayOrderStatusHandler is working", "safe");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                working();
            }
        }).start();
    }

}
