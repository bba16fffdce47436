package com.huawei.hms.support.api.pay;

/** Stand-in for the HMS payment result; {@code sign} signs the other fields. */
public class PayResultInfo {
    public String requestId;
    public String amount;
    public String sign;
}
