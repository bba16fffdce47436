package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

/** Stand-in for the HMS Agent callback of a payment. */
public interface PayHandler {
    void onResult(int retCode, PayResultInfo payInfo);
}
