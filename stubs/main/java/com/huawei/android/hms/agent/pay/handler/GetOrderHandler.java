package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.OrderResult;

/** Stand-in for the HMS Agent callback of an order query. */
public interface GetOrderHandler {
    void onResult(int retCode, OrderResult checkPayResult);
}
