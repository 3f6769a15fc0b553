/*
 * Other type numbers do nothing. Type 1 calls DcMobileRegActivity.DismissInstance before showing
 * the first-login dialog, while 10 shows the shared web dialog without touching any other.
 */
package com.prilelor.gameapi.activity;

import android.content.Context;

/**
 * 按编号切换SDK对话框：1 首次登录，10 网页（显示在打开它的对话框之上）
 */
public class DcDialogManager {
    public static void show(Context context, int type) {
        switch (type) {
            case 1:
                DcMobileRegActivity.DismissInstance();
                DcFirstLoginActivity.getInstance(context).show();
                break;
            case 10:
                DcGoWebActivity.getInstance(context).show();
                break;
            default:
                break;
        }
    }
}
