/*
 * Robolectric tests that drive two payment tip dialogs by clicking their views, found by resource
 * name through ResourcesUtil. Each listener call is recorded in the shared chosen list, so one
 * assertion checks both which callbacks fired and their order. tap shows the dialog again before
 * every click and checks that each click dismisses it.
 */
package com.obnetia.framework.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.obnetia.framework.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayDialogsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own activity
     * and an empty chosen list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> chosen = new ArrayList<>();

    /**
     * Each dialog is tapped several times, so it must be shown again before each click. The
     * assertion means every button tested here must dismiss the dialog.
     */
    private void tap(android.app.Dialog dialog, String id) {
        dialog.show();
        dialog.findViewById(ResourcesUtil.getViewID(activity, id)).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payTipChoicesReachTheListener() {
        PayTipDailog dialog = new PayTipDailog(activity);
        dialog.setDialogListener(new PayTipDailog.GameDialogListener() {
            @Override
            public void onclick(int num) {
                chosen.add("" + num);
            }

            @Override
            public void onCancelclick() {
                chosen.add("cancel");
            }
        });
        // The order of the ids fixes the expected list: the first three reach onclick with 1, 2
        // and 3, and the last reaches onCancelclick.
        for (String id : new String[] {"dialog_abnormal_pay", "dialog_wrongamount_pay", "dialog_nowant_pay", "dialog_cancle_pay"}) {
            tap(dialog, id);
        }
        assertEquals(List.of("1", "2", "3", "cancel"), chosen);
    }

    @Test
    public void payTypeTipChoicesReachTheListenerAndMessageIsColouredByType() {
        PayTypeTipDailog dialog = new PayTypeTipDailog(activity);
        dialog.setDialogListener(new PayTypeTipDailog.GameDialogListener() {
            @Override
            public void onContinueclick() {
                chosen.add("continue");
            }

            @Override
            public void onFinshclick() {
                chosen.add("finish");
            }

            @Override
            public void onOtherclick() {
                chosen.add("other");
            }
        });
        // Clicking the message text itself ends in onContinueclick, as the last entry of the
        // expected list shows.
        for (String id : new String[] {"finsh", "other", "dialog_message"}) {
            tap(dialog, id);
        }
        assertEquals(List.of("finish", "other", "continue"), chosen);

        TextView message = dialog.findViewById(ResourcesUtil.getViewID(activity, "dialog_message"));
        // The text is set as given, and the second argument picks the colour: 0 and 1 give the two
        // different colours asserted below.
        dialog.setMessage("支付完成了吗？", 0);
        assertEquals("支付完成了吗？", message.getText().toString());
        assertEquals(0xFF2E7D32, message.getCurrentTextColor());
        dialog.setMessage("支付完成了吗？", 1);
        assertEquals(0xFF1565C0, message.getCurrentTextColor());
    }
}
