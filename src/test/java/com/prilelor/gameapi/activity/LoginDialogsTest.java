/*
 * Tests of the first login dialog, with its quick guest login, and of the phone registration
 * dialog, run against SdkServer. Both dialogs are obtained through getInstance(activity). openGame
 * starts a game before each test, and closeDialogs stops the DcCommonModel timer and destroys both
 * instances afterwards, so one test's countdown or filled-in fields do not carry into the next.
 * Views are found by resource name through view. Server answers arrive later, so waitFor polls for
 * them.
 */
package com.prilelor.gameapi.activity;

import static com.obnetia.SdkTestHelper.resultCode;
import static com.obnetia.SdkTestHelper.resultData;
import static com.obnetia.SdkTestHelper.startGame;
import static com.obnetia.SdkTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.util.PlatformConfig;
import com.obnetia.framework.util.ResourcesUtil;
import com.prilelor.gameapi.model.DcCommonModel;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogsTest {
    private Activity activity;

    @Before
    public void openGame() throws Exception {
        activity = startGame();
    }

    @After
    public void closeDialogs() {
        DcCommonModel.stopTimer();
        DcFirstLoginActivity.DestoryInstance();
        DcMobileRegActivity.DestoryInstance();
    }

    /**
     * T is chosen by the caller. Where no assignment fixes it, the call is written as
     * this.<EditText>view(...).
     */
    private <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResourcesUtil.getViewID(activity, id));
    }

    /**
     * Shows the registration dialog, enters the phone and requests a code. It then waits until the
     * server holds a code for that phone and the code button is disabled, and returns the dialog
     * still showing.
     */
    private DcMobileRegActivity openPhoneReg(String phone) throws Exception {
        DcMobileRegActivity dialog = DcMobileRegActivity.getInstance(activity);
        dialog.show();
        this.<EditText>view(dialog, "prilelor_phone_et_username").setText(phone);
        Button codeButton = view(dialog, "prilelor_get_veticode");
        codeButton.performClick();
        waitFor(() -> SdkServer.codeFor(phone) != null && !codeButton.isEnabled());
        return dialog;
    }

    /**
     * Fills in the code and password and clicks register. The caller checks the outcome, by toast
     * or by result.
     */
    private void register(Dialog dialog, String code, String password) {
        this.<EditText>view(dialog, "prilelor_et_vercode").setText(code);
        this.<EditText>view(dialog, "prilelor_et_password").setText(password);
        this.<Button>view(dialog, "prilelor_btn_reg").performClick();
    }

    @Test
    public void quickGameLogsInWithAGuestAccount() throws Exception {
        // show with 1 opens DcFirstLoginActivity, as the next lines check.
        DcDialogManager.show(activity, 1);
        Dialog dialog = DcFirstLoginActivity.getInstance(activity);
        assertTrue(dialog.isShowing());
        assertEquals("用户登录", this.<TextView>view(dialog, "tv_title").getText().toString());
        assertEquals(View.VISIBLE, view(dialog, "iv_logo").getVisibility());

        // Quick login gets a guest account from the server. The account and uid it returns end up
        // both in the result data and in the static PrileLorConfig fields.
        view(dialog, "prilelor_login_quick_ll").performClick();
        waitFor(() -> resultCode == 1);
        assertTrue(resultData.getString("account").startsWith("guest"));
        assertEquals(resultData.getString("account"), PrileLorConfig.sAccount);
        assertEquals(resultData.getString("uid"), PrileLorConfig.sUid);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anotherPlatformValueStillShowsBothLoginDialogs() throws Exception {
        // The private Properties mData of the PlatformConfig instance is changed through
        // reflection to try another JYSL_NOMARKED value. finally sets it back to 9130 so later
        // tests see that value.
        Field field = PlatformConfig.class.getDeclaredField("mData");
        field.setAccessible(true);
        Properties data = (Properties) field.get(PlatformConfig.getInstance());
        data.setProperty("JYSL_NOMARKED", "9131");
        try {
            DcDialogManager.show(activity, 1);
            assertEquals("用户登录", this.<TextView>view(DcFirstLoginActivity.getInstance(activity), "tv_title").getText().toString());
            DcMobileRegActivity.getInstance(activity).show();
            assertTrue(view(DcMobileRegActivity.getInstance(activity), "prilelor_btn_reg").isShown());
        } finally {
            data.setProperty("JYSL_NOMARKED", "9130");
        }
    }

    @Test
    public void phoneRegistrationWithTheServersCodeLogsThePhoneIn() throws Exception {
        DcMobileRegActivity dialog = openPhoneReg("13900000001");
        // Uses the code the server stored for this phone, so the phone registration passes the
        // server's code check.
        register(dialog, SdkServer.codeFor("13900000001"), "abc123");
        waitFor(() -> resultCode == 1);
        assertEquals("13900000001", resultData.getString("account"));
        assertEquals("13900000001", PrileLorConfig.sAccount);
        assertFalse(dialog.isShowing());
        // After a successful registration, getInstance(null) returns null.
        assertNull(DcMobileRegActivity.getInstance(null));
    }

    @Test
    public void badInputStopsWithItsToastAndTheServerRefusesAWrongCode() throws Exception {
        DcMobileRegActivity dialog = DcMobileRegActivity.getInstance(activity);
        dialog.show();
        // With the phone field empty, the code request stops with the phone-number toast.
        this.<Button>view(dialog, "prilelor_get_veticode").performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        openPhoneReg("13900000002");
        // "abc12" has five characters, below the 6 to 12 range named in the toast.
        register(dialog, SdkServer.codeFor("13900000002"), "abc12");
        assertEquals("密码长度过长/过短,请输入6-12个字母或数字", ShadowToast.getTextOfLatestToast());

        // A seven-digit wrong code gets past the client checks to the server, which refuses it
        // because it does not match the stored code. The toast shows the server's message, no
        // result is sent and the dialog stays open.
        register(dialog, "0000000", "abc123");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, resultCode);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void phoneRegControlsFollowInputAndOpenTheAgreement() throws Exception {
        DcMobileRegActivity dialog = openPhoneReg("13900000003");
        Button codeButton = view(dialog, "prilelor_get_veticode");
        // While the countdown runs, the button text ends with the seconds sign. With a number
        // entered, the phone icon shows the drawable named below.
        assertTrue(codeButton.getText().toString().endsWith("秒"));
        ImageView userIcon = view(dialog, "prilelor_iv_usericon");
        assertEquals(ResourcesUtil.getDrawableId(activity, "prilelor_phone_input_v2"),
                shadowOf(userIcon.getDrawable()).getCreatedFromResId());

        EditText password = view(dialog, "prilelor_et_password");
        // The eye icon switches the password between plain and hidden display, so two clicks
        // return it to hidden.
        view(dialog, "prilelor_iv_password_see").performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        view(dialog, "prilelor_iv_password_see").performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // onKeyDown returns false for Back, so the dialog does not consume the key.
        assertFalse(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Registration elsewhere succeeds without touching this icon, so agreement starts on. One
        // click turns it off, and registering is then refused with the agreement toast.
        view(dialog, "prilelor_iv_agree").performClick();
        this.<Button>view(dialog, "prilelor_btn_reg").performClick();
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());

        // The agreement text opens DcGoWebActivity over the still-showing registration dialog,
        // loading a page whose address ends in agreement.html. Its back icon closes it.
        view(dialog, "prilelor_tv_agree").performClick();
        Dialog web = DcGoWebActivity.getInstance(activity);
        assertTrue(web.isShowing() && dialog.isShowing());
        assertEquals("用户协议", this.<TextView>view(web, "tv_title").getText().toString());
        assertTrue(shadowOf(this.<WebView>view(web, "prilelor_webview")).getLastLoadedUrl().endsWith("agreement.html"));
        view(web, "iv_callback").performClick();
        assertFalse(web.isShowing());

        // Other login resets the code button to enabled with its default text even during the
        // countdown, closes this dialog and shows the first login dialog. Showing the dialog again
        // finds the phone field emptied.
        view(dialog, "prilelor_tv_otherlogin").performClick();
        assertTrue(codeButton.isEnabled());
        assertEquals("获取验证码", codeButton.getText().toString());
        assertFalse(dialog.isShowing());
        assertTrue(DcFirstLoginActivity.getInstance(activity).isShowing());
        dialog.show();
        assertEquals("", this.<EditText>view(dialog, "prilelor_phone_et_username").getText().toString());
    }
}
