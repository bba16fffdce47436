/*
 * Caches request ids and runs checkPay, asserting right after it without settle, on the stub's
 * query log, the JewelPay log, the saved pay type and the cache of unchecked ids.
 */
package org.cocos2dx.cpp;

import com.huawei.android.hms.agent.HMSAgent;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheckPayTest extends AppTest {
    private boolean cached(String requestId) {
        return prefs(PayHandler.UNCHECK_PAYREQUESTID_FILE).contains(requestId);
    }

    @Test
    public void unpaidOrderIsSignedQueriedAndRemoved() {
        PayHandler.addRequestIdToCache("r1");
        PayHandler.checkPay();
        assertTrue(logs("HMSAgent").contains("getOrderDetail requestId=r1 signed=true"));
        assertFalse(cached("r1"));
    }

    @Test
    public void timedOutQueryKeepsTheOrder() {
        // With 30012, called a timeout by the test name, the id must stay cached for a later
        // check.
        HMSAgent.Pay.retCode = 30012;
        PayHandler.addRequestIdToCache("r1");
        PayHandler.checkPay();
        assertTrue(cached("r1"));
    }

    @Test
    public void paidOrderWithAnUnverifiedSignClearsTheFlagAndIsRemoved() {
        // A paid answer still fails verification, as the stub's result has no sign.
        HMSAgent.Pay.retCode = 0;
        PayHandler.setFailFlag(3);
        PayHandler.addRequestIdToCache("r1");
        PayHandler.checkPay();
        assertTrue(logs("JewelPay").contains("checkPay: Failed to verify signature, pay failed"));
        assertFalse(prefs("pay_type_id").contains("type"));
        assertFalse(cached("r1"));
    }

    @Test
    public void nothingCachedHasNoPayToCheck() {
        PayHandler.checkPay();
        assertTrue(logs("JewelPay").contains("checkPay: no pay to check"));
    }
}
