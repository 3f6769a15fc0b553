/*
 * Requests a verification code and, when the server answers with state 1, locks the given button
 * for a 60-second countdown that shows the seconds left. The timer, the button and its original
 * text live in static fields, so only one countdown runs at a time, and stopTimer restores that
 * button.
 */
package com.prilelor.gameapi.model;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.obnetia.framework.util.DcHttp;
import com.obnetia.framework.util.DcHttpApi;
import com.obnetia.framework.util.ToastUtil;
import com.obnetia.framework.utils.http.IHttpRequestJsonCallBack;

import java.util.SortedMap;

import org.json.JSONObject;

public class DcCommonModel {
    private static CountDownTimer sTimer = null;
    private static Button sCodeButton = null;
    private static CharSequence sCodeButtonText = null;

    /**
     * 获取验证码，发送成功后按钮倒计时60秒
     */
    public static void getVerCode(final Activity activity, final Button button, String phone, String extra, String type) {
        SortedMap<String, String> param = DcHttp.mapParam();
        param.put("phone", phone);
        param.put("extra", extra);
        param.put("type", type);
        param.put("sign", DcHttp.createSign("UTF-8", param));
        new DcHttpApi().send(DcHttpApi.ProxySdkHttpMethod.POST, DcHttp.SDK_VERCODE, param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                // A failed request yields an empty object, so optInt gives 0 and the toast shows
                // the default text.
                if (jsObj.optInt("state") == 1) {
                    startTimer(button);
                } else {
                    ToastUtil.showToast(activity, jsObj.optString("msg", "获取验证码失败"));
                }
            }
        });
    }

    private static void startTimer(final Button button) {
        // Stopping first restores the previous button before this one's text is saved; otherwise
        // the old timer would keep writing to its button.
        stopTimer();
        sCodeButton = button;
        sCodeButtonText = button.getText();
        button.setEnabled(false);
        sTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, e.g. 59,500 ms left shows "59秒".
                button.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                stopTimer();
            }
        }.start();
    }

    /** 停止倒计时并恢复按钮 */
    public static void stopTimer() {
        if (sTimer != null) {
            sTimer.cancel();
            sTimer = null;
            // Reached only while a timer exists, and sCodeButton is always set together with it.
            sCodeButton.setEnabled(true);
            sCodeButton.setText(sCodeButtonText);
        }
    }
}
