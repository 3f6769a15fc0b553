/*
 * Shows the phone-number registration dialog, with the same lazy shared-instance pattern as the
 * other dialogs (getInstance, DismissInstance, DestoryInstance). initView finds the fields and
 * hands each one, with its icon and two drawable names, to the base helper setEditTextWithChange,
 * then setListener wires the buttons. Navigation listeners stop DcCommonModel's timer before they
 * ask DcDialogManager for another dialog. Tapping the code button validates the phone and calls
 * DcCommonModel.getVerCode. Tapping register checks isAgree, then runs MobileNameRegister's
 * validations, and only then calls DcRegisterModel.registerSDK. The isAgree and isFirClickCode
 * flags live on the shared instance, and show() clears only the text fields.
 */
package com.prilelor.gameapi.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.util.PlatformConfig;
import com.obnetia.framework.util.ResourcesUtil;
import com.obnetia.framework.util.ToastUtil;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.gameapi.activity.base.DcBaseDialog;
import com.prilelor.gameapi.activity.base.DcBaseDialogAct;
import com.prilelor.gameapi.model.DcCommonModel;
import com.prilelor.gameapi.model.DcRegisterModel;

/**
 * 手机号码注册
 */
public class DcMobileRegActivity extends DcBaseDialogAct {

    private static DcMobileRegActivity sDialog = null;
    private TextView prilelor_tv_otherlogin, prilelor_tv_vercodereg, prilelor_tv_agree;
    private ImageView iv_logo;
    private LinearLayout iv_callback, iv_question;
    private TextView tv_title;
    private Button prilelor_get_veticode, prilelor_btn_reg;
    private EditText prilelor_et_username, prilelor_et_password, prilelor_et_vercode;
    private TextView prilelor_tv_accountreg;
    private ImageView prilelor_iv_password_see, prilelor_iv_usericon, prilelor_iv_passwordicon, prilelor_iv_vercodeicon;
    private ImageView prilelor_iv_agree;

    /**
     * Agreement page loaded into DcGoWebActivity when the agreement text is tapped and is_Logo is
     * 1.
     */
    private String userInfoUrl = "http://m.gamesdk.example/licence/agreement.html";

    /**
     * Starts true, so registering is allowed without touching the checkbox. Only the is_Logo 1
     * branch of the checkbox listener changes it, so for other values it stays true.
     */
    private boolean isAgree = true;

    private String type = "";
    /**
     * Set by the first code request whose phone passes the checks, and never cleared in this
     * class. Because the instance is reused, it stays true across later shows until
     * DestoryInstance.
     */
    private boolean isFirClickCode = false;

    public DcMobileRegActivity(Context context) {
        super(context);
    }

