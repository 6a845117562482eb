package com.theme;

import android.widget.TextView;

public class ViewUtils {
    /**
     * Shows text on the view; a null view is skipped. flags is 0 for the text as given.
     */
    public static void setText(TextView view, String text, int flags) {
        if (view != null) {
            view.setText(text);
        }
    }
}
