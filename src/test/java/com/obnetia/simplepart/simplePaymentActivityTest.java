/*
 * Tests of the payment page activity. It is opened with the page address in the "url" extra, loads
 * that address into a WebView while a loading dialog shows, and registers a PayJsplugin that the
 * page script calls. The tests call the plugin methods directly, as the page would. They then
 * check the toasts, the shared resultCode and resultData, and whether the page closes.
 */
package com.obnetia.simplepart;

import static com.obnetia.SdkTestHelper.resultCode;
import static com.obnetia.SdkTestHelper.resultData;
import static com.obnetia.SdkTestHelper.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.simplepart.plugn.PayJsplugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class simplePaymentActivityTest {

    /**
     * setup takes the activity through create, start and resume, so the WebView and the loading
     * dialog exist when this returns.
     */
    private static simplePaymentActivity openPage(String url) {
        return Robolectric.buildActivity(simplePaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), simplePaymentActivity.class).putExtra("url", url)).setup().get();
    }

    @Test
    public void pageScriptReportsThePaymentToTheGameAndClosesThePage() throws Exception {
        startGame();
        // The result data is built from these config fields and from the order given to
        // setPayParam, as the uid, account and order values asserted below show.
        PrileLorConfig.sUid = "10001";
        PrileLorConfig.sAccount = "13800000000";
        DcPayParam order = new DcPayParam();
        order.JsontoObj("{\"orderID\":\"E500\",\"cpBill\":\"cp-E500\",\"price\":30,\"extension\":\"ext\"}");
        simpleLoginAct.setPayParam(order);
        String url = "http://127.0.0.1:18080/pay?order=E500";
        simplePaymentActivity page = openPage(url);

        // The page's WebView is the first child of the content frame.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Robolectric does not run page callbacks on its own, so onPageFinished is called by hand.
        // That call is what hides the loading dialog.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertFalse(loading.isShowing());

        PayJsplugin plugin = (PayJsplugin) shadowOf(webView).getJavascriptInterface(PayJsplugin.ANDROIDJSPLUG);
        // A price of 30 is reported as amount "30.0", with cpBill and extension passed through.
        plugin.paySuccess();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(9, resultCode);
        assertEquals("10001", resultData.getString("uid"));
        assertEquals("13800000000", resultData.getString("account"));
        assertEquals("cp-E500", resultData.getString("cpOrderNo"));
        assertEquals("E500", resultData.getString("orderNo"));
        assertEquals("30.0", resultData.getString("amount"));
        assertEquals("ext", resultData.getString("extension"));

        // A later payFail replaces the result with code 11.
        plugin.payFail();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(11, resultCode);

        // backGame finishes the page and clears the instance that getActiviy returns.
        plugin.backGame();
        assertTrue(page.isFinishing());
        assertNull(simplePaymentActivity.getActiviy());
    }

    @Test
    public void errorBackGameHidesTheLoadingAndClosesThePage() throws Exception {
        startGame();
        simplePaymentActivity page = openPage("http://127.0.0.1:18080/pay?order=E501");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // A new plugin is used here, not the one registered with the WebView. It still hides the
        // loading dialog and finishes the page, so it reaches the page through static state.
        new PayJsplugin().errorBackGame();
        assertFalse(loading.isShowing());
        assertTrue(page.isFinishing());
    }
}