    public DcMobileRegActivity(Context context, int Style) {
        super(context, Style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "9130" and any other value use the one phone-registration layout.
        type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
        switch (type) {
            case "9130":
            default:
                setContentView(ResourcesUtil.getLayoutId(mContext, "prilelor_phone_reg_v2"));
                break;
        }
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        initView();
    }

    /**
     * Returns the shared instance, or null when none exists yet and the context is null; later
     * contexts are ignored.
     */
    public static DcMobileRegActivity getInstance(Context context) {
        if (sDialog == null && context != null) {
            synchronized (DcBaseDialog.class) {
                if (sDialog == null) {
                    sDialog = new DcMobileRegActivity(context);
                }
            }
        }
        return sDialog;
    }

    public static void DismissInstance() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    /**
     * 注销当前实例
     */
    public static void DestoryInstance() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    protected void initView() {
        iv_logo = findViewById(ResourcesUtil.getViewID(mContext, "iv_logo"));
        iv_question = findViewById(ResourcesUtil.getViewID(mContext, "iv_question"));
        tv_title = findViewById(ResourcesUtil.getViewID(mContext, "tv_title"));
        // is_Logo 2 sets isAgree to true, and is_Logo 1 replaces and shows the logo. Other values
        // change nothing.
        if (iv_logo != null) {
            switch (PrileLorConfig.is_Logo) {
                case 2:
                    isAgree = true;
                    break;
                case 1:
                    iv_logo.setImageResource(ResourcesUtil.getDrawableId(JyslSDK.getInstance().getActivity(), "prilelor_logo_v2"));
                    iv_logo.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        iv_callback = findViewById(ResourcesUtil.getViewID(mContext, "iv_callback"));
        // Unlike the first-login screen, the iv_callback view is visible here, and its listener
        // shows dialog 2.
        iv_callback.setVisibility(View.VISIBLE);
        prilelor_iv_passwordicon = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_iv_passwordicon"));
        prilelor_iv_usericon = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_iv_usericon"));
        prilelor_iv_vercodeicon = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_iv_vercodeicon"));
        prilelor_et_username = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_phone_et_username"));
        prilelor_et_password = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_et_password"));
        prilelor_et_vercode = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_et_vercode"));
        prilelor_btn_reg = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_btn_reg"));
        prilelor_get_veticode = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_get_veticode"));
        prilelor_iv_password_see = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_iv_password_see"));
        prilelor_tv_accountreg = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_tv_accountreg"));
        prilelor_tv_otherlogin = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_tv_otherlogin"));
        prilelor_iv_agree = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_iv_agree"));
        prilelor_tv_agree = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_tv_agree"));
        prilelor_tv_vercodereg = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_tv_vercodereg"));

        setEditTextWithChange(prilelor_et_password, mContext, prilelor_iv_passwordicon, "prilelor_password_noput_v2", "prilelor_password_input_v2");
        setEditTextWithChange(prilelor_et_username, mContext, prilelor_iv_usericon, "prilelor_phone_noput_v2", "prilelor_phone_input_v2");
        setEditTextWithChange(prilelor_et_vercode, mContext, prilelor_iv_vercodeicon, "prilelor_vercode_noput_v2", "prilelor_vercode_input_v2");
        // The phone field's cursor stays hidden until the field is tapped; its click listener then
        // turns the cursor on.
        prilelor_et_username.setCursorVisible(false);
        tv_title.setText("手机注册");

        setListener();
    }

    public void setListener() {
        if (iv_callback != null) {
            iv_callback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener that moves to another dialog (2, 1, 2 and 8) stops
                    // DcCommonModel's timer first. The help icon (dialog 7) does not.
                    DcCommonModel.stopTimer();
                    DcDialogManager.show(mContext, 2);
                }
            });
        }
        prilelor_et_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prilelor_et_username.setCursorVisible(true);
            }
        });
        prilelor_iv_password_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordTransformat(prilelor_et_password, prilelor_iv_password_see, "prilelor_see_pwd", "prilelor_nosee_pwd");
            }
        });
        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DcDialogManager.show(mContext, 7);
            }
        });
        prilelor_tv_otherlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DcCommonModel.stopTimer();
                DcDialogManager.show(mContext, 1);
            }
        });
        prilelor_tv_accountreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DcCommonModel.stopTimer();
                DcDialogManager.show(mContext, 2);
            }
        });

        prilelor_tv_vercodereg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DcCommonModel.stopTimer();
                DcDialogManager.show(mContext, 8);
            }
        });


        prilelor_btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement check comes before any field is read. The inputs are then trimmed,
                // so an entry of spaces becomes "" and fails the emptiness checks.
                if (!isAgree) {
                    ToastUtil.showToast(mContext, "请同意用户协议");
                } else {
                    String phone = prilelor_et_username.getText().toString().trim();
                    String code = prilelor_et_vercode.getText().toString().trim();
                    String nomalPwd = prilelor_et_password.getText().toString().trim();
                    MobileNameRegister(phone, nomalPwd, code);
                }
            }
        });


        prilelor_tv_agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only when is_Logo is 1: the URL and title are set on the DcGoWebActivity
                // instance before dialog 10 is shown, so that it opens with this page.
                switch (PrileLorConfig.is_Logo) {
                    case 1:
                        DcGoWebActivity.getInstance(mContext).setUrl(userInfoUrl, "用户协议");
                        DcDialogManager.show(mContext, 10);
                        break;
                    default:
                        break;
                }
            }
        });

        prilelor_get_veticode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = prilelor_et_username.getText().toString().trim();
                // The phone is only checked for emptiness and a minimum length of 11. For example
                // "1380013800" (10 characters) gets the second toast, while a longer string or one
                // with letters passes.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(mContext, "请输入手机号码");
                } else if (phone.length() < 11) {
                    ToastUtil.showToast(mContext, "请输入正确的手机号码");
                } else {
                    if (!isFirClickCode) {
                        // The flag is set before getVerCode is called, so it is true even when
                        // that request does not succeed.
                        isFirClickCode = true;
                    }
                    // Passes the activity, the code button, the trimmed phone, an empty string and
                    // the purpose "reg".
                    DcCommonModel.getVerCode((Activity) mContext, prilelor_get_veticode, phone, "", "reg");
                }
            }
        });

        prilelor_iv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox toggles isAgree and swaps its image only when is_Logo is 1;
                // otherwise a tap does nothing.
                switch (PrileLorConfig.is_Logo) {
                    case 1:
                        if (!isAgree) {
                            isAgree = true;
                            prilelor_iv_agree.setImageResource(ResourcesUtil.getDrawableId(mContext, "prilelor_agree_v2"));
                        } else {
                            isAgree = false;
                            prilelor_iv_agree.setImageResource(ResourcesUtil.getDrawableId(mContext, "prilelor_disagree_v2"));
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 手机号码注册
     * 密码只校验长度，需为6-12位
     */
    private void MobileNameRegister(String phone, String nomalPwd, String code) {
        // Checks run in a fixed order and the first failure shows its toast: a code must have been
        // requested, then phone, code and password must be non-empty, then the phone needs at
        // least 11 characters, then the password 6 to 12. For example, a 5-character password is
        // rejected, a 12-character one passes and a 13-character one is rejected.
        if (!isFirClickCode) {
            ToastUtil.showToast(mContext, "请先获取验证码");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mContext, "请输入手机号码");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(mContext, "验证码不能为空");
        } else if (TextUtils.isEmpty(nomalPwd)) {
            ToastUtil.showToast(mContext, "请输入密码");
        } else if (phone.length() < 11) {
            ToastUtil.showToast(mContext, "请输入正确的手机号码");
        } else if (nomalPwd.length() < 6 || nomalPwd.length() > 12) {
            ToastUtil.showToast(mContext, "密码长度过长/过短,请输入6-12个字母或数字");
        } else {
            // The third argument is always "" on this screen, and the last is true.
            DcRegisterModel.registerSDK(phone, nomalPwd, "", code, true);
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so the code, password and phone fields on the reused instance are
        // cleared each time it appears. isAgree and isFirClickCode are left as they were.
        resetInputEditText(prilelor_et_vercode, prilelor_et_password, prilelor_et_username, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As on the first-login dialog, skipping super for back keeps the dialog open.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击了返回键
            // 设置点击返回键不响应
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
