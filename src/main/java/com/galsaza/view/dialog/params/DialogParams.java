package com.galsaza.view.dialog.params;

import android.content.Context;

/**
 * What DialogManager shows in its message dialog.
 */
public class DialogParams {
    public Context context;
    public String title;
    public String message;
    public String buttonText;
    public int buttonTextColor;
}
