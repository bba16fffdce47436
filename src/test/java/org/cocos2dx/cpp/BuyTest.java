/*
 * Buys through PayHandler.buy, waits with settle, then checks what reached the game's native
 * calls, the saved pay type, the cached request ids and what the stub was asked to pay.
 */
package org.cocos2dx.cpp;

import com.huawei.android.hms.agent.HMSAgent;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BuyTest extends AppTest {
    @Test
    public void unpaidBuyTellsTheGameOfTheFailureAndCachesTheOrder() throws Exception {
        // From "3-6-Gems" the test expects type 3 to be saved, and amount 6.00 with product Gems
        // to be sent.
        PayHandler.buy("3-6-Gems");
        settle();
        assertEquals(Collections.singletonList("nativeBuyFail"), logs("native"));
        assertEquals(3, prefs("pay_type_id").getInt("type", -1));
        Map<String, ?> cached = prefs(PayHandler.UNCHECK_PAYREQUESTID_FILE).getAll();
        assertEquals(1, cached.size());
        // One request id of 22 characters is cached, marked false.
        assertEquals(22, cached.keySet().iterator().next().length());
        assertEquals(false, cached.values().iterator().next());
        assertTrue(logs("HMSAgent").contains("pay amount=6.00 product=Gems signed=true"));
    }

    @Test
    public void priceMissingFromTheTableCostsTwelve() throws Exception {
        PayHandler.buy("4-7-Coins");
        settle();
        assertTrue(logs("HMSAgent").contains("pay amount=12.00 product=Coins signed=true"));
    }

    @Test
    public void paidWithAnUnverifiedSignTellsTheGameOfTheFailure() throws Exception {
        // Code 0 makes the stub report payment, but its result has no sign, so verification cannot
        // pass.
        HMSAgent.Pay.retCode = 0;
        PayHandler.buy("3-6-Gems");
        settle();
        assertEquals(Collections.singletonList("nativeBuyFail"), logs("native"));
    }

    @Test
    public void timeoutTellsTheGameNothingAndKeepsTheOrder() throws Exception {
        // 30002, which the test name calls a timeout, must leave the order cached and the game
        // untold.
        HMSAgent.Pay.retCode = 30002;
        PayHandler.buy("3-6-Gems");
        settle();
        assertTrue(logs("native").isEmpty());
        assertEquals(1, prefs(PayHandler.UNCHECK_PAYREQUESTID_FILE).getAll().size());
    }

    @Test
    public void buySuccessTellsTheGameOnItsThread() throws Exception {
        PayHandler.onBuySuccess();
        settle();
        assertEquals(Collections.singletonList("nativeBuySuccess"), logs("native"));
    }
}
