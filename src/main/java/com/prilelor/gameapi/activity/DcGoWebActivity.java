/*
 * Full-screen dialog with a title, a WebView and a close button. The single shared instance is
 * given a URL and title with setUrl and then shown, and the title and page are applied at that
 * point.
 */
package com.prilelor.gameapi.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.obnetia.framework.util.ResourcesUtil;
import com.prilelor.gameapi.activity.base.DcBaseDialog;
import com.prilelor.gameapi.activity.base.DcBaseDialogAct;

/**
 * 网页对话框，如用户协议
 */
public class DcGoWebActivity extends DcBaseDialogAct {
    private static DcGoWebActivity sDialog = null;
    private TextView tv_title;
    private WebView prilelor_webview;
    private String url = "";
    private String title = "";

    public DcGoWebActivity(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and views are found by name through ResourcesUtil, so these names must exist
        // in the app's resources.
        setContentView(ResourcesUtil.getLayoutId(mContext, "prilelor_goweb_v2"));
        // Called after setContentView so the dialog fills the screen instead of wrapping its
        // content.
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        tv_title = findViewById(ResourcesUtil.getViewID(mContext, "tv_title"));
        prilelor_webview = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_webview"));
        findViewById(ResourcesUtil.getViewID(mContext, "iv_callback")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Built once with the first non-null context, and later contexts are ignored; with no instance
     * yet and a null context it returns null.
     */
    public static DcGoWebActivity getInstance(Context context) {
        if (sDialog == null && context != null) {
            synchronized (DcBaseDialog.class) {
                if (sDialog == null) {
                    sDialog = new DcGoWebActivity(context);
                }
            }
        }
        return sDialog;
    }

    public void setUrl(String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first display, which creates tv_title and the WebView,
        // so the stored title and URL are applied only after it; setUrl must come before show.
        super.show();
        tv_title.setText(title);
        prilelor_webview.loadUrl(url);
    }
}
