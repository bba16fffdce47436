package com.huawei.hms.support.api.pay;

/** Stand-in for the HMS order query result; {@code sign} signs the other fields. */
public class OrderResult {
    private final int returnCode;
    private final String returnDesc;
    private final String requestId;
    private String sign;

    public OrderResult(int returnCode, String returnDesc, String requestId) {
        this.returnCode = returnCode;
        this.returnDesc = returnDesc;
        this.requestId = requestId;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public String getRequestId() {
        return requestId;
    }
}
