package com.huawei.android.hms.agent;

import android.app.Application;
import android.util.Log;

import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

/**
 * Stand-in for the HMS Agent billing service: nothing is paid here. Every order and order query
 * is answered with {@link Pay#retCode}, which is {@link Pay#UNPAID}; results carry no sign.
 */
public final class HMSAgent {
    public static void init(Application application) {
        Log.d("HMSAgent", "init " + application);
    }

    public static final class Pay {
        public static final int UNPAID = 30000;
        /** The return code of every answer. */
        public static int retCode = UNPAID;

        /**
         * The handler is called at once on the caller's thread, unlike HMS, where a payment screen
         * is shown and the result arrives later.
         */
        public static void pay(PayReq request, PayHandler handler) {
            Log.d("HMSAgent", "pay amount=" + request.amount + " product=" + request.productName
                    + " signed=" + signed(request.sign));
            PayResultInfo info = null;
            if (retCode == 0) {
                info = new PayResultInfo();
                info.requestId = request.requestId;
                info.amount = request.amount;
            }
            handler.onResult(retCode, info);
        }

        public static void getOrderDetail(OrderRequest request, GetOrderHandler handler) {
            Log.d("HMSAgent", "getOrderDetail requestId=" + request.getRequestId()
                    + " signed=" + signed(request.sign));
            handler.onResult(retCode, new OrderResult(retCode, retCode == 0 ? "paid" : "unpaid", request.getRequestId()));
        }

        private static boolean signed(String sign) {
            return sign != null && !sign.isEmpty();
        }
    }
}
