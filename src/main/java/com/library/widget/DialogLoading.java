/*
 * A titleless dialog that shows the library's loading layout.
 */
package com.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.library.R;

public class DialogLoading extends Dialog {

    public DialogLoading(Context context) {
        super(context);
        // Window features must be requested before content is set, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.library_dialog_loading);
    }

    /**
     * Sets cancelability on every show, so each caller decides whether back or an outside tap
     * dismisses it.
     */
    public void show(boolean cancelable) {
        setCancelable(cancelable);
        show();
    }
}
