/*
 * Keeps at most one loading dialog in a static field; showing one first dismisses any that is
 * open, whichever Activity opened it.
 */
package com.obnetia.framework.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressBarUtil {
	private static ProgressDialog sProgressDialog = null;

	public static void showProgressBar(Activity activity) {
		hideProgressBar(activity);
		sProgressDialog = ProgressDialog.show(activity, null, "加载中...");
	}

	/** 关闭正在显示的加载框，无论它在哪个页面打开 */
	public static void hideProgressBar(Activity activity) {
		if (sProgressDialog != null) {
			sProgressDialog.dismiss();
			sProgressDialog = null;
		}
	}
}
