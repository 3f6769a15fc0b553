/*
 * Passes both constructors straight to DcBaseDialog and adds no behavior.
 */
package com.prilelor.gameapi.activity.base;

import android.content.Context;

public class DcBaseDialogAct extends DcBaseDialog {
    public DcBaseDialogAct(Context context) {
        super(context);
    }

    public DcBaseDialogAct(Context context, int style) {
        super(context, style);
    }
}
