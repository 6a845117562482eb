package com.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.galsaza.app.WAApplication;

/**
 * Looks up the app's drawables and strings by name and tints drawables for the themes.
 */
public class DrawableUtils {
    private static final int[] ACTIVE_STATES = {android.R.attr.state_pressed, android.R.attr.state_selected,
            android.R.attr.state_checked};

    /**
     * The drawable of the given name, or null when the app has none. defaultResId is not used
     * when it is 0.
     */
    public static Drawable getDrawable(Context context, int defaultResId, String name) {
        int id = name == null ? 0
                : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            id = defaultResId;
        }
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    /**
     * The string of the given name, or the name itself when the app has no such string.
     */
    public static String getLocalizedString(String name) {
        Context context = WAApplication.context;
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    public static Drawable makeMutable(Drawable drawable) {
        return drawable == null ? null : drawable.mutate();
    }

    public static Drawable wrapDrawable(Drawable drawable) {
        return makeMutable(drawable);
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint) {
        if (drawable == null) {
            return null;
        }
        drawable.setTintList(tint);
        return drawable;
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        return tintDrawable(drawable, ColorStateList.valueOf(color));
    }

    /**
     * Tints a copy, so the drawable shared through the resources keeps its colour.
     */
    public static Drawable tintDrawable(Context context, Drawable drawable, int color) {
        if (drawable == null || drawable.getConstantState() == null) {
            return null;
        }
        return tintDrawable(drawable.getConstantState().newDrawable(context.getResources()).mutate(), color);
    }

    /**
     * normalColor in the plain state, activeColor when pressed, selected or checked.
     */
    public static ColorStateList createColorStateList(int normalColor, int activeColor) {
        int[][] states = new int[ACTIVE_STATES.length + 1][];
        int[] colors = new int[states.length];
        for (int i = 0; i < ACTIVE_STATES.length; i++) {
            states[i] = new int[]{ACTIVE_STATES[i]};
            colors[i] = activeColor;
        }
        states[ACTIVE_STATES.length] = new int[]{};
        colors[ACTIVE_STATES.length] = normalColor;
        return new ColorStateList(states, colors);
    }

    /**
     * A switch track: offColor unchecked, onColor checked.
     */
    public static ColorStateList createTrackColorStateList(int offColor, int onColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{onColor, offColor});
    }

    /**
     * The named drawable tinted defaultColor, and the other named drawable tinted selectedColor
     * when the view is pressed, selected or checked.
     */
    public static Drawable createStateDrawable(Context context, String defaultName, int defaultColor,
                                               String selectedName, int selectedColor) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable selected = tintDrawable(context, getDrawable(context, 0, selectedName), selectedColor);
        for (int state : ACTIVE_STATES) {
            drawable.addState(new int[]{state}, selected);
        }
        drawable.addState(new int[]{}, tintDrawable(context, getDrawable(context, 0, defaultName), defaultColor));
        return drawable;
    }
}
