/*
 * Base for the SDK dialogs: keeps the creating context and gives subclasses helpers that swap an
 * input's icon as its text changes, toggle password visibility and clear inputs.
 */
package com.prilelor.gameapi.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.obnetia.framework.util.ResourcesUtil;

/**
 * SDK对话框基类
 */
public class DcBaseDialog extends Dialog {
    protected Context mContext;

    public DcBaseDialog(Context context) {
        // The one-argument form uses the style named PrileLor_ProgressDialog from the app's
        // resources.
        this(context, ResourcesUtil.getStyleId(context, "PrileLor_ProgressDialog"));
    }

    public DcBaseDialog(Context context, int style) {
        super(context, style);
        mContext = context;
    }

    /** 输入框为空时图标为 noput，有内容时为 input */
    protected void setEditTextWithChange(EditText editText, final Context context, final ImageView icon,
            final String noput, final String input) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resolves the drawable by name after every edit, e.g. deleting the last character
                // switches to noput and typing the first one switches to input.
                icon.setImageResource(ResourcesUtil.getDrawableId(context, s.length() == 0 ? noput : input));
            }
        });
    }

    /** 切换密码显示/隐藏，图标随之切换 */
    protected void setPasswordTransformat(EditText editText, ImageView icon, String see, String nosee) {
        // The current state is read from the transformation method: hidden text becomes visible
        // with the see icon, and visible text becomes hidden with nosee.
        boolean hidden = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
        editText.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        icon.setImageResource(ResourcesUtil.getDrawableId(mContext, hidden ? see : nosee));
        // Puts the caret back at the end after the change, so typing continues after the last
        // character.
        editText.setSelection(editText.length());
    }

    protected void resetInputEditText(EditText... editTexts) {
        for (EditText editText : editTexts) {
            // Null entries are skipped.
            if (editText != null) {
                editText.setText("");
            }
        }
    }
}
