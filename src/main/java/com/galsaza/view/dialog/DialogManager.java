/*
 * Shows one single-button message dialog at a time from DialogParams and keeps it in a static
 * field so that dismiss() or the next show() can close it. Back presses and outside touches are
 * turned off, so closing it is left to those two calls.
 */
package com.galsaza.view.dialog;

import android.view.View;

import com.galsaza.SmartSonix.R;
import com.galsaza.view.dialog.params.DialogParams;

public class DialogManager {

    private static MessageDialog dialog;

    public static void show(DialogParams dialogParams, final View.OnClickListener listener) {
        if (dialogParams == null || dialogParams.context == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        // show() must come before the setters. MessageDialog finds its views in onCreate, which
        // the first show() triggers, so setting the title earlier would reach views that are still
        // null.
        dialog = new MessageDialog(dialogParams.context, R.style.CustomDialog);
        dialog.show();
        dialog.setTitle(dialogParams.title);
        dialog.setMessage(dialogParams.message);
        dialog.setMessageButtonTextColor(dialogParams.buttonText, dialogParams.buttonTextColor);
        dialog.setTwoButtonMode(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The wrapper turns a null listener into a no-op. A click does not close the dialog by
        // itself.
        dialog.setMessageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
