/*
 * Builds the first login dialog, which offers quick registration, phone-code login, account login,
 * help and account registration. onCreate loads the layout, makes the window fill the screen and
 * calls initView, which finds the views, shows the logo when PrileLorConfig.is_Logo is 1, installs
 * the click listeners and sets the first-login flag in DcConfigManager. One static instance is
 * shared: getInstance creates it lazily, DismissInstance only hides it, and DestoryInstance hides
 * and discards it. Each option hands control to DcRegisterModel or to DcDialogManager.show with a
 * numeric id, and the back key is swallowed.
 */
package com.prilelor.gameapi.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.util.PlatformConfig;
import com.obnetia.framework.util.ResourcesUtil;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.gameapi.DcConfigManager;
import com.prilelor.gameapi.activity.base.DcBaseDialog;
import com.prilelor.gameapi.activity.base.DcBaseDialogAct;
import com.prilelor.gameapi.model.DcRegisterModel;

/**
 * 登录
 */
public class DcFirstLoginActivity extends DcBaseDialogAct {


    /**
     * Shared instance. Once set, getInstance returns it whatever context is passed, until
     * DestoryInstance puts it back to null.
     */
    private static DcFirstLoginActivity sDialog = null;

    private RelativeLayout prilelor_go_account_reg_btn;
    private LinearLayout prilelor_login_quick_ll, prilelor_login_phonecode_ll, prilelor_login_account_ll;
    private TextView prilelor_tv_sdkver;
    private ImageView iv_logo;
    private LinearLayout iv_callback, iv_question;
    private TextView tv_title;

    /**
     * Holds the JYSL_NOMARKED platform value read in onCreate, or "" when it is unset.
     */
    String type = "";

    public DcFirstLoginActivity(Context ctx) {
        super(ctx);
    }

    public DcFirstLoginActivity(Context ctx, int Style) {
        super(ctx, Style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen from the JYSL_NOMARKED platform value; "9130" and any other value
        // use the one first-login layout.
        type = PlatformConfig.getInstance().getData("JYSL_NOMARKED","");
        switch (type){
            case "9130":
            default:
                setContentView(ResourcesUtil.getLayoutId(mContext, "prilelor_first_login_v2"));
                break;
        }
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // Must follow setContentView, because findViewById in initView only finds views in the
        // inflated layout.
        initView();
    }

    /**
     * Double-checked creation, locked on DcBaseDialog.class. With a null context and no instance
     * yet, it returns null.
     */
    public static DcFirstLoginActivity getInstance(Context context) {
        if (sDialog == null && context != null) {
            synchronized (DcBaseDialog.class) {
                if (sDialog == null) {
                    sDialog = new DcFirstLoginActivity(context);
                }
            }
        }
        return sDialog;
    }

    /**
     * Keeps sDialog, so the next getInstance returns the same dialog with its views and listeners
     * already set up.
     */
    public static void DismissInstance() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    /**
     * 注销当前实例
     */
    public static void DestoryInstance() {
        // Clearing the reference makes the next getInstance build a new dialog from the context
        // passed at that time.
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initView() {
        prilelor_go_account_reg_btn = findViewById(ResourcesUtil.getViewID(mContext,
                "prilelor_go_account_reg_btn"));
        prilelor_tv_sdkver = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_tv_sdkver"));
        prilelor_login_quick_ll = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_login_quick_ll"));
        prilelor_login_phonecode_ll = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_login_phonecode_ll"));
        prilelor_login_account_ll = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_login_account_ll"));

        iv_logo = findViewById(ResourcesUtil.getViewID(mContext, "iv_logo"));
        iv_question = findViewById(ResourcesUtil.getViewID(mContext, "iv_question"));
        tv_title = findViewById(ResourcesUtil.getViewID(mContext, "tv_title"));
        // The logo is changed and shown only when is_Logo is 1; for any other value the layout's
        // own setting stands.
        if (iv_logo != null){
            switch (PrileLorConfig.is_Logo){
                case 1:
                    iv_logo.setImageResource(ResourcesUtil.getDrawableId(JyslSDK.getInstance().getActivity(), "prilelor_logo_v2"));
                    iv_logo.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        iv_callback = findViewById(ResourcesUtil.getViewID(mContext, "iv_callback"));
        // iv_callback, tv_title and prilelor_tv_sdkver are used without null checks, so the layout
        // must contain them. INVISIBLE hides iv_callback but keeps its space.
        iv_callback.setVisibility(View.INVISIBLE);
        tv_title.setText("用户登录");

        prilelor_tv_sdkver.setText("v 5.1");

        // setListener needs all five clickable views to have been found; a missing id throws
        // NullPointerException there.
        setListener();

        DcConfigManager.setFirstLogin(true);

    }

    /**
     * The quick row calls DcRegisterModel.goQuickRegister("1"). The other rows pass ids 8, 9, 7
     * and 2 to DcDialogManager.show, which decides what appears. None of the listeners dismiss
     * this dialog themselves.
     */
    protected void setListener() {

        prilelor_login_quick_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DcRegisterModel.goQuickRegister("1");
            }
        });

        prilelor_login_phonecode_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DcDialogManager.show(mContext, 8);
            }
        });

        prilelor_login_account_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DcDialogManager.show(mContext, 9);
            }
        });

        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DcDialogManager.show(mContext, 7);
            }
        });

        prilelor_go_account_reg_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DcDialogManager.show(mContext, 2);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because super.onKeyDown is skipped for back, the base Dialog never starts tracking the
        // key, so the press does not cancel the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击了返回键
            // 设置点击返回键不响应
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
