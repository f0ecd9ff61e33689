/*
 * Builds and shows a two-button alert dialog in the Material alert theme and passes button clicks
 * to an optional listener. The shorter overload makes the dialog cancelable.
 */
package com.library.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * Exactly one of the two methods runs per button press, and the dialog closes after either
     * button.
     */
    public interface OnBtnClickListener {
        void onNegative();
        void onPositive();
    }

    public static void showConfirmDialog(Context context, String message, String negative, String positive, final OnBtnClickListener onBtnClickListener) {
        // Cancelable by default, so back or an outside touch closes the dialog without calling
        // either method.
        showConfirmDialog(context, message, negative, positive, onBtnClickListener, true);
    }

    public static void showConfirmDialog(Context context, String message, String negative, String positive, final OnBtnClickListener onBtnClickListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener may be null; the buttons then only close the dialog.
                if (null != onBtnClickListener) {
                    onBtnClickListener.onNegative();
                }
            }
        }).setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != onBtnClickListener) {
                    onBtnClickListener.onPositive();
                }
            }
        }).setMessage(message).setCancelable(cancelable).show();
    }

}
