/*
 * Saves the firstLogin flag in the private LOCALJYSLConfig preferences of JyslSDK's Activity,
 * writing synchronously with commit; init must have run first.
 */
package com.prilelor.gameapi;

import android.content.Context;

import com.obnetia.openapi.JyslSDK;

public class DcConfigManager {
    private static final String JYSL_CONFIG = "LOCALJYSLConfig";

    /** 记录是否已进入过首次登录界面 */
    public static void setFirstLogin(boolean firstLogin) {
        JyslSDK.getInstance().getActivity().getSharedPreferences(JYSL_CONFIG, Context.MODE_PRIVATE).edit()
                .putBoolean("firstLogin", firstLogin).commit();
    }
}
