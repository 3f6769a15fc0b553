/*
 * Tests of the pending-order store in checkOrderId and of the order check against the server that
 * SdkServer runs. Orders are saved through the activity, looked up by id and removed, and a check
 * is triggered when the SDK's onResume runs. Each test starts with startGame. resume waits before
 * each onResume, and waitFor polls wherever the outcome appears later. resultCode and resultData
 * are shared fields that the tests read to see what reached the game.
 */
package com.obnetia.framework.util;

import static com.obnetia.SdkTestHelper.resultCode;
import static com.obnetia.SdkTestHelper.resultData;
import static com.obnetia.SdkTestHelper.startGame;
import static com.obnetia.SdkTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.callback.DcCheckOrderIdCallback;
import com.obnetia.openapi.JyslSDK;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class checkOrderIdTest {

    /**
     * Builds the order from a JSON string through JsontoObj. cpBill is "cp-" plus the id, so
     * "A100" gives "cp-A100", which comes back as cpOrderNo. createTime lets a test back-date an
     * order.
     */
    private static DcPayParam order(String orderId, long createTime) {
        DcPayParam param = new DcPayParam();
        param.JsontoObj("{\"orderID\":\"" + orderId + "\",\"cpBill\":\"cp-" + orderId + "\",\"price\":6,"
                + "\"extension\":\"ext\",\"productId\":\"p1\",\"productName\":\"60钻石\",\"payType\":\"wx\","
                + "\"createTime\":" + createTime + "}");
        return param;
    }

    /**
     * True only when the lookup returns an order carrying this id. The tests negate it to show
     * that an order was removed.
     */
    private static boolean stored(Activity activity, String orderId) {
        return orderId.equals(checkOrderId.queryOrderId(activity, orderId).getOrderID());
    }

    /** onResume checks at most once in two seconds. */
    private static void resume() throws InterruptedException {
        // 2100 ms is just over the two seconds, so the following onResume call is not skipped.
        Thread.sleep(2100);
        JyslSDK.getInstance().onResume();
    }

    @Test
    public void paidOrderIsReportedToTheGameAndRemoved() throws Exception {
        Activity activity = startGame();
        checkOrderId.addOrderId(activity, "A100", order("A100", System.currentTimeMillis()));
        SdkServer.markPaid("A100");
        resume();

        // The server reports A100 with status 1 because markPaid was called. The price of 6 comes
        // back both as the string "6.0" under amount and as the int 6 under price.
        waitFor(() -> resultCode == 9);
        assertEquals("cp-A100", resultData.getString("cpOrderNo"));
        assertEquals("A100", resultData.getString("orderNo"));
        assertEquals("6.0", resultData.getString("amount"));
        assertEquals(6, resultData.getInt("price"));
        assertEquals("60钻石", resultData.getString("productName"));
        // The paid order is gone from the store. The event reaching the server is awaited on its
        // own rather than assumed to arrive with the callback.
        assertTrue(!stored(activity, "A100"));
        waitFor(() -> SdkServer.events.contains("pay_close_by_auto_success"));
    }

    @Test
    public void unpaidOrderIsKeptAndDroppedAfterTheThirdCheck() throws Exception {
        Activity activity = startGame();
        checkOrderId.addOrderId(activity, "B200", order("B200", System.currentTimeMillis()));
        // Resumes OrderIdRecordMax - 1 times and waits after each one until the retry count equals
        // that check's number, for example 1 after the first. The single resume after the loop
        // then removes the still-unpaid order.
        for (int check = 1; check < checkOrderId.OrderIdRecordMax; check++) {
            resume();
            // The loop variable is copied into an effectively final local so the lambda can read
            // it.
            final int retries = check;
            waitFor(() -> checkOrderId.queryOrderId(activity, "B200").getRetryCount() == retries);
        }
        resume();
        waitFor(() -> !stored(activity, "B200"));
        // No result reaches the game for an order the server never marks paid.
        assertEquals(0, resultCode);
    }

    @Test
    public void ordersAreStoredLookedUpAndRemoved() throws Exception {
        Activity activity = startGame();
        checkOrderId.addOrderId(activity, "F600", order("F600", System.currentTimeMillis()));
        checkOrderId.addOrderId(activity, "F601", order("F601", System.currentTimeMillis()));
        assertEquals("cp-F600", checkOrderId.queryOrderId(activity, "F600").getCpBill());
        checkOrderId.removeOrderId(activity, "F600");
        assertTrue(!stored(activity, "F600") && stored(activity, "F601"));
        checkOrderId.removeAllOrderId(activity);
        assertTrue(!stored(activity, "F601"));

        // The request carries the comma-joined ids unchanged. The sign is the MD5 of those ids
        // plus ":" and the configured key, 32 characters long.
        Map<String, String> params = checkOrderId.createCheckOrderIdParams("F600,F601");
        assertEquals("1001", params.get("game_id"));
        assertEquals("F600,F601", params.get("order"));
        assertEquals(MD5Util.getMd5("F600,F601:YOUR_SIGN_KEY"), params.get("sign"));
        assertEquals(32, params.get("sign").length());
    }

    @Test
    public void dayOldOrderIsDroppedOnInit() throws Exception {
        Activity activity = startGame();
        // 25 hours back puts C300 beyond a day, so init drops it while the current C301 stays.
        checkOrderId.addOrderId(activity, "C300", order("C300", System.currentTimeMillis() - 25 * 60 * 60 * 1000L));
        checkOrderId.addOrderId(activity, "C301", order("C301", System.currentTimeMillis()));
        // init is run again on the SDK that is already started, reusing its own result callback.
        JyslSDK.getInstance().init(activity, JyslSDK.getInstance().getResultCallback());
        assertTrue(!stored(activity, "C300"));
        assertTrue(stored(activity, "C301"));
    }

    @Test
    public void failedRequestLeavesTheOrdersInPlace() throws Exception {
        Activity activity = startGame();
        // With the server stopped the check request fails. The listener is wrapped so the test can
        // read the state it is given and still forward it.
        SdkServer.stop();
        checkOrderId.addOrderId(activity, "D400", order("D400", System.currentTimeMillis()));
        DcCheckOrderIdCallback.onCheckOrderListener listener = DcCheckOrderIdCallback.getCheckOrderListener();
        final int[] state = {0};
        DcCheckOrderIdCallback.setCheckOrderListener((s, target, jsobj) -> {
            state[0] = s;
            listener.onFinished(s, target, jsobj);
        });
        // finally restores the original listener and restarts the server on 18080, so later tests
        // are not affected even if the wait fails.
        try {
            resume();
            waitFor(() -> state[0] != 0);
        } finally {
            DcCheckOrderIdCallback.setCheckOrderListener(listener);
            SdkServer.start(18080);
        }
        assertEquals(-2, state[0]);
        assertTrue(stored(activity, "D400"));
        // A failed request neither removes the order nor counts as a retry.
        assertEquals(0, checkOrderId.queryOrderId(activity, "D400").getRetryCount());
    }
}
