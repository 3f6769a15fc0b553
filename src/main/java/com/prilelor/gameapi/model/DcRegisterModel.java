/*
 * Registers an account by name and password, by phone and code, or as a quick guest, all through
 * one path: the parameters are signed and posted, and a successful reply logs the user in.
 */
package com.prilelor.gameapi.model;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.util.DcHttp;
import com.obnetia.framework.util.DcHttpApi;
import com.obnetia.framework.util.ToastUtil;
import com.obnetia.framework.utils.http.IHttpRequestJsonCallBack;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.gameapi.activity.DcFirstLoginActivity;
import com.prilelor.gameapi.activity.DcMobileRegActivity;

import java.util.SortedMap;

import org.json.JSONObject;

public class DcRegisterModel {

    /**
     * 注册，isPhone 为 true 时按手机号和验证码注册
     */
    public static void registerSDK(String name, String password, String extra, String code, boolean isPhone) {
        SortedMap<String, String> param = DcHttp.mapParam();
        param.put("name", name);
        param.put("password", password);
        param.put("extra", extra);
        param.put("code", code);
        // Tells the server which form is used: "phone" when isPhone is true, otherwise "account".
        param.put("type", isPhone ? "phone" : "account");
        register(DcHttp.SDK_REGISTER, param);
    }

    /** 快速游戏：注册游客账号 */
    public static void goQuickRegister(String type) {
        SortedMap<String, String> param = DcHttp.mapParam();
        param.put("type", type);
        register(DcHttp.SDK_QUICKREGISTER, param);
    }

    /** 注册成功即登录：记录用户，关闭SDK对话框，以结果码1通知游戏 */
    private static void register(String url, SortedMap<String, String> param) {
        // Signed last so that every other parameter, including type, is covered by the signature.
        param.put("sign", DcHttp.createSign("UTF-8", param));
        new DcHttpApi().send(DcHttpApi.ProxySdkHttpMethod.POST, url, param, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                JSONObject data = jsObj.optJSONObject("data");
                // Success needs both state 1 and a data object; the empty result of a failed
                // request fails both checks and shows the default message.
                if (jsObj.optInt("state") != 1 || data == null) {
                    ToastUtil.showToast(JyslSDK.getInstance().getActivity(), jsObj.optString("msg", "注册失败"));
                    return;
                }
                // The user is stored before the dialogs close and the game is called, so the
                // callback can already read sUid and sAccount.
                PrileLorConfig.sUid = data.optString("uid");
                PrileLorConfig.sAccount = data.optString("account");
                DcFirstLoginActivity.DestoryInstance();
                DcMobileRegActivity.DestoryInstance();
                JyslSDK.getInstance().getResultCallback().onResult(1, data);
            }
        });
    }
}
