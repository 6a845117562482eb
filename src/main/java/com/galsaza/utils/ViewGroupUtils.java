/*
 * Walks a view tree and sets the default typeface on each TextView in it.
 */
package com.galsaza.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewGroupUtils {
    /**
     * Gives every text in the tree the app's typeface.
     */
    public static void applyStyle(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                // A child that is itself a group is searched too, so TextViews at any depth are
                // reached.
                applyStyle((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(Typeface.DEFAULT);
            }
        }
    }
}
